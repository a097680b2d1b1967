/*
 * Holds an open id, an app id and a token. The a(e) overload assigns them from tags 0 to 2 with
 * the flag true, and the a(f) overload passes them out using the same tag for each field and the
 * same order.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

/**
 * 
 * 游戏中心登陆校验请求
 *
 */
public final class QBGameCenterCheckAuthRequest extends g{
    public QBGameCenterCheckAuthRequest() {
        this.openId = "";
        this.appId = "";
        this.token = "";
    }

    @Override
    public void a(e jceInputStream) {
        openId = jceInputStream.a(0, true);
        appId = jceInputStream.a(1, true);
        token = jceInputStream.a(2, true);
    }

    @Override
    public void a(f jceOutputStream) {
        jceOutputStream.a(openId, 0);
        jceOutputStream.a(appId, 1);
        jceOutputStream.a(token, 2);
    }

    /**
     * openid
     */
    public String openId;

    /**
     * 游戏id
     */
    public String appId;

    /**
     * accesstoken 
     */
    public String token;

}
