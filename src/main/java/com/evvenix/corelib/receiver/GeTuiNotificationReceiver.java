/*
 * Turns a tapped push notification into an activity launch, reading the package name, id, type
 * code and data from the broadcast extras. isAppAlive first checks whether a process named after
 * the package is running. If one is, a new intent is aimed at the screen that matches the type
 * code. Otherwise the package's launch intent is reused with task-reset flags and is retargeted
 * the same way. Both paths mark the intent with GetuiReceiver=true, and some type codes end
 * without launching anything.
 */
package com.evvenix.corelib.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.module.guess.ui.activity.MyGuessActivity;
import com.evvenix.module.sns.news.NewsDetailActivity;
import com.evvenix.module.sns.videolive.VideoLiveCommentsActivity;
import com.evvenix.report.ui.GameCenterActvity;
import com.evvenix.report.ui.WebViewActivity;
import com.evvenix.task.ui.activity.TaskDetailActivity;
import com.evvenix.task.ui.activity.UserTaskActivity;
import com.evvenix.wallet.ui.activity.MyExploreActivity;

import java.util.List;

/**
 * 个推通知栏跳转中转Recevier
 */

public class GeTuiNotificationReceiver extends BroadcastReceiver {
    /**
     * Extra keys that onReceive reads from the incoming broadcast; any key that is absent comes
     * back as null.
     */
    public static final String GETUI_PKG_NAME = "getui_pkg_name";
    public static final String GETUI_ID = "getui_id";
    public static final String GETUI_TYPE = "getui_type";
    public static final String GETUI_DATA = "getui_data";

    @Override
    public void onReceive(Context context, Intent intent) {
        String pkg_name = intent.getStringExtra(GETUI_PKG_NAME);
        String dataId = intent.getStringExtra(GETUI_ID);
        String type = intent.getStringExtra(GETUI_TYPE);
        String data = intent.getStringExtra(GETUI_DATA);
        Log.e("GTIntentService", "GeTuiNotificationReceiver type:" + type);

        // Chooses between building a new intent and reusing the package's launch intent; the type
        // mapping below is repeated in both branches, so a new type code has to be added to each.
        boolean isAppAlive = isAppAlive(context, pkg_name);
        if (isAppAlive) { // app存活

            Intent pushIntent = new Intent();
            pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //没这个会崩溃
            // Every launch from this branch carries this flag, whatever the type.
            pushIntent.putExtra("GetuiReceiver", true);

            // The type code picks the target: "4" opens NewsDetailActivity with the topic id and
            // position 0 as plain top-level extras.
            if ("4".equals(type)) {
                pushIntent.setClass(context, NewsDetailActivity.class);
                pushIntent.putExtra("topic_id", dataId);
                pushIntent.putExtra("pos", 0);
                pushIntent.putExtra("from", "from_getui");
            } else if ("151".equals(type) || "152".equals(type)) {
                pushIntent.setClass(context, MyExploreActivity.class);
            } else if ("3".equals(type)) {
                pushIntent.setClass(context, VideoLiveCommentsActivity.class);
                pushIntent.putExtra("room_id", dataId);
                pushIntent.putExtra("start_from", "GetuiReceiver");
            } else if ("5".equals(type)) {
                // An empty or "0" id opens the task list; any other id, e.g. "12", opens
                // TaskDetailActivity with game_id "12".
                if (TextUtils.isEmpty(dataId) || "0".equals(dataId)) {
                    pushIntent.setClass(context, UserTaskActivity.class);
                } else {
                    pushIntent.setClass(context, TaskDetailActivity.class);
                    pushIntent.putExtra("game_id", dataId);
                }
            } else if ("160".equals(type)) {
                pushIntent.putExtra("includ_last", "1");
                // Concatenating with "" turns a missing id into the text "null" instead of a null
                // extra.
                pushIntent.putExtra("sort", dataId + "");
                pushIntent.setClass(context, MyGuessActivity.class);
            } else if ("157".equals(type)) {
                pushIntent.putExtra("type", "exchange");
                pushIntent.setClass(context, MyExploreActivity.class);
            } else if ("7".equals(type)) {
                pushIntent.setClass(context,MainActivity.class);
            } else if ("161".equals(type)) {
                // Without data there is no URL to load, so the broadcast ends here; otherwise the
                // game URL parameters are appended to the data.
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                pushIntent.putExtra("url", data + GameCenterActvity.getGameUrlParam());
                pushIntent.setClass(context, WebViewActivity.class);
            }else if ("162".equals(type)){
                pushIntent.setClass(context, GameCenterActvity.class);
            } else if ("200".equals(type)) {
                return;
            } else {
                return;
            }

            // A receiver's Context has no activity task to join, which is why
            // FLAG_ACTIVITY_NEW_TASK is set above.
            context.startActivity(pushIntent);
        } else { // app不存活
            // Unlike the live branch, unknown type codes are not rejected here: they keep the
            // launch intent's own component and simply start the app.
            Intent intent1 = context.getPackageManager().getLaunchIntentForPackage(pkg_name);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent1.putExtra("GetuiReceiver", true);
            // Here the news extras travel inside a Bundle under "launchBundle" rather than as
            // top-level extras as in the live branch, so a reader of these extras has to check
            // both forms.
            if ("4".equals(type)) {
                intent1.setClass(context, NewsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("topic_id", dataId);
                bundle.putInt("pos", 0);
                bundle.putString("from", "from_getui");
                intent1.putExtra("launchBundle", bundle);
            } else if ("151".equals(type) || "152".equals(type)) {
                intent1.setClass(context, MyExploreActivity.class);
                intent1.putExtra("GetuiReceiver", true);
            } else if ("3".equals(type)) {
                intent1.setClass(context, VideoLiveCommentsActivity.class);
                intent1.putExtra("room_id", dataId);
                intent1.putExtra("start_from", "GetuiReceiver");
            } else if ("5".equals(type)) {
                if (TextUtils.isEmpty(dataId) || "0".equals(dataId)) {
                    intent1.setClass(context, UserTaskActivity.class);
                } else {
                    intent1.setClass(context, TaskDetailActivity.class);
                    intent1.putExtra("game_id", dataId);
                }
            } else if ("160".equals(type)) {
                intent1.putExtra("includ_last", "1");
                intent1.putExtra("sort", dataId + "");
                intent1.setClass(context, MyGuessActivity.class);
            } else if ("157".equals(type)) {
                intent1.putExtra("type", "exchange");
                intent1.setClass(context, MyExploreActivity.class);
            } else if ("7".equals(type)) {
                intent1.setClass(context,MainActivity.class);
            } else if ("161".equals(type)) {
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                intent1.putExtra("url", data + GameCenterActvity.getGameUrlParam());
                intent1.setClass(context, WebViewActivity.class);
            }else if ("162".equals(type)){
                intent1.setClass(context, GameCenterActvity.class);
            } else if ("200".equals(type)) {
                return;
            }
            // Any type not matched above, including a null type, starts the package's default
            // launch activity.
            context.startActivity(intent1);
        }
    }

    /**
     * Compares running process names exactly with the package name, so for package "com.a" a
     * process "com.a" counts as alive but "com.a:push" alone does not; returns false when nothing
     * matches.
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        for (int i = 0; i < procInfos.size(); i++) {
            if (procInfos.get(i).processName.equals(packageName)) {
                Log.i("NotificationLaunch",
                        String.format("the %s is running, isAppAlive return true", packageName));
                return true;
            }
        }
        Log.i("NotificationLaunch",
                String.format("the %s is not running, isAppAlive return false", packageName));
        return false;
    }
}
