/*
 * Carries a login reply: a nested QBGameCenterProxyResult, a user id, a nickname, an avatar URL, a
 * result code and an error message. The a(e) method reads them under indices 0 to 5 and the a(f)
 * method writes them in the same order. Only errorMessage, at index 5, passes false when read, and
 * it is skipped on write when null.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class QBGameCenterLoginResponse extends g {

    public QBGameCenterProxyResult proxyResult = null;
    public String userId = "";
    public String nickName = "";
    public String avatarUrl = "";
    public int resultCode = 0;
    public String errorMessage = "";

    static QBGameCenterProxyResult proxyResultTemplate = new QBGameCenterProxyResult();

    @Override
    public void a(e input) {
        this.proxyResult = (QBGameCenterProxyResult) input.a(proxyResultTemplate, 0, true);
        this.userId = input.a(1, true);
        this.nickName = input.a(2, true);
        this.avatarUrl = input.a(3, true);
        // The current resultCode, 0 on a new object, is passed in together with index 4.
        this.resultCode = input.a(this.resultCode, 4, true);
        this.errorMessage = input.a(5, false);
    }

    @Override
    public void a(f output) {
        output.a(this.proxyResult, 0);
        output.a(this.userId, 1);
        output.a(this.nickName, 2);
        output.a(this.avatarUrl, 3);
        output.a(this.resultCode, 4);
        if (this.errorMessage != null) {
            output.a(this.errorMessage, 5);
        }
        
    }

    public QBGameCenterLoginResponse() {
    }
}
