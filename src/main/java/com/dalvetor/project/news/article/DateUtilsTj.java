/*
 * Converts between date strings, Date objects and epoch milliseconds with SimpleDateFormat, and
 * uses the pattern yyyy-MM-dd HH:mm:ss when none is given. It also renders a duration in seconds
 * as day, hour, minute and second text. Each call builds its own formatter, so no state is shared
 * between calls, and formatting uses the device's default time zone.
 */
package com.dalvetor.project.news.article;

import com.dalvetor.project.ui.live.StringUtilsTj;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtilsTj {

    /**
     * @param date 待格式化日期
     * @param type 格式化类型
     * @return
     */
    public static String dateToString(String date, String type) {

        if (StringUtilsTj.stringIsNull(type)) {
            type = "yyyy-MM-dd HH:mm:ss";
        }
        if (StringUtilsTj.stringIsNull(date)) return "";

        // Any '-' or ':' marks the text as already formatted, so it comes back unchanged.
        if (date.contains("-") || date.contains(":")) {//已经格式化的日期

            return date;


        } else if (date.length() == 10) {

            // Ten characters are read as epoch seconds, e.g. 1500000000 becomes 1500000000000 ms;
            // non-digits of that length throw NumberFormatException.
            long temp = Long.parseLong(date) * 1000;

            Date d = new Date(temp);


            SimpleDateFormat sdf = new SimpleDateFormat(type);

            return sdf.format(d);

        } else if (date.length() == 12 || date.length() == 13) {

            // 12 or 13 characters are taken as milliseconds already.
            long temp = Long.parseLong(date);

            Date d = new Date(temp);

            SimpleDateFormat sdf = new SimpleDateFormat(type);

            return sdf.format(d);
        }

        // Other lengths, including 11, come back unchanged.
        return date;
    }

    public static String dateToString(Date date, String type) {

        if (StringUtilsTj.stringIsNull(type)) {
            type = "yyyy-MM-dd HH:mm:ss";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(type);

        return sdf.format(date);
    }

    /**
     * A parse failure is logged and yields 0, which callers can't tell apart from the epoch
     * itself.
     */
    public static long dataToTimestamp(String date, String type) {

        if (StringUtilsTj.stringIsNull(type)) {
            type = "yyyy-MM-dd HH:mm:ss";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(type);

        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return d != null ? d.getTime() : 0;
    }

    /**
     * 时间戳差值
     *
     * @param timestamp
     * @return
     */
    public static String timestampDifferenceValue(Long timestamp) {
        // Splits a duration in seconds and appends only the nonzero parts: 90061 gives 1天1时1分1秒,
        // 3600 gives 1时, and 0 or any negative value gives an empty string. A null argument fails
        // on unboxing.
        StringBuilder time = new StringBuilder();
        //天
        int d = (int) (timestamp / ((3600L * 24L)));
        if (d > 0) {
            time.append(d).append("天");
        }
        // The multiply is done in long, so subtracting whole days can't overflow int.
        timestamp = timestamp - d * (3600L * 24L);
        //时
        int h = (int) (timestamp / (3600L));
        if (h > 0) {
            time.append(h).append("时");
        }
        timestamp = timestamp - h * 3600L;
        //分
        int m = (int) (timestamp / (60L));
        if (m > 0) {
            time.append(m).append("分");
        }
        //秒
        int s = (int) (timestamp - m * 60);
        if (s > 0) {
            time.append(s).append("秒");
        }
        return time.toString();
    }

}
