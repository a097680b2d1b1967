package com.evvenix.module.sns.match;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.database.MatchRemindDBTask;
import com.evvenix.module.guess.ui.activity.GuessBetActivity;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.fragment.MatchListFragment;
import com.evvenix.player.video.StandardVideoPlayer;
import com.evvenix.support.lib.ucm.UcmManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import backend.TestBackend;

import static com.evvenix.module.sns.news.NewsDetailBackendTest.comments;
import static backend.TestBackend.dragToMiddle;
import static backend.TestBackend.find;
import static backend.TestBackend.shows;
import static backend.TestBackend.signIn;
import static backend.TestBackend.touch;
import static com.evvenix.module.sns.topic.activity.TopicCommentsBackendTest.adapter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Matches against the back end's stand-in: the schedule lists the stored matches by day with
 * today among them, a match's page shows its teams, score and comments and sets the alarm of a
 * match to come, an ended match's play mark plays its source by touch and its seek bar goes on
 * moving after a touch on fullscreen, a match kept from its page's
 * menu appears in the favourites' match list, and the schedule's category filter opens by touch and
 * narrows the list; with guesses switched on, a match's guess shows its entry with both options and a
 * touch on one opens the bet page with that option, where a bet shows its result, and a match with
 * no guess shows no toast.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchBackendTest {

    private static final String ENDED_SOURCE = "http://cdn.example/media/match-1.mp4";

    @Rule
    public TestBackend backend = new TestBackend("sns-news.json");

    @Test
    public void scheduleListsStoredMatchesByDay() throws Exception {
        MatchListActivity page = Robolectric.buildActivity(MatchListActivity.class).setup().visible().get();
        ListView list = (ListView) page.findViewById(R.id.pinned_listview);
        MatchListViewAdapter days = (MatchListViewAdapter) adapter(list);
        assertTrue(TestBackend.await(() -> days.getSectionCount() == 3));
        assertEquals(0, days.getCountForSection(1));
        assertEquals("2", days.getItem(2, 0).getMatch_id());
        View row = days.getItemView(0, 0, null, list);
        assertEquals("烈焰", text(row, R.id.calendar_win_name));
        assertEquals("寒霜", text(row, R.id.calendar_fail_name));
        assertEquals("冬季联赛", text(row, R.id.calendar_match_name));
        assertEquals("2", text(row, R.id.left_score));
        assertEquals("已结束", text(row, R.id.calendar_match_start_text));
    }

    @Test
    public void detailShowsMatchAndCommentsAndSetsTheAlarm() throws Exception {
        MatchDetailActivity ended = open("1");
        assertTrue(TestBackend.await(() -> comments(ended).size() == 1));
        assertEquals("期待", comments(ended).get(0).getContent());
        assertEquals("烈焰", text(ended.getWindow().getDecorView(), R.id.left_team_name));
        assertEquals("已结束", text(ended.getWindow().getDecorView(), R.id.status));

        MatchDetailActivity coming = open("2");
        View header = coming.getWindow().getDecorView();
        assertTrue(TestBackend.await(() -> "提醒我".equals(text(header, R.id.remindBtn))));
        header.findViewById(R.id.remindBtn).performClick();
        assertEquals("已设置", text(header, R.id.remindBtn));
        assertTrue(MatchRemindDBTask.isRemind("2"));
        assertNotNull(shadowOf((AlarmManager) coming.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void aTouchOnAnEndedMatchsPlayMarkPlaysItsSource() throws Exception {
        StandardVideoPlayer player = playEndedMatch();
        assertEquals(ENDED_SOURCE, player.getPlayUrl());
    }

    @Test
    public void theSeekBarGoesOnMovingAfterATouchOnFullscreenWhilePlaying() throws Exception {
        StandardVideoPlayer player = playEndedMatch();
        touch(player.getFullscreenButton());
        assertTrue(player.isIfCurrentIsFullscreen());
        assertEquals(player.getRootView().findViewById(android.R.id.content), player.getParent());
        SeekBar seekBar = find(player, SeekBar.class);
        int before = seekBar.getProgress();
        assertTrue(TestBackend.await(() -> seekBar.getProgress() > before));
    }

    @Test
    public void favouredMatchAppearsInTheFavouritesList() throws Exception {
        signIn("1", "token-one");
        MatchDetailActivity page = open("2");
        assertTrue(TestBackend.await(() -> "寒霜".equals(text(page.getWindow().getDecorView(), R.id.left_team_name))));
        assertEquals("收藏", menuFav(page).getText().toString());
        menuFav(page).performClick();
        assertTrue(TestBackend.await(page::isFavTopic));
        assertEquals("取消收藏", menuFav(page).getText().toString());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MatchListFragment favs = new MatchListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, favs).commitNow();
        MatchListViewAdapter days = (MatchListViewAdapter) adapter((ListView) favs.getView().findViewById(R.id.pinned_listview));
        assertTrue(TestBackend.await(() -> days.getSectionCount() == 1));
        assertEquals("2", days.getItem(0, 0).getMatch_id());
    }

    @Test
    public void filterOpensByTouchAndACategoryFiltersTheList() throws Exception {
        backend.backend.store.list("match_competitions").add(JSONObject.parseObject("{\"cid\":\"2\",\"name\":\"夏季杯\",\"short_name\":\"夏杯\"}"));
        backend.backend.store.list("matches").add(JSONObject.parseObject("{\"id\":\"3\",\"comp_id\":\"2\",\"timestamp\":\"1767355200\",\"status\":\"2\",\"teams\":[]}"));
        MatchListActivity page = Robolectric.buildActivity(MatchListActivity.class).setup().visible().get();
        MatchListViewAdapter days = (MatchListViewAdapter) adapter((ListView) page.findViewById(R.id.pinned_listview));
        assertTrue(TestBackend.await(() -> days.getSectionCount() == 3 && days.getCountForSection(0) == 2));
        TextView filter = (TextView) page.findViewById(R.id.match_cata_filter);
        assertEquals("全部赛事", filter.getText().toString());
        touch(filter);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView categories = (GridView) popup.getContentView().findViewById(R.id.popup_gridview);
        assertTrue(TestBackend.await(() -> categories.getChildCount() == 3));
        touch(categories.getChildAt(2));
        assertTrue(TestBackend.await(() -> "夏杯".equals(filter.getText().toString())
                && days.getSectionCount() == 2 && days.getCountForSection(0) == 1));
        assertEquals("3", days.getItem(0, 0).getMatch_id());
    }

    @Test
    public void aMatchsGuessShowsBothOptionsAndATouchOpensTheBetPageWithThatOption() throws Exception {
        signIn("1", "token-one");
        UcmManager.getInstance().getAllConfig().put("f_config_guess", "1");
        MatchDetailActivity coming = open("2");
        View page = coming.getWindow().getDecorView();
        TextView second = page.findViewById(R.id.bet_entry_two);
        assertTrue(TestBackend.await(() -> second.isShown() && page.findViewById(R.id.bet_entry_one).isShown()
                && shows(page, "1.5") && shows(page, "2.2")));
        dragToMiddle((View) page.findViewById(R.id.pull_refresh_list).getParent(), second);
        touch(second);
        Intent next = shadowOf(coming).getNextStartedActivity();
        assertEquals(GuessBetActivity.class.getName(), next.getComponent().getClassName());
        GuessBetActivity bet = Robolectric.buildActivity(GuessBetActivity.class, next).setup().visible().get();
        View form = bet.getWindow().getDecorView();
        assertTrue(TestBackend.await(() -> "烈焰".equals(text(form, R.id.selected_team_name))
                && "30".equals(text(form, R.id.useable_score))));
        ((TextView) form.findViewById(R.id.bet_score_edittext)).setText("20");
        dragToMiddle(form.findViewById(R.id.scorllview), form.findViewById(R.id.bet_confirm));
        touch(form.findViewById(R.id.bet_confirm));
        assertTrue(TestBackend.await(() -> shows(form, "你选择了 烈焰 战队") && shows(form, s -> s.startsWith("累计下注: 20"))));
    }

    @Test
    public void aMatchWithNoGuessShowsNoToast() throws Exception {
        UcmManager.getInstance().getAllConfig().put("f_config_guess", "1");
        View page = open("1").getWindow().getDecorView();
        assertTrue(TestBackend.await(() -> "未开盘".equals(text(page, R.id.bet_status_tv))));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(page.findViewById(R.id.bet_entry_one).isShown());
    }

    /** The favourite item of the page's menu, opened from the bar. */
    private static TextView menuFav(MatchDetailActivity page) {
        shadowOf(page).clickMenuItem(R.id.menu_match_more);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (TextView) menu.getContentView().findViewById(R.id.menu_fav);
    }

    /** The ended match's page, its play mark touched, once its player plays the match's source. */
    private static StandardVideoPlayer playEndedMatch() throws InterruptedException {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ENDED_SOURCE), new ShadowMediaPlayer.MediaInfo(60000, 0));
        View page = open("1").getWindow().getDecorView();
        assertTrue(TestBackend.await(() -> "已结束".equals(text(page, R.id.status))));
        touch(page.findViewById(R.id.video_play_button));
        StandardVideoPlayer player = page.findViewById(R.id.web_player);
        assertTrue(TestBackend.await(() -> player.getCurrentState() == StandardVideoPlayer.CURRENT_STATE_PLAYING));
        return player;
    }

    private static MatchDetailActivity open(String id) {
        Intent intent = new Intent().putExtra("match_id", id);
        return Robolectric.buildActivity(MatchDetailActivity.class, intent).setup().visible().get();
    }

    /** The text of a view of root, or null while root does not hold it yet. */
    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
