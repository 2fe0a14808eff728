/*
 * Connects a String result callback to an RxJava SingleEmitter, parsing a successful response with
 * fastjson into a list of SecurityQueryEntity and turning a failure code and message into an
 * ApiException2 error.
 */
package app.ifttt.callback;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.ifttt.homealert.entity.SecurityQueryEntity;

import java.util.List;

import app.core.client.ifttt.IftttRepository;
import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

public class SecurityQueryCallback implements ResultCallback<String> {
  public final IftttRepository request;
  public final SingleEmitter callback;

  public SecurityQueryCallback(IftttRepository request, SingleEmitter callback) {
    this.request = request;
    this.callback = callback;
  }

  @Override
  public void onSuccess(String res) {
    // Unlike the alarm and weather callbacks, no blank check runs first; the text goes straight to
    // JSON.parseArray.
    List<SecurityQueryEntity> list = JSON.parseArray(res, SecurityQueryEntity.class);
    callback.onSuccess(list);
  }

  @Override
  public void onFailed(int code, String msg) {
    callback.onError(new ApiException2(code, msg));
  }
}
