package com.evvenix.corelib.receiver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.module.guess.ui.activity.MyGuessActivity;
import com.evvenix.module.sns.news.NewsDetailActivity;
import com.evvenix.module.sns.videolive.VideoLiveCommentsActivity;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.task.ui.activity.TaskDetailActivity;
import com.evvenix.task.ui.activity.UserTaskActivity;
import com.evvenix.wallet.ui.activity.MyExploreActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes a push payload, a JSON object with a string "type", to one of three outcomes: a counter
 * broadcast, a toast, or an activity launch. The type codes match the PUSH_TYPE_* constants.
 */
public class TipsMessagePushReceiverHelper {

    public static final String PUSH_TYPE_TOPIC = "0";
    public static final String PUSH_TYPE_ANNOUNCEMENT = "1";
    public static final String PUSH_TYPE_TASK_MSG = "2";
    public static final String PUSH_TYPE_VIDEO_LIVE = "3";
    public static final String PUSH_TYPE_NEWS = "4";
    public static final String PUSH_TYPE_TASK = "5";
    public static final String PUSH_TYPE_START_APP = "7";
    public final static String PUSH_TYPE_GET_REWARD = "151";
    public final static String PUSH_TYPE_SEND_REWARD = "152";
    public static final String PUSH_TYPE_EXCHANGE = "157";
    public static final String PUSH_TYPE_GUESS = "160";
    private static final String VIDEO_LIVE_ANCHOR = "anchor_name";
    /**
     * Holds the context from the latest handlePushMsg call. showNotification reads this field, not
     * a parameter.
     */
    private static Context mContext;

    /**
     * If parsing fails or "type" is missing, type stays unset and no branch matches, so the
     * message is dropped after the stack trace.
     */
    public static void handlePushMsg(Context context, String msgjson) {
        String msg = new String(msgjson);
        String type = "";
        JSONObject json = null;

        try {
            json = new JSONObject(msg);
            type = json.getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Assigned after parsing but before any branch, because every showNotification call
        // depends on it.
        mContext = context;

        // Types 0 and 1 send a broadcast whose action is the package name, carrying unread
        // counters.
        if ("0".equals(type) || "1".equals(type)) {
            Intent intent = new Intent();
            intent.setAction(AndroidApiUtils
                    .getPackageName(context));
            intent.putExtra("isUpData", true);
            intent.putExtra("getui", true);
            if (json != null) {
                // All counters share one try. A missing key skips the puts after it, but the
                // broadcast still goes out with the extras already added.
                try {
                    intent.putExtra("totalNum", json.getString("totalNum"));
                    intent.putExtra("imNum", json.getString("imNum"));
                    intent.putExtra("notificationNum", json.getString("notificationNum"));
                    intent.putExtra("announcementNum", json.getString("announcementNum"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            context.sendBroadcast(intent);
        } else if ("2".equals(type)) {
            // Passes the raw text, which showTaskMessage parses again.
            showTaskMessage(context, msg);
        } else if ("3".equals(type)) {
            try {
                showNotification(type, json.getString("room_id"));
            } catch (JSONException e) {
            	e.printStackTrace();
            }
        } else if ("4".equals(type)) {
            try {
                showNotification(type, json.getString("id"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (PUSH_TYPE_GET_REWARD.equals(type) || PUSH_TYPE_SEND_REWARD.equals(type)) {
            try {
                JSONObject object = json.getJSONObject("custom_content");
                if (object == null) {
                    return;
                }
                String userId = object.getString("user_id");
                if (TextUtils.isEmpty(userId)) {
                    return;
                }
                Intent intent = new Intent(context, MyExploreActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("GetuiReceiver", true);
                showNotification(type, userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("5".equals(type)) {
            // Type 5 notifies only when platform is "1". Any other value is dropped silently.
            try {
                if ("1".equals(json.getString("platform"))) showNotification(type, json.getString("id"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (PUSH_TYPE_GUESS.equals(type)) {
            // The id comes from inside custom_content. If custom_content is not an object, the
            // cast throws and the broad catch absorbs it.
            try {
                showNotification(type, ((JSONObject) json.get("custom_content")).getString("id"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (PUSH_TYPE_START_APP.equals(type)) {
            try {
                showNotification(type, json.getString("id"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (PUSH_TYPE_EXCHANGE.equals(type)) {
            try {
                JSONObject object = json.getJSONObject("custom_content");
                if (object == null) {
                    return;
                }
                String userId = object.getString("user_id");
                if (TextUtils.isEmpty(userId)) {
                    return;
                }
               Intent intent = new Intent(context, MyExploreActivity.class);
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               intent.putExtra("GetuiReceiver", true);
                showNotification(type, userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the payload's "msg" field as a toast. A parse failure shows nothing.
     */
    private static void showTaskMessage(final Context context, String msg) {
        String message = "";
        try {
            JSONObject json = new JSONObject(msg);
            message = json.getString("msg");
            final String tempMsg = message;
            // Toast from a worker thread needs its own looper
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    ToastUtil.showToast(context, tempMsg);
                    Looper.loop();
                }
            });
            thread.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the target activity from type and starts it. A running process gets extras directly on
     * a fresh intent. Otherwise the app's launch intent is reused with its class replaced.
     */
    private static void showNotification(String type, String data) {


        // Checks only whether a process with the package name exists, not whether any screen is in
        // the foreground.
        if (isAppAlive(mContext, mContext.getPackageName())) {
            Intent intent = new Intent();
            // NEW_TASK is needed because mContext can be a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("GetuiReceiver", true);
            if ("4".equals(type)) {
                intent.setClass(mContext, NewsDetailActivity.class);
                intent.putExtra("topic_id", data);
                intent.putExtra("pos", 0);
                intent.putExtra("from", "from_getui");
            } else if (PUSH_TYPE_GET_REWARD.equals(type) || PUSH_TYPE_SEND_REWARD.equals(type)) {
                intent.setClass(mContext, MyExploreActivity.class);
            } else if ("3".equals(type)) {
                intent.setClass(mContext, VideoLiveCommentsActivity.class);
                intent.putExtra("room_id", data);
                intent.putExtra("start_from", "GetuiReceiver");
            } else if ("5".equals(type)) {
                // An empty id or "0" opens the task list. Any other value opens the detail page
                // for that game_id.
                if (TextUtils.isEmpty(data) || "0".equals(data)) {
                    intent.setClass(mContext, UserTaskActivity.class);
                } else {
                    intent.putExtra("is_tips", true);
                    intent.setClass(mContext, TaskDetailActivity.class);
                    intent.putExtra("game_id", data);
                }

            } else if (PUSH_TYPE_GUESS.equals(type)) {
                intent.putExtra("includ_last", "1");
                // Concatenation turns a null id into the text "null" rather than a null extra.
                intent.putExtra("sort", "" + data);
                intent.setClass(mContext, MyGuessActivity.class);
            } else if (PUSH_TYPE_START_APP.equals(type)) {
                intent.setClass(mContext, MainActivity.class);
            }else if (PUSH_TYPE_EXCHANGE.equals(type)) {
               intent.putExtra("type", "exchange");
               intent.setClass(mContext, MyExploreActivity.class);
            }

            mContext.startActivity(intent);
        } else {

            Intent intent = mContext.getPackageManager()
                    .getLaunchIntentForPackage(mContext.getPackageName());
            // RESET_TASK_IF_NEEDED together with NEW_TASK brings up the app's task cleanly when no
            // process was running.
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            if ("4".equals(type)) {
                intent.setClass(mContext, NewsDetailActivity.class);
                Bundle bun = new Bundle();
                bun.putString("topic_id", data);
                bun.putInt("pos", 0);
                bun.putString("from", "from_getui");
                // On this path the news extras travel inside a "launchBundle" Bundle, not as
                // top-level extras as in the running branch.
                intent.putExtra("launchBundle", bun);
            } else if (PUSH_TYPE_GET_REWARD.equals(type) || PUSH_TYPE_SEND_REWARD.equals(type)) {
                intent.setClass(mContext, MyExploreActivity.class);
                // Only the reward types carry GetuiReceiver on this path, whereas the running
                // branch adds it for every type.
                intent.putExtra("GetuiReceiver", true);
            } else if ("3".equals(type)) {
                intent.setClass(mContext, VideoLiveCommentsActivity.class);
                intent.putExtra("room_id", data);
                intent.putExtra("start_from", "GetuiReceiver");
            } else if ("5".equals(type)) {
                if (TextUtils.isEmpty(data) || "0".equals(data)) {
                    intent.setClass(mContext, UserTaskActivity.class);
                } else {
                    intent.putExtra("is_tips", true);
                    intent.setClass(mContext, TaskDetailActivity.class);
                    intent.putExtra("game_id", data);
                }
            } else if (PUSH_TYPE_GUESS.equals(type)) {
                intent.putExtra("includ_last", "1");
                intent.putExtra("sort", "" + data);
                intent.setClass(mContext, MyGuessActivity.class);
            } else if (PUSH_TYPE_START_APP.equals(type)) {
                intent.setClass(mContext, MainActivity.class);
            }else if (PUSH_TYPE_EXCHANGE.equals(type)) {
               intent.putExtra("type", "exchange");
               intent.setClass(mContext, MyExploreActivity.class);
            }

            mContext.startActivity(intent);
        }
    }

    /**
     * Needs an exact process-name match, so a process named with a ":suffix" does not count.
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        for (int i = 0; i < processInfos.size(); i++) {
            if (processInfos.get(i).processName.equals(packageName)) {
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
