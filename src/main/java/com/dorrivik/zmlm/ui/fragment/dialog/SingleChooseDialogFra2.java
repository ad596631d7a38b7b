/*
 * Wraps each string in a new DataListBean with only its name set, then passes the rows to
 * SingleChooseDialogFra.setData.
 */
package com.dorrivik.zmlm.ui.fragment.dialog;

import com.dorrivik.zmlm.bean.DataListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * SingleChooseDialogFra for plain strings: each string is shown as one row's name.
 */
public class SingleChooseDialogFra2 extends SingleChooseDialogFra {

    public interface OnItemClick {
        void onItemClick(int positon);
    }

    public SingleChooseDialogFra2 setData(String title, List<String> items, OnItemClick onItemClick, int selected) {
        List<DataListBean> rows = new ArrayList<>();
        for (String item : items) {
            DataListBean row = new DataListBean();
            row.name = item;
            rows.add(row);
        }
        // A null callback stays null, so the parent's null check still applies; otherwise the
        // method reference adapts this class's OnItemClick to the parent's type.
        setData(title, rows, onItemClick == null ? null : onItemClick::onItemClick, selected);
        return this;
    }
}
