package com.evvenix.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Request;
import com.evvenix.support.component.volley.RequestQueue;
import com.evvenix.wallet.bean.AddressBean;
import com.evvenix.wallet.dao.DiscoverShopDao;
import com.evvenix.wallet.ui.activity.EditAddressActivity;
import com.evvenix.wallet.ui.activity.LuckyRecordActivity;
import com.evvenix.wallet.ui.activity.MyExploreActivity;
import com.evvenix.wallet.ui.activity.MyWalletActivity;
import com.evvenix.wallet.ui.fragment.ShopHeaderFragment;
import com.evvenix.wallet.utils.DiscoverShowHeader;
import com.evvenix.wallet.utils.RedDotHelper;

import java.lang.reflect.Field;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import backend.Replies;
import backend.Store;
import backend.TestBackend;

import static backend.TestBackend.shows;
import static backend.TestBackend.signIn;
import static backend.TestBackend.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My raids say there is none (and show no list) before any; taking every share of a round with a
 * red envelope costs the gold less the envelope, which the wallet shows; the round is drawn, and
 * the lucky record shows its lucky number, no QQ to copy when it names none, and its fill-address
 * entry until an address comes back from the editor, which it then shows; the shop header tells of a
 * shipped reward when the wallet's red-dot broadcast comes; the shop header's winners ticker reaches
 * only a header still on screen, turns with one timer when the header's view is made again, and a
 * header removed after that hears no more red-dot broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShopRaidTest {

    @Rule
    public TestBackend backend = new TestBackend("user-wallet-shop.json");

    @Test
    public void takingPartCostsGoldAndTheWonRoundShowsItsNumber() throws InterruptedException {
        signIn("1", "token-one");
        MyExploreActivity explore = Robolectric.buildActivity(MyExploreActivity.class).setup().visible().get();
        assertTrue(TestBackend.await(() -> shows(explore.getWindow().getDecorView(), "暂无记录")));
        assertFalse(explore.findViewById(R.id.pull_refresh_list).isShown());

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

        assertFalse(shows(record.getWindow().getDecorView(), "复制QQ号"));
        View fill = record.findViewById(R.id.fill_address_info);
        assertTrue(fill.isShown());
        touch(fill);
        Intent edit = shadowOf(record).getNextStartedActivity();
        assertEquals(EditAddressActivity.class.getName(), edit.getComponent().getClassName());
        AddressBean address = new AddressBean();
        address.setName("流放者");
        shadowOf(record).receiveResult(edit, 200, new Intent().putExtra(EditAddressActivity.BUNDLE_KEY_ADDRESS, address));
        assertFalse(fill.isShown());
        assertTrue(shows(record.findViewById(R.id.address_info_show_layout), "流放者"));
    }

    @Test
    public void myRaidsOpenOnTheLuckyTabAndReportAStoredRewardMessage() throws InterruptedException {
        signIn("1", "token-one");
        RedDotHelper.saveRewardMessage(RuntimeEnvironment.application, "1", "151");
        Intent intent = new Intent(RuntimeEnvironment.application, MyExploreActivity.class).putExtra("start_from", true);
        MyExploreActivity explore = Robolectric.buildActivity(MyExploreActivity.class, intent).setup().visible().get();
        assertTrue(TestBackend.await(() -> shows(explore.getWindow().getDecorView(), "暂无记录")));
        assertEquals("", RedDotHelper.getRewardMessage(RuntimeEnvironment.application, "1"));
    }

    @Test
    public void theShopHeaderTellsOfAShippedRewardOnARedDotBroadcast() {
        signIn("1", "token-one");
        RedDotHelper.saveRewardMessage(RuntimeEnvironment.application, "1", "152");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View header = LayoutInflater.from(activity).inflate(R.layout.fragment_shop_header, null);
        new DiscoverShowHeader().initShowHeader(header, activity);
        activity.sendBroadcast(new Intent(AndroidApiUtils.getPackageName(activity) + ".broadcast.action.WALLET_RED_DOT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(header, "发货啦"));
    }

    @Test
    public void aShopHeaderRemovedBeforeItsTickerArrivesLeavesItAlone() throws Exception {
        twoWinners();
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentManager fragments = page.get().getSupportFragmentManager();
        ShopHeaderFragment removed = new ShopHeaderFragment();
        fragments.beginTransaction().add(android.R.id.content, removed).commitNow();
        View gone = removed.getView();
        fragments.beginTransaction().remove(removed).commitNow();
        ShopHeaderFragment shown = new ShopHeaderFragment();
        fragments.beginTransaction().add(android.R.id.content, shown).commitNow();
        assertTrue(TestBackend.await(() -> shows(shown.getView(), "恭喜") && !pending("ShopHeaderFragment")));
        assertFalse(shows(gone, "恭喜"));
        assertEquals(1, timers() - timersBefore);
        page.destroy();
    }

    @Test
    public void aShopHeaderWhoseViewIsMadeAgainKeepsOneTickerTimer() throws Exception {
        twoWinners();
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentManager fragments = page.get().getSupportFragmentManager();
        ShopHeaderFragment header = new ShopHeaderFragment();
        fragments.beginTransaction().add(android.R.id.content, header).commitNow();
        assertTrue(TestBackend.await(() -> shows(header.getView(), "恭喜")));
        fragments.beginTransaction().detach(header).commitNow();
        fragments.beginTransaction().attach(header).commitNow();
        assertTrue(TestBackend.await(() -> shows(header.getView(), "恭喜") && timers() - timersBefore == 1));
        page.destroy();
    }

    @Test
    public void aShopHeaderWhoseViewWasMadeAgainHearsNoRedDotOnceRemoved() {
        signIn("1", "token-one");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShopHeaderFragment header = new ShopHeaderFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, header).commitNow();
        activity.getSupportFragmentManager().beginTransaction().detach(header).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(header).commitNow();
        activity.getSupportFragmentManager().beginTransaction().remove(header).commitNow();
        activity.sendBroadcast(new Intent(AndroidApiUtils.getPackageName(activity) + ".broadcast.action.WALLET_RED_DOT"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int timersBefore;

    /** Two lucky records for the winners ticker, and the Timer threads alive before the header starts one. */
    private void twoWinners() {
        signIn("1", "token-one");
        backend.backend.store.add("lucky_records", "record_id", Store.record("user_id", "1", "name", "周边抱枕", "reward_time", 2));
        backend.backend.store.add("lucky_records", "record_id", Store.record("user_id", "2", "name", "金币", "reward_time", 1));
        timersBefore = timers();
    }

    private static int timers() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-") && thread.isAlive()) {
                count++;
            }
        }
        return count;
    }

    /** Whether a request of this tag is still in the queue or its reply not yet handed over. */
    @SuppressWarnings("unchecked")
    private static boolean pending(String tag) {
        try {
            Field field = RequestQueue.class.getDeclaredField("mCurrentRequests");
            field.setAccessible(true);
            Set<Request<?>> requests = (Set<Request<?>>) field.get(GameApiClient.getRequestQueue());
            synchronized (requests) {
                for (Request<?> request : requests) {
                    if (tag.equals(request.getTag())) {
                        return true;
                    }
                }
            }
            return false;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
