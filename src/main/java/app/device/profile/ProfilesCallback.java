/*
 * Receives the response to the profiles query through MainThreadCallback's main-thread hooks,
 * parses the JSON string into a ProfilesEntity with fastjson and emits it. A failure is emitted as
 * an ApiException2 carrying the code and message instead.
 */
package app.device.profile;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.service.mainpage.bean.ProfilesEntity;

import app.net.error.ApiException2;
import app.device.util2.MainThreadCallback;

import io.reactivex.SingleEmitter;

public class ProfilesCallback extends MainThreadCallback<String> {
    public final ProfilesPresenterImpl presenter;
    public final SingleEmitter emitter;

    public ProfilesCallback(ProfilesPresenterImpl presenter, SingleEmitter emitter) {
        this.presenter = presenter;
        this.emitter = emitter;
    }

    @Override
    public void onFailedMain(int code, String message) {
        emitter.onError(new ApiException2(code, message));
    }

    @Override
    public void onSuccessMain(String o) {

        // Parsing happens before the emitter is called. If parseObject throws, the exception
        // leaves this method, and neither success nor error is emitted.
        ProfilesEntity profilesEntity = JSON.parseObject(o, ProfilesEntity.class);
        emitter.onSuccess(profilesEntity);
    }
}
