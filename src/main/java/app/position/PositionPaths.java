package app.position;

import org.jetbrains.annotations.NotNull;

/**
 * 路由路径
 */
public final class PositionPaths {

    /** IPosition Base Path */
    @NotNull
    public final static String positionRoot = "/position/";

    /** IPosition Path */
    @NotNull
    public final static String positionInterfacePath = positionRoot + "IPosition";

    /** PositionSupportService Path */
    @NotNull
    public final static String positionSupportServicePath = positionRoot + "PositionSupportService";

    /** LocationService Base Path */
    @NotNull
    public final static String locationRoot = "/location/";

    /** LocationService Path */
    @NotNull
    public final static String locationServicePath = locationRoot + "LocationService";

    /** IWallpaper Base Path */
    @NotNull
    public final static String wallpaperRoot = "/wallpaper/";

    /** IWallpaper Path */
    @NotNull
    public final static String wallpaperInterfacePath = wallpaperRoot + "IWallpaper";

    /** 工程 Base Path */
    @NotNull
    public final static String projectRoot = "/project/";

    /** IRoom Base Path */
    @NotNull
    public final static String roomRoot = "/room/";

    /** IRoom Path */
    @NotNull
    public final static String roomInterfacePath = roomRoot + "IRoom";
}
