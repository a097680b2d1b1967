/*
 * One ffconcat entry; toString writes a file line with url in single quotes and a duration line
 * with time, each ending in a newline.
 */
package com.evvenix.support.component.m3u8.parse;

public class MultiVideoElement {

  public String url;
  public String time;

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append(M3U8VideoConstants.FILE_ELEMENT_PREFIX).append("'").append(url).append("'\n");
    sb.append(M3U8VideoConstants.FILE_ELEMENT_TIME_PREFIX).append(time).append("\n");

    return sb.toString();
  }
}
