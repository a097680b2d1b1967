/*
 * Response holding a GPRspHead, a list of entries and a next-cursor string under tags 0 to 2.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

import java.util.ArrayList;

public final class H5OperateInfoRsp extends g {
    public GPRspHead head;
    public ArrayList infoList;
    public String nextCursor;

    public H5OperateInfoRsp() {
        this.head = null;
        this.infoList = null;
        this.nextCursor = "";
    }

    static GPRspHead cache_head;
    static ArrayList cache_infoList;

    public final void a(e jceinputstream) {
        if (cache_head == null) {
            cache_head = new GPRspHead();
        }

        this.head = (GPRspHead) jceinputstream.a(cache_head, 0, true);
        if (cache_infoList == null) {
            // Built once, holding a single H5OperateInfo, and shared by every later read of tag 1
            // across instances.
            cache_infoList = new ArrayList();
            H5OperateInfo info = new H5OperateInfo();
            cache_infoList.add(info);
        }

        // The cast to Object selects the Object-parameter overload of a at compile time.
        this.infoList = (ArrayList) jceinputstream.a((Object) cache_infoList, 1, true);
        this.nextCursor = jceinputstream.a(2, false);
    }

    public final void a(f jceoutputstream) {
        jceoutputstream.a(this.head, 0);
        jceoutputstream.a(this.infoList, 1);
        if (this.nextCursor != null) {
            jceoutputstream.a(this.nextCursor, 2);
        }
    }

}
