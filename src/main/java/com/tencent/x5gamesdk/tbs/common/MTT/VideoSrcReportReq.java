/*
 * Wraps a required byte array, two optional strings and an optional nested VideoSrcInfo under tags
 * 0 to 3. a(e) reads them and a(f) writes them with the same tags. The static defaults for tags 0
 * and 3 are created on the first read and then reused by every instance.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

@SuppressWarnings("unchecked")
public final class VideoSrcReportReq extends g {
    public byte[] data = null;
    public String requestId = "";
    public String channel = "";
    public VideoSrcInfo srcInfo = null;

    @Override
    public void a(e jceinputstream) {
        if (defaultBytes == null) {
            defaultBytes = new byte[1];
            defaultBytes[0] = 0;
        }
        // data is the required tag here; on write it is passed without a null check.
        this.data = ((byte[]) (byte[]) jceinputstream.a(defaultBytes, 0, true));

        this.requestId = jceinputstream.a(1, false);
        this.channel = jceinputstream.a(2, false);
        if (defaultSrcInfo == null) {
            defaultSrcInfo = new VideoSrcInfo();
        }
        this.srcInfo = ((VideoSrcInfo) (VideoSrcInfo) jceinputstream.a(defaultSrcInfo, 3, false));
    }

    @Override
    public void a(f jceoutputstream) {
        jceoutputstream.a(this.data, 0);
        if (this.requestId != null) {
            jceoutputstream.a(this.requestId, 1);
        }
        if (this.channel != null) {
            jceoutputstream.a(this.channel, 2);
        }
        if (this.srcInfo != null) {
            jceoutputstream.a(this.srcInfo, 3);
        }
    }


    static byte[] defaultBytes;
    static VideoSrcInfo defaultSrcInfo;
}
