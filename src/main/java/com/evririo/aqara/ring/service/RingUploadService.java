/*
 * IntentService that takes intents holding a device id ("did") and a RingItem, converts mp3
 * sources to AAC with AudioTranscoder, then uploads queued files through MusicRepository one at a
 * time. Queues, counters, the canUpload gate and the notification are static, so every instance
 * and callback works on the same state. uploadNext starts one upload and clears canUpload; each
 * success or failure callback sets the gate again and calls enqueueItem with a null item to start
 * the next. Progress events from EventBus update the notification bar, and registration is kept to
 * a single service instance.
 */
package com.evririo.aqara.ring.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.ring.bean.RingItem;

import java.io.File;
import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;

import app.core.main.ring.event.MusicUploadedEvent;
import app.core.main.ring.transcode.AudioTranscoder;
import app.client.core.ring.repository.MusicRepository;
import app.model3.ExtendedItemInfo;
import app.account.MainHandler;
import app.device.util2.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RingUploadService extends IntentService {
    /**
     * Fixed id, so each notify replaces the same notification instead of adding a new one.
     */
    public final int notificationId = 18417;
    public static NotificationManager notificationManager;
    public static NotificationCompat.Builder notificationBuilder;
    /**
     * Keyed by realPath. ConcurrentHashMap keeps no insertion order, so upload order follows its
     * key enumeration, not the order items were queued.
     */
    public static ConcurrentHashMap<String, RingItem> uploadingItems = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, RingItem> failedItems = new ConcurrentHashMap<>();
    /**
     * True only while no upload is in flight; uploadNext clears it and the upload callbacks set it
     * again.
     */
    public static volatile boolean canUpload = true;
    public static volatile int transcodingCount = 0;
    public static String appLabel;
    private static RingUploadService registeredService;

    public static boolean setCanUpload(boolean canUpload) {
        RingUploadService.canUpload = canUpload;
        return canUpload;
    }

    public static int getTranscodingCount() {
        return transcodingCount;
    }

    /**
     * Synchronized on the class; unregisters a previously registered instance before registering
     * this one, so at most one service instance receives EventBus events.
     */
    private static synchronized void registerEventBus(RingUploadService service) {
        if (registeredService != null && registeredService != service
                && EventBus.getDefault().isRegistered(registeredService)) {
            EventBus.getDefault().unregister(registeredService);
        }
        EventBus.getDefault().register(service);
        registeredService = service;
    }

    private static synchronized void releaseEventBus() {
        if (registeredService != null && EventBus.getDefault().isRegistered(registeredService)) {
            EventBus.getDefault().unregister(registeredService);
        }
        registeredService = null;
    }

    /**
     * Post-decrement: returns the count as it was before being lowered.
     */
    public static int decrementTranscodingCount() {
        return transcodingCount--;
    }

    public RingUploadService(String name) {
        super(name);
    }

    public RingUploadService() {
        super("RingUploadService");
    }

    public static NotificationManager getNotificationManager() {
        return notificationManager;
    }

    public static NotificationCompat.Builder getNotificationBuilder() {
        return notificationBuilder;
    }

    /**
     * The label is cached in a static field after the first lookup. On NameNotFoundException the
     * fallback is returned but not cached, so the next call tries the lookup again.
     */
    private String getAppLabel() {
        if (appLabel != null) return appLabel;
        try {
            PackageManager pm = getApplicationContext().getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(getPackageName(), 0);
            appLabel = (String) pm.getApplicationLabel(ai);
            return appLabel;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "Aqara";
        }
    }

    /**
     * The builder is created once, on the first call, and is reused afterwards. Text combines both
     * counts when both are non-zero, for example 2 transcoding and 3 uploading gives the
     * transcoding string, ";" and then the uploading string.
     */
    private synchronized void refreshNotification() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext());
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder.setContentTitle(getAppLabel());
            notificationBuilder.setNumber(0);
            notificationBuilder.setAutoCancel(true);
        }
        String text = getString(R.string.uploading_num, uploadingItems.size());
        if (transcodingCount > 0 && uploadingItems.size() > 0) {
            text = getString(R.string.transcoding_num, transcodingCount) + ";" + text;
        } else if (transcodingCount > 0) {
            text = getString(R.string.transcoding_num, transcodingCount);
        }
        notificationBuilder.setTicker(text);
        notificationBuilder.setContentText(text);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Runs on an EventBus background thread. It acts only when the event's subtitle matches a
     * queued realPath and both flags are false; the failure event posted in onFailed refers to an
     * item already removed, so it updates nothing here. For two items at 50 and 100, total is 200,
     * p is 150 and the info text reads "75.00%".
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onCollectChange(ExtendedItemInfo event) {
        RingItem queued = uploadingItems.get(event.getSubtitle());
        if (!event.isVisible() && !event.isEnabled() && queued != null) {
            queued.setProgress(event.getCount());
            int p = 0, total = 0;
            for (RingItem queuedItem : uploadingItems.values()) {
                total += 100;
                p += queuedItem.getProgress();
            }
            notificationBuilder.setProgress(total, p, false);
            notificationBuilder.setContentInfo(formatProgress(p, total));
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }

    @Override
    public void onDestroy() {
        // The EventBus subscription is kept while uploads or transcodes are pending, so their
        // events still reach the shared notification after this IntentService instance stops.
        if (uploadingItems.size() <= 0 && transcodingCount <= 0
                && EventBus.getDefault().isRegistered(this)) {
            releaseEventBus();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        // Registration happens here because onHandleIntent is the entry point for each queued
        // intent.
        if (!EventBus.getDefault().isRegistered(this)) {
            registerEventBus(this);
        }
        final String did = intent.getStringExtra("did");
        final RingItem item = intent.getParcelableExtra("item");
        // An intent without an item does nothing beyond making sure EventBus is registered.
        if (item != null) {
            processItem(did, item);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public static void enqueueItemFor(RingUploadService thiz, String did, RingItem item) {
        thiz.enqueueItem(did, item);
    }

    private void enqueueItem(final String did, RingItem item) {
        // A realPath already queued is ignored. Queuing it again removes it from failedItems, so
        // the item stops counting as failed.
        if (item != null && !uploadingItems.containsKey(item.getRealPath())) {
            uploadingItems.put(item.getRealPath(), item);
            if (failedItems.containsKey(item.getRealPath())) {
                failedItems.remove(item.getRealPath());
            }
        }
        // With nothing queued and no transcode running, the event subscription is released instead
        // of refreshing the notification.
        if (uploadingItems.size() > 0 || transcodingCount > 0) {
            refreshNotification();
        } else {
            releaseEventBus();
        }
        // Called even with a null item, which is how the upload callbacks move the queue forward.
        uploadNext(did);
    }

    private void processItem(final String did, final RingItem item) {
        // The same ".mp3" suffix test setPath uses to choose a cached .aac realPath.
        if (item.getPath().endsWith(".mp3")) {
            transcodeItem(did, item);
        } else {
            enqueueItem(did, item);
        }
    }

    private void transcodeItem(final String did, final RingItem item) {
        final File tmp = new File(item.getRealPath());
        // A non-empty file already at realPath is treated as finished output, and the item skips
        // transcoding.
        if (tmp.exists() && tmp.length() > 0) {
            enqueueItem(did, item);
            return;
        }
        transcodingCount++;
        refreshNotification();
        final AudioTranscoder transcoder = AudioTranscoder.getInstance();
        // The toast is posted to the main handler because this code runs on the IntentService
        // worker thread.
        MainHandler.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RingUploadService.this.getApplicationContext(), getString(R.string.transcoding), Toast.LENGTH_SHORT).show();
            }
        });
        transcoder.setMimeType("audio/mp4a-latm");
        transcoder.setSource(item.getPath(), item.getRealPath());
        // The listener is set before start() so a quick transcode still reaches onDone.
        transcoder.setListener(new AudioTranscoder.TranscodeListener() {
            @Override
            public void onDone() {
                // The count is lowered under the class lock, and only while positive, so it never
                // goes below zero; then the item joins the upload queue.
                transcoder.stop();
                synchronized (RingUploadService.class) {
                    if (getTranscodingCount() > 0) {
                        decrementTranscodingCount();
                    }
                }
                enqueueItemFor(RingUploadService.this, did, item);
            }
        });
        transcoder.prepare();
        transcoder.start();
    }

    // Uploads one queued item at a time; each callback re-enters the queue for the next one.
    private synchronized void uploadNext(final String did) {
        // Return at once if another upload is in flight. Otherwise take the gate, and give it back
        // straight away when the queue is empty.
        if (!canUpload) return;
        canUpload = false;
        if (!uploadingItems.keys().hasMoreElements()) {
            canUpload = true;
            return;
        }
        // Uploads whichever key the enumeration yields first.
        String path = uploadingItems.keys().nextElement();
        final RingItem item = uploadingItems.get(path);
        MusicRepository.getInstance().uploadMusic(did, item.getMusicName(), item.getRealPath(), item.getMusicLength(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                uploadingItems.remove(item.getRealPath());
                // Reads result.musicId from the response JSON, stores it on the item and announces
                // it with MusicUploadedEvent keyed by realPath.
                JSONObject obj = JSON.parseObject(s);
                obj = obj.getJSONObject("result");
                item.setMusicId(obj.getString("musicId"));
                EventBus.getDefault().post(new MusicUploadedEvent(item.getRealPath(), item.getMusicId()));
                // When the queue and transcoding are both done, the notification shows a full bar
                // and the finish text, and is cancelled 200 ms later.
                if (uploadingItems.size() <= 0 && getTranscodingCount() <= 0) {
                    getNotificationBuilder().setTicker(getString(R.string.upload_finish));
                    getNotificationBuilder().setContentTitle(getServiceAppLabel(RingUploadService.this));
                    getNotificationBuilder().setContentText(getString(R.string.upload_finish));
                    getNotificationBuilder().setProgress(100, 100, false);
                    getNotificationManager().notify(notificationId, getNotificationBuilder().build());
                    MainHandler.getInstance().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getNotificationManager().cancel(notificationId);
                        }
                    }, 200);
                }
                // The gate must be reset before re-entering, or uploadNext would return at once
                // and the queue would stall.
                setCanUpload(true);
                enqueueItemFor(RingUploadService.this, did, null);
            }

            @Override
            public void onFailed(int i, final String s) {
                // A failure is recorded only if the item was still queued, then the item is marked
                // failed with its progress reset to 0.
                if (uploadingItems.get(item.getRealPath()) != null) {
                    failedItems.put(item.getRealPath(), item);
                }
                uploadingItems.remove(item.getRealPath());
                item.setUploadFail(true);
                item.setProgress(0);
                EventBus.getDefault().post(new ExtendedItemInfo(item.getRealPath(), true, i));
                if (uploadingItems.size() <= 0 && getTranscodingCount() <= 0) {
                    getNotificationManager().cancel(notificationId);
                }
                // The failure message from the callback is shown on the main thread.
                MainHandler.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RingUploadService.this.getApplicationContext(), s, Toast.LENGTH_SHORT).show();
                    }
                });
                setCanUpload(true);
                enqueueItemFor(RingUploadService.this, did, null);
            }
        });
    }

    /**
     * Shows progress/total as a percent with two decimals, for example 150/200 gives "75.00%".
     */
    private String formatProgress(int progress, int total) {
        double percent = progress * 1.0 / total;
        DecimalFormat format = new DecimalFormat("0.00%");
        return format.format(percent);
    }

    public static String getServiceAppLabel(RingUploadService thiz) {
        return thiz.getAppLabel();
    }
}
