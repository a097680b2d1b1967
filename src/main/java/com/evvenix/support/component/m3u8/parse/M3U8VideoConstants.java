/*
 * Fixed strings used to write an ffconcat list: the header line, the file entry prefix and the
 * duration entry prefix.
 */
package com.evvenix.support.component.m3u8.parse;

public class M3U8VideoConstants {
  final static String FILE_PREFIX = "ffconcat version 1.0";
  final static String FILE_ELEMENT_PREFIX = "file ";
  final static String FILE_ELEMENT_TIME_PREFIX = "duration ";
}
