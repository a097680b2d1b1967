/*
 * Maps advert image URLs to local file paths stored in the advert_pic preferences file.
 * getAdvertPic returns the stored path only when that file exists and can be read, and otherwise
 * returns an empty string. clearAdvertPicData deletes the file and blanks the URL's entry.
 * getLocalAdvertUri returns its argument unchanged.
 */
package com.evvenix.advert.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;

import java.io.File;

public class AdvertFileUitl {
    private static Context mContext = AppEngine.getInstance().getApp();
    public static final String ADVERT_PATH = GlobalDefine.APP_PATH + "advert/pic/";
    public static final String ADVERT_PATH_TAG = "advert_pic";

    /**
     * 根据链接获取保存的图片路径
     */
    public static String getAdvertPic(String advertUrl) {

        String advertPicPath = "";
        SharedPreferences picPrefs = mContext.getSharedPreferences(ADVERT_PATH_TAG, Context.MODE_PRIVATE);
        advertPicPath = picPrefs.getString(advertUrl, "");

        File cache = new File(advertPicPath);
        if (cache != null && cache.exists() && cache.canRead()) {

        } else {
            advertPicPath = "";
        }

        return advertPicPath;
    }

    public static void clearAdvertPicData(String advertUrl){
        SharedPreferences picPrefs = mContext.getSharedPreferences(ADVERT_PATH_TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = picPrefs.edit();
        String advertPicPath = picPrefs.getString(advertUrl, "");

        File cache = new File(advertPicPath);
        if (cache != null && cache.exists() && cache.canRead()) {
            cache.delete();
        }
        // The entry is blanked even if the file was already gone, so later lookups for this URL
        // report no image.
        editor.putString(advertUrl, "");
        editor.apply();
    }

    public static @Nullable
    String getLocalAdvertUri(@Nullable String advertUrl) {

        return advertUrl;
    }

}
