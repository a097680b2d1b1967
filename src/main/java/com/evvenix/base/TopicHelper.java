/*
 * Two registries map integer page codes to Activity classes: one for INTERNAL_PAGE_* codes and one
 * for EXTERNAL_PAGE_* codes. The code spaces overlap; for example, 0 is both the topic detail and
 * the login page, so each goto method reads only its own map. init fills both maps, and until
 * then, or for any unregistered code, the goto methods start nothing.
 * updateNewsDetailActivityByHardwareEnable can later swap the class behind
 * INTERNAL_PAGE_NEWS_DETAIL.
 */
package com.evvenix.base;

import android.app.Activity;
import android.os.Bundle;

import com.evvenix.support.component.util.ActivityUtils;

import java.util.HashMap;

public class TopicHelper {
    public static final int INTERNAL_PAGE_TOPIC_DETAIL = 0;
    public static final int INTERNAL_PAGE_USER_TOPIC = 1;
    public static final int INTERNAL_PAGE_USER_COMMNET = 2;
    public static final int INTERNAL_PAGE_NEWS_DETAIL = 3;
    public static final int INTERNAL_PAGE_USER_FANS = 4;
    public static final int INTERNAL_PAGE_USER_EDITE = 5;
    public static final int INTERNAL_PAGE_TOPIC_FILTER = 6;
    public static final int INTERNAL_PAGE_BLACK_LIST = 8;
    public static final int INTERNAL_PAGE_MAIN = 9;

    /**
     * Keyed by INTERNAL_PAGE_* codes; getmInternalClasses returns this same instance, so changes
     * made through it affect navigation.
     */
    private HashMap<Integer, Class> mInternalClasses = new HashMap<Integer, Class>();

    public static final int EXTERNAL_PAGE_LOGIN = 0;
    public static final int EXTERNAL_PAGE_USERHOME = 1;
    public static final int EXTERNAL_PAGE_WEBPLAY = 2;
    public static final int EXTERNAL_PAGE_GAMEBIND = 3;
    public static final int EXTERNAL_PAGE_VIDEO_LIVE = 4;
    public static final int EXTERNAL_PAGE_ANCHOR = 5;
    public static final int EXTERNAL_PAGE_MATCH_DETAIL = 6;
    public static final int EXTERNAL_PAGE_IMAGE_PAGER = 7;
    public static final int EXTERNAL_PAGE_ROOM_DETAIL = 8;
    public static final int EXTERNAL_PAGE_ROOMS_LIST = 9;
    public static final int EXTERNAL_PAGE_WALLET = 10;
    public static final int EXTERNAL_PAGE_USERACCOUNT = 11;
    public static final int EXTERNAL_PAGE_GOODSDETAIL = 12;
    public static final int EXTERNAL_PAGE_DISCOVER_SHOP = 13;
    public static final int EXTERNAL_PAGE_FEEDBACK = 14;
    public static final int EXTERNAL_PAGE_LUCKY_RECORD = 15;
    public static final int EXTERNAL_PAGE_DIAMOD_RECHARGE = 16;
    public static final int EXTERNAL_PAGE_GOLD_RECHARGE = 17;
    public static final int EXTERNAL_PAGE_GAME_CENTER = 18;
    public static final int EXTERNAL_PAGE_VIP_INFO = 19;
    public static final int EXTERNAL_PAGE_VIP_RECHARGE = 20; // 游戏会员充值
    public static final int EXTERNAL_PAGE_GUESS_WEB = 21; // 竞猜h5
    public static final int EXTERNAL_PAGE_GET_VERTIFYCODE = 22; // 获取验证码接口
    public static final int EXTERNAL_PAGE_BUY_VIP_EXPERIENCE = 23;// 购买体验
    public static final int EXTERNAL_PAGE_MESSAGE_ACTIVITY = 24; // 消息icon点击

    /**
     * Keyed by EXTERNAL_PAGE_* codes and filled only by init.
     */
    private HashMap<Integer, Class> mExternalClasses = new HashMap<Integer, Class>();

    public TopicHelper() {

    }

    /**
     * putAll merges into existing entries, so calling init again adds codes and replaces classes
     * for repeated codes without removing others.
     */
    public void init(HashMap<Integer, Class> internal, HashMap<Integer, Class> external) {
        mInternalClasses.putAll(internal);
        mExternalClasses.putAll(external);
    }

    public void gotoPage(Activity at, int type, Bundle data) {
        Class cls = mInternalClasses.get(type);
        if (cls != null) ActivityUtils.next(at, cls, data);
    }

    public void gotoPage(Activity at, int type, Bundle data, int requestCode) {
        Class cls = mInternalClasses.get(type);
        if (cls != null) ActivityUtils.next(at, cls, data, requestCode);
    }

    public void gotoExternalPage(Activity at, int type, Bundle data) {
        Class cls = mExternalClasses.get(type);
        if (cls != null) ActivityUtils.next(at, cls, data);
    }

    public void gotoExternalPageForResult(Activity at, int type, Bundle data, int requestCode) {
        Class cls = mExternalClasses.get(type);
        if (cls != null) ActivityUtils.next(at, cls, data, requestCode);
    }

    /**
     * Loads both news-detail classes by name and maps INTERNAL_PAGE_NEWS_DETAIL to the hardware
     * class when hardwareEnabled is true, otherwise to the software class. If either class cannot
     * be loaded, the exception is swallowed and the existing mapping stays.
     */
    public void updateNewsDetailActivityByHardwareEnable(boolean hardwareEnabled) {
        try {

            Class myNewsDetailClass = Class.forName("com.evvenix.module.sns.news.NewsDetailActivity");
            Class myNewsDetailSoftwareClass = Class.forName("com.evvenix.module.sns.news.NewsDetailSoftWareActivity");
            mInternalClasses.put(TopicHelper.INTERNAL_PAGE_NEWS_DETAIL, hardwareEnabled ? myNewsDetailClass : myNewsDetailSoftwareClass);
        } catch (Exception e) {
        }

    }


    public HashMap<Integer, Class> getmInternalClasses() {
        return mInternalClasses;
    }

    /**
     * Returns null for a code with no registered class; getExternalPage behaves the same way for
     * external codes.
     */
    public Class getInternalPage(int type) {
        return mInternalClasses.get(type);
    }


    public Class getExternalPage(int type) {
        return mExternalClasses.get(type);
    }

    public void forceLoginIM() {
    }

    public void loginIM() {
    }

    public void logoutIM() {
    }
}
