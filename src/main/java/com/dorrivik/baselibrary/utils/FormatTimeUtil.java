/*
 * Formats milliseconds as days:hours:minutes:seconds and clamps negative input to 0, so 90061000
 * ms gives "1:01:01:01".
 */
package com.dorrivik.baselibrary.utils;

import java.util.Locale;

/**
 * A duration as "d:hh:mm:ss".
 */
public class FormatTimeUtil {

    public static String formatLongToTimeStr(long ms) {
        long seconds = Math.max(0, ms / 1000);
        return String.format(Locale.US, "%d:%02d:%02d:%02d", seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
    }
}
