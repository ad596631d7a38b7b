package com.dorrivik.zmlm.ui.fragment.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.BanKuaiSelectAdapter;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择板块: the boards at the bottom of the screen; a tap selects or unselects one (isSelect, kept on
 * the boards themselves), confirm hands on the selected ones.
 */
public class SelectBkDialogFra extends DialogFragment {

    public interface OnConfirmClick {
        void onConfirmClick(List<DataListBean> selects);
    }

    private List<DataListBean> boards;
    private OnConfirmClick onConfirmClick;

    public SelectBkDialogFra setData(List<DataListBean> boards, OnConfirmClick onConfirmClick) {
        this.boards = boards;
        this.onConfirmClick = onConfirmClick;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_fra_select_bk, container, false);
        RecyclerView list = view.findViewById(R.id.recyclerView);
        BanKuaiSelectAdapter adapter = new BanKuaiSelectAdapter(boards);
        adapter.setOnItemClickListener((a, v, position) -> {
            boards.get(position).isSelect = !boards.get(position).isSelect;
            adapter.notifyDataSetChanged();
        });
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        view.findViewById(R.id.tvCancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tvConfirm).setOnClickListener(v -> {
            List<DataListBean> selects = new ArrayList<>();
            for (DataListBean board : boards) {
                if (board.isSelect) {
                    selects.add(board);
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
