/*
 * Turns a ResultCallback reply into the outcome of an RxJava Single: the reply string becomes the
 * success value unchanged, and a failure becomes the Single's error.
 */
package app.ifttt.callback;


import app.core.client.ifttt.IftttRepository;
import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

public class RuleBySpecCallback implements ResultCallback<String> {
  public final IftttRepository request;
  public final SingleEmitter callback;

  public RuleBySpecCallback(IftttRepository request, SingleEmitter callback) {
    this.request = request;
    this.callback = callback;
  }

  @Override
  public void onSuccess(String res) {
    callback.onSuccess(res);
  }

  @Override
  public void onFailed(int code, String msg) {
    // The failure code and message are kept together in one ApiException2, so a subscriber's error
    // handler can read both.
    callback.onError(new ApiException2(code, msg));
  }
}
