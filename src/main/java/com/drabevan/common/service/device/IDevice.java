package com.drabevan.common.service.device;

import androidx.lifecycle.LiveData;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.drabevan.external.http.ApiResponseWithJava;

import io.reactivex.Single;
import me.yokeyword.fragmentation.ISupportFragment;

/**
 * The app's device service (ARouter "/device/IDevice"): device lists, counts and icons of a
 * position for the modules.
 */
public interface IDevice extends IProvider {

    /**
     * The next page of devices of a position.
     */
    Single<ApiResponseWithJava<String>> loadMoreDeviceByPositionId(String positionId, String homePositionId, int startIndex, int count);

    /**
     * The device count text of a position, posted once the count is known.
     */
    LiveData<String> getDeviceCount(String positionId, int startIndex, int count);

    /**
     * Moves the devices of a position to another one; the result is watched through the LiveData.
     */
    LiveData<ApiResponseWithJava<String>> changePositionOfDeviceDataToWatch(String positionId, String homePositionId);

    /**
     * Records the device's new position in the local device cache.
     */
    void updateDevicePositionInDB(String deviceDid, String positionId);

    /**
     * The list page of the sub-devices of an IR remote (lr) device.
     */
    ISupportFragment getSubLrDeviceListFragment(String did, String deviceModel, String deviceName);

    /**
     * The icon address of a device model; empty when none is known.
     */
    String getDeviceIconUrl(String deviceModel);

    /**
     * A device moved to another position: its cached position is brought up to date.
     */
    default void notifyDeviceUpdated(String did, String positionId) {
        updateDevicePositionInDB(did, positionId);
    }
}
