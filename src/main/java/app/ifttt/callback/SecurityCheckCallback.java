/*
 * Bridges a ResultCallback onto an RxJava SingleEmitter. A successful response string is turned
 * into a list of SecurityCheckEntity and emitted, and a failure code and message become an
 * ApiException2 error on the same emitter.
 */
package app.ifttt.callback;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.ifttt.homealert.entity.SecurityCheckEntity;

import java.util.List;

import app.core.client.ifttt.IftttRepository;
import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

/**
 * Parses the response into security check entities with fastjson.
 */
public class SecurityCheckCallback implements ResultCallback<String> {
  public final IftttRepository request;
  public final SingleEmitter callback;

  public SecurityCheckCallback(IftttRepository request, SingleEmitter callback) {
    this.request = request;
    this.callback = callback;
  }

  @Override
  public void onSuccess(String res) {
    // A parse exception propagates out of onSuccess instead of reaching the emitter as an error.
    List<SecurityCheckEntity> list = JSON.parseArray(res, SecurityCheckEntity.class);
    callback.onSuccess(list);
  }

  @Override
  public void onFailed(int code, String msg) {
    callback.onError(new ApiException2(code, msg));
  }
}
