package com.tencent.x5gamesdk.common.utils;

/**
 * Adds query parameters to URLs.
 */
public class UrlUtils {

    private UrlUtils() {
    }

    /** Appends "k=v" to the URL's query, before any fragment. */
    public static String appendQuery(String url, String param) {
        if (url == null || param == null || param.length() == 0) {
            return url;
        }
        // The fragment is set aside so the parameter lands in the query: "a?x=1#top" becomes
        // "a?x=1&k=v#top".
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        // Adds "?" when there is no query yet. A trailing "?" or "&" needs no separator.
        String sep = url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&");
        return url + sep + param + fragment;
    }

    public static String addParamsToUrl(String url, String params) {
        return appendQuery(url, params);
    }
}
