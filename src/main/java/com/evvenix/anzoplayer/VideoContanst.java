/*
 * String constants for video type codes and for the quality tags that the parsers compare against
 * a JSON "type" field.
 */
package com.evvenix.anzoplayer;

public class VideoContanst {
    //视频的类型 1 单文件 2 多文件
    public static String TYPE_SINGLE = "1";
    public static String TYPE_MUTIL = "2";
    public static final String QUALITY_HD = "hd";
    public static final String QUALITY_SHD = "shd";
    public static final String QUALITY_SD = "sd";

}
