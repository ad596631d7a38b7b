/*
 * Binds shop coupons in item_coupon_shop with the price and minimum-spend text, and uses type to
 * choose whether the currency mark or the discount view is shown.
 */
package com.dorrivik.zmlm.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.math.BigDecimal;
import java.util.List;

public class CouponShopAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public CouponShopAdapter(List<DataListBean> data) {
        super(R.layout.item_coupon_shop, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        // tvGet taps go to the item-child click listener set on this adapter.
        baseViewHolder.addOnClickListener(R.id.tvGet);

        baseViewHolder.setText(R.id.tvPrice, dataListBean.price);
        baseViewHolder.setText(R.id.tvFullprice, "满" + dataListBean.fullprice + "元可用");
        baseViewHolder.setText(R.id.tvPrice, dataListBean.price);

        if (StringUtil.isNoEmpty(dataListBean.zhekou)) {
            // Here the scaled discount replaces the price text in tvPrice, so a zhekou of "0.85"
            // shows 8.5 in that view.
            baseViewHolder.setText(R.id.tvPrice, "" + BigDecimal.valueOf(Double.parseDouble(dataListBean.zhekou)).scaleByPowerOfTen(1).doubleValue());
        }
        TextView tvRmb = baseViewHolder.getView(R.id.tvRmb);
        TextView tvZk = baseViewHolder.getView(R.id.tvZk);
        // Only "0" counts as the amount kind; every other value shows tvZk.
        if (dataListBean.type.equals("0")) {
            tvRmb.setVisibility(View.VISIBLE);
            tvZk.setVisibility(View.GONE);
        } else {
            tvRmb.setVisibility(View.GONE);
            tvZk.setVisibility(View.VISIBLE);
        }
    }
}
