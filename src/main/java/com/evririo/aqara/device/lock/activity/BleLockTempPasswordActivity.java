package com.evririo.aqara.device.lock.activity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.lock.event.PasswordChangeEvent;
import com.evririo.aqara.device.lock.fragment.TempPasswordFragment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;
import kotlin.collections.SetsKt;

@Metadata(bv = {1, 0, 3}, d1 = {"\0<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\u0018\0 \u00142\u00020\u0001:\u0001\u0014B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0016J\u0006\u0010\u0005\u001a\u00020\u0006J\u0006\u0010\u0007\u001a\u00020\bJ\b\u0010\t\u001a\u00020\nH\u0016J\b\u0010\u000b\u001a\u00020\fH\u0016J\b\u0010\r\u001a\u00020\nH\u0014J\u0010\u0010\u000e\u001a\u00020\n2\u0006\u0010\u000f\u001a\u00020\u0010H\u0007J\b\u0010\u0011\u001a\u00020\nH\u0002J\b\u0010\u0012\u001a\u00020\u0013H\u0016\u00a8\u0006\u0015"}, d2 = {"Lcom/evririo/aqara/device/lock/activity/BleLockTempPasswordActivity;", "Lcom/evririo/aqara/device/lock/activity/BaseLockBleSimpleActivity;", "()V", "enableEventBus", "", "getDevice", "Lcom/evririo/aqara/application/base/BaseDeviceEntity;", "getDid", "", "initView", "", "onCreateFragmentAnimator", "Lme/yokeyword/fragmentation/anim/FragmentAnimator;", "onDestroy", "onPasswordChangeEvent", "event", "Lcom/evririo/aqara/device/lock/event/PasswordChangeEvent;", "resetCacheData", "setLayoutId", "", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class BleLockTempPasswordActivity extends BaseLockBleSimpleActivity {
    public static final Companion Companion = new Companion(null);
    public static final HashSet<Integer> usedIds = new HashSet<>();
    public static final HashSet<String> usedNames = new HashSet<>();
    public HashMap _$_findViewCache;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Lowest password id in 1..26 that is not yet used, or -1 when all are taken.
        public final synchronized int nextFreeId() {
            int freeId;
            freeId = -1;
            for (int candidate = 1; candidate <= 26; candidate++) {
                if (!BleLockTempPasswordActivity.getUsedIds().contains(Integer.valueOf(candidate))) {
                    freeId = candidate;
                    break;
                }
            }
            return freeId;
        }

        public final synchronized boolean containsName(@NotNull String name) {
            Intrinsics.checkParameterIsNotNull(name, "name");
            return BleLockTempPasswordActivity.getUsedNames().contains(name);
        }

        public final synchronized void addIds(@NotNull Set<Integer> ids) {
            Intrinsics.checkParameterIsNotNull(ids, "ids");
            BleLockTempPasswordActivity.getUsedIds().addAll(ids);
        }

        public final synchronized void removeIds(@NotNull Set<Integer> ids) {
            Intrinsics.checkParameterIsNotNull(ids, "ids");
            BleLockTempPasswordActivity.getUsedIds().removeAll(ids);
        }

        public final synchronized void addNames(@NotNull Set<String> names) {
            Intrinsics.checkParameterIsNotNull(names, "names");
            BleLockTempPasswordActivity.getUsedNames().addAll(names);
        }

        public final synchronized void removeNames(@NotNull Set<String> names) {
            Intrinsics.checkParameterIsNotNull(names, "names");
            BleLockTempPasswordActivity.getUsedNames().removeAll(names);
        }

        /**
         * Replaces the ids in use by those of the password list the server returned.
         */
        public final synchronized void setPasswordIds(@NotNull Set<Integer> ids) {
            BleLockTempPasswordActivity.getUsedIds().clear();
            BleLockTempPasswordActivity.getUsedIds().addAll(ids);
        }

        /**
         * Replaces the names in use by those of the password list the server returned.
         */
        public final synchronized void setPasswordNames(@NotNull Set<String> names) {
            BleLockTempPasswordActivity.getUsedNames().clear();
            BleLockTempPasswordActivity.getUsedNames().addAll(names);
        }

        @JvmStatic
        public final void start(@NotNull Context context, @NotNull BaseDeviceEntity baseDeviceEntity) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(baseDeviceEntity, "device");
            Intent intent = new Intent(context, BleLockTempPasswordActivity.class);
            intent.putExtra("device_info", baseDeviceEntity);
            context.startActivity(intent);
        }
    }

    @JvmStatic
    public static final int newId() {
        return Companion.nextFreeId();
    }

    @JvmStatic
    public static final boolean isNameExists(@NotNull String name) {
        return Companion.containsName(name);
    }

    public static final HashSet<Integer> getUsedIds() {
        return usedIds;
    }

    public static final HashSet<String> getUsedNames() {
        return usedNames;
    }

    @NotNull
    public final BaseDeviceEntity getDevice() {
        BaseDeviceEntity baseDeviceEntity = this.device;
        Intrinsics.checkExpressionValueIsNotNull(baseDeviceEntity, "mBaseDeviceInfo");
        return baseDeviceEntity;
    }

    @NotNull
    public final String getDid() {
        BaseDeviceEntity baseDeviceEntity = this.device;
        Intrinsics.checkExpressionValueIsNotNull(baseDeviceEntity, "mBaseDeviceInfo");
        String did = baseDeviceEntity.getDid();
        Intrinsics.checkExpressionValueIsNotNull(did, "mBaseDeviceInfo.did");
        return did;
    }

    private final void resetCacheData() {
        usedIds.clear();
        usedNames.clear();
    }

    @Override
    public boolean dismissLoadingDelayed() {
        return true;
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_temp_password;
    }

    @Override
    public void initView() {
        BaseDeviceEntity baseDeviceEntity = this.device;
        Intrinsics.checkExpressionValueIsNotNull(baseDeviceEntity, "mBaseDeviceInfo");
        loadRootFragment(R.id.container, TempPasswordFragment.Companion.newInstance(baseDeviceEntity));
    }

    @Override
    @NotNull
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        resetCacheData();
    }

    // Type 3 adds a password, type 2 removes one, type 1 renames one.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onPasswordChangeEvent(@NotNull PasswordChangeEvent passwordChangeEvent) {
        Intrinsics.checkParameterIsNotNull(passwordChangeEvent, "event");
        if (passwordChangeEvent.getType() == 3) {
            Companion.addIds(SetsKt.setOf(Integer.valueOf(passwordChangeEvent.getEntity().getId())));
            Companion.addNames(SetsKt.setOf(passwordChangeEvent.getEntity().getName()));
        } else if (passwordChangeEvent.getType() == 2) {
            Companion.removeIds(SetsKt.setOf(Integer.valueOf(passwordChangeEvent.getEntity().getId())));
            Companion.removeNames(SetsKt.setOf(passwordChangeEvent.getEntity().getName()));
        } else if (passwordChangeEvent.getType() == 1) {
            Companion.removeNames(SetsKt.setOf(passwordChangeEvent.getOldName()));
            Companion.addNames(SetsKt.setOf(passwordChangeEvent.getEntity().getName()));
        }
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
        View findViewById = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    @JvmStatic
    public static final void start(@NotNull Context context, @NotNull BaseDeviceEntity baseDeviceEntity) {
        Companion.start(context, baseDeviceEntity);
    }
}
