package com.tencent.x5gamesdk.tbs.common.guid;

import android.os.Build;

import java.util.ArrayList;

/**
 * The sdk's runtime facts: the client line it reports and the plug-ins it holds (none are
 * bundled here, so the list is empty until some are added).
 */
public class TbsRuntimeInfo {

    private static final TbsRuntimeInfo INSTANCE = new TbsRuntimeInfo();
    private final ArrayList pluginList = new ArrayList();

    public static TbsRuntimeInfo getInstance() {
        return INSTANCE;
    }

    public static String getClientInfo() {
        // ADR, the release, the model, then the host's version name, split by '/'. The name is ""
        // until TbsEnvironment.init runs.
        return "ADR/" + Build.VERSION.RELEASE + "/" + Build.MODEL + "/" + TbsEnvironment.versionName;
    }

    public ArrayList getPluginList() {
        // The live list, not a copy, so adding to it changes what later callers see.
        return pluginList;
    }
}
