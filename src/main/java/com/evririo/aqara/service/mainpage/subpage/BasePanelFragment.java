package com.evririo.aqara.service.mainpage.subpage;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.application.base.BaseFragment;

import app.core.common.base.mvp.BasePresenter2;

/**
 * Base of the service panel pages (brightness, curtains, charts ...). A page shows one block
 * (service) of the home or one device: the arguments "service_info" (the block),
 * "device_info" (the device) and "next_page" (the page key it was opened for) are read in
 * onCreate; setBlockDetail replaces the block later.
 */
public abstract class BasePanelFragment<T extends BasePresenter2> extends BaseFragment<T> {

    public BlockDetailEntity blockDetail;
    public BaseDeviceEntity deviceInfo;
    public String nextPage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (blockDetail == null) {
                blockDetail = arguments.getParcelable("service_info");
            }
            deviceInfo = arguments.getParcelable("device_info");
            nextPage = arguments.getString("next_page");
        }
    }

    public void setBlockDetail(BlockDetailEntity blockDetail) {
        this.blockDetail = blockDetail;
    }

    /**
     * Whether the page offers its full-screen view (openFullScreen); off unless a page says so.
     */
    public boolean resetViewCreated() {
        return false;
    }

    /**
     * Opens the page's full-screen view; pages that have one override this.
     */
    public void openFullScreen() {
    }

    public abstract void reloadDevice();
}
