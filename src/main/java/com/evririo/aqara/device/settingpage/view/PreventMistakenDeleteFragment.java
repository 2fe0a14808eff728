package com.evririo.aqara.device.settingpage.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.devicewidgets.WidgetData;
import com.evririo.aqara.device.event.DevicePropChangeEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.device.DeviceRepository;
import app.device.common.DeviceResourceHelper;
import app.device.util2.ResultCallback;
import app.net.error.ApiException2;
import app.automation.listener.ActionCell;
import app.ui.widget.item.ActionItemBean;
import app.ui.widget.item.ActionItemBean.ActionItemBuilder;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000J\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010!\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0000\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\n\n\u0002\u0010 \n\u0002\b\u0002\u0018\u0000 *2\u00020\u0001:\u0001*B\u0005¢\u0006\u0002\u0010\u0002J\b\u0010\u0012\u001a\u00020\u0013H\u0016J\b\u0010\u0014\u001a\u00020\u0015H\u0016J\u0012\u0010\u0016\u001a\u00020\u00132\b\b\u0002\u0010\u0017\u001a\u00020\u0015H\u0003J\b\u0010\u0018\u001a\u00020\u0013H\u0016J\u0010\u0010\u0019\u001a\u00020\u00132\u0006\u0010\u001a\u001a\u00020\u001bH\u0014J\u0010\u0010\u001c\u001a\u00020\u00132\u0006\u0010\u001d\u001a\u00020\u001eH\u0007J\b\u0010\u001f\u001a\u00020\u0013H\u0016J\u0018\u0010 \u001a\u00020\u00132\u0006\u0010!\u001a\u00020\u00042\u0006\u0010\"\u001a\u00020\u0004H\u0016J\b\u0010#\u001a\u00020\u0013H\u0016J\b\u0010$\u001a\u00020\u0013H\u0016J\b\u0010%\u001a\u00020\u0013H\u0007J\b\u0010&\u001a\u00020\u0013H\u0002J\u0016\u0010'\u001a\u00020\u00132\f\u0010(\u001a\b\u0012\u0004\u0012\u00020\u000e0)H\u0002R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u0017\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u00040\n¢\u0006\b\n\u0000\u001a\u0004\b\u000b\u0010\fR\"\u0010\r\u001a\n\u0012\u0004\u0012\u00020\u000e\u0018\u00010\nX\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u000f\u0010\f\"\u0004\b\u0010\u0010\u0011¨\u0006+"}, d2 = {"Lcom/evririo/aqara/device/settingpage/view/PreventMistakenDeleteFragment;", "Lcom/evririo/aqara/device/settingpage/view/BaseMoreSettingFragment;", "()V", "mState", "", "getMState", "()Ljava/lang/String;", "setMState", "(Ljava/lang/String;)V", "propList", "", "getPropList", "()Ljava/util/List;", "subDeviceList", "Lcom/evririo/aqara/application/base/BaseDeviceEntity;", "getSubDeviceList", "setSubDeviceList", "(Ljava/util/List;)V", "initData", "", "isResourceId", "", "loadDeviceInfo", "isShowLoading", "onDestroy", "onItemRightClickListener", "v", "Landroid/view/View;", "onPropChangeEvent", "event", "Lcom/evririo/aqara/device/event/DevicePropChangeEvent;", "onRefresh", "onSettingFinish", "prop", "value", "onSettingStart", "onWriteSuccess", "queryProps", "subscribeProp", "updateUI", "devices", "", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class PreventMistakenDeleteFragment extends BaseMoreSettingFragment {
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    public HashMap _$_findViewCache;
    @NotNull
    public String mState = "1";
    @Nullable
    public List<BaseDeviceEntity> subDeviceList = new ArrayList();
    @NotNull
    public final List<String> propList = new ArrayList();
    @Nullable
    public BaseDeviceEntity mBaseDevice;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final PreventMistakenDeleteFragment newInstance(@NotNull BaseDeviceEntity baseDeviceEntity) {
            Intrinsics.checkParameterIsNotNull(baseDeviceEntity, "gatewayDevice");
            PreventMistakenDeleteFragment preventMistakenDeleteFragment = new PreventMistakenDeleteFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("device_info", baseDeviceEntity);
            preventMistakenDeleteFragment.setArguments(bundle);
            return preventMistakenDeleteFragment;
        }
    }

    @NotNull
    public final String getMState() {
        return this.mState;
    }

    public final void setMState(@NotNull String mState) {
        Intrinsics.checkParameterIsNotNull(mState, "<set-?>");
        this.mState = mState;
    }

    @Nullable
    public final List<BaseDeviceEntity> getSubDeviceList() {
        return this.subDeviceList;
    }

    public final void setSubDeviceList(@Nullable List<BaseDeviceEntity> subDeviceList) {
        this.subDeviceList = subDeviceList;
    }

    @NotNull
    public final List<String> getPropList() {
        return this.propList;
    }

    @Override
    public void onSettingStart() {
    }

    @Override
    public void onWriteSuccess() {
        super.onWriteSuccess();
        showLoading4(false);
    }

    // Loads the gateway first, then its sub-devices, and rebuilds the list
    @SuppressLint("AutoDispose")
    private final void loadDeviceInfo(boolean showLoadingView) {
        if (showLoadingView) {
            showLoading4(false);
        }
        this.disposables.add(Single.create(new SingleOnSubscribe<BaseDeviceEntity>() {
            @Override
            public final void subscribe(@NotNull final SingleEmitter<BaseDeviceEntity> emitter) {
                DeviceRepository repository = DeviceRepository.getInstance();
                BaseDeviceEntity entity = PreventMistakenDeleteFragment.this.mBaseDevice;
                repository.fetchDeviceInfo(entity.getDid(), new ResultCallback<BaseDeviceEntity>() {
                    @Override
                    public void onSuccess(@Nullable BaseDeviceEntity result) {
                        if (result != null) {
                            PreventMistakenDeleteFragment.this.mBaseDevice = result;
                        }
                        emitter.onSuccess(PreventMistakenDeleteFragment.this.mBaseDevice);
                    }

                    @Override
                    public void onFailed(int code, @Nullable String message) {
                        emitter.onError(new ApiException2(code, message));
                    }
                });
            }
        }).flatMap(new Function<BaseDeviceEntity, Single<List<? extends BaseDeviceEntity>>>() {
            @Override
            @NotNull
            public final Single<List<? extends BaseDeviceEntity>> apply(@NotNull BaseDeviceEntity it) {
                return Single.create(new SingleOnSubscribe<List<? extends BaseDeviceEntity>>() {
                    @Override
                    public final void subscribe(@NotNull SingleEmitter<List<? extends BaseDeviceEntity>> emitter) {
                        DeviceRepository repository = DeviceRepository.getInstance();
                        BaseDeviceEntity entity = PreventMistakenDeleteFragment.this.mBaseDevice;
                        repository.fetchDevicesByGroup(entity != null ? entity.getDid() : null, (ResultCallback) new DeviceListCallback(emitter));
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<? extends BaseDeviceEntity>>() {
            @Override
            public final void accept(List<? extends BaseDeviceEntity> list) {
                dismissLoading();
                getMSwipeRefreshLayout().setRefreshing(false);
                if (list != null) {
                    getSubDeviceList().clear();
                    getSubDeviceList().addAll(list);
                }
                updateUI(getSubDeviceList());
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                dismissLoading();
                getMSwipeRefreshLayout().setRefreshing(false);
                if (throwable instanceof ApiException2) {
                    showError(((ApiException2) throwable).getCode(), throwable.getMessage());
                }
            }
        }));
    }

    public static void loadDeviceInfo$default(PreventMistakenDeleteFragment preventMistakenDeleteFragment, boolean z, int i, Object obj) {
        if ((i & 1) != 0) {
            z = true;
        }
        preventMistakenDeleteFragment.loadDeviceInfo(z);
    }

    private final void subscribeProp() {
        DeviceRepository.getInstance().queryWhenAllowed(this.mBaseDevice.getDid(), this.propList, new QueryPropsCallback());
    }

    @SuppressLint("AutoDispose")
    public final void queryProps() {
        CompositeDisposable compositeDisposable = this.disposables;
        Disposable subscribe = DeviceRepository.getInstance().queryDeviceProps(this.mBaseDevice.getDid(), this.propList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public final void accept(String result) {
                JSONObject object = JSON.parseObject(result);
                if (object.containsKey("gateway_deletion_setting")) {
                    setMState(object.getString("gateway_deletion_setting"));
                }
                loadDeviceInfo$default(PreventMistakenDeleteFragment.this, false, 1, null);
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                loadDeviceInfo$default(PreventMistakenDeleteFragment.this, false, 1, null);
            }
        });
        compositeDisposable.add(subscribe);
    }

    private final void updateUI(List<? extends BaseDeviceEntity> list) {
        getMSwipeRefreshLayout().setRefreshing(false);
        getMShowItems().clear();
        getMShowItems().add(new ActionCell(true, true, getResources().getString(R.string.device_prevent_delete_tips)));
        List mShowItems = getMShowItems();
        ActionItemBuilder title = new ActionItemBuilder().rightText(DeviceResourceHelper.getImageUrl(this.mBaseDevice != null ? this.mBaseDevice.getModel() : null)).badgeCount(R.mipmap.device_nothing).title(this.mBaseDevice != null ? this.mBaseDevice.getDeviceName() : null);
        BaseDeviceEntity baseDeviceEntity = this.mBaseDevice;
        Intrinsics.checkExpressionValueIsNotNull(baseDeviceEntity, "mBaseDevice");
        mShowItems.add(title.textColor(baseDeviceEntity.isOnline() ? R.color.black : R.color.color_4c000000).checked(Intrinsics.areEqual("1", this.mState)).actionType(101).clickable(false).build());
        getMShowItems().add(new ActionCell());
        boolean stateOn = Intrinsics.areEqual("1", this.mState);
        ArrayList unsupportedDevices = new ArrayList();
        int supportedCount = 0;
        ActionItemBean lastSupportedItem = null;
        for (BaseDeviceEntity subDevice : list) {
            if (Intrinsics.areEqual("1", subDevice.isPreventMistakenDelete)) {
                supportedCount++;
                lastSupportedItem = new ActionItemBuilder().rightText(DeviceResourceHelper.getImageUrl(subDevice.getModel())).badgeCount(R.mipmap.device_nothing).title(subDevice.getDeviceName()).textColor(R.color.color_4c000000).textColor(subDevice.isOnline() ? R.color.black : R.color.color_4c000000).caption(getString(stateOn ? R.string.common_status_on : R.string.common_status_off)).actionType(100).build();
                getMShowItems().add(lastSupportedItem);
            } else {
                unsupportedDevices.add(subDevice);
            }
        }
        if (lastSupportedItem != null) {
            lastSupportedItem.setClickable(false);
        }
        // No supported sub-device: drop the spacer below the gateway item
        if (supportedCount == 0) {
            getMShowItems().remove(2);
        }
        if (unsupportedDevices.size() > 0) {
            getMShowItems().add(new ActionCell(true, false, getResources().getString(R.string.device_prevent_detete_not_support)));
            int size = unsupportedDevices.size();
            for (int j = 0; j < size; j++) {
                BaseDeviceEntity unsupportedDevice = (BaseDeviceEntity) unsupportedDevices.get(j);
                getMShowItems().add(new ActionItemBuilder().rightText(DeviceResourceHelper.getImageUrl(unsupportedDevice.getModel())).badgeCount(R.mipmap.device_nothing).scale(0.3f).title(unsupportedDevice.getDeviceName()).textColor(R.color.color_4c000000).caption("").actionType(100).clickable(j < unsupportedDevices.size() - 1).build());
            }
        }
        getMShowItems().add(new ActionCell());
        getMAdapter().notifyDataSetChanged();
    }

    @Override
    public void onItemRightClickListener(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "v");
        super.onItemRightClickListener(view);
        changeProp("gateway_deletion_setting", Intrinsics.areEqual("1", this.mState) ? "0" : "1", true);
    }

    @Override
    public void onSettingFinish(@NotNull String prop, @NotNull String value) {
        Intrinsics.checkParameterIsNotNull(prop, "prop");
        Intrinsics.checkParameterIsNotNull(value, "value");
        if (TextUtils.equals("gateway_deletion_setting", prop)) {
            this.mState = value;
        }
        loadDeviceInfo(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean isResourceId() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onPropChangeEvent(@NotNull DevicePropChangeEvent devicePropChangeEvent) {
        Intrinsics.checkParameterIsNotNull(devicePropChangeEvent, "event");
        if (!Intrinsics.areEqual((this.mBaseDevice != null ? this.mBaseDevice.getDid() : null), devicePropChangeEvent.getSubjectId()) || TextUtils.isEmpty(devicePropChangeEvent.getAttr())) {
            return;
        }
        if (devicePropChangeEvent.getAttr().hashCode() == 107796346 && devicePropChangeEvent.getAttr().equals("gateway_deletion_setting")) {
            String value = devicePropChangeEvent.getValue();
            Intrinsics.checkExpressionValueIsNotNull(value, "event.value");
            this.mState = value;
            loadDeviceInfo$default(this, false, 1, (Object) null);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadDeviceInfo(false);
    }

    @Override
    public void initData() {
        super.initData();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle arguments = getArguments();
        this.mBaseDevice = arguments != null ? (BaseDeviceEntity) arguments.getParcelable("device_info") : null;
        BaseDeviceEntity baseDeviceEntity = this.mBaseDevice;
        if (baseDeviceEntity != null) {
            WidgetData dataByDataKey = baseDeviceEntity.getDataByDataKey("deviceName");
            String str;
            if (dataByDataKey == null || (str = dataByDataKey.getValue()) == null) {
                str = "";
            }
            baseDeviceEntity.setDeviceName(str);
            String did = baseDeviceEntity.getDid();
            Intrinsics.checkExpressionValueIsNotNull(did, "this.did");
            setMDid(did);
        }
        getTitleBar().setTextCenter(getString(R.string.device_setting_prevent_delete));
        getMSwipeRefreshLayout().setEnabled(true);
        this.propList.add("gateway_deletion_setting");
        subscribeProp();
        queryProps();
        updateUI(CollectionsKt.emptyList());
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View rootView = getView();
        if (rootView == null) {
            return null;
        }
        View found = rootView.findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), found);
        return found;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
}
