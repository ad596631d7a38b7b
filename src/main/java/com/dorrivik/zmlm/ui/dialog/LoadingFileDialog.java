package com.dorrivik.zmlm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.dorrivik.zmlm.R;

/**
 * A spinner with a line of text, such as download progress, that setShow replaces. An outside
 * touch does not close it; the back key does, so a stalled download cannot trap the screen.
 */
public class LoadingFileDialog extends Dialog {

    private final TextView tvText;

    public LoadingFileDialog(Context context, String text) {
        super(context, R.style.Theme_dialog);
        setContentView(R.layout.dialog_loading_file);
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        tvText = findViewById(R.id.tvLoadingText);
        tvText.setText(text);
    }

    public void setShow(String text) {
        tvText.setText(text);
    }
}
