/*
 * Turns one server reply into a single RxJava result. The response JSON is mapped to a
 * SecuritySelectEntity and emitted, while a failure becomes an ApiException2 error.
 */
package app.ifttt.callback;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.ifttt.homealert.entity.SecuritySelectEntity;

import app.core.client.ifttt.IftttRepository;
import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

/**
 * Parses the response into one security select entity with fastjson.
 */
public class SecuritySelectCallback implements ResultCallback<String> {
  public final IftttRepository request;
  public final SingleEmitter callback;

  public SecuritySelectCallback(IftttRepository request, SingleEmitter callback) {
    this.request = request;
    this.callback = callback;
  }

  @Override
  public void onSuccess(String res) {
    // Expects a JSON object, not an array as the sibling callbacks do. A parse exception is thrown
    // out of onSuccess, not emitted.
    SecuritySelectEntity entity = JSON.parseObject(res, SecuritySelectEntity.class);
    callback.onSuccess(entity);
  }

  @Override
  public void onFailed(int code, String msg) {
    callback.onError(new ApiException2(code, msg));
  }
}
