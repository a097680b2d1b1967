/*
 * Abstract base for advert handling. Subclasses supply the splash, video, timing and detail-page
 * behaviour through the abstract methods, while this class keeps shared state: a first-show flag,
 * a showing-ad flag, the splash time, a close listener and a map of click positions. Touch
 * handlers pass MotionEvents to addClickPostion, which stores floored coordinates as strings in
 * the site-parameter map. getSiteParams hands that map out with every missing key filled by
 * "-999", so callers can read all eight keys without null checks. An instance only receives click
 * positions once it is registered through AppEngine.setAdvertHelper, because addClickPostion
 * writes to the registered helper.
 */
package com.evvenix.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.evvenix.bean.BaseBean;

import java.util.HashMap;

/**
 * 说明 广告的帮助类
 * 
 */
public abstract class AdvertHelper {

    // 全局变量，判断是不是第一次显示
    private boolean isFirstCome = true;

    // 点击位置参数
    private HashMap siteParams;

    // 是否正在显示广告
    private boolean showingAd = false;

    // 读取splash时间
    private int splashTime;

    // 广告关闭回调
    public AdvertCloseListener advertCloseListener;

    public boolean isFirstCome() {
        return isFirstCome;
    }

    public void setFirstCome(boolean isFirstCome) {
        this.isFirstCome = isFirstCome;
    }

    /**
     * Keys for the screen-absolute press and release position, which addClickPostion fills from
     * MotionEvent.getRawX and getRawY.
     */
    public static final String DOWN_X = "down_x";

    public static final String DOWN_Y = "down_y";

    public static final String UP_X = "up_x";

    public static final String UP_Y = "up_y";

    /**
     * Keys for the position relative to the touched view, filled from getX and getY, so the same
     * tap usually stores different numbers here than under DOWN_X and UP_X.
     */
    public static final String AD_DOWN_X = "ad_down_x";

    public static final String AD_DOWN_Y = "ad_down_y";

    public static final String AD_UP_X = "ad_up_x";

    public static final String AD_UP_Y = "ad_up_y";

    /**
     * Creates the map on first use and fills each absent key with "-999". Existing values are
     * never overwritten or reset, so a recorded tap stays until the next event of the same kind
     * replaces it. Values are strings, and the raw HashMap accepts keys of any type.
     */
    public HashMap getSiteParams() {
        if (siteParams == null) {
            siteParams = new HashMap();
        }
        // 未设置的值默认为-999
        if (siteParams.get(DOWN_X) == null) {
            siteParams.put(DOWN_X, "-999");
        }
        if (siteParams.get(DOWN_Y) == null) {
            siteParams.put(DOWN_Y, "-999");
        }
        if (siteParams.get(UP_X) == null) {
            siteParams.put(UP_X, "-999");
        }
        if (siteParams.get(UP_Y) == null) {
            siteParams.put(UP_Y, "-999");
        }
        // 新的广告的相对位置
        if (siteParams.get(AD_DOWN_X) == null) {
            siteParams.put(AD_DOWN_X, "-999");
        }
        if (siteParams.get(AD_DOWN_Y) == null) {
            siteParams.put(AD_DOWN_Y, "-999");
        }
        if (siteParams.get(AD_UP_X) == null) {
            siteParams.put(AD_UP_X, "-999");
        }
        if (siteParams.get(AD_UP_Y) == null) {
            siteParams.put(AD_UP_Y, "-999");
        }
        return siteParams;
    }

    public boolean isShowingAd() {
        return showingAd;
    }

    public void setShowingAd(boolean showingAd) {
        this.showingAd = showingAd;
    }

    public int getSplashTime() {
        return splashTime;
    }

    public void setSplashTime(int splashTime) {
        this.splashTime = splashTime;
    }

    /**
     * Replaces any earlier listener; because the field is public, callers can also read or set it
     * directly.
     */
    public void setAdvertListener(AdvertCloseListener listener) {
        this.advertCloseListener = listener;
    }

    public abstract void autoDeleteFile();

    public abstract View getVideoAdvertView(Activity activity,
            View.OnClickListener img_click);

    /**
     * 请求视频广告的接口
     */
    public abstract void sendVideoAdvertReq();

    public abstract int getAdvertTime(String ad_id);

    public abstract void goToAdvertDetail(Activity activity, BaseBean bean);

    public abstract void showSplashAdvert(Activity activity,
            boolean isShowProgressBar);

    public abstract boolean getSplashSwitch();

    /**
     * Suffix tested by isAPKURL. The test is case-sensitive, so a URL such as "x/a.APK" is not
     * matched.
     */
    public static final String APK_END = ".apk";

    /**
     * 判断是否为APK文件地址
     * 
     * @param advert_url
     * @return boolean
     */
    public static boolean isAPKURL(String advert_url) {
        // Null or empty input returns false, and so does input that is only whitespace once
        // trimmed.
        if (TextUtils.isEmpty(advert_url)) {
            return false;
        }
        advert_url = advert_url.trim();
        if (TextUtils.isEmpty(advert_url)) {
            return false;
        }
        int apk_lastIndex = advert_url.lastIndexOf(APK_END);
        if (apk_lastIndex + APK_END.length() == advert_url.length()) {
            return true;
        }
        return false;
    }

    /**
     * This class never assigns it, so getmContext returns whatever a subclass or caller stored
     * there, or null.
     */
    public Context mContext;

    public Context getmContext() {
        return mContext;
    }

    // 广告参数位置的工具
    public void addClickPostion(MotionEvent event) {
        // Writes into the helper registered with AppEngine rather than into this instance's own
        // map. If no helper is registered, the resulting exception is swallowed by the empty
        // catch, like any other, and the tap is simply not recorded.
        try {
            // Only ACTION_DOWN and ACTION_UP are recorded. Moves, cancels and every other action
            // fall through to the empty default.
            switch (event.getAction()) {
            // Coordinates are floored before the int cast, so negative values round down. A raw x
            // of 123.7 becomes "123", while -0.5 becomes "-1" rather than the "0" a plain cast
            // would give.
            case (MotionEvent.ACTION_DOWN): {
                // 在这里添加相对位置 item相对于view的位置
                AppEngine
                        .getInstance()
                        .getAdvertHelper()
                        .getSiteParams()
                        .put(AdvertHelper.DOWN_X,
                                ""
                                        + (int) Math.floor(Double.valueOf(event
                                                .getRawX())));
                AppEngine
                        .getInstance()
                        .getAdvertHelper()
                        .getSiteParams()
                        .put(AdvertHelper.DOWN_Y,
                                ""
                                        + (int) Math.floor(Double.valueOf(event
                                                .getRawY())));

                // 点击的位置相对于帖子的位置
                AppEngine
                        .getInstance()
                        .getAdvertHelper()
                        .getSiteParams()
                        .put(AdvertHelper.AD_DOWN_X,
                                ""
                                        + (int) Math.floor(Double.valueOf(event
                                                .getX())));
                AppEngine
                        .getInstance()
                        .getAdvertHelper()
                        .getSiteParams()
                        .put(AdvertHelper.AD_DOWN_Y,
                                ""
                                        + (int) Math.floor(Double.valueOf(event
                                                .getY())));
                break;
            }
            // The release stores the same four kinds of values under the UP keys. A release
            // without a recorded press leaves the DOWN keys at their earlier values or at "-999".
            case (MotionEvent.ACTION_UP): {
                AppEngine
                        .getInstance()
                        .getAdvertHelper()
                        .getSiteParams()
                        .put(AdvertHelper.UP_X,
                                ""
                                        + (int) Math.floor(Double.valueOf(event
                                                .getRawX())));
                AppEngine
                        .getInstance()
                        .getAdvertHelper()
                        .getSiteParams()
                        .put(AdvertHelper.UP_Y,
                                ""
                                        + (int) Math.floor(Double.valueOf(event
                                                .getRawY())));

                AppEngine
                        .getInstance()
                        .getAdvertHelper()
                        .getSiteParams()
                        .put(AdvertHelper.AD_UP_X,
                                ""
                                        + (int) Math.floor(Double.valueOf(event
                                                .getX())));
                AppEngine
                        .getInstance()
                        .getAdvertHelper()
                        .getSiteParams()
                        .put(AdvertHelper.AD_UP_Y,
                                ""
                                        + (int) Math.floor(Double.valueOf(event
                                                .getY())));
                break;
            }
            default:
            }
        } catch (Exception e) {
        }
    }
}
