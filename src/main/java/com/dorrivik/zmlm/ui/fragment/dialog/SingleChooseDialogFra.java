/*
 * Builds a single-choice list dialog on ChooseOneDialogFra. setData stores the title, items,
 * callback and starting selection. adapter() builds the SingleChooseAdapter with that selection
 * checked, and chosen() moves the check and reports the position. setData has to come before the
 * dialog builds its list, because adapter() reads the stored fields.
 */
package com.dorrivik.zmlm.ui.fragment.dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.zmlm.adapter.SingleChooseAdapter;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

/**
 * A titled list at the bottom of the screen with the current choice checked (-1 checks none);
 * a tap chooses the item and closes the list.
 */
public class SingleChooseDialogFra extends ChooseOneDialogFra {

    public interface OnItemClick {
        void onItemClick(int positon);
    }

    private String title;
    private List<DataListBean> items;
    private OnItemClick onItemClick;
    private int selected;
    private SingleChooseAdapter adapter;

    public SingleChooseDialogFra setData(String title, List<DataListBean> items, OnItemClick onItemClick, int selected) {
        this.title = title;
        this.items = items;
        this.onItemClick = onItemClick;
        this.selected = selected;
        return this;
    }

    @Override
    protected CharSequence title() {
        return title;
    }

    @Override
    protected BaseQuickAdapter<?, ?> adapter() {
        // Kept in a field because chosen() updates the check mark on this same adapter.
        adapter = new SingleChooseAdapter(items);
        adapter.setSelectPoi(selected);
        return adapter;
    }

    @Override
    protected void chosen(int position) {
        adapter.setSelectPoi(position);
        // The callback is optional; with none set, a tap only moves the check.
        if (onItemClick != null) {
            onItemClick.onItemClick(position);
        }
    }
}
