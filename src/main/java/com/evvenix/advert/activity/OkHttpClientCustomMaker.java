package com.evvenix.advert.activity;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Lets FileDownloader fetch through an OkHttp client that the caller builds in
 * {@link #customMake()}; the client is made once, on the first download.
 */
public abstract class OkHttpClientCustomMaker implements FileDownloadHelper.ConnectionCreator {

    private OkHttpClient client;

    public abstract OkHttpClient customMake();

    @Override
    public FileDownloadConnection create(String url) throws IOException {
        // FileDownloader can ask for connections from several threads at once; the lock makes
        // customMake run once, and every connection shares that one client.
        synchronized (this) {
            if (client == null) {
                client = customMake();
            }
        }
        return new OkHttpConnection(url, client);
    }

    private static class OkHttpConnection implements FileDownloadConnection {

        private final OkHttpClient client;
        private final Request.Builder requestBuilder;
        private Request request;
        private Response response;

        OkHttpConnection(String url, OkHttpClient client) {
            this.client = client;
            this.requestBuilder = new Request.Builder().url(url);
        }

        @Override
        public void addHeader(String name, String value) {
            requestBuilder.addHeader(name, value);
        }

        @Override
        public boolean dispatchAddResumeOffset(String etag, long offset) {
            // False leaves the resume offset to FileDownloader, which then sends it as a Range
            // header through addHeader.
            return false;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            // Only valid after execute and before ending, which drops the response.
            if (response == null || response.body() == null) {
                throw new IOException("Please invoke #execute first!");
            }
            return response.body().byteStream();
        }

        @Override
        public Map<String, List<String>> getRequestHeaderFields() {
            // The request is built once; headers added after this call or after execute do not
            // reach it.
            if (request == null) {
                request = requestBuilder.build();
            }
            return request.headers().toMultimap();
        }

        @Override
        public Map<String, List<String>> getResponseHeaderFields() {
            return response == null ? null : response.headers().toMultimap();
        }

        @Override
        public String getResponseHeaderField(String name) {
            return response == null ? null : response.header(name);
        }

        @Override
        public boolean setRequestMethod(String method) throws ProtocolException {
            // No body is passed, so only methods OkHttp accepts without a body can be set here.
            requestBuilder.method(method, null);
            return true;
        }

        @Override
        public void execute() throws IOException {
            if (request == null) {
                request = requestBuilder.build();
            }
            // A blocking call, so it must run off the main thread.
            response = client.newCall(request).execute();
        }

        @Override
        public int getResponseCode() throws IOException {
            if (response == null) {
                throw new IllegalStateException("Please invoke #execute first!");
            }
            return response.code();
        }

        @Override
        public void ending() {
            // The builder keeps url, method and headers, so a later execute sends the same request
            // again.
            request = null;
            if (response != null) {
                // Closing the response releases its connection back to the client.
                response.close();
            }
            response = null;
        }
    }
}
