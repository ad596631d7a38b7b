/*
 * Binds each goods entry directly as an item_goods_order row with its thumbnail, name, price and
 * quantity line, the same fields OrderAdapter fills for its inflated goods rows.
 */
package com.dorrivik.zmlm.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class OrderGoodsAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public OrderGoodsAdapter(List<DataListBean> data) {
        super(R.layout.item_goods_order, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean goodsBean) {
        RoundedImageView ivProductimage = baseViewHolder.getView(R.id.ivProductimage);
        TextView tvProductName = baseViewHolder.getView(R.id.tvProductName);
        TextView tvAmounts = baseViewHolder.getView(R.id.tvAmounts);
        TextView tvSkuprice = baseViewHolder.getView(R.id.tvSkuprice);
        GlideUtil.setImag(mContext, goodsBean.thumbnail, ivProductimage);
        tvProductName.setText(goodsBean.name);
        tvSkuprice.setText(goodsBean.price);
        // The quantity line joins the gong resource, num and the jian resource, so num 5 gives
        // gong + "5" + jian.
        tvAmounts.setText(mContext.getResources().getString(R.string.gong) + goodsBean.num + mContext.getResources().getString(R.string.jian));
    }
}
