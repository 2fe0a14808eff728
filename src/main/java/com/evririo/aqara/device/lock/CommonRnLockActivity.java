/*
 * Hosts the React Native page for lock access and passes lock pushes into it. onCreate reads the
 * device entity from the intent, and appendExtraParams passes the device name and any lock access
 * info to RN under "params". Once RN reports it has loaded, onRnLoadFinished and later onResume
 * give the device id to LockDialogPushHelper to show push dialogs. Push taps that arrive through
 * onNewIntent go to RN as "subscribePushUpdate" messages, EventBus settings jump events are routed
 * through the lazily created view model, and onDestroy clears the helper's cache for the device.
 */
package com.evririo.aqara.device.lock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.event.LockPushEvent;
import com.evririo.aqara.device.lock.view.LockPushManagerDialog;
import com.evririo.aqara.device.lock.viewmodel.CommonRnLockViewModel;
import com.evririo.aqara.device.rnComponent.CommonGuideRNActivity;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import app.rn.util.ReactBundleUtil;
import app.lock.constant.LockPushEvents;
import app.device.lock.util.ExtraKeys;
import app.camera.p2p.CastHelper;
import app.device.lock.push.LockDialogPushHelper;
import app.react.constants.LockSettingsJumpEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 专门门锁接入的RN
 */
public class CommonRnLockActivity extends CommonGuideRNActivity {

    /**
     * Companion mirrors the static key getters below, so callers can reach the keys through a
     * single instance.
     */
    public final  static Companion Companion = new Companion(null);
    /**
     * Keys shared with the code that starts this page or reads its extras.
     */
    @NotNull
    public static String lockAccessInfoKey = "lock_access_info";
    @NotNull
    public static String rnLockAccessKey  = "isRnLockAccess";
    @NotNull
    public static String deviceIdKey = "deviceID";

    /**
     * Set only in onRnLoadFinished; onResume checks it so that push dialogs are not shown before
     * the RN page has loaded.
     */
    public boolean hasRnLoaded;


    /**
     * Built on first access through getCommonRnLockViewModel; ViewModelProvider scopes it to this
     * activity, so every later call returns the same instance.
     */
    public final Lazy viewModelLazy = LazyKt.lazy(new Function0<CommonRnLockViewModel>() {
        @NotNull
        public final CommonRnLockViewModel invoke() {
            return new ViewModelProvider(CommonRnLockActivity.this).get(CommonRnLockViewModel.class);
        }
    });

    /**
     * Read from the "entity" intent extra in onCreate and may be null; onRnLoadFinished (unless
     * the model check returns first) and onResume throw NullPointerException when it or its did is
     * null.
     */
    public BaseDeviceEntity entity;

    public HashMap viewCache;

    @Override
    public void onRnLoadFinished() {
        super.onRnLoadFinished();
        this.hasRnLoaded = true;
        // Devices whose model passes CastHelper.isLockBzacnGroup skip the push dialog at load
        // time.
        if (CastHelper.isLockBzacnGroup(entity != null ? entity.getModel() : null)) {
            return;
        }
        String did = entity != null ? entity.getDid() : null;
        // A missing entity or did ends the call with a NullPointerException before the helper is
        // reached.
        if (did == null) {
            Intrinsics.throwNpe();
        }
        LockDialogPushHelper.INSTANCE.newAndShow(this, did);
    }

    @NotNull
    public static final String getDeviceIdKey() {
        return CommonRnLockActivity.deviceIdKey;
    }

    @NotNull
    public static final String getRnLockAccessKey() {
        return CommonRnLockActivity.rnLockAccessKey;
    }

    @NotNull
    public static final String getLockAccessInfoKey() {
        return CommonRnLockActivity.lockAccessInfoKey;
    }

    @Override
    public void appendExtraParams(@Nullable Bundle bundle) {
        // A null bundle is left untouched; otherwise it gets a nested "params" bundle.
        if (bundle != null) {
            Bundle paramsBundle = new Bundle();
            String name = entity == null ? null : entity.getDeviceName();
            // A missing entity or name becomes an empty string, so RN always receives a "name"
            // value.
            if (name == null) {
                name = "";
            }
            paramsBundle.putString("name", name);
            Bundle extraBundle = getIntent() != null ? getIntent().getBundleExtra("extralBundleParams") : null;
            // Lock access info is copied only when the launching intent's "extralBundleParams"
            // holds a non-null bundle under lockAccessInfoKey.
            if (extraBundle != null && extraBundle.containsKey(lockAccessInfoKey)) {
                if (extraBundle.getBundle(lockAccessInfoKey) != null)
                    paramsBundle.putBundle(lockAccessInfoKey , extraBundle.getBundle(lockAccessInfoKey));
            }
            bundle.putBundle("params", paramsBundle);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so entity is already set for any override the base class
        // calls during its own creation.
        this.entity = getIntent().getParcelableExtra("entity");
        super.onCreate(savedInstanceState);
    }

    /**
     * 此处清除列队锁推送相关数据
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.entity != null) {
            // Clears LockDialogPushHelper's stored data for this device; skipped when no entity
            // was passed.
            LockDialogPushHelper.INSTANCE.clearCache(this.entity.getDid());
        }
    }

    /**
     * 接受锁推送事件
     */
    @Override
    public void onNewIntent(@Nullable Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            Bundle extraBundle = intent.getBundleExtra("extralBundleParams");
            // Only intents that carry LOCK_PUSH_ENTITY in their extra bundle count as push taps;
            // if the key is present but its value is null, a message with no event data is still
            // sent.
            if (extraBundle != null && extraBundle.containsKey(ExtraKeys.LOCK_PUSH_ENTITY)) {
                Parcelable parcelable = extraBundle.getParcelable(ExtraKeys.LOCK_PUSH_ENTITY);
                if (parcelable != null) {
                    // The cast expects a LockPushEntity; any other parcelable throws
                    // ClassCastException here, outside the try block in sendLockPushToRN.
                    LockPushManagerDialog.LockPushEntity lockPushEntity = (LockPushManagerDialog.LockPushEntity) parcelable;
                    sendLockPushToRN(new LockPushEvent(lockPushEntity.getDevice().getDid(), lockPushEntity.getPushType(),
                            lockPushEntity.getTimestamp()));
                } else {
                    sendLockPushToRN(null);
                }
            }
        }
    }

    /**
     * 处理门锁推送
     */
    private final void sendLockPushToRN(LockPushEvent lockPushEvent) {
        try {
            WritableMap writableMap = Arguments.createMap();
            // The type is the level that LockPushEvents gives the event's type, as a string; with
            // no event it is "0" and did is null.
            writableMap.putString("type", lockPushEvent != null ? String.valueOf(LockPushEvents.instance.levelOfType(lockPushEvent.type)) : String.valueOf(0));
            writableMap.putString("time", String.valueOf(lockPushEvent != null ? Long.valueOf(lockPushEvent.time) : null));
            writableMap.putString("did", lockPushEvent != null ? lockPushEvent.did : null);
            Log.e(getClass().getSimpleName(), "on push click");
            // When no React context exists yet, null is passed as the context; any exception while
            // building or sending the map is caught and printed, so a failed push does not end the
            // activity.
            ReactBundleUtil.Companion.getInstance().sendMessage(getReactInstanceManager() == null ? null : getReactInstanceManager().getCurrentReactContext(), "subscribePushUpdate", writableMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this device as current with the helper on every resume, even before RN loads; a
        // null entity or did throws NullPointerException.
        String did = entity != null ? entity.getDid() : null;
        if (did == null) {
            Intrinsics.throwNpe();
        }
        LockDialogPushHelper.INSTANCE.setCurrentDid(did);
        // After RN has loaded, coming back to the page shows the push dialogs again; the first
        // showing happens in onRnLoadFinished.
        if (this.hasRnLoaded) {
            String showDid = entity != null ? entity.getDid() : null;
            if (showDid == null) {
                Intrinsics.throwNpe();
            }
            LockDialogPushHelper.INSTANCE.newAndShow(this, showDid);
        }
    }

    /**
     * Runs on the main thread and passes the event's readable map and the current entity to the
     * view model's router.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSettingsJumpEvent(@NotNull LockSettingsJumpEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        this.getCommonRnLockViewModel().router(this, event.getReadableMap(), this.entity);
    }

    private final CommonRnLockViewModel getCommonRnLockViewModel() {
        Lazy lazy = this.viewModelLazy;
        KProperty property =  properties[0];
        return (CommonRnLockViewModel) lazy.getValue();
    }

    public static final KProperty[] properties;

    static {
        properties = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CommonRnLockActivity.class), "mCommonRnLockViewModel", "getMCommonRnLockViewModel()Lcom/evririo/aqara/device/lock/viewmodel/CommonRnLockViewModel;"))};
    }

    /**
     * Instance accessors for the keys; each getter delegates to the matching static getter.
     */
    public static final class Companion {
        @NotNull
        public final String getDeviceIdKey() {
            return CommonRnLockActivity.getDeviceIdKey();
        }

        @NotNull
        public final String getRnLockAccessKey() {
            return CommonRnLockActivity.getRnLockAccessKey();
        }

        @NotNull
        public final String getLockAccessInfoKey() {
            return CommonRnLockActivity.getLockAccessInfoKey();
    }

        public Companion() {
        }

        /**
         * Used by the static Companion field initializer; the marker argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

    public CommonRnLockActivity() {
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }
}
