/*
 * Makes the DQ1 lock's quick guide pages: the factory writes the device and both flags, plus a
 * page id when one is given, into the arguments LockGuideFragment reads; createHelper gives each
 * page its own LockGuideProvider; and getNextFragment builds the page that a reported status leads
 * to.
 */
package com.evririo.aqara.device.lock.dq1;

import android.os.Bundle;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.lock.fragment.LockGuideFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import device.lock.guide.LockGuideProvider;

/**
 * The quick guide pages of the DQ1 family of smart locks, driven by LockGuideProvider; made as
 * DZ1GuideFragment is, with the same arguments.
 */
public final class DQ1GuideFragment extends LockGuideFragment<LockGuideProvider> {

    public static final Factory factory = new Factory();

    public static final class Factory {

        /**
         * Default-argument bridge: bit 8 of the mask leaves the page id unset.
         */
        public static DQ1GuideFragment newInstance(Factory factory, BaseDeviceEntity baseDeviceEntity, boolean enableSp,
                                                   boolean fromIndex, Integer pageId, int mask, Object marker) {
            // With mask 8, (8 & 8) != 0 holds, so null is passed and the page id is left out
            // whatever value came in.
            return factory.newInstance(baseDeviceEntity, enableSp, fromIndex, (mask & 8) != 0 ? null : pageId);
        }

        @NotNull
        public DQ1GuideFragment newInstance(@NotNull BaseDeviceEntity baseDeviceEntity, boolean enableSp,
                                            boolean fromIndex, @Nullable Integer pageId) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("device_info", baseDeviceEntity);
            bundle.putBoolean("config_sp", enableSp);
            bundle.putBoolean("from_index", fromIndex);
            // Without the key, LockGuideFragment reads -1, so the guide resumes at the saved page
            // or starts at the helper's first page.
            if (pageId != null) {
                bundle.putInt("guide_page_id", pageId);
            }
            DQ1GuideFragment fragment = new DQ1GuideFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    @NotNull
    public LockGuideProvider createHelper() {
        return new LockGuideProvider();
    }

    @Override
    @NotNull
    public DQ1GuideFragment getNextFragment(int pageId) {
        // Only the page id changes, so every page of one guide keeps the same device and flags.
        return factory.newInstance(mBaseDevice, getEnableSpStatus(), getFromIndex(), pageId);
    }
}
