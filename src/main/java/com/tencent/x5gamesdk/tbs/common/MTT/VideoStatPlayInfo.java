/*
 * Describes one play entry under tags 0 to 6: a required playId, two ints, nested
 * VideoStatBaseInfo and VideoStatQualityNew records, a list of VideoStatOperate and a long
 * playTime. a(e) reads them in tag order, and a(f) writes them in the same order, skipping the
 * three object fields when null. The static defaults for tags 3, 4 and 5 are created once, on the
 * first read, and shared by every instance.
 */
package com.tencent.x5gamesdk.tbs.common.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public final class VideoStatPlayInfo extends g implements Cloneable {
    public String playId = "";
    public int playType = 0;
    public int playState = 0;
    public VideoStatBaseInfo baseInfo = null;
    public VideoStatQualityNew quality = null;
    public ArrayList operates = null;
    public long playTime = 0L;

    @Override
    public void a(e jceinputstream) {
        this.playId = jceinputstream.a(0, true);
        this.playType = jceinputstream.a(this.playType, 1, false);
        this.playState = jceinputstream.a(this.playState, 2, false);
        if (defaultBaseInfo == null) {
            defaultBaseInfo = new VideoStatBaseInfo();
        }
        this.baseInfo = ((VideoStatBaseInfo) (VideoStatBaseInfo) jceinputstream.a(defaultBaseInfo, 3, false));
        if (defaultQuality == null) {
            defaultQuality = new VideoStatQualityNew();
        }
        this.quality = ((VideoStatQualityNew) (VideoStatQualityNew) jceinputstream.a(defaultQuality, 4, false));
        if (defaultOperates == null) {
            defaultOperates = new ArrayList();
            defaultOperates.add(new VideoStatOperate());
        }
        // The default list holds one fresh VideoStatOperate and is passed as Object; the result is
        // cast back to ArrayList.
        this.operates = ((ArrayList) (ArrayList) jceinputstream.a((Object) defaultOperates, 5, false));
        this.playTime = jceinputstream.a(this.playTime, 6, false);
    }

    @Override
    public void a(f jceoutputstream) {
        // playId is written without a null check, matching the required read at tag 0.
        jceoutputstream.a(this.playId, 0);
        jceoutputstream.a(this.playType, 1);
        jceoutputstream.a(this.playState, 2);
        if (this.baseInfo != null) {
            jceoutputstream.a(this.baseInfo, 3);
        }
        if (this.quality != null) {
            jceoutputstream.a(this.quality, 4);
        }
        if (this.operates != null) {
            jceoutputstream.a(this.operates, 5);
        }
        // playTime comes after the three optional objects, so it keeps tag 6 whether or not they
        // are written.
        jceoutputstream.a(this.playTime, 6);
    }


    static VideoStatBaseInfo defaultBaseInfo;
    static VideoStatQualityNew defaultQuality;
    static ArrayList defaultOperates;
}
