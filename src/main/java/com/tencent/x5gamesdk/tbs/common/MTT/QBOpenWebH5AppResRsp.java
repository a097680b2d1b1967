/*
 * Carries the reply to an H5 resource request: an int result code, a message and a nested
 * QBOpenWebH5AppResInfo under indices 0 to 2. All three are read with true and written without
 * null checks.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class QBOpenWebH5AppResRsp extends g implements Cloneable {

    public int resultCode = 0;
    public String message = "";
    public QBOpenWebH5AppResInfo resInfo = null;

    static QBOpenWebH5AppResInfo resInfoTemplate = new QBOpenWebH5AppResInfo();

    @Override
    public void a(e input) {
        this.resultCode = input.a(this.resultCode, 0, true);
        this.message = input.a(1, true);
        this.resInfo = (QBOpenWebH5AppResInfo) input.a(resInfoTemplate, 2, true);
    }

    @Override
    public void a(f output) {
        output.a(this.resultCode, 0);
        output.a(this.message, 1);
        output.a(this.resInfo, 2);
    }

    public QBOpenWebH5AppResRsp() {
    }
}
