/*
 * Date helpers built on date4j's DateTime and the default time zone. The short date and the
 * weekday name switch between English and Chinese forms through CommonHelper's language check on
 * the given context.
 */
package com.renrabex.android.utils;

import android.content.Context;

import com.renrabex.android.helper.CommonHelper;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    /**
     * Both arrays are indexed 0 for Sunday through 6 for Saturday.
     */
    private static final String[] WEEK_CN = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String[] WEEK_EN = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    /**
     * Today, with no time part.
     */
    public static DateTime getCurrentDate() {
        return DateTime.today(TimeZone.getDefault());
    }

    public static String getWeekShortName(DateTime date, Context context) {
        // date4j numbers the week from 1 (Sunday) to 7 (Saturday).
        int day = date.getWeekDay() - 1;
        return CommonHelper.isEnlishLanuage(context) ? WEEK_EN[day] : WEEK_CN[day];
    }

    public static String shortDate(DateTime date, Context context) {
        // In date4j patterns D and M are day and month without padding, so 5 March gives "5/3" in
        // English and "03月05日" in Chinese.
        return CommonHelper.isEnlishLanuage(context) ? date.format("D/M") : date.format("MM月DD日");
    }

    /**
     * 125 minutes give "2时5分".
     */
    public static String convertDuration(int minutes) {
        return minutes / 60 + "时" + minutes % 60 + "分";
    }

    public static String formatDateWithTime(Date date) {
        // Locale.US keeps the digits and separators fixed whatever the device language.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }
}
