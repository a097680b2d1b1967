/*
 * Request pairing a GPReqHead with an app id and an optional extra string under tags 0 to 2.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class H5OperateInfoReq extends g {
    public GPReqHead head;
    public String appId;
    public String extra;

    public H5OperateInfoReq() {
        this.head = null;
        this.appId = "";
        this.extra = "";
    }

    /**
     * Built on the first a(e) call and shared by every later read of tag 0.
     */
    static GPReqHead cache_head;

    public final void a(e jceinputstream) {
        if (cache_head == null) {
            cache_head = new GPReqHead();
        }

        this.head = (GPReqHead) jceinputstream.a(cache_head, 0, true);
        this.appId = jceinputstream.a(1, true);
        this.extra = jceinputstream.a(2, false);
    }

    public final void a(f jceoutputstream) {
        jceoutputstream.a(this.head, 0);
        jceoutputstream.a(this.appId, 1);
        // Only extra is skipped when null; head and appId are always passed.
        if (this.extra != null) {
            jceoutputstream.a(this.extra, 2);
        }
    }

}
