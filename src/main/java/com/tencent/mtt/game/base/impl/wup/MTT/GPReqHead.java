/*
 * Request header with a version, a user id and four more strings, moved through a(e) and a(f)
 * under tags 0 to 5.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class GPReqHead extends g {
    public int version;
    public String userId;
    public String qua;
    public String imei;
    public String appId;
    public String channel;

    public GPReqHead() {
        // A default-built head carries version 1, not 0.
        this.version = 1;
        this.userId = "";
        this.qua = "";
        this.imei = "";
        this.appId = "";
        this.channel = "";
    }

    /**
     * Arguments are stored as given; a null qua, imei, appId or channel is later skipped by a(f),
     * while version and userId are always passed.
     */
    public GPReqHead(int version, String userId, String qua, String imei, String appId, String channel) {
        this.version = version;
        this.userId = userId;
        this.qua = qua;
        this.imei = imei;
        this.appId = appId;
        this.channel = channel;
    }

    public final void a(e jceinputstream) {
        // Only tags 0 and 1 are read with true; tags 2 to 5 use false.
        this.version = jceinputstream.a(this.version, 0, true);
        this.userId = jceinputstream.a(1, true);
        this.qua = jceinputstream.a(2, false);
        this.imei = jceinputstream.a(3, false);
        this.appId = jceinputstream.a(4, false);
        this.channel = jceinputstream.a(5, false);
    }

    public final void a(f jceoutputstream) {
        jceoutputstream.a(this.version, 0);
        jceoutputstream.a(this.userId, 1);
        if (this.qua != null) {
            jceoutputstream.a(this.qua, 2);
        }
        if (this.imei != null) {
            jceoutputstream.a(this.imei, 3);
        }
        if (this.appId != null) {
            jceoutputstream.a(this.appId, 4);
        }
        if (this.channel != null) {
            jceoutputstream.a(this.channel, 5);
        }
    }

}
