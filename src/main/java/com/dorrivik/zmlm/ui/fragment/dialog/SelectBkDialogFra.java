/*
 * Lets the user pick several boards from a vertical list. setData hands the rows and the callback
 * to ChooseSomeDialogFra through setRows, so it must be called before the dialog is shown. This
 * class only supplies the layout, the RecyclerView and a BanKuaiSelectAdapter through the three
 * overrides.
 */
package com.dorrivik.zmlm.ui.fragment.dialog;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.BanKuaiSelectAdapter;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

/**
 * 选择板块: the boards, to choose some of (ChooseSomeDialogFra).
 */
public class SelectBkDialogFra extends ChooseSomeDialogFra {

    public interface OnConfirmClick {
        void onConfirmClick(List<DataListBean> selects);
    }

    public SelectBkDialogFra setData(List<DataListBean> boards, OnConfirmClick onConfirmClick) {
        // The method reference adapts this class's own OnConfirmClick to the callback type that
        // setRows takes.
        setRows(boards, onConfirmClick::onConfirmClick);
        return this;
    }

    @Override
    protected int layout() {
        return R.layout.dialog_fra_select_bk;
    }

    @Override
    protected RecyclerView list(View view) {
        RecyclerView list = view.findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        return list;
    }

    @Override
    protected BaseQuickAdapter<DataListBean, ?> adapter(List<DataListBean> rows) {
        return new BanKuaiSelectAdapter(rows);
    }
}
