/*
 * Holds an IDCenterResponseHeader at tag 0, an IDCenterQBIdStruct at tag 1 and an int result code
 * at tag 2. The first two are read with the flag true and the code with false.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class QBIdResponse extends g{
    public QBIdResponse() {
        this.header = null;
        this.idStruct = null;
        this.resultCode = 0;
    }

    @Override
    public void a(e jceInputStream) {
        header = (IDCenterResponseHeader) jceInputStream.a(headerTemplate, 0, true);
        idStruct = (IDCenterQBIdStruct) jceInputStream.a(idStructTemplate, 1, true);
        resultCode = jceInputStream.a(resultCode, 2, false);
    }

    @Override
    public void a(f jceOutputStream) {
        jceOutputStream.a(header, 0);
        jceOutputStream.a(idStruct, 1);
        // The result code is an int, so unlike the optional strings elsewhere it is written at tag
        // 2 every time, with no null check.
        jceOutputStream.a(resultCode, 2);
    }

    static IDCenterResponseHeader headerTemplate;

    static IDCenterQBIdStruct idStructTemplate;

    public IDCenterResponseHeader header;

    public IDCenterQBIdStruct idStruct;

    public int resultCode;

    static {
        headerTemplate = new IDCenterResponseHeader();
        idStructTemplate = new IDCenterQBIdStruct();
    }

}
