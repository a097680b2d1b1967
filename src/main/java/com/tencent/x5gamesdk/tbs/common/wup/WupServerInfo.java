package com.tencent.x5gamesdk.tbs.common.wup;

import com.tencent.x5gamesdk.tbs.common.guid.TbsEnvironment;

/**
 * The address of the WUP server: the host and port set in {@link TbsEnvironment} (the sdk's own
 * settings point it at this machine). Every servant is served at that one address.
 */
class WupServerInfo {

    private WupServerInfo() {
    }

    static String getAddress() {
        String host = TbsEnvironment.getHost();
        if (host == null || host.length() == 0) {
            return null;
        }
        return "http://" + host + ":" + TbsEnvironment.getPort();
    }

    static String getAddress(String servant) {
        return getAddress();
    }
}
