package com.evririo.aqara.device.devicepage.subdevice.camera.typepage.base;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.evririo.aqara.application.base.BaseActivity;

/**
 * A page that can turn between portrait and full-screen landscape (a player). Its extras:
 * "isFullScreen"/"isLandscape" open it in landscape, "enable_system_orientation" lets the sensor
 * turn it, and "need_record_window_state" keeps the chosen state when the page is recreated.
 * Tips and progress go through the page's loading dialog (initLoadingDialog makes it).
 */
public class ScreenStateRecordActivity extends BaseActivity<Object> {

    private static final String STATE_LANDSCAPE = "screen_state_landscape";

    public boolean enableSystemOrientation;
    public boolean needRecordWindowState;
    public boolean fullScreenAvailable = true;
    public boolean landscapeRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        portraitOnly = false;
        initIntentData();
        if (needRecordWindowState && savedInstanceState != null) {
            landscapeRequested = savedInstanceState.getBoolean(STATE_LANDSCAPE, landscapeRequested);
        }
        super.onCreate(savedInstanceState);
        if (enableSystemOrientation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setFullScreen(landscapeRequested, landscapeRequested);
        }
    }

    public void initIntentData() {
        landscapeRequested = getIntent().getBooleanExtra("isLandscape", getIntent().getBooleanExtra("isFullScreen", false));
        enableSystemOrientation = getIntent().getBooleanExtra("enable_system_orientation", false);
        needRecordWindowState = getIntent().getBooleanExtra("need_record_window_state", false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (needRecordWindowState) {
            outState.putBoolean(STATE_LANDSCAPE, isLandscape());
        }
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void setFullScreenAvailable(boolean available) {
        fullScreenAvailable = available;
    }

    /**
     * Full screen hides the status bar; landscape turns the page. Without full screen available
     * the page stays in portrait.
     */
    public void setFullScreen(boolean fullScreen, boolean landscape) {
        if (!fullScreenAvailable) {
            return;
        }
        landscapeRequested = landscape;
        if (fullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Makes the page's loading dialog before its first use; pages give their own.
     */
    public void initLoadingDialog(boolean cancelable) {
    }

    @Override
    public void showLoadingDialog() {
        initLoadingDialog(true);
        super.showLoadingDialog();
    }

    public void showLoadingProgress(String text, int progress) {
        initLoadingDialog(true);
        showLoadingText(text, progress);
    }

    public void showErrorTip(int code, String message) {
        showFailTip(message);
    }

    public void showFailTip(CharSequence message) {
        initLoadingDialog(true);
        showLoadingMessage(message);
    }

    public void showSuccessTip(CharSequence message) {
        initLoadingDialog(true);
        showSuccessMessage(message);
    }
}
