/*
 * Builds, for a device model string, an ordered map from localized display titles to the service
 * symbols (such as "S_PLUG" or "S_CONTROL_SWITCH_0") that the device's settings page works with.
 * getMapForModel is the entry point: it switches on the model string and delegates to one of the
 * static build methods. Each build method reads titles from the Context's resources and inserts
 * entries into a fresh LinkedHashMap, so iteration follows insertion order. No state is shared
 * between calls; each call returns a new map that the caller may change. Null and unrecognised
 * models yield an empty map rather than null.
 */
package app.device.settingpage;

import android.content.Context;
import android.content.res.Resources;

import com.evririo.aqara.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.device.common.DeviceResourceHelper;
import app.main.core.device.common.BaseEditPresenter;

/**
 * Holds only static factory methods and no fields, so nothing is cached between calls; each title
 * is read from the given Context's resources at call time.
 */
public class DeviceStateMaps {

    /**
     * Returns three entries in the order temperature, humidity, pressure; getMapForModel uses it
     * only for "lumi.sensor_ht.agl02". The declared HashMap return type is satisfied by
     * LinkedHashMap, its subclass, so callers who iterate still see this order even though the
     * signature does not promise it.
     */
    public static HashMap<String, String> buildTempHumidityPressureMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.sensor_temperature_title), "S_SENSOR_TEMPERATURE");
        map.put(res.getString(R.string.sensor_humidity_title), "S_SENSOR_HUMIDITY");
        map.put(res.getString(R.string.sensor_pressure_title), "S_SENSOR_PRESSURE");
        return map;
    }

    /**
     * Returns motion first, then illumination, for "lumi.sensor_motion.aq2" and
     * "lumi.sensor_motion.es2". buildMotionIlluminationAltMap builds the same two entries for the
     * agl02 and akr01 motion models, so editing one of the two leaves the other model group
     * unchanged.
     */
    public static HashMap<String, String> buildMotionIlluminationMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.sensor_motion_title), "S_SENSOR_MOTION");
        map.put(res.getString(R.string.sensor_motion_illumination_title), "S_SENSOR_ILLUMINATION");
        return map;
    }


    /**
     * This motion-only variant is chosen for "lumi.sensor_motion.v1" and "v2", so those models get
     * no illumination entry.
     */
    public static HashMap<String, String> buildMotionMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.sensor_motion_title), "S_SENSOR_MOTION");
        return map;
    }

    public static HashMap<String, String> buildMotionIlluminationAltMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.sensor_motion_title), "S_SENSOR_MOTION");
        map.put(res.getString(R.string.sensor_motion_illumination_title), "S_SENSOR_ILLUMINATION");
        return map;
    }

    /**
     * A single "S_SENSOR_MAGNET" entry, shared by the six magnet models listed in getMapForModel.
     */
    public static HashMap<String, String> buildMagnetMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.sensor_magnet_title), "S_SENSOR_MAGNET");
        return map;
    }

    /**
     * The natural gas builder and the smoke builder below each serve exactly one model in
     * getMapForModel.
     */
    public static HashMap<String, String> buildNatgasMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.sensor_natgas_title), "S_SENSOR_NATGAS");
        return map;
    }

    public static HashMap<String, String> buildSmokeMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.sensor_smoke_title), "S_SENSOR_SMOKE");
        return map;
    }

    /**
     * Has the same three entries and order as buildTempHumidityPressureMap but is reached from
     * "lumi.weather.es1" and "lumi.weather.v1"; the two methods are independent, so a change meant
     * for one sensor family must go in the right method.
     */
    public static HashMap<String, String> buildWeatherStationMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.sensor_temperature_title), "S_SENSOR_TEMPERATURE");
        map.put(res.getString(R.string.sensor_humidity_title), "S_SENSOR_HUMIDITY");
        map.put(res.getString(R.string.sensor_pressure_title), "S_SENSOR_PRESSURE");
        return map;
    }

    /**
     * A single "S_SENSOR_WLEAK" entry for the three sensor_wleak models and "lumi.flood.agl02".
     */
    public static HashMap<String, String> buildWaterLeakMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.sensor_wleak_title), "S_SENSOR_WLEAK");
        return map;

    }

    /**
     * Used for "lumi.airmonitor.acn01", with TVOC first, then temperature, then humidity; the TVOC
     * title comes from a service-name string rather than from a sensor title string like the other
     * two.
     */
    public static HashMap<String, String> buildAirMonitorMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.tvoc_service_name), "S_SENSOR_TVOC");
        map.put(res.getString(R.string.sensor_temperature_title), "S_SENSOR_TEMPERATURE");
        map.put(res.getString(R.string.sensor_humidity_title), "S_SENSOR_HUMIDITY");
        return map;
    }

    /**
     * Chosen for "lumi.vibration" and "lumi.vibration.aq1", which get a single vibration entry.
     */
    public static HashMap<String, String> buildVibrationMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.sensor_vibration_title), "S_SENSOR_VIBRATION");
        return map;
    }

    /**
     * "lumi.vibration.agl01" gets these two entries, knock then move, in place of the single
     * vibration entry the other vibration models receive.
     */
    public static HashMap<String, String> buildVibrationKnockMoveMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.view_triple_knock), "S_SENSOR_KNOCK");
        map.put(res.getString(R.string.device_vibration_move), "S_SENSOR_MOVE");
        return map;
    }

    /**
     * isSpot only picks the title string; both branches map to "S_RGB_LIGHT". getMapForModel
     * passes true for "lumi.light.cwjwcn01" and "lumi.light.wjwcn01" and false for
     * "lumi.light.cwjwcn02".
     */
    public static HashMap<String, String> buildRgbLightMap(Context context, boolean isSpot) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (isSpot)
            map.put(res.getString(R.string.jwlight_spot), "S_RGB_LIGHT");
        else
            map.put(res.getString(R.string.jwlight_lamp), "S_RGB_LIGHT");
        return map;
    }

    /**
     * This delegates to buildRallaTorMap, so it yields the single entry rallator→S_AC.
     */
    public static HashMap<String, String> buildAcDefaultMap(Context context) {
        return buildRallaTorMap(context);
    }

    /**
     * Makes count entries, each labelled with the ctrl_switch text plus a one-based number, while
     * the symbol uses a zero-based index. For example, count 3 gives title+"1"→S_CONTROL_SWITCH_0,
     * title+"2"→S_CONTROL_SWITCH_1 and title+"3"→S_CONTROL_SWITCH_2. A count of zero or less skips
     * the loop and returns an empty map.
     */
    public static Map<String, String> buildControlSwitchesMap(Context context, int count) {
        Resources res = context.getResources();
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < count; i++) {
            // Locale.ROOT keeps %d as ASCII digits whatever the device locale, so the symbol
            // matches the literal "S_CONTROL_SWITCH_0"-style strings used elsewhere in this class;
            // the label's number is appended by string concatenation, which also produces ASCII
            // digits.
            map.put(res.getString(R.string.ctrl_switch) + (i + 1),
                    String.format(Locale.ROOT, "S_CONTROL_SWITCH_%d", i));
        }
        return map;
    }

    /**
     * The key is the localized title of the model and the value is that model's service symbol (virtualTypeToSymbol) with
     * "_0" appended, so an IR device always exposes exactly one entry at index 0.
     */
    public static HashMap<String, String> buildSingleModelMap(Context context, String model) {
        // Both the title resource id and the symbol come from helpers outside this class, keyed by
        // the same model string. For example, "virtual.ir.tv" yields the text of
        // DeviceResourceHelper.getTitleRes("virtual.ir.tv") mapped to
        // virtualTypeToSymbol("virtual.ir.tv") followed by "_0". getMapForModel sends twelve
        // virtual IR models here.
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(DeviceResourceHelper.getTitleRes(model)), BaseEditPresenter.virtualTypeToSymbol(model) + "_0");
        return map;
    }

    /**
     * The result depends on neither argument: "virtual.ir.default" always gets a new, empty
     * LinkedHashMap and so shows no entries, while the twelve other virtual IR models each get one
     * entry.
     */
    public static HashMap<String, String> buildEmptyIrMap(Context context, String model) {
        return new LinkedHashMap<>();
    }

    /**
     * The ctrl_rgb models and "lumi.dimmer.rgbegl01" map to "S_ARGB_LIGHT", a symbol distinct from
     * the "S_RGB_LIGHT" used by the lamp, spot and LED builders.
     */
    public static HashMap<String, String> buildArgbLightMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.ctrl_rgb_title), "S_ARGB_LIGHT");
        return map;
    }

    /**
     * The left entry is index 0 and the right is index 1. The model argument does not change the
     * result, so all eleven double 86 and remote models routed here share left/right titles;
     * unlike buildLnDoubleSwitchMap, this method has no up/down variant.
     */
    public static HashMap<String, String> buildDoubleSwitch86Map(Context context, String model) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.sensor_86_double_switch_left_title), "S_SENSOR_SWITCH_0");
        map.put(res.getString(R.string.sensor_86_double_switch_right_title), "S_SENSOR_SWITCH_1");
        return map;
    }

    /**
     * Single-button wireless switches map to the unsuffixed "S_SENSOR_SWITCH";
     * buildSwitch86SensorMap builds the identical entry for the single 86 models.
     */
    public static HashMap<String, String> buildSwitch86Map(Context context, String model) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.sensor_86_switch_title), "S_SENSOR_SWITCH");
        return map;
    }

    /**
     * Dual-channel relays reuse the wall switch's left/right titles and the same
     * S_CONTROL_SWITCH_0/1 symbols, so their entries read the same as a two-gang switch with
     * left/right labels.
     */
    public static HashMap<String, String> buildDualChannelMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.ctrl_ln_double_left_title), "S_CONTROL_SWITCH_0");
        map.put(res.getString(R.string.ctrl_ln_double_right_title), "S_CONTROL_SWITCH_1");
        return map;
    }

    /**
     * Uses the same unsuffixed "S_CONTROL_SWITCH" symbol as buildNeutralSingleSwitchMap, but with
     * the ctrl_ln_single title.
     */
    public static HashMap<String, String> buildSingleControlSwitchMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.ctrl_ln_single_title), "S_CONTROL_SWITCH");
        return map;
    }

    /**
     * A single "S_CURTAIN" entry, shared by the eight curtain models in getMapForModel.
     */
    public static HashMap<String, String> buildCurtainMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.curtain), "S_CURTAIN");
        return map;
    }

    /**
     * Pairs the gateway title, rather than the corridor_light title, with "S_CORRIDOR_LIGHT".
     */
    public static HashMap<String, String> buildGatewayCorridorMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.gateway_title), "S_CORRIDOR_LIGHT");
        return map;
    }

    /**
     * This and the next two builders produce the same single corridor-light entry. getMapForModel
     * routes acn01, acn02 and aeu01 here, v3 and aq1 to the Alt method, and aqcn01 plus aqhm01–04
     * to the Alt2 method, so editing one method affects only its gateway group.
     */
    public static HashMap<String, String> buildCorridorLightMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.corridor_light), "S_CORRIDOR_LIGHT");
        return map;
    }

    public static HashMap<String, String> buildCorridorLightAltMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.corridor_light), "S_CORRIDOR_LIGHT");
        return map;
    }

    public static HashMap<String, String> buildCorridorLightAlt2Map(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.corridor_light), "S_CORRIDOR_LIGHT");
        return map;
    }

    /**
     * The six HVAC and airrtc models get "S_AC", the same symbol the rallator builders use, but
     * under the ctrl_hvac title.
     */
    public static HashMap<String, String> buildHvacMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.ctrl_hvac), "S_AC");
        return map;
    }

    /**
     * Illumination-only sensors get "S_SENSOR_ILLUMINATION", the same symbol the motion builders
     * use for their second entry.
     */
    public static HashMap<String, String> buildIlluminationSensorMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.ctrl_illumination), "S_SENSOR_ILLUMINATION");
        return map;
    }

    /**
     * "lumi.light.aqcn01" and "aqcn02" get "S_RGB_LIGHT" under the ctrl_led title.
     */
    public static HashMap<String, String> buildLedLightMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.ctrl_led), "S_RGB_LIGHT");
        return map;
    }

    /**
     * Builds the same entry as buildPlugDefaultMap; getMapForModel sends "lumi.plug.v1" and
     * "lumi.plug.mitw01" here and the other plug groups to the default method.
     */
    public static HashMap<String, String> buildPlugMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.plug), "S_PLUG");
        return map;
    }

    /**
     * Used by the three cwopcn lights; buildCtTitleMap maps the same "S_CT_LIGHT" symbol but under
     * the ctrl_ct title.
     */
    public static HashMap<String, String> buildCtLightMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.ctrl_opcn), "S_CT_LIGHT");
        return map;
    }

    /**
     * Builds the same entry as buildPlug86AltMap; getMapForModel uses this one for
     * "lumi.plug.sgwacn01".
     */
    public static HashMap<String, String> buildPlug86Map(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.ctrl_plug_86_title), "S_PLUG");
        return map;
    }

    public static HashMap<String, String> buildPlugDefaultMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.plug), "S_PLUG");
        return map;
    }

    /**
     * Returns two entries, plug then USB, for "lumi.plug.sacn03"; it is the only builder here that
     * adds "S_USB".
     */
    public static HashMap<String, String> buildPlugUsbMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.plug_title), "S_PLUG");
        map.put(res.getString(R.string.device_usb_interface), "S_USB");
        return map;
    }

    /**
     * The unsuffixed "S_SENSOR_SWITCH" entry for the six single-button 86 and b186 remote models.
     */
    public static HashMap<String, String> buildSwitch86SensorMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.sensor_86_switch_title), "S_SENSOR_SWITCH");
        return map;
    }

    /**
     * A single "S_SENSOR_CUBE" entry for the four cube models.
     */
    public static HashMap<String, String> buildCubeMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.sensor_cube_title), "S_SENSOR_CUBE");
        return map;
    }

    /**
     * Temperature then humidity, without pressure, for "lumi.sensor_ht.es1" and
     * "lumi.sensor_ht.v1".
     */
    public static HashMap<String, String> buildTempHumidityMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.sensor_temperature_title), "S_SENSOR_TEMPERATURE");
        map.put(res.getString(R.string.sensor_humidity_title), "S_SENSOR_HUMIDITY");
        return map;
    }

    /**
     * Both single-gang groups in getMapForModel (ctrl_neutral1 and ctrl_ln1 with their switch
     * models) end here, so they share one title and the unsuffixed "S_CONTROL_SWITCH"; the model
     * argument does not affect the result.
     */
    public static HashMap<String, String> buildNeutralSingleSwitchMap(Context context, String model) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.ctrl_netral_single_title), "S_CONTROL_SWITCH");
        return map;
    }

    /**
     * Returns three zero-based dimmer symbols, S_DIMMER_0 to S_DIMMER_2, in first/second/third
     * order, for the two ctrl_dimmer3 models and "lumi.dimmer.c3egl01".
     */
    public static HashMap<String, String> buildDimmer3Map(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.ctrl_dimmer3_first_title), "S_DIMMER_0");
        map.put(res.getString(R.string.ctrl_dimmer3_second_title), "S_DIMMER_1");
        map.put(res.getString(R.string.ctrl_dimmer3_third_title), "S_DIMMER_2");
        return map;
    }

    /**
     * A single "S_CAMERA" entry for the three camera models.
     */
    public static HashMap<String, String> buildCameraMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.camera), "S_CAMERA");
        return map;
    }

    /**
     * The three lock models map to "S_AQARA_LOCK" under the sensor_doorlock title.
     */
    public static HashMap<String, String> buildDoorLockMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.sensor_doorlock), "S_AQARA_LOCK");
        return map;
    }

    /**
     * The IR gateway models irakr01, iragl01, iragl5, iragl6 and iragl7 get a new, empty ordered
     * map, so no entries are listed for them.
     */
    public static HashMap<String, String> buildEmptyGatewayMap(Context context, String model) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        return map;
    }

    /**
     * "lumi.ctrl_ct.es1" and "lumi.dimmer.cwegl01" use this ctrl_ct title for "S_CT_LIGHT".
     */
    public static HashMap<String, String> buildCtTitleMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.ctrl_ct_title), "S_CT_LIGHT");
        return map;
    }

    /**
     * Reached directly for "lumi.rallator.v3" and through buildAcDefaultMap for the other rallator
     * and aircondition models.
     */
    public static HashMap<String, String> buildRallaTorMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.rallator), "S_AC");
        return map;
    }

    /**
     * Works like buildControlRouteMap, but the symbols are S_SENSOR_SWITCH_%d. For example, count
     * 4 gives route labels 1 to 4 mapped to S_SENSOR_SWITCH_0 to S_SENSOR_SWITCH_3. getMapForModel
     * passes 4 for "lumi.remote.b486opcn01" and 6 for "lumi.remote.b686opcn01".
     */
    public static Map<String, String> buildSensorRouteMap(Context context, int count) {
        Resources resources = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < count; i++) {
            // device_route_value is a format string resource that receives the one-based route
            // number as a string argument.
            map.put(resources.getString(R.string.device_route_value, String.valueOf(i + 1)), String.format(Locale.ROOT, "S_SENSOR_SWITCH_%d", i));
        }
        return map;
    }

    public static HashMap<String, String> buildPlug86AltMap(Context context) {
        Resources res = context.getResources();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(res.getString(R.string.ctrl_plug_86_title), "S_PLUG");
        return map;
    }

    /**
     * 根据设备型号返回对应的 名称 -> 服务代码 映射
     *
     * @param context 上下文
     * @param model   设备型号
     * @return 映射；型号为 null 或未知时返回空 HashMap
     */
    public static Map<String, String> getMapForModel(Context context, String model) {
        // A switch on a String calls model.hashCode(), so a null model would throw a
        // NullPointerException; this early return turns it into an empty map.
        if (model == null) return new HashMap<>();
        switch (model) {
            // These five gateways, the next three and the v3/aq1 pair below all end with one
            // "S_CORRIDOR_LIGHT" entry, each group through its own builder.
            case "lumi.gateway.aqcn01":
            case "lumi.gateway.aqhm01":
            case "lumi.gateway.aqhm02":
            case "lumi.gateway.aqhm03":
            case "lumi.gateway.aqhm04":
                return buildCorridorLightAlt2Map(context);
            case "lumi.gateway.acn01":
            case "lumi.gateway.acn02":
            case "lumi.gateway.aeu01":
                return buildCorridorLightMap(context);
            // The IR gateways get an empty LinkedHashMap, and the default branch returns an empty
            // HashMap, so a caller sees no entries in both cases and cannot tell the two apart.
            case "lumi.gateway.irakr01":
            case "lumi.gateway.iragl01":
            case "lumi.gateway.iragl5":
            case "lumi.gateway.iragl6":
            case "lumi.gateway.iragl7":
                return buildEmptyGatewayMap(context, model);
            case "lumi.gateway.v3":
            case "lumi.gateway.aq1":
                return buildCorridorLightAltMap(context);
            case "lumi.rallator.aq1":
            case "lumi.rallator.es1":
            case "lumi.rallator.v1":
            case "lumi.rallator.acn04":
            case "lumi.aircondition.acn04":
            case "lumi.aircondition.acn05":
                // This branch ends in buildRallaTorMap, the same as "lumi.rallator.v3" below, so
                // both groups get the single rallator→S_AC entry.
                return buildAcDefaultMap(context);
            case "lumi.rallator.v3":
                return buildRallaTorMap(context);
            case "lumi.plug.sgwacn01":
                return buildPlug86Map(context);
            case "lumi.camera.gwagl01":
            case "lumi.camera.gwagl02":
            case "lumi.camera.gwag03":
                return buildCameraMap(context);
            case "lumi.curtain.es1":
            case "lumi.curtain.v1":
            case "lumi.curtain.hagl04":
            case "lumi.curtain.hagl06":
            case "lumi.curtain.hagl07":
            case "lumi.curtain.aq2":
            case "lumi.curtain.vakr01":
            case "lumi.curtain.vagl02":
                return buildCurtainMap(context);
            // This single-gang group and the ctrl_ln1 group further down both call
            // buildNeutralSingleSwitchMap, so their titles and symbol are identical.
            case "lumi.ctrl_neutral1.aq1":
            case "lumi.ctrl_neutral1.es1":
            case "lumi.ctrl_neutral1.v1":
            case "lumi.switch.b1laus01":
            case "lumi.switch.b1lacn01":
            case "lumi.switch.b1lacn02":
            case "lumi.switch.l1akr1":
            case "lumi.switch.l0acn1":
            case "lumi.switch.l1acn1":
                return buildNeutralSingleSwitchMap(context, model);
            // The model is passed through because buildLnDoubleSwitchMap gives up/down titles to
            // "lumi.switch.b2laus01" and "lumi.switch.l2akr1" from this group, and left/right
            // titles to the rest.
            case "lumi.ctrl_neutral2.aq1":
            case "lumi.ctrl_neutral2.es1":
            case "lumi.ctrl_neutral2.v1":
            case "lumi.switch.b2laus01":
            case "lumi.switch.b2lacn01":
            case "lumi.switch.b2lacn02":
            case "lumi.switch.l2akr1":
            case "lumi.switch.l2acn01":
            case "lumi.switch.l2acn1":
                return buildLnDoubleSwitchMap(context, model);
            case "lumi.ctrl_ln1.aq1":
            case "lumi.ctrl_ln1.es1":
            case "lumi.ctrl_ln1.v1":
            case "lumi.switch.b1naus01":
            case "lumi.switch.b1nacn01":
            case "lumi.switch.b1nacn02":
            case "lumi.switch.n1acn1":
            case "lumi.switch.n0acn2":
                return buildNeutralSingleSwitchMap(context, model);
            // This group, which includes the n4acn2 and n4acn3 controllers, also reaches
            // buildLnDoubleSwitchMap; "lumi.switch.b2naus01" here gets up/down titles.
            case "lumi.controller.n4acn2":
            case "lumi.ctrl_ln2.aq1":
            case "lumi.ctrl_ln2.es1":
            case "lumi.ctrl_ln2.v1":
            case "lumi.switch.b2naus01":
            case "lumi.switch.b2nacn01":
            case "lumi.switch.b2nacn02":
            case "lumi.switch.n2acn1":
            case "lumi.controller.n4acn3":
                return buildLnDoubleSwitchMap(context, model);
            // This group and the ctrl_86plug group below both use buildPlugDefaultMap; v1 and
            // mitw01 use buildPlugMap, sgwacn01 uses the 86 plug title, and sacn03 also gets a USB
            // entry.
            case "lumi.plug.aq1":
            case "lumi.plug.es1":
            case "lumi.plug.makr01":
            case "lumi.plug.maus01":
            case "lumi.plug.macn01":
            case "lumi.plug.maeu01":
            case "lumi.plug.mmeu01":
                return buildPlugDefaultMap(context);
            case "lumi.plug.v1":
            case "lumi.plug.mitw01":
                return buildPlugMap(context);
            case "lumi.ctrl_86plug.aq1":
            case "lumi.ctrl_86plug.es1":
            case "lumi.ctrl_86plug.v1":
            case "lumi.plug.sacn02":
                return buildPlugDefaultMap(context);
            case "lumi.ctrl_dualchn.aq1":
            case "lumi.ctrl_dualchn.es1":
            case "lumi.ctrl_dualchn.v1":
            case "lumi.relay.c2acn01":
                return buildDualChannelMap(context);
            case "lumi.ctrl_rgb.aq1":
            case "lumi.ctrl_rgb.es1":
            case "lumi.dimmer.rgbegl01":
                return buildArgbLightMap(context);
            case "lumi.ctrl_ct.es1":
            case "lumi.dimmer.cwegl01":
                return buildCtTitleMap(context);
            case "lumi.ctrl_dimmer3.es1":
            case "lumi.ctrl_dimmer3.v1":
            case "lumi.dimmer.c3egl01":
                return buildDimmer3Map(context);
            case "lumi.sensor_86sw1.aq1":
            case "lumi.sensor_86sw1.es1":
            case "lumi.sensor_86sw1.v1":
            case "lumi.remote.b186acn01":
            case "lumi.remote.b186acn02":
            case "lumi.remote.b186acn03":
                return buildSwitch86SensorMap(context);
            case "lumi.sensor_86sw2.aq1":
            case "lumi.sensor_86sw2.es1":
            case "lumi.sensor_86sw2.v1":
            case "lumi.remote.b286acn01":
            case "lumi.remote.b286acn02":
            case "lumi.remote.b286acn03":
            case "lumi.sensor_86sw2.aqhm01":
            case "lumi.sensor_86sw2.aqhm02":
            case "lumi.sensor_86sw2.aqhm03":
            case "lumi.sensor_86sw2.aqhm04":
            case "lumi.remote.b286opcn01":
                return buildDoubleSwitch86Map(context, model);
            case "lumi.sensor_switch.aq2":
            case "lumi.sensor_switch.aq3":
            case "lumi.sensor_switch.es2":
            case "lumi.sensor_switch.es3":
            case "lumi.sensor_switch.v1":
            case "lumi.sensor_switch.v2":
            case "lumi.remote.b1acn01":
            case "lumi.remote.b1acn02":
            case "lumi.remote.b1akr1":
                return buildSwitch86Map(context, model);
            case "lumi.sensor_motion.aq2":
            case "lumi.sensor_motion.es2":
                return buildMotionIlluminationMap(context);
            case "lumi.motion.agl02":
            case "lumi.motion.akr01":
                return buildMotionIlluminationAltMap(context);
            case "lumi.sensor_motion.v1":
            case "lumi.sensor_motion.v2":
                return buildMotionMap(context);
            case "lumi.sensor_ht.es1":
            case "lumi.sensor_ht.v1":
                return buildTempHumidityMap(context);
            case "lumi.sensor_ht.agl02":
                return buildTempHumidityPressureMap(context);
            case "lumi.weather.es1":
            case "lumi.weather.v1":
                return buildWeatherStationMap(context);
            case "lumi.sensor_magnet.aq2":
            case "lumi.sensor_magnet.es2":
            case "lumi.sensor_magnet.v1":
            case "lumi.sensor_magnet.v2":
            case "lumi.magnet.agl02":
            case "lumi.magnet.akr01":
                return buildMagnetMap(context);
            case "lumi.sensor_cube.aqgl01":
            case "lumi.sensor_cube.es1":
            case "lumi.sensor_cube.v1":
            case "lumi.remote.cagl01":
                return buildCubeMap(context);
            case "lumi.sensor_natgas.v1":
                return buildNatgasMap(context);
            case "lumi.sensor_smoke.v1":
                return buildSmokeMap(context);
            case "lumi.sensor_wleak.aq1":
            case "lumi.sensor_wleak.es1":
            case "lumi.sensor_wleak.v1":
            case "lumi.flood.agl02":
                return buildWaterLeakMap(context);
            case "lumi.lock.acn02":
            case "lumi.lock.acn03":
            case "lumi.lock.aq1":
                return buildDoorLockMap(context);
            case "lumi.vibration":
            case "lumi.vibration.aq1":
                return buildVibrationMap(context);
            case "lumi.vibration.agl01":
                return buildVibrationKnockMoveMap(context);
            case "lumi.sen_ill.agl01":
            case "lumi.sen_ill.akr01":
            case "lumi.sen_ill.mgl01":
                return buildIlluminationSensorMap(context);
            case "lumi.ctrl_hvac.es1":
            case "lumi.airrtc.tcpco2ecn01":
            case "lumi.airrtc.tcpecn02":
            case "lumi.airrtc.tcpecn01":
            case "lumi.airrtc.pcacn2":
            case "lumi.airrtc.pcacn3":
                return buildHvacMap(context);
            case "lumi.light.aqcn01":
            case "lumi.light.aqcn02":
                return buildLedLightMap(context);
            case "lumi.light.cwjwcn01":
            case "lumi.light.wjwcn01":
                return buildRgbLightMap(context, true);
            case "lumi.light.cwjwcn02":
                return buildRgbLightMap(context, false);
            // The four-channel relay gets route-numbered labels with S_CONTROL_SWITCH_0 to
            // S_CONTROL_SWITCH_3, rather than ctrl_switch labels.
            case "lumi.relay.c4acn01":
                return buildControlRouteMap(context, 4);
            case "lumi.remote.b486opcn01":
                return buildSensorRouteMap(context, 4);
            case "lumi.remote.b686opcn01":
                return buildSensorRouteMap(context, 6);
            // The three-gang switches, including the n4acn4 controller and switch, get three
            // ctrl_switch entries, S_CONTROL_SWITCH_0 to S_CONTROL_SWITCH_2.
            case "lumi.switch.b3n01":
            case "lumi.switch.n3acn1":
            case "lumi.switch.n3acn3":
            case "lumi.switch.b3l01":
            case "lumi.switch.l3acn01":
            case "lumi.switch.l3acn1":
            case "lumi.switch.l3acn3":
            case "lumi.controller.n4acn4":
            case "lumi.switch.n4acn4":
                return buildControlSwitchesMap(context, 3);
            case "lumi.light.cwopcn01":
            case "lumi.light.cwopcn02":
            case "lumi.light.cwopcn03":
                return buildCtLightMap(context);
            case "virtual.ir.default":
                return buildEmptyIrMap(context, model);
            case "virtual.ir.stb":
            case "virtual.ir.tv":
            case "virtual.ir.box":
            case "virtual.ir.dvd":
            case "virtual.ir.ac":
            case "virtual.ir.pro":
            case "virtual.ir.pa":
            case "virtual.ir.fan":
            case "virtual.ir.slr":
            case "virtual.ir.light":
            case "virtual.ir.aircleaner":
            case "virtual.ir.waterheater":
                return buildSingleModelMap(context, model);
            case "lumi.airmonitor.acn01":
                return buildAirMonitorMap(context);
            case "lumi.plug.sacn03":
                return buildPlugUsbMap(context);
            // Any model not listed, including the empty string, falls through to a new empty
            // HashMap.
            default:
                return new HashMap<>();
        }
    }

    /**
     * 根据 context 和开关数量，构建一个映射控制开关名称和名称代码的 map
     *
     * @param context 上下文
     * @param model   设备型号（未使用）
     * @param count   控制开关数量
     * @return 一个 HashMap，包含控制开关名称和名称代码，按顺序添加。
     */
    public static HashMap<String, String> buildControlSwitchMap(Context context, String model, int count) {
        context.getResources();
        // Gives the same keys and values as buildControlSwitchesMap for the same count, because
        // Context.getString reads from the same resources. It builds the symbol by concatenation
        // instead of String.format, and count 2 gives S_CONTROL_SWITCH_0 and S_CONTROL_SWITCH_1.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < count; i++) {
            map.put(context.getString(R.string.ctrl_switch) + (i + 1), "S_CONTROL_SWITCH_" + i);
        }
        return map;
    }


    /**
     * 构建一个包含者两个开关的映射控制开关名称和名称代码的 HashMap
     *
     * @param context 上下文
     * @param model   表示加载型号的字符串，如果是这些型号 "lumi.switch.b2naus01","lumi.switch.b2laus01","lumi.switch.l2akr1"
     *                则设定标题为上下，否则设定标题为左右
     * @return 一个 HashMap，按照指定顺序添加的控制开关名称和名称代码。
     */
    public static HashMap<String, String> buildLnDoubleSwitchMap(Context context, String model) {
        Resources res = context.getResources();
        boolean isLeftRight;
        // A null model is replaced with "" because the String switch would throw on null; ""
        // matches no case and so falls to the left/right titles.
        switch (model != null ? model : "") {
            case "lumi.switch.b2naus01":
            case "lumi.switch.b2laus01":
            case "lumi.switch.l2akr1":
                isLeftRight = false;
                break;
            default:
                isLeftRight = true;
                break;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Entry order is fixed: the first key (left or up) maps to S_CONTROL_SWITCH_0 and the
        // second (right or down) to S_CONTROL_SWITCH_1. If both titles resolve to the same text,
        // the second put replaces the first and leaves one entry mapped to S_CONTROL_SWITCH_1.
        map.put(res.getString(isLeftRight ? R.string.ctrl_ln_double_left_title : R.string.ctrl_ln_double_up_title), "S_CONTROL_SWITCH_0");
        map.put(res.getString(isLeftRight ? R.string.ctrl_ln_double_right_title : R.string.ctrl_ln_double_down_title), "S_CONTROL_SWITCH_1");
        return map;
    }

    /**
     * 创建一个 Map<String, String> 对象，包含了一组路由开关的默认名称和编号。
     *
     * @param context     上下文，用于获取应用程序资源。
     * @param routeNumber 路由的数量，即要创建的路由开关的个数。
     * @return 包含路由开关名称和对应的 S_CONTROL_SWITCH_%d 编号的 Map。
     */
    public static Map<String, String> buildControlRouteMap(Context context, int routeNumber) {
        Resources resources = context.getResources();
        Map<String, String> switchValueMap = new LinkedHashMap<>();
        // For example, routeNumber 4 gives device_route_value formatted with "1" to "4", mapped to
        // S_CONTROL_SWITCH_0 to S_CONTROL_SWITCH_3; zero or a negative number returns an empty
        // map.
        for (int i = 0; i < routeNumber; i++) {
            // Concatenating with "" turns the one-based index into the string argument that the
            // route title format expects.
            String number = "" + (i + 1);
            switchValueMap.put(resources.getString(R.string.device_route_value, number),
                    String.format(Locale.ROOT, "S_CONTROL_SWITCH_%d", i));
        }
        return switchValueMap;
    }
}
