/*
 * Static setters that write server URLs into URLHelper, and app settings and storage paths into
 * GlobalDefine. The init*Url methods replace a whole URL, but only when the given value is usable.
 * changeServerDomain swaps the REPLACE_DOMAIN host inside each URL and records the new host in
 * DEFAULT_DOMAIN. replaceServerDomain then applies that same swap to any other URL.
 * initAppPathName reads AppEngine's app and BaseApplication.mContext, so both must be set before
 * it is called.
 */
package com.evvenix.base;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.evvenix.GlobalDefine;
import com.evvenix.support.component.util.SdCardUtil;

public class InitHelper {

    public static String REPLACE_DOMAIN = "app-server.example";
    public static String DEFAULT_DOMAIN = "app-server.example";

    public static String replaceServerDomain(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                url = url.replace(REPLACE_DOMAIN, DEFAULT_DOMAIN);
            }
        }catch (Exception e){

        }
        return url;
    }

    /**
     * Only URLs that still contain REPLACE_DOMAIN are changed, and REPLACE_DOMAIN itself is never
     * updated. A second call therefore finds no match in URLs the first call already rewrote, and
     * only DEFAULT_DOMAIN moves. UCM_API_URL and MOCK_API_URL are not touched here.
     */
    public static void changeServerDomain(String domain) {
        URLHelper.SERVER_API_URL = URLHelper.SERVER_API_URL.replace(REPLACE_DOMAIN, domain);
        URLHelper.USER_API_URL = URLHelper.USER_API_URL.replace(REPLACE_DOMAIN, domain);
        URLHelper.BET_API_URL = URLHelper.BET_API_URL.replace(REPLACE_DOMAIN, domain);
        URLHelper.RAID_API_URL = URLHelper.RAID_API_URL.replace(REPLACE_DOMAIN, domain);
        URLHelper.OPEN_SDK_URL = URLHelper.OPEN_SDK_URL.replace(REPLACE_DOMAIN, domain);
        URLHelper.UPLOAD_API_URL = URLHelper.UPLOAD_API_URL.replace(REPLACE_DOMAIN, domain);
        URLHelper.LUA_VIDEO_PARSER_URL = URLHelper.LUA_VIDEO_PARSER_URL.replace(REPLACE_DOMAIN, domain);
        URLHelper.VIDEO_WORK_API_URL = URLHelper.VIDEO_WORK_API_URL.replace(REPLACE_DOMAIN, domain);
        URLHelper.FEEDBACK_API_URL = URLHelper.FEEDBACK_API_URL.replace(REPLACE_DOMAIN, domain);
        URLHelper.ADVERT_API_URL = URLHelper.ADVERT_API_URL.replace(REPLACE_DOMAIN, domain);
        URLHelper.BARRAGE_API_URL = URLHelper.BARRAGE_API_URL.replace(REPLACE_DOMAIN, domain);
        URLHelper.GAME_CENTER_API_URL = URLHelper.GAME_CENTER_API_URL.replace(REPLACE_DOMAIN, domain);
        URLHelper.LUA_API_URL = URLHelper.LUA_API_URL.replace(REPLACE_DOMAIN, domain);
        URLHelper.REPORT_API_URL = URLHelper.REPORT_API_URL.replace(REPLACE_DOMAIN, domain);
        URLHelper.LOL_USER_RANK_URL = URLHelper.LOL_USER_RANK_URL.replace(REPLACE_DOMAIN, domain);
        // Updating DEFAULT_DOMAIN here makes later replaceServerDomain calls map onto the new
        // host.
        DEFAULT_DOMAIN = domain;
    }

    /**
     * 设置主工程URL,以及所有以主站调整的接口URL
     *
     * @param url
     */
    public static void initServerUrl(String url) {
        // An empty string leaves the current URL in place. A null url throws NullPointerException,
        // unlike the TextUtils.isEmpty checks used further down, which skip both null and empty.
        if (!url.equals(""))
            URLHelper.SERVER_API_URL = url;
    }

    /**
     * 设置网页通信URL
     *
     * @param url
     */
    public static void initLuaUrl(String url) {
        if (!url.equals(""))
            URLHelper.LUA_API_URL = url;
    }

    /**
     * 设置发送信息URL
     *
     * @param url
     */
    public static void initUcmUrl(String url) {
        if (!url.equals(""))
            URLHelper.UCM_API_URL = url;
    }

    /**
     * 设置用户数据URL
     *
     * @param url
     */
    public static void initUserUrl(String url) {
        if (!url.equals(""))
            URLHelper.USER_API_URL = url;
    }

    /**
     * 设置竞猜链接URL
     *
     * @param url
     */
    public static void initBetUrl(String url) {
        // TextUtils.isEmpty treats null and "" alike, so either value keeps the existing URL.
        if (!TextUtils.isEmpty(url))
            URLHelper.BET_API_URL = url;
    }

    /**
     * 设置组队链接URL
     *
     * @param raidUrl
     */
    public static void initRaidUrl(String raidUrl) {
        if (!TextUtils.isEmpty(raidUrl))
            URLHelper.RAID_API_URL = raidUrl;
    }

    /**
     * 设置上传URL
     *
     * @param upLoadUrl
     */
    public static void initUpLoadUrl(String upLoadUrl) {
        if (!TextUtils.isEmpty(upLoadUrl))
            URLHelper.UPLOAD_API_URL = upLoadUrl;
    }

    /**
     * 设置视频播放链接URL
     *
     * @param url
     */
    public static void initLuaVideoUrl(String url) {
        if (!TextUtils.isEmpty(url))
            URLHelper.LUA_VIDEO_PARSER_URL = url;
    }

    /**
     * 设置视频投稿链接URL
     *
     * @param url
     */
    public static void initVideoWorkerUrl(String url) {
        if (!TextUtils.isEmpty(url))
            URLHelper.VIDEO_WORK_API_URL = url;
    }

    public static void initAdvertURL(String url) {
        if (!TextUtils.isEmpty(url))
            URLHelper.ADVERT_API_URL = url;
    }

    /**
     * 设置举报相关URL
     *
     * @param url
     */
    public static void initReportUrl(String url) {
        if (!TextUtils.isEmpty(url))
            URLHelper.REPORT_API_URL = url;
    }

    /**
     * 初始化反馈URL
     *
     * @param url
     */
    public static void initFeedBackUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            URLHelper.FEEDBACK_API_URL = url;
        }
    }

    /**
     * Mock测试Url初始化
     */
    public static void initMockUrl(String id) {
        // Any non-null id is accepted, and an empty id still builds a URL with an empty path
        // segment.
        if (id != null) {
            URLHelper.MOCK_API_URL = "http://mock-server.example:8080/mockjs/" + id + "/service/rest";
        }
    }

    /**
     * 初始化Mock Mode
     *
     * @param str
     */
    public static void initMockMode(String str) {
        // Only the exact string "true" turns mock mode on. Nothing here ever sets it back to
        // false.
        if ("true".equals(str)) {
            GlobalDefine.MOCK_MODE = true;
        }
    }

    /**
     * 初始化开放平台的跳转URL
     *
     * @param url
     */
    public static void initOpenSdkURL(String url) {
        if (!TextUtils.isEmpty(url))
            URLHelper.OPEN_SDK_URL = url;
    }

    /**
     * 初始化弹幕URL
     *
     * @param url
     */
    public static void initBarrageUrl(String url) {
        if (!TextUtils.isEmpty(url))
            URLHelper.BARRAGE_API_URL = url;
    }


    /**
     * 初始化游戏中心URL
     *
     * @param url
     */
    public static void initGameCenterUrl(String url) {
        if (!TextUtils.isEmpty(url))
            URLHelper.GAME_CENTER_API_URL = url;
    }

    /**
     * init the app name
     */
    public static void initAppName(String name) {
        // Stored as given, with no null or empty check.
        GlobalDefine.APP_NAME = name;
    }

    /**
     * init the app path name and all directories derived from it
     */
    public static void initAppPathName(String name) {
        GlobalDefine.APP_PATH_NAME = name;

        // Every external directory below is APP_PATH plus a fixed suffix, so APP_PATH must be
        // assigned first.
        GlobalDefine.APP_PATH = SdCardUtil.getAppStoragePath(AppEngine.getInstance().getApp(), name);
        GlobalDefine.IMAGE_DIR = GlobalDefine.APP_PATH + "image/";
        // Built from IMAGE_DIR, so it depends on the line above running first.
        GlobalDefine.VERSION_IMAGE_DIR = GlobalDefine.IMAGE_DIR + "version/";

        GlobalDefine.JSON_DIR = GlobalDefine.APP_PATH + "json/";
        GlobalDefine.CACHE_DIR = GlobalDefine.APP_PATH + "cache/";

        // Database and ROM data directories sit beside the app's internal files directory, not
        // under APP_PATH.
        GlobalDefine.DB_DIR = BaseApplication.mContext
                .getFilesDir().getParent() + "/databases/";
        Log.i("GlobalDefine", "GlobalDefine.DB_DIR:" + GlobalDefine.DB_DIR);

        GlobalDefine.DATA_DIR_ROM = BaseApplication.mContext
                .getFilesDir().getParent() + "/data/";
        Log.i("GlobalDefine", "GlobalDefine.DATA_DIR_ROM:" + GlobalDefine.DATA_DIR_ROM);
        GlobalDefine.TMP_DIR = GlobalDefine.APP_PATH + ".temp/";

        // Depends on CACHE_DIR, which is assigned earlier in this method.
        GlobalDefine.PHOTO_FILE_TMP = GlobalDefine.CACHE_DIR + "photo.tmp";

        GlobalDefine.PHOTO_FILE = GlobalDefine.APP_PATH + "cache/";
        GlobalDefine.PLAY_INDEX_DIR = GlobalDefine.APP_PATH + "index/";
        GlobalDefine.PLUG_INDEX_DIR = GlobalDefine.APP_PATH + "plugs/";
        GlobalDefine.PLUG_BAK_INDEX_DIR = GlobalDefine.APP_PATH + "plug_bak/";
        GlobalDefine.VIDEO_DOWNLOAD_INDEX_DIR = GlobalDefine.APP_PATH + "Video/";
        GlobalDefine.PATCH_DIR = GlobalDefine.APP_PATH + "patch/";
        GlobalDefine.AUDIO_DIR = GlobalDefine.APP_PATH + "audio/";
        GlobalDefine.TALENT_DIR = GlobalDefine.APP_PATH + "talent/";
        GlobalDefine.DOWNLOAD_DIR = GlobalDefine.APP_PATH + "download/";

        DisplayMetrics dm = BaseApplication.mContext.getResources()
                .getDisplayMetrics();
        // Integer division on the screen density, for example 480 dpi gives a FACE_SIZE of 80.
        GlobalDefine.FACE_SIZE = dm.densityDpi / 6;

        GlobalDefine.PHOTO_FILE = GlobalDefine.APP_PATH + "/cache/";

        GlobalDefine.FACES_DOWNLOAD_PATH = GlobalDefine.APP_PATH + ".faces/";
    }

    /**
     * 初始化全局字体渐变颜色值
     *
     * @param gradient
     */
    public static void initFontGradient(String gradient) {
        // Stored as given, and null is accepted.
        GlobalDefine.FontGradient = gradient;
    }

}
