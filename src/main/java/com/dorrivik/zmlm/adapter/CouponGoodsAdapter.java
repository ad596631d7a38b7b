/*
 * Binds one coupon per row of item_coupon_goods, showing the price, a minimum-spend line built
 * around fullprice, the validity in days, and either an amount or a discount figure chosen by
 * type.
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

public class CouponGoodsAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public CouponGoodsAdapter(List<DataListBean> data) {
        super(R.layout.item_coupon_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        // Taps on tvGet are reported through the adapter's item-child click listener, which the
        // owning screen sets.
        baseViewHolder.addOnClickListener(R.id.tvGet);

        baseViewHolder.setText(R.id.tvPrice, dataListBean.price);
        baseViewHolder.setText(R.id.tvFullprice, "满" + dataListBean.fullprice + "元可用");
        baseViewHolder.setText(R.id.tvDaynum, "有效期:" + dataListBean.daynum + "天");
        baseViewHolder.setText(R.id.tvPrice, dataListBean.price);

        if (StringUtil.isNoEmpty(dataListBean.zhekou)) {
            // zhekou is scaled by ten for display, so "0.85" becomes 8.5; tvZk is written only
            // when zhekou is non-empty.
            baseViewHolder.setText(R.id.tvZk, "" + BigDecimal.valueOf(Double.parseDouble(dataListBean.zhekou)).scaleByPowerOfTen(1).doubleValue());
        }
        TextView tvRmb = baseViewHolder.getView(R.id.tvRmb);
        TextView tvZk = baseViewHolder.getView(R.id.tvZk);
        TextView tvType = baseViewHolder.getView(R.id.tvType);
        // type "0" shows the currency mark and hides tvZk; any other value shows the discount view
        // instead.
        if (dataListBean.type.equals("0")) {
            tvRmb.setVisibility(View.VISIBLE);
            tvZk.setVisibility(View.GONE);
            tvType.setText("店铺满减");
        } else {
            tvRmb.setVisibility(View.GONE);
            tvZk.setVisibility(View.VISIBLE);
            tvType.setText("折扣券");
        }
    }
}
