package com.drabevan.api.camera;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * The camera module's service (ARouter "/camera/module/camera"): opens a camera's pages from the
 * rest of the app.
 */
public interface ICamera extends IProvider {

    /**
     * Opens the camera's live page; playbackTs 0 plays live, isLandscape opens it in landscape.
     */
    void jumpToAqaraCameraActivity(Context context, String did, String model, String deviceName, long playbackTs,
                                   boolean isLandscape, boolean isDeviceOnline);

    /**
     * The camera's album (gallery) manager page, to be started as a fragment.
     */
    ISupportFragment getGalleryManagerFragment(String did, String model);
}
