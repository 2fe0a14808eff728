/*
 * Parses the response into a list of SupportStatisticEntity and emits it on an RxJava single. A
 * failure emits an ApiException2 with the code and message.
 */
package app.device;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;
import com.alibaba.fastjson.JSON;
import com.evririo.aqara.device.devicepage.charts.bean.SupportStatisticEntity;

import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.List;

public class StatisticsListCallback implements ResultCallback<String> {
    public final SingleEmitter observer;
    public final DeviceRepository commands;

    public StatisticsListCallback(DeviceRepository commands, SingleEmitter observer) {
        this.commands = commands;
        this.observer = observer;
    }

    @Override
    public void onSuccess(String data) {
        List<SupportStatisticEntity> resultList = JSON.parseArray(data,
                SupportStatisticEntity.class);
        // When fastjson returns null, an empty ArrayList is emitted instead, so subscribers get a
        // list they can iterate without a null check.
        if (resultList == null) {
            observer.onSuccess(new ArrayList<SupportStatisticEntity>());
        } else {
            observer.onSuccess(resultList);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        observer.onError(new ApiException2(code, msg));
    }
}
