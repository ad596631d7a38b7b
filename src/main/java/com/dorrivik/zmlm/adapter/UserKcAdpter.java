/*
 * Binds each DataListBean to a purchase row: the image loaded through GlideUtil, the name, the
 * price and the paytime behind a fixed label. No click targets are registered.
 */
package com.dorrivik.zmlm.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class UserKcAdpter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public UserKcAdpter(@Nullable List<DataListBean> data) {
        super(R.layout.item_kc_user,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        RoundedImageView ivImage=baseViewHolder.getView(R.id.ivImage);
        GlideUtil.setImag(mContext,dataListBean.image,ivImage);
        baseViewHolder.setText(R.id.tvName,dataListBean.name);
        baseViewHolder.setText(R.id.tvPrice,dataListBean.price);
        // The same price value goes to both tvPrice and tvPrice1.
        baseViewHolder.setText(R.id.tvPrice1,dataListBean.price);
        baseViewHolder.setText(R.id.tvPaytime,"购买时间："+dataListBean.paytime);
    }
}
