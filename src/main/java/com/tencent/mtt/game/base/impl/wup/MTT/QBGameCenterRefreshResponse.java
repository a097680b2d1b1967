/*
 * Holds a refresh reply: a nested proxy result, a message and an int result code under tags 0 to
 * 2, all read with the flag true. An extra string at tag 3 is read with false and written only
 * when non-null.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

/**
 * 刷新token接口回包
 *
 */
public final class QBGameCenterRefreshResponse extends g{
    public QBGameCenterRefreshResponse() {
        this.proxyResult = null;
        this.message = "";
        this.resultCode = 0;
        this.extra = "";
    }

    @Override
    public void a(e jceInputStream) {
        // The shared proxyResultTemplate, built once when the class loads, is passed into this
        // read and the result is cast back to QBGameCenterProxyResult.
        proxyResult = (QBGameCenterProxyResult) jceInputStream.a(proxyResultTemplate, 0, true);
        message = jceInputStream.a(1, true);
        resultCode = jceInputStream.a(resultCode, 2, true);
        extra = jceInputStream.a(3, false);
    }

    @Override
    public void a(f jceOutputStream) {
        jceOutputStream.a(proxyResult, 0);
        jceOutputStream.a(message, 1);
        jceOutputStream.a(resultCode, 2);
        if(extra != null){
            jceOutputStream.a(extra, 3);
        }
    }

    /**
     * 代理层返回
     */
    public QBGameCenterProxyResult proxyResult;

    /**
     * 返回消息
     */
    public String message;

    /**
     * 结果码
     */
    public int resultCode;

    /**
     * 扩展
     */
    public String extra;

    static QBGameCenterProxyResult proxyResultTemplate;

    static {
        proxyResultTemplate = new QBGameCenterProxyResult();
    }

}
