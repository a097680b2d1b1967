/*
 * Reads per-module analytics settings from the remote config key "f_config_template_mobclick", a
 * JSON object whose values are themselves JSON strings, one per module. getmap parses the outer
 * object, takes the module's string and parses that into a flat key-value map. mobclick caches
 * this map for the "discovery" and "album" modules in static maps and fetches again while a cache
 * is null or empty.
 */
package com.evvenix.viewtemplet.ui;

import android.content.Context;
import android.text.TextUtils;

import com.evvenix.support.lib.ucm.UcmManager;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * <p>Description: 友盟统计类</p>
 */
public class MobClickManager {

    private static MobClickManager sInstance = null;

    /**
     * Creates the single instance lazily on the first call, checking again inside the class lock.
     */
    public static MobClickManager getInstance() {
        if (sInstance == null) {
            synchronized (MobClickManager.class) {
                if (sInstance == null) {
                    sInstance = new MobClickManager();
                }
            }
        }

        return sInstance;
    }

    public static HashMap<String, String> discovermap = new HashMap<String, String>();
    public static HashMap<String, String> albummap = new HashMap<String, String>();

    /**
     * 得到map
     */
    public static HashMap<String, String> getMobMap(String strjson) {
        // On any exception the map built so far is returned, which is empty when strjson does not
        // parse.
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(strjson);
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                map.put(key, json.getString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 获取该模块的友盟统计值
     */
    public HashMap<String, String> getmap(String moduleId) {
        // Returns null, not an empty map, when the config, the parsed outer map or the module's
        // entry is missing or empty.
        String configStr = UcmManager.getInstance().getConfig("f_config_template_mobclick");
        if (TextUtils.isEmpty(configStr)) {
            return null;
        }
        HashMap<String, String> map = getMobMap(configStr);
        if (map == null || map.size() == 0) {
            return null;
        }
        String strjson = map.get(moduleId);
        if (TextUtils.isEmpty(strjson)) {
            return null;
        }
        return getMobMap(strjson);
    }

    public void mobclick(Context context, String moduleId, String coe) {
        if ("discovery".equals(moduleId)) {
            if (discovermap == null || discovermap.size() == 0) {
                // A null result is stored as well, so the next call fetches again.
                discovermap = getmap(moduleId);
            }
        } else if ("album".equals(moduleId)) {
            if (albummap == null || albummap.size() == 0) {
                albummap = getmap(moduleId);
            }
        }
    }

}
