package com.evvenix.corelib.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.evvenix.corelib.R;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.wallet.ui.activity.MyExploreActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 透传消息处理Helper
 */
public class ThroughMessagePushReceiverHelper {


    private static final String VIDEO_LIVE_ANCHOR = "anchor_name";
    /**
     * Codes arrive as strings in the payload's "type" field. GeTuiNotificationReceiver uses the
     * same values to choose the screen on tap.
     */
    public static final String PUSH_TYPE_TOPIC = "0";// 资讯点赞
    public static final String PUSH_TYPE_ANNOUNCEMENT = "1";// 公告
    public static final String PUSH_TYPE_TASK_MSG = "2";// 任务消息
    public static final String PUSH_TYPE_VIDEO_LIVE = "3";// 视频直播
    public static final String PUSH_TYPE_NEWS = "4";// 资讯
    public static final String PUSH_TYPE_TASK = "5";// 任务
    public static final String PUSH_TYPE_START_APP = "7";// 启动APP
    public static final String PUSH_TYPE_GET_REWARD = "151";// 个推 领取钱包奖励
    public static final String PUSH_TYPE_SEND_REWARD = "152";// 个推 发送钱包奖励
    public static final String PUSH_TYPE_EXCHANGE = "157";// 个推 兑换
    public static final String PUSH_TYPE_GUESS = "160";// 个推 竞猜开奖提醒
    public static final String PUSH_TYPE_GAME_WEB = "161";// 个推 游戏Web页面
    public static final String PUSH_TYPE_GAME_CENTER = "162";// 个推游戏中心
    public static final String PUSH_TYPE_VIP = "200";// vip提醒
    public static final String PUSH_TYPE_SATART_HOTFIXE = "100";// 热更新

    /**
     * Holds the context from the latest handleGetuiMsg call. showNotification reads it, so it must
     * be set before any notification is built.
     */
    private static Context mContext;

    /**
     * 整个个推处理的入口方法
     *
     * @param context
     * @param dataStr
     */
    public static void handleGetuiMsg(Context context, String dataStr) {
        String dataString = new String(dataStr);

        JSONObject objData = null;
        String type = "";
        try {
            objData = new JSONObject(dataString);
            type = objData.getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mContext = context;
        // Types "0" and "1" only broadcast unread counts, using the package name as the action,
        // and show no notification. If one count field is missing, the fields after it are skipped
        // but the broadcast still goes out.
        if (PUSH_TYPE_TOPIC.equals(type) || PUSH_TYPE_ANNOUNCEMENT.equals(type)) { // 消息更新
            Intent updataIntent = new Intent();
            updataIntent.setAction(AndroidApiUtils.getPackageName(mContext));
            updataIntent.putExtra("isUpData", true);
            updataIntent.putExtra("getui", true);
            if (objData != null) {
                try {
                    updataIntent.putExtra("totalNum", objData.getString("totalNum"));
                    updataIntent.putExtra("imNum", objData.getString("imNum"));
                    updataIntent.putExtra("notificationNum",
                            objData.getString("notificationNum"));
                    updataIntent.putExtra("announcementNum",
                            objData.getString("announcementNum"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mContext.sendBroadcast(updataIntent);
        } else if (PUSH_TYPE_TASK_MSG.equals(type)) {// 任务消息显示至界面
            showTaskMessage(context, dataString);
        } else if (PUSH_TYPE_VIDEO_LIVE.equals(type)) {// 视频直播，需要显示通知
            try {
                String body = String.format(
                        mContext.getResources().getString(R.string.video_live_notify),
                        objData.getString(VIDEO_LIVE_ANCHOR));
                showNotification(type, mContext.getResources().getString(R.string.video_play_remind),
                        body, objData.getString("room_id"), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (PUSH_TYPE_NEWS.equals(type)) {// 资讯，需要显示通知
            try {
                showNotification(type, objData.getString("title"), objData.getString("content"),
                        objData.getString("id"), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (PUSH_TYPE_TASK.equals(type)) {// 任务消息推送 显示至通知栏
            try {
                String platform = objData.getString("platform");
                if ("1".equals(platform)) {// 安卓平台才显示通知
                    String content = objData.getString("content");
                    // An empty content falls back to "tips". A missing "tips" key throws, and then
                    // no notification is shown.
                    if (TextUtils.isEmpty(content)) {
                        content = objData.getString("tips");
                    }
                    showNotification(type, objData.getString("title"), content,
                            objData.getString("id"), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (PUSH_TYPE_GET_REWARD.equals(type) || PUSH_TYPE_SEND_REWARD.equals(type)) { // 钱包推送
            try {
                JSONObject jsonObject = objData.getJSONObject("custom_content");
                if (jsonObject == null) {
                    return;
                }
                // The user id becomes the notification's GETUI_ID. A missing "msg" throws and
                // nothing is shown.
                String dataId = jsonObject.getString("user_id");
                if (TextUtils.isEmpty(dataId)) {
                    return;
                }
                String msg = jsonObject.getString("msg");
                Intent intent = new Intent(mContext, MyExploreActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("GetuiReceiver", true);
                showNotification(type, mContext.getResources().getString(R.string.app_name),
                        msg,
                        dataId, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (PUSH_TYPE_EXCHANGE.equals(type)) { // 兑换
            try {
                JSONObject jsonObject = objData.getJSONObject("custom_content");
                if (jsonObject == null) {
                    return;
                }
                String dataId = jsonObject.getString("user_id");
                if (TextUtils.isEmpty(dataId)) {
                    return;
                }
                String msg = jsonObject.getString("msg");
                Intent intent = new Intent(mContext, MyExploreActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("GetuiReceiver", true);
                showNotification(type, mContext.getResources().getString(R.string.app_name),
                        msg,
                        dataId, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (PUSH_TYPE_GUESS.equals(type)) {// 竞猜

            try {
                // If custom_content is not a JSON object the cast throws. The broad catch absorbs
                // it and no notification appears.
                JSONObject jsonObject = (JSONObject) objData.get("custom_content");

                // 游戏id
                String gameId = jsonObject.getString("id");
                if (TextUtils.isEmpty(gameId)) {
                    return;
                }
                String dataId = jsonObject.getString("msg");
                // optString gives "" for a missing title, which showNotification then replaces
                // with a blank.
                String title = objData.optString("title");
                showNotification(type, title, dataId, gameId, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (PUSH_TYPE_START_APP.equals(type)) { //启动APP

            try {
                String content = objData.getString("content");
                showNotification(type, objData.getString("title"), content,
                        objData.getString("id"), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (PUSH_TYPE_VIP.equals(type)) {
            checkShowNotification(objData, type);
        } else if (PUSH_TYPE_GAME_CENTER.equals(type)) {
            checkShowNotification(objData, type);
        } else if (PUSH_TYPE_GAME_WEB.equals(type)) {
            checkShowNotification(objData, type);
        }
    }


    /**
     * At least a title or a content is required. "data" is optional and becomes GETUI_DATA. For
     * type "161" that is the page URL, and the receiver ignores the tap when it is empty.
     */
    private static void checkShowNotification(JSONObject objData, String type) {
        String title = null;
        try {
            title = objData.getString("title");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String body = null;
        try {
            body = objData.getString("content");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(body)) {
            return;
        }
        String param = null;
        try {
            param = objData.getString("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 推送显示就是用content
        showNotification(type, title, body, null, param);
    }

    /**
     * Looper.prepare gives the new thread the message queue the toast needs. loop() then blocks
     * that thread for good.
     */
    private static void showTaskMessage(Context context, String dataString) {
        JSONObject objData;
        try {
            objData = new JSONObject(dataString);
            final String msg = objData.getString("msg");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    ToastUtil.showToast(context, msg);
                    Looper.loop();
                }
            }).start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every notification uses id 2 and PendingIntent request code 0 with FLAG_UPDATE_CURRENT. A
     * new push therefore replaces the visible one, and the shared PendingIntent carries only the
     * latest push's extras.
     */
    private static void showNotification(String type, String title, String body, String id,
            String param) {
        int notificationId = 2;
        if (TextUtils.isEmpty(title)) {
            // An empty title or body is replaced by a single space.
            title = " ";
        }
        if (TextUtils.isEmpty(body)) {
            body = " ";
        }
        // A tap goes through GeTuiNotificationReceiver, which decides whether to open the screen
        // directly or through the launch intent.
        Intent ii = new Intent(mContext, GeTuiNotificationReceiver.class);
        ii.putExtra(GeTuiNotificationReceiver.GETUI_ID, id);
        ii.putExtra(GeTuiNotificationReceiver.GETUI_TYPE, type);
        ii.putExtra(GeTuiNotificationReceiver.GETUI_DATA, param);
        // The receiver uses the package name to check whether this app's process is still running.
        ii.putExtra(GeTuiNotificationReceiver.GETUI_PKG_NAME, mContext.getPackageName());
        PendingIntent broadcast = PendingIntent.getBroadcast(mContext, 0, ii,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
        mBuilder.setContentTitle(title)
                .setContentText(body)
                .setContentIntent(broadcast)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.ic_launcher))
                .setAutoCancel(true);
        // 发出状态栏通知
        NotificationManager mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(notificationId, mBuilder.build());
    }


}
