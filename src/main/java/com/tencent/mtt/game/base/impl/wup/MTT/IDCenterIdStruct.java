/*
 * Pairs an id string with an int id type under tags 0 and 1, read through a(e) and passed through
 * a(f) in that order.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class IDCenterIdStruct extends g {
    public String idValue;
    public int idType;

    public IDCenterIdStruct() {
        this.idValue = "";
        this.idType = 0;
    }

    static int cache_type;

    public final void a(e jceinputstream) {
        this.idValue = jceinputstream.a(0, true);
        this.idType = jceinputstream.a(this.idType, 1, true);
    }

    public final void a(f jceoutputstream) {
        jceoutputstream.a(this.idValue, 0);
        jceoutputstream.a(this.idType, 1);
    }

}
