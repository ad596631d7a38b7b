/*
 * Shows short toasts with the application context that init stores. A call from another thread is
 * posted to the main looper, and before init or with null text, show does nothing.
 */
package com.dorrivik.baselibrary.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts from anywhere; the Application calls init first.
 */
public class ToastUtil {
    private static Context appContext;

    public static void init(Context context) {
        // Keeping only the application context means no activity is held after its life ends.
        appContext = context.getApplicationContext();
    }

    public static void show(String text) {
        if (appContext == null || text == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show());
        }
    }
}
