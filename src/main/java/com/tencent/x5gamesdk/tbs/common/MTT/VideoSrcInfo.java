/*
 * Holds one video source record as public fields under fixed tag numbers 0 to 33. a(e) fills every
 * field from calls on its argument, and a(f) passes every field to calls on its argument. Both
 * methods use the same tag for each field, so a field added or renumbered on one side must be
 * matched on the other. Only url is read with the flag set to true. The static defaults
 * defaultBytes and defaultOperates are built once by the static blocks and handed to the reads for
 * tags 11 and 32.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public final class VideoSrcInfo extends g {
    /**
     * Tag 0 is the only field in this class read with the flag true, and the only string written
     * without a null check.
     */
    public String url = "";
    public String refererUrl = "";
    public long time = 0L;
    public int type = 0;
    public String title = "";
    public String pageUrl = "";
    public long duration = 0L;
    public int width = 0;
    public int height = 0;
    public int bitrate = 0;
    public byte flag = 0;
    public byte[] data = null;
    public String hostName = "";
    public long sessionId = 0L;
    public int errorCode = 0;
    public int retryCount = 0;
    public int sourceType = 0;
    public long fileSize = 0L;
    public String codec = "";
    public long elapsed = 0L;
    public String userAgent = "";
    public long uploadTime = 0L;
    public long receiveTime = 0L;
    public String extra = "";
    public int status = 0;
    public int level = 0;
    public int count = 0;
    public long beginTime = 0L;
    public long endTime = 0L;
    public long bufferTime = 0L;
    public long stallTime = 0L;
    public long seekTime = 0L;
    public ArrayList operates = null;
    public String tag = "";

    /**
     * Assigns fields in tag order 0 to 33. Numeric and byte reads pass the field's current value
     * as the first argument, so a fresh instance passes its initial zeros; string reads pass only
     * the tag and the flag.
     */
    @Override
    public void a(e jceinputstream) {
        this.url = jceinputstream.a(0, true);
        this.refererUrl = jceinputstream.a(1, false);
        this.time = jceinputstream.a(this.time, 2, false);
        this.type = jceinputstream.a(this.type, 3, false);
        this.title = jceinputstream.a(4, false);
        this.pageUrl = jceinputstream.a(5, false);
        this.duration = jceinputstream.a(this.duration, 6, false);
        this.width = jceinputstream.a(this.width, 7, false);
        this.height = jceinputstream.a(this.height, 8, false);
        this.bitrate = jceinputstream.a(this.bitrate, 9, false);
        this.flag = jceinputstream.a(this.flag, 10, false);
        // Tag 11 gets the shared one-byte defaultBytes array as its first argument, and the
        // returned Object is cast back to byte[].
        this.data = ((byte[]) (byte[]) jceinputstream.a(defaultBytes, 11, false));
        this.hostName = jceinputstream.a(12, false);
        this.sessionId = jceinputstream.a(this.sessionId, 13, false);
        this.errorCode = jceinputstream.a(this.errorCode, 14, false);
        this.retryCount = jceinputstream.a(this.retryCount, 15, false);
        this.sourceType = jceinputstream.a(this.sourceType, 16, false);
        this.fileSize = jceinputstream.a(this.fileSize, 17, false);
        this.codec = jceinputstream.a(18, false);
        this.elapsed = jceinputstream.a(this.elapsed, 19, false);
        this.userAgent = jceinputstream.a(20, false);
        this.uploadTime = jceinputstream.a(this.uploadTime, 21, false);
        this.receiveTime = jceinputstream.a(this.receiveTime, 22, false);
        this.extra = jceinputstream.a(23, false);
        this.status = jceinputstream.a(this.status, 24, false);
        this.level = jceinputstream.a(this.level, 25, false);
        this.count = jceinputstream.a(this.count, 26, false);
        this.beginTime = jceinputstream.a(this.beginTime, 27, false);
        this.endTime = jceinputstream.a(this.endTime, 28, false);
        this.bufferTime = jceinputstream.a(this.bufferTime, 29, false);
        this.stallTime = jceinputstream.a(this.stallTime, 30, false);
        this.seekTime = jceinputstream.a(this.seekTime, 31, false);
        // Tag 32 gets defaultOperates, a list holding one freshly built VideoStatOperate, passed
        // as Object; the result is cast back to ArrayList.
        this.operates = ((ArrayList) (ArrayList) jceinputstream.a((Object) defaultOperates, 32, false));
        this.tag = jceinputstream.a(33, false);
    }

    /**
     * Writes in the same tag order as the read. String, array and list fields are skipped when
     * null, so null is never passed to the write calls, while every numeric field is written even
     * when it is still 0.
     */
    @Override
    public void a(f jceoutputstream) {
        jceoutputstream.a(this.url, 0);
        if (this.refererUrl != null) {
            jceoutputstream.a(this.refererUrl, 1);
        }
        jceoutputstream.a(this.time, 2);
        jceoutputstream.a(this.type, 3);
        if (this.title != null) {
            jceoutputstream.a(this.title, 4);
        }
        if (this.pageUrl != null) {
            jceoutputstream.a(this.pageUrl, 5);
        }
        jceoutputstream.a(this.duration, 6);
        jceoutputstream.a(this.width, 7);
        jceoutputstream.a(this.height, 8);
        jceoutputstream.a(this.bitrate, 9);
        // flag at tag 10 is the one field here written through b instead of a.
        jceoutputstream.b(this.flag, 10);
        if (this.data != null) {
            jceoutputstream.a(this.data, 11);
        }
        if (this.hostName != null) {
            jceoutputstream.a(this.hostName, 12);
        }
        jceoutputstream.a(this.sessionId, 13);
        jceoutputstream.a(this.errorCode, 14);
        jceoutputstream.a(this.retryCount, 15);
        jceoutputstream.a(this.sourceType, 16);
        jceoutputstream.a(this.fileSize, 17);
        if (this.codec != null) {
            jceoutputstream.a(this.codec, 18);
        }
        jceoutputstream.a(this.elapsed, 19);
        if (this.userAgent != null) {
            jceoutputstream.a(this.userAgent, 20);
        }
        jceoutputstream.a(this.uploadTime, 21);
        jceoutputstream.a(this.receiveTime, 22);
        if (this.extra != null) {
            jceoutputstream.a(this.extra, 23);
        }
        jceoutputstream.a(this.status, 24);
        jceoutputstream.a(this.level, 25);
        jceoutputstream.a(this.count, 26);
        jceoutputstream.a(this.beginTime, 27);
        jceoutputstream.a(this.endTime, 28);
        jceoutputstream.a(this.bufferTime, 29);
        jceoutputstream.a(this.stallTime, 30);
        jceoutputstream.a(this.seekTime, 31);
        // A null list leaves tag 32 out entirely, so a later read of this data goes through the
        // defaultOperates path for that tag.
        if (this.operates != null) {
            jceoutputstream.a(this.operates, 32);
        }
        if (this.tag != null) {
            jceoutputstream.a(this.tag, 33);
        }
    }


    /**
     * Static, so every instance shares this one array; the static block below sets it to a single
     * element holding 0.
     */
    static byte defaultBytes[];
    /**
     * Filled once, when the class is initialised, with one VideoStatOperate and shared by every
     * read.
     */
    static ArrayList defaultOperates;
    static {
        defaultOperates = new ArrayList();
        defaultOperates.add(new VideoStatOperate());
    }

    static {
        defaultBytes = (new byte[] {0});
    }
}
