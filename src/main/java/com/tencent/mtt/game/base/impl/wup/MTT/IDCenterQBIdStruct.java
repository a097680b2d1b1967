/*
 * Holds a QB id, an optional list of id entries and an open id under tags 0 to 2.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

import java.util.ArrayList;

public final class IDCenterQBIdStruct extends g {
    public String qbId;
    public ArrayList idList;
    public String openId;

    public IDCenterQBIdStruct() {
        this.qbId = "";
        this.idList = null;
        this.openId = "";
    }

    /**
     * Filled by the static block at the end of the class with one IDCenterIdStruct, so it is ready
     * before any a(e) call.
     */
    static ArrayList cache_idList;

    public final void a(e jceinputstream) {
        this.qbId = jceinputstream.a(0, true);
        this.idList = (ArrayList) jceinputstream.a((Object) cache_idList, 1, false);
        this.openId = jceinputstream.a(2, false);
    }

    public final void a(f jceoutputstream) {
        jceoutputstream.a(this.qbId, 0);
        // idList starts null and is skipped when null, so a fresh instance passes only tags 0 and
        // 2.
        if (this.idList != null) {
            jceoutputstream.a(this.idList, 1);
        }

        if (this.openId != null) {
            jceoutputstream.a(this.openId, 2);
        }
    }

    static {
        cache_idList = new ArrayList();
        IDCenterIdStruct idStruct = new IDCenterIdStruct();
        cache_idList.add(idStruct);
    }
}
