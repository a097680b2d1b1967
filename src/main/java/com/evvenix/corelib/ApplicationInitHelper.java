/*
 * Runs the app's one-time startup work and holds a little state for later use. `init` registers
 * activity lifecycle callbacks and reads the version code. It then loads the bundled JSON config
 * to choose server URLs for one of four environments. It registers integer-keyed activity class
 * maps with the topic, user and guess helpers, and starts background threads that delete, create
 * and copy files. All steps run in a fixed order inside one try block, so an exception in any step
 * skips every step after it. `isBackground` and `isForeground` read the lifecycle callback that
 * `init` stores, and `getEmotionsPics` builds a cache of scaled emoticon bitmaps on first call.
 */
package com.evvenix.corelib;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.mirono.LuaDao;
import com.mirono.LuaFileUtils;
import com.mirono.LuaParserManage;
import com.evvenix.GameConfiguration;
import com.evvenix.ConfigDefine;
import com.evvenix.GlobalDefine;
import com.evvenix.advert.activity.AdvertDownLoadManager;
import com.evvenix.base.AppEngine;
import com.evvenix.base.BaseApplication;
import com.evvenix.base.InitHelper;
import com.evvenix.base.ThemeUtil;
import com.evvenix.base.UserManager;
import com.evvenix.component.utils.DownloadStoreManager;
import com.evvenix.corelib.ui.AboutUsActivity;
import com.evvenix.corelib.ui.ChangeEnvironmentActivity;
import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.corelib.ui.ServerChooseActivity;
import com.evvenix.corelib.ui.UserInviteActivity;
import com.evvenix.corelib.ui.UserLocalConfigActivity;
import com.evvenix.crash.CrashHandler;
import com.evvenix.feedback.ui.activity.FeedBackActivity;
import com.evvenix.feedback.ui.activity.FeedBackContentActivity;
import com.evvenix.lib.pay.Pay;
import com.evvenix.module.guess.ui.activity.GuessBetActivity;
import com.evvenix.module.guess.ui.activity.GuessListActivity;
import com.evvenix.module.guess.ui.activity.GuessRankSingleActivity;
import com.evvenix.module.guess.ui.activity.GuessRankTotalActivity;
import com.evvenix.module.guess.ui.activity.GuessRecordActivity;
import com.evvenix.module.guess.ui.activity.GuessWebViewActivity;
import com.evvenix.module.guess.ui.activity.MyGuessActivity;
import com.evvenix.module.sns.match.MatchDetailActivity;
import com.evvenix.module.sns.match.MatchListActivity;
import com.evvenix.module.sns.news.NewsDetailActivity;
import com.evvenix.module.sns.news.NewsTabFragment;
import com.evvenix.module.sns.tim.Activity.BlackListActivity;
import com.evvenix.module.sns.topic.activity.ImagePagerActivity;
import com.evvenix.module.sns.topic.activity.MessageActivity;
import com.evvenix.module.sns.topic.activity.PhotoChooseActivity;
import com.evvenix.module.sns.topic.activity.TopicDetailActivity;
import com.evvenix.module.sns.topic.activity.TopicFilterActivity;
import com.evvenix.module.sns.topic.activity.UserCenterActivity;
import com.evvenix.module.sns.topic.activity.UserCommentActivity;
import com.evvenix.module.sns.topic.activity.UserFavActivity;
import com.evvenix.module.sns.videolive.VideoLiveCommentsActivity;
import com.evvenix.module.user.account.GetVertifyCodeActivity;
import com.evvenix.module.user.account.LoginActivity;
import com.evvenix.module.user.ui.activity.GameBindActivity;
import com.evvenix.module.user.ui.activity.UserAccountActivity;
import com.evvenix.module.user.ui.activity.UserFanAndAttentionActivity;
import com.evvenix.module.user.ui.activity.UserInfoActivity;
import com.evvenix.module.user.ui.activity.VipIntroduceActivity;
import com.evvenix.module.user.ui.activity.VipPayActivity;
import com.evvenix.module.user.ui.fragment.UserFragment;
import com.evvenix.report.ui.GameCenterActvity;
import com.evvenix.report.ui.WebViewActivity;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.MockUtil;
import com.evvenix.support.component.util.SdCardUtil;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.util.XZip;
import com.evvenix.support.lib.chatwidget.SmileyMap;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.task.ui.activity.TaskDetailActivity;
import com.evvenix.task.ui.activity.UserTaskActivity;
import com.evvenix.ui.ActivityLifecycleCallback;
import com.evvenix.videoLive.activity.AnchorDetailActivity;
import com.evvenix.videoLive.activity.MyAnchorsActivity;
import com.evvenix.videoLive.activity.VideoLiveRoomsActivity;
import com.evvenix.wallet.ui.activity.BuyGameMemberActivity;
import com.evvenix.wallet.ui.activity.DiscoverShopActivity;
import com.evvenix.wallet.ui.activity.GameMemberActivity;
import com.evvenix.wallet.ui.activity.GoodsDetailActivity;
import com.evvenix.wallet.ui.activity.LuckyRecordActivity;
import com.evvenix.wallet.ui.activity.MyWalletActivity;
import com.evvenix.wallet.ui.activity.VipExperenceBuyActivity;
import com.evvenix.wallet.wallet.diamond.DiamondRechargeActivity;
import com.evvenix.wallet.wallet.gold.GoldRechargeActivity;
import com.mob.MobSDK;
import com.nius.bird.data.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.typlug.Metro;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationInitHelper {

    /**
     * UCM config key read at the end of `init`; only the exact string in SWITCH_METRO_ON starts
     * Metro, so a missing, null or any other value leaves it off.
     */
    private static final String SWITCH_METRO = "f_swtich_metro";
    private static final String SWITCH_METRO_ON = "1";
    /**
     * Shared instance created on the first `getmInstance` call; the public constructor still
     * allows other instances, each with its own emoticon cache and no Application until its own
     * `init` runs.
     */
    private static ApplicationInitHelper mInstance;
    /**
     * Set first thing in `init`; `initAppInfo`, `initCoreLib`, the image loader setup and emoticon
     * loading all read it, so they throw NullPointerException if reached before `init`.
     */
    private Application mApplication;
    /**
     * Kept so `isBackground` and `isForeground` can delegate to it; it stays null until `init`
     * runs.
     */
    private ActivityLifecycleCallback mActivityLifecycleCallback;
    /**
     * Emoticon cache keyed by group id; only "-1" is ever stored, holding the general set with
     * bitmaps keyed by the values SmileyMap gives for each asset path.
     */
    private LinkedHashMap<String, LinkedHashMap<String, Bitmap>> emotionsPic = new LinkedHashMap<>();

    public ApplicationInitHelper() {
    }

    public static ApplicationInitHelper getmInstance() {
        if (mInstance == null) {
            mInstance = new ApplicationInitHelper();
        }
        return mInstance;
    }

    /**
     * Steps run strictly in this order, and elapsed milliseconds are logged at the end; a failure
     * anywhere jumps to the catch below, so everything after the failing step is left
     * uninitialised.
     */
    public void init(Application application) {
        this.mApplication = application;

        try {
            long start = System.currentTimeMillis();
            // This callback is registered before the counting callbacks from `registerCallacks`,
            // so for each activity event it is notified first.
            mActivityLifecycleCallback = new ActivityLifecycleCallback(mApplication);
            application.registerActivityLifecycleCallbacks(mActivityLifecycleCallback);
            registerCallacks(application);
            // Returns at once; the deletion itself runs on its own thread, in parallel with the
            // rest of startup.
            deletePushDir();
            MobSDK.init(mApplication);
            initAppInfo();
            // The helpers set up further down (topic, guess, user and download helpers) are all
            // fetched from or installed on this same AppEngine instance.
            AppEngine engine = AppEngine.getInstance();
            engine.init(BaseApplication.mApp);
            initCoreLib();
            GameConfiguration.init();
            // The crash handler is installed only when the stored switch in
            // BaseApplication.mContext says so; otherwise uncaught exceptions are left to whatever
            // handler is already set.
            if (CrashHandler.getCrashHanlderSwitch(BaseApplication.mContext)) {
                CrashHandler.getInstance().init(application);
            }
            // The four styles are passed in this order: light, night, light without title, night
            // without title.
            ThemeUtil.init(BaseApplication.mContext, R.style.Evvenix_Theme_Light,
                    R.style.Evvenix_Theme_Night, R.style.Evvenix_Theme_Light_NoTitle, R.style.Evvenix_Theme_Night_NoTitle);
            initUserInfoHelper(BaseApplication.mContext);
            initUcmConfig(BaseApplication.mContext);
            initTopicHelper();
            initGuessHelper();
            checkCacheDir();
            checkVideoDir(BaseApplication.mContext);
            // The image loader gets the library's default configuration built from the application
            // context.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mApplication));
            copyAssertLua(BaseApplication.mContext);
            initNotifiDownloadHelper(BaseApplication.mContext);
            Pay.init(BaseApplication.mContext);
            LogTool.e("ApplicationInitHelper");
            // The switch is read once here, after `initUcmConfig` has added its defaults and
            // started loading UCM.
            String switchMetro = UcmManager.getInstance().getConfig(SWITCH_METRO);
            if (SWITCH_METRO_ON.equals(switchMetro)) {
                Metro.start(application);
            }
            LogTool.e("ApplicationInitHelper time=" + (System.currentTimeMillis() - start));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads UCM only in the process whose name equals the package name. Other processes skip it,
     * and so does the case where `getCurProcessName` finds no match and returns "".
     */
    private void initUcmConfig(Context context) {
        String currProcessName = getCurProcessName(context);
        if (currProcessName.equals(context.getPackageName())) {
            /**
             * add listener for loading UCM finish
             */
            UcmManager.getInstance().addLoadUcmFinishListener(new UcmManager.LoadUcmFinishListener() {
                // Runs each time UcmManager reports a finished load: it switches the service
                // domain first, then rebuilds the static endpoints from the loaded values.
                @Override
                public void loadFinish() {
                    UcmManager.getInstance().changeServiceDomain();

                    // With a non-empty f_config_service, both quality-report endpoints become the
                    // prefix "report.quality." plus that value plus the path "/apple/proxy.php".
                    // The four game, news and user page URLs are rebuilt from
                    // InitHelper.DEFAULT_DOMAIN instead. An empty value leaves all six fields as
                    // they were.
                    String service = UcmManager.getInstance().getConfig("f_config_service");
                    if (!TextUtils.isEmpty(service)) {
                        Constants.SERVICE_ENDPOINT = "http://report.quality." + service + "/apple/proxy.php";
                        MainActivity.BIRD_QUALITY = "http://report.quality." + service + "/apple/proxy.php";
                        GameCenterActvity.MOBILE_URL = "http://game." + InitHelper.DEFAULT_DOMAIN + "/hand/game";
                        GameCenterActvity.WEBPAGE_URL = "http://game." + InitHelper.DEFAULT_DOMAIN + "/h5/index";
                        NewsTabFragment.MOBILE_URL = "http://game." + InitHelper.DEFAULT_DOMAIN + "/hand/game";
                        UserFragment.GAME_URL = "http://game." + InitHelper.DEFAULT_DOMAIN + "/h5/user";
                    }
                }
            });
            // The listener is added before this call, so it is already in place when loading
            // starts.
            UcmManager.getInstance().init(context);
            // Default value for g_ad_game_switch, added after `init` has been started.
            UcmManager.getInstance().addDefaultMap("g_ad_game_switch", "0");
        }
    }

    /**
     * Finds this process's name by scanning the running app processes for the current pid; it
     * returns "" when no entry matches.
     */
    public String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    /**
     * Keeps BaseApplication.appCount equal to started minus stopped activities. For example, A
     * started gives 1, B started gives 2, and A stopped gives 1, so a value above zero means at
     * least one activity is between onStart and onStop.
     */
    public void registerCallacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                BaseApplication.appCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                BaseApplication.appCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * On a worker thread, deletes the files directly inside the "libs" folder at the external
     * storage root, then the folder itself. File.delete fails on a non-empty subdirectory, and a
     * null listing throws inside the try and is only printed.
     */
    private void deletePushDir() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String sdcard = Environment.getExternalStorageDirectory() + "/libs";
                    File pushDir = new File(sdcard);
                    if (pushDir.exists()) {
                        if (pushDir.isDirectory()) {
                            File[] files = pushDir.listFiles();
                            for (File file : files) {
                                file.delete();
                            }
                        }
                        pushDir.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Copies the installed versionCode into GlobalDefine.APP_VERSION_CODE; if the package lookup
     * fails, the previous value stays.
     */
    private void initAppInfo() {
        PackageManager pm = mApplication.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(mApplication.getPackageName(), 0);
            GlobalDefine.APP_VERSION_CODE = pi.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads appConfig.json through MockUtil and sets every server URL for one environment.
     * `optString` returns "" for missing keys, so an absent key passes an empty URL to InitHelper
     * rather than failing. A JSONException from parsing skips everything in this method.
     */
    public void initCoreLib() {
        String configString = MockUtil.readConfig(mApplication, "appConfig.json");
        try {
            JSONObject config = new JSONObject(configString);
            String testUrl = config.optString("server_name_test");
            String pp = config.optString("server_name");
            String publish = config.optString("server_name_publish");
            String testerUrl = config.optString("server_name_tester");
            config.optString("video_worker_publish");
            config.optString("video_worker_test");
            config.optString("video_worker_api_type");
            String videoTesterWoker = config.optString("videowoker_tester");
            String ucm_test = config.optString("ucm_test");
            String ucm_pp = config.optString("ucm_pp");
            String ucm_publish = config.optString("ucm_publish");
            String ucm_tester = config.optString("ucm_tester");
            String user_test = config.optString("user_test");
            String user_pp = config.optString("user_pp");
            String user_publish = config.optString("user_publish");
            String user_tester = config.optString("user_tester");

            String bet_url_test = config.optString("bet_test");
            String bet_url_pp = config.optString("bet_pp");
            String bet_url_publish = config.optString("bet_publish");

            String raid_url_test = config.optString("raid_test");
            String raid_url_pp = config.optString("raid_pp");
            String raid_url_publish = config.optString("raid_publish");

            String upload_test = config.optString("upload_test");
            String upload_pp = config.optString("upload_pp");
            String upload_publish = config.optString("upload_publish");
            config.optString("upload_tester");

            String luavideo_test = config.optString("lua_video_test");
            String luavideo_pp = config.optString("lua_video_pp");
            String luavideo_publish = config.optString("lua_video_publish");
            String luavideo_tester = config.optString("lua_video_tester");


            String videoWoker_test = config.optString("videowoker_test");
            String videoWoker_pp = config.optString("videowoker_pp");
            String videoWoker_publish = config.optString("videowoker_publish");

            String reportUrl = config.optString("report_url");

            String feedback_test = config.optString("feedback_test");
            String feedback_pp = config.optString("feedback_pp");
            String feedback_publish = config.optString("feedback_publish");
            String feedback_tester = config.optString("feedback_tester");

            String mockMode = config.optString("mock_mode");
            String mockProjectId = config.optString("mock_project_id");
            String app_path_name = config.optString("app_path_name");
            String app_name = config.optString("app_name");
            // data_update defaults to "0" here, so a missing key turns data-update mode off.
            String data_update = config.optString("data_update", "0");
            String api_tyep = config.optString("server_api_type");
            String font_gradient = config.optString("font_gradient");
            String lua_api = config.optString("lua_api");

            String advert_test = config.optString("advert_test");
            String advert_pp = config.optString("advert_pp");
            String advert_publish = config.optString("advert_publish");

            String open_sdk_test = config.optString("open_sdk_test");
            String open_sdk_pp = config.optString("open_sdk_pp");
            String open_sdk_publish = config.optString("open_sdk_publish");

            String barrage_test = config.optString("barrage_test");
            String barrage_pp = config.optString("barrage_pp");
            String barrage_publish = config.optString("barrage_publish");
            String barrage_tester = config.optString("barrage_tester");

            String center_test = config.optString("game_center_test");
            String center_pp = config.optString("game_center_pp");
            String center_publish = config.optString("game_center_publish");

            // 修改服务器类型
            if (!TextUtils.isEmpty(api_tyep)) {
                ConfigDefine.setAPI_TYPE(api_tyep);
            }
            // Only the exact string "1" turns data-update mode on; any other value, such as
            // "true", turns it off.
            if (data_update.equals("1")) {
                ConfigDefine.setDataUpdateMode(true);
            } else {
                ConfigDefine.setDataUpdateMode(false);
            }
            /**
             * 切换过环境后以记录为准
             */
            SharedPreferences sp = mApplication.getSharedPreferences("API_TYPE", Context.MODE_PRIVATE);
            // "haveNoType" marks that no environment was saved. A saved value overrides the
            // config: if the config says "2" and "0" was saved, the test URLs below are used.
            String apiStr = sp.getString("api_type", "haveNoType");
            if (!"haveNoType".equals(apiStr)) {
                ConfigDefine.setAPI_TYPE(apiStr);
            }
            // API type picks the URL set: "0" test, "1" pre-production, "2" publish, "3" tester.
            // Any other value sets none of these URLs, and InitHelper keeps its earlier values.
            if ("0".equals(ConfigDefine.getAPI_TYPE())) {// 测试环境
                InitHelper.initServerUrl(testUrl);
                InitHelper.initUcmUrl(ucm_test);
                InitHelper.initUserUrl(user_test);
                InitHelper.initBetUrl(bet_url_test);
                InitHelper.initRaidUrl(raid_url_test);
                InitHelper.initUpLoadUrl(upload_test);
                InitHelper.initLuaVideoUrl(luavideo_test);
                InitHelper.initVideoWorkerUrl(videoWoker_test);
                InitHelper.initFeedBackUrl(feedback_test);
                InitHelper.initAdvertURL(advert_test);//加载广告接口
                InitHelper.initOpenSdkURL(open_sdk_test);
                InitHelper.initBarrageUrl(barrage_test);
                InitHelper.initGameCenterUrl(center_test);
            } else if ("1".equals(ConfigDefine.getAPI_TYPE())) {// 预生产环境
                InitHelper.initServerUrl(pp);
                InitHelper.initUcmUrl(ucm_pp);
                InitHelper.initUserUrl(user_pp);
                InitHelper.initBetUrl(bet_url_pp);
                InitHelper.initRaidUrl(raid_url_pp);
                InitHelper.initUpLoadUrl(upload_pp);
                InitHelper.initLuaVideoUrl(luavideo_pp);
                InitHelper.initVideoWorkerUrl(videoWoker_pp);
                InitHelper.initFeedBackUrl(feedback_pp);
                InitHelper.initOpenSdkURL(open_sdk_pp);
                InitHelper.initAdvertURL(advert_pp);//加载广告接口
                InitHelper.initBarrageUrl(barrage_pp);
                InitHelper.initGameCenterUrl(center_pp);
            } else if ("2".equals(ConfigDefine.getAPI_TYPE())) {// 正式环境
                InitHelper.initServerUrl(publish);
                InitHelper.initUcmUrl(ucm_publish);
                InitHelper.initUserUrl(user_publish);
                InitHelper.initBetUrl(bet_url_publish);
                InitHelper.initRaidUrl(raid_url_publish);
                InitHelper.initOpenSdkURL(open_sdk_publish);
                InitHelper.initUpLoadUrl(upload_publish);
                InitHelper.initLuaVideoUrl(luavideo_publish);
                InitHelper.initVideoWorkerUrl(videoWoker_publish);
                InitHelper.initFeedBackUrl(feedback_publish);
                InitHelper.initAdvertURL(advert_publish);//加载广告接口
                InitHelper.initBarrageUrl(barrage_publish);
                InitHelper.initGameCenterUrl(center_publish);
            } else if ("3".equals(ConfigDefine.getAPI_TYPE())) {// tester 环境
                // The tester branch mixes keys. Bet, raid and advert use the test values and open
                // SDK uses the publish value, and no upload or game-center URL is set here.
                InitHelper.initServerUrl(testerUrl);
                InitHelper.initUcmUrl(ucm_tester);
                InitHelper.initUserUrl(user_tester);
                InitHelper.initBetUrl(bet_url_test);
                InitHelper.initRaidUrl(raid_url_test);
                InitHelper.initOpenSdkURL(open_sdk_publish);
                InitHelper.initLuaVideoUrl(luavideo_tester);
                InitHelper.initVideoWorkerUrl(videoTesterWoker);
                InitHelper.initFeedBackUrl(feedback_tester);
                InitHelper.initAdvertURL(advert_test);//加载广告接口
                InitHelper.initBarrageUrl(barrage_tester);
            }
            // Lua and report URLs are replaced only when non-empty, while the five calls after
            // them always run, even with "".
            if (!TextUtils.isEmpty(lua_api)) {
                InitHelper.initLuaUrl(lua_api);
            }
            if (!TextUtils.isEmpty(reportUrl)) {
                InitHelper.initReportUrl(reportUrl);
            }
            InitHelper.initMockUrl(mockProjectId);
            InitHelper.initAppPathName(app_path_name);
            InitHelper.initAppName(app_name);
            InitHelper.initFontGradient(font_gradient);
            InitHelper.initMockMode(mockMode);
            // The domain of the pages built on InitHelper.DEFAULT_DOMAIN (game centre, rules, agreements).
            String serverDomain = config.optString("server_domain");
            // An empty or missing server_domain leaves the current domain unchanged.
            if (!TextUtils.isEmpty(serverDomain)) {
                InitHelper.changeServerDomain(serverDomain);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that concurrent first calls build the cache only once. After one build, the
     * "-1" entry exists even if its map is empty, so later calls return that same map without
     * retrying.
     */
    public synchronized Map<String, Bitmap> getEmotionsPics() {
        if (emotionsPic != null && emotionsPic.size() > 0) {
            return emotionsPic.get("-1");
        }
        getEmotionsTask();
        return emotionsPic.get("-1");
    }

    private void getEmotionsTask() {
        // SmileyMap supplies asset paths mapped to emoticon keys; the decoded bitmaps are stored
        // under group "-1".
        Map<String, String> pics = SmileyMap.getInstance().getGeneral(mApplication);
        LinkedHashMap<String, Bitmap> emotions = getEmotionsTask(pics);
        emotionsPic.put("-1", emotions);
    }

    /**
     * For each asset path in the map's key order, opens the asset, decodes it and scales it to a
     * 28 dp square. The result is stored under that path's mapped value. The parameter hides the
     * cache field of the same name, so only the returned map is written here.
     */
    private LinkedHashMap<String, Bitmap> getEmotionsTask(Map<String, String> emotionsPic) {
        List<String> lists = new ArrayList<String>();
        Set<String> files = emotionsPic.keySet();
        lists.addAll(files);
        LinkedHashMap<String, Bitmap> emotions = new LinkedHashMap<String, Bitmap>();
        for (String item : lists) {
            AssetManager assetManager = mApplication.getAssets();
            InputStream in = null;
            try {
                in = assetManager.open(item);
                Bitmap bmp = BitmapFactory.decodeStream(in);
                if (bmp != null) {
                    Bitmap bm = Bitmap.createScaledBitmap(bmp, UiUtils.dip2px(mApplication, 28), UiUtils.dip2px(mApplication, 28), true);
                    // createScaledBitmap can return the same bitmap when the size already matches;
                    // only a distinct original is recycled, so the kept bitmap is never recycled.
                    if (bmp != bm) {
                        bmp.recycle();
                        bmp = bm;
                    }
                    // Bitmaps that fail to decode come back null and are left out, so the result
                    // can hold fewer entries than the input.
                    emotions.put(emotionsPic.get(item), bmp);
                }
            } catch (IOException e) {
            } finally {
                if (in != null) {
                    try {
                        in.close();
                        in = null;
                    } catch (Exception e) {
                    }
                }
            }
        }
        return emotions;
    }

    private void setDetection() {
    }

    /**
     * Maps integer codes to activity classes for the topic helper, one map for inner screens and
     * one for outer ones. The inner map has no 7 and the outer map has no 6, so those codes
     * resolve to nothing in these maps.
     */
    private void initTopicHelper() {
        HashMap<Integer, Class> mapInner = new HashMap<>();
        HashMap<Integer, Class> mapOuter = new HashMap<>();
        mapInner.put(0, TopicDetailActivity.class);
        mapInner.put(2, UserCommentActivity.class);
        mapInner.put(1, UserFavActivity.class);
        mapInner.put(3, NewsDetailActivity.class);
        mapInner.put(4, UserFanAndAttentionActivity.class);
        mapInner.put(5, UserInfoActivity.class);
        mapInner.put(6, TopicFilterActivity.class);
        mapInner.put(9, MainActivity.class);
        mapInner.put(8, BlackListActivity.class);

        mapOuter.put(9, VideoLiveRoomsActivity.class);
        mapOuter.put(0, LoginActivity.class);
        mapOuter.put(1, UserCenterActivity.class);
        mapOuter.put(3, GameBindActivity.class);
        mapOuter.put(2, WebViewActivity.class);
        mapOuter.put(18, GameCenterActvity.class);
        mapOuter.put(4, MyAnchorsActivity.class);
        mapOuter.put(8, VideoLiveCommentsActivity.class);
        mapOuter.put(5, AnchorDetailActivity.class);
        mapOuter.put(7, ImagePagerActivity.class);
        mapOuter.put(10, MyWalletActivity.class);
        mapOuter.put(12, GoodsDetailActivity.class);
        mapOuter.put(13, DiscoverShopActivity.class);
        mapOuter.put(11, UserAccountActivity.class);
        mapOuter.put(14, FeedBackActivity.class);
        mapOuter.put(15, LuckyRecordActivity.class);
        mapOuter.put(16, DiamondRechargeActivity.class);
        mapOuter.put(17, GoldRechargeActivity.class);
        mapOuter.put(19, VipIntroduceActivity.class);
        mapOuter.put(20, VipPayActivity.class);
        mapOuter.put(21, GuessWebViewActivity.class);
        mapOuter.put(22, GetVertifyCodeActivity.class);
        mapOuter.put(23, VipExperenceBuyActivity.class);
        mapOuter.put(24, MessageActivity.class);
        AppEngine.getInstance().getTopicHelper().init(mapInner, mapOuter);
    }

    /**
     * Unlike the topic and guess helpers, a new UserManager is built here and then installed on
     * AppEngine; its map has no key 6.
     */
    private void initUserInfoHelper(Context context) {
        HashMap<Integer, Class> mapInner = new HashMap<>();
        mapInner.put(0, AboutUsActivity.class);
        mapInner.put(1, ServerChooseActivity.class);
        mapInner.put(2, ChangeEnvironmentActivity.class);
        mapInner.put(3, UserInviteActivity.class);
        mapInner.put(4, UserLocalConfigActivity.class);
        mapInner.put(5, PhotoChooseActivity.class);
        mapInner.put(7, FeedBackContentActivity.class);
        mapInner.put(8, UserInfoActivity.class);
        mapInner.put(9, GameMemberActivity.class);
        mapInner.put(10, BuyGameMemberActivity.class);

        UserManager userHelper = new UserManager(context);
        userHelper.init(mapInner);
        AppEngine.getInstance().setUserHelper(userHelper);

    }

    /**
     * Guess helper maps; the outer map has no key 4, and codes 0 in each map point to different
     * screens.
     */
    private void initGuessHelper() {
        HashMap<Integer, Class> mapInner = new HashMap<>();
        mapInner.put(0, GuessBetActivity.class);
        mapInner.put(1, MyGuessActivity.class);
        mapInner.put(2, GuessRecordActivity.class);
        mapInner.put(3, GuessRankSingleActivity.class);
        mapInner.put(4, GuessRankTotalActivity.class);

        HashMap<Integer, Class> mapOuter = new HashMap<>();
        mapOuter.put(0, LoginActivity.class);
        mapOuter.put(1, MatchListActivity.class);
        mapOuter.put(2, MatchDetailActivity.class);
        mapOuter.put(3, UserTaskActivity.class);
        mapOuter.put(5, TaskDetailActivity.class);
        mapOuter.put(6, GuessListActivity.class);
        AppEngine.getInstance().getGuessHelper().init(mapInner, mapOuter);
    }

    /**
     * Creates a fresh download manager, initialises it with the context, then installs it on
     * AppEngine.
     */
    public void initNotifiDownloadHelper(Context context) {
        AdvertDownLoadManager advertDownLoad = new AdvertDownLoadManager();
        advertDownLoad.init(context);
        AppEngine.getInstance().setNotificationDownloadHelper(advertDownLoad);
    }

    /**
     * On a worker thread, resolves the video folder from the saved download path, which defaults
     * to "". If the path contains "/AnZoLOL/video/", the part before it is kept and the current
     * subdirectory is appended. For example, a prefix "/storage/x" plus that subdirectory becomes
     * the new path.
     */
    protected void checkVideoDir(final Context context) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                String videoDir = DownloadStoreManager.getInstance(context).getExtraInfo(GlobalDefine.DOWNLOAD_PATH, "");
                String showPath = SdCardUtil.getUsefulVideoPath(context, videoDir);

                if (!TextUtils.isEmpty(showPath)) {
                    int videoIndex = showPath.indexOf("/AnZoLOL/video/");
                    if (videoIndex != -1) {
                        String prePath = showPath.substring(0, videoIndex);
                        showPath = prePath + SdCardUtil.getVideoSubDir(context);
                    }
                }

                // Only a non-empty path updates both globals, saves it back for the next start,
                // and creates the folder if missing; an empty result changes nothing.
                if (!TextUtils.isEmpty(showPath)) {
                    GlobalDefine.VIDEO_DIR = showPath;
                    GlobalDefine.VIDEO_DOWNLOAD_INDEX_DIR = showPath;
                    DownloadStoreManager.getInstance(context).setExtraInfo(GlobalDefine.DOWNLOAD_PATH, showPath);
                    File videoPathDir = new File(showPath);
                    if (videoPathDir != null && !videoPathDir.exists()) {
                        videoPathDir.mkdirs();
                    }
                }

            }
        }).start();
    }

    /**
     * Each copy starts only when its target is missing, and each runs on its own thread, so the
     * caller does not wait for it. Errors while copying the "luaupdate" asset are swallowed.
     */
    private void copyAssertLua(final Context context) {
        File luaDir = new File(LuaDao.getLuaPath(context));
        if (!luaDir.exists()) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        LuaFileUtils.coppyAssert(context, "luaupdate", LuaDao.getLuaFileName());
                    } catch (Exception e) {
                    }
                }
            }).start();
        }

        // copy and unpack the default lua parser from assets if it is not there yet
        final String dataPath = context.getFilesDir().getAbsolutePath() + "/";
        final String fileName = LuaParserManage.getInstance().DEFAULT_LUA_PARSER;
        File defaultLuaParser = new File(dataPath + fileName);
        if (defaultLuaParser != null && !defaultLuaParser.exists()) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    FileUtils.copyAssets(context, fileName, dataPath + fileName);
                    extractDataFile(dataPath);
                }
            }).start();
        }

    }

    /**
     * Unzips the default parser archive into dataPath; returns true only when XZip.unZip completes
     * without throwing.
     */
    private boolean extractDataFile(String dataPath) {
        int result = -1;
        String filePath = dataPath + LuaParserManage.getInstance().DEFAULT_LUA_PARSER;
        try {
            XZip.unZip(filePath, dataPath);
            result = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result == 0;

    }

    /**
     * new Handler() binds to the calling thread's Looper, so the folders are created later on that
     * same thread, after the current message finishes. On a thread without a Looper the
     * constructor throws, and `init`'s catch stops startup there.
     */
    protected void checkCacheDir() {

        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {

                try {
                    // Each GlobalDefine folder is created with its parents when missing. One
                    // exception ends the whole block silently, so the remaining folders are left
                    // uncreated.
                    File appPath = new File(GlobalDefine.APP_PATH);
                    if (appPath != null && !appPath.exists()) {
                        appPath.mkdirs();
                    }

                    File cacheDir = new File(GlobalDefine.CACHE_DIR);
                    if (cacheDir != null && !cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }

                    File imageDir = new File(GlobalDefine.IMAGE_DIR);
                    if (imageDir != null && !imageDir.exists()) {
                        imageDir.mkdirs();
                    }

                    File versionImageDir = new File(GlobalDefine.VERSION_IMAGE_DIR);
                    if (versionImageDir != null && !versionImageDir.exists()) {
                        versionImageDir.mkdirs();
                    }

                    File patchDir = new File(GlobalDefine.PATCH_DIR);
                    if (patchDir != null && !patchDir.exists()) {
                        patchDir.mkdirs();
                    }

                    File talentDir = new File(GlobalDefine.TALENT_DIR);
                    if (talentDir != null && !talentDir.exists()) {
                        talentDir.mkdirs();
                    }

                    File audioDir = new File(GlobalDefine.AUDIO_DIR);
                    if (audioDir != null && !audioDir.exists()) {
                        audioDir.mkdirs();
                    }

                    File animationDir = new File(GlobalDefine.DOWNLOAD_DIR);
                    if (animationDir != null && !animationDir.exists()) {
                        animationDir.mkdirs();
                    }

                    File plugDir = new File(GlobalDefine.DATA_DIR_ROM);
                    if (plugDir != null && !plugDir.exists()) {
                        plugDir.mkdirs();
                    }

                    File indexDir = new File(GlobalDefine.PLUG_INDEX_DIR);
                    if (indexDir != null && !indexDir.exists()) {
                        indexDir.mkdirs();
                    }

                    File bakIndexDir = new File(GlobalDefine.PLUG_BAK_INDEX_DIR);
                    if (bakIndexDir != null && !bakIndexDir.exists()) {
                        bakIndexDir.mkdirs();
                    }
                } catch (Exception e) {
                }
            }
        });

    }


    /**
     * Both checks delegate to the callback set in `init` and throw NullPointerException if called
     * before it.
     */
    public boolean isBackground() {
        return mActivityLifecycleCallback.isBackground();
    }

    public boolean isForeground() {
        return mActivityLifecycleCallback.isForeground();
    }
}
