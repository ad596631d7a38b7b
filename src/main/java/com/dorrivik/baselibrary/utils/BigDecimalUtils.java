package com.dorrivik.baselibrary.utils;

import java.math.BigDecimal;

/**
 * Exact arithmetic on money and counts that the server sends as text; null or "" counts as 0.
 */
public class BigDecimalUtils {

    private static BigDecimal of(String s) {
        return StringUtil.isEmpty(s) ? BigDecimal.ZERO : new BigDecimal(s.trim());
    }

    public static double add(String a, String b) {
        return of(a).add(of(b)).doubleValue();
    }

    public static BigDecimal multiply(String a, String b) {
        return of(a).multiply(of(b));
    }

    /** Negative, zero or positive as a is less than, equal to or greater than b. */
    public static int compare(String a, String b) {
        return of(a).compareTo(of(b));
    }
}
