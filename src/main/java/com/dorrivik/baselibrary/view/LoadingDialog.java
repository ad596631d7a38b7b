/*
 * Shows a centred loading dialog that the user cannot close by tapping outside or pressing back,
 * with no dimming behind it. One dialog is kept in a static field, so callers reuse it while they
 * pass the same context.
 */
package com.dorrivik.baselibrary.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.dorrivik.baselibrary.R;

/**
 * 加载状态
 */
public class LoadingDialog extends Dialog {


    private Context context;

    private static LoadingDialog mInstance;


    /**
     * Returns one shared dialog. A new dialog is created whenever a different context is passed.
     */
    public static LoadingDialog getInstance(Context context) {
        // The test compares object identity, so a different Context object always builds a new
        // dialog, even if it is equal. The old dialog is then replaced in the field.
        if (mInstance == null || mInstance.context != context) {
            if (mInstance == null || mInstance.context != context) {
                mInstance = new LoadingDialog(context);
            }
        }
        return mInstance;
    }

    public LoadingDialog(Context context) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        this.getWindow().setGravity(Gravity.CENTER);
        this.setContentView(R.layout.layout_dialog_loading);
        // The cast means the context must be an Activity; any other Context throws
        // ClassCastException while the dialog is being built.
        WindowManager windowManager = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // FLAG_DIM_BEHIND is added below, but with a dim amount of zero the screen behind stays
        // fully visible.
        lp.dimAmount = 0.0f;
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.setCanceledOnTouchOutside(false);
        // Neither back nor outside touches close it, so whoever shows it must also dismiss it.
        this.setCancelable(false);
    }
}
