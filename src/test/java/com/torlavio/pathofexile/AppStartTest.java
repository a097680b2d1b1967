package com.torlavio.pathofexile;

import android.content.Intent;
import android.os.Looper;

import com.evvenix.base.BaseApplication;
import com.evvenix.corelib.GameApplication;
import com.evvenix.corelib.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherHandsOnToMainActivity() {
        // The Application built from the manifest is a GameApplication and has registered itself
        // as BaseApplication.mApp.
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.mApp);

        AppFlashActivity flash = Robolectric.buildActivity(AppFlashActivity.class).setup().get();
        // Running five seconds of main-looper time lets the splash's delayed hand-off fire.
        // Without it, no next activity is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Intent next = shadowOf(flash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash records its own class while starting.
        assertSame(AppFlashActivity.class, BaseApplication.splashClass);
    }
}
