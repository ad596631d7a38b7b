package com.dorrivik.zmlm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;

/**
 * A text box with a send button at the bottom of the screen, keyboard open. Sending a blank text
 * only shows a toast; otherwise the dialog closes and hands over the trimmed text.
 */
public class InputDialog extends Dialog {

    public interface OnClick {
        void onConfirmClickListener(String content);
    }

    public InputDialog(Context context, String hint, OnClick onClick) {
        super(context, R.style.Theme_dialog);
        setContentView(R.layout.dialog_input_content);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        EditText etInput = findViewById(R.id.etInput);
        etInput.setHint(hint);
        findViewById(R.id.tvInputSend).setOnClickListener(v -> {
            String content = etInput.getText().toString().trim();
            if (content.isEmpty()) {
                ToastUtil.show(context.getString(R.string.nrbnwk));
                return;
            }
            dismiss();
            if (onClick != null) {
                onClick.onConfirmClickListener(content);
            }
        });
    }
}
