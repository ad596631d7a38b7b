/*
 * Shows amount strings as tiles; the tile whose position equals selectPosition gets white text on
 * the main background, and all others get dark text on the light one.
 */
package com.dorrivik.zmlm.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.zmlm.R;

import java.util.List;

public class MoneyChargeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * -1 matches no position, so no tile is highlighted until setSelectPosition is called.
     */
    private int selectPosition = -1;

    public MoneyChargeAdapter(List<String> data) {
        super(R.layout.item_money_recharge, data);
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // Rebinds every row, so the old tile loses its highlight and the new one gains it in one
        // pass.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String dataListBean) {
        TextView tvMoney = baseViewHolder.getView(R.id.tvMoney);
        tvMoney.setText(dataListBean +  mContext.getResources().getString(R.string.yuan));

        if (baseViewHolder.getPosition() == selectPosition) {
            tvMoney.setTextColor(mContext.getResources().getColor(R.color.white));
            tvMoney.setBackgroundResource(R.drawable.bg_rect_main_2dp);
        } else {
            tvMoney.setTextColor(mContext.getResources().getColor(R.color.txt_33));
            tvMoney.setBackgroundResource(R.drawable.bg_rect_f0f0f0_2dp);
        }
    }
}
