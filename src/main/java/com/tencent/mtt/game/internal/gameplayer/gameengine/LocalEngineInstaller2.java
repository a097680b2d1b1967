/*
 * Installs a game's runtimes from local zip archives and then loads the engine. prepare walks
 * gameInfo's runtimes, looks up each archive path through GameEngine.getProperty, and calls
 * installFromPath, stopping at the first failure. installFromPath extracts into a temporary plugin
 * directory and renames it onto the final one. It then records that directory on the runtime entry
 * as its jar directory, its so directory or both, and posts toasts to the main looper.
 * createEngine loads from the jar name and so directory that gameInfo reports.
 */
package com.tencent.mtt.game.internal.gameplayer.gameengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mtt.game.base.api2.FileFacade;
import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.api2.SecurityFacade;
import com.tencent.mtt.game.internal.gameplayer.GameEngine;
import com.tencent.smtt.gameengine.IGameEngine;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class LocalEngineInstaller2 extends GameEngineLoader {


    public LocalEngineInstaller2(Context context, GameEngine gameInfo, EngineLoadListener listener) {
        super(context, gameInfo, listener);
    }

    /**
     * Extracts every entry under targetDirectory. Any read, write or close error returns false.
     * Directories are passed "755" and files "644" to SecurityFacade.chmod.
     */
    public static boolean unzip(InputStream bis, File targetDirectory) {
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new BufferedInputStream(bis));
            ZipEntry ze;
            int count;
            // One 32 KB buffer is reused for every file entry.
            byte[] buffer = new byte[32768];
            while ((ze = zis.getNextEntry()) != null) {
                boolean isInvalid = false;
                // An entry whose name contains "../" is skipped, and extraction goes on with the
                // next entry.
                if(ze.getName() != null && ze.getName().contains("../")){
                    isInvalid = true;
                }
                if(isInvalid){
                    continue;
                }
                boolean isDirectory = ze.isDirectory();
                final File file = new File(targetDirectory, ze.getName());
                if (isDirectory) {
                    file.mkdirs();
                    SecurityFacade.chmod(file, "755");
                } else {
                    // Parent directories are created first because a file entry can arrive before
                    // its directory entry, or without one.
                    file.getParentFile().mkdirs();
                    FileOutputStream fout = new FileOutputStream(file, false);
                    try {
                        // zis.read returns -1 at the end of the current entry, so this loop copies
                        // exactly one entry.
                        while ((count = zis.read(buffer)) != -1) {
                            fout.write(buffer, 0, count);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The partly written file is not deleted here.
                        return false;
                    } finally {
                        try {
                            fout.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return false;
                        }
                    }
                    SecurityFacade.chmod(file, "644");

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                // Closing the ZipInputStream also closes the caller's stream bis.
                zis.close();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }


    @Override
    protected boolean prepare() {
        GameEngine.EngineFile[] engineFiles = gameInfo.getRuntimes();
        // A null runtime list counts as success with nothing installed.
        if (engineFiles != null) {
            for (GameEngine.EngineFile engineFile : engineFiles) {
                // A null or empty path for a runtime name makes installFromPath return false,
                // which fails the whole prepare.
                String filePath = GameEngine.getProperty(engineFile.name);
                LogFacade.logEvent("GamePlayerEngineInstaller", "local path " + filePath);

                // Runtimes installed before the failing one stay in place.
                if (!installFromPath(engineFile.name, filePath, engineFile)) {
                    // install fails
                    LogFacade.logEvent("GamePlayerEngineInstaller", "isntall fail" + engineFile.name);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * packageName only appears in the toast text; both directories are built from engineFile.name.
     */
    public boolean installFromPath(String packageName, String installLocalPath, GameEngine.EngineFile engineFile) {
        if (TextUtils.isEmpty(installLocalPath) ) {
            return false;
        }

        if (null == gameInfo) {
            return false;
        }

        // For the runtime name "x" this gives <filesDir>/plugins/com.tencent.qb.plugin.x/, and the
        // temporary path below is the same with "_tmp" appended to the name.
        String installPath = context.getFilesDir().getAbsolutePath() + "/plugins/com.tencent.qb.plugin." + engineFile.name + File.separator;
        File installDirectory = new File(installPath);
        String installTmpPath = context.getFilesDir().getAbsolutePath() + "/plugins/com.tencent.qb.plugin." + engineFile.name + "_tmp" + File.separator;
        File installTmpDirectory = new File(installTmpPath);
        Log.d("GamePlayerEngineInstaller", "copy " + engineFile.name + " from local");
        // The old install is removed first so that the rename below has a free target.
        if (installDirectory.exists()) {
            FileFacade.deleteFile(installDirectory);
        }
        InputStream is = null;
        try {

            //保证目标是空目录
            if (installTmpDirectory.exists()) {
                // An existing temp directory is deleted and not recreated here; unzip's mkdirs
                // calls create it again as entries are written.
                FileFacade.deleteFileOrThrow(installTmpDirectory);
            } else {
                installTmpDirectory.mkdirs();
            }

            //先拷贝到tmp目录 ，然后再移动到插件的的安装目录
            if (installLocalPath.startsWith("/")) {
                is = new FileInputStream(new File(installLocalPath));
            } else {
                is = context.getAssets().open(installLocalPath);
            }
            // An absolute path is opened from the file system, and any other path from the app's
            // assets. A failed extraction leaves the temp directory behind, and the next attempt
            // clears it.
            if (null == is || !unzip(is, installTmpDirectory)) {
                return false;
            }
            // 解压后的文件名
            if (!installTmpDirectory.renameTo(installDirectory)) {
                // If the rename fails, the extracted files stay in the temp directory.
                return false;
            }
            // Type 1 records only the jar directory, type 2 only the so directory, and any other
            // type both.
            if (engineFile.type == 1) {
                engineFile.jarDir = installPath;
            }else if (engineFile.type == 2){
                engineFile.soDir = installPath;
            }else{
                engineFile.jarDir = installPath;
                engineFile.soDir = installPath;

            }


            // Posting to the main looper shows the toast on the UI thread, whatever thread runs
            // the install.
            new Handler(Looper.getMainLooper()).post(new LocalInstallToast(this, packageName));

        } catch (IOException e) {
            // A missing local file or asset ends up here as false.
            e.printStackTrace();
            return false;
        } finally {
            // A close failure is ignored and does not change the result.
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }

        }

        // Posted only after a successful install, after the stream is closed.
        new Handler(Looper.getMainLooper()).post(new BuiltinEngineToast(this));


        return true;
    }

    @Override
    protected IGameEngine createEngine() {
        // Uses the same call as BuiltinEngineLoader; the directories set above live on the runtime
        // entries.
        return loadEngine(gameInfo.getJarName(), gameInfo.getSoDir());
    }

}
