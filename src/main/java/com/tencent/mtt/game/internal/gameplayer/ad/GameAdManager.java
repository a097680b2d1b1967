/*
 * Process-wide singleton that hands ad results to callers and can preload one in advance.
 * preloadAd fetches with action 0 through AdCacheCallback, which stores a valid result in adCache;
 * getAd serves an unexpired cached entry once and removes it, and otherwise fetches afresh, with
 * AdRequestCallback delivering the outcome. It also keeps an orientation value mirrored into
 * GameSettingManager under its bottom-ad-height key.
 */
package com.tencent.mtt.game.internal.gameplayer.ad;

import android.content.Context;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.GameFacade;
import com.tencent.mtt.game.base.model.AdResult;
import com.tencent.mtt.game.base.model.FileEntry;
import com.tencent.mtt.game.export.stat.GamePlayerStatistics;
import com.tencent.mtt.game.export.utils.info.GameStatEventInfo;
import com.tencent.mtt.game.internal.gameplayer.settings.GameSettingManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GameAdManager {
    private static GameAdManager instance;
    /**
     * Keyed by the boxed action; only key 0 is ever filled, by AdCacheCallback.
     */
    Map adCache;
    private int orientation = 0;

    private GameAdManager() {
        adCache = Collections.synchronizedMap(new HashMap());
    }

    public synchronized static GameAdManager getInstance() {
        if (instance == null) {
            instance = new GameAdManager();
        }
        return instance;
    }

    private void requestAd(int action, String access, String adversion, ValueCallback cb) {
        FileEntry entry = new FileEntry();
        // The ad request reuses FileEntry fields: size carries the action, path the access string
        // and md5 the version.
        entry.size = action;
        entry.path = access;
        entry.md5 = adversion;
        AdResult result = new AdResult();
        GameFacade.getInstance().getWupService().fetchAd(entry, new AdRequestCallback(this, result, cb));
        GameStatEventInfo gameStatEventInfo = GameStatEventInfo.createTriggerStatEvent(17);
        GamePlayerStatistics.getInstance().statGameQuality(gameStatEventInfo);
    }

    public  GameAdFloatView createAdView(Context context, int action, String access, String adversion, String statUrl, int width, int height) {
        GameAdFloatView adView = new GameAdFloatView(context);
        adView.setStatUrl(statUrl);
        adView.loadUrl(access);
        adView.setSize(width,height);
        // Action 1 hides the close button; any other action leaves it visible.
        if (action == 1) {
            adView.setCloseVisible(false);
        }
        return adView;

    }

    public void preloadAd(String sn, String version) {
        requestAd(0, sn, version, new AdCacheCallback(this));
    }

    public void setOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            GameSettingManager.getInstance().setBottomAdHeight(this.orientation);
        }
    }

    public void getAd(int action, String access, String adversion, ValueCallback cb) {
        if (adCache != null) {
            AdResult adResult = (AdResult) adCache.get(action);
            // An expired cached entry is left in place and a new request is made.
            if (adResult != null && System.currentTimeMillis() < adResult.expireTime) {
                cb.onReceiveValue(adResult);
                adCache.remove(action);
                return;
            }
        }
        requestAd(action, access, adversion, cb);



    }

    public int getOrientation() {
        // Values of 0 or below count as unset, so the persisted value (default 0) is reloaded on
        // each call until a positive one is set.
        if (orientation <= 0) {
            orientation = GameSettingManager.getInstance().getBottomAdHeight();
        }
        return orientation;
    }
}
