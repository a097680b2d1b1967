/*
 * Holds a parsed HLS playlist, made of header tag values and an ordered list of segment elements,
 * and turns it back into playlist text with CRLF line ends. The numeric tags start at -1 and
 * allowCache starts at the empty string to mean "not set", and toString omits the version, media
 * sequence and allow-cache tags while they hold those values.
 */
package com.evvenix.support.component.m3u8.parse;

import java.io.File;
import java.util.ArrayList;

/**
 * 类 {@code SbrM3U8} 是主要的文件xml数据结构
 */
public class SbrM3U8 {
  public ArrayList<Element> elements;
  public int version;//#EXT-X-VERSION
  public int targetDuration;//#EXT-X-TARGETDURATION
  public int mediaSequenceNumber;//#EXT-X-MEDIA-SEQUENCE 这是视频播放的第一个切片分段的序列号。这个序列号必须和文件名（ .ts, .m4s, .aac）一致。
  public boolean endList;//#EXT-X-ENDLIST 这是标志切片已经全部切完
  public String allowCache;//#EXT-X-ALLOW-CACHE 是告诉播放器是否允许客户端缓存，YES=允许，NO=不允许。如果不写，默认允许缓存

  public SbrM3U8() {
    elements = new ArrayList<>();
    version = -1;
    targetDuration = -1;
    mediaSequenceNumber = -1;
    allowCache = "";
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("#EXTM3U");
    builder.append("\r\n");
    if (!"".equals(allowCache)) {
      builder.append("#EXT-X-ALLOW-CACHE");
      builder.append(":").append(allowCache).append("\r\n");
    }
    if (mediaSequenceNumber != -1) {
      builder.append("#EXT-X-MEDIA-SEQUENCE");
      builder.append(":").append(mediaSequenceNumber).append("\r\n");
    }
    // Target duration is always written, even while it is still -1.
    builder.append("#EXT-X-TARGETDURATION");
    builder.append(":").append(targetDuration).append("\r\n");
    if (version != -1) {
      builder.append("#EXT-X-VERSION");
      builder.append(":").append(version).append("\r\n");
    }
    // A key tag is written only when an element's encryption info is a different object from the
    // last one written. With infos A, A, B it is written before the first and third segments, and
    // a null between two A's does not make A repeat.
    EncryptionInfo lastinfo = null, info;
    for (Element element : elements) {
      if (element != null) {
        info = element.encryptionInfo;
        if (info != lastinfo) {
          if (info != null) {
            builder.append(info.toString());
            lastinfo = info;
          }
        }
        builder.append(element.toString());
      }
    }
    if (endList) {
      builder.append("#EXT-X-ENDLIST");
      builder.append("\r\n");
    }
    return builder.toString();
  }

  /**
   * Creates the file when it is absent; any failure is printed, not thrown.
   */
  public void writeToFile(final String file) {
    File f = new File(file);
    try {
      if (!f.exists()) {
        f.createNewFile();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
