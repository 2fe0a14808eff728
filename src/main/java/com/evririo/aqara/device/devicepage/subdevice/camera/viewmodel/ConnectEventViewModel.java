package com.evririo.aqara.device.devicepage.subdevice.camera.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.drabevan.module.camera.addevent.bean.EventEntity;
import com.evririo.aqara.device.devicepage.subdevice.camera.base.BaseCameraViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.account.HttpManager;
import app.device.util2.ResultCallback;
import app.event.constants.EventConstants;
import app.log.Logger;

/**
 * The events of a subject that can be linked to the camera (ConnectEventActivity): asked from
 * the cloud for the camera (observer subject) and the chosen subject.
 */
public class ConnectEventViewModel extends BaseCameraViewModel {

    private final MutableLiveData<List<EventEntity>> events = new MutableLiveData<>();

    public LiveData<List<EventEntity>> getEvents() {
        return events;
    }

    /**
     * Loads the events that subjectId offers for linking with the camera deviceId; the list is
     * posted to getEvents(). A failure is only logged, the list then stays as it was.
     */
    public void loadEvents(String deviceId, String subjectId) {
        Map<String, Object> params = new HashMap<>();
        params.put("observerSubjectId", deviceId);
        params.put("linkSubjectId", subjectId);
        HttpManager.getInstance().getWithParams(EventConstants.URL_ALLOW_DEFINITION_QUERY, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                events.postValue(JSON.parseArray(data, EventEntity.class));
            }

            @Override
            public void onFailed(int code, String message) {
                Logger.log(code + "-->" + message);
            }
        });
    }
}
