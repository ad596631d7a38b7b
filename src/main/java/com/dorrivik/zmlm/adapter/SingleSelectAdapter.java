/*
 * Shows one DataListBean per item_single_choose row, with only its content text set into
 * tvContent.
 */
package com.dorrivik.zmlm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

public class SingleSelectAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {




    public SingleSelectAdapter(List<DataListBean> data) {
        super(R.layout.item_single_choose, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DataListBean item) {
        holder.setText(R.id.tvContent,item.content);
    }
}
