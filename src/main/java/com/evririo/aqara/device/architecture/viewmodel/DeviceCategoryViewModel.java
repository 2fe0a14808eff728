/*
 * Holds the add-device category screen's state as LiveData and turns inputs into repository loads.
 * Writing refreshTrigger, keyword or modelList makes the matching switchMap result observe a new
 * LiveData from AddDeviceRepository for the category list, a single device or a device list,
 * dropping the one it observed before. The selected device, category index and gateway join type
 * are plain holders that callers write and read.
 */
package com.evririo.aqara.device.architecture.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.evririo.aqara.device.adddevicepage.view.bean.AddDeviceListCategoryEntitiy;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;

import java.util.List;

import app.camera.p2p.AddDeviceRepository;
import app.net.scene.ApiResult;

public class DeviceCategoryViewModel extends AndroidViewModel {

    public LiveData<ApiResult<List<CategoryDeviceItemEntity>>> deviceListLiveData;
    public LiveData<ApiResult<CategoryDeviceItemEntity>> deviceLiveData;
    public LiveData<ApiResult<List<AddDeviceListCategoryEntitiy>>>  categoryListLiveData;

    public MutableLiveData<CategoryDeviceItemEntity> selectedDevice;

    public MutableLiveData<Integer> refreshTrigger = new MutableLiveData<>();
    public MutableLiveData<String> keyword = new MutableLiveData<>();
    public MutableLiveData<List<String>> modelList = new MutableLiveData<>();
    public MutableLiveData<Integer> categoryIndex = new MutableLiveData<>();
    /**
     * How the gateway being added joins the network (the add flow's chosen join type).
     */
    public MutableLiveData<Integer> gatewayJoinType = new MutableLiveData<>();
    public AddDeviceRepository repository;

    public DeviceCategoryViewModel(@NonNull Application application) {
        super(application);
        selectedDevice = new MutableLiveData<>();
        // The lambdas read repository only when a trigger emits to an observed result, which
        // cannot happen before this constructor returns, so assigning repository last still leaves
        // it set for them.
        categoryListLiveData = Transformations.switchMap(refreshTrigger, input -> repository.loadCategories());
        deviceLiveData = Transformations.switchMap(keyword, input -> repository.observeDeviceItem(input));
        deviceListLiveData = Transformations.switchMap(modelList, input -> repository.observeDeviceItems(input));
        repository = AddDeviceRepository.getInstance(application);
    }

    public LiveData<ApiResult<List<AddDeviceListCategoryEntitiy>>> getCategoryList() {
        return categoryListLiveData;
    }

    public LiveData<CategoryDeviceItemEntity> getSelectedDevice() {
        return selectedDevice;
    }

    public LiveData<ApiResult<List<CategoryDeviceItemEntity>>> getDeviceList() {
        return deviceListLiveData;
    }

    public LiveData<ApiResult<CategoryDeviceItemEntity>> getDevice() {
        return deviceLiveData;
    }

    public LiveData<Integer> getGatewayJoinType() {
        return gatewayJoinType;
    }

    public LiveData<Integer> getCategoryIndex() {
        return categoryIndex;
    }

    /**
     * Every setter here uses setValue, which must be called on the main thread.
     */
    public void setKeyword(String keyword) {
        // A null keyword is dropped, so observeDeviceItem is never asked about null and the last
        // device result stays in place.
        if (keyword == null) {
            return;
        }
        this.keyword.setValue(keyword);
    }

    public void setModelList(List<String> modelList) {
        if (modelList == null) {
            return;
        }
        this.modelList.setValue(modelList);
    }


    public void refresh() {
        // setValue dispatches even when the value equals the last one, so each call restarts
        // loadCategories.
        refreshTrigger.setValue(1);
    }

    public void setCategoryIndex(int index) {
        categoryIndex.setValue(index);
    }

    public void setSelectedDevice(CategoryDeviceItemEntity device) {
        // A null device is ignored, so the previous selection is kept.
        if (device == null) {
            return;
        }
        selectedDevice.setValue(device);
    }
}
