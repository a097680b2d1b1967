/*
 * Describes an H5 app under indices 0 to 10: an id, a name, an icon URL, a package name, a version
 * name, three single-byte fields, a visibility flag, a page URL and an extra string. Indices 0 to
 * 9 pass true when read. Only extra passes false, and it is written only when non-null.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class QBOpenWebH5AppDesc extends g {

    public String appId = "";
    public String appName = "";
    public String iconUrl = "";
    public String packageName = "";
    public String versionName = "";
    public byte kind = 0;
    public byte flag = 0;
    public byte state = 0;
    /**
     * Unlike every other field here, which defaults to an empty string, zero or null, visible
     * starts as true.
     */
    public boolean visible = true;
    public String pageUrl = "";
    public String extra = "";

    @Override
    public void a(e input) {
        this.appId = input.a(0, true);
        this.appName = input.a(1, true);
        this.iconUrl = input.a(2, true);
        this.packageName = input.a(3, true);
        this.versionName = input.a(4, true);
        this.kind = input.a(this.kind, 5, true);
        this.flag = input.a(this.flag, 6, true);
        this.state = input.a(this.state, 7, true);
        this.visible = input.a(this.visible, 8, true);
        this.pageUrl = input.a(9, true);
        this.extra = input.a(10, false);
    }

    @Override
    public void a(f output) {
        output.a(this.appId, 0);
        output.a(this.appName, 1);
        output.a(this.iconUrl, 2);
        output.a(this.packageName, 3);
        output.a(this.versionName, 4);
        // The three byte fields are written through output.b rather than output.a, while the
        // boolean at index 8 goes through output.a.
        output.b(this.kind, 5);
        output.b(this.flag, 6);
        output.b(this.state, 7);
        output.a(this.visible, 8);
        output.a(this.pageUrl, 9);
        if (this.extra != null) {
            output.a(this.extra, 10);
        }
    }

    public QBOpenWebH5AppDesc() {
    }
}
