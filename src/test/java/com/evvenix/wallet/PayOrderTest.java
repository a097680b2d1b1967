package com.evvenix.wallet;

import android.app.Application;

import com.evvenix.wallet.bean.PayInfoEntity;
import com.evvenix.wallet.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The order a recharge creates, as the recharge screens read it from the server's reply before
 * handing pay_info to the pay library.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayOrderTest {

    @Test
    public void orderIsReadFromTheReplyData() {
        // pay_info is itself a JSON string inside data, escaped once for JSON and once for Java.
        // It must come back as that text, unparsed, because it is handed on as it is.
        String reply = "{\"code\":\"200\",\"msg\":\"ok\",\"data\":{\"order_id\":\"D20181223\","
                + "\"pay_info\":\"{\\\"prepay_id\\\":\\\"wx1\\\"}\",\"signature\":\"abc\"}}";
        PayInfoEntity order = JsonUtils.objWithData(reply, PayInfoEntity.class);
        assertEquals("D20181223", order.getOrder_id());
        assertEquals("{\"prepay_id\":\"wx1\"}", order.getPay_info());
        assertEquals("abc", order.getSignature());
    }
}
