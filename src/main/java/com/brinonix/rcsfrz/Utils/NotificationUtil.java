/*
 * Posts system notifications using the static Activity_Main.main_Activity as context, so that
 * field must be set before either method runs. Both methods first register the same
 * high-importance channel on Android 8 and later. They then build a NotificationCompat with the
 * app icon, ticker, title, text, vibrate and sound defaults, auto-cancel, and a tap action that
 * reopens Activity_Main. Notification_show posts under id 1000 and Notification_FullScreen under
 * id 1002, so the two kinds coexist, while a repeat call of either kind replaces its previous
 * notification. The full-screen variant also attaches a full-screen intent for heads-up or
 * lock-screen display.
 */
package com.brinonix.rcsfrz.Utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v7.app.NotificationCompat;

import com.brinonix.rcsfrz.Activity_Main;
import com.brinonix.rcsfrz.R;

/**
 * 通知推送方法集合
 */

public class NotificationUtil {

    public static final int YOUR_NOTIFICATION_ID = 2;//类似id
    /**
     * Channel id shared by both methods and passed to setChannelId; on Android 8 and later a
     * notification whose channel does not exist is not shown, which is why the channel is
     * registered before each post.
     */
    public static final String YOUR_CHANNEL_ID = "maosha_id_01";//渠道id
    /**
     * Channel name the user sees in the system notification settings.
     */
    public static final String YOUR_CHANNEL_NAME = "maosha_na_01";//渠道名字

    /**
     * 普通推送-不锁屏
     */
    public static void Notification_show(String ticker, String contentTitle, String contentText) {
        // No context is passed in, so a null main_Activity makes the getSystemService call below
        // throw NullPointerException.
        Activity_Main main_Activity = Activity_Main.main_Activity;
        // 1.获取一个通知管理器
        NotificationManager notificationManager = (NotificationManager) main_Activity.getSystemService(Context.NOTIFICATION_SERVICE);

//适配安卓8
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //android 8.0引入了渠道概念
            String name = YOUR_CHANNEL_NAME;
            // On Android 8 and later, channel importance rather than setPriority decides heads-up
            // behaviour, and once a channel exists the system keeps its importance, so changing
            // this value does not affect devices where it was already created.
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(YOUR_CHANNEL_ID, name, importance);
            // Re-creating an existing channel id on every post does not reset the user's settings
            // for that channel.
            notificationManager.createNotificationChannel(mChannel);
        }

        // 2.创建通知对象
        Notification notification = new NotificationCompat.
                Builder(main_Activity).setLargeIcon(BitmapFactory.decodeResource(main_Activity.getResources(), R.mipmap.icon)).setChannelId(YOUR_CHANNEL_ID)
                .setSmallIcon(R.mipmap.icon)
                .setTicker(ticker)//这里直接用String
                .setContentTitle(contentTitle)
                .setContentText(contentText)

                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT) //优先级
                .setAutoCancel(true) //设置通知被点击一次是否自动取消
                .setOngoing(false) //是否正在进行，一般和进度条一起使用
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
        //点击时跳转页面用的
                .setContentIntent(PendingIntent.getActivity(main_Activity, 1, new Intent(main_Activity, Activity_Main.class), PendingIntent.FLAG_CANCEL_CURRENT))
                .build();

        // 3.发送通知
        notificationManager.notify(1000, notification);
    }

    /**
     * 锁屏提示
     */
    public static void Notification_FullScreen(String ticker, String contentTitle, String contentText) {
        Activity_Main main_Activity = Activity_Main.main_Activity;
        // 1.获取一个通知管理器
        NotificationManager notificationManager = (NotificationManager) main_Activity.getSystemService(Context.NOTIFICATION_SERVICE);

//适配安卓8
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //android 8.0引入了渠道概念
            String name = YOUR_CHANNEL_NAME;
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(YOUR_CHANNEL_ID, name, importance);
            // Same registration as in Notification_show; both paths create the channel because
            // either may run first.
            notificationManager.createNotificationChannel(mChannel);
        }

        //悬挂意图
        Intent hangIntent = new Intent();
        // Launches Activity_Main as a new task when the system fires the full-screen intent.
        hangIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        hangIntent.setClass(main_Activity, Activity_Main.class);
        // Request code 0 differs from the content intent's code 2. That keeps the two
        // PendingIntents distinct, so FLAG_CANCEL_CURRENT on one does not cancel the other.
        PendingIntent hangPendingIntent = PendingIntent.getActivity(main_Activity, 0, hangIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // 2.创建通知对象
        Notification notification = new NotificationCompat.Builder(main_Activity)
                .setLargeIcon(BitmapFactory.decodeResource(main_Activity.getResources(), R.mipmap.icon)).setChannelId(YOUR_CHANNEL_ID)
                .setSmallIcon(R.mipmap.icon)
                .setTicker(ticker)//这里直接用String
                .setContentTitle(contentTitle)
                .setContentText(contentText)

                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT) //优先级
                .setAutoCancel(true) //设置通知被点击一次是否自动取消
                .setOngoing(false) //是否正在进行，一般和进度条一起使用
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
                .setContentIntent(PendingIntent.getActivity(main_Activity, 2, new Intent(main_Activity, Activity_Main.class), PendingIntent.FLAG_CANCEL_CURRENT))
                //锁屏悬挂
                .setFullScreenIntent(hangPendingIntent, true)
                .build();

        // 3.发送通知
        notificationManager.notify(1002, notification);
    }
}
