/*
 * Acts as the camera module's routed service. It builds camera pane and gallery fragments, opens
 * camera, video-player and settings screens by route path, and turns JSON video payloads into
 * Intents or image-loading keys. The two Aqara camera entry points share one private helper that
 * packs the device arguments into a parcelable config on a postcard, so navigating directly and
 * building an Intent carry the same data. The class has no fields and init is empty, so calls need
 * no setup and no particular order.
 */
package com.drabevan.module.camera.lg.uplusbox;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.api.camera.ICamera;
import com.drabevan.external.utils.json.JsonsKt;
import com.drabevan.external.utils.log.Logs;
import com.drabevan.module.camera.AqaraCameraPaneFragment;
import com.drabevan.module.camera.R;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.GalleryData;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.GallerySetData;
import com.drabevan.module.camera.aqara.album.AqaraGalleryPlayActivity;
import com.evririo.aqara.device.devicepage.subdevice.camera.GalleryManageFragment;
import com.drabevan.module.camera.config.CameraPageConfigEntity;
import com.drabevan.module.camera.lg.uplusbox.model.entity.Video;

import java.util.ArrayList;
import java.util.List;

import app.arms.base.util.context.AppContextHolder;
import commonui.dialog.edit.CustomAlertDialog;
import camera.ubox.fetch.VideoUrlKey;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import me.yokeyword.fragmentation.ISupportFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ARouter resolves this class as the ICamera implementation through this path, so callers that
 * look it up by path depend on it staying unchanged.
 */
@Route(path = "/camera/module/camera")
public final class CameraDeviceService implements ICamera {

    @NotNull
    @Override
    public Fragment getAqaraCameraHalfScreenFragment(@Nullable Context context, @Nullable String did, @Nullable String model, @Nullable String deviceName, long playbackTs, boolean isDeviceOnline, @NotNull Function0<Unit> closeHalfScreenFragment) {
        // The context parameter is unused. The fourth factory argument is fixed at 0, and
        // isDeviceOnline is passed ahead of playbackTs.
        AqaraCameraPaneFragment aqaraCameraPaneFragment = AqaraCameraPaneFragment.newInstance(did, model, deviceName, 0,
                isDeviceOnline, playbackTs, closeHalfScreenFragment);
        return aqaraCameraPaneFragment;
    }

    @Override
    public void jumpToAqaraCameraActivity(@Nullable Context context, @Nullable String did, @Nullable String model, @Nullable String deviceName, long playbackTs, boolean isLandscape, boolean isDeviceOnline) {
        // The context parameter is ignored, and navigation() is called without one.
        getAqaraCameraPostCard(did, model, deviceName, playbackTs, isLandscape, isDeviceOnline).navigation();
    }

    @Override
    public void jumpToUboxVideoPlayer(@NotNull String video, @Nullable String uboxAuth, @NotNull String did) {
        // The extra keys "video", "uboxAuth" and "did" are what the receiving screen gets;
        // uboxAuth may be null and is forwarded unchanged.
        ARouter.getInstance()
                .build("/camera/UPlusActivity")
                .withString("video",video)
                .withString("uboxAuth", uboxAuth)
                .withString("did", did)
                .navigation();
    }

    @Nullable
    @Override
    public Object loadPhoto(@NotNull String video, @NotNull String token) {
        Video videoBean = JsonsKt.toBean(video, Video.class);
        // When the JSON does not yield a Video, null is returned instead of a key. Otherwise the
        // parsed Video and the token are paired in one VideoUrlKey.
        return videoBean != null ? new VideoUrlKey(videoBean, token) : null;
    }

    @Override
    public void init(@Nullable Context context) {

    }

    @NotNull
    @Override
    public Intent jumpToPushVideoPlayer(@NotNull final String videoJson) {
        // The same JSON is parsed three times: as a single GalleryData item, as a GallerySetData,
        // and as a raw JSONObject only to read "did". For example, a payload whose "did" is "x"
        // produces an Intent with did "x", data set to the item, and setData set to a set holding
        // that one item.
        GalleryData galleryData = JSON.parseObject(videoJson, GalleryData.class);
        GallerySetData galleryDataSet = JSON.parseObject(videoJson, GallerySetData.class);
        final List<GalleryData> galleryDataList = new ArrayList<>();
        galleryDataList.add(galleryData);
        // The single item is wrapped in a list and added to the set, so the player receives a set
        // that contains the item it shows.
        galleryDataSet.addCameraData(galleryDataList);
        JSONObject json = JSON.parseObject(videoJson);
        // The Intent is built on the application context, not a caller's context, and is returned
        // to the caller to start.
        Intent toVideoIntent = new Intent(AppContextHolder.getContext(), AqaraGalleryPlayActivity.class);
        toVideoIntent.putExtra("did", json.getString("did"));
        toVideoIntent.putExtra("data", galleryData);
        toVideoIntent.putExtra("title",galleryData.getVideoName());
        toVideoIntent.putExtra("setData", galleryDataSet);
        toVideoIntent.putExtra("isCanNotifiedPage", true);
        toVideoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return toVideoIntent;
    }

    @NotNull
    @Override
    public ISupportFragment getGalleryManagerFragment(@Nullable String did, @Nullable String model) {
        return GalleryManageFragment.newInstance(did, model);
    }

    @Override
    public void jumpToAqaraCameraMoreSetting(@NotNull final Context context, @NotNull String did, @NotNull String model) {
        // Two route paths travel together: the activity route is navigated to, and a fragment
        // route is carried in "extra_path". The "type" extra is fixed at 1.
        ARouter.getInstance().build("/camera/AqaraCameraMoreSettingActivity")
                .withString("extra_path", "/camera/AqaraCameraMoreSettingFragment")
                .withString("did", did)
                .withString("model",model)
                .withInt("type",1)
                .navigation();
    }

    @Override
    public void showUBoxStorageDialog(@NotNull Context context, @NotNull String title) {
        // The dialog sits at the bottom of the window, uses the module's bottom layout, shows only
        // the confirm text, and is cancelable.
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context).withTitle(title);
        builder.setOkText(context.getString(R.string.camera_confirm));
        builder.setWindowGravity(Gravity.BOTTOM);
        builder.setLayoutResId(R.layout.camera_public_dialog_custom_bottom);
        builder.withCancelable(true);
        builder.build().show();
    }

    @Override
    public void jumpToCameraWithTimestamp(@Nullable Context context, @Nullable String did, @Nullable String model, @Nullable String deviceName, long playbackTs, boolean isDeviceOnline) {
        // Unlike the Aqara paths, this sends each value as its own extra rather than one config
        // object, and it has no landscape flag. The context is unused.
        ARouter.getInstance().build("/camera/CameraDeviceActivity")
                .withString("did", did)
                .withString("model",model)
                .withString("deviceName",deviceName)
                .withBoolean("isDeviceOnline",isDeviceOnline)
                .withLong("playbackTs", playbackTs)
                .navigation();

    }

    @Nullable
    @Override
    public Intent jumpToAqaraCamera(@Nullable Context context, @Nullable String did, @Nullable String model, @Nullable String deviceName, long playbackTs, boolean isLandscape, boolean isDeviceOnline) {
        // Stays null when context is null, so callers must handle a null result.
        Intent intent = null;
        if (context != null) {
            Postcard postcard = getAqaraCameraPostCard(did, model, deviceName, playbackTs, isLandscape, isDeviceOnline);
            // completion looks up the route table and fills in the postcard's destination class;
            // getDestination on the next line relies on it having run.
            LogisticsCenter.completion(postcard);
            intent = new Intent(context, postcard.getDestination());
            // The postcard extras include the "config" parcelable, so this Intent carries the same
            // data as jumpToAqaraCameraActivity.
            Intent resultIntent = intent.putExtras(postcard.getExtras());
            if (null != resultIntent) {
                return intent;
            }
        }
        // Reached when there is no context, or when the extras could not be attached
        Logs.e("context is null");
        return intent;
    }

    private Postcard getAqaraCameraPostCard(@Nullable String did, @Nullable String model, @Nullable String deviceName,
                                            long playbackTs, boolean isLandscape, boolean isDeviceOnline) {
        // All six arguments are folded into one CameraPageConfigEntity, which is sent under the
        // single "config" key instead of separate extras.
        CameraPageConfigEntity config = new CameraPageConfigEntity(did, model, deviceName);
        config.setPlaybackTs(playbackTs);
        config.setLandscape(isLandscape);
        config.setDeviceOnline(isDeviceOnline);
        Postcard postcard = ARouter.getInstance().build("/camera/AQARA_CAMERA_ACTIVITY")
                .withParcelable("config", config);
        return postcard;
    }

}
