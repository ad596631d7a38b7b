package com.dorrivik.baselibrary.utils;

import java.util.List;

/**
 * List helpers: null counts as empty.
 */
public class ListUtil {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNoEmpty(List<?> list) {
        return !isEmpty(list);
    }

    /** Joins the items with the separator: ("a","b") and "," give "a,b". */
    public static String separateList(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (String s : list) {
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }
}
