package app.net.retry;

import a0.g.c;

import java.util.concurrent.TimeUnit;

import app.net.error.ApiException2;
import s.a.l_2;
import s.a.x0.o_2;

/**
 * 遇到 ApiException2 时按固定延迟重试，最多重试 maxRetries 次
 */
public class RetryWithDelay2 implements o_2<l_2<? extends Throwable>, c<?>> {

  public final int maxRetries;
  public final int retryDelayMillis;
  public int retryCount;

  /**
   * @param maxRetries     最大次数
   * @param retryDelayMillis 延迟时长
   */
  public RetryWithDelay2(final int maxRetries, final int retryDelayMillis) {
    this.maxRetries = maxRetries;
    this.retryDelayMillis = retryDelayMillis;
  }

  @Override
  public c<?> apply(l_2<? extends Throwable> attempts) {
    return attempts.p(throwable -> {
      if (throwable instanceof ApiException2) {
        if (++retryCount <= maxRetries) {
          // 返回 error 事件则继续传递错误；返回 next 事件则重订阅 upstream，触发重试
          return l_2.r(retryDelayMillis, TimeUnit.MILLISECONDS);
        }
      }
      return l_2.a(throwable);
    });
  }
}
