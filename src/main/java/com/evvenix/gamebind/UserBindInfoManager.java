/*
 * Holds one bound game role as process-wide static strings. saveBindInfo copies each same-named
 * key out of a fastjson object, resetBindInfo clears them and isBind tests them. Because every
 * field is static, subclasses such as the LoL manager read and write the very same values, so a
 * save overwrites whatever their setters stored earlier.
 */
package com.evvenix.gamebind;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class UserBindInfoManager {
    public static String icon_url;

    public static String id, user_id, game, service_area_id, rolename, rolelevel, career, createtime,
            service_name, region_name, service_allname,
            bindf1, bindf2, bindf3, bindf4, bindf5, bindf6, bindf7, bindf8,
            bindf9, bindf10, bindf11, bindf12, bindf13, bindf14, bindf15;

    public static JSONObject data;

    /**
     * Clears every field that saveBindInfo fills; icon_url and data keep their current values.
     */
    public static void resetBindInfo() {
        id = null;
        user_id = null;
        game = null;
        service_area_id = null;
        rolename = null;
        rolelevel = null;
        career = null;
        createtime = null;
        service_name = null;
        region_name = null;
        service_allname = null;
        bindf1 = null;
        bindf2 = null;
        bindf3 = null;
        bindf4 = null;
        bindf5 = null;
        bindf6 = null;
        bindf7 = null;
        bindf8 = null;
        bindf9 = null;
        bindf10 = null;
        bindf11 = null;
        bindf12 = null;
        bindf13 = null;
        bindf14 = null;
        bindf15 = null;
    }

    /**
     * A null object is ignored and the current values stay. For a non-null one, fastjson getString
     * returns null for an absent key, so a key missing from the response clears that field instead
     * of keeping its old value.
     */
    public static void saveBindInfo(JSONObject data) {
        if (data == null) {
            return;
        }
        id = data.getString("id");
        user_id = data.getString("user_id");
        game = data.getString("game");
        service_area_id = data.getString("service_area_id");
        rolename = data.getString("rolename");
        rolelevel = data.getString("rolelevel");
        career = data.getString("career");
        createtime = data.getString("createtime");
        service_name = data.getString("service_name");
        region_name = data.getString("region_name");
        service_allname = data.getString("service_allname");
        bindf1 = data.getString("bindf1");
        bindf2 = data.getString("bindf2");
        bindf3 = data.getString("bindf3");
        bindf4 = data.getString("bindf4");
        bindf5 = data.getString("bindf5");
        bindf6 = data.getString("bindf6");
        bindf7 = data.getString("bindf7");
        bindf8 = data.getString("bindf8");
        bindf9 = data.getString("bindf9");
        bindf10 = data.getString("bindf10");
        bindf11 = data.getString("bindf11");
        bindf12 = data.getString("bindf12");
        bindf13 = data.getString("bindf13");
        bindf14 = data.getString("bindf14");
        bindf15 = data.getString("bindf15");
    }

    /**
     * True when either id or rolename is non-empty, so a role set only through a setter such as
     * setSummoner counts as bound even without an id.
     */
    public static boolean isBind() {
        return !TextUtils.isEmpty(id) || !TextUtils.isEmpty(rolename);
    }
}
