/*
 * Header with an int code under tag 0 and an optional message under tag 1; IdCallback treats code
 * 200 as success and any other code as an error.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class IDCenterResponseHeader extends g {
    public int code;
    public String message;

    public IDCenterResponseHeader() {
        this.code = 0;
        this.message = "";
    }

    public final void a(e jceinputstream) {
        this.code = jceinputstream.a(this.code, 0, true);
        this.message = jceinputstream.a(1, false);
    }

    public final void a(f jceoutputstream) {
        jceoutputstream.a(this.code, 0);
        if (this.message != null) {
            jceoutputstream.a(this.message, 1);
        }
    }

}
