/*
 * Carries a token check result: an int result code, a token and an open id under indices 0, 1 and
 * 2, all passing true when read. The login request nests it at index 8 and the refresh request at
 * index 6.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class QBGameCenterTokenVerify extends g {
	
    public int resultCode = 0;
    public String token = "";
    public String verifyOpenId = "";

    @Override
    public void a(e input) {
        this.resultCode = input.a(this.resultCode, 0, true);
        this.token = input.a(1, true);
        this.verifyOpenId = input.a(2, true);
        
    }

    @Override
    public void a(f output) {
        output.a(this.resultCode, 0);
        output.a(this.token, 1);
        output.a(this.verifyOpenId, 2);
       
    }

    public QBGameCenterTokenVerify() {
    }
}
