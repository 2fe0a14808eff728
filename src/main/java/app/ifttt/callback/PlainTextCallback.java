package app.ifttt.callback;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

/**
 * Passes the response string through unchanged; a null or empty body is handed on as is, and
 * failures become an ApiException2 carrying the server code and message.
 */
public class PlainTextCallback implements ResultCallback<String> {
  public final IftttRepository request;
  public final s.a.m0 callback;

  public PlainTextCallback(IftttRepository request, s.a.m0 callback) {
    this.request = request;
    this.callback = callback;
  }

  @Override
  public void onSuccess(String res) {
    callback.onSuccess(res);
  }

  @Override
  public void onFailed(int code, String msg) {
    callback.onError(new ApiException2(code, msg));
  }
}
