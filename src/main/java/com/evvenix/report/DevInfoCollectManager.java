/*
 * Finds a device ID and keeps copies in three stores: the system setting "zhangyoubaoId", the
 * default preferences key "device_id", and a "device_id" file under the SD-card device ID path.
 * init reads a local ID first and requests one from the server only when none is found. The
 * request sends CPU serial, IMEI, MAC or IP, and operator. On either path, the ID is set on the
 * user-info helper and AppContext. saveDecieId then writes the ID to the stores the lookup path
 * chose, posting the writes through a Handler. init must run first, because every other method
 * uses mContext.
 */
package com.evvenix.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.evvenix.AppContext;
import com.evvenix.base.AppEngine;
import com.evvenix.bean.BaseBean;
import com.evvenix.report.bean.DeviceBean;
import com.evvenix.report.dao.GetDeviceIdDao;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.SdCardUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;

import java.util.HashMap;

/**
 * 采集设备信息
 */
public class DevInfoCollectManager {
    private static final int COUNT_ALL = 0;
    private static final int COUNT_ONE = 1;
    private static final int COUNT_TWO = 2;
    private static final int COUNT_THREE = 3;
    private static final String DEVICE_ID = "device_id";
    private static final String ZHANGYOUBAO_ID = "zhangyoubaoId";
    private static final String DEVICE_FILE_NAME = "device_id";
    private static final String WIFI_NET_TYPE = "WIFI";
    private static DevInfoCollectManager sInstance;
    private Context mContext;

    public static DevInfoCollectManager getInstance() {
        if (sInstance == null) {
            synchronized (DevInfoCollectManager.class) {
                if (sInstance == null) {
                    sInstance = new DevInfoCollectManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
        // A non-empty local ID skips the network request entirely.
        String localDeviceId = getLocalDeviceId();
        if (TextUtils.isEmpty(localDeviceId)) {
            getDeviceIdFromNet();
        } else {
            AppEngine.getInstance().getUserInfoHelper().setDeviceId(localDeviceId);
            AppContext.getInstance().setDeviceId(localDeviceId);
        }
    }

    /**
     * 获取本地deviceid
     */
    public String getLocalDeviceId() {
        String zhangyoubaoId = "";
        int COUNT = COUNT_ALL;
        try {
            zhangyoubaoId = Settings.System.getString(mContext.getContentResolver(), ZHANGYOUBAO_ID);
            String settingId = zhangyoubaoId;
            // Short-circuit: the SD file is read only when the setting is empty, and the
            // assignment inside the condition replaces zhangyoubaoId with the file contents.
            if (!TextUtils.isEmpty(zhangyoubaoId) || !TextUtils.isEmpty(zhangyoubaoId = FileUtils.getStringFromSd(SdCardUtil.getDeviceIdPath() + DEVICE_FILE_NAME))) {
                COUNT = COUNT_ONE;
                // The setting wins over the file. For example, with the setting empty and the file
                // holding "abc", the result is "abc" with COUNT_ONE, so it is written to
                // preferences and SD card. With the setting "x", the file is never read and "x" is
                // returned.
                zhangyoubaoId = TextUtils.isEmpty(settingId) ? zhangyoubaoId : settingId;
            } else {
                if (TextUtils.isEmpty(zhangyoubaoId)) {
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
                    // Last fallback is the preferences, which return null when the key is absent.
                    // COUNT_THREE then writes a found ID to the setting and the SD file.
                    zhangyoubaoId = pref.getString(DEVICE_ID, null);
                    COUNT = COUNT_THREE;
                } else {
                    COUNT = COUNT_TWO;
                }
            }

            // Nothing is saved when no store held an ID.
            if (!TextUtils.isEmpty(zhangyoubaoId)) {
                saveDecieId(zhangyoubaoId, COUNT);
            }

        } catch (Exception e) {
            LogTool.d("");
        }
        return zhangyoubaoId;
    }

    /**
     * 保存设备信息
     */
    public void saveDecieId(final String deviceId, final int countType) {
        // new Handler() binds to the calling thread's Looper and throws on a thread without one.
        // The writes run later on that thread, not inside this call.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                switch (countType) {
                    // COUNT_ALL is used for a server-issued ID, which is written to all three
                    // stores.
                    case COUNT_ALL:
                        saveSettingDeviceId(deviceId);
                        saveSpDeviceId(deviceId);
                        saveSDCardDeviceId(deviceId);
                        break;
                    case COUNT_ONE:
                        saveSpDeviceId(deviceId);
                        saveSDCardDeviceId(deviceId);
                        break;
                    case COUNT_TWO:
                        saveSettingDeviceId(deviceId);
                        saveSpDeviceId(deviceId);
                        break;
                    case COUNT_THREE:
                        saveSettingDeviceId(deviceId);
                        saveSDCardDeviceId(deviceId);
                        break;
                }
            }
        });
    }

    /**
     * 保存setting中的deviceId
     */
    public void saveSettingDeviceId(String deviceId) {
        try {
            // Writing system settings can fail, for example without the needed permission, and any
            // failure is ignored.
            Settings.System.putString(mContext.getContentResolver(), ZHANGYOUBAO_ID, deviceId);
        } catch (Exception e) {

        }
    }

    /**
     * 保存SharePre中的deviceId
     */
    public void saveSpDeviceId(String deviceId) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(DEVICE_ID, deviceId);
        // commit writes synchronously on the Handler's thread.
        editor.commit();
    }

    /**
     * 保存SDcard中的deviceId
     */
    public void saveSDCardDeviceId(String deviceId) {
        FileUtils.writeString2Sd(deviceId, SdCardUtil.getDeviceIdPath(), DEVICE_FILE_NAME);
    }

    /**
     * 从网络获取deviceid
     */
    public void getDeviceIdFromNet() {
        GetDeviceIdDao getDeviceIdDao = new GetDeviceIdDao();
        getDeviceIdDao.setListener(new IRequestStatusListener() {
            @Override
            public void onSuccess(int requestCode, BaseBean obj) {
                // 1000 matches the request code passed to getDeviceIdNet below.
                if (requestCode == 1000) {
                    try {
                        // A wrong bean type or other failure is swallowed, and no ID is set.
                        DeviceBean bean = (DeviceBean) obj;
                        if (bean != null && bean.getData() != null) {
                            String deviceId = bean.getData().getDevice_id();
                            if (!TextUtils.isEmpty(deviceId)) {
                                AppEngine.getInstance().getUserInfoHelper().setDeviceId(deviceId);
                                AppContext.getInstance().setDeviceId(deviceId);
                                saveDecieId(deviceId, COUNT_ALL);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onError(VolleyError error, int requestCode) {

            }

            @Override
            public void onStart(int requestCode) {

            }
        });
        HashMap<String, String> map = new HashMap<>();
        String cpu = AndroidApiUtils.getCPUSerial();
        String imei_idfa = AndroidApiUtils.getIMEI(mContext);
        String mac = getMac();
        String operator = AndroidApiUtils.getOperators(mContext);
        map.put("cpu", cpu);
        map.put("imei_idfa", imei_idfa);
        map.put("mac", mac);
        map.put("operator", operator);
        getDeviceIdDao.getDeviceIdNet(1000, map);
    }

    /**
     * On Wi-Fi, the MAC address is sent. Otherwise, the IP address is sent. An empty network type
     * gives an empty string.
     */
    private String getMac() {
        String NetType = AndroidApiUtils.GetNetworkType(mContext);
        String mac = "";
        if (!TextUtils.isEmpty(NetType)) {
            if (WIFI_NET_TYPE.equals(NetType)) {
                mac = AndroidApiUtils.getLocalMacAddress(mContext);
            } else {
                mac = AndroidApiUtils.getIpAddress();
            }
        }
        return mac;
    }
}
