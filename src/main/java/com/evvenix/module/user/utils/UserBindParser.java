/*
 * Loads three bundled JSON configurations for game account binding: the bind config, role models
 * and factions. Each is read with FileUtils.getTextFromLocal and parsed into its bean with
 * GameApiClient. Each getter is static and reads its file afresh on every call. A getter returns
 * null when reading or parsing throws, when the bean is null, or when its data list is empty.
 */
package com.evvenix.module.user.utils;

import android.content.Context;

import com.evvenix.BaseGameParser;
import com.evvenix.base.BaseApplication;
import com.evvenix.module.user.bean.GameBindBean;
import com.evvenix.module.user.bean.GameFactionBean;
import com.evvenix.module.user.bean.GameMouldBean;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.volley.GameApiClient;

public class UserBindParser extends BaseGameParser {

    private volatile static UserBindParser instance = null;
    /**
     * Captured once when the class loads, so BaseApplication.mContext must already be set by then.
     */
    private static Context mContext = BaseApplication.mContext;

    /**
     * Double-checked locking on the volatile field creates exactly one instance even when several
     * threads call at once.
     */
    public static UserBindParser getInstance() {
        if (instance == null) {
            synchronized (UserBindParser.class) {
                if (instance == null) {
                    instance = new UserBindParser();
                }
            }
        }
        return instance;
    }

    public static GameBindBean getGameBindBean() {
        try {

            String sGameId = FileUtils.getTextFromLocal(mContext, "config/gameUserInfoBindConfig.json");
            GameBindBean bindBean = GameApiClient.parseJsonObject(sGameId, GameBindBean.class);
            // A null getData() throws inside the try and is treated like an empty list, giving
            // null.
            if (bindBean != null && bindBean.getData().size() > 0) {
                return bindBean;
            }

        } catch (Exception e) {

        }
        return null;
    }

    public static GameMouldBean getGameMouldBean() {
        try {
            String strMould = FileUtils.getTextFromLocal(mContext, "guide/game_userinfo_bind_rolemodel/total/total.json");
            GameMouldBean mouldBean = GameApiClient.parseJsonObject(strMould, GameMouldBean.class);
            // Same rule as the bind config: a bean whose data list is null or empty yields null.
            if (mouldBean != null && mouldBean.getData().size() > 0) {
                return mouldBean;
            }
        } catch (Exception e) {

        }
        return null;
    }

    public static GameFactionBean getGameFactionBean() {
        try {
            String strFaction = FileUtils.getTextFromLocal(mContext, "guide/game_userinfo_bind_tong/total/total.json");
            GameFactionBean factionBean = GameApiClient.parseJsonObject(strFaction, GameFactionBean.class);
            // Same rule as the bind config: a bean whose data list is null or empty yields null.
            if (factionBean != null && factionBean.getData().size() > 0) {
                return factionBean;
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * There is no cached state to reset, since every getter re-reads its file.
     */
    @Override
    public void resetAll() {

    }
}
