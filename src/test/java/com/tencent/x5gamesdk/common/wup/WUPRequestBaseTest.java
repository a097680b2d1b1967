package com.tencent.x5gamesdk.common.wup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.IBinder;

import com.tencent.x5gamesdk.tbs.common.MTT.TrashTalk;
import com.tencent.x5gamesdk.tbs.common.MTT.TrashTalkRange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WUPRequestBaseTest {

    @Test
    public void packedRequestIsReadBackByTheResponseDecoder() {
        TrashTalk talk = new TrashTalk();
        talk.range = new TrashTalkRange();
        talk.range.low = 12;
        talk.range.high = 34;
        WUPRequestBase request = new WUPRequestBase();
        request.setServerName("servant");
        request.setFuncName("func");
        request.put("req", talk);
        request.put("name", "value");

        WUPResponseBase response = new WUPResponseBase();
        response.decode(request.encode(), getClass().getClassLoader());

        assertEquals("servant", response.getServantName());
        assertEquals("func", response.getFuncName());
        TrashTalk back = (TrashTalk) response.getResponseData("req");
        assertEquals(12, back.range.low);
        assertEquals(34, back.range.high);
        assertEquals("value", response.getResponseValue("name"));
        assertNull(response.getResponseData("missing"));
    }

    @Test
    public void requestWithoutServerFailsThroughBothCallbacks() {
        WupManager.setCallback(null);
        final WUPRequestBase[] failed = new WUPRequestBase[2];
        WUPRequestBase request = new WUPRequestBase("servant", "func", new WUPRequestCallback() {
            @Override
            public void onRequestFailed(WUPRequestBase r) {
                failed[0] = r;
            }

            @Override
            public void onRequestFinished(WUPRequestBase r, WUPResponseBase response) {
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        });
        request.setRequestListener(new WUPRequestListener() {
            @Override
            public void onRequestFailed(WUPRequestBase r) {
                failed[1] = r;
            }

            @Override
            public void onRequestFinished(WUPRequestBase r, WUPResponseBase response) {
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        });
        WUPTransport.send(request);
        assertSame(request, failed[0]);
        assertSame(request, failed[1]);
        assertEquals(WUPRequestBase.ERROR_NO_SERVER, request.getErrorCode());
        assertNotNull(request.getFailedReason());
    }
}
