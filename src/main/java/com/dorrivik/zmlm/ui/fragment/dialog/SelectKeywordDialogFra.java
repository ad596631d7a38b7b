/*
 * Lets the user pick several keywords from a grid of KeywordSelectAdapter items, four columns
 * wide. The rows and the callback go to ChooseSomeDialogFra through setRows. This class only
 * supplies the layout, the grid and its adapter.
 */
package com.dorrivik.zmlm.ui.fragment.dialog;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.ui.fragment.adapter.KeywordSelectAdapter;

import java.util.List;

/**
 * All the keywords as chips, four to a row, to choose some of (ChooseSomeDialogFra).
 */
public class SelectKeywordDialogFra extends ChooseSomeDialogFra {

    public interface OnConfirmClick {
        void onConfirmClick(List<DataListBean> selects);
    }

    public SelectKeywordDialogFra setData(List<DataListBean> items, OnConfirmClick onConfirmClick) {
        // The method reference turns this class's OnConfirmClick into the callback type that
        // setRows expects.
        setRows(items, onConfirmClick::onConfirmClick);
        return this;
    }

    @Override
    protected int layout() {
        return R.layout.dialog_fra_select_keyword;
    }

    @Override
    protected RecyclerView list(View view) {
        RecyclerView rv = view.findViewById(R.id.rv);
        // With four columns, each row of the grid holds four keywords.
        rv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        return rv;
    }

    @Override
    protected BaseQuickAdapter<DataListBean, ?> adapter(List<DataListBean> rows) {
        return new KeywordSelectAdapter(rows);
    }
}
