/*
 * Carries an id reply: an IDCenterResponseHeader, an IDCenterQBIdStruct and an int result code
 * under indices 0 to 2. The a(e) method reads them and the a(f) method writes them in that order.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;
import com.tencent.mtt.game.base.impl.wup.MTT.IDCenterQBIdStruct;
import com.tencent.mtt.game.base.impl.wup.MTT.IDCenterResponseHeader;

public final class QBIdResponse extends g {

    public IDCenterResponseHeader header = null;
    public IDCenterQBIdStruct idStruct = null;
    public int resultCode = 0;

    static IDCenterResponseHeader headerTemplate = new IDCenterResponseHeader();
    static IDCenterQBIdStruct idStructTemplate = new IDCenterQBIdStruct();

    @Override
    public void a(e input) {
        this.header = (IDCenterResponseHeader) input.a(headerTemplate, 0, true);
        this.idStruct = (IDCenterQBIdStruct) input.a(idStructTemplate, 1, true);
        // Only the result code passes false here, yet a(f) writes it unconditionally, since an int
        // has no null case to skip.
        this.resultCode = input.a(this.resultCode, 2, false);
    }

    @Override
    public void a(f output) {
        output.a(this.header, 0);
        output.a(this.idStruct, 1);
        output.a(this.resultCode, 2);
    }

    public QBIdResponse() {
    }
}
