package com.drabevan.module.camera.addevent.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.module.camera.addevent.bean.AddConnectEventEntity;
import com.drabevan.module.camera.addevent.bean.ColorEntity;
import com.drabevan.module.camera.addevent.bean.ConnectEventEntity;
import com.drabevan.module.camera.addevent.bean.DeleteEventEntity;
import com.drabevan.module.camera.addevent.bean.SubjectEntity;
import com.drabevan.module.camera.addevent.bean.UpdateEventEntity;
import com.drabevan.module.camera.model.repository.ConnectEventRepository;

import java.util.ArrayList;
import java.util.List;

import app.camera.subdevice.api.ColorListSubscriber;
import camera.addevent.constants.EventConstants;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The camera's linked events (the events of other devices that the camera records on): the
 * linked events, the subjects that can be linked, the colour palette, and adding, editing and
 * deleting a link, each answer posted to its LiveData.
 */
public class ConnectEventViewModel extends ViewModel {

    private final ConnectEventRepository repository = new ConnectEventRepository();
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final MutableLiveData<List<ConnectEventEntity>> connectEventLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<SubjectEntity>> subjectLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<ColorEntity>> colorLiveData = new MutableLiveData<>();
    /** "" after a link was added, else the failure's message (ignoredErrorTag: not to be shown). */
    private final MutableLiveData<String> addLiveData = new MutableLiveData<>();
    /** "" after a link was changed, else the failure's message (ignoredErrorTag: not to be shown). */
    private final MutableLiveData<String> updateLiveData = new MutableLiveData<>();
    private final MutableLiveData<ApiResponseWithJava<String>> deleteLiveData = new MutableLiveData<>();
    /** The message of a failed query of the linked events. */
    private final MutableLiveData<String> errorLiveData = new MutableLiveData<>();

    public MutableLiveData<List<ConnectEventEntity>> getConnectEventLiveData() {
        return connectEventLiveData;
    }

    public MutableLiveData<List<SubjectEntity>> getSubjectLiveData() {
        return subjectLiveData;
    }

    public MutableLiveData<List<ColorEntity>> getColorLiveData() {
        return colorLiveData;
    }

    public MutableLiveData<String> getAddLiveData() {
        return addLiveData;
    }

    public MutableLiveData<String> getUpdateLiveData() {
        return updateLiveData;
    }

    public MutableLiveData<ApiResponseWithJava<String>> getDeleteLiveData() {
        return deleteLiveData;
    }

    public MutableLiveData<String> getErrorLiveData() {
        return errorLiveData;
    }

    /** The events linked to the camera deviceId. */
    public void queryConnectEvent(String deviceId) {
        request(repository.querySubjectEvent(deviceId), response -> {
            if (response.isSuccess() || response.isEmpty()) {
                connectEventLiveData.setValue(orEmpty(response.data));
            } else {
                errorLiveData.setValue(response.message);
            }
        });
    }

    /** One page of the subjects whose events can be linked to the camera deviceId. */
    public void queryConnectSubject(String deviceId, int startIndex, int size) {
        request(repository.queryConnectSubject(deviceId, startIndex, size), response -> {
            if (response.isSuccess() || response.isEmpty()) {
                subjectLiveData.setValue(orEmpty(response.data));
            }
        });
    }

    /**
     * The colour palette of the camera's links; for a new link (not editMode) one free colour
     * comes marked selected.
     */
    public void queryEventColor(String deviceId, boolean editMode) {
        disposables.add(Single.create(new ColorListSubscriber(deviceId, editMode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(colors -> colorLiveData.setValue(new ArrayList<>(colors)), error -> { }));
    }

    public void addConnectEvent(AddConnectEventEntity entity) {
        request(repository.addConnectEvent(entity), response -> addLiveData.setValue(failureText(response)));
    }

    public void updateConnectEvent(UpdateEventEntity entity) {
        request(repository.updateConnectEvent(entity), response -> updateLiveData.setValue(failureText(response)));
    }

    public void deleteConnectEvent(DeleteEventEntity entity) {
        request(repository.deleteConnectEvent(entity), deleteLiveData::setValue);
    }

    private static String failureText(ApiResponseWithJava<String> response) {
        if (response.isSuccess() || response.isEmpty()) {
            return "";
        }
        return response.isNetworkError() ? EventConstants.ignoredErrorTag : String.valueOf(response.message);
    }

    /** A successful answer without data (EMPTY) is an empty list. */
    private static <T> List<T> orEmpty(List<T> data) {
        return data == null ? new ArrayList<>() : data;
    }

    /** Hands the final answer of a request (not its loading step) to onAnswer on the main thread. */
    private <T> void request(Flowable<ApiResponseWithJava<T>> flowable, Consumer<ApiResponseWithJava<T>> onAnswer) {
        disposables.add(flowable
                .filter(response -> !response.isLoading())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onAnswer, error -> { }));
    }

    @Override
    protected void onCleared() {
        disposables.clear();
        super.onCleared();
    }
}
