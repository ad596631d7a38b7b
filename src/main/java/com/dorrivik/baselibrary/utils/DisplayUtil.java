/*
 * Passes dp-to-pixel conversion on to AppUtil.dip2px, which rounds to the nearest pixel.
 */
package com.dorrivik.baselibrary.utils;

import android.content.Context;

/**
 * Screen units.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dp) {
        return AppUtil.dip2px(context, dp);
    }
}
