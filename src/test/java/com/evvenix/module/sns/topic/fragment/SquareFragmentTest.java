package com.evvenix.module.sns.topic.fragment;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.module.sns.R;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.Store;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The square tab of the main screen: checking it adds SquareFragment, which opens on the hot list;
 * its "latest" tab turns the pager to the current list.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareFragmentTest {

    @Rule
    public TestBackend backend = new TestBackend("sns-news.json");

    @Test
    public void squareTabShowsHotThenLatestList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        main.findViewById(R.id.select2).performClick();
        idle();

        SquareFragment square = squareOf(main);
        assertNotNull(square);
        assertTrue(square.isVisible());
        ViewPager pager = (ViewPager) square.getView().findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(listOf(square, SquareHotFragment.class));

        square.getView().findViewById(R.id.square_tab_current).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(listOf(square, SquareCurrentFragment.class));
    }

    @Test
    public void aHotTopicTileTouchedAfterARefreshLeftOneTopicKeepsThePage() throws Exception {
        for (int i = 2; i <= 6; i++) {
            backend.backend.store.add("subjects", "id", Store.record("title", "话题" + i, "image_url", "", "is_hot", "1", "is_front", "1"));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        main.findViewById(R.id.select2).performClick();
        idle();
        SquareHotFragment hot = null;
        for (Fragment child : squareOf(main).getChildFragmentManager().getFragments()) {
            if (child instanceof SquareHotFragment) {
                hot = (SquareHotFragment) child;
            }
        }
        assertNotNull(hot);
        GridView grid = (GridView) hot.getView().findViewById(R.id.gridView);
        assertTrue(TestBackend.await(() -> grid.getChildCount() == 6));

        for (JSONObject subject : backend.backend.store.where("subjects", s -> !"1".equals(s.getString("id")))) {
            subject.put("is_front", "0");
        }
        backend.backend.store.find("subjects", "id", "1").put("title", "开荒季");
        hot.refreshing();
        TextView banner = (TextView) hot.getView().findViewById(R.id.titleTop);
        assertTrue(TestBackend.await(() -> "#开荒季#".contentEquals(banner.getText())));
        for (int i = 0; i < grid.getChildCount(); i++) {
            TestBackend.touch(grid.getChildAt(i));
            idle();
        }
        assertFalse(main.isFinishing());
    }

    private static SquareFragment squareOf(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SquareFragment) {
                return (SquareFragment) f;
            }
        }
        return null;
    }

    private static PullToRefreshListView listOf(SquareFragment square, Class<? extends Fragment> type) {
        for (Fragment f : square.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                View list = f.getView().findViewById(R.id.pull_refresh_list);
                return (PullToRefreshListView) list;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
