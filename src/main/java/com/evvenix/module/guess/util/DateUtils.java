package com.evvenix.module.guess.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for the guess records. Server times are Unix seconds.
 */
public class DateUtils {

    /**
     * SimpleDateFormat is not thread-safe, so this shared instance must not be used from several
     * threads at once.
     */
    public static final SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    /**
     * Formats a time given as Unix seconds in text, e.g. "1545539023"; text that is no number
     * gives "".
     */
    public static String dateToString(String seconds, SimpleDateFormat format) {
        try {
            // Seconds times 1000 give the milliseconds Date expects, e.g. 1545539023 becomes
            // 1545539023000.
            return format.format(new Date(Long.parseLong(seconds.trim()) * 1000L));
        } catch (Exception e) {
            // Null text also lands here and gives "".
            return "";
        }
    }
}
