/*
 * One operation entry: type, id, title, url, icon url and a long start time, under tags 0 to 5 in
 * both a(e) and a(f).
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class H5OperateInfo extends g {
    public int operateType;
    public int operateId;
    public String title;
    public String url;
    public String iconUrl;
    /**
     * The only long field; it starts at 0L and is read through the overload that also takes the
     * current value.
     */
    public long startTime;

    public H5OperateInfo() {
        this.operateType = 0;
        this.operateId = 0;
        this.title = "";
        this.url = "";
        this.iconUrl = "";
        this.startTime = 0L;
    }

    public final void a(e jceinputstream) {
        this.operateType = jceinputstream.a(this.operateType, 0, true);
        this.operateId = jceinputstream.a(this.operateId, 1, true);
        this.title = jceinputstream.a(2, true);
        this.url = jceinputstream.a(3, true);
        this.iconUrl = jceinputstream.a(4, true);
        this.startTime = jceinputstream.a(this.startTime, 5, false);
    }

    /**
     * All six fields are passed in tag order with no null checks, start time included.
     */
    public final void a(f jceoutputstream) {
        jceoutputstream.a(this.operateType, 0);
        jceoutputstream.a(this.operateId, 1);
        jceoutputstream.a(this.title, 2);
        jceoutputstream.a(this.url, 3);
        jceoutputstream.a(this.iconUrl, 4);
        jceoutputstream.a(this.startTime, 5);
    }

}
