/*
 * Exposes host details such as the Context, environment, QUA, GUID and signature through the
 * host-info service from GameFacade, cached once found. It also builds a signed request address
 * for the server chosen by that environment. buildSignedUrl relies on SecurityFacade for encoding,
 * MD5 and HMAC, and on getServerUrl for the base address.
 */
package com.tencent.mtt.game.base.api2;

import android.content.Context;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import com.tencent.mtt.game.base.GameFacade;
import com.tencent.mtt.game.base.api.HostInfo;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class GameUtils2 {
    private static HostInfo service;

    public static Context getContext() {
        ensureService();
        return service == null?null:service.getContext();
    }

    /** 以 HMAC-SHA1 对请求数据签名，返回带 reqsig 参数的服务器地址 */
    public static String buildSignedUrl(String data, String key) {
        try {
            // The data is encoded twice: a data value of "a b" becomes data=a%20b, then
            // data%3Da%2520b, which is the form that goes into the signed base string.
            data = SecurityFacade.urlEncode("data=" + SecurityFacade.urlEncode(data));
            String text = getServerUrl();
            URL url = new URL(text);
            text = "POST&" + SecurityFacade.urlEncode("/") + "&" + data;
            // The signing key is the MD5 text of the given key followed by an ampersand; the
            // signature is Base64 without line breaks and then URL-encoded so it can sit in a
            // query string.
            key = SecurityFacade.md5(key) + "&";
            key = SecurityFacade.urlEncode(Base64.encodeToString(SecurityFacade.hmacSha1(text.getBytes("UTF-8"), key.getBytes("UTF-8")), Base64.NO_WRAP));
            // Only the signature is appended; the encoded data is used for signing and is not part
            // of the returned address.
            data = url + "/?reqsig=" + key;
            Log.d("GameUtils", "serverUrl:" + data);
            return data;
        } catch (UnsupportedEncodingException e) {
            // Each of these checked failures is printed and the method then returns null.
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void fillJson(JSONObject target, JSONObject source) {
        ensureService();
        if(service == null) {
            return;
        } else {
            service.mergeConfig(target, source);
        }
    }

    public static int getEnvironment() {
        ensureService();
        return service == null?0:service.getServiceEnv();
    }

    public static String getQua() {
        ensureService();
        return service == null?"":service.getQua();
    }

    public static boolean isSandboxReady() {
        ensureService();
        return service == null?false:service.isSandboxReady();
    }

    public static String getGuid() {
        ensureService();
        return service == null?"":service.getGuid();
    }

    public static Signature getSignature() {
        ensureService();
        return service == null?null:service.getSignature();
    }

    public static String getServerUrl() {
        int environment = getEnvironment();
        // Environments 1 and 2 select their own addresses; 0, any other value, and a missing
        // service (which yields 0) all fall to the same first address.
        return environment == 0?"https://open.example":(environment == 1?"http://dev.open.example":(environment == 2?"http://jsonproxy.staging.example":"https://open.example"));
    }

    private static void ensureService() {
        if(service == null) {
            service = GameFacade.getInstance().getHostInfo();
        }

    }
}
