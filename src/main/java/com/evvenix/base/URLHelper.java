package com.evvenix.base;

/**
 * Addresses of the app's own back end. Every URL starts on InitHelper.REPLACE_DOMAIN, so that
 * InitHelper.changeServerDomain can move them to another domain; ApplicationInitHelper.initCoreLib
 * replaces them at start with the ones assets/config/appConfig.json names for the chosen
 * environment (this machine, localhost, as shipped).
 */
public class URLHelper {

    /**
     * Every address below is built from this host when the class loads; moving to another domain
     * means rewriting the public fields, because this constant never changes.
     */
    private static final String HOST = "http://" + InitHelper.REPLACE_DOMAIN;

    /** Main API: news, topics, videos, guesses ... (the api=... parameter names the call) */
    public static String SERVER_API_URL = HOST + "/api/";
    /** Accounts, profiles, wallet */
    public static String USER_API_URL = HOST + "/user/api/";
    /** Guesses and bets */
    public static String BET_API_URL = HOST + "/bet/api/";
    /** Teams and raids */
    public static String RAID_API_URL = HOST + "/raid/api/";
    /** Log-in of outside apps through the open platform */
    public static String OPEN_SDK_URL = HOST + "/open/api/";
    /** Picture and file uploads */
    public static String UPLOAD_API_URL = HOST + "/upload/api/";
    /** Video address parsing scripts */
    public static String LUA_VIDEO_PARSER_URL = HOST + "/luavideo/api/";
    /** Video submissions */
    public static String VIDEO_WORK_API_URL = HOST + "/videowork/api/";
    /** User feedback */
    public static String FEEDBACK_API_URL = HOST + "/feedback/api/";
    /** Adverts and advert tasks */
    public static String ADVERT_API_URL = HOST + "/advert/api/";
    /** Video comments shown over the picture */
    public static String BARRAGE_API_URL = HOST + "/barrage/api/";
    /** Game centre */
    public static String GAME_CENTER_API_URL = HOST + "/gamecenter/api/";
    /** Script updates */
    public static String LUA_API_URL = HOST + "/lua/api/";
    /** Reports of broken videos and content */
    public static String REPORT_API_URL = HOST + "/report/api/";
    /** Rank look-up of bound game accounts */
    public static String LOL_USER_RANK_URL = HOST + "/rank/api/";
    /** Remote configuration */
    public static String UCM_API_URL = HOST + "/ucm/api/";
    /** Mock server, set by InitHelper.initMockUrl */
    public static String MOCK_API_URL = "";

    /** Request parameter that asks the topic calls to leave out filtered tags */
    public static final String TAGS_FILTER = "params[tags_filter]";
    /**
     * The value sent with TAGS_FILTER to switch the filter on.
     */
    public static final String TAGS_FILTER_VALUE = "1";

    /* api names */
    public static final String METHOD_CHECK_CLOCK = "system.checkClock";
    public static final String METHOD_APP_OWN_ADVERT = "advert.ownAdvert";
    public static final String METHOD_APP_ADVERT_CONFIG = "advert.config";
    public static final String METHOD_ADVERT_TASK_LIST = "advertTask.list";
    public static final String METHOD_ADVERT_TASK_DETAIL = "advertTask.detail";
    public static final String METHOD_ADVERT_TASK_GET_TASK = "advertTask.getTask";
    public static final String METHOD_ADVERT_TASK_GET_REWARD = "advertTask.getReward";
    public static final String METHOD_ADVERT_TASK_UPLOAD_PIC = "advertTask.uploadPic";
    public static final String METHOD_ADVERT_TASK_REPORTEDATA = "advertTask.reportData";
    public static final String METHOD_ADVERT_TASK_PALMBEAN = "advertTask.palmBean";
    public static final String GET_UPDATEIDENTITYINFO = "user.updateIdentityInfo";
}
