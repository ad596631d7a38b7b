/*
 * Binds each DataListBean to an item_message row with its creation date, its title as the content,
 * and a stateView marker whose visibility follows state.
 */
package com.dorrivik.zmlm.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public MessageAdapter(List<DataListBean> data) {
        super(R.layout.item_message, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        baseViewHolder.setText(R.id.tvCreateDate,dataListBean.createDate);
        baseViewHolder.setText(R.id.tvContent,dataListBean.title);

        // Only the exact string "0" shows stateView, while null or any other value hides it; both
        // branches set visibility because a recycled row may still carry the previous item's
        // setting.
        if (dataListBean.state != null && dataListBean.state.equals("0"))
            baseViewHolder.getView(R.id.stateView).setVisibility(View.VISIBLE);
        else
            baseViewHolder.getView(R.id.stateView).setVisibility(View.GONE);

    }
}
