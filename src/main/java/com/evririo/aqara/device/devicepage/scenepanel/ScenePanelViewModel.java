package com.evririo.aqara.device.devicepage.scenepanel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.devicewidgets.scenepanel.SceneRelatedBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api.requests.DeviceApi;
import app.device.util2.ResultCallback;
import app.net.error.ApiException2;
import app.net.scene.ApiResult;
import app.ui.dialog.SingleChoiceDialog;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The data the scene-panel pages of CommonNoTitleBarActivity share (one instance per activity):
 * the panel device the activity was opened for, and the panel's slots (SceneRelatedBean: the
 * scene or device each button is bound to) as last loaded from the server. The pages name the
 * same two streams in their own words (device info/data/entity; related scenes/beans), so each
 * name below returns the same LiveData.
 */
public class ScenePanelViewModel extends ViewModel {

    /**
     * The slots of a six-button scene panel.
     */
    private static final List<String> PANEL_CONFIG_IDS = Arrays.asList("1", "2", "3", "4", "5", "6");

    /**
     * The kind of binding the panel pages ask the server for.
     */
    private static final int CONFIG_QUERY_TYPE = 2;

    private final MutableLiveData<BaseDeviceEntity> deviceData = new MutableLiveData<>();
    private final MutableLiveData<ApiResult<List<SceneRelatedBean>>> relatedData = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public MutableLiveData<BaseDeviceEntity> getDeviceInfo() {
        return deviceData;
    }

    public MutableLiveData<BaseDeviceEntity> getDeviceData() {
        return deviceData;
    }

    public MutableLiveData<BaseDeviceEntity> deviceEntityLiveData() {
        return deviceData;
    }

    public MutableLiveData<BaseDeviceEntity> deviceEntity() {
        return deviceData;
    }

    public MutableLiveData<ApiResult<List<SceneRelatedBean>>> getRelatedSceneData() {
        return relatedData;
    }

    public MutableLiveData<ApiResult<List<SceneRelatedBean>>> getSceneRelatedData() {
        return relatedData;
    }

    public MutableLiveData<ApiResult<List<SceneRelatedBean>>> relatedLiveData() {
        return relatedData;
    }

    public MutableLiveData<ApiResult<List<SceneRelatedBean>>> relatedBeans() {
        return relatedData;
    }

    /**
     * Loads the scenes bound to the six buttons of the panel.
     */
    public void loadRelatedScenes(String did) {
        loadSlots(did, PANEL_CONFIG_IDS);
    }

    /**
     * Loads the scenes bound to the six buttons of the panel (the failure page's reload).
     */
    public void loadScenes(String did) {
        loadSlots(did, PANEL_CONFIG_IDS);
    }

    /**
     * Loads the slots of the given config ids (the sub-device page's device types).
     */
    public void loadSceneRelated(String did, List<String> configIds) {
        loadSlots(did, configIds);
    }

    /**
     * Loads the slots of the given config ids (the page binding several lights or curtains).
     */
    public void loadConfigs(String did, List<String> configIds) {
        loadSlots(did, configIds);
    }

    /**
     * The slots of the given config ids as the server has them now (for polling a binding).
     */
    public Single<List<SceneRelatedBean>> querySceneRelated(String did, List<String> configIds) {
        return DeviceApi.querySceneInfoByConfig(did, CONFIG_QUERY_TYPE, configIds)
                .firstOrError()
                .map(result -> {
                    List<SceneRelatedBean> slots = JSON.parseArray(result, SceneRelatedBean.class);
                    return slots == null ? new ArrayList<SceneRelatedBean>() : slots;
                });
    }

    /**
     * Each slot of the given config ids as the server has it now, one after the other, on the main
     * thread (the page's poll redraws its list with each).
     */
    public Flowable<SceneRelatedBean> queryStatus(String did, List<String> configIds) {
        return querySceneRelated(did, configIds).flattenAsFlowable(slots -> slots)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The indoor units of a VRF air-conditioning controller, as choices (name, id) for the page
     * that binds a slot to one of them.
     */
    public LiveData<List<SingleChoiceDialog.ChoiceItem>> getVrfSubDevices(String did) {
        MutableLiveData<List<SingleChoiceDialog.ChoiceItem>> choices = new MutableLiveData<>();
        DeviceApi.queryChildren(did, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                List<SingleChoiceDialog.ChoiceItem> items = new ArrayList<>();
                List<BaseDeviceEntity> children = JSON.parseArray(result, BaseDeviceEntity.class);
                if (children != null) {
                    for (BaseDeviceEntity child : children) {
                        items.add(new SingleChoiceDialog.ChoiceItem(child.getDeviceName(), child.getDid()));
                    }
                }
                choices.postValue(items);
            }

            @Override
            public void onFailed(int code, String message) {
                choices.postValue(new ArrayList<>());
            }
        });
        return choices;
    }

    private void loadSlots(String did, List<String> configIds) {
        disposables.add(querySceneRelated(did, configIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(slots -> relatedData.setValue(ApiResult.success(slots)), error -> {
                    int code = error instanceof ApiException2 ? ((ApiException2) error).getCode() : -1;
                    relatedData.setValue(ApiResult.failure(code, error.getMessage()));
                }));
    }

    @Override
    protected void onCleared() {
        disposables.clear();
        super.onCleared();
    }
}
