/*
 * Resolves per-app boolean feature switches by combining a built-in default, chosen by the host
 * app's package, with an override read from TbsPublicSettings. One shared instance records the
 * position of the current package in knownPackages when it is built. Each public query then takes
 * the default at that position from its own flag array and passes it, with a string key, to
 * readSwitch. A stored setting of 0 or 1 replaces the default, and any other value keeps it.
 */
package com.tencent.x5gamesdk.tbs.common.config;

import android.content.Context;

import com.tencent.x5gamesdk.tbs.common.config2.TbsPublicSettings;

public class FeatureSwitches {

    /**
     * Holds the application context rather than the one passed in, so the shared instance does not
     * keep a caller's shorter-lived context.
     */
    private Context context;

    /**
     * Position of packageName in knownPackages, left at 0 when no entry matches; every default
     * array is indexed by it.
     */
    private int packageIndex;
    private String packageName;
    /**
     * Created once under the class lock in getInstance and never replaced afterwards.
     */
    private static FeatureSwitches instance;

    // Each array holds one default value per entry of knownPackages, by the same index.
    private static final boolean[] featureFlags1 = {true, true, true, true, true, false};
    private static final boolean[] featureFlags2 = {true, false, true, true, true, false};
    private static final boolean[] featureFlags3 = {false, false, true, false, false, false};
    private static final boolean[] featureFlags4 = {true, true, true, true, true, false};
    private static final boolean[] featureFlags5 = {true, true, true, true, true, false};
    private static final boolean[] featureFlags6 = {true, true, true, true, true, false};
    private static final boolean[] featureFlags7 = {true, true, true, true, true, false};
    private static final boolean[] featureFlags8 = {false, false, true, false, false, false};
    private static final boolean[] featureFlags9 = {false, false, false, false, false, false};
    private static final boolean[] featureFlags10 = {true, true, true, true, true, false};
    private static final boolean[] featureFlags11 = {true, true, true, true, true, false};
    private static final boolean[] featureFlags12 = {false, true, true, true, true, false};
    private static final boolean[] featureFlags13 = {true, false, false, true, true, false};
    private static final boolean[] featureFlags14 = {true, false, false, true, true, false};
    private static final boolean[] featureFlags15 = {true, false, true, false, true, false};
    private static final boolean[] featureFlags16 = {false, false, false, false, true, true};
    private static final boolean[] featureFlags17 = {true, true, true, false, true, false};
    private static final boolean[] featureFlags18 = {false, false, false, false, false, false};
    // qb_silent_download_default
    private static final boolean[] silentDownloadFlags = {false, false, false, false, true, false};
    private static final boolean[] featureFlags20 = {true, true, false, true, true, true};
    private static final boolean[] featureFlags21 = {true, false, true, false, true, false};
    private static final boolean[] featureFlags22 = {false, true, false, false, false, false};
    private static final boolean[] featureFlags23 = {false, true, false, false, false, false};
    private static final boolean[] featureFlags24 = {false, true, false, false, false, false};
    private static final boolean[] featureFlags25 = {true, true, true, true, true, true};
    private static final boolean[] featureFlags26 = {false, false, true, false, true, false};
    private static final boolean[] featureFlags27 = {true, true, false, true, true, false};
    private static final boolean[] featureFlags28 = {false, false, false, true, true, false};
    private static final boolean[] featureFlags29 = {true, false, false, false, true, false};
    // game_sandbox
    private static final boolean[] sandboxFlags = {true, true, true, true, true, true};

    private static final boolean[] featureFlags31 =  {false, true, false, false, true, false};

    private static final boolean[] featureFlags32 = {false, false, false, false, false, false};

    /**
     * The order of entries fixes the index used by every flag array, so adding, removing or moving
     * a package here shifts the defaults of all switches.
     */
    private static final String[] knownPackages = {
            "",
            "com.tencent.mm",//微信
            "com.tencent.mobileqq",//qq
            "com.qzone",//qq空间
            "com.tencent.x5sdk.demo",//x5sdkdemo
            "com.tencent.mtt"//浏览器
    };

    private static final boolean[] featureFlags33 = {true, true, true, true, true, false};
    private static final boolean[] featureFlags34 = {true, false, true, true, true, false};
    private static final boolean[] featureFlags35 = {true, false, true, true, true, false};
    private static final boolean[] featureFlags36 = {true, false, true, true, true, false};
    private static final boolean[] featureFlags37 = {true, true, true, true, true, false};
    private static final boolean[] featureFlags38 = {true, true, true, true, true, false};
    private static final boolean[] featureFlags39 = {true, true, true, true, true, false};
    private static final boolean[] featureFlags40 = {true, true, true, true, true, false};
    private static final boolean[] featureFlags41 =  {false, true, true, true, true, false};


    /**
     * The loop stops at the first equal entry; a package absent from the list keeps index 0 and so
     * gets the first value of each array.
     */
    private FeatureSwitches(Context context) {
        this.context = context.getApplicationContext();
        this.packageName = this.context.getPackageName();
        this.packageIndex = 0;
        for (int i = 0; i < knownPackages.length; i++) {
            if (knownPackages[i].equals(this.packageName)) {
                this.packageIndex = i;
                break;
            }
        }
    }

    /**
     * Only the first caller's context decides the package, and later contexts are ignored; the
     * lock makes concurrent first calls build exactly one instance.
     */
    public static FeatureSwitches getInstance(Context context) {
        synchronized (FeatureSwitches.class) {
            if (instance == null) {
                instance = new FeatureSwitches(context);
            }
        }
        return instance;
    }

    /**
     * Maps the stored int to a boolean: for example, a stored 1 gives true even when defaultValue
     * is false, while 2 or -1 returns defaultValue unchanged.
     */
    private boolean readSwitch(String key, boolean defaultValue) {
        switch (TbsPublicSettings.getInstance(this.context).getTbsGeneralFeatureSwitch(key)) {
            case 0:
                return false;
            case 1:
                return true;
            default:
                return defaultValue;
        }
    }

    /**
     * Guards each array read so that packageIndex can never fall outside the six entries the
     * arrays share.
     */
    private void resetIndexIfInvalid() {
        if (this.packageIndex < 0 || this.packageIndex >= knownPackages.length) {
            this.packageIndex = 0;
        }
    }

    /**
     * For example, in "com.tencent.x5sdk.demo" (index 4) the default is true, while in an unlisted
     * package (index 0) it is false, unless the stored switch says otherwise.
     */
    public boolean isSilentDownloadEnabled() {
        resetIndexIfInvalid();

        boolean defaultValue = silentDownloadFlags[packageIndex];
        return readSwitch("qb_silent_download_default", defaultValue);
    }

    /**
     * Every entry of sandboxFlags is true, so only a stored 0 under "game_sandbox" makes this
     * return false.
     */
    public boolean isSandboxEnabled() {
        resetIndexIfInvalid();

        boolean defaultValue = sandboxFlags[packageIndex];
        return readSwitch("game_sandbox", defaultValue);
    }
}
