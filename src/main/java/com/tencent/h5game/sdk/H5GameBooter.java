/*
 * Starts H5 games in two ways. startH5Game checks the context and a numeric game id, then sends
 * ACTION_START_GAME to the caller's own package with the extras H5GameBaseActivity reads. It
 * reports a single RESULT_* code to the optional listener. launchInMtt builds an intent aimed at a
 * fixed external player package, with the same data both as extras and as a custom-scheme URI. It
 * either starts that intent or, when isRequest is true, only reports whether that package can
 * handle it.
 */
package com.tencent.h5game.sdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.x5gamesdk.common.utils.LogUtils;

import java.util.List;

public class H5GameBooter {

    /**
     * Codes passed to IResultListener.onResult; only RESULT_STARTED means startActivity returned
     * without ActivityNotFoundException.
     */
    public static final int RESULT_FAILED_INVALID_GAME_ID = -5;
    public static final int RESULT_FAILED_TBS_NOT_SUPPORT_GAME = -4;
    public static final int RESULT_FAILED_TBS_NOT_AVAILABLE = -3;
    public static final int RESULT_FAILED_ACTIVITY_IS_NULL = -2;
    public static final int RESULT_FAILED_NO_ACTIVITY_FOUND = -1;
    public static final int RESULT_STARTED = 0;

    /**
     * An empty id returns false at once, as does a non-numeric one. For example "123" passes,
     * while "12a" and "-5" fail because isDigitsOnly rejects any non-digit character.
     */
    static boolean launchInMtt(Context context, String gameId, String ch, String x5custom, boolean isMandatory, boolean isRequest) {
        if (!TextUtils.isEmpty(gameId)) {
            if (!TextUtils.isDigitsOnly(gameId)) {
                return false;
            }
            Intent i;
            // Mandatory mode uses the custom launch action; otherwise a plain ACTION_VIEW is
            // resolved against the same package and URI.
            if (isMandatory) {
                i = new Intent("com.tencent.x5gameplayer.action.ACTION_LAUNCH_GAME_OUTSIDE");
            } else {
                i = new Intent(Intent.ACTION_VIEW);
            }
            String packageName = context.getApplicationInfo().packageName;
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // setPackage restricts resolution to the hard-coded player package, and the resolve
            // loop below checks that same package name again.
            i.setPackage("com.tencent.mtt");
            i.putExtra("com.tentent.mtt.external.gameplayer.EXTRA_GAMEID", gameId);
            i.putExtra("com.tentent.mtt.external.gameplayer.EXTRA_PACKAGENAME", packageName);
            if (!TextUtils.isEmpty(ch)) {
                i.putExtra("com.tentent.mtt.external.gameplayer.EXTRA_CHANNEL", ch);
            }
            if (!TextUtils.isEmpty(x5custom)) {
                i.putExtra("com.tentent.mtt.external.gameplayer.EXTRA_X5CUSTOM", x5custom);
            }
            String data = "x5gameplayer://game.html5.qq.com/h5Run.html?gameId=" + gameId + "&package=" + packageName;
            if (!TextUtils.isEmpty(ch)) {
                data += "&ch=" + ch;
            }

            if (!TextUtils.isEmpty(x5custom)) {
                data += "&x5custom=" + x5custom;
            }

            i.setData(Uri.parse(data));
            // Returns true at the first resolved activity from the player package, after starting
            // it unless isRequest is set. Throwables per entry are swallowed and the loop moves
            // on, so if none match or all fail the result is false.
            List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : infos) {
                try {
                    if ("com.tencent.mtt".equals(resolveInfo.activityInfo.applicationInfo.packageName)) {
                        if (!isRequest) {
                            context.startActivity(i);
                        }
                        return true;
                    }
                } catch (Throwable e) {

                }
            }
        }
        return false;
    }

    @Deprecated
    public static void startH5Game(Context context, String gameId, String ch, String x5custom, boolean isMandatory, IResultListener listener) {
        // Same as the full overload with no extra bundle.
        startH5Game(context, gameId, ch, x5custom, isMandatory, listener, null);
    }

    public static void startH5Game(Context context, String gameId, String ch, String x5custom, boolean isMandatory, IResultListener listener, Bundle extraBundle) {
        LogUtils.debug("H5GameBooter", String.format("startH5Game gameId:%s channel:%s customData:%s sandbox:%s", gameId, ch, x5custom, isMandatory));
        // Checks run in order (null context, then invalid id), and each reports its code only if a
        // listener was given.
        if (context == null) {
            if (listener != null) {
                listener.onResult(RESULT_FAILED_ACTIVITY_IS_NULL);
            }
            return;
        }
        if (TextUtils.isEmpty(gameId) || !TextUtils.isDigitsOnly(gameId)) {
            if (listener != null) {
                listener.onResult(RESULT_FAILED_INVALID_GAME_ID);
            }
            return;
        }
        Intent i = new Intent(H5GameBaseActivity.ACTION_START_GAME);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Targeting the caller's own package means only an activity inside the host app can
        // receive ACTION_START_GAME.
        i.setPackage(context.getApplicationInfo().packageName);
        i.putExtra(H5GameBaseActivity.INTENT_GAME_APPID, gameId);
        // The sandbox flag is always written; channel and custom data are added only when
        // non-empty, so the activity sees them as absent otherwise.
        i.putExtra(H5GameBaseActivity.INTENT_GAME_SANDBOX, isMandatory);

        if (!TextUtils.isEmpty(ch)) {
            i.putExtra(H5GameBaseActivity.INTENT_GAME_CH, ch);
        }
        if (!TextUtils.isEmpty(x5custom)) {
            i.putExtra(H5GameBaseActivity.INTENT_GAME_X5CUSTOM, x5custom);
        }

        //额外参数通过INTENT_GAME_EXTRA_BUNDLE传递
        if (extraBundle != null) {
            i.putExtra(H5GameBaseActivity.INTENT_GAME_EXTRA_BUNDLE, extraBundle);
        }

        // Only ActivityNotFoundException is caught; RESULT_STARTED is reported after startActivity
        // returns.
        try {
            context.startActivity(i);
            if (listener != null) {
                listener.onResult(RESULT_STARTED);
            }
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onResult(RESULT_FAILED_NO_ACTIVITY_FOUND);
            }
        }
    }

    public interface IResultListener {
        void onResult(int result);
    }
}
