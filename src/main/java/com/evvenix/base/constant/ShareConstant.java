/*
 * Declares string keys naming the share fields (site, site URL, title, title URL, bitmap, content,
 * URL, image URL) beside private holders for those values; the string holders start empty and the
 * bitmap starts null.
 */
package com.evvenix.base.constant;

import android.graphics.Bitmap;

public class ShareConstant {
    public static final String SHARE_SITE = "SITE";
    public static final String SHARE_SITE_URL = "SITE_URL";
    public static final String SHARE_TITLE = "TITLE";
    public static final String SHARE_TITLE_URL = "TITLE_URL";
    private Bitmap mBitmap;
    public static final String SHARE_BITMAP = "BITMAP";
    public static final String SHARE_CONTENT = "CONTENT";// 分享内容
    private String mContent = "";
    public static final String SHARE_URL = "URL";
    private String mTitleUrl = "";
    private String mUrl = "";
    public static final String SHARE_IMAGE_URL = "IMAGE_URL";

    private String mSite = "";
    private String mSiteUrl = "";
    private String mImageUrl = "";
}
