/*
 * Binds each after-sale order row on the same item_order layout as the shop order list: goods
 * lines, order number, the price twice, then a status and tvLeft or tvRight actions chosen by
 * state. Every bind resets both buttons, the countdown and tvQx to hidden before the state case
 * shows what it needs, so reused holders never carry another order's buttons. The countdown and
 * tvQx are never shown here.
 */
package com.dorrivik.zmlm.ui.fragment.shop.adapter;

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

public class ShopShOrderAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public ShopShOrderAdapter(List<DataListBean> data) {
        super(R.layout.item_order, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        // Taps reach the item-child click listener by view id only; tvLeft and tvRight show
        // different labels per state, so the handler must check the row's state.
        baseViewHolder.addOnClickListener(R.id.tvLxkf,
                R.id.tvLeft, R.id.tvRight);
        LinearLayout llGoods = baseViewHolder.getView(R.id.llGoods);
        // Reused holders keep earlier goods views, so they are removed first; a null items list
        // throws at size().
        llGoods.removeAllViews();
        for (int i = 0; i < dataListBean.items.size(); i++) {
            addGoods(llGoods, dataListBean.items.get(i));
        }
        baseViewHolder.setText(R.id.tvLxkf, mContext.getResources().getString(R.string.lxkh));
        SnapUpCountDownTimerView countDownTimerView = baseViewHolder.getView(R.id.countDownTimerView);
        TextView tvState = baseViewHolder.getView(R.id.tvState);
        TextView tvQx = baseViewHolder.getView(R.id.tvQx);
        TextView tvLeft = baseViewHolder.getView(R.id.tvLeft);
        TextView tvRight = baseViewHolder.getView(R.id.tvRight);
        tvLeft.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        countDownTimerView.setVisibility(View.GONE);
        tvQx.setVisibility(View.GONE);
        baseViewHolder.setText(R.id.tvOrderNum, mContext.getResources().getString(R.string.ddbh) + "：" + dataListBean.orderNumber);
        baseViewHolder.setText(R.id.tvPrice, dataListBean.orderPrice);
        baseViewHolder.setText(R.id.tvPrice2, dataListBean.orderPrice);
        baseViewHolder.setText(R.id.tvLxkf, mContext.getString(R.string.lxkh));

        // There is no "0" case. That state and unlisted states leave tvState empty; a null state
        // throws.
        tvState.setText("");
        switch (dataListBean.state) {
            // The only state offering both buttons: tongyi on tvRight and jujue on tvLeft.
            case "1"://待处理
                tvState.setText(mContext.getResources().getString(R.string.dcl));
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText(mContext.getResources().getString(R.string.tongyi));

                tvLeft.setVisibility(View.VISIBLE);
                tvLeft.setText(mContext.getResources().getString(R.string.jujue));
                break;
            case "2":
                tvState.setText(mContext.getResources().getString(R.string.ddkhjs));
                break;
            // Offers ckwl on the left and qrsh on the right.
            case "3":
                tvState.setText(mContext.getResources().getString(R.string.dqs));
                tvLeft.setVisibility(View.VISIBLE);
                tvLeft.setText(mContext.getResources().getString(R.string.ckwl));

                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText(mContext.getResources().getString(R.string.qrsh));
                break;
            // States "4" and "5" offer only ckwl on tvLeft, with different status text.
            case "4":
                tvState.setText(mContext.getResources().getString(R.string.yth));
                tvLeft.setVisibility(View.VISIBLE);
                tvLeft.setText(mContext.getResources().getString(R.string.ckwl));
                break;
            case "5":// 已退款
                tvState.setText(mContext.getResources().getString(R.string.ytk));
                tvLeft.setVisibility(View.VISIBLE);
                tvLeft.setText(mContext.getResources().getString(R.string.ckwl));
                break;
            // States "6" and "7" offer only scdd on tvLeft.
            case "6":// 已拒绝
                tvState.setText(mContext.getResources().getString(R.string.yjj));
                tvLeft.setVisibility(View.VISIBLE);
                tvLeft.setText(mContext.getResources().getString(R.string.scdd));
                break;

            case "7":// 已撤销
                tvState.setText(mContext.getResources().getString(R.string.ycx));
                tvLeft.setVisibility(View.VISIBLE);
                tvLeft.setText(mContext.getResources().getString(R.string.scdd));
                break;
        }
    }

    /**
     * Inflated with no parent, so the root's XML layout attributes are dropped and llGoods
     * supplies default params; the count reads gong, num, then jian.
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
