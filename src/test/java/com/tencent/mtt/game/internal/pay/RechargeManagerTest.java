package com.tencent.mtt.game.internal.pay;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tencent.mtt.game.export.GameStartInfo;
import com.tencent.mtt.game.export.gameservice.IGamePlayerDefaultServiceClient;
import com.tencent.mtt.game.export.utils.info.GameUserInfo;
import com.tencent.x5gamesdk.tbs.common.guid.TbsEnvironment;
import com.tencent.x5gamesdk.tbs.common.resource.ResourceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

/**
 * A recharge whose options request cannot reach the payment server ends unpaid, and the player is
 * told so with step 4 in the failure text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RechargeManagerTest {

    @Test
    public void rechargeWithoutServerEndsUnpaidWithFailureToast() throws Exception {
        // What GameSdkBootstrap.init sets up at start: the environment and the resource source.
        TbsEnvironment.init(RuntimeEnvironment.getApplication());
        ResourceConfig.setResourcePath(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageCodePath());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameStartInfo startInfo = new GameStartInfo();
        startInfo.gameId = "1001";
        GameUserInfo user = new GameUserInfo();
        user.qbId = "42";
        // The host client is only kept at this step; none of its methods is called.
        IGamePlayerDefaultServiceClient host = (IGamePlayerDefaultServiceClient) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] {IGamePlayerDefaultServiceClient.class},
                (proxy, method, args) -> {
                    // Any call into the host throws, so reaching it shows up as an error instead
                    // of passing silently.
                    throw new AssertionError("host called: " + method.getName());
                });

        RechargeManager.getInstance().startRecharge(startInfo, host, user, activity);

        String toast = null;
        // Polls up to 100 times, 100 ms apart, about 10 seconds. The failure arrives off the main
        // thread, and the toast only shows once the main looper runs.
        for (int i = 0; i < 100 && toast == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            toast = ShadowToast.getTextOfLatestToast();
        }
        assertNotNull(toast);
        // Only the start is checked, so a code beginning with 4, such as 40, also passes. The
        // toast is the assert message, so a wrong text is shown in full.
        assertTrue(toast, toast.startsWith("充值失败（错误码 4"));
    }
}
