/*
 * Reads HLS playlists into object models: master playlists become MultiM3U8 variant lists, and
 * media playlists become SbrM3U8 segment lists, read from a URL, an in-memory string or a local
 * file. Every reader requires #EXTM3U as the first non-blank line and then dispatches each line by
 * its tag prefix. Tag lines fill the element being built, and a URI line completes it and appends
 * it to the list. Relative URIs are resolved against the playlist URL through toURI, or against
 * the caller's path string h. handleSbrM3U8 is a later pass over a parsed SbrM3U8 that collapses
 * each run between discontinuity markers into one element.
 */
package com.evvenix.support.component.m3u8.parse;

import android.text.TextUtils;
import android.util.Log;

import com.evvenix.GlobalDefine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.utils.URIUtils;

public class M3U8Parser {

  private static final String TAG = M3U8Parser.class.getName();

  /**
   * URL and I/O errors are only logged, and the elements collected so far are returned, so a
   * caller can get a partial or empty list; only the header check throws ParseException.
   */
  public static MultiM3U8 parseMultiM3U8(String url) throws ParseException {
    MultiM3U8 now = new MultiM3U8();

    // Collects the #EXT-X-STREAM-INF attributes until the next URI line; it is then replaced by a
    // fresh object so attributes do not carry over to the next variant.
    MultiElement element = new MultiElement();

    InputStream is = null;
    try {
      URL url0 = new URL(url);
      is = url0.openStream();
      BufferedReader br = new BufferedReader(new InputStreamReader(is));

      // parse lines
      String line;
      // Counts every physical line, blanks included, so a ParseException reports the zero-based
      // line index.
      int row = 0;
      boolean firstLine = true;
      while ((line = br.readLine()) != null) {
        line = line.trim();
        if (line.length() > 0) {
          if (firstLine) {
            // The whole trimmed line must equal the tag, so any text after #EXTM3U fails the
            // check.
            if (!"#EXTM3U".equals(line)) {
              throw new ParseException(line, row, "First line must be #EXTM3U");
            }
            firstLine = false;
          } else if (line.startsWith("#EXT")) {
            if (line.startsWith("#EXT-X-STREAM-INF")) {
              parseExtStreamInf(line, row, element);
            } else {
              Log.i(TAG, "Unknown: '" + line + "'");
            }
          } else if (line.startsWith("#")) {
            Log.i(TAG, "Unknown Line: '" + line + "'");
          } else {
            // Any line that is not blank and does not start with '#' is taken as the variant URI.
            element.uri = toURI(line, url0);
            now.elements.add(element);
            element = new MultiElement();
          }
        }
        row++;
      }

    } catch (MalformedURLException e) {
      Log.e(TAG, e.getMessage(), e);
    } catch (IOException e) {
      Log.e(TAG, e.getMessage(), e);
    } finally {
      // Runs even when the header check throws, so the stream is closed on that path too.
      if (null != is) {
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return now;
  }

  /**
   * Uses the same loop as parseMultiM3U8 for a media playlist: #EXTINF, discontinuity and program
   * date-time tags set fields on the pending element, and the following URI line completes it.
   */
  public static SbrM3U8 parseSbrM3U8(String url) throws ParseException {
    SbrM3U8 now = new SbrM3U8();

    Element element = new Element();

    InputStream is = null;
    try {
      URL url0 = new URL(url);
      is = url0.openStream();
      BufferedReader br = new BufferedReader(new InputStreamReader(is));

      // parse lines
      String line;
      int row = 0;
      boolean firstLine = true;

      // Holds the latest #EXT-X-KEY and is applied to every later segment; a METHOD=NONE key
      // yields null, after which segments are no longer assigned a key.
      EncryptionInfo encryptionInfo = null;
      while ((line = br.readLine()) != null) {
        line = line.trim();
        if (line.length() > 0) {
          if (firstLine) {
            if (!"#EXTM3U".equals(line)) {
              throw new ParseException(line, row, "First line must be #EXTM3U");
            }
            firstLine = false;
          } else if (line.startsWith("#EXT")) {
            if (line.startsWith("#EXTINF")) {
              parseExtInf(line, row, element);
            } else if (line.startsWith("#EXT-X-ENDLIST")) {
              now.endList = true;
            } else if (line.startsWith("#EXT-X-TARGETDURATION")) {
              // Only -1 counts as not yet seen, so a second #EXT-X-TARGETDURATION tag throws.
              if (now.targetDuration != -1) {
                throw new ParseException(line, row, "#EXT-X-TARGETDURATION duplicated");
              }
              now.targetDuration = parseTargetDuration(line, row);
            } else if (line.startsWith("#EXT-X-MEDIA-SEQUENCE")) {
              if (now.mediaSequenceNumber != -1) {
                throw new ParseException(line, row, "#EXT-X-MEDIA-SEQUENCE duplicated");
              }
              now.mediaSequenceNumber = parseMediaSequence(line, row);
            } else if (line.startsWith("#EXT-X-DISCONTINUITY")) {
              // The flag applies to the segment whose URI line comes next.
              element.discontinuity = true;
            } else if (line.startsWith("#EXT-X-PROGRAM-DATE-TIME")) {
              element.programDate = parseProgramDateTime(line, row);
            } else if (line.startsWith("#EXT-X-KEY")) {
              encryptionInfo = parseEncryption(line, row, url0);
            } else {
              Log.i(TAG, "Unknown: '" + line + "'");
            }
          } else if (line.startsWith("#")) {
            Log.i(TAG, "Unknown Line: '" + line + "'");
          } else {
            if (null != encryptionInfo) {
              element.encryptionInfo = encryptionInfo;
            }
            element.uri = toURI(line, url0);
            now.elements.add(element);
            element = new Element();
          }
        }
        row++;
      }

    } catch (MalformedURLException e) {
      Log.e(TAG, e.getMessage(), e);
    } catch (IOException e) {
      Log.e(TAG, e.getMessage(), e);
    } finally {
      if (null != is) {
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return now;
  }


  /**
   * m3u8内容转m3u8对象 三种情况 1.线上 2.下载 3.本地 local\online
   */
  public static SbrM3U8 string2SbrM3U8(String content, String h) throws ParseException {
    // Parses playlist text that is already in memory; h is the playlist's own location and the
    // base for relative segment names. The URI is read by looking ahead to the line after #EXTINF,
    // and each #EXT-X-DISCONTINUITY becomes its own marker element. Unknown tags and comments are
    // ignored without logging.
    SbrM3U8 now = new SbrM3U8();

    Element element = new Element();

    // Splits only on \n; the trim below removes the \r of CRLF line endings.
    String[] str = content.split("\\n");//按行分割
    String line;
    int row = 0;
    boolean firstLine = true;
    for (int i = 0; i < str.length; i++) {
      line = str[i].trim();
      if (line.length() > 0) {
        if (firstLine) {
          if (!"#EXTM3U".equals(line)) {
            throw new ParseException(line, row, "First line must be #EXTM3U");
          }
          firstLine = false;
        } else if (line.startsWith("#EXT")) {
          if (line.startsWith("#EXTINF")) {
            /**
             * 开始解析ts文件
             */
            element = new Element();
            Matcher matcher = M3U8Patterns.EXTINF.matcher(line);
            if (matcher.find() || matcher.matches() || matcher.groupCount() >= 1) {
              String duration = matcher.group(1);
              try {
                // An empty duration group leaves the element's default duration.
                if (!TextUtils.isEmpty(duration)) {
                  element.duration = Double.valueOf(duration);
                }
              } catch (NumberFormatException e) {
                throw new ParseException(line, row, e);
              }
            } else {
              throw new ParseException(line, row, "EXTINF must specify at least the duration");
            }
            /**
             * 下一行
             * 1.local 2.内置 3.本地
             */
            try {
              // The lookahead does not advance i; when the main loop later reaches that URI line,
              // it matches no branch and is skipped, so each URI is used only through this
              // lookahead.
              if (i + 1 < str.length) {
                String url1 = str[i + 1];
                url1 = url1.trim();
                // If the next line is blank or a tag, the segment is added without a uri.
                if (url1.length() > 0 && !url1.startsWith("#EXT") && !TextUtils.isEmpty(url1)) {
                  if (!url1.startsWith("https://") && !url1.startsWith("http://") && !url1.startsWith(GlobalDefine.APP_PATH)
                      && !url1.contains(GlobalDefine.VIDEO_DOWNLOAD_INDEX_DIR) && !url1.contains("com" +
                      ".evvenix.lol")) {
                    url1 = h.substring(0, h.lastIndexOf("/")) + "/" + url1;
                  }

                  element.uri = new URI(url1);
                }
              }
            } catch (URISyntaxException e) {
              throw new ParseException(line, row, "EXTINF url parser error");
            }

            // The position is the list index at insertion time, and discontinuity markers count
            // toward it.
            element.setElementPos(now.elements.size());
            now.elements.add(element);
          } else if (line.startsWith("#EXT-X-ENDLIST")) {
            now.endList = true;
          } else if (line.startsWith("#EXT-X-TARGETDURATION")) {
            if (now.targetDuration != -1) {
              throw new ParseException(line, row, "#EXT-X-TARGETDURATION duplicated");
            }
            now.targetDuration = parseTargetDuration(line, row);
          } else if (line.startsWith("#EXT-X-MEDIA-SEQUENCE")) {
            if (now.mediaSequenceNumber != -1) {
              throw new ParseException(line, row, "#EXT-X-MEDIA-SEQUENCE duplicated");
            }
            now.mediaSequenceNumber = parseMediaSequence(line, row);
          } else if (line.startsWith("#EXT-X-DISCONTINUITY")) {
            // The marker has no URI or duration; handleSbrM3U8 uses these markers to split the
            // list into runs.
            Element element0 = new Element();
            element0.discontinuity = true;
            now.elements.add(element0);
          }
        } else if (line.startsWith("#")) {

        }
      }
      row++;
    }
    return now;
  }

  /**
   * m3u8文件转m3u8对象
   */
  public static SbrM3U8 file2SbrM3U8(String filePath, String h) throws ParseException, IOException {
    // Reads a playlist file with the same rules as string2SbrM3U8, but the line after #EXTINF is
    // consumed with readLine. If that line is a tag, it is kept in pending and handled as the next
    // line; any other line, including a blank one, is used or dropped here.
    SbrM3U8 now = new SbrM3U8();

    Element element = new Element();

    BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(filePath))));

    // parse lines
    String line;
    int row = 0;
    boolean firstLine = true;
    // A line read ahead that turned out to be a tag, and that must still be processed.
    String pending = null;
    // pending is taken before the reader is read again, so a looked-ahead tag is never lost.
    while ((line = pending != null ? pending : br.readLine()) != null) {
      pending = null;
      line = line.trim();
      if (line.length() > 0) {
        if (firstLine) {
          if (!"#EXTM3U".equals(line)) {
            throw new ParseException(line, row, "First line must be #EXTM3U");
          }
          firstLine = false;
        } else if (line.startsWith("#EXT")) {
          if (line.startsWith("#EXTINF")) {
            /**
             * 开始解析ts文件
             */
            element = new Element();
            Matcher matcher = M3U8Patterns.EXTINF.matcher(line);
            if (matcher.find() || matcher.matches() || matcher.groupCount() >= 1) {
              String duration = matcher.group(1);
              try {
                if (!TextUtils.isEmpty(duration)) {
                  element.duration = Double.valueOf(duration);
                }
              } catch (NumberFormatException e) {
                throw new ParseException(line, row, e);
              }
            } else {
              throw new ParseException(line, row, "EXTINF must specify at least the duration");
            }
            /**
             * 下一行
             * 1.local 2.内置 3.http
             */
            try {
              String url1 = br.readLine();
              // Only this check trims; the later prefix checks use the untrimmed line.
              if (url1 != null && url1.trim().startsWith("#")) {
                pending = url1;
              } else if (url1 != null && url1.length() > 0 && !url1.startsWith("#EXT") && !TextUtils.isEmpty(url1)) {
                if (!url1.startsWith("https://") && !url1.startsWith("http://") && !url1.startsWith(GlobalDefine.APP_PATH) && !url1.contains(GlobalDefine
                    .VIDEO_DOWNLOAD_INDEX_DIR) && !url1.contains("com.evvenix.lol")) {
                  url1 = h.substring(0, h.lastIndexOf("/")) + "/" + url1;
                }
                element.uri = new URI(url1);
              }
            } catch (URISyntaxException e) {
              throw new ParseException(line, row, "EXTINF url parser error");
            }

            element.setElementPos(now.elements.size());
            now.elements.add(element);
          } else if (line.startsWith("#EXT-X-ENDLIST")) {
            now.endList = true;
          } else if (line.startsWith("#EXT-X-TARGETDURATION")) {
            if (now.targetDuration != -1) {
              throw new ParseException(line, row, "#EXT-X-TARGETDURATION duplicated");
            }
            now.targetDuration = parseTargetDuration(line, row);
          } else if (line.startsWith("#EXT-X-MEDIA-SEQUENCE")) {
            if (now.mediaSequenceNumber != -1) {
              throw new ParseException(line, row, "#EXT-X-MEDIA-SEQUENCE duplicated");
            }
            now.mediaSequenceNumber = parseMediaSequence(line, row);
          } else if (line.startsWith("#EXT-X-DISCONTINUITY")) {
            Element element0 = new Element();
            element0.discontinuity = true;
            now.elements.add(element0);
          }
        } else if (line.startsWith("#")) {

        }
        // Unlike the other readers, this counts only non-blank lines.
        row++;
      }
    }
    return now;
  }

  /**
   * Replaces the element list with one element per run between discontinuity markers, reusing each
   * run's first element. Example: [A,B,M,C,E] with marker M at 2 gives alDisc [2,5]. Run 0 keeps A
   * and takes ts_end from B, and run 1 keeps C, takes ts_end from E and is flagged as a
   * discontinuity. The list must be non-empty and start with a segment, or segments.get fails.
   */
  public static SbrM3U8 handleSbrM3U8(SbrM3U8 now) throws Exception {
    if (now != null) {
      ArrayList<Element> segments = now.elements;
      ArrayList<Element> merged = new ArrayList<>();
      ArrayList<Integer> alDisc = new ArrayList<Integer>();

      for (int i = 0; i < segments.size(); i++) {
        if (segments.get(i).discontinuity) {
          alDisc.add(i);
        }
      }

      // Sentinel end index so the last run is closed like the others.
      alDisc.add(segments.size());

      for (int i = 0; i < alDisc.size(); i++) {
        int start = 0;
        // Skips the empty run between two adjacent markers.
        if (i == 0 || alDisc.get(i - 1) + 1 != alDisc.get(i)) {

          if (i == 0) {
            start = 0;
          } else {
            start = alDisc.get(i - 1) + 1;
          }

          Element e = segments.get(start);
          Element last = segments.get(alDisc.get(i) - 1);

          int totalDuration = 0;
          for (int j = start; j < (alDisc.get(i) - 1); j++) {
            // The summed total is overwritten below whenever ts_end parses; an absent ts_end gives
            // "0" and so a duration of 0.
            totalDuration += segments.get(j).duration;
          }
          e.duration = totalDuration;
          String qv = getQueryValue(last.uri, "ts_end");
          try {
            e.duration = Double.parseDouble(qv);
          } catch (Exception ee) {
            ee.printStackTrace();
          }

          getQueryValue(e.uri, "ts_start");

          final Map<String, String> m = Utils.getTsQuery(e.uri);

          // Copies the run's end offset onto the first element's URI, so one URI spans the whole
          // run.
          m.put("ts_end", qv);
          e.uri = Utils.setTsQuery(e.uri, m);

          // Runs after the first are marked as starting after a discontinuity.
          if (i != 0) {
            e.discontinuity = true;
          }
          merged.add(e);
        }
      }

      now.elements = merged;
    }

    return now;
  }

  /**
   * Scans the query map from Utils.getTsQuery for an exact key match, and returns "0" when the key
   * is absent.
   */
  private static String getQueryValue(URI uri, String paramName) throws Exception {
    //获取query map
    Map<String, String> map = Utils.getTsQuery(uri);
    //判断是否存在该query参数
    for (Map.Entry<String, String> entry : map.entrySet()) {
      if (entry.getKey().equals(paramName)) {
        return entry.getValue();
      }
    }
    return "0";
  }

  /**
   * find and matches must both succeed, so the whole line must fit the pattern; the date-time is
   * returned as raw text.
   */
  private static String parseProgramDateTime(String line, int lineNumber) throws ParseException {
    Matcher matcher = M3U8Patterns.EXT_X_PROGRAM_DATE_TIME.matcher(line);
    if (matcher.find() && matcher.matches() && matcher.groupCount() >= 1) {
      return matcher.group(1);
    }
    throw new ParseException(line, lineNumber, " must specify date-time");
  }

  /**
   * The long is narrowed to int, so values beyond Integer.MAX_VALUE wrap.
   */
  private static int parseTargetDuration(String line, int lineNumber) throws ParseException {
    long l = parseNumberTag(line, lineNumber, M3U8Patterns.EXT_X_TARGET_DURATION,
        "#EXT-X-TARGETDURATION");
    return (int) l;
  }

  private static int parseMediaSequence(String line, int lineNumber) throws ParseException {
    return (int) parseNumberTag(line, lineNumber, M3U8Patterns.EXT_X_MEDIA_SEQUENCE,
        "#EXT-X-MEDIA-SEQUENCE");
  }

  /**
   * An empty group 1 gives 0, and non-numeric text becomes a ParseException that wraps the
   * NumberFormatException.
   */
  private static long parseNumberTag(String line, int lineNumber, Pattern pattern, String tag)
      throws ParseException {
    Matcher matcher = pattern.matcher(line);
    if (matcher.find() || matcher.matches() || matcher.groupCount() >= 1) {
      try {
        long l = 0;
        if (!TextUtils.isEmpty(matcher.group(1))) {
          String duration = matcher.group(1);
          l = Long.valueOf(duration);
        }
        return l;
      } catch (NumberFormatException e) {
        throw new ParseException(line, lineNumber, e);
      }
    } else {
      throw new ParseException(line, lineNumber, tag + " must specify duration");
    }
  }

  /**
   * Sets duration from group 1 and the title from group 2 when the pattern has a second group;
   * otherwise the title is empty.
   */
  private static void parseExtInf(String line, int lineNumber, Element element)
      throws ParseException {

    Matcher matcher = M3U8Patterns.EXTINF.matcher(line);
    if (matcher.find() || matcher.matches() || matcher.groupCount() >= 1) {
      String duration = matcher.group(1);
      String title = "";
      if (matcher.groupCount() > 1) {
        title = matcher.group(2);
      }
      try {
        if (!TextUtils.isEmpty(duration)) {
          element.duration = Double.valueOf(duration);
        }
        element.title = title;
      } catch (NumberFormatException e) {
        throw new ParseException(line, lineNumber, e);
      }
    } else {
      throw new ParseException(line, lineNumber, "EXTINF must specify at least the duration");
    }
  }

  /**
   * Group 1 is the method and group 3 the key URI, which is resolved against the playlist URL;
   * method NONE, in any case, returns null.
   */
  private static EncryptionInfo parseEncryption(String line, int lineNumber, URL uri)
      throws ParseException {
    Matcher matcher = M3U8Patterns.EXT_X_KEY.matcher(line);
    if (matcher.find() && matcher.matches() && matcher.groupCount() >= 1) {
      String method = matcher.group(1);
      String urI = matcher.group(3);

      if (method.equalsIgnoreCase("none")) {
        return null;
      }

      return new EncryptionInfo(null != urI ? toURI(urI, uri) : null, method);
    } else {
      throw new ParseException(line, lineNumber, "illegal input: " + line);
    }
  }

  /**
   * programId is optional; any failure while parsing the numbers is swallowed, so the fields keep
   * their defaults.
   */
  private static void parseExtStreamInf(String line, int lineNumber, MultiElement element)
      throws ParseException {
    Matcher matcher = M3U8Patterns.EXTSTREAMINF.matcher(line);
    if (matcher.find() || matcher.matches() || matcher.groupCount() >= 1) {
      try {
        if (matcher.group(1) != null) {
          element.programId = Integer.valueOf(matcher.group(1));
        }
        element.bandWidth = Integer.valueOf(matcher.group(2));
        element.codecs = matcher.groupCount() > 2 ? matcher.group(3) : "";
      } catch (Exception e) {

      }

    } else {
      throw new ParseException(line, lineNumber, "EXTSTREAMINF must specify at least the duration");
    }
  }


  private static URI toURI(final String base, URL url0) {
    try {
      if (!base.startsWith("http")) {
        String up = url0.getPath();
        String up2 = up.substring(0, up.lastIndexOf("/"));
        String path = base;
        if (!base.startsWith("/")) {
          path = up2 + "/" + base;
        }
        return URIUtils.createURI(url0.getProtocol(), url0.getHost(), url0.getPort(), path, url0.getQuery(), url0
            .getRef());
      } else {
        return URI.create(base);
      }
    } catch (IllegalArgumentException e) {
      Log.e(TAG, e.getMessage(), e);
    } catch (URISyntaxException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    // Reached only after a logged failure; it returns a file URI for the raw value.
    return new File(base).toURI();
  }

}
