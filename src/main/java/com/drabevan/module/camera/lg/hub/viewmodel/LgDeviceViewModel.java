/*
 * Holds the device entity for a screen and exposes three hub alert queries backed by the shared
 * LgDeviceRepository instance. Each query passes its argument straight to the repository and adds
 * observeOn(AndroidSchedulers.mainThread()), so subscribers receive results on the main thread and
 * can update views. Where the request itself runs is up to the repository. setBaseDeviceEntity and
 * updateBaesDeviceEntity both replace the held entity in the same way.
 */
package com.drabevan.module.camera.lg.hub.viewmodel;

import com.drabevan.external.base.viewmodel.BaseViewModel;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.module.camera.lg.entity.BaseDeviceEntity;
import com.drabevan.module.camera.lg.entity.HubAlertConfigEntity;
import com.drabevan.module.camera.lg.repository.LgDeviceRepository;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class LgDeviceViewModel extends BaseViewModel {
    @NotNull
    public final LgDeviceRepository deviceRepository = LgDeviceRepository.Companion.getInstance();
    @NotNull
    public BaseDeviceEntity baseDeviceEntity = new BaseDeviceEntity();
    
    public LgDeviceViewModel() {
        super();
    }
    
    @NotNull
    public final LgDeviceRepository getDeviceRepository() {
        return deviceRepository;
    }
    
    @NotNull
    public final BaseDeviceEntity getBaseDeviceEntity() {
        return baseDeviceEntity;
    }
    
    public final void setBaseDeviceEntity(@NotNull
    BaseDeviceEntity baseDeviceEntity) {
        this.baseDeviceEntity = baseDeviceEntity;
    }
    
    public final void updateBaesDeviceEntity(@NotNull
    BaseDeviceEntity deviceEntity) {
        baseDeviceEntity = deviceEntity;
    }
    
    @NotNull
    public final Single<ApiResponseWithJava<HubAlertConfigEntity>> queryHubAlertInfo(@NotNull
    String did) {
        return deviceRepository.queryHubAlertInfo(did).observeOn(AndroidSchedulers.mainThread());
    }
    
    @NotNull
    public final Single<ApiResponseWithJava<String>> queryHubAlertDeviceList(@NotNull
    String did) {
        return deviceRepository.queryHubAlertDeviceList(did).observeOn(AndroidSchedulers.mainThread());
    }
    
    @NotNull
    public final Single<ApiResponseWithJava<String>> queryHubAlertConfig(@NotNull
    String model) {
        return deviceRepository.queryHubAlertConfig(model).observeOn(AndroidSchedulers.mainThread());
    }
}
