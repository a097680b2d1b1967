/*
 * Carries a login request with eleven fields under tags 0 to 10. a(e) reads tags 0 to 6 with the
 * flag true and tags 7 to 10 with false. a(f) writes tags 0 to 7 unconditionally, but writes
 * tokenVerify, extra1 and extra2 at tags 8 to 10 only when they are non-null, so a null one is
 * left out instead of emitted. Two class-wide templates feed the tag 5 and tag 8 reads.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

import java.util.ArrayList;

public final class QBGameCenterLoginRequest extends g{
    public QBGameCenterLoginRequest() {
        this.openId = "";
        this.appId = "";
        this.clientVersion = "";
        this.deviceId = "";
        this.packageName = "";
        // flagList and tokenVerify both begin null. flagList at tag 5 is still passed to a(f)
        // without a check, while tokenVerify is skipped when null.
        this.flagList = null;
        this.signature = "";
        this.platform = 0;
        this.tokenVerify = null;
        this.extra1 = "";
        this.extra2 = "";
    }

    @Override
    public void a(e jceInputStream) {
        openId = jceInputStream.a(0, true);
        appId = jceInputStream.a(1, true);
        clientVersion = jceInputStream.a(2, true);
        deviceId = jceInputStream.a(3, true);
        packageName = jceInputStream.a(4, true);
        flagList = (ArrayList) jceInputStream.a((Object) flagListTemplate, 5, true);
        signature = jceInputStream.a(6, true);
        // platform is the only primitive field read with the flag false. Being an int it cannot be
        // null, so a(f) writes it at tag 7 with no guard.
        platform = jceInputStream.a(platform, 7, false);
        tokenVerify = (QBGameCenterTokenVerify) jceInputStream.a(tokenVerifyTemplate, 8, false);
        extra1 = jceInputStream.a(9, false);
        extra2 = jceInputStream.a(10, false);
    }

    @Override
    public void a(f jceOutputStream) {
        jceOutputStream.a(openId, 0);
        jceOutputStream.a(appId, 1);
        jceOutputStream.a(clientVersion, 2);
        jceOutputStream.a(deviceId, 3);
        jceOutputStream.a(packageName, 4);
        jceOutputStream.a(flagList, 5);
        jceOutputStream.a(signature, 6);
        jceOutputStream.a(platform, 7);
        if(tokenVerify != null){
            jceOutputStream.a(tokenVerify, 8);
        }
        if(extra1 != null){
            jceOutputStream.a(extra1, 9);
        }
        if(extra2 != null){
            jceOutputStream.a(extra2, 10);
        }
    }

    public String openId;

    /**
     * 平台ID
     */
    public String appId;

    /**
     * 版本号
     */
    public String clientVersion;

    /**
     * 设备ID
     */
    public String deviceId;

    /**
     * 使用终端的package name
     */
    public String packageName;

    /**
     * 登陆flag
     */
    public ArrayList flagList;

    /**
     * 加密签名
     */
    public String signature;

    public int platform;

    /**
     * token校验用
     */
    public QBGameCenterTokenVerify tokenVerify;

    /**
     * 用于扩展
     */
    public String extra1;

    /**
     * 用于扩展
     */
    public String extra2;

    static ArrayList flagListTemplate;

    static QBGameCenterTokenVerify tokenVerifyTemplate;

    static {
        flagListTemplate = new ArrayList<Integer>();
        int qLoginFlagStruct = 0;
        flagListTemplate.add(qLoginFlagStruct);
        tokenVerifyTemplate = new QBGameCenterTokenVerify();
    }

}
