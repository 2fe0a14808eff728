package android.arch.convert;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Bridges Room's LiveData queries into RxJava streams.
 */
public final class RxJavaConvert {

    private RxJavaConvert() {
    }

    /**
     * A Flowable that observes liveData (on the main thread, as LiveData requires) for as long as
     * it is subscribed, and emits each non-null value it holds.
     */
    public static <T> Flowable<T> toFlowable(final LiveData<T> liveData) {
        return Flowable.<T>create(emitter -> {
            final Observer<T> observer = value -> {
                if (value != null) {
                    emitter.onNext(value);
                }
            };
            liveData.observeForever(observer);
            emitter.setCancellable(() -> AndroidSchedulers.mainThread().scheduleDirect(() -> liveData.removeObserver(observer)));
        }, BackpressureStrategy.LATEST).subscribeOn(AndroidSchedulers.mainThread());
    }
}
