package com.evvenix.wallet;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.wallet.dao.DiscoverShopDao;
import com.evvenix.wallet.ui.activity.LuckyRecordActivity;
import com.evvenix.wallet.ui.activity.MyWalletActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Replies;
import backend.TestBackend;

import static backend.TestBackend.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Taking every share of a round with a red envelope costs the gold less the envelope, which the
 * wallet shows; the round is drawn, and the lucky record shows its lucky number.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopRaidTest {

    @Rule
    public TestBackend backend = new TestBackend("user-wallet-shop.json");

    @Test
    public void takingPartCostsGoldAndTheWonRoundShowsItsNumber() throws InterruptedException {
        signIn("1", "token-one");

        Replies replies = new Replies();
        DiscoverShopDao dao = new DiscoverShopDao();
        dao.setListener(replies);
        dao.payGoods(104, "ShopRaidTest", "5", "a", "3", "1", "30", "0", false);
        assertTrue(TestBackend.await(() -> replies.beans.containsKey(104)));
        assertEquals("200", replies.beans.get(104).getCode());

        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().visible().get();
        TextView gold = (TextView) wallet.findViewById(R.id.wallet_gold_count);
        assertTrue(TestBackend.await(() -> "75".contentEquals(gold.getText())));

        JSONObject won = backend.backend.store.find("lucky_records", "goods_id", "5");
        Intent intent = new Intent(RuntimeEnvironment.application, LuckyRecordActivity.class);
        intent.putExtra("VIEWTEMPLET_PARAM_ID", "5");
        intent.putExtra("record_id", won.getString("record_id"));
        LuckyRecordActivity record = Robolectric.buildActivity(LuckyRecordActivity.class, intent).setup().visible().get();
        assertTrue(TestBackend.await(() -> record.findViewById(R.id.lucky_number) != null
                && ("幸运号码：" + won.getString("lucky_number")).contentEquals(((TextView) record.findViewById(R.id.lucky_number)).getText())));
    }
}
