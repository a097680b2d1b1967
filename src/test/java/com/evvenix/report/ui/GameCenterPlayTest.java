package com.evvenix.report.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.evvenix.base.InitHelper;
import com.evvenix.base.URLHelper;
import com.evvenix.lib.pay.PayCode;
import com.tencent.h5game.sdk.DebugUtils;
import com.tencent.h5game.sdk.priv.GameSdkBootstrap;
import com.tencent.h5game.sdk.priv.HostServiceImpl;
import com.tencent.mtt.game.export.utils.info.GameResultCode;
import com.tencent.mtt.game.internal.gameplayer.hover.HoverButton;
import com.tencent.mtt.game.internal.gameplayer.loading.LoadingBallDrawable;
import com.tencent.x5gamesdk.tbs.common.guid.TbsEnvironment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import backend.TestBackend;

import static backend.TestBackend.find;
import static backend.TestBackend.shows;
import static backend.TestBackend.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game centre lists the stand-in's games; one opens through the bridge and the player runs its page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GameCenterPlayTest {
    @Rule
    public TestBackend backend = new TestBackend("game-two.json");

    /**
     * appConfig.json's server_domain and wup_server name this machine; they follow the test's back end's port. The
     * player's payment service (GameUtils2.getServerUrl()) is the dev environment's, and the JVM's http proxy is the
     * back end.
     */
    @Before
    public void pointSettingsAtTheTestBackend() {
        String server = Uri.parse(URLHelper.SERVER_API_URL).getAuthority();
        InitHelper.changeServerDomain(server);
        GameSdkBootstrap.init(RuntimeEnvironment.getApplication());
        TbsEnvironment.setServerUrl("http://" + server + "/wup");
        DebugUtils.switchEnv(RuntimeEnvironment.getApplication(), 1);
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(Uri.parse(URLHelper.SERVER_API_URL).getPort()));
    }

    private ActivityController<GameActivity> playing;

    private Activity openFromCentre(String gameId) throws Exception {
        Activity centre = Robolectric.buildActivity(GameCenterActvity.class).setup().get();
        WebView page = find(centre.getWindow().getDecorView(), WebView.class);
        Object bridge = shadowOf(page).getJavascriptInterface("androidInterface");
        bridge.getClass().getMethod("nativeOnItemClick", String.class).invoke(bridge,
                "{\"From\":\"evvenixJSSDK\",\"CallbackMethodName\":\"onOpenGame\",\"ParamList\":{\"dataType\":\"openTencetGame\",\"gameId\":\"" + gameId + "\"}}");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started == null) {
            return null;
        }
        playing = Robolectric.buildActivity(GameActivity.class, started).setup().visible();
        return playing.get();
    }

    @Test
    public void aStoredGameOpensFromTheCentreAndTheGamePageRunsWithItsHoverMenu() throws Exception {
        Activity centre = Robolectric.buildActivity(GameCenterActvity.class).setup().get();
        String url = shadowOf(find(centre.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://game." + InitHelper.DEFAULT_DOMAIN + "/hand/game?"));
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        assertTrue(html, html.contains("星海守卫") && html.contains("方块消消乐") && html.contains("openTencetGame"));

        Activity player = openFromCentre("1001");
        View root = player.getWindow().getDecorView();
        assertTrue(TestBackend.await(() -> find(root, com.tencent.smtt.sdk.WebView.class) != null));
        WebView game = find(root, com.tencent.smtt.sdk.WebView.class);
        String gameUrl = shadowOf(game).getLastLoadedUrl();
        assertTrue(gameUrl, gameUrl.endsWith("/h5game/1001"));
        // The WebView has loaded the page (Robolectric's WebView loads none): the player shows its hover button.
        shadowOf(game).getWebViewClient().onPageStarted(game, gameUrl, null);
        shadowOf(game).getWebViewClient().onPageFinished(game, gameUrl);
        assertTrue(TestBackend.await(() -> find(root, HoverButton.class) != null));
        // The button takes its place and, a second later, hides to the edge; a tap there opens the menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        HoverButton button = find(root, HoverButton.class);
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(TestBackend.await(() -> shows(root, "分享")));

        // The host's services that the game reaches: sign-in, recharge and share answer as their stand-ins do.
        List<Object> answers = new ArrayList<>();
        HostServiceImpl host = HostServiceImpl.getInstance();
        host.queryWebData(player, "qq", answers::add);
        host.submitWebData(player, "", "", "", false, answers::add);
        host.launchWebAction(player, 0, gameUrl, "", "星海守卫", "", 1, answers::add);
        assertEquals(3, answers.size());
        for (Object answer : answers) {
            assertEquals(answer.toString(), -2, ((JSONObject) answer).getInt("result"));
        }

        // A second game in the same process reaches its own page.
        playing.pause().stop().destroy();
        View second = openFromCentre("1002").getWindow().getDecorView();
        assertTrue(TestBackend.await(() -> find(second, com.tencent.smtt.sdk.WebView.class) != null));
        String secondUrl = shadowOf(find(second, com.tencent.smtt.sdk.WebView.class)).getLastLoadedUrl();
        assertTrue(secondUrl, secondUrl.endsWith("/h5game/1002"));
    }

    @Test
    public void theCentresPageReadsTheTokenAndAnOutsidePageDoesNot() throws Exception {
        signIn("1", "token-one");
        WebView page = find(Robolectric.buildActivity(GameCenterActvity.class).setup().get().getWindow().getDecorView(), WebView.class);
        Object bridge = shadowOf(page).getJavascriptInterface("androidInterface");
        java.lang.reflect.Method getData = bridge.getClass().getMethod("getData", String.class);
        assertEquals("{\"token\":\"token-one\"}", getData.invoke(bridge, "[\"token\"]"));
        page.loadUrl("http://example.com/");
        assertEquals("{}", getData.invoke(bridge, "[\"token\"]"));
    }

    @Test
    public void theCentresPageGetsTheTokenThroughTheSdkAndAnOutsidePageDoesNot() throws Exception {
        signIn("1", "token-one");
        WebView page = find(Robolectric.buildActivity(GameCenterActvity.class).setup().get().getWindow().getDecorView(), WebView.class);
        Object bridge = shadowOf(page).getJavascriptInterface("androidInterface");
        java.lang.reflect.Method getData = bridge.getClass().getMethod("nativeGetData", String.class);
        String ask = "{\"From\":\"evvenixJSSDK\",\"CallbackMethodName\":\"onData\",\"ParamList\":[\"getToken\"]}";
        getData.invoke(bridge, ask);
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(page).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:onData(") && answer.contains("token-one"));
        page.loadUrl("http://example.com/");
        getData.invoke(bridge, ask);
        shadowOf(Looper.getMainLooper()).idle();
        String refused = shadowOf(page).getLastLoadedUrl();
        assertTrue(refused, refused.startsWith("javascript:onData(") && !refused.contains("token-one"));
    }

    /** What a game page's script hears back from the player's "gameplayer" api (tbs_bridge.nativeExec). */
    private static JSONObject callGame(com.tencent.smtt.sdk.WebView game, String action, String args) throws Exception {
        String id = action + args.hashCode();
        Object bridge = shadowOf(game).getJavascriptInterface("tbs_bridge");
        bridge.getClass().getMethod("nativeExec", String.class, String.class, String.class, String.class)
                .invoke(bridge, "gameplayer", action, id, args);
        String prefix = "javascript:tbs_bridge.callbackFromNative(\"" + id + "\",";
        assertTrue(action, TestBackend.await(() -> shadowOf(game).getLastLoadedUrl().startsWith(prefix)));
        String url = shadowOf(game).getLastLoadedUrl();
        String quoted = url.substring(prefix.length(), url.lastIndexOf(");"));
        return new JSONObject(new org.json.JSONArray("[" + quoted + "]").getString(0)).getJSONObject("data");
    }

    @Test
    public void theSignedInUserLogsInToARunningGameRefreshesItsTokenAndGetsItsFriends() throws Exception {
        signIn("1", "token-one");
        View root = openFromCentre("1001").getWindow().getDecorView();
        assertTrue(TestBackend.await(() -> find(root, com.tencent.smtt.sdk.WebView.class) != null));
        com.tencent.smtt.sdk.WebView game = find(root, com.tencent.smtt.sdk.WebView.class);

        JSONObject login = callGame(game, "login", "{\"appid\":\"1001\",\"loginType\":\"qq\"}");
        com.alibaba.fastjson.JSONObject account = backend.backend.store.find("game_accounts", "user_id", "1");
        assertEquals(login.toString(), account.getString("open_id"), login.getString("qbopenid"));
        assertEquals(account.getString("access_token"), login.getString("qbopenkey"));

        JSONObject refresh = callGame(game, "refresh_token", new JSONObject().put("appid", "1001")
                .put("qbopenid", account.getString("open_id")).put("refreshToken", account.getString("refresh_token")).toString());
        assertEquals(refresh.toString(), account.getString("access_token"), refresh.getString("qbopenkey"));
        assertTrue(!login.getString("qbopenkey").equals(refresh.getString("qbopenkey")));
        JSONObject refused = callGame(game, "refresh_token", new JSONObject().put("appid", "1001")
                .put("qbopenid", account.getString("open_id")).put("refreshToken", "unknown").toString());
        assertEquals(refused.toString(), GameResultCode.RET_NEED_RELOGIN, refused.getInt("result"));

        JSONObject friends = callGame(game, "get_game_friends", new JSONObject().put("appid", "1001")
                .put("qbopenid", account.getString("open_id")).put("qbopenkey", account.getString("access_token")).toString());
        assertEquals(friends.toString(), "open-two", friends.getJSONArray("friends").getString(0));

        // The game's pay: its order call makes the order of the stored game's item, and the host's payment leaves it unpaid.
        JSONObject pay = callGame(game, "pay", new JSONObject().put("appid", "1001").put("appsig", "")
                .put("qbopenid", account.getString("open_id")).put("qbopenkey", account.getString("access_token"))
                .put("payItem", "gem10").put("payInfo", "十颗宝石").put("reqTime", System.currentTimeMillis() / 1000).toString());
        assertEquals(pay.toString(), GameResultCode.RET_FAILED, pay.getInt("result"));
        assertTrue(pay.toString(), pay.getString("msg").endsWith(";" + PayCode.ERROR));
        assertEquals(60, backend.backend.store.find("game_orders", "open_id", account.getString("open_id")).getIntValue("amount"));
    }

    @Test
    public void anUnknownIdShowsTheErrorWithReloadAndAnEmptyIdIsRefused() throws Exception {
        Activity player = openFromCentre("9999");
        View root = player.getWindow().getDecorView();
        assertTrue(TestBackend.await(() -> shows(root, "重新加载")));
        assertTrue(shows(root, "游戏信息获取失败"));

        assertEquals(null, openFromCentre(""));
    }

    /** Held by the test: a drawable keeps its callback only weakly, and a collected one counts no frame. */
    private Drawable.Callback ballsCallback;

    @Test
    public void theLoadingBallsMoveAgainWhenTheLoadingViewIsAttachedAgain() {
        LoadingBallDrawable balls = new LoadingBallDrawable();
        int[] frames = {0};
        balls.setCallback(ballsCallback = new Drawable.Callback() {
            @Override public void invalidateDrawable(Drawable who) { frames[0]++; }
            @Override public void scheduleDrawable(Drawable who, Runnable what, long when) { }
            @Override public void unscheduleDrawable(Drawable who, Runnable what) { }
        });
        // attached, detached during the wave (stop) and attached again
        balls.start();
        balls.stop();
        balls.start();
        frames[0] = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(frames[0] > 0);
    }
}
