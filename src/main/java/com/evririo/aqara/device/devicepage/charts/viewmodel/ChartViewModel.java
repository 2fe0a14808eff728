package com.evririo.aqara.device.devicepage.charts.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evririo.aqara.application.base.BaseDeviceEntity;

import java.util.List;

/**
 * State shared by DeviceChartActivity and the chart page it hosts: the menu items the page offers
 * (the page sets them, the activity shows one button per item), the items the page turns off, the
 * chart style ("style_1" bars, "style_2" lines) and whether the y axis spans its full scale.
 */
public class ChartViewModel extends ViewModel {

    private final MutableLiveData<List<String>> menuTypes = new MutableLiveData<>();
    private final MutableLiveData<List<String>> closeItems = new MutableLiveData<>();
    private final MutableLiveData<String> chartStyle = new MutableLiveData<>();
    private final MutableLiveData<Boolean> fullYAxis = new MutableLiveData<>(false);
    private final MutableLiveData<BaseDeviceEntity> device = new MutableLiveData<>();

    public MutableLiveData<List<String>> getMenuTypes() {
        return menuTypes;
    }

    /**
     * The features a page supports are the menu items the activity offers for it.
     */
    public MutableLiveData<List<String>> getSupportedFeatures() {
        return menuTypes;
    }

    public MutableLiveData<List<String>> getToolItems() {
        return menuTypes;
    }

    public MutableLiveData<List<String>> getHeaderItems() {
        return menuTypes;
    }

    public MutableLiveData<List<String>> getActions() {
        return menuTypes;
    }

    /**
     * The device whose charts are shown.
     */
    public MutableLiveData<BaseDeviceEntity> getDevice() {
        return device;
    }

    public MutableLiveData<List<String>> getCloseItems() {
        return closeItems;
    }

    public MutableLiveData<String> getChartStyle() {
        return chartStyle;
    }

    public MutableLiveData<Boolean> getFullYAxis() {
        return fullYAxis;
    }
}
