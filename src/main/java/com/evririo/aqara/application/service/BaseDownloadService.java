/*
 * Runs downloads requested by intents, tracking active and failed items in static maps keyed by
 * each entity's folder-relative path and showing them in one shared notification. onHandleIntent
 * reads the entity under "item" and either enqueues it (addEntity registers it, refreshes the
 * notification and calls HttpManager) or cancels it (removeEntity drops it and cancels the request
 * under the same path). The HttpManager callback reports progress, success and failure to
 * onDownloadProgress, finishDownload and onDownloadFailed. These update the combined notification
 * and post a DownloadStatusEvent on the default EventBus. The notification manager and builder are
 * static and created only by updateNotification, so the progress, failure and finish paths need it
 * to have run first.
 */
package com.evririo.aqara.application.service;

import org.greenrobot.eventbus.EventBus;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDownloadEntity;

import java.text.DecimalFormat;
import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;

import app.client.core.common.event.DownloadStatusEvent;
import app.account.HttpManager;
import app.account.MainHandler;

/**
 * 本Service做算是一个下载管理器基类
 */
public class BaseDownloadService extends IntentService {

    /**
     * Static, so they are shared by all instances; assigned once by updateNotification and reused
     * for every later update.
     */
    public static NotificationManager notificationManager;
    public static NotificationCompat.Builder notificationBuilder;
    public static String appName;
    /**
     * A path present here means that download is active, and addEntity ignores a second request
     * for the same path.
     */
    public static ConcurrentHashMap<String, BaseDownloadEntity> downloadingEntities = new ConcurrentHashMap<>();
    /**
     * Cleared when the path is enqueued again, or by removeEntity only while the path is also
     * still downloading.
     */
    public static ConcurrentHashMap<String, BaseDownloadEntity> failedEntities = new ConcurrentHashMap<>();
    public static volatile boolean enabled = true;

    /**
     * One id for all downloads, so each update replaces the same notification.
     */
    public final int notificationId = 18419;

    private static final String DOWNLOAD_CHANNEL_ID = "download";

    public BaseDownloadService() {
        super("BaseDownloadService");
    }

    public BaseDownloadService(String name) {
        super(name);
    }

    /**
     * Caches the label in the static field on the first successful lookup; on
     * NameNotFoundException it returns the fallback without caching, so the next call tries again.
     */
    private String getAppName() {
        if (appName != null) {
            return appName;
        }
        PackageManager pm;
        try {
            pm = getApplicationContext().getPackageManager();
            appName = (String) (
                    pm.getApplicationLabel(
                            pm.getApplicationInfo(getPackageName(), 0))
            );
            return appName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "HomeApp";
    }


    /**
     * Runs on the IntentService worker thread, one intent at a time; the intent must be non-null,
     * a missing "item" is ignored, and the entity's begin flag chooses between starting and
     * cancelling.
     */
    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        BaseDownloadEntity downloadEntity = intent.getParcelableExtra("item");
        if (downloadEntity == null) {
            return;
        }
        if (downloadEntity.isBeginDownload()) {
            enqueueDownload(downloadEntity);
        } else {
            cancelDownload(downloadEntity);
        }
    }

    /**
     * Whether or not anything was removed, the notification is refreshed while other downloads
     * remain and cancelled once none do.
     */
    private void removeEntity(BaseDownloadEntity entity) {
        if (entity != null
                && downloadingEntities.containsKey(entity.getFolderRelativePath())) {
            downloadingEntities.remove(entity.getFolderRelativePath());
            HttpManager.getInstance().cancelRequest(entity.getFolderRelativePath());
            if (failedEntities.containsKey(entity.getFolderRelativePath())) {
                failedEntities.remove(entity.getFolderRelativePath());
            }
        }
        if (downloadingEntities.size() > 0) {
            updateNotification();
        } else if (notificationManager != null) {
            // The manager exists only once updateNotification has run, since the manager
            // is created nowhere else.
            notificationManager.cancel(notificationId);
        }

    }

    /**
     * A path already downloading is ignored, so a duplicate request starts no second transfer; the
     * notification is refreshed before startDownload, so the manager and builder exist before any
     * progress callback uses them.
     */
    private void addEntity(BaseDownloadEntity entity) {
        if (entity != null
                && !downloadingEntities.containsKey(entity.getFolderRelativePath())) {
            downloadingEntities.put(entity.getFolderRelativePath(), entity);
            if (failedEntities.containsKey(entity.getFolderRelativePath())) {
                failedEntities.remove(entity.getFolderRelativePath());
            }
            if (downloadingEntities.size() > 0) {
                updateNotification();
            }
            startDownload(entity);
        }
    }

    public void enqueueDownload(BaseDownloadEntity entity) {
        addEntity(entity);
    }

    public void cancelDownload(BaseDownloadEntity item) {
        removeEntity(item);
    }


    /**
     * Each callback captures its own entity, so every report applies to that entity's path.
     */
    public void startDownload(final BaseDownloadEntity entity) {

        HttpManager.getInstance().downloadFileByUrl(this,
                entity.getUrl(), entity.getFolderRelativePath(), new HttpManager.ResultCallback() {

                    /**
                     * 定时更新进度的时间戳
                     */
                    public long lastUpdateTime = 0;

                    @Override
                    public void onSuccess(String folderPath) {
                        // Removes by the path the callback reports; finishDownload then removes by
                        // the entity's own path as well.
                        downloadingEntities.remove(folderPath);
                        finishDownload(entity);
                    }

                    @Override
                    public void onProgressPercent(int progress) {
                        // Forwards the first report, any report one second or more after the last
                        // forwarded one, and every report at 99 or above. For example, reports at
                        // 0, 400 and 1100 ms forward the first and third.
                        if (lastUpdateTime == 0 ||
                                System.currentTimeMillis() - lastUpdateTime >= 1000
                                || progress >= 99) {
                            lastUpdateTime = System.currentTimeMillis();
                            onDownloadProgress(entity, progress);
                        }
                    }

                    @Override
                    public void onFailed(int responseCode, String errorMsg) {
                        // Recorded as failed before it leaves the active map; onDownloadFailed
                        // removes it again and posts the failure event.
                        failedEntities.put(entity.getFolderRelativePath(), entity);
                        downloadingEntities.remove(entity.getFolderRelativePath());
                        onDownloadFailed(entity, responseCode, errorMsg);
                    }
                });
    }

    /**
     * Each active download adds 100 to the total and its own percent to the finished sum. For
     * example, downloads at 40 and 70 give setProgress(200, 110) and the text 55.00%. Only an
     * entity still flagged and still in the map changes the notification, but the event is posted
     * on every call.
     */
    public void onDownloadProgress(BaseDownloadEntity entity, int progress) {

        if (entity.isBeginDownload()
                && downloadingEntities.get(entity.getFolderRelativePath()) != null) {
            downloadingEntities.get(entity.getFolderRelativePath()).setProgress(progress);
            int total = 0;
            int finished = 0;
            // The cast makes keySet resolve to the Map signature, which returns a plain Set,
            // rather than ConcurrentHashMap's own KeySetView.
            for (String key : ((AbstractMap<String, BaseDownloadEntity>) downloadingEntities).keySet()) {
                total += 100;
                finished += downloadingEntities.get(key).getProgress();
            }

            notificationBuilder.setProgress(total, finished, false);
            notificationBuilder.setContentInfo(formatProgress(finished, total));
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
        EventBus.getDefault().post(new DownloadStatusEvent(entity.getFolderRelativePath(), progress, false));
    }

    /**
     * The pattern 0.00% multiplies by 100 and keeps two decimals, so 110 of 200 becomes 55.00%.
     */
    private String formatProgress(int current, int total) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00%");
        double progress = (double) current * 1.0 / total;
        return decimalFormat.format(progress);
    }

    /**
     * Clears the entity's begin flag and cancels the shared notification only when no download
     * remains; the posted event carries the error message.
     */
    public void onDownloadFailed(BaseDownloadEntity entity, int responseCode, String errorMsg) {

        entity.setBeginDownload(false);
        downloadingEntities.remove(entity.getFolderRelativePath());
        if (downloadingEntities.size() <= 0) {
            notificationManager.cancel(notificationId);
        }
        DownloadStatusEvent info = new DownloadStatusEvent(entity.getFolderRelativePath(), true, errorMsg);
        EventBus.getDefault().post(info);
    }

    /**
     * When the last active download ends, the notification shows completion at 100/100 and is
     * cancelled 200 ms later on the main handler; while others still run it is left to their
     * progress updates. A completion event at 100 is posted either way.
     */
    public void finishDownload(BaseDownloadEntity entity) {
        entity.setBeginDownload(false);
        downloadingEntities.remove(entity.getFolderRelativePath());
        if (downloadingEntities.size() <= 0) {
            notificationBuilder.setTicker(getString(R.string.upload_finish));
            notificationBuilder.setContentTitle(getAppName());
            notificationBuilder.setContentText(getString(R.string.upload_finish));
            notificationBuilder.setProgress(100, 100, false);
            notificationManager.notify(notificationId, notificationBuilder.build());
            MainHandler.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notificationManager.cancel(notificationId);
                }
            }, 200);
        }
        EventBus.getDefault().post(new DownloadStatusEvent(entity.getFolderRelativePath(), 100, true));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Delegating keeps IntentService's queuing of each intent for onHandleIntent.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Synchronized on this instance, so calls through the same service cannot interleave the lazy
     * setup. The first call creates the manager, the low-importance channel (8.0 and above) and
     * the builder. Every call then sets the text to the active count and posts it under the shared
     * id.
     */
    private synchronized void updateNotification() {
        int downLoadSize = downloadingEntities.size();
        if (notificationManager == null) {
            notificationManager = (NotificationManager)
                    getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(
                        DOWNLOAD_CHANNEL_ID, getAppName(), NotificationManager.IMPORTANCE_LOW));
            }
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), DOWNLOAD_CHANNEL_ID);
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder.setContentTitle(getAppName());
            notificationBuilder.setNumber(0);
            notificationBuilder.setAutoCancel(true);
        }
        String subTitle = getString(R.string.downloading_num, downLoadSize);
        notificationBuilder.setTicker(subTitle);
        notificationBuilder.setContentText(subTitle);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is used only through intents; binding yields no interface.
        return null;
    }
}
