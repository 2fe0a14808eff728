/*
 * Shows a quick-start guide for a lock and picks the guide fragment from the device's model.
 * Launcher.start puts the device under "device_info" and the from_index flag into an Intent.
 * getIntentData reads that flag back into fromIndex. initView then asks getFragment for a DZ1 or
 * DQ1 guide fragment built from the inherited device and that flag, and loads it as the root
 * fragment of R.id.container. fromIndex only reaches the fragment if getIntentData has run before
 * initView.
 */
package com.evririo.aqara.device.lock.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.lock.dq1.DQ1GuideFragment;
import com.evririo.aqara.device.lock.dz1.DZ1GuideFragment;
import com.evririo.aqara.device.lock.fragment.LockGuideFragment;

import android.os.Parcelable;
import java.util.HashMap;

import app.camera.p2p.DeviceModelUtils;
import app.device.util2.PageSkipUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BleLockQuickGuideActivity extends BaseLockBleSimpleActivity {
    public static final Launcher launcher = new Launcher((DefaultConstructorMarker)null);
    /**
     * getIntentData and Launcher use the literal "from_index" rather than this constant, so a key
     * change must be made in all three places.
     */
    public static final String fromIndexKey = "from_index";

    /**
     * This stays false when the extra is absent, because getBooleanExtra is called with false as
     * its default.
     */
    public boolean fromIndex;
    public HashMap viewCache;

    @Override
    public void getIntentData(@NotNull Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        super.getIntentData(intent);
        this.fromIndex = intent.getBooleanExtra("from_index", false);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_lock_quick_guide;
    }

    @Override
    public void initView() {
        super.initView();
        LockGuideFragment<?> lockGuideFragment = this.getFragment();
        // getFragment returns null when the model passes neither model check. In that case nothing
        // is loaded and the container stays empty.
        if (lockGuideFragment != null) {
            this.loadRootFragment(R.id.container, lockGuideFragment);
        }
    }

    @Nullable
    public final LockGuideFragment<?> getFragment() {
        LockGuideFragment<?> relustFrag = null;
        Intrinsics.checkExpressionValueIsNotNull(this.device, "mBaseDeviceInfo");
        // The Dacn check runs first, so a model that passes both checks gets the DZ1 guide and
        // never the DQ1 one.
        if (DeviceModelUtils.isDacnLock(this.device.getModel())) {
            DZ1GuideFragment.Companion companion = DZ1GuideFragment.Companion;

            Intrinsics.checkExpressionValueIsNotNull(this.device, "mBaseDeviceInfo");
            // mask 8 leaves the last argument at its default
            relustFrag  = (LockGuideFragment) DZ1GuideFragment.Companion.newInstance$default(companion, this.device, this.fromIndex, this.fromIndex, null, 8, null);
        } else if(DeviceModelUtils.isSmartLockModel(device.getModel())){

            DQ1GuideFragment.Factory companion = DQ1GuideFragment.factory;
            Intrinsics.checkExpressionValueIsNotNull(this.device, "mBaseDeviceInfo");
            // As in the DZ1 branch, fromIndex fills both boolean arguments and mask 8 is passed,
            // so both guide types receive the same inputs.
            relustFrag = DQ1GuideFragment.Factory.newInstance(companion, this.device, this.fromIndex, this.fromIndex, null, 8, null);
        }

        return relustFrag;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public static final class Launcher {
        public final void start(@NotNull Context context, @NotNull BaseDeviceEntity device, boolean fromIndex) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(device, "device");
            Intent intent = new Intent(context, (Class)BleLockQuickGuideActivity.class);
            // The cast to Parcelable throws ClassCastException at run time if the entity does not
            // implement Parcelable, so the device must be parcelable to be sent.
            intent.putExtra("device_info", (Parcelable)device);
            intent.putExtra("from_index", fromIndex);
            intent.addFlags(536870912);
            PageSkipUtils.startIntent(context, intent);
        }

        public Launcher() {
        }

        /**
         * This constructor only delegates to the no-argument one. The static launcher field uses
         * it with a null marker.
         */
        public Launcher(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
