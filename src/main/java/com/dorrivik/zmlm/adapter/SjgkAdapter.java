/*
 * Renders each item_sjgk row as four labelled lines: order number, contact name, phone, and submit
 * time. Taps on the tvDelete and tvLxkf children go to the adapter's item-child click listener.
 */
package com.dorrivik.zmlm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.PhoneNumUtils;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

public class SjgkAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {


    public SjgkAdapter(List<DataListBean> data) {
        super(R.layout.item_sjgk, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DataListBean item) {
        // Registering both ids here lets the hosting screen tell the two buttons apart by view id
        // in a single child-click callback.
        holder.addOnClickListener(R.id.tvDelete, R.id.tvLxkf);
        holder.setText(R.id.tvordernum, "订单编号："+item.ordernum);
        holder.setText(R.id.tvname, "联系人："+item.name);

        // The phone goes through PhoneNumUtils.hindMiddle before display, while the other fields
        // are shown as they stand after their fixed Chinese label prefix.
        holder.setText(R.id.tvphone, "联系电话："+ PhoneNumUtils.hindMiddle(item.phone));
        holder.setText(R.id.tvadtime,  "提交时间："+item.adtime);


    }
}
