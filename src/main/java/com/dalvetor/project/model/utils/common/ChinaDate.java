package com.dalvetor.project.model.utils.common;

import android.icu.util.ChineseCalendar;
import android.os.Build;

import java.util.Date;

/**
 * 农历日期
 */
public class ChinaDate {

    /** Chinese numerals 0 ("日") to 12, for example nStr1[3] is "三". */
    public final static String[] nStr1 = {"日", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
    private final static String[] sMonths = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private final static String[] sTens = {"初", "十", "廿", "三"};

    /**
     * The lunar date of a timestamp, for example "农历腊月初八" or "农历闰四月廿一". Before
     * Android 7 (no Chinese calendar there) the solar date, for example "3月8日".
     */
    public static String morningNewsLunarDate(long time) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return DateUtil.convertTime(time, "M月d日");
        }
        ChineseCalendar calendar = new ChineseCalendar(new Date(time));
        int month = calendar.get(ChineseCalendar.MONTH);
        int day = calendar.get(ChineseCalendar.DAY_OF_MONTH);
        String leap = calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
        return "农历" + leap + sMonths[month] + "月" + lunarDay(day);
    }

    private static String lunarDay(int day) {
        if (day == 10) {
            return "初十";
        } else if (day == 20) {
            return "二十";
        } else if (day == 30) {
            return "三十";
        }
        return sTens[day / 10] + nStr1[day % 10];
    }
}
