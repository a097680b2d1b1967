/*
 * Pairs a required byte payload at tag 0 with an optional list of VideoStatPlayInfo at tag 1, read
 * and written with matching tags. Its static defaults, a one-byte zero array and a list holding
 * one fresh VideoStatPlayInfo, are built on the first read and reused afterwards.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public final class VideoStatNew extends g implements Cloneable {
    public byte[] payload = null;
    public ArrayList playInfos = null;

    @Override
    public void a(e jceinputstream) {
        if (defaultBytes == null) {
            defaultBytes = new byte[1];
            defaultBytes[0] = 0;
        }
        this.payload = ((byte[]) (byte[]) jceinputstream.a(defaultBytes, 0, true));
        if (defaultPlayInfos == null) {
            defaultPlayInfos = new ArrayList();
            defaultPlayInfos.add(new VideoStatPlayInfo());
        }
        this.playInfos = ((ArrayList) (ArrayList) jceinputstream.a((Object) defaultPlayInfos, 1, false));
    }

    @Override
    public void a(f jceoutputstream) {
        // payload is written without a null check, matching its required read.
        jceoutputstream.a(this.payload, 0);
        if (this.playInfos != null) {
            jceoutputstream.a(this.playInfos, 1);
        }
    }


    static byte[] defaultBytes;
    static ArrayList defaultPlayInfos;
}
