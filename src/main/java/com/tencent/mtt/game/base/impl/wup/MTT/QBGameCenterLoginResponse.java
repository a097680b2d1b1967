/*
 * Holds a login reply under tags 0 to 5: a nested proxy result, the user's open id, access and
 * refresh tokens, an int expiry and an optional error message. a(e) reads tags 0 to 4 with the
 * flag true and tag 5 with false, and a(f) writes tag 5 only when errorMessage is non-null.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

/**
 * 登陆返回
 *
 */
public final class QBGameCenterLoginResponse extends g{
    public QBGameCenterLoginResponse() {
        this.proxyResult = null;
        this.userOpenId = "";
        this.accessToken = "";
        this.refreshToken = "";
        this.expireTime = 0;
        this.errorMessage = "";
    }

    @Override
    public void a(e jceInputStream) {
        proxyResult = (QBGameCenterProxyResult) jceInputStream.a(proxyResultTemplate, 0, true);
        userOpenId = jceInputStream.a(1, true);
        accessToken = jceInputStream.a(2, true);
        refreshToken = jceInputStream.a(3, true);
        // expireTime is passed in with tag 4 along with its current value, 0 on a new object.
        // Every int field in this package is read the same way.
        expireTime = jceInputStream.a(expireTime, 4, true);
        errorMessage = jceInputStream.a(5, false);
    }

    @Override
    public void a(f jceOutputStream) {
        jceOutputStream.a(proxyResult, 0);
        jceOutputStream.a(userOpenId, 1);
        jceOutputStream.a(accessToken, 2);
        jceOutputStream.a(refreshToken, 3);
        jceOutputStream.a(expireTime, 4);
        if(errorMessage != null){
            jceOutputStream.a(errorMessage, 5);
        }
    }

    /**
     * 代理层返回
     */
    public QBGameCenterProxyResult proxyResult;

    /**
     * 用户openid
     */
    public String userOpenId;

    /**
     * 授权token
     */
    public String accessToken;

    /**
     * 刷新用token
     */
    public String refreshToken;

    /**
     * 过期时间
     */
    public int expireTime;

    /**
     * 错误信息
     */
    public String errorMessage;

    static QBGameCenterProxyResult proxyResultTemplate;

    static {
        proxyResultTemplate = new QBGameCenterProxyResult();
    }

}
