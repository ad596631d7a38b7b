/*
 * Binds one row of the custom-order list: it shows the order number, product name and picture, the
 * optional material and stone-quality lines, a price pair, and a status label with up to two
 * action buttons picked by the order's state code. Rows are recycled, so every optional view is
 * hidden first and then shown again only by the branch that needs it. Taps on the contact, left
 * and right buttons are passed to the hosting list's child-click listener rather than handled
 * here.
 */
package com.dorrivik.zmlm.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 描述: 订制服务 定制订单列表适配器
 **/

public class DzOrderAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public DzOrderAdapter(List<DataListBean> data) {
        super(R.layout.item_order_dz, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        // Registers these three views for the adapter's child-click callback on every bind. The
        // same button can mean different actions in different states: the processing-progress
        // action is on tvRight for states 4 to 7 but on tvLeft for state 8. So the view id alone
        // does not tell a handler which action was tapped.
        baseViewHolder.addOnClickListener(R.id.tvLxkf, R.id.tvLeft, R.id.tvRight);
        TextView tvState = baseViewHolder.getView(R.id.tvState);
        TextView tvLeft = baseViewHolder.getView(R.id.tvLeft);
        TextView tvRight = baseViewHolder.getView(R.id.tvRight);
        TextView tvHint = baseViewHolder.getView(R.id.tvHint);
        LinearLayout llPrice = baseViewHolder.getView(R.id.llPrice);
        RoundedImageView ivPicture = baseViewHolder.getView(R.id.ivPicture);

        // A recycled row keeps the visibility left by its previous order, so all optional views
        // are hidden before the state switch turns on only the ones it needs.
        tvLeft.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        llPrice.setVisibility(View.GONE);
        tvHint.setVisibility(View.GONE);

        baseViewHolder.setText(R.id.tvOrderNum, "订单编号：" + dataListBean.ordernum);
        baseViewHolder.setText(R.id.tvCpname, dataListBean.cpname);
        GlideUtil.setImag(mContext, dataListBean.cpimage, ivPicture);

        // An empty material or quality value sets the text to "" instead of skipping it, so a
        // recycled row cannot show the previous order's line.
        if (StringUtil.isNoEmpty(dataListBean.ccname)) {
            baseViewHolder.setText(R.id.tvCcname, "材质：" + dataListBean.ccname);
        } else {
            baseViewHolder.setText(R.id.tvCcname, "");
        }
        if (StringUtil.isNoEmpty(dataListBean.cccname)) {
            baseViewHolder.setText(R.id.tvCccname, "原石品质：" + dataListBean.cccname);
        } else {
            baseViewHolder.setText(R.id.tvCccname, "");
        }

        // The price row appears only when both prices are non-empty. If either is missing it stays
        // hidden from the reset above.
        if (StringUtil.isNoEmpty(dataListBean.price1) && StringUtil.isNoEmpty(dataListBean.price2)) {
            llPrice.setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.tvPrice1, dataListBean.price1);
            baseViewHolder.setText(R.id.tvPrice2, dataListBean.price2);
        }

        //0待选原石品质 1待报价 2再次确认 3待支付 4-7加工中 8待付尾款 9等待平台发货 10已发货 11已完成 12已评价 13已取消
        switch (dataListBean.state) {
            case "0":
                tvState.setText("待选原石品质");
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText("选择原石品质");
                break;
            case "1":
                tvState.setText("待报价");
                tvLeft.setVisibility(View.VISIBLE);
                tvLeft.setText("取消订单");
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText("请联系客服为您报价");
                break;
            case "2":
                tvState.setText("待再次确认款式");
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText("确定");
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText("为避免后期出现问题,请再次确认设计次款式");
                break;
            case "3":
                tvState.setText("待支付");
                tvLeft.setVisibility(View.VISIBLE);
                tvLeft.setText("取消订单");
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText("支付定金");
                break;
            // States 4 to 7 fall through to one shared "processing" display.
            case "4":
            case "5":
            case "6":
            case "7":
                tvState.setText("加工中");
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText("查看加工进度");
                tvHint.setVisibility(View.VISIBLE);
                // The expected finish time is concatenated as-is, so a null endtime prints as the
                // text "null".
                tvHint.setText("预计" + dataListBean.endtime + "完成定制");
                break;
            case "8":
                tvState.setText("待付尾款");
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText("付尾款");
                tvLeft.setVisibility(View.VISIBLE);
                tvLeft.setText("查看加工进度");
                break;
            // State 9 sets only the label, leaving both buttons and the hint hidden.
            case "9":
                tvState.setText("等待平台发货");
                break;
            case "10"://已发货
                tvState.setText("平台已发货");
                tvLeft.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.VISIBLE);
                tvLeft.setText("查看物流");
                tvRight.setText("确认收货");
                break;
            case "11"://已完成
                tvState.setText("交易成功");
                tvLeft.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.VISIBLE);
                tvLeft.setText("查看物流");
                tvRight.setText("去评价");
                break;
            case "12"://已评价
                // States 11 and 12 show the same status label and differ only in the right
                // button's action.
                tvState.setText("交易成功");
                tvLeft.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.VISIBLE);
                tvLeft.setText("查看物流");
                tvRight.setText("删除订单");
                break;
            case "13"://已取消
                tvState.setText("已取消");
                tvLeft.setVisibility(View.VISIBLE);
                tvLeft.setText("删除订单");
                break;

        }
    }
}
