package com.tencent.beacon.core;

import android.content.Context;

/**
 * Stand-in for the beacon analytics SDK's user info (outside analytics, not served): the device
 * id, the Android id or else the kept fallback id.
 */
public class UserInfoManager {

    private static UserInfoManager instance;
    private final Context context;

    private UserInfoManager(Context context) {
        this.context = context;
    }

    public static synchronized UserInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoManager(context.getApplicationContext());
        }
        return instance;
    }

    public String getDeviceId() {
        String id = StringUtils2.getDeviceIdentifier(context);
        return id.length() > 0 ? id : StringUtils2.getFallbackIdentifier(context);
    }
}
