package com.evvenix.bean;

/**
 * Video quality codes, as VideoQualityModel reads them.
 */
public class QualityContast {
    /**
     * Values match the sd, hd and shd fields of UrlsBean. Compile-time constants are inlined into
     * callers, so a changed value needs callers recompiled.
     */
    public static final String QUALITY_SD = "sd";
    public static final String QUALITY_HD = "hd";
    public static final String QUALITY_SHD = "shd";
}
