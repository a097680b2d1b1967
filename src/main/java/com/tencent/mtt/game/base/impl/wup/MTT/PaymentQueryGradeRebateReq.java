/*
 * Carries an open id, an app id and a session token. The a(e) overload assigns them from tags 0, 1
 * and 2 with the flag true, and the a(f) overload hands them out under the same tags and in the
 * same order.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class PaymentQueryGradeRebateReq extends g implements Cloneable{
    public PaymentQueryGradeRebateReq() {
        this.openId = "";
        this.appId = "";
        this.sessionToken = "";
    }

    @Override
    public void a(e jceInputStream) {
        openId = jceInputStream.a(0, true);
        appId = jceInputStream.a(1, true);
        sessionToken = jceInputStream.a(2, true);
    }

    @Override
    public void a(f jceOutputStream) {
        jceOutputStream.a(openId, 0);
        jceOutputStream.a(appId, 1);
        jceOutputStream.a(sessionToken, 2);
    }

    public String openId;

    public String appId;

    public String sessionToken;

}
