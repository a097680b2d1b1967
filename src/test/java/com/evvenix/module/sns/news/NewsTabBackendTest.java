package com.evvenix.module.sns.news;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.base.DataObserverManager;
import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.module.sns.R;
import com.evvenix.support.lib.ucm.UcmManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news tab, the first of the main screen, against the back end's stand-in: it shows the stored
 * channels and the first channel's stored news; a tap on a news row opens its detail, dated; tabs
 * that the remote config adds past the channels show beside them; a removed news tab is told of
 * no more data updates, and an update adds no template while its switch is off.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTabBackendTest {

    @Rule
    public TestBackend backend = new TestBackend("sns-news.json");

    @Test
    public void newsTabShowsTheChannelsAndOpensTheFirstChannelsNews() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = main.getWindow().getDecorView();
        assertTrue(TestBackend.await(() -> texts(root).contains("新赛季开启")));
        List<String> shown = texts(root);
        assertTrue(shown.contains("新闻") && shown.contains("攻略"));
        assertFalse(shown.contains("新手攻略"));

        assertTrue(tap(root, "新赛季开启"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, next).setup().visible().get();
        assertTrue(TestBackend.await(() -> TestBackend.shows(detail.getWindow().getDecorView(), "新赛季开启")));
        String date = ((TextView) detail.findViewById(R.id.publish_time)).getText().toString();
        assertTrue(date, date.endsWith(new SimpleDateFormat("MM-dd HH:mm").format(new Date(1767225600000L))));
    }

    @Test
    public void configTabsPastTheChannelsShowBesideThem() throws Exception {
        UcmManager.getInstance().getAllConfig().put(UcmManager.CONFIG_MAIN_TAB, "{\"data\":["
                + "{\"name\":\"赛事\",\"index\":\"3\",\"url\":\"about:blank\"},"
                + "{\"name\":\"视频\",\"index\":\"4\",\"url\":\"about:blank\"}]}");
        try {
            View root = Robolectric.buildActivity(MainActivity.class).setup().visible().get().getWindow().getDecorView();
            assertTrue(TestBackend.await(() -> texts(root).contains("新赛季开启")));
            assertTrue(texts(root).containsAll(Arrays.asList("新闻", "攻略", "赛事", "视频")));
        } finally {
            UcmManager.getInstance().getAllConfig().remove(UcmManager.CONFIG_MAIN_TAB);
        }
    }

    @Test
    public void aDestroyedNewsTabIsNoLongerToldOfDataUpdates() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = main.getWindow().getDecorView();
        assertTrue(TestBackend.await(() -> texts(root).contains("新赛季开启")));
        ViewGroup template = root.findViewById(R.id.news_template_layout);
        View shown = template.getChildAt(0);
        Fragment news = main.getSupportFragmentManager().findFragmentByTag(main.getString(com.evvenix.corelib.R.string.main_tab_recommend));
        main.getSupportFragmentManager().beginTransaction().remove(news).commitNow();

        DataObserverManager.getInstance().notifyObserver("1");

        assertSame(shown, template.getChildAt(0));
    }

    @Test
    public void aDataUpdateAddsNoNewsTemplateWhileItsSwitchIsOff() throws Exception {
        View root = Robolectric.buildActivity(MainActivity.class).setup().visible().get().getWindow().getDecorView();
        assertTrue(TestBackend.await(() -> texts(root).contains("新赛季开启")));
        ViewGroup template = root.findViewById(R.id.news_template_layout);

        DataObserverManager.getInstance().notifyObserver("1");

        assertEquals(0, template.getChildCount());
    }

    /** Touches a shown text as a finger would: the first view from it upwards that takes clicks. */
    private static boolean tap(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            TestBackend.touch(view);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The texts of the visible text views under a view. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
