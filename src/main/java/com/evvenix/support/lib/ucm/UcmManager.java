/*
 * Holds one process-wide key/value feature configuration from a remote service, with local
 * defaults behind it. init builds the defaults and restores the last saved server response if it
 * was saved under the same app version code. It then calls sync, whose reply comes back through
 * UcmDao to onSuccess. A reply with a higher version replaces the map and is saved raw, and
 * registered listeners are called after each load. Readers use getConfig or getBoolConfig.
 */
package com.evvenix.support.lib.ucm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evvenix.GlobalDefine;
import com.evvenix.base.InitHelper;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.volley.ApiCommonHandel;
import com.evvenix.support.component.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UcmManager {

    public static final String TAG = "UcmManager";

    // 绑定游戏
    public static final String CONFIG_GAME_BIND = "f_game_bind";
    public static final String DEFAULT_GAME_BIND = "0";

    // 首页tab
    public static final String CONFIG_MAIN_TAB = "f_config_recommendroot_taglist";

    // 资讯详情样式
    public static final String CONFIG_NEWS_TEMPLATE = "f_switch_news_template";

    // 竞猜
    public static final String CONFIG_MATCH_LEYING = "f_config_leying_match";

    // 直播可点击到竞猜的权限控制
    public static final String CONFIG_VIDEO_LIVE = "f_config_video_live_switch";

    // 消息列表 竞猜
    public static final String CONFIG_MINE_LEYING = "f_config_leyingGuess";

    // 我的 - 我的VIP功能入口
    public static final String CONFIG_USER_VIP_ENTER = "f_config_myvip";

    // VIP特权暂未开放
    public static final String CONFIG_USER_VIP_EFFECT = "f_config_vip_effect";

    // 切换后台
    public static final String CONFIG_SERVICE_DOMAIN = "f_config_service";

    // 竞猜入口
    public static final String CONFIG_GUESS_LOTTERY_GAME = "g_lottery_entr";

    // 发帖限制时间
    public static final String CONFIG_SEND_TOPIC_TIME_LIMIT = "f_send_topic_time_limit";
    public static final String DEFAULT_SEND_TOPIC_TIME_LIMIT = "30";  //默认30秒后可发帖

    // 评论限制时间
    public static final String CONFIG_TOPIC_COMMENT_TIME_LIMIT = "f_topic_comment_time_limit";
    public static final String DEFAULT_TOPIC_COMMENT_TIME_LIMIT = "15";  //默认15秒后可评论

    // 楼中楼限制时间
    public static final String CONFIG_TOPIC_2ND_COMMENT_TIME_LIMIT = "f_topic_2nd_comment_time_limit";
    public static final String DEFAULT_TOPIC_2ND_COMMENT_TIME_LIMIT = "5";  //默认5秒后可发楼中楼

    public static final String CONFIG_WALLET_SHOW_MONEY = "f_show_money_name";

    // 我的页面夹金小猪js开关
    public static final String CONFIG_WALLET_INDIANA = "f_indiana";

    // 我的页面赚取小猫币js开关
    public static final String CONFIG_WALLET_MONEY_GUIDE = "f_money_guide";

    // 密聊最大长度（乘以1024使用）
    public static final String CONFIG_SECRET_MAX_LENGTH = "f_secret_max_length";
    public static final String DEFAULT_SECRET_MAX_LENGTH = "1";

    // 获取直播间 - 中场休息语音弹窗配置
    public static final String CONFIG_NEW_VIDEO_LIVE = "f_switch_news_videoLive";

    // 夜间模式开关
    public static final String DAY_NIGHT_SWITCH = "f_daynight_switch";

    // 直播间恋综直播入口
    public static final String CONFIG_VIDEO_LIVE_GIRL = "f_video_live_girl";

    public static final String DEFAULT_RECORD_SYN_TIME = "24";

    // 对局详情刷新配置
    public static final String DEFAULT_RECORD_REFRESH_TIME = "60";

    public static final String DEFAULT_VIDEO_LIVE_TIME_LIMIT = "0";

    public static final String DEFAULT_SWITCH_ON = "1";

    /**
     * These preference keys hold the raw JSON of the last accepted response and the app version
     * code it was saved under.
     */
    private static final String UCM = "UCM";
    private static final String UCM_BY_APP_VERSION = "ucm_by_app_version";

    private static UcmManager sSelf;

    /**
     * Version of the config now in mConfigMap. It stays 0 until a cached or fetched config with a
     * non-null map is taken, and it is sent with each sync.
     */
    private int mVersion = 0;
    private int mAppVersion = 0; // 客户端版本号
    private String mAppName;
    private List<LoadUcmFinishListener> mLoadUcmFinishListenerList = new ArrayList<>();
    private UcmDao mUcmDao;
    private HashMap<String, String> mConfigMap;

    private Context mContext;
    private SharedPreferences mPreferences;

    // 公共默认配置
    private HashMap<String, String> sConfigMap;

    private UcmManager() {

    }

    public synchronized static UcmManager getInstance() {
        if (sSelf == null) {
            sSelf = new UcmManager();
        }
        return sSelf;
    }

    /**
     * Must run before sync or any lookup, because it creates the DAO, the preferences and the map
     * that the later steps use. Defaults go in first, so the secret length computed while reading
     * the cache already has a fallback.
     */
    public void init(Context context) {
        mContext = context;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        mConfigMap = new HashMap<>();
        mUcmDao = new UcmDao();

        // 加载默认配置
        initDefaultMap();

        // 加载本地ucm & 同步ucm
        readUcmFromPreferences();
        sync();
    }

    /**
     * Listeners are only called on later loads, so one added after init misses the cached load
     * that init performed.
     */
    public void addLoadUcmFinishListener(LoadUcmFinishListener loadUcmFinishListener) {
        if (loadUcmFinishListener != null) {
            mLoadUcmFinishListenerList.add(loadUcmFinishListener);
        }

    }

    public void sync() {
        HashMap<String, String> maps = new HashMap<>();
        // Sends the version already held, which is 0 on a fresh install or after the cache was
        // dropped.
        maps.put("params[localConfVersion]", String.valueOf(mVersion));
        mUcmDao.fetchUcm(maps);
    }

    /**
     * Returns the live server map itself, without the defaults.
     */
    public HashMap<String, String> getAllConfig() {
        return mConfigMap;
    }

    public boolean getBoolConfig(String key) {
        // Only the exact string "1" counts as on; "0", "true", "" and a missing key all give
        // false.
        if (DEFAULT_SWITCH_ON.equals(getConfig(key))) {
            return true;
        }
        return false;

    }

    /**
     * Looks up the server value first, then the default, then ""; so the result is never null.
     */
    public String getConfig(String key) {
        String value = null;
        if (mConfigMap != null) {
            value = mConfigMap.get(key);
        }
        if (value == null && sConfigMap != null) {
            value = sConfigMap.get(key);
        }

        return value == null ? "" : value;
    }

    public void onSuccess(String response) {
        UcmBean.UcmDataBean ucmDataBean = jsonToObj(response);
        if (ucmDataBean != null) {
            updateUcm(ucmDataBean, response);
            LogTool.e("UCM  初始化完成  onSuccess");
            try {
                // The stored limit is in units of 1024, so the default "1" gives 1024 and "4"
                // gives 4096. A non-numeric value throws, is caught, and leaves the previous limit
                // in place.
                ApiCommonHandel.f_secret_max_length = Integer.parseInt(getConfig(CONFIG_SECRET_MAX_LENGTH)) * 1024;
                LogTool.e(TAG, "onSuccess() ApiCommonHandel.f_secret_max_length="+ApiCommonHandel.f_secret_max_length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onError(VolleyError volleyError) {
    }

    /**
     * A server value for the same key still wins over this fallback. If this runs before init,
     * initDefaultMap overwrites its own six keys.
     */
    public void addDefaultMap(String key, String value) {
        if (sConfigMap == null) {
            sConfigMap = new HashMap<>();
        }
        sConfigMap.put(key, value);
    }

    /**
     * 默认配置
     */
    private void initDefaultMap() {
        if (sConfigMap == null) {
            sConfigMap = new HashMap<>();
        }
        sConfigMap.put(CONFIG_SEND_TOPIC_TIME_LIMIT, DEFAULT_SEND_TOPIC_TIME_LIMIT);
        sConfigMap.put(CONFIG_TOPIC_COMMENT_TIME_LIMIT, DEFAULT_TOPIC_COMMENT_TIME_LIMIT);
        sConfigMap.put(CONFIG_TOPIC_2ND_COMMENT_TIME_LIMIT, DEFAULT_TOPIC_2ND_COMMENT_TIME_LIMIT);
        sConfigMap.put(CONFIG_GAME_BIND, DEFAULT_GAME_BIND);
        sConfigMap.put(CONFIG_VIDEO_LIVE, DEFAULT_VIDEO_LIVE_TIME_LIMIT);
        sConfigMap.put(CONFIG_SECRET_MAX_LENGTH, DEFAULT_SECRET_MAX_LENGTH);
    }

    private void readUcmFromPreferences() {
        // 本地ucm与当前客户端versionCode不一致时清除
        int appVersion = mPreferences.getInt(UCM_BY_APP_VERSION, 0);
        // A cache written under another app version code is deleted and nothing is restored, so
        // mVersion stays 0 for the following sync.
        if (appVersion != GlobalDefine.APP_VERSION_CODE) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.remove(UCM);
            editor.commit();
            return;
        }

        String ucmStr = mPreferences.getString(UCM, "");
        if (TextUtils.isEmpty(ucmStr)) {
            return;
        }
        try {
            UcmBean.UcmDataBean ucmDataBean = jsonToObj(ucmStr);

        if (ucmDataBean != null) {
                String version = ucmDataBean.getVersion();
                if (ucmDataBean.getConfig() != null) {
                    // A non-numeric version throws here, and the catch below then skips the secret
                    // length update and the listeners.
                    mVersion = Integer.valueOf(version);
                    mConfigMap = ucmDataBean.getConfig();
                }
                ApiCommonHandel.f_secret_max_length = Integer.parseInt(getConfig(CONFIG_SECRET_MAX_LENGTH)) * 1024;
                LogTool.e(TAG, "readUcmFromPreferences() ApiCommonHandel.f_secret_max_length="+ApiCommonHandel.f_secret_max_length);
            for (LoadUcmFinishListener listener : mLoadUcmFinishListenerList) {
                if (listener != null) {
                    listener.loadFinish();
                }
            }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Switches the domain only when the config holds a non-empty value; initDefaultMap sets no
     * default for this key.
     */
    public void changeServiceDomain() {
        String domain = getConfig(CONFIG_SERVICE_DOMAIN);
        if (!TextUtils.isEmpty(domain)) {
            InitHelper.changeServerDomain(domain);
        }
    }

    private void updateUcm(UcmBean.UcmDataBean ucmDataBean, String content) {
        try {

            String versionStr = ucmDataBean.getVersion();
            int version = Integer.valueOf(versionStr);

            // An equal or older version is ignored, but the listeners below are still called.
            if (version > mVersion) {
                // The map is cleared before the null check. A newer payload without config
                // therefore leaves only the defaults in effect and keeps the old mVersion, while
                // the response is still saved.
                mConfigMap.clear();
                if (ucmDataBean.getConfig() != null) {
                    mVersion = version;
                    mConfigMap = ucmDataBean.getConfig();
                }
                SharedPreferences.Editor edit = mPreferences.edit();
                edit.putString(UCM, content);
                // Because it uses GlobalDefine.APP_VERSION_CODE, a cache saved before
                // setAppVersion ran may not match on the next start.
                edit.putInt(UCM_BY_APP_VERSION, GlobalDefine.APP_VERSION_CODE);
                edit.commit();

            }

            for (LoadUcmFinishListener listener : mLoadUcmFinishListenerList) {
                if (listener != null) {
                    listener.loadFinish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the data part, or null when parsing fails or yields no object; callers treat null as
     * nothing to apply.
     */
    private UcmBean.UcmDataBean jsonToObj(String content) {
        try {
            UcmBean ucmBean = JSON.parseObject(content, UcmBean.class);

            return ucmBean.getData();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setAppName(String appName) {
        this.mAppName = appName;
        if (!TextUtils.isEmpty(appName)) {
            GlobalDefine.APP_NAME = appName;
        }
    }

    /**
     * Zero leaves the global version code as it was. Calling this after init is too late for the
     * cache check in readUcmFromPreferences.
     */
    public void setAppVersion(int appVersion) {
        this.mAppVersion = appVersion;
        if (appVersion == 0) {
            return;
        }
        GlobalDefine.APP_VERSION_CODE = appVersion;
    }

    public interface LoadUcmFinishListener {

        void loadFinish();
    }

}
