/*
 * Used as a retryWhen handler: each ApiException2 on the error stream waits retryDelayMillis, then
 * resubscribes upstream until maxRetries is used up. Any other error, and the first one past the
 * limit, ends the stream.
 */
package app.net.retry;

import org.reactivestreams.Publisher;

import java.util.concurrent.TimeUnit;

import app.net.error.ApiException2;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;

/**
 * 遇到 ApiException2 时按固定延迟重试，最多重试 maxRetries 次
 */
public class RetryWithDelay implements Function<Flowable<? extends Throwable>, Publisher<?>> {

  public final int maxRetries;
  public final int retryDelayMillis;
  /**
   * Counted over every error stream given to this instance and never reset, so one instance allows
   * maxRetries retries in total.
   */
  public int retryCount;

  /**
   * @param maxRetries     最大次数
   * @param retryDelayMillis 延迟时长
   */
  public RetryWithDelay(final int maxRetries, final int retryDelayMillis) {
    this.maxRetries = maxRetries;
    this.retryDelayMillis = retryDelayMillis;
  }

  @Override
  public Publisher<?> apply(Flowable<? extends Throwable> attempts) {
    return attempts.flatMap(throwable -> {
      if (throwable instanceof ApiException2) {
        // Pre-increment: with maxRetries 2, the first and second errors retry, and the third
        // reaches count 3 and is passed on.
        if (++retryCount <= maxRetries) {
          // 返回 error 事件则继续传递错误；返回 next 事件则重订阅 upstream，触发重试
          return Flowable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
        }
      }
      return Flowable.error(throwable);
    });
  }
}
