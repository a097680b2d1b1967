package com.evvenix.bean;

import android.graphics.Bitmap;

/**
 * One emoticon of a face package: its code in text, its file and, once loaded, its picture.
 */
public class FaceBean {
    /**
     * send_code is the text put into a message in place of the picture.
     */
    private String send_code;
    private String icon_url;
    /**
     * file_name and file_type locate the face's file inside its package.
     */
    private String file_name;
    private String file_type;
    /**
     * Null until a loader sets it; while set, the picture stays in memory as long as the bean
     * does.
     */
    private Bitmap bitmap;

    public String getSend_code() {
        return send_code;
    }

    public void setSend_code(String send_code) {
        this.send_code = send_code;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
