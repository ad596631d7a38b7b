package com.dorrivik.baselibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Dates as the server writes them, "yyyy-MM-dd HH:mm:ss".
 */
public class TimeUtil {

    /** The date's milliseconds since 1970, as text. */
    public static String dateToStamp(String date) throws ParseException {
        if (date == null) {
            throw new ParseException("no date", 0);
        }
        return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime());
    }
}
