/*
 * Loads the native hook library when the class initializes and forwards library hook requests to
 * it. auditFileAccess defers to SandboxManager with the native flag set, where true means the
 * access is blocked.
 */
package com.tencent.mtt.game.internal.gameplayer.gameengine.sandbox;

import android.text.TextUtils;

import com.tencent.mtt.game.export.GamePlayerEngine;

import java.io.File;

public class GameSoHook {
    private static final String TAG = "GameSoHook";
    private static final String SO_NAME = "gamehook";
    private static GameSoHook sInstance;

    static {
        loadSo(SO_NAME);
    }

    private GameSoHook() {
    }

    public static boolean auditFileAccess(String path, int fileType) {
        return SandboxManager.auditFileAccess(path, fileType, true);
    }

    public static GameSoHook getInstance() {
        if (sInstance == null) {
            sInstance = new GameSoHook();
        }
        return sInstance;
    }

    public int hookSo(String shortPath) {
        return nativeHookSo(shortPath);
    }

    /**
     * Prefers a copy under GamePlayerEngine.sSoLoadPath; for example, "gamehook" maps to
     * libgamehook.so on Android. It falls back to the default library path when that path is empty
     * or the file is absent. A failed load throws, so the result is true whenever the method
     * returns.
     */
    public static boolean loadSo(String libName) {
        if (!TextUtils.isEmpty(GamePlayerEngine.sSoLoadPath)) {
            String filename = System.mapLibraryName(libName);

            String fullso = GamePlayerEngine.sSoLoadPath + "/" + filename;
            File sofile = new File(fullso);
            if (sofile.exists()) {
                System.load(fullso);
                return true;
            }
        }
        System.loadLibrary(libName);
        return true;
    }

    public native int nativeHookSo(String shortPath);
}
