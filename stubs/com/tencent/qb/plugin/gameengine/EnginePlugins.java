/*
 * Stand-in for the plug-in server's engine plug-ins: the engines that the player names (GamePlayerController's engine
 * names, and "cocos", the jar part of the cocos engines) are recorded as installed plug-ins, each in its own install
 * directory, so that the player loads them through its plug-in path; their class is the stand-in GameEngine.
 */
package com.tencent.qb.plugin.gameengine;

import android.content.Context;

import com.tencent.x5gamesdk.common.plugin.PluginConfig;

import java.io.File;

public final class EnginePlugins {
    private static final String[] ENGINES = {"egret", "LayaBoxPlayer", "cocos", "cocos-v2", "cocos-v3",
            "cocos-lua-v2", "cocos-lua-v3", "cocos-js-v3"};

    private EnginePlugins() {
    }

    public static void install(Context context) {
        PluginConfig config = PluginConfig.getInstance();
        config.refresh();
        for (String engine : ENGINES) {
            String pkg = "com.tencent.qb.plugin." + engine;
            File dir = PluginConfig.getInstallDir(context, pkg, false);
            if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
                continue;
            }
            config.saveInstallDir(dir.getAbsolutePath(), pkg, 1);
            config.setInstalled(pkg, true);
        }
    }
}
