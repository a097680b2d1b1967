/*
 * Carries the reply to an H5 app description request under indices 0 to 5: a result code, a
 * message, a nested QBOpenWebH5AppDesc, a list of strings, a nested QBOpenWebH5AppResInfo and a
 * QBOpenWebTips block. The a(e) method reads them in that order and the a(f) method writes them
 * under the same indices. Only tips passes false when read and is skipped on write when null. The
 * other five fields are passed to output even when they are null.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

import java.util.ArrayList;

public final class QBOpenWebH5AppDescRsp extends g implements Cloneable {

    public int resultCode = 0;
    public String message = "";
    public QBOpenWebH5AppDesc appDesc = null;
    public ArrayList<String> appDescList = null;
    public QBOpenWebH5AppResInfo resInfo = null;
    public QBOpenWebTips tips = null;

    // Prototype values that tell the decoder which types to read
    static QBOpenWebH5AppDesc descTemplate = new QBOpenWebH5AppDesc();
    static ArrayList<String> listTemplate = new ArrayList<String>();
    static QBOpenWebH5AppResInfo resInfoTemplate = null;
    static QBOpenWebTips tipsTemplate = null;

    static {
        listTemplate.add("");
        // resInfoTemplate and tipsTemplate are declared as null and set only here. Static code
        // runs in textual order, so this block must stay after those declarations, or the null
        // initialisers would overwrite these objects.
        resInfoTemplate = new QBOpenWebH5AppResInfo();
        tipsTemplate = new QBOpenWebTips();
    }

    @Override
    public void a(e input) {
        this.resultCode = input.a(this.resultCode, 0, true);
        this.message = input.a(1, true);
        this.appDesc = (QBOpenWebH5AppDesc) input.a(descTemplate, 2, true);
        this.appDescList = (ArrayList) input.a((Object) listTemplate, 3, true);
        this.resInfo = (QBOpenWebH5AppResInfo) input.a(resInfoTemplate, 4, true);
        this.tips = (QBOpenWebTips) input.a(tipsTemplate, 5, false);
    }

    @Override
    public void a(f output) {
        output.a(this.resultCode, 0);
        output.a(this.message, 1);
        output.a(this.appDesc, 2);
        output.a(this.appDescList, 3);
        output.a(this.resInfo, 4);
        if (this.tips != null) {
            output.a(this.tips, 5);
        }

    }

    public QBOpenWebH5AppDescRsp() {
    }
}
