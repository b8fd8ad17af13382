package com.dalvetor.project.ui.live;

/**
 * Null-safe string checks for text that comes straight from server answers.
 */
public class StringUtilsTj {

    /**
     * True for null, empty or blank text.
     */
    public static boolean stringIsNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * The text, or "" when it is null.
     */
    public static String getNoNullString(String str) {
        return getNoNullString(str, "");
    }

    /**
     * The text, or defaultStr when it is null.
     */
    public static String getNoNullString(String str, String defaultStr) {
        return str == null ? defaultStr : str;
    }
}
