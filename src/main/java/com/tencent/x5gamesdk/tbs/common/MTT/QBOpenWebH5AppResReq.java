/*
 * Carries a request for an H5 app resource: an app id, a version name and an int version code
 * under indices 0, 1 and 2. Each passes true when read, and a(f) writes each in the same order.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class QBOpenWebH5AppResReq extends g implements Cloneable {

    public String appId = "";
    public String versionName = "";
    public int versionCode = 0;

    @Override
    public void a(e input) {
        this.appId = input.a(0, true);
        this.versionName = input.a(1, true);
        this.versionCode = input.a(this.versionCode, 2, true);
    }

    @Override
    public void a(f output) {
        output.a(this.appId, 0);
        output.a(this.versionName, 1);
        output.a(this.versionCode, 2);
    }

    public QBOpenWebH5AppResReq() {
    }
}
