/*
 * Holds a name and a type under tags 0 and 1, both read as optional; on write the name is skipped
 * when null and the type is always written.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

@SuppressWarnings("unchecked")
public final class VideoStatOperate extends g implements Cloneable {
    public String operateName = "";
    public int operateType = 0;

    @Override
    public void a(e jceinputstream) {
        this.operateName = jceinputstream.a(0, false);
        this.operateType = jceinputstream.a(this.operateType, 1, false);
    }

    @Override
    public void a(f jceoutputstream) {
        if (this.operateName != null) {
            jceoutputstream.a(this.operateName, 0);
        }
        jceoutputstream.a(this.operateType, 1);
    }
}
