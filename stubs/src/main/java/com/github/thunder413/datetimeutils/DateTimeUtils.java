package com.github.thunder413.datetimeutils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the DateTimeUtils library (not served here): formatDate writes a date as
 * "yyyy-MM-dd HH:mm:ss" in the zone set by setTimeZone (the device's until then); isToday asks
 * Android whether the date falls today in the device's zone.
 */
public final class DateTimeUtils {
    private static String sTimeZone = TimeZone.getDefault().getID();

    private DateTimeUtils() {
    }

    public static void setTimeZone(String timeZone) {
        sTimeZone = timeZone;
    }

    public static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(sTimeZone));
        return format.format(date);
    }

    public static boolean isToday(Date date) {
        return android.text.format.DateUtils.isToday(date.getTime());
    }
}
