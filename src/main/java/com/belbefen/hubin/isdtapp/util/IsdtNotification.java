/*
 * Posts two kinds of system notification, one for a finished charge and one for an error, each
 * opening the given activity class when tapped. Both methods run the same steps: build the tap
 * intent, create a channel on API 26 and later with the light, vibration and sound settings, build
 * the notification with those same settings, let system UI read the sound URI, then post it. They
 * use separate channel ids and notification ids (1 and 2), so a finished-charge alert and an error
 * alert can be shown together, while a repeat call of the same method replaces its earlier
 * notification.
 */
package com.belbefen.hubin.isdtapp.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.belbefen.hubin.isdtapp.R;

/**
 * ISDT Notification, Show notification when charging done or an error occurs
 */

public class IsdtNotification {
    /**
     * Channel for finished-charge alerts; once the system has created a channel with this id, its
     * light, vibration and sound settings stay as first set, so later edits to the channel setup
     * do not reach existing installs.
     */
    private static String CHANNEL_ID = "com.belbefen.hubin.isdtapp";
    /**
     * Separate channel so error alerts can be muted or tuned in system settings apart from
     * finished-charge alerts.
     */
    private static String CHANNEL_ID_ERROR = "com.belbefen.hubin.isdtapp.error";
    private static String LOG_TAG = "IsdtNotification";

    /**
     * Error alarm time
     */
    public final static int ERROR_ALARM_TIME = 1500;

    /**
     * Show message : Charging done
     *
     * @param context Context
     * @param cls     Class
     * @param appName String
     * @param title   String
     * @param text    String
     */
    @SuppressLint("WrongConstant")
    public static void ChargedDone(Context context, Class cls, String appName, String title, String text) {
        LogUtil.d(LOG_TAG, "Notification");
        Intent notifyIntent = new Intent(context, cls);
        // NEW_TASK lets the activity start from a non-activity context; SINGLE_TOP reuses the
        // activity if it is already on top instead of stacking another copy.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Android 12 and later require an explicit mutability flag; the intent is never filled in
        // later, so it is immutable.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_IMMUTABLE);

        Notification notification;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Alternates off and on durations in milliseconds, starting with a pause: 9 entries give 4
        // pulses of 500 ms and end on a pause, 4500 ms in total.
        long[] vibrate = {500, 500, 500, 500, 500, 500, 500, 500, 500};

        // The user's chosen default notification sound.
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Channels exist only from API 26; below that, the builder's own lights, vibration and
        // sound are used and the channel id is ignored.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(vibrate);
            // Set audio stream
            notificationChannel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            // Creating a channel whose id already exists does not change its sound or vibration,
            // so calling this on every notification is harmless.
            notificationManager.createNotificationChannel(notificationChannel);

            // On API 26 and later the channel's settings override the builder's priority, lights,
            // vibration and sound, so both branches build the same notification. setOnlyAlertOnce
            // stops a repost under the same id from sounding again while the old one is still
            // shown.
            notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLights(Color.BLUE, 1000, 1000)
                    .setVibrate(vibrate).setOnlyAlertOnce(true)
                    .setSound(soundUri)
                    .build();
        } else {
            notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLights(Color.BLUE, 1000, 1000)
                    .setVibrate(vibrate).setOnlyAlertOnce(true)
                    .setSound(soundUri)
                    .build();
        }
        /* system ui outside app need the permission to access file intent */
        context.grantUriPermission("com.android.systemui", soundUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Fixed id 1, so each finished-charge alert replaces the previous one.
        notificationManager.notify(1, notification);

    }

    /**
     * Show error message
     *
     * @param context  Context
     * @param cls      Class
     * @param appName  String
     * @param errText  String
     * @param snString String
     */
    @SuppressLint("WrongConstant")
    public static void ErrorOccur(Context context, Class cls, String appName, String errText, String snString) {
        LogUtil.d(LOG_TAG, "Notification");
        Intent notifyIntent = new Intent(context, cls);
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Same intent and request code 0 as ChargedDone, so for the same class the system can hand
        // back the same PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_IMMUTABLE);

        Notification notification;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Same pattern as ChargedDone: 4 pulses of 500 ms.
        long[] vibrate = {500, 500, 500, 500, 500, 500, 500, 500, 500};

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID_ERROR, appName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(vibrate);
            // Set audio stream
            notificationChannel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);

            // The error text is the title; no content text is set, so snString appears only
            // through the big-text style when expanded.
            notification = new NotificationCompat.Builder(context, CHANNEL_ID_ERROR)
                    .setContentTitle(errText)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(snString))
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLights(Color.BLUE, 1000, 1000).setVibrate(vibrate).setOnlyAlertOnce(true).setSound(soundUri).build();
        } else {
            notification = new NotificationCompat.Builder(context, CHANNEL_ID_ERROR)
                    .setContentTitle(errText)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(snString))
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLights(Color.BLUE, 1000, 1000).setVibrate(vibrate).setOnlyAlertOnce(true).setSound(soundUri).build();
        }
        /* system ui outside app need the permission to access file intent */
        context.grantUriPermission("com.android.systemui", soundUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Id 2, kept apart from id 1 so an error alert does not replace a finished-charge alert.
        notificationManager.notify(2, notification);
    }
}
