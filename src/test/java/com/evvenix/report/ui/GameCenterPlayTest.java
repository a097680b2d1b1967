package com.evvenix.report.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GameCenterPlayTest {
    @Rule
    public TestBackend backend = new TestBackend("game-two.json");

    @Test
    public void aStoredGameOpensFromTheCentreAndReachesItsPage() throws Exception {
        ShadowLog.stream = System.out;
        Activity centre = Robolectric.buildActivity(GameCenterActvity.class).setup().get();
        WebView page = find(centre.getWindow().getDecorView(), WebView.class);
        String url = shadowOf(page).getLastLoadedUrl();
        System.out.println("CENTRE " + url);
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        System.out.println(html);
        Object bridge = shadowOf(page).getJavascriptInterface("androidInterface");
        bridge.getClass().getMethod("nativeOnItemClick", String.class).invoke(bridge,
                "{\"From\":\"evvenixJSSDK\",\"CallbackMethodName\":\"onOpenGame\",\"ParamList\":{\"dataType\":\"openTencetGame\",\"gameId\":\"1001\"}}");
        Intent started = shadowOf(centre).getNextStartedActivity();
        if (started == null) started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("STARTED " + started);
        Activity player = Robolectric.buildActivity(GameActivity.class, started).setup().visible().get();
        TestBackend.await(() -> false);
        dump(player.getWindow().getDecorView(), "");
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void dump(View view, String indent) {
        String extra = view instanceof android.widget.TextView ? " '" + ((android.widget.TextView) view).getText() + "'" : "";
        if (view instanceof WebView) extra = " url=" + shadowOf((WebView) view).getLastLoadedUrl();
        System.out.println(indent + view.getClass().getName() + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)") + extra);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
