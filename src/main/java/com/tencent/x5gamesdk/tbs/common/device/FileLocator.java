package com.tencent.x5gamesdk.tbs.common.device;

import android.content.Context;

import com.tencent.x5gamesdk.tbs.common.guid.TbsEnvironment;

import java.io.File;

/**
 * Where the sdk keeps its small data files: the domain white lists by type and the page-load
 * record slots by index, all in the app's files directory.
 */
public class FileLocator {

    private FileLocator() {
    }

    /**
     * Null without a context. Each type has its own file, named by its number: type 1 gives
     * mgame_domain_whitelist_1.dat.
     */
    public static File getWhiteListFile(Context context, byte type) {
        if (context == null) {
            return null;
        }
        return new File(context.getFilesDir(), "mgame_domain_whitelist_" + type + ".dat");
    }

    /**
     * Null until the environment has a context. Slot 3 is mgame_pageload_3.dat; the index is not
     * range-checked here.
     */
    public static File locate(int index) {
        Context context = TbsEnvironment.getContext();
        if (context == null) {
            return null;
        }
        return new File(context.getFilesDir(), "mgame_pageload_" + index + ".dat");
    }
}
