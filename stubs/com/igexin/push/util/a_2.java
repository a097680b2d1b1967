/*
 * Stand-in for internals of the Getui push SDK (com.igexin, obfuscated names as the SDK ships them)
 * that the project class com.igexin.push.f.b.e uses. The Getui service never starts here, so its
 * state flags stay off and the polling task returns early.
 */
package com.igexin.push.util;

import java.util.Calendar;

/** Silent-time and connection checks. */
public class a_2 {

    /** Start hour and length in hours of the silent period; a length of 0 means none. */
    public static int silentStartHour = 0;
    public static int silentHours = 0;

    /** True when the time falls in the silent period. */
    public static boolean a(long timeMillis) {
        if (silentHours <= 0) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int offset = (hour - silentStartHour + 24) % 24;
        return offset < silentHours;
    }

    /** True when the SDK is running and online. */
    public static boolean b() {
        return com.igexin.push.core.g.h && com.igexin.push.core.g.j && !com.igexin.push.core.g.l;
    }
}
