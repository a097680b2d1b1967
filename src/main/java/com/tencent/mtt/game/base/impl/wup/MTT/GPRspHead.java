/*
 * Response header with a result code, message and trace id under tags 0 to 2 and four more strings
 * under tags 3 to 6, moved through a(e) and a(f).
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class GPRspHead extends g {
    public int resultCode;
    public String resultMsg;
    public String traceId;
    public String dataTag;
    public String serverTime;
    public String sign;
    public String extraInfo;

    public GPRspHead() {
        this.resultCode = 0;
        this.resultMsg = "";
        this.traceId = "";
        this.dataTag = "";
        this.serverTime = "";
        this.sign = "";
        this.extraInfo = "";
    }

    public final void a(e jceinputstream) {
        // The code is read through the overload that also takes the current value, which starts at
        // 0.
        this.resultCode = jceinputstream.a(this.resultCode, 0, true);
        this.resultMsg = jceinputstream.a(1, true);
        this.traceId = jceinputstream.a(2, true);
        this.dataTag = jceinputstream.a(3, false);
        this.serverTime = jceinputstream.a(4, false);
        this.sign = jceinputstream.a(5, false);
        this.extraInfo = jceinputstream.a(6, false);
    }

    /**
     * Tags 0 to 2 are passed unconditionally; tags 3 to 6 are skipped when null, so nulls in those
     * four fields are left out of the output.
     */
    public final void a(f jceoutputstream) {
        jceoutputstream.a(this.resultCode, 0);
        jceoutputstream.a(this.resultMsg, 1);
        jceoutputstream.a(this.traceId, 2);
        if (this.dataTag != null) {
            jceoutputstream.a(this.dataTag, 3);
        }
        if (this.serverTime != null) {
            jceoutputstream.a(this.serverTime, 4);
        }
        if (this.sign != null) {
            jceoutputstream.a(this.sign, 5);
        }
        if (this.extraInfo != null) {
            jceoutputstream.a(this.extraInfo, 6);
        }
    }

}
