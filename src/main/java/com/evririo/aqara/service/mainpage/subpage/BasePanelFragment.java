package com.evririo.aqara.service.mainpage.subpage;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.application.base.BaseFragment;

import app.core.common.base.mvp.BasePresenter2;
import io.reactivex.disposables.Disposable;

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
    /**
     * The page's pending timer or request; the page disposes it when it goes.
     */
    public Disposable disposable;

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

    /**
     * Re-reads the page's state from blockDetail after it was reloaded; pages override.
     */
    public void parseBlockDetail() {
    }

    /**
     * Model-specific set-up of the page (e.g. the colour temperature range); pages override.
     */
    public void initModel(String model) {
    }

    /**
     * Puts the controls back to their idle state: the device loading state ends.
     */
    public void resetControlState() {
        dismissDeviceLoading();
    }

    /**
     * Shows whether the page's device is online; the page's view takes taps only while it is.
     */
    public void updateDeviceState() {
        View view = getView();
        if (view == null) {
            return;
        }
        boolean online = blockDetail != null ? blockDetail.getState() == 1 : deviceInfo == null || deviceInfo.isOnline();
        setEnabledDeep(view, online);
    }

    private static void setEnabledDeep(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledDeep(group.getChildAt(i), enabled);
            }
        }
    }

    /**
     * Drops the page's pending timer or request once its block is gone.
     */
    public void checkServiceInfo() {
        if (blockDetail == null && disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Closes the panel: back to the page it was opened over.
     */
    public void backToMain() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Hides the loading state the host page shows while the device reloads.
     */
    public void dismissDeviceLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoading();
        }
    }

    /**
     * The host page's title bar height in px (0 without one), used as a bottom margin.
     */
    public int getTitleBarHeight() {
        if (getActivity() == null) {
            return 0;
        }
        View titleBar = getActivity().findViewById(com.evririo.aqara.R.id.title_bar);
        return titleBar == null ? 0 : titleBar.getHeight();
    }
}
