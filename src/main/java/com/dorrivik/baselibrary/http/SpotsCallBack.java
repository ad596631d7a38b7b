/*
 * Shows a LoadingDialog from onBeforeRequest until onEnd, toasts a fixed message when the request
 * fails, and leaves onResponse empty for subclasses to use. The dialog is built only for an
 * Activity that is not finishing, so other contexts run the request with no dialog.
 */
package com.dorrivik.baselibrary.http;

import android.app.Activity;
import android.content.Context;

import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.baselibrary.view.LoadingDialog;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A callback that shows a loading dialog while its request runs.
 */
public abstract class SpotsCallBack<T> extends BaseCallback<T> {

    private LoadingDialog dialog;

    public SpotsCallBack(Context context) {
        // A dialog needs an activity window, and one that is finishing can no longer take one.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new LoadingDialog(context);
        }
    }

    @Override
    public void onBeforeRequest(Request request) {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onFailure(Request request, Exception e) {
        ToastUtil.show("网络连接失败");
    }

    @Override
    public void onResponse(Response response) {
    }

    @Override
    void onEnd() {
        // The isShowing check means a dialog that is already closed is not dismissed again.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the window went away with its activity
            }
        }
    }
}
