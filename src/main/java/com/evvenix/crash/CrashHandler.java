package com.evvenix.crash;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.evvenix.GlobalDefine;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes uncaught exceptions and notable events (LogType) into the app's log folder
 * (APP_PATH/log/app_log.txt), then lets the system's handler end the app as before.
 * Installed only while the switch in the "crash_handler" preferences is on (the default).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final String PREF = "crash_handler";
    private static final String KEY_SWITCH = "switch";
    private static final String LOG_NAME = "app_log.txt";

    private static CrashHandler sInstance;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    public static synchronized CrashHandler getInstance() {
        if (sInstance == null) {
            sInstance = new CrashHandler();
        }
        return sInstance;
    }

    public static boolean getCrashHanlderSwitch(Context context) {
        // A null context reports off. When the switch was never stored, it counts as on.
        return context != null && context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getBoolean(KEY_SWITCH, true);
    }

    public void init(Context context) {
        // Only the application context is kept, so no screen is held.
        mContext = context.getApplicationContext();
        // The earlier handler is kept before being replaced. uncaughtException passes the crash on
        // to it, so the app still ends as before.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        // The log is written first, because once the default handler runs the process may end.
        saveLog(LogType.CRASH, "thread " + thread.getName() + " model " + Build.MODEL + " sdk "
                + Build.VERSION.SDK_INT + "\n" + sw);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Appends "time type text" to the log file; a missing storage folder only loses the entry.
     */
    public void saveLog(LogType type, String text) {
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + type + " " + text + "\n";
        // An empty APP_PATH, or one starting with "null", is treated as unset and falls back to
        // the app's files folder.
        String dir = GlobalDefine.APP_PATH == null || GlobalDefine.APP_PATH.length() == 0 || GlobalDefine.APP_PATH.startsWith("null")
                ? (mContext != null ? mContext.getFilesDir().getAbsolutePath() + "/" : null)
                : GlobalDefine.APP_PATH;
        // Before init there is no folder, so the entry goes to logcat only.
        if (dir == null) {
            Log.w(TAG, line);
            return;
        }
        try {
            File folder = new File(dir, "log");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // Opened in append mode, so earlier entries are kept. Nothing here trims the file.
            FileWriter w = new FileWriter(new File(folder, LOG_NAME), true);
            w.write(line);
            w.close();
        } catch (Exception e) {
            // When the write fails the file entry is lost, but the line still reaches logcat.
            Log.w(TAG, line);
        }
    }
}
