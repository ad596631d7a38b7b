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
import com.dorrivik.zmlm.adapter.SingleChooseAdapter;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

/**
 * A titled list at the bottom of the screen with the current choice checked (-1 checks none);
 * a tap chooses the item and closes the list.
 */
public class SingleChooseDialogFra extends DialogFragment {

    public interface OnItemClick {
        void onItemClick(int positon);
    }

    private String title;
    private List<DataListBean> items;
    private OnItemClick onItemClick;
    private int selected;

    public SingleChooseDialogFra setData(String title, List<DataListBean> items, OnItemClick onItemClick, int selected) {
        this.title = title;
        this.items = items;
        this.onItemClick = onItemClick;
        this.selected = selected;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_fra_single_select, container, false);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(title);
        RecyclerView list = view.findViewById(R.id.recyclerView);
        SingleChooseAdapter adapter = new SingleChooseAdapter(items);
        adapter.setSelectPoi(selected);
        adapter.setOnItemClickListener((a, v, position) -> {
            adapter.setSelectPoi(position);
            dismiss();
            if (onItemClick != null) {
                onItemClick.onItemClick(position);
            }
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
