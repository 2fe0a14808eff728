/*
 * Builds the sectioned list of rows shown on a device's settings page, keyed by section id and
 * kept in insertion order. getSettingPages always merges the general section first, then adds the
 * control and info sections only for a non-null model that ModelUtils.isVirtualMeldaDor rejects.
 * Each section builder returns an empty map when the context is null. Which rows appear is decided
 * from the model string through the ModelUtils checks, the local model switches and
 * CustomSettingProvider, which replaces the built-in more-settings and firmware rows for models it
 * supports. Rows inside a section keep the order in which they are added.
 */
package app.device.settingpage;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.devicepage.charts.DeviceChartActivity;
import com.evririo.aqara.device.devicepage.gateway.rallator.setting.ACFeatureSettingPage;
import com.evririo.aqara.device.devicepage.gateway.firmware.UpgradeFirmwareActivity;
import com.evririo.aqara.device.devicepage.subdevice.camera.CameraMoreSettingControllActivity;
import com.evririo.aqara.device.meldador.match.CustomControllerSettingActivity;
import com.evririo.aqara.device.lock.activity.BleLockBelongGatewayActivity;
import com.evririo.aqara.device.settingpage.bean.SettingPageBean;
import com.evririo.aqara.device.settingpage.view.DevicePrivacyProtocolActivity;
import com.evririo.aqara.device.settingpage.view.MoreSettingActivity;
import com.evririo.aqara.device.settingpage.view.SettingPageActivity;
import com.evririo.aqara.device.settingpage.view.SubDeviceListActivity;
import com.evririo.aqara.device.settingpage.view.homepagesetting.DeviceHomePageSettingAcitivty;
import com.evririo.aqara.position.room.ChangeRoomProActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.device.custom.setting.CustomSettingProvider;
import app.device.model.ModelUtils;
import app.locale.RegionHelper;

public class SettingPageFactory {
    /**
     * Merging into a LinkedHashMap makes iteration yield the sections in the order general,
     * control, info. Models accepted by isVirtualMeldaDor already get automation and scene rows
     * inside the general section, and the control and info sections are skipped for them. A null
     * model also skips these two sections and leaves the general section empty.
     */
    public static Map<String, List<SettingPageBean>> getSettingPages(Context context, BaseDeviceEntity device) {

        Map<String, List<SettingPageBean>> settings = new LinkedHashMap<>();

        Map<String, List<SettingPageBean>> generalSettings = getGeneralSettings(device, context);
        settings.putAll(generalSettings);
        if (device.getModel() != null && !ModelUtils.isVirtualMeldaDor(device.getModel())) {
            Map<String, List<SettingPageBean>> controlSettings = getControlSettings(device, context);
            settings.putAll(controlSettings);
            Map<String, List<SettingPageBean>> infoSettings = getInfoSettings(device, context);
            settings.putAll(infoSettings);
        }
        return settings;
    }

    public static Map<String, List<SettingPageBean>> getGeneralSettings(BaseDeviceEntity deviceEntity, Context context) {

        Map<String, List<SettingPageBean>> settings = new LinkedHashMap<>();

        // Both guards return an empty map. Without a context there are no string resources, and
        // TextUtils.isEmpty treats a null model the same as an empty one.
        if (context == null) {
            return settings;
        }

        if (TextUtils.isEmpty(deviceEntity.getModel())) {
            return settings;
        }

        Resources resources = context.getResources();
        // Every device starts with the rename row and then the room row; all later rows are
        // appended after these two.
        List<SettingPageBean> analysisBeans = new ArrayList<>();
        // 通用 设置名称
        analysisBeans.add(SettingPageBean.getChangeDeviceNameDialogBean(resources.getString(R.string.device_info_name), ""));
        // 通用设置 房间
        analysisBeans.add(SettingPageBean.getDeviceInfoAndJumpBean(resources.getString(R.string.device_position), "",
                ChangeRoomProActivity.class.getName(), "position_belong_to"));


        // At most one of these branches runs. Models accepted by isVirtualMeldaDor get a brand row
        // (except the two models excluded below), a belong-to-gateway row, and automation and
        // scene rows. Gateways get a sub-device count row. BLE locks get a belong-to-gateway row
        // that jumps to BleLockBelongGatewayActivity. Every other model except the two listed
        // cameras gets the ordinary belong-to-gateway row.
        if (ModelUtils.isVirtualMeldaDor(deviceEntity.getModel())) {
            if (!"virtual.ir.stb".equals(deviceEntity.getModel()) && !"virtual.ir.default".equals(deviceEntity.getModel())) {
                analysisBeans.add(SettingPageBean.getIrBrandBean(resources.getString(R.string.brand), "", "brandName"));
            }
            analysisBeans.add(SettingPageBean.getDeviceInfoAndJumpBean(resources.getString(R.string.gateway_belong_to), "", SettingPageActivity.class.getName(), "gateway_belong_to"));
            analysisBeans.add(SettingPageBean.getAutomationBean(resources.getString(R.string.automation)));
            analysisBeans.add(SettingPageBean.getSceneBean(resources.getString(R.string.scene)));
        } else if (ModelUtils.isGateway(deviceEntity.getModel())) {
            analysisBeans.add(SettingPageBean.getDeviceInfoAndJumpBean(resources.getString(R.string.gateway_sub_device_count), "", SubDeviceListActivity.class.getName(), "subdevice_count"));
        } else if (ModelUtils.isBleLock(deviceEntity.getModel()) || ModelUtils.isBleGatewayLock(deviceEntity.getModel())) {
            // 所属网关
            analysisBeans.add(SettingPageBean.getDeviceInfoAndJumpBean(resources.getString(R.string.gateway_belong_to),
                    "", BleLockBelongGatewayActivity.class.getName(), "gateway_belong_to"));
        } else if (!"lumi.camera.gwagl02".equals(deviceEntity.getModel()) && !"lumi.camera.gwag03".equals(deviceEntity.getModel())) {
            // 所属网关
            analysisBeans.add(SettingPageBean.getDeviceInfoAndJumpBean(resources.getString(R.string.gateway_belong_to),
                    "", SettingPageActivity.class.getName(), "gateway_belong_to"));
        }
// 首页设置   下面几类要单独处理(就不显示首页设置)


        if (!isGatewayLikeDevice(deviceEntity)) {
            // The home page card row is left out for every model that isGatewayLikeDevice matches.
            analysisBeans.add(SettingPageBean.getPageChangeBean(resources.getString(R.string.home_page_card_setting), DeviceHomePageSettingAcitivty.class.getName()));
        }


        // Only the default virtual IR model gets the custom-key row, and its key argument is an
        // empty string.
        if ("virtual.ir.default".equals(deviceEntity.getModel())) {
            analysisBeans.add(SettingPageBean.getDeviceInfoAndJumpBean(resources.getString(R.string.custom_key), "", CustomControllerSettingActivity.class.getName(), ""));
        }

        // A model supported by CustomSettingProvider adds its own general rows and never gets any
        // built-in more-settings row. Otherwise the first matching check wins, so a model accepted
        // by both isRallaTor and isRallaTorModel gets only the ACFeatureSettingPage row.
        if (CustomSettingProvider.INSTANCE.isSupported(deviceEntity.getModel())) {
            CustomSettingProvider.INSTANCE.addGeneralSettings(deviceEntity.getModel(), analysisBeans);
        } else {
            if (ModelUtils.isRallaTor(deviceEntity.getModel())) {
                analysisBeans.add(SettingPageBean.getPageChangeBean(resources.getString(R.string.device_page_more), ACFeatureSettingPage.class.getName()));
                // 空调伴侣更多
            } else if (ModelUtils.isCamera(deviceEntity.getModel())) {
                // Cameras get two rows aimed at CameraMoreSettingControllActivity. The gallery row
                // appends "#gallery_manager" to the class name, so the two targets are different
                // strings.
                analysisBeans.add(SettingPageBean.getPageChangeBean(resources.getString(R.string.title_gallery_manage_old), CameraMoreSettingControllActivity.class.getName() + "#gallery_manager"));

                analysisBeans.add(SettingPageBean.getPageChangeBean(resources.getString(R.string.device_page_more), CameraMoreSettingControllActivity.class.getName()));
                // 更多设置的设备
            } else if (isRallaTorModel(deviceEntity.getModel())) {
                analysisBeans.add(SettingPageBean.getPageChangeBean(resources.getString(R.string.device_page_more), MoreSettingActivity.class.getName()));
            }
        }
        // The general section is stored under key "1"; getControlSettings and getInfoSettings use
        // "2" and "3".
        settings.put("1", analysisBeans);

        return settings;
    }


    /**
     * Returns true if any of the four helper checks or the explicit model list matches; this is
     * one of the conditions for the MoreSettingActivity row in getGeneralSettings. The model must
     * be non-null, because switching on a null String throws NullPointerException;
     * getGeneralSettings calls this only after its empty-model guard.
     */
    public static boolean isRallaTorModel(String model) {

        if (isNeutralSwitchModel(model)) {
            return true;
        }

        if (ModelUtils.hasMoreSetting(model)) {
            return true;
        }

        if (isMotionOrLightSensor(model)) {
            return true;
        }

        if (ModelUtils.hasMoreSettingWithoutHistory(model)) {
            return true;
        }

        // The blank lines only group the list. Every case falls through to the single return true,
        // and any model not listed returns false.
        switch (model) {
            case "lumi.aircondition.acn04":
            case "lumi.aircondition.acn05":
            case "lumi.curtain.v1":
            case "lumi.curtain.aq2":
            case "lumi.lock.acn03":
            case "aqara.lock.wbzac1":
            case "lumi.rallator.acn04":
            case "lumi.gateway.aqcn01":
            case "lumi.gateway.acn02":
            case "lumi.gateway.acn01":
            case "lumi.vibration.aq1":
            case "lumi.gateway.aeu01":

            case "lumi.gateway.v3":
            case "lumi.rallator.v1":
            case "lumi.rallator.es1":
            case "lumi.gateway.aq1":
            case "lumi.curtain.es1":
            case "lumi.curtain.hagl04":
            case "lumi.sensor_natgas.v1":
            case "lumi.sensor_smoke.v1":
            case "lumi.lock.acn02":
            case "lumi.rallator.v3":
            case "lumi.gateway.iragl01":
            case "lumi.gateway.irakr01":
            case "lumi.gateway.iragl6":
            case "lumi.gateway.iragl7":
            case "lumi.gateway.iragl5":
            case "lumi.lock.acn04":
            case "lumi.lock.aq1":
            case "aqara.lock.dacn03":
            case "aqara.lock.dacn02":

            case "lumi.curtain.hagl07":
            case "lumi.light.cbacn1":

            case "lumi.curtain.hagl06":
            case "lumi.curtain.vakr01":
            case "lumi.curtain.vagl02":

            case "lumi.ctrl_dualchn.aq1":
            case "lumi.ctrl_dualchn.v1":

            case "lumi.gateway.aqhm01":
            case "lumi.gateway.aqhm02":
            case "lumi.gateway.aqhm03":
            case "lumi.gateway.aqhm04":
            case "lumi.light.eicn02":
            case "lumi.light.rgbac1":

            case "lumi.vibration":

            case "lumi.motion.agl02":
            case "lumi.motion.akr01":

            case "lumi.camera.gwagl01":
            case "lumi.camera.gwag03":
            case "lumi.camera.gwagl02":

            case "lumi.controller.n4acn1":
            case "lumi.controller.n4acn2":
            case "lumi.controller.n4acn3":
            case "lumi.controller.n4acn4":
            case "lumi.switch.n4acn4":

            case "lumi.rallator.aq1":
                return true;
        }
        return false;

    }


    /**
     * Matches the listed models exactly, with no prefix matching, so a model string with any extra
     * suffix returns false. A null model throws NullPointerException at the switch.
     */
    public static boolean isNeutralSwitchModel(String model) {

        switch (model) {
            case "lumi.switch.l0acn1":
            case "lumi.switch.l1acn1":
            case "lumi.switch.l2acn1":
            case "lumi.ctrl_neutral1.es1":
            case "lumi.ctrl_neutral2.es1":
            case "lumi.switch.n3acn1":
            case "lumi.ctrl_ln1.es1":
            case "lumi.ctrl_ln2.es1":
            case "lumi.switch.l3acn1":
            case "lumi.switch.l3acn3":
            case "lumi.switch.n3acn3":
            case "lumi.switch.n0acn2":
            case "lumi.switch.l2acn01":
            case "lumi.switch.l3acn01":
            case "lumi.switch.n1acn1":
            case "lumi.switch.l1akr1":
            case "lumi.switch.l2akr1":
            case "lumi.switch.n2acn1":
                return true;
            default:
                return false;
        }
    }

    /**
     * "lumi.motion.akr01" also appears in isRallaTorModel's own list, so removing it here alone
     * does not change that method's result for that model.
     */
    public static boolean isMotionOrLightSensor(String deviceModel) {
        switch (deviceModel) {
            case "lumi.sen_ill.akr01":
            case "lumi.sen_ill.mgl01":
            case "lumi.motion.akr01":
            case "lumi.sen_ill.agl01":
                return true;
        }
        return false;
    }


    /**
     * getGeneralSettings uses this to decide the home page card row. It returns true for one exact
     * model, for any model containing either gateway substring, or when
     * ModelUtils.hidesHomePageSetting says so. contains() is a substring test, so
     * "lumi.gateway.iragl5" and "lumi.gateway.iragl01" both match "lumi.gateway.ira". The model
     * must be non-null.
     */
    public static boolean isGatewayLikeDevice(BaseDeviceEntity deviceEntity) {

        if ("lumi.light.wacn01".equals(deviceEntity.getModel())) {
            return true;
        }

        return deviceEntity.getModel().contains("lumi.gateway.ira") || deviceEntity.getModel().contains("lumi.gateway.sacn01")
                || ModelUtils.hidesHomePageSetting(deviceEntity.getModel());
    }


    /**
     * Appends a more-settings jump row with key "motion_more_setting" only for models containing
     * "lumi.motion". A null model or any other model leaves the list unchanged.
     */
    public static void addMotionMoreSetting(Resources resources, String deviceModel, List<SettingPageBean> analysisBeans) {

        if (deviceModel == null) {
            return;
        }

        if (!deviceModel.contains("lumi.motion")) {
            return;
        }
        analysisBeans.add(SettingPageBean.getDeviceInfoAndJumpBean(resources.getString(R.string.device_page_more), "", MoreSettingActivity.class.getName(), "motion_more_setting"));

    }

    /**
     * Builds section "2". Automation and scene rows are always added, then the history row when
     * addHistorySetting allows it, then the replace-device row for every non-gateway model. The
     * model must be non-null because addHistorySetting calls contains() on it; getSettingPages
     * checks this before calling.
     */
    public static Map<String, List<SettingPageBean>> getControlSettings(BaseDeviceEntity deviceEntity, Context context) {

        Map<String, List<SettingPageBean>> settings = new LinkedHashMap<>();

        if (context == null) {
            return settings;
        }
        Resources resources = context.getResources();
        List<SettingPageBean> analysisBeans = new ArrayList<>();

        analysisBeans.add(SettingPageBean.getAutomationBean(resources.getString(R.string.automation)));
        analysisBeans.add(SettingPageBean.getSceneBean(resources.getString(R.string.scene)));
        // add History device menu
        addHistorySetting(resources, deviceEntity.getModel(), analysisBeans);
        // 更换设备
        if (!ModelUtils.isGateway(deviceEntity.getModel())) {
            analysisBeans.add(SettingPageBean.getDeviceReplaceBean(resources.getString(R.string.replace_device), context.getString(R.string.replace_device_description)));
        }

        settings.put("2", analysisBeans);

        return settings;

    }

    /**
     * Skips the history row for the same models isGatewayLikeDevice matches, and also for models
     * that ModelUtils reports as having more settings without history or as hiding history. All
     * other models get it. deviceModel must be non-null because contains() is called first.
     */
    public static void addHistorySetting(Resources resources, String deviceModel, List<SettingPageBean> analysisBeans) {

        if (deviceModel.contains("lumi.gateway.ira") || deviceModel.contains("lumi.gateway.sacn01")
                || "lumi.light.wacn01".equals(deviceModel)
                || ModelUtils.hidesHomePageSetting(deviceModel) || ModelUtils.hasMoreSettingWithoutHistory(deviceModel)
                || ModelUtils.hidesHistory(deviceModel)) {
            return;
        }

        analysisBeans.add(SettingPageBean.getDeviceHistoryBean(resources.getString(R.string.device_history)));
    }

    /**
     * Outside the regions RegionHelper.isTestOrChina accepts, this returns false for any model,
     * and the switch is never reached there, so a null model does not throw. Inside those regions
     * only the five listed hub models return true.
     */
    public static boolean isHubWithNetworkInfo(Context context, String model) {


        if (!RegionHelper.isTestOrChina(context)) {
            return false;
        }

        switch (model) {
            case "lumi.gateway.aqhm04":
            case "lumi.gateway.aqhm03":
            case "lumi.gateway.aqcn01":
            case "lumi.gateway.aqhm02":
            case "lumi.gateway.aqhm01":
                return true;
            case "lumi.gateway.v3":
            case "lumi.gateway.aq1":
                return false;
            default:
                return false;
        }
    }

    /**
     * Builds section "3" in a fixed order: Zigbee signal chart, network info, maker, serial
     * number, firmware version and privacy agreement. Each row is added only when its condition
     * holds, except the serial row, which is always present.
     */
    public static Map<String, List<SettingPageBean>> getInfoSettings(BaseDeviceEntity deviceEntity, Context context) {
        Map<String, List<SettingPageBean>> settings = new LinkedHashMap<>();
        if (context == null) {
            return settings;
        }

        Resources resources = context.getResources();
        List<SettingPageBean> analysisBeans = new ArrayList<>();
        //信号强度
        if (ModelUtils.isZigbeeDevice(deviceEntity.getModel())) {
            analysisBeans.add(SettingPageBean.getDeviceInfoAndJumpBean(resources.getString(R.string.zigbee_signal), "", DeviceChartActivity.class.getName(), "zigbee_signal"));
        }

        // isGatewayAcModel decides the network info row, not isHubWithNetworkInfo, so that
        // method's region check does not apply here.
        if (isGatewayAcModel(deviceEntity.getModel())) {
            analysisBeans.add(SettingPageBean.getGateWayWifiMsgBean(resources.getString(R.string.title_network_info)));
        }

        // 设备信息 制造商
        if (!"lumi.light.wacn01".equals(deviceEntity.getModel())) {
            // The maker row shows the mi_jia string resource for models that
            // ModelUtils.isMijiaDevice accepts and a fixed literal for every other model. The one
            // model excluded above gets no maker row.
            analysisBeans.add(SettingPageBean.getNormalBean(resources.getString(R.string.maker), ModelUtils.isMijiaDevice(deviceEntity.getModel()) ? context.getString(R.string.mi_jia) : "Exemplar"));
        }

        // 设备信息 序列号
        analysisBeans.add(SettingPageBean.getDeviceBaseInfoBean(resources.getString(R.string.serial), "", "serial_number"));

        // 设备信息
        if (CustomSettingProvider.INSTANCE.isSupported(deviceEntity.getModel())) {
            CustomSettingProvider.INSTANCE.addInfoSettings(deviceEntity.getModel(), analysisBeans);
        } else {
            // Gateways and models with firmware upgrade support get a firmware row that jumps to
            // UpgradeFirmwareActivity. Other models get a plain info row under the same
            // "firmwareVersion" key. Models supported by CustomSettingProvider supply their own
            // rows instead of either.
            if (ModelUtils.isGateway(deviceEntity.getModel()) || ModelUtils.supportsFirmwareUpgrade(deviceEntity.getModel())) {
                analysisBeans.add(SettingPageBean.getDeviceInfoAndJumpBean(resources.getString(R.string.firmware_version), "", UpgradeFirmwareActivity.class.getName(), "firmwareVersion"));
            } else {
                analysisBeans.add(SettingPageBean.getDeviceBaseInfoBean(resources.getString(R.string.firmware_version), "", "firmwareVersion"));
            }
        }

        // Both a null URL and an empty URL skip the privacy row.
        if (deviceEntity.getPrivacyAgreementUrl() != null && !deviceEntity.getPrivacyAgreementUrl().isEmpty()) {
            analysisBeans.add(SettingPageBean.getDeviceInfoAndJumpBean(resources.getString(R.string.user_device_privacy_agreement), "", DevicePrivacyProtocolActivity.class.getName(), "device_protocol"));
        }
        settings.put("3", analysisBeans);
        return settings;
    }


    /**
     * Exact-match list that differs from isHubWithNetworkInfo's list. For example
     * "lumi.gateway.acn02" is here but not there, and "lumi.gateway.aqhm03" is there but not here.
     */
    public static boolean isGatewayAcModel(String model) {
        switch (model) {
            case "lumi.gateway.aqhm01":
            case "lumi.gateway.aqhm02":
            case "lumi.gateway.acn02":
            case "lumi.gateway.aeu01":
            case "lumi.gateway.acn01":
                return true;
            default:
                return false;
        }
    }
}
