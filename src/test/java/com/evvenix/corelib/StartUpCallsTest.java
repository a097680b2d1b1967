package com.evvenix.corelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.AppContext;
import com.evvenix.corelib.ui.ServerChooseActivity;
import com.evvenix.report.AppUpgradeManager;
import com.evvenix.report.DevInfoCollectManager;
import com.evvenix.support.component.volley.dao.CheckClockManager;
import com.evvenix.support.lib.ucm.UcmManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.TestBackend;

/**
 * The start-up calls against the back end's stand-in: the clock check, the remote configuration,
 * the device id, the upgrade check and the server list screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpCallsTest {

    @Rule
    public TestBackend backend = new TestBackend("templates-ads.json");

    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The texts of every window on the screen (the upgrade offer is a popup over a dialog). */
    static String windows() {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            StringBuilder sb = new StringBuilder();
            for (String name : (String[]) global.getClass().getMethod("getViewRootNames").invoke(global)) {
                sb.append(texts((View) global.getClass().getMethod("getRootView", String.class).invoke(global, name)));
            }
            return sb.toString();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void clockConfigurationDeviceIdAndUpgrade() throws Exception {
        new CheckClockManager(RuntimeEnvironment.getApplication()).checkClock();
        UcmManager.getInstance().sync();
        DevInfoCollectManager.getInstance().init(RuntimeEnvironment.getApplication());
        DevInfoCollectManager.getInstance().getDeviceIdFromNet();

        assertTrue(TestBackend.await(() -> "45".equals(UcmManager.getInstance().getConfig(UcmManager.CONFIG_SEND_TOPIC_TIME_LIMIT))
                && Math.abs(CheckClockManager.api_time_diff_with_service - 3600) <= 2
                && "8".equals(AppContext.getInstance().getDeviceId())));
        // a second start from the same device keeps its id
        DevInfoCollectManager.getInstance().getDeviceIdFromNet();
        assertTrue(TestBackend.await(() -> backend.backend.store.list("devices").size() == 2));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        AppUpgradeManager.getInstance().checkUpdate(activity, null, true);
        assertTrue(TestBackend.await(() -> windows().contains("最新版本: 2.0.0")));
        assertTrue(windows().contains("新的天赋模拟器"));
    }

    @Test
    public void serverListShowsTheStoredServersByPlatformAndChannel() throws Exception {
        ServerChooseActivity activity = Robolectric.buildActivity(ServerChooseActivity.class).setup().visible().get();
        assertTrue(TestBackend.await(() -> texts(activity.getWindow().getDecorView()).contains("安卓微信一区")));
        String shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("安卓QQ一区") && shown.contains("安卓QQ二区"));
        assertEquals(false, shown.contains("苹果QQ一区"));
    }
}
