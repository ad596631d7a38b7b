/*
 * Shows a bottom dialog listing Music items for a single choice and reports the chosen index
 * through OnItemClick on confirm. setData must supply the list and the callback before
 * onCreateView, since the adapter is built from items there. Tapping a row stores its index in
 * choosePos and passes it to the adapter. Pressing confirm with no row chosen shows the hint text
 * as a toast and keeps the dialog open.
 */
package com.dorrivik.zmlm.ui.fragment.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.baselibrary.widget.MaxHeightRecyclerview;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.SelectAudioAdapter;
import com.dorrivik.zmlm.audio.model.Music;

import java.util.List;

//声音选择弹窗
public class SelectVideoDialogFra extends DialogFragment implements View.OnClickListener {

    Unbinder unbinder;
    View frView;
    Window window;

    @BindView(R.id.tvHint)
    TextView tvHint;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;
    @BindView(R.id.rvItem)
    MaxHeightRecyclerview rvItem;

    private List<Music> items;
    private OnItemClick onItemClick;
    /**
     * -1 means nothing has been chosen yet; any other value is an index into items.
     */
    private int choosePos = -1;

    SelectAudioAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        frView = inflater.inflate(R.layout.dialog_fra_singlechoose, null);
        unbinder = ButterKnife.bind(this, frView);

        ivClose.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        // The same text is reused as the toast message when confirm is pressed with no selection.
        tvHint.setText(getResources().getString(R.string.xzyp));

        adapter = new SelectAudioAdapter(items);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                choosePos = i;
                adapter.setSelectPoi(i);
            }
        });
        rvItem.setLayoutManager(new LinearLayoutManager(getContext()));
        rvItem.setAdapter(adapter);

        // When a view is created again on this same instance, the index chosen earlier is applied
        // again, because choosePos outlives the view.
        if (choosePos != -1) {
            adapter.setSelectPoi(choosePos);
        }
        return frView;
    }

    /**
     * Returns this so the call can be chained; both values are read later in onCreateView and
     * onClick.
     */
    public SelectVideoDialogFra setData(List<Music> items, OnItemClick onItemClick) {
        this.items = items;
        this.onItemClick = onItemClick;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        //set show params
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.ani_bottom);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = AppUtil.getScreenWidth(getContext());
        window.setAttributes(windowParams);
    }

    /*** 清除资源*/
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ivClose:
                dismiss();
                break;

            case R.id.tvConfirm:
                // Returning early skips dismiss, so the user can still pick a row.
                if (choosePos == -1) {
                    ToastUtil.show(tvHint.getText().toString());
                    return;
                }
                // The callback receives a position in items; onItemClick must have been set
                // through setData.
                onItemClick.onItemClick(choosePos);
                dismiss();
                break;

        }
    }


    public interface OnItemClick {
        void onItemClick(int pos);
    }

}
