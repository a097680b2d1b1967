package com.evvenix.dowaload.multiplex.http;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends an MttRequest over HttpURLConnection. Redirects are not followed: the 3xx answer and its
 * Location go back to the caller, which decides.
 */
public class Requester {
    private static final int CONNECT_TIMEOUT = 20000;

    private boolean mIsWWWRequest;
    private int mReadTimeout;

    public void setIsWWWRequest(boolean isWWWRequest) {
        mIsWWWRequest = isWWWRequest;
    }

    /** Milliseconds; 0 or less keeps the connection's default. */
    public void setReadTimeout(int readTimeout) {
        mReadTimeout = readTimeout;
    }

    public MttResponse execute(MttRequest request) throws IOException {
        final HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        // The caller sees each 3xx itself, so it can count hops and resend its own Range.
        conn.setInstanceFollowRedirects(false);
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        if (mReadTimeout > 0) {
            conn.setReadTimeout(mReadTimeout);
        }
        if (!TextUtils.isEmpty(request.getUserAgent())) {
            conn.setRequestProperty("User-Agent", request.getUserAgent());
        }
        if (!TextUtils.isEmpty(request.getReferer())) {
            conn.setRequestProperty("Referer", request.getReferer());
        }
        if (mIsWWWRequest) {
            // a web page link: ask for whatever the server has
            conn.setRequestProperty("Accept", "*/*");
        }
        // Set last, so an extra header replaces a User-Agent, Referer or Accept of the same name.
        for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
            conn.setRequestProperty(h.getKey(), h.getValue());
        }
        MttResponse response = new MttResponse();
        // Sends the request and blocks until the status line and headers arrive.
        response.mStatusCode = conn.getResponseCode();
        response.mLocation = conn.getHeaderField("Location");
        response.mContentRange = conn.getHeaderField("Content-Range");
        response.mETag = conn.getHeaderField("ETag");
        response.mContentDisposition = conn.getHeaderField("Content-Disposition");
        response.mContentType = new MttResponse.ContentType(conn.getContentType());
        String length = conn.getHeaderField("Content-Length");
        if (length != null) {
            try {
                // A value that does not parse is treated as unknown, -1.
                response.mContentLength = Long.parseLong(length.trim());
            } catch (NumberFormatException e) {
                response.mContentLength = -1;
            }
        }
        // 4xx and 5xx bodies come from the error stream, which may be null.
        InputStream body = response.mStatusCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
        Runnable disconnect = new Runnable() {
            @Override
            public void run() {
                conn.disconnect();
            }
        };
        if (body != null) {
            // Closing the body also disconnects.
            response.mInputStream = new MttInputStream(body, disconnect);
        }
        return response;
    }
}
