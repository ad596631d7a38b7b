/*
 * Renders each order as an item_order card with one inflated row per entry in items, the order
 * number, the price, and a label and action buttons chosen by state. The state string picks the
 * tvState text and which of tvLeft, tvRight, tvQx and the countdown appear. Taps on those buttons
 * and on tvLxkf go to the adapter's child-click listener and are not handled here. State "0" also
 * computes the time left before a deadline and starts the countdown.
 */
package com.dorrivik.zmlm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aesion.snapupdowntimerview.SnapUpCountDownTimerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.BigDecimalUtils;
import com.dorrivik.baselibrary.utils.FormatTimeUtil;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.TimeUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.DetailListBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public OrderAdapter(List<DataListBean> data) {
        super(R.layout.item_order, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        // Registering these ids lets the host's item-child click listener receive taps on the
        // contact, left and right buttons and tell them apart by view id.
        baseViewHolder.addOnClickListener(R.id.tvLxkf, R.id.tvLeft, R.id.tvRight);

        LinearLayout llGoods = baseViewHolder.getView(R.id.llGoods);
        // Rows are recycled, so goods rows added for an earlier order must be removed before this
        // order's items are added.
        llGoods.removeAllViews();
        for (int i = 0; i < dataListBean.items.size(); i++) {
            addGoods(llGoods, dataListBean.items.get(i));
        }

        SnapUpCountDownTimerView countDownTimerView = baseViewHolder.getView(R.id.countDownTimerView);
        TextView tvState = baseViewHolder.getView(R.id.tvState);
        TextView tvQx = baseViewHolder.getView(R.id.tvQx);
        // Keep the layout's own tvQx text from the first bind so that state "0" can show it again.
        if (tvQx.getTag(R.id.tvQx) == null) {
            tvQx.setTag(R.id.tvQx, tvQx.getText());
        }
        TextView tvLeft = baseViewHolder.getView(R.id.tvLeft);
        TextView tvRight = baseViewHolder.getView(R.id.tvRight);
        // Every optional control starts hidden on each bind, and each state case shows only what
        // it needs, so controls from a recycled row's earlier state never linger.
        tvLeft.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        countDownTimerView.setVisibility(View.GONE);
        tvQx.setVisibility(View.GONE);
        baseViewHolder.setText(R.id.tvOrderNum, mContext.getResources().getString(R.string.ddbh) + "：" + dataListBean.orderNumber);
        baseViewHolder.setText(R.id.tvPrice, dataListBean.orderPrice);
        baseViewHolder.setText(R.id.tvPrice2, dataListBean.orderPrice);
        switch (dataListBean.state) {
            case "0":
                tvState.setText(mContext.getResources().getString(R.string.dfk));
                // Restores the cached layout text, because state "2" overwrites tvQx and the same
                // view may later be reused for a state "0" order.
                tvQx.setText((CharSequence) tvQx.getTag(R.id.tvQx));
                tvQx.setVisibility(View.VISIBLE);
                countDownTimerView.setVisibility(View.VISIBLE);
                try {
                    // unpaid orders expire 30 minutes after creation
                    String time = FormatTimeUtil.formatLongToTimeStr((Long.parseLong(TimeUtil.dateToStamp(dataListBean.createDate)) + 1800 * 1000) - System.currentTimeMillis());
                    // The deadline is the createDate timestamp plus 1800 * 1000 = 1,800,000 ms, so
                    // an order created 10 minutes ago has 1,200,000 ms left. When comparing "0"
                    // against that value returns negative, the countdown is loaded; otherwise the
                    // timer and tvQx are hidden again.
                    if (BigDecimalUtils.compare("0", (Long.parseLong(TimeUtil.dateToStamp(dataListBean.createDate)) + 1800 * 1000 - System.currentTimeMillis()) + "") < 0) {
                        // The formatted time is split on ":" and fields 1, 2 and 3 go to setTime,
                        // so the formatter's output must hold at least four colon-separated parts.
                        String[] times = time.split(":");
                        countDownTimerView.setTime(Integer.parseInt(times[1]), Integer.parseInt(times[2]), Integer.parseInt(times[3]));
                        countDownTimerView.start();
                    } else {
                        countDownTimerView.setVisibility(View.GONE);
                        tvQx.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // A parse failure is only logged, and the timer and tvQx keep the visible
                    // state set just before the try block.
                    e.printStackTrace();
                }

                // The state "0" buttons are set after the try, so they appear whether or not the
                // countdown could be computed.
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText(mContext.getResources().getString(R.string.qfk));
                tvLeft.setVisibility(View.VISIBLE);
                tvLeft.setText(mContext.getResources().getString(R.string.qxdd));
                break;
            case "1":
                tvState.setText(mContext.getResources().getString(R.string.dfh));

                tvLeft.setVisibility(View.VISIBLE);
                tvLeft.setText(mContext.getResources().getString(R.string.qxdd));
                break;
            case "2":
                tvState.setText(mContext.getResources().getString(R.string.dsh));
                tvLeft.setVisibility(View.VISIBLE);
                tvLeft.setText(mContext.getResources().getString(R.string.ckwl));
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText(mContext.getResources().getString(R.string.qrsh));

                tvQx.setVisibility(View.VISIBLE);
                tvQx.setText(mContext.getResources().getString(R.string.fhhqtddzdqrsh));
                break;
            case "3":
                tvState.setText(mContext.getResources().getString(R.string.jycg));
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText(mContext.getResources().getString(R.string.qpj));
                tvLeft.setVisibility(View.VISIBLE);
                tvLeft.setText(mContext.getResources().getString(R.string.ckwl));

                break;
            case "4":
                tvState.setText(mContext.getResources().getString(R.string.jycg));
                tvLeft.setVisibility(View.VISIBLE);
                tvLeft.setText(mContext.getResources().getString(R.string.ckwl));
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText(mContext.getResources().getString(R.string.scdd));
                break;
            case "5":
            case "6":
                tvState.setText(mContext.getResources().getString(R.string.ddygb));
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText(mContext.getResources().getString(R.string.scdd));
                break;
            case "7":
                tvState.setText(mContext.getResources().getString(R.string.tksh));
                break;
        }

    }

    /**
     * Inflates one item_goods_order row for a goods entry and appends it to group; with a null
     * parent the row's root layout attributes are ignored, and addView gives it the group's
     * default params.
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
        // The quantity text joins the gong resource, num and the jian resource, e.g. num 2 gives
        // gong + "2" + jian.
        tvAmounts.setText(mContext.getResources().getString(R.string.gong) + goodsBean.num + mContext.getResources().getString(R.string.jian));
        group.addView(view);
    }
}
