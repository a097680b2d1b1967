/*
 * Lazily builds an id-to-fn lookup from the bundled guide/serverlist.json array on the first
 * getServerNameById call, then serves later lookups from that static map.
 */
package com.evvenix.gamebind.lol;

import android.content.Context;

import com.evvenix.support.component.util.FileUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LolDataParse {

    private static HashMap<String, String> serverAreaMaps;

    private static void initServerAreaMaps(Context context) {
        String content = FileUtils.getTextFromLocal(context, "guide/serverlist.json");
        if (content != null && content != "") {
            try {
                serverAreaMaps = new HashMap<String, String>();
                JSONArray jsonArray = new JSONArray(content);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // A later entry with a duplicate id replaces the earlier entry's name.
                    serverAreaMaps.put(jsonObject.getString("id"), jsonObject.getString("fn"));
                }
            } catch (Exception e) {
                // Entries read before a failing one stay in the map, and since the map is then
                // non-null it is not rebuilt.
                e.printStackTrace();
            }
        }
    }

    public static String getServerNameById(Context context, String id) {
        if (serverAreaMaps == null) {
            initServerAreaMaps(context);
        }
        // Returns null for an id not present in the list.
        return serverAreaMaps.get(id);
    }
}
