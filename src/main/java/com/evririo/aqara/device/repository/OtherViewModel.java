/*
 * Keeps a room, a device type and a title bar text for each of five filter flows, and loads filter
 * conditions from a repository into observable LiveData. Each flow's three values sit in plain
 * fields that are written through setters or the int-keyed save methods and cleared in groups by
 * the reset methods. The LiveData objects are created lazily on first access.
 * requireFilterConditionData fetches the conditions for a home, prepends an "all" choice and posts
 * the result to one of them. The other two LiveData are exposed here but never written by this
 * class.
 */
package com.evririo.aqara.device.repository;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.base.viewmodel.BaseViewModel;
import com.drabevan.external.http.ApiResponseWithJava;
import com.evririo.aqara.R;
import com.evririo.aqara.device.repository.entity.DeviceTypeInfo;
import com.evririo.aqara.device.repository.entity.FilterEntity;
import com.evririo.aqara.device.repository.entity.RoomSearchInfo;

import app.core.common.base.context.AppContext;

import com.uber.autodispose.AutoDispose;

import io.reactivex.functions.Consumer;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds per-screen filter state (room, device type, title bar text) for five flows, keyed by an
 * int in the save methods: 1 device, 2 automation, 3 scene, 4 ifttt, 5 trigger.
 */
public final class OtherViewModel extends BaseViewModel {
    /**
     * Each Lazy calls its factory's invoke once, on the first getValue, and then keeps returning
     * that same object, so every LiveData getter hands out a single instance per view model.
     * LazyKt.lazy without a mode synchronizes that first call.
     */
    @NotNull
    public final Lazy filterConditionLiveDate$delegate = LazyKt.lazy(OtherViewModel$FilterConditionLiveDataFactory.INSTANCE);
    @NotNull
    public final Lazy filterDevicesLiveData$delegate = LazyKt.lazy(OtherViewModel$FilterDevicesLiveDataFactory.INSTANCE);
    /**
     * The repository is only built when getOtherRepository is first called, which in this class
     * happens in requireFilterConditionData.
     */
    public final Lazy otherRepository$delegate = LazyKt.lazy(OtherViewModel$OtherRepositoryFactory.INSTANCE);
    /**
     * Every room and type field starts as null and is set back to null by the reset methods.
     */
    @Nullable
    public RoomSearchInfo automationTempRoom;
    /**
     * Every title field starts as "" and is reset to "", so the title getters never return null.
     */
    @NotNull
    public String automationTempTitle = "";
    @Nullable
    public DeviceTypeInfo automationTempType;
    @Nullable
    public RoomSearchInfo deviceTempRoom;
    @NotNull
    public String deviceTempTitle = "";
    @Nullable
    public DeviceTypeInfo deviceTempType;
    @Nullable
    public RoomSearchInfo iftttTempRoom;
    @NotNull
    public String iftttTempTitle = "";
    @Nullable
    public DeviceTypeInfo iftttTempType;
    @Nullable
    public RoomSearchInfo sceneTempRoom;
    @NotNull
    public String sceneTempTitle = "";
    @Nullable
    public DeviceTypeInfo sceneTempType;
    @NotNull
    public final Lazy showAddIconLiveData$delegate = LazyKt.lazy(OtherViewModel$ShowAddIconLiveDataFactory.INSTANCE);
    @Nullable
    public RoomSearchInfo triggerTempRoom;
    @NotNull
    public String triggerTempTitle = "";
    @Nullable
    public DeviceTypeInfo triggerTempType;

    private final OtherInterfaceRepository getOtherRepository() {
        Lazy lazy = this.otherRepository$delegate;
        return (OtherInterfaceRepository) lazy.getValue();
    }

    @Nullable
    public final RoomSearchInfo getAutomationTempRoom() {
        return this.automationTempRoom;
    }

    @NotNull
    public final String getAutomationTempTitle() {
        return this.automationTempTitle;
    }

    @Nullable
    public final DeviceTypeInfo getAutomationTempType() {
        return this.automationTempType;
    }

    @Nullable
    public final RoomSearchInfo getDeviceTempRoom() {
        return this.deviceTempRoom;
    }

    @NotNull
    public final String getDeviceTempTitle() {
        return this.deviceTempTitle;
    }

    @Nullable
    public final DeviceTypeInfo getDeviceTempType() {
        return this.deviceTempType;
    }

    @Nullable
    public final RoomSearchInfo getIftttTempRoom() {
        return this.iftttTempRoom;
    }

    @NotNull
    public final String getIftttTempTitle() {
        return this.iftttTempTitle;
    }

    @Nullable
    public final DeviceTypeInfo getIftttTempType() {
        return this.iftttTempType;
    }

    @Nullable
    public final RoomSearchInfo getSceneTempRoom() {
        return this.sceneTempRoom;
    }

    @NotNull
    public final String getSceneTempTitle() {
        return this.sceneTempTitle;
    }

    @Nullable
    public final DeviceTypeInfo getSceneTempType() {
        return this.sceneTempType;
    }

    @Nullable
    public final RoomSearchInfo getTriggerTempRoom() {
        return this.triggerTempRoom;
    }

    @NotNull
    public final String getTriggerTempTitle() {
        return this.triggerTempTitle;
    }

    @Nullable
    public final DeviceTypeInfo getTriggerTempType() {
        return this.triggerTempType;
    }

    /**
     * Clears only the device, automation and scene slots; ifttt and trigger state survive and
     * have their own reset methods.
     */
    public final void resetCache() {
        // The cleared titles are set back to "" rather than null, which keeps the @NotNull
        // contract of the title getters.
        this.deviceTempRoom = null;
        this.deviceTempType = null;
        this.deviceTempTitle = "";
        this.automationTempRoom = null;
        this.automationTempType = null;
        this.automationTempTitle = "";
        this.sceneTempRoom = null;
        this.sceneTempType = null;
        this.sceneTempTitle = "";
    }

    /**
     * Restores the ifttt slot to its initial values: null room, null type and an empty title.
     */
    public final void resetIfTTTCache() {
        this.iftttTempRoom = null;
        this.iftttTempType = null;
        this.iftttTempTitle = "";
    }

    /**
     * Clears trigger state only.
     */
    public final void resetTriggerCache() {
        this.triggerTempRoom = null;
        this.triggerTempType = null;
        this.triggerTempTitle = "";
    }

    public final void setAutomationTempRoom(@Nullable RoomSearchInfo roomSearchInfo) {
        this.automationTempRoom = roomSearchInfo;
    }

    public final void setAutomationTempTitle(@NotNull String automationTempTitle) {
        this.automationTempTitle = automationTempTitle;
    }

    public final void setAutomationTempType(@Nullable DeviceTypeInfo deviceTypeInfo) {
        this.automationTempType = deviceTypeInfo;
    }

    public final void setDeviceTempRoom(@Nullable RoomSearchInfo roomSearchInfo) {
        this.deviceTempRoom = roomSearchInfo;
    }

    public final void setDeviceTempTitle(@NotNull String deviceTempTitle) {
        this.deviceTempTitle = deviceTempTitle;
    }

    public final void setDeviceTempType(@Nullable DeviceTypeInfo deviceTypeInfo) {
        this.deviceTempType = deviceTypeInfo;
    }

    public final void setIftttTempRoom(@Nullable RoomSearchInfo roomSearchInfo) {
        this.iftttTempRoom = roomSearchInfo;
    }

    public final void setIftttTempTitle(@NotNull String iftttTempTitle) {
        this.iftttTempTitle = iftttTempTitle;
    }

    public final void setIftttTempType(@Nullable DeviceTypeInfo deviceTypeInfo) {
        this.iftttTempType = deviceTypeInfo;
    }

    public final void setSceneTempRoom(@Nullable RoomSearchInfo roomSearchInfo) {
        this.sceneTempRoom = roomSearchInfo;
    }

    public final void setSceneTempTitle(@NotNull String sceneTempTitle) {
        this.sceneTempTitle = sceneTempTitle;
    }

    public final void setSceneTempType(@Nullable DeviceTypeInfo deviceTypeInfo) {
        this.sceneTempType = deviceTypeInfo;
    }

    public final void setTriggerTempRoom(@Nullable RoomSearchInfo roomSearchInfo) {
        this.triggerTempRoom = roomSearchInfo;
    }

    public final void setTriggerTempTitle(@NotNull String triggerTempTitle) {
        this.triggerTempTitle = triggerTempTitle;
    }

    public final void setTriggerTempType(@Nullable DeviceTypeInfo deviceTypeInfo) {
        this.triggerTempType = deviceTypeInfo;
    }

    /**
     * Valid keys are 1 to 4; any other value, including 5, is ignored, so the trigger title can
     * only be set through its setter.
     */
    public final void saveTitleBarTxt(int type, @NotNull String title) {
        // The nested checks test 1, 2, 3 and 4 in turn. For example, type 3 fails the first two
        // tests and sets sceneTempTitle.
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    if (type == 4) {
                        this.iftttTempTitle = title;
                        return;
                    }
                    return;
                }
                this.sceneTempTitle = title;
                return;
            }
            this.automationTempTitle = title;
            return;
        }
        this.deviceTempTitle = title;
    }

    /**
     * Unlike saveTitleBarTxt, key 5 reaches the trigger slot here. For example, saveRoom(5, r)
     * sets triggerTempRoom, while saveRoom(0, r) or saveRoom(6, r) changes nothing. Passing null
     * clears that flow's room.
     */
    public final void saveRoom(int type, @Nullable RoomSearchInfo roomSearchInfo) {
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    if (type != 4) {
                        if (type == 5) {
                            this.triggerTempRoom = roomSearchInfo;
                            return;
                        }
                        return;
                    }
                    this.iftttTempRoom = roomSearchInfo;
                    return;
                }
                this.sceneTempRoom = roomSearchInfo;
                return;
            }
            this.automationTempRoom = roomSearchInfo;
            return;
        }
        this.deviceTempRoom = roomSearchInfo;
    }

    /**
     * Uses the same key mapping as saveRoom, with 1 to 5 selecting device, automation, scene,
     * ifttt and trigger. Any other key is ignored, and null clears the chosen flow's type.
     */
    public final void saveDeviceType(int type, @Nullable DeviceTypeInfo deviceTypeInfo) {
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    if (type != 4) {
                        if (type == 5) {
                            this.triggerTempType = deviceTypeInfo;
                            return;
                        }
                        return;
                    }
                    this.iftttTempType = deviceTypeInfo;
                    return;
                }
                this.sceneTempType = deviceTypeInfo;
                return;
            }
            this.automationTempType = deviceTypeInfo;
            return;
        }
        this.deviceTempType = deviceTypeInfo;
    }

    /**
     * The same MutableLiveData is returned on every call, so observers registered earlier receive
     * the later posts made by requireFilterConditionData.
     */
    @NotNull
    public final MutableLiveData<ApiResponseWithJava<FilterEntity>> getFilterConditionLiveDate() {
        Lazy lazy = this.filterConditionLiveDate$delegate;
        return (MutableLiveData) lazy.getValue();
    }

    @NotNull
    public final MutableLiveData<Integer> getFilterDevicesLiveData() {
        Lazy lazy = this.filterDevicesLiveData$delegate;
        return (MutableLiveData) lazy.getValue();
    }

    @NotNull
    public final MutableLiveData<Boolean> getShowAddIconLiveData() {
        Lazy lazy = this.showAddIconLiveData$delegate;
        return (MutableLiveData) lazy.getValue();
    }

    /**
     * Nothing is returned; the result reaches observers only through getFilterConditionLiveDate.
     * The subscription is bound through AutoDispose to the scope this view model provides.
     */
    public final void requireFilterConditionData(int searchType, @NotNull String homeId) {
        getOtherRepository().getFilterCondition(searchType, homeId).as(AutoDispose.autoDisposable(this))
                .subscribe(new Consumer<ApiResponseWithJava<FilterEntity>>() {
                    @Override
                    public final void accept(ApiResponseWithJava<FilterEntity> response) {
                        // A failed response, or one without data, posts nothing, so observers keep
                        // whatever value they had before.
                        if (response.isSuccess() && response.data != null) {
                            // Prepend an "all" entry to the device types and the rooms
                            String string = AppContext.get().getString(R.string.all);
                            // The type entry pairs the localized label with the key "all". The
                            // room entry reuses the same label as its display text.
                            DeviceTypeInfo allType = new DeviceTypeInfo(string, "all");
                            RoomSearchInfo allRoom = new RoomSearchInfo("", 0L, -1, "", string, "");
                            // The type list gets the entry only when it already has items. For
                            // example, [A, B] becomes [all, A, B], but an empty list stays empty.
                            // add changes the list inside the response in place, so that list must
                            // be mutable.
                            if (response.data.getDeviceTypeInfo() != null && !response.data.getDeviceTypeInfo().isEmpty()) {
                                response.data.getDeviceTypeInfo().add(0, allType);
                            }
                            // Unlike the type list, the room list always gets the "all" entry,
                            // even when empty; a null room list is left as it is.
                            if (response.data.getRoomSearchInfo() != null) {
                                response.data.getRoomSearchInfo().add(0, allRoom);
                            }
                            // postValue lets this callback run on any thread. LiveData delivers
                            // the value on the main thread, and several quick posts may collapse
                            // into the last one.
                            OtherViewModel.this.getFilterConditionLiveDate().postValue(response);
                        }
                    }
                });
    }
}
