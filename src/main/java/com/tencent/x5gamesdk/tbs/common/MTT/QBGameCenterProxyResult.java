/*
 * Pairs an int result code with a message, read by a(e) and written by a(f) under indices 0 and 1.
 * The friends, login and refresh replies each nest it at their index 0.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class QBGameCenterProxyResult extends g {
	
    public int resultCode = 0;
    public String message = "";

    @Override
    public void a(e input) {
        this.resultCode = input.a(this.resultCode, 0, true);
        this.message = input.a(1, true);
        
    }

    @Override
    public void a(f output) {
        output.a(this.resultCode, 0);
        output.a(this.message, 1);
        
    }

}
