// Stand-in for the Youzan shop SDK (com.youzan), not served by any registry: string helper.
package com.youzan.spiderman.utils;

public class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
