package com.dorrivik.zmlm.ui.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.baselibrary.fragment.BottomDialogFra;
import com.dorrivik.zmlm.R;

/**
 * A titled list at the bottom of the screen: a tap on a row chooses it and closes the list. Each
 * kind of row has its own adapter.
 */
abstract class ChooseOneDialogFra extends BottomDialogFra {

    protected abstract CharSequence title();

    protected abstract BaseQuickAdapter<?, ?> adapter();

    /** The row tapped, once the list has closed. */
    protected abstract void chosen(int position);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_fra_single_select, container, false);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(title());
        RecyclerView list = view.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = adapter();
        adapter.setOnItemClickListener((a, v, position) -> {
            dismiss();
            chosen(position);
        });
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        return view;
    }
}
