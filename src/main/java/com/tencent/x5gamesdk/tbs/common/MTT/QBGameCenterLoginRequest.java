/*
 * Carries a login request of eleven fields: app and open ids, two tokens, a platform, a list of
 * integers, an app key, a login type, a nested QBGameCenterTokenVerify, extra info and a
 * signature. The a(e) method reads them under indices 0 to 10, and the a(f) method writes them
 * under the same indices. Indices 0 to 6 pass true on the read side and 7 to 10 pass false. Of
 * those four, tokenVerify, extraInfo and signature are null-checked before writing, while the int
 * loginType is always written.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

import java.util.ArrayList;

public final class QBGameCenterLoginRequest extends g {

    public String appId = "";
    public String openId = "";
    public String accessToken = "";
    public String refreshToken = "";
    public String platform = "";
    public ArrayList<Integer> tokenTypes = null;
    public String appKey = "";
    public int loginType = 0;
    public QBGameCenterTokenVerify tokenVerify = null;
    public String extraInfo = "";
    public String signature = "";

    // Prototype values that tell the decoder which types to read
    static ArrayList<Integer> intListTemplate = new ArrayList<Integer>();
    static QBGameCenterTokenVerify tokenVerifyTemplate;

    static {
        // The single zero gives the template list an Integer element instead of leaving it empty.
        intListTemplate.add(0);
        tokenVerifyTemplate = new QBGameCenterTokenVerify();
    }

    @Override
    public void a(e input) {
        this.appId = input.a(0, true);
        this.openId = input.a(1, true);
        this.accessToken = input.a(2, true);
        this.refreshToken = input.a(3, true);
        this.platform = input.a(4, true);
        this.tokenTypes = (ArrayList) input.a((Object) intListTemplate, 5, true);
        this.appKey = input.a(6, true);
        // Passing loginType itself hands in its current value, which is 0 on a new object.
        this.loginType = input.a(this.loginType, 7, false);
        this.tokenVerify = (QBGameCenterTokenVerify) input.a(tokenVerifyTemplate, 8, false);
        this.extraInfo = input.a(9, false);
        this.signature = input.a(10, false);
    }

    @Override
    public void a(f output) {
        output.a(this.appId, 0);
        output.a(this.openId, 1);
        output.a(this.accessToken, 2);
        output.a(this.refreshToken, 3);
        output.a(this.platform, 4);
        output.a(this.tokenTypes, 5);
        output.a(this.appKey, 6);
        output.a(this.loginType, 7);
        if (this.tokenVerify != null) {
            output.a(this.tokenVerify, 8);
        }

        if (this.extraInfo != null) {
            output.a(this.extraInfo, 9);
        }

        if (this.signature != null) {
            output.a(this.signature, 10);
        }
    }
}
