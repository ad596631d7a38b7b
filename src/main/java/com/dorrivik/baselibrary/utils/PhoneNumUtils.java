package com.dorrivik.baselibrary.utils;

/**
 * Phone numbers as shown to others.
 */
public class PhoneNumUtils {

    /** Hides the middle four digits of an 11-digit number: 138****0001. */
    public static String hindMiddle(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
