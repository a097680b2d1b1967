package com.evvenix.support.component.m3u8.parse;

import java.net.URI;

/**
 * One media segment of a playlist (#EXTINF duration and title, then its URI), or, with
 * discontinuity set and no URI, an #EXT-X-DISCONTINUITY marker. elementPos is its index in the
 * playlist.
 */
public class Element {
    public URI uri;
    public double duration;
    public String title = "";
    public boolean discontinuity;
    public String programDate;
    public EncryptionInfo encryptionInfo;
    private int elementPos;

    public int getElementPos() {
        return elementPos;
    }

    public void setElementPos(int elementPos) {
        this.elementPos = elementPos;
    }

    /**
     * The playlist lines of this element, each ending with CRLF.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The discontinuity line comes first, so an element that is only a marker (no URI) writes
        // just that line. Program date comes before EXTINF.
        if (discontinuity) {
            sb.append("#EXT-X-DISCONTINUITY").append("\r\n");
        }
        if (programDate != null) {
            sb.append("#EXT-X-PROGRAM-DATE-TIME:").append(programDate).append("\r\n");
        }
        if (uri != null) {
            // Duration is written as Java prints a double, so 10 comes out as "10.0". A null title
            // still leaves the comma, with nothing after it.
            sb.append("#EXTINF:").append(duration).append(",").append(title == null ? "" : title).append("\r\n");
            sb.append(uri.toString()).append("\r\n");
        }
        return sb.toString();
    }
}
