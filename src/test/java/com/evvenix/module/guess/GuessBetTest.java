package com.evvenix.module.guess;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.module.guess.bean.BetResultBean;
import com.evvenix.module.guess.ui.activity.GuessBetActivity;
import com.evvenix.module.guess.ui.activity.GuessListActivity;
import com.evvenix.module.guess.ui.activity.GuessRankSingleActivity;
import com.evvenix.module.guess.ui.activity.GuessRankTotalActivity;
import com.evvenix.module.guess.ui.activity.GuessRecordActivity;
import com.evvenix.module.guess.ui.activity.MyGuessActivity;
import com.evvenix.module.guess.ui.fragment.MyGuessFragment;
import com.evvenix.module.guess.ui.widget.GuessBetInputView;
import com.evvenix.module.guess.ui.widget.RewardView;
import com.evvenix.module.sns.match.MatchListActivity;
import com.evvenix.wallet.ui.activity.MyWalletActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

import backend.Replies;
import backend.TestBackend;

import static backend.TestBackend.find;
import static backend.TestBackend.shows;
import static backend.TestBackend.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A bet placed by touch from the guess list's pay popup against the back end's stand-in lowers
 * the gold that the wallet shows and appears among my guesses (which say so while there is none,
 * and stop saying so once bets come);
 * an open bet's record shows its stake and opens its rank, which lists the bettors as the total
 * ranks do, and a touch on each tab of the total ranks lists its page; a lost bet's record leads to the
 * matches; a bet beyond the balance is refused
 * and costs nothing; sharing a guess finishes its task, whose reward the wallet shows; the pay popup
 * of a guess that offers one stake takes it by touch, and a bet page left in its guess's last second
 * closes without a crash.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GuessBetTest {

    @Rule
    public TestBackend backend = new TestBackend("user-wallet-guess.json");

    private final Replies replies = new Replies();

    @Before
    public void signIn() {
        TestBackend.signIn("1", "token-one");
    }

    private BetResultBean.DataBean bet(String option, String score) throws InterruptedException {
        replies.beans.clear();
        GuessDao dao = new GuessDao(RuntimeEnvironment.application);
        dao.setListener(replies);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[betInfoId]", "70");
        params.put("params[betOptionId]", option);
        params.put("params[betScore]", score);
        params.put("params[currency_type]", "a");
        dao.submitBet(params, 1);
        assertTrue(TestBackend.await(() -> replies.beans.containsKey(1)));
        return ((BetResultBean) replies.beans.get(1)).getData();
    }

    @Test
    public void aBetLowersTheGoldAndIsListedInMyGuesses() throws InterruptedException {
        GuessListActivity guesses = Robolectric.buildActivity(GuessListActivity.class).setup().visible().get();
        assertTrue(TestBackend.await(() -> shows(guesses.getWindow().getDecorView(), "红队")));
        TextView red = (TextView) guesses.findViewById(R.id.bet_btn);
        assertEquals("红队", red.getText().toString());
        touch(red);
        View pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pay.findViewById(R.id.pop_pay_input)).setText("120");
        TextView confirm = (TextView) pay.findViewById(R.id.pop_pay_action_btn);
        assertEquals("确认投注", confirm.getText().toString());
        touch(confirm);
        assertTrue(TestBackend.await(() -> backend.backend.store.find("wallets", "user_id", "1").getIntValue("a_coins") == 380));

        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().visible().get();
        TextView gold = (TextView) wallet.findViewById(com.evvenix.wallet.R.id.wallet_gold_count);
        assertTrue(TestBackend.await(() -> "380".contentEquals(gold.getText())));

        MyGuessActivity mine = Robolectric.buildActivity(MyGuessActivity.class).setup().visible().get();
        ListView list = find(mine.getWindow().getDecorView(), ListView.class);
        assertTrue(TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + 1));
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertTrue(shows(row, "决赛") && shows(row, "谁能夺冠") && shows(row, "红队") && shows(row, "120"));
    }

    @Test
    public void aGuessWithOneOfferedStakeTakesItByTouch() throws InterruptedException {
        backend.backend.store.list("bet_groups").getJSONObject(0).getJSONArray("bet_list").getJSONObject(0)
                .put("bet_score_options", new JSONArray(Arrays.<Object>asList("30")));
        GuessListActivity guesses = Robolectric.buildActivity(GuessListActivity.class).setup().visible().get();
        assertTrue(TestBackend.await(() -> shows(guesses.getWindow().getDecorView(), "红队")));
        touch(guesses.findViewById(R.id.bet_btn));
        View pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        touch(pay.findViewById(R.id.bet_count_one));
        assertEquals("30", ((EditText) pay.findViewById(R.id.pop_pay_input)).getText().toString());
    }

    @Test
    public void anOpenBetsRecordShowsItsStakeAndOpensItsRank() throws InterruptedException {
        assertEquals(0, bet("701", "120").getType());
        Intent intent = new Intent().putExtra("extra_id", "1").putExtra("extra_bet_record", "{\"relate_type\":\"0\"}");
        GuessRecordActivity record = Robolectric.buildActivity(GuessRecordActivity.class, intent).setup().visible().get();
        assertTrue(TestBackend.await(() -> shows(record.getWindow().getDecorView(), "您投注了120")));
        assertFalse(record.findViewById(R.id.bet_rank_entry).isShown());
        touch(record.findViewById(R.id.bet_rank_unstart_entry));
        Intent next = shadowOf(record).getNextStartedActivity();
        assertEquals(GuessRankSingleActivity.class.getName(), next.getComponent().getClassName());
        GuessRankSingleActivity rank = Robolectric.buildActivity(GuessRankSingleActivity.class, next).setup().visible().get();
        assertTrue(TestBackend.await(() -> shows(rank.getWindow().getDecorView(), "流放者")));
        GuessRankTotalActivity total = Robolectric.buildActivity(GuessRankTotalActivity.class).setup().visible().get();
        assertTrue(TestBackend.await(() -> shows(total.getWindow().getDecorView(), "流放者")));
    }

    @Test
    public void aTouchOnEachRankTabListsItsPage() throws InterruptedException {
        assertEquals(0, bet("701", "120").getType());
        GuessRankTotalActivity total = Robolectric.buildActivity(GuessRankTotalActivity.class).setup().visible().get();
        ViewPager pager = (ViewPager) total.findViewById(R.id.guess_viewpager);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) total.findViewById(R.id.guess_tabs)).getChildAt(0);
        String[] listed = {"流放者", "流放者", "流放者", "10Q币"};
        for (int i = 0; i < listed.length; i++) {
            touch(tabs.getChildAt(i));
            int tab = i;
            assertTrue(TestBackend.await(() -> pager.getCurrentItem() == tab && shows(total.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.guess_viewpager + ":" + tab).getView(), listed[tab])));
        }
    }

    @Test
    public void aLostBetsRecordLeadsToTheMatches() throws InterruptedException {
        assertEquals(0, bet("701", "120").getType());
        backend.backend.store.find("bets", "id", "1").put("result_status", "1");
        Intent intent = new Intent().putExtra("extra_id", "1").putExtra("extra_bet_record", "{\"relate_type\":\"0\"}");
        GuessRecordActivity record = Robolectric.buildActivity(GuessRecordActivity.class, intent).setup().visible().get();
        TextView more = (TextView) record.findViewById(R.id.button1);
        assertTrue(TestBackend.await(() -> more.isShown() && "去竞猜".contentEquals(more.getText())));
        record.findViewById(R.id.scorllview).scrollTo(0, more.getTop());
        touch(more);
        assertEquals(MatchListActivity.class.getName(), shadowOf(record).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myGuessesSayWhenThereIsNoBetUntilOneComes() throws InterruptedException {
        MyGuessActivity mine = Robolectric.buildActivity(MyGuessActivity.class).setup().visible().get();
        assertTrue(TestBackend.await(() -> shows(mine.getWindow().getDecorView(), "您还没有竞猜哦!")));

        assertEquals(0, bet("701", "120").getType());
        MyGuessFragment fragment = (MyGuessFragment) mine.getSupportFragmentManager().getFragments().get(0);
        ListView list = find(mine.getWindow().getDecorView(), ListView.class);
        fragment.refreshGuessData();
        assertTrue(TestBackend.await(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 1));
        assertFalse(shows(mine.getWindow().getDecorView(), "您还没有竞猜哦!"));
    }

    @Test
    public void sharingAGuessPaysItsTaskRewardIntoTheWallet() throws InterruptedException {
        GuessDao dao = new GuessDao(RuntimeEnvironment.application);
        dao.setListener(replies);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[quizid]", "31");
        dao.shareReport(params, 102);
        assertTrue(TestBackend.await(() -> backend.backend.store.find("wallets", "user_id", "1").getIntValue("a_coins") == 520));

        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().visible().get();
        TextView gold = (TextView) wallet.findViewById(com.evvenix.wallet.R.id.wallet_gold_count);
        assertTrue(TestBackend.await(() -> "520".contentEquals(gold.getText())));
    }

    @Test
    public void aBetBeyondTheBalanceIsRefused() throws InterruptedException {
        BetResultBean.DataBean refused = bet("702", "501");
        assertEquals(10001, refused.getType());
        assertTrue(refused.getMsg().contains("金币不足"));
        assertEquals(0, bet("702", "500").getType());
    }

    @Test
    public void aBetPageLeftInTheLastSecondOfItsGuessClosesWithoutACrash() throws InterruptedException {
        JSONObject group = backend.backend.store.list("bet_groups").getJSONObject(0);
        group.put("related_id", "2");
        group.put("end_time", System.currentTimeMillis() / 1000 + 6);
        Intent intent = new Intent().putExtra("extra_bet_info", "{\"related_type\":\"0\",\"related_id\":\"2\"}");
        ActivityController<GuessBetActivity> page = Robolectric.buildActivity(GuessBetActivity.class, intent).setup().visible();
        TextView status = (TextView) page.get().findViewById(R.id.bet_status_tv);
        assertTrue(TestBackend.await(() -> status.getText().toString().endsWith("00:00:01")));
        // the last tick comes while the page closes
        Thread.sleep(1100);
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmingBetAllFillsTheInputWithTheWholeScore() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        GuessBetInputView input = new GuessBetInputView(page);
        input.setDataInfo("{\"usable_score\":\"300\"}");
        input.showAtLocation(page.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        touch(input.getContentView().findViewById(R.id.bet_all));
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("simple_dialog");
        touch(dialog.getDialog().findViewById(com.evvenix.support.lib.dialogs.R.id.sdl_button_positive));
        assertEquals("300", ((EditText) input.getContentView().findViewById(R.id.bet_score_edittext)).getText().toString());
    }

    @Test
    public void pointsAddedToALaidOutRewardCurveAreConverted() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        RewardView curve = new RewardView(page);
        page.setContentView(curve);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        curve.addPoints(Arrays.asList(new PointF(0, 100), new PointF(50, 0), new PointF(100, 100)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(curve.getCanvasPadding() / 2, curve.getKeyPoints(1).get(0).x, 0.01f);
    }
}
