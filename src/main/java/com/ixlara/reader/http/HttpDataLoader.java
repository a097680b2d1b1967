/*
 * Performs HTTP requests: a static GET that returns a JSON body and an instance method that
 * downloads an image as a Bitmap. fetchJson sends the headers built by RequestHeaders and turns
 * every failure into a small JSON object carrying a negative code. loadBitmap runs on a lazily
 * created shared instance and returns null on failure. The two methods use separate HTTP stacks
 * and different timeouts.
 */
package com.ixlara.reader.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixlara.reader.loader.utils.AppLog;
import com.ixlara.reader.util.DeviceInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class HttpDataLoader {

    public static String logTag = "sun";

    /**
     * Created on the first getInstance call. The context from that call is kept, and contexts
     * passed later are ignored.
     */
    private static HttpDataLoader instance;
    private Context context;
    /**
     * 20,000 ms, used for both the connect and read timeouts in loadBitmap.
     */
    public static int defaultTimeout = 1000 * 20;

    private HttpDataLoader(Context context) {
        this.context = context;
    }

    public static HttpDataLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpDataLoader.class) {
                if (instance == null) {
                    instance = new HttpDataLoader(context);
                }
            }
        }
        return instance;
    }


    /**
     * 通过http获取响应信息
     *
     * @param context 上下文
     * @param url     路径
     * @return 响应的json，或者错误代码
     */
    public static String fetchJson(Context context, String url) {
        AppLog.log("sun", "url=" + url);
        if (url == null || url.equals("")) {
            return "{\"code\": -99}";
        }
        if (!DeviceInfo.isNetworkAvailable(context)) {
            return "{\"code\": -100}";
        }
        // Callers get one of four codes instead of a body: -99 for a null or empty url, -100 with
        // no network, -98 for a non-200 status, -97 for any exception.
        String json = "";
        try {
            // A new client is made per call with 10-second timeouts, independent of
            // defaultTimeout.
            HttpClient httpClient = new DefaultHttpClient();
            //读取超时
            httpClient.getParams().setIntParameter(
                    CoreConnectionPNames.SO_TIMEOUT, 10000);
            //连接超时
            httpClient.getParams().setIntParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
            HttpGet get = new HttpGet(url);
            HashMap<String, String> headerMap = RequestHeaders
                    .buildHeaders(context);
            for (String key : headerMap.keySet()) {
                get.addHeader(key, headerMap.get(key));
            }
            HttpResponse execute = httpClient.execute(get);

            // Only exactly 200 counts as success; any other status, including other 2xx codes,
            // yields -98.
            if (execute.getStatusLine().getStatusCode() == 200) {
                json = EntityUtils.toString(execute.getEntity());
            } else {
                json = "{\"code\": -98}";
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.log("sun-Exception", String.valueOf(e));
            json = "{\"code\": -97}";
        }
        AppLog.log("sun-get", "json=" + json);
        return json;
    }


    /**
     * 加载图片
     */
    public final synchronized Bitmap loadBitmap(String imageUrl) {
        // synchronized on the shared instance, so concurrent image loads run one at a time.
        Bitmap bitmap = null;
        InputStream is = null;
        URL url = null;
        try {
            url = new URL(imageUrl);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // A malformed URL is logged and gives null before any connection is made.
        if (url == null) {
            return null;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Referer", "http://api.bookapp.example");
            conn.setConnectTimeout(defaultTimeout);
            conn.setReadTimeout(defaultTimeout);
            conn.setDoInput(true);
            conn.connect();
            // 获得图像的输入流
            is = conn.getInputStream();
            // decodeStream returns null when the data is not a decodable image, so null is also
            // returned for that case.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            AppLog.log("sun", "图片异常了");
        }
        // Null here means a bad URL, an I/O failure or undecodable data; callers cannot tell
        // which.
        return bitmap;
    }
}
