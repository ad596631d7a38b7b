/*
 * Lists DataListBean items as item_jm_zj_user rows. Each row shows a title, a price and an info
 * line with the formatted time and createDate. tvDownload is hidden on each row, and tvDelete
 * clicks are passed to the host. Free items (isMianfei "0") hide the price.
 */
package com.dorrivik.zmlm.ui.fragment.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

public class UserZjJmAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public UserZjJmAdapter(List<DataListBean> data) {
        super(R.layout.item_jm_zj_user, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {

        TextView tvMoney = baseViewHolder.getView(R.id.tvMoney);
        TextView tvDownload = baseViewHolder.getView(R.id.tvDownload);
        tvDownload.setVisibility(View.GONE);
        // tvDelete clicks reach the host's child-click listener for the host to handle.
        baseViewHolder.addOnClickListener(R.id.tvDelete);
        baseViewHolder.setText(R.id.tvTitle,dataListBean.title);
        baseViewHolder.setText(R.id.tvMoney, "¥" + dataListBean.price );
        // time must be an integer string, since Integer.parseInt throws on null or non-numeric
        // text.
        baseViewHolder.setText(R.id.tvInfo,mContext.getResources().getString(R.string.shichang)+":"+ StringUtil.formatSeconds(Integer.parseInt(dataListBean.time),mContext)
                +" | "+mContext.getResources().getString(R.string.gengxin)+dataListBean.createDate);

        // The price text is always set, and only its visibility changes here. isMianfei must be
        // non-null, and any value other than "0" shows tvMoney.
        if (dataListBean.isMianfei.equals("0")) {
            tvMoney.setVisibility(View.GONE);
        } else {
            tvMoney.setVisibility(View.VISIBLE);
        }
    }
}
