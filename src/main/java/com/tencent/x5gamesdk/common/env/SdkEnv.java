package com.tencent.x5gamesdk.common.env;

import com.tencent.x5gamesdk.common.plugin.PluginConfig;

/**
 * Where the sdk runs: inside its host's environment, or on its own.
 */
public class SdkEnv {

    /** A plug-in that the host's environment runs is loaded in the plug-in service as well. */
    public static boolean shouldLoadInService() {
        // Reads the flag on each call, so a later change to useHostEnv takes effect at once.
        return PluginConfig.useHostEnv;
    }
}
