/*
 * Keeps three one-off flags as booleans in one private preference file: whether the VIP red dot
 * was closed, whether the leying guess notice should show, and whether the agreement was accepted.
 * Each setter writes with commit, and each getter reads the flag back with its own default.
 */
package com.evvenix.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class OnceTimePreference {

    /**
     * Every getter and setter here opens this one file, so all three flags sit side by side under
     * different keys.
     */
    private static final String S_FIRST_TAG = "all_first_tag";

    private static final String K_ACCEPT_AGREEMENT = "accept_agreement";

    // 是否关闭了VIP红点
    private static final String K_FIRST_VIP_RED_DOTE = "close_vip_red_dote";

    private static final String K_FIRST_LEYING_NOTICE = "show_leying_notice";

    public static void setVipRedDoteClose(Context context, boolean isFirst) {
        SharedPreferences prefs = context.getSharedPreferences(S_FIRST_TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(K_FIRST_VIP_RED_DOTE, isFirst);
        editor.commit();
    }

    public static boolean isVipRedDoteClose(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(S_FIRST_TAG, Context.MODE_PRIVATE);
        return prefs.getBoolean(K_FIRST_VIP_RED_DOTE, false);
    }

    public static void setLeyingGuessNotice(Context context, boolean isShow) {
        SharedPreferences prefs = context.getSharedPreferences(S_FIRST_TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(K_FIRST_LEYING_NOTICE, isShow);
        editor.commit();
    }

    /**
     * Defaults to true, so the notice shows until setLeyingGuessNotice(context, false) runs. A
     * null context returns false instead, so nothing shows.
     */
    public static boolean isShowLeyingGuessNotice(Context context) {
        if (null == context) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(S_FIRST_TAG, Context.MODE_PRIVATE);
        return prefs.getBoolean(K_FIRST_LEYING_NOTICE, true);
    }

    public static void setAcceptAgreement(Context context, boolean isAccept) {
        SharedPreferences prefs = context.getSharedPreferences(S_FIRST_TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(K_ACCEPT_AGREEMENT, isAccept);
        editor.commit();
    }

    /**
     * Defaults to false, so the agreement counts as unaccepted until setAcceptAgreement(context,
     * true) has been called.
     */
    public static boolean isAcceptedAgreement(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(S_FIRST_TAG, Context.MODE_PRIVATE);
        return prefs.getBoolean(K_ACCEPT_AGREEMENT, false);
    }
}
