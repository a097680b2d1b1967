/*
 * Pairs an int result code at tag 0 with a byte array at tag 1, both read with the flag true. The
 * tag 1 read is given defaultData, a single zero byte, and its result is cast to byte[].
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class QBOpenExtMsgInfo extends g{
    public QBOpenExtMsgInfo() {
        this.resultCode = 0;
        this.data = null;
    }

    @Override
    public void a(e jceInputStream) {
        resultCode = jceInputStream.a(resultCode, 0, true);
        data = (byte[]) jceInputStream.a(defaultData, 1, true);
    }

    @Override
    public void a(f jceOutputStream) {
        jceOutputStream.a(resultCode, 0);
        jceOutputStream.a(data, 1);
    }

    public int resultCode;

    public byte[] data;

    static byte[] defaultData;

    static int sequence;

    static {
        defaultData = (byte[]) new byte[1];
        ((byte[])defaultData)[0] = (byte)0;
    }

}
