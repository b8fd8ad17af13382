// Stand-in for the SuperPlayer demo helpers (com.tencent.liteav.demo.play, in no SDK): time text.
package com.tencent.liteav.demo.play.utils;

import java.util.Locale;

public class TCTimeUtil {

    private TCTimeUtil() {
    }

    /** Seconds as "mm:ss", or "h:mm:ss" from one hour up; negative values count as 0. */
    public static String formattedTime(long seconds) {
        long s = Math.max(0, seconds);
        long h = s / 3600;
        long m = (s % 3600) / 60;
        long sec = s % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, sec);
        }
        return String.format(Locale.US, "%02d:%02d", m, sec);
    }
}
