/*
 * Lets a screen request a device view configuration and observe the result, and keeps a
 * process-wide cache of widget data per model. Each request set through setConfigRequest is mapped
 * by switchMap to the LiveData the repository returns for it, so configLiveData reflects the
 * latest request only. Clearing and deleting stored configs runs on a fresh background thread per
 * call. The static widget cache is shared by every instance and outlives any single ViewModel.
 */
package com.evririo.aqara.device.configview.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.evririo.aqara.device.configview.bean.ViewConfigInfo;
import com.evririo.aqara.device.devicewidgets.WidgetData;

import app.log.Logger;
import app.device.configdb.ViewConfigRepository;
import app.device.flags.ViewConfigRequest;
import app.net.scene.ApiResult;

import io.reactivex.Observable;

public class ViewConfigViewModel extends AndroidViewModel {

    //widgetCache的一级为modelId,二级为url
    public static ArrayMap<String, ArrayMap<String, WidgetData>> widgetCache = new ArrayMap<>();

    public ViewConfigRepository repository;
    public LiveData<ApiResult<ViewConfigInfo>> configLiveData;
    public MutableLiveData<ViewConfigRequest> configRequest = new MutableLiveData<>();

    public ViewConfigViewModel(@NonNull Application application) {
        super(application);
        repository = ViewConfigRepository.getInstance(application);
        // switchMap calls the repository only while configLiveData has an active observer, and
        // drops the previous request's source when a new request arrives.
        configLiveData = Transformations.switchMap(configRequest, new Function<ViewConfigRequest, LiveData<ApiResult<ViewConfigInfo>>>() {
            @Override
            public LiveData<ApiResult<ViewConfigInfo>> apply(ViewConfigRequest input) {
                return repository.loadViewConfig(input);
            }
        });
    }

    public void setConfigRequest(ViewConfigRequest request) {
        // setValue must run on the main thread; each call starts a new repository load.
        this.configRequest.setValue(request);
    }

    /**
     * 获取请求后的view liveData
     */
    public LiveData<ApiResult<ViewConfigInfo>> getConfigLiveData() {
        return configLiveData;
    }

    public LiveData<ViewConfigRequest> getConfigRequest() {
        return configRequest;
    }

    /**
     * Stores or replaces the whole inner map for a model; an empty or null modelId, or a null map,
     * is ignored.
     */
    public static void cacheWidgets(String modelId, ArrayMap<String, WidgetData> widgetMap) {
        if (!TextUtils.isEmpty(modelId) && widgetMap != null)
            widgetCache.put(modelId, widgetMap);
    }

    public static ArrayMap<String, WidgetData> getCachedWidgets(String modelId) {
        return widgetCache.get(modelId);
    }

    /**
     * 清空本地view json缓存
     */
    public void clearCache() {
        // Observable.just("") only serves to move the repository call onto a new thread; failures
        // are logged here instead of being thrown.
        Observable.just("")
                .observeOn(new io.reactivex.internal.schedulers.NewThreadScheduler())
                .subscribe(s -> {
                    repository.clearAll();
                }, throwable -> {
                    Logger.log("ViewConfigViewModel", new Object[]{"error happened when clear view json cache: " + throwable.getMessage()});
                });
    }

    public void updateVersion(String modelId) {
        Observable.just("")
                .observeOn(new io.reactivex.internal.schedulers.NewThreadScheduler())
                .subscribe(s -> {
                    // Asks the repository to delete this model's config with the arguments
                    // "control" and "0.0".
                    repository.deleteConfig(modelId, "control", "0.0");
                });
    }

    /**
     * 增加缓存数据
     *
     * @param modelId 要缓存的modelId
     * @param url     字段内容的key
     * @param wd      字段内容的value
     */
    public static void cacheWidget(String modelId, String url, WidgetData wd) {
        // Adds only to a model already registered through cacheWidgets; for example,
        // cacheWidget("m1", url, wd) made before cacheWidgets("m1", map) stores nothing.
        ArrayMap<String, WidgetData> map = widgetCache.get(modelId);
        if (map != null) {
            map.put(url, wd);
        }
    }

    public void clearConfig(String modelId) {
        Observable.just("")
                .observeOn(new io.reactivex.internal.schedulers.NewThreadScheduler())
                .subscribe(s -> {
                    // Passes the modelId with "control" to the repository, again off the main
                    // thread.
                    repository.removeConfigs(modelId, "control");
                });
    }
}
