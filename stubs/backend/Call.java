/*
 * Part of the stand-in for the app's own back end (see Backend): one api call as the app sent it.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class Call {
    public final Backend backend;
    public final Store store;
    /** The path the call came on: /api/, /user/api/, /bet/api/, ... */
    public final String path;
    public final String api;
    /** The whole form: api, params[...], userId, userToken, time, sign, ... */
    public final Map<String, String> form;
    /** Uploaded parts: form name to the stored file's name. */
    public final Map<String, String> files;
    /** http://host:port of this server as the app reached it. */
    public final String base;

    Call(Backend backend, String path, Map<String, String> form, Map<String, String> files, String base) {
        this.backend = backend;
        this.store = backend.store;
        this.path = path;
        this.form = form;
        this.files = files;
        this.base = base;
        this.api = form.getOrDefault("api", "");
    }

    /** params[name] of the form, or null. */
    public String param(String name) {
        return form.get("params[" + name + "]");
    }

    public String param(String name, String fallback) {
        String value = param(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A params[name] that the call must carry: refused with code 603 when it is missing or empty. */
    public String required(String name) throws Backend.ApiError {
        String value = param(name);
        if (value == null || value.trim().isEmpty()) {
            throw new Backend.ApiError("603", "缺少参数: " + name);
        }
        return value;
    }

    /** The signed-in user that userId and userToken (or uid and token) name, or null. */
    public JSONObject user() {
        String id = form.containsKey("userId") ? form.get("userId") : form.get("uid");
        String token = form.containsKey("userToken") ? form.get("userToken") : form.get("token");
        if (id == null || token == null || token.isEmpty()) {
            return null;
        }
        JSONObject user = store.find("users", "user_id", id);
        return user != null && token.equals(user.getString("token")) ? user : null;
    }

    /** The signed-in user; refused with code 401 when nobody is signed in or the token is wrong. */
    public JSONObject requireUser() throws Backend.ApiError {
        JSONObject user = user();
        if (user == null) {
            throw new Backend.ApiError("401", "请先登录");
        }
        return user;
    }

    /** The address at which an uploaded part is served back, or null when there is none. */
    public String fileUrl(String part) {
        String stored = files.get(part);
        return stored == null ? null : base + "/files/" + stored;
    }
}
