package com.evvenix.corelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.AppContext;
import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.bean.UserBean;
import com.evvenix.corelib.ui.ServerChooseActivity;
import com.evvenix.plug.lib.PlugStatus;
import com.evvenix.plug.lib.PlugStatusListener;
import com.evvenix.plug.lib.WoquPlugsManager;
import com.evvenix.plug.lib.bean.DataUpdateBean;
import com.evvenix.push.PushHelper;
import com.evvenix.report.AppUpgradeManager;
import com.evvenix.report.DevInfoCollectManager;
import com.evvenix.support.component.volley.dao.CheckClockManager;
import com.evvenix.support.lib.ucm.UcmManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import backend.TestBackend;

/**
 * The start-up calls against the back end's stand-in: the clock check, the remote configuration,
 * the device id, the upgrade check, the push token report, the plug-in update check and the server
 * list screen.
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
    public void pushTokenIsBoundToTheUserAndUnbound() throws Exception {
        UserBean.UserMasterBean user = new UserBean.UserMasterBean();
        user.setUser_id("1");
        user.setToken("token-one");
        AppEngine.getInstance().getUserInfoHelper().saveUser(user);
        PushHelper.bindToken("hw-token");
        assertTrue(TestBackend.await(() -> backend.backend.store.find("push_tokens", "device_token", "hw-token") != null));
        assertEquals("1", backend.backend.store.find("push_tokens", "device_token", "hw-token").getString("user_id"));

        PushHelper.TOKEN = "hw-token";
        PushHelper.unbindToken("1");
        assertTrue(TestBackend.await(() -> backend.backend.store.find("push_tokens", "device_token", "hw-token").getIntValue("status") == 0));
        assertEquals("", backend.backend.store.find("push_tokens", "device_token", "hw-token").getString("user_id"));
        PushHelper.TOKEN = "";
    }

    @Test
    public void plugUpdateOffersTheStoredPlugsAndTheNewerDataPackage() throws Exception {
        ShadowStatFs.registerStats(GlobalDefine.APP_PATH, 100000, 100000, 100000);
        WoquPlugsManager plugs = WoquPlugsManager.getInstance();
        plugs.init(RuntimeEnvironment.getApplication());
        plugs.checkPlugsUpdate(false, false, false);
        assertTrue(TestBackend.await(() -> plugs.getDataUpdateBean() != null));
        DataUpdateBean.DataAndPlugUpdate update = plugs.getDataUpdateBean().getData();
        assertEquals("新赛季数据", update.getPlugUpdateContent());
        assertEquals("1", update.getDatapkgData().getNeedUpdate());
        assertTrue(update.getDatapkgData().getDataPkg().getOssUrl().endsWith("/files/data-2.zip"));
        assertEquals("maps", update.getPlug().get(1).getPlugName());
    }

    @Test
    public void aDataPackageThatDoesNotExtractIsReportedAsAFailedInstall() throws Exception {
        ShadowStatFs.registerStats(GlobalDefine.APP_PATH, 100000, 100000, 100000);
        WoquPlugsManager plugs = WoquPlugsManager.getInstance();
        plugs.init(RuntimeEnvironment.getApplication());
        List<String> calls = new ArrayList<>();
        plugs.setmPlugStatusListener((PlugStatusListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PlugStatusListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        plugs.checkPlugsUpdate(false, false, false);
        assertTrue(TestBackend.await(() -> plugs.getDataUpdateBean() != null));
        plugs.downloadDataAndPlugs();
        // nothing was downloaded, so there is no archive to extract
        plugs.installDownloadDataAndPlugs();
        assertEquals(PlugStatus.INSTALLFIAL, plugs.getPlugStatus());
        assertTrue(calls.toString(), calls.contains("installFail"));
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
