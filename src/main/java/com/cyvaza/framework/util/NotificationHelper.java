/*
 * Posts a status-bar notification through the system NotificationManager, using the application
 * context from the Mage singleton. showNotification supplies a default title and, on Android 8.0
 * and later, creates a notification channel. It then builds the notification with
 * NotificationCompat and attaches the PendingIntent from createPendingIntent. When the caller
 * passes no Intent, createPendingIntent builds one through JumpFactory for a fixed page id.
 */
package com.cyvaza.framework.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import syvelio.mage.Mage;
import syvelio.mage.exceptions.MageCommonException;
import syvelio.mage.jump.builder.JumpBuilder;
import syvelio.mage.jump.builder.JumpFactory;
import syvelio.mage.utils.PathUtils;

import com.cyvaza.framework.R;

/**
 * 创建通知栏提示的工具类
 *
 */

public class NotificationHelper {


    /**
     * 该方法会对标题进行初始化，如果为空，设定为指定的字符串。
     *
     * @param title   标题
     * @param content 通知内容
     * @param intent  intent
     */
    public static void showNotification(int notifyId, String title, String content, Intent intent) {

        if (PathUtils.isEmpty(title)) {
            title = "示例应用";
        }

        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        android.support.v4.app.NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext());

        // 创建设置渠道（android8.0必须）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            // The channel id is fixed, so every notification from this helper shares one channel.
            // Once that channel exists on a device, creating it again with the same id does not
            // change its importance, lights or vibration settings.
            String channelId = "com.example.app";

            NotificationChannel notificationChannel = new NotificationChannel(channelId, "示例应用", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(0xFFFF0000);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationChannel.setShowBadge(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            notificationManager.createNotificationChannel(notificationChannel);

            builder.setChannelId(channelId);

        }

        builder.setSmallIcon(R.drawable.ic_launcher)
                .setTicker(content)
                .setContentIntent(createPendingIntent(intent))
                .setContentTitle(title)
                .setContentText(content)
                .setDefaults(Notification.DEFAULT_ALL);


        Notification notification = builder.build();

        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Posting with a notifyId that is already showing replaces that notification instead of
        // adding a second one.
        notificationManager.notify(notifyId, notification);

    }


    private static PendingIntent createPendingIntent(Intent intent) {

        if (intent == null) {

            JumpBuilder jumpBuilder = JumpFactory.ofPageId(100000);

            try {
                // If building the default intent throws, the exception is only printed and intent
                // stays null. The method then returns null, and the notification is posted without
                // a tap action.
                intent = jumpBuilder.buildIntent();
                intent.setClass(getContext(), jumpBuilder.getTargetClass());
            } catch (MageCommonException e) {
                e.printStackTrace();
            }

            if (intent == null) {
                return null;
            }

        }

        // A time-based request code keeps each PendingIntent distinct, so FLAG_UPDATE_CURRENT does
        // not overwrite the extras of an earlier notification's PendingIntent for an equal Intent.
        // The cast keeps only the low 32 bits of the millisecond count.
        int requestCode = (int) System.currentTimeMillis();

        return PendingIntent.getActivity(getContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    }


    public static Context getContext() {

        return Mage.getInstance().getApplication();

    }


}
