package com.evririo.aqara.device.settingpage.view;

import app.api.requests.ResourceApi;
import app.device.util2.ResultCallback;
import app.device.DeviceRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.common.ui.lifehelper.DefaultSingleLifeHelperListFragment;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.event.DevicePropChangeEvent;
import com.evririo.aqara.device.settingWidget.SettingPageViewModel;
import com.evririo.aqara.device.settingWidget.bean.SettingUIElement;
import com.evririo.aqara.device.settingpage.view.bean.SingleChooseEntity;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.Lazy;
import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000`\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\u000e\n\u0002\b\b\n\u0002\u0010\u000b\n\u0002\b\u000e\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\n\n\u0002\u0010 \n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0005\b\u0016\u0018\u00002\u00020\u0001B\u0005¢\u0006\u0002\u0010\u0002J\u0018\u00103\u001a\u0002042\u0006\u00105\u001a\u00020\r2\b\b\u0002\u00106\u001a\u00020\u0016J\"\u00103\u001a\u0002042\u0006\u00107\u001a\u00020\r2\u0006\u00105\u001a\u00020\r2\b\b\u0002\u00106\u001a\u00020\u0016H\u0007J\b\u00108\u001a\u00020\u0016H\u0016J\u0012\u00109\u001a\u0002042\b\u0010:\u001a\u0004\u0018\u00010;H\u0016J\b\u0010<\u001a\u000204H\u0016J\u0010\u0010=\u001a\u0002042\u0006\u0010>\u001a\u00020?H\u0017J\b\u0010@\u001a\u000204H\u0016J\b\u0010A\u001a\u000204H\u0016J\u0018\u0010A\u001a\u0002042\u0006\u00107\u001a\u00020\r2\u0006\u00105\u001a\u00020\rH\u0016J\b\u0010B\u001a\u000204H\u0016J\u0012\u0010C\u001a\u0002042\b\u0010D\u001a\u0004\u0018\u00010\rH\u0016J\b\u0010E\u001a\u000204H\u0016J\"\u0010F\u001a\u0002042\u0006\u00107\u001a\u00020\r2\u0006\u0010G\u001a\u00020\r2\b\b\u0002\u00108\u001a\u00020\u0016H\u0003J$\u0010H\u001a\u0002042\f\u0010I\u001a\b\u0012\u0004\u0012\u00020\r0J2\f\u0010K\u001a\b\u0012\u0004\u0012\u00020\r0LH\u0007J$\u0010M\u001a\u0002042\f\u0010N\u001a\b\u0012\u0004\u0012\u00020\r0J2\f\u0010K\u001a\b\u0012\u0004\u0012\u00020\r0LH\u0007J\b\u0010O\u001a\u000204H\u0007J\u0006\u0010P\u001a\u000204R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e¢\u0006\u0002\n\u0000R\u001c\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u0010\u0010\u000b\u001a\u0004\u0018\u00010\u0004X\u0082\u000e¢\u0006\u0002\n\u0000R\u001a\u0010\f\u001a\u00020\rX\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u000e\u0010\u000f\"\u0004\b\u0010\u0010\u0011R\u001a\u0010\u0012\u001a\u00020\rX\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u0013\u0010\u000f\"\u0004\b\u0014\u0010\u0011R\u001a\u0010\u0015\u001a\u00020\u0016X\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u0017\u0010\u0018\"\u0004\b\u0019\u0010\u001aR\u001a\u0010\u001b\u001a\u00020\rX\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u001c\u0010\u000f\"\u0004\b\u001d\u0010\u0011R\u001a\u0010\u001e\u001a\u00020\rX\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u001f\u0010\u000f\"\u0004\b \u0010\u0011R\u001a\u0010!\u001a\u00020\rX\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\"\u0010\u000f\"\u0004\b#\u0010\u0011R\u001b\u0010$\u001a\u00020%8DX\u0084\u0084\u0002¢\u0006\f\n\u0004\b(\u0010)\u001a\u0004\b&\u0010'R\u001a\u0010*\u001a\u00020\rX\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b+\u0010\u000f\"\u0004\b,\u0010\u0011R\u001c\u0010-\u001a\u0004\u0018\u00010.X\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b/\u00100\"\u0004\b1\u00102¨\u0006Q"}, d2 = {"Lcom/evririo/aqara/device/settingpage/view/BaseMoreSettingFragment;", "Lcom/evririo/aqara/common/ui/lifehelper/DefaultSingleLifeHelperListFragment;", "()V", "countDownTask", "Lio/reactivex/disposables/Disposable;", "deviceViewModel", "Lcom/evririo/aqara/device/architecture/viewmodel/DeviceViewModel;", "getDeviceViewModel", "()Lcom/evririo/aqara/device/architecture/viewmodel/DeviceViewModel;", "setDeviceViewModel", "(Lcom/evririo/aqara/device/architecture/viewmodel/DeviceViewModel;)V", "intervalQueryTask", "mCurValue", "", "getMCurValue", "()Ljava/lang/String;", "setMCurValue", "(Ljava/lang/String;)V", "mDid", "getMDid", "setMDid", "mIsWaitDeviceResult", "", "getMIsWaitDeviceResult", "()Z", "setMIsWaitDeviceResult", "(Z)V", "mModel", "getMModel", "setMModel", "mPreValue", "getMPreValue", "setMPreValue", "mProp", "getMProp", "setMProp", "mSettingPageViewModel", "Lcom/evririo/aqara/device/settingWidget/SettingPageViewModel;", "getMSettingPageViewModel", "()Lcom/evririo/aqara/device/settingWidget/SettingPageViewModel;", "mSettingPageViewModel$delegate", "Lkotlin/Lazy;", "mTargetValue", "getMTargetValue", "setMTargetValue", "pageEntity", "Lcom/evririo/aqara/device/settingpage/view/bean/SingleChooseEntity;", "getPageEntity", "()Lcom/evririo/aqara/device/settingpage/view/bean/SingleChooseEntity;", "setPageEntity", "(Lcom/evririo/aqara/device/settingpage/view/bean/SingleChooseEntity;)V", "changeProp", "", "value", "isShowErrorToast", "prop", "isResourceId", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "onDevicePropChangeEvent", "event", "Lcom/evririo/aqara/device/event/DevicePropChangeEvent;", "onSettingFail", "onSettingFinish", "onSettingStart", "onWriteFail", "errorMsg", "onWriteSuccess", "queryPropSetResult", "targetValue", "queryPropsByAttrs", "attrs", "", "callback", "Lcom/evririo/aqara/application/utils/Callback;", "queryPropsByResourceId", "resourceIds", "startTimeoutCountDown", "stopTimeoutCountDown", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public class BaseMoreSettingFragment extends DefaultSingleLifeHelperListFragment {
    public Disposable countDownTask;
    @Nullable
    public DeviceViewModel deviceViewModel;
    public Disposable intervalQueryTask;
    public HashMap viewCache;
    public static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaseMoreSettingFragment.class), "mSettingPageViewModel", "getMSettingPageViewModel()Lcom/evririo/aqara/device/settingWidget/SettingPageViewModel;"))};
    @Nullable
    public SingleChooseEntity pageEntity;
    @NotNull
    public final Lazy mSettingPageViewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(SettingPageViewModel.class), new ActivityViewModelStoreProvider(this), new ActivityViewModelFactoryProvider(this));
    @NotNull
    public String mDid = "";
    @NotNull
    public String mModel = "";
    @NotNull
    public String mProp = "";
    @NotNull
    public String mCurValue = "";
    @NotNull
    public String mPreValue = "";
    @NotNull
    public String mTargetValue = "";
    public boolean mIsWaitDeviceResult = true;

    public static final /* synthetic */ void access$queryPropSetResult(BaseMoreSettingFragment $this, String prop, String targetValue, boolean isResourceId) {
        $this.queryPropSetResult(prop, targetValue, isResourceId);
    }

    public static /* synthetic */ void queryPropSetResult$default(BaseMoreSettingFragment baseMoreSettingFragment, String str, String str2, boolean z2, int i2, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryPropSetResult");
        } else if ((i2 & 4) != 0) {
            z2 = true;
            baseMoreSettingFragment.queryPropSetResult(str, str2, z2);
        } else {
            baseMoreSettingFragment.queryPropSetResult(str, str2, z2);
        }
    }

    public final void setMIsWaitDeviceResult(boolean mIsWaitDeviceResult) {
        this.mIsWaitDeviceResult = mIsWaitDeviceResult;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Nullable
    public final DeviceViewModel getDeviceViewModel() {
        return this.deviceViewModel;
    }

    @NotNull
    public final String getMCurValue() {
        return this.mCurValue;
    }

    @NotNull
    public final String getMDid() {
        return this.mDid;
    }

    public final boolean getMIsWaitDeviceResult() {
        return this.mIsWaitDeviceResult;
    }

    @NotNull
    public final String getMModel() {
        return this.mModel;
    }

    @NotNull
    public final String getMPreValue() {
        return this.mPreValue;
    }

    @NotNull
    public final String getMProp() {
        return this.mProp;
    }

    @NotNull
    public final String getMTargetValue() {
        return this.mTargetValue;
    }

    @Nullable
    public final SingleChooseEntity getPageEntity() {
        return this.pageEntity;
    }

    public boolean isResourceId() {
        return true;
    }

    public void onSettingStart() {
    }

    public void onSettingFail() {
        refreshList();
    }

    public void onSettingFinish() {
        refreshList();
    }

    public void onWriteSuccess() {
        refreshList();
    }

    // Gives up waiting for the device after 10 seconds.
    @SuppressLint({"AutoDispose"})
    public final void startTimeoutCountDown() {
        stopTimeoutCountDown();
        Disposable subscribe = Observable.timer(10L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long tick) {
                onSettingFail();
                stopTimeoutCountDown();
            }
        });
        if (subscribe != null) {
            this.disposableHelper.addDisposable(subscribe);
            this.countDownTask = subscribe;
        }
    }

    public final void stopTimeoutCountDown() {
        Disposable disposable = this.intervalQueryTask;
        if (disposable != null && !disposable.isDisposed()) {
            this.disposableHelper.removeDisposable(disposable);
        }
        Disposable disposable2 = this.countDownTask;
        if (disposable2 != null && !disposable2.isDisposed()) {
            this.disposableHelper.removeDisposable(disposable2);
        }
    }

    public void onSettingFinish(@NotNull String prop, @NotNull String value) {
        Intrinsics.checkParameterIsNotNull(prop, "prop");
        Intrinsics.checkParameterIsNotNull(value, "value");
        refreshList();
    }

    public void onWriteFail(@Nullable String str) {
        refreshList();
    }

    public final void setMCurValue(@NotNull String mCurValue) {
        Intrinsics.checkParameterIsNotNull(mCurValue, "<set-?>");
        this.mCurValue = mCurValue;
    }

    public final void setMDid(@NotNull String mDid) {
        Intrinsics.checkParameterIsNotNull(mDid, "<set-?>");
        this.mDid = mDid;
    }

    public final void setMModel(@NotNull String mModel) {
        Intrinsics.checkParameterIsNotNull(mModel, "<set-?>");
        this.mModel = mModel;
    }

    public final void setMPreValue(@NotNull String mPreValue) {
        Intrinsics.checkParameterIsNotNull(mPreValue, "<set-?>");
        this.mPreValue = mPreValue;
    }

    public final void setMProp(@NotNull String mProp) {
        Intrinsics.checkParameterIsNotNull(mProp, "<set-?>");
        this.mProp = mProp;
    }

    public final void setMTargetValue(@NotNull String mTargetValue) {
        Intrinsics.checkParameterIsNotNull(mTargetValue, "<set-?>");
        this.mTargetValue = mTargetValue;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        if (!EventBus.getDefault().isRegistered((Object) this)) {
            EventBus.getDefault().register(this);
        }
        if (this.deviceViewModel == null) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
            }
            this.deviceViewModel = (DeviceViewModel) ViewModelProviders.of(activity).get(DeviceViewModel.class);
        }
        String pageJson = this.pageJson;
        this.pageEntity = pageJson != null ? (SingleChooseEntity) JSON.parseObject(pageJson, SingleChooseEntity.class) : null;
        SingleChooseEntity singleChooseEntity = this.pageEntity;
        if (singleChooseEntity != null) {
            singleChooseEntity.update(getMSettingPageViewModel());
        }
        SingleChooseEntity singleChooseEntity2 = this.pageEntity;
        SettingUIElement uiElement;
        String dataKey;
        if (singleChooseEntity2 == null || (uiElement = singleChooseEntity2.mUIElement) == null || (dataKey = uiElement.getDataKey()) == null) {
            dataKey = "";
        }
        this.mProp = dataKey;
        SingleChooseEntity singleChooseEntity3 = this.pageEntity;
        String did;
        if (singleChooseEntity3 == null || (did = singleChooseEntity3.did) == null) {
            did = "";
        }
        this.mDid = did;
        SingleChooseEntity singleChooseEntity4 = this.pageEntity;
        String model;
        if (singleChooseEntity4 == null || (model = singleChooseEntity4.model) == null) {
            model = "";
        }
        this.mModel = model;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered((Object) this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onDevicePropChangeEvent(@NotNull DevicePropChangeEvent devicePropChangeEvent) {
        Intrinsics.checkParameterIsNotNull(devicePropChangeEvent, "event");
        if (TextUtils.equals(devicePropChangeEvent.getSubjectId(), this.mDid) && TextUtils.equals(this.mProp, devicePropChangeEvent.getAttr()) && TextUtils.equals(devicePropChangeEvent.getValue(), this.mTargetValue)) {
            stopTimeoutCountDown();
            onSettingFinish();
            String attr = devicePropChangeEvent.getAttr();
            Intrinsics.checkExpressionValueIsNotNull(attr, "event.attr");
            String value = devicePropChangeEvent.getValue();
            Intrinsics.checkExpressionValueIsNotNull(value, "event.value");
            onSettingFinish(attr, value);
        }
    }

    public final void setDeviceViewModel(@Nullable DeviceViewModel deviceViewModel) {
        this.deviceViewModel = deviceViewModel;
    }

    // Polls the device every 2 seconds until it reports the target value.
    @SuppressLint({"AutoDispose"})
    private final void queryPropSetResult(String prop, String targetValue, boolean isResourceId) {
        Ref.ObjectRef<PropSetCallback> callbackRef = new Ref.ObjectRef<>();
        callbackRef.element = new PropSetCallback(this, isResourceId, prop, targetValue);
        Disposable subscribe = Observable.interval(1L, 2L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long tick) {
                if (isResourceId) {
                    ResourceApi.queryByResourceId(getMDid(), CollectionsKt.listOf(prop), callbackRef.element);
                } else {
                    DeviceRepository.getInstance().queryPropsRaw(getMDid(), CollectionsKt.listOf(prop), callbackRef.element);
                }
            }
        });
        if (subscribe != null) {
            this.intervalQueryTask = subscribe;
            this.disposableHelper.addDisposable(subscribe);
        }
    }

    public final void setPageEntity(@Nullable SingleChooseEntity singleChooseEntity) {
        this.pageEntity = singleChooseEntity;
    }

    public static /* synthetic */ void changeProp$default(BaseMoreSettingFragment baseMoreSettingFragment, String str, boolean z2, int i2, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: changeProp");
        } else if ((i2 & 2) != 0) {
            z2 = true;
            baseMoreSettingFragment.changeProp(str, z2);
        } else {
            baseMoreSettingFragment.changeProp(str, z2);
        }
    }

    public final void changeProp(@NotNull String value, boolean reportError) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        changeProp(this.mProp, value, reportError);
    }

    public static /* synthetic */ void changeProp$default(BaseMoreSettingFragment baseMoreSettingFragment, String str, String str2, boolean z2, int i2, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: changeProp");
        } else if ((i2 & 4) != 0) {
            z2 = true;
            baseMoreSettingFragment.changeProp(str, str2, z2);
        } else {
            baseMoreSettingFragment.changeProp(str, str2, z2);
        }
    }

    @SuppressLint({"AutoDispose"})
    public final void changeProp(@NotNull String prop, @NotNull String value, boolean reportError) {
        Intrinsics.checkParameterIsNotNull(prop, "prop");
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.mTargetValue = value;
        onSettingStart();
        startTimeoutCountDown();
        DeviceViewModel viewModel = this.deviceViewModel;
        if (viewModel != null) {
            Disposable subscribe = viewModel.controlDevice(this.mDid, prop, value, false).subscribe(new Consumer<String>() {
                @Override
                public void accept(String result) {
                    onWriteSuccess();
                    queryPropSetResult(prop, value, isResourceId());
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    onWriteFail(throwable.getMessage());
                    if (reportError) {
                        showError(throwable);
                    }
                }
            });
            this.disposableHelper.addDisposable(subscribe);
            return;
        }
        this.disposableHelper.addDisposable(DeviceRepository.getInstance().sendDevicePropRx(this.mDid, prop, value).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(@NotNull String result) {
                onWriteSuccess();
                queryPropSetResult(prop, value, isResourceId());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NotNull Throwable throwable) {
                onWriteFail(throwable.getMessage());
                if (reportError) {
                    showError(throwable);
                }
            }
        }));
    }

    @SuppressLint({"AutoDispose"})
    public final void queryPropsByResourceId(@NotNull List<String> resourceIds, @NotNull ResultCallback<String> resultCallback) {
        Intrinsics.checkParameterIsNotNull(resourceIds, "resourceIds");
        Intrinsics.checkParameterIsNotNull(resultCallback, "callback");
        this.disposableHelper.addDisposable(DeviceRepository.getInstance().queryPropsWithRx(this.mDid, resourceIds).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessCallbackAction(resultCallback), new ErrorCallbackAction(resultCallback)));
    }

    @SuppressLint({"AutoDispose"})
    public final void queryPropsByAttrs(@NotNull List<String> attrs, @NotNull ResultCallback<String> resultCallback) {
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        Intrinsics.checkParameterIsNotNull(resultCallback, "callback");
        this.disposableHelper.addDisposable(DeviceRepository.getInstance().queryDeviceProps(this.mDid, attrs).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessCallbackAction(resultCallback), new ErrorCallbackAction(resultCallback)));
    }

    @NotNull
    public final SettingPageViewModel getMSettingPageViewModel() {
        Lazy lazy = this.mSettingPageViewModelDelegate;
        KProperty kProperty = delegatedProperties[0];
        return (SettingPageViewModel) lazy.getValue();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
}
