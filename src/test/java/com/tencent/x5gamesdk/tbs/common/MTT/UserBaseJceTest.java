package com.tencent.x5gamesdk.tbs.common.MTT;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.a.a.e;
import com.a.a.f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserBaseJceTest {

    /**
     * The same charset name is set for writing and for reading, which the multi-byte region string
     * needs to come back whole.
     */
    private static byte[] write(com.a.a.g struct) {
        f out = new f();
        out.a("UTF-8");
        struct.a(out);
        return out.c();
    }

    private static e reader(byte[] data) {
        e in = new e(data);
        in.a("UTF-8");
        return in;
    }

    @Test
    public void userBaseWrittenAndReadBackComesBackWhole() {
        UserBase user = new UserBase(true);
        user.guid = "guid-1";
        // -4 checks that negative byte values survive.
        user.sessionKey = new byte[] {1, 2, 3, -4};
        user.deviceId = "device";
        user.deviceModel = "model";
        user.osVersion = "14";
        user.appVersion = "2.0";
        user.qua = "qua";
        // 70000 is past the 16-bit range, so loginType must keep a full int.
        user.loginType = 70000;
        user.enabled = false;
        user.packageName = "com.example";
        user.osName = "android";
        user.language = "zh-CN";
        user.screenDpi = 480;
        user.screenWidth = (short) 1080;
        // -1 checks that a negative short survives.
        user.screenHeight = (short) -1;
        user.imei = "";
        user.androidId = "aid";
        user.deviceToken = new byte[0];
        user.historyList = new ArrayList();
        user.historyList.add(5L);
        // 1L << 40 is 1099511627776, which needs more than 32 bits.
        user.historyList.add(1L << 40);
        // 300 bytes, more than a one-byte length can hold. The last byte set to 9 shows the tail
        // is not cut.
        user.extraData = new byte[300];
        user.extraData[299] = 9;
        user.country = "CN";
        StringBuilder region = new StringBuilder();
        // 300 copies of a three-byte UTF-8 character make 900 bytes.
        for (int i = 0; i < 300; i++) {
            region.append('区');
        }
        user.region = region.toString();
        user.networkType = "wifi";

        UserBase back = new UserBase(true);
        back.a(reader(write(user)));

        assertEquals("guid-1", back.guid);
        assertArrayEquals(user.sessionKey, back.sessionKey);
        assertEquals("device", back.deviceId);
        assertEquals("model", back.deviceModel);
        assertEquals("14", back.osVersion);
        assertEquals("2.0", back.appVersion);
        assertEquals("qua", back.qua);
        assertEquals(70000, back.loginType);
        assertFalse(back.enabled);
        assertEquals("com.example", back.packageName);
        assertEquals("android", back.osName);
        assertEquals("zh-CN", back.language);
        assertEquals(480, back.screenDpi);
        assertEquals(1080, back.screenWidth);
        assertEquals(-1, back.screenHeight);
        assertEquals("", back.imei);
        assertEquals("aid", back.androidId);
        assertArrayEquals(new byte[0], back.deviceToken);
        // List equality compares elements with Long.equals, so values read back as another number
        // type fail here.
        assertEquals(user.historyList, back.historyList);
        assertArrayEquals(user.extraData, back.extraData);
        assertEquals("CN", back.country);
        assertEquals(user.region, back.region);
        assertEquals("wifi", back.networkType);
    }
}
