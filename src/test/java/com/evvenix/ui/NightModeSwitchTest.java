package com.evvenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;

import com.evvenix.base.AppEngine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.module.user.R;
import com.evvenix.module.user.ui.activity.SettingActivity;
import com.evvenix.module.user.ui.activity.UserAccountActivity;

import backend.TestBackend;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings: the night switch re-themes the settings screen and the main screen under it, and
 * an account cancelled on the account screen it opens hands RESULT_OK on to the me page.
 */
@RunWith(RobolectricTestRunner.class)
public class NightModeSwitchTest {

    @Test
    public void nightSwitchReThemesTheOpenScreens() {
        ThemeUtil.changeTheme(RuntimeEnvironment.getApplication(), false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(main.getWindow().getDecorView().findViewWithTag("NIGHT_VIEW_TAG"));

        ((Switch) settings.findViewById(R.id.setting_night_switch)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(settings.getWindow().getDecorView().findViewWithTag("NIGHT_VIEW_TAG"));
        assertNotNull(main.getWindow().getDecorView().findViewWithTag("NIGHT_VIEW_TAG"));
        ThemeUtil.changeTheme(RuntimeEnvironment.getApplication(), false);
    }

    @Test
    public void cancellingTheAccountFromTheSettingsHandsRESULT_OKBack() {
        TestBackend.signIn("1", "token-one");
        try {
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().visible().get();
            TestBackend.touch(settings.findViewById(R.id.setting_account));
            Intent account = shadowOf(settings).getNextStartedActivity();
            assertEquals(UserAccountActivity.class.getName(), account.getComponent().getClassName());

            shadowOf(settings).receiveResult(account, Activity.RESULT_OK, null);

            assertTrue(settings.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        } finally {
            AppEngine.getInstance().getUserInfoHelper().logout();
        }
    }
}
