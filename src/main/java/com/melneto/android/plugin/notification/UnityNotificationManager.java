/*
 * Receives a broadcast carrying title, message and id extras and posts a local notification from
 * them. It does so only while the app is not in the foreground, as ActivityUtil reports it.
 * Tapping the notification relaunches the app through its launch intent.
 */
package com.melneto.android.plugin.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.text.TextUtils;
import android.util.Log;

import com.melneto.android.plugin.utils.ActivityUtil;

public class UnityNotificationManager extends BroadcastReceiver {
    private static final String CHANNEL_ID = "local_notification";

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e("UnityBridge", "  LocalNotification  begin     ");
        if (ActivityUtil.isForeground(context)) {
            Log.e("UnityBridge", " the app is running......");
            return;
        }
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        int index = intent.getIntExtra("id", 0);
        Log.e("UnityBridge", "  LocalNotification  index= " + index);

        // A broadcast missing either text, or carrying id 0, is ignored. A nonzero id doubles as
        // the notification id, so a later broadcast with the same id replaces the one already
        // shown.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(message) || index == 0) {
            Log.e("UnityBridge", "  LocalNotification is not my   index= " + index
                    + ", title=" + title + ",message=" + message);
            return;
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, refreshed on each post.
        PendingIntent pt = PendingIntent.getActivity(context, 0, context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder build = new Notification.Builder(context);
        // From Android 8 a notification shows only on a channel, so one is made on first use.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
            build.setChannelId(CHANNEL_ID);
        }
        // The vibration pattern waits 1000 ms and then vibrates for 1000 ms. The light blinks
        // green, 3000 ms on and 3000 ms off. The app's launcher icon serves as both the large and
        // the small icon. From Android 8 the channel's own sound, vibration and light settings
        // apply in place of these three.
        build.setContentIntent(pt).setAutoCancel(true).setContentTitle(title)
                .setContentText(message)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                // 设置声音
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon))
                // 设置头像
                .setSmallIcon(context.getApplicationInfo().icon)
                .setVibrate(new long[] {1000, 1000})// 设置振动
                .setLights(Color.GREEN, 3000, 3000);// 设置指示灯
        Notification notification = build.build();

        manager.notify(index, notification);
        Log.e("UnityBridge", "  LocalNotification  end    ");
    }

}
