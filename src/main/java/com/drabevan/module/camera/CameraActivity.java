package com.drabevan.module.camera;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.drabevan.external.base.ui.activity.BaseActivity;
import com.drabevan.module.camera.config.CameraPageConfigEntity;

/**
 * The camera's live page (route /camera/AQARA_CAMERA_ACTIVITY): shows the camera named by the
 * "config" extra (did, model, name, online, playback time) in the camera pane; closing the pane
 * closes the page.
 */
@Route(path = "/camera/AQARA_CAMERA_ACTIVITY")
public class CameraActivity extends BaseActivity {

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            return;
        }
        CameraPageConfigEntity config = getIntent().getParcelableExtra("config");
        if (config == null) {
            config = new CameraPageConfigEntity();
        }
        loadRootFragment(android.R.id.content, AqaraCameraPaneFragment.newInstance(config.did, config.model,
                config.deviceName, 0, config.isDeviceOnline, config.playbackTs, () -> {
                    finish();
                    return kotlin.Unit.INSTANCE;
                }));
    }
}
