package com.evvenix.support.component.volley;

import android.net.Uri;

import com.evvenix.support.component.util.SecurityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Signs every request to the app's back end: "sign" is the MD5 of the request's parameters in
 * key order ("k1=v1&k2=v2..."), each value cut to f_secret_max_length characters (the remote
 * setting f_secret_max_length, in KiB), so that a long upload text does not have to be hashed
 * whole.
 */
public class ApiCommonHandel {

    public static final String SIGN = "sign";

    /**
     * Longest part of a value that enters the signature; the remote configuration sets it.
     */
    public static int f_secret_max_length = 1024;

    /**
     * Puts the signature of the form fields into params.
     */
    public static void handelPost(Map<String, String> params) {
        if (params == null) {
            return;
        }
        // An old sign is removed first, so it is not itself part of the signed text.
        params.remove(SIGN);
        List<String> keys = new ArrayList<String>(params.keySet());
        // Keys are sorted in String order, so {b=2, a=1} signs "a=1&b=2".
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Values go in as they are, without URL encoding; null becomes "".
            sb.append(key).append('=').append(cut(params.get(key)));
        }
        params.put(SIGN, SecurityUtil.encrypt(sb.toString()));
    }

    /**
     * The URL with the signature of its query parameters appended.
     */
    public static String handelGet(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        // Names come from a set, so a repeated key is signed once, with its first value.
        List<String> keys = new ArrayList<String>(uri.getQueryParameterNames());
        keys.remove(SIGN);
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(cut(uri.getQueryParameter(key)));
        }
        return uri.buildUpon().appendQueryParameter(SIGN, SecurityUtil.encrypt(sb.toString())).build().toString();
    }

    private static String cut(String value) {
        if (value == null) {
            return "";
        }
        // With a limit of 1024 and a 3000-character value, only the first 1024 characters are
        // signed.
        return value.length() > f_secret_max_length ? value.substring(0, f_secret_max_length) : value;
    }
}
