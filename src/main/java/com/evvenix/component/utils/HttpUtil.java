/*
 * Blocking HTTP helpers built on HttpURLConnection and the Apache HttpClient: GET probes that
 * count a body longer than 100 characters as success, a HEAD probe that classifies a video URL by
 * its headers, and a signed form POST. Each call opens its own connection and runs on the calling
 * thread, so callers need a background thread. Most failures are caught and turned into false, an
 * empty string or a status code.
 */
package com.evvenix.component.utils;

import android.text.TextUtils;

import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.volley.GameApiClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

    /**
     * Used only as the HEAD request's connect timeout; the GET helpers set no timeout.
     */
    private static int TIME_OUT = 5000;

    /**
     * Returns true only when the joined body is longer than 100 characters; lines are joined
     * without their line breaks, so only line content counts.
     */
    public static boolean httpGet(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            URL httUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) httUrl.openConnection();
            conn.setRequestMethod("GET");
            String strLine = "";
            String strResponse = "";
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    conn.getInputStream()));
            while ((strLine = reader.readLine()) != null) {
                strResponse += strLine;
            }
            reader.close();
            return !TextUtils.isEmpty(strResponse) && strResponse.length() > 100;
        } catch (IOException e) {
        }
        return false;
    }

    /**
     * Returns the joined body whether or not it is longer than 100 characters. An empty url or an
     * early failure gives an empty string; if reading fails partway, the lines read so far are
     * returned.
     */
    public static String getResponseFormGet(String url) {
        String result = "";
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        try {
            URL httpUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.connect();
            String strLine = "";
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    conn.getInputStream()));
            while ((strLine = reader.readLine()) != null) {
                result += strLine;
            }
            reader.close();
            if (!TextUtils.isEmpty(result) && result.length() > 100) {
                return result;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Returns "1" for MP4 content with a Content-Length, "2" for an HLS playlist Content-Type, and
     * "0" otherwise.
     */
    public static String checkVideoStatus(String url) {
        if (TextUtils.isEmpty(url)) {
            return "0";
        }
        try {
            URL u = new URL(url);
            HttpURLConnection con = (HttpURLConnection) u.openConnection();
            con.setRequestMethod("HEAD");
            con.setConnectTimeout(TIME_OUT);
            Map<String, List<String>> map = con.getHeaderFields();
            List<String> typeList = map.get("Content-Type");
            List<String> lengthList = map.get("Content-Length");
            // Only the first value of each header is used.
            String type = typeList == null ? "" : typeList.get(0);
            String length = lengthList == null ? "" : lengthList.get(0);
            if (!TextUtils.isEmpty(type) && type.toLowerCase(Locale.getDefault()).indexOf("video/mp4") > -1 && !TextUtils.isEmpty(length)) {
                return "1";
            } else if (map.get("Content-Type") != null && type.toLowerCase(Locale.getDefault()).indexOf("vnd.apple.mpegurl") > -1) {
                return "2";
            }
        } catch (Exception e) {
            // On any exception the URL text decides: "m3u8" or "index.concat" gives "2", and
            // anything else gives "1", so a failed probe never yields "0".
            if (!TextUtils.isEmpty(url)) {
                if (url.contains("m3u8") || url.contains("index.concat")) {
                    return "2";
                } else {
                    return "1";
                }
            }
        }
        return "0";
    }


    //同步请求网络
    public static String postSynReq(final String u, final ArrayList<BasicNameValuePair> params) {
        // params must hold at least one pair, because its first value is passed to every log call
        // here.
        FileUtils.saveDownloadLogToFile("请求videoworker  url:"+u,params.get(0).getValue());
        String result = "";
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost hpost = new HttpPost(u);
            // The form body carries what getAuthorizeParamWithPair builds from params, not params
            // itself.
            hpost.setEntity(new UrlEncodedFormEntity(GameApiClient.getAuthorizeParamWithPair(params, "v1"), "UTF-8"));
            HttpResponse mHttpResponse = httpClient.execute(hpost);
            // Only status 200 with a non-empty body changes result; any other outcome returns the
            // empty string.
            if (mHttpResponse.getStatusLine().getStatusCode() == 200) {
                String resultText = EntityUtils.toString(mHttpResponse.getEntity(),
                        "utf-8");
                if (!TextUtils.isEmpty(resultText)) {
                    result = resultText;
                    FileUtils.saveDownloadLogToFile("请求videoworker 结果 result:"+result ,params.get(0).getValue());
                }

            }
        } catch (Exception e) {
            LogUtil.e("HttpUtil", "[DownloadTask] [request error " + e.getMessage() + "]: " +
                    " 网络请求错误");
            FileUtils.saveDownloadLogToFile("请求videoworker 失败",params.get(0).getValue());
        }
        return result;
    }


}
