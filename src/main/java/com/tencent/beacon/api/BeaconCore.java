/*
 * Static entry point for the reporting SDK. initSdk stores the application context, caps any start
 * delay, registers an activity lifecycle tracker and an event store, loads the config, creates a
 * ReportManager and then registers a listener for that config. Values the caller sets (user id,
 * app version, custom parameters and debug flags) are kept in static fields and read back through
 * the getters. trackEvent cleans and checks the event name before handing it to ReportManager.
 * getDeviceId takes its normal path only after both appContext and a ReportManager instance exist.
 */
package com.tencent.beacon.api;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.tencent.beacon.core.ActivityLifecycleTracker;
import com.tencent.beacon.core.DeviceInfoCollector;
import com.tencent.beacon.core.EventStore;
import com.tencent.beacon.core.StringUtils2;
import com.tencent.beacon.core.TaskScheduler;
import com.tencent.beacon.core.UserInfoManager;
import com.tencent.beacon.core.timer.TimerConfig;
import com.tencent.beacon.log.BeaconLog;
import com.tencent.beacon.model.ConfigInfo;
import com.tencent.beacon.model.InitParams;
import com.tencent.beacon.model.ModuleCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BeaconCore
{
    /**
     * Created lazily by setUserId or putCustomParams, so it stays null until one of them adds an
     * entry, and getCustomParams can return null.
     */
    protected static Map customParams;
    static Context appContext;
    private static String appKey = "";
    /**
     * Default id; setUserId never stores "10000" over it, so it only changes when a different
     * non-blank id is given.
     */
    private static String userId = "10000";
    private static String appVersion = "";
    private static Runnable pendingTask = new PendingTask();
    
    public static String getUserId() {
        return userId;
    }
    
    /**
     * Only initialises device info collection; unlike the two-argument overload, it sets up no
     * reporting and does not store appContext.
     */
    public static void init(final Context context) {
        DeviceInfoCollector.initialize(context.getApplicationContext());
    }
    
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static void initSdk(final Context context, final InitParams initParams, final boolean enable, long delay, final ModuleCallback moduleCallback) {
        if (context == null) {
            BeaconLog.error(" the context is null! init beacon sdk failed!");
            return;
        }
        // Prefer the application context so the static reference outlives any single component;
        // the given context is kept only when that is null.
        final Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            BeaconCore.appContext = applicationContext;
        }
        else {
            BeaconCore.appContext = context;
        }
        if (delay > 0L) {
            // Clamp to 10 seconds: a delay of 30000 is stored as 10000, while zero or a negative
            // delay leaves the timer setting untouched.
            delay = Math.min(delay, 10000L);
            TimerConfig.setDelay(delay);
        }
        final long time = new Date().getTime();
        // Lifecycle callbacks exist only from API 14; the cast that follows requires appContext to
        // be an Application.
        if (Integer.valueOf(Build.VERSION.SDK) >= 14) {
            final ActivityLifecycleTracker activityLifecycleTracker = new ActivityLifecycleTracker();
            ((Application)BeaconCore.appContext).registerActivityLifecycleCallbacks(activityLifecycleTracker);
        }
        TaskScheduler.getInstance().register(new EventStore(BeaconCore.appContext));
        BeaconLog.debug("API Level: %s", Build.VERSION.SDK);
        BeaconLog.debug("initUserAction t1:" + (new Date().getTime() - time));
        // Loaded first because the same config is passed to ReportManager.create and to the
        // ReportListener registered below.
        final ConfigInfo config = ReportManager.loadConfig(BeaconCore.appContext, enable);
        final ReportManager manager = ReportManager.create(BeaconCore.appContext, config, initParams, moduleCallback);
        if (manager != null) {
            manager.setEnabled(true);
        }
        TaskScheduler.getInstance().register(new ReportListener(config));
        BeaconLog.debug("initUserAction t2:" + (new Date().getTime() - time));
    }
    
    public static void init(final Context context, final boolean enable) {
        initSdk(context, null, enable, 0L, null);
    }
    
    public static void setUserId(final String id) {
        BeaconLog.debug(" setUserID:" + id);
        // Null, blank and "10000" ids are ignored entirely. An id that passes this check but
        // normalises to "10000" is still stored under "A1", yet it does not become userId.
        if (id != null && id.trim().length() > 0 && !"10000".equals(id)) {
            if (!"10000".equals(StringUtils2.normalize(id))) {
                BeaconCore.userId = id;
            }
            if (BeaconCore.customParams == null) {
                BeaconCore.customParams = new HashMap();
            }
            BeaconCore.customParams.put("A1", id);
        }
    }
    
    /**
     * 保存自定义参数
     * @param customParams 自定义参数map，一次最多20个参数
     */
    public static void putCustomParams(final Map customParams) {
        // A map with more than 20 entries is dropped whole rather than truncated; accepted entries
        // merge into the existing ones, and later keys overwrite earlier ones.
        if (customParams != null && customParams.size() <= 20) {
            if (BeaconCore.customParams == null) {
                BeaconCore.customParams = new HashMap();
            }
            BeaconCore.customParams.putAll(customParams);
        }
    }
    
    /**
     * 设置调试开关
     * @param enable 调试开关，true为开启，false为关闭
     * @param tag 是否显示标签
     */
    public static void setDebugFlags(final boolean enable, final boolean tag) {
        BeaconLog.enabled = enable;
        BeaconLog.showTag = tag;
    }
    
    /**
     * 上报自定义事件
     * @param eventName 事件名，'|' 会被替换为 '_'，超过128个字符会被截断
     * @return  事件名无效时返回 false
     */
    public static boolean trackEvent(final String eventName, final boolean success, final long elapse, final long size, final Map params, final boolean realTime) {
        return trackEvent(eventName, success, elapse, size, params, realTime, false);
    }
    
    public static boolean trackEvent(final String eventName, final boolean success, final long elapse, final long size, final Map params, final boolean realTime, final boolean immediate) {
        if (eventName == null || "".equals(eventName.trim())) {
            BeaconLog.error("param eventName is null or \"\", please check it, return false! ");
            return false;
        }
        // Example: " a|b " becomes "a_b"; a 200-character ASCII name is cut to its first 128
        // characters instead of being rejected.
        final String trim = eventName.replace('|', '_').trim();
        String replace = null;
        final int length = trim.length();
        check: {
            if (length != 0) {
                if (!StringUtils2.isPrintableAscii(trim)) {
                    BeaconLog.error("eventName is invalid!! eventName should be ASCII code in 32-126! eventName:" + eventName);
                    break check;
                }
                replace = trim;
                if (trim.length() > 128) {
                    BeaconLog.error("eventName is invalid!! eventName length should be less than 128! eventName:" + eventName);
                    replace = trim.substring(0, 128);
                }
            }
            else {
                BeaconLog.error("eventName is invalid!! eventName length == 0!");
            }
        }
        // Stays null when the name has characters outside 32-126, so the event is not reported.
        if (replace == null) {
            return false;
        }
        return ReportManager.trackEvent(replace, success, elapse, size, params, realTime, immediate);
    }
    
    public static String getAppKey() {
        return BeaconCore.appKey;
    }

    public static void setAppVersion(String version) {
        // A null or empty version keeps the previous value.
        if (version == null || version.equals("")) {
            return;
        }
        appVersion = version;
    }

    public static Map getCustomParams() {
        return customParams;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getDeviceId() {
        // Normal path, used once init has created a ReportManager.
        if (BeaconCore.appContext != null && ReportManager.getInstance() != null) {
            return UserInfoManager.getInstance(BeaconCore.appContext).getDeviceId();
        }
        BeaconLog.warn("please initUserAction first!");
        String s = "";
        if (BeaconCore.appContext != null) {
            // Not initialized yet: read the identifier directly, falling back to the secondary one
            try {
                StringUtils2.init(BeaconCore.appContext);
                s = StringUtils2.getDeviceIdentifier(BeaconCore.appContext);
            } catch (Exception e) {
                // If reading the primary identifier throws, the empty string is returned without
                // trying the fallback.
                return s;
            }
            try {
                if ("".equals(s)) {
                    StringUtils2.init(BeaconCore.appContext);
                    return StringUtils2.getFallbackIdentifier(BeaconCore.appContext);
                }
            } catch (Exception e) {
            }
        }
        // Empty when appContext was never set.
        return s;
    }
}
