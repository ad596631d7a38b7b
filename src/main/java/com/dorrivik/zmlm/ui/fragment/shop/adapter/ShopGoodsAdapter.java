/*
 * Binds a read-only goods row on the same layout the manager list uses: thumbnail, name, price and
 * sales are filled, and llBottom and flXj are hidden on every bind. No child views are registered,
 * so nothing reaches the item-child click listener.
 */
package com.dorrivik.zmlm.ui.fragment.shop.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ShopGoodsAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public ShopGoodsAdapter(List<DataListBean> data) {
        super(R.layout.item_goods_manager, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        FrameLayout flXj = baseViewHolder.getView(R.id.flXj);
        LinearLayout llBottom = baseViewHolder.getView(R.id.llBottom);
        RoundedImageView ivThumbnail = baseViewHolder.getView(R.id.ivThumbnail);

        GlideUtil.setImag(mContext, dataListBean.thumbnail, ivThumbnail);
        baseViewHolder.setText(R.id.tvName, dataListBean.name);
        baseViewHolder.setText(R.id.tvPrice, dataListBean.price);
        baseViewHolder.setText(R.id.tvSales, mContext.getResources().getString(R.string.xiaoliang) + "：" + dataListBean.sales);

        // tvState is not touched here, so its visibility stays as the shared layout defines it.
        llBottom.setVisibility(View.GONE);
        flXj.setVisibility(View.GONE);
    }
}
