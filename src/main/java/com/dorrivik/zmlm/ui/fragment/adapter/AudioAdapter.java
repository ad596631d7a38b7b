/*
 * Binds each DataListBean to an item_audio tile with a square cover whose size comes from the
 * screen width, then shows the cover, name and bofang.
 */
package com.dorrivik.zmlm.ui.fragment.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.ScreenUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

public class AudioAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public AudioAdapter(List<DataListBean> data) {
        super(R.layout.item_audio, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        ImageView iv = baseViewHolder.getView(R.id.ivImage);
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        // Three tiles share the screen width minus 60dp. For example, if dip2px returns 180px on a
        // 1080px-wide screen, each side is (1080 - 180) / 3 = 300px.
        layoutParams.width = (ScreenUtil.getScreenWidth(mContext) - AppUtil.dip2px(mContext,60))/3;
        // Height copies width so the image stays square. setLayoutParams applies the change to the
        // view.
        layoutParams.height = layoutParams.width;
        iv.setLayoutParams(layoutParams);

        GlideUtil.setImag(mContext,dataListBean.cover,iv);

        baseViewHolder.setText(R.id.tvName,dataListBean.name);
        baseViewHolder.setText(R.id.tvBofang,dataListBean.bofang);


    }
}
