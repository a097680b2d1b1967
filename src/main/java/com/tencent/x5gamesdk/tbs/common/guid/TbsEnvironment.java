package com.tencent.x5gamesdk.tbs.common.guid;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Process-wide environment of the game sdk: the application context, the host's config, the
 * address of the WUP server and whether the environment has been started.
 */
public class TbsEnvironment {

    public static final byte TYPE_DEFAULT = 0;
    public static final byte TYPE_SECURE = 1;
    public static final byte MINIQB_ID = 2;

    /**
     * Set only by start; isEnabled() reads this same field.
     */
    public static boolean isEnabled = false;
    public static String versionName = "";

    private static Context context;
    private static ITbsConfig config;
    private static GuidService guidService;
    private static String serverUrl = "";

    private TbsEnvironment() {
    }

    /** Keeps the application context and reads the app's version name. */
    public static void init(Context ctx) {
        // The application context outlives any activity. The given context is kept only when it
        // has none.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A missing version name becomes "", so the client line never holds "null".
            versionName = info.versionName == null ? "" : info.versionName;
        } catch (Exception ex) {
            versionName = "";
        }
    }

    public static void start(Context ctx) {
        // A second start keeps the first context; only init replaces it.
        if (context == null) {
            init(ctx);
        }
        isEnabled = true;
    }

    public static boolean isEnabled() {
        return isEnabled;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static void setConfig(ITbsConfig cfg) {
        config = cfg;
    }

    public static ITbsConfig getConfig() {
        return config;
    }

    public static void setServerUrl(String value) {
        serverUrl = value;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static GuidService getGuidService() {
        return guidService;
    }

    public static CoreInfo getCoreInfo() {
        // Without a config the core version is "".
        return new CoreInfo(config == null ? "" : config.getBuildId());
    }

    /** The core in use: there is no X5 core here, so its version is the sdk's build id. */
    public static class CoreInfo {
        private final String coreVersion;

        CoreInfo(String version) {
            this.coreVersion = version;
        }

        public String getCoreVersion() {
            return coreVersion;
        }
    }
}
