/*
 * Carries a menu reply: an int result code, a message and a list of QBOpenWebMenuInfo entries
 * under indices 0 to 2. The a(e) method reads them and the a(f) method writes them in the same
 * order.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

import java.util.ArrayList;

public final class QBOpenWebOptnMenuRsp extends g {

    public int resultCode = 0;
    public String message = "";
    public ArrayList<QBOpenWebMenuInfo> menuList = null;

    static ArrayList<QBOpenWebMenuInfo> menuInfoTemplate = null;

    @Override
    public void a(e input) {
        this.resultCode = input.a(this.resultCode, 0, true);
        this.message = input.a(1, true);
        this.menuList = (ArrayList) input.a((Object) menuInfoTemplate, 2, true);
    }

    @Override
    public void a(f output) {
        output.a(this.resultCode, 0);
        output.a(this.message, 1);
        output.a(this.menuList, 2);
    }

    public QBOpenWebOptnMenuRsp() {
    }

    static {
        // The template list gets its single QBOpenWebMenuInfo element here. This block sits after
        // the field's null initialiser, and since static code runs in textual order, the list is
        // not reset to null.
        menuInfoTemplate = new ArrayList();
        QBOpenWebMenuInfo info = new QBOpenWebMenuInfo();
        menuInfoTemplate.add(info);
    }
}
