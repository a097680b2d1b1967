package com.tencent.x5gamesdk.common.http;

import android.webkit.MimeTypeMap;

/**
 * The MIME type of a URL by its file extension, from Android's MimeTypeMap.
 */
public class ContentTypeLookup {

    private static final ContentTypeLookup INSTANCE = new ContentTypeLookup();

    public static ContentTypeLookup getInstance() {
        return INSTANCE;
    }

    /** The lower-case extension of the URL's path, without query or fragment; "" when none. */
    public static String getExtension(String url) {
        if (url == null) {
            return "";
        }
        int end = url.length();
        int q = url.indexOf('?');
        // The path ends at the first '?', or at a '#' before it. For "a/b/c.PNG?v=1.2#x" it is
        // "a/b/c.PNG", giving "png".
        if (q >= 0) end = q;
        int h = url.indexOf('#');
        if (h >= 0 && h < end) end = h;
        String path = url.substring(0, end);
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        // No dot, a dot before the last '/' (as in "dir.v2/file"), or a trailing dot all give "".
        if (dot <= slash || dot == path.length() - 1) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase();
    }

    /** The type for the extension, or null when it is unknown. */
    public String getMimeType(String extension) {
        if (extension == null || extension.length() == 0) {
            return null;
        }
        // MimeTypeMap takes the extension without its dot, as getExtension returns it.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
