/*
 * Carries a friends reply made of a QBGameCenterProxyResult, a message and a list of strings. The
 * a(e) method fills the three fields from input, and the a(f) method hands them to output. Both
 * methods pair proxyResult, message and friends with indices 0, 1 and 2, so a new field needs the
 * next free index in both.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

import java.util.ArrayList;

public final class QBGameCenterFriendsResponse extends g {

    public QBGameCenterProxyResult proxyResult = null;
    public String message = "";
    public ArrayList<String> friends = null;

    // Prototype values that tell the decoder which types to read
    static QBGameCenterProxyResult proxyResultTemplate = new QBGameCenterProxyResult();
    static ArrayList<String> friendListTemplate = new ArrayList<String>();

    static {
        friendListTemplate.add("");
    }

    @Override
    public void a(e input) {
        this.proxyResult = (QBGameCenterProxyResult) input.a(proxyResultTemplate, 0, true);
        this.message = input.a(1, true);
        // The result is cast to a raw ArrayList, so element types are not checked here.
        this.friends = (ArrayList) input.a((Object) friendListTemplate, 2, true);
    }

    @Override
    public void a(f output) {
        output.a(this.proxyResult, 0);
        output.a(this.message, 1);
        output.a(this.friends, 2);
    }

    public QBGameCenterFriendsResponse() {
    }
}
