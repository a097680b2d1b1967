package com.evvenix.dowaload.multiplex.http;

/**
 * Status, the headers the download engine reads, and the body of one HTTP answer.
 */
public class MttResponse {
    int mStatusCode;
    String mLocation;
    String mContentRange;
    String mETag;
    long mContentLength = -1;
    String mContentDisposition;
    /**
     * Never null: with no Content-Type header, type and type value are both "".
     */
    ContentType mContentType = new ContentType(null);
    /**
     * Null when the connection gave no body.
     */
    MttInputStream mInputStream;

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getLocation() {
        return mLocation;
    }

    public String getContentRange() {
        return mContentRange;
    }

    public String getETag() {
        return mETag;
    }

    /** Length of the body in bytes, -1 when the server did not say. */
    public long getContentLength() {
        return mContentLength;
    }

    public String getContentDisposition() {
        return mContentDisposition;
    }

    public ContentType getContentType() {
        return mContentType;
    }

    public MttInputStream getInputStream() {
        return mInputStream;
    }

    /**
     * A Content-Type such as "video/mp4; charset=x": type "video", type value "mp4".
     */
    public static class ContentType {
        private String mType = "";
        private String mTypeValue = "";

        ContentType(String header) {
            if (header == null) {
                return;
            }
            // "text/html; charset=utf-8" gives type "text" and value "html". Without a slash, the
            // whole MIME string is the type.
            String mime = header.split(";")[0].trim();
            int slash = mime.indexOf('/');
            if (slash < 0) {
                mType = mime;
            } else {
                mType = mime.substring(0, slash);
                mTypeValue = mime.substring(slash + 1);
            }
        }

        public String getType() {
            return mType;
        }

        public String getTypeValue() {
            return mTypeValue;
        }
    }
}
