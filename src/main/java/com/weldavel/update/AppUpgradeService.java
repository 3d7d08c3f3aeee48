/*
 * Foreground service that downloads an APK and shows its progress in a custom notification.
 * onStartCommand installs an existing valid APK at once; otherwise it builds the notification and
 * starts an UpdateThread wired to downloadListener. Progress callbacks redraw notification 111.
 * Completion and failure are posted to a main-thread Handler, which removes the notification,
 * clears downloadTask and stops the service. On success it installs the APK only when the app is
 * not in the foreground.
 */
package com.weldavel.update;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.cymenia.ConfigStrings;
import com.sollanor.tool.VersionUtils;

import java.io.File;
import java.util.List;

public class AppUpgradeService extends Service {
    private Context context;
    private NotificationManager notificationManager = null;
    /**
     * On O and above this is built in onCreate and onStartCommand; below O it is built lazily in
     * onStartCommand. It is then reused for every progress update.
     */
    private Notification notification = null;
    private UpdateThread downloadTask;
    private PendingIntent pendingIntent = null;
    private File apkFile = null;
    private String downloadUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        // On O and above a service must call startForeground with a notification on a channel, so
        // the channel is created and the service is promoted as soon as it exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        	String channelId = ConfigStrings.getString(""); // 自定义渠道ID
		    String channelName =  ConfigStrings.getString(""); // 自定义渠道名称
		    // 创建渠道配置对象，设置通知的显示行为
		    NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
		    NotificationManager notificationManager = (NotificationManager) getSystemService(ConfigStrings.getString(""));
		    if (notificationManager != null) notificationManager.createNotificationChannel(channel); // hidden service name: none
		
		    // 创建通知
		    notification = new Notification.Builder(this, channelId)
				.setTicker(ConfigStrings.getString(""))
				.setSmallIcon(R.mipmap.logo) // 设置通知小图标
				.build();
		    // 以前台服务方式显示通知
		    startForeground(1, notification);
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * 启动服务后开始下载升级包，并在通知栏显示下载进度
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// Runs again on every start and replaces the notification from onCreate. Creating a
    	// channel whose ID already exists does not add a second one.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String channelId = ConfigStrings.getString("");
		    // 自定义渠道ID
		    String channelName = ConfigStrings.getString("");
		    // 自定义渠道名称
		    // 创建渠道配置对象，设置通知的显示行为
		    NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
		    NotificationManager notificationManager = (NotificationManager) getSystemService(ConfigStrings.getString(""));
		    if (notificationManager != null) notificationManager.createNotificationChannel(channel); // hidden service name: none

		    // 创建通知
		    notification = new Notification.Builder(this, channelId)
				.setTicker(ConfigStrings.getString(""))
				.setSmallIcon(R.mipmap.logo) // 设置通知小图标
				.build();
		    // 以前台服务方式显示通知
		    startForeground(1, notification);
		}
		
        context = this;
        // 如果启动服务时没有传递任何参数，就直接结束该服务
        if (intent == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        // url becomes UpdateThread's third argument. downloadUrl is the key for getApkFile,
        // hasValidApk and isApkDownloaded, and becomes UpdateThread's second argument.
        String url = intent.getStringExtra(ConfigStrings.getString(""));
        downloadUrl = intent.getStringExtra(ConfigStrings.getString(""));
        apkFile = ApkUpdater.getApkFile(downloadUrl);
        // 若之前下载好的文件还在，直接开始安装，而不需要重新下载APK文件
        if (ApkUpdater.hasValidApk(getApplicationContext(),downloadUrl)) {
            ApkUpdater.installApkIfExists(context, apkFile);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        // 如果对应的APK正在下载或已经下载好，便不再开启新的下载任务
        if (downloadTask != null && ApkUpdater.isApkDownloaded(downloadUrl)) {
            // START_REDELIVER_INTENT asks the system to redeliver the last Intent if the process
            // is killed, so the download can be restarted.
            return START_REDELIVER_INTENT;
        }
        notificationManager = (NotificationManager) getSystemService(ConfigStrings.getString(""));

        // 设置通知我栏的相关属性
        if (notification == null) {
            // Reached below O only, since on newer versions the notification was already built
            // above.
            notification = new Notification.Builder(this)
                .setTicker(ConfigStrings.getString("")) // 在状态栏上闪烁提示,只闪烁一次的滚动条
                .setSmallIcon(R.mipmap.logo).build();
        }
        Intent intent1 = new Intent();
        intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent1.setClass(getApplicationContext(), AppUpgradeService.class);
        pendingIntent = PendingIntent.getActivity(this, R.string.app_name, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notification.contentIntent = pendingIntent;
        // Keeps the download notification from being swiped away while it runs.
        notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        // 创建自定义的通知布局
        notification.contentView = new RemoteViews(getPackageName(), R.layout.update_app_layout_notification_download);
        // The custom layout starts with a bar of maximum 100 at 0; onProgress updates it in place.
        notification.contentView.setProgressBar(R.id.progress, 100, 0, false);
        notification.contentView.setTextViewText(R.id.tvProgress, ConfigStrings.getString(""));
        notification.contentView.setTextViewText(R.id.tv_app_name, VersionUtils.getAppName(context)+ ConfigStrings.getString(""));
        notification.icon = R.mipmap.logo;
        // 开始down APK
        downloadTask = new UpdateThread(context, downloadUrl, url, "", downloadListener);
        downloadTask.startUpdate();
        return START_REDELIVER_INTENT;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Success: the notification is posted once with sound and then cancelled. Clearing
                // downloadTask lets a later start download again, and the install runs only when
                // the app is not in the foreground.
                case 0:
                    notification.contentView.setViewVisibility(R.id.progress, View.GONE);
                    notification.defaults = Notification.DEFAULT_SOUND;
                    notification.contentIntent = pendingIntent;
                    notification.contentView.setTextViewText(R.id.tvProgress, ConfigStrings.getString(""));
                    // 通知栏取消
                    notificationManager.notify(111, notification);
                    notificationManager.cancel(111);
                    downloadTask = null;
                    Log.d(ConfigStrings.getString(""), ConfigStrings.getString(""));
                    stopSelf();// 关闭服务,系统自动调用onDestroy
                    if (!isAppInForeground(context)){
                        // 判断本地是否有相同版本文件
                        if (ApkUpdater.hasValidApk(context,downloadUrl)) {
                            ApkUpdater.installApkIfExists(context, apkFile);
                        }
                    }
                    break;
                // Failure: a toast is shown, the notification is removed, ApkUpdater.cancelled is
                // set and the service stops.
                case -1:
                    Toast.makeText(context, ConfigStrings.getString(""), Toast.LENGTH_SHORT).show();
                    notificationManager.cancel(111);
                    downloadTask = null;
                    ApkUpdater.cancelled = true;
                    stopSelf();
                    break;
            }
        }
    };

    private ApkUpdater.Callback downloadListener = new ApkUpdater.Callback() {
        @Override
        public void onProgress(int progress) {
            // Re-notifying with the same ID 111 replaces the shown notification instead of adding
            // one.
            notification.contentView.setProgressBar(R.id.progress, 100, progress, false);
            notification.contentView.setTextViewText(R.id.tvProgress, progress + ConfigStrings.getString(""));
            notificationManager.notify(111, notification);
        }

        @Override
        public void onDownloadStarted(long downloadId) {
        }

        @Override
        public void onDownloadComplete() {
            // The file is checked again before success is reported; an invalid file is routed to
            // onFailure.
            if (ApkUpdater.hasValidApk(getApplicationContext(),downloadUrl)) {
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
            } else {
                onFailure();
            }
        }

        @Override
        public void onFailure() {
            Message msg = handler.obtainMessage();
            msg.what = -1;
            handler.sendMessage(msg);
        }
    };

    /**
     * Looks through the running processes for one named after this package with foreground
     * importance. A null list counts as not in the foreground.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(ConfigStrings.getString(""));
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
