package com.evvenix.component.debug;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * How a trace line is written: the default is "time [thread] source: information" with the stack
 * of a throwable after it.
 */
public class TraceFormat {

    public static final TraceFormat DEFAULT = new TraceFormat("HH:mm:ss.SSS");

    private final String mTimePattern;

    public TraceFormat(String timePattern) {
        mTimePattern = timePattern;
    }

    public String format(int traceLevel, Thread thread, long time, String source, String information, Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        // A new formatter on each call, because a shared SimpleDateFormat can give wrong results
        // when threads use it at once.
        sb.append(new SimpleDateFormat(mTimePattern, Locale.US).format(new Date(time)));
        // A null thread is written as "-".
        sb.append(" [").append(thread == null ? "-" : thread.getName()).append("] ");
        sb.append(source).append(": ").append(information);
        if (throwable != null) {
            sb.append('\n').append(Log.getStackTraceString(throwable));
        }
        return sb.toString();
    }
}
