/*
 * Bound service that downloads an update APK and reports progress in a notification. A client
 * binds, receives the DownloadBinder from onBind and calls startDownload with a URL, which runs a
 * DownloadTask whose callbacks arrive at the listener field. Only one task runs at a time, because
 * downloadTask stays set until the listener clears it on success or failure. Every update rebuilds
 * and reposts the same notification, and success installs the APK held in the static files field.
 */
package com.belbefen.hubin.isdtapp.appupdate;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.appupdate.utils.AppUtils;
import com.belbefen.hubin.isdtapp.util.MyToast;

import java.io.File;

public class DownloadService extends Service {
    private DownloadTask downloadTask;

    private String downloadUrl;
    public static File files;

    private NotificationManager notificationManager;

    /**
     * Receives the task's callbacks; each one reposts the shared notification with a new title and
     * percentage.
     */
    private DownloadListener listener = new DownloadListener() {
        @Override
        public void onProgress(int progress) {

            getNotificationBuilder(getResources().getString(R.string.downloading), progress);
        }

        @Override
        public void onSuccess() {
            // Clearing the task lets startDownload accept a new download; if it stayed set, the
            // guard would ignore every later request.
            downloadTask = null;
            //下载成功时将前台服务通知关闭，并创建一个下载成功通知
            stopForeground(true);
            getNotificationBuilder(getResources().getString(R.string.download_complete), 100);

            // Hands the installer the File held in the static files field.
            AppUtils.installApk(getApplicationContext() , files);

            MyToast.showToast(DownloadService.this, getResources().getString(R.string.download_complete));
        }

        /**
         * 下载失败
         */
        @Override
        public void onFailed() {
            // Cleared here too, so a failed download can be started again through startDownload.
            downloadTask = null;
            //下载失败时将前台服务通知关闭，并创建一个下载失败通知
            stopForeground(true);
            getNotificationBuilder(getResources().getString(R.string.download_failed), -1);

            MyToast.showToast(DownloadService.this, getResources().getString(R.string.download_failed));
        }


    };

    private DownloadBinder mBinder = new DownloadBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class DownloadBinder extends Binder {
        /**
         * @param url 下载地址
         */
        public void startDownload(String url) {

            /**
             * 如果当前没有下载任务，则创建下载任务（防止重复下载）
             */
            if (downloadTask == null) {
                //传输进来的url参数
                downloadUrl = url;
                /**
                 * 创建DownloadTask实例，开始下载
                 */
                downloadTask = new DownloadTask(listener);
                /**
                 * 传入下载的地址
                 */
                downloadTask.execute(downloadUrl);

                /**
                 * 获取通知管理对象，并且向用户进行下载的提示
                 */
                getNotificationBuilder(getResources().getString(R.string.downloading), 0);

                // Shown only when a new task was started; calls made while a download is running
                // return without any feedback.
                MyToast.showToast(DownloadService.this, getResources().getString(R.string.downloading));
            }
        }
    }

    /**
     * 获取服务中的唯一的系统通知管理对象
     *
     * @return 通知管理对象
     */
    private NotificationManager getNotificationManagers() {

        // Looked up once and cached, so later notifications reuse the same manager.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        return notificationManager;
    }

    /**
     * 创建Notification构建对象，用来创建Notification实例。并在每一步都调用了相应的方法，来对每一个通知的属性进行加工，使得最后的notification符合我们的意愿
     *
     * @param title    标题名称
     * @param progress 进行进度
     */
    private void getNotificationBuilder(String title, int progress) {
        // For progress 42 the text reads 42% and the bar shows 42 out of a maximum of 100.
        Notification.Builder builder = new Notification.Builder(this)
                .setAutoCancel(true)//点击此通过后自动消失
                .setContentTitle(title)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(progress + "%")
                .setProgress(100/*; 参数一是进度条的最大值 ；*/, progress, false);

        // From API 26 a notification must name an existing channel or it is not shown, so the
        // channel is created and linked first.
        if (Build.VERSION.SDK_INT >= 26) {

            // Created on every call; registering an existing id again does not change its
            // importance or behaviour, so only the first registration fixes those settings.
            NotificationChannel notificationChannel = new NotificationChannel(
                    "channel_id", "channel_name", NotificationManager.IMPORTANCE_DEFAULT);


            notificationChannel.canBypassDnd();

            //设置通知出现时的闪光（如果Android设备支持的话）
            notificationChannel.enableLights(true);
            //锁屏时不显示通知
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            //设置闪光颜色
            notificationChannel.setLightColor(Color.RED);

            notificationChannel.canShowBadge();
            notificationChannel.enableVibration(false);
            notificationChannel.getAudioAttributes();

            notificationChannel.getGroup();
            //绕过勿扰模式
            notificationChannel.setBypassDnd(true);

            notificationChannel.setVibrationPattern(new long[]{100, 100, 200});
            notificationChannel.shouldShowLights();

            getNotificationManagers().createNotificationChannel(notificationChannel);

            builder.setChannelId("channel_id");
        }

        // The fixed id 1 makes each call replace the previous notification instead of adding
        // another one.
        getNotificationManagers().notify(1, builder.build());

    }
}
