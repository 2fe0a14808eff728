/*
 * Opens the gateway-binding confirmation screen for a lock. start packs the device entity under
 * "device_info" and the isHome flag into the intent. initView builds a SureBindGatewayFragment
 * from the activity's device field and that flag, and loads it as the root fragment in
 * R.id.container. Fragment changes slide horizontally.
 */
package com.evririo.aqara.device.lock.activity;

import android.content.Context;
import android.content.Intent;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.lock.fragment.SureBindGatewayFragment;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 选择网关绑定页面
 */

public final class LockSureBindGatewayActivity extends BaseLockBleSimpleActivity {
    public static final Companion Companion = new Companion(null);

    @Override
    public int setLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    public void initView() {
        // isHome falls back to false when the intent carries no such extra.
        loadRootFragment(R.id.container, SureBindGatewayFragment.Companion.newInstance(device, getIntent().getBooleanExtra("isHome", false)));
    }

    @NotNull
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    @JvmStatic
    public static void start(@Nullable Context context, @NotNull BaseDeviceEntity deviceEntity, boolean isHome) {
        Companion.start(context, deviceEntity, isHome);
    }

    public static final class Companion {
        public Companion() {
        }

        @JvmStatic
        public final void start(@Nullable Context context, @NotNull BaseDeviceEntity deviceEntity, boolean isHome) {
            // With a null context no activity is started, and the caller is not told.
            if (context != null) {
                Intent intent = new Intent(context, LockSureBindGatewayActivity.class);
                intent.putExtra("device_info", deviceEntity);
                intent.putExtra("isHome", isHome);
                context.startActivity(intent);
            }
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
