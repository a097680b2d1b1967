/*
 * Holds the status pair, an int result code at tag 0 and a message at tag 1, that the check-auth,
 * friends, login and refresh responses each nest at their own tag 0.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

/**
 * 返回状态
 *
 */
public final class QBGameCenterProxyResult extends g{
    public QBGameCenterProxyResult() {
        this.resultCode = 0;
        this.resultMessage = "";
    }

    @Override
    public void a(e jceInputStream) {
        resultCode = jceInputStream.a(resultCode, 0, true);
        resultMessage = jceInputStream.a(1, true);
    }

    @Override
    public void a(f jceOutputStream) {
        jceOutputStream.a(resultCode, 0);
        jceOutputStream.a(resultMessage, 1);
    }

    /**
     * 错误码
     */
    public int resultCode;

    /**
     * 错误消息
     */
    public String resultMessage;

}
