/*
 * Date and time helpers: calendar-day tests on millisecond timestamps, elapsed-time checks, and
 * formatting of durations and times, some following the device's 12- or 24-hour setting.
 */
package com.telvero.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {
    /**
     * Millisecond lengths: ONE_MINUTE 60000, ONE_HOUR 3600000, ONE_DAY 86400000.
     */
    public static long ONE_MINUTE = 60 * 1000;
    public static long ONE_HOUR = 60 * ONE_MINUTE;
    public static long ONE_DAY = ONE_HOUR * 24;

    /**
     * True only when time falls in the current calendar year and today's day of year exceeds its
     * day by more than daysAgo; day 50 against day 45 with daysAgo 3 gives 5 > 3, true.
     */
    public static boolean checkIntervalDay(long time, int daysAgo) {
        boolean pastInterval = true;
        Calendar then = Calendar.getInstance();
        Date date = new Date(time);
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        // A time from another year never counts as past the interval
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            if ((now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR)) <= daysAgo) {
                pastInterval = false;
            }
        } else {
            pastInterval = false;
        }
        return pastInterval;
    }

    public static String getBetterTimeString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time));
    }

    /**
     * A non-positive count becomes 100, giving 1H40Min; 60 gives 1H and 45 gives 45Min.
     */
    public static String getTime(int min) {
        if (min <= 0) {
            min = 100;
        }
        StringBuilder sb = new StringBuilder();
        int h = min / 60;
        int m = min % 60;
        if (h > 0) {
            sb.append(h + "H");
        }
        if (m > 0) {
            sb.append(m + "Min");
        }
        return sb.toString();
    }

    /**
     * Takes seconds rather than milliseconds and multiplies by 1000 before formatting in the
     * default locale.
     */
    public static String getTime(long time) {
        return new SimpleDateFormat("MM/dd HH:mm").format(new Date(1000 * time));
    }

    /**
     * True only when strictly more than 86400000 ms have passed; a future timestamp gives false.
     */
    public static boolean is24HourLater(long input) {
        return System.currentTimeMillis() - input > 86400000L;
    }

    /**
     * Falls back to false, the 12-hour format, if the platform call throws.
     */
    public static boolean is24HoursTimeFormat(Context context) {
        boolean timeFormat = false;
        try {
            timeFormat = DateFormat.is24HourFormat(context);
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }
        return timeFormat;
    }

    public static boolean isAnotherDay(long time) {
        boolean anotherDay = true;
        Calendar then = Calendar.getInstance();
        Date date = new Date(time);
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            anotherDay = false;
        }
        return anotherDay;
    }

    /**
     * Another calendar day gives MM-dd, under 60 seconds ago gives notify_just_now, and any other
     * time today gives HH:mm or hh:mm aa. A later time today also has a difference under 60000, so
     * it shows as just now.
     */
    public static String messageTimeFormat(Context context, long time) {
        String timeStr;
        Locale locale = Locale.getDefault();
        if (isAnotherDay(time)) {
            timeStr = new SimpleDateFormat("MM-dd", locale)
                    .format(time);
        } else if (System.currentTimeMillis() - time < 60 * 1000) {
            timeStr = context.getResources().getString(
                    R.string.notify_just_now);
        } else {
            timeStr = new SimpleDateFormat(
                    DateFormat.is24HourFormat(context) ? "HH:mm"
                            : "hh:mm aa", locale).format(time);
        }
        return timeStr;
    }
}
