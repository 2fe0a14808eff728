/*
 * Builds the display state of device cards on the main page by reading a BlockDetailEntity's
 * attribute list and writing status text, styled info, icon names, background drawables, the
 * active flag, the popup fragment and the attributes a card tracks into its BlockDetailWrapEntity
 * wrapper. applyBlockDetail is the entry point: it sets the online flag, picks one handler by
 * service type and then runs a fixed chain of passes for empty status, low battery, alarm level,
 * icon fallback, offline text and colours. Handlers share the icon resolvers, the background
 * pickers and the popup setters. The refresh methods change attribute values first and then run
 * the whole mapping again, so every field is rebuilt from the entity on each pass. Show levels 0
 * to 4 pick backgrounds, icon suffixes and text colours.
 */
package app.block.mapper;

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
import com.evririo.aqara.device.lock.constant.LockDevice;
import com.evririo.aqara.ifttt.homealert.entity.LinkageInfoEntity;
import com.evririo.aqara.service.bean.BlockDetailAttrsEntity;
import com.evririo.aqara.service.bean.BlockDetailEntity;
import com.evririo.aqara.service.mainpage.bean.BlockDetailWrapEntity;
import com.evririo.aqara.service.mainpage.subpage.ACPanelWithP3Fragment;
import com.evririo.aqara.service.mainpage.subpage.AirConditionerPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.BitpartiteCurtainPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.BrightnessPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.CameraPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.ColorRgbAndTempPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.ColorTempPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.CorridorLightPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.FMPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.LeftRightCurtainPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.LockPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.RGBPanelFragment;
import com.evririo.aqara.service.mainpage.subpage.RollerShuttersCurtainPanelFragment;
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
import java.util.Locale;

import app.rallator.codec.AcStatusCodec;
import app.rallator.codec.ColorUtils;
import app.camera.p2p.DeviceModelUtils;
import app.camera.util.CameraLocalStoreUtil;
import app.config2.common.app.AppContext;
import app.device.common.DeviceResourceHelper;
import app.device.common.IrKeyMapper;
import app.device.common.LockModelUtils;
import app.device.util2.DateUtils3;
import app.device.util2.FastClickHelper;
import app.device.util2.ThemeIcons;
import app.lock.constant.LockLogProps;
import app.lock.constant.LockPushEvents;
import mine.contract.SensorUnitPreferences;

/**
 * All members are static. Each apply method writes into the wrapper it is given, so a field one
 * handler sets stays in place until a later handler or pass overwrites it. The popup fragment name
 * and class name are always set together from the same class, as simple name and fully qualified
 * name.
 */
public class BlockStateHelper {
    // 卡片显示级别
    public static final int LEVEL_OFF = 0;
    public static final int LEVEL_ON = 1;
    public static final int LEVEL_WHITE = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_DANGER = 4;
    /**
     * One shared span that draws unit text at 70% size. A span object can be attached to a given
     * Spannable at only one range, so callers that need it twice in the same text wrap it with
     * CharacterStyle.wrap.
     */
    public static RelativeSizeSpan UNIT_SPAN = new RelativeSizeSpan(0.7f);

    /**
     * Rebuilds a wrapper in place from the entity it already holds. It returns quietly when the
     * wrapper or context is null, while applyBlockDetail also checks the entity.
     */
    public static void refreshDetailState(BlockDetailWrapEntity detailWrap, Context mContent) {
        // 刷新页面状态
        if (detailWrap == null || mContent == null) {
            return;
        }
        applyBlockDetail(detailWrap, detailWrap.getBlockDetailEntity(), mContent);
    }

    /**
     * Adds the suffix only when it is missing, so "ctrl_plug" with "_on" becomes "ctrl_plug_on"
     * and "ctrl_plug_on" stays as it is. It returns the name only when ThemeIcons reports that the
     * icon exists and null otherwise, which lets callers try the next suffix.
     */
    public static String appendSuffixIfValid(String iconName, String suffix) {
        if (!iconName.endsWith(suffix)) {
            iconName = iconName + suffix;
        }
        if (ThemeIcons.iconExists(iconName)) {
            return iconName;
        } else {
            return null;
        }
    }

    /**
     * Picks a themed icon for a base name and an on/off state by trying suffixes in order: active
     * tries "_on" then "_nor", and inactive tries "_off" then "_abnor". For example, base
     * "ctrl_plug" with no "ctrl_plug_on" icon but an existing "ctrl_plug_nor" returns
     * "ctrl_plug_nor".
     */
    public static String resolveIconName(String iconName, boolean active, String defaultIoName) {
        StringBuilder sb = new StringBuilder();
        // An empty icon id falls back to the default name, so the suffix checks below run against
        // the default.
        sb.append(TextUtils.isEmpty(iconName) ? defaultIoName : iconName);

        if (active) {
            String suffixIconName = appendSuffixIfValid(sb.toString(), "_on");
            if (suffixIconName != null) {
                return suffixIconName;
            }
            suffixIconName = appendSuffixIfValid(sb.toString(), "_nor");
            if (suffixIconName != null) {
                return suffixIconName;
            }
            // Last resort for the active case: the default name with "_nor". It is not checked
            // against ThemeIcons, so the method never returns null.
            return String.format("%s_nor", defaultIoName);
        } else {
            String suffixIconName = appendSuffixIfValid(sb.toString(), "_off");
            if (suffixIconName != null) {
                return suffixIconName;
            }
            suffixIconName = appendSuffixIfValid(sb.toString(), "_abnor");
            if (suffixIconName != null) {
                return suffixIconName;
            }
            // The inactive last resort is built the same way with "_abnor", also without an
            // existence check.
            return String.format("%s_abnor", defaultIoName);
        }
    }

    /**
     * Each of the three chart popup setters turns the control panel on and records one chart
     * fragment as the card's popup. Sensors call one of them to choose the state chart, the
     * stacked bar chart or the single curve chart.
     */
    public static void setStateChartPopup(BlockDetailWrapEntity detailWrap) {
        detailWrap.setShowControlPanel(true);
        detailWrap.setPopupFragmentName(StateChartPanelFragment.class.getSimpleName());
        detailWrap.setPopupFragmentClassName(StateChartPanelFragment.class.getName());
    }

    public static void setStackedBarChartPopup(BlockDetailWrapEntity detailWrap) {
        detailWrap.setShowControlPanel(true);
        detailWrap.setPopupFragmentName(StackedBarChartFragment.class.getSimpleName());
        detailWrap.setPopupFragmentClassName(StackedBarChartFragment.class.getName());
    }

    public static void setSingleCurveChartPopup(BlockDetailWrapEntity detailWrap) {
        detailWrap.setShowControlPanel(true);
        detailWrap.setPopupFragmentName(SingleCurveChartFragment.class.getSimpleName());
        detailWrap.setPopupFragmentClassName(SingleCurveChartFragment.class.getName());
    }

    /**
     * Maps a corridor light: the status attribute decides on/off and the background, and the
     * brightness or colour attribute gives the percentage text. The status then becomes the close
     * text whenever the light is off or offline.
     */
    public static void applyCorridorLightState(BlockDetailWrapEntity detailWrap, Context mContext) {
        detailWrap.setShowControlPanel(true);
        detailWrap.setPopupFragmentName(CorridorLightPanelFragment.class.getSimpleName());
        detailWrap.setPopupFragmentClassName(CorridorLightPanelFragment.class.getName());
        // Starts from the no-data text. Brightness and colour values each overwrite it, so when
        // both attributes are present the one later in the list decides the percentage.
        detailWrap.setCtrlStatus(mContext.getString(R.string.info_no_data_empty));
        boolean activeState = false;
        for (BlockDetailAttrsEntity attr : detailWrap.getBlockDetailEntity().getAttrs()) {
            if ("corridor_light_status".equals(attr.getAttr())) {
                // Active needs both an online device and value "1", so an offline light that
                // reported "1" is still shown grey and closed.
                activeState = detailWrap.isOnLine() && "1".equals(attr.getValue());
                detailWrap.setActive(
                        activeState);
                detailWrap.setBlockBgImageId(
                        activeState ?
                                R.drawable.round_corner_rectangle_8 : R.drawable.round_corner_rectangle_gray_8);
            } else if ("brightness_level".equals(attr.getAttr())) {
                detailWrap.setCtrlStatus(String.format("%s%%",
                        attr.getValue()));

            } else if ("argb_value".equals(attr.getAttr())) {
                // The percentage is the parsed colour shifted right by 24 bits. If the parse
                // returns 0x32FF0000, the result is 0x32 = 50, giving "50%". A value that throws
                // NumberFormatException leaves "0%".
                int progress = 0;
                String valueStr = "0%";
                try {
                    progress = ColorUtils.parseColor(attr.getValue()) >> 24;
                    valueStr = String.format("%d%%", progress);
                } catch (NumberFormatException e) {
                }
                detailWrap.setCtrlStatus(valueStr);
            }
        }

        // Runs after the loop, so an inactive light always shows the close text even when a
        // brightness value was read.
        if (!activeState) {
            detailWrap.setCtrlStatus(mContext.getString(R.string.ctrl_close));
        }
        // Clears the list first so entries from an earlier refresh of the same wrapper do not pile
        // up. Afterwards only the status and brightness attributes are listed.
        detailWrap.getCombineAttr().clear();
        detailWrap.getCombineAttr().add("corridor_light_status");
        detailWrap.getCombineAttr().add("brightness_level");

        detailWrap.setIconName(resolveIconName(detailWrap.getIconId(), activeState, detailWrap.getDefaultIconName()));
        // The raw icon name is the icon id without a suffix when ThemeIcons accepts it, otherwise
        // the default name. applyAlarmConfirmStates later adds "_on", "_off" or "_white" to it.
        detailWrap.setRawIconName(ThemeIcons.isValidIconId(detailWrap.getIconId())?detailWrap.getIconId():detailWrap.getDefaultIconName());
        detailWrap.setActiveAttr("corridor_light_status");
    }

    /**
     * Same mapping as the corridor light, but on/off comes from "on_off" and only brightness sets
     * the percentage text. Colour values are not read.
     */
    public static void applyRgbPanelState(BlockDetailWrapEntity detailWrap, Context ctx) {
        detailWrap.setShowControlPanel(true);
        detailWrap.setPopupFragmentName(RGBPanelFragment.class.getSimpleName());
        detailWrap.setPopupFragmentClassName(RGBPanelFragment.class.getName());
        detailWrap.setCtrlStatus(ctx.getString(R.string.info_no_data_empty));
        boolean activeState = false;
        for (BlockDetailAttrsEntity attr : detailWrap.getBlockDetailEntity().getAttrs()) {
            if ("on_off".equals(attr.getAttr())) {
                activeState = detailWrap.isOnLine() && "1".equals(attr.getValue());
                detailWrap.setActive(
                        activeState);
                detailWrap.setBlockBgImageId(
                        activeState ?
                                R.drawable.round_corner_rectangle_8 : R.drawable.round_corner_rectangle_gray_8);
            } else if ("brightness_level".equals(attr.getAttr())) {
                detailWrap.setCtrlStatus(String.format("%s%%",
                        attr.getValue()));
            }
        }

        if (!activeState) {
            detailWrap.setCtrlStatus(ctx.getString(R.string.ctrl_close));
        }
        detailWrap.getCombineAttr().clear();
        detailWrap.getCombineAttr().add("on_off");
        detailWrap.getCombineAttr().add("brightness_level");

        detailWrap.setIconName(resolveIconName(detailWrap.getIconId(), activeState, detailWrap.getDefaultIconName()));
        detailWrap.setRawIconName(ThemeIcons.isValidIconId(detailWrap.getIconId())?detailWrap.getIconId():detailWrap.getDefaultIconName());
        detailWrap.setActiveAttr("on_off");
    }

    /**
     * Same steps as applyRgbPanelState, with the colour temperature panel as the popup.
     * applyBlockDetail uses it for RGB lights of every model but one.
     */
    public static void applyColorTempPanelState(BlockDetailWrapEntity detailWrap, Context ctx) {
        detailWrap.setShowControlPanel(true);
        detailWrap.setPopupFragmentName(ColorTempPanelFragment.class.getSimpleName());
        detailWrap.setPopupFragmentClassName(ColorTempPanelFragment.class.getName());
        detailWrap.setCtrlStatus(ctx.getString(R.string.info_no_data_empty));
        boolean activeState = false;
        for (BlockDetailAttrsEntity attr : detailWrap.getBlockDetailEntity().getAttrs()) {
            if ("on_off".equals(attr.getAttr())) {
                activeState = detailWrap.isOnLine() && "1".equals(attr.getValue());
                detailWrap.setActive(
                        activeState);
                detailWrap.setBlockBgImageId(
                        activeState ?
                                R.drawable.round_corner_rectangle_8 : R.drawable.round_corner_rectangle_gray_8);
            } else if ("brightness_level".equals(attr.getAttr())) {
                detailWrap.setCtrlStatus(String.format("%s%%",
                        attr.getValue()));
            }
        }

        if (!activeState) {
            detailWrap.setCtrlStatus(ctx.getString(R.string.ctrl_close));
        }
        detailWrap.getCombineAttr().clear();
        detailWrap.getCombineAttr().add("on_off");
        detailWrap.getCombineAttr().add("brightness_level");

        detailWrap.setIconName(resolveIconName(detailWrap.getIconId(), activeState, detailWrap.getDefaultIconName()));
        detailWrap.setRawIconName(ThemeIcons.isValidIconId(detailWrap.getIconId())?detailWrap.getIconId():detailWrap.getDefaultIconName());
        detailWrap.setActiveAttr("on_off");
    }

    /**
     * Maps a motion sensor to a motion or no-motion text and a stacked bar chart popup. The icon
     * is active only while motion is reported.
     */
    public static void applyMotionState(BlockDetailWrapEntity detailWrap, Context mContext) {
        detailWrap.setDefaultIconName("info_motion_default");

        int noInfoTextId = R.string.info_sensor_motion_none;
        boolean levelColor = false;
        for (BlockDetailAttrsEntity attr : detailWrap.getBlockDetailEntity().getAttrs()) {
            if ("motion_status".equals(attr.getAttr())) {
                detailWrap.setAttrTime(attr.getTime());
                // Value "1" gives the motion text and the active icon. Any other value gives the
                // no-motion text. With no "motion_status" attribute the text stays at the "none"
                // string and the icon is inactive.
                levelColor = "1".equals(attr.getValue());
                noInfoTextId = levelColor ? R.string.info_motion : R.string.info_without_motion;
                detailWrap.setActiveAttr("motion_status");
            }
        }
        setStackedBarChartPopup(detailWrap);
        detailWrap.setStyledInfo(new SpannableString(mContext.getString(noInfoTextId)));
        BlockDetailEntity blockSummaryEntity = detailWrap.getBlockDetailEntity();

        // The background comes from the entity's show level, not from the motion value.
        int levelImgId = resolveAlertBackground(blockSummaryEntity.getShowLevel());
        detailWrap.setBlockBgImageId(
                levelImgId);
        String levelIcon = resolveIconName(blockSummaryEntity.getIconId(), levelColor, detailWrap.getDefaultIconName());
        detailWrap.setIconName(levelIcon);
        detailWrap.setRawIconName(ThemeIcons.isValidIconId(detailWrap.getIconId())?detailWrap.getIconId():detailWrap.getDefaultIconName());
        detailWrap.setSubBlockShowInfo(blockSummaryEntity.getName());
    }

    /**
     * Background for a show level: danger uses the red warning drawable, warning the orange one,
     * white the plain red one, and off, on or any other value the normal rectangle.
     */
    public static int resolveAlertBackground(int showLevel) {
        int levelImgId;
        switch (showLevel) {
            case LEVEL_DANGER:
                levelImgId = R.drawable.round_corner_rectangle_8_red_warning;
                break;
            case LEVEL_WARNING:
                levelImgId = R.drawable.round_corner_rectangle_8_orange_warning;
                break;
            case LEVEL_WHITE:
                levelImgId = R.drawable.round_corner_rectangle_8_red;
                break;
            default:
                levelImgId = R.drawable.round_corner_rectangle_8;
                break;
        }
        return levelImgId;
    }

    /**
     * Maps illumination sensors, optionally combined with motion, to one styled text and a single
     * curve chart popup.
     */
    public static void applyIlluminationState(BlockDetailWrapEntity detailWrap, Context context) {
        Resources resources = context.getResources();
        String illuminationStr = "";
        String moveStr = resources.getString(R.string.info_without_motion);
        detailWrap.getCombineAttr().clear();
        for (BlockDetailAttrsEntity attr : detailWrap.getBlockDetailEntity().getAttrs()) {
            if ("illumination".equals(attr.getAttr())) {
                // A value of "120" becomes "120 Lux". The attribute time is recorded from
                // whichever of the two attributes comes later in the list.
                illuminationStr = attr.getValue() + " Lux";
                detailWrap.setAttrTime(attr.getTime());
                detailWrap.getCombineAttr().add("illumination");
            } else if ("motion_status".equals(attr.getAttr())) {
                detailWrap.setAttrTime(attr.getTime());
                moveStr = "1".equals(attr.getValue()) ? resources.getString(R.string.info_motion) : resources.getString(R.string.info_without_motion);
                detailWrap.getCombineAttr().add("motion_status");
            }
        }
        setSingleCurveChartPopup(detailWrap);
        // For the combined motion and light type, the motion text and the lux text are joined with
        // no separator. Other types show only the lux text, or the "none" string when no
        // illumination attribute was present.
        if (detailWrap.getBlockDetailEntity().getServiceType().equals("S_SENSOR_MI")) {
            moveStr = moveStr + illuminationStr;
        } else {
            moveStr = illuminationStr;
            if (TextUtils.isEmpty(moveStr)) {
                moveStr = context.getString(R.string.info_sensor_motion_none);
            }
        }
        SpannableString stateSpannable = new SpannableString(moveStr);
        if (!TextUtils.isEmpty(illuminationStr)) {
            stateSpannable.setSpan(UNIT_SPAN, moveStr.length() - 2, moveStr.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        detailWrap.setStyledInfo(stateSpannable);
        // Second guard: the styled info is replaced with the "none" string if it ended up empty.
        if (TextUtils.isEmpty(detailWrap.getStyledInfo())) {
            detailWrap.setStyledInfo(new SpannableString(context.getString(R.string.info_sensor_motion_none)));
        }
        BlockDetailEntity blockSummaryEntity = detailWrap.getBlockDetailEntity();
        int levelImgId = resolveAlertBackground(blockSummaryEntity.getShowLevel());
        detailWrap.setBlockBgImageId(
                levelImgId);
        // The icon counts as active whenever the show level is above off, not according to the
        // sensor reading.
        String levelIcon = resolveIconName(blockSummaryEntity.getIconId(), blockSummaryEntity.getShowLevel() != LEVEL_OFF, detailWrap.getDefaultIconName());
        detailWrap.setIconName(levelIcon);
        detailWrap.setRawIconName(ThemeIcons.isValidIconId(detailWrap.getIconId())?detailWrap.getIconId():detailWrap.getDefaultIconName());
        detailWrap.setSubBlockShowInfo(blockSummaryEntity.getName());
    }

    /**
     * Builds one line of temperature, humidity and pressure, with each unit drawn smaller by
     * UNIT_SPAN. Each end index records where that piece's unit starts inside its own piece, and
     * zero means the piece is absent.
     */
    public static void applyEnvironmentState(BlockDetailWrapEntity detailWrap, Context mContext) {
        BlockDetailEntity blockSummaryEntity = detailWrap.getBlockDetailEntity();
        detailWrap.getCombineAttr().clear();
        String infoTemp = "";
        String infoHumidity = "";
        String infoPressure = "";
        int tempEndIndex = 0;
        int humEndIndex = 0;
        int presEndIndex = 0;

        for (BlockDetailAttrsEntity attr : blockSummaryEntity.getAttrs()) {
            blockSummaryEntity.getValueUnit();
            String value = attr.getValue();
            // The time is taken from every attribute before the numeric check, so the last
            // attribute in the list decides it, even one whose value is skipped.
            detailWrap.setAttrTime(attr.getTime());
            if (DateUtils3.isNumeric(value)) {
                if ("temperature_value".equals(attr.getAttr())) {
                    // Raw temperatures are hundredths of a degree: "2350" gives 23.5 °C.
                    double valueInCelsius = Double.parseDouble(value) / 100;
                    if (!SensorUnitPreferences.getInstance().isCelsius()) {
                        // Fahrenheit is 1.8 × °C + 32, so 23.5 °C gives 74.3 and the text "74.3℉
                        // ".
                        double valueInFahrenheit = 1.8 * valueInCelsius + 32;
                        // Whole values drop the decimal: 23.0 becomes "23℃ ". Locale.ENGLISH keeps
                        // a dot as the decimal separator in other cases.
                        if (FastClickHelper.isWholeNumber(valueInFahrenheit)) {
                            infoTemp = (int) valueInFahrenheit + "℉ ";
                        } else {
                            infoTemp = String.format(Locale.ENGLISH, "%.1f", valueInFahrenheit) + "℉ ";
                        }
                    } else {
                        if (FastClickHelper.isWholeNumber(valueInCelsius)) {
                            infoTemp = (int) valueInCelsius + "℃ ";
                        } else {
                            infoTemp = String.format(Locale.ENGLISH, "%.1f", valueInCelsius) + "℃ ";
                        }
                    }
                    // The unit and trailing space are the last two characters: "23.5℃ " has length
                    // 6, so the unit starts at 4.
                    tempEndIndex = infoTemp.length() - 2;
                    detailWrap.getCombineAttr().add("temperature_value");
                } else if ("humidity_value".equals(attr.getAttr())) {
                    // Humidity is also in hundredths and is rounded: "4567" gives 45.67, which
                    // becomes "46% " with the unit at 2.
                    infoHumidity = Math.round(Double.parseDouble(value) / 100) + "% ";
                    humEndIndex = infoHumidity.length() - 2;
                    detailWrap.getCombineAttr().add("humidity_value");
                } else if ("pressure_value".equals(attr.getAttr())) {
                    // Pressure is divided by 1000 and formatted with one decimal: "101325" gives
                    // about 101.3, so the text is "101.3 kPa" with "kPa" starting at 9 − 3 = 6.
                    long pres = Long.parseLong(value);
                    DecimalFormat decimalFormat = new DecimalFormat("0.0");//格式化设置
                    String presFormat = decimalFormat.format((float) pres / 1000.0);//format 返回的是字符串

                    presFormat = TextUtils.isEmpty(presFormat) ? pres + " kPa" : presFormat + " kPa";
                    infoPressure = presFormat;
                    presEndIndex = infoPressure.length() - 3;
                    detailWrap.getCombineAttr().add("pressure_value");
                }
            }
        }


        // The pieces are joined in a fixed order of temperature, humidity and pressure. The offset
        // logic below depends on this order because each piece is exactly its end index plus its
        // unit length.
        String content = infoTemp + infoHumidity + infoPressure;

        SpannableStringBuilder style = new SpannableStringBuilder(content);
        // 已处理文本的长度，用于定位后续单位的位置
        int offset = 0;
        if (tempEndIndex != 0) {
            // With "23.5℃ 46% 101.3 kPa", the temperature unit covers 4 to 6 and the offset moves
            // to 6, the length of the temperature piece.
            style.setSpan(UNIT_SPAN, tempEndIndex, tempEndIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            offset = tempEndIndex + 2;
        }
        if (humEndIndex != 0) {
            // The shared span is already attached for the temperature, and attaching the same
            // object again would move it. Wrapping creates a separate span object with the same
            // effect.
            CharacterStyle unitHumiditySizeSpan = CharacterStyle.wrap(UNIT_SPAN);
            // Humidity unit at 6 + 2 = 8 to 10. The offset then becomes 10, the end of the
            // humidity piece, so pressure's "kPa" lands at 16 to 19.
            int addHum = offset + humEndIndex;
            style.setSpan(unitHumiditySizeSpan, addHum, addHum + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            offset += humEndIndex + 2;
        }
        if (presEndIndex != 0) {
            CharacterStyle unitPresSizeSpan = CharacterStyle.wrap(UNIT_SPAN);
            int addPres = offset + presEndIndex;
            style.setSpan(unitPresSizeSpan, addPres, addPres + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            offset += presEndIndex + 3;
        }

        setSingleCurveChartPopup(detailWrap);
        // An offset of zero means no numeric reading produced a piece, so the card shows the
        // "none" string instead of an empty line.
        detailWrap.setStyledInfo(new SpannableString(offset <= 0 ? mContext.getString(R.string.info_sensor_motion_none) : style));
        BlockDetailEntity blockEntity = detailWrap.getBlockDetailEntity();
        int levelImgId = resolveAlertBackground(blockEntity.getShowLevel());
        detailWrap.setBlockBgImageId(
                levelImgId);
        String levelIcon = resolveIconName(blockEntity.getIconId(), blockEntity.getShowLevel() != LEVEL_OFF, detailWrap.getDefaultIconName());
        detailWrap.setIconName(levelIcon);
        detailWrap.setRawIconName(ThemeIcons.isValidIconId(detailWrap.getIconId())?detailWrap.getIconId():detailWrap.getDefaultIconName());
        detailWrap.setSubBlockShowInfo(blockEntity.getName());
    }

    /**
     * A plug uses the shared on/off mapping with protection texts. The active attribute is set
     * again here after applyProtectState, so it is "on_off" even when that attribute is missing.
     */
    public static void applyPlugState(BlockDetailWrapEntity detailWrap, Context mContext) {
        applyProtectState(detailWrap, "on_off", "1", mContext);
        detailWrap.setActiveAttr("on_off");
    }

    public static void applyUsbState(BlockDetailWrapEntity detailWrap, Context mContext) {
        // The default icon is set before applyProtectState because that method resolves the icon
        // from the default when the entity has no icon id.
        detailWrap.setDefaultIconName("ctrl_usb");
        applyProtectState(detailWrap, "on_off", "1", mContext);
        detailWrap.setActiveAttr("on_off");
    }

    /**
     * Maps the cube's last gesture to a text. Without a "cube_status" attribute the text stays at
     * the "none" string.
     */
    public static void applyCubeState(BlockDetailWrapEntity detailWrap, Context context) {
        String textStr;
        int textId = R.string.info_sensor_motion_none;
        for (BlockDetailAttrsEntity attr : detailWrap.getBlockDetailEntity().getAttrs()) {
            String value = attr.getValue();
            if ("cube_status".equals(attr.getAttr())) {
                detailWrap.setAttrTime(attr.getTime());
                switch (value) {
                    case "flip90":
                        textId = R.string.info_cube_flip90;
                        break;
                    case "flip180":
                        textId = R.string.info_cube_flip180;
                        break;
                    case "move":
                        textId = R.string.info_cube_move;
                        break;
                    case "tap_twice":
                        textId = R.string.info_cube_tap_twice;
                        break;
                    case "shake_in_plane":
                    case "shake_air":
                        textId = R.string.info_cube_shake_in_plane;
                        break;
                    case "swing":
                        textId = R.string.info_cube_swing;
                        break;
                    case "rotate":
                    // A value of "0" is treated the same as "rotate". The two shake values share
                    // one text.
                    case "0":
                        textId = R.string.info_cube_rotate;
                        break;
                    case "alert":
                        textId = R.string.info_cube_alert;
                        break;
                    default:
                        // Any other gesture value shows the no-data text rather than the "none"
                        // string.
                        textId = R.string.info_no_data_empty;
                        break;
                }
            }
        }
        setStackedBarChartPopup(detailWrap);
        textStr = context.getString(textId);
        detailWrap.setStyledInfo(new SpannableString(textStr));
        BlockDetailEntity blockEntity = detailWrap.getBlockDetailEntity();
        int levelImgId = resolveAlertBackground(blockEntity.getShowLevel());
        detailWrap.setBlockBgImageId(
                levelImgId);
        String levelIcon = resolveIconName(blockEntity.getIconId(), blockEntity.getShowLevel() != LEVEL_OFF, detailWrap.getDefaultIconName());
        detailWrap.setIconName(levelIcon);
        detailWrap.setRawIconName(ThemeIcons.isValidIconId(detailWrap.getIconId())?detailWrap.getIconId():detailWrap.getDefaultIconName());
        detailWrap.setSubBlockShowInfo(blockEntity.getName());
        detailWrap.setActiveAttr("cube_status");
    }

    /**
     * Maps a vibration event to a text: "1", "2" and "3" give the three event texts, and any other
     * value gives the "none" string. When the attribute appears more than once, the last one in
     * the list wins.
     */
    public static void applyVibrationState(BlockDetailWrapEntity detailWrap, Context mContext) {
        BlockDetailEntity blockEntity = detailWrap.getBlockDetailEntity();
        for (BlockDetailAttrsEntity attr : detailWrap.getBlockDetailEntity().getAttrs()) {

            if ("vibration_event".equals(attr.getAttr())) {
                detailWrap.setAttrTime(attr.getTime());
                if ("1".equals(attr.getValue())) {
                    detailWrap.setStyledInfo(new SpannableString(mContext.getString(R.string.vibration_event_invoke)));
                } else if ("2".equals(attr.getValue())) {
                    detailWrap.setStyledInfo(new SpannableString(mContext.getString(R.string.vibration_event_tilt)));
                } else if ("3".equals(attr.getValue())) {
                    detailWrap.setStyledInfo(new SpannableString(mContext.getString(R.string.vibration_event_fall)));
                } else {
                    detailWrap.setStyledInfo(new SpannableString(mContext.getString(R.string.info_sensor_motion_none)));
                }
            }
        }

        // Covers a card with no "vibration_event" attribute, so the styled info is never left
        // empty.
        if (TextUtils.isEmpty(detailWrap.getStyledInfo())) {
            detailWrap.setStyledInfo(new SpannableString(mContext.getString(R.string.info_sensor_motion_none)));
        }
        setStackedBarChartPopup(detailWrap);
        int levelImgId = resolveAlertBackground(blockEntity.getShowLevel());
        detailWrap.setBlockBgImageId(
                levelImgId);
        String levelIcon = resolveIconName(blockEntity.getIconId(), blockEntity.getShowLevel() != LEVEL_OFF, detailWrap.getDefaultIconName());
        detailWrap.setIconName(levelIcon);
        detailWrap.setRawIconName(ThemeIcons.isValidIconId(detailWrap.getIconId())?detailWrap.getIconId():detailWrap.getDefaultIconName());
        detailWrap.setSubBlockShowInfo(blockEntity.getName());
        detailWrap.setActiveAttr("vibration_event");

    }

    /**
     * Shared by the knock, move and door status sensors. The service type picks the default icon
     * and the active attribute before the attributes are read.
     */
    public static void applyKnockMoveDoorState(BlockDetailWrapEntity detailWrap, Context mContext) {
        switch (detailWrap.getBlockDetailEntity().getServiceType()) {
            case "S_SENSOR_KNOCK":
                detailWrap.setDefaultIconName("info_knock_default");
                detailWrap.setActiveAttr("knock_event");
                break;
            case "S_SENSOR_MOVE":
                detailWrap.setDefaultIconName("info_move_default");
                detailWrap.setActiveAttr("move_detect");
                break;
            case "S_SENSOR_DOORSTATUS":
                detailWrap.setDefaultIconName("info_open_close");
                detailWrap.setActiveAttr("door_status");
                break;
            default:
                break;
        }
        BlockDetailEntity blockEntity = detailWrap.getBlockDetailEntity();
        for (BlockDetailAttrsEntity attr : detailWrap.getBlockDetailEntity().getAttrs()) {
            // Knock and move events show a fixed text whatever their value. Only the door status
            // value picks between two texts.
            if ("knock_event".equals(attr.getAttr())) {
                detailWrap.setStyledInfo(new SpannableString(mContext.getString(R.string.device_vibration_triple_knock)));
            } else if ("move_detect".equals(attr.getAttr())) {
                detailWrap.setStyledInfo(new SpannableString(mContext.getString(R.string.device_vibration_move)));
            } else if ("door_status".equals(attr.getAttr())) {
                if ("1".equals(attr.getValue())) {
                    detailWrap.setStyledInfo(new SpannableString(mContext.getString(R.string.device_vibration_move_forward)));
                } else if ("2".equals(attr.getValue())) {
                    detailWrap.setStyledInfo(new SpannableString(mContext.getString(R.string.device_vibration_move_backward)));
                } else {
                    // Door status values other than "1" and "2" are shown as the raw string.
                    detailWrap.setStyledInfo(new SpannableString(attr.getValue()));
                }
            }
            // The time is recorded for every attribute, so the last one in the list sets the card
            // time.
            detailWrap.setAttrTime(attr.getTime());
        }
        if (TextUtils.isEmpty(detailWrap.getStyledInfo())) {
            detailWrap.setStyledInfo(new SpannableString(mContext.getString(R.string.info_sensor_motion_none)));
        }
        setStackedBarChartPopup(detailWrap);
        int levelImgId = resolveAlertBackground(blockEntity.getShowLevel());
        detailWrap.setBlockBgImageId(
                levelImgId);
        String levelIcon = resolveIconName(blockEntity.getIconId(), blockEntity.getShowLevel() != LEVEL_OFF, detailWrap.getDefaultIconName());
        detailWrap.setIconName(levelIcon);
        detailWrap.setRawIconName(ThemeIcons.isValidIconId(detailWrap.getIconId())?detailWrap.getIconId():detailWrap.getDefaultIconName());
        detailWrap.setSubBlockShowInfo(blockEntity.getName());

        // Writes the default icon name back into the entity's icon id, so getIconId and every
        // later refresh of this entity use the default icon.
        detailWrap.getBlockDetailEntity().setIconId(detailWrap.getDefaultIconName());
    }

    /**
     * Maps a switch press code to a text: 1 to 4 are click kinds, 16 and 17 both mean long press,
     * and 18 means shake.
     */
    public static void applySwitchState(BlockDetailWrapEntity detailWrap, Context mContext) {
        int textId = R.string.info_sensor_motion_none;
        String textStr;
        detailWrap.setDefaultIconName("info_switch_default");
        for (BlockDetailAttrsEntity attr : detailWrap.getBlockDetailEntity().getAttrs()) {
            if ("switch_status".equals(attr.getAttr())) {
                String value = attr.getValue();
                detailWrap.setActiveAttr(attr.getAttr());
                // A non-integer value leaves the text at the "none" string and does not set the
                // time. An integer outside the listed codes gives the no-data text.
                if (DateUtils3.isInteger(value)) {
                    switch (Integer.parseInt(value)) {
                        case 1:
                            textId = R.string.info_sensor_switch_click;
                            break;
                        case 2:
                            textId = R.string.info_sensor_switch_double_click;
                            break;
                        case 3:
                            textId = R.string.info_sensor_switch_three_click;
                            break;
                        case 4:
                            textId = R.string.info_sensor_switch_both_click;
                            break;
                        case 16:
                        case 17:
                            textId = R.string.info_sensor_switch_long_press;
                            break;
                        case 18:
                            textId = R.string.info_sensor_switch_shake;
                            break;
                        default:
                            textId = R.string.info_no_data_empty;
                            break;
                    }

                    detailWrap.setAttrTime(attr.getTime());
                }
            }


        }
        setStackedBarChartPopup(detailWrap);
        textStr = mContext.getString(textId);
        detailWrap.setStyledInfo(new SpannableString(textStr));
        BlockDetailEntity blockEntity = detailWrap.getBlockDetailEntity();
        int levelImgId = resolveAlertBackground(blockEntity.getShowLevel());
        detailWrap.setBlockBgImageId(
                levelImgId);
        String levelIcon = resolveIconName(blockEntity.getIconId(), blockEntity.getShowLevel() != LEVEL_OFF, detailWrap.getDefaultIconName());
        detailWrap.setIconName(levelIcon);
        detailWrap.setRawIconName(ThemeIcons.isValidIconId(detailWrap.getIconId())?detailWrap.getIconId():detailWrap.getDefaultIconName());
        detailWrap.setSubBlockShowInfo(blockEntity.getName());
    }

    /**
     * Maps a door or window magnet to an open or closed text and uses the state chart popup
     * instead of a curve or bar chart.
     */
    public static void applyMagnetState(BlockDetailWrapEntity detailWrap, Context mContext) {
        String textStr;
        detailWrap.setDefaultIconName("info_magnet_default");
        int textId;
        // The starting text depends on online state, but any "magnet_status" attribute replaces
        // it, so an offline sensor with a reading still shows open or closed.
        if (detailWrap.isOnLine()) {
            textId = R.string.info_sensor_motion_none;
        } else {
            textId = R.string.offline;
        }
        BlockDetailEntity blockEntity = detailWrap.getBlockDetailEntity();
        boolean levelColor = false;
        for (BlockDetailAttrsEntity attr : detailWrap.getBlockDetailEntity().getAttrs()) {

            if ("magnet_status".equals(attr.getAttr())) {
                detailWrap.setAttrTime(attr.getTime());
                String value = attr.getValue();
                // Only "1" counts as open, and any other value, including unexpected ones, shows
                // closed. The icon follows the same test.
                switch (value) {
                    case "1":
                        textId = R.string.info_already_open;
                        break;
                    default:
                        textId = R.string.info_already_close;
                        break;
                }

                levelColor = "1".equals(attr.getValue());
            }
        }

        String levelIcon = resolveIconName(blockEntity.getIconId(), levelColor, detailWrap.getDefaultIconName());
        detailWrap.setIconName(levelIcon);
        detailWrap.setRawIconName(ThemeIcons.isValidIconId(detailWrap.getIconId())?detailWrap.getIconId():detailWrap.getDefaultIconName());
        setStateChartPopup(detailWrap);
        textStr = mContext.getString(textId);
        detailWrap.setStyledInfo(new SpannableString(textStr));
        int levelImageId = resolveAlertBackground(blockEntity.getShowLevel());
        detailWrap.setBlockBgImageId(
                levelImageId);
        detailWrap.setSubBlockShowInfo(blockEntity.getName());
        detailWrap.setActiveAttr("magnet_status");
    }

    /**
     * Maps a presence sensor: 0 is no one, 1 is presence and other integers give the no-data text.
     * Unlike the other sensors, no popup fragment is set here.
     */
    public static void applyOccupancyState(BlockDetailWrapEntity detailWrap, Context mContext) {
        detailWrap.setDefaultIconName("info_motion_default");
        String textStr;
        int textId = R.string.info_sensor_motion_none;
        for (BlockDetailAttrsEntity attr : detailWrap.getBlockDetailEntity().getAttrs()) {
            if ("occupancy_status".equals(attr.getAttr())) {
                String valueStr = attr.getValue();
                detailWrap.setActiveAttr("occupancy_status");
                // A non-integer value keeps the "none" string, but the active attribute has
                // already been set above.
                if (DateUtils3.isInteger(valueStr)) {
                    switch (Integer.parseInt(valueStr)) {
                        case 0:
                            textId = R.string.info_sensor_motion_none;
                            break;
                        case 1:
                            textId = R.string.info_sensor_motion_move;
                            break;
                        default:
                            textId = R.string.info_no_data_empty;
                            break;
                    }
                }

            }
        }

        textStr = mContext.getString(textId);
        detailWrap.setStyledInfo(new SpannableString(textStr));
        BlockDetailEntity blockEntity = detailWrap.getBlockDetailEntity();
        int levelImgId = resolveAlertBackground(blockEntity.getShowLevel());
        detailWrap.setBlockBgImageId(
                levelImgId);
        String levelIcon = resolveIconName(blockEntity.getIconId(), blockEntity.getShowLevel() != LEVEL_OFF, detailWrap.getDefaultIconName());
        detailWrap.setIconName(levelIcon);
        detailWrap.setRawIconName(ThemeIcons.isValidIconId(detailWrap.getIconId()+"_on")?detailWrap.getIconId():detailWrap.getDefaultIconName());
        detailWrap.setSubBlockShowInfo(blockEntity.getName());
    }

    /**
     * Shared by gas, smoke and water leak sensors. The caller passes the attribute name to read as
     * the code, and the model decides which chart opens.
     */
    public static void applyAlarmSensorState(String code, BlockDetailWrapEntity detailWrap, String model, Context mContext) {
        BlockDetailEntity blockEntity = detailWrap.getBlockDetailEntity();
        for (BlockDetailAttrsEntity attr : detailWrap.getBlockDetailEntity().getAttrs()) {
            if (code.equals(attr.getAttr())) {
                detailWrap.setAttrTime(attr.getTime());
                // "0" means the normal text for all three codes. Any other value means the danger
                // text for gas and smoke and the leak text for water. Other codes set no text and
                // fall back to the "none" string below.
                if ("0".equals(attr.getValue())) {
                    switch (code) {
                        case "natgas_alarm":
                        case "smoke_alarm":
                        case "leak_status":
                            detailWrap.setAttrTime(attr.getTime());
                            detailWrap.setStyledInfo(new SpannableString((String) mContext.getString(R.string.info_sensor_status_normal)));
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (code) {
                        case "natgas_alarm":
                        case "smoke_alarm":
                            detailWrap.setAttrTime(attr.getTime());
                            detailWrap.setStyledInfo(new SpannableString((String) mContext.getString(R.string.info_sensor_danger)));
                            break;
                        case "leak_status":
                            detailWrap.setAttrTime(attr.getTime());
                            detailWrap.setStyledInfo(new SpannableString((String) mContext.getString(R.string.info_sensor_wleak)));
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(detailWrap.getStyledInfo())) {
            detailWrap.setStyledInfo(new SpannableString(mContext.getString(R.string.info_sensor_motion_none)));
        }
        // DeviceModelUtils decides per model whether the state chart or the single curve chart
        // opens.
        if (DeviceModelUtils.useStateChart(model)) {
            setStateChartPopup(detailWrap);
        } else {
            setSingleCurveChartPopup(detailWrap);

        }

        int levelImageId = resolveAlertBackground(blockEntity.getShowLevel());
        detailWrap.setBlockBgImageId(
                levelImageId);
        String levelIcon = resolveIconName(blockEntity.getIconId(), blockEntity.getShowLevel() != LEVEL_OFF, detailWrap.getDefaultIconName());
        detailWrap.setIconName(levelIcon);
        detailWrap.setRawIconName(ThemeIcons.isValidIconId(detailWrap.getIconId())?detailWrap.getIconId():detailWrap.getDefaultIconName());
        detailWrap.setSubBlockShowInfo(blockEntity.getName());
        detailWrap.setActiveAttr(code);
    }

    /**
     * Maps a TVOC reading to a formatted number text. The value goes through
     * FastClickHelper.parseNumber and normalizeValue, then ColorUtils.convertValue, and then
     * FastClickHelper.formatValue.
     */
    public static void applyTvocState(BlockDetailWrapEntity detailWrap, Context mContext) {
        String textStr;
        detailWrap.setDefaultIconName("info_tvoc_default");
        detailWrap.setActiveAttr("tvoc_value");
        BlockDetailEntity blockEntity = detailWrap.getBlockDetailEntity();
        for (BlockDetailAttrsEntity attr : detailWrap.getBlockDetailEntity().getAttrs()) {
            if ("tvoc_value".equals(attr.getAttr())) {
                textStr = FastClickHelper.formatValue(ColorUtils.convertValue(
                        FastClickHelper.normalizeValue(FastClickHelper.parseNumber(attr.getValue()))));
                detailWrap.setStyledInfo(new SpannableString(textStr));
                // The combined attribute list is reset only when a TVOC attribute is present.
                // Otherwise it keeps whatever an earlier pass left.
                detailWrap.getCombineAttr().clear();
                detailWrap.getCombineAttr().add("tvoc_value");
            }
            // The time is set from every attribute, TVOC or not, so the last one in the list wins.
            detailWrap.setAttrTime(attr.getTime());
        }
        if (TextUtils.isEmpty(detailWrap.getStyledInfo())) {
            detailWrap.setStyledInfo(new SpannableString(mContext.getString(R.string.info_sensor_motion_none)));
        }
        setSingleCurveChartPopup(detailWrap);
        int levelImgId = resolveAlertBackground(blockEntity.getShowLevel());
        detailWrap.setBlockBgImageId(
                levelImgId);
        String levelIcon = resolveIconName(blockEntity.getIconId(), blockEntity.getShowLevel() != LEVEL_OFF, detailWrap.getDefaultIconName());
        detailWrap.setIconName(levelIcon);
        detailWrap.setRawIconName(ThemeIcons.isValidIconId(detailWrap.getIconId())?detailWrap.getIconId():detailWrap.getDefaultIconName());
        detailWrap.setSubBlockShowInfo(blockEntity.getName());
        // Like the knock and door card, this writes the default icon name back into the entity's
        // icon id, which later passes and refreshes see.
        detailWrap.getBlockDetailEntity().setIconId(detailWrap.getDefaultIconName());
    }

    /**
     * Builds the home alert card from its linkage list instead of the entity's own attributes. It
     * sets the name, the ids, the status text, the icon and a show level that ranges from off to
     * warning.
     */
    public static void applyHomeAlertState(Context mContext, BlockDetailWrapEntity wrapEntity) {
        wrapEntity.setDefaultIconName("ctrl_alert_default");
        wrapEntity.setCtrlStatus(AppContext.get().getString(R.string.closed));
        BlockDetailEntity blockSummaryEntity = wrapEntity.getBlockDetailEntity();
        // The show level is reset to off on every call so it is rebuilt only from the current
        // linkages, and the state is forced to 1.
        blockSummaryEntity.setOrder(-1);
        blockSummaryEntity.setState(1);
        blockSummaryEntity.setShowLevel(LEVEL_OFF); // 默认关闭状态
        // The card name and subject id come from the home alert info, and the service id is set
        // equal to the subject id.
        blockSummaryEntity.setName(blockSummaryEntity.getHomeAlertInfoEntity().getName());
        blockSummaryEntity.setSubjectId(blockSummaryEntity.getHomeAlertInfoEntity().getLinkageGroupId());
        blockSummaryEntity.setServiceId(blockSummaryEntity.getSubjectId());
        // 启用状态优先级最高
        for (LinkageInfoEntity infoEntity : blockSummaryEntity.getHomeAlertInfoEntity().getLinkageInfoList()) {
            // An editable linkage that is enabled always takes the status text and icon, so the
            // last such linkage wins. A non-editable linkage is used only while the status is
            // still the closed text.
            if (infoEntity.isEditable() && infoEntity.getEnable() == 1) {
                wrapEntity.setCtrlStatus(infoEntity.getName());
                if (ThemeIcons.isValidIconId(infoEntity.getIconId())){
                    blockSummaryEntity.setIconId(infoEntity.getIconId());
                }
            } else if (!infoEntity.isEditable() && AppContext.get().getString(R.string.closed).equals(wrapEntity.getCtrlStatus())) {
                wrapEntity.setCtrlStatus(infoEntity.getName());
                if (ThemeIcons.isValidIconId(infoEntity.getIconId())){
                    blockSummaryEntity.setIconId(infoEntity.getIconId());
                }
            }

            // Non-editable linkages always feed the level. Editable ones feed it only while
            // enabled.
            if (!infoEntity.isEditable() || infoEntity.getEnable() == 1) {
                for (BlockDetailAttrsEntity attr : infoEntity.getAttrs()) {
                    if ("alert_confirm_status".equals(attr.getAttr())
                            && "1".equals(attr.getValue())) {
                        // A confirmed alert lifts off to white and on to warning. Other levels are
                        // left alone.
                        if (blockSummaryEntity.getShowLevel() == LEVEL_OFF) {
                            blockSummaryEntity.setShowLevel(LEVEL_WHITE);
                        } else if (blockSummaryEntity.getShowLevel() == LEVEL_ON) {
                            blockSummaryEntity.setShowLevel(LEVEL_WARNING);
                        }
                    } else if ("alert_status".equals(attr.getAttr())
                            && "1".equals(attr.getValue())) {
                        // An active alert adds one to off or white: off gives on and white gives
                        // warning. The order inside the list matters. Confirm then alert gives
                        // off, white, warning, while alert then confirm gives off, on, warning.
                        if (blockSummaryEntity.getShowLevel() == LEVEL_OFF || blockSummaryEntity.getShowLevel() == LEVEL_WHITE) {
                            blockSummaryEntity.setShowLevel(blockSummaryEntity.getShowLevel() + 1);
                        }
                        // This method only sets the alarming flag to true. It never clears it.
                        blockSummaryEntity.setHomeAlarming(true);
                    }
                }
            }
        }
        // The cap keeps the level within off to warning, so appendLevelSuffix always returns a
        // suffixed name here instead of its empty fallback.
        if (blockSummaryEntity.getShowLevel() > LEVEL_WARNING)
            blockSummaryEntity.setShowLevel(LEVEL_WARNING);
        // Levels off and on give the "_on" icon, and white and warning give "_white". The card is
        // forced online whatever the entity state was.
        wrapEntity.setIconName(appendLevelSuffix(wrapEntity.getIconId(), wrapEntity.getShowLevel()));
        wrapEntity.setRawIconName(wrapEntity.getIconId());
        wrapEntity.setOnline(true);
        // Home alert backgrounds use resolveLevelBackground: on is red warning, white is orange
        // warning, warning is plain red and off is the normal rectangle.
        int levelImgId = resolveLevelBackground(blockSummaryEntity.getShowLevel());
        wrapEntity.setBlockBgImageId(
                levelImgId);
    }

    /**
     * Maps an automation toggle card. The card is always shown online, and the "ifttt_status"
     * value decides between the enabled/disabled toggle display and the alarm display.
     */
    public static void applyIftttAlarmState(Context ctx, BlockDetailWrapEntity wrapEntity) {

        wrapEntity.setOnline(true);

        // Without an "ifttt_status" attribute, the entity state decides: 1 is active.
        boolean activeState = wrapEntity.getBlockDetailEntity().getState() == 1;
        for (BlockDetailAttrsEntity attr : wrapEntity.getBlockDetailEntity().getAttrs()) {
            if ("ifttt_status".equals(attr.getAttr())) {
                // Value "2" switches the entity's subject model to the alert-user model, which
                // sends this card to applyAlarmStatus below. "1" and "3" are active and other
                // values inactive.
                if ("2".equals(attr.getValue())) {
                    wrapEntity.getBlockDetailEntity().setSubjectModel("app.ifttt.alert_user01");
                } else {
                    activeState = "1".equals(attr.getValue()) || "3".equals(attr.getValue());
                }
                // Only the first "ifttt_status" attribute is read.
                break;
            }
        }
        if ("app.ifttt.alert_user01".equals(wrapEntity.getBlockDetailEntity().getSubjectModel())) {
            // The alert-user model also replaces the icon id with the icon DeviceResourceHelper
            // gives for that model.
            wrapEntity.getBlockDetailEntity().setIconId(DeviceResourceHelper.getIconIdByModel("app.ifttt.alert_user01"));
            applyAlarmStatus(ctx, wrapEntity);
        } else {
            wrapEntity.setCtrlStatus(ctx.getResources().getString(activeState ? R.string.ctrl_alarm_enable : R.string.ctrl_alarm_disable));
            wrapEntity.setBlockBgImageId(activeState ?
                    R.drawable.round_corner_rectangle_8 : R.drawable.round_corner_rectangle_gray_8);

            wrapEntity.setIconName(resolveIconName(wrapEntity.getIconId(), activeState, wrapEntity.getDefaultIconName()));
            wrapEntity.setRawIconName(ThemeIcons.isValidIconId(wrapEntity.getIconId())?wrapEntity.getIconId():wrapEntity.getDefaultIconName());
            wrapEntity.setActive(activeState);
            wrapEntity.setActiveAttr("ifttt_status");
        }
    }

    /**
     * Maps an alarm card from its "ifttt_status" value to a show level, status text, background
     * and level icon. It also writes the entity state for the disable and enable values.
     */
    public static void applyAlarmStatus(Context ctx, BlockDetailWrapEntity wrapEntity) {
        int state = wrapEntity.getBlockDetailEntity().getState();
        int level = LEVEL_OFF;
        boolean activeState = state == 1;
        Resources res = ctx.getResources();
        for (BlockDetailAttrsEntity attr : wrapEntity.getBlockDetailEntity().getAttrs()) {
            if ("ifttt_status".equals(attr.getAttr())) {
                // "0" and "4" disable and set state 0. "1" and "3" enable, set state 1 and level
                // on. "2" means alarming at level white and leaves both the state and the active
                // flag as they were read.
                switch (attr.getValue()) {
                    case "0":
                    case "4":
                        wrapEntity.getBlockDetailEntity().setState(0);
                        wrapEntity.setBlockBgImageId(
                                R.drawable.round_corner_rectangle_gray_8);
                        wrapEntity.setCtrlStatus(res.getString(R.string.ctrl_alarm_disable));
                        activeState = false;
                        break;
                    case "1":
                    case "3":
                        wrapEntity.getBlockDetailEntity().setState(1);
                        wrapEntity.setBlockBgImageId(
                                R.drawable.round_corner_rectangle_8);
                        wrapEntity.setCtrlStatus(res.getString(R.string.ctrl_alarm_enable));
                        level = LEVEL_ON;
                        activeState = true;
                        break;
                    case "2":
                        wrapEntity.setBlockBgImageId(
                                R.drawable.round_corner_rectangle_8_red);
                        wrapEntity.setCtrlStatus(res.getString(R.string.mainpage_alarm));
                        level = LEVEL_WHITE;
                        break;
                    default:
                        // An unrecognised value returns at once, so the icon, active flag and
                        // level keep whatever an earlier pass set. Status text and background are
                        // also unchanged.
                        return;
                }
                break;
            }
        }
        // Without an "ifttt_status" attribute the level stays off and the active flag comes from
        // the entity state.
        wrapEntity.setIconName(resolveLevelIconName(wrapEntity.getIconId(), level, wrapEntity.getDefaultIconName()));
        wrapEntity.setRawIconName(ThemeIcons.isValidIconId(wrapEntity.getIconId())?wrapEntity.getIconId():wrapEntity.getDefaultIconName());
        wrapEntity.setActive(activeState);
        wrapEntity.setActiveAttr("ifttt_status");
        wrapEntity.setShowLevel(level);
    }

    /**
     * Creates a new wrapper for an entity and runs the full mapping on it.
     */
    public static BlockDetailWrapEntity wrapBlockDetail(BlockDetailEntity blockDetailEntity, Context ctx) {
        BlockDetailWrapEntity wrapEntity = new BlockDetailWrapEntity();
        wrapEntity.setBlockDetailEntity(blockDetailEntity);
        // Read-only is copied before the mapping because applyEmptyStatusFallback and
        // applyAlarmConfirmStates read it during applyBlockDetail.
        wrapEntity.setReadOnly(blockDetailEntity.isReadOnly());
        applyBlockDetail(wrapEntity, blockDetailEntity, ctx);
        return wrapEntity;
    }

    /**
     * Main mapping: attaches the entity, sets online from state == 1, runs the handler for the
     * service type and then the shared passes. It returns the same wrapper, or null when any
     * argument is null.
     */
    public static BlockDetailWrapEntity applyBlockDetail(final BlockDetailWrapEntity result, final BlockDetailEntity detailEntity, final Context ctx) {
        if (result == null || ctx == null || detailEntity == null) {
            return null;
        }
        result.setBlockDetailEntity(detailEntity);
        // This online value is only a default. The home alert, automation and scene handlers force
        // the card online.
        result.setOnline(detailEntity.getState() == 1);
        switch (detailEntity.getServiceType()) {
            case "home_alert":// 安防报警器统一入口
                applyHomeAlertState(ctx, result);
                break;
            case "S_AC_CONDITION":
                applyAcPanelWithP3State(ctx, result);
                break;
            case "S_AC_WATERHEATER":
                applyWaterHeaterPanelState(ctx, result);
                break;
            case "S_AC":
                applyAirConditionerState(ctx, result);
                break;
            case "S_CONTROL_SWITCH":
                applyOnOffState(result, ctx);
                break;
            case "S_IFTTT":
                applyIftttAlarmState(ctx, result);
                break;
            case "S_SCENE":
                applySceneActiveState(result);
                break;
            case "S_ALARM":
                result.setDefaultIconName("ctrl_alert_default");
                applyAlarmStatus(ctx, result);
                break;
            case "S_DIMMER":
                applyOnOffDevice(result, ctx);
                break;
            case "S_PLUG":
                applyPlugState(result, ctx);
                break;
            case "S_USB":
                applyUsbState(result, ctx);
                break;
            case "S_CORRIDOR_LIGHT":
                applyCorridorLightState(result, ctx);
                break;
            case "S_RGB_LIGHT":
                // One subject model is sent to the brightness panel. Every other RGB light gets
                // the colour temperature panel.
                if ("lumi.light.wjwcn01".equals(result.getBlockDetailEntity().getSubjectModel())) {
                    applyBrightnessState(result, ctx);
                } else {
                    applyColorTempPanelState(result, ctx);
                }
                break;
            case "S_SENSOR_HUMIDITY": // 湿度
                // Each environment type sets its default icon before applyEnvironmentState, which
                // resolves the icon from that default.
                result.setDefaultIconName("info_ht_h");
                applyEnvironmentState(result, ctx);
                break;
            case "S_SENSOR_PRESSURE": // 气压
                result.setDefaultIconName("info_tp_d");
                applyEnvironmentState(result, ctx);
                break;
            case "S_SENSOR_HTP": // 温湿度气压
            case "S_SENSOR_HT": // 温湿度
            case "S_SENSOR_TEMPERATURE": // 温度
                result.setDefaultIconName("info_ht_t");
                applyEnvironmentState(result, ctx);
                break;
            case "S_SENSOR_TVOC":
                applyTvocState(result, ctx);
                break;
            case "S_SENSOR_MOTION": // 人体
                applyMotionState(result, ctx);
                break;
            case "S_SENSOR_ILLUMINATION": // 光照
            case "S_SENSOR_MI":
                applyIlluminationState(result, ctx);
                break;
            case "S_SENSOR_NATGAS":
                applyAlarmSensorState("natgas_alarm", result, detailEntity.getSubjectModel(), ctx);
                break;
            case "S_SENSOR_SMOKE":
                applyAlarmSensorState("smoke_alarm", result, detailEntity.getSubjectModel(), ctx);
                break;
            case "S_SENSOR_CUBE":
                applyCubeState(result, ctx);
                break;
            case "S_SENSOR_WLEAK": // 水浸
                applyAlarmSensorState("leak_status", result, detailEntity.getSubjectModel(), ctx);
                break;
            case "S_SENSOR_VIBRATION":
                applyVibrationState(result, ctx);
                break;
            case "S_SENSOR_KNOCK":
            case "S_SENSOR_MOVE":
            case "S_SENSOR_DOORSTATUS":
                applyKnockMoveDoorState(result, ctx);
                break;
            case "S_AQARA_LOCK":
            case "S_LOCK":
                applyLockState(result, ctx, detailEntity.getServiceType(), detailEntity.getSubjectModel());
                break;
            case "S_SENSOR_SWITCH":
            case "S_SENSOR_SWITCH_86SW":
            case "S_SENSOR_SWITCH_86SW2":
            case "S_SENSOR_SWITCH_AQ_ES":
            case "S_SENSOR_SWITCH_AQ_ES_ADVANCED":
            case "S_SENSOR_SWITCH_V":
                applySwitchState(result, ctx);
                break;
            case "S_SENSOR_MAGNET":
                applyMagnetState(result, ctx);
                break;
            case "S_SENSOR_OCCUPANCY"://人存在传感器
                applyOccupancyState(result, ctx);
                break;
            case "S_GW_FM": // 电台
                applyFmPanelState(result);
                break;
            case "S_ARGB_LIGHT":
                applyRgbPanelState(result, ctx);
                break;
            case "S_CURTAIN": //窗帘
                applyCurtainState(result, ctx);
                break;
            case "S_CT_LIGHT":
                // DeviceModelUtils splits CT lights into constant current drivers and lights using
                // the colour temperature panel.
                if (DeviceModelUtils.isConstantCurrentDriver(detailEntity.getSubjectModel())) {
                    applyConstantCurrentState(result, ctx);
                } else {
                    applyBrightnessStateAlt(result, ctx);
                }
                break;
            case "S_CAMERA":
                applyCameraState(ctx, result);
                break;
            case "S_IR_DEFAULT": // 万能遥控
            case "S_IR_AC": // 空调
            case "S_IR_AIRCLEANER":
            case "S_IR_BOX": // 网盒
            case "S_IR_DVD": // DVD
            case "S_IR_FAN": // 风扇
            case "S_IR_LIGHT":// 灯
            case "S_IR_PA":
            case "S_IR_PRO": // 投影仪
            case "S_IR_SLR": //单反
            case "S_IR_STB": // 机顶盒
            case "S_IR_TV": // 电视
            case "S_IR_WATERHEATER": //热水器
                applyIrRemoteState(result);
                break;
            case "S_CT_XY_LIGHT":// 7彩+调色温灯带
                applyRgbAndTempState(result, ctx);
                break;
            // Unknown service types get no handler but still pass through the shared passes below.
            default:
                break;
        }

        // Order matters: the handlers set active and raw icon names that applyAlarmConfirmStates
        // reads, its suffixed icon is then kept by applyIconFallback, and applyTextColors runs
        // last because alarm handling can raise the show level.
        applyEmptyStatusFallback(ctx, result);
        applyLowBatteryState(result);
        applyAlarmConfirmStates(result);
        applyIconFallback(result, detailEntity.getServiceType());
        applyOfflineText(result);
        applyTextColors(result, ctx);

        return result;
    }

    /**
     * Applies one changed attribute and rebuilds the card. Home alert attributes live inside the
     * linkages, and other types update the entity through updateAttr.
     */
    public static void updateAttrAndRefresh(BlockDetailAttrsEntity changedAttr, BlockDetailWrapEntity detailWrap, Context context) {
        if ("home_alert".equals(detailWrap.getBlockDetailEntity().getServiceType())) {
            // 安防报警器的属性保存在各联动中
            for (LinkageInfoEntity infoEntity : detailWrap.getBlockDetailEntity().getHomeAlertInfoEntity().getLinkageInfoList()) {
                for (BlockDetailAttrsEntity attr : infoEntity.getAttrs()) {
                    // A match needs the same subject id and attribute name. The break stops at the
                    // first match in each linkage, so each linkage is updated at most once.
                    if (attr.getSubjectId().equals(changedAttr.getSubjectId())
                            && attr.getAttr().equals(changedAttr.getAttr())) {
                        attr.setValue(changedAttr.getValue());
                        break;
                    }
                }
            }
        } else {
            detailWrap.getBlockDetailEntity().updateAttr(changedAttr);
        }
        applyBlockDetail(detailWrap, detailWrap.getBlockDetailEntity(), context);
    }

    /**
     * Sets every attribute with this name to the value, with no subject id check, and then
     * rebuilds the card.
     */
    public static void setAttrValueAndRefresh(String attrName, String value, BlockDetailWrapEntity detailWrap, Context context) {
        for (BlockDetailAttrsEntity attr : detailWrap.getBlockDetailEntity().getAttrs()) {
            if (attrName.equals(attr.getAttr())) {
                attr.setValue(value);
            }
        }
        applyBlockDetail(detailWrap, detailWrap.getBlockDetailEntity(), context);
    }

    /**
     * Maps a light with both RGB and colour temperature. Brightness, colour and colour temperature
     * each write the status text, so the last of them in the list wins until an inactive light
     * replaces it with the close text.
     */
    public static void applyRgbAndTempState(BlockDetailWrapEntity detailWrap, Context ctx) {
        detailWrap.setShowControlPanel(true);
        detailWrap.setPopupFragmentName(ColorRgbAndTempPanelFragment.class.getSimpleName());
        detailWrap.setPopupFragmentClassName(ColorRgbAndTempPanelFragment.class.getName());
        detailWrap.setCtrlStatus(ctx.getString(R.string.info_no_data_empty));
        boolean activeState = false;
        for (BlockDetailAttrsEntity attr : detailWrap.getBlockDetailEntity().getAttrs()) {
            if ("on_off".equals(attr.getAttr())) {
                activeState = detailWrap.isOnLine() && "1".equals(attr.getValue());
                detailWrap.setActive(
                        activeState);
                detailWrap.setBlockBgImageId(
                        activeState ?
                                R.drawable.round_corner_rectangle_8 : R.drawable.round_corner_rectangle_gray_8);
            } else if ("brightness_level".equals(attr.getAttr())) {
                detailWrap.setCtrlStatus(String.format("%s%%",
                        attr.getValue()));
            } else if ("argb_value".equals(attr.getAttr())) {
                int progress = 0;
                String valueStr = "0%";
                try {
                    // As with the corridor light, the percentage is the parsed colour shifted
                    // right by 24 bits. A failed parse keeps "0%".
                    progress = ColorUtils.parseColor(attr.getValue()) >> 24;
                    valueStr = String.format("%d%%", progress);
                } catch (NumberFormatException e) {
                }
                detailWrap.setCtrlStatus(valueStr);
            } else if ("colour_temperature".equals(attr.getAttr())) {
                detailWrap.setCtrlStatus(attr.getValue());
            }
        }

        if (!activeState) {
            detailWrap.setCtrlStatus(ctx.getString(R.string.ctrl_close));
        }
        detailWrap.getCombineAttr().clear();
        detailWrap.getCombineAttr().add("on_off");
        detailWrap.getCombineAttr().add("brightness_level");

        detailWrap.setIconName(resolveIconName(detailWrap.getIconId(), activeState, detailWrap.getDefaultIconName()));
        detailWrap.setRawIconName(ThemeIcons.isValidIconId(detailWrap.getIconId())?detailWrap.getIconId():detailWrap.getDefaultIconName());
        detailWrap.setActiveAttr("on_off");
    }

    /**
     * Builds the lock card text. One lock type asks LockLogProps for a door state text. The other
     * walks the attributes, where later attributes overwrite earlier ones except where the unbound
     * text blocks them.
     */
    public static void applyLockState(BlockDetailWrapEntity detailWrap, Context mContext, String deviceServiceType, String subjectModel) {
        String textStr = "";
        if ("S_LOCK".equals(deviceServiceType)) {
            textStr = LockLogProps.INSTANCE.getDoorStateText(detailWrap, subjectModel);
        } else {
            for (BlockDetailAttrsEntity attr : detailWrap.getBlockDetailEntity().getAttrs()) {
                String value = attr.getValue();
                if ("door_lock_state".equals(attr.getAttr())) {
                    // Once the unbound text is set, later door and tongue attributes are skipped.
                    // A door state that comes before "encrypt_state" in the list is still
                    // overwritten by it.
                    if (textStr.equals(mContext.getString(R.string.common_unbind))) {
                        continue;
                    }
                    textStr = mContext.getString(LockDevice.parseValue2StringId("door_lock_state", value));
                    detailWrap.setAttrTime(attr.getTime());
                } else if ("tongue_state".equals(attr.getAttr())) {
                    if (textStr.equals(mContext.getString(R.string.common_unbind))) {
                        continue;
                    }
                    textStr = mContext.getString(LockDevice.parseValue2StringId("tongue_state", value));
                    detailWrap.setAttrTime(attr.getTime());
                } else if ("encrypt_state".equals(attr.getAttr())) {
                    // An encrypt state other than "1" means unbound, unless LockModelUtils says
                    // the model skips this check.
                    if (!attr.getValue().equals("1") && !LockModelUtils.skipsEncryptCheck(detailWrap.getBlockDetailEntity().getSubjectModel())) {
                        textStr = mContext.getString(R.string.common_unbind);
                        detailWrap.setAttrTime(attr.getTime());
                    }
                } else {
                    // Any other attribute sets the text only if LockLogProps lists it as a card
                    // property for this model.
                    if (LockLogProps.INSTANCE.isInCardPropList(attr.getAttr(), subjectModel)) {
                        textStr = LockLogProps.INSTANCE.getLogDescription(attr.getAttr(), attr.getValue(), subjectModel);
                        detailWrap.setAttrTime(attr.getTime());
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(textStr)) {
            SpannableString stateSpannable = new SpannableString(textStr);
            detailWrap.setStyledInfo(stateSpannable);
        } else {
            detailWrap.setStyledInfo(new SpannableString(mContext.getString(R.string.info_no_data_empty)));
        }
        BlockDetailEntity blockSummaryEntity = detailWrap.getBlockDetailEntity();

        detailWrap.setShowControlPanel(true);
        detailWrap.setPopupFragmentName(LockPanelFragment.class.getSimpleName());
        detailWrap.setPopupFragmentClassName(LockPanelFragment.class.getName());

        int levelImgId = resolveAlertBackground(blockSummaryEntity.getShowLevel());
        detailWrap.setBlockBgImageId(
                levelImgId);
        String levelIcon = resolveIconName(blockSummaryEntity.getIconId(), blockSummaryEntity.getShowLevel() != LEVEL_OFF, detailWrap.getDefaultIconName());
        detailWrap.setIconName(levelIcon);
        detailWrap.setRawIconName(ThemeIcons.isValidIconId(detailWrap.getIconId())?detailWrap.getIconId():detailWrap.getDefaultIconName());
        detailWrap.setSubBlockShowInfo(blockSummaryEntity.getName());
        // Only models with push events replace the combined attribute list with that model's event
        // list. Other lock models keep the list as it was.
        if (DeviceModelUtils.hasLockPushEvents(blockSummaryEntity.getSubjectModel())) {
            detailWrap.getCombineAttr().clear();
            detailWrap.getCombineAttr().addAll(LockPushEvents.instance.eventsForModel(blockSummaryEntity.getSubjectModel()));
        }
    }

    /**
     * Maps every infrared remote type to a control panel fragment. The card ends up inactive with
     * the normal background and uses the icon id as its raw icon name without checking it.
     */
    public static void applyIrRemoteState(BlockDetailWrapEntity detailWrap) {
        detailWrap.setActive(true);
        detailWrap.setActiveAttr("send_ircode");
        detailWrap.setRawIconName(detailWrap.getIconId());
        detailWrap.setBlockBgImageId(
                R.drawable.round_corner_rectangle_8);
        detailWrap.setActive(false);
        detailWrap.setIrService(true);
        detailWrap.setShowControlPanel(true);
        switch (detailWrap.getBlockDetailEntity().getServiceType()
        ) {
            case "S_IR_DEFAULT":
                detailWrap.setPopupFragmentName(CustomCtrlPanelFragment.class.getSimpleName());
                detailWrap.setPopupFragmentClassName(CustomCtrlPanelFragment.class.getName());
                break;
            case "S_IR_AC": // 遥控器空调
                detailWrap.setPopupFragmentName(IrAcCtrlPanelFragment.class.getSimpleName());
                detailWrap.setPopupFragmentClassName(IrAcCtrlPanelFragment.class.getName());
                break;
            case "S_IR_TV":
            case "S_IR_DVD":
            case "S_IR_PRO":
            case "S_IR_STB":
            case "S_IR_BOX":
                detailWrap.setPopupFragmentName(DirectionKeyCtrlPanelFragment.class.getSimpleName());
                detailWrap.setPopupFragmentClassName(DirectionKeyCtrlPanelFragment.class.getName());
                break;
            case "S_IR_AIRCLEANER":
            case "S_IR_FAN":
            case "S_IR_WATERHEATER": //热水器
                detailWrap.setPopupFragmentName(SmartElectricCtrlPanelFragment.class.getSimpleName());
                detailWrap.setPopupFragmentClassName(SmartElectricCtrlPanelFragment.class.getName());
                break;
            case "S_IR_LIGHT":
                detailWrap.setPopupFragmentName(LightCtrlPanelFragment.class.getSimpleName());
                detailWrap.setPopupFragmentClassName(LightCtrlPanelFragment.class.getName());
                break;
            case "S_IR_PA":
                detailWrap.setPopupFragmentName(PAPanelFragment.class.getSimpleName());
                detailWrap.setPopupFragmentClassName(PAPanelFragment.class.getName());
                break;
            case "S_IR_SLR":
                detailWrap.setPopupFragmentName(IrCameraCtrlPanelFragment.class.getSimpleName());
                detailWrap.setPopupFragmentClassName(IrCameraCtrlPanelFragment.class.getName());
                break;
            // A type not listed here hides the control panel again. The popup names stay as set by
            // any earlier pass.
            default:
                detailWrap.setShowControlPanel(false);
                break;
        }
    }

    /**
     * Picks a curtain panel by model, then shows the open percentage. The card is active only when
     * the device is online and the curtain is more than 0% open.
     */
    public static void applyCurtainState(BlockDetailWrapEntity detailWrap, Context context) {
        detailWrap.setShowControlPanel(true);
        String subModel = detailWrap.getBlockDetailEntity().getSubjectModel();
        // Two models use the two-part curtain panel and one the roller shutter panel.
        // DeviceModelUtils marks rolling curtains, and all others use the left-right panel.
        if ("lumi.curtain.hagl07".equals(subModel)
                || "lumi.curtain.hagl06".equals(subModel)) {
            detailWrap.setPopupFragmentName(BitpartiteCurtainPanelFragment.class.getSimpleName());
            detailWrap.setPopupFragmentClassName(BitpartiteCurtainPanelFragment.class.getName());
        } else if ("lumi.curtain.vagl02".equals(detailWrap.getBlockDetailEntity().getSubjectModel())) {
            detailWrap.setPopupFragmentName(RollerShuttersCurtainPanelFragment.class.getSimpleName());
            detailWrap.setPopupFragmentClassName(RollerShuttersCurtainPanelFragment.class.getName());
        } else if (DeviceModelUtils.isRollingCurtain(subModel)) {
            detailWrap.setPopupFragmentName(RollingCurtainPanelFragment.class.getSimpleName());
            detailWrap.setPopupFragmentClassName(RollingCurtainPanelFragment.class.getName());
        } else {
            detailWrap.setPopupFragmentName(LeftRightCurtainPanelFragment.class.getSimpleName());
            detailWrap.setPopupFragmentClassName(LeftRightCurtainPanelFragment.class.getName());
        }
        boolean activeState = false;
        for (BlockDetailAttrsEntity attr : detailWrap.getBlockDetailEntity().getAttrs()) {
            if ("curtain_level".equals(attr.getAttr())) {
                if (DateUtils3.isNumeric(attr.getValue())) {
                    // The level is cut to a whole number and clamped: "37.8" shows "37%", "150"
                    // shows 100%, and "-5" counts as 0 and so as closed.
                    float levelValue = Float.parseFloat(attr.getValue());
                    int progress = (int) levelValue;
                    if (progress > 100) {
                        progress = 100;
                    }
                    if (progress < 0) {
                        progress = 0;
                    }
                    activeState = detailWrap.isOnLine() && progress > 0;
                    detailWrap.setCtrlStatus(
                            activeState ? String.format("%s%%", progress) : context.getString(R.string.ctrl_close));
                }
                // A non-numeric level still clears the active flag and greys the card, but leaves
                // the status text untouched.
                detailWrap.setActive(
                        activeState);
                detailWrap.setBlockBgImageId(
                        activeState ?
                                R.drawable.round_corner_rectangle_8 : R.drawable.round_corner_rectangle_gray_8);
            }
        }
        detailWrap.getCombineAttr().clear();
        // Fixed values for the on and off commands: fully open is "100" and fully closed is "0".
        detailWrap.setOffAttrValue("0");
        detailWrap.setOnAttrValue("100");
        detailWrap.setIconName(resolveIconName(detailWrap.getIconId(), activeState, detailWrap.getDefaultIconName()));
        detailWrap.setRawIconName(ThemeIcons.isValidIconId(detailWrap.getIconId())?detailWrap.getIconId():detailWrap.getDefaultIconName());
        detailWrap.setActiveAttr("curtain_level");
    }

    // 按指定属性设置激活状态，并指定控制面板
    public static void applyPanelWithClass(BlockDetailWrapEntity detailWrap, String attrName, String otherState, Class attrName2) {
        detailWrap.setShowControlPanel(true);
        applyActiveAttrState(detailWrap, attrName, otherState);
        // Without a class, the popup names keep their earlier values while the panel is still
        // turned on.
        if (attrName2 != null) {
            detailWrap.setPopupFragmentName(attrName2.getSimpleName());
            detailWrap.setPopupFragmentClassName(attrName2.getName());
        }
    }

    /**
     * Generic on/off mapping: the attribute named tabName is active when the device is online and
     * its value equals otherState. The last matching attribute wins.
     */
    public static void applyActiveAttrState(BlockDetailWrapEntity detailWrap, String tabName, String otherState) {
        boolean activeState = false;
        for (BlockDetailAttrsEntity attr : detailWrap.getBlockDetailEntity().getAttrs()) {
            if (tabName.equals(attr.getAttr())) {
                activeState = detailWrap.isOnLine() && otherState.equals(attr.getValue());
                detailWrap.setActive(
                        activeState);
                detailWrap.setBlockBgImageId(
                        activeState ?
                                R.drawable.round_corner_rectangle_8 : R.drawable.round_corner_rectangle_gray_8);
                detailWrap.setActiveAttr(tabName);
            }
        }
        // With no matching attribute, the active flag and background are left untouched, but the
        // icon is still resolved as inactive.
        detailWrap.setIconName(resolveIconName(detailWrap.getIconId(), activeState, detailWrap.getDefaultIconName()));
        detailWrap.setRawIconName(ThemeIcons.isValidIconId(detailWrap.getIconId())?detailWrap.getIconId():detailWrap.getDefaultIconName());
    }

    /**
     * On/off mapping with a device protection reason. The status shows on or close, unless
     * "device_protect_option" reports a known protection that replaces it.
     */
    public static void applyProtectState(BlockDetailWrapEntity detailWrap, String tabName, String otherState, Context context) {
        boolean activeState = false;
        String abnormalReson = "";
        for (BlockDetailAttrsEntity attr : detailWrap.getBlockDetailEntity().getAttrs()) {
            String attrTab = attr.getAttr();
            String v = attr.getValue();
            if (tabName.equals(attrTab)) {
                activeState = detailWrap.isOnLine() && otherState.equals(v);
                detailWrap.setActive(
                        activeState);
                detailWrap.setBlockBgImageId(
                        activeState ?
                                R.drawable.round_corner_rectangle_8 : R.drawable.round_corner_rectangle_gray_8);
                detailWrap.setActiveAttr(tabName);
            }
            if ("device_protect_option".equals(attrTab)) {
                abnormalReson = attr.getValue();
            }
        }
        if (activeState) {
            detailWrap.setCtrlStatus(context.getString(R.string.ctrl_on));
        } else {
            detailWrap.setCtrlStatus(context.getString(R.string.ctrl_close));
        }
        // "1" to "4" pick the four protection or anomaly texts. Any other reason keeps the on or
        // close text.
        if (!TextUtils.isEmpty(abnormalReson)) {
            switch (abnormalReson) {
                case "1":
                    detailWrap.setCtrlStatus(context.getString(R.string.view_protect_temp));
                    break;
                case "2":
                    detailWrap.setCtrlStatus(context.getString(R.string.view_protect_overload));
                    break;
                case "3":
                    detailWrap.setCtrlStatus(context.getString(R.string.view_high_temp_anomaly));
                    break;
                case "4":
                    detailWrap.setCtrlStatus(context.getString(R.string.view_power_anomaly));
                    break;
                default:
                    break;
            }
        }
        detailWrap.setIconName(resolveIconName(detailWrap.getIconId(), activeState, detailWrap.getDefaultIconName()));
        detailWrap.setRawIconName(ThemeIcons.isValidIconId(detailWrap.getIconId())?detailWrap.getIconId():detailWrap.getDefaultIconName());
    }

    public static void applyOnOffState(BlockDetailWrapEntity detailWrap, Context context) {
        applyProtectState(detailWrap, "on_off", "1", context);
        detailWrap.setActiveAttr("on_off");
    }

    /**
     * Adds a level suffix to the raw icon name: off and on give "_on" or "_off" by the active
     * flag, and white, warning and danger give "_white". For example, "ctrl_plug" at danger gives
     * "ctrl_plug_white". No existence check is made.
     */
    public static String resolveRawIconName(BlockDetailWrapEntity wrapEntity, int showLevel) {
        StringBuilder sb = new StringBuilder();
        sb.append(wrapEntity.getRawIconName());

        switch (showLevel) {
            case LEVEL_OFF:
            case LEVEL_ON:
                sb.append(wrapEntity.isActive() ? "_on" : "_off");
                break;
            case LEVEL_WHITE:
            case LEVEL_WARNING:
            case LEVEL_DANGER:
                sb.append("_white");
                break;
        }

        return sb.toString();
    }

    /**
     * Runs the protection mapping first, then reads "on_off" again. When the device is inactive
     * the close text replaces any protection text, and only "on_off" remains in the combined list.
     */
    public static void applyOnOffDevice(BlockDetailWrapEntity detailWrap, Context context) {
        applyProtectState(detailWrap, "on_off", "1", context);
        boolean activeState = false;
        for (BlockDetailAttrsEntity attr : detailWrap.getBlockDetailEntity().getAttrs()) {
            if ("on_off".equals(attr.getAttr())) {
                activeState = detailWrap.isOnLine() && "1".equals(attr.getValue());
                detailWrap.setActive(
                        activeState);
                detailWrap.setBlockBgImageId(
                        activeState ?
                                R.drawable.round_corner_rectangle_8 : R.drawable.round_corner_rectangle_gray_8);
            }
        }
        if (!activeState) {
            detailWrap.setCtrlStatus(context.getString(R.string.ctrl_close));
        }
        detailWrap.getCombineAttr().clear();
        detailWrap.getCombineAttr().add("on_off");
        detailWrap.setIconName(resolveIconName(detailWrap.getIconId(), activeState, detailWrap.getDefaultIconName()));
        detailWrap.setRawIconName(ThemeIcons.isValidIconId(detailWrap.getIconId())?detailWrap.getIconId():detailWrap.getDefaultIconName());
        detailWrap.setActiveAttr("on_off");
    }

    /**
     * Scenes are always shown online and active, with the normal background and the active icon.
     */
    public static void applySceneActiveState(BlockDetailWrapEntity detailWrap) {
        detailWrap.setOnline(true);
        detailWrap.setActive(true);
        detailWrap.setDefaultIconName("ctrl_scene_default");
        detailWrap.setBlockBgImageId(
                R.drawable.round_corner_rectangle_8);
        detailWrap.setIconName(resolveIconName(detailWrap.getIconId(), true, detailWrap.getDefaultIconName()));
        detailWrap.setRawIconName(ThemeIcons.isValidIconId(detailWrap.getIconId())?detailWrap.getIconId():detailWrap.getDefaultIconName());
        detailWrap.setActiveAttr("scene_status");
    }

    /**
     * A name ending in _on is kept as it is. A name ending in _off has that suffix replaced with
     * "_on". Any other name goes through resolveIconName as active.
     */
    public static void applySceneIconState(BlockDetailWrapEntity detailWrap) {
        String iconName = detailWrap.getIconName();
        // An empty icon name starts from the scene default before the suffix checks.
        if (TextUtils.isEmpty(iconName)) {
            iconName = "ctrl_scene_default";
        }
        if (iconName.endsWith("_on"))
            return;
        if (iconName.endsWith("_off")) {
            iconName = iconName.substring(0, iconName.length() - "_off".length()) + "_on";
            detailWrap.setIconName(iconName);
            return;
        }
        iconName = resolveIconName(iconName, true, "ctrl_scene_default");
        detailWrap.setIconName(iconName);
    }

    /**
     * Copies the low battery value into the entity. A value that cannot be parsed is ignored and
     * the previous low power value stays.
     */
    public static void applyLowBatteryState(BlockDetailWrapEntity wrapEntity) {
        for (BlockDetailAttrsEntity attr : wrapEntity.getBlockDetailEntity().getAttrs()) {
            if ("low_battery_power".equals(attr.getAttr())) {
                try {
                    wrapEntity.getBlockDetailEntity().setLowPower(Integer.parseInt(attr.getValue()));
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Raises the show level and changes icon and background from alarm attributes. Home alert
     * cards are skipped because applyHomeAlertState already set their level.
     */
    public static void applyAlarmConfirmStates(BlockDetailWrapEntity wrapEntity) {
        if ("home_alert".equals(wrapEntity.getBlockDetailEntity().getServiceType())) {
            return;
        }
        // Both states are reset to "0" on each pass, so a cleared alarm does not stay shown.
        wrapEntity.setAlarmConfirmState("0");
        wrapEntity.setAlarmState("0");
        boolean hasAlertInfo = false;
        byte alarmType = 0;
        for (BlockDetailAttrsEntity attr : wrapEntity.getBlockDetailEntity().getAttrs()) {
            switch (attr.getAttr()) {
                case "alert_status":
                // Each pair of attribute names is handled the same way. Having either one marks
                // the card as carrying alarm information even when its value is not "1".
                case "130.2.85":
                    hasAlertInfo = true;
                    if (attr.getValue().equals("1")) {
                        wrapEntity.setAlarmState(attr.getValue());
                        // The active alarm and the confirmed alarm set separate bits, so both
                        // together give 0x0011.
                        alarmType |= 0x0001;
                    }
                    break;
                case "alert_confirm_status":
                case "130.1.85":
                    hasAlertInfo = true;
                    if (attr.getValue().equals("1")) {
                        wrapEntity.setAlarmConfirmState(attr.getValue());
                        alarmType |= 0x0010;
                    }
                    break;
                default:
                    break;
            }
        }

        if (alarmType != 0) {
            // Read-only cards change only the level and background. Editable cards also get a
            // level icon built from the raw icon name and a background that greys an off card.
            if (wrapEntity.isReadOnly()) {
                wrapEntity.setShowLevel(
                        mergeAlertLevel(wrapEntity.getShowLevel(), alarmType));
                wrapEntity.setBlockBgImageId(
                        resolveAlertBackground(wrapEntity.getShowLevel()));
            } else {
                wrapEntity.setShowLevel(mergeAlertLevel(wrapEntity.getShowLevel(), alarmType));
                wrapEntity.setIconName(resolveRawIconName(wrapEntity, wrapEntity.getShowLevel()));
                wrapEntity.setBlockBgImageId(
                        resolveActiveBackground(wrapEntity.getShowLevel(), wrapEntity.isActive()));
            }
        } else if (hasAlertInfo) {
            if (wrapEntity.isReadOnly()) {
                wrapEntity.setShowLevel(LEVEL_ON);
                wrapEntity.setBlockBgImageId(
                        resolveAlertBackground(wrapEntity.getShowLevel()));
            } else {
                wrapEntity.setShowLevel(wrapEntity.isActive() ? LEVEL_ON : LEVEL_OFF);
                // With alarm information but nothing active, an editable card shows on or off, for
                // example "ctrl_plug" becomes "ctrl_plug_on" when active.
                wrapEntity.setIconName(wrapEntity.getRawIconName() + (wrapEntity.isActive() ? "_on" : "_off"));
                wrapEntity.setBlockBgImageId(
                        resolveActiveBackground(wrapEntity.getShowLevel(), wrapEntity.isActive()));
            }
        }
    }

    /**
     * Active alarm only gives danger, confirmed only gives warning, and both give white. Any other
     * value returns the level unchanged.
     */
    public static int mergeAlertLevel(int showLevel, byte alarmType) {
        switch (alarmType) {
            case 0x0001:
                return LEVEL_DANGER;
            case 0x0010:
                return LEVEL_WARNING;
            case 0x0011:
                return LEVEL_WHITE;
        }

        return showLevel;
    }

    /**
     * Like resolveAlertBackground, except that level on gets the normal rectangle and off or any
     * unlisted level gets the grey one.
     */
    public static int resolveActiveBackground(int showLevel, boolean isActive) {
        int levelImgId;
        switch (showLevel) {
            case LEVEL_ON:
                levelImgId = R.drawable.round_corner_rectangle_8;
                break;
            case LEVEL_WARNING:
                levelImgId = R.drawable.round_corner_rectangle_8_orange_warning;
                break;
            case LEVEL_DANGER:
                levelImgId = R.drawable.round_corner_rectangle_8_red_warning;
                break;
            case LEVEL_WHITE:
                levelImgId = R.drawable.round_corner_rectangle_8_red;
                break;
            default:
                levelImgId = R.drawable.round_corner_rectangle_gray_8;
                break;
        }

        return levelImgId;
    }

    /**
     * Background for home alert levels, one step higher than resolveAlertBackground: on is red
     * warning, white is orange warning and warning is plain red. Off and any other level keep the
     * normal rectangle.
     */
    public static int resolveLevelBackground(int showLevel) {
        int levelImgId = R.drawable.round_corner_rectangle_8;
        switch (showLevel) {
            case LEVEL_OFF:
                break;
            case LEVEL_ON:
                levelImgId = R.drawable.round_corner_rectangle_8_red_warning;
                break;
            case LEVEL_WHITE:
                levelImgId = R.drawable.round_corner_rectangle_8_orange_warning;
                break;
            case LEVEL_WARNING:
                levelImgId = R.drawable.round_corner_rectangle_8_red;
                break;
        }
        return levelImgId;
    }

    /**
     * Maps the gateway radio. The icon is first resolved as inactive and updated only when an
     * "fm_status" attribute is found, and the card is active only when online with "1".
     */
    public static void applyFmPanelState(BlockDetailWrapEntity result) {
        result.setShowControlPanel(true);
        result.setPopupFragmentName(FMPanelFragment.class.getSimpleName());
        result.setPopupFragmentClassName(FMPanelFragment.class.getName());
        result.setIconName(resolveIconName(result.getIconId(), false, result.getDefaultIconName()));
        result.setRawIconName(ThemeIcons.isValidIconId(result.getIconId())?result.getIconId():result.getDefaultIconName());
        boolean activeState;
        for (BlockDetailAttrsEntity attr : result.getBlockDetailEntity().getAttrs()) {
            if ("fm_status".equals(attr.getAttr())) {
                activeState = result.isOnLine() && "1".equals(attr.getValue());
                result.setActive(
                        activeState);
                result.setBlockBgImageId(
                        activeState ?
                                R.drawable.round_corner_rectangle_8 : R.drawable.round_corner_rectangle_gray_8);
                result.setIconName(resolveIconName(result.getIconId(),
                        activeState, result.getDefaultIconName()));
            }
        }
        result.setActiveAttr("fm_status");
    }

    /**
     * Maps an air conditioner whose "ac_state" value is a number read through AcStatusCodec for
     * power, mode and target temperature. Only the first "ac_state" attribute is read.
     */
    public static void applyAirConditionerState(Context ctx, BlockDetailWrapEntity result) {
        result.setShowControlPanel(true);
        result.setPopupFragmentName(AirConditionerPanelFragment.class.getSimpleName());
        result.setPopupFragmentClassName(AirConditionerPanelFragment.class.getName());
        result.setIconName(resolveIconName(result.getIconId(), false, result.getDefaultIconName()));
        result.setRawIconName(ThemeIcons.isValidIconId(result.getIconId())?result.getIconId():result.getDefaultIconName());
        boolean activeState = false;
        for (BlockDetailAttrsEntity attr : result.getBlockDetailEntity().getAttrs()) {
            if ("ac_state".equals(attr.getAttr())) {
                if (DateUtils3.isInteger(attr.getValue())) {
                    long val = Long.parseLong(attr.getValue());
                    activeState = result.isOnLine() && AcStatusCodec.isOn(val);
                    if (!activeState) {
                        result.setCtrlStatus(ctx.getString(R.string.ctrl_close));
                    } else {
                        if (AcStatusCodec.getMode(val) == 0) {
                            // Mode 0 shows an empty status. applyEmptyStatusFallback then replaces
                            // it with the no-data text when the card is online and editable.
                            result.setCtrlStatus("");
                        } else {
                            int targetTemp = AcStatusCodec.getTemperature(val);
                            // Only target temperatures from 17 to 30 are shown, for example "24"
                            // plus the temperature suffix. Others show the no-data text.
                            if (targetTemp <= 30 && targetTemp >= 17) {
                                result.setCtrlStatus(targetTemp + ctx.getString(R.string.temperature_suffix));
                            } else {
                                result.setCtrlStatus(ctx.getString(R.string.info_no_data_empty));
                            }
                        }
                    }
                    // The on and off command values are built from the current state with only the
                    // power changed.
                    result.setOnAttrValue(AcStatusCodec.buildPowerState(true, val));
                    result.setOffAttrValue(AcStatusCodec.buildPowerState(false, val));
                    result.setActive(
                            activeState);
                    result.setBlockBgImageId(
                            activeState ?
                                    R.drawable.round_corner_rectangle_8 : R.drawable.round_corner_rectangle_gray_8);

                    result.setIconName(resolveIconName(result.getIconId(), activeState, result.getDefaultIconName()));
                    result.setRawIconName(ThemeIcons.isValidIconId(result.getIconId())?result.getIconId():result.getDefaultIconName());

                }
                break;
            }
        }
        result.setActiveAttr("ac_state");
    }

    /**
     * 亮度
     */
    public static void applyBrightnessState(BlockDetailWrapEntity detailWrap, Context context) {
        detailWrap.setShowControlPanel(true);
        detailWrap.setPopupFragmentName(BrightnessPanelFragment.class.getSimpleName());
        detailWrap.setPopupFragmentClassName(BrightnessPanelFragment.class.getName());
        detailWrap.setCtrlStatus(context.getString(R.string.info_no_data_empty));
        boolean activeState = false;
        for (BlockDetailAttrsEntity attr : detailWrap.getBlockDetailEntity().getAttrs()) {
            if ("on_off".equals(attr.getAttr())) {
                activeState = detailWrap.isOnLine() && "1".equals(attr.getValue());
                detailWrap.setActive(
                        activeState);
                detailWrap.setBlockBgImageId(
                        activeState ?
                                R.drawable.round_corner_rectangle_8 : R.drawable.round_corner_rectangle_gray_8);
            } else if ("brightness_level".equals(attr.getAttr())) {
                detailWrap.setCtrlStatus(String.format("%s%%",
                        attr.getValue()));
            }
        }

        if (!activeState) {
            detailWrap.setCtrlStatus((String) context.getString(R.string.ctrl_close));
        }
        detailWrap.getCombineAttr().clear();
        detailWrap.getCombineAttr().add("on_off");
        detailWrap.getCombineAttr().add("brightness_level");
        detailWrap.setIconName(resolveIconName(detailWrap.getIconId(), activeState, detailWrap.getDefaultIconName()));
        detailWrap.setRawIconName(ThemeIcons.isValidIconId(detailWrap.getIconId())?detailWrap.getIconId():detailWrap.getDefaultIconName());
        detailWrap.setActiveAttr("on_off");
    }

    /**
     * Same mapping as applyBrightnessState but with the colour temperature panel, used for CT
     * lights that are not constant current drivers.
     */
    public static void applyBrightnessStateAlt(BlockDetailWrapEntity detailWrap, Context context) {
        detailWrap.setShowControlPanel(true);
        detailWrap.setPopupFragmentName(ColorTempPanelFragment.class.getSimpleName());
        detailWrap.setPopupFragmentClassName(ColorTempPanelFragment.class.getName());
        detailWrap.setCtrlStatus(context.getString(R.string.info_no_data_empty));
        boolean activeState = false;
        for (BlockDetailAttrsEntity attr : detailWrap.getBlockDetailEntity().getAttrs()) {
            if ("on_off".equals(attr.getAttr())) {
                activeState = detailWrap.isOnLine() && "1".equals(attr.getValue());
                detailWrap.setActive(
                        activeState);
                detailWrap.setBlockBgImageId(
                        activeState ?
                                R.drawable.round_corner_rectangle_8 : R.drawable.round_corner_rectangle_gray_8);
            } else if ("brightness_level".equals(attr.getAttr())) {
                detailWrap.setCtrlStatus(String.format("%s%%",
                        attr.getValue()));
            }
        }

        if (!activeState) {
            detailWrap.setCtrlStatus((String) context.getString(R.string.ctrl_close));
        }
        detailWrap.getCombineAttr().clear();
        detailWrap.getCombineAttr().add("on_off");
        detailWrap.getCombineAttr().add("brightness_level");
        detailWrap.setIconName(resolveIconName(detailWrap.getIconId(), activeState, detailWrap.getDefaultIconName()));
        detailWrap.setRawIconName(ThemeIcons.isValidIconId(detailWrap.getIconId())?detailWrap.getIconId():detailWrap.getDefaultIconName());
        detailWrap.setActiveAttr("on_off");
    }


    /**
     * 恒流器
     */
    public static void applyConstantCurrentState(BlockDetailWrapEntity detailWrap, Context context) {

        detailWrap.setShowControlPanel(true);
        detailWrap.setPopupFragmentName(ConstantCurrentDriverFragment.class.getSimpleName());
        detailWrap.setPopupFragmentClassName(ConstantCurrentDriverFragment.class.getName());

        detailWrap.setCtrlStatus(context.getString(R.string.info_no_data_empty));
        boolean activeState = false;
        for (BlockDetailAttrsEntity attr : detailWrap.getBlockDetailEntity().getAttrs()) {
            if ("on_off".equals(attr.getAttr())) {
                activeState = detailWrap.isOnLine() && "1".equals(attr.getValue());
                detailWrap.setActive(
                        activeState);
                detailWrap.setBlockBgImageId(
                        activeState ?
                                R.drawable.round_corner_rectangle_8 : R.drawable.round_corner_rectangle_gray_8);
            } else if ("brightness_level".equals(attr.getAttr())) {
                detailWrap.setCtrlStatus(String.format("%s%%",
                        attr.getValue()));
            }
        }

        if (!activeState) {
            detailWrap.setCtrlStatus((String) context.getString(R.string.ctrl_close));
        }
        detailWrap.getCombineAttr().clear();
        detailWrap.getCombineAttr().add("on_off");
        detailWrap.getCombineAttr().add("brightness_level");
        detailWrap.setIconName(resolveIconName(detailWrap.getIconId(), activeState, detailWrap.getDefaultIconName()));
        detailWrap.setRawIconName(ThemeIcons.isValidIconId(detailWrap.getIconId())?detailWrap.getIconId():detailWrap.getDefaultIconName());
        detailWrap.setActiveAttr("on_off");
    }

    /**
     * Only sets the water heater popup and marks the card active. The status and icon are filled
     * later by applyEmptyStatusFallback and applyIconFallback.
     */
    public static void applyWaterHeaterPanelState(Context ctx, BlockDetailWrapEntity result) {

        boolean activeState = true;
        result.setPopupFragmentName(ACPanelWithP3WaterHeaterFragment.class.getSimpleName());
        result.setPopupFragmentClassName(ACPanelWithP3WaterHeaterFragment.class.getName());
        result.setActive(
                activeState);
        result.setShowControlPanel(true);
    }

    /**
     * Maps an air conditioner controlled through IR commands: IrKeyMapper parses "send_ac_cmd",
     * and "ac_type" decides whether power and temperature are shown.
     */
    public static void applyAcPanelWithP3State(Context ctx, BlockDetailWrapEntity result) {
        result.setShowControlPanel(true);
        result.setPopupFragmentName(ACPanelWithP3Fragment.class.getSimpleName());
        result.setPopupFragmentClassName(ACPanelWithP3Fragment.class.getName());
        result.setIconName(resolveIconName(result.getIconId(), false, result.getDefaultIconName()));
        result.setRawIconName(ThemeIcons.isValidIconId(result.getIconId())?result.getIconId():result.getDefaultIconName());
        // ac_type 为 0 或 2 时显示开关与温度
        boolean showAcState = false;
        BlockDetailAttrsEntity sendCmd = null;
        for (BlockDetailAttrsEntity attr : result.getBlockDetailEntity().getAttrs()) {
            if ("ac_type".equals(attr.getAttr()) && DateUtils3.isInteger(attr.getValue())) {
                int t = Integer.parseInt(attr.getValue());
                showAcState = t == 2 || t == 0;
            }
            if ("send_ac_cmd".equals(attr.getAttr())) {
                sendCmd = attr;
            }
        }

        if (sendCmd != null) {
            Integer[] data = IrKeyMapper.parseAcCommand(sendCmd.getValue(), true);
            if (showAcState) {
                // In the parsed command, element 0 equal to 0 means on and element 2 is the
                // temperature shown.
                boolean activeState = result.isOnLine() && data[0] == 0;
                if (!activeState) {
                    result.setCtrlStatus(ctx.getString(R.string.ctrl_close));
                } else {
                    result.setCtrlStatus(data[2] + ctx.getString(R.string.temperature_suffix));
                }
                // Power commands are the fixed strings "P0" for on and "P1" for off.
                result.setOnAttrValue("P0");
                result.setOffAttrValue("P1");
                result.setActive(
                        activeState);
                result.setBlockBgImageId(
                        !activeState ? R.drawable.round_corner_rectangle_gray_8 :
                                R.drawable.round_corner_rectangle_8);

                result.setIconName(resolveIconName(result.getIconId(), activeState, result.getDefaultIconName()));
                result.setRawIconName(ThemeIcons.isValidIconId(result.getIconId())?result.getIconId():result.getDefaultIconName());
                result.setActiveAttr("ac_state");
            } else {
                result.setBlockBgImageId(
                        R.drawable.round_corner_rectangle_8);
                // A single space keeps the status non-empty, so applyEmptyStatusFallback does not
                // replace it with the no-data text.
                result.setCtrlStatus(" ");
            }
        }
    }

    /**
     * Gives a card without a suffixed icon an inactive themed icon, with the scene default as
     * fallback. Names already ending in "_on", "_off" or "_white" are kept.
     */
    public static void applyIconFallback(BlockDetailWrapEntity detailWrap, String serviceType) {
        String iconName = detailWrap.getIconName();
        if (TextUtils.isEmpty(iconName)) {
            iconName = "ctrl_scene_default";
        }
        if (iconName.endsWith("_on") || iconName.endsWith("_off") || iconName.endsWith("_white"))
            return;
        if (serviceType.equals("S_SENSOR_MAGNET"))
            detailWrap.setIconName(appendOnOffSuffix(iconName, false, false));
        // The name is resolved as inactive. The raw name becomes the icon id when ThemeIcons
        // accepts it, otherwise the resolved name.
        iconName =
                resolveIconName(iconName, false, "ctrl_scene_default");
        detailWrap.setIconName(iconName);
        detailWrap.setRawIconName(ThemeIcons.isValidIconId(detailWrap.getIconId())?detailWrap.getIconId():iconName);

    }

    /**
     * Fills the no-data status for online, editable cards whose handler left the status empty.
     * Scene, alarm and automation cards are left blank on purpose.
     */
    public static void applyEmptyStatusFallback(Context ctx, BlockDetailWrapEntity detailWrap) {
        if (!detailWrap.isOnLine() || detailWrap.isReadOnly() ||
                (detailWrap.getCtrlStatus() != null && !detailWrap.getCtrlStatus().isEmpty()))
            return;
        String serviceType = detailWrap.getBlockDetailEntity().getServiceType();
        if (serviceType == null)
            return;
        switch (serviceType) {
            case "S_SCENE":
            case "S_ALARM":
            case "S_IFTTT":
                break;
            default:
                detailWrap.setCtrlStatus(ctx.getString(R.string.info_no_data_empty));
                // The status colour set here is overwritten by applyTextColors, which runs later
                // in applyBlockDetail.
                detailWrap.setStatusColor(com.drabevan.arn.R.color.color_333333);
                break;
        }
    }

    /**
     * Home alert icon suffix: off and on give "_on", white and warning give "_white". Any other
     * level returns an empty string instead of a name.
     */
    public static String appendLevelSuffix(String iconId, int showLevel) {
        switch (showLevel) {
            case LEVEL_OFF:
            case LEVEL_ON:
                return iconId + "_on";
            case LEVEL_WHITE:
            case LEVEL_WARNING:
                return iconId + "_white";
        }

        return "";
    }

    /**
     * Adds "_off", "_on" or "_white" for levels off, on and white. Higher levels get no suffix, so
     * the id is returned as it is.
     */
    public static String appendStateSuffix(String iconId, int showLevel) {
        StringBuilder sb = new StringBuilder();
        sb.append(iconId);
        switch (showLevel) {
            case LEVEL_OFF:
                sb.append("_off");
                break;
            case LEVEL_ON:
                sb.append("_on");
                break;
            case LEVEL_WHITE:
                sb.append("_white");
                break;
        }
        return sb.toString();
    }

    /**
     * Tries the icon id, or the default when the id is empty, with the level suffix. If ThemeIcons
     * does not have it, it returns the default with the suffix without checking again.
     */
    public static String resolveLevelIconName(String iconId, int showLevel, String defaultIconName) {
        String iconName;
        if (TextUtils.isEmpty(iconId)) {
            iconName = appendStateSuffix(defaultIconName, showLevel);
        } else {
            iconName = appendStateSuffix(iconId, showLevel);
        }
        if (ThemeIcons.iconExists(iconName)) {
            return iconName;
        }
        return appendStateSuffix(defaultIconName, showLevel);
    }

    /**
     * Adds "_on" or "_off" according to isOn, for example ("info_magnet", false, false) gives
     * "info_magnet_off".
     */
    public static String appendOnOffSuffix(String iconId, boolean isAbnormal, boolean isOn) {
        StringBuilder sb = new StringBuilder();
        if (isOn) sb.append("_on");
        else sb.append("_off");
        return String.format("%s%s", iconId, sb.toString());
    }

    /**
     * White name and status text for home alert cards at level on and for any card at level 2 or
     * above. Otherwise the status is dark grey and the name lighter grey.
     */
    public static void applyTextColors(BlockDetailWrapEntity detailWrap, Context ctx) {
        if (detailWrap.getShowLevel() == 1 && detailWrap.getBlockDetailEntity() != null && "home_alert".equals(detailWrap.getBlockDetailEntity().getServiceType())) {
            detailWrap.setNameColor(ctx.getResources().getColor(com.drabevan.arn.R.color.white));
            detailWrap.setStatusColor(ctx.getResources().getColor(com.drabevan.arn.R.color.white));
        } else if (detailWrap.getShowLevel() >= 2) {
            detailWrap.setStatusColor(ctx.getResources().getColor(com.drabevan.arn.R.color.white));
            detailWrap.setNameColor(ctx.getResources().getColor(com.drabevan.arn.R.color.white));

        } else {
            detailWrap.setStatusColor(ctx.getResources().getColor(com.drabevan.arn.R.color.color_333333));
            detailWrap.setNameColor(ctx.getResources().getColor(R.color.color_999999));
        }
    }

    /**
     * For offline cards whose styled info is still the no-data or "none" string, shows the offline
     * text instead. Real readings stay visible while offline.
     */
    public static void applyOfflineText(BlockDetailWrapEntity detailWrap) {
        if (!detailWrap.isOnLine()) {
            String unkowState = AppContext.get().getString(R.string.info_no_data_empty);
            String noneState = AppContext.get().getString(R.string.info_sensor_motion_none);
            String state = detailWrap.getStyledInfo().toString();
            if (unkowState.contentEquals(state) || noneState.equals(state)) {
                detailWrap.setStyledInfo(new SpannableString(AppContext.get().getString(R.string.offline)));
            }
        }
    }


    /**
     * Maps a camera: it is open when online with "set_video" equal to "1" and shows the sleep text
     * otherwise. Offline overrides both with the offline text and grey background.
     */
    public static void applyCameraState(Context ctx, BlockDetailWrapEntity detailWrap) {
        detailWrap.setShowControlPanel(true);
        detailWrap.setPopupFragmentName(CameraPanelFragment.class.getSimpleName());
        detailWrap.setPopupFragmentClassName(CameraPanelFragment.class.getName());
        detailWrap.setCtrlStatus(ctx.getString(R.string.camera_open));
        detailWrap.setBlockBgImageId(R.drawable.round_corner_rectangle_8);
        boolean activeState = false;
        for (BlockDetailAttrsEntity attr : detailWrap.getBlockDetailEntity().getAttrs()) {
            if ("set_video".equals(attr.getAttr())) {
                activeState = detailWrap.isOnLine() && "1".equals(attr.getValue());
                detailWrap.setActive(activeState);
                detailWrap.setCtrlStatus(ctx.getString(activeState ? R.string.camera_open : R.string.title_sleep));
                detailWrap.setBlockBgImageId(activeState ?
                        R.drawable.round_corner_rectangle_8 : R.drawable.round_corner_rectangle_gray_8);
                // Stores the entity's password flag in CameraLocalStoreUtil under the attribute's
                // subject id each time "set_video" is read.
                CameraLocalStoreUtil.savePwdState(ctx, attr.getSubjectId(),
                        detailWrap.getBlockDetailEntity().getPwdState() == 1);
            }
        }
        if (!detailWrap.isOnLine()) {
            detailWrap.setCtrlStatus(ctx.getString(R.string.offline));
            detailWrap.setBlockBgImageId(R.drawable.round_corner_rectangle_gray_8);
        }
        detailWrap.getCombineAttr().clear();
        detailWrap.getCombineAttr().add("set_video");
        detailWrap.setActiveAttr("set_video");
        detailWrap.setIconName(resolveIconName(detailWrap.getIconId(), activeState, detailWrap.getDefaultIconName()));
        detailWrap.setRawIconName(ThemeIcons.isValidIconId(detailWrap.getIconId())?detailWrap.getIconId():detailWrap.getDefaultIconName());
    }


}
