/*
 * One variant of a master playlist, holding the stream URI and its PROGRAM-ID, BANDWIDTH and
 * CODECS values, written back as an #EXT-X-STREAM-INF line followed by the URI line.
 */
package com.evvenix.support.component.m3u8.parse;

import java.net.URI;

public class MultiElement {
  public URI uri;
  public String codecs = "";
  public int programId;
  public int bandWidth;

  public static final String PROGRAM_ID = "PROGRAM-ID";
  public static final String BANDWIDTH = "BANDWIDTH";
  public static final String CODECS = "CODECS";

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("#EXT-X-STREAM-INF").append(":");
    sb.append(PROGRAM_ID).append("=").append(programId).append(",");
    sb.append(BANDWIDTH).append("=").append(bandWidth);

    // CODECS is left out when empty and quoted otherwise.
    if (!"".equals(codecs)) {
      sb.append(",").append(CODECS).append("=").append("\"").append(codecs).append("\"");
    }

    // uri must be set before toString, or the call throws NullPointerException.
    sb.append("\n").append(uri.toString()).append("\n");
    return sb.toString();
  }
}
