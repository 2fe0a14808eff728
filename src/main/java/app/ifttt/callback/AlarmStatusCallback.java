/*
 * Adapts a String result callback to an RxJava SingleEmitter: a successful response is parsed by
 * fastjson as an array of ServiceAlarmStatusEntity and emitted as a list, and a failure code and
 * message are emitted as an ApiException2 error.
 */
package app.ifttt.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.ifttt.servicealarm.bean.ServiceAlarmStatusEntity;

import java.util.ArrayList;
import java.util.List;

import app.core.client.ifttt.IftttRepository;
import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

public class AlarmStatusCallback implements ResultCallback<String> {
  public final IftttRepository request;
  public final SingleEmitter callback;

  public AlarmStatusCallback(IftttRepository request, SingleEmitter callback) {
    this.request = request;
    this.callback = callback;
  }

  @Override
  public void onSuccess(String res) {
    List<ServiceAlarmStatusEntity> list = new ArrayList<>();
    // Null or empty text emits an empty list instead of reaching the parser.
    if (!TextUtils.isEmpty(res)) {

      list = JSON.parseArray(res, ServiceAlarmStatusEntity.class);
    }
    callback.onSuccess(list);
  }

  @Override
  public void onFailed(int code, String msg) {
    callback.onError(new ApiException2(code, msg));
  }
}
