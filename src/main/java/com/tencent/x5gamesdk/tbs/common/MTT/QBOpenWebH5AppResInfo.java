/*
 * Describes an H5 app resource by an int version, a URL, an MD5 string and a one-byte type under
 * indices 0 to 3. All four pass true when read, and a(f) writes them in the same order.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class QBOpenWebH5AppResInfo extends g implements Cloneable {

    public int version = 0;
    public String url = "";
    public String md5 = "";
    public byte type = 0;

    @Override
    public void a(e input) {
        this.version = input.a(this.version, 0, true);
        this.url = input.a(1, true);
        this.md5 = input.a(2, true);
        this.type = input.a(this.type, 3, true);
    }

    @Override
    public void a(f output) {
        output.a(this.version, 0);
        output.a(this.url, 1);
        output.a(this.md5, 2);
        output.b(this.type, 3);
    }

    public QBOpenWebH5AppResInfo() {
    }
}
