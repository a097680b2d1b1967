/*
 * Carries a token refresh request under indices 0 to 7: app and open ids, access and refresh
 * tokens, a platform, an app key, a nested QBGameCenterTokenVerify and extra info. Unlike
 * QBGameCenterLoginRequest it has no integer list, login type or signature. As a result platform
 * and appKey take indices 4 and 5 and the verify block takes 6. Indices 0 to 3 pass true when
 * read. Indices 4 to 7 pass false, and each of those fields is written only when non-null.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class QBGameCenterRefreshRequest extends g {
  
    public String appId = "";
    public String openId = "";
    public String accessToken = "";
    public String refreshToken = "";
    public String platform = "";
    public String appKey = "";
    public QBGameCenterTokenVerify tokenVerify = null;
    public String extraInfo = "";
   
    static QBGameCenterTokenVerify tokenVerifyTemplate = new QBGameCenterTokenVerify();
    
    @Override
    public void a(e input) {
        this.appId = input.a(0, true);
        this.openId = input.a(1, true);
        this.accessToken = input.a(2, true);
        this.refreshToken = input.a(3, true);
        this.platform = input.a(4, false);
        this.appKey = input.a(5, false);
        this.tokenVerify = (QBGameCenterTokenVerify) input.a(tokenVerifyTemplate, 6, false);
        this.extraInfo = input.a(7, false);
        
    }

    @Override
    public void a(f output) {
        output.a(this.appId, 0);
        output.a(this.openId, 1);
        output.a(this.accessToken, 2);
        output.a(this.refreshToken, 3);
        if (this.platform != null) {
            output.a(this.platform, 4);
        }

        if (this.appKey != null) {
            output.a(this.appKey, 5);
        }

        if (this.tokenVerify != null) {
            output.a(this.tokenVerify, 6);
        }

        if (this.extraInfo != null) {
            output.a(this.extraInfo, 7);
        }

    }

    public QBGameCenterRefreshRequest() {
    }
}
