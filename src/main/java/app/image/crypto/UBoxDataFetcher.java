/*
 * Glide data fetcher that gets an image's bytes from the EncryptedImageKey's own reactive source,
 * subscribed on the RxJava IO scheduler, and passes each emitted ByteBuffer or error to Glide's
 * callback. The subscription is held so that cancel and cleanup can dispose it.
 */
package app.image.crypto;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.util.LogTime;

import java.nio.ByteBuffer;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class UBoxDataFetcher implements DataFetcher<ByteBuffer> {
    public static final String TAG = "UBoxDataFetcher";
    public final EncryptedImageKey model;
    public final int timeoutMs;
    public static final int MAX_ATTEMPTS = 5;
    public static final int INVALID_VALUE = -1;

    public volatile boolean cancelled;
    public Disposable disposable;

    public UBoxDataFetcher(EncryptedImageKey model, int timeoutMs) {
        this.model = model;
        this.timeoutMs = timeoutMs;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super ByteBuffer> callback) {
        // subscribe returns at once, so the logged time covers only setting up the subscription,
        // not the fetch itself.
        long startTime = LogTime.getLogTime();
        try {
            disposable = model.getImageByteBuffer().subscribeOn(Schedulers.io()).subscribe(callback::onDataReady, throwable -> {
                callback.onLoadFailed((Exception) throwable);
            });
        } finally {
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "Finished http url fetcher fetch in " + LogTime.getElapsedMillis(startTime));
            }
        }
    }

    @Override
    public void cleanup() {
        // Disposing an already disposed Disposable has no effect, so cleanup after cancel repeats
        // nothing harmful; clearing the field drops the reference.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public void cancel() {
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
