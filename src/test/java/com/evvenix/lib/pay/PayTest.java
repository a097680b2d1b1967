package com.evvenix.lib.pay;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Pay routes each pay type to its platform: the order is asked for, and the answer reported, under
 * that platform's name; an unknown pay type asks for no order and is reported as an Alipay error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayTest {

    private final List<String> asked = new ArrayList<String>();
    private final List<String> answered = new ArrayList<String>();

    /**
     * Both lists are cleared, so each call is judged only by its own callbacks.
     */
    private void payWith(int what) {
        asked.clear();
        answered.clear();
        Pay.setCallback(new OnPayListener() {
            @Override
            public Object onParams(String platform) {
                asked.add(platform);
                // The assertions follow pay directly, so both callbacks must have run before pay
                // returns.
                return null;
            }

            @Override
            public void onResponse(String platform, int code) {
                answered.add(platform);
            }
        });
        Pay.pay(RuntimeEnvironment.application, what);
    }

    @Test
    public void eachPayTypeIsRoutedToItsPlatform() {
        payWith(Pay.WE_PAY);
        assertEquals("[we_pay]", asked.toString());
        assertEquals("[we_pay]", answered.toString());

        payWith(Pay.ALI_PAY);
        assertEquals("[ali_pay]", asked.toString());
        assertEquals("[ali_pay]", answered.toString());
    }

    @Test
    public void unknownTypeIsAnAlipayError() {
        final List<Integer> codes = new ArrayList<Integer>();
        Pay.setCallback(new OnPayListener() {
            @Override
            public Object onParams(String platform) {
                // Fails the test if a type with no platform asks for an order.
                throw new AssertionError("no order is asked for");
            }

            @Override
            public void onResponse(String platform, int code) {
                codes.add(code);
                assertEquals(PayPlatform.ALI_PAY, platform);
            }
        });
        // This value is routed to no platform.
        Pay.pay(RuntimeEnvironment.application, 3);
        assertEquals("[" + PayCode.ERROR + "]", codes.toString());
    }
}
