package com.evvenix.support.component.volley.toolbox;

import com.evvenix.support.component.volley.Cache;
import com.evvenix.support.component.volley.NetworkResponse;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Reads the charset and the freshness of a reply from its headers.
 */
public class HttpHeaderParser {

    private static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * The charset of the Content-Type header, UTF-8 when it names none.
     */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = header(headers, "Content-Type");
        if (contentType != null) {
            // The first segment is the media type, and only later ones are parameters. For
            // example, "text/html; charset=ISO-8859-1" gives "ISO-8859-1". Quotes around a value
            // are kept.
            String[] params = contentType.split(";");
            for (int i = 1; i < params.length; i++) {
                // A value that itself contains "=" splits into more than two parts and is skipped.
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1].trim();
                }
            }
        }
        return DEFAULT_CHARSET;
    }

    /**
     * A cache entry for the reply from Date, Cache-Control (max-age, no-cache, no-store), Expires
     * and ETag; null when the reply must not be cached.
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        long serverDate = parseDate(header(headers, "Date"));
        long serverExpires = parseDate(header(headers, "Expires"));
        long maxAge = 0;
        boolean hasCacheControl = false;
        String cacheControl = header(headers, "Cache-Control");
        if (cacheControl != null) {
            hasCacheControl = true;
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                // Either directive means no entry at all, wherever it stands in the header.
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                } else if (token.startsWith("max-age=")) {
                    try {
                        // A malformed max-age is ignored, and the last good value (or 0) stays.
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        // This stays 0 when neither rule applies, so the entry is already expired.
        long softExpire = 0;
        // Cache-Control takes precedence over Expires even without max-age, and then softTtl is
        // now, already stale. max-age=60 gives now + 60000 ms.
        if (hasCacheControl) {
            softExpire = now + maxAge * 1000;
        } else if (serverDate > 0 && serverExpires >= serverDate) {
            // Expires is measured against the server's Date, not the local clock, so skew between
            // the two clocks has no effect. An Expires 300 s after Date gives now + 300000 ms.
            softExpire = now + (serverExpires - serverDate);
        }
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = header(headers, "ETag");
        entry.softTtl = softExpire;
        // ttl equals softTtl, so there is no grace period after the soft expiry.
        entry.ttl = softExpire;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;
        return entry;
    }

    /**
     * Header names match case-insensitively, and the first match wins.
     */
    private static String header(Map<String, String> headers, String name) {
        if (headers == null) {
            return null;
        }
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    private static long parseDate(String value) {
        if (value == null) {
            return 0;
        }
        try {
            // SimpleDateFormat is not thread-safe, so a new one is made per call. Only this RFC
            // 1123 form parses.
            SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("GMT"));
            return f.parse(value).getTime();
        } catch (Exception e) {
            // Unparseable or missing dates count as 0, the same as absent.
            return 0;
        }
    }
}
