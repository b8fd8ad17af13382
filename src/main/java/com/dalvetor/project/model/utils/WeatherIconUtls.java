/*
 * Maps a weather description string to a drawable resource id. Only an exact match with one of the
 * 18 cases picks a specific icon. Null or any other text yields the default icon.
 */
package com.dalvetor.project.model.utils;

import com.dalvetor.project.R;

public class WeatherIconUtls {
    public static int getIconResouseId(String weatherDesc) {
        // Acts as the fallback for null and for unmatched text.
        int
                iconResuseId = R.drawable.ic_weather_default;
        // Switching on a null String throws NullPointerException, so null is checked first.
        if (weatherDesc != null) {
            // Strings are compared by equals on the whole text, so "晴" selects ic_weather_qing but
            // "晴 " with a trailing space keeps the default.
            switch (weatherDesc) {
                case "晴":
                    iconResuseId = R.drawable.ic_weather_qing;
                    break;
                case "多云":
                    iconResuseId = R.drawable.ic_weather_duoyun;
                    break;
                case "阴":
                    iconResuseId = R.drawable.ic_weather_yin;
                    break;
                case "阵雨":
                    iconResuseId = R.drawable.ic_weather_zhenyu;
                    break;
                case "雷阵雨":
                    iconResuseId = R.drawable.ic_weather_leizhenyu;
                    break;
                // Because matching is on the whole string, this longer description is distinct
                // from "雷阵雨" above, and case order does not matter.
                case "雷阵雨并伴有冰雹":
                    iconResuseId = R.drawable.ic_weather_leiyubingbao;
                    break;
                case "雨夹雪":
                    iconResuseId = R.drawable.ic_weather_yujiaxue;
                    break;
                case "小雨":
                    iconResuseId = R.drawable.ic_weather_xiaoyu;
                    break;
                case "暴雨":
                    iconResuseId = R.drawable.ic_weather_baoyu;
                    break;
                case "小雪":
                    iconResuseId = R.drawable.ic_weather_xiaoxue;
                    break;
                case "暴雪":
                    iconResuseId = R.drawable.ic_weather_baoxue;
                    break;
                case "冻雨":
                    iconResuseId = R.drawable.ic_weather_dongyu;
                    break;
                case "沙尘暴":
                    iconResuseId = R.drawable.ic_weather_shachenbao;
                    break;
                case "扬沙":
                    iconResuseId = R.drawable.ic_weather_yangsha;
                    break;
                case "浮尘":
                    iconResuseId = R.drawable.ic_weather_fuchen;
                    break;
                case "霾":
                    iconResuseId = R.drawable.ic_weather_mai;
                    break;
                case "雾":
                    iconResuseId = R.drawable.ic_weather_wu;
                    break;
                // This text contains both "晴" and "多云" but matches only its own case, because
                // cases never match on part of a string.
                case "晴间多云":
                    iconResuseId = R.drawable.ic_weather_qingjianduoyun;
                    break;

            }
        }
        return iconResuseId;
    }
}
