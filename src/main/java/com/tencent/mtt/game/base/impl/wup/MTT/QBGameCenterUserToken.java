/*
 * Holds an int token type at tag 0 and the token text at tag 1, both read with the flag true;
 * QBGameCenterFriendsRequest nests it at its tag 3.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class QBGameCenterUserToken extends g{
    public QBGameCenterUserToken() {
        this.tokenType = 0;
        this.tokenValue = "";
    }

    @Override
    public void a(e jceInputStream) {
        tokenType = jceInputStream.a(tokenType, 0, true);
        tokenValue = jceInputStream.a(1, true);
    }

    @Override
    public void a(f jceOutputStream) {
        jceOutputStream.a(tokenType, 0);
        jceOutputStream.a(tokenValue, 1);
    }

    /**
     * TokenType
     */
    public int tokenType;

    /**
     * Token具体内容
     */
    public String tokenValue;

}
