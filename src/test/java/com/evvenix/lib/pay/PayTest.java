package com.evvenix.lib.pay;

import android.app.Application;

import com.evvenix.lib.pay.impl.WePay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Pay hands an order to the pay library and reports the answer per platform; no payment passes
 * here, and an unknown pay type is reported as an Alipay error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayTest {

    private final List<String> answers = new ArrayList<String>();

    private void payWith(final Object order, int what) {
        answers.clear();
        Pay.setCallback(new OnPayListener() {
            @Override
            public Object onParams(String platform) {
                return order;
            }

            @Override
            public void onResponse(String platform, int code) {
                answers.add(platform + ":" + code);
            }
        });
        Pay.pay(RuntimeEnvironment.application, what);
    }

    @Test
    public void anOrderIsAnsweredUnpaid() {
        WePay.WePayEntity entity = new WePay.WePayEntity();
        entity.setPrepayId("wx1");
        payWith(entity, Pay.WE_PAY);
        assertEquals("[we_pay:" + PayCode.NO_INSTALL + "]", answers.toString());

        payWith("order_info", Pay.ALI_PAY);
        assertEquals("[ali_pay:" + PayCode.FAIL + "]", answers.toString());
    }

    @Test
    public void missingOrderAndUnknownTypeAreErrors() {
        payWith("not a WePayEntity", Pay.WE_PAY);
        assertEquals("[we_pay:" + PayCode.ERROR + "]", answers.toString());

        payWith("order_info", 3);
        assertEquals("[ali_pay:" + PayCode.ERROR + "]", answers.toString());
    }
}
