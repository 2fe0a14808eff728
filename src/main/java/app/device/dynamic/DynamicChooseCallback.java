/*
 * Bridges a main-thread network callback to an RxJava Single. A failure becomes an ApiException2
 * error carrying the code and message, and a success response is parsed from JSON into a
 * ProfilesEntity and emitted as the value.
 */
package app.device.dynamic;

import com.alibaba.fastjson.JSON;
import app.net.error.ApiException2;
import com.evririo.aqara.device.devicepage.subdevice.light.ExistedDynamicChooseDialogFragment;
import com.evririo.aqara.service.mainpage.bean.ProfilesEntity;

import app.device.util2.MainThreadCallback;

import io.reactivex.SingleEmitter;

public class DynamicChooseCallback extends MainThreadCallback<String> {

    public final SingleEmitter emitter;
    public final ExistedDynamicChooseDialogFragment fragment;

    public DynamicChooseCallback(ExistedDynamicChooseDialogFragment fragment, SingleEmitter e) {
        this.fragment = fragment;
        this.emitter = e;
    }

    @Override
    public void onFailedMain(int errorCode, String msg) {
        emitter.onError(new ApiException2(errorCode, msg));
    }

    @Override
    public void onSuccessMain(String response) {
        ProfilesEntity profilesEntity = JSON.parseObject(response, ProfilesEntity.class);
        emitter.onSuccess(profilesEntity);
    }
}
