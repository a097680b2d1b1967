/*
 * Keeps, for each page type, the list of API names that page's JavaScript is allowed to call. The
 * static block builds these lists and they can be changed at runtime. The TYPE_COMMON list is
 * filled first, and its contents are copied into the news, web play and match detail lists before
 * each adds its own extras. TYPE_STRATEGY gets no list until addFeaturesForType creates one.
 * getProertyForFeature turns a getter-style API name into a property key by removing the "get"
 * prefix and lowercasing the next character.
 */
package com.evvenix.ui;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JSCallFeature {

    /**
     * Keys of sFeatureMap. The static block registers every value except TYPE_STRATEGY, so looking
     * up that value returns null until addFeaturesForType has been called for it.
     */
    public enum FeatureType {
        TYPE_COMMON,
        TYPE_NEWS,
        TYPE_WEB_PLAY,
        TYPE_MATCH_DETAIL,
        TYPE_STRATEGY;
    }

    /**
     * Names starting with "get" can be turned into property keys by getProertyForFeature, for
     * example "getUserId" becomes "userId". A name like "login" has no such prefix and maps to the
     * empty string.
     */
    protected static final String API_LOGIN = "login";
    protected static final String API_USERID = "getUserId";
    protected static final String API_TOKEN = "getToken";
    protected static final String API_NICKNAME = "getNickname";
    protected static final String API_PHONE = "getPhone";
    protected static final String API_QQ = "getQq";
    protected static final String API_IMEI = "getImei";
    protected static final String API_AVATAR = "getAvatar";
    protected static final String API_SEX = "getSex";
    protected static final String API_OSVERSION = "getOsVersion";
    protected static final String API_APPVERSION = "getAppVersion";
    protected static final String API_ANDROIDID = "getAndroidId";
    /**
     * 游戏,get+game是一个字段
     */
    protected static final String API_GAME = "getGame";
    /**
     * 客户端时间
     */
    protected static final String API_CLIENTTIME = "getClientTime";
    /**
     * 获取设备唯一串号
     */
    protected static final String API_DEVICEID = "getDeviceId";
    /**
     * 打开比赛分组
     */
    public static final String API_COMPETITIONGROUP = "openCompetitionGroup";
    /**
     * 打开竞猜排名
     */
    public static final String API_GUESSRANK = "guessRank";
    /**
     * 打开竞猜下注
     */
    public static final String API_GUESSBET = "guessBet";
    /**
     * 打开比赛详情
     */
    public static final String API_COMPETITIONDETAIL = "openCompetitionDetail";
    /**
     * 打开单个视频
     */
    public static final String API_VIDEOPLAY = "playVideo";
    /**
     * 下载指定视频
     */
    public static final String API_VIDEODOWN = "downloadVideo";
    /**
     * 打开夺宝
     */
    public static final String API_RAID = "openSnatch";

    /**
     * 打开直播
     */
    public static final String API_LIVESHOW = "openLive";

    /**
     * 打开相册
     */
    public static final String API_ALBUM = "openAlbum";

    /**
     * 打开内部链接
     */
    public static final String API_INNER = "openInner";

    /**
     * 打开腾讯对战平台
     */
    public static final String API_OPEN_TENCET_GAME = "openTencetGame";

    /**
     * 打开外部链接
     */
    public static final String API_OUTER = "openOuter";

    /**
     * 发布回帖
     */
    public static final String API_REPLY = "reply";
    /**
     * 打开积分充值页面
     */
    public static final String API_OPEN_CHARGE = "openCharge";
    /**
     * 打开用户个人中心
     */
    public static final String API_USERCENTER = "openUserCenter";

    /**
     * 图集浏览
     */
    public static final String API_IMAGE = "showImage";

    /**
     * 打开新闻详情
     */
    public static final String API_NEWS = "openNews";
    /**
     * 支持、反对
     */
    public static final String API_UPOPERATE = "upOperate";
    /**
     * 打开反馈页面
     */
    public static final String API_FEEDBACK = "openFeedback";
    /**
     * 打开话题专题页面
     */
    public static final String API_TOPIC = "openTopic";
    /**
     * 复制
     */
    public static final String API_COPYCONTENT = "copyContent";
    /**
     * 动态转发页面
     */
    public static final String API_DYNAMICTOPIC = "openDynamicTopic";

    /**
     * 修改标题
     */
    public static final String API_MODIFYTITLE = "modifyTitle";

    /**
     * 打开下载
     */
    public static final String API_DOWNLOAD = "openDownloader";

    /**
     * 分享页面
     */
    public static final String API_PAGESHARE = "sharePage";

    /**
     * 表情兑换
     */
    public static final String API_EXPRESSION_EXCHANGE = "expressionExchange";

    /**
     * 视频来源
     */
    public static final String API_VIDEOSOURCE = "openVideoSource";

    /**
     * vip
     */
    public static final String API_USER_VIP = "openVipHome";

    /**
     * 显示提示
     */
    public static final String API_SHOWTIPS = "showTips";

    /**
     * 下注页面
     */
    public static final String API_OPEN_BET_SELECT = "openBetSelect";

    /**
     * 打开下注提示
     */
    public static final String API_OPEN_BET_TIP = "openBetTip";

    /**
     * vip 体验区
     */
    public static final String API_VIP_EXPERIENCE_BUY = "openVipExperience";

    /**
     * vip 体验区商城
     */
    public static final String API_VIP_EXPERIENCE_SHOP = "openWish";

    /**
     * 咪咕游戏会员接口
     */
    public static final String API_MIGU_GAME = "migu_game_member";
    /**
     * 咪咕游戏支付接口
     */
    public static final String API_MIGU_PAY = "migu_game_pay";
    /**
     * 打开游戏中心
     */
    public static final String API_OPEN_GAME_CENTER = "openGameCenter";

    /**
     * Shared static state that every caller of this class reads and writes. The lists are typed
     * Object, but every entry this class adds is a String, so contains and remove match entries
     * through String.equals.
     */
    protected static Map<FeatureType, List<Object>> sFeatureMap =
            new HashMap<FeatureType, List<Object>>();

    static {
        List<Object> commonList = new ArrayList<Object>();
        // The list is put into the map before it is filled. The map holds the same reference, so
        // the adds below are visible through the map.
        sFeatureMap.put(FeatureType.TYPE_COMMON, commonList);
        commonList.add(API_LOGIN);
        commonList.add(API_USERID);
        commonList.add(API_TOKEN);
        commonList.add(API_NICKNAME);
        commonList.add(API_PHONE);
        commonList.add(API_QQ);
        commonList.add(API_AVATAR);
        commonList.add(API_SEX);
        commonList.add(API_OSVERSION);
        commonList.add(API_APPVERSION);
        commonList.add(API_CLIENTTIME);
        commonList.add(API_DEVICEID);
        commonList.add(API_INNER);
        commonList.add(API_OPEN_TENCET_GAME);
        commonList.add(API_OUTER);
        commonList.add(API_USERCENTER);
        commonList.add(API_COPYCONTENT);
        commonList.add(API_SHOWTIPS);
        commonList.add(API_OPEN_CHARGE);
        commonList.add(API_RAID);
        commonList.add(API_LIVESHOW);
        commonList.add(API_DOWNLOAD);
        commonList.add(API_FEEDBACK);
        commonList.add(API_OPEN_BET_TIP);
        commonList.add(API_OPEN_BET_SELECT);
        commonList.add(API_MIGU_GAME);
        commonList.add(API_MIGU_PAY);
        commonList.add(API_OPEN_GAME_CENTER);
        commonList.add(API_VIP_EXPERIENCE_BUY);
        commonList.add(API_VIP_EXPERIENCE_SHOP);

        List<Object> newsList = new ArrayList<Object>();
        sFeatureMap.put(FeatureType.TYPE_NEWS, newsList);
        // addAll copies the common entries as they are at this moment, so commonList must be
        // complete first. Features added to TYPE_COMMON later through addFeaturesForType do not
        // reach this list.
        newsList.addAll(commonList);
        newsList.add(API_NEWS);
        newsList.add(API_IMAGE);
        newsList.add(API_VIDEOPLAY);
        newsList.add(API_VIDEODOWN);
        newsList.add(API_REPLY);
        newsList.add(API_UPOPERATE);
        newsList.add(API_MODIFYTITLE);
        newsList.add(API_COMPETITIONDETAIL);
        newsList.add(API_PAGESHARE);
        newsList.add(API_VIDEOSOURCE);
        newsList.add(API_USER_VIP);

        List<Object> webPlayList = new ArrayList<Object>();
        sFeatureMap.put(FeatureType.TYPE_WEB_PLAY, webPlayList);
        // This is a separate copy of the common entries. A feature removed from TYPE_COMMON at
        // runtime remains available to web play pages.
        webPlayList.addAll(commonList);
        webPlayList.add(API_MODIFYTITLE);
        webPlayList.add(API_NEWS);
        webPlayList.add(API_IMAGE);
        webPlayList.add(API_PAGESHARE);
        webPlayList.add(API_EXPRESSION_EXCHANGE);

        List<Object> matchDetailList = new ArrayList<Object>();
        sFeatureMap.put(FeatureType.TYPE_MATCH_DETAIL, matchDetailList);
        // The match detail list adds only three features to the common set. It shares API_NEWS,
        // API_REPLY and API_UPOPERATE with the news list.
        matchDetailList.addAll(commonList);
        matchDetailList.add(API_NEWS);
        matchDetailList.add(API_REPLY);
        matchDetailList.add(API_UPOPERATE);

    }

    /**
     * Returns the live list stored in the map, not a copy, so a caller that modifies it changes
     * what later lookups see. Returns null when the type has no entry.
     */
    public static List<Object> getSupportFeatures(FeatureType type) {
        return sFeatureMap.get(type);
    }

    /**
     * Creates and registers an empty list when the type has none. This happens even when features
     * is null, so a later getSupportFeatures call returns an empty list instead of null.
     */
    public static void addFeaturesForType(FeatureType type, List<String> features) {
        List<Object> featureList = sFeatureMap.get(type);
        if (featureList == null) {
            featureList = new ArrayList<Object>();
            sFeatureMap.put(type, featureList);
        }
        if (features != null) {
            for (String feature : features) {
                // A linear contains check keeps each name at most once per type. Adding "openNews"
                // to TYPE_NEWS twice leaves one entry.
                if (!featureList.contains(feature)) {
                    featureList.add(feature);
                }
            }
        }
    }

    /**
     * Removes the given names from one type's list only; the copies held by other types are left
     * unchanged.
     */
    public static void removeFeaturesForType(FeatureType type, List<String> features) {
        // A null or empty request returns early and leaves the map unchanged. A type with no list
        // is also left alone, and no list is created for it.
        if (features == null || features.size() == 0) {
            return;
        }
        List<Object> featureList = sFeatureMap.get(type);
        if (featureList != null) {
            // Removal goes through the iterator because removing from the list directly during a
            // for-each loop would throw ConcurrentModificationException. Every matching entry is
            // removed, not only the first.
            Iterator<Object> iter = featureList.iterator();
            while (iter.hasNext()) {
                Object obj = iter.next();
                if (features.contains(obj)) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Null or empty input returns "".
     */
    public static String getProertyForFeature(String feature) {
        if (TextUtils.isEmpty(feature)) {
            return "";
        }
        // The length check rejects the bare name "get", which would leave nothing to lowercase and
        // make setCharAt fail. "get" returns "", as does any name without the prefix, such as
        // "openNews".
        if (feature.startsWith("get") && feature.length() > "get".length()) {
            String result = feature.substring("get".length());
            StringBuilder sb = new StringBuilder(result);
            // Only the first character is lowercased. "getOsVersion" gives "osVersion" and "getQq"
            // gives "qq", while the rest of the name keeps its case.
            sb.setCharAt(0, Character.toLowerCase(sb.charAt(0)));
            return sb.toString();
        }
        return "";
    }
}
