/*
 * Route path strings for the camera module's screens, for use with ARouter build calls. Each path
 * begins with "/camera/", the segment ARouter treats as the route group, so every route here falls
 * in one group.
 */
package camera.ui;

import org.jetbrains.annotations.NotNull;

/**
 * UI模块下的路由地址
 * */
public final class CameraRoutePaths {

    /**
     * CameraRouteCallback opens this activity and passes MORE_SETTING_FRAGMENT as its extra_path,
     * so the two are used as a pair.
     */
    @NotNull
    public static final String MORE_SETTING_ACTIVITY = "/camera/LGCameraMoreSettingActivity";


    /**
     * CameraRouteCallback sends this as a string extra rather than navigating to it directly.
     */
    @NotNull
    public static final String MORE_SETTING_FRAGMENT = "/camera/LGCameraMoreSettingFragment";


    @NotNull
    public static final String HUB_ALERT_SETTING_FRAGMENT = "/camera/LGHubAlertSettingFragment";
    @NotNull
    public static final String DEVICE_HUB_MUSIC_CHOOSE_FRAGMENT  = "/camera/LGDeviceHubMusicChooseFragment";
    @NotNull
    public static final String ROTATE_SETTING_FRAGMENT  = "/camera/LGCameraRotateSettingFragment";

    /**
     * A path must match the one registered on its target screen exactly; a mismatch fails only at
     * navigation time, not at compile time.
     */
    @NotNull
    public static final String OWN_MORE_SETTING_ACTIVITY = "/camera/AqaraCameraMoreSettingActivity";

    @NotNull
    public static final String OWN_MORE_SETTING_FRAGMENT = "/camera/AqaraCameraMoreSettingFragment";

    @NotNull
    public static final String OWN_GALLERY_MANAGE = "/camera/AqaraCameraGalleryManage";

    @NotNull
    public static final String OWN_ROTATE_SETTING_FRAGMENT = "/camera/AqaraCameraRotateSettingFragment";


    @NotNull
    public static final String COMMON_SINGLE_ITEM_CHECK_FRAGMENT = "/camera/CommonSingleItemCheckFragment";


    @NotNull
    public static final String DEVICE_ACTIVITY = "/camera/CameraDeviceActivity";


    @NotNull
    public static final String PARTNER_ACTIVITY = "/camera/UPlusActivity";


    @NotNull
    public final static String PARTNER_PLAYER_FRAGMENT = "/camera/UBoxPlayerFragment";


    @NotNull
    public static final String CAMERA_FRAGMENT ="/camera/LG_CAMERA_FRAGMENT";

    @NotNull
    public static final String OWN_CAMERA_FRAGMENT ="/camera/AQARA_CAMERA_FRAGMENT";

    @NotNull
    public static final String OWN_CAMERA_ACTIVITY ="/camera/AQARA_CAMERA_ACTIVITY";
    @NotNull
    public static final String OWN_CAMERA_HALF_SCREEN_FRAGMENT ="/camera/AQARA_CAMERA_HALF_SCREEN_FRAGMENT";



}
