/*
 * Loads an engine for a game whose runtime files sit on the device. prepare points each runtime
 * file at external storage for its jar and at the app's private plugin directory for its native
 * libraries, and createEngine hands the game's jar name and so dir to loadEngine.
 */
package com.tencent.mtt.game.internal.gameplayer.gameengine;

import android.content.Context;
import android.os.Environment;

import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.internal.gameplayer.GameEngine;
import com.tencent.smtt.gameengine.IGameEngine;

import java.io.File;

public class LocalEngineInstaller extends GameEngineLoader {
    public LocalEngineInstaller(Context context, GameEngine info, EngineLoadListener listener) {
        super(context, info, listener);
    }

    @Override
    protected boolean prepare() {
        GameEngine.EngineFile[] files = this.gameInfo.getRuntimes();
        if (files != null) {
            for (GameEngine.EngineFile file : files) {
                try {
                    // E.g. a game named g gives <filesDir>/plugins/com.tencent.qb.plugin.g/ with a
                    // trailing separator.
                    String installPath = this.context.getFilesDir().getAbsolutePath() + "/plugins/com.tencent.qb.plugin." + this.gameInfo.getName() + File.separator;
                    String localPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
                    LogFacade.logEvent("GamePlayerEngineInstaller", "local path " + localPath);
                    // type 1 only gets the jar dir, type 2 only the so dir, any other type gets both
                    if (file.type == 1) {
                        file.jarDir = localPath;
                    } else {
                        if (file.type != 2) {
                            file.jarDir = localPath;
                        }
                        file.soDir = installPath;
                    }
                } catch (SecurityException e) {
                    // A SecurityException from storage access stops the loop and fails prepare, so
                    // the loader reports failure; a null runtime list passes.
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected IGameEngine createEngine() {
        return loadEngine(this.gameInfo.getJarName(), this.gameInfo.getSoDir());
    }
}
