/*
 * Loads a remote file's bytes as a ByteBuffer for Glide by subscribing to
 * UPlusBoxRepository.getFileByteBuffer with the url, file id, auth and key held by a VideoUrlKey.
 * The download runs on RxJava's io scheduler, and the result or error goes to Glide's callback
 * from that thread. The Disposable from that subscription is shared state: cancel and cleanup both
 * dispose it.
 */
package camera.ubox.fetch;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.util.LogTime;
import com.drabevan.module.camera.lg.uplusbox.model.repository.UPlusBoxRepository;

import java.nio.ByteBuffer;

import io.reactivex.disposables.Disposable;

import io.reactivex.schedulers.Schedulers;

public class UBoxDataFetcher implements DataFetcher<ByteBuffer> {

    public static final String TAG = "UBoxDataFetcher";
    public static final int NO_VALUE = -1;
    public static final int MAX_RETRIES = 5;
    public final UPlusBoxRepository repository;
    public final VideoUrlKey key;
    public final int timeout;
    /**
     * Set by loadData and disposed by cancel and cleanup. It stays null until loadData runs, so
     * cancel before loadData does nothing.
     */
    public Disposable disposable;
    /**
     * Volatile so that a write from cancel on one thread is seen by other threads.
     */
    public volatile boolean cancelled;

    public UBoxDataFetcher(VideoUrlKey url, int timeout) {
        this.key = url;
        this.timeout = timeout;
        this.repository = new UPlusBoxRepository();
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super ByteBuffer> callback) {
        long startTime = LogTime.getLogTime();
        try {
            // subscribeOn moves the work to the io scheduler, so loadData returns at once and the
            // callback fires later on an io thread.
            disposable = repository.getFileByteBuffer(key.getUrl(), key.getFileId(), key.getAuth(), key.getKey())
                    .subscribeOn(Schedulers.io())
                    .subscribe(callback::onDataReady, throwable -> callback.onLoadFailed((Exception) throwable));
        } finally {
            // Because subscribe returns before the data arrives, the logged time covers only
            // setting up the subscription, not the download.
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "Finished http url fetcher fetch in " + LogTime.getElapsedMillis(startTime));
            }
        }
    }

    @Override
    public void cleanup() {
        if (disposable != null) {
            disposable.dispose();
            // Clearing the field makes a second cleanup call a no-op.
            disposable = null;
        }
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // REMOTE marks the bytes as fetched over the network, which Glide's cache strategy takes
        // into account.
        return DataSource.REMOTE;
    }

    @Override
    public void cancel() {
        // The field is left set here, so a later cleanup disposes it again, which RxJava treats as
        // a no-op, and then clears it.
        cancelled = true;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @NonNull
    @Override
    public Class<ByteBuffer> getDataClass() {
        return ByteBuffer.class;
    }
}
