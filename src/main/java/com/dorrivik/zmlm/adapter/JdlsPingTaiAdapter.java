/*
 * Binds each DataListBean to an item_jdls_pingtai row: the image through GlideUtil, the order
 * number and submit time behind fixed prefixes, and a state label chosen from state1. The label
 * text is cleared first and then set only for the three known codes.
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

import java.util.List;

public class JdlsPingTaiAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public JdlsPingTaiAdapter(List<DataListBean> data) {
        super(R.layout.item_jdls_pingtai, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        RoundedImageView ivImage = baseViewHolder.getView(R.id.ivImage);
        TextView tvState = baseViewHolder.getView(R.id.tvState);
        GlideUtil.setImag(mContext, dataListBean.image, ivImage);
        baseViewHolder.setText(R.id.tvOrderNum, "订单编号：" + dataListBean.ordernum);
        baseViewHolder.setText(R.id.tvAdtime, "提交时间：" + dataListBean.adtime);
        // Cleared before the switch because the holder may be reused from a row that had a label;
        // without this, a blank-state row would show the old text.
        tvState.setText("");
        if (StringUtil.isNoEmpty(dataListBean.state1)) {
            // If state1 is empty or any other value, tvState stays blank.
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
