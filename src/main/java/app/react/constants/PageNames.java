/*
 * Gathers string identifiers for React pages and two event names used when opening or leaving
 * them. Each value is a fixed string on a stateless INSTANCE. exitEvent and loadFinishEvent repeat
 * the strings in ServiceNames.exitEvent and ThirdAuthorizeEvents.loadFinishEvent.
 */
package app.react.constants;

import org.jetbrains.annotations.NotNull;

/**
 * RTC页面名
 */
public final class PageNames {

    public static final PageNames INSTANCE = new PageNames();

    /**
     * deviceInfoPage: 设备信息页
     */
    @NotNull
    public static final String deviceInfoPage = "DeviceInfoPage";

    /**
     * thirdAuthorizePage: 第三方授权页
     */
    @NotNull
    public static final String thirdAuthorizePage = "ThirdAuthorizePage";

    /**
     * deviceSettingPage: 插件设备设置页
     */
    @NotNull
    public static final String deviceSettingPage = "DeviceSettingPage";

    /**
     * DevicePswSettingPage: 设置密码
     */
    @NotNull
    public static final String devicePswSettingPage = "DevicePswSettingPage";

    /**
     * homeSettingPage: 家庭设置页
     */
    @NotNull
    public static final String homeSettingPage = "HomeSettingPage";

    /**
     * qrCodeScanningPage: 二维码扫描页
     */
    @NotNull
    public static final String qrCodeScanningPage = "QRCodeScanningPage";

    /**
     * lh桌面模式
     */
    @NotNull
    public static final String lhDeviceSettingConfigShootView = "LHDeviceSettingConfigShootView";

    /**
     * js事件名
     * exitEvent: 退出事件
     */
    @NotNull
    public static final String exitEvent = "exit";

    /**
     * js事件名
     * loadFinishEvent: Rtc加载完成事件
     */
    @NotNull
    public static final String loadFinishEvent = "loadFinish";

    /**
     * Like the documented names above, each of the following is a compile-time string constant.
     * Callers inline its value, so they must be rebuilt if it changes.
     */
    @NotNull
    public static final String iftttPage = "IFTTTPage";

    @NotNull
    public static final String homeCardConfig = "HomeCardConfig";

    @NotNull
    public static final String devicePosition = "DevicePosition";

    @NotNull
    public static final String sceneEditPage = "SceneEditPage";

    @NotNull
    public static final String zigbeeSignal = "ZigbeeSignal";

    @NotNull
    public static final String addGatewayPage = "AddGatewway";

    @NotNull
    public static final String privacyPage = "PrivatcyPage";

    @NotNull
    public static final String lockAlbumPage = "LockAlbum";

    @NotNull
    public static final String remoteMonitorPage = "RemoteMonitor";

    @NotNull
    public static final String openDeviceSetNamePage = "OpenDeviceSetName";

}
