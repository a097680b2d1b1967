/*
 * Pairs a nested QBGameCenterProxyResult at tag 0 with an int result code at tag 1; a(e) assigns
 * both and a(f) passes both out in the same order.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

/**
 * 
 * 校验授权接口返回
 *
 */
public final class QBGameCenterCheckAuthResponse extends g{
    public QBGameCenterCheckAuthResponse() {
        this.proxyResult = null;
        this.resultCode = 0;
    }

    @Override
    public void a(e jceInputStream) {
        // proxyResultTemplate is passed into the tag 0 read and the result is cast back to
        // QBGameCenterProxyResult. It is one instance, created when the class loads and shared by
        // every response.
        proxyResult = (QBGameCenterProxyResult) jceInputStream.a(proxyResultTemplate, 0, true);
        resultCode = jceInputStream.a(resultCode, 1, true);
    }

    @Override
    public void a(f jceOutputStream) {
        jceOutputStream.a(proxyResult, 0);
        jceOutputStream.a(resultCode, 1);
    }

    /**
     * 代理层返回
     */
    public QBGameCenterProxyResult proxyResult;

    /**
     * 结果码
     */
    public int resultCode;

    static QBGameCenterProxyResult proxyResultTemplate;

    static {
        proxyResultTemplate = new QBGameCenterProxyResult();
    }

}
