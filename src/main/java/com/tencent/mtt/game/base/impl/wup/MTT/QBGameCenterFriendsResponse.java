/*
 * Holds a nested proxy result, an error message and a friend list under tags 0 to 2; a(e) reads
 * all three with the flag true and a(f) writes them back in the same order.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

import java.util.ArrayList;

/**
 * 
 * 拉取好友列表接口返回
 *
 */
public final class QBGameCenterFriendsResponse extends g{
    public QBGameCenterFriendsResponse() {
        this.proxyResult = null;
        this.errorMsg = "";
        this.friendList = null;
    }

    @Override
    public void a(e jceInputStream) {
        proxyResult = (QBGameCenterProxyResult) jceInputStream.a(proxyResultTemplate, 0, true);
        errorMsg = jceInputStream.a(1, true);
        friendList = (ArrayList) jceInputStream.a((Object) friendListTemplate, 2, true);
    }

    @Override
    public void a(f jceOutputStream) {
        jceOutputStream.a(proxyResult, 0);
        jceOutputStream.a(errorMsg, 1);
        jceOutputStream.a(friendList, 2);
    }

    /**
     * 代理层返回
     */
    public QBGameCenterProxyResult proxyResult;

    /**
     * 错误信息
     */
    public String errorMsg;

    /**
     * 好友列表
     */
    public ArrayList friendList;

    static QBGameCenterProxyResult proxyResultTemplate;

    static ArrayList friendListTemplate;

    static {
        proxyResultTemplate = new QBGameCenterProxyResult();
        friendListTemplate = new ArrayList<String>();
        String qGameOpenIdStruct = "";
        friendListTemplate.add(qGameOpenIdStruct);
    }

}
