/*
 * Reports whether the ConnectivityManager's active network is connected.
 */
package com.dorrivik.baselibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state.
 */
public class NetUtil {

    /** Whether some network is connected now. */
    public static boolean isNetWork(Context context) {
        // The application context is used so the lookup keeps no reference to a short-lived
        // activity.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
