/*
 * Binds each DataListBean to a selectable VIP plan tile. The tile's label combines num with a
 * month or year string, and its price comes from money. The adapter holds one selected index:
 * setSelectPosition stores it and redraws every row, and convert paints the matching row filled
 * with white text and every other row outlined in main_color. The order of the label's words
 * follows the language stored through SharePrefUtil.
 */
package com.dorrivik.zmlm.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

public class VipAdapter extends BaseQuickAdapter<DataListBean,BaseViewHolder> {
    /**
     * Starts at 0, so the first plan is highlighted before the host selects anything.
     */
    private int selectPosition=0;

    public VipAdapter(@Nullable List<DataListBean> data) {
        super(R.layout.item_vip_kc,data);
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // The whole list is redrawn because both the old and the new selected rows must repaint.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        LinearLayout llItem=baseViewHolder.getView(R.id.llItem);
        TextView tvtimes=baseViewHolder.getView(R.id.tvtimes);
        TextView tvprice=baseViewHolder.getView(R.id.tvprice);
        TextView tvRmb=baseViewHolder.getView(R.id.tvRmb);
        // The holder position is compared with selectPosition, so setSelectPosition(2) fills the
        // third tile.
        if (baseViewHolder.getPosition()==selectPosition){
            llItem.setBackgroundResource(R.drawable.bg_rect_main_5dp);
            tvtimes.setTextColor(mContext.getResources().getColor(R.color.white));
            tvprice.setTextColor(mContext.getResources().getColor(R.color.white));
            tvRmb.setTextColor(mContext.getResources().getColor(R.color.white));
        }else {
            llItem.setBackgroundResource(R.drawable.bg_border_main_5dp);
            tvtimes.setTextColor(mContext.getResources().getColor(R.color.main_color));
            tvprice.setTextColor(mContext.getResources().getColor(R.color.main_color));
            tvRmb.setTextColor(mContext.getResources().getColor(R.color.main_color));
        }

        // Only "zh" (the default), "ch", "en" and "bo" set tvtimes. Any other value
        // leaves its text unchanged.
        String language=SharePrefUtil.getString(mContext, AppConsts.LANGUAGE,"zh");
        // Type "2" uses the month string yue and "3" the year string nian. Any other type leaves
        // tvtimes as it was. For num "3" and type "2", "en" gives num, then yue, then "VIP", while
        // "bo" puts yue before num.
        switch (dataListBean.type){
            case "2":
                switch (language){
                    case "zh":
                    case "ch":
                    case "en":
                        baseViewHolder.setText(R.id.tvtimes,dataListBean.num+mContext.getResources().getString(R.string.yue)+"VIP");
                        break;
                    case "bo":
                        baseViewHolder.setText(R.id.tvtimes, mContext.getResources().getString(R.string.yue)+dataListBean.num+"VIP");
                        break;
                }
                break;
            case "3":
                switch (language){
                    case "zh":
                    case "ch":
                    case "en":
                        baseViewHolder.setText(R.id.tvtimes,dataListBean.num+mContext.getResources().getString(R.string.nian)+"VIP");
                        break;
                    case "bo":
                        baseViewHolder.setText(R.id.tvtimes, mContext.getResources().getString(R.string.nian)+dataListBean.num+"VIP");
                        break;
                }
                break;
        }

        // money is written for every type, including the ones that skip the label.
        baseViewHolder.setText(R.id.tvprice,dataListBean.money);
    }
}
