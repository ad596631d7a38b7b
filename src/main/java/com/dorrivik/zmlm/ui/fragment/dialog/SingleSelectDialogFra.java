package com.dorrivik.zmlm.ui.fragment.dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.SingleSelectAdapter;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

/**
 * A list of texts (each row's content) at the bottom of the screen; a tap chooses one and closes it.
 */
public class SingleSelectDialogFra extends ChooseOneDialogFra {

    public interface OnItemClick {
        void onItemClick(int positon);
    }

    private List<DataListBean> items;
    private OnItemClick onItemClick;

    public SingleSelectDialogFra setData(List<DataListBean> items, OnItemClick onItemClick) {
        this.items = items;
        this.onItemClick = onItemClick;
        return this;
    }

    @Override
    protected CharSequence title() {
        return getString(R.string.qxz);
    }

    @Override
    protected BaseQuickAdapter<?, ?> adapter() {
        return new SingleSelectAdapter(items);
    }

    @Override
    protected void chosen(int position) {
        onItemClick.onItemClick(position);
    }
}
