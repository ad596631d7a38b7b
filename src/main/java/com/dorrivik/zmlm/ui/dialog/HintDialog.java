package com.dorrivik.zmlm.ui.dialog;

import android.content.Context;

import com.dorrivik.baselibrary.view.NormalDialog;

/**
 * A question with two answers and no title; the right one confirms. A click on either closes it.
 */
public class HintDialog extends NormalDialog {

    public interface OnClick {
        void onLeftClickListener();

        void onRightClickListener();
    }

    public HintDialog(Context context, String content, String leftText, String rightText, OnClick onClick) {
        super(context, "", content, rightText, leftText, true);
        setOnButtonClickListener(new OnButtonClick() {
            @Override
            public void OnLeftClick() {
                onClick.onLeftClickListener();
            }

            @Override
            public void OnRightClick() {
                onClick.onRightClickListener();
            }
        });
    }
}
