/*
 * Turns a widget's UI element JSON into ready-to-show fields for an air-condition control. The
 * constructor walks the elements once and routes each by its key into the background image, the
 * center block or the bottom state list, choosing center fields by the version string it is given.
 * Later, findBottomStateValue finds which entry of a bottom state's value list matches the
 * device's current data, and the needUpdate methods decide whether a change concerns this widget.
 * String fields start as empty strings and both lists start empty, so readers never see null
 * there.
 */
package n.v.c.m.f3.aircontrol;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean;
import com.evririo.aqara.device.devicewidgets.Icon;
import com.evririo.aqara.device.devicewidgets.MainText;
import com.evririo.aqara.device.devicewidgets.UIElementV2;
import com.evririo.aqara.device.devicewidgets.WidgetData;

import java.util.ArrayList;
import java.util.List;

import app.device.util2.JsonUtils;
import app.device.util2.TextParseUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class ControlWidgetBean extends BaseWidgetBean {
    public boolean enabled;
    public int selectedIndex;
    public boolean loopAnim;
    /**
     * Icon default of the center_info element when version is "0"; stays empty otherwise.
     */
    @NotNull
    public String centerIcon;
    /**
     * Icon default of the last bg_image element, empty when the JSON has none.
     */
    @NotNull
    public String bgIcon;
    @NotNull
    public String centerTitle;
    /**
     * Parsed desc default of center_info when version is "1".
     */
    @NotNull
    public String descText;
    /**
     * Parsed hint default of center_info when version is "1"; bottom state hints go to
     * bottomStateTexts instead.
     */
    @NotNull
    public String hintText;
    /**
     * 版本区分，不同版本取不同字段的值展示（"1" 或 "0"）
     */
    @NotNull
    public String version;
    /**
     * The raw center_info element, kept only when version is "1".
     */
    @Nullable
    public UIElementV2 centerValueUI;
    /**
     * The raw center_info element, kept only when version is "0".
     */
    @Nullable
    public UIElementV2 centerIconUI;
    /**
     * Last bg_image element, or null when the JSON has none.
     */
    @Nullable
    public UIElementV2 bgImageUI;
    /**
     * Every bottom_state element in JSON order, including those without a usable hint.
     */
    @NotNull
    public List<UIElementV2> bottomStateUIs;
    /**
     * Parsed non-empty hint defaults of bottom_state elements. Elements with no hint text are
     * skipped, so index i here need not match index i of bottomStateUIs.
     */
    @NotNull
    public List<String> bottomStateTexts;

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @NotNull
    public final String getCenterTitle() {
        return this.centerTitle;
    }

    public final void setCenterTitle(@NotNull String centerTitle) {
        Intrinsics.checkNotNullParameter(centerTitle, "<set-?>");
        this.centerTitle = centerTitle;
    }

    @NotNull
    public final String getVersion() {
        return this.version;
    }

    public final void setVersion(@NotNull String version) {
        Intrinsics.checkNotNullParameter(version, "<set-?>");
        this.version = version;
    }

    @NotNull
    public final String getBgIcon() {
        return this.bgIcon;
    }

    public final void setBgIcon(@NotNull String bgIcon) {
        Intrinsics.checkNotNullParameter(bgIcon, "<set-?>");
        this.bgIcon = bgIcon;
    }

    @Nullable
    public final UIElementV2 getBgImageUI() {
        return this.bgImageUI;
    }

    public final void setBgImageUI(@Nullable UIElementV2 bgImageUI) {
        this.bgImageUI = bgImageUI;
    }

    @NotNull
    public final List<UIElementV2> getBottomStateUIs() {
        return this.bottomStateUIs;
    }

    public final void setBottomStateUIs(@NotNull List<UIElementV2> bottomStateUIs) {
        Intrinsics.checkNotNullParameter(bottomStateUIs, "<set-?>");
        this.bottomStateUIs = bottomStateUIs;
    }

    @NotNull
    public final String getCenterIcon() {
        return this.centerIcon;
    }

    public final void setCenterIcon(@NotNull String centerIcon) {
        Intrinsics.checkNotNullParameter(centerIcon, "<set-?>");
        this.centerIcon = centerIcon;
    }

    @Nullable
    public final UIElementV2 getCenterIconUI() {
        return this.centerIconUI;
    }

    public final void setCenterIconUI(@Nullable UIElementV2 centerIconUI) {
        this.centerIconUI = centerIconUI;
    }

    @Nullable
    public final UIElementV2 getCenterValueUI() {
        return this.centerValueUI;
    }

    public final void setCenterValueUI(@Nullable UIElementV2 centerValueUI) {
        this.centerValueUI = centerValueUI;
    }

    @NotNull
    public final String getDescText() {
        return this.descText;
    }

    public final void setDescText(@NotNull String descText) {
        Intrinsics.checkNotNullParameter(descText, "<set-?>");
        this.descText = descText;
    }

    @NotNull
    public final String getHintText() {
        return this.hintText;
    }

    public final void setHintText(@NotNull String hintText) {
        Intrinsics.checkNotNullParameter(hintText, "<set-?>");
        this.hintText = hintText;
    }

    public final boolean getLoopAnim() {
        return this.loopAnim;
    }

    public final void setLoopAnim(boolean loopAnim) {
        this.loopAnim = loopAnim;
    }

    @NotNull
    public final List<String> getBottomStateTexts() {
        return this.bottomStateTexts;
    }

    public final void setBottomStateTexts(@NotNull List<String> bottomStateTexts) {
        Intrinsics.checkNotNullParameter(bottomStateTexts, "<set-?>");
        this.bottomStateTexts = bottomStateTexts;
    }


    /**
     * @param version  "1" 或者 "0"
     */
    public ControlWidgetBean(@NotNull String version, boolean enabled, @NotNull PelraRoEntity pelraRoEntity) {
        super(pelraRoEntity);
        Intrinsics.checkNotNullParameter(version, "version");
        Intrinsics.checkNotNullParameter(pelraRoEntity, "pelraRoEntity");
        this.version = version;
        this.enabled = enabled;
        this.bgIcon = "";
        this.selectedIndex = -1;
        this.centerIcon = "";
        this.centerTitle = "";
        this.hintText = "";
        this.descText = "";
        this.bottomStateUIs = new ArrayList<>();
        this.bottomStateTexts = new ArrayList<>();

        //解析 ui
        List<UIElementV2> list = JsonUtils.parseArray(getUiElementStr(), UIElementV2.class);
        // A null parse result leaves every field at the defaults set above.
        if (list != null) {
            for (UIElementV2 item : list) {
                String key = item.getKey();
                // Elements without a key can't be routed and are skipped.
                if (key == null) {
                    continue;
                }

                // Matching on hashCode and then calling equals is how a string switch is resolved;
                // the equals check keeps a different key with the same hash out of a branch. Keys
                // matching none of the three cases are ignored.
                switch (key.hashCode()) {
                    case -1698351747:
                        if (key.equals("bottom_state")) {
                            // The element is added before the hint is checked, so elements with no
                            // hint still count as bottom states.
                            this.bottomStateUIs.add(item);
                            MainText hint = item.getHint();
                            if (hint != null) {
                                String _hintText = hint.getDefaultX();
                                if (_hintText != null) {
                                    // A missing or empty hint default adds nothing to
                                    // bottomStateTexts.
                                    if (_hintText.length() > 0) {
                                        List<String> bottomStateTexts = this.bottomStateTexts;
                                        String text = TextParseUtils.parseText(_hintText);
                                        Intrinsics.checkNotNullExpressionValue(text, "TextParseUtils.parseText(this)");
                                        bottomStateTexts.add(text);
                                    }

                                }
                            }
                        }
                        break;
                    case -1259597599:
                        if (key.equals("bg_image")) {
                            // A later bg_image element overwrites an earlier one, so the last one
                            // wins.
                            this.bgImageUI = item;
                            Icon icon = item.getIcon();
                            // Unlike center_info, a bg_image here must have an icon and an icon
                            // default: the not-null checks throw when either is missing.
                            Intrinsics.checkNotNullExpressionValue(icon, "item.icon");
                            String defaultVal = icon.getDefaultVal();
                            Intrinsics.checkNotNullExpressionValue(defaultVal, "item.icon.defaultVal");
                            this.bgIcon = defaultVal;
                        }
                        break;
                    case 1671741016:
                        if (key.equals("center_info")) {
                            String currentVersion = this.version;
                            // For a one-character string hashCode is its char code, so 48 is "0"
                            // and 49 is "1". Any other version leaves the center fields at their
                            // defaults.
                            switch (currentVersion.hashCode()) {
                                case 48:
                                    if (currentVersion.equals("0")) {
                                        this.centerIconUI = item;
                                        Icon icon = item.getIcon();
                                        // A missing icon or default leaves centerIcon as an empty
                                        // string.
                                        String defaultValue = icon != null ? icon.getDefaultVal() : null;
                                        this.centerIcon = defaultValue != null ? defaultValue : "";
                                    }
                                    break;
                                case 49:
                                    if (currentVersion.equals("1")) {
                                        // Version "1" shows a value with hint and description
                                        // texts instead of an icon. Each text is replaced only
                                        // when its default exists, so a missing one keeps the
                                        // value it had before.
                                        this.centerValueUI = item;
                                        MainText hint = item.getHint();
                                        if (hint != null) {
                                            String _hintText = hint.getDefaultX();
                                            if (_hintText != null) {
                                                String text = TextParseUtils.parseText(_hintText);
                                                Intrinsics.checkNotNullExpressionValue(text, "TextParseUtils.parseText(this)");
                                                this.hintText = text;
                                            }
                                        }

                                        MainText desc = item.getDesc();
                                        if (desc != null) {
                                            String _descText = desc.getDefaultX();
                                            if (_descText != null) {
                                                String text = TextParseUtils.parseText(_descText);
                                                Intrinsics.checkNotNullExpressionValue(text, "TextParseUtils.parseText(this)");
                                                this.descText = text;
                                            }
                                        }
                                    }
                                    break;
                            }
                        }
                        break;
                }
            }
        }
    }

    @Override
    public boolean needUpdateByAttr(@NotNull String attr, @NotNull String value) {
        Intrinsics.checkNotNullParameter(attr, "attr");
        Intrinsics.checkNotNullParameter(value, "value");

        // Attribute changes use the same test as UI element changes.
        return this.needUpdateByUIElement(attr, value);
    }

    @Override
    public boolean needUpdateByUIElement(@NotNull String attr, @NotNull String value) {
        Intrinsics.checkNotNullParameter(attr, "attr");
        Intrinsics.checkNotNullParameter(value, "value");
        // The superclass check runs first on every call, even when the entity check below decides
        // the answer.
        boolean isSuper = super.needUpdateByUIElement(attr, value);

        final PelraRoEntity entity = this.getPelraRoEntity();
        // An attribute the entity holds forces an update whatever the superclass said; otherwise
        // the superclass result is returned.
        if (entity.containsKey(attr)) {
            return true;
        }

        return isSuper;
    }

    /**
     * Returns the value-list entry whose "value" string equals the current widget data for this
     * bottom state's key, or null when none matches. For example, if the data holds "2" and the
     * list has entries with values "1" and "2", the second entry is returned.
     */
    @Nullable
    public final JSONObject findBottomStateValue(@NotNull UIElementV2 bottomState) {
        Intrinsics.checkNotNullParameter(bottomState, "bottomState");
        //先从 Datakey中取值，如果为空，从hint中取
        String dataKey = bottomState.getDataKey();
        // Only an empty data key falls back to the key parsed from the hint's value; a null data
        // key stays null and is passed on as is.
        if (dataKey != null && dataKey.length() == 0) {
            MainText hint = bottomState.getHint();
            String value = hint != null ? hint.getValue() : null;
            dataKey = TextParseUtils.parseValueText(value);
        } else {
            dataKey = bottomState.getDataKey();
        }

        WidgetData widgetData = this.getWidgetDataByDataKey(dataKey);
        // realValue is null when no widget data exists for the key.
        String realValue = widgetData != null ? widgetData.getValue() : null;

        for (Object item : bottomState.getValueList()) {
            // Entries that are not JSON objects carry no value and are skipped.
            if (!(item instanceof JSONObject)) {
                continue;
            }

            // areEqual treats two nulls as equal, so with no current value the first entry lacking
            // a "value" string matches. The first match in list order wins.
            if (Intrinsics.areEqual(((JSONObject) item).getString("value"), realValue)) {
                return (JSONObject) item;
            }
        }

        return null;
    }

    /**
     * 找到指定 value 的 dataKey 对象
     */
    private JSONObject findValueObject(UIElementV2 bottomState, String key, String realValue) {

        // Matches only when the element's data key equals key exactly. It then scans the value
        // list as findBottomStateValue does and returns the first JSON object whose "value" string
        // equals realValue.
        if (Intrinsics.areEqual(bottomState != null ? bottomState.getDataKey() : null, key)) {
            Iterable valueList = bottomState != null ? bottomState.getValueList() : null;
            Intrinsics.checkNotNullExpressionValue(valueList, "bottomState?.valueList");
            for (Object item : valueList) {
                if (item instanceof JSONObject) {
                    JSONObject valueObject = (JSONObject) item;
                    if (Intrinsics.areEqual(valueObject.getString("value"), realValue)) {
                        return valueObject;
                    }
                }

            }
        }
        return null;
    }
}
