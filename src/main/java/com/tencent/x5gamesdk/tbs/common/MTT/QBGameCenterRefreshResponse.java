/*
 * Carries a refresh reply: a nested QBGameCenterProxyResult at index 0, a message at 1, an int
 * result code at 2 and a detail string at 3. The a(e) and a(f) methods use the same indices. Only
 * detail passes false when read, and it is left out of the output when null.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class QBGameCenterRefreshResponse extends g {
  
    public QBGameCenterProxyResult proxyResult = null;
    public String message = "";
    public int resultCode = 0;
    public String detail = "";
    
    static QBGameCenterProxyResult proxyResultTemplate = new QBGameCenterProxyResult();

    @Override
    public void a(e input) {
        this.proxyResult = (QBGameCenterProxyResult) input.a(proxyResultTemplate, 0, true);
        this.message = input.a(1, true);
        this.resultCode = input.a(this.resultCode, 2, true);
        this.detail = input.a(3, false);
    }

    @Override
    public void a(f output) {
        output.a(this.proxyResult, 0);
        output.a(this.message, 1);
        output.a(this.resultCode, 2);
        if (this.detail != null) {
            output.a(this.detail, 3);
        }

    }

    public QBGameCenterRefreshResponse() {
    }
}
