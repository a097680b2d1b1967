package com.evvenix.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.advert.activity.AdvertCacheUitl;
import com.evvenix.advert.activity.AdvertLoadListener;
import com.evvenix.advert.activity.AdvertManager;
import com.evvenix.base.AppEngine;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UpLoadPicBean;
import com.evvenix.bean.UserBean;
import com.evvenix.report.ui.WebViewActivity;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.task.bean.MobileTaskDetailBean;
import com.evvenix.task.bean.ReWardDetailBean;
import com.evvenix.task.bean.TaskAdvertListBean;
import com.evvenix.task.dao.TaskDao;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;

/**
 * Adverts against the back end's stand-in: the splash advert is loaded, shown and clicked through
 * to its target page, its reports recorded; an advert task is listed, taken, proved with an
 * uploaded picture and rewarded into the wallet; taking one without signing in is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertStandInTest {

    @Rule
    public TestBackend backend = new TestBackend("templates-ads.json");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Keyed by request code; an error stores null, so await still sees the code and hands back
     * null.
     */
    private final Map<Integer, BaseBean> replies = new HashMap<>();
    private final TaskDao tasks = new TaskDao(RuntimeEnvironment.getApplication());

    private BaseBean await(int code) throws InterruptedException {
        assertTrue(TestBackend.await(() -> replies.containsKey(code)));
        return replies.get(code);
    }

    /**
     * Takes alternating keys and values and wraps each key as params[key]; an odd count throws.
     */
    private static HashMap<String, String> params(String... kv) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put("params[" + kv[i] + "]", kv[i + 1]);
        }
        return map;
    }

    private void listen() {
        tasks.setListener(new IRequestStatusListener() {
            public void onStart(int code) {
            }

            public void onSuccess(int code, BaseBean bean) {
                replies.put(code, bean);
            }

            public void onError(VolleyError error, int code) {
                replies.put(code, null);
            }
        });
    }

    @Test
    public void splashAdvertOpensItsTargetPageAndIsReported() throws Exception {
        // The switch and the cached splash advert are static, so finally puts both back for later
        // tests.
        UcmManager.getInstance().addDefaultMap(AdvertManager.UCM_SWITCH_ADVERT_SPLASH, "1");
        try {
            AdvertManager manager = new AdvertManager(RuntimeEnvironment.getApplication());
            AppEngine.getInstance().setAdvertHelper(manager);
            // An array, since the listener may only capture an effectively final local.
            boolean[] loaded = new boolean[1];
            manager.requstAdvertData(AdvertManager.SPLASH, new AdvertLoadListener() {
                public void onAdSuccess() {
                    loaded[0] = true;
                }

                public void onAdError() {
                }
            });
            assertTrue(TestBackend.await(() -> loaded[0]));
            // requstAdvertData leaves the loaded advert in AdvertCacheUitl.splashAdData.
            assertEquals("1", AdvertCacheUitl.splashAdData.getInt_id());

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            manager.reportShowEvent(AdvertCacheUitl.splashAdData);
            manager.goToAdvertDetail(activity, AdvertCacheUitl.splashAdData);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
            // The target page gets a t= query of digits appended.
            assertTrue(next.getStringExtra("VIEWTEMPLET_PARAM_WEBURL").matches("http://.*/files/event.html\\?t=\\d+"));

            // The two reports are the show and the click.
            assertTrue(TestBackend.await(() -> backend.backend.store.list("advert_reports").size() == 2));
            // the two reports travel side by side, so either may arrive first
            JSONObject show = backend.backend.store.find("advert_reports", "event", "show");
            assertEquals("1", show.getString("ad"));
        } finally {
            UcmManager.getInstance().addDefaultMap(AdvertManager.UCM_SWITCH_ADVERT_SPLASH, "0");
            AdvertCacheUitl.splashAdData = null;
        }
    }

    @Test
    public void advertTaskIsTakenProvedAndRewarded() throws Exception {
        listen();
        UserBean.UserMasterBean user = new UserBean.UserMasterBean();
        user.setUser_id("1");
        user.setToken("token-one");
        // Signed in by hand; TestBackend signs out again after the test.
        AppEngine.getInstance().getUserInfoHelper().saveUser(user);

        tasks.getTaskAdvertList(params(), 1, "t");
        // Each request gets its own code, so replies cannot mix.
        assertEquals("流放之路手游", ((TaskAdvertListBean) await(1)).getData().get(0).getMobileGameName());
        tasks.getTask(params("mobileGameId", "501", "taskId", "1"), 2, "t");
        assertEquals("200", await(2).getCode());
        File shot = folder.newFile("shot.png");
        Files.write(shot.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        tasks.upLoadImage(7, shot, params("attachment_type", "8"), "t");
        String url = ((UpLoadPicBean) await(7)).getData().getAccess_urls().getOrig();
        // pictures is a JSON array of the uploaded addresses.
        tasks.uploadTaskPic(params("mobileGameId", "501", "taskId", "1", "pictures", JSON.toJSONString(Collections.singletonList(url))), 3, "t");
        assertEquals("200", await(3).getCode());
        tasks.getReward(params("mobileGameId", "501", "taskId", "1", "currentType", "A"), 4, "t");
        assertEquals("恭喜获得50金币", ((ReWardDetailBean) await(4)).getData());
        // The reward is checked both in the wallet and as a coin record of 50.
        assertEquals(150, backend.backend.store.find("wallets", "user_id", "1").getIntValue("a_coins"));
        assertEquals(50, backend.backend.store.find("coin_records", "user_id", "1").getIntValue("count"));

        tasks.getTaskDetailData(params("mobileGameId", "501"), 5, "t");
        MobileTaskDetailBean detail = (MobileTaskDetailBean) await(5);
        assertEquals(3, detail.getData().getTaskInfo().getItems().get(0).getStatus());
        assertEquals(4, detail.getData().getTaskInfo().getTargetRemain());
    }

    @Test
    public void takingATaskWithoutSigningInIsRefused() throws Exception {
        listen();
        // Saving null drops any user left signed in.
        AppEngine.getInstance().getUserInfoHelper().saveUser(null);
        tasks.getTask(params("mobileGameId", "501", "taskId", "1"), 6, "t");
        // The refusal comes through onError, hence null.
        assertNull(await(6));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The store holds no taken task afterwards.
        assertEquals(0, backend.backend.store.list("taken_tasks").size());
    }
}
