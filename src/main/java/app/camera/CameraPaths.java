package app.camera;

import org.jetbrains.annotations.NotNull;

/**
 * 路由路径
 */
public final class CameraPaths {
    /** 基础路径 */
    @NotNull
    public final static String basePath = "/camera";

    /** 播放器页面路径 */
    @NotNull
    public final static String playerPath = basePath + "/ubox/player";

    /** camera 模块路径 */
    @NotNull
    public final static String cameraModulePath = basePath + "/module/camera";

    /** cameraTmp 模块路径 */
    @NotNull
    public final static String cameraTmpModulePath = basePath + "/module/cameraTmp";

    /** 预置位列表路径 */
    @NotNull
    public final static String presetPositionListPath = basePath + "/CameraPresetPositionList";
    /** 预置位列表传值key，标题 */
    @NotNull
    public final static String presetTitleKey = "title";
    /** 预置位列表传值key，did */
    @NotNull
    public final static String presetDidKey = "did";
    /** 预置位列表传值key，model */
    @NotNull
    public final static String presetModelKey = "model";

    /** 巡航列表路径 */
    @NotNull
    public final static String cruiseListPath = basePath + "/CameraCruiseList";
    /** 巡航列表传值key，标题 */
    @NotNull
    public final static String cruiseTitleKey = "title";
    /** 巡航列表传值key，did */
    @NotNull
    public final static String cruiseDidKey = "did";
    /** 巡航列表传值key，model */
    @NotNull
    public final static String cruiseModelKey = "model";
}
