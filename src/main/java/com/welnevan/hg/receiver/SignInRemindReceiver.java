/*
 * Shows a daily sign-in reminder when the stored setting is on, then re-arms an alarm that
 * delivers this same receiver again, so each run schedules the next. When the setting is off, no
 * alarm is set and the chain stops.
 */
package com.welnevan.hg.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.welnevan.hg.R;
import com.welnevan.hg.activities.MainActivity;
import com.welnevan.hg.utils.Const;
import com.welnevan.hg.utils.SpUtil;

import java.util.Calendar;

/*
* 签到提醒
* */
public class SignInRemindReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("SignInRemind","onReceive");

        boolean isSignInRemind= SpUtil.getInstance(context).isSignInRemind();
        if(isSignInRemind) {
            // 获取通知管理器对象
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // 消息内容
            Intent goIntent = new Intent(context, MainActivity.class);
            // Request code 0 and no flags, so repeated runs reuse one matching PendingIntent.
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, goIntent, 0);
            Notification notification = new NotificationCompat.Builder(context)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.icon_hg)
                    .setTicker("签到")
                    .setContentTitle("提醒签到标题")
                    .setContentText("提醒签到文本")
                    .setContentIntent(pIntent)
                    .build();
            // 启用震动提示
            notification.defaults = notification.defaults | Notification.DEFAULT_VIBRATE;
            // 显示通知
            nm.notify(Const.NOTIFICATION_SIGN_IN_ID, notification);

            // 每天执行一次
            Calendar calendar = Calendar.getInstance();
            // Minutes and seconds are kept from now, so only the hour changes: a run at 9:05:10
            // schedules 20:05:10 today, and a run at 20:15:30 schedules 20:15:30 tomorrow.
            int hour = calendar.get(Calendar.HOUR_OF_DAY);

            // 每天20点执行一次
            if (hour >= 20) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 20);
            } else {
                calendar.set(Calendar.HOUR_OF_DAY, 20);
            }


            AlarmManager aManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intentReceive = new Intent(context, SignInRemindReceiver.class);
            // The same request code and intent each time, so set replaces any pending alarm for
            // this receiver instead of adding another.
            PendingIntent pIntentReceive = PendingIntent.getBroadcast(context, 0, intentReceive, 0);
            aManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pIntentReceive);
        }
    }
}
