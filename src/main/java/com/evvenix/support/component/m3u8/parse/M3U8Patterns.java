package com.evvenix.support.component.m3u8.parse;

import java.util.regex.Pattern;

/**
 * The tag lines of an HLS playlist the parser reads; group 1 holds the value.
 */
public final class M3U8Patterns {

    private M3U8Patterns() {
    }

    /** #EXTINF:duration[,title] - group 1 duration, group 2 title */
    public static final Pattern EXTINF = Pattern.compile("#EXTINF:\\s*(-?[0-9.]*)\\s*(?:,(.*))?");

    /** #EXT-X-TARGETDURATION:seconds */
    public static final Pattern EXT_X_TARGET_DURATION = Pattern.compile("#EXT-X-TARGETDURATION:\\s*(\\d*)\\s*");

    /** #EXT-X-MEDIA-SEQUENCE:number */
    public static final Pattern EXT_X_MEDIA_SEQUENCE = Pattern.compile("#EXT-X-MEDIA-SEQUENCE:\\s*(\\d*)\\s*");

    /** #EXT-X-PROGRAM-DATE-TIME:date-time */
    public static final Pattern EXT_X_PROGRAM_DATE_TIME = Pattern.compile("#EXT-X-PROGRAM-DATE-TIME:\\s*(.+)");

    /** #EXT-X-KEY:METHOD=m[,URI="u"][,...] - group 1 method, group 3 URI */
    public static final Pattern EXT_X_KEY = Pattern.compile("#EXT-X-KEY:\\s*METHOD=([A-Za-z0-9-]+)(,\\s*URI=\"([^\"]*)\")?.*");

    /** #EXT-X-STREAM-INF:[PROGRAM-ID=p,]BANDWIDTH=b[,CODECS="c"] - groups 1, 2, 3 */
    public static final Pattern EXTSTREAMINF = Pattern.compile(
            "#EXT-X-STREAM-INF:(?:.*?PROGRAM-ID=(\\d+))?.*?BANDWIDTH=(\\d+)(?:.*?CODECS=\"([^\"]*)\")?.*");
}
