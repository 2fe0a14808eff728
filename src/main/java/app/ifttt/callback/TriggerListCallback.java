/*
 * Turns a String result callback into RxJava SingleEmitter events: success text is parsed by
 * fastjson as an array of TriggerEntity and emitted as a list, and failure becomes an
 * ApiException2 error.
 */
package app.ifttt.callback;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;

import java.util.List;

import app.core.client.ifttt.IftttRepository;
import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

public class TriggerListCallback implements ResultCallback<String> {
  public final IftttRepository request;
  public final SingleEmitter callback;

  public TriggerListCallback(IftttRepository request, SingleEmitter callback) {
    this.request = request;
    this.callback = callback;
  }

  @Override
  public void onSuccess(String res) {
    // The text is parsed without a blank check, so it is expected to hold a JSON array.
    List<TriggerEntity> list = JSON.parseArray(res, TriggerEntity.class);
    callback.onSuccess(list);
  }

  @Override
  public void onFailed(int code, String msg) {
    callback.onError(new ApiException2(code, msg));
  }
}
