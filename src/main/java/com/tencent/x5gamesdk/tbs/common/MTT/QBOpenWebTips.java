/*
 * Carries tips as a long timestamp at index 0 and a list of strings at index 1, both read with
 * true. QBOpenWebH5AppDescRsp nests it as its optional field at index 5.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

import java.util.ArrayList;

public final class QBOpenWebTips extends g {

    public long timestamp = 0L;
    public ArrayList<String> tipList = null;

    static ArrayList<String> tipsTemplate = new ArrayList<String>();

    static {
        tipsTemplate.add("");
    }

    @Override
    public void a(e input) {
        this.timestamp = input.a(this.timestamp, 0, true);
        this.tipList = (ArrayList) input.a((Object) tipsTemplate, 1, true);
    }

    @Override
    public void a(f output) {
        output.a(this.timestamp, 0);
        output.a(this.tipList, 1);
    }

    public QBOpenWebTips() {
    }
}
