/*
 * Process-wide static settings: storage directory paths, fixed string keys and codes, length and
 * size limits, and Universal Image Loader display options. Most image options are built once when
 * the class loads; four more are created on first request by their getters and then reused. Two
 * listener factories return fresh ImageLoadingListener objects that record on each view, under the
 * tag_image_loaded key, whether its image finished loading. Non-final fields are public except
 * GameDes, and any caller can reassign them without locking.
 */
package com.evvenix;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.evvenix.custom.widget.OldRoundedBitmapDisplayer;
import com.evvenix.moduledepend.R;
import com.evvenix.support.component.util.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 全局参数
 */
public class GlobalDefine {

    /**
     * 更新模式下——数据版本
     */
    public static final String APP_LOCAL_DATA_VERSION = "APP_LOCAL_DATA_VERSION";

    /**
     * Both this flag and MOCK_MODE start false (MOCK_MODE by Java's default) until some caller
     * assigns them.
     */
    public static boolean isNoRelease = false;

    public static boolean MOCK_MODE;

    /**
     * For these string constants only the value counts at runtime: renaming a field is harmless,
     * but editing a value breaks any data or code that already uses the old one.
     */
    public static final String CONFIG_GAME_URL = "f_confi_game_url";

    public static final String CONFIG_GAME_NAME = "f_confi_game_name";

    /**
     * 是否隐藏广场
     */
    public static final String CONFIG_HIDDEN_SQAURE = "f_hidden_square";

    /**
     * 是否使用百度apk升级
     */
    public static final String CONFIG_OPEN_BAIDU_UPDATE = "f_open_baidu_update";

    /**
     * 关闭使用攻略
     */
    public static final String CONFIG_STRATEGY_OFF = "f_ch_strategy_mobgame_off";

    /**
     * 广告游戏开关
     */
    public static final String CONFIG_AD_GAME_SWITCH = "g_ad_game_switch";

    /**
     * 统计代码
     */
    public static final String TEMPLATE_MOBCLICK = "f_config_template_mobclick";

    /**
     * 设备ID
     */
    public static final String DEVICE_ID = "DEVICE_ID";

    /**
     * The value equals the field name; DOWNLOAD_PATH below follows the same pattern but is not
     * final and can be reassigned.
     */
    public static final String DOWNLOAD_DIR_TAG = "DOWNLOAD_DIR_TAG";

    /**
     * APP_PATH_NAME, APP_NAME and APP_PATH start as empty strings, while DATA_DIR_ROM, DB_DIR and
     * VIDEO_DIR start null, so readers must handle both cases until the fields are assigned.
     */
    public static String APP_PATH_NAME = "";
    /**
     * 应用名称
     */
    public static String APP_NAME = "";

    public static boolean S_FOCUS_CHANGED;
    /**
     * APP所在目录
     */
    public static String APP_PATH = "";

    /**
     * 根目录
     */
    public static String DATA_DIR_ROM;

    /**
     * 数据库目录
     */
    public static String DB_DIR;

    /**
     * App的版本号
     */
    public static int APP_VERSION_CODE = 1;

    /**
     * 下载默认目录
     */
    public static String DOWNLOAD_PATH = "DOWNLOAD_PATH";

    /**
     * mToken and mUserId here are separate from AppContext's user id and token; setting one pair
     * does not update the other.
     */
    public static String mToken = "";

    public static String mUserId = "";

    public static String mPlayTimeOut = "";

    /**
     * 单次输入面板显示的最大表情个数
     */
    public static final int INPUT_SMILE_COUNT = 8;

    /**
     * Null until assigned; there is no default URL.
     */
    public static String downloadingSourceUrl;

    /**
     * Private and reached only through getGameDes and setGameDes; it starts non-null, so
     * getGameDes returns null only after null is passed to setGameDes.
     */
    private static String GameDes = "";


    public static boolean isScreen = false;

    /**
     * 视频目录
     */
    public static String VIDEO_DIR;
    /**
     * 图片文件路径
     */
    public static String IMAGE_DIR = APP_PATH + "image/";

    /**
     * 版本图片
     */
    public static String VERSION_IMAGE_DIR = IMAGE_DIR + "version/";

    /**
     * json存储目录
     */
    public static String JSON_DIR = APP_PATH + "json/";
    /**
     * 缓存文件路径
     */
    public static String CACHE_DIR = APP_PATH + "cache/";

    /**
     * 播放缓存目录
     */
    public static String PLAY_INDEX_DIR = APP_PATH + "index/";

    /**
     * 视频下载目录
     */
    public static String VIDEO_DOWNLOAD_INDEX_DIR = APP_PATH + "Video/";


    /**
     * 插件下载目录
     */
    public static String PLUG_INDEX_DIR = APP_PATH + "plugs/";

    /**
     * 插件备份目录
     */
    public static String PLUG_BAK_INDEX_DIR = APP_PATH + "plug_bak/";

    /**
     * 补丁下载目录
     */
    public static String PATCH_DIR = APP_PATH + "patch/";

    /**
     * 临时文件路径
     */
    public static String TMP_DIR = APP_PATH + ".temp/";

    /**
     * 语音目录
     */
    public static String AUDIO_DIR = APP_PATH + "audio/";

    /**
     * Like every path field here that is built from APP_PATH, this value is computed once when the
     * class loads, from whatever APP_PATH holds at that moment; reassigning APP_PATH later leaves
     * it unchanged, so a new base needs these fields reassigned too.
     */
    public static String TALENT_DIR = APP_PATH + "talent/";

    /**
     * 下载目录
     */
    public static String DOWNLOAD_DIR = APP_PATH + "download/";

    /**
     * 临时照片文件
     */
    public static String PHOTO_FILE_TMP = CACHE_DIR + "photo.tmp";

    /**
     * 照片文件路径
     */
    public static String PHOTO_FILE = APP_PATH + "cache/";

    /**
     * 表情目录
     */
    public static String EMOJI_GENERAL_PATH = "emoji/";

    /**
     * 每页表情数
     */
    public static final int EMOJI_PAGE_NUM = 20;


    /**
     * 一般表情配置文件名
     */
    public static String EMOJI_GENERAL_JSON_NAME = "/faces.json";

    /**
     * 特殊页面下的emoji目录
     */
    public static String EMOJI_SP_PATH = "emoji/sp/emoji";

    /**
     * emoji下载数据目录
     */
    public static String FACES_DOWNLOAD_PATH = "";

    /**
     * 面板表情大小
     */
    public static int FACE_SIZE = 0;

    public static final String USER_TAG = "USER_TAG";

    public static final String USER_VER_SEX = "100";

    /**
     * MALE is 1 and FEMALE is 2, so 0 or any other int matches neither.
     */
    public static final int MALE = 1;
    public static final int FEMALE = 2;
    // 大图宽度
    public static final int BIG_IMAGE_WIDTH = 320;

    // 中图宽度
    public static final int MID_IMAGE_WIDTH = 200;


    /**
     * ViewTemplet
     */
    public static final String VIEWTEMPLET = "VIEWTEMPLET";
    public static final String VIEWTEMPLET_API = "VIEWTEMPLET_API";
    public static final String VIEWTEMPLET_FLAG = "VIEWTEMPLET_FLAG";
    public static final String VIEWTEMPLET_PLUG_ID = "VIEWTEMPLET_PLUG_ID";
    public static final String VIEWTEMPLET_DATA_LIST = "VIEWTEMPLET_DATA_LIST";
    public static final String VIEWTEMPLET_DATA_FLAG = "VIEWTEMPLET_DATA_FLAG";
    public static final String VIEWTEMPLET_LOCAL_DATA_PATH = "VIEWTEMPLET_LOCAL_DATA_PATH";
    /**
     * Its value is spelled "NATVIE" and does not match the field name, unlike the other
     * VIEWTEMPLET keys; read and write it through this constant, never through a retyped string.
     */
    public static final String VIEWTEMPLET_NATIVE_VIEW = "VIEWTEMPLET_NATVIE_VIEW";
    public static final String VIEWTEMPLET_ITEM_VIEW = "VIEWTEMPLET_ITEM_VIEW";
    public static final String VIEWTEMPLET_NEXT_TEMPLET = "VIEWTEMPLET_NEXT_TEMPLET";
    /**
     * Package prefix ending in a dot, so a simple class name can be appended. For example, adding
     * "Foo" gives "com.evvenix.viewtemplet.ui.activity.Foo".
     */
    public static final String VIEWTEMPLET_PATH = "com.evvenix.viewtemplet.ui.activity.";
    public static final String VIEWTEMPLET_VIEW_TEMPLET_NAME = "VIEWTEMPLET_VIEW_TEMPLET_NAME";

    /**
     * ViewTemplet——参数
     */
    public static final String VIEWTEMPLET_PARAM_PIC = "VIEWTEMPLET_PARAM_PIC";
    public static final String VIEWTEMPLET_PARAM_ID = "VIEWTEMPLET_PARAM_ID";
    public static final String VIEWTEMPLET_PARAM_TITLE = "VIEWTEMPLET_PARAM_TITLE";
    public static final String VIEWTEMPLET_PARAM_WEBURL = "VIEWTEMPLET_PARAM_WEBURL";
    public static final String VIEWTEMPLET_PARAM_VIEWTEMPLETNAME = "VIEWTEMPLET_PARAM_VIEWTEMPLETNAME";


    /**
     * 货币类型
     */
    public static final String CURRENCY_SYSTEM_A_TYPE = "a";
    /**
     * The type codes are the single letters a, b, c and e, with no d, and only a, b and c have a
     * matching name field below.
     */
    public static final String CURRENCY_SYSTEM_B_TYPE = "b";
    public static final String CURRENCY_SYSTEM_C_TYPE = "c";
    public static final String CURRENCY_SYSTEM_E_TYPE = "e";

    /**
     * These names are null until assigned, so string concatenation with them yields the text
     * "null" before then.
     */
    public static String CURRENCY_SYSTEM_A_NAME;
    public static String CURRENCY_SYSTEM_B_NAME;
    public static String CURRENCY_SYSTEM_C_NAME;

    /**
     * LeanCloud 初始化参数
     */
    public static String LEAN_CLOUND_APP_ID = "YOUR_LEANCLOUD_APP_ID";
    public static String LEAN_CLOUND_CLIENT_KEY = "YOUR_LEANCLOUD_CLIENT_KEY";

    public static final String START_MAIN_ACTIVITY_CLOSE_ADVERT = "close_advert";
    public static final String VIEWTEMPLET_TYPE_UMENG = "VIEWTEMPLET_TYPE_UMENG";


    /**
     * 主题图片最大尺寸
     */
    public static final int TOPIC_IMAGE_MAX_HEIGHT = 1080;
    public static final int TOPIC_SEND_MAX_WIDTH = 1200;
    /**
     * 上传图片最大宽高
     */
    public static final int UPLOAD_IMAGE_MAX_WIDTH = 560;
    public static final int UPLOAD_IMAGE_MAX_HEIGHT = 2400;

    /**
     * 论坛中帖子文本最大字数
     */
    public static int MAX_TOPIC_TITLE_COUNT = 30;
    /**
     * The length limits are not final, so they can change at runtime; unlike compile-time
     * constants they are not copied into other classes, and each read sees the current value.
     */
    public static int MAX_FEED_CONTENT_COUNT = 800;
    /**
     * 评论最大字数
     */
    public static int MAX_NEWS_COMMENT_COUNT = 300;
    public static int MAX_SECOND_COMMENT_COUNT = 140;


    /**
     * 大图片查看器时，如果需要显示图片缩略图时图片大小
     */
    public static final int ZOOMABLE_IMAGE_SIZE = 0;
    public static final int THREAD_DOWNLOAD_BUFFER_SIZE = 1024;

    public static final String ACTIVITY_START_FROM_GETUI = "GetuiReceiver";
    public static final String ACTIVITY_START_FROM_PARAM = "start_from";
    /**
     * Push type codes are strings such as "3", "151" and "152", so they must be compared with
     * equals, not as numbers.
     */
    public static final String PUSH_TYPE_VIDEO_LIVE = "3";


    // 领奖励
    public static final String PUSH_TYPE_GET_REWARD = "151";
    // 发奖励
    public static final String PUSH_TYPE_SEND_REWARD = "152";


    public static final String ACTIVITY_START_IS_TIPS = "is_tips";

    public static final String TIPS_CLICK_ACTION = "click_tips";

    /**
     * 带缓存的图片使用配置
     */
    public static final DisplayImageOptions noLoadingImageOption = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).cacheInMemory(true).showImageOnFail(R.drawable.global_avatar)
            .showImageOnLoading(R.drawable.global_avatar).showImageForEmptyUri(R.drawable.global_avatar).build();

    /**
     * 头像图片配置
     */
    public static final DisplayImageOptions avatarImageOption = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).cacheInMemory(true).showImageOnFail(R.drawable.global_avatar)
            .showImageOnLoading(R.drawable.global_avatar).showImageForEmptyUri(R.drawable.global_avatar).build();

    /**
     * 游戏图标缓存使用配置
     */
    public static final DisplayImageOptions gameIconImageOption = new DisplayImageOptions.Builder().cacheOnDisk(true)
            .cacheInMemory(true).showImageOnFail(R.drawable.max_global_game_default_failed)
            .showImageOnLoading(R.drawable.max_global_game_default_failed)
            .showImageForEmptyUri(R.drawable.max_global_game_default_failed).build();

    /**
     * 主题图片缓存使用配置
     */
    public static final DisplayImageOptions topicImageOption = new DisplayImageOptions.Builder().cacheOnDisk(true)
            .cacheInMemory(true).build();

    /**
     * 大占位图配置
     */
    public static final DisplayImageOptions largePlaceHolderOption = new DisplayImageOptions.Builder().cacheOnDisk(true)
            .cacheInMemory(true).showImageOnFail(R.drawable.img_placeholder_large)
            .showImageOnLoading(R.drawable.img_placeholder_large)
            .showImageForEmptyUri(R.drawable.img_placeholder_large).build();

    /**
     * 小占位图配置
     */
    public static final DisplayImageOptions smallPlaceHolderOption = new DisplayImageOptions.Builder().cacheOnDisk(true)
            .cacheInMemory(true).showImageOnFail(R.drawable.img_placeholder_small)
            .showImageOnLoading(R.drawable.img_placeholder_small)
            .showImageForEmptyUri(R.drawable.img_placeholder_small).build();

    /**
     * emptyOption, roleImageOption, gloablImageWhiteOption, gloablImageGrayOption and
     * topicImageOption are built identically (caching only, with no loading, failure or empty-URI
     * image), just as noLoadingImageOption and avatarImageOption are identical to each other.
     */
    public static final DisplayImageOptions emptyOption = new DisplayImageOptions.Builder().cacheOnDisk(true)
            .cacheInMemory(true).build();

    /**
     * Builder calls can come in any order; cacheInMemory placed last still applies.
     */
    public static final DisplayImageOptions matchOption = new DisplayImageOptions.Builder().cacheOnDisk(true)
            .showImageOnFail(R.drawable.bg_video_loading_d).showImageOnLoading(R.drawable.bg_video_loading_d)
            .showImageForEmptyUri(R.drawable.bg_video_loading_d).cacheInMemory(true).build();

    public static final DisplayImageOptions roleImageOption = new DisplayImageOptions.Builder().cacheOnDisk(true)
            .cacheInMemory(true).build();

    public static final DisplayImageOptions gloablImageWhiteOption = new DisplayImageOptions.Builder().cacheOnDisk(true)
            .cacheInMemory(true).build();

    public static final DisplayImageOptions gloablImageGrayOption = new DisplayImageOptions.Builder().cacheOnDisk(true)
            .cacheInMemory(true).build();

    public static final DisplayImageOptions gloablVideoOption = new DisplayImageOptions.Builder().cacheOnDisk(true)
            .cacheInMemory(true).showImageOnFail(R.drawable.bg_video_defalut_d)
            .showImageForEmptyUri(R.drawable.bg_video_defalut_d)
            .showImageOnLoading(R.drawable.bg_video_defalut_d).build();
    /**
     * 方形图片， 失败使用配置
     */
    public static final DisplayImageOptions squareimageOption = new DisplayImageOptions.Builder().cacheOnDisk(true)
            .cacheInMemory(true).showImageOnFail(R.drawable.small_global_default_failed)
            .showImageOnLoading(R.drawable.small_global_default_failed)
            .showImageForEmptyUri(R.drawable.small_global_default_failed).build();
    /**
     * Unlike squareimageOption, no loading image is set; small_global_default_failed shows only on
     * failure or for an empty URI.
     */
    public static final DisplayImageOptions IgnoreLoadingOption = new DisplayImageOptions.Builder().cacheOnDisk(true)
            .cacheInMemory(true).showImageOnFail(R.drawable.small_global_default_failed)
            .showImageForEmptyUri(R.drawable.small_global_default_failed).build();

    /**
     * These four options are null until their getter first runs, so read them through the getters
     * and not directly.
     */
    public static DisplayImageOptions circleOption;

    public static DisplayImageOptions recommendImageOption;

    public static DisplayImageOptions feedbackImageOption;

    public static DisplayImageOptions gameImageOption;

    /**
     * 圆角图片配置
     */
    public static DisplayImageOptions getCircleOption(Context context) {
        // Built on the first call and then cached, so the corner radius (3 dp converted to pixels
        // by UiUtils.dip2px) comes from the first caller's Context, and later Contexts are
        // ignored.
        if (circleOption == null) {
            circleOption = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                    .showImageOnFail(R.drawable.max_global_game_default_failed)
                    .showImageOnLoading(R.drawable.max_global_game_default_failed)
                    .showImageForEmptyUri(R.drawable.max_global_game_default_failed)
                    .displayer(new OldRoundedBitmapDisplayer(UiUtils.dip2px(context, 3))).build();
        }
        return circleOption;
    }

    /**
     * 推荐图片配置
     */
    public static DisplayImageOptions getRecommendImageOption(Context context) {
        // The Context parameter is not used; this option only turns on disk and memory caching.
        if (recommendImageOption == null) {
            recommendImageOption = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).build();
        }
        return recommendImageOption;
    }

    /**
     * 图片反馈圆角
     */
    public static DisplayImageOptions getFeedbackImageOption(Context context) {
        // Same lazy pattern as getCircleOption, but it uses the library's RoundedBitmapDisplayer
        // with a 2 dp radius taken from the first caller's Context.
        if (feedbackImageOption == null) {
            feedbackImageOption = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                    .displayer(new RoundedBitmapDisplayer(UiUtils.dip2px(context, 2))).build();
        }
        return feedbackImageOption;
    }

    /**
     * 攻略馆游戏
     */
    public static DisplayImageOptions getGameImageOption(Context context) {
        // Like getFeedbackImageOption but with a 5 dp radius; the first Context passed fixes the
        // pixel radius for all later calls.
        if (gameImageOption == null) {
            gameImageOption = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                    .displayer(new RoundedBitmapDisplayer(UiUtils.dip2px(context, 5))).build();
        }
        return gameImageOption;
    }

    /**
     * Returns a new listener on every call. When loading starts, the view's tag_image_loaded tag
     * becomes false and mid_global_default_failed becomes its background as a placeholder. On
     * failure that background stays. On success the tag becomes true and the background is
     * cleared. A cancelled load changes nothing, so the tag stays false.
     */
    public static ImageLoadingListener getImageLoadingListener() {
        ImageLoadingListener imageListener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (view != null) {
                    view.setTag(R.id.tag_image_loaded, false);
                    view.setBackgroundResource(R.drawable.mid_global_default_failed);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (view != null) {
                    view.setBackgroundResource(R.drawable.mid_global_default_failed);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (view != null) {
                    view.setTag(R.id.tag_image_loaded, true);
                    // Clearing the background removes the placeholder set in onLoadingStarted, so
                    // it does not show around the loaded image.
                    view.setBackgroundDrawable(null);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        };
        return imageListener;
    }

    /**
     * Tracks only the loaded flag in the view tag and leaves the background alone, so views with
     * their own background keep it.
     */
    public static ImageLoadingListener getImageLoadingListenerForEmtpy() {
        ImageLoadingListener imageListener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (view != null) {
                    view.setTag(R.id.tag_image_loaded, false);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (view != null) {
                    view.setTag(R.id.tag_image_loaded, true);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        };
        return imageListener;
    }

    public static String getGameDes() {
        return GameDes;
    }

    public static void setGameDes(String gameDes) {
        GameDes = gameDes;
    }

    /**
     * Not final, so callers can change this text at runtime, and every reader sees the current
     * value.
     */
    public static String USER_AGENT_STRING = "evvenix supportEvvenixSdk 2016";
    public static String TOPIC_TIP_CACHE_KEY = "TOPIC_TIP_CACHE_KEY";
    public static String FontGradient = "hide";

}
