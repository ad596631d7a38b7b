/*
 * Draws a single-choice list in which only the row whose position equals selectPoi shows the
 * ivChoose mark. Callers change the choice with setSelectPoi, which redraws every row so the old
 * mark is hidden and the new one shown.
 */
package com.dorrivik.zmlm.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

public class SingleChooseAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    /**
     * Position of the chosen row. The starting value of -1 never matches a row position, so no
     * mark shows until setSelectPoi is called.
     */
    private int selectPoi=-1;
    public SingleChooseAdapter(List<DataListBean> data) {
        super(R.layout.item_single_select, data);
    }

    /**
     * Rebinds every row rather than just the old and new positions, since the adapter does not
     * track which row was marked before.
     */
    public void setSelectPoi(int selectPoi) {
        this.selectPoi = selectPoi;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, DataListBean item) {

        if (StringUtil.isNoEmpty(item.content)) {
            holder.setText(R.id.tvName,item.content);
        }
        // The name check runs after the content check, so when both are non-empty the row shows
        // name. For example, content "A" and name "B" shows "B".
        if (StringUtil.isNoEmpty(item.name)) {
            holder.setText(R.id.tvName,item.name);
        }
        ImageView imageView=holder.getView(R.id.ivChoose);
        if (holder.getPosition()==selectPoi){
            imageView.setVisibility(View.VISIBLE);
        }else {
            imageView.setVisibility(View.GONE);
        }




    }
}
