/*
 * Shortens count strings into units of ten thousand marked 'W': values below 10000 stay unchanged,
 * 12345 becomes "1.2W", 990000 and above become "99W+", and unparsable input is returned as is.
 */
package com.evvenix.module.sns.topic.utils;

import java.text.DecimalFormat;

public class TopicStringUtil {

    public static String formatNum(String num) {
        try {
            int num_int = Integer.parseInt(num);
            if (num_int < 10000) {
                return num;
            } else if (num_int < 990000) {
                DecimalFormat myformat = new DecimalFormat("##0.0");
                return myformat.format((float) num_int / 10000) + "W";
            } else {
                return "99W+";
            }
        } catch (Exception e) {
            return num;
        }
    }

}
