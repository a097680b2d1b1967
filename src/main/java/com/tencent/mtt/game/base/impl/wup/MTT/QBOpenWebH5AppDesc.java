/*
 * Describes an H5 app entry in twelve fields under tags 0 to 11: five strings, three byte
 * settings, a showTitle flag, a title, an optional subtitle and an int version. a(e) reads tags 0
 * to 9 with the flag true and tags 10 and 11 with false. a(f) skips subtitle when it is null but
 * always writes version.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class QBOpenWebH5AppDesc extends g{
    public QBOpenWebH5AppDesc() {
        this.appId = "";
        this.appName = "";
        this.iconUrl = "";
        this.appUrl = "";
        this.packageName = "";
        this.displayMode = (byte)(byte) 0;
        this.openType = (byte)(byte) 0;
        this.menuType = (byte)(byte) 0;
        // showTitle is the only field that defaults to true; the three byte settings start at 0.
        this.showTitle = true;
        this.title = "";
        this.subtitle = "";
        this.version = 0;
    }

    @Override
    public void a(e jceInputStream) {
        appId = jceInputStream.a(0, true);
        appName = jceInputStream.a(1, true);
        iconUrl = jceInputStream.a(2, true);
        appUrl = jceInputStream.a(3, true);
        packageName = jceInputStream.a(4, true);
        displayMode = jceInputStream.a(displayMode, 5, true);
        openType = jceInputStream.a(openType, 6, true);
        menuType = jceInputStream.a(menuType, 7, true);
        showTitle = jceInputStream.a(showTitle, 8, true);
        title = jceInputStream.a(9, true);
        subtitle = jceInputStream.a(10, false);
        version = jceInputStream.a(version, 11, false);
    }

    @Override
    public void a(f jceOutputStream) {
        jceOutputStream.a(appId, 0);
        jceOutputStream.a(appName, 1);
        jceOutputStream.a(iconUrl, 2);
        jceOutputStream.a(appUrl, 3);
        jceOutputStream.a(packageName, 4);
        // The writer sends the three byte fields through b rather than a, while the reader uses a,
        // passing each byte field's current value.
        jceOutputStream.b(displayMode, 5);
        jceOutputStream.b(openType, 6);
        jceOutputStream.b(menuType, 7);
        jceOutputStream.a(showTitle, 8);
        jceOutputStream.a(title, 9);
        if(subtitle != null){
            jceOutputStream.a(subtitle, 10);
        }
        jceOutputStream.a(version, 11);
    }

    public String appId;

    public String appName;

    public String iconUrl;

    public String appUrl;

    public String packageName;

    public byte displayMode;

    public byte openType;

    public byte menuType;

    public boolean showTitle;

    public String title;

    public String subtitle;

    public int version;

}
