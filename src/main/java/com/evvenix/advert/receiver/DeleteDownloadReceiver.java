/*
 * Handles the delete action of a download notification. It cancels the notification whose id is in
 * the intent action, then marks the task from setTask as DELETE and pauses it. It also drops the
 * task from AdvertDownLoadManager.taskMap and cancels the shared progress listener if that
 * listener is following this task.
 */
package com.evvenix.advert.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evvenix.advert.activity.AdvertDownLoadManager;
import com.liulishuo.filedownloader.BaseDownloadTask;

public class DeleteDownloadReceiver extends BroadcastReceiver {
    public BaseDownloadTask task;

    public void setTask(BaseDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception, such as a null task, a short action or a suffix that is not a number, is
        // swallowed, and every step after it is skipped.
        try {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String action = intent.getAction();
            // 获取发送广播是传过来的notification id
            int notificationId = Integer.valueOf(action.substring(6, action.length()));
            // 取消对应的notification
            mNotificationManager.cancel(notificationId);
            task.setTag(AdvertDownLoadManager.DELETE);
            task.pause();
            AdvertDownLoadManager.taskMap.remove(task.getUrl());
            // The progress listener is cancelled only when taskDownloadUrl is set and equals this
            // task's URL, so a listener tracking another download keeps running.
            if (AdvertDownLoadManager.progressListener != null && !TextUtils.isEmpty(AdvertDownLoadManager.taskDownloadUrl)) {
                if (AdvertDownLoadManager.taskDownloadUrl.equals(task.getUrl())) {
                    AdvertDownLoadManager.progressListener.cancel();
                }
            }
        } catch (Exception e) {

        }
    }
}
