package com.evvenix.support.component.volley.toolbox;

import com.evvenix.support.component.volley.AuthFailureError;
import com.evvenix.support.component.volley.Network;
import com.evvenix.support.component.volley.NetworkResponse;
import com.evvenix.support.component.volley.NoConnectionError;
import com.evvenix.support.component.volley.Request;
import com.evvenix.support.component.volley.ServerError;
import com.evvenix.support.component.volley.TimeoutError;
import com.evvenix.support.component.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Sends a request over HttpURLConnection and reads the whole reply. A URL rewriter may change or
 * (by returning null) refuse a URL; an SSL socket factory, when given, is used for https.
 */
public class HurlStack implements Network {

    /**
     * Changes a URL before it is opened.
     */
    public interface UrlRewriter {
        String rewriteUrl(String originalUrl);
    }

    private final UrlRewriter mUrlRewriter;
    private final SSLSocketFactory mSslSocketFactory;

    public HurlStack() {
        this(null, null);
    }

    public HurlStack(UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory) {
        mUrlRewriter = urlRewriter;
        mSslSocketFactory = sslSocketFactory;
    }

    /**
     * 2xx replies are returned; 401 and 403 raise AuthFailureError, other statuses ServerError;
     * a timeout raises TimeoutError and a failed connection NoConnectionError.
     */
    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        long start = System.currentTimeMillis();
        String url = request.getUrl();
        if (mUrlRewriter != null) {
            url = mUrlRewriter.rewriteUrl(url);
            // A null from the rewriter refuses the URL. It is raised as a plain VolleyError, which
            // the dispatcher does not retry.
            if (url == null) {
                throw new VolleyError("URL blocked by rewriter: " + request.getUrl());
            }
        }
        HttpURLConnection conn = null;
        int status;
        byte[] data;
        Map<String, String> headers = new HashMap<String, String>();
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The factory applies only to https connections, and plain http ignores it.
            if (conn instanceof HttpsURLConnection && mSslSocketFactory != null) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(mSslSocketFactory);
            }
            // This is the retry policy's current timeout, so each retry waits longer. It applies
            // to connecting and to each read.
            int timeout = request.getTimeoutMs();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            // The platform HTTP cache is bypassed, so every call reaches the network.
            conn.setUseCaches(false);
            conn.setDoInput(true);
            // Request headers are set before setMethodAndBody, which may then overwrite a
            // Content-Type set here.
            for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            // The method and body must be in place before getResponseCode, which sends the
            // request.
            setMethodAndBody(conn, request);
            status = conn.getResponseCode();
            // getResponseCode returns -1 when the reply is not valid HTTP. As an IOException it
            // becomes NoConnectionError.
            if (status == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                // The status line comes with a null key and is skipped. For a repeated header only
                // the first listed value is kept.
                if (h.getKey() != null && h.getValue() != null && !h.getValue().isEmpty()) {
                    headers.put(h.getKey(), h.getValue().get(0));
                }
            }
            InputStream in;
            // getInputStream throws for error statuses, so the body is then read from the error
            // stream, which may be null.
            try {
                in = conn.getInputStream();
            } catch (IOException e) {
                in = conn.getErrorStream();
            }
            data = readAll(in);
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is an IOException, so it must be caught first to become a
            // TimeoutError, which can be retried.
            throw new TimeoutError();
        } catch (IOException e) {
            // Any other I/O failure, a failed body write included, becomes NoConnectionError and
            // is not retried.
            throw new NoConnectionError(e);
        } finally {
            // This runs after the whole body is in memory.
            if (conn != null) {
                conn.disconnect();
            }
        }
        // A 304 is flagged as not modified, yet it still falls through to ServerError below like
        // any status outside 2xx.
        NetworkResponse response = new NetworkResponse(status, data, headers, status == HttpURLConnection.HTTP_NOT_MODIFIED,
                System.currentTimeMillis() - start);
        if (status >= 200 && status <= 299) {
            return response;
        }
        // The dispatcher retries 401 and 403 while the policy allows.
        if (status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_FORBIDDEN) {
            throw new AuthFailureError(response);
        }
        throw new ServerError(response);
    }

    private static void setMethodAndBody(HttpURLConnection conn, Request<?> request) throws IOException, AuthFailureError {
        // GET and DELETE never send a body, even when getBody returns one.
        switch (request.getMethod()) {
            case Request.Method.GET:
                conn.setRequestMethod("GET");
                break;
            case Request.Method.DELETE:
                conn.setRequestMethod("DELETE");
                break;
            case Request.Method.PUT:
                conn.setRequestMethod("PUT");
                writeBody(conn, request);
                break;
            case Request.Method.POST:
            case Request.Method.DEPRECATED_GET_OR_POST:
            // DEPRECATED_GET_OR_POST and unknown numbers go out as POST.
            default:
                conn.setRequestMethod("POST");
                writeBody(conn, request);
                break;
        }
    }

    private static void writeBody(HttpURLConnection conn, Request<?> request) throws IOException, AuthFailureError {
        byte[] body = request.getBody();
        // Without a body, doOutput stays off and no Content-Type is set.
        if (body == null) {
            return;
        }
        conn.setDoOutput(true);
        // The header must be set before getOutputStream connects, because request headers cannot
        // change after that.
        conn.setRequestProperty("Content-Type", request.getBodyContentType());
        OutputStream out = conn.getOutputStream();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            // A missing stream, such as an error status with no body, gives an empty array, never
            // null.
            return new byte[0];
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toByteArray();
    }
}
