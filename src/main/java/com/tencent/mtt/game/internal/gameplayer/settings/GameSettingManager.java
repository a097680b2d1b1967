/*
 * Process-wide singleton over the private SharedPreferences file "gameplayer_config", created on
 * the first getInstance from GameUtils2's context. Each setter writes with commit, so it blocks
 * until the value is stored, and each getter supplies its own default when the key is absent.
 */
package com.tencent.mtt.game.internal.gameplayer.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mtt.game.base.api2.GameUtils2;
import com.tencent.mtt.game.base.api2.LogFacade;

public class GameSettingManager {

    private static GameSettingManager instance;
    private SharedPreferences prefs;

    public synchronized static GameSettingManager getInstance() {
        if (instance == null) {
            instance = new GameSettingManager();
        }
        return instance;
    }

    private GameSettingManager() {
        prefs = GameUtils2.getContext().getSharedPreferences("gameplayer_config", Context.MODE_PRIVATE);
    }

    public int getGameOrientation(String id) {
        Log.d("GameSettingManager", "getGameOrientation gameId: " + id);

        // A null or empty id returns -1, the same as no saved orientation; other ids are stored
        // under "rotate_gameid_" plus the id.
        if (id == null || TextUtils.isEmpty(id)) {
            return -1;
        }
        else {
            return prefs.getInt("rotate_gameid_" + id, -1);
        }

    }

    public void setBottomAdHeight(int orientation) {
        // The key's name says height, but GameAdManager stores its orientation value here.
        prefs.edit().putInt("game_bottom_ad_height", orientation).commit();
    }

    public void saveHoverPosition(int x, int y) {
        LogFacade.logEvent("GameSettingManager", "saveHoverPosition x" + x + " y" + y);
        // These are two separate commits, so x and y are not written atomically.
        prefs.edit().putInt("menu_pos_x", x).commit();
        prefs.edit().putInt("menu_pos_y", y).commit();
    }

    public void setSplashTipsTime(long timestamp) {
        prefs.edit().putLong("splash_tips_time_stamp", timestamp).commit();
    }

    public void setGameOrientation(String id, int orientation) {
        Log.d("GameSettingManager", "saveGameOrientation gameId: " + id + " orientation: " + orientation);

        prefs.edit().putInt("rotate_gameid_" + id, orientation).commit();
    }

    public Point getHoverPosition() {
        // A missing key reads as -1 for that coordinate.
        int x = prefs.getInt("menu_pos_x", -1);
        int y = prefs.getInt("menu_pos_y", -1);
        LogFacade.logEvent("GameSettingManager", "getHoverPosition x" + x + " y" + y);
        return new Point(x, y);
    }

    public long getSplashTipsTime() {
        // Defaults to 1 when never set.
        return prefs.getLong("splash_tips_time_stamp", 1);
    }

    public int getBottomAdHeight() {
        return prefs.getInt("game_bottom_ad_height", 0);
    }
}
