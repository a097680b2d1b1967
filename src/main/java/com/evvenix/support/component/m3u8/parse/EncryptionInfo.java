package com.evvenix.support.component.m3u8.parse;

import java.net.URI;

/**
 * The key of the segments that follow an #EXT-X-KEY line: its method (e.g. AES-128) and URI.
 */
public class EncryptionInfo {
    public final URI uri;
    public final String method;

    public EncryptionInfo(URI uri, String method) {
        this.uri = uri;
        this.method = method;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("#EXT-X-KEY:METHOD=").append(method);
        // With a null URI the line carries only the method.
        if (uri != null) {
            sb.append(",URI=\"").append(uri.toString()).append("\"");
        }
        // Ends in CRLF like Element's lines, so the two can be joined into one playlist text.
        return sb.append("\r\n").toString();
    }
}
