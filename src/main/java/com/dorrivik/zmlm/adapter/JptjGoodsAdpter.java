/*
 * Binds each DataListBean to an item_goods_jp cell, loading pimage into the rounded image through
 * GlideUtil and writing price unchanged. convert touches nothing else in the layout.
 */
package com.dorrivik.zmlm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class JptjGoodsAdpter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public JptjGoodsAdpter(List<DataListBean> data) {
        super(R.layout.item_goods_jp, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        RoundedImageView ivImage =baseViewHolder.getView(R.id.ivImage);
        GlideUtil.setImag(mContext,dataListBean.pimage,ivImage);
        baseViewHolder.setText(R.id.tvPrice,dataListBean.price);
    }
}
