package com.evvenix.wallet;

import android.app.Dialog;
import android.widget.TextView;

import com.evvenix.wallet.wallet.gold.GoldRechargeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.TestBackend;

import static backend.TestBackend.signIn;
import static backend.TestBackend.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Exchanging a diamond for gold on GoldRechargeActivity: the wallet pays the diamond and the gold shows. */
@RunWith(RobolectricTestRunner.class)
public class GoldExchangeTest {

    @Rule
    public TestBackend backend = new TestBackend("user-wallet-shop.json");

    @Test
    public void aDiamondBuysTheChosenGold() throws InterruptedException {
        signIn("1", "token-one");

        GoldRechargeActivity activity = Robolectric.buildActivity(GoldRechargeActivity.class).setup().visible().get();
        TextView balance = (TextView) activity.findViewById(R.id.gold_balance);
        assertTrue(TestBackend.await(() -> "100".contentEquals(balance.getText())));

        activity.findViewById(R.id.gold_get).performClick();
        assertTrue(TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定获取100金币", ((TextView) confirm.findViewById(R.id.gold)).getText().toString());
        confirm.findViewById(R.id.confirm).performClick();

        assertTrue(TestBackend.await(() -> "200".contentEquals(balance.getText())));
        assertEquals(29, backend.backend.store.find("wallets", "user_id", "1").getIntValue("c_coins"));
    }

    @Test
    public void tooFewDiamondsOffersTheRechargeWhenTheRatesHaveNoModelScale() throws InterruptedException {
        signIn("1", "token-one");
        backend.backend.store.find("wallets", "user_id", "1").put("c_coins", 0);
        backend.backend.store.object("exchange_settings").put("model_2_goldcoin_scale", 0);

        GoldRechargeActivity activity = Robolectric.buildActivity(GoldRechargeActivity.class).setup().visible().get();
        TextView balance = (TextView) activity.findViewById(R.id.gold_balance);
        assertTrue(TestBackend.await(() -> "100".contentEquals(balance.getText())));

        touch(activity.findViewById(R.id.gold_get));
        assertTrue(TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("充值1钻石", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
    }
}
