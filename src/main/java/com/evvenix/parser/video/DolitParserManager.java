/*
 * Prepares and drives the shared cn.dolit.siteparser Module used for video parsing.
 * initParseModule() copies script.spp from the APK assets into the app's files directory when
 * DataVersionManager.assertVerMoreSpVer() is true or the file is missing, then initialises the
 * module from that path. initParseModule(String) initialises from any given script file. uninit
 * releases the module, which DolitScriptManager does before re-initialising with a downloaded
 * script.
 */
package com.evvenix.parser.video;

import android.content.Context;

import com.evvenix.base.BaseApplication;
import com.evvenix.base.DataVersionManager;
import com.evvenix.support.component.util.LogTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import cn.dolit.siteparser.Module;

public class DolitParserManager {

    private static Context mContext = BaseApplication.mContext;

    private static DolitParserManager parserManager;

    /**
     * One Module shared by all callers; it is created at class load, and getParseModule recreates
     * it only if the field is null.
     */
    private static Module parseModule = new Module();


    public static final String strDolitParseKey1 = "YOUR_DOLIT_PARSE_KEY_1";

    public static final String strDolitParseKey2 = "YOUR_DOLIT_PARSE_KEY_2";


    /**
     * Creates the manager when the field is null and makes sure the shared module exists.
     */
    public static DolitParserManager getInstance() {
        if (parserManager == null) {
            synchronized (DolitParserManager.class) {
                parserManager = new DolitParserManager();
                getParseModule();
            }
        }
        return parserManager;
    }

    public static Module getParseModule() {
        if (parseModule == null) {
            parseModule = new Module();
        }

        return parseModule;
    }

    public void initParseModule() {
        String filePath = BaseApplication.mContext.getFilesDir() + "/script.spp";
        copyScriptFromAssert(filePath);
        initParseModule(filePath);
    }

    /**
     * Returns -1 without touching the module when the file is missing. Otherwise it returns the
     * code from Module.init, where 0 is treated as success and any other value is logged as an
     * init failure.
     */
    public int initParseModule(String filePath) {
        File realFile = new File(filePath);
        if (!realFile.exists()) {
            return -1;
        }
        int nRet = parseModule.init(filePath,
                "YOUR_DOLIT_INIT_KEY", BaseApplication.mContext);

        if (nRet != 0) {
            //初始化失败
            LogTool.e("dolit_init", "初始化失败，返回值：" + nRet);
        }
        return nRet;
    }


    public void copyScriptFromAssert(final String filePath) {
        final File realFile = new File(filePath);
        // The asset is copied again when the version check returns true or no copy exists yet;
        // otherwise the existing file is kept as is.
        if (DataVersionManager.getInstance().assertVerMoreSpVer() || !realFile.exists()) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = mContext.getResources().getAssets().open("script.spp");
                File file2 = new File(filePath);
                fos = new FileOutputStream(file2);
                byte[] buffer = new byte[1024];
                int len;
                // Streams the asset in 1 KB chunks. If any step throws, the partial file is
                // deleted, so the existence check above copies it again next time and
                // initParseModule(String) returns -1 meanwhile.
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            } catch (Exception e) {
                realFile.delete();
            } finally {
                // Both streams are closed whether or not the copy succeeded; a close error is only
                // printed.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Releases the shared module; handScript and its fallbacks re-initialise it through
     * initParseModule afterwards.
     */
    public void uninit() {
        if (parseModule != null) {
            parseModule.uninit();
        }
    }

}
