/*
 * Stores wallet reminder state in one private SharedPreferences file. It holds a dash-joined list
 * of red-dot names under a single key, plus one reward reminder type per user under the key
 * "reward_" followed by the user id. Red-dot edits are saved with apply and reward edits with
 * commit.
 */
package com.evvenix.wallet.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class RedDotHelper {

    private static String WALLET_RED_DOT_SP_NAME = "WALLET_RED_DOT_SP_NAME";
    private static String WALLET_RED_DOT_SP_KEY_NAME = "WALLET_RED_DOT_SP_KEY_NAME";

    //待领取提醒
    private final static String GET_REWARD_REMIND = "151";
    //待发货提醒
    private final static String SEND_REWARD_REMIND = "152";



    /**
     * 小红点字符串的获取
     */
    public static String getRedDotName(Context context) {
        SharedPreferences sp = context.getSharedPreferences(WALLET_RED_DOT_SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(WALLET_RED_DOT_SP_KEY_NAME, "");
    }

    /**
     * 小红点字符串的写入
     */
    public static void setRedDotName(Context context, String redDotStr) {
        // Appends without checking for duplicates, so adding "A" twice to an empty store leaves
        // "A-A".
        String originStr = getRedDotName(context);
        String resultStr = "";
        if (!TextUtils.isEmpty(originStr)) {
            resultStr = originStr + "-" + redDotStr;
        } else {
            resultStr = redDotStr;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(WALLET_RED_DOT_SP_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(WALLET_RED_DOT_SP_KEY_NAME, resultStr);
        editor.apply();
    }

    /**
     * 去除小红点
     */
    public static String removeRedDotName(Context context, String redDotStr) {
        String originStr = getRedDotName(context);
        String resultStr = "";
        StringBuffer sb = new StringBuffer();
        // The contains check matches substrings, but removal compares whole entries. Removing "B"
        // from "A-B-C" gives "A-C"; removing "B" from "AB-C" passes the check yet writes "AB-C"
        // back unchanged; removing "A" from "A-A" leaves "".
        if (originStr.contains(redDotStr)) {
            String[] strArray = originStr.split("-");
            for (int i = 0; i < strArray.length; i++) {
                if (!strArray[i].equals(redDotStr)) {
                    if (i != 0) {
                        sb.append("-");
                    }
                    sb.append(strArray[i]);
                }
            }
        } else {
            sb.append(originStr);
        }

        resultStr = sb.toString();

        SharedPreferences.Editor editor = context.getSharedPreferences(WALLET_RED_DOT_SP_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(WALLET_RED_DOT_SP_KEY_NAME, resultStr);
        editor.apply();

        return resultStr;
    }

    /**
     * 用于保存提醒数据
     */
    public static void saveRewardMessage(Context context, String userId, String remindType) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Only the two known types "151" and "152" are stored; any other type, or an empty user
        // id, is ignored and leaves an earlier value in place.
        if (!GET_REWARD_REMIND.equals(remindType) && !SEND_REWARD_REMIND.equals(remindType)) {
            return;
        }

        String key = "reward_" + userId;

        SharedPreferences save = context.getSharedPreferences(WALLET_RED_DOT_SP_NAME, Context.MODE_PRIVATE);
        // commit writes to disk before returning, unlike the apply used for the red-dot list.
        save.edit().putString(key, remindType).commit();
    }

    /**
     * 用于删除提醒数据
     */
    public static void deleteRewardMessage(Context context, String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        String key = "reward_" + userId;

        SharedPreferences save = context.getSharedPreferences(WALLET_RED_DOT_SP_NAME, Context.MODE_PRIVATE);
        save.edit().remove(key).commit();
    }

    /**
     * 用于获取提醒数据
     */
    public static String getRewardMessage(Context context, String userId) {
        if (TextUtils.isEmpty(userId)) {
            return "";
        }

        String key = "reward_" + userId;

        SharedPreferences save = context.getSharedPreferences(WALLET_RED_DOT_SP_NAME, Context.MODE_PRIVATE);
        // Returns "" both for an empty user id and when no reminder is stored.
        return save.getString(key, "");
    }

}
