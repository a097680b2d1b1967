package com.evvenix.base;

import android.content.Context;

import com.evvenix.UMengAgent;

/**
 * Analytics events of the user pages.
 */
public class UmengEvent {

    public static void userInfoBlackUser(Context context, boolean isBlack) {
        // One event id with two labels, so both choices are counted under user_info_black.
        UMengAgent.onEventSecond(context, "user_info_black", isBlack ? "black" : "unblack");
    }

    public static void userInfoAttentedUser(Context context, boolean cancel) {
        // cancel true records an unfollow, false a follow.
        UMengAgent.onEventSecond(context, "user_info_attention", cancel ? "cancel" : "attention");
    }
}
