/*
 * Routes string page names to screens. PAGE_CLASS_MAP links a subset of the name constants to
 * Activity or Fragment classes. getPageType classifies a name by the class it maps to. openPage
 * launches a mapped class through an Intent, and openFragmentPage instantiates it and pushes it
 * onto a Fragmentation SupportActivity. Both methods pass any non-Stub argument as a JSON string
 * under EXTRA_OBJECT_KEY, and they do nothing for names with no entry in the map.
 */
package app.device.settingwidget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base.util.InstanceUtils
import app.widget.model.Stub
import com.alibaba.fastjson.JSON
import me.yokeyword.fragmentation.SupportActivity as BaseSupportActivity
import com.evririo.aqara.application.base.BaseSupportFragment
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.quickcool.ACQuickCoolActivity2
import com.evririo.aqara.device.devicepage.scenepanel.PanelRelayNumFragment
import com.evririo.aqara.device.devicepage.subdevice.plug.SwitchControlModeSettingFragment
import com.evririo.aqara.device.settingWidget.NextWidgetPageFragment
import com.evririo.aqara.device.settingpage.view.DevicePrivacyProtocolNoModelActivity
import com.evririo.aqara.device.settingpage.view.DeviceTimeIntervalFragment
import com.evririo.aqara.device.settingpage.view.G2HCameraTimeIntervalFragment
import com.evririo.aqara.device.settingpage.view.MultiChooseFragment
import com.evririo.aqara.device.settingpage.view.PanelPageFragment
import com.evririo.aqara.device.settingpage.view.PwdSetFragment
import com.evririo.aqara.device.settingpage.view.SingleChooseFragment
import com.evririo.aqara.device.settingpage.view.SingleChooseProFragment
import com.evririo.aqara.device.settingWidget.StandyTimeFragment
import com.evririo.aqara.device.settingpage.view.SwitchSettingFragment
import com.evririo.aqara.device.settingpage.view.curtain.CurtainDirectSettingFragment
import com.evririo.aqara.device.settingpage.view.gesturearea.CameraGestureAreaSettingFragment
import com.evririo.aqara.position.room.ChangeRoomProActivity
import com.evririo.aqara.web.commonpage.SettingWebActivity
import kotlin.jvm.JvmField

object PageRouter {

    /**
     * getPageType returns this value when a name is unmapped or its class is neither an Activity
     * nor an androidx Fragment.
     */
    val NONE_TYPE = 0

    /**
     * This and TYPE_FRAGMENT are vars. getPageType reads them at call time, so reassigning one
     * changes what later calls return.
     */
    var TYPE_ACTIVITY = 1//打开activity
    var TYPE_FRAGMENT = 2 //打开fragment
    @JvmField
    var EXTRA_OBJECT_KEY = "object"
    @JvmField
    var EXTRA_DATA_KEY = "data"

    //下发动作页面
    var LOCAL_ACTION_PAGE = "setting_local_action"

    //重命名dialog
    var DIALOG_RENAME = "dialog_rename"

    //普通弹窗
    var DIALOG_DELETE_CONFIRM = "dialog_delete_confirm"

    //蓝牙弹窗
    var DIALOG_BLE_DELETE_CONFIRM = "dialog_ble_delete_confirm"
    var DIALOG_CONFIRM = "dialog_confirm"

    //删除设备
    var REMOVE_DEVICE_GROUP = "remove_device_group"

    //位置变更
    var POSITION_DEVICE = "position_device"

    //设置页自定义跳转
    var SETTING_PAGE_PARENT = "setting_page_parent"

    //设置页自定义跳转
    var SETTING_PAGE_PARENT_BELONG = "setting_page_parent_belong"

    //跳转Subdevice信息
    var SETTING_PAGE_SUBDEVICE = "setting_page_subdevice"

    //首页缺省卡片
    var HOME_PAGE_CARD = "home_page_card"

    //设置页Fragment，二次跳转事件中转
    var NEXT_WIDGET_PAGE = "next_widget_page"

    //设备日志
    var DEVICE_LOG = "device_log"

    //自动化设备
    var AUTOMATION_DEVICE = "automation_device"

    //场景设备
    var SCENE_DEVICE = "scene_device"

    //更换设备
    var REPLACE_DEVICE = "replace_device"

    //zigbee信息
    var DEVICE_ZIGBEE = "device_zigbee"

    //网络信号
    var NETWORK_SIGNAL = "network_signal"

    //设备版本
    var DEVICE_VERSION = "device_version"

    //子设备版本信息
    var SUB_DEVICE_VERSION = "sub_device_version"

    //子设备版本信息 电池
    var SUB_DEVICE_VERSION_BATTERY: String = "sub_device_version_battery"

    //点击主控版本后的页面跳转
    var DEVICE_VERSION_MAIN_AGL: String = "device_version_main_agl"

    /**
     * getTypePage returns this value, even though that method's name does not mention firmware.
     */
    var DEVICE_FIRMWARE_UPDATE: String = "device_firmware_update"

    //did 复制
    var DEVICE_DID_COPY: String = "device_did_copy"

    //烘干衣架指引页
    var DRYING_CLOTHES_GUIDE_PAGE: String = "drying_clothes_guide_page"

    //跟随模式设置
    var FOLLOW_SPOT_MODE_PAGE: String = "follow_spot_mode_page"

    //烘干衣架遥控器设置
    var DRYING_CLOTHES_REMOTE_SET_PAGE: String = "drying_clothes_remote_set_page"

    //对频指引页
    var FORMING_SETTING_GUIDE: String = "forming_settig_guide"

    /**
     * Const keys like this one are inlined into callers at compile time. The var keys are read at
     * run time and can be reassigned.
     */
    const val LIGHT_TRANSIENT_TIME_SET = "light_transient_time_set"

    //遥控器管理
    var REMOTE_CONTROL_MANAGE: String = "remote_control_manage"

    //设备分组/名称
    var DEVICE_GROUP_SETTING: String = "device_group_setting"

    //智能负载信息页
    var SMART_LOAD_PAGE: String = "smart_load_page"

    //右边带一个输入框
    var ALERT_TEXTFIELD_PAGE: String = "alert_textField_page"

    //窗帘设置页
    var CURTAIN_STYLE: String = "curtain_style"

    //对频指引页
    var FORMING_SETTING_GUIDE_ALT = "forming_settig_guide"

    var DIALOG_CLEAR_FORM_CONFIRM = "dialog_clear_form_confirm"

    var DIALOG_CLEAR_FORM_CONFIRM_NEED_UPDATE_JSON = "dialog_clear_form_confirm_need_update_json"

    /**
     * PAGE_CLASS_MAP maps this key to SingleChooseFragment, the same class as the two
     * PUSH_DEVICE_SINGLE_SELECT keys.
     */
    var CURRENT_MODE = "current_mode"

    /**
     * PAGE_CLASS_MAP maps this key to PwdSetFragment.
     */
    var SECURITY_SETTING = "security_setting"

    var SETTING_STANDBY_TIME = "setting_standby_time"

    var CHANGE_DEVICE_PAGE = "change_device_page"

    //删除设备保护
    const val PUSH_PREVENT_MISTAKE_DELETE = "push_prevent_mistake_delete"

    //WiFi Ap配置界面
    const val ACTION_WIFI_AP_SETTING = "action_wifi_ap_setting"

    const val ACTION_CHOOSE_BIG_IMAGE_ITEM = "action_choose_big_image_item"

    //设备限功率
    const val MAX_POWER_LIMIT = "max_power_limit"

    const val ACTION_WRITE_RES = "action_write_res"

    const val SETTING_PICKER_LIST_VIEW = "setting_picker_list_view"
    // 枚举选择性数据下发
    const val POP_PICKER_ENUM = "pop_picker_enum"
    const val DIALOG_SINGLE_SELECT = "dialog_single_select"
    // 自定义loading框
    const val POP_PICKER_CUSTOM_LOADING = "pop_picker_custom_loading"
    // 自定义弹窗
    const val POP_PICKER_CUSTOM = "pop_picker_custom"
    /**
     * This key and PUSH_DEVICE_SINGLE_SELECT_LOADING both map to SingleChooseFragment. They open
     * the same class, and only the key string differs.
     */
    const val PUSH_DEVICE_SINGLE_SELECT = "push_device_single_select"
    const val PUSH_DEVICE_SINGLE_SELECT_LOADING = "push_device_single_select_loading"

    const val SWITCH_CONTROL_MODE = "switch_control_mode"

    /**
     * This key maps to SingleChooseProFragment, not to the SingleChooseFragment used by the
     * PUSH_DEVICE_SINGLE_SELECT keys.
     */
    const val SINGLE_SELECT = "single_select"

    const val POP_WINDOW_ENUM_AC_P3_WORK_MODE = "pop_window_enum_need_push_ac_p3_work_mode"

    /**
     * This key maps to ACQuickCoolActivity2, so openPage launches it as an Activity.
     */
    const val PUSH_AC_P3_COOL_TIME = "push_ac_p3_cool_time"// 速冷热加时长选择

    const val PUSH_AC_P3_CURRENT_MATCH = "push_ac_p3_current_match"

    const val PUSH_AC_P3_PARAM_CHECK = "push_ac_p3_param_check"

    const val PUSH_GATEWAY_LANGUAGE_SETTING = "push_gateway_language_setting"

    // 开关设置键数
    const val KEYS_NUM_SETTING = "keys_num_setting"

    const val PUSH_DEVICE_CHANNEL_SELECT = "push_device_channel_select"

    const val GUOWEN_ACTION: String = "guowen_action"

    const val GUOZAI_ACTION: String = "guozai_action"

    const val MULTI_SELECT: String = "multi_select"

    const val SETTING_SWITCH_INFO: String = "setting_switch_info"

    const val VIEW_DEVICE_PRIVACY_PROTOCOL = "view_device_privacy_protocol"

    const val SETTING_CAMERA_PERIOD = "setting_camera_period"

    const val SETTING_INFRARED_CONTROL = "setting_infrared_control"

    const val SETTING_CAMERA_GESTURE_AREA = "setting_camera_gesture_area"

    const val SETTING_FACE_MANAGER = "setting_face_manager"

    const val PUSH_DEVICE_HOMEKIT_SECURITY = "push_device_homekit_security"

    const val SETTING_TIME_INTERVAL_PAGE = "setting_time_interval"

    const val G3_CAMERA_INSTALL_SETTING = "g3_camera_install_setting"

    /**
     * This key has no entry in PAGE_CLASS_MAP, so getPageType returns NONE_TYPE for it and both
     * open methods return without navigating.
     */
    const val SETTING_CAMERA_ALBUM = "setting_camera_album"

    const val SETTING_CAMERA_ALBUM_G3 = "setting_camera_album_g3"

    const val SETTING_ASSOCIATED_EVENT_LABEL = "setting_associated_event_label"

    const val SETTING_IMAGE_ROTATE = "setting_image_rotate"

    const val SETTING_DETECT_REGION = "setting_detect_region"

    /**
     * Each get function returns the field's current value, so they reflect any reassignment of the
     * var keys.
     */
    fun getNextWidgetPage() = NEXT_WIDGET_PAGE

    fun getActivityType() = TYPE_ACTIVITY

    fun getFragmentType() = TYPE_FRAGMENT

    fun getPositionDevice() = POSITION_DEVICE

    fun getSettingPageParent() = SETTING_PAGE_PARENT

    fun getSettingPageParentBelong() = SETTING_PAGE_PARENT_BELONG

    fun getSettingPageSubdevice() = SETTING_PAGE_SUBDEVICE

    fun getDeviceLog() = DEVICE_LOG

    fun getAutomationDevice() = AUTOMATION_DEVICE

    fun getSceneDevice() = SCENE_DEVICE

    fun getReplaceDevice() = REPLACE_DEVICE

    fun getNoneType() = NONE_TYPE

    fun getDeviceZigbee() = DEVICE_ZIGBEE

    fun getNetworkSignal() = NETWORK_SIGNAL

    fun getDeviceVersion() = DEVICE_VERSION

    fun getSubDeviceVersion() = SUB_DEVICE_VERSION

    fun getSubDeviceVersionBattery() = SUB_DEVICE_VERSION_BATTERY

    fun getDeviceVersionMainAgl() = DEVICE_VERSION_MAIN_AGL

    fun getDeviceDidCopy() = DEVICE_DID_COPY

    fun getDryingClothesGuidePage() = DRYING_CLOTHES_GUIDE_PAGE

    fun getFollowSpotModePage() = FOLLOW_SPOT_MODE_PAGE

    fun getDryingClothesRemoteSetPage() = DRYING_CLOTHES_REMOTE_SET_PAGE

    fun getFormingSettingGuide() = FORMING_SETTING_GUIDE

    fun getRemoteControlManage() = REMOTE_CONTROL_MANAGE

    fun getDeviceGroupSetting() = DEVICE_GROUP_SETTING
    fun getSmartLoadPage() = SMART_LOAD_PAGE

    fun getAlertTextFieldPage() = ALERT_TEXTFIELD_PAGE

    fun getCurtainStyle() = CURTAIN_STYLE

    /**
     * This returns the same string as getFormingSettingGuide, because FORMING_SETTING_GUIDE_ALT
     * and FORMING_SETTING_GUIDE both hold "forming_settig_guide" unless one is reassigned.
     */
    fun getFormingSettingGuideAlt() = FORMING_SETTING_GUIDE_ALT

    fun getTypePage() = DEVICE_FIRMWARE_UPDATE

    fun getRemoveDeviceGroup() = REMOVE_DEVICE_GROUP

    fun getDialogDeleteConfirm() = DIALOG_DELETE_CONFIRM

    fun getDialogRename() = DIALOG_RENAME

    fun getSettingLocalAction() = LOCAL_ACTION_PAGE

    fun getDialogConfirm() = DIALOG_CONFIRM

    fun getDialogBleDeleteConfirm() = DIALOG_BLE_DELETE_CONFIRM

    fun getDialogClearFormConfirm() = DIALOG_CLEAR_FORM_CONFIRM

    fun getDialogClearFormConfirmNeedUpdateJson() = DIALOG_CLEAR_FORM_CONFIRM_NEED_UPDATE_JSON

    fun getHomePageCard() = HOME_PAGE_CARD

    fun getCurrentMode() = CURRENT_MODE

    fun getSecuritySetting() = SECURITY_SETTING

    fun getSettingStandbyTime() = SETTING_STANDBY_TIME

    fun getChangeDevicePage() = CHANGE_DEVICE_PAGE

    /**
     * Object properties are initialized in declaration order. HELP_GUIDE must stay above
     * PAGE_CLASS_MAP, or put(HELP_GUIDE, ...) would receive a null key.
     */
    var HELP_GUIDE: String = "help_guide"

    fun getHelpGuide() = HELP_GUIDE

    /**
     * The map is built once, with the key values in force when the object is initialized. If a var
     * key is reassigned later, the map keeps the old string, so lookups with the new value miss.
     * Several keys share one class, for example CURRENT_MODE and the two PUSH_DEVICE_SINGLE_SELECT
     * keys all map to SingleChooseFragment.
     */
    val PAGE_CLASS_MAP = HashMap<String, Class<*>>().apply {
        put(POSITION_DEVICE, ChangeRoomProActivity::class.java)
        put(NEXT_WIDGET_PAGE, NextWidgetPageFragment::class.java)
        put(CHANGE_DEVICE_PAGE, PanelPageFragment::class.java)
        put(SECURITY_SETTING, PwdSetFragment::class.java)
        put(SINGLE_SELECT, SingleChooseProFragment::class.java)
        put(PUSH_DEVICE_SINGLE_SELECT, SingleChooseFragment::class.java)
        put(PUSH_DEVICE_SINGLE_SELECT_LOADING, SingleChooseFragment::class.java)
        put(SETTING_STANDBY_TIME, StandyTimeFragment::class.java)
        put(MULTI_SELECT, MultiChooseFragment::class.java)
        put(VIEW_DEVICE_PRIVACY_PROTOCOL, DevicePrivacyProtocolNoModelActivity::class.java)
        put(SETTING_SWITCH_INFO, SwitchSettingFragment::class.java)
        put(HELP_GUIDE, SettingWebActivity::class.java)
        put(CURTAIN_STYLE, CurtainDirectSettingFragment::class.java)
        put(SWITCH_CONTROL_MODE, SwitchControlModeSettingFragment::class.java)
        put(CURRENT_MODE, SingleChooseFragment::class.java)
        put(PUSH_AC_P3_COOL_TIME, ACQuickCoolActivity2::class.java)
        put(KEYS_NUM_SETTING, PanelRelayNumFragment::class.java)
        put(SETTING_TIME_INTERVAL_PAGE, DeviceTimeIntervalFragment::class.java)
        put(SETTING_CAMERA_PERIOD, G2HCameraTimeIntervalFragment::class.java)
        put(SETTING_CAMERA_GESTURE_AREA, CameraGestureAreaSettingFragment::class.java)
    }

    /**
     * HashMap accepts a null key, and none is mapped, so a null pageName gives NONE_TYPE. For
     * example, "setting_camera_album" has no entry and also returns NONE_TYPE.
     */
    fun getPageType(pageName: String?): Int {
        val cls = PAGE_CLASS_MAP[pageName]
        return if (cls == null) {
            NONE_TYPE
        } else if (Activity::class.java.isAssignableFrom(cls)) {
            TYPE_ACTIVITY
        } else if (Fragment::class.java.isAssignableFrom(cls)) {
            TYPE_FRAGMENT
        } else {
            NONE_TYPE
        }
    }

    /**
     * The method returns silently for a null context, a null name, a Stub argument or an unmapped
     * name. In every other case it builds an Intent for the mapped class and starts it.
     */
    fun openPage(context: Context?, pageName: String?, arg: Any?) {
        if (context == null || pageName == null) {
            return
        }
        // Stub 参数不跳转
        if (arg is Stub) {
            return
        }
        // PAGE_CLASS_MAP has no entry for most page names, and an unmapped name returns here
        // without opening anything.
        val cls = PAGE_CLASS_MAP[pageName] ?: return
        val intent = Intent(context, cls)
        // When the argument is an Intent, putExtras copies its extras into the new Intent. Any
        // other object is serialized by fastjson into one string extra under EXTRA_OBJECT_KEY. For
        // example, the String abc is stored as "abc" with JSON quotes around it, not as the bare
        // text.
        arg?.let {
            if (arg is Intent) {
                intent.putExtras(arg)
            } else {
                intent.putExtra(EXTRA_OBJECT_KEY, JSON.toJSONString(it))
            }
        }
        context.startActivity(intent)
    }

    /**
     * This method runs the same null and Stub checks as openPage, then pushes the mapped class as
     * a fragment with the activity's start method.
     */
    fun openFragmentPage(activity: BaseSupportActivity?, pageName: String?, arg: Any?) {
        if (activity == null || pageName == null) {
            return
        }
        if (arg is Stub) {
            return
        }
        try {
            // An unmapped name gives null here, so apply is skipped and nothing happens.
            val page = PAGE_CLASS_MAP[pageName]
            page?.apply {
                // 实例化页面对应的Fragment
                val fragment = InstanceUtils.newInstance(this) as BaseSupportFragment
                // Arguments are set only when arg is non-null. Unlike openPage, an Intent argument
                // is not unpacked here; it is serialized to JSON like any other object.
                arg?.let {
                    val bundle = Bundle()
                    bundle.putString(EXTRA_OBJECT_KEY, JSON.toJSONString(arg))
                    fragment.arguments = bundle
                }
                activity.start(fragment)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
