package com.evvenix.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's times, which come in seconds since the epoch.
 */
public class CalendarHelper {

    private static final CalendarHelper INSTANCE = new CalendarHelper();

    public static CalendarHelper getInstance() {
        return INSTANCE;
    }

    /**
     * A time in seconds in the given pattern, e.g. "yyyy-MM-dd HH:mm:ss".
     */
    public String formatWithString(long seconds, String pattern) {
        // Seconds to milliseconds, e.g. 1500000000 becomes 1500000000000.
        return formatStringWithDate(new Date(seconds * 1000L), pattern);
    }

    public String formatStringWithDate(Date date, String pattern) {
        // A new formatter on every call, since SimpleDateFormat is not thread-safe. Locale.CHINA
        // fixes the names of months and days.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * A time in milliseconds, as text (DateHelper appends "000" to the server's seconds), to a Date;
     * the epoch when the text is no number.
     */
    public Date timeToData(String millis) {
        try {
            // Parsed as a double, so "1.5E12" also works; any fraction is dropped. Null text also
            // lands in the catch.
            return new Date((long) Double.parseDouble(millis.trim()));
        } catch (Exception e) {
            return new Date(0);
        }
    }
}
