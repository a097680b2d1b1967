/*
 * Helpers for the query string of HLS segment URIs and for saving text to a file.
 */
package com.evvenix.support.component.m3u8.parse;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * 类 {@code Utils} 是HLS工具类
 */
public class Utils {
  public static final String TAG = Utils.class.getName();

  /**
   * Splits the decoded query on "&" and then on "=". A pair without a value is dropped, extra "="
   * parts are cut off, and a repeated key keeps its last value, so "a=1&b&c=2=3" gives {a=1, c=2}.
   * A null URI or a URI with no query gives an empty map.
   */
  public static Map<String, String> getTsQuery(final URI uri) throws Exception {
    Map<String, String> map = new HashMap<>();
    if (uri != null && uri.getQuery() != null) {
      String query = uri.getQuery();
      String[] tmp = query.split("&");
      for (int i = 0; i < tmp.length; i++) {
        String[] sets = tmp[i].split("=");
        if (sets.length > 1) {
          map.put(sets[0], sets[1]);
        }
      }
    }
    return map;
  }

  /**
   * Rebuilds the URI from its part before the first "?" and the map entries, in the map's
   * iteration order and without encoding; an empty map leaves a trailing "?".
   */
  public static URI setTsQuery(final URI uri, final Map<String, String> map) throws Exception {
    String value;
    String[] tmp = uri.toString().split("\\?");
    String result = tmp[0] + "?";
    int i = 0;
    for (String key : map.keySet()) {
      value = map.get(key);
      if (i != 0) {
        result += "&";
      }
      result += key + "=" + value;
      i++;
    }
    return new URI(result);
  }

  /**
   * 将字符串内容写入文件
   *
   * @param content 内容
   * @param file    字符串内容保存的文件
   */
  public static void writeStringToFile(String content, File file) throws Exception {
    if (content == null || "".equals(content) || file == null) {
      throw new IllegalArgumentException("参数非法");
    }

    // Missing parent folders are made first, and if mkdirs fails a RuntimeException is thrown.
    if (!file.exists()) {
      File dir = file.getParentFile();
      if (!dir.exists()) {
        boolean success = dir.mkdirs();
        if (!success) {
          throw new RuntimeException("文件夹创建失败");
        }
        file.createNewFile();
      }
    }
    BufferedWriter bw = null;
    try {
      // Writing without append replaces any earlier content, in the platform default charset.
      bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
      bw.write(content);
    } catch (Exception e) {
      throw e;
    } finally {
      if (bw != null) {
        try {
          bw.close();
        } catch (IOException e) {
          throw e;
        }
      }
    }
  }
}
