/*
 * Renders after-sale orders on the same item_order card as OrderAdapter, with goods rows, order
 * number, price, and a label and buttons chosen by state. No case shows the countdown or tvQx, so
 * both stay hidden after the reset. Taps on tvLxkf, tvLeft and tvRight go to the adapter's
 * child-click listener.
 */
package com.dorrivik.zmlm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aesion.snapupdowntimerview.SnapUpCountDownTimerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.DetailListBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class OrderShAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public OrderShAdapter(List<DataListBean> data) {
        super(R.layout.item_order, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        // The host tells taps apart by view id, and what tvLeft or tvRight stands for depends on
        // the order's state.
        baseViewHolder.addOnClickListener(R.id.tvLxkf, R.id.tvLeft, R.id.tvRight);

        LinearLayout llGoods = baseViewHolder.getView(R.id.llGoods);
        // Clears goods rows from the recycled card before adding this order's items, or rows from
        // earlier binds would pile up.
        llGoods.removeAllViews();
        for (int i = 0; i < dataListBean.items.size(); i++) {
            addGoods(llGoods, dataListBean.items.get(i));
        }

        SnapUpCountDownTimerView countDownTimerView = baseViewHolder.getView(R.id.countDownTimerView);
        TextView tvState = baseViewHolder.getView(R.id.tvState);
        TextView tvQx = baseViewHolder.getView(R.id.tvQx);
        TextView tvLeft = baseViewHolder.getView(R.id.tvLeft);
        TextView tvRight = baseViewHolder.getView(R.id.tvRight);
        // Controls are hidden on each bind so that only those the current state case turns back on
        // are visible.
        tvLeft.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        countDownTimerView.setVisibility(View.GONE);
        tvQx.setVisibility(View.GONE);
        baseViewHolder.setText(R.id.tvOrderNum, mContext.getResources().getString(R.string.ddbh) + "：" + dataListBean.orderNumber);
        baseViewHolder.setText(R.id.tvPrice, dataListBean.orderPrice);
        baseViewHolder.setText(R.id.tvPrice2, dataListBean.orderPrice);
        // Cases cover "1" to "7"; with any other value no button is shown.
        switch (dataListBean.state) {

            case "1":
                tvState.setText(mContext.getResources().getString(R.string.dsh));
                tvRight.setVisibility(View.VISIBLE);
                // The cxtk text sits on tvRight here but on tvLeft in state "2", so the action
                // behind a view id depends on state.
                tvRight.setText(mContext.getResources().getString(R.string.cxtk));

                break;
            case "2":
                tvState.setText(mContext.getResources().getString(R.string.ytydjhsp));
                tvLeft.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.VISIBLE);
                tvLeft.setText(mContext.getResources().getString(R.string.cxtk));
                tvRight.setText(mContext.getResources().getString(R.string.jssp));
                break;
            case "3":
                tvState.setText(mContext.getResources().getString(R.string.ddsjqssp));
                tvLeft.setVisibility(View.VISIBLE);
                tvLeft.setText(mContext.getResources().getString(R.string.ckwl));
                break;
            case "4":
                tvState.setText(mContext.getResources().getString(R.string.sjyqs));
                // States "4", "5" and "7" set only the label and leave both buttons hidden.
                break;
            case "5":
                tvState.setText(mContext.getResources().getString(R.string.ytk));
                break;
            case "6":
                tvState.setText(mContext.getResources().getString(R.string.yjj));
                tvLeft.setVisibility(View.VISIBLE);
                tvLeft.setText(mContext.getResources().getString(R.string.scjl));
                tvRight.setVisibility(View.VISIBLE);
                // State "6" is the only case that puts lxkf on tvRight, next to the tvLxkf view
                // registered above.
                tvRight.setText(mContext.getResources().getString(R.string.lxkf));
                break;
            case "7":
                tvState.setText(mContext.getResources().getString(R.string.ycx));
                break;
        }

    }

    /**
     * Builds one goods row the same way as OrderAdapter's addGoods: it inflates item_goods_order
     * with no parent, fills the thumbnail, name, price and quantity, then appends the row to
     * group.
     */
    private void addGoods(LinearLayout group, DetailListBean goodsBean) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_order, null);

        RoundedImageView ivProductimage = view.findViewById(R.id.ivProductimage);
        TextView tvProductName = view.findViewById(R.id.tvProductName);
        TextView tvAmounts = view.findViewById(R.id.tvAmounts);
        TextView tvSkuprice = view.findViewById(R.id.tvSkuprice);

        GlideUtil.setImag(mContext, goodsBean.thumbnail, ivProductimage);
        tvProductName.setText(goodsBean.name);
        tvSkuprice.setText(goodsBean.price);
        tvAmounts.setText(mContext.getResources().getString(R.string.gong) + goodsBean.num + mContext.getResources().getString(R.string.jian));
        group.addView(view);
    }
}
