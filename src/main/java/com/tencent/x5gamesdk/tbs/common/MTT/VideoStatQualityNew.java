/*
 * Holds quality measurements for one play: 23 fields under tags 0 to 22, all read as optional.
 * a(e) fills them in tag order, passing each numeric field's current value. For detail at tag 13
 * it passes a shared one-byte zero array that is built on the first read. a(f) writes them in the
 * same order with the same tags, so a new field takes the next free tag, 23, on both sides.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

@SuppressWarnings("unchecked")
public final class VideoStatQualityNew extends g implements Cloneable {
    public String qualityId = "";
    public long loadTime = 0L;
    public long firstFrameTime = 0L;
    public long bufferCount = 0L;
    public String resolution = "";
    public String codec = "";
    public long bitrate = 0L;
    public int width = 0;
    public int height = 0;
    public int fps = 0;
    public byte flag = 0;
    public int errorCode = 0;
    public long errorTime = 0L;
    public byte[] detail = null;
    public String errorMessage = "";
    public long stallCount = 0L;
    public long stallTime = 0L;
    public String netType = "";
    public long downloadBytes = 0L;
    public int dropFrames = 0;
    public int retryTimes = 0;
    public long costTime = 0L;
    public String extraInfo = "";

    /**
     * Every read here passes false as its flag, so no tag is required, unlike playId in
     * VideoStatPlayInfo or url in VideoSrcInfo.
     */
    @Override
    public void a(e jceinputstream) {
        // String reads pass only the tag and the flag, not the field's current value, unlike the
        // numeric reads around them.
        this.qualityId = jceinputstream.a(0, false);
        this.loadTime = jceinputstream.a(this.loadTime, 1, false);
        this.firstFrameTime = jceinputstream.a(this.firstFrameTime, 2, false);
        this.bufferCount = jceinputstream.a(this.bufferCount, 3, false);
        this.resolution = jceinputstream.a(4, false);
        this.codec = jceinputstream.a(5, false);
        this.bitrate = jceinputstream.a(this.bitrate, 6, false);
        this.width = jceinputstream.a(this.width, 7, false);
        this.height = jceinputstream.a(this.height, 8, false);
        this.fps = jceinputstream.a(this.fps, 9, false);
        // flag is the only byte field; its write at tag 10 goes through b rather than a.
        this.flag = jceinputstream.a(this.flag, 10, false);
        this.errorCode = jceinputstream.a(this.errorCode, 11, false);
        this.errorTime = jceinputstream.a(this.errorTime, 12, false);
        // Created lazily and kept in the static field, so every later read, by any instance,
        // reuses the same array.
        if (defaultBytes == null) {
            defaultBytes = new byte[1];
            defaultBytes[0] = 0;
        }
        // The returned Object is cast back to byte[].
        this.detail = ((byte[]) (byte[]) jceinputstream.a(defaultBytes, 13, false));
        this.errorMessage = jceinputstream.a(14, false);
        this.stallCount = jceinputstream.a(this.stallCount, 15, false);
        this.stallTime = jceinputstream.a(this.stallTime, 16, false);
        this.netType = jceinputstream.a(17, false);
        this.downloadBytes = jceinputstream.a(this.downloadBytes, 18, false);
        this.dropFrames = jceinputstream.a(this.dropFrames, 19, false);
        this.retryTimes = jceinputstream.a(this.retryTimes, 20, false);
        this.costTime = jceinputstream.a(this.costTime, 21, false);
        // extraInfo is the last tag; any new field is read after it.
        this.extraInfo = jceinputstream.a(22, false);
    }

    /**
     * Numeric fields are always written. qualityId, resolution, codec, detail, errorMessage,
     * netType and extraInfo are left out when null.
     */
    @Override
    public void a(f jceoutputstream) {
        if (this.qualityId != null) {
            jceoutputstream.a(this.qualityId, 0);
        }
        jceoutputstream.a(this.loadTime, 1);
        jceoutputstream.a(this.firstFrameTime, 2);
        jceoutputstream.a(this.bufferCount, 3);
        if (this.resolution != null) {
            jceoutputstream.a(this.resolution, 4);
        }
        if (this.codec != null) {
            jceoutputstream.a(this.codec, 5);
        }
        jceoutputstream.a(this.bitrate, 6);
        jceoutputstream.a(this.width, 7);
        jceoutputstream.a(this.height, 8);
        jceoutputstream.a(this.fps, 9);
        // Same b call as VideoSrcInfo uses for its flag at tag 10.
        jceoutputstream.b(this.flag, 10);
        jceoutputstream.a(this.errorCode, 11);
        jceoutputstream.a(this.errorTime, 12);
        if (this.detail != null) {
            jceoutputstream.a(this.detail, 13);
        }
        if (this.errorMessage != null) {
            jceoutputstream.a(this.errorMessage, 14);
        }
        jceoutputstream.a(this.stallCount, 15);
        jceoutputstream.a(this.stallTime, 16);
        if (this.netType != null) {
            jceoutputstream.a(this.netType, 17);
        }
        jceoutputstream.a(this.downloadBytes, 18);
        jceoutputstream.a(this.dropFrames, 19);
        jceoutputstream.a(this.retryTimes, 20);
        jceoutputstream.a(this.costTime, 21);
        if (this.extraInfo != null) {
            jceoutputstream.a(this.extraInfo, 22);
        }
    }


    /**
     * Shared one-element array holding 0; null until the first a(e) call on any instance.
     */
    static byte[] defaultBytes;
}
