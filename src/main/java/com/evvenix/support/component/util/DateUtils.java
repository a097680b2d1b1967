package com.evvenix.support.component.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Times as the app shows them. Server times come in seconds (as text or long); the methods whose
 * names end in Mill, getWeekStr and getDateDepart take milliseconds.
 */
public class DateUtils {

    private static final long MINUTE = 60L * 1000;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    /**
     * Indexed by DAY_OF_WEEK - 1, where Sunday is 1, so the list must start with Sunday.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static String format(String pattern, long ms) {
        // A new formatter on each call, since SimpleDateFormat keeps state while formatting. It
        // uses the device's time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
    }

    /**
     * Seconds in text to milliseconds; -1 when the text is no number.
     */
    private static long secondsToMs(String seconds) {
        try {
            // Fractions are kept: "1.5" gives 1500. Empty text throws and gives -1, and a negative
            // number is also below 0, so callers treat both as no time.
            return (long) (Double.parseDouble(seconds.trim()) * 1000);
        } catch (Exception e) {
            return -1;
        }
    }

    private static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static boolean sameYear(long ms) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        c.setTimeInMillis(ms);
        return c.get(Calendar.YEAR) == year;
    }

    /**
     * "刚刚" under a minute ago, "N分钟前", "N小时前" the same day, "昨天 HH:mm", then "MM-dd" this
     * year and "yyyy-MM-dd" before. Text that is no number is returned as it is.
     */
    public static String newFriendlyTime(String seconds) {
        long ms = secondsToMs(seconds == null ? "" : seconds);
        if (ms < 0) {
            return seconds == null ? "" : seconds;
        }
        long now = System.currentTimeMillis();
        long diff = now - ms;
        // A time in the future gives a negative difference and also shows "刚刚".
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        long today = startOfToday();
        if (ms >= today) {
            // Whole hours rounded down: 3 h 59 min ago shows "3小时前".
            return diff / HOUR + "小时前";
        }
        if (ms >= today - DAY) {
            return "昨天 " + format("HH:mm", ms);
        }
        return sameYear(ms) ? format("MM-dd", ms) : format("yyyy-MM-dd", ms);
    }

    /**
     * Like newFriendlyTime, but a day of this year before yesterday shows "MM-dd HH:mm".
     */
    public static String noYearFriendlyTime(String seconds) {
        long ms = secondsToMs(seconds == null ? "" : seconds);
        if (ms < 0) {
            return seconds == null ? "" : seconds;
        }
        // Only days before yesterday. Today and yesterday still go to newFriendlyTime.
        if (ms < startOfToday() - DAY && sameYear(ms)) {
            return format("MM-dd HH:mm", ms);
        }
        return newFriendlyTime(seconds);
    }

    /**
     * Time of a chat line: "HH:mm" today, "昨天 HH:mm", "MM-dd HH:mm" this year, else the full date.
     */
    public static String chatTime(String seconds) {
        long ms = secondsToMs(seconds == null ? "" : seconds);
        if (ms < 0) {
            return "";
        }
        long today = startOfToday();
        if (ms >= today) {
            return format("HH:mm", ms);
        }
        if (ms >= today - DAY) {
            return "昨天 " + format("HH:mm", ms);
        }
        return sameYear(ms) ? format("MM-dd HH:mm", ms) : format("yyyy-MM-dd HH:mm", ms);
    }

    /**
     * Time of the last message of a session: "HH:mm" today, "昨天", else the date.
     */
    public static String sessionTime(String seconds) {
        long ms = secondsToMs(seconds == null ? "" : seconds);
        if (ms < 0) {
            return "";
        }
        long today = startOfToday();
        if (ms >= today) {
            return format("HH:mm", ms);
        }
        if (ms >= today - DAY) {
            return "昨天";
        }
        return sameYear(ms) ? format("MM-dd", ms) : format("yyyy-MM-dd", ms);
    }

    /**
     * "yyyy-MM-dd" of a time in seconds.
     */
    public static String translateDate(long seconds) {
        // Multiplied as a long, so times after 2038 in seconds do not overflow.
        return format("yyyy-MM-dd", seconds * 1000);
    }

    /**
     * "yyyy-MM-dd HH:mm" of a time in seconds.
     */
    public static String translateDateWithTime(long seconds) {
        return format("yyyy-MM-dd HH:mm", seconds * 1000);
    }

    /**
     * "yyyy-MM-dd HH:mm" of a time in milliseconds.
     */
    public static String translateDateMill(long ms) {
        return format("yyyy-MM-dd HH:mm", ms);
    }

    public static String getWeekStr(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * The current time in milliseconds, the same everywhere on earth.
     */
    public static long getUTCTime() {
        // Epoch milliseconds do not depend on the zone, so this equals System.currentTimeMillis().
        return Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
    }

    /**
     * A length in seconds as "mm:ss", or "h:mm:ss" from an hour up.
     */
    public static String convertTimeBySecond(int seconds) {
        if (seconds < 0) {
            // Negative lengths show as "00:00".
            seconds = 0;
        }
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        // Example: 3725 gives h=1, m=2, s=5, so "1:02:05". 125 gives "02:05". Locale.US keeps the
        // digits ASCII.
        int s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * Year, month (0-based, as Calendar counts), day, hour, minute and second of a time in
     * milliseconds, read in China time (GMT+8).
     */
    public static int[] getDateDepart(long ms) {
        // A fixed GMT+8, unlike the other methods, which use the device's zone.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        c.setTimeInMillis(ms);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
    }
}
