package com.evvenix.module.user;

import android.widget.ListView;

import com.evvenix.module.user.ui.activity.VipPayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;

import static backend.TestBackend.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Buying VIP on VipPayActivity makes an order that no payment pays: it stays unpaid and the screen says so. */
@RunWith(RobolectricTestRunner.class)
public class VipPayTest {

    @Rule
    public TestBackend backend = new TestBackend("user-wallet-shop.json");

    @Test
    public void theOrderStaysUnpaid() throws InterruptedException {
        signIn("1", "token-one");

        VipPayActivity activity = Robolectric.buildActivity(VipPayActivity.class).setup().visible().get();
        ListView goods = (ListView) activity.findViewById(R.id.vip_goods_list);
        // Two VIP goods are expected. Each item is a display string of name and price.
        assertTrue(TestBackend.await(() -> goods.getAdapter().getCount() == 2));
        assertEquals("年卡会员 ¥108", goods.getAdapter().getItem(1));
        goods.setItemChecked(1, true);
        // Choosing the second item makes an order under product_id "2". No payment completes it,
        // so the failure toast shows.
        activity.findViewById(R.id.vip_pay_alipay).performClick();

        assertTrue(TestBackend.await(() -> activity.getString(R.string.user_vip_pay_failed).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("unpaid", backend.backend.store.find("vip_orders", "product_id", "2").getString("status"));
        // An unpaid order leaves vip_lv at 0.
        assertEquals(0, backend.backend.store.find("users", "user_id", "1").getIntValue("vip_lv"));
    }
}
