/*
 * A retryWhen handler: each upstream error is delayed by delayMillis and retried, until the count
 * reaches maxRetries and the error is rethrown.
 */
package app.net.error;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * 延迟重试
 */
public class RetryFunction implements Function<Observable<? extends Throwable>,
        ObservableSource<?>> {

    public final int maxRetries;
    public final int delayMillis;
    /**
     * The count lives in the instance and is never reset, so reusing one instance carries the
     * count over.
     */
    public int retryCount;

    public RetryFunction(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
        this.retryCount = 0;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> attempts) {
        return attempts.flatMap((Function<Throwable, Observable<?>>) throwable -> {
            // Pre-increment means maxRetries 3 allows two retries: errors one and two schedule a
            // timer, and the third gives 3 < 3, which is false, so it is rethrown.
            if (++retryCount < maxRetries) {
                // 如果重试次数小于最大重试次数，进行重试
                return Observable.timer(delayMillis,
                        TimeUnit.MILLISECONDS);
            } else {
                // 达到最大重试次数，不再重试
                return Observable.error(throwable);
            }
        });
    }
}
