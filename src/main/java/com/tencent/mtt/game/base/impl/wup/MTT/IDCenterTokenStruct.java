/*
 * Holds a token value under tag 0 and an optional extra string under tag 1; a(f) skips the extra
 * when it is null.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class IDCenterTokenStruct extends g {
    public String tokenValue;
    public String tokenExtra;

    public IDCenterTokenStruct() {
        this.tokenValue = "";
        this.tokenExtra = "";
    }

    public final void a(e jceinputstream) {
        this.tokenValue = jceinputstream.a(0, true);
        this.tokenExtra = jceinputstream.a(1, false);
    }

    public final void a(f jceoutputstream) {
        jceoutputstream.a(this.tokenValue, 0);
        if (this.tokenExtra != null) {
            jceoutputstream.a(this.tokenExtra, 1);
        }
    }

}
