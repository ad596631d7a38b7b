/*
 * Builds the whole dialog in its constructor from the dialog_normal layout and the Theme_dialog
 * style, centred at four fifths of the screen width. Each button handler dismisses first and then
 * calls the OnButtonClick listener if one is set. The listener can therefore be set through the
 * chained setter at any point before a click. Without showCancel the left button is hidden, but
 * its text is still set.
 */
package com.dorrivik.baselibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorrivik.baselibrary.R;

/**
 * A confirm dialog: title (none when empty), message, a right (confirm) button and, when showCancel, a left one.
 * A click on either button closes it and tells the listener.
 */
public class NormalDialog extends Dialog {

    private OnButtonClick listener;

    public NormalDialog(Context context, String title, String content, String rightText, String leftText, boolean showCancel) {
        super(context, R.style.Theme_dialog);
        setContentView(R.layout.dialog_normal);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // At 1080 px wide the dialog is 1080 * 4 / 5 = 864 px; multiplying before dividing keeps
        // the integer result exact.
        lp.width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        getWindow().setAttributes(lp);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        // GONE takes the title view out of the layout, so a null or empty title leaves no blank
        // gap above the message.
        tvTitle.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tvContent)).setText(content);
        TextView tvRight = findViewById(R.id.tvRight);
        TextView tvLeft = findViewById(R.id.tvLeft);
        tvRight.setText(rightText);
        tvLeft.setText(leftText);
        tvLeft.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        tvRight.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.OnRightClick();
            }
        });
        tvLeft.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.OnLeftClick();
            }
        });
    }

    public NormalDialog setOnButtonClickListener(OnButtonClick listener) {
        this.listener = listener;
        return this;
    }

    public interface OnButtonClick {
        void OnLeftClick();

        void OnRightClick();
    }
}
