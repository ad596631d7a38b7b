/*
 * Shows one category per item_classify_shopping row: the item's name goes in tvName and its icon
 * URL is loaded through GlideUtil into a circular image view.
 */
package com.dorrivik.zmlm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ShoppingClassifyAdapter  extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public ShoppingClassifyAdapter(List<DataListBean> data) {
        super(R.layout.item_classify_shopping, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataListBean item) {
        helper.setText(R.id.tvName, item.name);
        CircleImageView ivImage = helper.getView(R.id.ivImage);
        // The icon is passed as it stands, with no empty check here, so any null or blank handling
        // is left to GlideUtil.setImag.
        GlideUtil.setImag(mContext,item.icon,ivImage);

    }


}
