package com.tencent.x5gamesdk.tbs.common.wup;

import com.tencent.x5gamesdk.tbs.common.guid.TbsEnvironment;

/**
 * The address of the WUP server: the URL set in {@link TbsEnvironment} (the app's settings point it
 * at this machine). Every servant is served at that one address.
 */
class WupServerInfo {

    private WupServerInfo() {
    }

    static String getAddress() {
        String url = TbsEnvironment.getServerUrl();
        // An unset or empty URL gives null.
        return url == null || url.length() == 0 ? null : url;
    }

    static String getAddress(String servant) {
        // The servant is ignored, so every servant gets the one address.
        return getAddress();
    }
}
