package com.dalvetor.project.model.utils.common;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for the screens. Times are millisecond timestamps, durations are seconds.
 */
public class DateUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    public static String convertTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String timestamp2date(long time, String pattern) {
        return convertTime(time, pattern);
    }

    public static String timestamp2date(long time) {
        return convertTime(time, "yyyy-MM-dd HH:mm");
    }

    public static String convertStringWithTimeStamp(long time) {
        return convertTime(time, "yyyy-MM-dd HH:mm");
    }

    public static String convertZNtime(long time) {
        return convertTime(time, "MM月dd日 HH:mm");
    }

    public static String formatYMDDate(long time) {
        return convertTime(time, "yyyy年MM月dd日");
    }

    public static String formatyyyyMMdd(long time) {
        return convertTime(time, "yyyy-MM-dd");
    }

    public static String formatHmTime(long time) {
        return convertTime(time, "HH:mm");
    }

    public static String formatHmTime(long time, String pattern) {
        return convertTime(time, pattern);
    }

    public static String tipoffDate(long time) {
        return convertTime(time, "MM月dd日 HH:mm");
    }

    public static String getCurrentTimeStr(String pattern) {
        return convertTime(System.currentTimeMillis(), pattern);
    }

    public static DateFormat getNewsGroupDateFormat() {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    }

    /**
     * The header of a day in a list: "今天", "昨天", or for example "03月08日 星期五".
     */
    public static String formatArticleDataTabel(long time) {
        long now = System.currentTimeMillis();
        if (isSameDay(now, time)) {
            return "今天";
        } else if (isPreviousDay(time, now)) {
            return "昨天";
        }
        return convertTime(time, "MM月dd日 EEEE");
    }

    /**
     * "刚刚" under a minute, "N分钟前" under an hour, "N小时前" under a day, then "MM-dd" in this
     * year and "yyyy-MM-dd" before.
     */
    public static String formatArticleTime(long time) {
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < 24 * HOUR) {
            return diff / HOUR + "小时前";
        }
        return isSameYear(time) ? convertTime(time, "MM-dd") : convertTime(time, "yyyy-MM-dd");
    }

    /**
     * For a time text (see time2TimeStamp): "HH:mm" for today, "MM-dd HH:mm" in this year,
     * "yyyy-MM-dd" before; "" for an unreadable text.
     */
    public static String formatNewArticleTime(String text) {
        long time = time2TimeStamp(text);
        if (time == 0) {
            return "";
        }
        if (isSameDay(System.currentTimeMillis(), time)) {
            return convertTime(time, "HH:mm");
        }
        return isSameYear(time) ? convertTime(time, "MM-dd HH:mm") : convertTime(time, "yyyy-MM-dd");
    }

    /**
     * "mm:ss", or "H:mm:ss" from one hour on.
     */
    public static String generateDurationTime(int seconds) {
        return formatSeconds(seconds);
    }

    public static String formatSeconds(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /**
     * Always "mm:ss"; minutes go past 59, for example 3725 seconds give "62:05".
     */
    public static String generateDurationTime1(int seconds) {
        int value = Math.max(seconds, 0);
        return String.format(Locale.CHINA, "%02d:%02d", value / 60, value % 60);
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * True when time lies on the calendar day before today's.
     */
    public static boolean isPreviousDay(long time, long today) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(today);
        c.add(Calendar.DAY_OF_YEAR, -1);
        return isSameDay(c.getTimeInMillis(), time);
    }

    /**
     * A date text ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd") or a timestamp text
     * as a millisecond timestamp; 0 when it cannot be read.
     */
    public static long time2TimeStamp(String time) {
        if (time == null || time.isEmpty()) {
            return 0;
        }
        if (time.matches("\\d+")) {
            return Long.parseLong(time);
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
            } catch (ParseException e) {
                // next pattern
            }
        }
        return 0;
    }

    private static boolean isSameYear(long time) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
    }
}
