/*
 * Parses the response into a list of VoiceLanguageEntity through the MainThreadCallback hooks and
 * emits it on an RxJava single. A failure emits an ApiException2 with the code and message.
 */
package app.device;

import app.net.error.ApiException2;
import app.device.util2.MainThreadCallback;
import com.alibaba.fastjson.JSON;
import com.evririo.aqara.device.settingpage.view.bean.VoiceLanguageEntity;

import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.List;

public class VoiceLanguageListCallback extends MainThreadCallback<String> {

    public final SingleEmitter observer;
    public final DeviceRepository commands;

    public VoiceLanguageListCallback(DeviceRepository commands, SingleEmitter observer) {
        this.commands = commands;
        this.observer = observer;
    }

    @Override
    public void onFailedMain(int code, String msg) {
        observer.onError(new ApiException2(code, msg));
    }

    @Override
    public void onSuccessMain(String data) {
        List<VoiceLanguageEntity> result = JSON.parseArray(data, VoiceLanguageEntity.class);
        // When parsing yields null, an empty ArrayList replaces it, so the emitted value here is
        // always a list.
        if (result == null) {
            result = new ArrayList<>();
        }
        observer.onSuccess(result);
    }
}
