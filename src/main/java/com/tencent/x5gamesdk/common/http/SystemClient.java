package com.tencent.x5gamesdk.common.http;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * The HTTP client over the platform's HttpURLConnection. It sends the request, keeps the status in
 * {@link HttpRequest#responseCode} and hands back the answer with its body still open to read.
 */
public class SystemClient extends HttpClientBase {

    private volatile HttpURLConnection current;

    private volatile boolean cancelled;

    @Override
    public HttpResponse execute(HttpRequest req) throws Exception {
        cancelled = false;
        int attempts = Math.max(0, retryCount) + 1;
        Exception last = null;
        for (int i = 0; i < attempts; i++) {
            try {
                return executeOnce(req);
            } catch (java.io.IOException ex) {
                if (cancelled) {
                    throw ex;
                }
                last = ex;
            }
        }
        throw last;
    }

    private HttpResponse executeOnce(HttpRequest req) throws Exception {
        URL url = new URL(req.getUrl());
        HttpURLConnection conn = (HttpURLConnection) (proxy == null ? url.openConnection()
                : url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy.host, proxy.port))));
        current = conn;
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setUseCaches(cacheEnabled);
        conn.setRequestProperty("Connection", keepAlive && req.isKeepAlive() ? "Keep-Alive" : "Close");
        if (useGzip) {
            conn.setRequestProperty("Accept-Encoding", "gzip");
        }
        for (Map.Entry<String, String> header : req.getHeaders().entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
        if (req.getMethod() == HttpRequest.METHOD_POST) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            byte[] body = req.getBody() == null ? new byte[0] : req.getBody();
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
        } else {
            conn.setRequestMethod("GET");
        }
        int status = conn.getResponseCode();
        req.responseCode = status;
        java.io.InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (in != null && "gzip".equalsIgnoreCase(conn.getContentEncoding())) {
            in = new GZIPInputStream(in);
        }
        return new HttpResponse(status, conn.getHeaderFields(), new HttpEntity(in, conn.getContentLength()));
    }

    @Override
    public void cancel() {
        cancelled = true;
        HttpURLConnection conn = current;
        if (conn != null) {
            conn.disconnect();
        }
    }
}
