package com.dorrivik.baselibrary.utils;

import android.content.Context;

/**
 * Text helpers: null and "" count as empty.
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNoEmpty(String s) {
        return !isEmpty(s);
    }

    /** A duration as "12分05秒", or "1小时02分" from an hour on. */
    public static String formatSeconds(int seconds, Context context) {
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        if (h > 0) {
            return h + "小时" + String.format("%02d", m) + "分";
        }
        return m + "分" + String.format("%02d", s) + "秒";
    }
}
