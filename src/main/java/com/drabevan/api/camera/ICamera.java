package com.drabevan.api.camera;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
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

    /**
     * The camera's live pane shown inside another page; closeHalfScreenFragment closes it.
     */
    Fragment getAqaraCameraHalfScreenFragment(Context context, String did, String model, String deviceName, long playbackTs,
                                              boolean isDeviceOnline, Function0<Unit> closeHalfScreenFragment);

    /** Plays a U+Box video (its JSON) of the camera did. */
    void jumpToUboxVideoPlayer(String video, String uboxAuth, String did);

    /** The Glide key of a U+Box video's picture, or null when the JSON holds no video. */
    Object loadPhoto(String video, String token);

    /** The intent of the player of a pushed video (its JSON). */
    Intent jumpToPushVideoPlayer(String videoJson);

    /** Opens the camera's more-settings page. */
    void jumpToAqaraCameraMoreSetting(Context context, String did, String model);

    /** Shows the U+Box storage notice with this title. */
    void showUBoxStorageDialog(Context context, String title);

    /** Opens the camera device page at the playback time playbackTs. */
    void jumpToCameraWithTimestamp(Context context, String did, String model, String deviceName, long playbackTs,
                                   boolean isDeviceOnline);

    /** The intent of the camera's live page, or null without a context. */
    Intent jumpToAqaraCamera(Context context, String did, String model, String deviceName, long playbackTs,
                             boolean isLandscape, boolean isDeviceOnline);
}
