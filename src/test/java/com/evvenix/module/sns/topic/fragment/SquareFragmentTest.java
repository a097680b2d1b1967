package com.evvenix.module.sns.topic.fragment;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.module.sns.R;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The square tab of the main screen: checking it adds SquareFragment, which opens on the hot list;
 * its "latest" tab turns the pager to the current list.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareFragmentTest {

    @Test
    public void squareTabShowsHotThenLatestList() {
        // "select2" is the main screen's square tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Fragment transactions and delayed posts run only when the main looper is idled. idle()
        // also advances the clock.
        idle();
        main.findViewById(R.id.select2).performClick();
        idle();

        SquareFragment square = null;
        // Searches every fragment of the activity. If there were several matches, the last one
        // would win.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SquareFragment) {
                square = (SquareFragment) f;
            }
        }
        assertNotNull(square);
        assertTrue(square.isVisible());
        ViewPager pager = (ViewPager) square.getView().findViewById(R.id.view_pager);
        // The pager opens on page 0, the hot list.
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(listOf(square, SquareHotFragment.class));

        square.getView().findViewById(R.id.square_tab_current).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(listOf(square, SquareCurrentFragment.class));
    }

    /**
     * Returns the refreshable list of the first child fragment of the given type whose view
     * exists, or null if there is none. Pages not yet created have no view.
     */
    private static PullToRefreshListView listOf(SquareFragment square, Class<? extends Fragment> type) {
        for (Fragment f : square.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                View list = f.getView().findViewById(R.id.pull_refresh_list);
                return (PullToRefreshListView) list;
            }
        }
        return null;
    }

    /**
     * Runs every main-looper task due within three seconds of simulated time, so delayed posts run
     * too.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
