/*
 * Binds each DataListBean to an item_jdls_pt row, loading the circular avatar from taicon and the
 * rounded image from image through GlideUtil. The order number and submit time get fixed prefixes,
 * while nickname, price and broadcast are written unchanged. The state label follows the same
 * state1 codes "0", "1" and "2" as JdlsPingTaiAdapter. It is reset to empty first so a recycled
 * holder keeps no stale label.
 */
package com.dorrivik.zmlm.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.makeramen.roundedimageview.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class JdlsPtAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public JdlsPtAdapter(List<DataListBean> data) {
        super(R.layout.item_jdls_pt, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        CircleImageView ivTaicon = baseViewHolder.getView(R.id.ivTaicon);
        RoundedImageView ivImage = baseViewHolder.getView(R.id.ivImage);
        TextView tvState = baseViewHolder.getView(R.id.tvState);
        GlideUtil.setImag(mContext, dataListBean.taicon, ivTaicon);
        GlideUtil.setImag(mContext, dataListBean.image, ivImage);
        baseViewHolder.setText(R.id.tvOrderNum, "订单编号：" + dataListBean.ordernum);
        baseViewHolder.setText(R.id.tvAdtime, "提交时间：" + dataListBean.adtime);
        baseViewHolder.setText(R.id.tvTanickname, dataListBean.tanickname);
        // price and broadcast go to their views as raw strings, with no prefix or formatting
        // applied here.
        baseViewHolder.setText(R.id.tvPrice, dataListBean.price);
        baseViewHolder.setText(R.id.tvBroadcast, dataListBean.broadcast);
        // Only "0", "1" and "2" set the label; an empty or unknown state1 leaves tvState
        // empty.
        tvState.setText("");
        if (StringUtil.isNoEmpty(dataListBean.state1)) {
            switch (dataListBean.state1) {
                case "0":
                    tvState.setText("待鉴定");
                    break;
                case "1":
                    tvState.setText("鉴定中");
                    break;
                case "2":
                    tvState.setText("已鉴定");
                    break;
            }
        }

    }
}
