/*
 * Binds order items on the edit-order screen into rows that show each item's name and price.
 */
package com.dorrivik.zmlm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

/**
 * 编辑订单
 */
public class BjqdAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public BjqdAdapter(List<DataListBean> data) {
        super(R.layout.item_bj_order, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        baseViewHolder.setText(R.id.tvname, dataListBean.name);
        // The price string is shown as given, with no formatting or currency symbol added.
        baseViewHolder.setText(R.id.tvprice, dataListBean.price);
    }
}
