package com.dorrivik.zmlm.ui.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.baselibrary.fragment.BottomDialogFra;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows to choose some of, at the bottom of the screen: a tap selects or unselects a row (isSelect,
 * kept on the rows themselves, so it shows again when the same rows are shown again), confirm hands
 * on the selected ones; cancel closes. The layout holds tvCancel and tvConfirm.
 */
abstract class ChooseSomeDialogFra extends BottomDialogFra {

    interface OnChosen {
        void onChosen(List<DataListBean> selects);
    }

    private List<DataListBean> rows;
    private OnChosen onChosen;

    void setRows(List<DataListBean> rows, OnChosen onChosen) {
        this.rows = rows;
        this.onChosen = onChosen;
    }

    protected abstract int layout();

    /** The list, with its layout manager, in the layout. */
    protected abstract RecyclerView list(View view);

    protected abstract BaseQuickAdapter<DataListBean, ?> adapter(List<DataListBean> rows);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(layout(), container, false);
        BaseQuickAdapter<DataListBean, ?> adapter = adapter(rows);
        adapter.setOnItemClickListener((a, v, position) -> {
            rows.get(position).isSelect = !rows.get(position).isSelect;
            adapter.notifyDataSetChanged();
        });
        list(view).setAdapter(adapter);
        view.findViewById(R.id.tvCancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tvConfirm).setOnClickListener(v -> {
            List<DataListBean> selects = new ArrayList<>();
            for (DataListBean row : rows) {
                if (row.isSelect) {
                    selects.add(row);
                }
            }
            onChosen.onChosen(selects);
            dismiss();
        });
        return view;
    }
}
