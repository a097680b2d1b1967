/*
 * Carries an id request: an IDCenterIdStruct, a map from Integer keys to IDCenterTokenStruct
 * values, and an extra string, under indices 0, 1 and 2. The a(e) method fills the fields from
 * input and the a(f) method hands them to output in the same order. Only extra passes false when
 * read, and it is skipped on write when null.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;
import com.tencent.mtt.game.base.impl.wup.MTT.IDCenterIdStruct;
import com.tencent.mtt.game.base.impl.wup.MTT.IDCenterTokenStruct;

import java.util.HashMap;
import java.util.Map;

public final class QBIdRequest extends g {

    public IDCenterIdStruct idStruct = null;
    public Map<Integer, IDCenterTokenStruct> tokenMap = null;
    public String extra = "";

    // Prototype values that tell the decoder which types to read
    static IDCenterIdStruct idCenterIdTemplate = new IDCenterIdStruct();
    static Map<Integer, IDCenterTokenStruct> tokenMapTemplate = new HashMap<Integer, IDCenterTokenStruct>();

    static {
        IDCenterTokenStruct tokenStruct = new IDCenterTokenStruct();
        // The template map holds a single entry, key 0 mapped to a fresh token struct, so it
        // carries both a key and a value rather than being empty.
        tokenMapTemplate.put(0, tokenStruct);
    }

    @Override
    public void a(e input) {
        this.idStruct = (IDCenterIdStruct) input.a(idCenterIdTemplate, 0, true);
        this.tokenMap = (Map) input.a((Object) tokenMapTemplate, 1, true);
        this.extra = input.a(2, false);
    }

    @Override
    public void a(f output) {
        output.a(this.idStruct, 0);
        output.a(this.tokenMap, 1);
        if (this.extra != null) {
            output.a(this.extra, 2);
        }
    }

    public QBIdRequest() {
    }
}
