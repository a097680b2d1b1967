/*
 * Carries two ints and a string under tags 0 to 2. a(e) reads all three as optional, and a(f)
 * writes them back with the same tags, skipping platform when it is null.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

@SuppressWarnings("unchecked")
public final class VideoStatBaseInfo extends g implements Cloneable {
    public int appId = 0;
    public int version = 0;
    public String platform = "";

    @Override
    public void a(e jceinputstream) {
        this.appId = jceinputstream.a(this.appId, 0, false);
        this.version = jceinputstream.a(this.version, 1, false);
        this.platform = jceinputstream.a(2, false);
    }

    @Override
    public void a(f jceoutputstream) {
        jceoutputstream.a(this.appId, 0);
        jceoutputstream.a(this.version, 1);
        if (this.platform != null) {
            jceoutputstream.a(this.platform, 2);
        }
    }
}
