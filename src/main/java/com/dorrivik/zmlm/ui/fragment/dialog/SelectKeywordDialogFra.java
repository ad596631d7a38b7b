package com.dorrivik.zmlm.ui.fragment.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.ui.fragment.adapter.KeywordSelectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * All the keywords as chips at the bottom of the screen; a tap selects or unselects one, confirm hands
 * on the selected ones. The selection is kept on the keywords themselves (isSelect), so it shows
 * again when the same list is opened again.
 */
public class SelectKeywordDialogFra extends DialogFragment {

    public interface OnConfirmClick {
        void onConfirmClick(List<DataListBean> selects);
    }

    private List<DataListBean> items;
    private OnConfirmClick onConfirmClick;

    public SelectKeywordDialogFra setData(List<DataListBean> items, OnConfirmClick onConfirmClick) {
        this.items = items;
        this.onConfirmClick = onConfirmClick;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_fra_select_keyword, container, false);
        RecyclerView rv = view.findViewById(R.id.rv);
        KeywordSelectAdapter adapter = new KeywordSelectAdapter(items);
        adapter.setOnItemClickListener((a, v, position) -> {
            items.get(position).isSelect = !items.get(position).isSelect;
            adapter.notifyDataSetChanged();
        });
        rv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rv.setAdapter(adapter);
        view.findViewById(R.id.tvCancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tvConfirm).setOnClickListener(v -> {
            List<DataListBean> selects = new ArrayList<>();
            for (DataListBean item : items) {
                if (item.isSelect) {
                    selects.add(item);
                }
            }
            onConfirmClick.onConfirmClick(selects);
            dismiss();
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
