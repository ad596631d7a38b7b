/*
 * Binds each shop order row: goods lines built into llGoods, order number, the price twice, and a
 * status text plus buttons chosen by state. Every bind first hides tvLeft, tvRight, the countdown
 * and tvQx, then the state case shows only what it needs, since holders are reused across orders.
 * State "0" counts down to thirty minutes after adtime; a tag on tvQx keeps its layout text so
 * state "0" can restore it after state "2" replaced it.
 */
package com.dorrivik.zmlm.ui.fragment.shop.adapter;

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

public class ShopOrderAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public ShopOrderAdapter( List<DataListBean> data) {
        super(R.layout.item_order, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        // Taps reach the item-child click listener by view id; tvLeft and tvRight carry different
        // labels per state, so the handler needs the row's state to know the action.
        baseViewHolder.addOnClickListener(R.id.tvLxkf,
                R.id.tvLeft, R.id.tvRight);
        LinearLayout llGoods = baseViewHolder.getView(R.id.llGoods);
        // Clears goods views from a reused holder; without it each bind would append more lines. A
        // null items list throws at size().
        llGoods.removeAllViews();
        for (int i = 0; i < dataListBean.items.size(); i++) {
            addGoods(llGoods, dataListBean.items.get(i));
        }
        baseViewHolder.setText(R.id.tvLxkf,mContext.getResources().getString(R.string.lxkh));
        SnapUpCountDownTimerView countDownTimerView = baseViewHolder.getView(R.id.countDownTimerView);
        TextView tvState = baseViewHolder.getView(R.id.tvState);
        TextView tvQx = baseViewHolder.getView(R.id.tvQx);
        // Saved only on the first bind of this TextView, while it still holds the layout's text,
        // so later text changes cannot overwrite the kept original.
        if (tvQx.getTag(R.id.tvQx) == null) {
            tvQx.setTag(R.id.tvQx, tvQx.getText());
        }
        TextView tvLeft = baseViewHolder.getView(R.id.tvLeft);
        TextView tvRight = baseViewHolder.getView(R.id.tvRight);
        tvLeft.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        countDownTimerView.setVisibility(View.GONE);
        tvQx.setVisibility(View.GONE);
        baseViewHolder.setText(R.id.tvOrderNum, mContext.getResources().getString(R.string.ddbh)+"："+dataListBean.orderNumber);
        baseViewHolder.setText(R.id.tvPrice,dataListBean.orderPrice);
        baseViewHolder.setText(R.id.tvPrice2,dataListBean.orderPrice);
        // A null state throws NullPointerException; states outside "0" to "8" leave tvState's text
        // unchanged.
        switch (dataListBean.state){
            case "0":
                tvState.setText(mContext.getResources().getString(R.string.ddkhfk));
                tvQx.setText((CharSequence) tvQx.getTag(R.id.tvQx));
                tvQx.setVisibility(View.VISIBLE);
                countDownTimerView.setVisibility(View.VISIBLE);

                try {
                    // The deadline is the adtime stamp plus 30*60*1000 = 1,800,000 ms; an order at
                    // stamp 1,000,000 viewed at 1,600,000 has 1,200,000 ms left, and that span is
                    // formatted for splitting below.
                    String time = FormatTimeUtil.formatLongToTimeStr((Long.parseLong(TimeUtil.dateToStamp(dataListBean.adtime)) + (30 * 60 * 1000)) - System.currentTimeMillis());// 从现在到下单后30分钟的剩余时间
                    // The same remaining span compared with "0"; the timer starts only when
                    // compare returns a negative value, otherwise the countdown and tvQx are
                    // hidden.
                    int isCanLJZF = BigDecimalUtils.compare("0", "" + ((Long.parseLong(TimeUtil.dateToStamp(dataListBean.adtime)) + (30 * 60 * 1000)) - System.currentTimeMillis()));// 剩余时间是否大于0
                    if (isCanLJZF < 0) {
                        String[] times = time.split(":");
                        // Fields 1 to 3 of the colon-split text feed setTime, so it needs at least
                        // four fields; fewer, or a parse failure on adtime, ends in the catch with
                        // countdown and tvQx still shown.
                        countDownTimerView.setTime(Integer.parseInt(times[1]), Integer.parseInt(times[2]), Integer.parseInt(times[3]));
                        countDownTimerView.start();
                    } else {
                        countDownTimerView.setVisibility(View.GONE);
                        tvQx.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "1"://待发货
                tvState.setText(mContext.getResources().getString(R.string.dfh));
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText(mContext.getResources().getString(R.string.fahuo));
                break;
            case "2":
                tvState.setText(mContext.getResources().getString(R.string.ddkhsh));
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText(mContext.getResources().getString(R.string.ckwl));
                tvQx.setVisibility(View.VISIBLE);
                // Replaces tvQx's text, which is why state "0" restores it from the tag.
                tvQx.setText(mContext.getResources().getString(R.string.fhhqtddzdqrsh));
                break;
            case "3":
                tvState.setText(mContext.getResources().getString(R.string.dpj));
                break;
            case "4":
                tvState.setText(mContext.getResources().getString(R.string.jycg));
                break;
            case "5":
            // States "5" and "6" share one status and the scdd label on tvRight.
            case "6":
                tvState.setText(mContext.getResources().getString(R.string.ddygb));
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText(mContext.getResources().getString(R.string.scdd));
                break;
            case "7":
                tvState.setText(mContext.getResources().getString(R.string.shz));
                break;
            case "8":
                tvState.setText(mContext.getResources().getString(R.string.ytk));
                break;
        }
    }
    /**
     * Inflated with no parent, so the root's layout attributes from XML are dropped and llGoods
     * gives it default params on addView.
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
        // The count reads gong, then num, then jian, so num "2" sits between the two strings.
        tvAmounts.setText(mContext.getResources().getString(R.string.gong) + goodsBean.num+mContext.getResources().getString(R.string.jian));
        group.addView(view);
    }
}
