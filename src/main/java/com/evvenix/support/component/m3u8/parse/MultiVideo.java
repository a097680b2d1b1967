/*
 * Ordered file list for an ffconcat script; toString writes the version header and then each
 * non-null entry, and fileStr is not part of that output.
 */
package com.evvenix.support.component.m3u8.parse;

import java.util.ArrayList;
import java.util.List;

public class MultiVideo {
  public List<MultiVideoElement> elements = new ArrayList<MultiVideoElement>();
  public String fileStr = "";


  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append(M3U8VideoConstants.FILE_PREFIX).append("\n");
    for (MultiVideoElement element : elements) {
      if (null != element) {
        sb.append(element.toString());
      }
    }
    return sb.toString();
  }
}
