/*
 * Turns a BlockDetailEntity (service type, state and attribute list) into display state on a
 * BlockDetailWrapEntity: status and info texts, icon names, background drawables, colours, the
 * active attribute and the popup panel fragment to open. bindBlockDetail is the central path: it
 * stores the entity and online flag, picks one per-type apply method by service type, then runs a
 * fixed chain of shared passes for unknown status, low battery, alarm state, icon fallback,
 * offline text and colours. createBlockDetailWrap, refreshBlockDetail, updateAttrAndRefresh and
 * updateAttrValue all route into bindBlockDetail. The wrapper is changed in place and the same
 * wrapper can be bound again, so a field that a method does not set keeps its earlier value. The
 * LEVEL_* show levels drive icon suffixes, backgrounds and colours across all of these steps.
 */
package app.blockstate;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.RelativeSizeSpan;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.charts.curvechart.SingleCurveChartFragment;
import com.evririo.aqara.device.devicepage.statechart.StateChartPanelFragment;
import com.evririo.aqara.device.devicepage.subdevice.light.ConstantCurrentDriverFragment;
import com.evririo.aqara.device.devicepage.subdevice.lock.LockDevice;
import com.evririo.aqara.ifttt.homealert.entity.LinkageInfoEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailAttrsEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.mainpage.bean.BlockDetailWrapEntity;
import com.evririo.aqara.service.mainpage.subpage.ACPanelWithP3Fragment;
import com.evririo.aqara.service.mainpage.subpage.AirConditionerPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.BitpartiteCurtainPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.BrightnessPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.ColorRgbAndTempPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.ColorTempPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.CorridorLightPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.FMPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.LeftRightCurtainPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.LockPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.RGBPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.RollingCurtainPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.StackedBarChartFragment;
import com.evririo.aqara.service.mainpage.subpage.ir.ACPanelWithP3WaterHeaterFragment;
import com.evririo.aqara.service.mainpage.subpage.ir.CustomCtrlPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.ir.DirectionKeyCtrlPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.ir.IrAcCtrlPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.ir.IrCameraCtrlPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.ir.LightCtrlPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.ir.PAPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.ir.SmartElectricCtrlPanelFragment;

import java.text.DecimalFormat;
import java.util.List;

import app.rallator.codec.AcStatusCodec;
import app.rallator.codec.ColorUtils;
import app.core.common.base.context.AppContext;
import app.device.util2.DateUtils3;
import app.device.util2.AssetPathHelper;
import app.camera.util.CameraLocalStoreUtil;
import app.device.common.DeviceResourceHelper;
import app.device.common.LockModelUtils;
import app.camera.p2p.DeviceModelUtils;
import app.chart.DeviceModels;
import mine.contract.SensorUnitPreferences;

/**
 * Holds only static helpers and has no instance state. Its only fields are the level constants and
 * the shared SMALL_SUFFIX_SPAN. Every apply method returns nothing and writes its results into the
 * wrapper it receives, so callers read the results back from that wrapper.
 */
public class BlockStateHelper {

    /**
     * Show levels are stored on both the entity and the wrapper and rank a block from plain off up
     * to alarm states. OFF and ON come from on/off state. WHITE, ALERT and WARNING come from alarm
     * attributes through applyAlertHomeStatus, applyIftttStatus and levelFromFlags.
     * iconNameForLevel, buildLevelIconName, the three background mappers and applyStatusColors
     * each treat these values differently, so any new level has to be checked in all of them.
     */
    public static final int LEVEL_OFF = 0;
    public static final int LEVEL_ON = 1;
    public static final int LEVEL_WHITE = 2;
    public static final int LEVEL_ALERT = 3;
    /**
     * Within this class, only levelFromFlags yields this level, for a raised alarm that has not
     * been confirmed. iconNameForLevel returns an empty name for it and warningBackgroundForLevel
     * returns the plain drawable. applyStatusColors gives it its own red status colour and must
     * test for it before its >= LEVEL_WHITE branch.
     */
    public static final int LEVEL_WARNING = 4;


    /**
     * 按显示等级拼接图标名称：0、1 为 _on，2、3 为 _white，其他等级返回空串
     */
    public static String iconNameForLevel(String defaultIcon, int level) {
        // Within this class, only applyAlertHomeStatus calls this, and it first caps the level at
        // LEVEL_ALERT, so the empty-string branch is not reached on that path. Unlike
        // buildLevelIconName, LEVEL_OFF gets "_on" here too. An off home alert therefore shows the
        // same icon as an on one, and only the status colour set in applyStatusColors tells them
        // apart.
        String suffix = "";
        switch (level) {
            case LEVEL_OFF:
            case LEVEL_ON:
                suffix = "_on";
                break;
            case LEVEL_WHITE:
            case LEVEL_ALERT:
                suffix = "_white";
                break;
            default:
                return "";
        }
        return defaultIcon + suffix;
    }


    /**
     * Maps a level to a suffix without checking that the icon exists: 0 gives "_off", 1 gives
     * "_on" and 2 gives "_white". LEVEL_ALERT, LEVEL_WARNING and any other value leave the name
     * bare. Example: ("ctrl_alert_default", 2) gives "ctrl_alert_default_white", while level 3
     * gives just "ctrl_alert_default". Callers that need a name that exists go through
     * iconNameForLevelOrDefault.
     */
    public static String buildLevelIconName(String defaultIcon, int level) {
        StringBuilder builder = new StringBuilder().append(defaultIcon);
        switch (level) {
            default:
                break;
            case LEVEL_OFF:
                builder.append("_off");
                break;
            case LEVEL_ON:
                builder.append("_on");
                break;
            case LEVEL_WHITE:
                builder.append("_white");
                break;
        }
        return builder.toString();
    }

    /**
     * Points the popup at the state chart panel; used by magnet sensors and by water-leak models
     * in applyAlarmSensor. Each panel setter writes the same two popup fields, so the last setter
     * run on a wrapper decides which panel opens.
     */
    public static void applyStateChartPanel(BlockDetailWrapEntity blockDetail) {
        blockDetail.setShowControlPanel(true);
        blockDetail.setPopupFragmentName(StateChartPanelFragment.class.getSimpleName());//弹窗面板名称
        blockDetail.setPopupFragmentClassName(StateChartPanelFragment.class.getName());//弹窗面板类名
    }

    /**
     * bindBlockDetail runs this after the per-type methods have set the info text. It relabels an
     * offline block only while that text is still one of two placeholder strings, no data or no
     * motion. Real readings, such as a magnet's last open or closed state, stay visible while
     * offline. The comparison is done on plain text, and the replacement is a new SpannableString
     * without the earlier spans.
     */
    public static void applyOfflineText(BlockDetailWrapEntity wrapEntity) {
        if (!wrapEntity.isOnLine()) {
            String noDataEmptyStr = AppContext.get().getString(R.string.info_no_data_empty);
            String noMotionStr = AppContext.get().getString(R.string.info_sensor_motion_none);
            String styledInfoStr = wrapEntity.getStyledInfo().toString();
            if (noDataEmptyStr.contentEquals(styledInfoStr)
                    || noMotionStr.equals(styledInfoStr)) {
                wrapEntity.setStyledInfo(new SpannableString(AppContext.get().getString(R.string.offline)));
            }
        }
    }

    /**
     * Builds a home-alert block from its HomeAlertInfoEntity rather than from the entity's own
     * attributes. Order, state and show level are reset on every call, so the result depends only
     * on the linkage list and not on an earlier binding. The status starts as the "closed" string,
     * which the loop below treats as the sign that no linkage has named the status yet.
     */
    public static void applyAlertHomeStatus(Context context, BlockDetailWrapEntity blockDetail) {
        blockDetail.setDefaultIconName("ctrl_alert_default");
        blockDetail.setCtrlStatus(AppContext.get().getString(R.string.closed));
        BlockDetailEntity blockDetailEntity = blockDetail.getBlockDetailEntity();
        blockDetailEntity.setOrder(-1);
        blockDetailEntity.setState(1);
        blockDetailEntity.setShowLevel(LEVEL_OFF);
        blockDetailEntity.setName(blockDetailEntity.getHomeAlertInfoEntity().getName());
        blockDetailEntity.setSubjectId(blockDetailEntity.getHomeAlertInfoEntity().getLinkageGroupId());
        // The service id is copied from the subject id set just above, so both end up equal to the
        // linkage group id.
        blockDetailEntity.setServiceId(blockDetailEntity.getSubjectId());
        // For the status text and icon, an editable and enabled linkage always wins and overwrites
        // any earlier one. A non-editable linkage is used only while the status text is still
        // the "closed" fallback.
        for (LinkageInfoEntity linkageInfoEntity : blockDetailEntity.getHomeAlertInfoEntity().getLinkageInfoList()) {
            if (linkageInfoEntity.isEditable() && linkageInfoEntity.getEnable() == 1) {
                blockDetail.setCtrlStatus(linkageInfoEntity.getName());
                if (AssetPathHelper.hasStateIcon(linkageInfoEntity.getIconId())) {
                    blockDetailEntity.setIconId(linkageInfoEntity.getIconId());
                }
            } else if (!linkageInfoEntity.isEditable()
                    && AppContext.get().getString(R.string.closed).equals(blockDetail.getCtrlStatus())) {
                blockDetail.setCtrlStatus(linkageInfoEntity.getName());
                if (AssetPathHelper.hasStateIcon(linkageInfoEntity.getIconId())) {
                    blockDetailEntity.setIconId(linkageInfoEntity.getIconId());
                }
            }
            // A disabled editable linkage contributes neither a status nor an alarm level.
            // Non-editable linkages are scanned for alarm attributes whether they are enabled or
            // not.
            if (linkageInfoEntity.isEditable() && linkageInfoEntity.getEnable() != 1) {
                continue;
            }
            // The level rises step by step per attribute. A confirmed alert moves OFF to WHITE and
            // ON to ALERT; a raised alert moves OFF to ON and WHITE to ALERT. Both orders end at
            // ALERT: 0→2→3 or 0→1→3. A repeat does nothing, so two linkages that both raise
            // alert_status leave the level at ON. Any raised alert_status also marks the entity as
            // home alarming, even when the level does not change.
            for (BlockDetailAttrsEntity blockDetailAttrsEntity : linkageInfoEntity.getAttrs()) {
                if ("alert_confirm_status".equals(blockDetailAttrsEntity.getAttr())
                        && "1".equals(blockDetailAttrsEntity.getValue())) {
                    if (blockDetailEntity.getShowLevel() == LEVEL_OFF) {
                        blockDetailEntity.setShowLevel(LEVEL_WHITE);
                    } else if (blockDetailEntity.getShowLevel() == LEVEL_ON) {
                        blockDetailEntity.setShowLevel(LEVEL_ALERT);
                    }
                } else if ("alert_status".equals(blockDetailAttrsEntity.getAttr())
                        && "1".equals(blockDetailAttrsEntity.getValue())) {
                    if (blockDetailEntity.getShowLevel() == LEVEL_OFF || blockDetailEntity.getShowLevel() == LEVEL_WHITE) {
                        blockDetailEntity.setShowLevel(blockDetailEntity.getShowLevel() + 1);
                    }
                    blockDetailEntity.setHomeAlarming(true);
                }
            }
        }
        // Caps the level at LEVEL_ALERT, the highest level for which iconNameForLevel returns a
        // non-empty name and backgroundForLevel a distinct drawable.
        if (blockDetailEntity.getShowLevel() > LEVEL_ALERT) {
            blockDetailEntity.setShowLevel(LEVEL_ALERT);
        }
        // The icon suffix follows the final level: levels 2 and 3 give the icon id plus "_white",
        // and levels 0 and 1 give the icon id plus "_on".
        blockDetail.setIconName(iconNameForLevel(blockDetail.getIconId(), blockDetail.getShowLevel()));
        blockDetail.setRawIconName(blockDetail.getIconId());
        // A home alert is always shown online, whatever state the device reported. Later in
        // bindBlockDetail, applyOfflineText therefore leaves its text alone, and
        // applyUnknownServiceStatus keeps its non-empty status.
        blockDetail.setOnline(true);
        // backgroundForLevel maps 0 and 1 to the plain drawable, 2 to the red-warning one and 3 to
        // the red one. applyAlarmStates returns early for home_alert, so this background is not
        // replaced afterwards in the chain.
        blockDetail.setBlockBgImageId(backgroundForLevel(blockDetailEntity.getShowLevel()));
    }

    /**
     * Sets up any infrared remote block. The service type is mapped to a panel number and the
     * number to a fragment, so several remote types can share one panel. A type missing from the
     * first switch keeps -1 and ends with no control panel; S_IR_AIRCLEANER, which bindBlockDetail
     * also routes here, is one such type.
     */
    public static void applyIrPanel(BlockDetailWrapEntity blockDetail) {
        blockDetail.setActive(true);
        blockDetail.setActiveAttr("send_ircode");
        blockDetail.setRawIconName(blockDetail.getIconId());
        blockDetail.setBlockBgImageId(R.drawable.round_corner_rectangle_8);
        blockDetail.setActive(false);
        // No status text or icon name is set here. bindBlockDetail's later passes fill them:
        // applyUnknownServiceStatus fills an empty status, and applyIconFallback adds a suffix to
        // a name that has none.
        blockDetail.setIrService(true);
        blockDetail.setShowControlPanel(true);
        int panelType = -1;
        // 按服务type加载面板
        switch (blockDetail.getBlockDetailEntity().getServiceType()) {
            case "S_IR_DEFAULT":
                panelType = 0;
                break;
            case "S_IR_AC":
                panelType = 5;
                break;
            case "S_IR_TV":
                panelType = 2;
                break;
            case "S_IR_DVD":
                panelType = 3;
                break;
            case "S_IR_BOX":
                panelType = 4;
                break;
            case "S_IR_PRO":
            case "S_IR_FAN":
            case "S_IR_WATERHEATER":
                panelType = 6;
                break;
            case "S_IR_LIGHT":
                panelType = 9;
                break;
            case "S_IR_PA":
                panelType = 10;
                break;
            case "S_IR_SLR":
                panelType = 11;
                break;
            case "S_IR_STB":
                panelType = 1;
                break;
        }
        // Panel numbers 1 to 4, from S_IR_STB, S_IR_TV, S_IR_DVD and S_IR_BOX, all open the
        // direction-key panel. Number 6 covers S_IR_PRO, S_IR_FAN and S_IR_WATERHEATER. It opens
        // the P3 water-heater panel only for the one subject model tested below, and the
        // smart-electric panel for every other model.
        switch (panelType) {
            case 0:
                blockDetail.setPopupFragmentName(CustomCtrlPanelFragment.class.getSimpleName());//弹窗面板名称
                blockDetail.setPopupFragmentClassName(CustomCtrlPanelFragment.class.getName());//弹窗面板类名
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                blockDetail.setPopupFragmentName(DirectionKeyCtrlPanelFragment.class.getSimpleName());//弹窗面板名称
                blockDetail.setPopupFragmentClassName(DirectionKeyCtrlPanelFragment.class.getName());//弹窗面板类名
                break;
            case 5:
                blockDetail.setPopupFragmentName(IrAcCtrlPanelFragment.class.getSimpleName());//弹窗面板名称
                blockDetail.setPopupFragmentClassName(IrAcCtrlPanelFragment.class.getName());//弹窗面板类名
                break;
            case 6:
                if (TextUtils.equals(blockDetail.getBlockDetailEntity().getSubjectModel(), "lumi.rallator.acn04")) {
                    blockDetail.setPopupFragmentName(ACPanelWithP3WaterHeaterFragment.class.getSimpleName());//弹窗面板名称
                    blockDetail.setPopupFragmentClassName(ACPanelWithP3WaterHeaterFragment.class.getName());//弹窗面板类名
                } else {
                    blockDetail.setPopupFragmentName(SmartElectricCtrlPanelFragment.class.getSimpleName());//弹窗面板名称
                    blockDetail.setPopupFragmentClassName(SmartElectricCtrlPanelFragment.class.getName());//弹窗面板类名
                }
                break;
            case 9:
                blockDetail.setPopupFragmentName(LightCtrlPanelFragment.class.getSimpleName());//弹窗面板名称
                blockDetail.setPopupFragmentClassName(LightCtrlPanelFragment.class.getName());//弹窗面板类名
                break;
            case 10:
                blockDetail.setPopupFragmentName(PAPanelFragment.class.getSimpleName());//弹窗面板名称
                blockDetail.setPopupFragmentClassName(PAPanelFragment.class.getName());//弹窗面板类名
                break;
            case 11:
                blockDetail.setPopupFragmentName(IrCameraCtrlPanelFragment.class.getSimpleName());//弹窗面板名称
                blockDetail.setPopupFragmentClassName(IrCameraCtrlPanelFragment.class.getName());//弹窗面板类名
                break;
            // An unmapped type turns the panel off. Popup names left on the wrapper by an earlier
            // binding are not cleared.
            default:
                blockDetail.setShowControlPanel(false);
                break;
        }

    }

    /**
     * Scenes are shown online and active and get the "_on" icon variant, regardless of entity
     * state. The raw icon name falls back to the scene default when the icon id has no state
     * icons, and scene_status becomes the active attribute.
     */
    public static void applySceneStatus(BlockDetailWrapEntity blockDetail) {
        blockDetail.setOnline(true);
        blockDetail.setActive(true);
        blockDetail.setDefaultIconName("ctrl_scene_default");
        blockDetail.setBlockBgImageId(R.drawable.round_corner_rectangle_8);
        blockDetail.setIconName(iconNameWithState(blockDetail.getIconId(), true, blockDetail.getDefaultIconName()));
        blockDetail.setRawIconName(AssetPathHelper.hasStateIcon(blockDetail.getIconId())
                ? blockDetail.getIconId() : blockDetail.getDefaultIconName());
        blockDetail.setActiveAttr("scene_status");
    }

    /**
     * An "_on" name is left as is. An "_off" name has that suffix replaced by "_on". Any other name
     * gets the "_on" suffix through iconNameWithState.
     */
    public static void toggleSceneIconOnOff(BlockDetailWrapEntity blockDetail) {
        // The name is read from the wrapper, so this acts on whatever bindBlockDetail last
        // produced. Example: "ctrl_scene_default_off" becomes "ctrl_scene_default_on" with no
        // availability check. An empty name goes through the scene default and ends as
        // "ctrl_scene_default_on" on both branches of iconNameWithState.
        String iconName = blockDetail.getIconName();
        if (TextUtils.isEmpty(iconName)) {
            iconName = "ctrl_scene_default";
        }
        if (iconName.endsWith("_on")) {
            return;
        } else if (iconName.endsWith("_off")) {
            iconName = iconName.substring(0, iconName.length() - "_off".length()) + "_on";
            blockDetail.setIconName(iconName);
        } else {
            iconName = iconNameWithState(iconName, true, "ctrl_scene_default");
            blockDetail.setIconName(iconName);
        }
    }

    /**
     * Copies the low_battery_power attribute into the entity as an int. A value that fails to
     * parse is skipped and the previous low-power value stays. With duplicate attributes, the last
     * one that parses wins. Without the attribute, the entity is not touched.
     */
    public static void applyLowBatteryPower(BlockDetailWrapEntity wrapEntity) {
        // 记录低电量
        for (BlockDetailAttrsEntity blockDetailAttrsEntity : wrapEntity.getBlockDetailEntity().getAttrs()) {
            if ("low_battery_power".equals(blockDetailAttrsEntity.getAttr())) {
                try {
                    wrapEntity.getBlockDetailEntity().setLowPower(Integer.parseInt(blockDetailAttrsEntity.getValue()));
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Derives alarm state for every block type except home alerts, which applyAlertHomeStatus has
     * already handled. Both states are reset to "0" first, so a cleared alarm does not linger from
     * an earlier binding of the same wrapper. In bindBlockDetail this runs after the per-type
     * method and overrides its level, background and icon whenever a recognised alarm attribute is
     * present.
     */
    public static void applyAlarmStates(BlockDetailWrapEntity wrapEntity) {
        if ("home_alert".equals(wrapEntity.getBlockDetailEntity().getServiceType())) {
            return;
        }
        wrapEntity.setAlarmConfirmState("0");
        wrapEntity.setAlarmState("0");
        // Bit 0x01 records a raised alarm (alert_status or 130.2.85 equal to "1"), and bit 0x10
        // records a confirmed one (alert_confirm_status or 130.1.85 equal to "1"). Other values
        // leave both bits clear, but the attribute still counts as present.
        byte alert = 0x00;
        boolean hasAttrs = false;
        // 判断是否处于报警状态
        for (BlockDetailAttrsEntity blockDetailAttrsEntity : wrapEntity.getBlockDetailEntity().getAttrs()) {
            int attrIndex = -1;
            switch (blockDetailAttrsEntity.getAttr()) {
                case "alert_status":
                    attrIndex = 0;
                    break;
                case "130.2.85":
                    attrIndex = 1;
                    break;
                case "alert_confirm_status":
                    attrIndex = 2;
                    break;
                case "130.1.85":
                    attrIndex = 3;
                    break;
            }
            if (attrIndex == -1) {
                continue;
            }
            // hasAttrs records that at least one of the four alarm attributes exists, even with
            // value "0". It selects the no-alarm branch below, which resets level, icon and
            // background. A block with none of the four attributes keeps what its per-type method
            // set.
            hasAttrs = true;
            switch (attrIndex) {
                case 0:
                case 1:
                    if (blockDetailAttrsEntity.getValue().equals("1")) {
                        wrapEntity.setAlarmState(blockDetailAttrsEntity.getValue());
                        alert |= 0x01;
                    }
                    break;
                case 2:
                case 3:
                    if (blockDetailAttrsEntity.getValue().equals("1")) {
                        wrapEntity.setAlarmConfirmState(blockDetailAttrsEntity.getValue());
                        alert |= 0x10;
                    }
                    break;
            }
        }
        // Example: a raised alarm alone gives 0x01 → LEVEL_WARNING → plain background.
        // Confirmation alone gives 0x10 → LEVEL_ALERT → red-warning drawable. Both give 0x11 →
        // LEVEL_WHITE → red drawable. A writable block switches to its raw icon name plus
        // "_white"; a read-only block keeps its icon.
        if (alert != 0x00) {
            wrapEntity.setShowLevel(levelFromFlags(wrapEntity.getShowLevel(), alert));
            wrapEntity.setBlockBgImageId(warningBackgroundForLevel(wrapEntity.getShowLevel()));
            if (!wrapEntity.isReadOnly()) {
                wrapEntity.setIconName(wrapEntity.getRawIconName() + "_white");
            }
        } else if (hasAttrs) {
            if (wrapEntity.isReadOnly()) {
                wrapEntity.setShowLevel(LEVEL_ON);
                wrapEntity.setBlockBgImageId(warningBackgroundForLevel(wrapEntity.getShowLevel()));
            } else {
                wrapEntity.setShowLevel(wrapEntity.isActive() ? LEVEL_ON : LEVEL_OFF);
                wrapEntity.setIconName(wrapEntity.getRawIconName() + (wrapEntity.isActive() ? "_on" : "_off"));
                wrapEntity.setBlockBgImageId(grayBackgroundForLevel(wrapEntity.getShowLevel()));
            }
        }
    }

    /**
     * Plugs use the protect-option logic for on/off state and status text. activeAttr is set again
     * here because applyProtectOption sets it only when an on_off attribute is present.
     */
    public static void applyOnOffSwitch(BlockDetailWrapEntity wrapEntity, Context mContext) {
        applyProtectOption(wrapEntity, "on_off", "1", mContext);
        wrapEntity.setActiveAttr("on_off");
    }

    /**
     * RGB light blocks. The status starts as the no-data text, a brightness_level value replaces
     * it with a percentage, and an off or offline light replaces both with the close text.
     * Example: on_off "1", brightness_level "40" and online give "40%"; on_off "0" gives the close
     * text. isOn comes from the last on_off attribute in the list.
     */
    public static void applyRgbLight(BlockDetailWrapEntity wrapEntity, Context mContext) {
        wrapEntity.setShowControlPanel(true);
        wrapEntity.setPopupFragmentName(RGBPanelFragment.class.getSimpleName());//弹窗面板名称
        wrapEntity.setPopupFragmentClassName(RGBPanelFragment.class.getName());//弹窗面板类名
        wrapEntity.setCtrlStatus(mContext.getString(R.string.info_no_data_empty));
        boolean isOn = false;
        for (BlockDetailAttrsEntity blockDetailAttrsEntity : wrapEntity.getBlockDetailEntity().getAttrs()) {
            if ("on_off".equals(blockDetailAttrsEntity.getAttr())) {
                // Offline counts as off, so an offline light shows the gray background and the
                // close text whatever on_off says.
                isOn = wrapEntity.isOnLine() && "1".equals(blockDetailAttrsEntity.getValue());
                wrapEntity.setActive(isOn);
                wrapEntity.setBlockBgImageId(isOn ?
                        R.drawable.round_corner_rectangle_8 :
                        R.drawable.round_corner_rectangle_gray_8);
            } else if ("brightness_level".equals(blockDetailAttrsEntity.getAttr())) {
                wrapEntity.setCtrlStatus(
                        String.format("%s%%", blockDetailAttrsEntity.getValue()));
            }
        }
        if (!isOn) {
            wrapEntity.setCtrlStatus(mContext.getString(R.string.ctrl_close));
        }
        // The combined attribute list is rebuilt from scratch on each binding, so entries from an
        // earlier binding do not accumulate.
        wrapEntity.getCombineAttr().clear();
        wrapEntity.getCombineAttr().add("on_off");
        wrapEntity.getCombineAttr().add("brightness_level");
        wrapEntity.setIconName(iconNameWithState(wrapEntity.getIconId(), isOn, wrapEntity.getDefaultIconName()));
        wrapEntity.setRawIconName(AssetPathHelper.hasStateIcon(wrapEntity.getIconId())
                ? wrapEntity.getIconId() : wrapEntity.getDefaultIconName());
        wrapEntity.setActiveAttr("on_off");
    }

    /**
     * Cube blocks. The last cube_status attribute decides the info text, and with none the
     * no-motion text is shown. Raw values map to codes and codes to strings, so several gestures
     * share one string: shake_air and shake_in_plane both show the in-plane shake text, "0" and
     * rotate both show the rotate text, and an unknown value shows no data.
     */
    public static void applyCubeStatus(BlockDetailWrapEntity wrapEntity, Context mContext) {
        int resId = R.string.info_sensor_motion_none;
        for (BlockDetailAttrsEntity blockDetailAttrsEntity : wrapEntity.getBlockDetailEntity().getAttrs()) {
            if ("cube_status".equals(blockDetailAttrsEntity.getAttr())) {
                wrapEntity.setAttrTime(blockDetailAttrsEntity.getTime());
                int value = -1;
                switch (blockDetailAttrsEntity.getValue()) {
                    case "0":
                        value = 7;
                        break;
                    case "flip90":
                        value = 0;
                        break;
                    case "flip180":
                        value = 1;
                        break;
                    case "move":
                        value = 2;
                        break;
                    case "tap_twice":
                        value = 3;
                        break;
                    case "shake_air":
                        value = 5;
                        break;
                    case "shake_in_plane":
                        value = 4;
                        break;
                    case "swing":
                        value = 6;
                        break;
                    case "alert":
                        value = 9;
                        break;
                    case "rotate":
                        value = 8;
                        break;
                }
                switch (value) {
                    case 0:
                        resId = R.string.info_cube_flip90;
                        break;
                    case 1:
                        resId = R.string.info_cube_flip180;
                        break;
                    case 2:
                        resId = R.string.info_cube_move;
                        break;
                    case 3:
                        resId = R.string.info_cube_tap_twice;
                        break;
                    case 4:
                    case 5:
                        resId = R.string.info_cube_shake_in_plane;
                        break;
                    case 6:
                        resId = R.string.info_cube_swing;
                        break;
                    case 7:
                    case 8:
                        resId = R.string.info_cube_rotate;
                        break;
                    case 9:
                        resId = R.string.info_cube_alert;
                        break;
                    default:
                        resId = R.string.info_no_data_empty;
                        break;
                }
            }
        }
        applyStackedBarChart(wrapEntity);
        wrapEntity.setStyledInfo(new SpannableString(mContext.getString(resId)));
        BlockDetailEntity blockDetailEntity = wrapEntity.getBlockDetailEntity();
        // Background and icon follow the entity's show level, not the gesture: levels 2 and 3 give
        // the red drawables, and any level other than OFF picks the "_on" icon.
        wrapEntity.setBlockBgImageId(warningBackgroundForLevel(blockDetailEntity.getShowLevel()));
        wrapEntity.setIconName(iconNameWithState(blockDetailEntity.getIconId(),
                blockDetailEntity.getShowLevel() != LEVEL_OFF,
                wrapEntity.getDefaultIconName()));
        wrapEntity.setRawIconName(AssetPathHelper.hasStateIcon(wrapEntity.getIconId())
                ? wrapEntity.getIconId() : wrapEntity.getDefaultIconName());
        wrapEntity.setSubBlockShowInfo(blockDetailEntity.getName());
        wrapEntity.setActiveAttr("cube_status");
    }

    /**
     * Magnet sensor blocks. The fallback text depends on connectivity: offline shows the offline
     * text, and online with no magnet_status shows no motion. A magnet_status of "1" shows the
     * open text and any other value the closed text. Unlike most sensor blocks here, the icon
     * follows this attribute rather than the show level, and only "1" picks the "_on" variant.
     */
    public static void applyMagnetStatus(BlockDetailWrapEntity wrapEntity, Context mContext) {
        wrapEntity.setDefaultIconName("info_magnet_default");
        int resId = wrapEntity.isOnLine() ?
                R.string.info_sensor_motion_none : R.string.offline;
        BlockDetailEntity blockDetailEntity = wrapEntity.getBlockDetailEntity();
        boolean isOn = false;
        for (BlockDetailAttrsEntity blockDetailAttrsEntity : wrapEntity.getBlockDetailEntity().getAttrs()) {
            if ("magnet_status".equals(blockDetailAttrsEntity.getAttr())) {
                wrapEntity.setAttrTime(blockDetailAttrsEntity.getTime());
                String magnetValue = blockDetailAttrsEntity.getValue();
                int v = -1;
                switch (magnetValue) {
                    case "1":
                        v = 0;
                        break;
                }
                switch (v) {
                    case 0:
                        resId = R.string.info_already_open;
                        break;
                    default:
                        resId = R.string.info_already_close;
                        break;
                }
                isOn = "1".equals(blockDetailAttrsEntity.getValue());
            }
        }

        wrapEntity.setIconName(iconNameWithState(blockDetailEntity.getIconId(), isOn,
                wrapEntity.getDefaultIconName()));
        wrapEntity.setRawIconName(AssetPathHelper.hasStateIcon(wrapEntity.getIconId())
                ? wrapEntity.getIconId() : wrapEntity.getDefaultIconName());
        // Magnet blocks open the state chart panel instead of a curve or bar chart.
        applyStateChartPanel(wrapEntity);
        wrapEntity.setStyledInfo(new SpannableString(mContext.getString(resId)));
        wrapEntity.setBlockBgImageId(warningBackgroundForLevel(blockDetailEntity.getShowLevel()));
        wrapEntity.setSubBlockShowInfo(blockDetailEntity.getName());
        wrapEntity.setActiveAttr("magnet_status");
    }

    /**
     * Motion sensor blocks: motion_status "1" shows the motion text and the "_on" icon, and any
     * other value shows the no-motion text and "_off". activeAttr is set only inside the loop, so
     * a block with no motion_status keeps the active attribute from an earlier binding of the same
     * wrapper.
     */
    public static void applyMotionStatus(BlockDetailWrapEntity wrapEntity, Context mContext) {
        wrapEntity.setDefaultIconName("info_motion_default");
        int resId = R.string.info_sensor_motion_none;
        boolean isOn = false;
        for (BlockDetailAttrsEntity blockDetailAttrsEntity : wrapEntity.getBlockDetailEntity().getAttrs()) {
            if ("motion_status".equals(blockDetailAttrsEntity.getAttr())) {
                wrapEntity.setAttrTime(blockDetailAttrsEntity.getTime());
                isOn = "1".equals(blockDetailAttrsEntity.getValue());
                resId = isOn ?
                        R.string.info_motion : R.string.info_without_motion;
                wrapEntity.setActiveAttr("motion_status");
            }
        }
        // The stacked bar chart is the popup panel for motion blocks, as it is for cube, switch
        // and vibration blocks.
        applyStackedBarChart(wrapEntity);
        wrapEntity.setStyledInfo(new SpannableString(mContext.getString(resId)));
        BlockDetailEntity blockDetailEntity = wrapEntity.getBlockDetailEntity();
        wrapEntity.setBlockBgImageId(warningBackgroundForLevel(blockDetailEntity.getShowLevel()));
        wrapEntity.setIconName(iconNameWithState(blockDetailEntity.getIconId(), isOn,
                wrapEntity.getDefaultIconName()));
        wrapEntity.setRawIconName(AssetPathHelper.hasStateIcon(wrapEntity.getIconId())
                ? wrapEntity.getIconId() : wrapEntity.getDefaultIconName());
        wrapEntity.setSubBlockShowInfo(blockDetailEntity.getName());
    }

    /**
     * Illumination blocks, also used for S_SENSOR_MI. The combined attribute list is rebuilt from
     * the attributes actually present. Both attributes write the attribute time, so whichever
     * comes later in the list sets it.
     */
    public static void applyIlluminationStatus(BlockDetailWrapEntity wrapEntity, Context mContext) {
        Resources resource = mContext.getResources();
        String motionStr = resource.getString(R.string.info_without_motion);
        String illuminationStr = "";
        wrapEntity.getCombineAttr().clear();
        for (BlockDetailAttrsEntity blockDetailAttrsEntity : wrapEntity.getBlockDetailEntity().getAttrs()) {
            if ("illumination".equals(blockDetailAttrsEntity.getAttr())) {
                // The number is shown as received, with no scaling: value "350" gives "350 Lux".
                illuminationStr = blockDetailAttrsEntity.getValue() + " Lux";
                wrapEntity.setAttrTime(blockDetailAttrsEntity.getTime());
                wrapEntity.getCombineAttr().add("illumination");
            } else if ("motion_status".equals(blockDetailAttrsEntity.getAttr())) {
                wrapEntity.setAttrTime(blockDetailAttrsEntity.getTime());
                motionStr = "1".equals(blockDetailAttrsEntity.getValue()) ?
                        resource.getString(R.string.info_motion)
                        : resource.getString(R.string.info_without_motion);
                wrapEntity.getCombineAttr().add("motion_status");
            }
        }
        applySingleCurveChart(wrapEntity);
        String showInfo = "";
        // S_SENSOR_MI shows the motion text followed directly by the illuminance with no
        // separator, for example the no-motion text then "350 Lux". motionStr always holds a
        // resource string, so this text has a value even when neither attribute is present. Other
        // types show the illuminance alone or, without one, the no-motion text.
        if (wrapEntity.getBlockDetailEntity().getServiceType().equals("S_SENSOR_MI")) {
            showInfo = motionStr + illuminationStr;
        } else if (TextUtils.isEmpty(illuminationStr)) {
            showInfo = mContext.getString(R.string.info_sensor_motion_none);
        } else {
            showInfo = illuminationStr;
        }
        SpannableString spannableString = new SpannableString(showInfo);
        // Shrinks the second-to-last character of the info text (the "u" of " Lux") when it ends
        // with an illuminance; a text without one is left as it is.
        if (!TextUtils.isEmpty(illuminationStr)) {
            spannableString.setSpan(SMALL_SUFFIX_SPAN, showInfo.length() - 2, showInfo.length() - 1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        wrapEntity.setStyledInfo(spannableString);
        // Covers the case where the chosen resource string is itself empty.
        if (TextUtils.isEmpty(wrapEntity.getStyledInfo())) {
            wrapEntity.setStyledInfo(new SpannableString(mContext.getString(R.string.info_sensor_motion_none)));
        }
        BlockDetailEntity blockDetailEntity = wrapEntity.getBlockDetailEntity();
        // Background and icon follow the entity's show level, as for the other sensor blocks.
        wrapEntity.setBlockBgImageId(warningBackgroundForLevel(blockDetailEntity.getShowLevel()));
        wrapEntity.setIconName(iconNameWithState(blockDetailEntity.getIconId(),
                blockDetailEntity.getShowLevel() != LEVEL_OFF,
                wrapEntity.getDefaultIconName()));
        wrapEntity.setRawIconName(AssetPathHelper.hasStateIcon(wrapEntity.getIconId())
                ? wrapEntity.getIconId() : wrapEntity.getDefaultIconName());
        wrapEntity.setSubBlockShowInfo(blockDetailEntity.getName());
    }

    /**
     * Occupancy blocks: occupancy_status 0 shows no motion, 1 shows the movement text, and any
     * other number shows no data. A non-numeric value leaves the text from an earlier
     * occupancy_status in the list, or the default.
     */
    public static void applyOccupancyStatus(BlockDetailWrapEntity wrapEntity, Context mContext) {
        wrapEntity.setDefaultIconName("info_motion_default");
        int resId = R.string.info_sensor_motion_none;
        for (BlockDetailAttrsEntity blockDetailAttrsEntity : wrapEntity.getBlockDetailEntity().getAttrs()) {
            if ("occupancy_status".equals(blockDetailAttrsEntity.getAttr())) {
                String occupancyValue = blockDetailAttrsEntity.getValue();
                wrapEntity.setActiveAttr("occupancy_status");
                if (DateUtils3.isNumeric(occupancyValue)) {
                    int value = Integer.parseInt(occupancyValue);
                    switch (value) {
                        case 0:
                            resId = R.string.info_sensor_motion_none;
                            break;
                        case 1:
                            resId = R.string.info_sensor_motion_move;
                            break;
                        default:
                            resId = R.string.info_no_data_empty;
                            break;
                    }
                }
            }
        }
        wrapEntity.setStyledInfo(new SpannableString(mContext.getString(resId)));
        BlockDetailEntity blockDetailEntity = wrapEntity.getBlockDetailEntity();
        wrapEntity.setBlockBgImageId(warningBackgroundForLevel(blockDetailEntity.getShowLevel()));
        wrapEntity.setIconName(iconNameWithState(blockDetailEntity.getIconId(),
                blockDetailEntity.getShowLevel() != LEVEL_OFF,
                wrapEntity.getDefaultIconName()));
        // The raw icon check here passes the icon id with "_on" appended to hasStateIcon; the
        // other blocks pass the bare icon id.
        wrapEntity.setRawIconName(AssetPathHelper.hasStateIcon(wrapEntity.getIconId() + "_on")
                ? wrapEntity.getIconId() : wrapEntity.getDefaultIconName());
        wrapEntity.setSubBlockShowInfo(blockDetailEntity.getName());
    }

    /**
     * Wireless switch blocks. switch_status codes 1 to 4 map to the click, double-click,
     * triple-click and both-button texts; 16 and 17 both map to long press; 18 maps to shake; any
     * other number maps to no data. The attribute time is taken only from numeric values, while
     * activeAttr is set for any switch_status.
     */
    public static void applySwitchStatus(BlockDetailWrapEntity wrapEntity, Context mContext) {
        wrapEntity.setDefaultIconName("info_switch_default");
        int resId = R.string.info_sensor_motion_none;
        for (BlockDetailAttrsEntity blockDetailAttrsEntity : wrapEntity.getBlockDetailEntity().getAttrs()) {
            if ("switch_status".equals(blockDetailAttrsEntity.getAttr())) {
                String value = blockDetailAttrsEntity.getValue();
                wrapEntity.setActiveAttr(blockDetailAttrsEntity.getAttr());
                if (DateUtils3.isNumeric(value)) {
                    switch (Integer.parseInt(value)) {
                        case 1:
                            resId = R.string.info_sensor_switch_click;
                            break;
                        case 2:
                            resId = R.string.info_sensor_switch_double_click;
                            break;
                        case 3:
                            resId = R.string.info_sensor_switch_three_click;
                            break;
                        case 4:
                            resId = R.string.info_sensor_switch_both_click;
                            break;
                        case 16:
                        case 17:
                            resId = R.string.info_sensor_switch_long_press;
                            break;
                        case 18:
                            resId = R.string.info_sensor_switch_shake;
                            break;
                        default:
                            resId = R.string.info_no_data_empty;
                            break;
                    }
                    wrapEntity.setAttrTime(blockDetailAttrsEntity.getTime());
                }
            }
        }
        applyStackedBarChart(wrapEntity);
        wrapEntity.setStyledInfo(new SpannableString(mContext.getString(resId)));
        BlockDetailEntity blockDetailEntity = wrapEntity.getBlockDetailEntity();
        wrapEntity.setBlockBgImageId(warningBackgroundForLevel(blockDetailEntity.getShowLevel()));
        wrapEntity.setIconName(iconNameWithState(blockDetailEntity.getIconId(),
                blockDetailEntity.getShowLevel() != LEVEL_OFF,
                wrapEntity.getDefaultIconName()));
        wrapEntity.setRawIconName(AssetPathHelper.hasStateIcon(wrapEntity.getIconId())
                ? wrapEntity.getIconId() : wrapEntity.getDefaultIconName());
        wrapEntity.setSubBlockShowInfo(blockDetailEntity.getName());
    }

    /**
     * Vibration blocks: vibration_event values 1, 2 and 3 map to the vibration, tilt and fall
     * texts, and any other value to no motion. The info text is not cleared at the start, so
     * without a vibration_event attribute the text from an earlier binding of the same wrapper
     * stays. Only an empty text gets the no-motion fallback below.
     */
    public static void applyVibrationStatus(BlockDetailWrapEntity wrapEntity, Context mContext) {
        BlockDetailEntity blockDetailEntity = wrapEntity.getBlockDetailEntity();
        for (BlockDetailAttrsEntity blockDetailAttrsEntity : wrapEntity.getBlockDetailEntity().getAttrs()) {
            if ("vibration_event".equals(blockDetailAttrsEntity.getAttr())) {
                wrapEntity.setAttrTime(blockDetailAttrsEntity.getTime());
                if ("1".equals(blockDetailAttrsEntity.getValue())) {
                    wrapEntity.setStyledInfo(new SpannableString(mContext.getString(R.string.vibration_event_invoke)));
                } else if ("2".equals(blockDetailAttrsEntity.getValue())) {
                    wrapEntity.setStyledInfo(new SpannableString(mContext.getString(R.string.vibration_event_tilt)));
                } else if ("3".equals(blockDetailAttrsEntity.getValue())) {
                    wrapEntity.setStyledInfo(new SpannableString(mContext.getString(R.string.vibration_event_fall)));
                } else {
                    wrapEntity.setStyledInfo(new SpannableString(mContext.getString(R.string.info_sensor_motion_none)));
                }
            }
        }
        if (TextUtils.isEmpty(wrapEntity.getStyledInfo())) {
            wrapEntity.setStyledInfo(new SpannableString(mContext.getString(R.string.info_sensor_motion_none)));
        }
        applyStackedBarChart(wrapEntity);
        wrapEntity.setBlockBgImageId(warningBackgroundForLevel(blockDetailEntity.getShowLevel()));
        wrapEntity.setIconName(iconNameWithState(blockDetailEntity.getIconId(),
                blockDetailEntity.getShowLevel() != LEVEL_OFF,
                wrapEntity.getDefaultIconName()));
        wrapEntity.setRawIconName(AssetPathHelper.hasStateIcon(wrapEntity.getIconId())
                ? wrapEntity.getIconId() : wrapEntity.getDefaultIconName());
        wrapEntity.setSubBlockShowInfo(blockDetailEntity.getName());
        wrapEntity.setActiveAttr("vibration_event");
    }

    /**
     * One shared 0.7× size span for unit suffixes. A span object can be attached to a Spannable
     * only once, and setting it again moves it. A second use within the same text therefore goes
     * through CharacterStyle.wrap, as applyEnvironmentSensor does.
     */
    public static RelativeSizeSpan SMALL_SUFFIX_SPAN = new RelativeSizeSpan(0.7f);

    /**
     * Colour-temperature light blocks, chosen in bindBlockDetail for S_RGB_LIGHT models other than
     * the brightness-only one. The status text and on/off handling match applyRgbLight; only the
     * panel fragment differs.
     */
    public static void applyColorTempLight(BlockDetailWrapEntity wrapEntity, Context mContext) {
        wrapEntity.setShowControlPanel(true);
        wrapEntity.setPopupFragmentName(ColorTempPanelFragment.class.getSimpleName());//弹窗面板名称
        wrapEntity.setPopupFragmentClassName(ColorTempPanelFragment.class.getName());//弹窗面板类名
        wrapEntity.setCtrlStatus(mContext.getString(R.string.info_no_data_empty));
        boolean isOn = false;
        for (BlockDetailAttrsEntity blockDetailAttrsEntity : wrapEntity.getBlockDetailEntity().getAttrs()) {
            if ("on_off".equals(blockDetailAttrsEntity.getAttr())) {
                isOn = wrapEntity.isOnLine() && "1".equals(blockDetailAttrsEntity.getValue());
                wrapEntity.setActive(isOn);
                wrapEntity.setBlockBgImageId(isOn ?
                        R.drawable.round_corner_rectangle_8 :
                        R.drawable.round_corner_rectangle_gray_8);
            } else if ("brightness_level".equals(blockDetailAttrsEntity.getAttr())) {
                wrapEntity.setCtrlStatus(
                        String.format("%s%%", blockDetailAttrsEntity.getValue()));
            }
        }
        if (!isOn) {
            wrapEntity.setCtrlStatus(mContext.getString(R.string.ctrl_close));
        }

        wrapEntity.getCombineAttr().clear();
        wrapEntity.getCombineAttr().add("on_off");
        wrapEntity.getCombineAttr().add("brightness_level");
        wrapEntity.setIconName(iconNameWithState(wrapEntity.getIconId(), isOn, wrapEntity.getDefaultIconName()));
        wrapEntity.setRawIconName(AssetPathHelper.hasStateIcon(wrapEntity.getIconId())
                ? wrapEntity.getIconId() : wrapEntity.getDefaultIconName());
        wrapEntity.setActiveAttr("on_off");
    }

    /*
     * 按显示等级设置名称与状态颜色
     */
    public static void applyStatusColors(BlockDetailWrapEntity wrapEntity, Context context) {
        // The order of checks matters: LEVEL_WARNING (4) is tested before the >= LEVEL_WHITE
        // branch, which would otherwise catch it. A home alert at LEVEL_ON gets a red status.
        // Levels 2 and 3 get 70% white for both texts. LEVEL_OFF, and LEVEL_ON outside home
        // alerts, get a dark status over a gray name. bindBlockDetail runs this last, so it sees
        // the level after applyAlarmStates.
        if (wrapEntity.getShowLevel() == LEVEL_ON && wrapEntity.getBlockDetailEntity() != null &&
                "home_alert".equals(wrapEntity.getBlockDetailEntity().getServiceType())) {
            wrapEntity.setNameColor(context.getResources().getColor(com.drabevan.arn.R.color.color_333333));
            wrapEntity.setStatusColor(context.getResources().getColor(R.color.red_F24D4D4D));
        } else if (wrapEntity.getShowLevel() == LEVEL_WARNING) {
            wrapEntity.setNameColor(context.getResources().getColor(R.color.color_999999));
            wrapEntity.setStatusColor(context.getResources().getColor(R.color.red_F24D4D4D));
        } else if (wrapEntity.getShowLevel() >= LEVEL_WHITE) {
            wrapEntity.setStatusColor(context.getResources().getColor(R.color.white_70percent));
            wrapEntity.setNameColor(context.getResources().getColor(R.color.white_70percent));
        } else {
            wrapEntity.setStatusColor(context.getResources().getColor(com.drabevan.arn.R.color.color_333333));
            wrapEntity.setNameColor(context.getResources().getColor(R.color.color_999999));
        }
    }

    /**
     * Rebinds the wrapper from the entity it already holds; a null wrapper or null context does
     * nothing. Changes made directly to the entity's attributes appear only after this call or
     * another bind.
     */
    public static void refreshBlockDetail(BlockDetailWrapEntity wrapEntity, Context mContext) {
        if (wrapEntity != null && mContext != null)
            bindBlockDetail(wrapEntity, wrapEntity.getBlockDetailEntity(), mContext);
    }

    /**
     * 按开关状态拼接图标名称，图标不可用时退回默认图标
     *
     * @param defaultIcon default icon：如果blockDetail没有iconId的话，则用这个值
     * @return 状态类型对应的图标名称
     */
    public static String iconNameWithState(String iconId, boolean isOn, String defaultIcon) {
        // Example: iconId "lamp" with isOn true returns "lamp_on" when AssetPathHelper reports it
        // available. Otherwise it returns defaultIcon plus "_on", and that name is not checked. An
        // empty iconId starts from defaultIcon, so both candidates are the same name.
        StringBuilder builder = new StringBuilder();

        if (TextUtils.isEmpty(iconId)) {
            builder.append(defaultIcon);
        } else {
            builder.append(iconId);
        }
        if (isOn) {
            builder.append("_on");
        } else {
            builder.append("_off");
        }

        String resultStr;
        if (AssetPathHelper.isIconAvailable(builder.toString())) {
            resultStr = builder.toString();
        } else {
            resultStr = String.format(isOn ? "%s_on" : "%s_off", defaultIcon);
        }

        return resultStr;
    }


    /**
     * Maps ifttt_status to state, status text, background and level. Only the first ifttt_status
     * attribute counts, because of the break below. "0" and "4" disable: state 0, gray background,
     * disabled text, level OFF. "1" and "3" enable: state 1, plain background, enabled text, level
     * ON. "2" is an alarm: red background, alarm text, level WHITE, with isOn kept from the entity
     * state.
     */
    public static void applyIftttStatus(Context context, BlockDetailWrapEntity wrapEntity) {
        boolean isOn = wrapEntity.getBlockDetailEntity().getState() == 1;
        int showLevel = LEVEL_OFF;
        Resources resource = context.getResources();
        // ifttt 判断是否处于报警状态
        for (BlockDetailAttrsEntity blockDetailAttrsEntity : wrapEntity.getBlockDetailEntity().getAttrs()) {
            if (!"ifttt_status".equals(blockDetailAttrsEntity.getAttr())) {
                continue;
            }
            int valueKey = -1;
            switch (blockDetailAttrsEntity.getValue()) {
                case "0":
                    valueKey = 0;
                    break;
                case "1":
                    valueKey = 2;
                    break;
                case "2":
                    valueKey = 4;
                    break;
                case "3":
                    valueKey = 3;
                    break;
                case "4":
                    valueKey = 1;
                    break;
            }
            switch (valueKey) {
                case 0:
                case 1:
                    isOn = false;
                    wrapEntity.getBlockDetailEntity().setState(0);
                    wrapEntity.setBlockBgImageId(R.drawable.round_corner_rectangle_gray_8);
                    wrapEntity.setCtrlStatus(resource.getString(R.string.ctrl_alarm_disable));
                    break;
                case 2:
                case 3:
                    showLevel = LEVEL_ON;
                    wrapEntity.getBlockDetailEntity().setState(1);
                    isOn = true;
                    wrapEntity.setBlockBgImageId(R.drawable.round_corner_rectangle_8);
                    wrapEntity.setCtrlStatus(resource.getString(R.string.ctrl_alarm_enable));
                    break;
                case 4:
                    showLevel = LEVEL_WHITE;
                    wrapEntity.setBlockBgImageId(R.drawable.round_corner_rectangle_8_red);
                    wrapEntity.setCtrlStatus(resource.getString(R.string.mainpage_alarm));
                    break;
                // An unrecognised value returns at once and leaves the icon, active flag and level
                // as they were.
                default:
                    return;
            }
            break;
        }
        // With no ifttt_status attribute, the level stays OFF and isOn follows the entity state.
        // Levels 0, 1 and 2 give the "_off", "_on" and "_white" icons through
        // iconNameForLevelOrDefault.
        wrapEntity.setIconName(iconNameForLevelOrDefault(wrapEntity.getIconId(), showLevel, wrapEntity.getDefaultIconName()));
        wrapEntity.setRawIconName(AssetPathHelper.hasStateIcon(wrapEntity.getIconId())
                ? wrapEntity.getIconId() : wrapEntity.getDefaultIconName());
        wrapEntity.setActive(isOn);
        wrapEntity.setActiveAttr("ifttt_status");
        wrapEntity.setShowLevel(showLevel);
    }

    /**
     * Builds one line from temperature, humidity and pressure, always in that order whatever the
     * attribute order, with a smaller span on each unit. bindBlockDetail uses this for the
     * humidity, pressure, HT, HTP and temperature sensor types, which differ only in the default
     * icon set just before the call. Non-numeric values are skipped, but every attribute, numeric
     * or not, writes the attribute time, so the last attribute in the list sets it.
     */
    public static void applyEnvironmentSensor(BlockDetailWrapEntity wrapEntity, Context mContext) {
        wrapEntity.getCombineAttr().clear();
        String temp = "", humi = "", atmosphere = "";
        boolean isOn = false;
        int tempStartSub = 0, humiStartSub = 0, atmosphereStartSub = 0;
        for (BlockDetailAttrsEntity blockDetailAttrsEntity : wrapEntity.getBlockDetailEntity().getAttrs()) {
            wrapEntity.getBlockDetailEntity().getValueUnit();
            String value = blockDetailAttrsEntity.getValue();
            wrapEntity.setAttrTime(blockDetailAttrsEntity.getTime());
            if (!DateUtils3.isNumeric(value)) {
                continue;
            }

            if ("temperature_value".equals(blockDetailAttrsEntity.getAttr())) {
                // Raw values are hundredths. Example "2350": 23.5 rounds to 24 and gets the
                // Celsius suffix. In Fahrenheit, 23.5 × 1.8 + 32 = 74.3 rounds to 74 and gives "74
                // ℉ ", so the two-character span starts at index 3 and covers "℉ ".
                double temperature = Double.parseDouble(value) / 100;
                if (SensorUnitPreferences.getInstance().isTemperatureCelsius()) {
                    temp = Math.round(temperature) + mContext.getString(R.string.temperature_suffix);
                } else {
                    temp = Math.round(temperature * 1.8 + 32) + " ℉ ";
                }
                tempStartSub = temp.length() - 2;
                wrapEntity.getCombineAttr().add("temperature_value");
            } else if ("humidity_value".equals(blockDetailAttrsEntity.getAttr())) {
                // Humidity is also in hundredths: "6540" → 65.4 → "65 % ", with the span starting
                // at 3 and covering "% ".
                humi = Math.round(Double.parseDouble(value) / 100) + " % ";
                humiStartSub = humi.length() - 2;
                wrapEntity.getCombineAttr().add("humidity_value");
            } else if ("pressure_value".equals(blockDetailAttrsEntity.getAttr())) {
                // The value is divided by 1000 and shown with one decimal: "101000" → "101.0 kPa",
                // with the span starting at 6 and covering "kPa".
                long realPressure = Long.parseLong(value);
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                String pressure = decimalFormat.format((float) realPressure / 1000.0);
                if (TextUtils.isEmpty(pressure)) {
                    atmosphere = realPressure + " kPa";
                } else {
                    atmosphere = pressure + " kPa";
                }
                atmosphereStartSub = atmosphere.length() - 3;
                wrapEntity.getCombineAttr().add("pressure_value");
            }
        }

        // Spans are placed using a running offset. start grows by the full length of each part
        // present (start sub plus unit length), so the span of a later part is shifted by the text
        // before it. Example with the three parts above: "74 ℉ 65 % 101.0 kPa" is 19 characters,
        // gets spans [3,5), [8,10) and [16,19), and start ends at 19.
        String infoText = temp + humi + atmosphere;
        int start = 0;
        SpannableStringBuilder builder = new SpannableStringBuilder(infoText);
        if (tempStartSub != 0) {
            builder.setSpan(SMALL_SUFFIX_SPAN, tempStartSub, tempStartSub + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start += tempStartSub + 2;
        }
        if (humiStartSub != 0) {
            // Each later unit wraps the shared span so that it gets its own span object; reusing
            // the same instance would move the first span instead of adding a new one.
            builder.setSpan(CharacterStyle.wrap(SMALL_SUFFIX_SPAN), start + humiStartSub,
                    start + humiStartSub + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start += humiStartSub + 2;
        }
        if (atmosphereStartSub != 0) {
            builder.setSpan(CharacterStyle.wrap(SMALL_SUFFIX_SPAN), start + atmosphereStartSub,
                    start + atmosphereStartSub + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start += atmosphereStartSub + 3;
        }

        applySingleCurveChart(wrapEntity);
        wrapEntity.setStyledInfo(
                new SpannableString(start > 0 ? builder : mContext.getString(R.string.info_sensor_motion_none)));
        BlockDetailEntity blockDetailEntity = wrapEntity.getBlockDetailEntity();
        wrapEntity.setBlockBgImageId(warningBackgroundForLevel(blockDetailEntity.getShowLevel()));
        wrapEntity.setIconName(iconNameWithState(blockDetailEntity.getIconId(), blockDetailEntity.getShowLevel() != LEVEL_OFF,
                wrapEntity.getDefaultIconName()));
        wrapEntity.setRawIconName(AssetPathHelper.hasStateIcon(wrapEntity.getIconId())
                ? wrapEntity.getIconId() : wrapEntity.getDefaultIconName());
        wrapEntity.setSubBlockShowInfo(blockDetailEntity.getName());
    }

    /**
     * Sets the stacked bar chart as the popup panel; shared by cube, motion, switch and vibration
     * blocks.
     */
    public static void applyStackedBarChart(BlockDetailWrapEntity wrapEntity) {
        wrapEntity.setShowControlPanel(true);
        wrapEntity.setPopupFragmentName(StackedBarChartFragment.class.getSimpleName());
        wrapEntity.setPopupFragmentClassName(StackedBarChartFragment.class.getName());
    }

    /**
     * Constant-current driver blocks, chosen in bindBlockDetail for S_CT_LIGHT models that
     * DeviceModelUtils.isLightCbEicn accepts. Status and on/off handling match the other dimmable
     * lights.
     */
    public static void applyConstantCurrentDriver(BlockDetailWrapEntity wrapEntity, Context mContext) {
        wrapEntity.setShowControlPanel(true);
        wrapEntity.setPopupFragmentName(ConstantCurrentDriverFragment.class.getSimpleName());
        wrapEntity.setPopupFragmentClassName(ConstantCurrentDriverFragment.class.getName());
        wrapEntity.setCtrlStatus(mContext.getString(R.string.info_no_data_empty));
        boolean isOn = false;
        for (BlockDetailAttrsEntity blockDetailAttrsEntity : wrapEntity.getBlockDetailEntity().getAttrs()) {
            if ("on_off".equals(blockDetailAttrsEntity.getAttr())) {
                isOn = wrapEntity.isOnLine() && "1".equals(blockDetailAttrsEntity.getValue());
                wrapEntity.setActive(isOn);
                wrapEntity.setBlockBgImageId(isOn ?
                        R.drawable.round_corner_rectangle_8 :
                        R.drawable.round_corner_rectangle_gray_8);
            } else if ("brightness_level".equals(blockDetailAttrsEntity.getAttr())) {
                wrapEntity.setCtrlStatus(
                        String.format("%s%%", blockDetailAttrsEntity.getValue()));
            }
        }
        if (!isOn) {
            wrapEntity.setCtrlStatus(mContext.getString(R.string.ctrl_close));
        }
        wrapEntity.getCombineAttr().clear();
        wrapEntity.getCombineAttr().add("on_off");
        wrapEntity.getCombineAttr().add("brightness_level");
        wrapEntity.setIconName(iconNameWithState(wrapEntity.getIconId(), isOn, wrapEntity.getDefaultIconName()));
        wrapEntity.setRawIconName(AssetPathHelper.hasStateIcon(wrapEntity.getIconId())
                ? wrapEntity.getIconId() : wrapEntity.getDefaultIconName());
        wrapEntity.setActiveAttr("on_off");
    }

    /**
     * Dimmer blocks. applyProtectOption first sets on/off, status and any protect text, and the
     * loop then computes isOn again the same way. When the dimmer is off, the close text replaces
     * any protect-option text, so protect warnings show only while it is on. Only on_off is listed
     * as a combined attribute.
     */
    public static void applyOnOffWithState(BlockDetailWrapEntity wrapEntity, Context mContext) {
        applyProtectOption(wrapEntity, "on_off", "1", mContext);
        boolean isOn = false;
        for (BlockDetailAttrsEntity blockDetailAttrsEntity : wrapEntity.getBlockDetailEntity().getAttrs()) {
            if ("on_off".equals(blockDetailAttrsEntity.getAttr())) {
                isOn = wrapEntity.isOnLine() && "1".equals(blockDetailAttrsEntity.getValue());
                wrapEntity.setActive(isOn);
                wrapEntity.setBlockBgImageId(isOn ?
                        R.drawable.round_corner_rectangle_8 :
                        R.drawable.round_corner_rectangle_gray_8);
            }
        }
        if (!isOn) {
            wrapEntity.setCtrlStatus(mContext.getString(R.string.ctrl_close));
        }
        wrapEntity.getCombineAttr().clear();
        wrapEntity.getCombineAttr().add("on_off");
        wrapEntity.setIconName(iconNameWithState(wrapEntity.getIconId(), isOn, wrapEntity.getDefaultIconName()));
        wrapEntity.setRawIconName(AssetPathHelper.hasStateIcon(wrapEntity.getIconId())
                ? wrapEntity.getIconId() : wrapEntity.getDefaultIconName());
        wrapEntity.setActiveAttr("on_off");
    }

    /**
     * Curtain blocks: the subject model selects the bipartite, rolling or left-right panel, with
     * left-right used for any model not listed.
     */
    public static void applyCurtain(BlockDetailWrapEntity wrapEntity, Context mContext) {
        wrapEntity.setShowControlPanel(true);
        if ("lumi.curtain.hagl07".equals(wrapEntity.getBlockDetailEntity().getSubjectModel())) {
            wrapEntity.setPopupFragmentName(BitpartiteCurtainPanelFragment.class.getSimpleName());//弹窗面板名称
            wrapEntity.setPopupFragmentClassName(BitpartiteCurtainPanelFragment.class.getName());//弹窗面板类名
        } else if ("lumi.curtain.aq2".equals(wrapEntity.getBlockDetailEntity().getSubjectModel()) ||
                "lumi.curtain.vakr01".equals(wrapEntity.getBlockDetailEntity().getSubjectModel())) {
            wrapEntity.setPopupFragmentName(RollingCurtainPanelFragment.class.getSimpleName());//弹窗面板名称
            wrapEntity.setPopupFragmentClassName(RollingCurtainPanelFragment.class.getName());//弹窗面板类名
        } else {
            wrapEntity.setPopupFragmentName(LeftRightCurtainPanelFragment.class.getSimpleName());//弹窗面板名称
            wrapEntity.setPopupFragmentClassName(LeftRightCurtainPanelFragment.class.getName());//弹窗面板类名
        }
        boolean isOn = false;
        for (BlockDetailAttrsEntity blockDetailAttrsEntity : wrapEntity.getBlockDetailEntity().getAttrs()) {
            if ("curtain_level".equals(blockDetailAttrsEntity.getAttr())) {
                if (DateUtils3.isNumeric(blockDetailAttrsEntity.getValue())) {
                    // A fractional level is truncated and then clamped to 0–100: "45.7" → 45 →
                    // "45%", and "150" → 100. A level of 0, or an offline block, counts as closed.
                    int curtainLevel = (int) Float.parseFloat(blockDetailAttrsEntity.getValue());
                    if (curtainLevel > 100) {
                        curtainLevel = 100;
                    }
                    if (curtainLevel < 0) {
                        curtainLevel = 0;
                    }
                    isOn = wrapEntity.isOnLine() && curtainLevel > 0;
                    wrapEntity.setCtrlStatus(isOn ? String.format("%s%%", curtainLevel)
                            : mContext.getString(R.string.ctrl_close));
                }
                // Active flag and background are set for every curtain_level attribute, using isOn
                // as last computed. A non-numeric value therefore reuses the previous result
                // (false if there is none) and leaves the status text unchanged.
                wrapEntity.setActive(isOn);
                wrapEntity.setBlockBgImageId(isOn ?
                        R.drawable.round_corner_rectangle_8 :
                        R.drawable.round_corner_rectangle_gray_8);
            }
        }
        wrapEntity.getCombineAttr().clear();
        // The off and on values are fixed at 0 and 100, and no combined attributes are listed.
        wrapEntity.setOffAttrValue("0");
        wrapEntity.setOnAttrValue("100");
        wrapEntity.setIconName(iconNameWithState(wrapEntity.getIconId(), isOn, wrapEntity.getDefaultIconName()));
        wrapEntity.setRawIconName(AssetPathHelper.hasStateIcon(wrapEntity.getIconId())
                ? wrapEntity.getIconId() : wrapEntity.getDefaultIconName());
        wrapEntity.setActiveAttr("curtain_level");
    }

    /**
     * Air-conditioner blocks. The icon is first set as off, so a block with no usable ac_state
     * still has an icon. Only the first ac_state attribute is read; the break after it applies
     * whether or not the value was numeric.
     */
    public static void applyAirConditioner(Context mContext, BlockDetailWrapEntity wrapEntity) {
        wrapEntity.setShowControlPanel(true);
        // One subject model gets the P3 panel, and every other model the standard air-conditioner
        // panel.
        if (TextUtils.equals(wrapEntity.getBlockDetailEntity().getSubjectModel(), "lumi.rallator.acn04")) {
            wrapEntity.setPopupFragmentName(ACPanelWithP3Fragment.class.getSimpleName());//弹窗面板名称
            wrapEntity.setPopupFragmentClassName(ACPanelWithP3Fragment.class.getName());//弹窗面板类名
        } else {
            wrapEntity.setPopupFragmentName(AirConditionerPanelFragment.class.getSimpleName());//弹窗面板名称
            wrapEntity.setPopupFragmentClassName(AirConditionerPanelFragment.class.getName());//弹窗面板类名
        }
        wrapEntity.setIconName(iconNameWithState(wrapEntity.getIconId(), false, wrapEntity.getDefaultIconName()));
        wrapEntity.setRawIconName(AssetPathHelper.hasStateIcon(wrapEntity.getIconId())
                ? wrapEntity.getIconId() : wrapEntity.getDefaultIconName());
        for (BlockDetailAttrsEntity blockDetailAttrsEntity : wrapEntity.getBlockDetailEntity().getAttrs()) {
            if (!"ac_state".equals(blockDetailAttrsEntity.getAttr())) {
                continue;
            }
            if (DateUtils3.isNumeric(blockDetailAttrsEntity.getValue())) {
                long acState = Long.parseLong(blockDetailAttrsEntity.getValue());
                // The ac_state number is a packed state read through AcStatusCodec, and an offline
                // block counts as off.
                boolean isOn = wrapEntity.isOnLine() && AcStatusCodec.isOn(acState);
                if (!isOn) {
                    wrapEntity.setCtrlStatus(mContext.getString(R.string.ctrl_close));
                } else if (AcStatusCodec.getMode(acState) == 0) {
                    wrapEntity.setCtrlStatus("");
                } else {
                    int temperature = AcStatusCodec.getTemperature(acState);
                    if (temperature <= 30 && temperature >= 17) {
                        wrapEntity.setCtrlStatus(temperature + mContext.getString(R.string.temperature_suffix));
                    } else {
                        wrapEntity.setCtrlStatus(mContext.getString(R.string.info_no_data_empty));
                    }
                }
                // The on and off values come from AcStatusCodec.withIsOn applied to the current
                // state, once with true and once with false.
                wrapEntity.setOnAttrValue(AcStatusCodec.withIsOn(true, acState));
                wrapEntity.setOffAttrValue(AcStatusCodec.withIsOn(false, acState));
                wrapEntity.setActive(isOn);
                wrapEntity.setBlockBgImageId(isOn ?
                        R.drawable.round_corner_rectangle_8 :
                        R.drawable.round_corner_rectangle_gray_8);
                wrapEntity.setIconName(iconNameWithState(wrapEntity.getIconId(), isOn, wrapEntity.getDefaultIconName()));
                wrapEntity.setRawIconName(AssetPathHelper.hasStateIcon(wrapEntity.getIconId())
                        ? wrapEntity.getIconId() : wrapEntity.getDefaultIconName());
            }
            break;
        }
        wrapEntity.setActiveAttr("ac_state");
    }

    /**
     * Example: iconId "x" at level 1 gives "x_on" if it is available, otherwise defaultIcon plus
     * "_on", which is not checked. An empty iconId uses defaultIcon on both paths, so the result
     * is the same either way. Levels 3 and 4 give the bare name, as in buildLevelIconName.
     */
    public static String iconNameForLevelOrDefault(String iconId, int showLevel, String defaultIcon) {
        String levelName;
        if (TextUtils.isEmpty(iconId)) {
            levelName = buildLevelIconName(defaultIcon, showLevel);
        } else {
            levelName = buildLevelIconName(iconId, showLevel);
        }
        String resultName = levelName;
        if (!AssetPathHelper.isIconAvailable(levelName)) {
            resultName = buildLevelIconName(defaultIcon, showLevel);
        }
        return resultName;
    }

    /**
     * Appends "_on" or "_off" to defaultIcon without checking availability; for example
     * "info_magnet_default" with isOn false gives "info_magnet_default_off".
     */
    public static String buildOnOffName(String defaultIcon, boolean isImport, boolean isOn) {
        StringBuilder builder = new StringBuilder();
        if (isOn) {
            builder.append("_on");
        } else {
            builder.append("_off");
        }

        return String.format("%s%s", defaultIcon, builder.toString());
    }

    /**
     * Creates and binds a wrapper for one entity. Read-only is copied before binding because
     * applyAlarmStates and applyUnknownServiceStatus read it from the wrapper during
     * bindBlockDetail.
     */
    public static BlockDetailWrapEntity createBlockDetailWrap(BlockDetailEntity blockDetailEntity, Context mContext) {
        BlockDetailWrapEntity wrapEntity = new BlockDetailWrapEntity();
        wrapEntity.setBlockDetailEntity(blockDetailEntity);
        wrapEntity.setReadOnly(blockDetailEntity.isReadOnly());
        bindBlockDetail(wrapEntity, blockDetailEntity, mContext);
        return wrapEntity;
    }

    /**
     * Colour-temperature blocks, chosen in bindBlockDetail for S_CT_LIGHT models that are not
     * constant-current drivers. On/off and brightness handling match the other dimmable lights,
     * with ColorTempPanelFragment as the panel.
     */
    public static void applyColorTemp(BlockDetailWrapEntity wrapEntity, Context mContext) {
        wrapEntity.setShowControlPanel(true);
        wrapEntity.setPopupFragmentName(ColorTempPanelFragment.class.getSimpleName());//弹窗面板名称
        wrapEntity.setPopupFragmentClassName(ColorTempPanelFragment.class.getName());//弹窗面板类名
        wrapEntity.setCtrlStatus(mContext.getString(R.string.info_no_data_empty));
        boolean isOn = false;
        for (BlockDetailAttrsEntity blockDetailAttrsEntity : wrapEntity.getBlockDetailEntity().getAttrs()) {
            if ("on_off".equals(blockDetailAttrsEntity.getAttr())) {
                isOn = wrapEntity.isOnLine() && "1".equals(blockDetailAttrsEntity.getValue());
                wrapEntity.setActive(isOn);
                wrapEntity.setBlockBgImageId(isOn ?
                        R.drawable.round_corner_rectangle_8 :
                        R.drawable.round_corner_rectangle_gray_8);
            } else if ("brightness_level".equals(blockDetailAttrsEntity.getAttr())) {
                wrapEntity.setCtrlStatus(
                        String.format("%s%%", blockDetailAttrsEntity.getValue()));
            }
        }
        if (!isOn) {
            wrapEntity.setCtrlStatus(mContext.getString(R.string.ctrl_close));
        }
        wrapEntity.getCombineAttr().clear();
        wrapEntity.getCombineAttr().add("on_off");
        wrapEntity.getCombineAttr().add("brightness_level");
        wrapEntity.setIconName(iconNameWithState(wrapEntity.getIconId(), isOn, wrapEntity.getDefaultIconName()));
        wrapEntity.setRawIconName(AssetPathHelper.hasStateIcon(wrapEntity.getIconId())
                ? wrapEntity.getIconId() : wrapEntity.getDefaultIconName());
        wrapEntity.setActiveAttr("on_off");
    }

    /**
     * Brightness-only blocks, chosen in bindBlockDetail for one S_RGB_LIGHT model. Handling
     * matches the other dimmable lights, with BrightnessPanelFragment as the panel.
     */
    public static void applyBrightness(BlockDetailWrapEntity wrapEntity, Context mContext) {
        wrapEntity.setShowControlPanel(true);
        wrapEntity.setPopupFragmentName(BrightnessPanelFragment.class.getSimpleName());//弹窗面板名称
        wrapEntity.setPopupFragmentClassName(BrightnessPanelFragment.class.getName());//弹窗面板类名
        wrapEntity.setCtrlStatus(mContext.getString(R.string.info_no_data_empty));
        boolean isOn = false;
        for (BlockDetailAttrsEntity blockDetailAttrsEntity : wrapEntity.getBlockDetailEntity().getAttrs()) {
            if ("on_off".equals(blockDetailAttrsEntity.getAttr())) {
                isOn = wrapEntity.isOnLine() && "1".equals(blockDetailAttrsEntity.getValue());
                wrapEntity.setActive(isOn);
                wrapEntity.setBlockBgImageId(isOn ?
                        R.drawable.round_corner_rectangle_8 :
                        R.drawable.round_corner_rectangle_gray_8);
            } else if ("brightness_level".equals(blockDetailAttrsEntity.getAttr())) {
                wrapEntity.setCtrlStatus(
                        String.format("%s%%", blockDetailAttrsEntity.getValue()));
            }
        }
        if (!isOn) {
            wrapEntity.setCtrlStatus(mContext.getString(R.string.ctrl_close));
        }
        wrapEntity.getCombineAttr().clear();
        wrapEntity.getCombineAttr().add("on_off");
        wrapEntity.getCombineAttr().add("brightness_level");
        wrapEntity.setIconName(iconNameWithState(wrapEntity.getIconId(), isOn, wrapEntity.getDefaultIconName()));
        wrapEntity.setRawIconName(AssetPathHelper.hasStateIcon(wrapEntity.getIconId())
                ? wrapEntity.getIconId() : wrapEntity.getDefaultIconName());
        wrapEntity.setActiveAttr("on_off");
    }

    /**
     * Applies one attribute update and rebinds. Home alerts keep their attributes inside the
     * linkage list, so the update is matched there by subject id and attribute name. Each linkage
     * takes at most its first matching attribute, and every linkage is searched. For other blocks,
     * the update is handed to the entity's updateAttr.
     */
    public static void updateAttrAndRefresh(BlockDetailAttrsEntity blockDetailAttrsEntity,
                                            BlockDetailWrapEntity wrapEntity, Context mContext) {
        if ("home_alert".equals(wrapEntity.getBlockDetailEntity().getServiceType())) {
            List<LinkageInfoEntity> linkageInfoEntityList =
                    wrapEntity.getBlockDetailEntity().getHomeAlertInfoEntity().getLinkageInfoList();
            for (LinkageInfoEntity linkageInfoEntity : linkageInfoEntityList) {
                for (BlockDetailAttrsEntity attrs : linkageInfoEntity.getAttrs()) {
                    // The stored linkage attributes need a non-null subjectId and attr, since
                    // equals is called on them.
                    if (attrs.getSubjectId().equals(blockDetailAttrsEntity.getSubjectId())
                            && attrs.getAttr().equals(blockDetailAttrsEntity.getAttr())) {
                        attrs.setValue(blockDetailAttrsEntity.getValue());
                        break;
                    }
                }
            }
        } else {
            wrapEntity.getBlockDetailEntity().updateAttr(blockDetailAttrsEntity);
        }

        // Rebinding recomputes every display field from the updated entity.
        bindBlockDetail(wrapEntity, wrapEntity.getBlockDetailEntity(), mContext);
    }

    /**
     * Camera blocks. The defaults are the open text and the plain background. A set_video of "1"
     * on an online block keeps them; any other value shows the sleep text and the gray background.
     * After the loop, an offline block gets the offline text and the gray background instead.
     */
    public static void applyCamera(Context mContext, BlockDetailWrapEntity wrapEntity) {
        wrapEntity.setShowControlPanel(true);
        wrapEntity.setPopupFragmentName("AqaraCameraPaneFragment");//弹窗面板名称
        wrapEntity.setCtrlStatus(mContext.getString(R.string.camera_open));
        wrapEntity.setBlockBgImageId(R.drawable.round_corner_rectangle_8);
        boolean isOn = false;
        for (BlockDetailAttrsEntity blockDetailAttrsEntity : wrapEntity.getBlockDetailEntity()
                .getAttrs()) {
            if ("set_video".equals(blockDetailAttrsEntity.getAttr())) {
                isOn = wrapEntity.isOnLine() && "1".equals(blockDetailAttrsEntity.getValue());
                wrapEntity.setActive(isOn);
                wrapEntity.setBlockBgImageId(isOn ?
                        R.drawable.round_corner_rectangle_8 :
                        R.drawable.round_corner_rectangle_gray_8);
                wrapEntity.setCtrlStatus(isOn ? mContext.getString(R.string.camera_open) :
                        mContext.getString(R.string.title_sleep));
                // Each binding also writes the entity's password flag (pwdState equal to 1) into
                // local camera storage under the attribute's subject id.
                CameraLocalStoreUtil.setPasswordEnabled(mContext, blockDetailAttrsEntity.getSubjectId(),
                        wrapEntity.getBlockDetailEntity().getPwdState() == 1);

            }
        }
        if (!wrapEntity.isOnLine()) {
            wrapEntity.setCtrlStatus(mContext.getString(R.string.offline));
            wrapEntity.setBlockBgImageId(R.drawable.round_corner_rectangle_gray_8);
        }
        wrapEntity.getCombineAttr().clear();
        wrapEntity.getCombineAttr().add("set_video");
        wrapEntity.setActiveAttr("set_video");
        wrapEntity.setIconName(iconNameWithState(wrapEntity.getIconId(), isOn, wrapEntity.getDefaultIconName()));
        wrapEntity.setRawIconName(AssetPathHelper.hasStateIcon(wrapEntity.getIconId())
                ? wrapEntity.getIconId() : wrapEntity.getDefaultIconName());
    }

    /**
     * Corridor light blocks: on/off comes from corridor_light_status, not from on_off. Both
     * brightness_level and argb_value write the status text, so whichever comes later in the list
     * wins, and an off or offline light shows the close text instead.
     */
    public static void applyCorridorLight(BlockDetailWrapEntity wrapEntity, Context mContext) {
        wrapEntity.setShowControlPanel(true);
        wrapEntity.setPopupFragmentName(CorridorLightPanelFragment.class.getSimpleName());//弹窗面板名称
        wrapEntity.setPopupFragmentClassName(CorridorLightPanelFragment.class.getName());//弹窗面板类名
        wrapEntity.setCtrlStatus(mContext.getString(R.string.info_no_data_empty));
        boolean isOn = false;
        for (BlockDetailAttrsEntity blockDetailAttrsEntity : wrapEntity.getBlockDetailEntity().getAttrs()) {
            if ("corridor_light_status".equals(blockDetailAttrsEntity.getAttr())) {
                isOn = wrapEntity.isOnLine() && "1".equals(blockDetailAttrsEntity.getValue());
                wrapEntity.setActive(isOn);
                wrapEntity.setBlockBgImageId(isOn ?
                        R.drawable.round_corner_rectangle_8 :
                        R.drawable.round_corner_rectangle_gray_8);
            } else if ("brightness_level".equals(blockDetailAttrsEntity.getAttr())) {
                wrapEntity.setCtrlStatus(
                        String.format("%s%%", blockDetailAttrsEntity.getValue()));
            } else if ("argb_value".equals(blockDetailAttrsEntity.getAttr())) {
                String str = "0%";
                try {
                    int intValue = ColorUtils.parseIntValue(blockDetailAttrsEntity.getValue());
                    // The percentage is the top byte of the parsed colour value: a parsed
                    // 0x32FF0000 gives 0x32 = 50, so "50%". A value that ColorUtils rejects with
                    // NumberFormatException leaves "0%".
                    str = String.format("%d%%", intValue >> 24);
                } catch (NumberFormatException ignored) {
                }
                wrapEntity.setCtrlStatus(str);
            }
        }
        if (!isOn) {
            wrapEntity.setCtrlStatus(mContext.getString(R.string.ctrl_close));
        }
        wrapEntity.getCombineAttr().clear();
        wrapEntity.getCombineAttr().add("corridor_light_status");
        wrapEntity.getCombineAttr().add("brightness_level");
        wrapEntity.setIconName(iconNameWithState(wrapEntity.getIconId(), isOn, wrapEntity.getDefaultIconName()));
        wrapEntity.setRawIconName(AssetPathHelper.hasStateIcon(wrapEntity.getIconId())
                ? wrapEntity.getIconId() : wrapEntity.getDefaultIconName());
        wrapEntity.setActiveAttr("corridor_light_status");
    }

    /**
     * Sets every attribute named attrName to the new value, including duplicates, then rebinds.
     * When no attribute matches, nothing is added and the rebind still runs.
     */
    public static void updateAttrValue(String attrName, String attrValue, BlockDetailWrapEntity wrapEntity, Context mContext) {
        for (BlockDetailAttrsEntity blockDetailAttrsEntity : wrapEntity.getBlockDetailEntity().getAttrs()) {
            if (attrName.equals(blockDetailAttrsEntity.getAttr())) {
                blockDetailAttrsEntity.setValue(attrValue);
            }
        }
        bindBlockDetail(wrapEntity, wrapEntity.getBlockDetailEntity(), mContext);
    }

    /**
     * 数据绑定，BlockDetailWrapEntity: 封装业务块+控制状态+控制面板
     *
     * @param wrapEntity 业务块wrap实体
     * @param entity     业务块实体
     * @param mContext   context
     * @return BlockDetailWrapEntity: 封装好的业务块wrap信息
     */
    public static BlockDetailWrapEntity bindBlockDetail(BlockDetailWrapEntity wrapEntity,
                                                        BlockDetailEntity entity, Context mContext) {
        // Any null argument returns null and changes nothing. Otherwise the entity is stored on
        // the wrapper and online is set from state 1 before the per-type methods, which read both.
        if (wrapEntity == null || mContext == null || entity == null) {
            return null;
        }
        wrapEntity.setBlockDetailEntity(entity);
        wrapEntity.setOnline(entity.getState() == 1);
        // The device icon resource and name come from the subject model; some block types below
        // clear the name again.
        wrapEntity.setDeviceIconId(DeviceResourceHelper.getIconRes(entity.getSubjectModel()));
        wrapEntity.setDeviceIconName(entity.getSubjectModel());
        int showTypeKey = -1;
        // Two-step dispatch: the service type string picks a key, and the key picks a per-type
        // method. The service type must be non-null, since a switch on a null String throws
        // NullPointerException. An unlisted type keeps -1, runs no per-type method and goes
        // straight to the shared passes after the second switch.
        switch (entity.getServiceType()) {
            case "S_SCENE":
                showTypeKey = 4;
                break;
            case "S_CONTROL_SWITCH":
                showTypeKey = 2;
                break;
            case "S_IFTTT":
                showTypeKey = 3;
                break;
            case "S_ALARM":
                showTypeKey = 5;
                break;
            case "S_RGB_LIGHT":
                showTypeKey = 9;
                break;
            case "S_CORRIDOR_LIGHT":
                showTypeKey = 8;
                break;
            case "S_PLUG":
                showTypeKey = 7;
                break;
            case "S_DIMMER":
                showTypeKey = 6;
                break;
            case "S_AQARA_LOCK":
                showTypeKey = 23;
                break;
            case "S_SENSOR_SWITCH":
            case "S_SENSOR_SWITCH_86SW":
            case "S_SENSOR_SWITCH_86SW2":
            case "S_SENSOR_SWITCH_AQ_ES":
            case "S_SENSOR_SWITCH_AQ_ES_ADVANCED":
            case "S_SENSOR_SWITCH_V":
                showTypeKey = 24;
                break;
            case "S_SENSOR_MAGNET":
                showTypeKey = 30;
                break;
            case "S_GW_FM":
                showTypeKey = 32;
                break;
            case "S_SENSOR_MOTION":
                showTypeKey = 15;
                break;
            case "S_ARGB_LIGHT":
                showTypeKey = 33;
                break;
            case "S_SENSOR_OCCUPANCY":
                showTypeKey = 31;
                break;
            case "S_CAMERA":
                showTypeKey = 36;
                break;
            case "S_SENSOR_HT":
                showTypeKey = 13;
                break;
            case "S_IR_PA":
                showTypeKey = 44;
                break;
            case "S_IR_SLR":
                showTypeKey = 46;
                break;
            case "S_IR_AIRCLEANER":
                showTypeKey = 39;
                break;
            case "S_SENSOR_HUMIDITY":
                showTypeKey = 10;
                break;
            case "S_SENSOR_PRESSURE":
                showTypeKey = 11;
                break;
            case "S_SENSOR_HTP":
                showTypeKey = 12;
                break;
            case "S_SENSOR_TEMPERATURE":
                showTypeKey = 14;
                break;
            case "S_SENSOR_MI":
                showTypeKey = 17;
                break;
            case "S_SENSOR_ILLUMINATION":
                showTypeKey = 16;
                break;
            case "S_SENSOR_NATGAS":
                showTypeKey = 18;
                break;
            case "S_SENSOR_SMOKE":
                showTypeKey = 19;
                break;
            case "S_SENSOR_CUBE":
                showTypeKey = 20;
                break;
            case "S_SENSOR_WLEAK":
                showTypeKey = 21;
                break;
            case "S_SENSOR_VIBRATION":
                showTypeKey = 22;
                break;
            case "home_alert":
                showTypeKey = 0;
                break;
            case "S_CURTAIN":
                showTypeKey = 34;
                break;
            case "S_IR_DEFAULT":
                showTypeKey = 37;
                break;
            case "S_AC":
                showTypeKey = 1;
                break;
            case "S_IR_AC":
                showTypeKey = 38;
                break;
            case "S_IR_BOX":
                showTypeKey = 40;
                break;
            case "S_IR_DVD":
                showTypeKey = 41;
                break;
            case "S_IR_FAN":
                showTypeKey = 42;
                break;
            case "S_IR_LIGHT":
                showTypeKey = 43;
                break;
            case "S_IR_PRO":
                showTypeKey = 45;
                break;
            case "S_IR_STB":
                showTypeKey = 47;
                break;
            case "S_CT_LIGHT":
                showTypeKey = 35;
                break;
            case "S_CT_XY_LIGHT":
                showTypeKey = 50;
                break;
            case "S_IR_TV":
                showTypeKey = 48;
                break;
            case "S_IR_WATERHEATER":
                showTypeKey = 49;
                break;
        }
        switch (showTypeKey) {
            // Home-alert, IFTTT, scene and S_ALARM blocks clear the device icon name set above
            // from the subject model.
            case 0:
                wrapEntity.setDeviceIconName("");
                BlockStateHelper.applyAlertHomeStatus(mContext, wrapEntity);
                break;
            case 1:
                BlockStateHelper.applyAirConditioner(mContext, wrapEntity);
                break;
            case 2:
                BlockStateHelper.applyOnOffSimple(wrapEntity, mContext);
                break;
            case 3:
                wrapEntity.setDeviceIconName("");
                BlockStateHelper.applyIftttAlert(mContext, wrapEntity);
                break;
            case 4:
                wrapEntity.setDeviceIconName("");
                BlockStateHelper.applySceneStatus(wrapEntity);
                break;
            case 5:
                wrapEntity.setDeviceIconName("");
                // S_ALARM blocks set their default icon before applyIftttStatus, which falls back
                // to it when the icon id is empty or unavailable.
                wrapEntity.setDefaultIconName("ctrl_alert_default");
                BlockStateHelper.applyIftttStatus(mContext, wrapEntity);
                break;
            case 6:
                BlockStateHelper.applyOnOffWithState(wrapEntity, mContext);
                break;
            case 7:
                applyOnOffSwitch(wrapEntity, mContext);
                break;
            case 8:
                BlockStateHelper.applyCorridorLight(wrapEntity, mContext);
                break;
            case 9:
                // One RGB light model gets the brightness panel, and every other S_RGB_LIGHT the
                // colour-temperature panel. S_ARGB_LIGHT (33) uses applyRgbLight, and
                // S_CT_XY_LIGHT (50) the RGB-and-temperature panel.
                if ("lumi.light.wjwcn01".equals(wrapEntity.getBlockDetailEntity().getSubjectModel())) {
                    BlockStateHelper.applyBrightness(wrapEntity, mContext);
                } else {
                    BlockStateHelper.applyColorTempLight(wrapEntity, mContext);
                }
                break;
            case 10:
                // The environment types share one method and differ only in the default icon set
                // first: the humidity icon, the pressure icon, or the temperature icon for HTP, HT
                // and temperature types.
                wrapEntity.setDefaultIconName("info_ht_h");
                BlockStateHelper.applyEnvironmentSensor(wrapEntity, mContext);
                break;
            case 11:
                wrapEntity.setDefaultIconName("info_tp_d");
                BlockStateHelper.applyEnvironmentSensor(wrapEntity, mContext);
                break;
            case 12:
            case 13:
            case 14:
                wrapEntity.setDefaultIconName("info_ht_t");
                BlockStateHelper.applyEnvironmentSensor(wrapEntity, mContext);
                break;
            case 15:
                BlockStateHelper.applyMotionStatus(wrapEntity, mContext);
                break;
            case 16:
            case 17:
                BlockStateHelper.applyIlluminationStatus(wrapEntity, mContext);
                break;
            case 18:
                // Gas, smoke and water-leak sensors share applyAlarmSensor, which is told which
                // attribute to read.
                BlockStateHelper.applyAlarmSensor("natgas_alarm", wrapEntity,
                        entity.getSubjectModel(), mContext);
                break;
            case 19:
                BlockStateHelper.applyAlarmSensor("smoke_alarm", wrapEntity,
                        entity.getSubjectModel(), mContext);
                break;
            case 20:
                BlockStateHelper.applyCubeStatus(wrapEntity, mContext);
                break;
            case 21:
                BlockStateHelper.applyAlarmSensor("leak_status", wrapEntity,
                        entity.getSubjectModel(), mContext);
                break;
            case 22:
                BlockStateHelper.applyVibrationStatus(wrapEntity, mContext);
                break;
            case 23:
                BlockStateHelper.applyLock(wrapEntity, mContext);
                break;
            case 24:
            case 25:
            case 26:
                BlockStateHelper.applySwitchStatus(wrapEntity, mContext);
                break;
            case 27:
            case 28:
                BlockStateHelper.applySwitchStatus(wrapEntity, mContext);
                break;
            case 29:
                BlockStateHelper.applySwitchStatus(wrapEntity, mContext);
                break;
            case 30:
                BlockStateHelper.applyMagnetStatus(wrapEntity, mContext);
                break;
            case 31:
                BlockStateHelper.applyOccupancyStatus(wrapEntity, mContext);
                break;
            case 32:
                BlockStateHelper.applyFmPanel(wrapEntity);
                break;
            case 33:
                BlockStateHelper.applyRgbLight(wrapEntity, mContext);
                break;
            case 34:
                BlockStateHelper.applyCurtain(wrapEntity, mContext);
                break;
            case 35:
                // S_CT_LIGHT is split by model: constant-current drivers get their own panel and
                // all other models the colour-temperature panel.
                if (DeviceModelUtils.isLightCbEicn(entity.getSubjectModel())) {
                    BlockStateHelper.applyConstantCurrentDriver(wrapEntity, mContext);
                } else {
                    BlockStateHelper.applyColorTemp(wrapEntity, mContext);
                }
                break;
            case 36:
                BlockStateHelper.applyCamera(mContext, wrapEntity);
                break;
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 48:
            case 47:
            case 49:
                BlockStateHelper.applyIrPanel(wrapEntity);
                break;
            case 50:
                applyArgbRgbPanel(wrapEntity, mContext);
                break;
        }
        // The shared passes run in a fixed order. The no-data status fill must see the status the
        // per-type method left. Alarm states may then override level, background and icon. The
        // icon fallback adds a state suffix to any name still without one. The offline text needs
        // the info text already set. Colours go last because they depend on the final show level.
        applyUnknownServiceStatus(mContext, wrapEntity);
        BlockStateHelper.applyLowBatteryPower(wrapEntity);
        BlockStateHelper.applyAlarmStates(wrapEntity);
        BlockStateHelper.applyIconFallback(wrapEntity, entity.getServiceType());
        BlockStateHelper.applyOfflineText(wrapEntity);
        BlockStateHelper.applyStatusColors(wrapEntity, mContext);

        return wrapEntity;
    }

    /**
     * FM blocks. The icon is first set as off; each fm_status attribute then sets active flag,
     * background and icon from its value, and an offline block counts as off.
     */
    public static void applyFmPanel(BlockDetailWrapEntity wrapEntity) {
        wrapEntity.setShowControlPanel(true);
        wrapEntity.setPopupFragmentName(FMPanelFragment.class.getSimpleName());//弹窗面板名称
        wrapEntity.setPopupFragmentClassName(FMPanelFragment.class.getName());//弹窗面板类名
        wrapEntity.setIconName(iconNameWithState(wrapEntity.getIconId(), false, wrapEntity.getDefaultIconName()));
        wrapEntity.setRawIconName(AssetPathHelper.hasStateIcon(wrapEntity.getIconId())
                ? wrapEntity.getIconId() : wrapEntity.getDefaultIconName());
        for (BlockDetailAttrsEntity blockDetailAttrsEntity : wrapEntity.getBlockDetailEntity().getAttrs()) {
            if ("fm_status".equals(blockDetailAttrsEntity.getAttr())) {
                boolean isOn = wrapEntity.isOnLine() && "1".equals(blockDetailAttrsEntity.getValue());
                wrapEntity.setActive(isOn);
                wrapEntity.setBlockBgImageId(isOn ?
                        R.drawable.round_corner_rectangle_8 :
                        R.drawable.round_corner_rectangle_gray_8);
                wrapEntity.setIconName(iconNameWithState(wrapEntity.getIconId(), isOn, wrapEntity.getDefaultIconName()));
            }
        }
        wrapEntity.setActiveAttr("fm_status");
    }

    /**
     * S_CT_XY_LIGHT blocks. on_off decides on/off. brightness_level shows a percentage, argb_value
     * shows the top byte of the colour as a percentage, and colour_temperature shows its raw
     * value. The last of these in the list wins, and an off or offline light shows the close text.
     */
    public static void applyArgbRgbPanel(BlockDetailWrapEntity wrapEntity, Context mContext) {
        wrapEntity.setShowControlPanel(true);
        wrapEntity.setPopupFragmentName(ColorRgbAndTempPanelFragment.class.getSimpleName());//弹窗面板名称
        wrapEntity.setPopupFragmentClassName(ColorRgbAndTempPanelFragment.class.getName());//弹窗面板类名
        wrapEntity.setCtrlStatus(mContext.getString(R.string.info_no_data_empty));
        boolean isOn = false;
        for (BlockDetailAttrsEntity blockDetailAttrsEntity : wrapEntity.getBlockDetailEntity().getAttrs()) {
            if ("on_off".equals(blockDetailAttrsEntity.getAttr())) {
                isOn = wrapEntity.isOnLine() && "1".equals(blockDetailAttrsEntity.getValue());
                wrapEntity.setActive(isOn);
                wrapEntity.setBlockBgImageId(isOn ?
                        R.drawable.round_corner_rectangle_8 :
                        R.drawable.round_corner_rectangle_gray_8);
            } else if ("brightness_level".equals(blockDetailAttrsEntity.getAttr())) {
                wrapEntity.setCtrlStatus(
                        String.format("%s%%", blockDetailAttrsEntity.getValue()));
            } else if ("argb_value".equals(blockDetailAttrsEntity.getAttr())) {
                String alpha = "0%";
                try {
                    int intValue = ColorUtils.parseIntValue(blockDetailAttrsEntity.getValue());
                    // Uses the same top-byte reading as applyCorridorLight, so a parsed 0x64000000
                    // gives 0x64 = 100, shown as "100%".
                    alpha = String.format("%d%%", intValue >> 24);
                } catch (NumberFormatException e) {

                }
                wrapEntity.setCtrlStatus(alpha);
            } else if ("colour_temperature".equals(blockDetailAttrsEntity.getAttr())) {
                wrapEntity.setCtrlStatus(blockDetailAttrsEntity.getValue());
            }
        }
        if (!isOn) {
            wrapEntity.setCtrlStatus(mContext.getString(R.string.ctrl_close));
        }

        wrapEntity.getCombineAttr().clear();
        wrapEntity.getCombineAttr().add("on_off");
        wrapEntity.getCombineAttr().add("brightness_level");
        wrapEntity.setIconName(iconNameWithState(wrapEntity.getIconId(), isOn, wrapEntity.getDefaultIconName()));
        wrapEntity.setRawIconName(AssetPathHelper.hasStateIcon(wrapEntity.getIconId())
                ? wrapEntity.getIconId() : wrapEntity.getDefaultIconName());
        wrapEntity.setActiveAttr("on_off");
    }

    /**
     * S_CONTROL_SWITCH blocks take the same steps as applyOnOffSwitch, including the
     * protect-option texts.
     */
    public static void applyOnOffSimple(BlockDetailWrapEntity wrapEntity, Context mContext) {
        applyProtectOption(wrapEntity, "on_off", "1", mContext);
        wrapEntity.setActiveAttr("on_off");
    }

    /**
     * IFTTT blocks are always shown online. isOn starts from the entity state and is then replaced
     * by the first ifttt_status: "1" or "3" mean enabled, and any other value except "2" means
     * disabled.
     */
    public static void applyIftttAlert(Context context, BlockDetailWrapEntity wrapEntity) {
        wrapEntity.setOnline(true);
        boolean isOn = wrapEntity.getBlockDetailEntity().getState() == 1;
        // ifttt 判断是否处于报警状态
        for (BlockDetailAttrsEntity blockDetailAttrsEntity : wrapEntity.getBlockDetailEntity().getAttrs()) {
            if (!"ifttt_status".equals(blockDetailAttrsEntity.getAttr())) {
                continue;
            }
            if ("2".equals(blockDetailAttrsEntity.getValue())) {
                // The value "2" rewrites the entity's subject model, and the check below then
                // hands the block to applyIftttStatus. The model stays written on the entity, so
                // later bindings of the same entity take that route even after the value changes.
                // An entity that already carries that model takes it too.
                wrapEntity.getBlockDetailEntity().setSubjectModel("app.ifttt.alert_user01");
            } else {
                isOn = "1".equals(blockDetailAttrsEntity.getValue())
                        || "3".equals(blockDetailAttrsEntity.getValue());
            }
            break;
        }


        if ("app.ifttt.alert_user01".equals(wrapEntity.getBlockDetailEntity().getSubjectModel())) {
            String defaultIcon = DeviceResourceHelper.getIftttDefaultName("app.ifttt.alert_user01");
            // The icon id is replaced with the default name for that model before applyIftttStatus
            // builds the icon.
            wrapEntity.getBlockDetailEntity().setIconId(defaultIcon);
            BlockStateHelper.applyIftttStatus(context, wrapEntity);
            return;
        }

        wrapEntity.setBlockShowInfo(wrapEntity.getBlockDetailEntity().getName());
        wrapEntity.setCtrlStatus(
                context.getResources().getString(isOn ? R.string.ctrl_alarm_enable : R.string.ctrl_alarm_disable));
        wrapEntity.setBlockBgImageId(isOn ? R.drawable.round_corner_rectangle_8 : R.drawable.round_corner_rectangle_gray_8);
        wrapEntity.setIconName(iconNameWithState(wrapEntity.getIconId(), isOn, wrapEntity.getDefaultIconName()));
        wrapEntity.setRawIconName(AssetPathHelper.hasStateIcon(wrapEntity.getIconId())
                ? wrapEntity.getIconId() : wrapEntity.getDefaultIconName());
        wrapEntity.setActive(isOn);
        wrapEntity.setActiveAttr("ifttt_status");
    }

    /**
     * Fills an empty status with the no-data text, but only for online, writable blocks and not
     * for S_SCENE, S_IFTTT or S_ALARM. Any non-empty status is kept, including one left from an
     * earlier binding.
     */
    public static void applyUnknownServiceStatus(Context mContext, BlockDetailWrapEntity wrapEntity) {
        if (!wrapEntity.isOnLine()) {
            return;
        }
        if (wrapEntity.isReadOnly()) {
            return;
        }
        if (wrapEntity.getCtrlStatus() != null && !wrapEntity.getCtrlStatus().isEmpty()) {
            return;
        }
        String serviceType = wrapEntity.getBlockDetailEntity().getServiceType();
        if (serviceType == null) {
            return;
        }
        switch (serviceType) {
            case "S_SCENE":
            case "S_IFTTT":
            case "S_ALARM":
                break;
            default:
                wrapEntity.setCtrlStatus(mContext.getString(R.string.info_no_data_empty));
                wrapEntity.setStatusColor(com.drabevan.arn.R.color.color_333333);
        }
    }

    /*
     * default icon name fallback
     */
    public static void applyIconFallback(BlockDetailWrapEntity wrapEntity, String serviceType) {
        // Handles icon names that lack a state suffix, such as IR blocks, for which applyIrPanel
        // sets no icon name. An empty name becomes the scene default. Example:
        // "ctrl_scene_default" passed to iconNameWithState with isOn false gives
        // "ctrl_scene_default_off". serviceType must be non-null.
        String iconName = wrapEntity.getIconName();
        if (TextUtils.isEmpty(iconName)) {
            iconName = "ctrl_scene_default";
        }
        // A name that already ends in a state suffix from earlier steps is kept as it is.
        if (iconName.endsWith("_on") || iconName.endsWith("_off") || iconName.endsWith("_white")) {
            return;
        }
        if (serviceType.equals("S_SENSOR_MAGNET")) {
            wrapEntity.setIconName(buildOnOffName(iconName, false, false));
        }
        wrapEntity.setIconName(iconNameWithState(iconName, false, "ctrl_scene_default"));
        // The raw icon falls back to the unsuffixed name used above when the icon id has no state
        // icons.
        wrapEntity.setRawIconName(AssetPathHelper.hasStateIcon(wrapEntity.getIconId())
                ? wrapEntity.getIconId() : iconName);
    }


    /**
     * Generic on/off: the block is on when it is online and onOffAttr equals onOffValue, and the
     * last matching attribute decides. The icon is set even with no match (as off), but activeAttr
     * is set only when the attribute exists.
     */
    public static void applyOnOffAttr(BlockDetailWrapEntity wrapEntity, String onOffAttr, String onOffValue) {
        boolean isOn = false;
        for (BlockDetailAttrsEntity blockDetailAttrsEntity : wrapEntity.getBlockDetailEntity().getAttrs()) {
            String attrKey = blockDetailAttrsEntity.getAttr();
            if (onOffAttr.equals(attrKey)) {
                isOn = wrapEntity.isOnLine() && onOffValue.equals(blockDetailAttrsEntity.getValue());
                wrapEntity.setActive(isOn);
                wrapEntity.setBlockBgImageId(isOn ?
                        R.drawable.round_corner_rectangle_8 :
                        R.drawable.round_corner_rectangle_gray_8);
                wrapEntity.setActiveAttr(onOffAttr);
            }
        }
        wrapEntity.setIconName(iconNameWithState(wrapEntity.getIconId(), isOn, wrapEntity.getDefaultIconName()));
        wrapEntity.setRawIconName(AssetPathHelper.hasStateIcon(wrapEntity.getIconId())
                ? wrapEntity.getIconId() : wrapEntity.getDefaultIconName());
    }

    /**
     * Shared by plugs, dimmers and control switches. On/off works as in applyOnOffAttr, and the
     * status is the on or close text. A device_protect_option of 1 to 4 replaces that status with
     * the temperature-protection, overload, high-temperature or power-anomaly text, whatever the
     * on/off state. Example: on_off "1" with option "2" shows the overload text. Any other option
     * value, or none, keeps on/close.
     */
    public static void applyProtectOption(BlockDetailWrapEntity wrapEntity, String onOffAttr, String onOffValue, Context mContext) {
        boolean isOn = false;
        String option = "";
        for (BlockDetailAttrsEntity blockDetailAttrsEntity : wrapEntity.getBlockDetailEntity().getAttrs()) {
            String attrKey = blockDetailAttrsEntity.getAttr();
            String attrValue = blockDetailAttrsEntity.getValue();
            if (onOffAttr.equals(attrKey)) {
                isOn = wrapEntity.isOnLine() && onOffValue.equals(attrValue);
                wrapEntity.setActive(isOn);
                wrapEntity.setBlockBgImageId(isOn ?
                        R.drawable.round_corner_rectangle_8 :
                        R.drawable.round_corner_rectangle_gray_8);
                wrapEntity.setActiveAttr(onOffAttr);
            }
            if ("device_protect_option".equals(attrKey)) {
                option = blockDetailAttrsEntity.getValue();
            }
        }
        if (isOn) {
            wrapEntity.setCtrlStatus(mContext.getString(R.string.ctrl_on));
        } else {
            wrapEntity.setCtrlStatus(mContext.getString(R.string.ctrl_close));
        }

        if (!TextUtils.isEmpty(option)) {
            int optionKey = -1;
            switch (option) {
                case "1":
                    optionKey = 0;
                    break;
                case "2":
                    optionKey = 1;
                    break;
                case "3":
                    optionKey = 2;
                    break;
                case "4":
                    optionKey = 3;
                    break;
            }
            switch (optionKey) {
                case 0:
                    wrapEntity.setCtrlStatus(mContext.getString(R.string.view_protect_temp));
                    break;
                case 1:
                    wrapEntity.setCtrlStatus(mContext.getString(R.string.view_protect_overload));
                    break;
                case 2:
                    wrapEntity.setCtrlStatus(mContext.getString(R.string.view_high_temp_anomaly));
                    break;
                case 3:
                    wrapEntity.setCtrlStatus(mContext.getString(R.string.view_power_anomaly));
                    break;
            }
        }

        wrapEntity.setIconName(iconNameWithState(wrapEntity.getIconId(), isOn, wrapEntity.getDefaultIconName()));
        wrapEntity.setRawIconName(AssetPathHelper.hasStateIcon(wrapEntity.getIconId())
                ? wrapEntity.getIconId() : wrapEntity.getDefaultIconName());
    }

    /**
     * Opens a panel over generic on/off state. A null fragmentClass keeps the popup names the
     * wrapper already had.
     */
    public static void applyPanelFragment(BlockDetailWrapEntity wrapEntity, String onOffAttr,
                                          String onOffValue, Class<?> fragmentClass) {
        wrapEntity.setShowControlPanel(true);
        applyOnOffAttr(wrapEntity, onOffAttr, onOffValue);
        if (fragmentClass != null) {
            wrapEntity.setPopupFragmentName(fragmentClass.getSimpleName());//弹窗面板名称
            wrapEntity.setPopupFragmentClassName(fragmentClass.getName());//弹窗面板类名
        }
    }

    /**
     * Sets the single curve chart as the popup panel; used for illumination and environment blocks
     * and for alarm sensors other than water-leak models.
     */
    public static void applySingleCurveChart(BlockDetailWrapEntity wrapEntity) {
        wrapEntity.setShowControlPanel(true);
        wrapEntity.setPopupFragmentName(SingleCurveChartFragment.class.getSimpleName());//弹窗面板名称
        wrapEntity.setPopupFragmentClassName(SingleCurveChartFragment.class.getName());//弹窗面板类名
    }

    /**
     * Lock blocks. The door_lock_state and tongue_state texts come from LockDevice, and whichever
     * is later in the list wins. An encrypt_state other than "1", on models that
     * LockModelUtils.isLockAcn04 rejects, sets the unbind text. That text wins in any order: it
     * overwrites an earlier lock text, and the continue checks keep later ones from replacing it.
     */
    public static void applyLock(BlockDetailWrapEntity wrapEntity, Context mContext) {
        String infoStr = "";
        for (BlockDetailAttrsEntity blockDetailAttrsEntity : wrapEntity.getBlockDetailEntity().getAttrs()) {
            if ("door_lock_state".equals(blockDetailAttrsEntity.getAttr())) {
                if (infoStr.equals(mContext.getString(R.string.common_unbind))) {
                    continue;
                }
                infoStr = mContext.getString(LockDevice.parseValue2StringId("door_lock_state", blockDetailAttrsEntity.getValue()));
                wrapEntity.setAttrTime(blockDetailAttrsEntity.getTime());
            } else if ("tongue_state".equals(blockDetailAttrsEntity.getAttr())) {
                if (infoStr.equals(mContext.getString(R.string.common_unbind))) {
                    continue;
                }
                infoStr = mContext.getString(LockDevice.parseValue2StringId("tongue_state", blockDetailAttrsEntity.getValue()));
                wrapEntity.setAttrTime(blockDetailAttrsEntity.getTime());
            } else if ("encrypt_state".equals(blockDetailAttrsEntity.getAttr()) &&
                    !blockDetailAttrsEntity.getValue().equals("1") &&
                    !(LockModelUtils.isLockAcn04(wrapEntity.getBlockDetailEntity().getSubjectModel()))) {
                infoStr = mContext.getString(R.string.common_unbind);
                wrapEntity.setAttrTime(blockDetailAttrsEntity.getTime());
            }
        }
        // With no usable lock attribute, the no-data text is shown.
        if (!TextUtils.isEmpty(infoStr)) {
            wrapEntity.setStyledInfo(new SpannableString(infoStr));
        } else {
            wrapEntity.setStyledInfo(new SpannableString(mContext.getString(R.string.info_no_data_empty)));
        }

        BlockDetailEntity blockDetailEntity = wrapEntity.getBlockDetailEntity();
        wrapEntity.setShowControlPanel(true);
        wrapEntity.setPopupFragmentName(LockPanelFragment.class.getSimpleName());//弹窗面板名称
        wrapEntity.setPopupFragmentClassName(LockPanelFragment.class.getName());//弹窗面板类名
        // Background and icon follow the entity's show level, not the lock state.
        wrapEntity.setBlockBgImageId(warningBackgroundForLevel(blockDetailEntity.getShowLevel()));
        wrapEntity.setIconName(iconNameWithState(blockDetailEntity.getIconId(), blockDetailEntity.getShowLevel() != LEVEL_OFF,
                wrapEntity.getDefaultIconName()));
        wrapEntity.setRawIconName(AssetPathHelper.hasStateIcon(wrapEntity.getIconId())
                ? wrapEntity.getIconId() : wrapEntity.getDefaultIconName());
        wrapEntity.setSubBlockShowInfo(blockDetailEntity.getName());
    }

    /**
     * Gas, smoke and leak sensors. A value of "0" shows the normal text for all three. Any other
     * value shows the danger text for gas and smoke and the leak text for the leak sensor. An
     * attribute name outside these three sets no text. The text is not cleared first, so only an
     * empty text gets the no-motion fallback.
     */
    public static void applyAlarmSensor(String showInfoAttr, BlockDetailWrapEntity wrapEntity,
                                        String modelType, Context mContext) {
        BlockDetailEntity blockDetailEntity = wrapEntity.getBlockDetailEntity();
        for (BlockDetailAttrsEntity blockDetailAttrsEntity : wrapEntity.getBlockDetailEntity().getAttrs()) {
            if (showInfoAttr.equals(blockDetailAttrsEntity.getAttr())) {
                wrapEntity.setAttrTime(blockDetailAttrsEntity.getTime());
                if ("0".equals(blockDetailAttrsEntity.getValue())) {
                    int attrKey = -1;
                    switch (showInfoAttr) {
                        case "natgas_alarm":
                            attrKey = 0;
                            break;
                        case "smoke_alarm":
                            attrKey = 1;
                            break;
                        case "leak_status":
                            attrKey = 2;
                            break;
                    }
                    switch (attrKey) {
                        case 0:
                        case 1:
                        case 2:
                            wrapEntity.setAttrTime(blockDetailAttrsEntity.getTime());
                            wrapEntity.setStyledInfo(new SpannableString(mContext.getString(R.string.info_sensor_status_normal)));
                            break;
                    }
                } else {
                    int attrKey = -1;
                    switch (showInfoAttr) {
                        case "natgas_alarm":
                            attrKey = 0;
                            break;
                        case "smoke_alarm":
                            attrKey = 1;
                            break;
                        case "leak_status":
                            attrKey = 2;
                            break;
                    }
                    switch (attrKey) {
                        case 0:
                        case 1:
                            wrapEntity.setAttrTime(blockDetailAttrsEntity.getTime());
                            wrapEntity.setStyledInfo(new SpannableString(mContext.getString(R.string.info_sensor_danger)));
                            break;
                        case 2:
                            wrapEntity.setAttrTime(blockDetailAttrsEntity.getTime());
                            wrapEntity.setStyledInfo(new SpannableString(mContext.getString(R.string.info_sensor_wleak)));
                            break;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(wrapEntity.getStyledInfo())) {
            wrapEntity.setStyledInfo(new SpannableString(mContext.getString(R.string.info_sensor_motion_none)));
        }

        // Water-leak models get the state chart, and every other model the single curve chart.
        if (DeviceModels.isWaterLeakModel(modelType)) {
            applyStateChartPanel(wrapEntity);
        } else {
            applySingleCurveChart(wrapEntity);
        }
        wrapEntity.setBlockBgImageId(warningBackgroundForLevel(blockDetailEntity.getShowLevel()));
        wrapEntity.setIconName(iconNameWithState(blockDetailEntity.getIconId(), blockDetailEntity.getShowLevel() != LEVEL_OFF,
                wrapEntity.getDefaultIconName()));
        wrapEntity.setRawIconName(AssetPathHelper.hasStateIcon(wrapEntity.getIconId())
                ? wrapEntity.getIconId() : wrapEntity.getDefaultIconName());
        wrapEntity.setSubBlockShowInfo(blockDetailEntity.getName());
        wrapEntity.setActiveAttr(showInfoAttr);
    }

    /**
     * Background for home alerts: 2 gives the red-warning drawable and 3 the red one, the reverse
     * of the pairing in warningBackgroundForLevel and grayBackgroundForLevel. LEVEL_WARNING and
     * any other value give the plain drawable.
     */
    public static int backgroundForLevel(int level) {
        switch (level) {
            case LEVEL_OFF:
            case LEVEL_ON:
                return R.drawable.round_corner_rectangle_8;
            case LEVEL_WHITE:
                return R.drawable.round_corner_rectangle_8_red_warning;
            case LEVEL_ALERT:
                return R.drawable.round_corner_rectangle_8_red;
        }
        return R.drawable.round_corner_rectangle_8;
    }

    /**
     * Turns the alarm bits from applyAlarmStates into a level: 0x01 alone → LEVEL_WARNING, 0x10
     * alone → LEVEL_ALERT, both → LEVEL_WHITE. Any other byte, including 0, returns showLevel
     * unchanged.
     */
    public static int levelFromFlags(int showLevel, byte warning) {
        switch (warning) {
            case 0x01:
                return LEVEL_WARNING;
            case 0x10:
                return LEVEL_ALERT;
            case 0x11:
                return LEVEL_WHITE;
            default:
                break;
        }
        return showLevel;
    }

    /**
     * Background for writable blocks that have alarm attributes but no alarm: 0 → gray and 1 →
     * plain. 2 and 3 map to the red and red-warning drawables. Any other value, including
     * LEVEL_WARNING, falls back to gray.
     */
    public static int grayBackgroundForLevel(int level) {
        switch (level) {
            case LEVEL_OFF:
                return R.drawable.round_corner_rectangle_gray_8;
            case LEVEL_ON:
                return R.drawable.round_corner_rectangle_8;
            case LEVEL_WHITE:
                return R.drawable.round_corner_rectangle_8_red;
            case LEVEL_ALERT:
                return R.drawable.round_corner_rectangle_8_red_warning;
        }
        return R.drawable.round_corner_rectangle_gray_8;
    }

    /*
     * 警报背景颜色
     */
    public static int warningBackgroundForLevel(int level) {
        // Levels 2 and 3 get the red and red-warning drawables; every other level, including 0, 1
        // and LEVEL_WARNING, gets the plain one. The literals 2 and 3 equal LEVEL_WHITE and
        // LEVEL_ALERT.
        switch (level) {
            case 2:
                return R.drawable.round_corner_rectangle_8_red;
            case 3:
                return R.drawable.round_corner_rectangle_8_red_warning;
            default:
                return R.drawable.round_corner_rectangle_8;
        }
    }
}
