package com.tencent.mtt.game.base.impl.wup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tencent.mtt.game.base.api.ResultCallback;
import com.tencent.mtt.game.base.api2.RequestDispatcher;
import com.tencent.mtt.game.base.impl.wup.MTT.QBOpenWebH5AppDesc;
import com.tencent.mtt.game.base.impl.wup.MTT.QBOpenWebH5AppDescRsp;
import com.tencent.mtt.game.base.impl.wup.MTT.QBOpenWebH5AppResInfo;
import com.tencent.mtt.game.base.impl.wup.MTT.QBOpenWebH5AppResRsp;
import com.tencent.mtt.game.base.impl.wup.MTT.QBOpenWebMenuInfo;
import com.tencent.mtt.game.base.impl.wup.MTT.QBOpenWebTips;
import com.tencent.mtt.game.base.model.GameInfoRequest;
import com.tencent.mtt.game.base.model.GameInfoResponse;
import com.tencent.mtt.game.base.model.GiftItem;
import com.tencent.mtt.game.base.model.ResourceRequest;
import com.tencent.mtt.game.base.model.ResourceResponse;
import com.tencent.x5gamesdk.common.wup.WUPRequestBase;
import com.tencent.x5gamesdk.common.wup.WUPResponseBase;
import com.tencent.x5gamesdk.tbs.common.guid.TbsEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The game information request of the player: its wup answer as the player receives it, and the
 * failure the code expects when no server can be had.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GameInfoWupTest {

    static class Recorder implements ResultCallback {
        final CountDownLatch done = new CountDownLatch(1);
        String event;
        Object request;
        Object result;
        int code;
        String message;

        private void record(String event, Object request, Object result, int code, String message) {
            this.event = event;
            this.request = request;
            this.result = result;
            this.code = code;
            this.message = message;
            done.countDown();
        }

        @Override
        public void onError(Object request, int errorCode, String msg) {
            record("cancel", request, null, errorCode, msg);
        }

        @Override
        public void onFailure(Object request, int errorCode, String msg) {
            record("failure", request, null, errorCode, msg);
        }

        @Override
        public void onResult(Object request, Object o) {
            record("result", request, o, 0, null);
        }

        @Override
        public void onCancelled(Object o) {
            record("noService", o, null, 0, null);
        }
    }

    private static WUPResponseBase answer(Object rsp) {
        WUPRequestBase packet = new WUPRequestBase("qbopenwebserver", "getH5AppDesc");
        packet.put("stRsp", rsp);
        WUPResponseBase response = new WUPResponseBase();
        response.decode(packet.encode(), GameInfoWupTest.class.getClassLoader());
        return response;
    }

    @Test
    public void answerBecomesGameInfoAndServerErrorIsCancel() {
        QBOpenWebH5AppDescRsp rsp = new QBOpenWebH5AppDescRsp();
        rsp.appDesc = new QBOpenWebH5AppDesc();
        rsp.appDesc.appName = "Tower";
        rsp.appDesc.iconUrl = "https://res.example/icon.png";
        rsp.appDesc.appUrl = "https://game.example/tower/";
        rsp.appDesc.openType = 1;
        rsp.appDesc.displayMode = 1;
        rsp.appDesc.version = 3;
        rsp.resInfo = new QBOpenWebH5AppResInfo();
        rsp.resInfo.url = "https://res.example/tower.zip";
        rsp.resInfo.resType = 2;
        rsp.tips = new QBOpenWebTips();
        rsp.tips.tipId = 77L;
        rsp.tips.texts = new ArrayList<String>();
        rsp.tips.texts.add("tip one");
        rsp.appNames = new ArrayList<String>();
        rsp.appNames.add("https://res.example/tower/");
        QBOpenWebMenuInfo menu = new QBOpenWebMenuInfo();
        menu.menuId = 5;
        menu.menuName = "gift";
        menu.menuType = 3;
        menu.menuUrl = "https://gift.example/";
        rsp.menus = new ArrayList<QBOpenWebMenuInfo>();
        rsp.menus.add(menu);

        GameInfoRequest request = new GameInfoRequest();
        request.gameId = "1001";
        Recorder recorder = new Recorder();
        WUPRequestBase wup = new WUPRequestBase("qbopenwebserver", "getH5AppDesc");
        new H5AppDescCallback(WupRequestProxy.getInstance(), recorder, request).onRequestFinished(wup, answer(rsp));

        assertEquals("result", recorder.event);
        assertSame(request, recorder.request);
        GameInfoResponse info = (GameInfoResponse) recorder.result;
        assertEquals("Tower", info.info.name);
        assertEquals("https://game.example/tower/", info.info.runUrl);
        assertEquals(1, info.info.engineType);
        assertEquals(1, info.info.orientation);
        assertEquals("https://res.example/tower.zip", info.resourceInfo.url);
        assertEquals(77L, info.tipsInfo.timestamp);
        assertEquals("tip one", info.tipsInfo.tips.get(0));
        assertEquals("https://res.example/tower/", info.resourceRoots.get(0));
        GiftItem item = (GiftItem) info.menuItems.get(0);
        assertEquals(3, item.type);
        assertEquals("https://gift.example/", item.url);

        rsp.resultCode = 12;
        rsp.message = "no such game";
        Recorder refused = new Recorder();
        new H5AppDescCallback(WupRequestProxy.getInstance(), refused, request).onRequestFinished(wup, answer(rsp));
        assertEquals("cancel", refused.event);
        assertEquals(12, refused.code);
        assertEquals("no such game", refused.message);
        assertNull(refused.result);
    }

    @Test
    public void resourceAnswerGivesItsUrlAndChecksum() {
        // the reply's resource info as the other copy of this struct (url at 1, md5 at 2) writes it
        com.tencent.x5gamesdk.tbs.common.MTT.QBOpenWebH5AppResRsp sent = new com.tencent.x5gamesdk.tbs.common.MTT.QBOpenWebH5AppResRsp();
        sent.resInfo = new com.tencent.x5gamesdk.tbs.common.MTT.QBOpenWebH5AppResInfo();
        sent.resInfo.url = "https://res.example/tower.zip";
        sent.resInfo.md5 = "0cc175b9c0f1b6a831c399e269772661";
        com.a.a.f out = new com.a.a.f();
        sent.a(out);
        QBOpenWebH5AppResRsp rsp = new QBOpenWebH5AppResRsp();
        rsp.a(new com.a.a.e(out.c()));

        Recorder recorder = new Recorder();
        WUPRequestBase wup = new WUPRequestBase("qbopenwebserver", "getH5AppRes");
        new H5AppResCallback(WupRequestProxy.getInstance(), recorder, new ResourceRequest()).onRequestFinished(wup, answer(rsp));

        ResourceResponse result = (ResourceResponse) recorder.result;
        assertEquals("https://res.example/tower.zip", result.url);
        assertEquals("0cc175b9c0f1b6a831c399e269772661", result.sha1);
    }

    @Test
    public void requestWithoutServerFailsToTheCaller() throws Exception {
        TbsEnvironment.init(RuntimeEnvironment.getApplication());
        GameInfoRequest request = new GameInfoRequest();
        request.gameId = "1001";
        Recorder recorder = new Recorder();

        RequestDispatcher.submit(request, false, recorder);

        assertTrue(recorder.done.await(10, TimeUnit.SECONDS));
        assertEquals("failure", recorder.event);
        assertSame(request, recorder.request);
    }
}
