package com.evririo.aqara.device.lock.activity;

import a0.b.a.c;
import a0.b.a.m_2;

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

import v.b3.k_2;
import v.b3.w.k0;
import v.b3.w.w_2;
import v.h0;
import v.r2.k1;

@h0(bv = {1, 0, 3}, d1 = {"\0<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\u0018\0 \u00142\u00020\u0001:\u0001\u0014B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0016J\u0006\u0010\u0005\u001a\u00020\u0006J\u0006\u0010\u0007\u001a\u00020\bJ\b\u0010\t\u001a\u00020\nH\u0016J\b\u0010\u000b\u001a\u00020\fH\u0016J\b\u0010\r\u001a\u00020\nH\u0014J\u0010\u0010\u000e\u001a\u00020\n2\u0006\u0010\u000f\u001a\u00020\u0010H\u0007J\b\u0010\u0011\u001a\u00020\nH\u0002J\b\u0010\u0012\u001a\u00020\u0013H\u0016\u00a8\u0006\u0015"}, d2 = {"Lcom/evririo/aqara/device/lock/activity/BleLockTempPasswordActivity;", "Lcom/evririo/aqara/device/lock/activity/BaseLockBleSimpleActivity;", "()V", "enableEventBus", "", "getDevice", "Lcom/evririo/aqara/application/base/BaseDeviceEntity;", "getDid", "", "initView", "", "onCreateFragmentAnimator", "Lme/yokeyword/fragmentation/anim/FragmentAnimator;", "onDestroy", "onPasswordChangeEvent", "event", "Lcom/evririo/aqara/device/lock/event/PasswordChangeEvent;", "resetCacheData", "setLayoutId", "", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class BleLockTempPasswordActivity extends BaseLockBleSimpleActivity {
    public static final Companion Companion = new Companion(null);
    public static final HashSet<Integer> usedIds = new HashSet<>();
    public static final HashSet<String> usedNames = new HashSet<>();
    public HashMap _$_findViewCache;

    public static final class Companion {
        public Companion() {
        }

        public Companion(w_2 marker) {
            this();
        }

        // Lowest password id in 1..26 that is not yet used, or -1 when all are taken.
        public final synchronized int nextFreeId() {
            int i;
            i = -1;
            for (int i2 = 1; i2 <= 26; i2++) {
                if (!BleLockTempPasswordActivity.getUsedIds().contains(Integer.valueOf(i2))) {
                    i = i2;
                    break;
                }
            }
            return i;
        }

        public final synchronized boolean containsName(@NotNull String name) {
            k0.f(name, "name");
            return BleLockTempPasswordActivity.getUsedNames().contains(name);
        }

        public final synchronized void addIds(@NotNull Set<Integer> ids) {
            k0.f(ids, "ids");
            BleLockTempPasswordActivity.getUsedIds().addAll(ids);
        }

        public final synchronized void removeIds(@NotNull Set<Integer> ids) {
            k0.f(ids, "ids");
            BleLockTempPasswordActivity.getUsedIds().removeAll(ids);
        }

        public final synchronized void addNames(@NotNull Set<String> names) {
            k0.f(names, "names");
            BleLockTempPasswordActivity.getUsedNames().addAll(names);
        }

        public final synchronized void removeNames(@NotNull Set<String> names) {
            k0.f(names, "names");
            BleLockTempPasswordActivity.getUsedNames().removeAll(names);
        }

        @k_2
        public final void start(@NotNull Context context, @NotNull BaseDeviceEntity baseDeviceEntity) {
            k0.f(context, "context");
            k0.f(baseDeviceEntity, "device");
            Intent intent = new Intent(context, BleLockTempPasswordActivity.class);
            intent.putExtra("device_info", baseDeviceEntity);
            context.startActivity(intent);
        }
    }

    public static final HashSet<Integer> getUsedIds() {
        return usedIds;
    }

    public static final HashSet<String> getUsedNames() {
        return usedNames;
    }

    @NotNull
    public final BaseDeviceEntity getDevice() {
        BaseDeviceEntity baseDeviceEntity = this.mBaseDeviceInfo;
        k0.a(baseDeviceEntity, "mBaseDeviceInfo");
        return baseDeviceEntity;
    }

    @NotNull
    public final String getDid() {
        BaseDeviceEntity baseDeviceEntity = this.mBaseDeviceInfo;
        k0.a(baseDeviceEntity, "mBaseDeviceInfo");
        String did = baseDeviceEntity.getDid();
        k0.a((Object) did, "mBaseDeviceInfo.did");
        return did;
    }

    private final void resetCacheData() {
        usedIds.clear();
        usedNames.clear();
    }

    @Override
    public boolean enableEventBus() {
        return true;
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_temp_password;
    }

    @Override
    public void initView() {
        TempPasswordFragment.Companion factory = TempPasswordFragment.Companion;
        BaseDeviceEntity baseDeviceEntity = this.mBaseDeviceInfo;
        k0.a(baseDeviceEntity, "mBaseDeviceInfo");
        int i = R.id.container;
        loadRootFragment(i, factory.newInstance(baseDeviceEntity));
    }

    @Override
    @NotNull
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        c.f().g(this);
        resetCacheData();
    }

    // Type 3 adds a password, type 2 removes one, type 1 renames one.
    @m_2(threadMode = ThreadMode.MAIN)
    public final void onPasswordChangeEvent(@NotNull PasswordChangeEvent passwordChangeEvent) {
        k0.f(passwordChangeEvent, "event");
        if (passwordChangeEvent.getType() == 3) {
            Companion.addIds(k1.a(Integer.valueOf(passwordChangeEvent.getEntity().getId())));
            Companion.addNames(k1.a(passwordChangeEvent.getEntity().getName()));
        } else if (passwordChangeEvent.getType() == 2) {
            Companion.removeIds(k1.a(Integer.valueOf(passwordChangeEvent.getEntity().getId())));
            Companion.removeNames(k1.a(passwordChangeEvent.getEntity().getName()));
        } else if (passwordChangeEvent.getType() == 1) {
            Companion.removeNames(k1.a(passwordChangeEvent.getOldName()));
            Companion.addNames(k1.a(passwordChangeEvent.getEntity().getName()));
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
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @k_2
    public static final void start(@NotNull Context context, @NotNull BaseDeviceEntity baseDeviceEntity) {
        Companion.start(context, baseDeviceEntity);
    }
}
