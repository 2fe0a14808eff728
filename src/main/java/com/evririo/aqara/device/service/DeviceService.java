/*
 * Implements the IDevice service registered with ARouter at /device/IDevice. Several methods
 * return fixed results: init does nothing, the paging call gives a Single that never emits, and
 * the watch call gives an AbsentLiveData. getDeviceCount is the one asynchronous path: it queries
 * a page of devices through DeviceRepository, reads the count from the JSON reply and posts a
 * formatted string to the returned LiveData, while query errors are only printed.
 */
package com.evririo.aqara.device.service;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.drabevan.common.service.device.IDevice;
import com.drabevan.external.http.AbsentLiveData;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.utils.json.JsonsKt;
import com.evririo.aqara.R;
import com.evririo.aqara.device.meldador.SubMeldaDorListFragment;

import app.arms.base.util.context.AppContextHolder;
import app.device.util2.AssetPathHelper;
import app.device.DeviceRepository;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import me.yokeyword.fragmentation.ISupportFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


/**
 * @see IDevice
 */
@Route(path = "/device/IDevice")
public final class DeviceService implements IDevice {
    @Override
    public void init(@Nullable Context context) {
    }

    @NotNull
    @Override
    public Single<ApiResponseWithJava<String>> loadMoreDeviceByPositionId(@NotNull String positionId, @NotNull String homePositionId, int startIndex, int count) {
        // EmptySubscriber never calls the emitter, so subscribers receive neither a value nor an
        // error; the arguments are not used.
        return Single.create(EmptySubscriber.INSTANCE);
    }

    @NotNull
    @Override
    public LiveData<String> getDeviceCount(@NotNull String positionId, int startIndex, int count) {
        // Returned empty right away; a value arrives later only if the query succeeds and its
        // reply holds an integer count.
        MutableLiveData<String> liveData = new MutableLiveData<>();

        DeviceRepository.getInstance().queryPagedRx(positionId, startIndex, count)
                .subscribe(new Consumer<String>() {
                    @Override
                    public final void accept(String s) {
                        JsonObject jsonObject = JsonsKt.toBean(s, JsonObject.class);

                        if (jsonObject.has("count")) {
                            // Holds either the parsed int or the Throwable from getAsInt, so a
                            // count that is not a number is dropped without posting anything.
                            Object tempResult;
                            try {
                                JsonElement countElement = jsonObject.get("count");
                                tempResult = countElement.getAsInt();
                            } catch (Throwable th) {
                                tempResult = th;
                            }
                            if (!(tempResult instanceof Throwable)) {

                                int deviceCount = ((Number) tempResult).intValue();

                                // postValue is used because the consumer may run off the main
                                // thread; for a reply such as {"count":3} the string resource is
                                // formatted with 3.
                                liveData.postValue(AppContextHolder.getContext().getString(R.string.home_setting_device_count, deviceCount));
                            }
                        }
                    }
                }, PrintErrorConsumer.INSTANCE);

        return liveData;
    }

    @NotNull
    @Override
    public LiveData<ApiResponseWithJava<String>> changePositionOfDeviceDataToWatch(@NotNull String positionId, @NotNull String homePositionId) {
        return AbsentLiveData.Companion.create();
    }

    @Override
    public void updateDevicePositionInDB(@NotNull String deviceDid, @NotNull String positionId) {
        // Uses the camera p2p DeviceRepository, not the app.device one used in getDeviceCount, to
        // cache the device's position.
        app.camera.p2p.DeviceRepository.getInstance(AppContextHolder.getContext()).saveDeviceCache(deviceDid, positionId);
    }

    @NotNull
    @Override
    public ISupportFragment getSubLrDeviceListFragment(@NotNull String did, @NotNull String deviceModel, @NotNull String deviceName) {
        return SubMeldaDorListFragment.newInstance(did, deviceModel, deviceName);
    }

    @NotNull
    @Override
    public String getDeviceIconUrl(@NotNull String deviceModel) {
        String iconUrl = AssetPathHelper.resolveImageUrl(deviceModel);
        // Falls back to an empty string so the @NotNull contract holds when no image URL resolves.
        return iconUrl != null ? iconUrl : "";
    }
}
