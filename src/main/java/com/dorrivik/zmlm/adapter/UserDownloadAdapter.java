/*
 * Shows each downloaded series in an item_download row: its cover image, its name, and a count
 * line made of jishu followed by the ji string resource.
 */
package com.dorrivik.zmlm.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

public class UserDownloadAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public UserDownloadAdapter(List<DataListBean> data) {
        super(R.layout.item_download, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean item) {

        ImageView imageView = baseViewHolder.getView(R.id.ivCover);

        // jishu is placed before the resource text with no separator. For example, a jishu of 12
        // shows 12 followed by the ji string.
        baseViewHolder.setText(R.id.tvJishu, item.jishu + mContext.getResources().getString(R.string.ji));
        baseViewHolder.setText(R.id.tvName, item.name);

        GlideUtil.setImag(mContext, item.cover, imageView);

    }
}
