/*
 * Persists player preferences through SharedPreferences reached via BaseApplication.mContext, so
 * that context must be set before any method runs. Durable settings (hardware decoding, quality,
 * tip and guide flags, network-play flag and per-URL play positions) live in the PLAY_SETTING
 * file. Per-key source#value choices live in PLAY_SETTING_TMP, which clearCurrentPlayUrl wipes as
 * a whole. Each setter writes one value and calls commit, which writes synchronously on the
 * calling thread.
 */
package com.evvenix.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.evvenix.support.component.util.StringUtils;

public class SettingUtils {
    private SettingUtils() {
    }

    /**
     * Play positions share this file, stored under keys derived from the URL rather than the KEY_
     * constants.
     */
    protected static final String PLAY_SETTING = "PLAY_SETTING";

    /**
     * Kept separate so that clearing it drops only the per-key source#value choices.
     */
    protected static final String PLAY_SETTING_TMP = "PLAY_SETTING_TMP";

    protected static final String KEY_PLAY_SETTING_HARDWARE = "KEY_HARDWARE";

    protected static final String KEY_PLAY_SETTING_HARDWARE_TIP = "KEY_HARDWARE_TIP";

    protected static final String KEY_PLAY_SETTING_QUALITY = "KEY_QUALITY";

    protected static final String KEY_PLAY_SETTING_PLAY_POS = "KEY_PLAY_POS";

    protected static final String KEY_PLAY_SETTING_VIDEO_GUIDE = "KEY_VIDEO_GUIDE";

    protected static final String KEY_PLAY_SETTING_VIDEO_USER_NETWORK = "KEY_USE_NETWORK";

    protected static final String QUALYT_SD = "标清";
    protected static final String QUALYT_HD = "高清";
    protected static final String QUALYT_SHD = "超清";

    /**
     * Stored as the string "true" or "false" rather than a boolean; a never-set value reads as
     * "false".
     */
    public static String getDefaultHardWare() {
        SharedPreferences sp = BaseApplication.mContext.getSharedPreferences(PLAY_SETTING, Context.MODE_PRIVATE);
        return sp.getString(KEY_PLAY_SETTING_HARDWARE, "false");
    }

    public static void setHardWare(String value) {
        SharedPreferences sp = BaseApplication.mContext.getSharedPreferences(PLAY_SETTING, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(KEY_PLAY_SETTING_HARDWARE, value);
        editor.commit();
    }

    public static String getDefaultQuality() {
        SharedPreferences sp = BaseApplication.mContext.getSharedPreferences(PLAY_SETTING, Context.MODE_PRIVATE);
        return sp.getString(KEY_PLAY_SETTING_QUALITY, "sd");
    }

    /**
     * Maps the stored code to a display title: "sd", "hd" and "shd" give QUALYT_SD, QUALYT_HD and
     * QUALYT_SHD. A never-set value reads as "sd", and any other code also falls back to
     * QUALYT_SD.
     */
    public static String getDefaultQualityTitle() {
        SharedPreferences sp = BaseApplication.mContext.getSharedPreferences(PLAY_SETTING, Context.MODE_PRIVATE);
        String quality = sp.getString(KEY_PLAY_SETTING_QUALITY, "sd");
        if ("sd".equals(quality)) {
            return QUALYT_SD;
        } else if ("hd".equals(quality)) {
            return QUALYT_HD;
        } else if ("shd".equals(quality)) {
            return QUALYT_SHD;
        } else {
            return QUALYT_SD;
        }
    }

    /**
     * Same mapping for a caller-supplied code; null matches no branch and yields QUALYT_SD.
     */
    public static String getDefaultQualityTitleByQuality(String quality) {
        if ("sd".equals(quality)) {
            return QUALYT_SD;
        } else if ("hd".equals(quality)) {
            return QUALYT_HD;
        } else if ("shd".equals(quality)) {
            return QUALYT_SHD;
        } else {
            return QUALYT_SD;
        }
    }

    public static void setQuality(String quality) {
        SharedPreferences sp = BaseApplication.mContext.getSharedPreferences(PLAY_SETTING, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(KEY_PLAY_SETTING_QUALITY, quality);
        editor.commit();
    }

    public static boolean isHardWareTip() {
        SharedPreferences sp = BaseApplication.mContext.getSharedPreferences(PLAY_SETTING, Context.MODE_PRIVATE);
        String hardware = sp.getBoolean(KEY_PLAY_SETTING_HARDWARE_TIP, false) + "";
        return Boolean.parseBoolean(hardware);
    }

    public static void setHardWareTips(boolean isTips) {
        SharedPreferences sp = BaseApplication.mContext.getSharedPreferences(PLAY_SETTING, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean(KEY_PLAY_SETTING_HARDWARE_TIP, isTips);
        editor.commit();
    }

    /**
     * A null or empty url yields 0, and a negative stored position is clamped to 0, e.g. -1500
     * returns 0.
     */
    public static int getPlayPos(String url) {
        if (TextUtils.isEmpty(url))
            return 0;

        SharedPreferences sp = BaseApplication.mContext.getSharedPreferences(PLAY_SETTING, Context.MODE_PRIVATE);
        // The key is StringUtils.getMD5Str(url), the same one setPlayPos writes, so both calls
        // must receive identical url strings.
        int pos = sp.getInt(StringUtils.getMD5Str(url), 0);
        return pos < 0 ? 0 : pos;
    }

    /**
     * Because pos 0 returns early, a position saved earlier stays in place when 0 is passed;
     * negative values are written, but getPlayPos reads them back as 0.
     */
    public static void setPlayPos(String url, int pos) {
        // 如果为0，直接过滤掉，不用作历史
        if (pos == 0)
            return;

        if (TextUtils.isEmpty(url))
            return;

        SharedPreferences sp = BaseApplication.mContext.getSharedPreferences(PLAY_SETTING, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt(StringUtils.getMD5Str(url), pos);
        editor.commit();
    }

    public static boolean isGuide() {
        SharedPreferences sp = BaseApplication.mContext.getSharedPreferences(PLAY_SETTING, Context.MODE_PRIVATE);
        String guide = sp.getBoolean(KEY_PLAY_SETTING_VIDEO_GUIDE, false) + "";
        return Boolean.parseBoolean(guide);
    }

    public static void setGuide(boolean isTips) {
        SharedPreferences sp = BaseApplication.mContext.getSharedPreferences(PLAY_SETTING, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean(KEY_PLAY_SETTING_VIDEO_GUIDE, isTips);
        editor.commit();
    }

    // 可直接通过历史选择拿到使用的url source
    public static String getCurrentPlayUrl(String key, String defaultUrl, String source) {
        // A null or empty key returns defaultUrl without touching storage.
        if (TextUtils.isEmpty(key))
            return defaultUrl;

        SharedPreferences sharedPreferences = BaseApplication.mContext.getSharedPreferences(PLAY_SETTING_TMP,
                Context.MODE_PRIVATE);
        String urlSource = sharedPreferences.getString(StringUtils.getMD5Str(key), "");
        if (TextUtils.isEmpty(urlSource))
            return defaultUrl;

        // Entry format is source#url from setCurrentPlayUrl. With exactly two parts, the url is
        // returned only when the saved source equals the source argument, which must be non-null;
        // e.g. "hd#u1" gives "u1" for source "hd" and defaultUrl for "sd".
        String[] data = urlSource.split("#");
        if (data != null && data.length == 2) {
            if (source.equals(data[0]))
                return data[1];
            else
                return defaultUrl;

        }
        // Any other shape returns the raw stored string. This includes a value with a second '#',
        // or "hd#", which split reduces to one element.
        return urlSource;
    }

    public static String getCurrentPlayQuality(String key, String defaultQuality) {
        if (TextUtils.isEmpty(key))
            return defaultQuality;

        SharedPreferences sharedPreferences = BaseApplication.mContext.getSharedPreferences(PLAY_SETTING_TMP,
                Context.MODE_PRIVATE);
        String urlSource = sharedPreferences.getString(StringUtils.getMD5Str(key), "");
        if (TextUtils.isEmpty(urlSource))
            return defaultQuality;

        // With two parts, both branches return the first segment, the source written by
        // setCurrentPlayUrl: "hd#u1" yields "hd" whether defaultQuality is "hd" or "sd".
        String[] data = urlSource.split("#");
        if (data != null && data.length == 2) {
            if (defaultQuality.equals(data[0]))
                return defaultQuality;
            else
                return data[0];

        }
        return urlSource;
    }

    public static void setCurrentPlayUrl(String key, String value, String source) {
        if (TextUtils.isEmpty(key))
            return;

        SharedPreferences sharedPreferences = BaseApplication.mContext.getSharedPreferences(PLAY_SETTING_TMP,
                Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        // Joins source and value with '#', the format both readers split on; an existing entry for
        // the same key is replaced.
        editor.putString(StringUtils.getMD5Str(key), source + "#" + value);
        editor.commit();
    }

    public static void clearCurrentPlayUrl() {
        SharedPreferences sharedPreferences = BaseApplication.mContext.getSharedPreferences(PLAY_SETTING_TMP,
                Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Reads the stored flag, which is false when never set; both branches return a value equal to
     * it, e.g. stored true with argument false returns true.
     */
    public static boolean isUseNetworkPlay(boolean isReturn3GFlag) {
        SharedPreferences sp = BaseApplication.mContext.getSharedPreferences(PLAY_SETTING, Context.MODE_PRIVATE);
        boolean value = sp.getBoolean(KEY_PLAY_SETTING_VIDEO_USER_NETWORK, false);
        if (value == isReturn3GFlag) {
            return isReturn3GFlag;
        } else {
            return value;
        }
    }

    public static void setUseNetworkPlay(boolean isUseNetwork) {
        SharedPreferences sp = BaseApplication.mContext.getSharedPreferences(PLAY_SETTING, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean(KEY_PLAY_SETTING_VIDEO_USER_NETWORK, isUseNetwork);
        editor.commit();
    }

    /**
     * Clears only the PLAY_SETTING_TMP choices; durable settings and play positions remain.
     */
    public static void clearShareData() {
        clearCurrentPlayUrl();
    }
}
