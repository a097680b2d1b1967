/*
 * Carries an IDCenterIdStruct at tag 0, a map of tokens at tag 1 and an optional extra string at
 * tag 2, which a(f) skips when null.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

import java.util.HashMap;
import java.util.Map;

public final class QBIdRequest extends g{
    public QBIdRequest() {
        this.idStruct = null;
        this.tokenMap = null;
        this.extra = "";
    }

    @Override
    public void a(e jceInputStream) {
        idStruct = (IDCenterIdStruct) jceInputStream.a(idStructTemplate, 0, true);
        tokenMap = (Map) jceInputStream.a((Object) tokenMapTemplate, 1, true);
        extra = jceInputStream.a(2, false);
    }

    @Override
    public void a(f jceOutputStream) {
        jceOutputStream.a(idStruct, 0);
        jceOutputStream.a(tokenMap, 1);
        if(extra != null){
            jceOutputStream.a(extra, 2);
        }
    }

    static IDCenterIdStruct idStructTemplate;

    static Map tokenMapTemplate;

    public IDCenterIdStruct idStruct;

    public Map tokenMap;

    public String extra;

    static {
        idStructTemplate = new IDCenterIdStruct();
        tokenMapTemplate = new HashMap<Integer, IDCenterTokenStruct>();
        int _key = 0;
        IDCenterTokenStruct _value = new IDCenterTokenStruct();
        tokenMapTemplate.put(_key, _value);
    }

}
