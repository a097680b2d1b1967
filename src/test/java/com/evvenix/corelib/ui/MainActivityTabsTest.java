package com.evvenix.corelib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.evvenix.corelib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The main screen's tab bar: the first tab is shown at start, and checking another tab creates its
 * fragment once, shows it and hides the one shown before.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {

    @Test
    public void checkingATabShowsItsFragmentAndHidesTheOthers() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment news = activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.main_tab_recommend));
        assertTrue(news != null && news.isVisible());

        ((RadioButton) activity.findViewById(R.id.select1)).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment game = activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.main_tab_game));
        assertTrue(game instanceof GameFragment);
        assertTrue(game.isVisible());
        assertFalse(news.isVisible());

        ((RadioButton) activity.findViewById(R.id.select0)).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(news.isVisible());
        assertFalse(game.isVisible());
        assertEquals(R.id.select0, ((android.widget.RadioGroup) activity.findViewById(R.id.radio_group)).getCheckedRadioButtonId());
    }
}
