/*
 * Gives every item_tie row a nested three-column image grid backed by a new RvImageAdapter.
 */
package com.dorrivik.zmlm.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.ArrayList;
import java.util.List;

public class TieAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {


    public TieAdapter(List<DataListBean> list) {
        super(R.layout.item_tie, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean item) {
        RecyclerView recyclerView =baseViewHolder.getView(R.id.rvImage);
        // A new GridLayoutManager is set on each bind because a RecyclerView's layout manager
        // cannot be shared between recycled rows.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));

        // The grid's list is built locally with nine entries, all equal to Url.PIC. That fills
        // three full rows of the three-column grid.
        List<String> list = new ArrayList<>();
        list.add(Url.PIC);
        list.add(Url.PIC);
        list.add(Url.PIC);
        list.add(Url.PIC);
        list.add(Url.PIC);
        list.add(Url.PIC);
        list.add(Url.PIC);
        list.add(Url.PIC);
        list.add(Url.PIC);
        RvImageAdapter rvImageAdapter = new RvImageAdapter(mContext, list);
        recyclerView.setAdapter(rvImageAdapter);

    }
}
