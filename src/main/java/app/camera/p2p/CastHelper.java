/*
 * Classifies device model identifier strings into families and maps each model to a product code,
 * a gateway type, a list of compatible models or a chart fragment class name. It also answers
 * whether a model may use a page without model-specific code. Most methods are stateless switch or
 * equality tests over fixed strings, and several are built from others, such as
 * isModelInSelectedGroups, isElectricityModel and isPlugOrSwitchModel. The one shared state is the
 * static noModelConfig cache: loadConfigIfNeeded fills it from preferences read with the current
 * base URL, and the synchronized readers supportsNoModelByAppView, supportsNoModel, getModelInfo
 * and getAccessTechnologyType query it. removeAppViewConfig edits the cache and writes it back,
 * and clearConfigCache drops it so the next reader loads it again. Null handling differs per
 * method: some guard against null or empty input, while those that switch on the argument directly
 * throw NullPointerException for null.
 */
package app.camera.p2p;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.lifehelper.LifeHelperListFragment;
import com.evririo.aqara.device.bean.DeviceGatewayEntity;
import com.evririo.aqara.device.configview.bean.ViewNoModelConfigUI;
import com.evririo.aqara.device.devicepage.charts.curvechart.SingleCurveChartFragment;
import com.evririo.aqara.device.devicepage.statechart.StateChartFragment;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.mainpage.subpage.StackedBarChartFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.device.configdb.ViewConfigRepository;
import app.core.common.base.context.AppContext;
import n.v.c.h.url.ApiUrls;
import app.device.util2.PrefsUtils;
import app.logging.Logger;

/**
 * Every member is static and the class keeps no instance state; noModelConfig is the only field
 * whose value changes at run time.
 */
public class CastHelper {
    /**
     * The predicate and mapping methods below match string literals rather than these constants,
     * so changing a constant's value changes no result of those methods; keep a constant and the
     * matching literals in step by hand.
     */
    public static final String MODEL_GATEWAY_HK = "lumi.gateway.acn";
    public static final String MODEL_CURTAIN_EICN01 = "lumi.curtain.eicn01";
    public static final String MODEL_SWITCH_B1_NA11 = "lumi.switch.b1nacn02";
    public static final String MODEL_AIRRTC_VRFEGL01 = "lumi.airrtc.vrfegl01";
    public static final String MODEL_LUNAR = "lumi.lunar.acn01";
    public static final String MODEL_LOCK_DCN02 = "aqara.lock.dacn02";
    public static final String MODEL_SWITCH_N4ACN4_12 = "lumi.switch.l3acn1";
    public static final String CODE_AP002 = "AP002";
    public static final String CODE_XL004 = "XL004";
    /**
     * The notice status codes are 200, 201 and 202 (DRIVING, DECLINE and FINISH, declared far
     * apart in this list). The attribute status codes are 100 to 102 (INIT, MODIFY and ADD),
     * FLEX_STATUS_ADD is 300 and OPERATION_TYPE_DELETE is 400.
     */
    public static final int NOTICE_STATUS_FINISH = 202;
    public static final String MODEL_GATEWAY_HK01 = "lumi.gateway.acn01";
    public static final String MODEL_PLUG = "lumi.plug";
    public static final String MODEL_SWITCH_N4ACN4_09 = "lumi.switch.n1acn1";
    public static final String MODEL_CTRL_VRV_ES1 = "lumi.ctrl_vrv.es1";
    public static final String MODEL_TVBOX = "lumi.tvbox.hzfzs1";
    public static final String MODEL_LOCK_DCN03 = "aqara.lock.dacn03";
    public static final String MODEL_SWITCH_N4ACN4_14 = "lumi.switch.n3acn3";
    public static final String CODE_AP003 = "AP003";
    public static final String CODE_XL005 = "XL005";
    public static final int FLEX_STATUS_ADD = 300;
    public static final String MODEL_GATEWAY_HK02 = "lumi.gateway.acn02";
    public static final String MODEL_PLUG_U = "lumi.plug.aq1";
    public static final String MODEL_SWITCH_N4ACN4_06 = "lumi.switch.l0acn1";
    public static final String MODEL_SWITCH_MGEN = "lumi.sensor_switch";
    public static final String MODEL_MAGNET = "lumi.magnet";
    public static final String MODEL_LOCK_N100 = "lumi.lock.n100";
    public static final String MODEL_SWITCH_N4ACN4_13 = "lumi.switch.b3l01";
    public static final String CODE_AP009 = "AP009";
    public static final String CODE_XL006 = "XL006";
    public static final int OPERATION_TYPE_DELETE = 400;
    public static final String MODEL_GATEWAY_HK03 = "lumi.gateway.aeu";
    public static final String MODEL_PLUG_O = "lumi.plug.es1";
    public static final String MODEL_SWITCH_N4ACN4_08 = "lumi.switch.n0acn1";
    public static final String MODEL_REMOTE_B1A = "lumi.remote.b1a";
    public static final String MODEL_SENSOR_MAGNET = "lumi.sensor_magnet";
    public static final String MODEL_LOCK_JCN02 = "aqara.lock.bzacn3";
    public static final String MODEL_SWITCH_L3ACN01 = "lumi.switch.l3acn01";
    public static final String CODE_AW001 = "AW001";
    public static final String CODE_XK002 = "XK002";
    public static final String MODEL_GATEWAY_HK04 = "lumi.gateway.aeu01";
    public static final String MODEL_PLUG_MA = "lumi.plug.ma";
    public static final String MODEL_SWITCH_N4ACN4_07 = "lumi.switch.n0acn2";
    public static final String MODEL_REMOTE_B1ACN01 = "lumi.remote.b1acn01";
    public static final String MODEL_MAGENT_U = "lumi.sensor_magnet.aq2";
    public static final String MODEL_LOCK_BZACN4 = "aqara.lock.bzacn4";
    public static final String MODEL_SWITCH_N4ACN4_16 = "lumi.switch.l3acn3";
    public static final String CODE_AW003 = "AW003";
    public static final String CODE_XK003 = "XK003";
    public static final String MODEL_TOILET = "aqara.toilet";
    public static final String MODEL_PLUG_U02 = "lumi.plug.maus01";
    public static final String MODEL_SWITCH_B1_NA201 = "lumi.ctrl_ln2";
    public static final String MODEL_REMOTE_B1ACN02 = "lumi.remote.b1acn02";
    public static final String MODEL_MAGENT_O01 = "lumi.sensor_magnet.es2";
    public static final String MODEL_LOCK_DCN01 = "aqara.lock.dacn01";
    public static final String MODEL_REMOTE_B18AC1 = "lumi.remote.b18ac1";
    public static final String CODE_EA006 = "EA006";
    public static final String CODE_XK004 = "XK004";
    public static final String MODEL_TOILET_WTCN01 = "aqara.toilet.ccn01";
    public static final String MODEL_PLUG_AU = "lumi.plug.macn01";
    public static final String MODEL_SWITCH_B1_NA202 = "lumi.switch.b2na";
    public static final String MODEL_REMOTE_B1AKR1 = "lumi.remote.b1akr1";
    public static final String MODEL_MAGENT_U01 = "lumi.magnet.agl02";
    public static final String MODEL_LOCK_EICN01 = "aqara.lock.eicn01";
    public static final String MODEL_REMOTE_B28AC1 = "lumi.remote.b28ac1";
    public static final String CODE_EK009 = "EK009";
    public static final String CODE_AR001 = "AR001";
    public static final String MODEL_CURTAIN_O = "lumi.curtain";
    public static final String MODEL_PLUG_AU03 = "lumi.plug.maeu01";
    public static final String MODEL_SWITCH_B1_NA203 = "lumi.ctrl_ln2.aq1";
    public static final String MODEL_SWITCH_AQ2 = "lumi.sensor_switch.aq2";
    public static final String MODEL_MAGENT_U02 = "lumi.magnet.akr01";
    public static final String MODEL_SENSOR_VIBRATION = "lumi.vibration";
    public static final String MODEL_UVC_LIGHT_U = "lumi.light.wacn01";
    public static final String CODE_EK010 = "EK010";
    public static final String CODE_AC003 = "AC003";
    public static final String MODEL_CURTAIN_O010 = "lumi.curtain.hagl08";
    public static final String MODEL_PLUG_U04 = "lumi.plug.maus02";
    public static final String MODEL_SWITCH_B1_NA205 = "lumi.ctrl_ln2.es1";
    public static final String MODEL_SWITCH_AQ3 = "lumi.sensor_switch.aq3";
    public static final String MODEL_MAGNET_AC01 = "lumi.magnet.ac01";
    public static final String MODEL_SENSOR_VIBRATION_AQ1 = "lumi.vibration.aq1";
    public static final String MODEL_U_TV_Box = "aqara.speaker.sgl01";
    public static final String CODE_EK011 = "EK011";
    public static final String CODE_AC004 = "AC004";
    public static final String MODEL_AIRER_O = "lumi.airer";
    public static final String MODEL_PLUG_U03 = "lumi.plug.makr01";
    public static final String MODEL_SWITCH_LN2_V1 = "lumi.ctrl_ln2.v1";
    public static final String MODEL_SWITCH_86_MGEN_O010 = "lumi.sensor_switch.es2";
    public static final String MODEL_MAGENT_O04 = "lumi.sensor_magnet.v1";
    public static final String MODEL_SENSOR_VIBRATION_AGL01 = "lumi.vibration.agl01";
    public static final String MODEL_U_TV_Box_02 = "aqara.speaker.sgl02";
    public static final String CODE_MP001 = "MP001";
    /**
     * Holds a product code, not a model id: getModelCode returns this same string for the irakr01
     * gateway.
     */
    public static final String RMS1 = "AG016";
    public static final String MODEL_AIRER_O01 = "lumi.airer.acn02";
    public static final String MODEL_PLUG_O02 = "lumi.plug.v1";
    public static final String MODEL_SWITCH_B2NAUS01 = "lumi.switch.b2naus01";
    public static final String MODEL_SWITCH_86_MGEN_O011 = "lumi.sensor_switch.es3";
    public static final String MODEL_MAGENT_O05 = "lumi.sensor_magnet.v2";
    public static final String MODEL_ILLUSEN = "lumi.sen_ill";
    public static final String CODE_MP002 = "MP002";
    public static final String CODE_AS023 = "AS023";
    public static final String GATEWAY_AQCN02 = "lumi.gateway.aqcn02";
    public static final String MODEL_PLUG_O03 = "lumi.plug.mitw01";
    public static final String MODEL_SWITCH_B1_NA20 = "lumi.switch.b2nacn01";
    public static final String MODEL_SWITCH_V1 = "lumi.sensor_switch.v1";
    public static final String MODEL_CUBE_O = "lumi.sensor_cube";
    public static final String MODEL_ILLUSEN_U = "lumi.sen_ill.agl01";
    public static final String CODE_AA001 = "AA001";
    public static final String CODE_MS001 = "MS001";
    public static final String CODE_AS020 = "AS020";
    public static final String GATEWAY_AQCN03 = "lumi.gateway.aqcn03";
    public static final String MODEL_PLUG_O04 = "lumi.plug.mmeu01";
    public static final String MODEL_SWITCH_B1_A07 = "lumi.switch.b2nacn02";
    public static final String MODEL_SWITCH_V2 = "lumi.sensor_switch.v2";
    public static final String MODEL_CUBE_O01 = "lumi.sensor_cube.aqgl01";
    public static final String MODEL_ILLUSEN_U01 = "lumi.sen_ill.akr01";
    public static final String CODE_AA002 = "AA002";
    public static final String CODE_MS003 = "MS003";
    public static final String CODE_AR006 = "AR006";
    public static final String MODEL_HUB = "lumi.hub";
    public static final String MODEL_PLUG_86 = "lumi.ctrl_86plug";
    public static final String MODEL_SWITCH_N4ACN4_10 = "lumi.switch.n2acn1";
    public static final String MODEL_SWITCH_86H_MGEN = "lumi.sensor_86sw1";
    public static final String MODEL_CUBE_O02 = "lumi.sensor_cube.es1";
    public static final String MODEL_ILLUSEN_U02 = "lumi.sen_ill.mgl01";
    public static final String CODE_AA003 = "AA003";
    public static final String CODE_MS002 = "MS002";
    public static final String CODE_AP011 = "AP011";
    public static final String MODEL_HUB_AQ1 = "lumi.hub.aq1";
    public static final String MODEL_PLUG_86_U = "lumi.ctrl_86plug.aq1";
    public static final String MODEL_HVACK_U = "lumi.ctrl_hvac";
    public static final String MODEL_REMOTE_B186A = "lumi.remote.b186a";
    public static final String MODEL_CUBE_O03 = "lumi.sensor_cube.v1";
    public static final String MODEL_ILLUSEN_EICN01 = "lumi.sen_ill.eicn01";
    public static final String CODE_AD002 = "AD002";
    public static final String CODE_MS004 = "MS004";
    public static final String CODE_AK028 = "AK028";
    public static final String MODEL_DONGLE = "lumi.dongle";
    public static final String MODEL_PLUG_86_O = "lumi.ctrl_86plug.es1";
    public static final String MODEL_HVACK_EG01 = "lumi.ctrl_hvac.es1";
    public static final String MODEL_SWITCH_86H_MGEN_O04 = "lumi.remote.b186acn01";
    public static final String MODEL_REMOTE_O04 = "lumi.remote.cagl01";
    public static final String MODEL_WOPENER_O05 = "aqara.wopener.hocn01";
    public static final String CODE_AG001 = "AG001";
    public static final String CODE_MS005 = "MS005";
    public static final String CODE_AK029 = "AK029";
    public static final String MODEL_DONGLE_V1 = "lumi.dongle.v1";
    public static final String MODEL_PLUG_86_O02 = "lumi.ctrl_86plug.v1";
    public static final String MODEL_HVACK_OIRARTC_01 = "lumi.airrtc.tcpecn01";
    public static final String MODEL_SWITCH_86H_MGEN_O05 = "lumi.remote.b186acn02";
    public static final String MODEL_LUMI_MOTION = "lumi.motion";
    public static final String MODEL_WOPENER_O06 = "aqara.wopener.hocn02";
    public static final String CODE_AG003 = "AG003";
    public static final String CODE_MK001 = "MK001";
    public static final String CODE_AM013 = "AM013";
    public static final String MODEL_CAMERA = "lumi.camera";
    public static final String MODEL_PLUG_ACN02 = "lumi.plug.sacn02";
    public static final String MODEL_HVACK_OIRARTC_02 = "lumi.airrtc.tcpecn02";
    public static final String MODEL_SWITCH_86H_MGEN_O06 = "lumi.remote.b186acn03";
    public static final String MODEL_MOTION_U = "lumi.sensor_motion";
    public static final String MODEL_WOPENER_O07 = "aqara.wopener.hocn03";
    public static final String CODE_AG005 = "AG005";
    public static final String CODE_MG001 = "MG001";
    public static final String CODE_AS021 = "AS021";
    public static final String MODEL_CAMERA_GWAGL = "lumi.camera.gwagl";
    public static final String MODEL_PLUG_SACN03 = "lumi.plug.sacn03";
    public static final String MODEL_HVACK_OIRARTCO2 = "lumi.airrtc.tcpco2ecn01";
    public static final String MODEL_SWITCH_86H_MGEN_U = "lumi.sensor_86sw1.aq1";
    public static final String MODEL_MOTION_U02 = "lumi.sensor_motion.aq2";
    public static final String MODEL_WOPENER_O08 = "aqara.wopener.hocn04";
    public static final String CODE_AG006 = "AG006";
    public static final String CODE_MK002 = "MK002";
    public static final String CODE_AG013 = "AG013";
    public static final String MODEL_CAMERA_AQ1 = "lumi.camera.aq1";
    public static final String MODEL_SWITCH_B1_GENERIC = "lumi.switch.b1";
    public static final String MODEL_HVACK_OIRARTC_PC4 = "lumi.airrtc.pcacn2";
    public static final String MODEL_SWITCH_86H_MGEN_O = "lumi.sensor_86sw1.es1";
    public static final String MODEL_MOTION_U09 = "lumi.sensor_motion.es2";
    public static final String MODEL_PROXY_AIRCONDITION_U04 = "virtual.ir.default";
    /**
     * Holds a product code: getModelCode returns this string for the aqhm03 gateway.
     */
    public static final String T3A3 = "AG009";
    public static final String CODE_XL001 = "XL001";
    public static final String CODE_AM010 = "AM010";
    public static final String MODEL_CAMERA_ESCN01 = "lumi.camera.escn01";
    public static final String MODEL_SWITCH_L1 = "lumi.switch.l1";
    public static final String MODEL_HVACK_OIRARTC_PC3 = "lumi.airrtc.pcacn3";
    public static final String MODEL_SWITCH_86H_MGEN_O03 = "lumi.sensor_86sw1.v1";
    public static final String MODEL_MOTION = "lumi.motion.agl02";
    public static final String MODEL_PROXY_AIRCONDITION_U05 = "virtual.ir.stb";
    public static final String CODE_AG010 = "AG010";
    public static final String CODE_XL002 = "XL002";
    public static final String CODE_AR007 = "AR007";
    public static final String MODEL_CAMERA_V1 = "lumi.camera.v1";
    public static final String MODEL_SWITCH_NEUTRAL1 = "lumi.ctrl_neutral1";
    public static final String MODEL_DUALCHN = "lumi.ctrl_dualchn";
    public static final String MODEL_SWITCH_86H_MGEN_O08 = "lumi.sensor_86sw1.aqhm01";
    public static final String MODEL_MOTION_U07 = "lumi.motion.akr01";
    public static final String MODEL_PROXY_AIRCONDITION_U06 = "virtual.ir.tv";
    public static final String CODE_AK009 = "AK009";
    public static final String CODE_XL003 = "XL003";
    /**
     * Holds a product code despite its MODEL_ prefix: getModelCode returns this string for the
     * akr01 illumination sensor.
     */
    public static final String MODEL_ILLUMINATION_AKR = "AS022";
    public static final String MODEL_CAMERA_GWAGL01 = "lumi.camera.gwagl01";
    public static final String MODEL_SWITCH_B1_A = "lumi.switch.b1la";
    public static final String MODEL_DUALCHN_AQ1 = "lumi.ctrl_dualchn.aq1";
    public static final String MODEL_SWITCH_86H_MGEN_O09 = "lumi.sensor_86sw1.aqhm02";
    public static final String MODEL_MOTION_AC01 = "lumi.motion.ac01";
    public static final String MODEL_PROXY_AIRCONDITION_U09 = "virtual.ir.box";
    public static final String CODE_AK001 = "AK001";
    public static final String CODE_AW002 = "AW002";
    public static final String CODE_AM003 = "AM003";
    public static final String MODEL_CAMERA_GWAGL02 = "lumi.camera.gwagl02";
    public static final String MODEL_SWITCH_L1A = "lumi.switch.l1a";
    public static final String MODEL_DUALCHN_ES1 = "lumi.ctrl_dualchn.es1";
    public static final String MODEL_SWITCH_86H_MGEN_O010 = "lumi.sensor_86sw1.aqhm03";
    public static final String MODEL_MOTION_AGL04 = "lumi.motion.agl04";
    public static final String MODEL_PROXY_AIRCONDITION_U07 = "virtual.ir.dvd";
    public static final String CODE_AK002 = "AK002";
    public static final String CODE_AS014 = "AS014";
    public static final String CODE_AL003 = "AL003";
    public static final String MODEL_CAMERA_GWAG03 = "lumi.camera.gwag03";
    public static final String MODEL_SWITCH_NEUTRAL1_AQ1 = "lumi.ctrl_neutral1.aq1";
    public static final String MODEL_DUALCHN_V1 = "lumi.ctrl_dualchn.v1";
    public static final String MODEL_SWITCH_86H_MGEN_O011 = "lumi.sensor_86sw1.aqhm04";
    public static final String MODEL_DETECTION_O = "lumi.sensor_motion.v1";
    public static final String MODEL_PROXY_AIRCONDITION_U08 = "virtual.ir.ac";
    public static final String CODE_AK003 = "AK003";
    public static final String CODE_AS013 = "AS013";
    public static final String CODE_EA003 = "EA003";
    public static final String MODEL_EUROPE_CAMERA = "lumi.camera.gwpagl01";
    public static final String MODEL_SWITCH_NEUTRAL1_ES1 = "lumi.ctrl_neutral1.es1";
    public static final String MODEL_RELAY_C2ACN01 = "lumi.relay.c2acn01";
    public static final String MODEL_XK002 = "lumi.remote.b286opcn01";
    public static final String MODEL_MOTION_O06 = "lumi.sensor_motion.v2";
    public static final String MODEL_PROXY_AIRCONDITION_U10 = "virtual.ir.pro";
    public static final String CODE_AK004 = "AK004";
    public static final String CODE_AS012 = "AS012";
    public static final String CODE_AL004 = "AL004";
    /**
     * Preference key of the cached no-model view configuration.
     */
    public static final String support_config_ui_list = "support_config_ui_list";
    public static final String MODEL_RALLATOR = "lumi.rallator";
    public static final String MODEL_SWITCH_B1_02 = "lumi.ctrl_neutral1.v1";
    public static final String MODEL_PROXY_AIR_CONDITION_AA005 = "lumi.relay.c4acn01";
    public static final String MODEL_XK003 = "lumi.remote.b486opcn01";
    public static final String MODEL_HUMITURE_O = "lumi.sensor_ht";
    public static final String MODEL_PROXY_AIRCONDITION_U11 = "virtual.ir.pa";
    public static final String CODE_AK005 = "AK005";
    public static final String CODE_AK036 = "AK036";
    public static final String CODE_AM011 = "AM011";
    /**
     * Cached no-model view configuration, loaded lazily from preferences.
     */
    public static ViewNoModelConfigUI noModelConfig;
    public static final String MODEL_GAITIGNORE_AC = "lumi.aircondition";
    public static final String MODEL_SWITCH_B1LAUS01 = "lumi.switch.b1laus01";
    public static final String MODEL_LIGHT_CT_U = "lumi.ctrl_dimmer3";
    public static final String MODEL_XK004 = "lumi.remote.b686opcn01";
    public static final String MODEL_HUMITURE_O02 = "lumi.sensor_ht.es1";
    public static final String MODEL_PROXY_AIRCONDITION_U12 = "virtual.ir.fan";
    public static final String CODE_AK006 = "AK006";
    public static final String CODE_AK022 = "AK022";
    public static final String CODE_AK056 = "AK056";
    public static final String CATEGORY_OTHERS = "others";
    public static final String MODEL_RALLATOR_O03 = "lumi.rallator.aq1";
    public static final String MODEL_SWITCH_B1_NLA = "lumi.switch.b1lacn01";
    public static final String MODEL_LIGHT_CT_O01 = "lumi.ctrl_dimmer3.es1";
    public static final String MODEL_SWITCH_86_MGEN = "lumi.sensor_86sw2";
    public static final String MODEL_HUMITURE_J = "lumi.sensor_ht.agl02";
    public static final String MODEL_PROXY_AIRCONDITION_U13 = "virtual.ir.slr";
    public static final String CODE_AK007 = "AK007";
    public static final String CODE_AK023 = "AK023";
    public static final String CODE_AK055 = "AK055";
    /**
     * isVirtualMeldaDor lists its virtual ids one by one with an exact switch and does not test
     * this prefix.
     */
    public static final String MODEL_VIRTUAL_PREFIX = "virtual.";
    public static final String MODEL_RALLATOR_O04 = "lumi.rallator.es1";
    public static final String MODEL_SWITCH_B1_06 = "lumi.switch.b1lacn02";
    public static final String MODEL_LIGHT_CT_O02 = "lumi.ctrl_dimmer3.v1";
    public static final String MODEL_REMOTE_B286A = "lumi.remote.b286a";
    public static final String MODEL_HUMITURE_O04 = "lumi.sensor_ht.v1";
    public static final String MODEL_PROXY_AIRCONDITION_U14 = "virtual.ir.light";
    public static final String CODE_AK008 = "AK008";
    public static final String CODE_AK024 = "AK024";
    public static final String CODE_AK054 = "AK054";
    /**
     * This bare value is not among the ids isVirtualMeldaDor accepts, so that method returns false
     * for it.
     */
    public static final String MODEL_PROXY_AIR_CONDITION = "virtual.ir";
    public static final String MODEL_RALLATOR_O05 = "lumi.rallator.v1";
    public static final String MODEL_SWITCH_B1_05 = "lumi.switch.l1akr1";
    public static final String MODEL_LIGHT_CT_EG01 = "lumi.dimmer.c3egl01";
    public static final String MODEL_SWITCH_86_MGEN_O04 = "lumi.remote.b286acn01";
    public static final String MODEL_HUMITURE_WEATHER = "lumi.weather";
    public static final String MODEL_PROXY_AIRCONDITION_U15 = "virtual.ir.aircleaner";
    public static final String CODE_AK010 = "AK010";
    public static final String CODE_AK025 = "AK025";
    public static final String CODE_AK064 = "AK064";
    public static final String MODEL_GATEWAY_A = "lumi.gateway";
    public static final String MODEL_RALLATOR_U = "lumi.rallator.v3";
    public static final String MODEL_SWITCH_L1ACN1 = "lumi.switch.l1acn1";
    public static final String MODEL_LIGHT_RGB = "lumi.ctrl_rgb";
    public static final String MODEL_SWITCH_86_MGEN_O05 = "lumi.remote.b286acn02";
    public static final String MODEL_HUMITURE_WEATHER02 = "lumi.weather.es1";
    public static final String MODEL_PROXY_AIRCONDITION_U16 = "virtual.ir.waterheater";
    public static final String CODE_AK011 = "AK011";
    public static final String CODE_AG011 = "AG011";
    public static final String CODE_AK057 = "AK057";
    public static final String GATEWAY_AQHM = "lumi.gateway.aqhm";
    public static final String MODEL_RALLATOR_AU = "lumi.rallator.acn04";
    public static final String MODEL_SWITCH_B2_GENERIC = "lumi.switch.b2";
    public static final String MODEL_LIGHT_RGB_O = "lumi.ctrl_rgb.aq1";
    public static final String MODEL_SWITCH_86_MGEN_O06 = "lumi.remote.b286acn03";
    public static final String MODEL_HUMITURE_WEATHER04 = "lumi.weather.v1";
    public static final String MODEL_IFTTT_ALERT_USER_U = "app.ifttt.alert_user01";
    public static final String CODE_AK012 = "AK012";
    public static final String CODE_AS015 = "AS015";
    public static final String CODE_AK058 = "AK058";
    public static final String MODEL_AIRCONDITION_AC02 = "lumi.gateway.ira";
    public static final String MODEL_ACPARTNERSON_AU = "lumi.aircondition.acn04";
    public static final String MODEL_SWITCH_L2 = "lumi.switch.l2";
    public static final String MODEL_LIGHT_RGB_O02 = "lumi.ctrl_rgb.es1";
    public static final String MODEL_SWITCH_86_MGEN_U = "lumi.sensor_86sw2.aq1";
    public static final String MODEL_SMOKE = "lumi.sensor_smoke";
    public static final String MODEL_IFTTT_ALERT_USER = "app.ifttt.alert_user01";
    public static final String CODE_AK013 = "AK013";
    public static final String CODE_AS011 = "AS011";
    public static final String CODE_AK059 = "AK059";
    public static final String MODEL_AIRCONDITION_AC03 = "lumi.gateway.sa";
    public static final String MODEL_RALLATOR_AU02 = "lumi.aircondition.acn05";
    public static final String MODEL_SWITCH_NEUTRAL2 = "lumi.ctrl_neutral2";
    public static final String MODEL_LIGHT_RGB_EGL01 = "lumi.dimmer.rgbegl01";
    public static final String MODEL_SWITCH_86_MGEN_O = "lumi.sensor_86sw2.es1";
    public static final String MODEL_SMOKE_V1 = "lumi.sensor_smoke.v1";
    public static final String MODEL_IFTTT_V_U = "app.ifttt.v1";
    public static final String CODE_AK014 = "AK014";
    public static final String CODE_AK043 = "AK043";
    public static final String CODE_AK067 = "AK067";
    public static final String MODEL_GATEWAY_BB = "lumi.gateway.aqcn01";
    public static final String MODEL_RALLATOR_AU03 = "lumi.rallator.p3";
    public static final String MODEL_SWITCH_B2_A = "lumi.switch.b2la";
    public static final String MODEL_LIGHT_RGBAC1 = "lumi.light.rgbac1";
    public static final String MODEL_SWITCH_86_MGEN_O03 = "lumi.sensor_86sw2.v1";
    public static final String MODEL_NATGAS = "lumi.sensor_natgas";
    public static final String MODEL_APP_SCENE = "app.scene.v1";
    public static final String CODE_AK015 = "AK015";
    public static final String CODE_AK044 = "AK044";
    public static final String CODE_AK068 = "AK068";
    public static final String GATEWAY_AQHM01 = "lumi.gateway.aqhm01";
    public static final String MODEL_PLUG_SGWA = "lumi.plug.sgwa";
    public static final String MODEL_SWITCH_NEUTRAL2_AQ1 = "lumi.ctrl_neutral2.aq1";
    public static final String MODEL_LIGHT_RCBAC1 = "lumi.dimmer.rcbac1";
    public static final String MODEL_SWITCH_86_MGEN_O07 = "lumi.sensor_86sw2.aqhm01";
    public static final String MODEL_NATGAS_V1 = "lumi.sensor_natgas.v1";
    public static final String MODEL_APP_TIMER = "app.timer.v1";
    public static final String CODE_AK016 = "AK016";
    public static final String CODE_AK045 = "AK045";
    public static final String CODE_AK069 = "AK069";
    public static final String GATEWAY_AQHM02 = "lumi.gateway.aqhm02";
    public static final String MODEL_PLUG_SGWACN = "lumi.plug.sgwacn";
    public static final String MODEL_SWITCH_NEUTRAL2_ES1 = "lumi.ctrl_neutral2.es1";
    public static final String MODEL_LIGHT_CWACN1 = "lumi.light.cwacn1";
    public static final String MODEL_SWITCH_86_MGEN_O08 = "lumi.sensor_86sw2.aqhm02";
    public static final String MODEL_WLEAK = "lumi.sensor_wleak";
    public static final String MODEL_APP_POSITION = "app.position.v1";
    public static final String CODE_AK026 = "AK026";
    public static final String CODE_AK046 = "AK046";
    /**
     * getModelCode returns this code for both the l0acn1 and the n0acn2 switch.
     */
    public static final String MODEL_AU001 = "AU001";
    public static final String GATEWAY_AQHM03 = "lumi.gateway.aqhm03";
    public static final String MODEL_PLUG_SGWACN01 = "lumi.plug.sgwacn01";
    public static final String MODEL_SWITCH_B1_03 = "lumi.ctrl_neutral2.v1";
    public static final String MODEL_LIGHT = "lumi.light";
    public static final String MODEL_SWITCH_86_MGEN_O09 = "lumi.sensor_86sw2.aqhm03";
    public static final String MODEL_FLOOD = "lumi.flood";
    public static final String MODEL_APP_MOBILE_PUSH = "app.mobilepush.v1";
    public static final String CODE_AK027 = "AK027";
    public static final String CODE_AP008 = "AP008";
    public static final String MODEL_ATMOSPHERE_MONITOR = "AU002";
    public static final String GATEWAY_AQHM04 = "lumi.gateway.aqhm04";
    public static final String MODEL_PLUG_ACN03 = "lumi.plug.sgwacn01";
    public static final String MODEL_SWITCH_B2LAUS01 = "lumi.switch.b2laus01";
    public static final String MODEL_LIGHT_O = "lumi.light.aqcn01";
    public static final String MODEL_SWITCH_86_MGEN_AQHM04 = "lumi.sensor_86sw2.aqhm04";
    public static final String MODEL_WLEAK_AQ1 = "lumi.sensor_wleak.aq1";
    public static final String MODEL_IFTTT_ALERT_HOME = "app.ifttt.alert_home";
    public static final String CODE_AL001 = "AL001";
    public static final String CODE_AK037 = "AK037";
    public static final String CODE_AK049 = "AK049";
    public static final String MODEL_GATEWAY_AQ1 = "lumi.gateway.aq1";
    public static final String MODEL_CURTAIN = "lumi.curtain";
    public static final String MODEL_SWITCH_B2LACN01 = "lumi.switch.b2lacn01";
    public static final String MODEL_LIGHT_O02 = "lumi.light.aqcn02";
    public static final String MODEL_CONTROLLER_N4ACN = "lumi.controller.n4acn";
    public static final String MODEL_WLEAK_ES1 = "lumi.sensor_wleak.es1";
    public static final String MODEL_APP_WEATHER = "app.weather";
    public static final String CODE_AL002 = "AL002";
    public static final String CODE_AK038 = "AK038";
    public static final String CODE_AK065 = "AK065";
    public static final String MODEL_GATEWAY_O03 = "lumi.gateway.es1";
    public static final String MODEL_CURTAIN_O02 = "lumi.curtain.es1";
    public static final String MODEL_SWITCH_B2LACN02 = "lumi.switch.b2lacn02";
    public static final String MODEL_XL001 = "lumi.light.cwjwcn01";
    public static final String MODEL_SWITCH_N4ACN4_01 = "lumi.controller.n4acn1";
    public static final String MODEL_WLEAK_V1 = "lumi.sensor_wleak.v1";
    public static final String MODEL_IFTTT_POSITION_USER_ALERT = "app.ifttt.position_user_alert";
    public static final String CODE_AS001 = "AS001";
    public static final String CODE_AK039 = "AK039";
    public static final String CODE_AK050 = "AK050";
    public static final String MODEL_GATEWAY_O = "lumi.gateway.escn01";
    public static final String MODEL_CURTAIN_O03 = "lumi.curtain.aq2";
    public static final String MODEL_SWITCH_B1_04 = "lumi.switch.l2akr1";
    public static final String MODEL_XL002 = "lumi.light.wjwcn01";
    public static final String MODEL_SWITCH_N4ACN4_02 = "lumi.controller.n4acn2";
    public static final String MODEL_FLOOD_AGL02 = "lumi.flood.agl02";
    public static final String MODEL_IFTTT_POSITION_SYS_ALERT = "app.ifttt.position_sys_alert";
    public static final String CODE_AS002 = "AS002";
    public static final String CODE_AK040 = "AK040";
    public static final String CODE_AK066 = "AK066";
    public static final String MODEL_GATEWAY_01 = "lumi.gateway.rj45ecn01";
    public static final String MODEL_CURTAIN_E01 = "lumi.curtain.v1";
    public static final String MODEL_SWITCH_L2ACN1 = "lumi.switch.l2acn1";
    public static final String MODEL_XL003 = "lumi.light.cwjwcn02";
    public static final String MODEL_SWITCH_N4ACN4_03 = "lumi.controller.n4acn3";
    public static final String MODEL_AIRMONITOR_ACN01 = "lumi.airmonitor.acn01";
    public static final String MODEL_APP_EVENT = "app.event.v1";
    public static final String CODE_AS003 = "AS003";
    public static final String CODE_AR002 = "AR002";
    public static final String MODEL_AU004 = "AU004";
    public static final String MODEL_GATEWAY_U = "lumi.gateway.v3";
    public static final String MODEL_CURTAIN_O05 = "lumi.curtain.hagl04";
    public static final String MODEL_SWITCH_L2ACN01 = "lumi.switch.l2acn01";
    public static final String MODEL_XL004 = "lumi.light.cwopcn01";
    public static final String MODEL_SWITCH_N4ACN4_04 = "lumi.controller.n4acn4";
    public static final String MODEL_DOORLOCK = "lumi.ctrl_doorlock";
    public static final String KEY_AC_STATE = "ac_state";
    public static final String CODE_AS004 = "AS004";
    public static final String CODE_AR003 = "AR003";
    public static final String CODE_AD010 = "AD010";
    public static final String MODEL_GATEWAY_CC = "lumi.gateway.iragl01";
    public static final String MODEL_CURTAIN_LUS01 = "lumi.curtain.vakr01";
    public static final String MODEL_SWITCH_LN1 = "lumi.ctrl_ln1";
    public static final String MODEL_XL005 = "lumi.light.cwopcn02";
    public static final String MODEL_SWITCH_N4ACN4 = "lumi.switch.n4acn4";
    public static final String MODEL_LOCK_E = "lumi.lock.dq1";
    public static final String KEY_BRAND_ID = "brand_id";
    public static final String CODE_AS005 = "AS005";
    public static final String CODE_AR005 = "AR005";
    public static final String CODE_MS009 = "MS009";
    public static final String MODEL_GATEWAY_U02 = "lumi.gateway.iragl5";
    public static final String MODEL_CURTAIN_LUK01 = "lumi.curtain.vagl02";
    public static final String MODEL_SWITCH_B1_A01 = "lumi.switch.b1na";
    public static final String MODEL_XL006 = "lumi.light.cwopcn03";
    public static final String MODEL_SWITCH_N4ACN3 = "lumi.switch.n4acn3";
    public static final String MODEL_LOCK = "lumi.lock";
    public static final String KEY_REMOTE_ID = "remote_id";
    public static final String CODE_AS006 = "AS006";
    public static final String CODE_AR004 = "AR004";
    public static final String KEY_DEVICE_JOIN_TYPE = "deviceJoinType";
    public static final String MODEL_GATEWAY_U03 = "lumi.gateway.iragl6";
    public static final String MODEL_CURTAIN_E02 = "lumi.curtain.acn007";
    public static final String MODEL_SWITCH_LN1_AQ1 = "lumi.ctrl_ln1.aq1";
    public static final String MODEL_LIGHT_CWAC02 = "lumi.light.cwac02";
    public static final String MODEL_LIGHT_CT_AU05 = "lumi.controller.a4acn1";
    public static final String MODEL_LOCK_U02 = "lumi.lock.acn02";
    public static final String KEY_STATUS_TYPE = "status_type";
    public static final String CODE_AS007 = "AS007";
    public static final String CODE_AP007 = "AP007";
    public static final int ATTR_STATUS_INIT = 100;
    public static final String MODEL_GATEWAY_U04 = "lumi.gateway.iragl7";
    public static final String MODEL_CURTAIN_O06 = "lumi.curtain.hagl06";
    public static final String MODEL_SWITCH_B1_NA204 = "lumi.ctrl_ln1.es1";
    public static final String MODEL_LIGHT_CT = "lumi.ctrl_ct";
    public static final String MODEL_SWITCH_EICN01 = "lumi.switch.eicn01";
    public static final String MODEL_LOCK_O = "lumi.lock.aq1";
    public static final String MODEL_LIGHT_CBACN1 = "lumi.light.cbacn1";
    public static final String CODE_AS008 = "AS008";
    public static final String CODE_EK013 = "EK013";
    public static final int ATTR_STATUS_MODIFY = 101;
    public static final String MODEL_GATEWAY_CC01 = "lumi.gateway.irakr01";
    public static final String MODEL_CURTAIN_O07 = "lumi.curtain.hagl07";
    public static final String MODEL_SWITCH_B1_NA206 = "lumi.ctrl_ln1.v1";
    public static final String MODEL_LIGHT_CT_O = "lumi.ctrl_ct.es1";
    public static final String MODEL_SWITCH_ACN007 = "lumi.switch.acn007";
    public static final String MODEL_LOCK_U03 = "lumi.lock.acn03";
    public static final String MODEL_LIGHT_EICN02 = "lumi.light.eicn02";
    public static final String CODE_AS009 = "AS009";
    public static final String CODE_AD004 = "AD004";
    public static final int ATTR_STATUS_ADD = 102;
    public static final String MODEL_GATEWAY_DD = "lumi.gateway.sacn";
    public static final String MODEL_CURTAIN_HB = "lumi.curtain.hagl08";
    public static final String MODEL_SWITCH_B1NAUS01 = "lumi.switch.b1naus01";
    public static final String MODEL_LIGHT_CT_EGL01 = "lumi.dimmer.cwegl01";
    public static final String ID_1002 = "1002";
    public static final String MODEL_LOCK_U04 = "lumi.lock.acn04";
    public static final String MODEL_SWITCH_N4ACN4_15 = "lumi.switch.b3n01";
    public static final String CODE_AS010 = "AS010";
    public static final String CODE_AD005 = "AD005";
    public static final int NOTICE_STATUS_DRIVING = 200;
    public static final String MODEL_GATEWAY_SACN01 = "lumi.gateway.sacn01";
    public static final String MODEL_CURTAIN_O08 = "lumi.curtain.acn004";
    public static final String MODEL_SWITCH_B1_NA10 = "lumi.switch.b1nacn01";
    public static final String MODEL_CTRL_VRV = "lumi.ctrl_vrv";
    public static final String ID_1001 = "1001";
    public static final String MODEL_LOCK_E01 = "aqara.lock.wbzac1";
    public static final String MODEL_SWITCH_N4ACN4_11 = "lumi.switch.n3acn1";
    public static final String CODE_AP001 = "AP001";
    public static final String CODE_MP003 = "MP003";
    public static final int NOTICE_STATUS_DECLINE = 201;
    /**
     * Arrays.asList gives a fixed-size list: set works, but add or remove throws
     * UnsupportedOperationException. Its single entry is the sgl02 speaker, the same value as
     * MODEL_U_TV_Box_02.
     */
    public static final List<String> MODEL_TV_BOX_ALL = Arrays.asList(new String[]{"aqara.speaker.sgl02"});

    /**
     * Null-safe exact match against one curtain model. isModelInSelectedGroups passes its argument
     * straight in and relies on this for null input.
     */
    public static boolean isCurtainHagl06(String model) {
        if (model == null) {
            return false;
        }
        return "lumi.curtain.hagl06".equals(model);
    }

    /**
     * A switch on a String calls hashCode on it, so a null model throws NullPointerException and
     * callers must pass a non-null value. It accepts the rgbac1 light that isLightRgbac1 tests,
     * plus the rcbac1 dimmer.
     */
    public static boolean isRgbacLight(String model) {
        switch (model) {
            case "lumi.light.rgbac1":
            case "lumi.dimmer.rcbac1":
                return true;
            default:
                return false;
        }
    }

    /**
     * TextUtils.isEmpty covers both null and the empty string, so either returns false. Two of the
     * three locks, dq1 and wbzac1, are also the pair that getLockBaseModel folds into one base
     * model.
     */
    public static boolean isLockDacn01Group(String model) {
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        switch (model) {
            case "lumi.lock.dq1":
            case "aqara.lock.wbzac1":
            case "aqara.lock.dacn01":
                return true;
            default:
                return false;
        }
    }

    /**
     * The first two of the four aqhm gateways. They are the same two models that
     * isGatewayAvailableInRegion ties to a single server.
     */
    public static boolean isAqhm01Or02Gateway(String model) {
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        switch (model) {
            case "lumi.gateway.aqhm01":
            case "lumi.gateway.aqhm02":
                return true;
            default:
                return false;
        }
    }

    /**
     * Same two locks as isDacnLockModel and isDacn02Or03Lock. This method and isDacn02Or03Lock
     * return false for null or empty input, while isDacnLockModel throws on null.
     */
    public static boolean isDacnLock(String model) {
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        switch (model) {
            case "aqara.lock.dacn02":
            case "aqara.lock.dacn03":
                return true;
            default:
                return false;
        }
    }

    /**
     * A large set of sensors, wireless switches and remotes, plus the wacn01 light and the aqcn02
     * and aqcn03 gateways. isElectricityModel negates this set, so adding a model here also
     * removes it from that group. Null throws NullPointerException from the switch, which is why
     * isElectricityModel tests for null before calling this.
     */
    public static boolean isSensorOrRemoteModel(String model) {
        switch (model) {
            case "lumi.sensor_86sw1.aq1":
            case "lumi.sensor_86sw1.es1":
            case "lumi.sensor_86sw1.v1":
            case "lumi.remote.b186acn01":
            case "lumi.remote.b186acn02":
            case "lumi.remote.b186acn03":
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
            case "lumi.sensor_switch.aq2":
            case "lumi.sensor_switch.aq3":
            case "lumi.sensor_switch.es2":
            case "lumi.sensor_switch.es3":
            case "lumi.sensor_switch.v1":
            case "lumi.sensor_switch.v2":
            case "lumi.remote.b1acn01":
            case "lumi.remote.b1acn02":
            case "lumi.remote.b1akr1":
            case "lumi.sensor_motion.aq2":
            case "lumi.sensor_motion.es2":
            case "lumi.motion.agl02":
            case "lumi.motion.akr01":
            case "lumi.sensor_motion.v1":
            case "lumi.sensor_motion.v2":
            case "lumi.sensor_ht.es1":
            case "lumi.sensor_ht.v1":
            case "lumi.sensor_ht.agl02":
            case "lumi.weather.es1":
            case "lumi.weather.v1":
            case "lumi.sensor_magnet.aq2":
            case "lumi.sensor_magnet.es2":
            case "lumi.sensor_magnet.v1":
            case "lumi.sensor_magnet.v2":
            case "lumi.magnet.agl02":
            case "lumi.magnet.akr01":
            case "lumi.sensor_cube.aqgl01":
            case "lumi.sensor_cube.es1":
            case "lumi.sensor_cube.v1":
            case "lumi.remote.cagl01":
            case "lumi.sensor_natgas.v1":
            case "lumi.sensor_smoke.v1":
            case "lumi.sensor_wleak.aq1":
            case "lumi.sensor_wleak.es1":
            case "lumi.sensor_wleak.v1":
            case "lumi.flood.agl02":
            case "lumi.vibration":
            case "lumi.vibration.aq1":
            case "lumi.sen_ill.agl01":
            case "lumi.sen_ill.akr01":
            case "lumi.sen_ill.mgl01":
            case "lumi.remote.b286opcn01":
            case "lumi.remote.b486opcn01":
            case "lumi.remote.b686opcn01":
            case "lumi.light.wacn01":
            case "lumi.gateway.aqcn02":
            case "lumi.gateway.aqcn03":
                return true;
            default:
                return false;
        }
    }

    /**
     * A single-case switch. For non-null input it gives the same answer as isLockAcn04Model, but
     * it throws on null, where isLockAcn04Model returns false.
     */
    public static boolean isLockAcn04(String model) {
        switch (model) {
            case "lumi.lock.acn04":
                return true;
            default:
                return false;
        }
    }

    /**
     * Covers the ctrl_ct and ctrl_rgb controllers and their dimmer counterparts.
     * getCompatibleModels pairs ctrl_ct with cwegl01 and ctrl_rgb with rgbegl01, and both partners
     * are in this set. Null throws.
     */
    public static boolean isColorLightModel(String model) {
        switch (model) {
            case "lumi.ctrl_ct":
            case "lumi.ctrl_ct.es1":
            case "lumi.dimmer.cwegl01":
            case "lumi.ctrl_rgb":
            case "lumi.ctrl_rgb.aq1":
            case "lumi.ctrl_rgb.es1":
            case "lumi.dimmer.rgbegl01":
                return true;
            default:
                return false;
        }
    }

    /**
     * Six lock ids. Unlike isSmartLock it includes the acn04 lock and leaves out dq1, bzacn3,
     * bzacn4 and n100. Null throws NullPointerException.
     */
    public static boolean isLockAcn04OrWbzac1Group(String model) {
        switch (model) {
            case "lumi.lock.acn04":
            case "aqara.lock.dacn01":
            case "aqara.lock.dacn02":
            case "aqara.lock.dacn03":
            case "aqara.lock.eicn01":
            case "aqara.lock.wbzac1":
                return true;
            default:
                return false;
        }
    }

    /**
     * Includes c3egl01, which getCompatibleModels lists as the partner of the base ctrl_dimmer3
     * id. getModelCode maps three of these four ids to one code and returns N/A for the base id.
     * Null throws.
     */
    public static boolean isDimmer3Model(String model) {
        switch (model) {
            case "lumi.ctrl_dimmer3.v1":
            case "lumi.ctrl_dimmer3":
            case "lumi.ctrl_dimmer3.es1":
            case "lumi.dimmer.c3egl01":
                return true;
            default:
                return false;
        }
    }

    /**
     * Null-safe. The bare gwagl camera id is not matched. getModelCode gives gwagl01 one code and
     * gives gwagl02 and gwag03 a shared one, the pair that isCameraGwagl02OrGwag03 tests.
     */
    public static boolean isGwaglCamera(String model) {
        if (model == null) {
            return false;
        }
        switch (model) {
            case "lumi.camera.gwag03":
            case "lumi.camera.gwagl01":
            case "lumi.camera.gwagl02":
                return true;
            default:
                return false;
        }
    }

    /**
     * Null-safe two-model check. It is the third test in the isModelInSelectedGroups chain.
     */
    public static boolean isSwitchB2Acn01(String model) {
        if (model == null) {
            return false;
        }
        switch (model) {
            case "lumi.switch.b2nacn01":
            case "lumi.switch.b2lacn01":
                return true;
            default:
                return false;
        }
    }

    /**
     * Null-safe single-model check used by isModelInSelectedGroups.
     */
    public static boolean isRemoteB186acn03(String model) {
        if (model == null) {
            return false;
        }
        return "lumi.remote.b186acn03".equals(model);
    }

    /**
     * Sixteen switch ids, and null or empty returns false. This set and isTwoGangSwitch are not
     * interchangeable: isTwoGangSwitch adds ctrl_neutral2, ctrl_ln2, b2la and b2na, and it lacks
     * b2lacn01, b2lacn02, b2nacn02, l2akr1 and n2acn1.
     */
    public static boolean isTwoChannelSwitch(String model) {
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        switch (model) {
            case "lumi.ctrl_neutral2.aq1":
            case "lumi.ctrl_neutral2.es1":
            case "lumi.ctrl_neutral2.v1":
            case "lumi.switch.b2lacn01":
            case "lumi.switch.b2lacn02":
            case "lumi.ctrl_ln2.aq1":
            case "lumi.ctrl_ln2.es1":
            case "lumi.ctrl_ln2.v1":
            case "lumi.switch.b2nacn01":
            case "lumi.switch.b2nacn02":
            case "lumi.switch.b2laus01":
            case "lumi.switch.l2akr1":
            case "lumi.switch.b2naus01":
            case "lumi.switch.n2acn1":
            case "lumi.switch.l2acn01":
            case "lumi.switch.l2acn1":
                return true;
            default:
                return false;
        }
    }

    /**
     * Null-safe single-model check, the seventh test in isModelInSelectedGroups.
     */
    public static boolean isRemoteB286acn03(String model) {
        if (model == null) {
            return false;
        }
        return "lumi.remote.b286acn03".equals(model);
    }

    /**
     * Null-safe single-model check. The same model is in isWaterLeakSensor and in the state-chart
     * fallback of getChartFragmentName.
     */
    public static boolean isFloodAgl02(String model) {
        if (model == null) {
            return false;
        }
        return "lumi.flood.agl02".equals(model);
    }

    /**
     * Twelve ids from the ctrl_ln1, ctrl_ln2, b1n and b2n families; no ctrl_neutral or b1l/b2l id
     * appears. Null throws NullPointerException.
     */
    public static boolean isNeutralSwitch(String model) {
        switch (model) {
            case "lumi.ctrl_ln1.aq1":
            case "lumi.ctrl_ln1.es1":
            case "lumi.ctrl_ln1.v1":
            case "lumi.switch.b1naus01":
            case "lumi.switch.b1nacn01":
            case "lumi.switch.b1nacn02":
            case "lumi.ctrl_ln2.aq1":
            case "lumi.ctrl_ln2.es1":
            case "lumi.ctrl_ln2.v1":
            case "lumi.switch.b2naus01":
            case "lumi.switch.b2nacn02":
            case "lumi.switch.b2nacn01":
                return true;
            default:
                return false;
        }
    }

    /**
     * Besides gateway ids, this set counts hubs, dongles, several cameras, the rallator models,
     * the aircondition acn04 and acn05 ids, the sgwacn01 plug, the ccn01 toilet and the aqcn
     * gateways. isNotGateway and isNonGatewaySensorModel build on it. It is independent of
     * getGatewayType: the sacn01 gateway, for example, is absent here, yet getGatewayType returns
     * MultiGateway for it. Null throws.
     */
    public static boolean isGateway(String model) {
        switch (model) {
            case "lumi.gateway":
            case "lumi.gateway.aqhm01":
            case "lumi.gateway.aqhm02":
            case "lumi.gateway.aqhm03":
            case "lumi.gateway.aqhm04":
            case "lumi.gateway.acn01":
            case "lumi.gateway.acn02":
            case "lumi.gateway.aeu01":
            case "lumi.gateway.aq1":
            case "lumi.gateway.es1":
            case "lumi.gateway.escn01":
            case "lumi.gateway.v3":
            case "lumi.gateway.rj45ecn01":
            case "lumi.hub":
            case "lumi.hub.aq1":
            case "lumi.dongle":
            case "lumi.dongle.v1":
            case "lumi.camera":
            case "lumi.camera.aq1":
            case "lumi.camera.escn01":
            case "lumi.camera.v1":
            case "lumi.camera.gwagl01":
            case "lumi.camera.gwagl02":
            case "lumi.camera.gwag03":
            case "lumi.rallator":
            case "lumi.rallator.aq1":
            case "lumi.rallator.es1":
            case "lumi.rallator.v1":
            case "lumi.rallator.acn04":
            case "lumi.aircondition.acn04":
            case "lumi.aircondition.acn05":
            case "lumi.rallator.v3":
            case "lumi.plug.sgwacn01":
            case "lumi.gateway.iragl01":
            case "lumi.gateway.iragl5":
            case "lumi.gateway.irakr01":
            case "lumi.gateway.iragl6":
            case "aqara.toilet.ccn01":
            case "lumi.gateway.iragl7":
            case "lumi.gateway.aqcn02":
            case "lumi.gateway.aqcn03":
                return true;
            default:
                return false;
        }
    }

    /**
     * Null-safe. It is the first test in isModelInSelectedGroups.
     */
    public static boolean isRemoteB1acn02OrAkr1(String model) {
        if (model == null) {
            return false;
        }
        switch (model) {
            case "lumi.remote.b1acn02":
            case "lumi.remote.b1akr1":
                return true;
            default:
                return false;
        }
    }

    /**
     * All four aqhm gateways. It throws on null, while isAqhmGatewayEmptySafe is otherwise
     * identical but returns false for null or empty input.
     */
    public static boolean isAqhmGateway(String model) {
        switch (model) {
            case "lumi.gateway.aqhm01":
            case "lumi.gateway.aqhm02":
            case "lumi.gateway.aqhm03":
            case "lumi.gateway.aqhm04":
                return true;
            default:
                return false;
        }
    }

    /**
     * Null-safe. It also matches controller.n4acn4 and switch.n4acn4, which isCentralController
     * accepts too. isPlugOrSwitchModel falls back to this set in its default branch.
     */
    public static boolean isThreeChannelSwitch(String model) {
        if (model == null) {
            return false;
        }
        switch (model) {
            case "lumi.switch.l3acn3":
            case "lumi.switch.n3acn3":
            case "lumi.switch.b3l01":
            case "lumi.switch.b3n01":
            case "lumi.switch.n3acn1":
            case "lumi.switch.l3acn01":
            case "lumi.switch.l3acn1":
            case "lumi.controller.n4acn4":
            case "lumi.switch.n4acn4":
                return true;
            default:
                return false;
        }
    }

    /**
     * Calling equals on the literal makes a null model return false without a separate check.
     */
    public static boolean isLockAcn04Model(String model) {
        return "lumi.lock.acn04".equals(model);
    }

    /**
     * Matches only sacn01; the bare sacn gateway gives false. Null throws.
     */
    public static boolean isGatewaySacn01(String model) {
        switch (model) {
            case "lumi.gateway.sacn01":
                return true;
            default:
                return false;
        }
    }

    /**
     * The four aqhm gateways plus five ira and irakr gateways. The bare ira id is not included,
     * although isIrOrSaGateway matches it by substring. Null throws.
     */
    public static boolean isAqhmOrIrGateway(String model) {
        switch (model) {
            case "lumi.gateway.aqhm01":
            case "lumi.gateway.aqhm02":
            case "lumi.gateway.aqhm03":
            case "lumi.gateway.aqhm04":
            case "lumi.gateway.iragl01":
            case "lumi.gateway.iragl5":
            case "lumi.gateway.irakr01":
            case "lumi.gateway.iragl6":
            case "lumi.gateway.iragl7":
                return true;
            default:
                return false;
        }
    }

    /**
     * Three controller ids. Null throws NullPointerException from the switch.
     */
    public static boolean isVrvController(String model) {
        switch (model) {
            case "lumi.ctrl_vrv":
            case "lumi.airrtc.vrfegl01":
            case "lumi.ctrl_vrv.es1":
                return true;
            default:
                return false;
        }
    }

    /**
     * TextUtils.equals accepts null on either side, so a null model returns false. The four
     * comparisons cover hocn01 to hocn04, the same four that getGatewayType sends to APGateway.
     */
    public static boolean isWindowOpener(String model) {
        return TextUtils.equals(model, "aqara.wopener.hocn01") || TextUtils.equals(model, "aqara.wopener.hocn02")
                || TextUtils.equals(model, "aqara.wopener.hocn03") || TextUtils.equals(model, "aqara.wopener.hocn04");
    }

    /**
     * Thirteen exact virtual ids. Neither the bare value in MODEL_PROXY_AIR_CONDITION nor an
     * arbitrary id starting with MODEL_VIRTUAL_PREFIX is matched. Null throws.
     */
    public static boolean isVirtualMeldaDor(String model) {
        switch (model) {
            case "virtual.ir.default":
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
                return true;
            default:
                return false;
        }
    }

    /**
     * Null-safe exact match. isTemperatureHumiditySensor also accepts this model through its
     * substring test.
     */
    public static boolean isSensorHtAgl02(String model) {
        if (model == null) {
            return false;
        }
        return "lumi.sensor_ht.agl02".equals(model);
    }

    /**
     * Mixes one-gang and two-gang ids: 25 models from the ctrl_ln, ctrl_neutral and b1/b2 l and n
     * series, plus l2akr1, l1acn1 and l1akr1. Null throws.
     */
    public static boolean isSwitchB2Model(String model) {
        switch (model) {
            case "lumi.ctrl_ln2.es1":
            case "lumi.ctrl_ln2.aq1":
            case "lumi.ctrl_ln2.v1":
            case "lumi.ctrl_ln1.es1":
            case "lumi.ctrl_ln1.aq1":
            case "lumi.ctrl_ln1.v1":
            case "lumi.ctrl_neutral2.es1":
            case "lumi.ctrl_neutral2.v1":
            case "lumi.ctrl_neutral1.es1":
            case "lumi.ctrl_neutral1.v1":
            case "lumi.switch.b2nacn01":
            case "lumi.switch.b1nacn01":
            case "lumi.switch.b2lacn01":
            case "lumi.switch.b1lacn01":
            case "lumi.switch.b2nacn02":
            case "lumi.switch.b1nacn02":
            case "lumi.switch.b2lacn02":
            case "lumi.switch.b1lacn02":
            case "lumi.switch.b2naus01":
            case "lumi.switch.b1naus01":
            case "lumi.switch.b2laus01":
            case "lumi.switch.l2akr1":
            case "lumi.switch.b1laus01":
            case "lumi.switch.l1acn1":
            case "lumi.switch.l1akr1":
                return true;
            default:
                return false;
        }
    }

    /**
     * The same five models that getCompatibleModels returns for the ctrl_hvac id. isThermostat
     * accepts these five by substring and also the two pcacn models.
     */
    public static boolean isHvacController(String model) {
        switch (model) {
            case "lumi.ctrl_hvac.es1":
            case "lumi.airrtc.tcpecn01":
            case "lumi.airrtc.tcpecn02":
            case "lumi.ctrl_hvac":
            case "lumi.airrtc.tcpco2ecn01":
                return true;
            default:
                return false;
        }
    }

    /**
     * Eighteen single-gang ids from the ctrl_neutral1, ctrl_ln1, b1la, b1na and l1 series. Null
     * throws NullPointerException.
     */
    public static boolean isOneChannelSwitch(String model) {
        switch (model) {
            case "lumi.ctrl_neutral1":
            case "lumi.switch.b1la":
            case "lumi.ctrl_neutral1.aq1":
            case "lumi.ctrl_neutral1.es1":
            case "lumi.ctrl_neutral1.v1":
            case "lumi.switch.b1laus01":
            case "lumi.switch.b1lacn01":
            case "lumi.switch.b1lacn02":
            case "lumi.switch.l1akr1":
            case "lumi.switch.l1acn1":
            case "lumi.ctrl_ln1":
            case "lumi.switch.b1na":
            case "lumi.ctrl_ln1.aq1":
            case "lumi.ctrl_ln1.es1":
            case "lumi.ctrl_ln1.v1":
            case "lumi.switch.b1naus01":
            case "lumi.switch.b1nacn01":
            case "lumi.switch.b1nacn02":
                return true;
            default:
                return false;
        }
    }

    /**
     * Null-safe. isMotionOrIlluminationSensor also accepts all three sensors, and the eicn01
     * illumination id is not among them.
     */
    public static boolean isIlluminationSensor(String model) {
        if (model == null) {
            return false;
        }
        switch (model) {
            case "lumi.sen_ill.agl01":
            case "lumi.sen_ill.akr01":
            case "lumi.sen_ill.mgl01":
                return true;
            default:
                return false;
        }
    }

    /**
     * Null throws. See isTwoChannelSwitch for how this set differs from that one.
     */
    public static boolean isTwoGangSwitch(String model) {
        switch (model) {
            case "lumi.ctrl_neutral2":
            case "lumi.switch.b2la":
            case "lumi.ctrl_neutral2.aq1":
            case "lumi.ctrl_neutral2.es1":
            case "lumi.ctrl_neutral2.v1":
            case "lumi.switch.b2laus01":
            case "lumi.switch.b2nacn01":
            case "lumi.ctrl_ln2":
            case "lumi.switch.b2na":
            case "lumi.ctrl_ln2.aq1":
            case "lumi.ctrl_ln2.es1":
            case "lumi.ctrl_ln2.v1":
            case "lumi.switch.b2naus01":
            case "lumi.switch.l2acn01":
            case "lumi.switch.l2acn1":
                return true;
            default:
                return false;
        }
    }

    /**
     * Three lights. getModelCode maps cwjwcn01, wjwcn01 and cwjwcn02 to XL001, XL002 and XL003 in
     * that order. Null throws.
     */
    public static boolean isLightJwcn(String model) {
        switch (model) {
            case "lumi.light.cwjwcn01":
            case "lumi.light.cwjwcn02":
            case "lumi.light.wjwcn01":
                return true;
            default:
                return false;
        }
    }

    /**
     * Three of the models that getGatewayType maps to APGateway: the ccn01 toilet, the hagl08
     * curtain and the acn02 airer. The window openers and the bare toilet id also map to APGateway
     * but are not matched here. Null or empty returns false.
     */
    public static boolean isApDeviceModel(String model) {
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        switch (model) {
            case "aqara.toilet.ccn01":
            case "lumi.curtain.hagl08":
            case "lumi.airer.acn02":
                return true;
            default:
                return false;
        }
    }

    /**
     * Six wleak and flood ids, the same six that send the fallback in getChartFragmentName to the
     * state chart. Null throws.
     */
    public static boolean isWaterLeakSensor(String model) {
        switch (model) {
            case "lumi.sensor_wleak":
            case "lumi.flood":
            case "lumi.sensor_wleak.v1":
            case "lumi.flood.agl02":
            case "lumi.sensor_wleak.aq1":
            case "lumi.sensor_wleak.es1":
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns at the first helper that matches. All ten helpers are null-safe and have no side
     * effects, so the order does not change the result and null gives false. Example: the sacn02
     * plug fails isRemoteB1acn02OrAkr1 and returns true at isPlugMacnGroup.
     */
    public static boolean isModelInSelectedGroups(String model) {
        if (isRemoteB1acn02OrAkr1(model)) {
            return true;
        }
        if (isPlugMacnGroup(model)) {
            return true;
        }
        if (isSwitchB2Acn01(model)) {
            return true;
        }
        if (isSingleSwitchAcn01(model)) {
            return true;
        }
        if (isIlluminationSensor(model)) {
            return true;
        }
        if (isRemoteB186acn03(model)) {
            return true;
        }
        if (isRemoteB286acn03(model)) {
            return true;
        }
        if (isAirrtcTcpco2ecn01(model)) {
            return true;
        }
        if (isCurtainHagl06(model)) {
            return true;
        }
        if (isRemoteCagl01(model)) {
            return true;
        }
        return false;
    }

    /**
     * Six light ids, including the three that isLightJwcn tests; the cwopcn lights are not
     * included. Null throws.
     */
    public static boolean isLightModel(String model) {
        switch (model) {
            case "lumi.light.aqcn01":
            case "lumi.light.aqcn02":
            case "lumi.light":
            case "lumi.light.cwjwcn01":
            case "lumi.light.cwjwcn02":
            case "lumi.light.wjwcn01":
                return true;
            default:
                return false;
        }
    }

    /**
     * True for a non-empty model that is not one of the listed locks.
     */
    public static boolean isNotLockN100Group(String model) {
        // Null and empty input return false here, the same result as a listed lock, so a false
        // result does not prove the model is in the group.
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        // The switch is inverted: listed models give false and every other non-empty id, even one
        // that is not a lock, gives true. Example: the acn04 lock returns true.
        switch (model) {
            case "aqara.lock.bzacn3":
            case "aqara.lock.bzacn4":
            case "aqara.lock.dacn02":
            case "aqara.lock.dacn03":
            case "aqara.lock.eicn01":
            case "lumi.lock.n100":
                return false;
            default:
                return true;
        }
    }

    /**
     * Four lock ids: acn02, acn03, acn04 and aq1. getCompatibleModels links the base lock id to
     * acn02 and acn03. Null throws.
     */
    public static boolean isLumiLock(String model) {
        switch (model) {
            case "lumi.lock.acn02":
            case "lumi.lock.acn03":
            case "lumi.lock.acn04":
            case "lumi.lock.aq1":
                return true;
            default:
                return false;
        }
    }

    /**
     * Seven lock ids; isSmartLock accepts this set plus dq1 and eicn01. Null or empty returns
     * false.
     */
    public static boolean isAqaraLockModel(String model) {
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        switch (model) {
            case "aqara.lock.wbzac1":
            case "aqara.lock.dacn03":
            case "aqara.lock.dacn02":
            case "aqara.lock.bzacn3":
            case "aqara.lock.bzacn4":
            case "lumi.lock.n100":
            case "aqara.lock.dacn01":
                return true;
            default:
                return false;
        }
    }

    /**
     * Null-safe. getModelCode gives agl02 the code AS012 and akr01 the code AS020.
     */
    public static boolean isMagnetAgl02OrAkr01(String model) {
        if (model == null) {
            return false;
        }
        switch (model) {
            case "lumi.magnet.akr01":
            case "lumi.magnet.agl02":
                return true;
            default:
                return false;
        }
    }

    /**
     * Twelve ids: mostly v1 and v2 sensors, plus the aq1 gateway and the mitw01 plug.
     * getCompatibleModels pairs v1 with v2 for the switch, magnet and motion sensors, and the v1
     * plug with mitw01, and every id of those pairs is in this set. Null throws.
     */
    public static boolean isVersionedSensor(String model) {
        switch (model) {
            case "lumi.gateway.aq1":
            case "lumi.sensor_switch.v1":
            case "lumi.sensor_switch.v2":
            case "lumi.sensor_magnet.v1":
            case "lumi.sensor_magnet.v2":
            case "lumi.sensor_motion.v1":
            case "lumi.sensor_motion.v2":
            case "lumi.plug.v1":
            case "lumi.plug.mitw01":
            case "lumi.sensor_natgas.v1":
            case "lumi.sensor_smoke.v1":
            case "lumi.sensor_ht.v1":
                return true;
            default:
                return false;
        }
    }

    /**
     * Null-safe. isMotionOrIlluminationSensor accepts both models as well.
     */
    public static boolean isMotionAgl02OrAkr01(String model) {
        if (model == null) {
            return false;
        }
        switch (model) {
            case "lumi.motion.akr01":
            case "lumi.motion.agl02":
                return true;
            default:
                return false;
        }
    }

    /**
     * Substring test, so any model containing the gwakr camera prefix matches, whatever its
     * suffix. String.contains on a null model throws NullPointerException.
     */
    public static boolean isCameraGwakr(String model) {
        if (model.contains("lumi.camera.gwakr")) {
            return true;
        }
        return false;
    }

    /**
     * Calling equals on the literals makes null return false. getModelCode gives both models the
     * code AC004.
     */
    public static boolean isCameraGwagl02OrGwag03(String model) {
        return "lumi.camera.gwagl02".equals(model) || "lumi.camera.gwag03".equals(model);
    }

    /**
     * Returns an empty string for a null or empty model or a null context. Otherwise it starts
     * from the zigbee_device string and replaces it by substring match, testing gateway first, so
     * a model containing both substrings gets gateway_smart. Example: the aqhm01 gateway gives
     * gateway_smart and the acn04 rallator gives gateway_ac. The aircondition acn04 id, which
     * isRallaTor accepts, contains neither substring and keeps zigbee_device.
     */
    public static String getDeviceTypeLabel(Context context, String deviceModel) {
        if (!TextUtils.isEmpty(deviceModel) && context != null) {
            String devType = context.getResources().getString(R.string.zigbee_device);
            if (deviceModel.contains("lumi.gateway")) {
                devType = context.getResources().getString(R.string.gateway_smart);
            } else if (deviceModel.contains("lumi.rallator")) {
                devType = context.getResources().getString(R.string.gateway_ac);
            }
            return devType;
        }
        return "";
    }

    /**
     * Null or empty returns false. The same model has the MODEL_EUROPE_CAMERA constant and is one
     * of the two ids in isA4acn1OrGwpagl01.
     */
    public static boolean isCameraGwpagl01(String model) {
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        return "lumi.camera.gwpagl01".equals(model);
    }

    /**
     * Loads the cached configuration from preferences if it has not been loaded yet.
     */
    private static void loadConfigIfNeeded() {
        // The load runs only while the cache is null, so after a successful parse preferences are
        // not read again until clearConfigCache. Every caller in this class is a synchronized
        // static method, so the null test and the assignment run under the class lock.
        if (noModelConfig == null) {
            // The empty-string argument is the default when nothing is stored. Whatever
            // parseObject returns for the stored or default text, including null, becomes the
            // cache, and a null result makes the next call read again.
            String json = (String) PrefsUtils.getPref(AppContext.get(), ApiUrls.getBaseUrl(), "", support_config_ui_list);
            try {
                // A parse failure is logged and leaves noModelConfig null, so every caller must
                // handle a null cache. The next call tries the load again.
                noModelConfig = JSON.parseObject(json, ViewNoModelConfigUI.class);
            } catch (Exception e) {
                Logger.debug(new Object[]{"support_config_ui_list parse failed: " + e});
            }
        }
    }

    /**
     * Checks two sources in order. First, any result from ViewConfigRepository.findConfigIndex
     * other than -1 wins without touching the cache. Second, the cached appView map is looked up
     * by model and its page list is searched. Example: if appView maps a model to [detail,
     * setting], page setting returns true and page log returns false. A missing cache, appView map
     * or model entry gives false. Each outcome writes one debug log line.
     */
    public static synchronized boolean supportsNoModelByAppView(String model, String page) {
        if (!TextUtils.isEmpty(model) && !TextUtils.isEmpty(page)) {
            if (ViewConfigRepository.findConfigIndex(model, page) != -1) {
                Logger.debug(new Object[]{model + " -> " + page + " \u6d4b\u8bd5\u652f\u6301\u53bbmodel~"});
                return true;
            }
            loadConfigIfNeeded();
            // Null at any level, whether cache, appView map or entry, collapses to a null list, so
            // the contains test that follows is skipped and the method returns false.
            List<String> list = noModelConfig == null || noModelConfig.getAppView() == null
                    ? null : (List<String>) noModelConfig.getAppView().get(model);
            if (list != null && list.contains(page)) {
                Logger.debug(new Object[]{model + " -> " + page + "\u9875\u9762 \u652f\u6301\u53bbmodel~"});
                return true;
            }
            Logger.debug(new Object[]{model + " -> " + page + "\u9875\u9762\u4e0d\u652f\u6301\u53bbmodel.."});
            return false;
        }
        // Reached when the model or the page is null or empty.
        Logger.debug(new Object[]{"\u6570\u636e\u4e0d\u5b8c\u6574\uff0c\u4e0d\u652f\u6301\u53bbmodel"});
        return false;
    }

    /**
     * Null or empty returns false. The hagl08 curtain here is also one of the APGateway models in
     * getGatewayType and isApDeviceModel.
     */
    public static boolean isCurtainAcn004Group(String model) {
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        switch (model) {
            case "lumi.curtain.acn004":
            case "lumi.curtain.hagl07":
            case "lumi.curtain.hagl08":
                return true;
            default:
                return false;
        }
    }

    /**
     * Maps a lock model to the model whose pages it shares; other models are returned unchanged.
     */
    public static String getLockBaseModel(String model) {
        // Null throws NullPointerException from the switch. Example: bzacn4 returns the n100 id
        // and wbzac1 returns the dq1 id; the dacn locks fall to default and come back unchanged.
        switch (model) {
            case "lumi.lock.dq1":
            case "aqara.lock.wbzac1":
                return "lumi.lock.dq1";
            case "aqara.lock.bzacn3":
            case "aqara.lock.bzacn4":
                return "lumi.lock.n100";
            default:
                return model;
        }
    }

    /**
     * Null or empty returns false. getModelCode gives v1 the code AW001 and has no entry for
     * acn007, which gets N/A.
     */
    public static boolean isCurtainV1OrAcn007(String model) {
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        switch (model) {
            case "lumi.curtain.v1":
            case "lumi.curtain.acn007":
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns the model together with the models that are treated as the same device.
     */
    public static List<String> getCompatibleModels(String model) {
        // A new ArrayList is built on every call, so callers may modify the result without
        // affecting later calls.
        List<String> list = new ArrayList<>();
        // The input is always the first element. A null model is added and then makes the switch
        // below throw NullPointerException.
        list.add(model);
        // Each case appends related ids after the input. Example: the ctrl_hvac id gives five
        // entries, itself followed by es1, tcpecn01, tcpecn02 and tcpco2ecn01, and an unlisted id
        // gives a one-element list. The mapping is one-way: passing the v2 switch sensor returns
        // only itself.
        switch (model) {
            case "lumi.sensor_motion":
                list.add("lumi.motion");
                break;
            case "lumi.sensor_switch.v1":
                list.add("lumi.sensor_switch.v2");
                break;
            case "lumi.sensor_magnet.v1":
                list.add("lumi.sensor_magnet.v2");
                break;
            case "lumi.sensor_motion.v1":
                list.add("lumi.sensor_motion.v2");
                break;
            case "lumi.plug.v1":
                list.add("lumi.plug.mitw01");
                break;
            case "lumi.ctrl_hvac":
                list.add("lumi.ctrl_hvac.es1");
                list.add("lumi.airrtc.tcpecn01");
                list.add("lumi.airrtc.tcpecn02");
                list.add("lumi.airrtc.tcpco2ecn01");
                break;
            case "lumi.ctrl_dualchn":
                list.add("lumi.relay.c2acn01");
                break;
            case "lumi.ctrl_dimmer3":
                list.add("lumi.dimmer.c3egl01");
                break;
            case "lumi.ctrl_rgb":
                list.add("lumi.dimmer.rgbegl01");
                break;
            case "lumi.ctrl_ct":
                list.add("lumi.dimmer.cwegl01");
                break;
            case "lumi.sensor_switch":
                list.add("lumi.remote.b1a");
                break;
            case "lumi.sensor_86sw1":
                list.add("lumi.remote.b186a");
                break;
            case "lumi.sensor_86sw2":
                list.add("lumi.remote.b286a");
                break;
            case "lumi.sensor_ht":
                list.add("lumi.weather");
                break;
            case "lumi.sensor_wleak":
                list.add("lumi.flood");
                break;
            case "lumi.lock":
                list.add("lumi.lock.acn02");
                list.add("lumi.lock.acn03");
                break;
            default:
                break;
        }
        return list;
    }

    /**
     * Null or empty returns false. It is the same set as isLockAcn04OrBzacnGroup without the
     * dacn02, dacn03 and eicn01 locks.
     */
    public static boolean isLockBzacnGroup(String model) {
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        switch (model) {
            case "lumi.lock.acn04":
            case "aqara.lock.bzacn3":
            case "aqara.lock.bzacn4":
                return true;
            default:
                return false;
        }
    }

    /**
     * Order matters here. The prefix checks run before the switch, so any "lumi.rallator..."
     * model is AcGateway and any "lumi.gateway.sa..." model is MultiGateway regardless of the
     * cases below. A null model maps to DefaultGateway.
     */
    public static DeviceGatewayEntity.GatewayType getGatewayType(String model) {
        if (model == null) {
            return DeviceGatewayEntity.GatewayType.DefaultGateway;
        }
        if (model.startsWith("lumi.rallator")) {
            return DeviceGatewayEntity.GatewayType.AcGateway;
        }
        // Example: the sacn01 gateway starts with this prefix and is MultiGateway, although the
        // switch below never lists it.
        if (model.startsWith("lumi.gateway.sa")) {
            return DeviceGatewayEntity.GatewayType.MultiGateway;
        }
        if (model.startsWith("lumi.camera")) {
            return DeviceGatewayEntity.GatewayType.CameraGateway;
        }
        // The switch sees only models that passed all three prefix tests. Example: the bare ira
        // gateway becomes MultiGateway, and an unlisted model such as a motion sensor becomes
        // DefaultGateway.
        switch (model) {
            case "lumi.hub":
            case "lumi.gateway.v3":
                return DeviceGatewayEntity.GatewayType.DefaultGateway;
            case "aqara.toilet.ccn01":
            case "aqara.toilet":
            case "lumi.curtain.hagl08":
            case "lumi.airer.acn02":
            case "aqara.wopener.hocn01":
            case "aqara.wopener.hocn02":
            case "aqara.wopener.hocn03":
            case "aqara.wopener.hocn04":
                return DeviceGatewayEntity.GatewayType.APGateway;
            case "lumi.dongle":
                return DeviceGatewayEntity.GatewayType.DongleGateway;
            case "lumi.camera":
            case "lumi.camera.aq1":
            case "lumi.camera.escn01":
            case "lumi.camera.v1":
            case "lumi.camera.gwagl":
            case "lumi.camera.gwagl01":
            case "lumi.camera.gwagl02":
            case "lumi.camera.gwag03":
                return DeviceGatewayEntity.GatewayType.CameraGateway;
            // Three plug ids. getModelCode gives sgwacn01 the code AG003 and returns N/A for the
            // other two.
            case "lumi.plug.sgwa":
            case "lumi.plug.sgwacn01":
            case "lumi.plug.sgwacn":
                return DeviceGatewayEntity.GatewayType.PlugGateway;
            case "lumi.gateway.m1s":
            case "lumi.gateway.acn":
            case "lumi.gateway.aeu":
            case "lumi.gateway.aqhm":
            case "lumi.gateway.aqhm01":
            case "lumi.gateway.aqhm02":
            case "lumi.gateway.aqhm03":
            case "lumi.gateway.aqhm04":
            case "lumi.gateway.acn01":
            case "lumi.gateway.acn02":
            case "lumi.gateway.aeu01":
            case "lumi.gateway.aqcn02":
            case "lumi.gateway.aqcn03":
                return DeviceGatewayEntity.GatewayType.HomeKitGateway;
            // The iragl6 gateway is not in this group, so it reaches default and becomes
            // DefaultGateway.
            case "lumi.gateway.ira":
            case "lumi.gateway.iragl01":
            case "lumi.gateway.iragl5":
            case "lumi.gateway.irakr01":
            case "lumi.gateway.iragl7":
                return DeviceGatewayEntity.GatewayType.MultiGateway;
            default:
                return DeviceGatewayEntity.GatewayType.DefaultGateway;
        }
    }

    /**
     * The three opcn remotes. getModelCode maps b286, b486 and b686 to XK002, XK003 and XK004 in
     * that order. Null throws.
     */
    public static boolean isOpcnRemote(String model) {
        switch (model) {
            case "lumi.remote.b286opcn01":
            case "lumi.remote.b486opcn01":
            case "lumi.remote.b686opcn01":
                return true;
            default:
                return false;
        }
    }

    /**
     * Maps a device model to its product code, "N/A" when the model is unknown.
     */
    public static String getModelCode(String model) {
        // Null throws NullPointerException from the switch. Several models share a code: the
        // acn01, acn02 and aeu01 gateways all return AG013, and the v3 and aq1 gateways both
        // return MG001. Base ids such as ctrl_dimmer3, and any unlisted model, give N/A.
        switch (model) {
            case "lumi.gateway.aqhm01":
                return "AG005";
            case "lumi.gateway.aqhm02":
                return "AG006";
            case "lumi.gateway.aqhm03":
                return "AG009";
            case "lumi.gateway.aqhm04":
                return "AG010";
            case "lumi.gateway.v3":
                return "MG001";
            case "lumi.gateway.acn01":
            case "lumi.gateway.acn02":
            case "lumi.gateway.aeu01":
                return "AG013";
            case "lumi.gateway.irakr01":
                return "AG016";
            case "lumi.gateway.iragl01":
            case "lumi.gateway.iragl5":
            case "lumi.gateway.iragl7":
                return "AG011";
            case "lumi.rallator.aq1":
                return "AA001";
            case "lumi.rallator.v3":
                return "AA002";
            case "lumi.rallator.acn04":
            case "lumi.aircondition.acn04":
                return "AA003";
            case "lumi.plug.sgwacn01":
                return "AG003";
            case "lumi.gateway.aq1":
                return "MG001";
            // Same code as the es1 temperature and humidity sensor further down.
            case "lumi.sensor_ht.v1":
                return "MS003";
            case "lumi.sensor_ht.agl02":
                return "AS013";
            case "lumi.sensor_motion.aq2":
                return "AS007";
            case "lumi.sensor_motion.v1":
                return "AS002";
            case "lumi.sensor_motion.v2":
                return "MS002";
            case "lumi.sensor_magnet.aq2":
                return "AS006";
            case "lumi.magnet.akr01":
                return "AS020";
            case "lumi.magnet.agl02":
                return "AS012";
            case "lumi.sensor_magnet.v1":
            case "lumi.sensor_magnet.v2":
                return "MS001";
            case "lumi.sensor_wleak.aq1":
                return "AS010";
            case "lumi.sensor_wleak.v1":
                return "AS005";
            case "lumi.flood.agl02":
                return "AS014";
            case "lumi.vibration.aq1":
                return "AS009";
            case "lumi.sensor_smoke.v1":
                return "MS005";
            case "lumi.sensor_natgas.v1":
                return "MS004";
            case "lumi.sensor_switch.aq2":
                return "AK001";
            case "lumi.sensor_switch.aq3":
                return "AK002";
            case "lumi.remote.b1akr1":
                return "AR006";
            case "lumi.remote.b1acn01":
                return "AK010";
            case "lumi.remote.b1acn02":
                return "AR001";
            case "lumi.sensor_switch.v1":
            case "lumi.sensor_switch.v2":
                return "MK001";
            case "lumi.sensor_86sw1.aq1":
            case "lumi.sensor_86sw1.v1":
                return "AK003";
            case "lumi.remote.b186acn03":
                return "AR002";
            case "lumi.remote.b186acn02":
                return "AR004";
            case "lumi.remote.b186acn01":
            case "lumi.sensor_86sw1.aqhm01":
            case "lumi.sensor_86sw1.aqhm02":
            case "lumi.sensor_86sw1.aqhm03":
            case "lumi.sensor_86sw1.aqhm04":
                return "AK011";
            case "lumi.sensor_86sw2.aq1":
            case "lumi.sensor_86sw2.v1":
                return "AK004";
            case "lumi.remote.b286acn03":
                return "AR003";
            case "lumi.remote.b286acn02":
                return "AR005";
            case "lumi.remote.b286acn01":
            case "lumi.sensor_86sw2.aqhm01":
            case "lumi.sensor_86sw2.aqhm02":
            case "lumi.sensor_86sw2.aqhm03":
            case "lumi.sensor_86sw2.aqhm04":
                return "AK012";
            case "lumi.ctrl_neutral1.aq1":
                return "AK005";
            case "lumi.switch.l1akr1":
                return "AK028";
            case "lumi.switch.b1laus01":
                return "AK022";
            case "lumi.switch.b1lacn02":
                return "AK043";
            case "lumi.switch.b1lacn01":
                return "AK037";
            case "lumi.ctrl_neutral1.v1":
                return "AK013";
            case "lumi.ctrl_neutral2.aq1":
                return "AK006";
            case "lumi.switch.l2akr1":
                return "AK029";
            case "lumi.switch.b2laus01":
                return "AK023";
            case "lumi.switch.b2lacn02":
                return "AK044";
            case "lumi.switch.b2lacn01":
                return "AK038";
            case "lumi.ctrl_neutral2.v1":
                return "AK014";
            case "lumi.ctrl_ln1.aq1":
            case "lumi.ctrl_ln1.v1":
                return "AK015";
            case "lumi.switch.b1naus01":
                return "AK024";
            case "lumi.switch.b1nacn01":
                return "AK039";
            case "lumi.switch.b1nacn02":
                return "AK045";
            case "lumi.switch.b2naus01":
                return "AK025";
            case "lumi.switch.b2nacn02":
                return "AK046";
            case "lumi.switch.b2nacn01":
                return "AK040";
            case "lumi.ctrl_ln2.aq1":
            case "lumi.ctrl_ln2.v1":
                return "AK016";
            case "lumi.ctrl_dualchn.aq1":
            case "lumi.ctrl_dualchn.v1":
            case "lumi.relay.c2acn01":
                return "AK027";
            case "lumi.ctrl_rgb.aq1":
            case "lumi.dimmer.rgbegl01":
            case "lumi.ctrl_rgb.es1":
                return "EK010";
            case "lumi.ctrl_ct.es1":
                return "EK011";
            case "lumi.ctrl_dimmer3.v1":
            case "lumi.ctrl_dimmer3.es1":
            case "lumi.dimmer.c3egl01":
                return "EK009";
            case "lumi.sensor_cube.es1":
            case "lumi.sensor_cube.aqgl01":
                return "AK026";
            case "lumi.sensor_cube.v1":
                return "MK002";
            case "lumi.remote.cagl01":
                return "AR007";
            case "lumi.ctrl_86plug.aq1":
            case "lumi.ctrl_86plug.es1":
            case "lumi.ctrl_86plug.v1":
                return "AP001";
            case "lumi.plug.sacn02":
                return "AP009";
            case "lumi.plug.aq1":
            case "lumi.plug.es1":
                return "AP002";
            case "lumi.plug.makr01":
                return "AP011";
            case "lumi.plug.maus01":
                return "AP003";
            case "lumi.plug.macn01":
                return "AP008";
            case "lumi.plug.maeu01":
                return "AP007";
            case "lumi.curtain.aq2":
                return "AW003";
            case "lumi.curtain.hagl04":
                return "AW002";
            case "lumi.curtain.hagl06":
                return "AM010";
            case "lumi.curtain.hagl07":
                return "AM011";
            case "lumi.curtain.es1":
            case "lumi.curtain.v1":
                return "AW001";
            case "lumi.light.aqcn01":
            case "lumi.light.aqcn02":
                return "AL002";
            case "lumi.ctrl_hvac.es1":
            case "lumi.airrtc.tcpecn01":
            case "lumi.airrtc.tcpecn02":
            case "lumi.airrtc.tcpco2ecn01":
                return "EA006";
            case "lumi.weather.v1":
                return "AS008";
            case "lumi.plug.mitw01":
                return "MP002";
            case "lumi.plug.mmeu01":
                return "MP003";
            case "lumi.plug.v1":
                return "MP001";
            case "lumi.sensor_ht.es1":
                return "MS003";
            case "lumi.light.cwjwcn01":
                return "XL001";
            case "lumi.light.wjwcn01":
                return "XL002";
            case "lumi.light.cwjwcn02":
                return "XL003";
            case "lumi.sen_ill.agl01":
                return "AS015";
            case "lumi.sen_ill.mgl01":
                return "MS009";
            case "lumi.motion.akr01":
                return "AS023";
            case "lumi.motion.agl02":
                return "AS011";
            case "lumi.lock.acn02":
                return "AD002";
            case "lumi.lock.acn03":
                return "AD004";
            case "lumi.lock.acn04":
                return "AD005";
            case "lumi.relay.c4acn01":
                return "EK013";
            case "lumi.light.cwopcn01":
                return "XL004";
            case "lumi.light.cwopcn02":
                return "XL005";
            case "lumi.light.cwopcn03":
                return "XL006";
            case "lumi.remote.b286opcn01":
                return "XK002";
            case "lumi.remote.b486opcn01":
                return "XK003";
            case "lumi.remote.b686opcn01":
                return "XK004";
            case "lumi.camera.gwagl01":
                return "AC003";
            case "lumi.camera.gwagl02":
            case "lumi.camera.gwag03":
                return "AC004";
            case "lumi.sen_ill.akr01":
                return "AS022";
            case "lumi.curtain.vakr01":
                return "AM003";
            case "lumi.light.cbacn1":
                return "AL003";
            case "lumi.airrtc.vrfegl01":
                return "EA003";
            case "lumi.controller.n4acn1":
                return "AK064";
            case "lumi.controller.n4acn2":
                return "AK054";
            case "lumi.controller.n4acn3":
                return "AK055";
            case "lumi.controller.n4acn4":
                return "AK056";
            // Two switch ids share this code, the value also held by MODEL_AU001; the n0acn1
            // switch is not listed and gets N/A.
            case "lumi.switch.l0acn1":
            case "lumi.switch.n0acn2":
                return "AU001";
            case "lumi.switch.l2acn01":
                return "AK058";
            case "lumi.switch.l3acn01":
                return "AK059";
            case "lumi.switch.n1acn1":
                return "AK067";
            case "lumi.switch.n2acn1":
                return "AK068";
            case "lumi.switch.n3acn1":
                return "AK069";
            case "lumi.switch.l3acn3":
                return "AK049";
            case "lumi.switch.b3l01":
                return "AK065";
            case "lumi.switch.n3acn3":
                return "AK050";
            case "lumi.switch.b3n01":
                return "AK066";
            // The value also held by the MODEL_AU004 constant.
            case "lumi.light.rgbac1":
                return "AU004";
            case "aqara.lock.wbzac1":
                return "AD010";
            default:
                return "N/A";
        }
    }

    /**
     * The substring test matches any model containing the controller n4acn prefix, which covers
     * n4acn1 to n4acn4 and the bare n4acn. The other five ids need exact matches. Null returns
     * false before contains is called.
     */
    public static boolean isCentralController(String model) {
        if (model == null) {
            return false;
        }
        return model.contains("lumi.controller.n4acn") || model.equals("lumi.switch.n4acn4") || model.equals("lumi.switch.n4acn3")
                || model.equals("lumi.switch.eicn01") || model.equals("lumi.switch.acn007")
                || model.equals("lumi.controller.a4acn1");
    }

    /**
     * Loads the cache if needed and returns the ModelInfo entry for the model. It returns null for
     * null or empty input with no log, and also for a missing cache, a missing modelInfo map or an
     * absent entry, logging a debug line in those three cases.
     */
    public static synchronized ViewNoModelConfigUI.ModelInfo getModelInfo(String model) {
        if (TextUtils.isEmpty(model)) {
            return null;
        }
        loadConfigIfNeeded();
        if (noModelConfig != null && noModelConfig.getModelInfo() != null) {
            ViewNoModelConfigUI.ModelInfo info = (ViewNoModelConfigUI.ModelInfo) noModelConfig.getModelInfo().get(model);
            if (info != null) {
                return info;
            }
        }
        Logger.debug(new Object[]{model + " -> \u4e91\u7aef\u5e73\u53f0\u672a\u914d\u7f6emodelInfo"});
        return null;
    }

    /**
     * isPlugModel runs first and throws on null, so this method does too. sgwacn01 is the only
     * addition; the sgwa and sgwacn plugs, which getGatewayType maps to PlugGateway, are not
     * matched.
     */
    public static boolean isSgwPlug(String model) {
        if (isPlugModel(model)) {
            return true;
        }
        switch (model) {
            case "lumi.plug.sgwacn01":
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns the configured access technology type of the model, 4 when unknown.
     */
    public static synchronized int getAccessTechnologyType(String model) {
        if (TextUtils.isEmpty(model)) {
            // Null or empty input returns 4 without loading the cache.
            return 4;
        }
        loadConfigIfNeeded();
        // The default 4 is also returned when the cache failed to load, the modelInfo map is
        // missing or the model has no entry. supportsNoModel treats 4 like any value other than 1
        // and 16, as unsupported.
        if (noModelConfig != null && noModelConfig.getModelInfo() != null) {
            ViewNoModelConfigUI.ModelInfo info = (ViewNoModelConfigUI.ModelInfo) noModelConfig.getModelInfo().get(model);
            return info != null ? info.getAccessTechnologyType() : 4;
        }
        return 4;
    }

    /**
     * Sixteen ids from the plug and ctrl_86plug families; the sgwa plugs are left to isSgwPlug.
     * Null throws.
     */
    public static boolean isPlugModel(String model) {
        switch (model) {
            case "lumi.plug":
            case "lumi.plug.aq1":
            case "lumi.plug.es1":
            case "lumi.plug.maus01":
            case "lumi.plug.makr01":
            case "lumi.plug.maus02":
            case "lumi.plug.macn01":
            case "lumi.plug.maeu01":
            case "lumi.plug.v1":
            case "lumi.plug.mitw01":
            case "lumi.plug.mmeu01":
            case "lumi.ctrl_86plug":
            case "lumi.ctrl_86plug.aq1":
            case "lumi.ctrl_86plug.es1":
            case "lumi.ctrl_86plug.v1":
            case "lumi.plug.sacn02":
                return true;
            default:
                return false;
        }
    }

    /**
     * Null or empty returns false. getModelCode gives rallator acn04 and aircondition acn04 the
     * code AA003 and has no entry for aircondition acn05.
     */
    public static boolean isRallaTorAcn04(String model) {
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        switch (model) {
            case "lumi.aircondition.acn04":
            case "lumi.aircondition.acn05":
            case "lumi.rallator.acn04":
                return true;
            default:
                return false;
        }
    }

    /**
     * Null-safe. All five plugs are also in isPlugModel, and this is the second test in
     * isModelInSelectedGroups.
     */
    public static boolean isPlugMacnGroup(String model) {
        if (model == null) {
            return false;
        }
        switch (model) {
            case "lumi.plug.macn01":
            case "lumi.plug.maeu01":
            case "lumi.plug.makr01":
            case "lumi.plug.maus02":
            case "lumi.plug.sacn02":
                return true;
            default:
                return false;
        }
    }

    /**
     * Seven ids, including aircondition acn04 and acn05 but not the bare rallator id; isGateway
     * accepts all seven. Null throws.
     */
    public static boolean isRallaTor(String model) {
        switch (model) {
            case "lumi.rallator.aq1":
            case "lumi.rallator.es1":
            case "lumi.rallator.v1":
            case "lumi.rallator.acn04":
            case "lumi.aircondition.acn04":
            case "lumi.aircondition.acn05":
            case "lumi.rallator.v3":
                return true;
            default:
                return false;
        }
    }

    /**
     * Null or empty returns false. It is isLockBzacnGroup plus the dacn02, dacn03 and eicn01
     * locks.
     */
    public static boolean isLockAcn04OrBzacnGroup(String model) {
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        switch (model) {
            case "lumi.lock.acn04":
            case "aqara.lock.bzacn3":
            case "aqara.lock.bzacn4":
            case "aqara.lock.dacn02":
            case "aqara.lock.dacn03":
            case "aqara.lock.eicn01":
                return true;
            default:
                return false;
        }
    }

    /**
     * Null-safe. isThermostat falls back to this check when none of its substrings match.
     */
    public static boolean isAirrtcPcacn(String model) {
        if (model == null) {
            return false;
        }
        switch (model) {
            case "lumi.airrtc.pcacn2":
            case "lumi.airrtc.pcacn3":
                return true;
            default:
                return false;
        }
    }

    /**
     * Three ids. isCurtain calls this first, so isCurtain throws on null through this switch.
     */
    public static boolean isRollerCurtain(String model) {
        switch (model) {
            case "lumi.curtain.vakr01":
            case "lumi.curtain.vagl02":
            case "lumi.curtain.aq2":
                return true;
            default:
                return false;
        }
    }

    /**
     * Same four models as isAqhmGateway, but it returns false for null or empty input instead of
     * throwing.
     */
    public static boolean isAqhmGatewayEmptySafe(String model) {
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        switch (model) {
            case "lumi.gateway.aqhm01":
            case "lumi.gateway.aqhm02":
            case "lumi.gateway.aqhm03":
            case "lumi.gateway.aqhm04":
                return true;
            default:
                return false;
        }
    }

    /**
     * A null model fails the equals test and falls through to isCentralController, which returns
     * false for it.
     */
    public static boolean isTvBoxOrController(String model) {
        if ("lumi.tvbox.hzfzs1".equals(model)) {
            return true;
        }
        return isCentralController(model);
    }

    /**
     * Calling equals on the literals makes null return false.
     */
    public static boolean isLunarOrCwac02(String model) {
        return "lumi.lunar.acn01".equals(model) || "lumi.light.cwac02".equals(model);
    }

    /**
     * isCentralController also matches the a4acn1 controller, so for that model this method and
     * isTvBoxOrController agree.
     */
    public static boolean isA4acn1OrTvBox(String model) {
        return "lumi.controller.a4acn1".equals(model) || "lumi.tvbox.hzfzs1".equals(model);
    }

    /**
     * Has the sensor and remote entries of isSensorOrRemoteModel except natgas v1 and the three
     * opcn remotes, and adds the hagl04 and hagl06 curtains and the acn02 and acn03 locks. Null
     * throws.
     */
    public static boolean isSensorRemoteOrCurtainModel(String model) {
        switch (model) {
            case "lumi.sensor_86sw1.aq1":
            case "lumi.sensor_86sw1.es1":
            case "lumi.sensor_86sw1.v1":
            case "lumi.remote.b186acn01":
            case "lumi.remote.b186acn02":
            case "lumi.remote.b186acn03":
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
            case "lumi.sensor_switch.aq2":
            case "lumi.sensor_switch.aq3":
            case "lumi.sensor_switch.es2":
            case "lumi.sensor_switch.es3":
            case "lumi.sensor_switch.v1":
            case "lumi.sensor_switch.v2":
            case "lumi.remote.b1acn01":
            case "lumi.remote.b1acn02":
            case "lumi.remote.b1akr1":
            case "lumi.sensor_motion.aq2":
            case "lumi.sensor_motion.es2":
            case "lumi.motion.agl02":
            case "lumi.motion.akr01":
            case "lumi.sensor_motion.v1":
            case "lumi.sensor_motion.v2":
            case "lumi.sensor_ht.es1":
            case "lumi.sensor_ht.v1":
            case "lumi.sensor_ht.agl02":
            case "lumi.weather.es1":
            case "lumi.weather.v1":
            case "lumi.sensor_magnet.aq2":
            case "lumi.sensor_magnet.es2":
            case "lumi.sensor_magnet.v1":
            case "lumi.sensor_magnet.v2":
            case "lumi.magnet.agl02":
            case "lumi.magnet.akr01":
            case "lumi.sensor_cube.aqgl01":
            case "lumi.sensor_cube.es1":
            case "lumi.sensor_cube.v1":
            case "lumi.remote.cagl01":
            case "lumi.sensor_smoke.v1":
            case "lumi.sensor_wleak.aq1":
            case "lumi.sensor_wleak.es1":
            case "lumi.sensor_wleak.v1":
            case "lumi.flood.agl02":
            case "lumi.vibration":
            case "lumi.vibration.aq1":
            case "lumi.curtain.hagl04":
            case "lumi.curtain.hagl06":
            case "lumi.lock.acn02":
            case "lumi.lock.acn03":
            case "lumi.sen_ill.agl01":
            case "lumi.sen_ill.akr01":
            case "lumi.sen_ill.mgl01":
                return true;
            default:
                return false;
        }
    }

    /**
     * isGateway runs first and throws on null. The listed set equals that of isSensorOrRemoteModel
     * without the three opcn remotes, the wacn01 light and the two aqcn gateways; those two
     * gateways are also in isGateway, so the early return excludes them anyway.
     */
    public static boolean isNonGatewaySensorModel(String model) {
        if (isGateway(model)) {
            return false;
        }
        switch (model) {
            case "lumi.sensor_86sw1.aq1":
            case "lumi.sensor_86sw1.es1":
            case "lumi.sensor_86sw1.v1":
            case "lumi.remote.b186acn01":
            case "lumi.remote.b186acn02":
            case "lumi.remote.b186acn03":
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
            case "lumi.sensor_switch.aq2":
            case "lumi.sensor_switch.aq3":
            case "lumi.sensor_switch.es2":
            case "lumi.sensor_switch.es3":
            case "lumi.sensor_switch.v1":
            case "lumi.sensor_switch.v2":
            case "lumi.remote.b1acn01":
            case "lumi.remote.b1acn02":
            case "lumi.remote.b1akr1":
            case "lumi.sensor_motion.aq2":
            case "lumi.sensor_motion.es2":
            case "lumi.motion.agl02":
            case "lumi.motion.akr01":
            case "lumi.sensor_motion.v1":
            case "lumi.sensor_motion.v2":
            case "lumi.sensor_ht.es1":
            case "lumi.sensor_ht.v1":
            case "lumi.sensor_ht.agl02":
            case "lumi.weather.es1":
            case "lumi.weather.v1":
            case "lumi.sensor_magnet.aq2":
            case "lumi.sensor_magnet.es2":
            case "lumi.sensor_magnet.v1":
            case "lumi.sensor_magnet.v2":
            case "lumi.magnet.agl02":
            case "lumi.magnet.akr01":
            case "lumi.sensor_cube.aqgl01":
            case "lumi.sensor_cube.es1":
            case "lumi.sensor_cube.v1":
            case "lumi.remote.cagl01":
            case "lumi.sensor_natgas.v1":
            case "lumi.sensor_smoke.v1":
            case "lumi.sensor_wleak.aq1":
            case "lumi.sensor_wleak.es1":
            case "lumi.sensor_wleak.v1":
            case "lumi.flood.agl02":
            case "lumi.vibration":
            case "lumi.vibration.aq1":
            case "lumi.sen_ill.agl01":
            case "lumi.sen_ill.akr01":
            case "lumi.sen_ill.mgl01":
                return true;
            default:
                return false;
        }
    }

    /**
     * A mains-powered device: neither a battery sensor or remote nor a lock.
     */
    public static boolean isElectricityModel(String model) {
        // The null test must come first, because isSensorOrRemoteModel switches on its argument
        // and throws for null. Example: a ctrl_neutral1 switch is in neither set and returns true;
        // a wleak sensor or the n100 lock returns false; an empty string also returns true, since
        // neither check lists it.
        return model != null && !isSensorOrRemoteModel(model) && !isSmartLock(model);
    }

    /**
     * Nine lock ids; getLockModels lists all nine plus three s2 variants. Null or empty returns
     * false.
     */
    public static boolean isSmartLock(String model) {
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        switch (model) {
            case "lumi.lock.dq1":
            case "aqara.lock.wbzac1":
            case "aqara.lock.dacn03":
            case "aqara.lock.dacn02":
            case "aqara.lock.bzacn3":
            case "aqara.lock.bzacn4":
            case "lumi.lock.n100":
            case "aqara.lock.dacn01":
            case "aqara.lock.eicn01":
                return true;
            default:
                return false;
        }
    }

    /**
     * Null returns false. Any model containing the camera substring returns true, so the gwpagl01
     * and gwakr cameras count as well.
     */
    public static boolean isCamera(String model) {
        if (model == null) {
            return false;
        }
        if (model.contains("lumi.camera")) {
            return true;
        }
        switch (model) {
            case "lumi.camera.escn01":
            case "lumi.camera.gwag03":
            case "lumi.camera.gwagl01":
            case "lumi.camera.gwagl02":
            case "lumi.camera.aq1":
            case "lumi.camera.v1":
                return true;
            default:
                return false;
        }
    }

    /**
     * Null throws NullPointerException from the switch.
     */
    public static boolean isMotionOrIlluminationSensor(String model) {
        switch (model) {
            case "lumi.motion.agl02":
            case "lumi.motion.akr01":
            case "lumi.sen_ill.agl01":
            case "lumi.sen_ill.akr01":
            case "lumi.sen_ill.mgl01":
                return true;
            default:
                return false;
        }
    }

    /**
     * Null or empty returns false. Besides the dacn02 and dacn03 locks it accepts dq1 and wbzac1,
     * the pair that getLockBaseModel folds into dq1.
     */
    public static boolean isLockDacn0203Group(String model) {
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        switch (model) {
            case "lumi.lock.dq1":
            case "aqara.lock.dacn02":
            case "aqara.lock.dacn03":
            case "aqara.lock.wbzac1":
                return true;
            default:
                return false;
        }
    }

    /**
     * A plain negation of isGateway, so null throws through it.
     */
    public static boolean isNotGateway(String model) {
        return !isGateway(model);
    }

    /**
     * Null throws. getModelCode gives cbacn1 the code AL003 and has no entry for eicn02.
     */
    public static boolean isLightCbacn1OrEicn02(String model) {
        switch (model) {
            case "lumi.light.eicn02":
            case "lumi.light.cbacn1":
                return true;
            default:
                return false;
        }
    }

    /**
     * Null-safe. It is the fourth test in isModelInSelectedGroups.
     */
    public static boolean isSingleSwitchAcn01(String model) {
        if (model == null) {
            return false;
        }
        switch (model) {
            case "lumi.switch.b1nacn01":
            case "lumi.switch.b1lacn01":
            case "lumi.switch.l1acn1":
                return true;
            default:
                return false;
        }
    }

    /**
     * Uses substring tests: a model containing the ctrl_hvac id, including es1 or any other
     * suffix, returns true, and so do the three airrtc ids. Only when none of them match does it
     * fall back to isAirrtcPcacn. Example: pcacn3 returns true through the fallback, while
     * vrfegl01 returns false.
     */
    public static boolean isThermostat(String model) {
        if (model == null) {
            return false;
        }
        if (!model.contains("lumi.ctrl_hvac") && !model.contains("lumi.airrtc.tcpco2ecn01")
                && !model.contains("lumi.airrtc.tcpecn01") && !model.contains("lumi.ctrl_hvac.es1")
                && !model.contains("lumi.airrtc.tcpecn02")) {
            if (isAirrtcPcacn(model)) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Null throws. getModelCode gives l0acn1 and n0acn2 the code AU001 and has no entry for
     * n0acn1.
     */
    public static boolean isSwitchN0(String model) {
        switch (model) {
            case "lumi.switch.l0acn1":
            case "lumi.switch.n0acn1":
            case "lumi.switch.n0acn2":
                return true;
            default:
                return false;
        }
    }

    /**
     * Substring match on either family, so the base ids and every suffixed variant match. Null
     * returns false.
     */
    public static boolean isTemperatureHumiditySensor(String model) {
        if (model == null) {
            return false;
        }
        return model.contains("lumi.sensor_ht") || model.contains("lumi.weather");
    }

    /**
     * Null throws NullPointerException; isDacnLock and isDacn02Or03Lock test the same two locks
     * and return false for null instead.
     */
    public static boolean isDacnLockModel(String model) {
        switch (model) {
            case "aqara.lock.dacn02":
            case "aqara.lock.dacn03":
                return true;
            default:
                return false;
        }
    }

    /**
     * Null-safe. It is the eighth test in isModelInSelectedGroups.
     */
    public static boolean isAirrtcTcpco2ecn01(String model) {
        if (model == null) {
            return false;
        }
        return "lumi.airrtc.tcpco2ecn01".equals(model);
    }

    /**
     * Calling equals on the literals makes null return false.
     */
    public static boolean isA4acn1OrGwpagl01(String model) {
        return "lumi.controller.a4acn1".equals(model) || "lumi.camera.gwpagl01".equals(model);
    }

    /**
     * Includes c4acn01 together with the dualchn relays and c2acn01, which getCompatibleModels
     * pairs with the base dualchn id. Null throws.
     */
    public static boolean isTwoChannelRelay(String model) {
        switch (model) {
            case "lumi.ctrl_dualchn":
            case "lumi.ctrl_dualchn.aq1":
            case "lumi.ctrl_dualchn.es1":
            case "lumi.ctrl_dualchn.v1":
            case "lumi.relay.c2acn01":
            case "lumi.relay.c4acn01":
                return true;
            default:
                return false;
        }
    }

    /**
     * Identical to isDacnLock, including the false result for null or empty input.
     */
    public static boolean isDacn02Or03Lock(String model) {
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        switch (model) {
            case "aqara.lock.dacn02":
            case "aqara.lock.dacn03":
                return true;
            default:
                return false;
        }
    }

    /**
     * Null-safe. It is the last test in isModelInSelectedGroups.
     */
    public static boolean isRemoteCagl01(String model) {
        if (model == null) {
            return false;
        }
        return "lumi.remote.cagl01".equals(model);
    }

    /**
     * Null throws. isRgbacLight accepts this model and one more.
     */
    public static boolean isLightRgbac1(String model) {
        switch (model) {
            case "lumi.light.rgbac1":
                return true;
            default:
                return false;
        }
    }

    /**
     * Tests roller curtains first; the two steps together accept ten curtain ids. Null throws
     * through isRollerCurtain. The hagl08 and acn007 curtains are not matched, although
     * isCurtainAcn004Group and isCurtainV1OrAcn007 include them.
     */
    public static boolean isCurtain(String model) {
        if (isRollerCurtain(model)) {
            return true;
        }
        switch (model) {
            case "lumi.curtain.es1":
            case "lumi.curtain.hagl04":
            case "lumi.curtain.hagl06":
            case "lumi.curtain.hagl07":
            case "lumi.curtain.acn004":
            case "lumi.curtain":
            case "lumi.curtain.v1":
                return true;
            default:
                return false;
        }
    }

    /**
     * Matches vibration agl01, airmonitor acn01 and motion agl04. Null throws.
     */
    public static boolean isMotionOrAirmonitor(String model) {
        switch (model) {
            case "lumi.vibration.agl01":
            case "lumi.airmonitor.acn01":
            case "lumi.motion.agl04":
                return true;
            default:
                return false;
        }
    }

    /**
     * Null throws NullPointerException from the switch.
     */
    public static boolean isCurtainHagl04OrHagl06(String model) {
        switch (model) {
            case "lumi.curtain.hagl06":
            case "lumi.curtain.hagl04":
                return true;
            default:
                return false;
        }
    }

    /**
     * Listed ids break out of the switch and reach return true; any other id gets a second chance
     * through isThreeChannelSwitch in default. Example: switch n4acn4 is not listed but passes
     * isThreeChannelSwitch and returns true, while a motion sensor fails both and returns false.
     * Null throws at this switch before the null check inside isThreeChannelSwitch is reached.
     */
    public static boolean isPlugOrSwitchModel(String model) {
        switch (model) {
            case "lumi.plug.aq1":
            case "lumi.plug.es1":
            case "lumi.plug.v1":
            case "lumi.plug.mitw01":
            case "lumi.plug.maus01":
            case "lumi.plug.maeu01":
            case "lumi.plug.macn01":
            case "lumi.ctrl_86plug.aq1":
            case "lumi.ctrl_86plug.v1":
            case "lumi.plug.sacn02":
            case "lumi.ctrl_neutral1.es1":
            case "lumi.ctrl_neutral2.es1":
            case "lumi.ctrl_neutral1.v1":
            case "lumi.ctrl_neutral2.v1":
            case "lumi.ctrl_ln1.es1":
            case "lumi.ctrl_ln2.es1":
            case "lumi.ctrl_ln1.v1":
            case "lumi.ctrl_ln2.v1":
            case "lumi.ctrl_ln1.aq1":
            case "lumi.ctrl_ln2.aq1":
            case "lumi.switch.b2laus01":
            case "lumi.switch.b1laus01":
            case "lumi.switch.l1acn1":
            case "lumi.switch.b2naus01":
            case "lumi.switch.b1naus01":
            case "lumi.switch.b1lacn02":
            case "lumi.switch.b2lacn02":
            case "lumi.switch.l3acn3":
            case "lumi.switch.b1nacn02":
            case "lumi.switch.b2nacn02":
            case "lumi.switch.n3acn3":
            case "lumi.switch.b1lacn01":
            case "lumi.switch.b2lacn01":
            case "lumi.switch.b3l01":
            case "lumi.switch.b1nacn01":
            case "lumi.switch.b2nacn01":
            case "lumi.switch.b3n01":
            case "lumi.switch.n3acn1":
            case "lumi.switch.l3acn01":
            case "lumi.switch.l3acn1":
                break;
            default:
                if (isThreeChannelSwitch(model)) {
                    break;
                }
                return false;
        }
        return true;
    }

    /**
     * Null-safe. getModelCode gives both curtains the code AW001.
     */
    public static boolean isCurtainEs1OrV1(String model) {
        if (model == null) {
            return false;
        }
        switch (model) {
            case "lumi.curtain.v1":
            case "lumi.curtain.es1":
                return true;
            default:
                return false;
        }
    }

    /**
     * Uses substring tests: anything containing the ira gateway prefix (ira, iragl01 to iragl7,
     * irakr01) or the sa prefix (sacn, sacn01) matches, while rj45ecn01 needs an exact match. Null
     * or empty returns false.
     */
    public static boolean isIrOrSaGateway(String model) {
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        if (model.contains("lumi.gateway.ira")) {
            return true;
        }
        if (model.contains("lumi.gateway.sa")) {
            return true;
        }
        return "lumi.gateway.rj45ecn01".equals(model);
    }

    /**
     * Delegates to supportsNoModel with the same arguments, so it uses the same lock and gives the
     * same results.
     */
    public static boolean isNoModelSupported(String model, String page) {
        return supportsNoModel(model, page);
    }

    /**
     * Returns name exactly as given. The context must be non-null, because getResources is called
     * on it.
     */
    public static String getDisplayName(String name, Context context) {
        context.getResources();
        return name;
    }

    /**
     * The aqhm01 and aqhm02 gateways are only available on their own regional server.
     */
    public static boolean isGatewayAvailableInRegion(String model) {
        // A null model and every model other than these two return true.
        if (model != null) {
            switch (model) {
                case "lumi.gateway.aqhm01":
                    // Exact string comparison with the current base URL; against any other server
                    // this model gives false.
                    if (!ApiUrls.getBaseUrl().equals("https://server-cn.example/")) {
                        return false;
                    }
                    break;
                case "lumi.gateway.aqhm02":
                    if (!ApiUrls.getBaseUrl().equals("https://server-us.example/")) {
                        return false;
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Picks a chart fragment class name in three steps: by the entity's service type; if that type
     * is unlisted, by its subject model; and LifeHelperListFragment when neither matches. Example:
     * S_SENSOR_MOTION gives StackedBarChartFragment whatever the model. An unlisted service type
     * with the agl02 temperature and humidity model gives SingleCurveChartFragment, and one with
     * the motion agl02 model gives the list fragment.
     */
    public static String getChartFragmentName(BlockDetailEntity entity) {
        String serviceType = entity.getServiceType();
        String name;
        // A null service type throws NullPointerException from this switch.
        switch (serviceType) {
            case "S_SENSOR_SMOKE":
            case "S_SENSOR_TEMPERATURE":
            case "S_SENSOR_HUMIDITY":
            case "S_SENSOR_PRESSURE":
            case "S_SENSOR_ILLUMINATION":
            case "S_SENSOR_NATGAS":
            case "S_SENSOR_TVOC":
                name = SingleCurveChartFragment.class.getName();
                break;
            case "S_SENSOR_CUBE":
            case "S_SENSOR_MOTION":
            case "S_SENSOR_SWITCH":
            case "S_CONTROL_SWITCH":
            case "S_SENSOR_VIBRATION":
            case "S_SENSOR_MOVE":
            case "S_SENSOR_KNOCK":
            case "S_SENSOR_DOORSTATUS":
                name = StackedBarChartFragment.class.getName();
                break;
            case "S_SENSOR_WLEAK":
            case "S_SENSOR_MAGNET":
                name = StateChartFragment.class.getName();
                break;
            default:
                name = null;
                break;
        }
        if (name == null) {
            String subjectModel = entity.getSubjectModel();
            // A null subject model also throws here, but this switch runs only when the service
            // type matched nothing.
            switch (subjectModel) {
                case "lumi.sensor_wleak":
                case "lumi.flood":
                case "lumi.sensor_wleak.aq1":
                case "lumi.sensor_wleak.es1":
                case "lumi.sensor_wleak.v1":
                case "lumi.flood.agl02":
                case "lumi.magnet":
                case "lumi.sensor_magnet":
                case "lumi.sensor_magnet.aq2":
                case "lumi.sensor_magnet.es2":
                case "lumi.magnet.agl02":
                case "lumi.magnet.akr01":
                    name = StateChartFragment.class.getName();
                    break;
                case "lumi.sensor_ht.es1":
                case "lumi.sensor_ht.agl02":
                case "lumi.sensor_ht.v1":
                case "lumi.weather":
                case "lumi.weather.es1":
                case "lumi.weather.v1":
                case "lumi.sen_ill.agl01":
                case "lumi.sen_ill.mgl01":
                case "lumi.sensor_smoke.v1":
                case "lumi.sensor_natgas.v1":
                case "lumi.motion.akr01":
                    name = SingleCurveChartFragment.class.getName();
                    break;
                default:
                    break;
            }
        }
        // name is still null only when both switches missed.
        return name == null ? LifeHelperListFragment.class.getName() : name;
    }

    /**
     * Removes one model's page list from the cache and writes the whole configuration back under
     * the current base URL, so the removal survives clearConfigCache and restarts. If the model
     * has no entry, nothing is written. This method is synchronized, like the readers of the
     * same field.
     */
    public static synchronized void removeAppViewConfig(String model) {
        loadConfigIfNeeded();
        if (noModelConfig != null && noModelConfig.getAppView() != null && noModelConfig.getAppView().containsKey(model)) {
            // The map is edited in place, so every reader sees the removal at once. The write
            // below then serialises the whole configuration, modelInfo included.
            noModelConfig.getAppView().remove(model);
            // Writes with the same key and base URL that loadConfigIfNeeded reads with; if either
            // changes in one place, it must change in the other.
            PrefsUtils.putPref(AppContext.get(), ApiUrls.getBaseUrl(), JSON.toJSONString(noModelConfig), support_config_ui_list);
        }
    }

    /**
     * Drops only the in-memory copy and leaves stored preferences alone. The next synchronized
     * reader calls loadConfigIfNeeded, which reads preferences again with whatever base URL is
     * current at that moment.
     */
    public static synchronized void clearConfigCache() {
        if (noModelConfig != null) {
            noModelConfig = null;
        }
    }

    /**
     * Shares its first step with supportsNoModelByAppView, where a ViewConfigRepository hit wins,
     * but falls back to the configured access technology type instead of the appView map. Type 1
     * supports every page, type 16 supports only the page detail, and any other type, including
     * the default 4, supports none. Example: type 16 with page detail returns true, and with page
     * setting returns false.
     */
    public static synchronized boolean supportsNoModel(String model, String page) {
        if (!TextUtils.isEmpty(model) && !TextUtils.isEmpty(page)) {
            if (ViewConfigRepository.findConfigIndex(model, page) != -1) {
                Logger.debug(new Object[]{model + " -> " + page + " \u6d4b\u8bd5\u652f\u6301\u53bbmodel~"});
                return true;
            }
            // getAccessTechnologyType calls loadConfigIfNeeded again, which does nothing once the
            // cache is loaded and retries if this call left it null. That method is synchronized
            // on the same class lock, which this thread already holds, so the nested call cannot
            // block.
            loadConfigIfNeeded();
            int technologyType = getAccessTechnologyType(model);
            if (technologyType == 1) {
                Logger.debug(new Object[]{model + " -> " + page + "\u9875\u9762 \u652f\u6301\u53bbmodel~\uff0ctechnologyType = " + technologyType});
                return true;
            }
            if (technologyType == 16 && TextUtils.equals(page, "detail")) {
                Logger.debug(new Object[]{model + " -> " + page + "\u9875\u9762 \u652f\u6301\u53bbmodel~\uff0ctechnologyType = " + technologyType});
                return true;
            }
            Logger.debug(new Object[]{model + " -> " + page + "\u9875\u9762\u4e0d\u652f\u6301\u53bbmodel..\uff0ctechnologyType = " + technologyType});
            return false;
        }
        Logger.debug(new Object[]{"\u6570\u636e\u4e0d\u5b8c\u6574\uff0c\u4e0d\u652f\u6301\u53bbmodel"});
        return false;
    }

    /**
     * Builds a new mutable list of twelve lock ids on each call: the three s2 variants followed by
     * the nine ids that isSmartLock accepts.
     */
    public static List<String> getLockModels() {
        List<String> list = new ArrayList<>();
        list.add("lumi.lock.s2");
        list.add("lumi.lock.s2pro");
        list.add("lumi.lock.s2pro+");
        list.add("lumi.lock.dq1");
        list.add("aqara.lock.wbzac1");
        list.add("lumi.lock.n100");
        list.add("aqara.lock.bzacn3");
        list.add("aqara.lock.bzacn4");
        list.add("aqara.lock.dacn01");
        list.add("aqara.lock.dacn02");
        list.add("aqara.lock.dacn03");
        list.add("aqara.lock.eicn01");
        return list;
    }

    public static boolean isModelEnabled(String model) {
        return true;
    }

    public static boolean isModelRestricted(String model) {
        return false;
    }
}
