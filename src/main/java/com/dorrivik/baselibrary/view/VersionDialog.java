/*
 * Builds a centred version-check dialog that is four fifths of the screen wide over a half-dimmed
 * background. The isCan argument decides whether touching outside closes it. Button callbacks are
 * held through the two-method OnButtonClick interface, set by a chaining setter after
 * construction.
 */
package com.dorrivik.baselibrary.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorrivik.baselibrary.R;

/**
 * 更新
 */
public class VersionDialog extends Dialog {

    private OnButtonClick listener;
    TextView tvHint, tvLeft, tvRight;

    public VersionDialog(Context context, boolean isCan) {
        super(context, R.style.Theme_dialog);
        this.getWindow().setGravity(Gravity.CENTER);
        this.setContentView(R.layout.dialog_version_check);
        // Like the loading dialog, this needs an Activity context; any other Context fails the
        // cast.
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The multiply runs before the integer divide, so a 1080-pixel-wide display gives 1080*4/5
        // = 864 pixels.
        lp.width = display.getWidth() * 4 / 5;
        lp.dimAmount = 0.5f;//背景半透明
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.setCanceledOnTouchOutside(isCan);
        tvHint = findViewById(R.id.tvHint);
    }


    /**
     * Returns the dialog itself, so the setter can be chained straight after the constructor.
     */
    public VersionDialog setOnButtonClickListener(OnButtonClick listener) {
        this.listener = listener;
        return this;
    }


    public interface OnButtonClick {
        void OnLeftClick();

        void OnRightClick();
    }
}
