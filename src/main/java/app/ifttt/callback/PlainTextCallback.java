/*
 * Bridges a String result callback to an RxJava SingleEmitter, emitting the response text
 * unchanged on success.
 */
package app.ifttt.callback;

import app.core.client.ifttt.IftttRepository;
import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

public class PlainTextCallback implements ResultCallback<String> {
  public final IftttRepository request;
  public final SingleEmitter callback;

  public PlainTextCallback(IftttRepository request, SingleEmitter callback) {
    this.request = request;
    this.callback = callback;
  }

  @Override
  public void onSuccess(String res) {
    callback.onSuccess(res);
  }

  @Override
  public void onFailed(int code, String msg) {
    // The code and message are wrapped in ApiException2 so they reach the Single's error path
    // rather than its success value.
    callback.onError(new ApiException2(code, msg));
  }
}
