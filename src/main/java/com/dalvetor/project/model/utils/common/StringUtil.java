package com.dalvetor.project.model.utils.common;

import java.util.Locale;

public class StringUtil {

    /**
     * Removes tabs and line breaks.
     */
    public static String replaceBlank(String str) {
        return str == null ? "" : str.replaceAll("[\\t\\r\\n]", "");
    }

    /**
     * A count for display: up to 9999 as is, from 10000 in units of 万 with one decimal, for
     * example 12345 gives "1.2万".
     */
    public static String getCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(Locale.CHINA, "%.1f万", count / 10000f);
    }
}
