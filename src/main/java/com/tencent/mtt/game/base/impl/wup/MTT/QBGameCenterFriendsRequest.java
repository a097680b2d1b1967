/*
 * Carries an open id, an access token, an app id, a nested QBGameCenterUserToken and a page
 * context string under tags 0 to 4. All five are read with the flag true and written
 * unconditionally in the same order.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class QBGameCenterFriendsRequest extends g{
    public QBGameCenterFriendsRequest() {
        this.openId = "";
        this.appId = "";
        this.token = "";
        // userToken starts as null, unlike the string fields, so a(f) is handed null at tag 3
        // unless a caller sets it or a(e) has run first.
        this.userToken = null;
        this.pageContext = "";
    }

    @Override
    public void a(e jceInputStream) {
        openId = jceInputStream.a(0, true);
        appId = jceInputStream.a(1, true);
        token = jceInputStream.a(2, true);
        userToken = (QBGameCenterUserToken) jceInputStream.a(userTokenTemplate, 3, true);
        pageContext = jceInputStream.a(4, true);
    }

    @Override
    public void a(f jceOutputStream) {
        jceOutputStream.a(openId, 0);
        jceOutputStream.a(appId, 1);
        jceOutputStream.a(token, 2);
        jceOutputStream.a(userToken, 3);
        jceOutputStream.a(pageContext, 4);
    }

    /**
     * openid 
     */
    public String openId;

    /**
     * appid
     */
    public String appId;

    /**
     * AccessToken
     */
    public String token;

    /**
     * 已登陆用户的token
     */
    public QBGameCenterUserToken userToken;

    /**
     * 拉取好友列表上下文
     */
    public String pageContext;

    static QBGameCenterUserToken userTokenTemplate;

    static {
        userTokenTemplate = new QBGameCenterUserToken();
    }

}
