package com.evririo.aqara.device.settingpage.view.curtain;

import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import java.util.Collections;

import app.device.DeviceRepository;
import app.net.error.ApiException2;
import app.net.scene.ApiResult;
import app.settingpage.callback.curtain.CurtainDirectCallback;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The curtain's opening direction ("curtain_direct": 1 left, 2 right, 3 both sides). Setting a
 * device id on didInput queries it; the result, and any direction a page has just set through
 * postResult, goes out as a (deviceId, direction) pair on one stream shared by every curtain
 * setting page, so the more-settings page sees a direction chosen on the direction page.
 */
public class CurtainSettingModel extends ViewModel {

    private static final String CURTAIN_DIRECT = "curtain_direct";

    private static final MutableLiveData<ApiResult<Pair<String, Integer>>> SHARED_RESULT = new MutableLiveData<>();

    private final MutableLiveData<String> didInput = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Observer<String> didObserver = this::queryDirect;

    public CurtainSettingModel() {
        didInput.observeForever(didObserver);
    }

    public MutableLiveData<String> getDidInput() {
        return didInput;
    }

    public LiveData<ApiResult<Pair<String, Integer>>> getSharedResult() {
        return SHARED_RESULT;
    }

    public void postResult(String did, int direct) {
        SHARED_RESULT.postValue(ApiResult.success(new Pair<>(did, direct)));
    }

    private void queryDirect(String did) {
        if (did == null) {
            return;
        }
        disposables.add(Single.<Integer>create(emitter -> DeviceRepository.getInstance()
                        .queryDeviceAttrs(did, Collections.singletonList(CURTAIN_DIRECT), new CurtainDirectCallback(this, emitter)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(direct -> postResult(did, direct), error -> {
                    int code = error instanceof ApiException2 ? ((ApiException2) error).getCode() : -1;
                    SHARED_RESULT.setValue(ApiResult.failure(code, error.getMessage()));
                }));
    }

    @Override
    protected void onCleared() {
        didInput.removeObserver(didObserver);
        disposables.clear();
        super.onCleared();
    }
}
