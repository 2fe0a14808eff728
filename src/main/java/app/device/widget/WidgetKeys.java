package app.device.widget;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000\f\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0003\u0018\u0000 \u00032\u00020\u0001:\u0001\u0003B\u0005¢\u0006\u0002\u0010\u0002¨\u0006\u0004"}, d2 = {"Lcom/evririo/aqara/device/devicewidgets/WidgetConstants;", "", "()V", "Companion", "module-data_release"}, k = 1, mv = {1, 1, 15})
public final class WidgetKeys {
    @NotNull
    public static final String lightProfiles = "light_profiles";
    @NotNull
    public static final String bgImage = "bg_image";
    @NotNull
    public static final String bottomState = "bottom_state";
    @NotNull
    public static final String bottomStateButton = "bottom_state_button";
    @NotNull
    public static final String brightnessAttr = "brightnessAttr";
    @NotNull
    public static final String centerIcon = "center_icon";
    @NotNull
    public static final String centerInfo = "center_info";
    @NotNull
    public static final String centerValue = "center_value";
    @NotNull
    public static final String chipVersion = "chipVersion";
    public static final WidgetKeys.Companion Companion = new WidgetKeys.Companion(null);
    @NotNull
    public static final String bssid = "bssid";
    @NotNull
    public static final String bleConnect = "bleConnect";
    @NotNull
    public static final String bleState = "ble_state";
    @NotNull
    public static final String configStep = "config_step";
    @NotNull
    public static final String configMutableListKey = "config_mutable_list";
    @NotNull
    public static final String configList = "config_list";
    @NotNull
    public static final String configTwoButton = "config_two_button";
    @NotNull
    public static final String configThreeButton = "config_three_button";
    @NotNull
    public static final String configMultiButton = "config_multi_button";
    @NotNull
    public static final String configMultiButtonAlt = "config_multi_button";
    @NotNull
    public static final String configMultipleSelectList = "config_multiple_select_list";
    @NotNull
    public static final String configSliderAndButton = "config_slider_and_button";
    @NotNull
    public static final String configAttr = "configAttr";
    @NotNull
    public static final String configAttrSecondary = "configAttr";
    @NotNull
    public static final String configSwitch = "config_switch";
    @NotNull
    public static final String configEnum = "config_enum";
    @NotNull
    public static final String configMutableList = "config_mutable_list";
    @NotNull
    public static final String configMutableStateList = "config_mutable_state_list";
    @NotNull
    public static final String configMutableColorIconList = "config_mutable_color_icon_list";
    @NotNull
    public static final String configProgressNoBar = "config_progress_no_bar";
    @NotNull
    public static final String configProgress = "config_progress";
    @NotNull
    public static final String configDoubleSlider = "config_double_slider";
    @NotNull
    public static final String configFunctionTips = "config_function_tips";
    @NotNull
    public static final String configFunctionTipsFirstTime = "config_function_tips_first_time";
    @NotNull
    public static final String controlType = "controlType";
    @NotNull
    public static final String costEnergy = "costEnergy";
    @NotNull
    public static final String createTime = "createTime";
    @NotNull
    public static final String currentPower = "currentPower";
    @NotNull
    public static final String description = "description";
    @NotNull
    public static final String deviceName = "deviceName";
    @NotNull
    public static final String dryingClothesGuidePage = "drying_clothes_guide_page";
    @NotNull
    public static final String firmwareVersion = "firmwareVersion";
    @NotNull
    public static final String groupdeviceStatusAlert = "groupdevice_status_alert";
    @NotNull
    public static final String hwMac = "hwMac";
    @NotNull
    public static final String hint = "hint";
    @NotNull
    public static final String infraredLearnGuide = "hongwaixuexianjian";
    @NotNull
    public static final String leftButton = "left_button";
    @NotNull
    public static final String localIp = "localIp";
    @NotNull
    public static final String lanIp = "lanIp";
    @NotNull
    public static final String lightTempAttr = "lightTempAttr";
    @NotNull
    public static final String maskIp = "maskIp";
    @NotNull
    public static final String maxCount = "maxCount";
    @NotNull
    public static final String midText = "mid_text";
    @NotNull
    public static final String middleSlider = "middle_slider";
    @NotNull
    public static final String min = "min";
    @NotNull
    public static final String max = "max";
    @NotNull
    public static final String model = "model";
    @NotNull
    public static final String modelType = "modelType";
    @NotNull
    public static final String modeList = "mode_list";
    @NotNull
    public static final String mutableList = "mutable_list";
    @NotNull
    public static final String pageCurrentPower = "page_current_power";
    @NotNull
    public static final String pageFilterValue = "page_filter_value";
    @NotNull
    public static final String pageDayElectricity = "page_day_electricity";
    @NotNull
    public static final String pageMonthElectricity = "page_month_electricity";
    @NotNull
    public static final String pageOverloadWarn = "page_overload_warn";
    @NotNull
    public static final String pageCountDown = "page_count_down";
    @NotNull
    public static final String parentDeviceId = "parentDeviceId";
    @NotNull
    public static final String parentDeviceName = "parentDeviceName";
    @NotNull
    public static final String parentModel = "parentModel";
    @NotNull
    public static final String popButton = "pop_button";
    @NotNull
    public static final String popTips = "pop_tips";
    @NotNull
    public static final String positionId = "positionId";
    @NotNull
    public static final String positionName = "positionName";
    @NotNull
    public static final String profilesBrightness = "profiles_brightness";
    @NotNull
    public static final String profilesVerticalSlider = "profiles_vertical_slider";
    @NotNull
    public static final String profilesRgbBrightness = "profiles_rgb_brightness";
    @NotNull
    public static final String profilesTempBrightness = "profiles_temp_brightness";
    @NotNull
    public static final String profilesCurtainPercent = "profiles_curtain_percent";
    @NotNull
    public static final String profilesAddBrightness = "profiles_add_brightness";
    @NotNull
    public static final String profilesAddRgbBrightness = "profiles_add_rgb_brightness";
    @NotNull
    public static final String profilesAddTempBrightness = "profiles_add_temp_brightness";
    @NotNull
    public static final String profilesAddRgbTempBrightness = "profiles_add_rgb_temp_brightness";
    @NotNull
    public static final String profilesAddCurtainPercent = "profiles_add_curtain_percent";
    @NotNull
    public static final String profilesEditBrightness = "profiles_edit_brightness";
    @NotNull
    public static final String profilesEditRgbBrightness = "profiles_edit_rgb_brightness";
    @NotNull
    public static final String profilesEditTempBrightness = "profiles_edit_temp_brightness";
    @NotNull
    public static final String profilesEditRgbTempBrightness = "profiles_edit_rgb_temp_brightness";
    @NotNull
    public static final String profilesEditCurtainPercent = "profiles_edit_curtain_percent";
    @NotNull
    public static final String profilesDynamicBrightness = "profiles_dynamic_brightness";
    @NotNull
    public static final String profilesDynamicRgbBrightness = "profiles_dynamic_rgb_brightness";
    @NotNull
    public static final String profilesDynamicTempBrightness = "profiles_dynamic_temp_brightness";
    @NotNull
    public static final String profilesDynamicRgbTempBrightness = "profiles_dynamic_rgb_temp_brightness";
    @NotNull
    public static final String profilesAddDynamicBrightness = "profiles_add_dynamic_brightness";
    @NotNull
    public static final String profilesAddDynamicRgbBrightness = "profiles_add_dynamic_rgb_brightness";
    @NotNull
    public static final String profilesAddDynamicTempBrightness = "profiles_add_dynamic_temp_brightness";
    @NotNull
    public static final String profilesAddDynamicRgbTempBrightness = "profiles_add_dynamic_rgb_temp_brightness";
    @NotNull
    public static final String profilesEditDynamicBrightness = "profiles_edit_dynamic_brightness";
    @NotNull
    public static final String profilesEditDynamicRgbBrightness = "profiles_edit_dynamic_rgb_brightness";
    @NotNull
    public static final String profilesEditDynamicTempBrightness = "profiles_edit_dynamic_temp_brightness";
    @NotNull
    public static final String profilesEditDynamicRgbTempBrightness = "profiles_edit_dynamic_rgb_temp_brightness";
    @NotNull
    public static final String protocolVersion = "14.15.85";
    @NotNull
    public static final String pushAcP3AddDevice = "push_ac_p3_add_device";
    @NotNull
    public static final String pushAcP3AddLearnInfrared = "push_ac_p3_add_learn_infrared";
    @NotNull
    public static final String pushAcP3BindTemperature = "push_ac_p3_bind_temperature";
    @NotNull
    public static final String pushAcP3EditLearnInfrared = "push_ac_p3_edit_learn_infrared";
    @NotNull
    public static final String pushAcP3MatchAc = "push_ac_p3_match_ac";
    @NotNull
    public static final String pushAcP3MatchWaterHeater = "push_ac_p3_match_water_heater";
    @NotNull
    public static final String pushAcP3OtherDeviceDetail = "push_ac_p3_other_device_detail";
    @NotNull
    public static final String pushAcP3SleepMode = "push_ac_p3_sleep_mode";
    @NotNull
    public static final String pushCurtainSetTripRoller = "push_curtain_set_trip_roller";
    @NotNull
    public static final String pushCurtainSetTripRollerRn = "push_curtain_set_trip_roller_rn";
    @NotNull
    public static final String pushChartEventDoorStatus = "push_chart_event_door_status";
    @NotNull
    public static final String pushChartEventHumidity = "push_chart_event_humidity";
    @NotNull
    public static final String pushChartEventKnock = "push_chart_event_knock";
    @NotNull
    public static final String pushChartEventMotion = "push_chart_event_motion";
    @NotNull
    public static final String pushChartEventMove = "push_chart_event_move";
    @NotNull
    public static final String pushChartEventTemperature = "push_chart_event_temperature";
    @NotNull
    public static final String pushChartEventTovc = "push_chart_event_tovc";
    @NotNull
    public static final String pushConstantCurrentAddDynamic = "push_constant_current_add_dynamic";
    @NotNull
    public static final String pushConstantCurrentAddStatic = "push_constant_current_add_static";
    @NotNull
    public static final String pushConstantCurrentEditDynamic = "push_constant_current_edit_dynamic";
    @NotNull
    public static final String pushConstantCurrentEditStatic = "push_constant_current_edit_static";
    @NotNull
    public static final String pushDeviceChart = "push_device_chart";
    @NotNull
    public static final String pushGroupdeviceManager = "push_groupdevice_manager";
    @NotNull
    public static final String pushRgbwAddRgb = "push_rgbw_add_rgb";
    @NotNull
    public static final String pushRgbwAddTemp = "push_rgbw_add_temp";
    @NotNull
    public static final String pushRgbwEditRgb = "push_rgbw_edit_rgb";
    @NotNull
    public static final String pushRgbwEditTemp = "push_rgbw_edit_temp";
    @NotNull
    public static final String pushScenePanelLinkCurtain = "push_scenePanel_link_curtain";
    @NotNull
    public static final String pushScenePanelSetHomePosition = "push_scenePanel_set_homePosition";
    @NotNull
    public static final String pushScenePanelLinkLight = "push_scenePanel_link_light";
    @NotNull
    public static final String pushScenePanelLinkTemperatureAndHumiditySensor = "push_scenePanel_link_temperatureAndHumiditySensor";
    @NotNull
    public static final String pushScenePanelLinkThermostatSensor = "push_scenePanel_link_thermostatSensor";
    @NotNull
    public static final String pushScenePanelRelatePageOrSendScene = "push_scenePanel_relate_page_or_send_scenePane_scene";
    @NotNull
    public static final String rgbAttr = "rgbAttr";
    @NotNull
    public static final String rightButton = "right_button";
    @NotNull
    public static final String state = "state";
    @NotNull
    public static final String selectListItem = "select_list_item";
    @NotNull
    public static final String sendAcP3MatchPlug = "send_ac_p3_match_plug";
    @NotNull
    public static final String sdkVersion4385 = "4.33.85";
    @NotNull
    public static final String sdkVersion8206 = "8.0.2206";
    @NotNull
    public static final String sdkVersion8211 = "8.0.2211";
    @NotNull
    public static final String settingListSection = "setting_list_section";
    @NotNull
    public static final String settingCheckBox = "setting_check_box";
    @NotNull
    public static final String settingProgress = "setting_progress";
    @NotNull
    public static final String settingSwitch = "setting_switch";
    @NotNull
    public static final String settingInfoListItem = "setting_info_list_item";
    @NotNull
    public static final String settingIconText = "setting_icon_text";
    @NotNull
    public static final String settingHorizontalListView = "setting_horizontal_list_view";
    @NotNull
    public static final String settingInfoIconSelect = "setting_info_icon_select";
    @NotNull
    public static final String settingUnreachableTips = "setting_unreachable_tips";
    @NotNull
    public static final String settingSwitchPopTips = "setting_switch_pop_tips";
    @NotNull
    public static final String settingExclusiveSwitch = "setting_exclusive_switch";
    @NotNull
    public static final String settingSingleSelect = "setting_single_select";
    @NotNull
    public static final String settingSingleInfo = "setting_single_info";
    @NotNull
    public static final String settingMemorySpace = "setting_memory_space";
    @NotNull
    public static final String settingBigPic = "setting_big_pic";
    @NotNull
    public static final String settingMutableList = "setting_mutable_list";
    @NotNull
    public static final String settingFontList = "setting_font_list";
    @NotNull
    public static final String showCloseConfirmDialog = "show_close_confirm_dialog";
    @NotNull
    public static final String showCommonInfo = "show_common_info";
    @NotNull
    public static final String showInfoThreeItem = "show_info_three_item";
    @NotNull
    public static final String showInfoTwoItem = "show_info_two_item";
    @NotNull
    public static final String showList = "show_list";
    @NotNull
    public static final String showMutableListVertical = "show_mutable_list_vertical";
    @NotNull
    public static final String showOfflineInfo = "show_offline_info";
    @NotNull
    public static final String showPower = "show_power";
    @NotNull
    public static final String showSingleInfo = "show_single_info";
    @NotNull
    public static final String showThreeInfo = "show_three_info";
    @NotNull
    public static final String showTip = "show_tip";
    @NotNull
    public static final String showUpOpenAnimationAndSlider = "show_up_open_animation_and_slider";
    @NotNull
    public static final String singleInfo = "single_info";
    @NotNull
    public static final String sleepRecordInfo = "sleep_record_info";
    @NotNull
    public static final String status = "status";
    @NotNull
    public static final String subDeviceCount = "subDeviceCount";
    @NotNull
    public static final String switchControlMode = "switch_control_mode";
    @NotNull
    public static final String switchKey = "switch";
    @NotNull
    public static final String title = "title";
    @NotNull
    public static final String titleText = "title_text";
    @NotNull
    public static final String timeZone = "timeZone";
    @NotNull
    public static final String topButton = "top_button";
    @NotNull
    public static final String topHint = "top_hint";
    @NotNull
    public static final String topImageAndHint = "top_image_and_hint";
    @NotNull
    public static final String ssid = "ssid";
    @NotNull
    public static final String unit = "unit";
    @NotNull
    public static final String updateTime = "updateTime";
    @NotNull
    public static final String uiElement = "uiElement";
    @NotNull
    public static final String zigbeeBleRealTimePage = "zigbee_ble_real_time_page";
    public static final int typeZero = 0;
    public static final int typeOne = 1;
    public static final int typeTwo = 2;
    public static final int typeThree = 3;
    public static final int typeFour = 4;
    public static final int typeFive = 5;
    public static final int typeSix = 6;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
