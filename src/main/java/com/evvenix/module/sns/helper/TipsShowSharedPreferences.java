/*
 * Records in one private SharedPreferences file whether two one-time tips have been shown, a
 * general tip and the attention tip, each under its own boolean key. Each setter only ever writes
 * true, so once a tip is marked shown these methods cannot unmark it.
 */
package com.evvenix.module.sns.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvenix.support.component.util.LogTool;

public class TipsShowSharedPreferences{
    private static String TIPS_SHOW_SP_NAME = "TIPS_SHOW_SP_NAME";
    private static String TIPS_SHOW_SP_KEY = "TIPS_SHOW_SP_KEY";

    private static String TIPS_SHOW_SP_KEY_FOR_ATTENTION = "TIPS_SHOW_SP_KEY_FOR_ATTENTION";//保存是否显示过关注提示

    public static boolean getTipsShowEnable(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(TIPS_SHOW_SP_NAME, Context.MODE_PRIVATE);
        // Defaults to false, so a fresh install reports the tip as not yet shown.
        boolean isShowed = sharedPreferences.getBoolean(TIPS_SHOW_SP_KEY, false);
        return isShowed;
    }

    public static boolean setTipsShowEnable(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(TIPS_SHOW_SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(TIPS_SHOW_SP_KEY, true);
        // commit writes synchronously before returning; its result is ignored and the method
        // returns true regardless.
        editor.commit();
        return true;
    }

    public static boolean getTipsShowEnableForAttention(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(TIPS_SHOW_SP_NAME, Context.MODE_PRIVATE);
        boolean isShowed = sharedPreferences.getBoolean(TIPS_SHOW_SP_KEY_FOR_ATTENTION, false);
        // Logs the value read at error level through LogTool on every call.
        LogTool.e("TipsShowSharedPreferences","getTipsShowEnableForAttention:" + isShowed);
        return isShowed;
    }

    public static boolean setTipsShowEnableForAttention(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(TIPS_SHOW_SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(TIPS_SHOW_SP_KEY_FOR_ATTENTION, true);
        editor.commit();
        return true;
    }

}
