package com.tencent.httpproxy;

import android.content.Context;

/**
 * Stand-in for the Tencent video proxy's key service (outside code, not served). The encrypted
 * key that its video pages need can only come from that service, so here every parse answers ""
 * ("cannot parse"), which its caller treats as a failed parse.
 */
public final class CKeyFacade {

    private CKeyFacade() {
    }

    public static String parseVideoByEncry5(Context context, String sourceUrl) {
        return "";
    }
}
