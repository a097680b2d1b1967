/*
 * Carries a token refresh request of eight fields under tags 0 to 7. a(e) reads the open id, the
 * app id and both tokens at tags 0 to 3 with the flag true, and reads the other four fields with
 * false. a(f) writes tags 0 to 3 unconditionally and tags 4 to 7 only when the field is non-null.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class QBGameCenterRefreshRequest extends g{
    public QBGameCenterRefreshRequest() {
        this.openId = "";
        this.appId = "";
        this.accessToken = "";
        this.refreshToken = "";
        this.clientIp = "";
        this.deviceId = "";
        // tokenVerify alone starts as null, so a freshly built request leaves tag 6 out of a(f)
        // unless a caller assigns it. The other optional fields start as empty strings and are
        // therefore written.
        this.tokenVerify = null;
        this.extra = "";
    }

    @Override
    public void a(e jceInputStream) {
        openId = jceInputStream.a(0, true);
        appId = jceInputStream.a(1, true);
        accessToken = jceInputStream.a(2, true);
        refreshToken = jceInputStream.a(3, true);
        clientIp = jceInputStream.a(4, false);
        deviceId = jceInputStream.a(5, false);
        tokenVerify = (QBGameCenterTokenVerify) jceInputStream.a(tokenVerifyTemplate, 6, false);
        extra = jceInputStream.a(7, false);
    }

    @Override
    public void a(f jceOutputStream) {
        jceOutputStream.a(openId, 0);
        jceOutputStream.a(appId, 1);
        jceOutputStream.a(accessToken, 2);
        jceOutputStream.a(refreshToken, 3);
        if(clientIp != null){
            jceOutputStream.a(clientIp, 4);
        }
        if(deviceId != null){
            jceOutputStream.a(deviceId, 5);
        }
        if(tokenVerify != null){
            jceOutputStream.a(tokenVerify, 6);
        }
        if(extra != null){
            jceOutputStream.a(extra, 7);
        }
    }

    /**
     * 用户openid
     */
    public String openId;

    /**
     * appid
     */
    public String appId;

    /**
     * 授权token
     */
    public String accessToken;

    /**
     * 授权刷新token
     */
    public String refreshToken;

    /**
     * IP
     */
    public String clientIp;

    /**
     * 设备号
     */
    public String deviceId;

    /**
     * 授权验证参数
     */
    public QBGameCenterTokenVerify tokenVerify;

    /**
     * 扩展
     */
    public String extra;

    static QBGameCenterTokenVerify tokenVerifyTemplate;

    static {
        // Created once when the class loads and passed into every tag 6 read.
        tokenVerifyTemplate = new QBGameCenterTokenVerify();
    }

}
