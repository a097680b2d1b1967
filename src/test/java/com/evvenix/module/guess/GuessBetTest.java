package com.evvenix.module.guess;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.module.guess.bean.BetResultBean;
import com.evvenix.module.guess.ui.activity.MyGuessActivity;
import com.evvenix.wallet.ui.activity.MyWalletActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import backend.Replies;
import backend.TestBackend;

import static backend.TestBackend.find;
import static backend.TestBackend.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A bet placed through GuessDao against the back end's stand-in lowers the gold that the wallet
 * shows and appears among my guesses (which say so while there is none); a bet beyond the
 * balance is refused and costs nothing; sharing a guess finishes its task, whose reward the
 * wallet shows.
 */
@RunWith(RobolectricTestRunner.class)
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
        assertEquals(0, bet("701", "120").getType());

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
    public void myGuessesWithoutBetsSaysSo() throws InterruptedException {
        MyGuessActivity mine = Robolectric.buildActivity(MyGuessActivity.class).setup().visible().get();
        assertTrue(TestBackend.await(() -> shows(mine.getWindow().getDecorView(), "您还没有竞猜哦!")));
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
}
