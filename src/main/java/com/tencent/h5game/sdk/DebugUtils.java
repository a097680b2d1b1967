package com.tencent.h5game.sdk;

import android.content.Context;

import com.tencent.h5game.sdk.priv.GameSdkBootstrap;

/**
 * Thin wrappers over GameSdkBootstrap: getEnv reads the TBS mode that switchEnv writes for the
 * given context.
 */
public class DebugUtils {
    /**
     * 获取H5Game运行环境
     *
     * @param context
     * @return 当前运行环境
     */
    public static int getEnv(Context context) {
        return GameSdkBootstrap.getTbsMode(context);
    }

    /**
     * 设置H5Game运行环境
     *
     * @param context
     * @param value 运行环境
     */
    public static void switchEnv(Context context, int value) {
        GameSdkBootstrap.setTbsMode(context, value);
    }
}
