/*
 * Carries a menu request of three strings, app id, menu tag and extra, under indices 0, 1 and 2.
 * All three are read with true and written by a(f) without null checks.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class QBOpenWebOptnMenuReq extends g {

    public String appId = "";
    public String menuTag = "";
    public String extra = "";

    @Override
    public void a(e input) {
        this.appId = input.a(0, true);
        this.menuTag = input.a(1, true);
        this.extra = input.a(2, true);
    }

    @Override
    public void a(f output) {
        output.a(this.appId, 0);
        output.a(this.menuTag, 1);
        output.a(this.extra, 2);
    }

    public QBOpenWebOptnMenuReq() {
    }
}
