package com.evvenix.advert.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evvenix.base.AppEngine;
import com.evvenix.base.AdvertHelper;
import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.support.lib.ucm.UcmManager;
import com.torlavio.pathofexile.AppFlashActivity;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * With the splash advert switched on, the launcher registers the advert manager, asks it for the
 * advert and, with none cached, hands on to the main screen; click reports fill the click
 * position placeholders, other reports leave them.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdvertFlowTest {

    @Test
    public void switchedOnWithoutCachedAdvertHandsOnToMain() {
        UcmManager.getInstance().addDefaultMap(AdvertManager.UCM_SWITCH_ADVERT_SPLASH, "1");
        // With no cached advert, the launcher must take the path to the main screen.
        AdvertCacheUitl.splashAdData = null;

        try {
            AppFlashActivity flash = Robolectric.buildActivity(AppFlashActivity.class).setup().get();
            // Moves the main looper's clock 2 s, so work posted or delayed up to then runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            AdvertHelper helper = AppEngine.getInstance().getAdvertHelper();
            assertTrue(helper instanceof AdvertManager);
            assertTrue(helper.getSplashSwitch());
            assertFalse(helper.isShowingAd());
            Intent next = shadowOf(flash).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            // The switch is static, so it goes back off for later tests.
            UcmManager.getInstance().addDefaultMap(AdvertManager.UCM_SWITCH_ADVERT_SPLASH, "0");
        }
    }

    @Test
    public void clickReportFillsPositionPlaceholders() {
        AdvertManager manager = new AdvertManager(org.robolectric.RuntimeEnvironment.getApplication());
        AppEngine.getInstance().setAdvertHelper(manager);
        HashMap params = manager.getSiteParams();
        params.put(AdvertHelper.DOWN_X, "12");
        params.put(AdvertHelper.AD_UP_Y, "7");

        String url = "http://app-server.example/r?t=${time}&ms=${microtime}&x=${scr-down-x}&y=${ad-up-y}";
        // With the last flag true, the position placeholders take the site params; time and
        // microtime are filled either way.
        assertEquals("http://app-server.example/r?t=100&ms=100000&x=12&y=7",
                manager.getEndUrl(url, "100", "100000", "99", true));
        assertEquals("http://app-server.example/r?t=100&ms=100000&x=${scr-down-x}&y=${ad-up-y}",
                manager.getEndUrl(url, "100", "100000", "99", false));
    }
}
