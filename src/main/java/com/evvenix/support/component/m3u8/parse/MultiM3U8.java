/*
 * Master playlist model; toString writes the #EXTM3U header followed by each non-null variant's
 * own text.
 */
package com.evvenix.support.component.m3u8.parse;

import java.util.ArrayList;
import java.util.List;

public class MultiM3U8 {
  public List<MultiElement> elements = new ArrayList<MultiElement>();


  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("#EXTM3U").append("\n");
    for (MultiElement element : elements) {
      if (null != element) {
        sb.append(element.toString());
      }
    }
    return sb.toString();
  }
}
