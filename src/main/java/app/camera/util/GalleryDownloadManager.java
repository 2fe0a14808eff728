/*
 * Manages a local cache of camera gallery media. It downloads encrypted objects from S3 into the
 * app cache directory, decrypts them and reports progress, and it copies, shares or deletes the
 * cached files. downloadFileWithProgress starts the transfer service and runs DownloadFunction on
 * the io scheduler, which calls downloadChunk and then fetchFromS3. fetchFromS3 buffers the whole
 * object through readWithProgress, decrypts it with CryptoUtils and writes the file. The
 * singleton's request counter and CompositeDisposable are shared by all downloads, and results
 * reach callers through CameraCallback on the main thread and through EventBus events.
 */
package app.camera.util;


import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectInputStream;
import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.GalleryData;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.GallerySetData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.device.util2.ResultCallback;
import app.account.MainHandler;
import app.camera.event.DownloadProgressEvent;
import app.camera.event.GalleryChangedEvent;

import app.log.Logger;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class GalleryDownloadManager {
    public static final String GALLERY_DIR = "cameraGallery";
    public static final String IDENTITY_POOL_KEY = "identity pool ID";
    public static final String NO_MEDIA = "/.nomedia";
    public static final String POOL_REGION_KEY = "POOL_REGION";
    public static final String BUCKET_NAME_KEY = "BUCKET_NAME ";
    public static final String BUCKET_REGION_KEY = "BUCKET_REGION ";
    /**
     * The same values appear as literals: downloadFileWithProgress returns -1 and -2, and
     * fetchFromS3 returns -1. A successful start returns a positive request id instead.
     */
    public static final int FAILURE = -1;
    public static final int ALREADY_EXISTS = -2;

    /**
     * Created lazily by getInstance while holding the class lock.
     */
    public static GalleryDownloadManager instance;

    // AES IV (placeholder value)
    public byte[] iv = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Each download that passes the existence check increments this and takes the new value as its
     * request id, so ids start at 1.
     */
    public volatile int requestCounter = 0;

    /**
     * Holds each download subscription so dispose can cancel the pending ones.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Returns 0 on success, or the string resource id R.string.file_not_exist for every failure.
     * When the video is missing, the snapshot is exported instead of the video.
     */
    public static int exportToAlbum(Context context, String deviceId, GalleryData data) {
        String path = data.getPath();
        String fileName;
        if (GalleryTriggerHelper.INSTANCE.isVideoMissing(data)) {
            fileName = data.getSnapshotName();
        } else {
            fileName = data.getVideoName();
        }
        // getCachedFile returns null for an item that has not been downloaded, so that case and
        // the non-file and unreadable cases all give the same message.
        File source = getInstance().getCachedFile(context, path, fileName);
        if (source == null || !source.exists()) {
            return R.string.file_not_exist;
        }
        if (!source.isFile()) {
            return R.string.file_not_exist;
        }
        if (!source.canRead()) {
            return R.string.file_not_exist;
        }
        // The copy keeps the cached file name, and an existing file of that name in the device
        // video directory is overwritten.
        File target = new File(CameraLocalStoreUtil.getVideoDirPath(deviceId) + File.separator + fileName);
        try {
            FileInputStream inputStream = new FileInputStream(source.getAbsolutePath());
            FileOutputStream outputStream = new FileOutputStream(target);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (-1 == read) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            inputStream.close();
            outputStream.flush();
            outputStream.close();
            // Setting the time and scanning the path let the media store list the copy. The event
            // lets listeners refresh their gallery views.
            target.setLastModified(System.currentTimeMillis());
            MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, null, null);
            EventBus.getDefault().post(new GalleryChangedEvent());
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return R.string.file_not_exist;
        }
    }

    public static GalleryDownloadManager getInstance() {
        // The null check sits inside the lock, so only one instance is created. Any .nomedia entry
        // at the external storage root is removed only on that first creation.
        synchronized (GalleryDownloadManager.class) {
            if (instance == null) {
                instance = new GalleryDownloadManager();
                File file = new File(Environment.getExternalStorageDirectory() + File.separator + NO_MEDIA);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        return instance;
    }

    public boolean hasCachedFile(Context context, String path, String fileName) {
        return getCachedFile(context, path, fileName) != null;
    }

    public String getCachePath(Context context, String path, String fileName) {
        // path is joined straight to fileName, so path must end with a separator: path "a/b/" and
        // name "v.mp4" give cache/cameraGallery/a/b/v.mp4. An empty or null fileName yields the
        // item directory itself. downloadFileWithProgress builds the same string by hand and must
        // stay in step with this.
        return context.getCacheDir() + "/" + GALLERY_DIR + "/" + path + (TextUtils.isEmpty(fileName) ? "" : fileName);
    }

    public Single<File> prepareShareFile(File file) {
        // The copy runs on an io thread and is emitted on the main thread. It keeps the source
        // name, so it replaces an earlier share copy of the same name.
        return Single.just(file).subscribeOn(Schedulers.io()).map(source -> {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            String shareDir = externalStorageDirectory + "/" + GalleryDownloadManager.GALLERY_DIR + "/share/";
            File shareDirFile = new File(shareDir);
            if (!shareDirFile.exists()) {
                try {
                    shareDirFile.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            ensureNoMedia(shareDir);
            File target = new File(shareDir + source.getName());
            FileInputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                inputStream = new FileInputStream(source);
                outputStream = new FileOutputStream(target);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (-1 == read) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                return target;
            } catch (Exception e) {
                e.printStackTrace();
                // In RxJava 2 a null returned from map reaches subscribers as a
                // NullPointerException error, not as a null value.
                return null;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    public int downloadFile(Context context, GallerySetData gallerySetData, String path, String fileName, String keyHex, CameraCallback callback) {
        // Without a progress callback, readWithProgress posts DownloadProgressEvent instances
        // instead.
        return downloadFileWithProgress(context, gallerySetData, path, fileName, keyHex, callback, null);
    }

    /**
     * Returns -1 for a null context or a thrown mkdirs error, -2 when a non-empty file is already
     * cached, and otherwise the request id. The download itself finishes later through callback.
     */
    public int downloadFileWithProgress(final Context context, final GallerySetData gallerySetData, final String path, final String fileName, final String keyHex, final CameraCallback callback, final ResultCallback<Pair<String, Integer>> progressCallback) {
        if (context == null) {
            return -1;
        }
        String dirPath = context.getCacheDir() + "/" + GALLERY_DIR + "/" + path;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            try {
                dir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
                MainHandler.getInstance().getHandler().post(() -> Toast.makeText(context.getApplicationContext(), "download fail", Toast.LENGTH_SHORT).show());
                return -1;
            }
        }
        ensureNoMedia(context.getCacheDir() + "/" + GALLERY_DIR);
        File target = new File(dirPath + fileName);
        // A zero-length file counts as absent. A file that an earlier attempt created but never
        // filled is therefore downloaded again and overwritten.
        if (target.exists() && target.length() > 0) {
            return -2;
        }
        this.requestCounter++;
        // The value is copied into a local variable so the lambdas below report this call's id
        // even if another download increments the counter.
        final int requestId = this.requestCounter;
        // From Android O a service started from the background must use startForegroundService
        // with a notification. The extras pass that notification to TransferService along with its
        // id and a removal flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(context.getApplicationContext(), TransferService.class);
            intent.putExtra("notification", createDownloadNotification(context));
            intent.putExtra("ongoing-notification-id", 1);
            intent.putExtra("remove-notification", true);
            context.getApplicationContext().startForegroundService(intent);
        } else {
            context.getApplicationContext().startService(new Intent(context.getApplicationContext(), TransferService.class));
        }
        // The Single emits 1 only to trigger DownloadFunction. fetchFromS3 returns -1 for any
        // failure it catches. Any other value is the request id, which produces a final 100%
        // progress event before onSuccess.
        this.disposables.add(Single.just(1).subscribeOn(Schedulers.io()).map(new DownloadFunction(this, requestId, gallerySetData, keyHex, path, fileName, target, progressCallback)).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            if (((Integer) result).intValue() != -1) {
                EventBus.getDefault().post(new DownloadProgressEvent(path, fileName, 100));
                callback.onSuccess(requestId);
            } else {
                callback.onFailure(-1, new Exception());
            }
        }, error -> {
            ((Throwable) error).printStackTrace();
            // Thrown errors delete the target so a partly written file is not treated as cached by
            // the length check above.
            try {
                target.delete();
            } catch (Exception e) {
                e.printStackTrace();
                MainHandler.getInstance().getHandler().post(() -> Toast.makeText(context.getApplicationContext(), "File download err, clear cache fail : " + e.getMessage(), Toast.LENGTH_SHORT).show());
            }
            callback.onFailure(-1, new Exception());
        }));
        // This reads the field again, so the result equals requestId unless another download has
        // incremented the counter in between.
        return this.requestCounter;
    }

    public Integer downloadChunk(int requestId, GallerySetData gallerySetData, String keyHex, String path, String fileName, File file, ResultCallback progressCallback, Integer input) throws Exception {
        // The input value is ignored. The S3 object key is path followed by fileName, the same
        // layout getCachePath uses locally.
        return Integer.valueOf(fetchFromS3(requestId, gallerySetData, keyHex, path + fileName, file, progressCallback));
    }

    // Downloads the object from S3, decrypts it with AES and writes the result to the file.
    private int fetchFromS3(int requestId, GallerySetData gallerySetData, String keyHex, String objectKey, File file, ResultCallback<Pair<String, Integer>> progressCallback) {
        OutputStream outputStream = null;
        try {
            ClientConfiguration configuration = new ClientConfiguration();
            // Retries are off, and the connect and socket timeouts are 3,600,000 ms (one hour), so
            // each call makes a single attempt that may run long.
            configuration.setMaxErrorRetry(0);
            configuration.setConnectionTimeout(3600000);
            configuration.setSocketTimeout(3600000);
            // If no Region matches the region in the set data, the code falls back to CN_NORTH_1.
            // For that region the S3 endpoint is then set explicitly.
            Region region = Region.getRegion(gallerySetData.getRegion());
            if (region == null) {
                region = Region.getRegion(Regions.CN_NORTH_1);
            }
            // The temporary session credentials come from the GallerySetData, so they must still
            // be valid when this runs on the io thread.
            BasicSessionCredentials credentials = new BasicSessionCredentials(gallerySetData.getAwsAccessKey(), gallerySetData.getAwsSecretKey(), gallerySetData.getSessionToken());
            AmazonS3 s3 = new AmazonS3Client(credentials, region, configuration);
            if (region.getName() != null && region.getName().equals(Regions.CN_NORTH_1.getName())) {
                s3.setEndpoint(region.getServiceEndpoint("s3"));
            }
            S3Object object = s3.getObject(gallerySetData.getBucketName(), objectKey);
            S3ObjectInputStream content = object.getObjectContent();
            // The metadata content length is the denominator for the progress percentages.
            long contentLength = object.getObjectMetadata().getContentLength();
            outputStream = new FileOutputStream(file);
            // The whole encrypted object is held in memory, then decrypted in one doFinal call
            // with the hex key and the shared iv. The output file is opened before decryption, so
            // a bad key, padding or hex string leaves a zero-length file, which the later length
            // check treats as not cached.
            outputStream.write(CryptoUtils.decrypt(readWithProgress(objectKey, file.getName(), contentLength, content, progressCallback), CryptoUtils.hexToBytes(keyHex.toCharArray()), iv));
            outputStream.close();
            return requestId;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } catch (CryptoUtils.HexFormatException e) {
            e.printStackTrace();
            return -1;
        } finally {
            // On success the stream was already closed, and closing a FileOutputStream again does
            // nothing. A close failure here returns -1 from finally, which replaces any earlier
            // return value.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return -1;
                }
            }
        }
    }

    /**
     * Reads the stream fully into memory in 4 KB chunks and reports a percentage after each read,
     * never below 5. The file name and percent go to progressCallback when one is given; otherwise
     * a DownloadProgressEvent keyed by the object key is posted.
     */
    public static byte[] readWithProgress(String objectKey, String fileName, long totalLength, InputStream inputStream, ResultCallback<Pair<String, Integer>> progressCallback) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int readTotal = 0;
            while (true) {
                int read = inputStream.read(buffer);
                if (-1 == read) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
                readTotal += read;
                // Worked example with totalLength 40,960: after 2,048 bytes the percent is 5,
                // which is not above 5, so 5 is reported; after 20,480 bytes, 50 is reported.
                int percent = (int) (((readTotal * 1.0f) / ((float) totalLength)) * 100.0f);
                int progress;
                if (percent > 5) {
                    progress = percent;
                } else {
                    progress = 5;
                }
                if (progressCallback != null) {
                    progressCallback.onSuccess(new Pair<>(fileName, Integer.valueOf(progress)));
                } else {
                    EventBus.getDefault().post(new DownloadProgressEvent(objectKey, fileName, progress));
                }
            }
            return byteArrayOutputStream.toByteArray();
        } finally {
            byteArrayOutputStream.close();
        }
    }

    /**
     * The path may name a file or a directory. Only existence is checked, and null is returned
     * when nothing is there.
     */
    public File getCachedFile(Context context, String path, String fileName) {
        File file = new File(getCachePath(context, path, fileName));
        if (!file.exists()) {
            return null;
        }
        return file;
    }

    /**
     * With a non-null fileName, only that cached entry is deleted. With a null fileName,
     * getCachePath points at the item's whole cache directory, and the exported video and snapshot
     * copies in the device video directory are deleted too. The result is true if any of these
     * deletions succeeded.
     */
    public boolean deleteGalleryFiles(Context context, GalleryData galleryData, String deviceId, String fileName) {
        File file = new File(getCachePath(context, galleryData.getPath(), fileName));
        boolean deleted = deleteRecursively(context, file);
        if (fileName == null) {
            File videoFile = new File(CameraLocalStoreUtil.getVideoDirPath(deviceId) + File.separator + galleryData.getVideoName());
            // Each deletion has already run before the OR, so the flags combine and no deletion is
            // skipped.
            boolean videoDeleted = deleteRecursively(context, videoFile) | deleted;
            Logger.log(new Object[]{"delete videoFile ：" + galleryData.getVideoName() + " ， " + videoDeleted});
            File snapshotFile = new File(CameraLocalStoreUtil.getVideoDirPath(deviceId) + File.separator + galleryData.getSnapshotName());
            deleted = deleteRecursively(context, snapshotFile) | videoDeleted;
            StringBuilder sb = new StringBuilder();
            sb.append("delete snapshotFile ：");
            sb.append(galleryData.getSnapshotName());
            sb.append(" ， ");
            sb.append(deleted);
            Logger.log(new Object[]{sb.toString()});
            if (context != null) {
                MediaScannerConnection.scanFile(context, new String[]{snapshotFile.getAbsolutePath()}, null, null);
            }
        }
        if (context != null) {
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        }
        // The change event is posted even when nothing was deleted.
        EventBus.getDefault().post(new GalleryChangedEvent());
        return deleted;
    }

    /**
     * Children are deleted depth-first so a directory is empty when its own delete runs. Only the
     * top-level delete result is returned, and each child path is rescanned so the media store
     * drops it.
     */
    private boolean deleteRecursively(Context context, File file) {
        if (!file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursively(context, child);
                if (context != null) {
                    MediaScannerConnection.scanFile(context, new String[]{child.getAbsolutePath()}, null, null);
                }
            }
        }
        return file.delete();
    }

    private void ensureNoMedia(String dirPath) {
        // mkdirs creates .nomedia as a directory rather than an empty file. An existing entry of
        // either kind is left unchanged.
        File file = new File(dirPath + NO_MEDIA);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void dispose() {
        // clear disposes every pending download subscription but, unlike dispose, keeps the
        // container usable for later downloads.
        this.disposables.clear();
    }

    /**
     * The channel id is the app name string and its importance is 0,
     * NotificationManager.IMPORTANCE_NONE. If anything throws, null is returned and passed on as
     * the notification extra.
     */
    @RequiresApi(api = 26)
    private Notification createDownloadNotification(Context context) {
        Notification notification = null;
        if (context == null) {
            return null;
        }
        try {
            ((NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(context.getString(R.string.aqara_home_name), context.getString(R.string.gallery_download_notify), 0));
            notification = new Notification.Builder(context.getApplicationContext(), context.getString(R.string.aqara_home_name)).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notification;
    }
}
