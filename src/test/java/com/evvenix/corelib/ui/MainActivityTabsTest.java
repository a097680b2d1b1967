package com.evvenix.corelib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.evvenix.base.DataObserverManager;
import com.evvenix.corelib.R;
import com.evvenix.module.guess.ui.activity.MyGuessActivity;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.task.ui.activity.UserTaskActivity;
import com.evvenix.wallet.ui.activity.MyWalletActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import backend.TestBackend;

/**
 * The main screen's tab bar: the first tab is shown at start, and checking another tab creates its
 * fragment once, shows it and hides the one shown before. With the example data's remote config,
 * 我的 shows 我的钱包, 任务中心 and 我的竞猜, and a touch on each opens it. A removed game tab is
 * told of no more data updates.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {

    @Rule
    public TestBackend backend = new TestBackend(example());

    private static String example() {
        try {
            return new String(Files.readAllBytes(Paths.get("stubs/backend/example.json")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void theUserTabShowsAndOpensTheWalletTasksAndGuesses() throws InterruptedException {
        TestBackend.signIn("1", "token-one");
        UcmManager.getInstance().sync();
        assertTrue(TestBackend.await(() -> "1".equals(UcmManager.getInstance().getConfig("f_config_guess"))));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        TestBackend.touch(activity.findViewById(R.id.select4));
        int[] entries = {R.id.wallet_layout, R.id.user_task_layout, R.id.user_guess_layout};
        String[] words = {"我的钱包", "任务中心", "我的竞猜"};
        Class<?>[] screens = {MyWalletActivity.class, UserTaskActivity.class, MyGuessActivity.class};
        for (int i = 0; i < entries.length; i++) {
            View entry = activity.findViewById(entries[i]);
            ((ScrollView) entry.getParent().getParent()).scrollTo(0, entry.getTop());
            assertTrue(TestBackend.shows(activity.getWindow().getDecorView(), words[i]) && entry.isShown());
            TestBackend.touch(entry);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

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

    @Test
    public void aDestroyedGameTabIsNoLongerToldOfDataUpdates() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        TestBackend.touch(activity.findViewById(R.id.select1));
        ViewGroup template = activity.findViewById(R.id.template_layout);
        View shown = template.getChildAt(0);
        Fragment game = activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.main_tab_game));
        activity.getSupportFragmentManager().beginTransaction().remove(game).commitNow();

        DataObserverManager.getInstance().notifyObserver("1");

        assertSame(shown, template.getChildAt(0));
    }
}
