package com.dorrivik.zmlm.ui.fragment.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.SingleSelectAdapter;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

/**
 * A list of texts (each row's content) at the bottom of the screen; a tap chooses one and closes it.
 */
public class SingleSelectDialogFra extends DialogFragment {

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_fra_single_select, container, false);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(R.string.qxz);
        RecyclerView list = view.findViewById(R.id.recyclerView);
        SingleSelectAdapter adapter = new SingleSelectAdapter(items);
        adapter.setOnItemClickListener((a, v, position) -> {
            dismiss();
            onItemClick.onItemClick(position);
        });
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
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
