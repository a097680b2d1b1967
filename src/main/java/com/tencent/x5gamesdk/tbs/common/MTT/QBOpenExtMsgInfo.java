/*
 * Carries an extension message as an int type at index 0 and a raw byte array payload at index 1.
 * The a(e) method reads them and the a(f) method writes them in that order.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class QBOpenExtMsgInfo extends g {

    public int msgType = 0;
    public byte[] payload = null;

    static int msgTypeCache;
    static byte[] defaultBytes = (byte[]) (new byte[1]);

    static {
        ((byte[]) defaultBytes)[0] = 0;
    }

    @Override
    public void a(e input) {
        this.msgType = input.a(this.msgType, 0, true);
        // The one-byte defaultBytes array is passed as the template argument when reading the
        // payload.
        this.payload = (byte[]) ((byte[]) input.a(defaultBytes, 1, true));
    }

    @Override
    public void a(f output) {
        output.a(this.msgType, 0);
        output.a(this.payload, 1);
    }

    public QBOpenExtMsgInfo() {
    }
}
