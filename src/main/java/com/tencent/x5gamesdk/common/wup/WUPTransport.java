package com.tencent.x5gamesdk.common.wup;

import com.tencent.x5gamesdk.common.wup.proxy.WUPClientProxy;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The WUP transport: posts a request's packet to the server address that the client proxy names
 * for its servant, on a worker thread, and tells the request's callbacks how it ended.
 */
public class WUPTransport {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private WUPTransport() {
    }

    /** Queues the request; false when there is none. */
    public static boolean queue(final WUPRequestBase request) {
        if (request == null) {
            return false;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                send(request);
            }
        });
        return true;
    }

    static void send(WUPRequestBase request) {
        long start = System.currentTimeMillis();
        WUPClientProxy proxy = WupManager.getCallback();
        if (proxy != null) {
            proxy.onRequestStart(request);
        }
        WUPResponseBase response = null;
        String address = proxy == null ? null : proxy.getServerAddress(request.getServerName());
        if (address == null || address.length() == 0) {
            request.setFailed(WUPRequestBase.ERROR_NO_SERVER, "no server address");
        } else {
            try {
                byte[] answer = post(address, request.encode());
                if (answer == null) {
                    request.setFailed(WUPRequestBase.ERROR_NETWORK, "http error");
                } else {
                    response = new WUPResponseBase();
                    response.decode(answer, request.getClassLoader());
                    request.setFailed(WUPRequestBase.ERROR_NONE, null);
                }
            } catch (java.io.IOException ex) {
                request.setFailed(WUPRequestBase.ERROR_NETWORK, ex.toString());
                response = null;
            } catch (RuntimeException ex) {
                request.setFailed(WUPRequestBase.ERROR_BAD_RESPONSE, ex.toString());
                response = null;
            }
        }
        if (response != null) {
            request.notifyFinished(response);
        } else {
            request.notifyFailed();
        }
        if (proxy != null) {
            proxy.onRequestFinished(request, new WUPResult(request.getErrorCode(), response,
                    System.currentTimeMillis() - start));
        }
    }

    private static byte[] post(String address, byte[] body) throws java.io.IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/multipart-formdata");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                all.write(buf, 0, n);
            }
            in.close();
            return all.toByteArray();
        } finally {
            conn.disconnect();
        }
    }
}
