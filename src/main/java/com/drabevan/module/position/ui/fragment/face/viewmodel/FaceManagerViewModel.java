/*
 * Runs face-management requests through a lazily created FaceRepository and publishes each result
 * to its own LiveData for the UI to observe. Each public action starts one Rx stream, ties it to
 * this view model with AutoDispose, and posts every emitted response into the matching
 * MutableLiveData. Callers see only read-only LiveData views of those holders. The home face list
 * also feeds a derived flag that says whether the user has no faces, and clearDeviceFaceData can
 * reset that list locally without a request.
 */
package com.drabevan.module.position.ui.fragment.face.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.drabevan.external.base.viewmodel.BaseViewModel;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.utils.log.Logs;
import com.drabevan.module.position.model.bean.FaceDeviceInfo;
import com.drabevan.module.position.model.bean.FaceInfo;
import com.drabevan.module.position.model.bean.FaceRelationDevice;
import com.drabevan.module.position.model.repository.FaceRepository;
import com.uber.autodispose.AutoDispose;

import java.util.List;

import io.reactivex.functions.Consumer;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.ArraysKt;

/**
 * 人脸管理ViewModel
 */
public final class FaceManagerViewModel extends BaseViewModel {

    /**
     * Each delegate builds its object only on the first getValue call through the private getters
     * below, and every later call returns that same instance, so all streams of one kind share a
     * single holder.
     */
    public final Lazy faceRepositoryDelegate = LazyKt.lazy(() -> new FaceRepository());
    public final Lazy homeFaceInfoDelegate = LazyKt.lazy(() -> new MutableLiveData<ApiResponseWithJava<List<FaceInfo>>>());
    public final Lazy removeFaceFromServerResultDelegate = LazyKt.lazy(() -> new MutableLiveData<ApiResponseWithJava<String>>());
    public final Lazy removeFaceFromDeviceResultDelegate = LazyKt.lazy(() -> new MutableLiveData<ApiResponseWithJava<String>>());
    public final Lazy queryFaceRelationDeviceResultDelegate = LazyKt.lazy(() -> new MutableLiveData<ApiResponseWithJava<List<FaceRelationDevice>>>());
    public final Lazy querySupportDevicesResultDelegate = LazyKt.lazy(() -> new MutableLiveData<ApiResponseWithJava<List<FaceDeviceInfo>>>());
    @NotNull
    public final LiveData<Boolean> isHomeFaceEmpty = Transformations.map(getMutableHomeFaceInfo(), response -> {
        List<FaceInfo> list = response.data;
        // A null data list counts as not empty, so the flag is true only for a real empty list:
        // data [] gives true, while [face] or null gives false.
        return list != null ? list.isEmpty() : false;
    });

    @NotNull
    public final LiveData<ApiResponseWithJava<String>> removeFaceFromServerResult;
    @NotNull
    public final LiveData<ApiResponseWithJava<String>> removeFaceFromDeviceResult;
    @NotNull
    public final LiveData<ApiResponseWithJava<List<FaceRelationDevice>>> queryFaceRelationDeviceResult;
    @NotNull
    public final LiveData<ApiResponseWithJava<List<FaceDeviceInfo>>> querySupportDevicesResult;


    {
        // This block runs after the field initializers above, so the delegates already exist here;
        // each read-only field is the same object as its mutable holder, only typed as LiveData.
        removeFaceFromServerResult = getMutableRemoveFaceFromServerResult();
        removeFaceFromDeviceResult = getMutableRemoveFaceFromDeviceResult();
        queryFaceRelationDeviceResult = getMutableQueryFaceRelationDeviceResult();
        querySupportDevicesResult = getMutableQuerySupportDevicesResult();
    }

    @NotNull
    public final LiveData<Boolean> isHomeFaceEmpty() {
        // Returns the same mapped LiveData as the public field, so observers of either one see the
        // same updates.
        return isHomeFaceEmpty;
    }

    /**
     * 查询当前用户目前是否有人脸数据
     */
    public final void queryHomeFaceInfo() {
        // Each call starts a new subscription, and responses from earlier calls may still arrive
        // and overwrite the value.
        getFaceRepository().queryUserFaceList()
                .filter(response -> {
                    // Loading-state responses are dropped, so observers get only finished results
                    // and the empty flag never flips on an interim state.
                    return !response.isLoading();
                })
                .as(AutoDispose.autoDisposable(this))
                .subscribe(new Consumer<ApiResponseWithJava<List<FaceInfo>>>() {
                    @Override
                    public final void accept(ApiResponseWithJava<List<FaceInfo>> it) {
                        // postValue may be called from any thread; if several values are posted
                        // before the main thread handles them, only the last one is delivered.
                        getMutableHomeFaceInfo().postValue(it);
                    }
                });
    }

    /**
     * 从设备删除人脸
     *
     * @param did     设备did
     * @param faceIds 人脸id
     */
    public final void removeFaceFromDevice(@NotNull String did, @NotNull long... faceIds) {
        // A blank did is logged and the method returns without posting anything, so observers of
        // the device-removal result are not told about the rejected call.
        if (StringsKt.isBlank(did)) {
            Logs.e("did must not be blank");
            return;
        }
        // The primitive long varargs are boxed into a Long array for the repository; with no ids
        // the array is simply empty.
        getFaceRepository().removeDeviceFace(did, ArraysKt.toTypedArray(faceIds))
                .as(AutoDispose.autoDisposable(this))
                .subscribe(new Consumer<ApiResponseWithJava<String>>() {
                    @Override
                    public final void accept(ApiResponseWithJava<String> it) {
                        // The stream is tied to this view model's lifecycle by AutoDispose, so a
                        // response that arrives after the scope ends is not posted.
                        getMutableRemoveFaceFromDeviceResult().postValue(it);
                    }
                });
    }

    @NotNull
    public final LiveData<ApiResponseWithJava<List<FaceRelationDevice>>> getQueryFaceRelationDeviceResult() {
        return queryFaceRelationDeviceResult;
    }

    @NotNull
    public final LiveData<ApiResponseWithJava<List<FaceDeviceInfo>>> getQuerySupportDevicesResult() {
        return querySupportDevicesResult;
    }

    @NotNull
    public final LiveData<ApiResponseWithJava<String>> getRemoveFaceFromDeviceResult() {
        return removeFaceFromDeviceResult;
    }

    @NotNull
    public final LiveData<ApiResponseWithJava<String>> getRemoveFaceFromServerResult() {
        return removeFaceFromServerResult;
    }

    /**
     * 从服务器删除人脸
     *
     * @param faceIds 人脸id列表
     */
    public final void removeFaceFromServer(@NotNull long... faceIds) {
        // Unlike removeFaceFromDevice, no argument is checked here; the ids go straight to the
        // repository as a boxed array.
        getFaceRepository().removeUserFace(ArraysKt.toTypedArray(faceIds))
                .as(AutoDispose.autoDisposable(this))
                .subscribe(new Consumer<ApiResponseWithJava<String>>() {
                    @Override
                    public final void accept(ApiResponseWithJava<String> it) {
                        getMutableRemoveFaceFromServerResult().postValue(it);
                    }
                });
    }

    /**
     * 查找人脸关联的设备
     *
     * @param faceIds 人脸id列表
     */
    public final void queryFaceRelationDevice(@NotNull long... faceIds) {
        // The ids are converted to a list here, while the removal calls use an array. The repository
        // methods take different argument forms.
        getFaceRepository().queryFaceRelationDevice(ArraysKt.toList(faceIds))
                .as(AutoDispose.autoDisposable(this))
                .subscribe(new Consumer<ApiResponseWithJava<List<FaceRelationDevice>>>() {
                    @Override
                    public final void accept(ApiResponseWithJava<List<FaceRelationDevice>> it) {
                        // Every response the repository emits is forwarded, and no loading filter
                        // is applied here, unlike queryHomeFaceInfo.
                        getMutableQueryFaceRelationDeviceResult().postValue(it);
                    }
                });
    }

    /**
     * 查询支持人脸录入的设备列表
     *
     * @param positionId 位置id
     */
    public final void querySupportDevices(@NotNull String positionId) {
        // A blank position id ends the call after logging, so no request is made and no result is
        // posted.
        if (StringsKt.isBlank(positionId)) {
            Logs.e("position id must not be blank");
            return;
        }
        getFaceRepository().querySupportDevices(positionId)
                .as(AutoDispose.autoDisposable(this))
                .subscribe(new Consumer<ApiResponseWithJava<List<FaceDeviceInfo>>>() {
                    @Override
                    public final void accept(ApiResponseWithJava<List<FaceDeviceInfo>> apiResponseWithJava) {
                        getMutableQuerySupportDevicesResult().postValue(apiResponseWithJava);
                    }
                });
    }

    /**
     * The device's face list came back empty: the face list held here becomes an empty one, so
     * isHomeFaceEmpty reports no faces.
     */
    public final void clearDeviceFaceData() {
        // setValue updates the holder at once and must be called on the main thread, unlike the
        // postValue calls above; the empty list makes isHomeFaceEmpty emit true.
        getMutableHomeFaceInfo().setValue(ApiResponseWithJava.success("", "", new java.util.ArrayList<FaceInfo>()));
    }

    private final FaceRepository getFaceRepository() {
        // The cast is needed because the delegate field is a raw Lazy; the same pattern applies to
        // each getter below.
        return (FaceRepository) faceRepositoryDelegate.getValue();
    }

    private final MutableLiveData<ApiResponseWithJava<List<FaceInfo>>> getMutableHomeFaceInfo() {
        return (MutableLiveData) homeFaceInfoDelegate.getValue();
    }

    private final MutableLiveData<ApiResponseWithJava<String>> getMutableRemoveFaceFromServerResult() {
        return (MutableLiveData) removeFaceFromServerResultDelegate.getValue();
    }

    private final MutableLiveData<ApiResponseWithJava<String>> getMutableRemoveFaceFromDeviceResult() {
        return (MutableLiveData) removeFaceFromDeviceResultDelegate.getValue();
    }

    private final MutableLiveData<ApiResponseWithJava<List<FaceRelationDevice>>> getMutableQueryFaceRelationDeviceResult() {
        return (MutableLiveData) queryFaceRelationDeviceResultDelegate.getValue();
    }

    private final MutableLiveData<ApiResponseWithJava<List<FaceDeviceInfo>>> getMutableQuerySupportDevicesResult() {
        return (MutableLiveData) querySupportDevicesResultDelegate.getValue();
    }
}
