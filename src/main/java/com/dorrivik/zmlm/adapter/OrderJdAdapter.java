/*
 * Binds entries to item_jd_order rows showing adtime over two lines, the content text, and a
 * nested two-column grid of the entry's images.
 */
package com.dorrivik.zmlm.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.ArrayList;
import java.util.List;

public class OrderJdAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public OrderJdAdapter(List<DataListBean> data) {
        super(R.layout.item_jd_order, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        // adtime is split on whitespace and its first two tokens go on separate lines, so "A B"
        // shows as "A" above "B".
        baseViewHolder.setText(R.id.tvAdtime,dataListBean.adtime.split("\\s")[0]+"\n"+dataListBean.adtime.split("\\s")[1]);
        baseViewHolder.setText(R.id.tvContent,dataListBean.content);
        RecyclerView rvImage = baseViewHolder.getView(R.id.rvImage);
        rvImage.setLayoutManager(new GridLayoutManager(mContext,2));
        // A null images list is replaced by an empty one, so the grid still gets a new adapter and
        // any pictures from a recycled row's earlier entry are dropped.
        if (dataListBean.images != null)

        rvImage.setAdapter(new ImageAdapter(mContext,dataListBean.images,120,2));
        else
            rvImage.setAdapter(new ImageAdapter(mContext,new ArrayList<>(),120,2));
    }
}
