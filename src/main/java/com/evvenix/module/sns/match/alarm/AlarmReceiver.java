/*
 * Handles the reminder broadcast scheduled by AlarmManagerUtils. It shows a notification that
 * opens MatchDetailActivity for the match, deletes the stored reminder and posts an
 * AlarmFinishMessage on the default EventBus. Exceptions are caught and printed, so none escape
 * onReceive.
 */
package com.evvenix.module.sns.match.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvenix.base.AppEngine;
import com.evvenix.database.MatchRemindDBTask;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.match.MatchDetailActivity;
import com.evvenix.support.eventbus.EventBus;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            try {
                String matchId = intent.getStringExtra("match_id");
                String content = intent.getStringExtra("content");
                showNotification(content, matchId);
                // Runs only after the notification is shown; if showNotification throws, the
                // delete and the event post are both skipped.
                MatchRemindDBTask.deleteRemind(matchId);
                AlarmFinishMessage mes = new AlarmFinishMessage();
                mes.setAlarm(true);
                EventBus.getDefault().post(mes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 显示赛事提醒通知，点击进入赛事详情
     */
    private void showNotification(String content, String matchId) {
        Context context = AppEngine.getInstance().getApp();
        Intent intent = new Intent(context, MatchDetailActivity.class);
        intent.putExtra("match_id", matchId);
        // Fixed request code 0 with FLAG_CANCEL_CURRENT cancels the PendingIntent of any earlier
        // reminder, so only the newest one carries a live tap target.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // setOngoing keeps the notification from being swiped away, while setAutoCancel removes it
        // when tapped.
        Notification notification = new Notification.Builder(context)
                .setAutoCancel(true)
                .setContentTitle("掌游宝赛事提醒")
                .setContentText(content)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .getNotification();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed id 0 makes each reminder replace the notification already shown.
        notificationManager.notify(0, notification);
    }


}
