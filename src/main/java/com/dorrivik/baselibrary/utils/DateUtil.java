package com.dorrivik.baselibrary.utils;

import java.util.Calendar;

/**
 * Today's year and month.
 */
public class DateUtil {

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** The month, 0 for January. */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }
}
