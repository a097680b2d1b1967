package com.evvenix.module.sns.topic;

import com.evvenix.base.AppEngine;
import com.evvenix.bean.FacePackageListBean;
import com.evvenix.wallet.bean.CurrencyNameBean;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import backend.Replies;
import backend.TestBackend;

import static backend.TestBackend.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Face packages through EmojiDao against the back end's stand-in: the shop's and the VIP lists, an
 * exchange paid from the wallet after which the package is the user's, and one refused for too
 * few coins.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiBackendTest {

    @Rule
    public TestBackend backend = new TestBackend("sns-news.json");

    private final EmojiDao dao = new EmojiDao();
    private final Replies replies = new Replies();

    /**
     * AppEngine holds the face package list in a static field; clearing it stops a list from one
     * test reaching the next.
     */
    @After
    public void forgetFacePackages() {
        AppEngine.mFacePackageListBean = null;
    }

    @Test
    public void exchangePaysFromTheWalletAndTheUserHasThePackage() throws Exception {
        signIn("1", "token-one");
        dao.setListener(replies);
        // Request codes key the replies, so each call is told apart by its number.
        dao.getCoinsName(new HashMap<String, String>(), 1);
        dao.getVipFacePackageList(new HashMap<String, String>(), 2, false);
        assertTrue(TestBackend.await(() -> replies.beans.containsKey(1) && replies.beans.containsKey(2)));
        assertEquals("金币", ((CurrencyNameBean) replies.beans.get(1)).getData().getA());
        assertEquals(100, ((FacePackageListBean) replies.beans.get(2)).getData().get(0).getPkg_type());

        // Read from a fresh list, so user_have reflects the store before the exchange.
        FacePackageListBean.FacePackageItemBean pkg = list().getData().get(0);
        assertEquals(1, list().getData().size());
        assertEquals(0, pkg.getUser_have());
        exchange(3);
        assertTrue(TestBackend.await(() -> replies.beans.containsKey(3)));
        // User 1's wallet must hold 10 coins after paying for the package.
        assertEquals(10, backend.backend.store.find("wallets", "user_id", "1").getIntValue("a_coins"));
        assertEquals(1, list().getData().get(0).getUser_have());

        // Exchanging the same package again is refused because the user already owns it.
        exchange(4);
        assertTrue(TestBackend.await(() -> replies.errors.containsKey(4)));
        assertEquals("您已拥有该表情包", replies.errors.get(4).getMessage());
    }

    @Test
    public void exchangeWithTooFewCoinsIsRefused() throws Exception {
        // User 2 lacks the coins, so the store answers with code 604.
        signIn("2", "token-two");
        dao.setListener(replies);
        exchange(3);
        assertTrue(TestBackend.await(() -> replies.errors.containsKey(3)));
        assertEquals("604", replies.errors.get(3).getErrorCode());
        assertEquals("金币不足", replies.errors.get(3).getMessage());
    }

    /** The shop's list, asked anew (the app keeps it in AppEngine until EmojiDao.init). */
    private FacePackageListBean list() throws InterruptedException {
        // Dropping both the cached list and the previous reply under code 5 makes the wait below
        // see only this call's answer.
        AppEngine.mFacePackageListBean = null;
        replies.beans.remove(5);
        dao.getFacePackageList(new HashMap<String, String>(), 5, false);
        TestBackend.await(() -> replies.beans.containsKey(5));
        return (FacePackageListBean) replies.beans.get(5);
    }

    private void exchange(int requestCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Every exchange in these tests is for package 1, the only package in the shop's list.
        params.put("params[packageId]", "1");
        dao.facePackageExchange(params, requestCode, false);
    }
}
