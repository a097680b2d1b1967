/*
 * Schedules, cancels and checks one-shot match reminders through the Android AlarmManager. A
 * reminder is due ALARM_ADVANCE_TIME seconds before a match start that is given as a string of
 * Unix seconds. Each scheduled reminder is also saved through MatchRemindDBTask, and its broadcast
 * is handled by AlarmReceiver. The PendingIntent request code is the numeric match id, so
 * cancelRemind can rebuild an equal PendingIntent from the id alone and remove the same alarm.
 */
package com.evvenix.module.sns.match.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evvenix.base.AppEngine;
import com.evvenix.database.MatchRemindDBTask;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.support.component.util.ToastUtil;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 闹钟管理类
 */
public class AlarmManagerUtils {

    //闹钟提前10分钟提醒
    private static final int ALARM_ADVANCE_TIME = 10 * 60;

    public static void setMatchRemind(String timestamp, String matchId, String content) {
        Context context = AppEngine.getInstance().getApp();
        long date = 0;
        try {
            date = Long.parseLong(timestamp);
        } catch (Exception e) {
            Log.e("TAG", "AlarmManagerUtils:setMatchRemind() " + e.getMessage());
        }
        // Shifts the start 600 seconds earlier: "1700000600" becomes 1700000000. An unparsable
        // timestamp leaves date at -600, so the check below returns without scheduling.
        date = date - ALARM_ADVANCE_TIME;
        long currentTime = System.currentTimeMillis() / 1000;
        if (currentTime > date) {
            return;
        }
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("match_id", matchId);
        intent.putExtra("content", content);
        // Integer.valueOf throws for a non-numeric match id. FLAG_UPDATE_CURRENT replaces the
        // extras of an existing reminder with the same id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.valueOf(matchId), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        MatchRemindDBTask.saveRemind(matchId, "" + date);
        // The trigger time is rebuilt field by field in GMT+8 from the parts returned for the
        // millisecond value. dateInt[1] goes straight into the zero-based Calendar.MONTH, and
        // milliseconds keep the current clock value.
        int[] dateInt = DateUtils.getDateDepart(date * 1000);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        calendar.set(Calendar.YEAR, dateInt[0]);
        calendar.set(Calendar.MONTH, dateInt[1]);
        calendar.set(Calendar.DAY_OF_MONTH, dateInt[2]);
        calendar.set(Calendar.HOUR_OF_DAY, dateInt[3]);
        calendar.set(Calendar.MINUTE, dateInt[4]);
        calendar.set(Calendar.SECOND, dateInt[5]);

        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        //设置成一次性的闹钟
        mgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        ToastUtil.showToast(context, "设置提醒成功!");
    }

    public static void cancelRemind(String matchId) {
        Context context = AppEngine.getInstance().getApp();
        Intent intent = new Intent(context, AlarmReceiver.class);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Flags 0 and the same component and request code select the alarm set by setMatchRemind;
        // extras play no part in the match.
        mgr.cancel(PendingIntent.getBroadcast(context, Integer.valueOf(matchId), intent, 0));
        MatchRemindDBTask.deleteRemind(matchId);
        ToastUtil.showToast(context, "取消提醒成功!");
    }

    /**
     * True once now is later than start minus 600 seconds. An unparsable or zero timestamp yields
     * false.
     */
    public static boolean isExpired(String timestamp) {
        long date = 0;
        try {
            date = Long.parseLong(timestamp);
        } catch (Exception e) {
            Log.e("TAG", "AlarmManagerUtils:isExpire() " + e.getMessage());
        }
        if (date == 0) {
            return false;
        }
        long currentTime = System.currentTimeMillis() / 1000;
        if (currentTime > date - ALARM_ADVANCE_TIME) {
            return true;
        }
        return false;
    }


}
