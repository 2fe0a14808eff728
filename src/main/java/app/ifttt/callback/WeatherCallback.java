/*
 * Converts a String result callback into RxJava SingleEmitter events, parsing success text with
 * Gson into a list of AutomationWeatherBean and emitting an ApiException2 for a failure code and
 * message.
 */
package app.ifttt.callback;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evririo.aqara.ifttt.weather.AutomationWeatherBean;

import java.util.ArrayList;
import java.util.List;

import app.core.client.ifttt.IftttRepository;
import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

public class WeatherCallback implements ResultCallback<String> {
  public final IftttRepository request;
  public final SingleEmitter callback;

  public WeatherCallback(IftttRepository request, SingleEmitter callback) {
    this.request = request;
    this.callback = callback;
  }

  @Override
  public void onSuccess(String res) {
    List<AutomationWeatherBean> list = new ArrayList<>();
    // Blank text yields an empty list rather than a parse.
    if (!TextUtils.isEmpty(res)) {
      // The anonymous TypeToken subclass keeps the List<AutomationWeatherBean> type at runtime,
      // which Gson needs to build bean objects instead of generic maps.
      list = new Gson().fromJson(res, new TypeToken<List<AutomationWeatherBean>>() {
      }.getType());
    }
    callback.onSuccess(list);
  }

  @Override
  public void onFailed(int code, String msg) {
    callback.onError(new ApiException2(code, msg));
  }
}
