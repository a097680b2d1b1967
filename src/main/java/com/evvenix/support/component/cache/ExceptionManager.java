package com.evvenix.support.component.cache;

import com.evvenix.crash.CrashHandler;
import com.evvenix.crash.LogType;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Records errors the app recovers from (such as running out of memory on a big picture) in the
 * app's log, instead of letting them end the app.
 */
public class ExceptionManager {

    private static final ExceptionManager INSTANCE = new ExceptionManager();

    public static ExceptionManager getInstance() {
        return INSTANCE;
    }

    public void handle(Throwable error) {
        if (error instanceof OutOfMemoryError) {
            // Only for running out of memory: a collection is asked for first, so building the
            // trace text below has room.
            System.gc();
        }
        StringWriter sw = new StringWriter();
        error.printStackTrace(new PrintWriter(sw));
        // The "handled: " prefix sets these entries apart from real crashes in the same log.
        CrashHandler.getInstance().saveLog(LogType.CRASH, "handled: " + sw);
    }
}
