package com.tencent.x5gamesdk.tbs.common.guid;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Tells whether today is a new day for the sdk's once-a-day work, and loads the domain white list
 * in the background on the first check of a day.
 */
public class DailyResetChecker {

    private static final String PREFS = "mgame_tbs_daily";
    private static final String KEY_DAY = "last_day";
    private static DailyResetChecker instance;
    private boolean newDay;

    public static synchronized DailyResetChecker getInstance() {
        if (instance == null) {
            instance = new DailyResetChecker();
        }
        return instance;
    }

    private static String today() {
        // A new formatter each call, since SimpleDateFormat is not thread-safe. The day turns at
        // local midnight in the device's default time zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** Compares today with the day stored at the last check, and stores today. */
    public synchronized void check() {
        Context context = TbsEnvironment.getContext();
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String day = today();
        // With no day stored, the check counts as a new day. Without a context newDay keeps its
        // last value.
        newDay = !day.equals(prefs.getString(KEY_DAY, ""));
        if (newDay) {
            // commit writes before the load starts, so a second check the same day starts no
            // second load.
            prefs.edit().putString(KEY_DAY, day).commit();
            new WhiteListLoadThread(this, "WhiteListLoad").start();
        }
    }

    public synchronized boolean isNewDay() {
        return newDay;
    }

    /** Loads the white list of this type. */
    void load(byte type) {
        DomainWhiteListManager manager = DomainWhiteListManager.getInstance(type);
        // The list is loaded only while it is null, under the manager's lock, so a list already
        // loaded is kept and not read twice.
        synchronized (manager.lock) {
            if (manager.domainLists == null) {
                manager.domainLists = manager.loadDomains();
            }
        }
    }
}
