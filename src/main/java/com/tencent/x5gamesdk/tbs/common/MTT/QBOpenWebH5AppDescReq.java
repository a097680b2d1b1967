package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

/**
 * timestamp, field 2, is read with false yet always written, since a long has no null check.
 */
public final class QBOpenWebH5AppDescReq extends g implements Cloneable {

    public String appId = "";
    public int versionCode = 0;
    public long timestamp = 0L;

    @Override
    public void a(e input) {
        this.appId = input.a(0, true);
        this.versionCode = input.a(this.versionCode, 1, true);
        this.timestamp = input.a(this.timestamp, 2, false);
    }

    @Override
    public void a(f output) {
        output.a(this.appId, 0);
        output.a(this.versionCode, 1);
        output.a(this.timestamp, 2);
    }

    public QBOpenWebH5AppDescReq() {
    }
}
