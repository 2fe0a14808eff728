// Stand-in for com.azhon.appupdate.manager.DownloadManager of the azhon AppUpdate library
// (app update download manager), which no package registry serves. Like the library, download()
// fetches the apk (here with OkHttp) into the app's external cache folder, shows the progress in
// a notification (the app's RemoteViews when given) and opens the installer when it is done.
package com.azhon.appupdate.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.azhon.appupdate.R;
import com.azhon.appupdate.config.UpdateConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadManager {
    private static final String TAG = "AppUpdate.DownloadManager";
    private static final String DEFAULT_CHANNEL_ID = "appUpdate";
    private static DownloadManager manager;

    private final Context context;
    private String apkUrl = "";
    private String apkName = "";
    // In the library this is the text of its own update dialog, which the app does not use.
    private String apkDescription = "";
    private int smallIcon = -1;
    private UpdateConfiguration configuration = new UpdateConfiguration();
    private RemoteViews remoteViews;
    private PendingIntent contentIntent;
    private boolean downloading;

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DownloadManager getInstance(Context context) {
        if (manager == null) {
            synchronized (DownloadManager.class) {
                if (manager == null) {
                    manager = new DownloadManager(context);
                }
            }
        }
        return manager;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkDescription(String apkDescription) {
        this.apkDescription = apkDescription;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public DownloadManager setRemoteViews(RemoteViews remoteViews) {
        this.remoteViews = remoteViews;
        return this;
    }

    public DownloadManager setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
        return this;
    }

    /**
     * This stub starts downloading without checking its settings, so an empty apkUrl or apkName,
     * or a smallIcon still at -1, goes straight into the request and the notification. The library
     * first checks these (an apk name must also end in .apk), logs an error and does not download.
     * The stub also runs the transfer on OkHttp's own thread instead of in the library's download
     * service.
     */
    public void download() {
        if (downloading) {
            log("Currently downloading, please download again!");
            return;
        }
        downloading = true;
        final File apk = new File(context.getExternalCacheDir(), apkName);
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = DEFAULT_CHANNEL_ID;
        NotificationChannel channel = configuration.getNotificationChannel();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (channel == null) {
                channel = new NotificationChannel(DEFAULT_CHANNEL_ID, DEFAULT_CHANNEL_ID, NotificationManager.IMPORTANCE_LOW);
            }
            channelId = channel.getId();
            notificationManager.createNotificationChannel(channel);
        }
        final String notificationChannelId = channelId;
        final NotificationCompat.Builder progress = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIcon)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        if (remoteViews != null) {
            progress.setCustomContentView(remoteViews);
        } else {
            progress.setProgress(100, 0, false);
        }
        if (configuration.isShowNotification()) {
            notificationManager.notify(configuration.getNotifyId(), progress.build());
        }

        Request request = new Request.Builder().url(apkUrl).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(notificationManager, notificationChannelId, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int lastPercent = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                progress(notificationManager, progress, percent);
                            }
                        }
                    }
                } catch (IOException e) {
                    failed(notificationManager, notificationChannelId, e);
                    return;
                }
                completed(notificationManager, notificationChannelId, apk);
            }
        });
    }

    private void progress(NotificationManager notificationManager, NotificationCompat.Builder progress, int percent) {
        if (!configuration.isShowNotification()) {
            return;
        }
        if (remoteViews != null) {
            remoteViews.setTextViewText(R.id.notification_update_progress_text, percent + "%");
            remoteViews.setProgressBar(R.id.notification_update_progress_bar, 100, percent, false);
        } else {
            progress.setProgress(100, percent, false);
        }
        notificationManager.notify(configuration.getNotifyId(), progress.build());
    }

    private void completed(NotificationManager notificationManager, String channelId, File apk) {
        downloading = false;
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        } else {
            uri = Uri.fromFile(apk);
        }
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        if (configuration.isShowNotification()) {
            notificationManager.cancel(configuration.getNotifyId());
            notificationManager.notify(configuration.getNotifyId(), new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(smallIcon)
                    .setContentTitle(context.getString(R.string.download_completed))
                    .setContentText(context.getString(R.string.click_to_install))
                    .setContentIntent(PendingIntent.getActivity(context, 0, install, PendingIntent.FLAG_UPDATE_CURRENT))
                    .setAutoCancel(true)
                    .build());
        }
        if (configuration.isJumpInstallPage()) {
            context.startActivity(install);
        }
    }

    private void failed(NotificationManager notificationManager, String channelId, IOException e) {
        downloading = false;
        log("download failed: " + e);
        if (configuration.isShowNotification()) {
            notificationManager.cancel(configuration.getNotifyId());
            notificationManager.notify(configuration.getNotifyId(), new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(smallIcon)
                    .setContentTitle(context.getString(R.string.update_error))
                    .setContentText(context.getString(R.string.update_error_try_again))
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .build());
        }
    }

    private void log(String message) {
        if (configuration.isEnableLog()) {
            Log.e(TAG, message);
        }
    }
}
