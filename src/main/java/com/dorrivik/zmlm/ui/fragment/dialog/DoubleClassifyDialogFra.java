/*
 * Shows a two-wheel picker at the bottom of the screen. The first wheel lists the names of the
 * top-level entries given to setData, and the second lists the names of the children of the entry
 * chosen on the first wheel. Turning the first wheel rebuilds the second and resets its choice to
 * 0. Confirm passes both indices to the callback and closes the dialog. The wheels are filled in
 * onResume, not in onCreateView, so setData must come before the dialog is shown and must supply
 * at least one entry.
 */
package com.dorrivik.zmlm.ui.fragment.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.ArrayList;
import java.util.List;

public class DoubleClassifyDialogFra extends DialogFragment implements View.OnClickListener {

    List<DataListBean> firstData;
    List<String> firsts;
    List<String> seconds;
    /**
     * These are the indices now chosen on each wheel. Both start at 0, so confirming without
     * scrolling reports (0, 0).
     */
    int selectFirst, selectSecond;

    @BindView(R.id.wheelViewFirst)
    WheelView wheelViewFirst;
    @BindView(R.id.wheelViewSecond)
    WheelView wheelViewSecond;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;
    Unbinder unbinder;
    Window window;
    View frView;
    OnConfirmClick onConfirmClick;

    /**
     * Receives an index into the list from setData and an index into that entry's item list.
     */
    public interface OnConfirmClick {
        void onConform(int select1, int select2);
    }

    public DoubleClassifyDialogFra setOnConfirmClick(OnConfirmClick onConfirmClick) {
        this.onConfirmClick = onConfirmClick;
        return this;
    }

    public DoubleClassifyDialogFra setData(List<DataListBean> list) {

        firstData = list;

        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        frView = inflater.inflate(R.layout.dialog_fra_select_classify2, null);
        unbinder = ButterKnife.bind(this, frView);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        return frView;
    }

    /**
     * Runs on every onResume, so both wheels are rebuilt from firstData each time. The second
     * wheel is built for the stored selectFirst.
     */
    private void initData() {

        firsts = getFirsts();
        seconds = getSeconds();

        wheelViewFirst.setCyclic(false);
        wheelViewSecond.setCyclic(false);
        wheelViewFirst.setItemsVisibleCount(5);
        wheelViewSecond.setItemsVisibleCount(5);

        wheelViewFirst.setAdapter(new ArrayWheelAdapter<>(firsts));
        wheelViewFirst.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The second column depends on the first, so it gets a new adapter from the new
                // entry's children and goes back to 0. For example, moving the first wheel from 1
                // to 2 sets selectSecond to 0 even if it was 3.
                selectFirst = index;

                seconds = getSeconds();
                wheelViewSecond.setAdapter(new ArrayWheelAdapter<>(seconds));
                wheelViewSecond.setCurrentItem(0);
                selectSecond = 0;
            }
        });

        wheelViewSecond.setAdapter(new ArrayWheelAdapter<>(seconds));
        wheelViewSecond.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectSecond = index;
            }
        });
    }

    /**
     * Collects each top-level entry's name, in list order, for the first wheel.
     */
    private List<String> getFirsts() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < firstData.size(); i++) {
            items.add(firstData.get(i).name);
        }
        return items;
    }

    /**
     * Reads the children of the entry at selectFirst. An empty firstData makes get(selectFirst)
     * throw, so setData needs a non-empty list.
     */
    private List<String> getSeconds() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < firstData.get(selectFirst).item.size(); i++) {
            items.add(firstData.get(selectFirst).item.get(i).name);
        }
        return items;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The window is styled here with a transparent background, bottom gravity and full screen
        // width. This happens before initData fills the wheels.
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.ani_bottom);// 添加动画
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = AppUtil.getScreenWidth(getContext());
        window.setAttributes(params);

        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings made in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvConfirm:
                // Passes the indices tracked by the two wheel listeners, then closes the dialog.
                onConfirmClick.onConform(selectFirst, selectSecond);
                dismiss();
                break;
            case R.id.tvCancel:
                dismiss();
                break;
        }
    }
}
