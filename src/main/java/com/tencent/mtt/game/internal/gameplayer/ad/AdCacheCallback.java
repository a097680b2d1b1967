/*
 * Caches a preloaded ad result only when it succeeded (code 0) and has not yet expired, always
 * under key 0, the slot GameAdManager.getAd checks for action 0.
 */
package com.tencent.mtt.game.internal.gameplayer.ad;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.model.AdResult;

class AdCacheCallback implements ValueCallback {

    final GameAdManager manager;

    AdCacheCallback(GameAdManager gameAdManager) {
        this.manager = gameAdManager;
    }

    public void cacheResult(AdResult adResult) {
        if (adResult != null && adResult.code == 0 && System.currentTimeMillis() < adResult.expireTime) {
            manager.adCache.put(0, adResult);
        }

    }

    @Override
    public void onReceiveValue(Object value) {
        cacheResult((AdResult) value);
    }
}
