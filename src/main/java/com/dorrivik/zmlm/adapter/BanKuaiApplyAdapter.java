/*
 * Binds a user's board applications into rows that show the image, name and creation date. A
 * status label's text and colour are set from the application's state code.
 */
package com.dorrivik.zmlm.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 版块
 */
public class BanKuaiApplyAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public BanKuaiApplyAdapter(List<DataListBean> data) {
        super(R.layout.item_bankuai_apply, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        TextView tvState = baseViewHolder.getView(R.id.tvState);
        RoundedImageView ivImage = baseViewHolder.getView(R.id.ivImage);
        GlideUtil.setImag(mContext, dataListBean.image, ivImage);
        baseViewHolder.setText(R.id.tvName, dataListBean.name);
        baseViewHolder.setText(R.id.tvInfo, dataListBean.createdate);
        // The codes map as follows: "0" to under review, "1" to approved, "2" to rejected and "3"
        // to exited. Codes "2" and "3" share one colour. Any other value leaves the label's
        // previous text and colour, and a null state throws NullPointerException.
        switch (dataListBean.state) {
            case "0":
                tvState.setText("审核中");
                tvState.setTextColor(mContext.getResources().getColor(R.color.colorShz));
                break;
            case "1":
                tvState.setText("审批通过");
                tvState.setTextColor(mContext.getResources().getColor(R.color.colorYtg));
                break;
            case "2":
                tvState.setText("审批拒绝");
                tvState.setTextColor(mContext.getResources().getColor(R.color.colorYjj));
                break;
            case "3":
                tvState.setText("已退出");
                tvState.setTextColor(mContext.getResources().getColor(R.color.colorYjj));
                break;
        }

    }
}
