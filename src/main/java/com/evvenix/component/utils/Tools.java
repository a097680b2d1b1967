package com.evvenix.component.utils;

import java.util.Locale;

/**
 * Formatting helpers of the download screens.
 */
public class Tools {

    public static class BaseTool {

        private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

        private static String format(long bytes, String pattern) {
            // Zero and negative sizes both show as 0B.
            if (bytes <= 0) {
                return "0B";
            }
            double value = bytes;
            int unit = 0;
            // Divide by 1024 per unit, stopping at TB. For example, 1,310,720 bytes gives 1.25MB.
            while (value >= 1024 && unit < UNITS.length - 1) {
                value /= 1024;
                unit++;
            }
            // Under 1024 bytes the whole number is shown with no decimals, e.g. 512B.
            if (unit == 0) {
                return bytes + "B";
            }
            return String.format(Locale.US, pattern, value) + UNITS[unit];
        }

        /**
         * A size with two decimals, e.g. "1.25MB".
         */
        public static String byteToString(long bytes) {
            return format(bytes, "%.2f");
        }

        /**
         * A size with one decimal, e.g. "512.3KB", as the speed line shows it.
         */
        public static String byteToString1(long bytes) {
            return format(bytes, "%.1f");
        }
    }
}
