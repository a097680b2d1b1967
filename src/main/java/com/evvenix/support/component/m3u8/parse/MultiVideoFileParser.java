/*
 * Reads an ffconcat-style text list into a MultiVideo one line at a time, trimming each line and
 * skipping blank ones. A "file" line opens a new element and records its path, and the "duration"
 * line after it stores the time and appends that element, so an entry is kept only once its
 * duration is seen. Read errors are logged, and whatever was parsed up to that point is returned.
 */
package com.evvenix.support.component.m3u8.parse;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;

/**
 * 类 {@code MultiVideoFileParser} 是解析多段文件列表的类
 */
public class MultiVideoFileParser {
  private final static String TAG = MultiVideoFileParser.class.getName();

  public static MultiVideo parseMultiVideoFile(final String file) throws ParseException {
    MultiVideo multiVideo = new MultiVideo();
    BufferedReader bis = null;
    InputStream is = null;
    try {
      File mfile = new File(file);
      is = new FileInputStream(mfile);
      bis = new BufferedReader(new InputStreamReader(is));
      String line, newStr;
      MultiVideoElement element = null;
      while ((line = bis.readLine()) != null) {
        newStr = line.trim();
        if (newStr.length() > 0) {
          if (newStr.startsWith("ffconcat version 1.0")) {
            multiVideo.fileStr = newStr;
          } else if (newStr.startsWith("file ")) {
            element = new MultiVideoElement();
            // Takes the text between the first and last single quote, e.g. "file 'a.mp4'" gives
            // "a.mp4"; an unquoted name after "file " is taken as it stands.
            int firstQuote = newStr.indexOf("'");
            int lastQuote = newStr.lastIndexOf("'");
            element.url = firstQuote < lastQuote
                ? newStr.substring(firstQuote + 1, lastQuote)
                : newStr.substring("file ".length()).trim();
          } else if (newStr.startsWith("duration ")) {
            // Leaves just the value, so "duration 5.2" gives "5.2"; it is stored as text and not
            // parsed as a number.
            newStr = newStr.replace("duration ", "").trim();
            element.time = newStr;
            multiVideo.elements.add(element);
          }
        }
      }
    } catch (MalformedURLException e) {
      Log.e(TAG, e.getMessage(), e);
    } catch (IOException e) {
      Log.e(TAG, e.getMessage(), e);
    } finally {
      // Closing the file stream releases the file; a failure to close is printed and does not stop
      // the result from being returned.
      try {
        if (is != null) {
          is.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return multiVideo;
  }
}
