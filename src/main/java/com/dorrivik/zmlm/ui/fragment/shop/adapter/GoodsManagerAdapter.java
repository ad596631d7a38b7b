/*
 * Binds each goods row of the manager list: thumbnail, name, price and sales are filled, then the
 * adapter-wide type picks which controls show. Type 0 shows only flXj; type 1 shows llBottom and a
 * tvState whose text follows the row's shenheState.
 */
package com.dorrivik.zmlm.ui.fragment.shop.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class GoodsManagerAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    /**
     * Set once in the constructor and read on every bind, so all rows of one adapter share one
     * mode; values other than 0 and 1 leave visibility as the layout or an earlier bind left it.
     */
    private int type;

    public GoodsManagerAdapter(List<DataListBean> data, int type) {
        super(R.layout.item_goods_manager, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        // Registered on every bind, so BaseQuickAdapter forwards taps on these four views to the
        // item-child click listener.
        baseViewHolder.addOnClickListener(R.id.flXj,
                R.id.flDelete, R.id.flEdit, R.id.flSj);
        FrameLayout flXj = baseViewHolder.getView(R.id.flXj);
        LinearLayout llBottom = baseViewHolder.getView(R.id.llBottom);
        TextView tvState = baseViewHolder.getView(R.id.tvState);
        RoundedImageView ivThumbnail = baseViewHolder.getView(R.id.ivThumbnail);

        GlideUtil.setImag(mContext, dataListBean.thumbnail, ivThumbnail);
        baseViewHolder.setText(R.id.tvName, dataListBean.name);
        baseViewHolder.setText(R.id.tvPrice, dataListBean.price);
        // The xiaoliang string, a full-width colon, then the raw value, so sales "12" ends the
        // text with "：12".
        baseViewHolder.setText(R.id.tvSales, mContext.getResources().getString(R.string.xiaoliang) + "：" + dataListBean.sales);
        if (type == 0) {
            llBottom.setVisibility(View.GONE);
            flXj.setVisibility(View.VISIBLE);
            tvState.setVisibility(View.GONE);
        } else if (type == 1) {
            flXj.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);
            tvState.setVisibility(View.VISIBLE);
            // Switching on a null shenheState throws NullPointerException; values other than "1",
            // "2" and "3" leave tvState's text unchanged.
            switch (dataListBean.shenheState) {
                case "1":
                    tvState.setText(mContext.getResources().getString(R.string.daish));
                    break;
                case "2":
                    tvState.setText(mContext.getResources().getString(R.string.shtg));
                    break;
                case "3":
                    tvState.setText(mContext.getResources().getString(R.string.shjj));
                    break;
            }
        }
    }
}
