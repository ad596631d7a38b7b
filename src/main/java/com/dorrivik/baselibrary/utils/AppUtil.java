/*
 * Converts dp to pixels with the display density, and reads the screen width through ScreenUtil.
 */
package com.dorrivik.baselibrary.utils;

import android.content.Context;

/**
 * Sizes on the screen.
 */
public class AppUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 +
        // 0.5 = 28 px, where the cast alone would give 27.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtil.getScreenWidth(context);
    }
}
