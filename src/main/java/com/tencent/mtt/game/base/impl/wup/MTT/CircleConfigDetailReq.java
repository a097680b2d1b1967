/*
 * Pairs a GPReqHead with circle id, user id and token strings under tags 0 to 3, read through a(e)
 * and passed out through a(f).
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class CircleConfigDetailReq extends g {
    public GPReqHead head;
    public String circleId;
    public String userId;
    public String token;

    public CircleConfigDetailReq() {
        this.head = null;
        this.circleId = "";
        this.userId = "";
        this.token = "";
    }

    /**
     * Created once on the first a(e) call, then handed to every later read of tag 0 by all
     * instances.
     */
    static GPReqHead cache_head;

    public final void a(e jceinputstream) {

        if (cache_head == null) {
            cache_head = new GPReqHead();
        }

        this.head = (GPReqHead) jceinputstream.a(cache_head, 0, true);
        this.circleId = jceinputstream.a(1, true);
        this.userId = jceinputstream.a(2, true);
        this.token = jceinputstream.a(3, true);
    }

    public final void a(f jceoutputstream) {
        jceoutputstream.a(this.head, 0);
        jceoutputstream.a(this.circleId, 1);
        jceoutputstream.a(this.userId, 2);
        jceoutputstream.a(this.token, 3);
    }

}
