/*
 * Holds the environment panel's state in seven lazily created LiveData holders and fills them from
 * repository requests. Each request method gets a LiveData of Resource from EnvInfoRepository and
 * attaches an observer with observeForever. That observer copies a qualifying result into the
 * matching holder and then detaches itself. Address lookups go instead through an Rx chain on
 * PositionRepository2. UI code reads the holders through their getters, each of which creates its
 * MutableLiveData on the first call. bindDevice also records the bound device id and subscribes
 * that device's humidity and temperature properties.
 */
package com.evririo.aqara.home.viewmodel;

import android.app.Application;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.evririo.aqara.R;
import com.evririo.aqara.home.bean.EnvBindDeviceInfo;
import com.evririo.aqara.home.bean.EnvDeviceInfoList;
import com.evririo.aqara.home.bean.EnvInfo;
import com.evririo.aqara.position.entity.LocationEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.evririo.aqara.architecture.vo.Resource;
import app.device.DeviceRepository;
import app.device.common.LocationUtils;
import env.repository.EnvInfoRepository;
import position.callback.PositionRepository2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EnvViewModel extends AndroidViewModel {

    public EnvViewModel(@NotNull Application application) {
        super(application);
    }

    /**
     * Replaces the stored reference with the given list, or with null.
     */
    public final void setOriginIds(@Nullable List<String> originIds) {
        originDeviceIds = originIds;
    }

    public final void obtainEnvPanelInfo(@Nullable String positionId) {
        // A null or empty positionId returns before any request, so envInfoLiveData keeps whatever
        // value it already had.
        if (positionId == null || positionId.length() == 0) {
            return;
        }
        final LiveData<Resource<EnvInfo>> liveData =
                EnvInfoRepository.holder.getInstance().obtainEnvPanelInfo(positionId);
        // The observer stays attached until the first SUCCESS result arrives. A null result or any
        // other status is ignored and it keeps listening. It is an anonymous class so that it can
        // pass itself as this to removeObserver.
        liveData.observeForever(new Observer<Resource<EnvInfo>>() {
            @Override
            public void onChanged(@Nullable Resource<EnvInfo> result) {
                if (result != null && result.status == Resource.Status.SUCCESS) {
                    // LiveData calls observers on the main thread, so setValue is allowed here.
                    getEnvInfoLiveData().setValue(result.data);
                    liveData.removeObserver(this);
                }
            }
        });
    }

    /**
     * Holds the device id last bound successfully through bindDevice, or any id set directly
     * through setDeviceId.
     */
    @Nullable
    public String deviceId;

    @Nullable
    public final String getDeviceId() {
        return deviceId;
    }

    /**
     * Unlike obtainEnvPanelInfo, this has no empty-id guard: positionId goes to the repository as
     * is. The result lands in mWeatherLiveData rather than envInfoLiveData, so weather observers
     * and panel-info observers stay separate.
     */
    public final void queryWeather(@NotNull String positionId) {
        final LiveData<Resource<EnvInfo>> liveData =
                EnvInfoRepository.holder.getInstance().obtainHomeWeather(positionId);
        liveData.observeForever(new Observer<Resource<EnvInfo>>() {
            @Override
            public void onChanged(@Nullable Resource<EnvInfo> result) {
                if (result != null && result.status == Resource.Status.SUCCESS) {
                    getMWeatherLiveData().setValue(result.data);
                    liveData.removeObserver(this);
                }
            }
        });
    }

    public final void setDeviceId(@Nullable String deviceId) {
        this.deviceId = deviceId;
    }

    public List<String> originDeviceIds;
    /**
     * These are the same two property names, humidity_value and temperature_value, that bindDevice
     * subscribes for a newly bound device.
     */
    @NotNull
    public final List<String> props;

    @NotNull
    public final List<String> getProps() {
        return props;
    }

    /**
     * Holds one property reference per lazy holder. Each getter reads the entry at its own index,
     * from 0 for envDeviceLiveData to 6 for mWeatherLiveData. A new holder therefore needs an
     * entry appended here and the next index in its getter.
     */
    public static final KProperty[] kPropertyArr =
            {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(EnvViewModel.class), "envDeviceLiveData", "getEnvDeviceLiveData()Landroidx/lifecycle/MutableLiveData;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(EnvViewModel.class), "envAddrLiveData", "getEnvAddrLiveData()Landroidx/lifecycle/MutableLiveData;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(EnvViewModel.class), "bindDeviceLiveData", "getBindDeviceLiveData()Landroidx/lifecycle/MutableLiveData;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(EnvViewModel.class), "homeBindedDevicesLiveData", "getHomeBindedDevicesLiveData()Landroidx/lifecycle/MutableLiveData;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(EnvViewModel.class), "envInfoLiveData", "getEnvInfoLiveData()Landroidx/lifecycle/MutableLiveData;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(EnvViewModel.class), "updateMainEnvLiveData", "getUpdateMainEnvLiveData()Landroidx/lifecycle/MutableLiveData;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(EnvViewModel.class), "mWeatherLiveData", "getMWeatherLiveData()Landroidx/lifecycle/MutableLiveData;"))};

    /**
     * Each holder is LazyKt.lazy over a factory singleton, so its MutableLiveData is built on the
     * first getter call and the same instance is returned after that. Kotlin's default lazy mode
     * synchronizes that first creation.
     */
    @NotNull
    public final Lazy envDeviceLiveData;
    @NotNull
    public final Lazy envAddrLiveData;
    @NotNull
    public final Lazy bindDeviceLiveData;
    @NotNull
    public final Lazy homeBindedDevicesLiveData;
    @NotNull
    public final Lazy envInfoLiveData;
    @NotNull
    public final Lazy updateMainEnvLiveData;
    @NotNull
    public final Lazy mWeatherLiveData;
    {
        envDeviceLiveData = LazyKt.lazy(EnvDeviceLiveDataFactory.INSTANCE);
        envAddrLiveData = LazyKt.lazy(AddressLiveDataFactory.INSTANCE);
        bindDeviceLiveData = LazyKt.lazy(BindStateLiveDataFactory.INSTANCE);
        homeBindedDevicesLiveData = LazyKt.lazy(BindedDevicesLiveDataFactory.INSTANCE);
        // 环境面板刷新数据
        envInfoLiveData = LazyKt.lazy(EnvInfoLiveDataFactory.INSTANCE);
        updateMainEnvLiveData = LazyKt.lazy(UpdateMainEnvLiveDataFactory.INSTANCE);
        mWeatherLiveData = LazyKt.lazy(WeatherLiveDataFactory.INSTANCE);
    }
    {
        // Runs for every instance, so props is set before the constructor body.
        props = kotlin.collections.CollectionsKt.listOf(new String[]{"humidity_value", "temperature_value"});
    }

    @NotNull
    public final MutableLiveData<EnvDeviceInfoList> getEnvDeviceLiveData() {
        Lazy delegate = this.envDeviceLiveData;
        KProperty kProperty = kPropertyArr[0];
        // getValue creates the holder on its first call. The cast is needed because the field is a
        // raw Lazy.
        return (MutableLiveData) delegate.getValue();
    }

    @NotNull
    public final MutableLiveData<String> getEnvAddrLiveData() {
        Lazy delegate = this.envAddrLiveData;
        KProperty kProperty = kPropertyArr[1];
        return (MutableLiveData) delegate.getValue();
    }

    @NotNull
    public final MutableLiveData<Boolean> getBindDeviceLiveData() {
        Lazy delegate = this.bindDeviceLiveData;
        KProperty kProperty = kPropertyArr[2];
        return (MutableLiveData) delegate.getValue();
    }

    @NotNull
    public final MutableLiveData<List<EnvBindDeviceInfo>> getHomeBindedDevicesLiveData() {
        Lazy delegate = this.homeBindedDevicesLiveData;
        KProperty kProperty = kPropertyArr[3];
        return (MutableLiveData) delegate.getValue();
    }

    @NotNull
    public final MutableLiveData<EnvInfo> getEnvInfoLiveData() {
        Lazy delegate = this.envInfoLiveData;
        KProperty kProperty = kPropertyArr[4];
        return (MutableLiveData) delegate.getValue();
    }

    @NotNull
    public final MutableLiveData<String> getUpdateMainEnvLiveData() {
        Lazy delegate = this.updateMainEnvLiveData;
        KProperty kProperty = kPropertyArr[5];
        return (MutableLiveData) delegate.getValue();
    }

    @NotNull
    public final MutableLiveData<EnvInfo> getMWeatherLiveData() {
        Lazy delegate = this.mWeatherLiveData;
        KProperty kProperty = kPropertyArr[6];
        return (MutableLiveData) delegate.getValue();
    }

    /**
     * Unlike the other requests, an ERROR also ends the observation. It publishes an empty
     * EnvDeviceInfoList, so a failed load still gives observers a value they can show as an empty
     * list.
     */
    public final void obtainEnvDeviceList(@NotNull String positionId) {
        final LiveData<Resource<EnvDeviceInfoList>> obtainEnvDeviceList =
                EnvInfoRepository.holder.getInstance().obtainEnvDeviceLList(positionId);
        obtainEnvDeviceList.observeForever(new Observer<Resource<EnvDeviceInfoList>>() {
            @Override
            public void onChanged(@Nullable Resource<EnvDeviceInfoList> result) {
                if (result != null && result.status == Resource.Status.SUCCESS) {
                    getEnvDeviceLiveData().setValue(result.data);
                    obtainEnvDeviceList.removeObserver(this);
                } else if (result != null && result.status == Resource.Status.ERROR) {
                    // A new, empty EnvDeviceInfoList is built for each failure rather than reusing
                    // one instance.
                    getEnvDeviceLiveData().setValue(new EnvDeviceInfoList());
                    obtainEnvDeviceList.removeObserver(this);
                }
            }
        });
    }

    public final void queryLocationAddress(@NotNull String locationId) {

        // An empty id posts "" at once without calling the repository, which clears the shown
        // address.
        if (locationId.length() == 0) {
            getEnvAddrLiveData().postValue("");
            return;
        }
        PositionRepository2 positionRepository = PositionRepository2.getInstance(getApplication());
        // Searches with an empty second argument and reduces the result list to its first entity,
        // or to a blank LocationEntity when there are none. The search runs on the io scheduler,
        // and the consumers are called on the main thread.
        positionRepository.searchLocations(locationId, "").map((LocationEntityMapper<Object, Object>) LocationEntityMapper.INSTANCE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LocationEntity>() {
            @Override
            public final void accept(LocationEntity
                                              locationEntity) {
                // Builds the full name with false as the second argument. A null name becomes "",
                // so envAddrLiveData gets only strings from this method: an address, or an empty
                // string on the empty-id, null-name and error paths.
                String fullName = LocationUtils.getFullName(locationEntity, Boolean.valueOf(false));
                if (fullName == null)
                    fullName = "";
                // postValue hands the update to the main thread, so it works whichever thread this
                // runs on.
                getEnvAddrLiveData().postValue(fullName);
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                // A failed lookup posts an empty address too.
                getEnvAddrLiveData().postValue("");
            }
        });
    }

    /**
     * Binds deviceId to panelId through the repository. deviceId may be null and is passed on
     * unchanged, both to the repository and later to setDeviceId and subscribeProps.
     */
    public final void bindDevice(@NotNull String panelId, @Nullable final String deviceId) {
        final LiveData<Resource<String>> bindDevice =
                EnvInfoRepository.holder.getInstance().bindDevice(panelId, deviceId);
        bindDevice.observeForever(new Observer<Resource<String>>() {
            @Override
            public void onChanged(@Nullable Resource<String> result) {
                // On success the steps run in this order: store deviceId, publish true, detach,
                // then subscribe the device's humidity and temperature. As a result, getDeviceId
                // already returns the new id when observers of the bind result run.
                if (result != null && result.status == Resource.Status.SUCCESS) {
                    setDeviceId(deviceId);
                    getBindDeviceLiveData().setValue(true);
                    bindDevice.removeObserver(this);
                    List<String> propList = new ArrayList<>();
                    propList.add("humidity_value");
                    propList.add("temperature_value");
                    // Subscribes the newly bound device's humidity and temperature, so fresh
                    // values arrive as pushes.
                    DeviceRepository.getInstance().subscribeProps(deviceId, propList, null);
                } else if (result != null && result.status == Resource.Status.ERROR) {
                    // On ERROR it publishes false and detaches before showing the toast, so no
                    // later emission can trigger a second message.
                    getBindDeviceLiveData().setValue(false);
                    bindDevice.removeObserver(this);
                    // Starts from the Resource's message, which the code checks below may replace
                    // with a localized string.
                    String message = result.message;
                    // Resource carries no error code: the code is the error type (2) of this
                    // branch, so the 20 and 100 checks never match and the server message is shown.
                    int code = 2;
                    if (code != 20) {
                        if (code == 100) {
                            message = getApplication().getString(R.string.time_out_tips);
                        }
                    } else {
                        message = getApplication().getString(R.string.empty_no_network);
                    }
                    // Shows the chosen message as a long toast, using the application context
                    // rather than an activity.
                    Toast.makeText(getApplication(), message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

}
