/*
 * Maps a device model string to title and type-name string resources, list, detail and replacement
 * icons, reset and pairing tip strings, and a device class. It also loads device icons into views
 * or targets with Glide. Nearly every lookup is an ordered chain of exact or substring tests on
 * the model, so the first test that matches wins, and a specific string must sit above any broader
 * string it contains. Image loading gets a URL from AssetPathHelper and may rewrite it to a
 * category path. When there is no URL, it falls back to a drawable from getIconRes through
 * loadIconWithFallback or loadIconIntoTarget. The class holds no state, and every member except
 * getCubeResetTips is static.
 */
package app.device.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.bean.DeviceGatewayEntity;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.RallaTorDevice;
import com.evririo.aqara.device.devicepage.gateway.camera.CameraDevice;
import com.evririo.aqara.device.devicepage.gateway.dongle.DongleGatewayDevice;
import com.evririo.aqara.device.devicepage.gateway.plug.PlugGatewayDevice;
import com.evririo.aqara.device.devicepage.subdevice.colortemp.ColorTemperatureDevice;
import com.evririo.aqara.device.devicepage.subdevice.ctrlac.ControlHvacDevice;
import com.evririo.aqara.device.devicepage.subdevice.cube.CubeDevice;
import com.evririo.aqara.device.devicepage.subdevice.curtain.CurtainDevice;
import com.evririo.aqara.device.devicepage.subdevice.dimmer.DimmerDevice;
import com.evririo.aqara.device.devicepage.subdevice.doorlock.DoorLockDevice;
import com.evririo.aqara.device.devicepage.subdevice.doublechannel.DoubleChannelDevice;
import com.evririo.aqara.device.devicepage.subdevice.ht.HumiTempDevice;
import com.evririo.aqara.device.devicepage.subdevice.illumination.IlluminationDevice;
import com.evririo.aqara.device.devicepage.subdevice.jiawen.JiaWenBrightnessLightDevice;
import com.evririo.aqara.device.devicepage.subdevice.jiawen.JiaWenColorTemperatureLightDevice;
import com.evririo.aqara.device.devicepage.subdevice.led.LEDDevice;
import com.evririo.aqara.device.devicepage.subdevice.magnet.MagnetDevice;
import com.evririo.aqara.device.devicepage.subdevice.motion.MotionDevice;
import com.evririo.aqara.device.devicepage.subdevice.natgas.NatgasDevice;
import com.evririo.aqara.device.devicepage.subdevice.neutralswitch.NeutralDoubleSwitchDevice;
import com.evririo.aqara.device.devicepage.subdevice.neutralswitch.NeutralSingleSwitchDevice;
import com.evririo.aqara.device.devicepage.subdevice.plug.Plug86Device;
import com.evririo.aqara.device.devicepage.subdevice.plug.PlugDevice;
import com.evririo.aqara.device.devicepage.subdevice.rgb.RGBDevice;
import com.evririo.aqara.device.devicepage.subdevice.sensorswitch.SensorDoubleSwitch86Device;
import com.evririo.aqara.device.devicepage.subdevice.sensorswitch.SensorSingleSwitch86Device;
import com.evririo.aqara.device.devicepage.subdevice.sensorswitch.SensorSwitchDevice;
import com.evririo.aqara.device.devicepage.subdevice.smoke.SmokeDevice;
import com.evririo.aqara.device.devicepage.subdevice.vibration.VibrationDevice;
import com.evririo.aqara.device.devicepage.subdevice.vrv.VRVAirConditionerDevice;
import com.evririo.aqara.device.devicepage.subdevice.wallswitch.CtrlLnDoubleDevice;
import com.evririo.aqara.device.devicepage.subdevice.wallswitch.CtrlLnSingleDevice;
import com.evririo.aqara.device.devicepage.subdevice.waterleak.WaterLeakDevice;
import com.evririo.aqara.device.devicepage.subdevice.weather.WeatherDevice;
import com.evririo.aqara.device.devicepage.subdevice.lock.LockDevice;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import app.device.util2.AssetPathHelper;
import app.camera.p2p.DeviceModelUtils;

/**
 * 根据设备型号获取对应的名称、图标、提示文案资源，并加载设备图标
 */
public class DeviceResourceHelper {
    /**
     * Mode values choose the branch in loadImageWithPlaceholder and loadImageIntoTarget. MODE_NONE
     * first tries a local icon from AssetPathHelper, then the resolved URL, with no placeholder or
     * fade. If neither exists, its fallback uses getIconRes only when that finds a real icon.
     */
    public static final int MODE_NONE = 0; // 不带默认图片
    /**
     * MODE_ONE loads the resolved URL with a fade and a placeholder. Its fallback accepts
     * getIconRes even when that returns device_nothing. loadImageWithDefault always passes this
     * mode.
     */
    public static final int MODE_ONE = 1; // 带默认图片
    /**
     * In the two view loaders, MODE_TWO is the only mode whose URL is rewritten from
     * device/app/<model> to device/app/category/<model>. Its default placeholder is
     * sensor_default_nor instead of device_nothing.
     */
    public static final int MODE_TWO = 2; // 带默认图片，请求分类下的icon
    /**
     * MODE_THREE loads the unmodified URL in the two view loaders. getImageUrlForMode and
     * loadImageWithDrawable, however, treat it like MODE_TWO and use the category URL.
     */
    public static final int MODE_THREE = 3; // 请求分类下的icon


    /**
     * Returns a short type-name string id. Two exact models are answered first, then five
     * substring groups pick short switch labels, and any other model falls through to getTitleRes.
     * The model must be non-null, because a switch on a null String throws NullPointerException.
     */
    public static int getTypeNameRes(String model) {
        switch (model) {
            case "others":
                return R.string.other_device;
            case "lumi.relay.c4acn01":
                return R.string.minutes_full_s;
        }

        int typeResId;

        // "virtual.ir" is tested before the switch families, so every virtual IR model gets
        // other_device here and never reaches getTitleRes.
        if (model.contains("virtual.ir")) {
            typeResId = R.string.other_device;
        } else if (model.contains("lumi.ctrl_neutral1") || model.contains("lumi.ctrl_ln1")) {
            typeResId = R.string.ctrl_single_netral_short;
        } else if (model.contains("lumi.switch.b1") || model.contains("lumi.switch.l1")) {
            typeResId = R.string.ctrl_single_netral_b1_short;
        } else if (model.contains("lumi.ctrl_neutral2") || model.contains("lumi.ctrl_ln2")) {
            typeResId = R.string.ctrl_double_netral_short;
        } else if (model.contains("lumi.switch.b2") || model.contains("lumi.switch.l2")) {
            typeResId = R.string.ctrl_double_netral_b2_short;
        } else {
            // Zero means no short label was found. Generated resource ids are nonzero, so 0 cannot
            // be mistaken for a real string.
            typeResId = 0;
        }

        // Trace: "lumi.plug.mmeu01" matches none of the groups, so the result comes from
        // getTitleRes, which reaches its generic "lumi.plug" test and returns ctrl_plug.
        return typeResId == 0 ? getTitleRes(model) : typeResId;
    }

    /**
     * Resolves the full title through getTitleRes and returns the localized text, or the raw model
     * when the id is 0. A null context yields an empty string instead of an exception.
     */
    public static String getDisplayName(Context context, String model) {
        if (context == null) return "";
        int titleResId = getTitleRes(model);
        return titleResId != 0 ? context.getString(titleResId) : model;
    }

    /**
     * Gives a few model families their own title before handing off to getDisplayName. Unlike
     * getTitleRes, it accepts a null model and returns the other_device text for it.
     */
    public static String getDeviceTitle(Context context, String model) {
        if (context == null) return "";
        if (model == null) {
            return context.getString(R.string.other_device);
        }
        int titleRes;
        // These tests run before getTitleRes's chain and can disagree with it. For example,
        // "lumi.gateway.irakr01" contains "lumi.gateway.ira" and gets mulitgateway here, while
        // getTitleRes alone would give mulitgateway_korea.
        if (model.contains("lumi.gateway.ira")) {
            titleRes = R.string.mulitgateway;
        } else if (model.contains("lumi.motion")) {
            titleRes = R.string.sensor_motion_t1;
        } else if (model.contains("lumi.magnet")) {
            titleRes = R.string.sensor_magnet_t1;
        } else if (DeviceModelUtils.isRemoteB1Model(model)) {
            titleRes = R.string.sensor_switch_t1;
        } else if (model.contains("lumi.plug.ma")) {
            titleRes = R.string.plug_t1;
        } else if (model.contains("virtual.")) {
            return context.getString(R.string.other_device);
        } else {
            return getDisplayName(context, model);
        }
        return context.getString(titleRes);
    }

    /**
     * Returns a fixed identifier string for three automation models and an empty string for any
     * other model. A null model throws NullPointerException in the switch.
     */
    public static String getIftttDefaultName(String model) {
        switch (model) {
            case "app.ifttt.v1":
                return "ctrl_ifttt_default";
            case "app.position.v1":
                return "info_position_default";
            case "app.ifttt.alert_user01":
                return "ctrl_alert_default";
            default:
                return "";
        }
    }

    /**
     * Picks the list icon in three stages: an exact-match switch, then an ordered substring chain
     * in its default branch, then a second exact-match switch that overrides what the chain chose.
     * A null or empty model returns device_nothing, which is also the result when nothing matches.
     */
    public static int getIconRes(String model) {
        if (TextUtils.isEmpty(model)) {
            return R.mipmap.device_nothing;
        }
        // device_nothing is the starting value, so an unrecognized model keeps it.
        // loadIconWithFallback and loadIconIntoTarget compare against this id to decide whether a
        // real icon was found.
        int iconRes = R.mipmap.device_nothing;
        // Models listed in this outer switch leave through break straight to the return, so they
        // never reach the override switch inside the default branch.
        switch (model) {
            case "AD.delay":
                iconRes = R.mipmap.aut_delay;
                break;
            case "app.timer.v1":
                iconRes = R.mipmap.control_timing;
                break;
            case "app.mobilepush.v1":
                iconRes = R.mipmap.control_message;
                break;
            case "app.ifttt.alert_user01":
                iconRes = R.drawable.automation_alert_nor;
                break;
            case "app.ifttt.position_user_alert":
            case "app.ifttt.position_sys_alert":
                iconRes = R.mipmap.event_security_guard;
                break;
            case "lumi.gateway.aqhm01":
            case "lumi.gateway.aqhm02":
            case "lumi.gateway.aqhm03":
            case "lumi.gateway.aqhm04":
            case "lumi.gateway.acn01":
            case "lumi.gateway.acn02":
            case "lumi.gateway.aeu01":
                iconRes = R.mipmap.device_gateway;
                break;
            case "lumi.gateway.iragl01":
            case "lumi.gateway.iragl5":
            case "lumi.gateway.irakr01":
            case "lumi.gateway.iragl6":
            case "lumi.gateway.iragl7":
                iconRes = R.drawable.device_gateway_m2;
                break;
            case "lumi.relay.c4acn01":
                iconRes = R.drawable.device_ctrl_ch4;
                break;
            case "lumi.light.cwopcn01":
                iconRes = R.mipmap.device_opple960;
                break;
            case "lumi.light.cwopcn02":
            case "lumi.light.cwopcn03":
                iconRes = R.mipmap.device_opple650;
                break;
            case "lumi.remote.b286opcn01":
                iconRes = R.mipmap.device_switch_ch2;
                break;
            case "lumi.remote.b486opcn01":
                iconRes = R.mipmap.device_switch_ch4;
                break;
            case "lumi.remote.b686opcn01":
                iconRes = R.mipmap.device_switch_ch6;
                break;
            case "lumi.plug.sacn02":
                iconRes = R.mipmap.device_outlet;
                break;
            case "lumi.gateway.sacn01":
                iconRes = R.drawable.device_hub_anhe;
                break;
            case "lumi.light.wacn01":
                iconRes = R.mipmap.device_dimmers;
                break;
            case "lumi.light.rgbac1":
                iconRes = R.mipmap.device_rgbw;
                break;
            case "lumi.switch.n0acn2":
            case "lumi.switch.l0acn1":
                iconRes = R.drawable.device_danlu;
                break;
            case "lumi.switch.n1acn1":
            case "lumi.switch.l1acn1":
                iconRes = R.drawable.device_wall_switch_h1_single;
                break;
            case "lumi.switch.n2acn1":
            case "lumi.switch.l2acn01":
            case "lumi.switch.l2acn1":
                iconRes = R.drawable.device_wall_switch_h1_double;
                break;
            case "lumi.switch.n3acn1":
            case "lumi.switch.l3acn01":
            case "lumi.switch.l3acn1":
                iconRes = R.drawable.device_wall_switch_h1_three;
                break;
            case "lumi.switch.b3n01":
            case "lumi.switch.n3acn3":
            case "lumi.switch.b3l01":
            case "lumi.switch.l3acn3":
                iconRes = R.drawable.device_wall_switch_t1_three;
                break;
            case "lumi.motion.agl04":
                iconRes = R.drawable.device_high_precision_motion_sensor;
                break;
            case "lumi.light.cwacn1":
                iconRes = R.drawable.device_smart_dimming;
                break;
            case "lumi.airmonitor.acn01":
                iconRes = R.drawable.device_tvoc;
                break;
            case "lumi.plug.sacn03":
                iconRes = R.drawable.device_outlet_usb;
                break;
            default:
                // The chain depends on order. For "lumi.light.cwjwcn02", the spotlight test fails,
                // the downlight test matches, and the generic "lumi.light" test is never reached.
                // Moving "lumi.light" above them would turn both spotlight and downlight models
                // into device_led.
                if (model.contains("lumi.switch.b1laus01") || model.contains("lumi.switch.b1naus01")
                        || model.equals("lumi.switch.l1akr1")) {
                    iconRes = R.drawable.device_wall_switch_single_am;
                } else if (model.contains("lumi.switch.b2laus01") || model.contains("lumi.switch.b2naus01")
                        || model.equals("lumi.switch.l2akr1")) {
                    iconRes = R.drawable.device_wall_switch_double_am;
                } else if (model.contains("lumi.light.cwjwcn01") || model.contains("lumi.light.wjwcn01")) {
                    iconRes = R.mipmap.device_spotlight;
                } else if (model.contains("lumi.light.cwjwcn02")) {
                    iconRes = R.mipmap.device_downlight;
                } else if (model.contains("lumi.light")) {
                    iconRes = R.mipmap.device_led;
                } else if (model.contains("lumi.hub")) {
                    iconRes = R.mipmap.device_gateway_a;
                } else if (model.equals("lumi.sensor_switch.v1") || model.equals("lumi.sensor_switch.v2")) {
                    iconRes = R.mipmap.device_wirelessswitch_mijia;
                } else if (model.equals("lumi.sensor_magnet.v1") || model.equals("lumi.sensor_magnet.v2")) {
                    iconRes = R.mipmap.device_door_window_mijia;
                } else if (model.equals("lumi.sensor_motion.v1") || model.equals("lumi.sensor_motion.v2")) {
                    iconRes = R.mipmap.device_motion_mijia;
                } else if (model.contains("lumi.plug.v1")) {
                    iconRes = R.mipmap.device_plug_mijia;
                } else if (model.equals("lumi.sensor_ht.v1")) {
                    iconRes = R.mipmap.device_temperature_mijia;
                } else if (model.contains("lumi.gateway")) {
                    iconRes = R.mipmap.device_gateway_a;
                } else if (model.contains("lumi.plug.sgwacn01")) {
                    iconRes = R.mipmap.device_outlet;
                } else if (model.contains("lumi.camera")) {
                    iconRes = R.drawable.device_camera_g2;
                } else if (model.contains("lumi.ctrl_vrv")) {
                    iconRes = R.mipmap.device_vrvaircon;
                } else if (model.contains("lumi.dongle")) {
                    iconRes = R.mipmap.device_dongle;
                } else if (model.contains("lumi.rallator") || model.contains("lumi.aircondition")) {
                    iconRes = R.mipmap.device_air;
                } else if (DeviceModelUtils.isVrvModel(model)) {
                    iconRes = R.mipmap.device_vrvaircon;
                } else if (model.contains("lumi.ctrl_ln2") || model.contains("lumi.switch.b2na")) {
                    iconRes = R.mipmap.device_wireless_d;
                } else if (model.contains("lumi.ctrl_ln1") || model.contains("lumi.switch.b1na")) {
                    iconRes = R.mipmap.device_wireless_s;
                } else if (model.contains("lumi.sensor_ht") || model.contains("lumi.weather")) {
                    iconRes = R.mipmap.device_temperature;
                } else if (model.contains("lumi.plug.maus01")) {
                    iconRes = R.mipmap.device_plug;
                } else if (model.contains("lumi.plug.maeu01") || model.contains("lumi.plug.makr01")
                        || model.contains("lumi.plug.mmeu01")) {
                    iconRes = R.mipmap.device_smart_plug;
                } else if (model.contains("lumi.plug")) {
                    iconRes = R.mipmap.device_plug_mijia;
                } else if (model.contains("lumi.ctrl_86plug")) {
                    iconRes = R.mipmap.device_outlet;
                } else if (model.contains("lumi.sensor_switch") || model.contains("lumi.remote.b1a")) {
                    iconRes = R.mipmap.device_wirelessswitch;
                } else if (model.contains("lumi.sensor_86sw1") || model.contains("lumi.remote.b186a")) {
                    iconRes = R.mipmap.device_wireless_s;
                } else if (model.contains("lumi.sensor_86sw2") || model.contains("lumi.remote.b286a")) {
                    iconRes = R.mipmap.device_wireless_d;
                } else if (model.contains("lumi.curtain.v1")) {
                    // Plain "lumi.curtain.v1" is tested first. The lithium models on the next test
                    // then take device_curtain_b before isCurtainVagroup or the generic
                    // "lumi.curtain" test can decide.
                    iconRes = R.mipmap.device_curtain;
                } else if (model.contains("lumi.curtain.hagl04") || model.contains("lumi.curtain.hagl06")
                        || model.contains("lumi.curtain.acn004") || model.contains("lumi.curtain.hagl07")) {
                    iconRes = R.drawable.device_curtain_b;
                } else if (DeviceModelUtils.isCurtainVagroup(model)) {
                    iconRes = R.drawable.device_curtain_a;
                } else if (model.contains("lumi.curtain")) {
                    iconRes = R.mipmap.device_curtain;
                } else if (model.contains("lumi.magnet") || model.contains("lumi.sensor_magnet")) {
                    iconRes = R.mipmap.device_door_window;
                } else if (model.contains("lumi.motion") || model.contains("lumi.sensor_motion")) {
                    iconRes = R.mipmap.device_motion;
                } else if (model.contains("lumi.ctrl_neutral1") || model.contains("lumi.switch.b1la")
                        || "lumi.switch.l1akr1".equals(model)) {
                    // Whatever this chain chooses for a model such as "lumi.switch.b1lacn02", the
                    // override switch below replaces it with device_wall_switch_t1_single.
                    iconRes = R.mipmap.device_wireless_s;
                } else if (model.contains("lumi.ctrl_neutral2") || model.contains("lumi.switch.b2la")
                        || "lumi.switch.l2akr1".equals(model)) {
                    iconRes = R.mipmap.device_wireless_d;
                } else if (model.contains("lumi.sensor_cube") || model.contains("lumi.remote.cagl01")) {
                    iconRes = R.mipmap.device_cube;
                } else if (DeviceModelUtils.isThermostatModel(model)) {
                    // Thermostat detection is left to DeviceModelUtils, and only models that
                    // failed every earlier test reach it.
                    iconRes = R.mipmap.device_thermostat;
                } else if (model.contains("lumi.ctrl_dualchn") || model.contains("lumi.relay.c2acn01")) {
                    iconRes = R.mipmap.device_micro;
                } else if (model.contains("lumi.ctrl_doorlock") || model.contains("lumi.lock")) {
                    iconRes = R.mipmap.device_door_lock;
                } else if (model.contains("lumi.sen_ill")) {
                    iconRes = R.drawable.device_illumination;
                } else if (model.contains("lumi.vibration")) {
                    iconRes = R.mipmap.device_vibration_sensor;
                } else if (model.contains("lumi.sensor_smoke")) {
                    iconRes = R.mipmap.device_smoke;
                } else if (model.contains("lumi.sensor_natgas")) {
                    iconRes = R.mipmap.device_gas;
                } else if (model.contains("lumi.sensor_wleak") || model.contains("lumi.flood")) {
                    // Both the older "sensor_wleak" and the newer "flood" strings map to the same
                    // water icon.
                    iconRes = R.mipmap.device_water;
                } else if (model.contains("lumi.ctrl_ct") || model.contains("lumi.dimmer.cwegl01")
                        || model.contains("lumi.ctrl_rgb") || model.contains("lumi.dimmer.rgbegl01")
                        || model.contains("lumi.ctrl_dimmer3") || model.contains("lumi.dimmer.c3egl01")) {
                    iconRes = R.mipmap.device_dimmers;
                } else if (model.contains("lumi.ctrl_dualchn") || model.contains("lumi.relay.c2acn01")) {
                    iconRes = R.mipmap.device_micro;
                } else if (model.equals("others")) {
                    // "others" must match exactly. A model merely containing it falls through and
                    // keeps device_nothing.
                    iconRes = R.mipmap.device_other;
                } else if (DeviceModelUtils.isScenePanelModel(model)) {
                    // The scene-panel check is the last test. A model it rejects keeps
                    // device_nothing unless the override switch below names it.
                    iconRes = R.drawable.device_scenepanel;
                }

                // 指定型号覆盖上面的匹配结果
                switch (model) {
                    // The override switch runs after the chain for every model that reached the
                    // default branch, so its exact matches always win. "lumi.lock.acn02" ends with
                    // device_lock_s2, and "virtual.ir.tv" ends with device_ir_tv, whatever the
                    // chain set.
                    case "lumi.lock.acn02":
                    case "lumi.lock.acn03":
                    case "lumi.lock.acn04":
                        iconRes = R.drawable.device_lock_s2;
                        break;
                    case "aqara.lock.wbzac1":
                        iconRes = R.drawable.device_lock_dq1;
                        break;
                    case "virtual.ir.default":
                        iconRes = R.drawable.device_ir_custom;
                        break;
                    case "virtual.ir.ac":
                        iconRes = R.drawable.device_ir_airconditioner;
                        break;
                    case "virtual.ir.aircleaner":
                        iconRes = R.drawable.device_ir_aircleaner;
                        break;
                    case "virtual.ir.box":
                        iconRes = R.drawable.device_ir_box;
                        break;
                    case "virtual.ir.waterheater":
                        iconRes = R.drawable.device_ir_calorifier;
                        break;
                    case "virtual.ir.slr":
                        iconRes = R.drawable.device_ir_camera;
                        break;
                    case "virtual.ir.dvd":
                        iconRes = R.drawable.device_ir_dvd;
                        break;
                    case "virtual.ir.fan":
                        iconRes = R.drawable.device_ir_fan;
                        break;
                    case "virtual.ir.light":
                        iconRes = R.drawable.device_ir_lamp;
                        break;
                    case "virtual.ir.pro":
                        iconRes = R.drawable.device_ir_projector;
                        break;
                    case "virtual.ir.pa":
                        iconRes = R.drawable.device_ir_speaker;
                        break;
                    case "virtual.ir.stb":
                        iconRes = R.drawable.device_ir_stb;
                        break;
                    case "virtual.ir.tv":
                        iconRes = R.drawable.device_ir_tv;
                        break;
                    case "lumi.light.cbacn1":
                    case "lumi.light.eicn02":
                        iconRes = R.mipmap.device_hengliu;
                        break;
                    case "lumi.switch.b1lacn02":
                    case "lumi.switch.b1nacn02":
                    case "lumi.remote.b186acn02":
                    case "lumi.switch.b1lacn01":
                    case "lumi.switch.b1nacn01":
                        iconRes = R.drawable.device_wall_switch_t1_single;
                        break;
                    case "aqara.speaker.sgl01":
                        iconRes = R.drawable.device_sonos;
                        break;
                    case "aqara.speaker.sgl02":
                        iconRes = R.drawable.device_sonos_group;
                        break;
                    case "lumi.switch.b2lacn02":
                    case "lumi.switch.b2nacn02":
                    case "lumi.remote.b286acn02":
                    case "lumi.switch.b2lacn01":
                    case "lumi.switch.b2nacn01":
                        iconRes = R.drawable.device_wall_switch_t1_double;
                        break;
                    default:
                        // Models not listed here keep the value the chain chose.
                        break;
                }
                // This break leaves the outer default branch, so the chain or override result is
                // returned below.
                break;
        }
        return iconRes;
    }

    /**
     * Returns the full title string id. Three app models come first, then the jw light titles,
     * then an ordered substring chain ending in device_hint. The model must be non-null, since the
     * first call is model.equals.
     */
    public static int getTitleRes(String model) {
        if (model.equals("app.scene.v1")) {
            return R.string.scene;
        } else if (model.equals("app.ifttt.v1")) {
            return R.string.automation;
        } else if (model.equals("app.ifttt.alert_user01")) {
            return R.string.securite;
        }
        // Checked before the chain, so "lumi.light.wjwcn01" gets jwlight_spot_brightness instead
        // of the generic ctrl_led that the later "lumi.light" test would give.
        int jwLightTitle = getJwLightTitleRes(model);
        if (jwLightTitle != 0) return jwLightTitle;
        int titleResId;
        if (model.contains("virtual.ir")) {
            titleResId = R.string.other_device;
        } else if (model.contains("lumi.plug.v1")) {
            titleResId = R.string.ctrl_mi_plug;
        } else if (model.contains("lumi.sensor_switch.v1")
                || model.contains("lumi.sensor_switch.v2")) {
            titleResId = R.string.sensor_switch_mijia;
        } else if (model.contains("lumi.sensor_magnet.v1")
                || model.contains("lumi.sensor_magnet.v2")) {
            titleResId = R.string.sensor_magnet_mijia;
        } else if (model.contains("lumi.sensor_motion.v1")
                || model.contains("lumi.sensor_motion.v2")) {
            titleResId = R.string.sensor_motion_mijia;
        } else if (model.contains("lumi.sensor_ht.v1")) {
            titleResId = R.string.sensor_weather_mijia;
        } else if (model.contains("lumi.gateway.iragl01")
                || model.contains("lumi.gateway.iragl5")
                || model.contains("lumi.gateway.iragl7")
        ) {
            titleResId = R.string.mulitgateway;
        } else if (model.contains("lumi.gateway.irakr01")
                || model.contains("lumi.gateway.iragl6")) {
            titleResId = R.string.mulitgateway_korea;
        } else if (model.contains("lumi.gateway.acn01") || model.equals("lumi.gateway.acn02") || model.contains("lumi.gateway.aeu01")) {
            titleResId = R.string.m1s_gateway;
        } else if (model.contains("lumi.gateway")) {
            // The generic gateway title is set first, and the four exact aqhm models then switch
            // to the HomeKit title. "lumi.gateway.aqhm02" gives homekit_gateway_title, while any
            // other remaining gateway model keeps gateway_title.
            titleResId = R.string.gateway_title;
            if ("lumi.gateway.aqhm01".equals(model)) {
                titleResId = R.string.homekit_gateway_title;
            } else if ("lumi.gateway.aqhm02".equals(model)) {
                titleResId = R.string.homekit_gateway_title;
            } else if ("lumi.gateway.aqhm03".equals(model)) {
                titleResId = R.string.homekit_gateway_title;
            } else if ("lumi.gateway.aqhm04".equals(model)) {
                titleResId = R.string.homekit_gateway_title;
            }

        } else if (model.contains("lumi.hub")) {
            titleResId = R.string.hub;
        } else if (model.contains("lumi.plug.sgwacn01")) {
            titleResId = R.string.plug_gateway;
        } else if (model.contains("lumi.camera")) {
            titleResId = R.string.camera;
        } else if (model.contains("lumi.ctrl_vrv")) {
            titleResId = R.string.ctrl_vrv;
        } else if (model.contains("lumi.dongle")) {
            titleResId = R.string.dongle;
        } else if (model.contains("lumi.rallator")) {
            titleResId = R.string.rallator;
        } else if (model.contains("lumi.ctrl_ln2") || model.contains("lumi.switch.b2na")) {
            titleResId = R.string.ctrl_double_ctrlln;
        } else if (model.contains("lumi.ctrl_ln1") || model.contains("lumi.switch.b1na")) {
            titleResId = R.string.ctrl_single_ctrlln;
        } else if (model.contains("lumi.sensor_ht.agl02")) {
            titleResId = R.string.sensor_weather_t1;
        } else if (model.contains("lumi.sensor_ht") || model.contains("lumi.weather")) {
            titleResId = R.string.sensor_weather;
        } else if (model.contains("lumi.plug.makr01")) {
            titleResId = R.string.ctrl_plug_korea;
        } else if (model.contains("lumi.plug")) {
            titleResId = R.string.ctrl_plug;
        } else if (model.contains("lumi.ctrl_86plug")) {
            titleResId = R.string.ctrl_plug86;
        } else if (model.contains("lumi.remote.b1akr1")) {
            titleResId = R.string.sensor_switch_t1_korea;
        } else if (model.contains("lumi.remote.b1acn02")) {
            titleResId = R.string.sensor_switch_t1;
        } else if (model.contains("lumi.sensor_switch") || model.contains("lumi.remote.b1a")) {
            titleResId = R.string.sensor_switch;
        } else if (model.contains("lumi.sensor_86sw1") || model.contains("lumi.remote.b186a")) {
            titleResId = R.string.sensor_single_switch;
        } else if (model.contains("lumi.sensor_86sw2") || model.contains("lumi.remote.b286a")) {
            titleResId = R.string.sensor_double_switch;
        } else if (model.contains("lumi.curtain.v1")) {
            titleResId = R.string.ctrl_curtain;
        } else if (model.contains("lumi.curtain.hagl04") || model.contains("lumi.curtain.hagl06") || model.contains("lumi.curtain.hagl07") || model.contains("lumi.curtain.acn004")) {
            titleResId = R.string.ctrl_curtain_lithium;
        } else if (DeviceModelUtils.isCurtainVagroup(model)) {
            titleResId = R.string.ctrl_curtain_rolling;
        } else if (model.contains("lumi.curtain")) {
            titleResId = R.string.ctrl_curtain;
        } else if (model.contains("lumi.magnet.akr01")) {
            titleResId = R.string.sensor_magnet_korea_t1;
        } else if (model.contains("lumi.magnet")) {
            titleResId = R.string.sensor_magnet_t1;
        } else if (model.contains("lumi.sensor_magnet")) {
            titleResId = R.string.sensor_magnet;
        } else if (model.contains("lumi.motion.akr01")) {
            titleResId = R.string.sensor_motion_t1;
        } else if (model.contains("lumi.motion")) {
            titleResId = R.string.sensor_motion_t1;
        } else if (model.contains("lumi.sensor_motion")) {
            titleResId = R.string.sensor_motion;
        } else if (model.contains("lumi.ctrl_neutral1") || model.contains("lumi.switch.b1la") || model.contains("lumi.switch.l1a")) {
            titleResId = R.string.ctrl_single_netral;
        } else if (model.contains("lumi.ctrl_neutral2") || model.contains("lumi.switch.b2la") || "lumi.switch.l2akr1".equals(model)) {
            titleResId = R.string.ctrl_double_netral;
        } else if (model.contains("lumi.sensor_cube") || model.contains("lumi.remote.cagl01")) {
            titleResId = R.string.sensor_cube;
        } else if (model.contains("lumi.ctrl_hvac")) {
            titleResId = R.string.ctrl_hvac;
        } else if (model.contains("lumi.ctrl_dualchn") || model.contains("lumi.relay.c2acn01")) {
            titleResId = R.string.ctrl_double_channel;
        } else if (model.contains("lumi.ctrl_dimmer3") || model.contains("lumi.dimmer.c3egl01")) {
            titleResId = R.string.ctrl_dimmer;
        } else if (model.contains("lumi.ctrl_ct") || model.contains("lumi.dimmer.cwegl01")) {
            titleResId = R.string.ctrl_color_temperature;
        } else if (model.contains("lumi.ctrl_rgb") || model.contains("lumi.dimmer.rgbegl01")) {
            titleResId = R.string.ctrl_rgb_title;
        } else if (model.contains("lumi.ctrl_doorlock") || model.contains("lumi.lock")) {
            titleResId = R.string.sensor_doorlock;
        } else if (model.contains("lumi.vibration")) {
            titleResId = R.string.sensor_vibration;
        } else if (model.contains("lumi.light")) {
            titleResId = R.string.ctrl_led;
        } else if (model.contains("lumi.sen_ill")) {
            titleResId = R.string.ctrl_illumination;
        } else if (model.contains("lumi.sensor_smoke")) {
            titleResId = R.string.sensor_smoke;
        } else if (model.contains("lumi.sensor_natgas")) {
            titleResId = R.string.sensor_natgas;
        } else if (model.contains("lumi.flood")) {
            titleResId = R.string.sensor_waterleak_t1;
        } else if (model.contains("lumi.sensor_wleak")) {
            titleResId = R.string.sensor_waterleak;
        } else {
            // Every branch assigns a generated string id, so this method returns a nonzero id for
            // any non-null model.
            titleResId = R.string.device_hint;
        }
        return titleResId;
    }


    /**
     * 获取分类图标的Url
     */
    public static String getCategoryUrl(String model) {
        // Asks AssetPathHelper for the model's URL and inserts a category segment. A URL
        // containing "device/app/lumi.plug.v1" becomes one containing
        // "device/app/category/lumi.plug.v1". A null URL is returned as null, and a URL without
        // that segment is returned unchanged.
        String urlStr = AssetPathHelper.resolveImageUrl(model);
        if (urlStr != null) {
            urlStr = urlStr.replace("device/app/" + model, "device/app/category/" + model);
        }
        return urlStr;
    }


    /**
     * Maps the exact virtual IR models to specific titles. Any other model, including
     * "virtual.ir.default", gets custom_controller_device. A null model throws in the switch.
     */
    public static int getMeldaDorTitleRes(String model) {
        int titleResId;
        switch (model) {
            case "virtual.ir.default":
                titleResId = R.string.custom_controller_device;
                break;
            case "virtual.ir.stb":
                titleResId = R.string.device_ir_stb;
                break;
            case "virtual.ir.tv":
                titleResId = R.string.device_ir_tv;
                break;
            case "virtual.ir.box":
                titleResId = R.string.device_ir_box;
                break;
            case "virtual.ir.dvd":
                titleResId = R.string.device_ir_dvd;
                break;
            case "virtual.ir.ac":
                titleResId = R.string.device_ir_ac;
                break;
            case "virtual.ir.pro":
                titleResId = R.string.device_ir_pro;
                break;
            case "virtual.ir.pa":
                titleResId = R.string.device_ir_pa;
                break;
            case "virtual.ir.fan":
                titleResId = R.string.device_ir_fan;
                break;
            case "virtual.ir.slr":
                titleResId = R.string.device_ir_slr;
                break;
            case "virtual.ir.light":
                titleResId = R.string.device_ir_light;
                break;
            case "virtual.ir.aircleaner":
                titleResId = R.string.device_ir_air_cleaner;
                break;
            case "virtual.ir.waterheater":
                titleResId = R.string.device_ir_water_heater;
                break;
            default:
                titleResId = R.string.custom_controller_device;
                break;
        }
        return titleResId;
    }

    /**
     * 获取设备替换时显示的图标
     */
    public static int getReplaceIconRes(String model) {
        // Returns the icon shown when a device is replaced, using ordered substring tests similar
        // to the other lookups.
        int iconRes = model.contains("lumi.gateway.sacn01") ? R.mipmap.replace_hub_anhe : 0;
        // The gateway test comes first, so any model containing "lumi.gateway", for example
        // "lumi.gateway.aqhm01", returns replace_gateway.
        if (model.contains("lumi.gateway")) {
            return R.mipmap.replace_gateway;
        } else if (model.contains("lumi.plug.sgwacn01")) {
            return R.mipmap.replace_outlet;
        } else if (model.contains("lumi.camera")) {
            return R.mipmap.replace_camera;
        } else if (model.contains("lumi.ctrl_vrv")) {
            return R.mipmap.replace_vrvaircon;
        } else if (model.contains("lumi.dongle")) {
            return R.mipmap.replace_dongle;
        } else if (model.contains("lumi.rallator")) {
            return R.mipmap.replace_air;
        } else if (model.contains("lumi.ctrl_ln2") || model.contains("lumi.switch.b2na")) {
            return R.mipmap.replace_wallsw_d;
        } else if (model.contains("lumi.ctrl_ln1") || model.contains("lumi.switch.b1na")) {
            return R.mipmap.replace_wallsw_s;
        } else if (model.contains("lumi.sensor_ht") || model.contains("lumi.weather")) {
            return R.mipmap.replace_weather;
        } else if (model.contains("lumi.plug")) {
            return R.mipmap.replace_plug;
        } else if (model.contains("lumi.ctrl_86plug")) {
            return R.mipmap.replace_outlet;
        } else if (model.contains("lumi.sensor_switch") || model.contains("lumi.remote.b1a")) {
            return R.mipmap.replace_switch;
        } else if (model.contains("lumi.sensor_86sw1") || model.contains("lumi.remote.b186a")) {
            return R.mipmap.replace_wallsw_s;
        } else if (model.contains("lumi.sensor_86sw2") || model.contains("lumi.remote.b286a")) {
            return R.mipmap.replace_wallsw_d;
        } else if (model.contains("lumi.curtain")) {
            return R.mipmap.replace_curtain;
        } else if (model.contains("lumi.magnet") || model.contains("lumi.sensor_magnet")) {
            return R.mipmap.replace_magnet;
        } else if (model.contains("lumi.motion") || model.contains("lumi.sensor_motion")) {
            return R.mipmap.replace_motion;
        } else if (model.contains("lumi.ctrl_neutral1") || model.contains("lumi.switch.b1la")
                || "lumi.switch.l1akr1".equals(model)) {
            return R.mipmap.replace_wallsw_s;
        } else if (model.contains("lumi.ctrl_neutral2") || model.contains("lumi.switch.b2la")
                || "lumi.switch.l2akr1".equals(model)) {
            return R.mipmap.replace_wallsw_d;
        } else if (model.contains("lumi.sensor_cube") || model.contains("lumi.remote.cagl01")) {
            return R.mipmap.replace_cube;
        } else if (model.contains("lumi.ctrl_hvac")) {
            return R.mipmap.replace_thermostat;
        } else if (model.contains("lumi.ctrl_dualchn") || model.contains("lumi.relay.c2acn01")) {
            return R.mipmap.replace_micro;
        } else if (model.contains("lumi.ctrl_dimmer3")) {
            return R.mipmap.replace_dimmers;
        } else if (model.contains("lumi.ctrl_doorlock") || model.contains("lumi.lock")) {
            return R.mipmap.replace_lock;
        } else if (model.contains("lumi.vibration")) {
            return R.mipmap.replace_movement;
        } else if (model.contains("lumi.ctrl_rgb")) {
            return R.mipmap.replace_micro;
        } else if (model.contains("lumi.sensor_smoke")) {
            return R.mipmap.replace_smoke;
        } else if (model.contains("lumi.sensor_natgas")) {
            return R.mipmap.replace_gas;
        } else if (model.contains("lumi.sensor_wleak") || model.contains("lumi.flood")) {
            return R.mipmap.replace_water;
        } else if (model.contains("lumi.ctrl_ct")) {
            return R.mipmap.replace_dimmers;
        }
        // Models matching no test get iconRes, which is 0 for every model that reaches this point,
        // so callers must treat 0 as "no replacement icon".
        return iconRes;
    }

    /**
     * Returns a new array of detail image ids on each call. Most models get one id. Gateway-like
     * models get two, the base and a yellow variant, and the rallator gets the base and a red
     * variant. The model must be non-null for the switch.
     */
    public static int[] getIconResIds(String model) {
        switch (model) {
            // Only these exact models get the lock_s2 image. Other lock models fall to the
            // "lumi.lock" test in the chain and get d_lockxxhdpi.
            case "lumi.lock.acn02":
            case "lumi.lock.acn03":
            case "lumi.ctrl_doorlock":
            case "lumi.lock":
                return new int[]{R.drawable.d_lock_s2};
            case "lumi.motion.agl04":
                return new int[]{R.mipmap.d_high_precision_motion_sensor};
            case "lumi.relay.c4acn01":
                return new int[]{R.drawable.d_ctrl_4ch};
            default:
                // The nested conditional is evaluated top to bottom, and the first true test picks
                // the array. "lumi.switch.b1lacn02" hits the "lumi.switch.b1" test before any
                // other switch test and gets d_wall_switch_single_am. A model matching nothing
                // gets d_dimmerxxhdpi.
                return model.contains("lumi.gateway") ? new int[]{R.mipmap.homekit_gateway, R.mipmap.homekit_gateway_yellow}
                        : model.contains("lumi.sensor_switch.v1") || model.contains("lumi.sensor_switch.v2") ? new int[]{R.mipmap.d_switch_mijia}
                        : model.contains("lumi.sensor_magnet.v1") || model.contains("lumi.sensor_magnet.v2") ? new int[]{R.mipmap.d_magnet_mijia}
                        : model.contains("lumi.sensor_motion.v1") || model.contains("lumi.sensor_motion.v2") ? new int[]{R.mipmap.d_motion_mijia}
                        : model.contains("lumi.plug.v1") ? new int[]{R.mipmap.d_plug_a}
                        : model.contains("lumi.sensor_ht.v1") ? new int[]{R.mipmap.d_weather_mijia}
                        : model.contains("lumi.plug.sgwacn01") ? new int[]{R.mipmap.homekit_gateway, R.mipmap.homekit_gateway_yellow}
                        : model.contains("lumi.camera") ? new int[]{R.mipmap.homekit_gateway, R.mipmap.homekit_gateway_yellow}
                        : model.contains("lumi.ctrl_vrv") ? new int[]{R.mipmap.d_vfrxxhdpi}
                        : model.contains("lumi.dongle") ? new int[]{R.mipmap.homekit_gateway, R.mipmap.homekit_gateway_yellow}
                        : model.contains("lumi.rallator") ? new int[]{R.mipmap.acgateway, R.mipmap.acgateway_red}
                        : model.contains("lumi.switch.b1") || model.contains("lumi.switch.l1") ? new int[]{R.drawable.d_wall_switch_single_am}
                        : model.contains("lumi.switch.b2") || model.contains("lumi.switch.l2") ? new int[]{R.drawable.d_wall_switch_double_am}
                        : model.contains("lumi.ctrl_ln2") ? new int[]{R.mipmap.d_86sw2xxhdpi}
                        : model.contains("lumi.ctrl_ln1") ? new int[]{R.mipmap.d_86sw1xxhdpi}
                        : model.contains("lumi.sensor_ht") ? new int[]{R.mipmap.d_weatherxxhdpi}
                        : model.contains("lumi.weather") ? new int[]{R.mipmap.d_weatherxxhdpi}
                        : model.contains("lumi.plug") ? new int[]{R.mipmap.d_plugxxhdpi}
                        : model.contains("lumi.ctrl_86plug") ? new int[]{R.mipmap.d_86plugxxhdpi}
                        : model.contains("lumi.sensor_switch") || model.contains("lumi.remote.b1a") ? new int[]{R.mipmap.d_switchxxhdpi}
                        : model.contains("lumi.sensor_86sw1") || model.contains("lumi.remote.b186a") ? new int[]{R.mipmap.d_86sw1xxhdpi}
                        : model.contains("lumi.sensor_86sw2") || model.contains("lumi.remote.b286a") ? new int[]{R.mipmap.d_86sw2xxhdpi}
                        : model.contains("lumi.curtain.v1") ? new int[]{R.mipmap.d_curtainxxhdpi}
                        : model.contains("lumi.curtain.hagl04") || model.contains("lumi.curtain.hagl06")
                        || model.contains("lumi.curtain.acn004") || model.contains("lumi.curtain.hagl07") ? new int[]{R.drawable.d_curtain_b}
                        : DeviceModelUtils.isCurtainVagroup(model) ? new int[]{R.drawable.d_curtain_a}
                        : model.contains("lumi.curtain") ? new int[]{R.mipmap.d_curtainxxhdpi}
                        : model.contains("lumi.magnet") || model.contains("lumi.sensor_magnet") ? new int[]{R.mipmap.d_magnetxxhdpi}
                        : model.contains("lumi.motion") || model.contains("lumi.sensor_motion") ? new int[]{R.mipmap.d_motionxxhdpi}
                        : model.contains("lumi.sensor_cube") || model.contains("lumi.remote.cagl01") ? new int[]{R.mipmap.d_cubexxhdpi}
                        : model.contains("lumi.ctrl_hvac") ? new int[]{R.mipmap.d_hvacxxhdpi}
                        : model.contains("lumi.ctrl_dualchn") || model.contains("lumi.relay.c2acn01") ? new int[]{R.mipmap.d_wirelessrelayxxhdpi}
                        : model.contains("lumi.ctrl_dimmer3") || model.contains("lumi.dimmer.c3egl01") ? new int[]{R.mipmap.d_dimmerxxhdpi}
                        : model.contains("lumi.ctrl_doorlock") ? new int[]{R.mipmap.d_lockxxhdpi}
                        : model.contains("lumi.lock") ? new int[]{R.mipmap.d_lockxxhdpi}
                        : model.contains("lumi.sen_ill") ? new int[]{R.drawable.d_illumination}
                        : model.contains("lumi.vibration") ? new int[]{R.mipmap.d_vibration}
                        : model.contains("lumi.ctrl_rgb") || model.contains("lumi.dimmer.rgbegl01") ? new int[]{R.mipmap.d_dimmerxxhdpi}
                        : model.contains("lumi.light") ? new int[]{R.mipmap.d_led}
                        : model.contains("lumi.sensor_smoke") ? new int[]{R.mipmap.d_gasxxhdpi}
                        : model.contains("lumi.sensor_natgas") ? new int[]{R.mipmap.d_gasxxhdpi}
                        : model.contains("lumi.sensor_wleak") || model.contains("lumi.flood") ? new int[]{R.mipmap.d_wleakxxhdpi}
                        : model.contains("lumi.ctrl_ct") || model.contains("lumi.dimmer.cwegl01") ? new int[]{R.mipmap.d_dimmerxxhdpi}
                        : model.contains("lumi.light.cwjwcn01") || model.contains("lumi.light.wjwcn01")
                        || model.contains("lumi.light.cwjwcn02") ? new int[]{R.mipmap.d_led}
                        : model.contains("lumi.remote.b18ac1") ? new int[]{R.mipmap.d_wall_switch_h1_single}
                        : model.contains("lumi.remote.b28ac1") ? new int[]{R.mipmap.d_wall_switch_h1_double}
                        : new int[]{R.mipmap.d_dimmerxxhdpi};
        }
    }

    public static String getTypeName(Context context, String model) {
        // The context must be non-null here, unlike getDisplayName, which guards against null.
        return context.getString(getTypeNameRes(model));
    }

    /**
     * 默认图片
     */
    public static void loadImageWithDefault(ImageView iv, String model, int defaultImage) {
        // The literal 1 is MODE_ONE, so this always loads with a fade and placeholder, and falls
        // back to getIconRes when no URL exists.
        loadImageWithMode(iv, model, defaultImage, 1);
    }

    /**
     * 进行加载方式的切换
     */
    public static void loadImageWithMode(ImageView imageView, String model, int defaultImage, int mode) {
        // -1 is the sentinel that tells loadImageWithPlaceholder to use the mode's default
        // placeholder.
        loadImageWithPlaceholder(imageView, model, defaultImage, mode, -1);
    }

    /**
     * get the url of the icon
     */
    public static String getImageUrl(String model) {
        // Returns the resolver's URL without the category rewrite, the same URL getImageUrlForMode
        // gives for MODE_NONE and MODE_ONE.
        return AssetPathHelper.resolveImageUrl(model);
    }

    /**
     * 加载图片
     */
    public static void loadImageWithPlaceholder(ImageView iv, String model, int defaultImage, int mode, int placeholder) {
        // A null view makes the call a no-op.
        if (iv == null) return;
        // Clears the current image first, so a reused view does not keep showing its previous icon
        // while the new request runs or when nothing is loaded.
        iv.setImageResource(0);
        // An empty or null model skips all URL work. The fallback then gets a null model, so it
        // can only show a nonzero defaultImage; with 0 the view stays cleared.
        if (!TextUtils.isEmpty(model)) {
            if (mode == MODE_NONE) {
                // In MODE_NONE a bundled icon takes priority over the network URL. Neither path
                // adds a placeholder or fade.
                if (AssetPathHelper.hasIcon(model)) {
                    Glide.with(iv)
                            .load(AssetPathHelper.getIconPath(model))
                            .into(iv);
                } else {
                    String urlStr = AssetPathHelper.resolveImageUrl(model);
                    if (TextUtils.isEmpty(urlStr)) {
                        // With no URL, the fallback in MODE_NONE uses getIconRes only when it
                        // returns something other than device_nothing.
                        loadIconWithFallback(iv, defaultImage, model, mode);
                    } else {
                        Glide.with(iv)
                                .load(AssetPathHelper.resolveImageUrl(model))
                                .into(iv);
                    }
                }
            } else {
                String urlStr = AssetPathHelper.resolveImageUrl(model);
                // A caller-supplied placeholder overrides both mode defaults. Only -1 selects
                // device_nothing, or sensor_default_nor for MODE_TWO.
                int tempHolder = placeholder == -1 ? R.mipmap.device_nothing : placeholder;
                if (mode == MODE_TWO) {
                    if (urlStr != null) {
                        // The rewrite happens only in MODE_TWO. MODE_ONE and MODE_THREE load the
                        // URL exactly as resolved.
                        urlStr = urlStr.replace("device/app/" + model, "device/app/category/" + model);
                    }
                    tempHolder = placeholder == -1 ? R.drawable.sensor_default_nor : placeholder;
                }
                // The rewrite cannot make a null or empty URL usable, so those cases still go to
                // the drawable fallback.
                if (TextUtils.isEmpty(urlStr)) {
                    loadIconWithFallback(iv, defaultImage, model, mode);

                } else {
                    // Only this network path gets the fade transition and the placeholder chosen
                    // above.
                    Glide.with(iv)
                            .load(urlStr)
                            .transition(new GenericTransitionOptions<>().transition(R.anim.show_fade))
                            .apply(new RequestOptions().placeholder(tempHolder))
                            .into(iv);
                }
            }
        } else {
            // The fallback gets null instead of the empty model, so it cannot derive an icon and
            // needs a nonzero defaultImage to show anything.
            loadIconWithFallback(iv, defaultImage, null, mode);
        }
    }

    /**
     * Target加载图片的幕后实现操作
     */
    public static void loadImageIntoTarget(Context context, Target imageView, String model, int defaultImage, int mode) {
        // Both the target and the context must be non-null. Unlike the view loader, this one does
        // not clear the target first and takes no placeholder argument.
        if (imageView == null || context == null) {
            return;
        }
        if (!TextUtils.isEmpty(model)) {
            if (mode == MODE_NONE) {
                if (AssetPathHelper.hasIcon(model)) {
                    Glide.with(context)
                            .load(AssetPathHelper.getIconPath(model))
                            .into(imageView);
                } else {
                    String urlStr = AssetPathHelper.resolveImageUrl(model);
                    if (TextUtils.isEmpty(urlStr)) {
                        loadIconIntoTarget(context, imageView, defaultImage, model, mode);
                    } else {
                        Glide.with(context)
                                .load(AssetPathHelper.resolveImageUrl(model))
                                .into(imageView);
                    }
                }
            } else {
                String urlStr = AssetPathHelper.resolveImageUrl(model);
                // Placeholders are fixed per mode here, device_nothing or sensor_default_nor for
                // MODE_TWO, with no caller override.
                int tempHolder = R.mipmap.device_nothing;
                if (mode == MODE_TWO) {
                    if (urlStr != null) {
                        urlStr = urlStr.replace("device/app/" + model, "device/app/category/" + model);
                    }
                    tempHolder = R.drawable.sensor_default_nor;
                }
                if (TextUtils.isEmpty(urlStr)) {
                    loadIconIntoTarget(context, imageView, defaultImage, model, mode);
                } else {
                    Glide.with(context)
                            .load(urlStr)
                            .transition(new GenericTransitionOptions<>().transition(R.anim.show_fade))
                            .apply(new RequestOptions().placeholder(tempHolder))
                            .into(imageView);
                }
            }
        } else {
            loadIconIntoTarget(context, imageView, defaultImage, null, mode);
        }
    }

    /**
     * 加载分类图标，gif单独处理
     */
    public static void loadImageWithDrawable(ImageView iv, String model, Drawable showDef) {
        // Always uses the category URL through MODE_THREE. An empty URL returns without touching
        // the view, so whatever it already showed remains.
        String urlStr = getImageUrlForMode(model, MODE_THREE);
        if (TextUtils.isEmpty(urlStr)) return;
        // A ".gif" suffix switches Glide to GIF decoding. endsWith is case-sensitive, so ".GIF"
        // takes the generic branch.
        if (urlStr.endsWith(".gif")) {
            Glide.with(iv)
                    .asGif()
                    .load(urlStr)
                    .transition(new GenericTransitionOptions<>().transition(R.anim.show_fade))
                    .apply(new RequestOptions().placeholder(showDef))
                    .into(iv);
        } else {
            Glide.with(iv)
                    .load(urlStr)
                    .transition(new GenericTransitionOptions<>().transition(R.anim.show_fade))
                    .apply(new RequestOptions().placeholder(showDef))
                    .into(iv);
        }
    }

    /**
     * 根据不同的模式获取Url
     */
    public static String getImageUrlForMode(String model, int mode) {
        String urlStr;
        // MODE_NONE and MODE_ONE get the raw URL. Every other value, including MODE_TWO,
        // MODE_THREE and unknown numbers, gets the category URL.
        if (mode == MODE_NONE || mode == MODE_ONE) {
            urlStr = AssetPathHelper.resolveImageUrl(model);
        } else {
            urlStr = getCategoryUrl(model);
        }
        return urlStr;
    }

    /**
     * 加载卖品分类的图标
     */
    public static void loadCategoryImage(Context context, CustomViewTarget<? extends View, Drawable> viewHolder, ImageView imageView, String model) {
        // This rewrite is broader than getCategoryUrl: String.replace puts "category/" before
        // every occurrence of the model, wherever it appears. A URL ending "/lumi.plug.v1.png"
        // becomes one ending "/category/lumi.plug.v1.png".
        String urlStr = AssetPathHelper.resolveImageUrl(model);
        if (urlStr != null) {
            urlStr = urlStr.replace(model, "category/" + model);
        }
        if (!TextUtils.isEmpty(urlStr)) {
            // viewHolder takes precedence over imageView. If both are null, nothing is loaded.
            if (viewHolder != null) {
                ((RequestBuilder) Glide.with(context).load(urlStr)
                        .error(R.drawable.sensor_default_nor))
                        .into(viewHolder);
            } else if (imageView != null) {
                ((RequestBuilder) Glide.with(context).load(urlStr)
                        .error(R.drawable.sensor_default_nor))
                        .into(imageView);
            }
        } else {
            // With no URL, the model string itself is handed to Glide as the source. An empty
            // model loads nothing.
            if (!TextUtils.isEmpty(model)) {
                if (viewHolder != null) {
                    ((RequestBuilder) Glide.with(context).load(model)
                            .error(R.drawable.sensor_default_nor))
                            .into(viewHolder);
                } else if (imageView != null) {
                    ((RequestBuilder) Glide.with(context).load(model)
                            .error(R.drawable.sensor_default_nor))
                            .into(imageView);
                }
            }
        }
    }

    /**
     * 转换 1是true 其他是false
     */
    public static int toBinaryFlag(int statu) {
        // Only exactly 1 maps to 1. For example, 0, 2 and -1 all give 0.
        return statu == 1 ? 1 : 0;
    }

    /**
     * Shows a drawable when no URL is available. A nonzero defaultImage is loaded as given. A zero
     * defaultImage is derived from the model, and with zero and an empty model the method returns
     * without loading.
     */
    public static void loadIconWithFallback(ImageView iv, int defaultImage, String model, int mode) {
        if (defaultImage == 0) {
            if (!TextUtils.isEmpty(model)) {
                // MODE_ONE accepts whatever getIconRes returns, including device_nothing. The
                // other modes keep defaultImage at 0 when getIconRes finds no icon, so an unknown
                // model loads device_nothing in MODE_ONE but passes 0 in MODE_NONE.
                if (mode == MODE_ONE) {
                    defaultImage = getIconRes(model);
                } else {
                    int defaultTemp = getIconRes(model);
                    if (defaultTemp != R.mipmap.device_nothing) {
                        defaultImage = defaultTemp;
                    }
                }
            } else {
                return;
            }
        }

        // Modes other than MODE_ONE load the drawable plainly. MODE_ONE adds the fade and the
        // device_nothing placeholder, matching its network path.
        if (mode != MODE_ONE) {
            Glide.with(iv)
                    .load(Integer.valueOf(defaultImage))
                    .into(iv);
        } else {
            Glide.with(iv)
                    .load(Integer.valueOf(defaultImage))
                    .transition(new GenericTransitionOptions<>().transition(R.anim.show_fade))
                    .apply(new RequestOptions().placeholder(R.mipmap.device_nothing))
                    .into(iv);
        }
    }

    /**
     * Recognizes three exact light models and returns 0 for any other. getTitleRes relies on that
     * 0 to continue to its own chain.
     */
    public static int getJwLightTitleRes(String model) {
        int titleRes = 0;
        switch (model) {
            case "lumi.light.cwjwcn01":
                titleRes = R.string.jwlight_spot_color_temperature;
                break;
            case "lumi.light.cwjwcn02":
                titleRes = R.string.jwlight_lamp_color_temperature;
                break;
            case "lumi.light.wjwcn01":
                titleRes = R.string.jwlight_spot_brightness;
                break;
        }
        return titleRes;
    }

    /**
     * Picks the device class for a model through ordered substring tests, falling back to
     * BaseDeviceEntity. The model must be non-null.
     */
    public static Class getDeviceClass(String model) {
        // The gateway test comes first, so any model containing "lumi.gateway" maps to
        // DeviceGatewayEntity before any device-specific class is considered.
        if (model.contains("lumi.gateway")) {
            return DeviceGatewayEntity.class;
        } else if (model.contains("lumi.plug.sgwacn01")) {
            return PlugGatewayDevice.class;
        } else if (model.contains("lumi.camera")) {
            return CameraDevice.class;
        } else if (model.contains("lumi.ctrl_vrv")) {
            return VRVAirConditionerDevice.class;
        } else if (model.contains("lumi.dongle")) {
            return DongleGatewayDevice.class;
        } else if (model.contains("lumi.rallator")) {
            return RallaTorDevice.class;
        } else if (model.contains("lumi.ctrl_ln2") || model.contains("lumi.switch.b2na")) {
            return CtrlLnDoubleDevice.class;
        } else if (model.contains("lumi.ctrl_ln1") || model.contains("lumi.switch.b1na")) {
            return CtrlLnSingleDevice.class;
        } else if (model.contains("lumi.sensor_ht")) {
            return HumiTempDevice.class;
        } else if (model.contains("lumi.weather")) {
            return WeatherDevice.class;
        } else if (model.contains("lumi.plug")) {
            return PlugDevice.class;
        } else if (model.contains("lumi.ctrl_86plug")) {
            return Plug86Device.class;
        } else if (model.contains("lumi.plug.sgwacn01")) {
            return Plug86Device.class;
        } else if (model.contains("lumi.sensor_switch") || model.contains("lumi.remote.b1a")) {
            return SensorSwitchDevice.class;
        } else if (model.contains("lumi.sensor_86sw1") || model.contains("lumi.remote.b186a")) {
            return SensorSingleSwitch86Device.class;
        } else if (model.contains("lumi.sensor_86sw2") || model.contains("lumi.remote.b286a")) {
            return SensorDoubleSwitch86Device.class;
        } else if (model.contains("lumi.curtain")) {
            return CurtainDevice.class;
        } else if (model.contains("lumi.magnet") || model.contains("lumi.sensor_magnet")) {
            return MagnetDevice.class;
        } else if (model.contains("lumi.motion") || model.contains("lumi.sensor_motion")) {
            return MotionDevice.class;
        } else if (model.contains("lumi.ctrl_neutral1") || model.contains("lumi.switch.b1la") || model.contains("lumi.switch.l1a")) {
            return NeutralSingleSwitchDevice.class;
        } else if (model.contains("lumi.ctrl_neutral2") || model.contains("lumi.switch.b2la") || "lumi.switch.l2akr1".equals(model)) {
            return NeutralDoubleSwitchDevice.class;
        } else if (model.contains("lumi.sensor_cube") || model.contains("lumi.remote.cagl01")) {
            return CubeDevice.class;
        } else if (model.contains("lumi.ctrl_hvac")) {
            return ControlHvacDevice.class;
        } else if (model.contains("lumi.ctrl_dualchn") || model.contains("lumi.relay.c2acn01")) {
            return DoubleChannelDevice.class;
        } else if (model.contains("lumi.ctrl_dimmer3") || model.contains("lumi.dimmer.c3egl01")) {
            return DimmerDevice.class;
        } else if (model.contains("lumi.ctrl_doorlock")) {
            // "lumi.ctrl_doorlock" is tested before "lumi.lock", so the two families get
            // DoorLockDevice and LockDevice respectively.
            return DoorLockDevice.class;
        } else if (model.contains("lumi.lock")) {
            return LockDevice.class;
        } else if (model.contains("lumi.vibration")) {
            return VibrationDevice.class;
        } else if (model.contains("lumi.ctrl_rgb") || model.contains("lumi.dimmer.rgbegl01")) {

            return RGBDevice.class;
        } else if (model.contains("lumi.light.cwjwcn01")) {
            // The three jw light models get dedicated classes before the generic "lumi.light"
            // test, which would otherwise give LEDDevice.
            return JiaWenColorTemperatureLightDevice.class;
        } else if (model.contains("lumi.light.wjwcn01")) {
            return JiaWenBrightnessLightDevice.class;
        } else if (model.contains("lumi.light.cwjwcn02")) {
            return JiaWenColorTemperatureLightDevice.class;
        } else if (model.contains("lumi.light")) {
            return LEDDevice.class;
        } else if (model.contains("lumi.sen_ill")) {
            return IlluminationDevice.class;
        } else if (model.contains("lumi.sensor_smoke")) {
            return SmokeDevice.class;
        } else if (model.contains("lumi.sensor_natgas")) {
            return NatgasDevice.class;
        } else if (model.contains("lumi.flood") || model.contains("lumi.sensor_wleak")) {
            return WaterLeakDevice.class;
        } else if (model.contains("lumi.ctrl_ct") || model.contains("lumi.dimmer.cwegl01")) {
            return ColorTemperatureDevice.class;
        }
        // Models matching none of the tests get the base entity class.
        return BaseDeviceEntity.class;
    }


    public static boolean isGatewayModel(String model) {
        // True when the model contains any of five substrings. These are the same strings
        // getDeviceClass maps to its gateway, plug gateway, camera, dongle and rallator classes.
        // The model must be non-null.
        return model.contains("lumi.gateway") || model.contains("lumi.plug.sgwacn01") || model.contains("lumi.camera") || model.contains("lumi.dongle") || model.contains("lumi.rallator");
    }

    /**
     * Returns the LED or voice hint shown while a gateway waits for pairing, or null when context
     * is null. gatewayType must be non-null, because a switch on a null enum throws
     * NullPointerException.
     */
    public static String getGatewayFlashHint(Context context, DeviceGatewayEntity.GatewayType gatewayType, String model) {
        if (context == null) {
            return null;
        }
        // yellow_light_flash is the result for types not listed, and for APGateway unless the
        // model is the airer.
        int hintResId = R.string.yellow_light_flash;

        switch (gatewayType) {
            case MultiGateway:
                hintResId = R.string.red_and_yellow_light_flash;
                break;
            case PlugGateway:
            case DongleGateway:
                hintResId = R.string.red_light_flash;
                // This is an exact comparison, so "lumi.gateway.sacn01" keeps red_light_flash.
                // Only the bare "lumi.gateway.sacn" switches to yellow.
                if ("lumi.gateway.sacn".equals(model)) {
                    hintResId = R.string.yellow_light_flash;
                }
                break;
            case CameraGateway:
                hintResId = R.string.hear_waiting_connect_volume_tips;
                // This branch calls equals on model, so CameraGateway needs a non-null model. The
                // other branches compare from the constant side and tolerate null.
                if (model.equals("lumi.camera.gwpagl01")) {
                    hintResId = R.string.add_device_next_step_tips_g3;
                }
                break;
            case AcGateway:
                hintResId = R.string.red_and_yellow_light_flash;
                if ("lumi.rallator.p3".equals(model)) {
                    hintResId = R.string.yellow_light_flash;
                }
                break;
            case APGateway:
                if ("lumi.airer.acn02".equals(model)) {
                    hintResId = R.string.device_drying_clothes_confirm_connect_tips;
                }
                break;
            default:
                break;
        }
        return context.getString(hintResId);
    }

    /**
     * Target counterpart of loadIconWithFallback. It returns when context is null and otherwise
     * follows the same rules for deriving and loading the drawable.
     */
    public static void loadIconIntoTarget(Context context, Target imageView, int defaultImage, String model, int mode) {
        if (context == null) {
            return;
        }
        // Same derivation as the view fallback: MODE_ONE accepts device_nothing, and other modes
        // keep 0 when getIconRes finds no icon.
        if (defaultImage == 0) {
            if (!TextUtils.isEmpty(model)) {
                if (mode == MODE_ONE) {
                    defaultImage = getIconRes(model);
                } else {
                    int defaultTemp = getIconRes(model);
                    if (defaultTemp != R.mipmap.device_nothing) {
                        defaultImage = defaultTemp;
                    }
                }
            } else {
                return;
            }
        }

        if (mode != MODE_ONE) {
            Glide.with(context)
                    .load(Integer.valueOf(defaultImage))
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(Integer.valueOf(defaultImage))
                    .transition(new GenericTransitionOptions<>().transition(R.anim.show_fade))
                    .apply(new RequestOptions().placeholder(R.mipmap.device_nothing))
                    .into(imageView);
        }
    }

    /**
     * 返回的是R.string的资源id
     */
    public static int[] getResetTips(String moduleName, String model) {
        // Returns one to three reset tip string ids, chosen by the first matching family and then
        // possibly replaced by IR gateway overrides. Callers must handle arrays of different
        // lengths. The model must be non-null.
        int[] tips;
        // This default triple is also the result for any model that matches no family below.
        tips = new int[]{R.string.reset_device_tips1_five,
                R.string.reset_device_tips2_blue,
                R.string.reset_device_tips3};
        // The first two groups assign the same three tips as the default, so matching them leaves
        // the result unchanged.
        if (model.contains("lumi.remote.b1a") ||
                model.contains("lumi.sensor_switch") ||
                model.contains("lumi.motion") ||
                model.contains("lumi.magnet") ||
                model.contains("lumi.sensor_motion") ||
                model.contains("lumi.sensor_magnet")) {
            // 无线开关，门磁，人体传感器
            tips = new int[]{R.string.reset_device_tips1_five,
                    R.string.reset_device_tips2_blue,
                    R.string.reset_device_tips3};
        } else if (model.contains("lumi.sensor_86sw1") || model.contains("lumi.remote.b186a") ||
                model.contains("lumi.sensor_86sw2") || model.contains("lumi.remote.b286a") ||
                model.contains("lumi.curtain") ||
                model.contains("lumi.sensor_wleak") || model.contains("lumi.flood") ||
                model.contains("lumi.vibration") || model.contains("lumi.plug")) {
            /**
             * 墙壁开关，窗帘电机，水浸，震动，插座
             */
            tips = new int[]{R.string.reset_device_tips1_five,
                    R.string.reset_device_tips2_blue,
                    R.string.reset_device_tips3};
        } else if (model.contains("lumi.ctrl_doorlock") || model.contains("lumi.lock")) {
            // Lock models get lock-specific first and second steps but share the common third tip.
            tips = new int[]{R.string.reset_device_tips1_lock_five,
                    R.string.reset_device_tips2_lock_hear,
                    R.string.reset_device_tips3};
        } else if (model.contains("lumi.sensor_cube") || model.contains("lumi.remote.cagl01")) {
            tips = new int[]{R.string.reset_cube_tips1,
                    R.string.reset_cube_tips2,
                    R.string.reset_cube_tips3};
        } else if (model.contains("lumi.sensor_smoke") || model.contains("lumi.sensor_natgas")) {
            // Smoke and gas sensors get two tips, not three.
            tips = new int[]{R.string.reset_device_tips1_click_three,
                    R.string.reset_device_tips2_hear_three};
        } else if (model.contains("lumi.ctrl_86plug")) {
            tips = new int[]{R.string.reset_device_tips1_five,
                    R.string.reset_device_tips2_red_one_sec,
                    R.string.reset_device_tips3};
        } else if (model.contains("lumi.ctrl_hvac")) {
            // The thermostat and VRV families get a single combined tip.
            tips = new int[]{R.string.reset_thermostat_tips};
        } else if (model.contains("lumi.ctrl_vrv")) {
            tips = new int[]{R.string.reset_vrv_tips};
        } else if (model.contains("lumi.ctrl_dualchn") || model.contains("lumi.relay.c2acn01")) {
            tips = new int[]{R.string.reset_device_tips1_five,
                    R.string.reset_device_tips2_blue_fast,
                    R.string.reset_device_tips3};
        } else if (model.contains("lumi.light.cwjwcn01") || model.contains("lumi.light.wjwcn01") || model.contains("lumi.light.cwjwcn02")) {
            // The three jw light models are tested before the generic "lumi.light" family, which
            // uses a different first tip.
            tips = new int[]{R.string.reset_center_button_tips1_five,
                    R.string.reset_device_tips2_fast_blink_2_times};
        } else if (model.contains("lumi.light")) {
            tips = new int[]{R.string.reset_led_tips1,
                    R.string.reset_device_tips2_fast_blink_2_times};
        } else if (model.contains("lumi.curtain")) {
            tips = new int[]{R.string.reset_device_tips1_five,
                    R.string.reset_device_tips2_blue_light_on,
                    R.string.reset_device_tips3};
        } else if (model.contains("lumi.ctrl_dimmer3") || model.contains("lumi.dimmer.c3egl01") ||
                model.contains("lumi.ctrl_ct") || model.contains("lumi.dimmer.cwegl01") ||
                model.contains("lumi.ctrl_rgb") || model.contains("lumi.dimmer.rgbegl01")) {
            tips = new int[]{R.string.reset_center_button_tips1_five,
                    R.string.reset_device_tips2_blue,
                    R.string.reset_device_tips3};
        } else if (model.contains("lumi.ctrl_neutral1") || model.contains("lumi.switch.b1") || model.contains("lumi.switch.l1")
                || model.contains("lumi.ctrl_neutral2") || model.contains("lumi.switch.b2") || model.contains("lumi.switch.l2")
                || model.contains("lumi.ctrl_ln1") || model.contains("lumi.ctrl_ln2")) {
            // Wall switch families, including any "lumi.switch.b1" or "lumi.switch.l2" model, get
            // the ten-variant first tip and a two-entry array.
            tips = new int[]{R.string.reset_device_tips1_ten,
                    R.string.reset_device_tips2_fast_blink_2_times};
        }
        // IR gateway overrides run after the chain and replace its result. For example, a
        // "lumi.plug" model under such a gateway gets reset_device_tips1_eight instead of the
        // five-variant tip.
        if (DeviceModelUtils.isIrGatewayModel(moduleName)) {
            if (model.contains("lumi.plug")) {
                // 插座
                tips = new int[]{R.string.reset_device_tips1_eight,
                        R.string.reset_device_tips2_blue,
                        R.string.reset_device_tips3};
            }
            // Only the older 86sw1 and 86sw2 switches are overridden here. The remote b186a and
            // b286a models keep the chain's result.
            if (model.contains("lumi.sensor_86sw1") || model.contains("lumi.sensor_86sw2")) {
                // 墙壁开关
                tips = new int[]{R.string.reset_device_tips1_ten,
                        R.string.reset_device_tips2_blue,
                        R.string.reset_device_tips3};
            }
        }
        return tips;
    }

    /**
     * Unlike the static members, this needs an instance. It returns a fixed cube triple that
     * differs from the reset_cube_tips ids getResetTips uses.
     */
    public int[] getCubeResetTips() {
        int[] tips = new int[]{R.string.reset_cube_tips1_b,
                R.string.reset_device_tips2_blue,
                R.string.reset_cube_tips3_b};
        return tips;
    }

    /**
     * Returns the text shown before a device joins, or null when context is null.
     * "lumi.rallator.p3" returns before the switch, so its type is never examined.
     */
    public static String getGatewayJoinTips(Context context, DeviceGatewayEntity.GatewayType type, String model) {
        if (context == null) {
            return null;
        }

        if ("lumi.rallator.p3".equals(model)) {
            return context.getString(R.string.device_add_p3_light_tips);
        }

        // This default applies to unlisted types and to HomeKit gateways other than the two exact
        // aqcn models.
        int hintResId = R.string.confirm_gateway_ready_connect_tips;
        DeviceModelUtils.prepareModel(model);
        switch (type) {
            case MultiGateway:
                hintResId = R.string.device_join_gateway_ready_connect_tips;
                // Only the exact "lumi.gateway.sacn" gets its own MultiGateway tip. Any longer
                // model keeps the generic join tip.
                if ("lumi.gateway.sacn".equals(model)) {
                    hintResId = R.string.device_gateway_sacn_join_connect_tips;
                }
                break;
            case HomeKitGateway:
                if ("lumi.gateway.aqcn02".equals(model) || "lumi.gateway.aqcn03".equals(model)) {
                    hintResId = R.string.device_connect_internet_hint;
                }
                break;
            case APGateway:
                // APGateway starts from a shared default and then checks two exact models. At most
                // one of those equals tests can match a given model.
                hintResId = R.string.device_join_toilet_ready_connect_tps;
                if ("lumi.curtain.hagl08".equals(model)) {
                    hintResId = R.string.device_long_press_reset_tips;
                }
                if ("lumi.airer.acn02".equals(model)) {
                    hintResId = R.string.device_drying_clothes_join_connect_tips;
                }
                break;
            case CameraGateway:
                // Camera gateways always get the same reset guide tip, whatever their model.
                hintResId = R.string.add_device_reset_guide_tips_camera_g2;
                break;
            default:
                break;
        }
        return context.getString(hintResId);
    }
}
