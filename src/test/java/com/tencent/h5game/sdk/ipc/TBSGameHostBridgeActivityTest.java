package com.tencent.h5game.sdk.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tencent.h5game.sdk.priv.HostServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TBSGameHostBridgeActivityTest {

    /**
     * Runs the activity through setup, then drains the main looper, so any posted answer and
     * finish() have run before the asserts.
     */
    private static TBSGameHostBridgeActivity open(Intent intent) {
        TBSGameHostBridgeActivity activity = Robolectric.buildActivity(TBSGameHostBridgeActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void requestsWithoutTheirRequiredExtrasAreAnsweredAndClosed() {
        // The game activity sets the host environment up before it sends any request.
        HostServiceImpl.init(RuntimeEnvironment.getApplication(), "wx-app", "qq-app", null, null, null);
        // A login with no extras at all answers -2.
        TBSGameHostBridgeActivity login = open(new Intent("com.tencent.tbs.gamesdk.ACTION_LOGIN"));
        assertEquals(-2, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());

        // With only the uin, a pay request still lacks required extras and answers -11.
        TBSGameHostBridgeActivity pay = open(new Intent("com.tencent.tbs.gamesdk.ACTION_PAY")
                .putExtra("com.tencent.tbs.gamesdk.EXTRA_PAY_UIN", "42"));
        assertEquals(-11, shadowOf(pay).getResultCode());
        assertTrue(pay.isFinishing());

        // Share with only the icon answers -6. Each action has its own code, so each check is tied
        // to its own assert.
        TBSGameHostBridgeActivity share = open(new Intent("com.tencent.tbs.gamesdk.ACTION_SHARE")
                .putExtra("com.tencent.tbs.gamesdk.EXTRA_SHARE_ICON", "icon"));
        assertEquals(-6, shadowOf(share).getResultCode());
        assertTrue(share.isFinishing());
    }
}
