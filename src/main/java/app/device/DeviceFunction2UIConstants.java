package app.device;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\u0018\0 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004"}, d2 = {"Lcom/evririo/aqara/device/DeviceFunction2UIConstants;", "", "()V", "Companion", "module-data_release"}, k = 1, mv = {1, 1, 15})
public final class DeviceFunction2UIConstants {
    @NotNull
    public static final String airConditionType = "aircondition";
    @NotNull
    public static final String brightnessAttr = "brightnessAttr";
    @NotNull
    public static final String configBtnPanel = "config_btn_panel";
    @NotNull
    public static final String configColorPlate = "config_color_plate";
    @NotNull
    public static final String configMultiSwitchType = "config_multi_switch";
    @NotNull
    public static final String configMultiState = "config_multi_state";
    @NotNull
    public static final String configMusic = "config_music";
    @NotNull
    public static final String controlType = "control";
    @NotNull
    public static final String curtainType = "curtain";
    @NotNull
    public static final String deviceImage = "device_image";
    @NotNull
    public static final String lightTempAttr = "lightTempAttr";
    @NotNull
    public static final String maxColorTemp = "maxColorTemp";
    @NotNull
    public static final String minColorTemp = "minColorTemp";
    @NotNull
    public static final String multiSwitchType = "multi_switch";
    @NotNull
    public static final String onoffAttr = "onoffAttr";
    @NotNull
    public static final String plugType = "plug";
    @NotNull
    public static final String rgbAttr = "rgbAttr";
    @NotNull
    public static final String sensorType = "sensor";
    @NotNull
    public static final String showDoubleOpenAnimation = "show_double_open_animation";
    @NotNull
    public static final String showGasStateImage = "show_gas_state_image";
    @NotNull
    public static final String showImage = "show_image";
    @NotNull
    public static final String showImageGif = "show_image_gif";
    @NotNull
    public static final String showMultiMode = "show_multi_mode";
    @NotNull
    public static final String showMultiState = "show_multi_state";
    @NotNull
    public static final String showTopImageTitleBottomButton = "show_top_image_title_bottom_button";
    @NotNull
    public static final String verticalSlider = "vertical_slider";
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
