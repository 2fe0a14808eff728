package com.drabevan.module.camera.aqara.album;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.drabevan.external.base.ui.activity.BaseActivity;

/**
 * The player of a video a push notification names (extras did, data, title, setData,
 * isCanNotifiedPage, as CameraDeviceService.jumpToPushVideoPlayer puts them). The player screen
 * itself is the unbuilt typepage/localplayer GalleryPlayActivity; this page only shows the title.
 */
public class AqaraGalleryPlayActivity extends BaseActivity {

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setTitle(getIntent().getStringExtra("title"));
    }
}
