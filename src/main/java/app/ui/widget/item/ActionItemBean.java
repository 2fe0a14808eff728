/*
 * Models one row of a list on top of RecycleActionBean: public fields hold texts, resource ids,
 * flags and layout hints, and actionType picks one of the TYPE_ constants. ActionItemBuilder
 * gathers values through chained calls. Its build method creates a new bean, and its applyTo
 * method overwrites an existing bean; both copy the same fields in the same order. setAction and
 * setData come from RecycleActionBean. The builder never copies tag, subtitleRes, hintRes,
 * maxLines, position, enabled, showBadge, iconUrl, disable or configing, so these change only
 * through their own setters or by direct assignment.
 */
package app.ui.widget.item;

import com.drabevan.arn.R;
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean;

public class ActionItemBean extends RecycleActionBean {
    public String title, subtitle, caption, tag, hint;
    /**
     * These ints are resource ids rather than color values. backgroundColor and textColor default
     * to color resources from two different R classes, and the other ints start at 0 until set.
     */
    public int subtitleRes, valueRes, backgroundColor = com.evririo.aqara.R.color.color_777777, textColor = R.color.color_333333, iconRes, hintRes, maxLines;
    /**
     * Starts as TYPE_ACTION for beans made with new, matching the builder's default.
     */
    public int actionType = TYPE_ACTION;
    /**
     * Only visible starts true here. clickable starts false in the bean but true in the builder,
     * so new ActionItemBean() is not clickable, while a built bean is clickable unless
     * clickable(false) was called.
     */
    public boolean bold, showArrow, clickable, toggleOn, showDivider, checked, selected, visible = true, editable = false, hidden = false;
    /**
     * enabled is separate from disable below: setting one never changes the other, and neither is
     * copied by the builder.
     */
    public boolean enabled = true;
    public String rightText, leftText;
    /**
     * Defaults to 1.0 in both the bean and the builder; nothing here limits its range.
     */
    public float scale = 1.0f;
    /**
     * badgeCount is set by setBadgeCount or by the builder. showBadge is separate and is not
     * derived from the count, so a count above 0 does not turn it on.
     */
    public int badgeCount;
    public int order;
    public int indent = 0;
    public int iconColor;
    /**
     * sortIndex and order are both plain ints copied by the builder; nothing in this class sorts
     * by either.
     */
    public int sortIndex = 0;
    /**
     * Set only through setPosition; neither build nor applyTo touches it.
     */
    public int position;
    public boolean showBadge;
    /**
     * Has a getter but no setter or builder path; only direct assignment changes it.
     */
    public String iconUrl;
    /**
     * A disabled row is shown faded; a configuring row shows the settings icon as its state.
     */
    public boolean disable, configing;
    /**
     * Index 0 holds the on icon and index 1 the off icon. Each bean gets its own default array.
     * setSwitchIcons and the builder store the caller's array itself, so later edits to that array
     * show up in every bean holding it.
     */
    public int[] switchIcons = new int[] {com.drabevan.blelibrary.R.mipmap.switch_on, com.drabevan.blelibrary.R.mipmap.switch_off};
    /**
     * Distinct values 100 to 104 that are compared against actionType; they are not bit flags, so
     * a row has exactly one type.
     */
    public static final int TYPE_ACTION = 100;
    public static final int TYPE_SWITCH = 101;
    public static final int TYPE_CHECKBOX = 102;
    public static final int TYPE_RADIO = 103;
    public static final int TYPE_CUSTOM = 104;

    /**
     * Every field is public and every chained call returns this, so callers can mix chaining with
     * direct assignment, and one builder can produce many beans.
     */
    public static class ActionItemBuilder {
        /**
         * action starts as the empty string, so build and applyTo pass a null action only after
         * action(null) is called.
         */
        public String title, subtitle, leftText, rightText, caption, action = "", hint;
        public int iconRes, rightIconRes, subtitleRes, badgeCount, iconColor, sortIndex, valueRes, backgroundColor = com.evririo.aqara.R.color.color_777777, indent = 0;
        public int textColor = R.color.color_333333;
        public int actionType = TYPE_ACTION;
        /**
         * visible and editable, like valueRes above, have no chained method, so build copies their
         * field defaults (true, false and 0) unless the fields are assigned directly.
         */
        public boolean clickable = true, bold, showArrow, showDivider, toggleOn, checked, selected, visible = true, editable = false, hidden;
        /**
         * data is passed by reference, so every bean built from this builder shares the same
         * object.
         */
        public Object data;
        public float scale = 1.0f;
        public int[] switchIcons = new int[] {com.drabevan.blelibrary.R.mipmap.switch_on, com.drabevan.blelibrary.R.mipmap.switch_off};
        public int order;

        public ActionItemBuilder() {

        }

        public ActionItemBuilder action(String action) {
            this.action = action;
            return this;
        }

        public ActionItemBuilder leftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public ActionItemBuilder badgeCount(int count) {
            this.badgeCount = count;
            return this;
        }

        public ActionItemBuilder title(String title) {
            this.title = title;
            return this;
        }

        public ActionItemBuilder subtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public ActionItemBuilder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public ActionItemBuilder iconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public ActionItemBuilder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public ActionItemBuilder indent(int indent) {
            this.indent = indent;
            return this;
        }

        public ActionItemBuilder subtitleRes(int subtitleRes) {
            this.subtitleRes = subtitleRes;
            return this;
        }

        public ActionItemBuilder actionType(int actionType) {
            this.actionType = actionType;
            return this;
        }

        public ActionItemBuilder scale(float scale) {
            this.scale = scale;
            return this;
        }

        public ActionItemBuilder bold(boolean bold) {
            this.bold = bold;
            return this;
        }

        public ActionItemBuilder rightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public ActionItemBuilder order(int order) {
            this.order = order;
            return this;
        }

        public ActionItemBuilder rightIconRes(int rightIconRes) {
            this.rightIconRes = rightIconRes;
            return this;
        }

        public ActionItemBuilder hint(String hint) {
            this.hint = hint;
            return this;
        }

        public ActionItemBuilder caption(String caption) {
            this.caption = caption;
            return this;
        }

        public ActionItemBuilder toggleOn(boolean on) {
            this.toggleOn = on;
            return this;
        }

        public ActionItemBuilder data(Object data) {
            this.data = data;
            return this;
        }

        public ActionItemBuilder iconColor(int color) {
            this.iconColor = color;
            return this;
        }

        public ActionItemBuilder showArrow(boolean showArrow) {
            this.showArrow = showArrow;
            return this;
        }

        public ActionItemBuilder showDivider(boolean showDivider) {
            this.showDivider = showDivider;
            return this;
        }

        public ActionItemBuilder clickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public ActionItemBuilder selected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public ActionItemBuilder hidden(boolean hidden) {
            this.hidden = hidden;
            return this;
        }

        public ActionItemBuilder checked(boolean checked) {
            this.checked = checked;
            return this;
        }

        public ActionItemBuilder sortIndex(int sortIndex) {
            this.sortIndex = sortIndex;
            return this;
        }

        public ActionItemBuilder switchIcons(int[] switchIcons) {
            this.switchIcons = switchIcons;
            return this;
        }

        /**
         * Builds a fresh bean from the current builder fields. Calling it twice gives two beans
         * with equal values that share the data object and the switchIcons array.
         */
        public ActionItemBean build() {
            ActionItemBean actionItemBean = new ActionItemBean();
            actionItemBean.setActionType(actionType);
            actionItemBean.setTitle(title);
            actionItemBean.setSubtitle(subtitle);
            actionItemBean.setOrder(order);
            actionItemBean.setBadgeCount(badgeCount);
            actionItemBean.setScale(scale);
            actionItemBean.setLeftText(leftText);
            actionItemBean.setRightText(rightText);
            actionItemBean.setTextColor(textColor);
            actionItemBean.setIconRes(iconRes);
            actionItemBean.setHint(hint);
            actionItemBean.setCaption(caption);
            actionItemBean.setData(data);
            actionItemBean.setChecked(checked);
            actionItemBean.setToggleOn(toggleOn);
            actionItemBean.setShowDivider(showDivider);
            actionItemBean.setShowArrow(showArrow);
            actionItemBean.setBold(bold);
            actionItemBean.setIconColor(iconColor);
            actionItemBean.setSortIndex(sortIndex);
            actionItemBean.setClickable(clickable);
            actionItemBean.setSelected(selected);
            actionItemBean.setSwitchIcons(switchIcons);
            actionItemBean.setVisible(visible);
            actionItemBean.setEditable(editable);
            actionItemBean.setValueRes(valueRes);
            actionItemBean.setBackgroundColor(backgroundColor);
            actionItemBean.setIndent(indent);
            actionItemBean.setHidden(hidden);
            actionItemBean.setAction(action);
            return actionItemBean;
        }

        /**
         * Writes the same fields as build onto an existing bean, including null texts and zero ids
         * that were never set on the builder. For example, a bean titled "A" receives a null title
         * if the builder's title was never set. Fields outside this list keep their current
         * values. A field added to build or to applyTo must be added to the other as well for the
         * two to stay equal.
         */
        public void applyTo(ActionItemBean actionItemBean) {
            actionItemBean.setActionType(actionType);
            actionItemBean.setTitle(title);
            actionItemBean.setSubtitle(subtitle);
            actionItemBean.setOrder(order);
            actionItemBean.setBadgeCount(badgeCount);
            actionItemBean.setScale(scale);
            actionItemBean.setLeftText(leftText);
            actionItemBean.setRightText(rightText);
            actionItemBean.setTextColor(textColor);
            actionItemBean.setIconRes(iconRes);
            actionItemBean.setHint(hint);
            actionItemBean.setCaption(caption);
            actionItemBean.setData(data);
            actionItemBean.setChecked(checked);
            actionItemBean.setToggleOn(toggleOn);
            actionItemBean.setShowDivider(showDivider);
            actionItemBean.setShowArrow(showArrow);
            actionItemBean.setBold(bold);
            actionItemBean.setIconColor(iconColor);
            actionItemBean.setSortIndex(sortIndex);
            actionItemBean.setClickable(clickable);
            actionItemBean.setSelected(selected);
            actionItemBean.setSwitchIcons(switchIcons);
            actionItemBean.setVisible(visible);
            actionItemBean.setEditable(editable);
            actionItemBean.setValueRes(valueRes);
            actionItemBean.setBackgroundColor(backgroundColor);
            actionItemBean.setIndent(indent);
            actionItemBean.setHidden(hidden);
            actionItemBean.setAction(action);
        }
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Independent of isEnabled; a row can report disable true and enabled true at the same time.
     */
    public boolean isDisable() {
        return disable;
    }

    public boolean isConfiging() {
        return configing;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    /**
     * Defaults to true and is left untouched by build and applyTo.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public int getIndent() {
        return indent;
    }

    /**
     * Stays 0 until setMaxLines is called; no builder path sets it.
     */
    public int getMaxLines() {
        return maxLines;
    }

    public String getHint() {
        return hint;
    }

    public int getValueRes() {
        return valueRes;
    }

    public String getCaption() {
        return caption;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * Stays 0 unless setHintRes is called; the builder carries only the hint string.
     */
    public int getHintRes() {
        return hintRes;
    }

    /**
     * Returns the stored array itself, so writing into it changes this bean's icons.
     */
    public int[] getSwitchIcons() {
        return switchIcons;
    }

    public int getSubtitleRes() {
        return subtitleRes;
    }

    public int getActionType() {
        return actionType;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isVisible() {
        return visible;
    }


    public int getPosition() {
        return position;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitleRes(int subtitleRes) {
        this.subtitleRes = subtitleRes;
    }

    /**
     * No check against the TYPE_ constants; any int is stored.
     */
    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getTitle() {
        return title;
    }

    /**
     * toggleOn is separate from checked; the factory's switch helpers set checked, not this field.
     */
    public void setToggleOn(boolean toggleOn) {
        this.toggleOn = toggleOn;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setHintRes(int hintRes) {
        this.hintRes = hintRes;
    }


    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Stored as given; zero and negative counts are not rejected here.
     */
    public void setBadgeCount(int count){
        badgeCount = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }


    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setValueRes(int valueRes){
        this.valueRes = valueRes;
    }

    public void setBackgroundColor(int color){
        this.backgroundColor = color;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getOrder() {
        return order;
    }

    public void setIndent(int indent){
        this.indent = indent;
    }

    public void setMaxLines(int maxLines){
        this.maxLines = maxLines;
    }

    public String getLeftText() {
        return leftText;
    }

    public String getRightText() {
        return rightText;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public float getScale() {
        return scale;
    }

    public int getBadgeCount(){
        return badgeCount;
    }

    public int getIconColor() {
        return iconColor;
    }

    /**
     * A String label on the bean, set only by setTag and never by the builder.
     */
    public String getTag() {
        return tag;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    /**
     * Keeps the caller's array rather than a copy; passing null stores null.
     */
    public void setSwitchIcons(int[] switchIcons) {
        this.switchIcons = switchIcons;
    }

    public void setEditable(boolean editable){
        this.editable = editable;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Not tied to setEnabled; the two flags are managed separately.
     */
    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public void setConfiging(boolean configing) {
        this.configing = configing;
    }
}
