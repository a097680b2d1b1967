/*
 * Holds three token check parameters: an int token type at tag 0, the token at tag 1 and the open
 * id at tag 2, each read with the flag true and written without guards. The login request nests it
 * at tag 8 and the refresh request at tag 6, both as optional fields.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

/**
 * 
 * 授权校验参数
 *
 */
public final class QBGameCenterTokenVerify extends g{
    public QBGameCenterTokenVerify() {
        this.tokenType = 0;
        this.token = "";
        this.openId = "";
    }

    @Override
    public void a(e jceInputStream) {
        tokenType = jceInputStream.a(tokenType, 0, true);
        token = jceInputStream.a(1, true);
        openId = jceInputStream.a(2, true);
    }

    @Override
    public void a(f jceOutputStream) {
        jceOutputStream.a(tokenType, 0);
        jceOutputStream.a(token, 1);
        jceOutputStream.a(openId, 2);
    }

    /**
     * token类型
     */
    public int tokenType;

    /**
     * token串
     */
    public String token;

    /**
     * 待校验的openid
     */
    public String openId;

}
