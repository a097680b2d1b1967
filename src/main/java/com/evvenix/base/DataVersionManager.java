/*
 * Decides, for each resource type, whether the version saved on the device or the version in the
 * JSON from MockUtil.readDataVersion should be used. Saved versions live in the private
 * "version_manager" SharedPreferences, one key per type, and the same key is looked up in the
 * JSON. versionOpration compares the two as longs and returns either the winning number or a
 * "1"/"0" source flag. getVersionValue and isAssets are thin wrappers, and isAssets caches its
 * flag until saveVersion or a request for a different type invalidates it.
 */
package com.evvenix.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evvenix.AppContext;
import com.evvenix.support.component.util.MockUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DataVersionManager {

    /**
     * Captured once, when the singleton is created, so AppContext must already hold the
     * application by then. Otherwise saveVersion silently does nothing and getSPVersion returns
     * "".
     */
    private Context mContext = AppContext.getInstance().getApp();

    private static final String VERSION_TAG = "version_manager";

    private static final String VERSION_VALUE = "version_value";

    /**
     * Source flags that versionOpration returns when its type is not VERSION_VALUE: "1" when the
     * JSON version is at least the saved one, "0" when the saved one is newer.
     */
    private static final String IS_ASSETS = "1";

    private static final String IS_LOCAL = "0";

    private static DataVersionManager dataVersionManager;

    public static DataVersionManager getInstance() {
        if (dataVersionManager == null) {
            synchronized (DataVersionManager.class) {
                if (dataVersionManager == null) {
                    dataVersionManager = new DataVersionManager();
                }
            }
        }
        return dataVersionManager;
    }

    /**
     * Caches isAssets for the version type last asked; asking for another type or calling
     * saveVersion recomputes it.
     */
    private String defaultFrom = "";

    /**
     * Type whose result is currently held in defaultFrom.
     */
    private VersionEnum defaultFromType;

    /**
     * 记录当前资源版本内容数据
     * 
     * @param versionType
     * @param versionValue
     */
    public void saveVersion(VersionEnum versionType, String versionValue) {
        defaultFrom = "";
        try {
            SharedPreferences sp = mContext.getSharedPreferences(VERSION_TAG,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            // apply writes to disk asynchronously, but later reads through the same
            // SharedPreferences see the new value at once.
            edit.putString(getVersionKey(versionType), versionValue);
            edit.apply();
        } catch (Exception e) {
        }
    }

    public String getSPVersion(VersionEnum versionType) {
        try {
            SharedPreferences sp = mContext.getSharedPreferences(VERSION_TAG,
                    Context.MODE_PRIVATE);
            // Returns "" when nothing was saved for the type or when the read fails.
            return sp.getString(getVersionKey(versionType), "");
        } catch (Exception e) {
        }
        return "";
    }

    public String getVersionValue(VersionEnum versionType) {
        return versionOpration(versionType, VERSION_VALUE);
    }

    public boolean assertVerMoreSpVer() {
        return assertVerMoreSpVer(VersionEnum.DOLIT_SCRIPT_VERSION, VERSION_VALUE);
    }

    /**
     * 此方法获取 是来自应用内的内容还是内存内的数据来自于哪里
     * 
     * @param versionType
     *            版本类型
     * @return
     */
    public boolean isAssets(VersionEnum versionType) {
        // An empty cache is never trusted. A failed comparison, which yields "", is therefore
        // retried on every call rather than cached.
        if (TextUtils.isEmpty(defaultFrom) || versionType != defaultFromType) {
            defaultFrom = versionOpration(versionType, "");
            defaultFromType = versionType;
        }
        // Anything other than "0" counts as assets, including the "" of a failed parse. A saved 7
        // against a JSON 5 gives "0" and false; a JSON 5 against a saved 5 gives "1" and true.
        return !IS_LOCAL.equals(defaultFrom);
    }


    /**
     * Runs the same comparison as versionOpration but returns only whether the JSON version is at
     * least the saved one. A non-numeric value on either side gives false.
     */
    public boolean assertVerMoreSpVer(VersionEnum versionEnum,String type){
        long server_vir_value = 0;
        long saveVersion = 0;
        String versionKey = getVersionKey(versionEnum);
        String saveVersionValue = getSPVersion(versionEnum);
        String serverMockJsonStr = MockUtil.readDataVersion(mContext);
        JSONObject versionObject = null;
        try {
            versionObject = new JSONObject(serverMockJsonStr);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String mockServerVerStr = "0";
        try {
            if (versionObject != null) {
                mockServerVerStr = versionObject.optString(versionKey);
            }
            if (TextUtils.isEmpty(mockServerVerStr)) {
                mockServerVerStr = "0";
            }
            if (TextUtils.isEmpty(saveVersionValue)) {
                saveVersionValue = "0";
            }
            // Long.parseLong throws on text such as "1.2" or "abc", which sends control to the
            // catch, and the method returns false.
            server_vir_value = Long.parseLong(mockServerVerStr);
            saveVersion = Long.parseLong(saveVersionValue);
        } catch (Exception e) {
            return false;
        }
        if (server_vir_value >= saveVersion) {
            return true;
        }
        return false;
    }
    /**
     * 版本工具类
     * 
     * @param type
     *            对版本的操作类型
     * @return
     */
    public String versionOpration(VersionEnum versionEnum, String type) {
        long server_vir_value = 0;
        long saveVersion = 0;
        String versionKey = getVersionKey(versionEnum);
        String saveVersionValue = getSPVersion(versionEnum);
        String serverMockJsonStr = MockUtil.readDataVersion(mContext);
        JSONObject versionObject = null;
        try {
            // Unparsable JSON leaves versionObject null, so the JSON version defaults to "0". The
            // saved version then wins unless it is also 0.
            versionObject = new JSONObject(serverMockJsonStr);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String mockServerVerStr = "0";
        try {
            if (versionObject != null) {
                // optString returns "" for a missing key, which the next check turns into "0".
                mockServerVerStr = versionObject.optString(versionKey);
            }
            if (TextUtils.isEmpty(mockServerVerStr)) {
                mockServerVerStr = "0";
            }
            if (TextUtils.isEmpty(saveVersionValue)) {
                saveVersionValue = "0";
            }
            // With JSON "5" and saved "3" the result is "5" or "1"; with JSON "5" and saved "7" it
            // is "7" or "0". Equal values favour the JSON side. A non-numeric value lands in the
            // catch, and the method returns "".
            server_vir_value = Long.parseLong(mockServerVerStr);
            saveVersion = Long.parseLong(saveVersionValue);
            if (server_vir_value >= saveVersion) {
                if (VERSION_VALUE.equals(type)) {
                    return server_vir_value + "";
                } else {
                    return IS_ASSETS;
                }
            } else {
                if (VERSION_VALUE.equals(type)) {
                    return saveVersion + "";
                } else {
                    return IS_LOCAL;
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Maps each type to its preference and JSON key. VIDEO_VERSION and any unlisted type get "",
     * so they all share one key.
     */
    public String getVersionKey(VersionEnum versionType) {
        String versionKey = "";
        switch (versionType) {
        case LUA_VERSION:
            versionKey = "lua_version";
            break;
        case DATA_VERSION:
            versionKey = "packdata_version";
            break;
        case VIDEO_VERSION:
            break;
        case DOLIT_SCRIPT_VERSION:
            versionKey = "dolit_version";
            break;
        default:
            break;
        }
        return versionKey;
    }
}
