/*
 * Describes one menu entry: an int id, a title, an int action type, a URL and a long timestamp
 * under indices 0 to 4, all read with true. Each primitive read passes the field's current value,
 * which is 0 on a new object.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class QBOpenWebMenuInfo extends g {

    public int menuId = 0;
    public String title = "";
    public int actionType = 0;
    public String url = "";
    public long timestamp = 0L;

    static int menuIdCache;
    static int actionTypeCache;

    @Override
    public void a(e input) {
        this.menuId = input.a(this.menuId, 0, true);
        this.title = input.a(1, true);
        this.actionType = input.a(this.actionType, 2, true);
        this.url = input.a(3, true);
        this.timestamp = input.a(this.timestamp, 4, true);
    }

    @Override
    public void a(f output) {
        output.a(this.menuId, 0);
        output.a(this.title, 1);
        output.a(this.actionType, 2);
        output.a(this.url, 3);
        output.a(this.timestamp, 4);
    }

    public QBOpenWebMenuInfo() {
    }
}
