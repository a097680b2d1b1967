/*
 * Carries a user token: an int token type, the token and a refresh token under indices 0 to 2.
 * Only refreshToken passes false when read, and it is written only when non-null.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class QBGameCenterUserToken extends g {

    public int tokenType = 0;
    public String token = "";
    public String refreshToken = "";
   
    @Override
    public void a(e input) {
        this.tokenType = input.a(this.tokenType, 0, true);
        this.token = input.a(1, true);
        this.refreshToken = input.a(2, false);
       
    }

    @Override
    public void a(f output) {
        output.a(this.tokenType, 0);
        output.a(this.token, 1);
        
        if (this.refreshToken != null) {
            output.a(this.refreshToken, 2);
        }

    }

    public QBGameCenterUserToken() {
    }
}
