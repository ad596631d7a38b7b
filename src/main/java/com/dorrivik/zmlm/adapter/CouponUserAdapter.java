/*
 * Binds the user's own coupons in item_coupon_user with the price, the minimum order amount, the
 * end time, where the coupon can be used and whether it is an amount or a discount coupon. No
 * click registration is made for these rows.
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

public class CouponUserAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public CouponUserAdapter(List<DataListBean> data) {
        super(R.layout.item_coupon_user, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        baseViewHolder.setText(R.id.tvPrice, dataListBean.price);
        baseViewHolder.setText(R.id.tvFullprice, "订单满" + dataListBean.fullprice + "元可用");
        baseViewHolder.setText(R.id.tvDaynum, "有效期:" + dataListBean.endtime + "截止");

        // htype "0" gives the platform-wide label; any other value names the shop from sname.
        if (dataListBean.htype.equals("0")) {
            baseViewHolder.setText(R.id.tvSname, "全平台可用");
        } else {
            baseViewHolder.setText(R.id.tvSname, "仅限" + dataListBean.sname + "店铺使用");
        }

        baseViewHolder.setText(R.id.tvPrice, dataListBean.price);

        if (StringUtil.isNoEmpty(dataListBean.zhekou)) {
            // As in the other coupon lists, a zhekou of "0.85" is shown as 8.5, and tvZk is
            // written only when zhekou is non-empty.
            baseViewHolder.setText(R.id.tvZk, "" + BigDecimal.valueOf(Double.parseDouble(dataListBean.zhekou)).scaleByPowerOfTen(1).doubleValue());
        }
        TextView tvRmb = baseViewHolder.getView(R.id.tvRmb);
        TextView tvZk = baseViewHolder.getView(R.id.tvZk);
        TextView tvType = baseViewHolder.getView(R.id.tvType);
        // type picks the currency mark or tvZk and sets the matching label text.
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
