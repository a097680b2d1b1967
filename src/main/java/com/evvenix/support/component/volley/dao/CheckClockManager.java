/*
 * Keeps an offset in seconds between server time and the device clock. init registers a foreground
 * callback that runs checkClock, which posts a clock request only when the process name equals the
 * package name. A positive server timestamp becomes the new offset in memory and
 * SharedPreferences; a failed request reloads the stored value. getRightTime adds the offset to
 * current epoch seconds. The constructor's Context is held statically and shared by all instances
 * and static methods.
 */
package com.evvenix.support.component.volley.dao;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evvenix.base.CheckClockHeper;
import com.evvenix.base.HomeFrontListener;
import com.evvenix.base.URLHelper;
import com.evvenix.bean.CheckClockBean;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;

import java.util.HashMap;

public class CheckClockManager {

    /**
     * Server time minus device time, in seconds; static, so every caller of getRightTime shares
     * it.
     */
    public static long api_time_diff_with_service = 0;

    private HomeFrontListener homeFrontListener;

    /**
     * Makes getRightTime load the persisted offset once; after that the in-memory value is used.
     */
    private static boolean isFirstTime = true;

    private static Context context;

    private static String SP_NAME_DIFFTIME = "SP_NAME_DIFFTIME";

    private static String SP_KEY_DIFFTIME = "SP_KEY_TIME";

    public CheckClockManager(Context context) {
        CheckClockManager.context = context;
    }

    public void init() {
        CheckClockHeper.homeFrontListener = new HomeFrontListener() {
            @Override
            public void front() {
                checkClock();
            }
        };
    }

    public void checkClock() {
        String ProcessName = getCurProcessName(context);
        String PackageName = AndroidApiUtils.getPackageName(context);
        LogTool.e("checkClock", "checkClock ProcessName:" + ProcessName + " PackageName:" +
			PackageName);
        // A null name, when no process entry matches this pid, or any other process name skips the
        // request.
        if (TextUtils.isEmpty(ProcessName)
                || !ProcessName.equals(PackageName)) {
            return;
        }

        String url = URLHelper.METHOD_CHECK_CLOCK;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", url);
        GameApiClient.post(params, "CheckClockManager", new Response.Listener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(String response) {
                try {
                    // A parse failure, a missing data object or a non-positive timestamp leaves
                    // the current offset unchanged.
                    CheckClockBean safeBean = JSON.parseObject(response, CheckClockBean.class);
                    long check_timestamp = safeBean.getData().getCheck_timestamp();
                    adjustDiffTime(context, check_timestamp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Falls back to the last persisted offset, or 0 if none was saved.
                api_time_diff_with_service = getSpDiffTime(context);
            }
        }, false);

    }

    public void cancel() {
        // The tag must match the one passed to post in checkClock.
        GameApiClient.cancelPost("CheckClockManager");
    }

    /**
     * 获得当前进程的名字
     */
    String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }


    public static long getSpDiffTime(Context context) {
        long diff_with_service = 0;
        // Returns 0 when no context exists yet, such as getRightTime before any CheckClockManager
        // is constructed.
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME_DIFFTIME, Context.MODE_PRIVATE);
            diff_with_service = sharedPreferences.getLong(SP_KEY_DIFFTIME, 0);
        }
        return diff_with_service;
    }

    public static void saveDiffTime(Context context, long diff) {
        api_time_diff_with_service = diff;
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME_DIFFTIME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(SP_KEY_DIFFTIME, diff);
        // apply writes asynchronously, but the static field is already updated, so readers see the
        // new offset at once.
        editor.apply();
    }

    public static void adjustDiffTime(Context context, long time) {
        // Rejects a null context and zero or negative timestamps, so a bad response cannot reset
        // the offset.
        if (context == null || 0 >= time) {
            return;
        }
        long cur_time = System.currentTimeMillis() / 1000;
        // Example: server 1000 and device 990 give an offset of 10; getRightTime then returns
        // device seconds plus 10.
        saveDiffTime(context, (time - cur_time));
    }

    public static long getRightTime() {
        if (isFirstTime) {
            api_time_diff_with_service = getSpDiffTime(context);
            isFirstTime = false;
        }
        long cur_time = System.currentTimeMillis() / 1000;
        return api_time_diff_with_service + cur_time;
    }

}
