/*
 * Shows a dialog that lists strings in a vertical list. Tapping a row reports its index to a
 * callback and closes the dialog, and the cancel label only closes it. setData has to be called
 * before the view is created, because onCreateView builds the adapter from the stored list and the
 * row click calls the stored callback without a null check.
 */
package com.dorrivik.zmlm.ui.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.baselibrary.widget.MaxHeightRecyclerview;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ui.fragment.adapter.MenuAdapter;

import java.util.List;

public class BottomMenuDialogFra extends DialogFragment implements View.OnClickListener {

    List<String> list;
    MenuAdapter adapter;

    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.rvItems)
    MaxHeightRecyclerview rvItems;
    Unbinder unbinder;
    Window window;
    View frView;
    OnConfirmClick onConfirmClick;


    /**
     * Receives the zero-based index of the tapped row in the list given to setData.
     */
    public interface OnConfirmClick {
        void onConform(int position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        frView = inflater.inflate(R.layout.dialog_fra_menu_bottom, null);
        unbinder = ButterKnife.bind(this, frView);

        tvCancel.setOnClickListener(this);

        // The adapter gets the list stored by setData as it is, so the rows follow its order.
        adapter = new MenuAdapter(list);
        rvItems.setLayoutManager(new LinearLayoutManager(getContext()));
        rvItems.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The callback runs before dismiss, so the caller gets the choice while the dialog
                // is still showing.
                onConfirmClick.onConform(position);
                dismiss();
            }
        });

        return frView;
    }

    /**
     * Returns this so the call can be chained when the dialog is built.
     */
    public BottomMenuDialogFra setData(List<String> list, OnConfirmClick onConfirmClick) {
        this.list = list;
        this.onConfirmClick = onConfirmClick;

        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
        }
    }
}
