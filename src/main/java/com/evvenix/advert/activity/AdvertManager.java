/*
 * Fetches, caches, reports and opens in-app adverts for named placements such as splash, news
 * feed, flash box and video. A request first passes the placement's on/off switch and the
 * not-on-wifi switch, then the placement's configured slot list decides how many GetAdvertDataTask
 * requests run; each task builds a device, app, user and location parameter map and hands it to
 * AdvertDao, and the results are read back from AdvertCacheUitl by getAdvertData under keys built
 * by getConfigValue plus a slot number. Show, load and click beacons are expanded by reportURL and
 * sent by SendReportTask with up to three attempts, and clicks are routed by goToAdvertDetail
 * according to the advert's target type. The counters placementPos, laodCount and requestedMap are
 * plain instance fields shared by every request batch, and each request method resets part of
 * them. The location client started in the constructor keeps running until onDestroy.
 */
package com.evvenix.advert.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evvenix.GlobalDefine;
import com.evvenix.advert.bean.AdvertConfigBean;
import com.evvenix.advert.bean.AdvertDetailBean;
import com.evvenix.advert.bean.AdvertListBean;
import com.evvenix.advert.bean.BeaconsDetailBean;
import com.evvenix.advert.bean.DownLoadAppInfo;
import com.evvenix.advert.bean.DownLoadDetailBean;
import com.evvenix.advert.bean.ImageDetailBean;
import com.evvenix.advert.bean.MaterialsDetailBean;
import com.evvenix.advert.bean.ReportInfoBean;
import com.evvenix.advert.bean.RequestDetailObject;
import com.evvenix.advert.dao.AdvertDao;
import com.evvenix.advert.utils.AdvertPerference;
import com.evvenix.base.AdvertHelper;
import com.evvenix.base.AppEngine;
import com.evvenix.base.TopicHelper;
import com.evvenix.base.BaseApplication;
import com.evvenix.base.URLHelper;
import com.evvenix.base.UserInfoHelper;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.GDTSpecialDownloadInfo;
import com.evvenix.report.ui.WebViewActivity;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.ChannelUtil;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.ucm.UcmManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Builds on AdvertHelper, from which mContext, advertCloseListener, setShowingAd and isAPKURL come
 * since they are not declared here. Raw types are suppressed because the maps from beans,
 * GameApiClient and getSiteParams are used untyped.
 */
@SuppressWarnings("rawtypes")
public class AdvertManager extends AdvertHelper {
    public static final String TYPE_ADVERT = "4";

    public static final String ADVERT_SPLASH = "advert_splash";

    public static final String TAG = AdvertManager.class.getSimpleName();

    private static final String API = "ads.get";

    /**
     * Set by every getUA call to the cached user agent, so other code can read the last value
     * without a Context.
     */
    public static String uaValue;

    private static final String OS = "android";

    /**
     * Request keys use bracketed names so the form parameters arrive as nested user, device, app,
     * geo and ads_position_info groups; getParams fills every one of them.
     */
    private static final String USER_ID = "params[user][id]";

    private static final String USER_GENDER = "params[user][gender]";

    private static final String DEVICE_ANDROID_ID = "params[device][android_id]";
    private static final String DEVICE_BN = "params[device][bn]";
    private static final String DEVICE_CARRIER = "params[device][carrier]";
    private static final String DEVICE_IMEI = "params[device][imei]";
    private static final String DEVICE_JB = "params[device][jb]";
    private static final String DEVICE_KST = "params[device][kst]";
    private static final String DEVICE_RM = "params[device][rm]";
    private static final String DEVICE_SD = "params[device][sd]";
    private static final String DEVICE_AAID = "params[device][aaid]";
    private static final String DEVICE_UA = "params[device][ua]";
    private static final String DEVICE_MANU = "params[device][manu]";
    private static final String DEVICE_MT = "params[device][mt]";
    private static final String DEVICE_NET = "params[device][network]";
    private static final String DEVICE_OS = "params[device][os]";
    private static final String DEVICE_OS_VER = "params[device][os_version]";
    private static final String DEVICE_DN = "params[device][dn]";
    private static final String DEVICE_RS = "params[device][rs]";
    private static final String DEVICE_DENSITY = "params[device][density]";
    private static final String DEVICE_SCREEN_WIDTH = "params[device][screen_wight]";
    private static final String DEVICE_SCREEN_HIGHT = "params[device][screen_height]";
    private static final String DEVICE_EXT_LOCALE = "params[device][ext][locale]";
    private static final String DEVICE_EXT_ORIENTATION = "params[device][ext][orientation]";

    private static final String APP_NAME = "params[app][name]";
    private static final String APP_VERSION = "params[app][version]";
    private static final String APP_PACKAGE = "params[app][package_name]";

    private static final String DEVICE_IMSI = "params[device][imsi]";

    private static final String DEVICE_ICCID = "params[device][iccid]";

    private static final String DEVICE_MCC = "params[device][mcc]";

    private static final String DEVICE_MNC = "params[device][mnc]";

    private static final String GEO_LONGITUDE = "params[geo][longitude]";
    private static final String GEO_LATITUDE = "params[geo][latitude]";
    private static final String GEO_ALTITUDE = "params[geo][altitude]";
    private static final String GEO_ACCU = "params[geo][accu]";
    private static final String GEO_TYPE = "params[geo][type]";
    /**
     * These hold latitude and longitude multiplied by one million and truncated to whole numbers,
     * alongside the plain decimal values above.
     */
    private static final String GEO_GDT_LAT = "params[geo][gdt_lat]";
    private static final String GEO_GDT_LNG = "params[geo][gdt_lng]";
    private static final String GEO_GDT_COORDTIME = "params[geo][gdt_coordtime]";

    /**
     * Filled with the cache alias of the request, not with a numeric slot index.
     */
    private static final String ADVERT_POS = "params[ads_position_info][position]";

    private static final String ADVERT_NUM = "params[ads_position_info][nums]";

    private static final String ADVERT_HIGHT = "params[ads_position_info][height]";

    private static final String ADVERT_WIDTH = "params[ads_position_info][width]";

    private static final String ADVERT_SUPPORT_CHANNEL = "params[ads_position_info][support_ads_channel]";

    /**
     * getAdvertEnabled treats only this exact value as on; an empty, missing or any other value
     * means off.
     */
    private static final String ADVERT_SWITCH_ENABLE = "1";

    /**
     * Compared with the placement argument in getParams to choose the width and height sent for
     * feeds or splash.
     */
    public static String ADVERT_SPLASH_TAG = "advert_splash_tag";

    public static String ADVERT_FEEDS_TAG = "advert_feeds_tag";

    /**
     * Sizes are sent as strings, so they are kept as strings rather than ints.
     */
    public static final String SPLASH_WIDTH = "540";

    public static final String SPLASH_HIGHT = "960";

    public static final String FEEDS_WIDTH = "308";

    public static final String FEEDS_HIGHT = "230";

    /**
     * Placement names accepted by the switch, position, request and lookup methods; getConfigValue
     * also uses them as manifest meta-data names to build cache keys.
     */
    public static final String SPLASH = "SPLASH_MODE";

    public static final String FLASH_BOX = "FLASH_BOX_MODE";

    public static final String WIFI = "WIFI";

    public static final String WIFI_NET_TYPE = "WIFI";

    public static final String NEWS_DETAIL = "NEWS_DETAIL_MODE";

    public static final String NEWS = "NEWS_MODE";

    public static final String VIDEO = "VIDEO_MODE";

    public static final String BANNER_FAXIAN = "BANNER_FAXIAN_MODE";

    public static final String FEEDS = "FEEDS_MODE";

    /**
     * Event names that getReportDetailList maps to a beacon list; watch and download have no list
     * and produce no report.
     */
    public static final String REPORT_LOAD = "report_load";

    public static final String REPORT_SHOW = "report_show";

    public static final String REPORT_CLICK = "report_click";

    public static final String REPORT_WATCH = "report_watch";

    public static final String REPORT_DOWNLOAD = "report_download";

    /**
     * Per-advert report states kept on AdvertDetailBean; REPORTING and REPORT_SUCCESS make
     * reportShowEvent and reportClickEvent skip, while REPORT_FAILED lets them try again.
     */
    public static final String REPORT_FAILED = "report_failed";

    public static final String REPORT_SUCCESS = "report_success";

    public static final String REPORTING = "reporting";

    /**
     * Total send attempts per beacon in SendReportTask, the first send included.
     */
    public static final int MAX_REPORT_COUNT = 3;

    /**
     * Beacon type values chosen by the private sendAdvertReport; url_get and url_header both send
     * a GET.
     */
    public static String REPORT_METHOD_GET = "url_get";

    public static final String GDT_ADVERT = "gdt";

    public static final String LOL_GAME = "lol";

    public static String REPORT_METHOD_POST = "url_post";

    public static String REPORT_METHOD_HEADER = "url_header";

    /**
     * Target type values that goToAdvertDetail switches on.
     */
    public static String TARGET_DOWNLOAD = "download";

    public static String DOWNLOAD_TYPE_COMMON = "app";

    public static String DOWNLOAD_TYPE_REQ = "app_req";

    public static String TARGET_X5_INNERURL = "x5_inner_url";

    public static String TARGET_INNERURL = "inner_url";

    public static String TARGET_OUTTERURL = "outter_url";

    public static String TARGET_TOPIC = "topic";

    public static String TARGET_DEEPLINK = "deep_link";

    public static String TARGET_LIVE_SHOW = "liveshow";

    public static String TARGET_RAID = "raid";

    /**
     * Material type values; getOneIamgePath only reads materials of the image type.
     */
    public static String MATERIALS_IMAGE = "img";

    public static String MATERIALS_HTML = "html";

    public static String MATERIALS_MULTI_IMAGE = "multi_img";

    public static String MATERIALS_VIDEO = "video";

    public static String MATERIALS_TXT = "txt";

    public static String MATERIALS_MULTI_TXT = "multi_txt";

    public static String MATERIALS_FEEDS = "feeds";

    public static final String TYPE = "type";

    public static final String CONTENT_ID = "topic_id";

    public static final String INFO_ID = "info_id";

    /**
     * Placeholders replaced in beacon URLs, query values and headers by getEndUrl and reportURL;
     * TIMESTAMP is filled with the same millisecond value as MICROTIME.
     */
    public static final String TIME = "${time}";

    public static final String MICROTIME = "${microtime}";

    public static final String UTC = "${utc}";

    public static final String TIMESTAMP = "${timestamp}";

    /**
     * Click-coordinate placeholders, filled only for click reports from the getSiteParams map
     * under the keys down_x, down_y, up_x, up_y and their ad_ counterparts.
     */
    public static final String SCR_DOWN_X = "${scr-down-x}";

    public static final String SCR_DOWN_Y = "${scr-down-y}";

    public static final String SCR_UP_X = "${scr-up-x}";

    public static final String SCR_UP_Y = "${scr-up-y}";

    public static final String AD_DOWN_X = "${ad-down-x}";

    public static final String AD_DOWN_Y = "${ad-down-y}";

    public static final String AD_UP_X = "${ad-up-x}";

    public static final String AD_UP_Y = "${ad-up-y}";

    /**
     * ONE tags advert content requests, TWO report requests, THREE the config request; the
     * listeners use the code to tell their callbacks apart.
     */
    public static final int REQUEST_CODE_ONE = 100;

    public static final int REQUEST_CODE_TWO = 101;

    public static final int REQUEST_CODE_THREE = 102;

    public static final int REQUEST_CODE_FOUR = 103;

    /**
     * Slot 0 reads the cache key without a numeric suffix in getAdvertData.
     */
    public static final int ZERO_POS = 0;

    // splashActivity获取自有广告和第三方广告的一些状态值
    public static final String SPLASH_NOT_WIFI = "splash_not_wifi";

    /**
     * Image names compared with ImageDetailBean names in getOneIamgePath; VIDEO_PIC, for example,
     * picks the picture for the video advert view.
     */
    public static final String NEWS_DETAIL_ATTR_PIC = "图片";

    public static final String NEWS_DETAIL_ATTR_TITLE = "标题";

    public static final String FEEDS_ATTR_AVATAR_PIC = "头像";

    public static final String FEEDS_ATTR_NICKNAME = "昵称";

    public static final String FEEDS_ATTR_CONTENT = "内容";

    public static final String FLASH_PIC = "图片";

    public static final String FLASH_TITLE = "标题";

    public static final String VIDEO_PIC = "图片";

    public static final String FEEDS_PIC = "封面";

    public static final String FEEDS_TITLE = "标题";

    public static final String FEEDS_CONTENT = "描述";

    /**
     * Hours between clean-ups of the download directory in autoDeleteFile when no config value is
     * saved.
     */
    public static final int DEFAULT_DELETE_TIME = 48;

    public static final String ADVERT_DOWNLOAD_POS = "pos";

    /**
     * Default slot lists are comma separated and 1-based; parseIntArrayInner turns "6,14,26,38,50"
     * into the zero-based slots 5,13,25,37,49.
     */
    public static final String DEFAULT_SQUARE_POSITION = "6,14,26,38,50";

    public static final String DEFAULT_NEWS_POSITION = "6,14,26,38,50";
    public static final String DEFAULT_FLASHBOX_POSITION = "9";

    /**
     * Seconds, returned by getAdvertTime when the saved splash time cannot be parsed.
     */
    public static final int DEFAULT_SPLASH_TIME = 3;

    /**
     * Ten minutes expressed in seconds, the fallback for the splash background time key.
     */
    public static final int DEFAULT_SPLASH_BACKGROUND_TIME = 10 * 60;

    /**
     * Subtracted from every configured slot to turn 1-based config positions into zero-based list
     * indexes.
     */
    public static final int UCM_POSITION_START_INDEX = 1;

    /**
     * Key in the "device_start" preferences read by getKST; this class only reads it, so it stays
     * 0 until other code writes it.
     */
    public static final String APP_START_TIME = "app_start_time";

    /**
     * Preferences file and key holding the millisecond time of the last download-directory
     * clean-up.
     */
    public static final String DELETE_FILE = "delete_file";

    public static final String DELETE_TIME = "delete_file_TIME";

    public static final String ADMIN_MESSAGE = "ZYXB_MODE";

    private MyLocationListener myLocationListener;

    private LocationClient mLocationClient;
    /**
     * Starts empty; once a fix with a non-empty city arrives, MyLocationListener ignores every
     * later fix, so the geo fields keep their first usable values.
     */
    private String mCity = "";
    /**
     * Zero-based slots already requested in the current-position flow; created lazily by
     * getRequestedMap and cleared only by a restart request.
     */
    private Map<Integer, Boolean> requestedMap;
    /**
     * Suffix counter for NEWS and FEEDS cache keys; loadAdvertData increments it before use, so
     * the first key after a reset ends in 1.
     */
    private int placementPos = 0;
    /**
     * Geo fields stay 0 until the first location fix, and getParams sends them as they are.
     */
    private double mLongtitude;
    private double mLatitude;
    /**
     * Millisecond time at which the kept location fix was received.
     */
    private long mGeoGetTimeStamp;

    private Activity mActivity;

    private double accu;

    private int locationType;

    private double altitude;
    /**
     * Splash timeout timer created by aliveAd and cancelled and nulled by releaseTimer.
     */
    private Timer timer;
    /**
     * Number of slot callbacks received in the current batch; compared with the batch size to fire
     * the outer listener once.
     */
    private int laodCount;

    // 开屏广告请求超时计数，每100毫秒减一
    private int recLen = 15;

    /**
     * Default preload count used when the saved config has no value or an unparsable one.
     */
    public static final int NEWS_PRLOAD_COUNT = 5;

    public static final int NEWS_PAGE_LIST = 20;

    /** 数据接口可能不一致,用String[] 数组接收 **/
    public String[] getAdvertPosition(String placement) {
        // Only NEWS, FLASH_BOX and FEEDS have slot lists, each with a saved config key and a
        // default list; any other placement, such as SPLASH or VIDEO, logs and returns null, which
        // requstAdvertData turns into a single request.
        String[] split = null;
        String advertPosConfigName = "";
        String advertPositionInConfig = "";

        // 获取资讯流广告位 获取修改后的 postion，根据key
        switch (placement) {
            case NEWS:
                advertPosConfigName = UCM_ADVERT_NEWS_POSITION;
                advertPositionInConfig = DEFAULT_NEWS_POSITION;
                break;
            case FLASH_BOX:
                advertPosConfigName = UCM_ADVERT_FlASHBOX_POSITION;
                advertPositionInConfig = DEFAULT_FLASHBOX_POSITION;
                break;
            case FEEDS:
                advertPosConfigName = UCM_ADVERT_SQUARE_POSITION;
                advertPositionInConfig = DEFAULT_SQUARE_POSITION;
                break;
            default:
                LogTool.e(String.format("Unknown advert tag:%s!", placement));
                return null;
        }

        split = parsePositionArrayInner(advertPosConfigName, advertPositionInConfig);

        return split;
    }

    /** 获取广告位,没有的转成int */
    public int[] getAdvertPositionInt(String placement) {
        // Returns sorted zero-based slots, or null when the placement has no list or any entry is
        // not a plain integer.
        String[] advertPosition = getAdvertPosition(placement);
        return parseIntArrayInner(advertPosition);
    }

    /**
     * Converts each 1-based string slot to a zero-based int and sorts ascending; a single bad
     * entry discards the whole array. Example: {"14","6"} becomes {13,5} and after sorting {5,13}.
     */
    private int[] parseIntArrayInner(String[] arrayInner) {
        if (arrayInner == null) {
            return null;
        }
        try {
            int[] result = new int[arrayInner.length];
            for (int i = 0; i < arrayInner.length; i++) {
                // parseInt rejects surrounding spaces, so a config written as "6, 14" throws here
                // and the method returns null.
                result[i] = Integer.parseInt(arrayInner[i]) - UCM_POSITION_START_INDEX;
            }

            /* 强制从小到大排列 升序 拉的时候，前面的广告位会返回 */
            Arrays.sort(result);

            return result;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the slot list saved under the given config key and falls back to the default list when
     * the saved value is empty, blank, fails to split or yields no entries.
     */
    private String[] parsePositionArrayInner(String positionArrayConfigName, String defaultPosition) {
        // get position from advert config
        String configObj = AdvertPerference.getAdvertConfig(positionArrayConfigName);

        String[] array = null;
        if (!TextUtils.isEmpty(configObj) && !TextUtils.isEmpty(configObj.trim())) {
            try {
                array = splitPositionArray(configObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // split on a non-empty string returns at least one element, so this fallback mainly covers
        // the blank or missing config case.
        if (array == null || array.length == 0) {
            array = splitPositionArray(defaultPosition);
            LogTool.e(String.format("Config array parsed as null!, config=%s, default=%s", configObj, defaultPosition));
        }
        return array;
    }

    /**
     * Splits on commas only, without trimming; empty entries between commas stay in the array
     * except trailing ones, which String.split drops.
     */
    private String[] splitPositionArray(@NonNull String configObj) {
        return configObj.split(",");
    }

    /** 获取广告配置信息 **/
    public void getAdvertConfig() {
        // Requests the advert config with REQUEST_CODE_THREE and the saved version; on success the
        // adv_info payload and its version are stored in AdvertPerference, which later supplies
        // slot lists, not-on-wifi switches, delete time and splash times. Errors and empty
        // responses leave the previous config untouched.
        final AdvertDao dao = new AdvertDao(mContext);
        dao.setListener(new IRequestStatusListener() {

            @Override
            public void onError(VolleyError error, int requestCode) {

            }

            @Override
            public void onSuccess(int requestCode, BaseBean bean) {
                if (bean == null) {
                    return;
                }
                AdvertConfigBean config = (AdvertConfigBean) bean;
                AdvertConfigBean.AdvertConfigInfo data = config.getData();
                if (data == null) {
                    return;
                }
                AdvertPerference.saveAdertConfig(data.getAdv_info(), data.getVersion());

            }

            @Override
            public void onStart(int requestCode) {

            }
        });
        dao.getAdvertConfig(REQUEST_CODE_THREE, TAG, AdvertPerference.getConfigVersion());
    }

    /**
     * The location client starts here so a fix can arrive before the first ad request; until then
     * the geo parameters are sent as zeros.
     */
    public AdvertManager(Context context) {
        super();
        mContext = context;
        initBaiduLoc();
    }

    public void loadAdvertData(String placement, AdvertLoadListener loadListener) {

        // Base cache key built from the manifest meta-data named after the placement.
        String cacheKey = getConfigValue(mContext, placement);

        // UCM里面如果配多个广告位，那么 key+同一种类型递增的数字，就有多个广告位key，如果是开屏广告位，不用递增
        if (NEWS.equals(placement) || FEEDS.equals(placement)) {
            // placementPos is shared by the whole batch, so five NEWS calls after a reset produce
            // the keys base+"1" through base+"5", which getAdvertData later reads with pos 1 to 5.
            placementPos++;
            cacheKey += placementPos;
        }
        // The thread-pool executor lets the slot requests of one batch run side by side instead of
        // queueing on AsyncTask's serial executor.
        new GetAdvertDataTask(placement, cacheKey, loadListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean getSplashSwitch() {
        // Splash visibility is decided only by the splash switch; the VIP check in
        // getAdvertEnabled is not applied to SPLASH.
        return getAdvertEnabled(SPLASH);
    }

    public static boolean getAdvertEnabled(String placement) {

        // A pure channel build turns every placement off, including the not-on-wifi switches.
        if (ChannelUtil.isPureChannel(BaseApplication.mContext)) {
            return false;
        }

        String configKey = "";
        switch (placement) {
            case SPLASH:
                configKey = UCM_SWITCH_ADVERT_SPLASH;
                break;
            case FEEDS:
                // Every placement except SPLASH and the two not-on-wifi names is also off for
                // logged-in VIP users.
                if (isVipCloseAdert()) {
                    return false;
                }
                configKey = UCM_SWITCH_ADVERT_SQUARE;
                break;
            case NEWS:
                if (isVipCloseAdert()) {
                    return false;
                }
                configKey = UCM_SWITCH_ADVERT_NEWS;
                break;
            case NEWS_DETAIL:
                if (isVipCloseAdert()) {
                    return false;
                }
                configKey = UCM_SWITCH_ADVERT_NEWS_DETAIL;
                break;
            case FLASH_BOX:
                if (isVipCloseAdert()) {
                    return false;
                }
                configKey = UCM_SWITCH_ADVERT_NEWS_FLASHBOX;
                break;
            case BANNER_FAXIAN:
                if (isVipCloseAdert()) {
                    return false;
                }
                configKey = UCM_SWITCH_ADVERT_GAME_BANNER;
                break;
            case VIDEO:
                if (isVipCloseAdert()) {
                    return false;
                }
                configKey = UCM_SWITCH_ADVERT_VIDEO;
                break;
            case ADMIN_MESSAGE:
                if (isVipCloseAdert()) {
                    return false;
                }
                configKey = UCM_SWITCH_ADMIN_MESSAGE;
                break;
            case COMMON_NOT_WIFI:
                configKey = UCM_SWITCH_ADVERT_NOT_WIFI;
                break;
            case SPLASH_NOT_WIFI:
                configKey = UCM_SWITCH_SPLASH_ADVERT_NOT_WIFI;
                break;
            // Unknown placement names count as disabled.
            default:
                return false;
        }

        String configValue = null;
        // The two not-on-wifi switches come from the saved advert config, all the others from
        // UcmManager's remote config.
        if (UCM_SWITCH_ADVERT_NOT_WIFI.equals(configKey) || UCM_SWITCH_SPLASH_ADVERT_NOT_WIFI.equals(configKey)) {
            configValue = AdvertPerference.getAdvertConfig(configKey);
        } else {
            configValue = UcmManager.getInstance().getConfig(configKey);
        }

        boolean enabled = false;
        if (!TextUtils.isEmpty(configValue) && ADVERT_SWITCH_ENABLE.equals(configValue)) {
            enabled = true;
        }
        return enabled;
    }

    /** VIP用户不显示广告 **/
    private static boolean isVipCloseAdert() {
        // True only when a user is logged in and isVipUser accepts that user's is_vip flag;
        // logged-out users always get false.
        if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            if (AppEngine.getInstance().getUserInfoHelper()
                    .isVipUser(AppEngine.getInstance().getUserInfoHelper().getUser().getIs_vip())) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * @方法描述 自动删除广告
     */
    @Override
    public void autoDeleteFile() {

        // Handler() binds to the calling thread's Looper, so the clean-up runs later on that same
        // thread and the caller must have a Looper.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                // 清理缓存目录
                try {
                    // Runs on every call: removes each plain file directly inside the advert
                    // folder and leaves subfolders alone; errors are swallowed so the timed
                    // clean-up below still runs.
                    File file = new File(GlobalDefine.APP_PATH + "advert/");
                    if (file != null && file.exists() && file.isDirectory()) {
                        File[] listFiles = file.listFiles();
                        for (File f : listFiles) {
                            if (f == null) {
                                continue;
                            }
                            if (!f.exists()) {
                                continue;
                            }
                            if (f.isDirectory()) {
                                continue;
                            }
                            f.delete();
                        }
                    }
                } catch (Exception e) {

                }

                try {
                    long currentTime = System.currentTimeMillis();

                    SharedPreferences preferences = mContext.getSharedPreferences(DELETE_FILE, Context.MODE_PRIVATE);
                    long deleteTime = preferences.getLong(DELETE_TIME, 0);
                    // The first run only records the current time, so the download directory is
                    // never emptied on the very first call.
                    if (deleteTime == 0) {// 第一次进来记录当前时间，

                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putLong(DELETE_TIME, currentTime);
                        editor.apply();
                        return;
                    }

                    // The configured value is read as hours; an unparsable value keeps the 48-hour
                    // default.
                    int millSecond = DEFAULT_DELETE_TIME;
                    try {
                        String configTime = AdvertPerference.getAdvertConfig(UCM_CONFIG_DELETE_TIME);
                        if (!TextUtils.isEmpty(configTime)) {
                            millSecond = Integer.valueOf(configTime);
                        }
                    } catch (Exception e) {

                    }
                    // 规定时间进行删除该图片,hour == deleteHour
                    if (currentTime >= (deleteTime + millSecond * 60 * 60 * 1000)) {
                        // The timestamp is reset before deleting, so the next interval counts from
                        // now. Example: with 48 hours the directory is emptied once currentTime
                        // reaches deleteTime plus 172,800,000 ms.
                        preferences.edit().putLong(DELETE_TIME, currentTime).apply();
                        File file = new File(AdvertDownLoadManager.DOWNLOAD_PATH);
                        if (file == null) {
                            return;
                        }
                        if (!file.exists()) {
                            return;
                        }
                        if (!file.isDirectory()) {
                            return;
                        }
                        File[] listFiles = file.listFiles();
                        // Deletes every entry in the download directory; File.delete returns false
                        // for a non-empty folder, and the result is only logged.
                        for (File f : listFiles) {
                            boolean deleteOption = f.delete();
                            LogTool.e("deleteResult", "" + deleteOption);
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * @return
     * @方法描述 获取UA
     */
    public String getUA() {
        // The user agent is computed once and cached in AppEngine.AppSysUA; an empty result from a
        // failed WebView creation is stored too, so the next call tries again.
        if (TextUtils.isEmpty(AppEngine.AppSysUA)) {
            String userAgent = "";
            try {
                // WebView must be created on the main thread; GetAdvertDataTask calls this from
                // onPreExecute, which runs there.
                WebView webView = new WebView(mContext);
                webView.layout(0, 0, 0, 0);
                WebSettings settings = webView.getSettings();
                userAgent = settings.getUserAgentString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppEngine.AppSysUA = userAgent;
        }
        // Keeps the static field in step with the cached value on every call, not only the first.
        uaValue = AppEngine.AppSysUA;
        return AppEngine.AppSysUA;
    }

    /**
     * @param str
     * @return
     * @方法描述 SHA-1 加密
     */
    public static String getSHA(String str) {
        // Hashes the string's bytes in the platform default charset with SHA-1 and returns 40
        // lowercase hex digits; any failure, including a null argument, returns "".
        MessageDigest sha = null;
        try {
            sha = MessageDigest.getInstance("SHA-1");
            sha.update(str.getBytes());
            byte[] digest = sha.digest();
            return byte2hex(digest);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * @param b
     * @return
     * @方法描述 b-hex转换
     */
    public static String byte2hex(byte[] b) {

        StringBuilder builder = new StringBuilder();

        String temp = "";

        for (int i = 0; i < b.length; i++) {

            // Masking with 0xFF keeps negative bytes positive: byte -1 becomes 255 and prints
            // "ff", while byte 10 prints "a" and is padded below to "0a".
            temp = Integer.toHexString(b[i] & 0XFF);

            if (temp.length() == 1) {

                builder.append("0");

                builder.append(temp);

            } else {
                builder.append(temp);
            }
        }

        return builder.toString();

    }

    /**
     * Reads the manifest meta-data entry named after the placement and prefixes it with the app
     * name and "_"; if the package lookup or the meta-data bundle fails, the exception is printed
     * and "" is returned.
     */
    public static String getConfigValue(Context context, String name) {
        String cacheName = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            cacheName = GlobalDefine.APP_NAME + "_" + metaData.getString(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheName;
    }

    /**
     * Each report runs as its own task on the thread pool; the real sending happens in
     * SendReportTask.onPostExecute.
     */
    public void sendAdvertReport(ReportInfoBean reportInfoBean) {
        new SendReportTask(reportInfoBean).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** 替换 url 中的时间占位符，点击上报时还替换点击坐标占位符 **/
    public String getEndUrl(String url, String time, String microtime, String utcTime, boolean isReportClick) {
        // Replaces placeholders anywhere in the URL text. Example: with time "1234" and microtime
        // "1234567", "x?t=${time}&m=${timestamp}" becomes "x?t=1234&m=1234567". Coordinates are
        // replaced only for clicks, and a coordinate missing from getSiteParams yields null, which
        // makes String.replace throw NullPointerException.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.contains(TIME)) {
            url = url.replace(TIME, time);
        }
        if (url.contains(MICROTIME)) {
            url = url.replace(MICROTIME, microtime);
        }
        if (url.contains(UTC)) {
            url = url.replace(UTC, utcTime);
        }
        if (url.contains(TIMESTAMP)) {
            url = url.replace(TIMESTAMP, microtime);
        }
        if (isReportClick) {
            HashMap siteParamsMap = AppEngine.getInstance().getAdvertHelper().getSiteParams();
            if (url.contains(SCR_DOWN_X)) {
                url = url.replace(SCR_DOWN_X, (CharSequence) siteParamsMap.get("down_x"));
            }
            if (url.contains(SCR_DOWN_Y)) {
                url = url.replace(SCR_DOWN_Y, (CharSequence) siteParamsMap.get("down_y"));
            }
            if (url.contains(SCR_UP_X)) {
                url = url.replace(SCR_UP_X, (CharSequence) siteParamsMap.get("up_x"));
            }
            if (url.contains(SCR_UP_Y)) {
                url = url.replace(SCR_UP_Y, (CharSequence) siteParamsMap.get("up_y"));
            }
            if (url.contains(AD_DOWN_X)) {
                url = url.replace(AD_DOWN_X, (CharSequence) siteParamsMap.get("ad_down_x"));
            }
            if (url.contains(AD_DOWN_Y)) {
                url = url.replace(AD_DOWN_Y, (CharSequence) siteParamsMap.get("ad_down_y"));
            }
            if (url.contains(AD_UP_X)) {
                url = url.replace(AD_UP_X, (CharSequence) siteParamsMap.get("ad_up_x"));
            }
            if (url.contains(AD_UP_Y)) {
                url = url.replace(AD_UP_Y, (CharSequence) siteParamsMap.get("ad_up_y"));
            }
        }
        return url;
    }

    @Override
    public void showSplashAdvert(Activity activity, boolean useCache) {
        // Kept but not read elsewhere in this class.
        mActivity = activity;
        try {
            // useCache false requests a fresh splash ad with a timeout; useCache true shows the
            // cached splash data if present and otherwise finishes the splash at once.
            if (!useCache) {
                aliveAd(activity);
            } else if (AdvertCacheUitl.splashAdData != null) {
                new SplashAdvertControll(activity, advertCloseListener).initAdvert(useCache);
            } else {
                setShowingAd(false);
                if (advertCloseListener != null) {
                    advertCloseListener.advertFinsh();
                }
            }
        } catch (Exception e) {
            // Any failure while starting the splash ends it, so the caller's advertFinsh is still
            // reached.
            setShowingAd(false);
            if (advertCloseListener != null) {
                advertCloseListener.advertFinsh();
            }
        }
    }

    /** 实时请求开屏广告，超时后直接结束开屏 **/
    private void aliveAd(final Activity activity) {
        // Clearing the cached splash data first makes the null check in onAdSuccess reflect only
        // this request.
        AdvertCacheUitl.splashAdData = null;
        // Fifteen ticks of 100 ms each; the counter must be reset here because the field survives
        // earlier splash runs.
        recLen = 15;
        timer = new Timer();
        TimerTask timeoutTask = new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer's own thread, so advertFinsh may be called off the main thread
                // when the timeout wins.
                recLen--;
                if (recLen == 0) {
                    releaseTimer();
                    setShowingAd(false);
                    AdvertCacheUitl.splashAdData = null;
                    if (advertCloseListener != null) {
                        advertCloseListener.advertFinsh();
                    }
                }
            }
        };
        // The first tick runs immediately, so recLen reaches 0 on the fifteenth run, about 1400 ms
        // after the request starts.
        timer.schedule(timeoutTask, 0, 100);
        requstAdvertData(SPLASH, new AdvertLoadListener() {

            @Override
            public void onAdSuccess() {
                // Success only means the request returned; the splash controller runs only if
                // AdvertCacheUitl.splashAdData was filled, otherwise the splash ends.
                releaseTimer();
                if (AdvertCacheUitl.splashAdData != null) {
                    new SplashAdvertControll(activity, advertCloseListener).initAdvert(false);
                } else {
                    setShowingAd(false);
                    if (advertCloseListener != null) {
                        advertCloseListener.advertFinsh();
                    }
                }
            }

            @Override
            public void onAdError() {
                releaseTimer();
                setShowingAd(false);
                if (advertCloseListener != null) {
                    advertCloseListener.advertFinsh();
                }
            }
        });
    }

    /**
     * Nulling the field makes a second call harmless, which matters because the timeout and both
     * callbacks all call it.
     */
    private void releaseTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    @Override
    public View getVideoAdvertView(Activity activity, View.OnClickListener listener) {
        // Shows a video advert only when the switch is on and cached slot 0 has an image named
        // VIDEO_PIC; the show report is sent before the view is built, and any exception yields
        // null.
        try {
            if (getAdvertEnabled(VIDEO)) {
                VideoAdvertController controller = new VideoAdvertController(activity);
                AdvertDetailBean advertDetailBean = getAdvertData(VIDEO, ZERO_POS);
                String imagePath = getOneIamgePath(advertDetailBean, VIDEO_PIC);
                if (TextUtils.isEmpty(imagePath)) {
                    return null;
                }
                reportShowEvent(advertDetailBean);
                return controller.getAdvertView(advertDetailBean, imagePath, listener);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void sendVideoAdvertReq() {
        // Fires a VIDEO request with no listener; getVideoAdvertView later reads its result from
        // the cache.
        requstAdvertData(VIDEO);
    }

    /**
     * Looks only at the first material and only if it is an image material, returning the local
     * path of the first image whose name matches; anything else, including an empty materials
     * list, yields "".
     */
    public String getOneIamgePath(AdvertDetailBean advertDetailBean, String imageName) {
        String imagePath = "";
        try {
            MaterialsDetailBean materials = advertDetailBean.getMaterials().get(0);
            if (materials != null) {
                String type = materials.getType();
                if (MATERIALS_IMAGE.equals(type)) {
                    Iterator<ImageDetailBean> iterator = materials.getImg().iterator();
                    while (iterator.hasNext()) {
                        ImageDetailBean image = iterator.next();
                        if (imageName.equals(image.getName())) {
                            imagePath = AdvertFileUitl.getAdvertPic(image.getUrl());
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imagePath;
    }

    /**
     * @方法描述 自定义task发送异步请求数据
     */
    public class GetAdvertDataTask extends AsyncTask<String, Integer, Map> {

        /**
         * Shadows the outer static uaValue; it is filled in onPreExecute and read in
         * doInBackground.
         */
        private String uaValue = "";
        private String placement = "";
        private String alias;
        private AdvertLoadListener loadListener;

        public GetAdvertDataTask(String placement, String alias, AdvertLoadListener loadListener) {
            this.placement = placement;
            this.alias = alias;
            this.loadListener = loadListener;
        }

        @Override
        protected Map doInBackground(String... strings) {
            // Runs on a worker thread; getParams always returns a map, even a partly filled one
            // after an exception.
            return getParams(uaValue, placement, alias);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, which is why the WebView-based user
            // agent is fetched here.
            uaValue = getUA();
        }

        @Override
        protected void onPostExecute(Map map) {

            if (map == null) {
                return;
            }
            // A new AdvertDao per task keeps each listener tied to its own alias and loadListener.
            final AdvertDao dao = new AdvertDao(mContext);
            dao.setListener(new IRequestStatusListener() {

                @Override
                public void onError(VolleyError error, int requestCode) {
                    // Errors are passed straight to the per-slot listener, which counts them
                    // toward the batch total.
                    loadListener.onAdError();
                }

                @Override
                public void onSuccess(int requestCode, BaseBean bean) {

                    // Only content responses are handled; the fail report below uses
                    // REQUEST_CODE_TWO, so its own callback is ignored here.
                    if (REQUEST_CODE_ONE == requestCode) {
                        try {
                            AdvertListBean listBean = (AdvertListBean) bean;
                            // Only the first returned advert is reported as loaded; an empty list
                            // or a missing data field throws and goes to the catch.
                            AdvertDetailBean advertBean = listBean.getData().get(0);
                            loadListener.onAdSuccess();

                            reportLoadEvent(advertBean);
                        } catch (Exception e) {
                            // On a bad response a report.fail POST is sent with type load and this
                            // request's alias, then the slot is counted as failed.
                            Map map = new HashMap<>();
                            map.put("api", "report.fail");
                            map.put("params[type]", "load");
                            map.put("params[position]", alias);
                            map.put("params[business]", "自有");
                            dao.sendPostAdvertReport(map, null, URLHelper.ADVERT_API_URL, REQUEST_CODE_TWO);

                            loadListener.onAdError();
                        }
                    }
                }

                @Override
                public void onStart(int requestCode) {

                }
            });

            // The alias passed here is the cache key under which AdvertDao's response is expected
            // to be stored for getAdvertData.
            dao.requestAdvertContent(map, TAG, REQUEST_CODE_ONE, alias);
        }
    }

    /** 按上报方式发送上报请求 **/
    private void sendAdvertReport(final AdvertDao dao, ReportInfoBean reportBean) {
        // Sends one beacon with the method named by its type; url_get and url_header both go out
        // as GET with the header map, and any other type sends nothing, so no callback follows.
        String reportMethod = reportBean.getReportMethod();

        Map requestParams = reportBean.getParams();
        Map urlHeader = reportBean.getHeader();
        String url = reportBean.getUrl();
        if (REPORT_METHOD_GET.equals(reportMethod)) {
            dao.sendGetAdvertReport(requestParams, urlHeader, url, REQUEST_CODE_TWO);
        } else if (REPORT_METHOD_POST.equals(reportMethod)) {
            dao.sendPostAdvertReport(requestParams, urlHeader, url, REQUEST_CODE_TWO);
        } else if (REPORT_METHOD_HEADER.equals(reportMethod)) {
            dao.sendGetAdvertReport(requestParams, urlHeader, url, REQUEST_CODE_TWO);
        }
    }

    public String imsiStr() {
        // Returns the subscriber ID or "" when the telephony service reports none.
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = tm.getSubscriberId();
        if (null == imsi) {
            return "";
        }
        return imsi;
    }

    public String getMCC() {
        String imsi = imsiStr();
        // MCC is the first three digits of the IMSI: "123456789" gives "123".
        if (!TextUtils.isEmpty(imsi) && imsi.length() > 3) {
            return imsi.substring(0, 3);
        }
        return "";
    }

    public String getMNC() {
        String imsi = imsiStr();
        // MNC is the two digits after the MCC: "123456789" gives "45".
        if (!TextUtils.isEmpty(imsi) && imsi.length() > 3) {
            return imsi.substring(3, 5);
        }
        return "";
    }

    /**
     * Reports 1 when an su binary exists in either system path, otherwise 0; errors leave 0.
     */
    public int isRoot() {
        int isRoot = 0;
        try {
            if ((!new File("/system/bin/su").exists()) && (!new File("/system/xbin/su").exists())) {
                isRoot = 0;
            } else {
                isRoot = 1;
            }
        } catch (Exception e) {
        }
        return isRoot;
    }

    /**
     * Returns the app start time saved under APP_START_TIME, or 0 when unset or when no Context is
     * held.
     */
    public long getKST() {
        if (mContext == null) {
            return 0;
        }
        SharedPreferences preferences = mContext.getSharedPreferences("device_start", Context.MODE_PRIVATE);
        return preferences.getLong(APP_START_TIME, 0);
    }

    /**
     * Returns the MAC of the current Wi-Fi connection, or "" when the service lookup fails.
     */
    public String getWifiMacAddress() {
        if (mContext == null) {
            return "";
        }
        try {
            WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            return info.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取当前wifi名
     *
     * @return
     */
    public String getSSID() {
        if (mContext == null) {
            return "";
        }
        try {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            return wifiInfo.getSSID();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @SuppressWarnings("unchecked")
    public Map getParams(String ua, String placement, String alias) {
        Map<String, String> params = new HashMap<>();
        try {

            params.put(APP_NAME, GlobalDefine.APP_NAME);
            params.put(APP_VERSION, AndroidApiUtils.getVersionCode(mContext) + "");
            params.put(APP_PACKAGE, AndroidApiUtils.getPackageName(mContext));

            params.put(GEO_LONGITUDE, mLongtitude + "");
            params.put(GEO_LATITUDE, mLatitude + "");
            params.put(GEO_ALTITUDE, altitude + "");
            params.put(GEO_ACCU, accu + "");
            params.put(GEO_TYPE, locationType + "");
            // Example: latitude 30.5 becomes 30500000; the cast to long drops any fraction left
            // after multiplying.
            params.put(GEO_GDT_LAT, ((long) (mLatitude * 1000000)) + "");
            params.put(GEO_GDT_LNG, ((long) (mLongtitude * 1000000)) + "");
            params.put(GEO_GDT_COORDTIME, mGeoGetTimeStamp + "");
            UserInfoHelper userInfoHelper = AppEngine.getInstance().getUserInfoHelper();
            String userId = userInfoHelper.getUserId();
            String gender = userInfoHelper.getUserSex();
            // Concatenating with "" turns a null user ID or gender into the text "null" instead of
            // leaving the value out.
            params.put(USER_ID, userId + "");
            params.put(USER_GENDER, gender + "");

            params.put(DEVICE_ANDROID_ID, AndroidApiUtils.getAndroidId(mContext));
            params.put(DEVICE_BN, android.os.Build.MODEL + "");
            params.put(DEVICE_CARRIER, AndroidApiUtils.getOperators(mContext));
            params.put(DEVICE_IMEI, AndroidApiUtils.getIMEI(mContext) + "");
            params.put(DEVICE_JB, isRoot() + "");
            params.put(DEVICE_KST, getKST() + "");
            params.put(DEVICE_RM, getWifiMacAddress() + "");
            // These device fields are sent with fixed values rather than measured ones.
            params.put(DEVICE_SD, "1");
            params.put(DEVICE_AAID, "");
            params.put(DEVICE_UA, ua);
            params.put(DEVICE_MANU, android.os.Build.MANUFACTURER + "");
            params.put(DEVICE_MT, "");
            params.put(DEVICE_NET, getNetType());
            params.put(DEVICE_OS, OS);
            params.put(DEVICE_OS_VER, Build.VERSION.RELEASE + "");
            params.put(DEVICE_DN, "");
            params.put(DEVICE_RS, getSSID() + "");
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            params.put(DEVICE_DENSITY, displayMetrics.density + "");
            params.put(DEVICE_SCREEN_WIDTH, displayMetrics.widthPixels + "");
            params.put(DEVICE_SCREEN_HIGHT, displayMetrics.heightPixels + "");
            Configuration config = mContext.getResources().getConfiguration();
            // Only the country part of the locale is sent, such as "CN" for zh_CN.
            String language = config.locale.getCountry();
            params.put(DEVICE_EXT_LOCALE, language + "");
            params.put(DEVICE_EXT_ORIENTATION, "1");

            // ADVERT_NUM asks for one advert per request; a batch gets more adverts only by
            // sending one request per slot.
            params.put(ADVERT_POS, alias);
            params.put(ADVERT_NUM, "1");
            params.put(ADVERT_SUPPORT_CHANNEL, "ads_v3");

            // Sizes are added only when the placement equals ADVERT_FEEDS_TAG or
            // ADVERT_SPLASH_TAG; any other placement leaves both keys out.
            if (ADVERT_FEEDS_TAG.equals(placement)) {
                params.put(ADVERT_HIGHT, FEEDS_HIGHT);
                params.put(ADVERT_WIDTH, FEEDS_WIDTH);

            } else if (ADVERT_SPLASH_TAG.equals(placement)) {
                params.put(ADVERT_HIGHT, SPLASH_HIGHT);
                params.put(ADVERT_WIDTH, SPLASH_WIDTH);
            }

            params.put(DEVICE_IMSI, imsiStr());
            params.put(DEVICE_MCC, getMCC() + "");
            params.put(DEVICE_MNC, getMNC() + "");
            params.put(DEVICE_ICCID, getIccid() + "");

        } catch (Exception e) {

        }

        return params;
    }

    // 获取SIM卡的ICCID码
    public String getIccid() {
        // Returns the SIM serial number as given by TelephonyManager, with no empty-string
        // fallback.
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimSerialNumber();
    }

    public String getNetType() {
        // "1" when the network type text is exactly "WIFI", "0" for every other type.
        String netType = AndroidApiUtils.GetNetworkType(mContext);
        return WIFI_NET_TYPE.equals(netType) ? "1" : "0";
    }

    /**
     * Picks the beacon list for an event from the advert's beacons; load, show and click have
     * lists, while watch, download and unknown events return null like a missing advert or beacons
     * object.
     */
    private List<RequestDetailObject> getReportDetailList(AdvertDetailBean advertDetailBean, String reportEvent) {
        List<RequestDetailObject> reportList = null;
        if (advertDetailBean != null) {
            BeaconsDetailBean beacons = advertDetailBean.getBeacons();
            if (beacons != null) {
                switch (reportEvent) {
                    case REPORT_LOAD:
                        reportList = beacons.getLoad();
                        break;
                    case REPORT_SHOW:
                        reportList = beacons.getShow();
                        break;
                    case REPORT_CLICK:
                        reportList = beacons.getClick();
                        break;
                    case REPORT_WATCH:
                        break;
                    case REPORT_DOWNLOAD:
                        break;
                }
            }
        }
        return reportList;
    }

    public void reportURL(AdvertDetailBean advertDetailBean, String reportEvent) {
        // Expands and sends every beacon of the chosen event, each as its own SendReportTask.
        List<RequestDetailObject> detailObjects = getReportDetailList(advertDetailBean, reportEvent);
        // With no list, the show status is set to REPORT_FAILED whatever the event, so
        // reportShowEvent's guard allows a later show report; this path also runs for watch and
        // download events.
        if (detailObjects == null) {
            advertDetailBean.setReportShowStatus(REPORT_FAILED);
            return;
        }

        for (RequestDetailObject detailObject : detailObjects) {
            if (detailObject == null) {
                continue;
            }
            // 把URL里面的 ${time} ${microtime} 替换掉
            String time = System.currentTimeMillis() / 1000 + "";
            // Times are taken per beacon: time is seconds, microtime milliseconds and utcTime UTC
            // seconds, so 1234567 ms gives time "1234" and microtime "1234567".
            String microtime = System.currentTimeMillis() + "";
            String utcTime = String.valueOf(DateUtils.getUTCTime() / 1000L);

            String url = detailObject.getUri();
            String type = detailObject.getType();
            String queryString = detailObject.getQuery_string_parameters();
            String headers = detailObject.getHeader();

            // The final query map sent with the beacon; entries from the beacon's query string are
            // copied here after placeholder substitution.
            Map queryMap = new HashMap<>();

            // Coordinates are looked up only for click reports, so siteParamsMap stays null for
            // load and show.
            boolean isReportClick = REPORT_CLICK.equals(reportEvent);

            HashMap siteParamsMap = null;
            if (isReportClick) {
                siteParamsMap = AppEngine.getInstance().getAdvertHelper().getSiteParams();
            }

            Map queryParamsMap = null;
            Map urlHeaderMap = null;

            // 解析details里面请求url里面的参数: table=fixed&false=false&apikey=${appkey}&app_id=${appid}&device_id=${did}&time=${time}&sign=${signature}
            if (!TextUtils.isEmpty(queryString)) {
                // 解析${appkey}， 'model' => "${model}", 'osversion' => "${osversion}" 等，都放到map里面
                queryParamsMap = GameApiClient.getURLMap(queryString);
            }

            // Header values replace only ${time} and ${microtime}; other placeholders in headers
            // are sent unchanged.
            if (!TextUtils.isEmpty(headers)) {
                urlHeaderMap = GameApiClient.getURLMap(headers);

                if (urlHeaderMap != null) {
                    Set<String> urlHearderkeySet = urlHeaderMap.keySet();
                    for (String key : urlHearderkeySet) {
                        String value = (String) urlHeaderMap.get(key);
                        if (TIME.equals(value)) {
                            value = time;
                        } else if (MICROTIME.equals(value)) {
                            value = microtime;
                        }
                        // Putting back under an existing key changes only the value, so the keySet
                        // iteration stays valid.
                        urlHeaderMap.put(key, value);
                    }
                }
            }

            if (queryParamsMap != null) {
                Set<String> keySet = queryParamsMap.keySet();
                for (String key : keySet) {
                    String value = (String) queryParamsMap.get(key);
                    // A query value is substituted only when it is exactly a placeholder; text
                    // that merely contains one is sent as is.
                    if (TIME.equals(value)) {
                        value = time;
                    } else if (MICROTIME.equals(value)) {
                        value = microtime;
                    } else if (UTC.equals(value)) {
                        value = utcTime;
                    } else if (TIMESTAMP.equals(value)) {
                        value = microtime;
                    } else if (SCR_DOWN_X.equals(value) && (siteParamsMap != null)) {
                        value = (String) siteParamsMap.get("down_x");
                    } else if (SCR_DOWN_Y.equals(value) && (siteParamsMap != null)) {
                        value = (String) siteParamsMap.get("down_y");
                    } else if (SCR_UP_X.equals(value) && (siteParamsMap != null)) {
                        value = (String) siteParamsMap.get("up_x");
                    } else if (SCR_UP_Y.equals(value) && (siteParamsMap != null)) {
                        value = (String) siteParamsMap.get("up_y");
                    } else if (AD_DOWN_X.equals(value) && (siteParamsMap != null)) {
                        value = (String) siteParamsMap.get("ad_down_x");
                    } else if (AD_DOWN_Y.equals(value) && (siteParamsMap != null)) {
                        value = (String) siteParamsMap.get("ad_down_y");
                    } else if (AD_UP_X.equals(value) && (siteParamsMap != null)) {
                        value = (String) siteParamsMap.get("ad_up_x");
                    } else if (AD_UP_Y.equals(value) && (siteParamsMap != null)) {
                        value = (String) siteParamsMap.get("ad_up_y");
                    }
                    queryMap.put(key, value);
                }
            }

            // 替代 target_content 中包含的 ${microtime},${timestamp},${time} 等字段
            url = getEndUrl(url, time, microtime, utcTime, isReportClick);

            // For clicks, every site parameter is also added as its own query field, overwriting
            // beacon entries with the same key.
            if (siteParamsMap != null) {
                queryMap.putAll(siteParamsMap);
            }

            // The bean carries the advert so SendReportTask can update its show or click status
            // when the request ends.
            ReportInfoBean reportInfoBean = new ReportInfoBean();
            reportInfoBean.setAdvertDetailBean(advertDetailBean);
            reportInfoBean.setHeader(urlHeaderMap);
            reportInfoBean.setParams(queryMap);
            reportInfoBean.setUrl(url);
            reportInfoBean.setReportMethod(type);
            reportInfoBean.setReportType(reportEvent);
            sendAdvertReport(reportInfoBean);
        }
    }

    /**
     * Load reports have no status guard and are sent every time this is called with an advert.
     */
    public void reportLoadEvent(AdvertDetailBean advertDetailBean) {
        if (advertDetailBean == null) {
            return;
        }

        reportURL(advertDetailBean, REPORT_LOAD);
    }

    public void reportClickEvent(AdvertDetailBean advertDetailBean) {
        // Skips adverts whose click report is finished or in flight; unlike show, no REPORTING
        // state is set before sending, so back-to-back clicks each send beacons.
        if ((advertDetailBean == null) || REPORT_SUCCESS.equals(advertDetailBean.getReportClickStatus())
                || REPORTING.equals(advertDetailBean.getReportClickStatus())) {
            return;
        }

        reportURL(advertDetailBean, REPORT_CLICK);
    }

    public void reportShowEvent(AdvertDetailBean advertDetailBean) {
        if ((advertDetailBean == null) || REPORT_SUCCESS.equals(advertDetailBean.getReportShowStatus())
                || REPORTING.equals(advertDetailBean.getReportShowStatus())) {
            return;
        }

        // Marked REPORTING before sending so repeated show calls for the same advert are ignored
        // until SendReportTask sets the final status.
        advertDetailBean.setReportShowStatus(REPORTING);

        reportURL(advertDetailBean, REPORT_SHOW);
    }

    /**
     * Watch and download have no beacon list, so these calls only reach reportURL's null-list
     * branch.
     */
    public void reportWatchEvent(AdvertDetailBean advertDetailBean) {
        if (advertDetailBean == null) {
            return;
        }

        reportURL(advertDetailBean, REPORT_WATCH);
    }

    public void reportDownLoadEvent(AdvertDetailBean advertDetailBean) {
        if (advertDetailBean == null) {
            return;
        }

        reportURL(advertDetailBean, REPORT_DOWNLOAD);
    }

    @Override
    public void goToAdvertDetail(Activity activity, BaseBean bean) {
        String url = "";
        try {
            AdvertDetailBean advertDetail = (AdvertDetailBean) bean;

            // Saved before the null check so LoginResultReceiveBroadCast can reopen the same
            // advert after a login.
            this.advertDetail = advertDetail;

            if (advertDetail == null) {
                return;
            }

            String targetContent = advertDetail.getTarget_content();

            // One clock reading feeds all three time values, so seconds and milliseconds in the
            // URL agree.
            long currentTimeMillis = System.currentTimeMillis();
            String time = currentTimeMillis / 1000 + "";
            String microtime = currentTimeMillis + "";
            String utcTime = String.valueOf(DateUtils.getUTCTime() / 1000L);

            // 替代 target_content 中包含的 ${microtime},${timestamp},${time} 等字段
            url = getEndUrl(targetContent, time, microtime, utcTime, true);

            String targetType = advertDetail.getTarget_type();

            // The click is reported before the URL check, so it is counted even when the advert
            // has no target content.
            reportClickEvent(advertDetail);

            // 根据链接类型方案
            if (TextUtils.isEmpty(url)) {
                return;
            }

            // 优先处理deep link
            if (!TextUtils.isEmpty(advertDetail.getDeepLink())) {

                // A deep link wins only if some activity resolves it; otherwise the target type
                // below decides.
                Uri uri = Uri.parse(advertDetail.getDeepLink());
                Intent intentUnion = new Intent("android.intent.action.VIEW", uri);
                if (deviceCanHandleIntent(activity, intentUnion)) {
                    activity.startActivity(intentUnion);
                    return;
                }
            }

            if (GDT_ADVERT.equals(advertDetail.getProvider())) {
            }

            if (TARGET_DOWNLOAD.equals(targetType)) {
                List<DownLoadDetailBean> downloadList = advertDetail.getDownload();

                // Only the first download entry is used; an empty download list throws and ends
                // the method through the catch.
                DownLoadDetailBean downLoadDetailBean = downloadList.get(0);
                if (downLoadDetailBean == null) {
                    return;
                }

                String dstType = downLoadDetailBean.getDst_type();

                DownLoadAppInfo appInfo = downLoadDetailBean.getApp_info();
                // Filled from the app info when present and otherwise sent empty; the download
                // helper receives it only for gdt-provider adverts.
                GDTSpecialDownloadInfo gdtSpecialDownloadInfo = new GDTSpecialDownloadInfo();
                if (appInfo != null) {
                    gdtSpecialDownloadInfo.setIcon(appInfo.getIcon_url());
                    gdtSpecialDownloadInfo.setBgUrl(appInfo.getCover_url());
                    gdtSpecialDownloadInfo.setDesc(appInfo.getApp_desc());
                    gdtSpecialDownloadInfo.setName(appInfo.getApp_name());
                }

                // dst_type app downloads the target directly if it is an APK URL; app_req hands
                // the URL and info to AdvertTargetActivity; any other value does nothing.
                if (DOWNLOAD_TYPE_COMMON.equals(dstType)) {
                    if (!TextUtils.isEmpty(url) && isAPKURL(url)) {
                        if (GDT_ADVERT.equals(advertDetail.getProvider())) {
                            AppEngine.getInstance().getNotificationDownloadHelper().download(activity, url,
                                    gdtSpecialDownloadInfo);
                        } else {
                            AppEngine.getInstance().getNotificationDownloadHelper().download(activity, url, "");
                        }
                    }
                } else if (DOWNLOAD_TYPE_REQ.equals(dstType)) {
                    Bundle bundle = new Bundle();
                    try {
                        bundle.putString("url", url);
                        bundle.putSerializable("info", gdtSpecialDownloadInfo);
                        ActivityUtils.next(activity, AdvertTargetActivity.class, bundle);
                    } catch (Exception e) {
                    }
                } else {
                    return;
                }

            } else if (TARGET_INNERURL.equals(targetType)) {

                // An APK link is downloaded instead of being opened as a page.
                if (isAPKURL(url)) {
                    AppEngine.getInstance().getNotificationDownloadHelper().download(activity, url, "");
                } else {

                    Intent i = new Intent(mContext, WebViewActivity.class);
                    i.putExtra("VIEWTEMPLET_PARAM_WEBURL", url);
                    // isOnlyShareUrl is true for inner_url and false for x5_inner_url; that flag
                    // is the only difference between the two WebViewActivity launches.
                    i.putExtra("isOnlyShareUrl", true);
                    ActivityUtils.next(activity, i);
                }

            } else if (TARGET_OUTTERURL.equals(targetType)) {
                // Hands the URL to any activity that handles VIEW; with no handler the start fails
                // and the catch absorbs it.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                activity.startActivity(intent);

            } else if (TARGET_TOPIC.equals(targetType)) {
                Bundle bundle = new Bundle();
                // The processed URL text is passed as the topic ID, so the target content is
                // expected to hold an ID rather than a link.
                bundle.putString("topic_id", url);
                AppEngine.getInstance().getTopicHelper().gotoPage(activity, TopicHelper.INTERNAL_PAGE_NEWS_DETAIL, bundle);
            } else if (TARGET_LIVE_SHOW.equals(targetType)) {
                // Live show and raid use the raw target content; empty or "0" opens the list page,
                // any other value is passed as the room or item ID.
                if (TextUtils.isEmpty(targetContent) || "0".equals(targetContent)) {
                    // 赛程直播
                    AppEngine.getInstance().getTopicHelper().gotoExternalPage(activity, TopicHelper.EXTERNAL_PAGE_ROOMS_LIST, null);
                } else {
                    // 直播间
                    Bundle bundle = new Bundle();
                    bundle.putString("room_id", targetContent);
                    AppEngine.getInstance().getTopicHelper().gotoExternalPage(activity, TopicHelper.EXTERNAL_PAGE_ROOM_DETAIL, bundle);
                }
            } else if (TARGET_RAID.equals(targetType)) {
                if (TextUtils.isEmpty(targetContent) || "0".equals(targetContent)) {
                    // 攻略大厅
                    AppEngine.getInstance().getTopicHelper().gotoExternalPage(activity, TopicHelper.EXTERNAL_PAGE_DISCOVER_SHOP, null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("define_id", targetContent);
                    AppEngine.getInstance().getTopicHelper().gotoExternalPage(activity, TopicHelper.EXTERNAL_PAGE_GOODSDETAIL, bundle);
                }
            } else if (TARGET_X5_INNERURL.equals(targetType)) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("VIEWTEMPLET_PARAM_WEBURL", url);
                intent.putExtra("isOnlyShareUrl", false);
                ActivityUtils.next(activity, intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AdvertDetailBean advertDetail;

    /**
     * True when at least one activity resolves the intent; any exception from the package manager
     * counts as false.
     */
    public static boolean deviceCanHandleIntent(Context context, Intent intent) {
        try {
            PackageManager manager = context.getPackageManager();
            List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
            if (infos.isEmpty()) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public void requstAdvertData(String placement) {
        // Requests a whole placement without a listener, used when the caller only needs the cache
        // filled.
        requstAdvertData(placement, null);
    }

    /**
     * 重构新闻流拉取广告接口，为了统一方便上报等 tag
     * 
     * @param placement
     */
    public void requstAdvertData(String placement, AdvertLoadListener loadListener) {
        // Starting a batch resets both counters, so keys restart at suffix 1 and the listener
        // fires after this batch's callbacks only.
        laodCount = 0;
        placementPos = 0;
        if (!getAdvertEnabled(placement) || notWifiSwitch(placement)) {
            if (loadListener != null) {
                loadListener.onAdError();
            }
            return;
        }

        // Placements without a slot list fall back to one entry, so SPLASH and VIDEO make exactly
        // one request.
        String[] advertPositions = {"0"};
        String[] position = getAdvertPosition(placement);

        if (position != null) {
            advertPositions = position;
        }

        final int loadSize = advertPositions.length;

        if ((loadSize == 0) && (loadListener != null)) {
            loadListener.onAdError();
        }
        if (advertPositions != null && advertPositions.length > 0) {
            for (String pos : advertPositions) {
                // The slot value itself is not passed on; each iteration adds one request whose
                // key comes from placementPos.
                loadAdvertData(placement, new AdvertLoadListener() {

                    @Override
                    public void onAdSuccess() {
                        if (loadListener != null) {
                            // The outer listener fires once, when the last slot answers, with
                            // success or error decided by that last callback. Example: with 5
                            // slots, 4 errors followed by 1 success report success.
                            laodCount++;
                            if (loadSize == laodCount) {
                                loadListener.onAdSuccess();
                            }
                        }
                    }

                    @Override
                    public void onAdError() {
                        if (loadListener != null) {
                            laodCount++;
                            if (loadSize == laodCount) {
                                loadListener.onAdError();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Created on first use and kept for the life of this manager until a restart clears it.
     */
    public Map<Integer, Boolean> getRequestedMap() {
        if (requestedMap == null) {
            requestedMap = new HashMap<>();
        }
        return requestedMap;
    }

    /**
     * Requests only the slots before the reader's current list position that have not been
     * requested yet. It resets laodCount but not placementPos, so cache keys keep counting upward
     * across calls until a restart.
     */
    public void requstAdvertData(final String placement, int currentPos, AdvertLoadListener loadListener) {
        if (!getAdvertEnabled(placement) || notWifiSwitch(placement)) {
            if (loadListener != null) {
                loadListener.onAdError();
            }
            return;
        }

        laodCount = 0;

        // May be empty, in which case the listener gets an error right away and the loop sends
        // nothing.
        List<Integer> arrPos = getAdvertPosition(placement, currentPos);

        final int loadSize = arrPos.size();

        if ((loadSize == 0) && (loadListener != null)) {
            loadListener.onAdError();
        }
        for (int pos : arrPos) {
            if ((getRequestedMap().get(pos) != null) && getRequestedMap().get(pos)) {
                continue;
            }
            // A slot is marked before its request completes, so a failed slot is not requested
            // again until a restart clears the map.
            getRequestedMap().put(pos, true);

            loadAdvertData(placement, new AdvertLoadListener() {

                @Override
                public void onAdSuccess() {
                    if (loadListener != null) {
                        laodCount++;
                        if (loadSize == laodCount) {
                            loadListener.onAdSuccess();
                        }
                    }
                }

                @Override
                public void onAdError() {
                    if (loadListener != null) {
                        laodCount++;
                        if (loadSize == laodCount) {
                            loadListener.onAdError();
                        }
                    }
                }
            });
        }
    }

    /**
     * A restart resets key numbering and forgets requested slots before delegating, for example
     * when the list is reloaded from the top.
     */
    public void requstAdvertData(String placement, int currentPos, boolean isRestart, AdvertLoadListener loadListener) {
        if (isRestart) {
            placementPos = 0;
            getRequestedMap().clear();
        }
        requstAdvertData(placement, currentPos, loadListener);
    }

    /**
     * Each selected slot widens the window by one. Example: slots 5,13,25,37,49 with currentPos
     * 13: 5<13 is taken and currentPos becomes 14, then 13<14 is taken and currentPos becomes 15,
     * then 25 is not below 15, giving [5,13].
     */
    private List<Integer> getAdvertPosition(String placement, int currentPos) {
        List<Integer> finalPosList = new ArrayList<>();

        int[] arrPos = getAdvertPositionInt(placement);

        if ((arrPos == null) || (arrPos.length <= 0)) {
            return finalPosList;
        }

        for (int pos : arrPos) {
            if ((pos < currentPos)
                    && ((getRequestedMap().get(pos) == null) || !getRequestedMap().get(pos))) {
                finalPosList.add(pos);
                currentPos++;
            }
        }

        return finalPosList;
    }

    /**
     * True means the placement must be treated as disabled: on Wi-Fi it is always false; otherwise
     * SPLASH follows the splash not-on-wifi switch and every other placement the common one.
     */
    public boolean notWifiSwitch(String placement) {
        if (NetworkUtils.isWifiConnect(mContext)) {
            return false;
        }
        // 开屏广告的处理方式，单独处理
        if (SPLASH.equals(placement)) {
            return getAdvertEnabled(SPLASH_NOT_WIFI);
        } else {
            if (getAdvertEnabled(COMMON_NOT_WIFI)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns cached advert data for a slot, or null when the placement is off, blocked off Wi-Fi,
     * or pos is negative. pos 0 reads the bare key used by splash and video, while pos 1 and above
     * read the suffixed keys that loadAdvertData writes for NEWS and FEEDS.
     */
    @Nullable
    public AdvertDetailBean getAdvertData(String placement, int pos) {
        if (!getAdvertEnabled(placement) || notWifiSwitch(placement)) {
            return null;
        }
        if (pos < ZERO_POS) {
            return null;
        }
        String cacheDataKey = "";

        String configValue = getConfigValue(mContext, placement);
        cacheDataKey = (pos == ZERO_POS) ? configValue : configValue + pos;

        return AdvertCacheUitl.getCacheData(cacheDataKey);
    }

    /**
     * Registers the listener before starting so the first fix is not missed; options ask for
     * network-first positioning with GPS off and address data, which MyLocationListener needs for
     * the city check.
     */
    private void initBaiduLoc() {
        mLocationClient = new LocationClient(BaseApplication.mContext);
        myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setProdName(mContext.getPackageName());
        option.setOpenGps(false);// 是否打开gps进行定位
        option.setPriority(LocationClientOption.NetWorkFirst);
        option.setAddrType("all");// 是否需要地址信息，如不需要则不用设置
        option.disableCache(false);// 禁止启用缓存定位
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // Fixes are dropped once a city has been stored, so the first fix that carries a city
            // keeps the geo fields from then on.
            if (location == null || !TextUtils.isEmpty(mCity)) {
                return;
            }
            altitude = location.getAltitude();
            mLatitude = location.getLatitude();
            mLongtitude = location.getLongitude();
            mGeoGetTimeStamp = System.currentTimeMillis();

            mCity = location.getCity();

            // Radius of the fix in meters, sent as the geo accuracy.
            accu = location.getRadius(); // 精确度|无负值
            locationType = location.getLocType();
        }

    }

    /**
     * Listens for the app-name-prefixed advert download action; unRegisterAdvertReceiver must be
     * called with the same manager to undo it.
     */
    public void registerAdvertReceiver() {
        receiver = new AdvertDownloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(GlobalDefine.APP_NAME + ".advert.download");
        mContext.registerReceiver(receiver, intentFilter);
    }

    public void unRegisterAdvertReceiver() {
        // The field is not cleared, so a second call would unregister an already removed receiver.
        if (receiver != null && mContext != null) {
            mContext.unregisterReceiver(receiver);
        }
    }

    /**
     * Stops location updates and detaches the listener; the broadcast receivers are not touched
     * here and have their own unregister methods.
     */
    public void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stop();
            if (myLocationListener != null) {
                mLocationClient.unRegisterLocationListener(myLocationListener);
                myLocationListener = null;
            }
        }

    }

    /**
     * Sends one beacon and retries on error. doInBackground does no work, so all sending starts
     * from onPostExecute on the main thread.
     */
    public class SendReportTask extends AsyncTask<String, Integer, Map> {

        /**
         * Attempts made so far; it is incremented before each send, including the first.
         */
        private int requestCount = 0;
        private ReportInfoBean reportInfoBean;
        private AdvertDetailBean advertDetailBean;

        public SendReportTask(ReportInfoBean reportInfoBean) {
            this.reportInfoBean = reportInfoBean;
            this.advertDetailBean = reportInfoBean.getAdvertDetailBean();
        }

        @Override
        protected Map doInBackground(String... strings) {
            // Returns null on purpose; the result is never read by onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(Map map) {
            final AdvertDao dao = new AdvertDao(mContext);
            dao.setListener(new IRequestStatusListener() {

                @Override
                public void onError(VolleyError error, int requestCode) {
                    // Up to three sends in total: the first send sets the count to 1, the first
                    // error resends at 2, the second resends at 3, and the third error stops.
                    if (requestCount < MAX_REPORT_COUNT) {
                        requestCount++;
                        sendAdvertReport(dao, reportInfoBean);
                    } else {
                        // After the last failed attempt the show or click status is still marked
                        // REPORT_SUCCESS, so the guards in reportShowEvent and reportClickEvent
                        // stop further attempts for that advert.
                        if (REPORT_SHOW.equals(reportInfoBean.getReportType())) {
                            advertDetailBean.setReportShowStatus(REPORT_SUCCESS);
                        } else if (REPORT_CLICK.equals(reportInfoBean.getReportType())) {
                            advertDetailBean.setReportClickStatus(REPORT_SUCCESS);
                        }
                    }

                }

                @Override
                public void onSuccess(int requestCode, BaseBean bean) {

                    // Only report responses update the advert; load, watch and download reports
                    // change no status.
                    if (REQUEST_CODE_TWO == requestCode) {
                        if (REPORT_SHOW.equals(reportInfoBean.getReportType())) {
                            advertDetailBean.setReportShowStatus(REPORT_SUCCESS);
                        } else if (REPORT_CLICK.equals(reportInfoBean.getReportType())) {
                            advertDetailBean.setReportClickStatus(REPORT_SUCCESS);
                        }

                    }
                }

                @Override
                public void onStart(int requestCode) {

                }
            });

            // Counts the first attempt so the retry limit in onError includes it.
            requestCount++;
            sendAdvertReport(dao, reportInfoBean);

        }
    }

    private AdvertDownloadReceiver receiver;

    public class AdvertDownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the slot extra is read; nothing else happens on this broadcast.
            String pos = intent.getStringExtra(ADVERT_DOWNLOAD_POS);

        }
    }

    private LoginResultReceiveBroadCast mLoginResultReceiveBroadCast;

    /**
     * 用于登录result消息接收广播
     */
    public class LoginResultReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // After a login, the last clicked advert is opened again; mContext must be an Activity
            // here, because the cast is unchecked.
            if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                if (advertDetail != null) {
                    goToAdvertDetail((Activity) mContext, advertDetail);
                }
            }
            // One-shot: the receiver removes itself after the first broadcast whether or not the
            // user logged in.
            unregisterLoginResultReceiver();

        }
    }

    /**
     * The action is the app's package name; the instance is reused if one exists, and each call
     * registers it again.
     */
    public void registerLoginResultReceiver() {
        if (mLoginResultReceiveBroadCast == null) {
            mLoginResultReceiveBroadCast = new LoginResultReceiveBroadCast();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(AndroidApiUtils.getPackageName(mContext));
        mContext.registerReceiver(mLoginResultReceiveBroadCast, filter);
    }

    /**
     * Clearing the field only after a successful unregister lets a later call retry if the
     * unregister threw.
     */
    private void unregisterLoginResultReceiver() {
        if (mLoginResultReceiveBroadCast != null) {
            try {
                mContext.unregisterReceiver(mLoginResultReceiveBroadCast);
                mLoginResultReceiveBroadCast = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取闪屏页跳转页面的等待时间 单位是秒
     * 
     * @return
     */
    @Override
    public int getAdvertTime(String ucmTimeKey) {
        // Returns the saved value in seconds; a missing or unparsable value gives 3 for the splash
        // time key, 600 for the splash background key and 0 for any other key.
        String adverTimeString = AdvertPerference.getAdvertConfig(ucmTimeKey);
        int adverTime = 0;

        try {
            return Integer.valueOf(adverTimeString);

        } catch (Exception e) {
            if (UCM_ADVERT_SPLASH_TIME.equals(ucmTimeKey)) {
                adverTime = DEFAULT_SPLASH_TIME;
            } else if (UCM_ADVERT_SPLASH_BACKGROUND_TIME.equals(ucmTimeKey)) {
                adverTime = DEFAULT_SPLASH_BACKGROUND_TIME;
            }
        }

        return adverTime;
    }

    public int getPreloadCount() {
        int count = NEWS_PRLOAD_COUNT;

        // The saved preload count replaces the default of 5 only when it parses as an integer.
        String countString = AdvertPerference.getAdvertConfig(UCM_CONFIG_NEWS_PRELOAD_COUNT);

        if (!TextUtils.isEmpty(countString)) {
            try {
                count = Integer.valueOf(countString);
            } catch (Exception e) {

            }
        }

        return count;
    }

    public final static String UCM_SWITCH_WIFI_DOWNLOAD_DIALOG = "f_advert_wifi_download_dialog";

    /* 广告过期时间，广告过期后会进行删除操作，默认48小时 */
    public final static String UCM_CONFIG_DELETE_TIME = "f_config_delete_time";

    // 开屏启动页广告开关
    public final static String UCM_SWITCH_ADVERT_SPLASH = "f_switch_advert_splash";

    // 资讯流广场开关
    public final static String UCM_SWITCH_ADVERT_SQUARE = "f_switch_advert_guangchang";

    // 资讯流资讯开关
    public final static String UCM_SWITCH_ADVERT_NEWS = "f_switch_advert_zixun";

    // 资讯流资讯详情开关
    public final static String UCM_SWITCH_ADVERT_NEWS_DETAIL = "f_switch_advert_zixun_xiangqing";

    // 资讯流资讯 flashbox开关
    public final static String UCM_SWITCH_ADVERT_NEWS_FLASHBOX = "f_switch_advert_zixun_flashbox";

    // 发现页 banner 广告开关
    public final static String UCM_SWITCH_ADVERT_GAME_BANNER = "f_switch_advert_faxian_banner";

    // 是否打开开屏广告在非wifi下显示的开关
    public final static String UCM_SWITCH_SPLASH_ADVERT_NOT_WIFI = "f_switch_splash_advert_not_wifi";

    // 是否打开视频广告
    public final static String UCM_SWITCH_ADVERT_VIDEO = "f_switch_advert_video";

    public final static String UCM_SWITCH_ADMIN_MESSAGE = "f_switch_advert_zyxb";

    /**
     * A placement name for getAdvertEnabled, not a config key; it maps to
     * UCM_SWITCH_ADVERT_NOT_WIFI.
     */
    public final static String COMMON_NOT_WIFI = "not_wifi";

    // 资讯流广场广告位
    public final static String UCM_ADVERT_SQUARE_POSITION = "f_advert_xinxiliu_guanchang";

    // 资讯流广告位
    public final static String UCM_ADVERT_NEWS_POSITION = "f_advert_xinxiliu_zixun";

    // flashbox广告位
    public final static String UCM_ADVERT_FlASHBOX_POSITION = "f_advert_flashbox";

    // splash开屏显示时间
    public final static String UCM_ADVERT_SPLASH_TIME = "f_advert_splash_time";

    // splash背景显示的时间
    public final static String UCM_ADVERT_SPLASH_BACKGROUND_TIME = "f_advert_splash_background";

    // 非wifi下广告开关
    public static final String UCM_SWITCH_ADVERT_NOT_WIFI = "f_switch_advert_not_wifi";

    // 资讯流预加载个数
    public static final String UCM_CONFIG_NEWS_PRELOAD_COUNT = "f_config_preload_count";

    public static final String UCM_FLASH_JUMP_TIME = "f_config_flash_jump_time";

}
