/*
 * Shows a bottom dialog with one wheel that lists each category's name, and on confirm reports the
 * wheel's current index into the list given to setData. It reuses the two-wheel classify layout
 * with the second wheel hidden. Both setData and setOnConfirmClick must be called before the view
 * is created, because onCreateView walks the list and the confirm button calls the listener.
 */
package com.dorrivik.zmlm.ui.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.dorrivik.baselibrary.fragment.BottomDialogFra;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One wheel of categories (the one-level form of DoubleClassifyDialogFra); confirm hands on the index
 * of the category shown.
 */
public class SelectClassifyDialogFra extends BottomDialogFra {

    public interface OnConfirmClick {
        void onConform(int first);
    }

    private List<DataListBean> list;
    private OnConfirmClick onConfirmClick;

    public SelectClassifyDialogFra setData(List<DataListBean> list) {
        this.list = list;
        return this;
    }

    public SelectClassifyDialogFra setOnConfirmClick(OnConfirmClick onConfirmClick) {
        this.onConfirmClick = onConfirmClick;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_fra_select_classify2, container, false);
        // Only the first wheel is used, so the second one is taken out of the layout.
        view.findViewById(R.id.wheelViewSecond).setVisibility(View.GONE);
        WheelView wheel = view.findViewById(R.id.wheelViewFirst);
        List<String> names = new ArrayList<>();
        // Names are added in list order, so the wheel's index is also the item's index in list.
        for (DataListBean item : list) {
            names.add(item.name);
        }
        // The wheel stops at both ends and shows five rows at once.
        wheel.setCyclic(false);
        wheel.setItemsVisibleCount(5);
        wheel.setAdapter(new ArrayWheelAdapter<>(names));
        view.findViewById(R.id.tvCancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tvConfirm).setOnClickListener(v -> {
            onConfirmClick.onConform(wheel.getCurrentItem());
            dismiss();
        });
        return view;
    }
}
