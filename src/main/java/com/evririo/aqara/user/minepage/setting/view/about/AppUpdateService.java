/*
 * Downloads an update apk in the background and reports how it goes to a bound client. The client
 * binds, gets the service from LocalBinder, sets a Handler and then calls startDownload. OkHttp
 * runs the request off the main thread, and its callback streams the body into the cached apk
 * file. It sends MSG_PROGRESS each time the whole percent changes and ends through sendResult. The
 * finished flag is shared state: startDownload clears it, sendResult sets it, showNotification
 * does nothing while it is set, and onDestroy cancels the call only while it is clear.
 */
package com.evririo.aqara.user.minepage.setting.view.about;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.drabevan.external.utils.log.Logs;
import com.evririo.aqara.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.device.util2.FilePathUtils;
import app.update.AppUpdateManager;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the app update apk for AppUpdateManager, which binds to it. The progress goes to the
 * handler the manager sets (AppUpdateManager.MSG_PROGRESS with the percent) and to a notification
 * whose view the manager updates; the end goes to the handler as AppUpdateManager.MSG_DOWNLOAD_RESULT
 * with the file name and one of the DOWNLOAD_RESULT_ codes.
 */
public class AppUpdateService extends Service {
    /**
     * Used by notify in showNotification and by cancel in cancelNotification, so both address the
     * same notification.
     */
    private static final int NOTIFICATION_ID = 1000;
    private static final String CHANNEL_ID = "aqara home";

    private final IBinder binder = new LocalBinder();
    /**
     * When null, progress and results are dropped. Messages are delivered on the handler's looper,
     * not on the OkHttp callback thread.
     */
    private Handler handler;
    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * Kept so onDestroy can cancel the running request. Each startDownload replaces it.
     */
    private Call call;
    /**
     * True once a result has been sent. It stops a hidden notification from being shown again and
     * stops onDestroy from cancelling a call that has already ended.
     */
    private boolean finished;

    /**
     * In-process binding: the binder hands out the service instance itself.
     */
    public class LocalBinder extends Binder {
        public AppUpdateService getService() {
            return AppUpdateService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fetched once here. cancelNotification and showNotification use it, so neither may run
        // before onCreate.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Fetches url into the apk file of appVersion (FilePathUtils.getCachedApkPath).
     */
    public void startDownload(String url, String appVersion) {
        final String fileName = FilePathUtils.getApkFileName(appVersion);
        final File apk = new File(FilePathUtils.getCachedApkPath(this, appVersion));
        // Cleared before showNotification. Otherwise a second download after a finished one would
        // get no notification.
        finished = false;
        showNotification();
        call = new OkHttpClient().newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logs.d("app update download failed " + e);
                // A cancel from onDestroy arrives here with isCanceled true and is reported as
                // CANCELED rather than ERROR.
                sendResult(fileName, call.isCanceled() ? AppUpdateManager.DOWNLOAD_RESULT_CANCELED : AppUpdateManager.DOWNLOAD_RESULT_ERROR);
            }

            @Override
            public void onResponse(Call call, Response response) {
                long total = -1;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // A non-2xx status is thrown into the catch below, so it is reported
                        // exactly like a network error.
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length.
                    total = body.contentLength();
                    File dir = apk.getParentFile();
                    // Checked only when the length is known. For example, a 50 MB body with 20 MB
                    // usable leads to NO_STORAGE before any byte is written.
                    if (total > 0 && dir != null && dir.getUsableSpace() < total) {
                        sendResult(fileName, AppUpdateManager.DOWNLOAD_RESULT_NO_STORAGE);
                        // Returning inside the try still closes the body and skips the COMPLETED
                        // result below.
                        return;
                    }
                    long done = 0;
                    int lastPercent = -1;
                    byte[] buffer = new byte[8192];
                    // FileOutputStream truncates any apk left from an earlier attempt.
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // The multiplication is done in long, so large files do not overflow.
                            // For example, 1,000,000 of 2,000,000 bytes gives 50. With an unknown
                            // length every chunk yields 0.
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            // Percent never decreases, so at most 101 progress messages go out.
                            // With an unknown length only the first 0 is sent.
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                sendProgress(percent);
                            }
                        }
                    }
                } catch (IOException e) {
                    Logs.d("app update download failed " + e);
                    // A cancel during streaming surfaces as an IOException, and isCanceled tells
                    // it apart from a real failure.
                    sendResult(fileName, call.isCanceled() ? AppUpdateManager.DOWNLOAD_RESULT_CANCELED : AppUpdateManager.DOWNLOAD_RESULT_ERROR);
                    return;
                }
                // Reached only after the whole stream was copied without an exception.
                sendResult(fileName, AppUpdateManager.DOWNLOAD_RESULT_COMPLETED);
            }
        });
    }

    private void sendProgress(int percent) {
        if (handler != null) {
            Message msg = handler.obtainMessage(AppUpdateManager.MSG_PROGRESS);
            Bundle data = new Bundle();
            data.putInt(AppUpdateManager.KEY_PERCENT, percent);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    /**
     * Marks the download finished and removes the notification before telling the handler, so a
     * showNotification call made in response cannot bring it back.
     */
    private void sendResult(String fileName, int result) {
        finished = true;
        cancelNotification();
        if (handler != null) {
            Message msg = handler.obtainMessage(AppUpdateManager.MSG_DOWNLOAD_RESULT);
            Bundle data = new Bundle();
            data.putString(AppUpdateManager.KEY_FILE_NAME, fileName);
            data.putInt(AppUpdateManager.KEY_DOWNLOAD_RESULT, result);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    /**
     * The progress notification, or null while it is hidden.
     */
    public Notification getNotification() {
        return notification;
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }

    /**
     * Hides the progress notification; the download goes on.
     */
    public void cancelNotification() {
        notificationManager.cancel(NOTIFICATION_ID);
        // Cleared so that getNotification reports the notification as hidden.
        notification = null;
    }

    /**
     * Shows the progress notification (again) while the download runs.
     */
    public void showNotification() {
        // A download that already ended gets no new notification.
        if (finished) {
            return;
        }
        RemoteViews view = new RemoteViews(getPackageName(), R.layout.layout_update_notification);
        // Showing the notification again resets the text to 0% until the next progress update.
        view.setTextViewText(R.id.notification_update_progress_text, "0%");
        view.setImageViewResource(R.id.notification_update_image, R.mipmap.aqara_home_logo);
        notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.aqara_home_logo)
                .setContent(view)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    @Override
    public void onDestroy() {
        // Cancelling makes OkHttp call the failure or streaming path, which then reports CANCELED
        // to the handler if one is still set.
        if (call != null && !finished) {
            call.cancel();
        }
        super.onDestroy();
    }
}
