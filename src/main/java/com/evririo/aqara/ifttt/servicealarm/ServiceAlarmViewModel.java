/*
 * Holds the alarm code for the service alarm edit page and exposes an edit result that follows it.
 * setQueryInput pushes a code into queryInput. editResult is derived from queryInput through
 * switchMap, so each new code replaces the LiveData that observers of getEditResult see.
 */
package com.evririo.aqara.ifttt.servicealarm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.net.scene.ApiResult;

/**
 * 服务警报编辑页ViewModel
 */
public class ServiceAlarmViewModel extends AndroidViewModel {

    public MutableLiveData<String> queryInput = new MutableLiveData<>();
    public LiveData<ApiResult<ServiceAlarmEditEntity>> editResult = Transformations.switchMap(queryInput, query -> new MediatorLiveData<>());

    public ServiceAlarmViewModel(@NonNull Application application) {
        super(application);
    }

    public void setQueryInput(String code) {
        // LiveData.setValue may only be called on the main thread, so callers of this method must
        // run there.
        queryInput.setValue(code);
    }

    public LiveData<ApiResult<ServiceAlarmEditEntity>> getEditResult() {
        return editResult;
    }


}
