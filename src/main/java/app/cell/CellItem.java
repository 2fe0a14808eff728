/*
 * Describes one row of a settings-style list: a mutable CellItem with public fields, plain getters
 * and setters, int view type constants and a nested Builder. The Builder keeps its own copy of
 * most fields, and build() copies them into a new CellItem through the item's setters, so later
 * Builder changes do not reach items already built. The name inherited from BaseCell and the
 * badge, value and toggled fields have no Builder counterpart, so built items keep their defaults
 * for those until they are set on the item directly.
 */
package app.cell;

public class CellItem extends BaseCell {
    /**
     * The four view types are plain int constants from 100 to 103; setViewType stores any int
     * without checking it against them.
     */
    public static final int VIEW_TYPE_DEFAULT = 100;
    public static final int VIEW_TYPE_SWITCH = 101;
    public static final int VIEW_TYPE_RIGHT_ICON = 102;
    public static final int VIEW_TYPE_103 = 103;

    /**
     * Fields are public and every setter only assigns, so writing a field directly and calling its
     * setter have the same effect; nothing validates or reports changes.
     */
    public String title;
    public String subtitle;
    /**
     * iconRes uses 0 as its unset value, both here and in the Builder.
     */
    public int iconRes;
    public String badge;
    public String summary;
    /**
     * inputType and maxLength default to 0 and are stored as given with no range check, so a zero
     * or negative limit is kept as is.
     */
    public int inputType;
    public int maxLength;
    public String detail;
    public String tag;
    public boolean checked;
    public boolean clickable;
    public boolean expanded;
    public boolean selectable;
    /**
     * visible stays false unless setVisible(true) is called on the item or on the Builder, since
     * neither sets it by default.
     */
    public boolean visible;
    public boolean toggled;
    public String value;
    /**
     * sortOrder and position are separate ints, each copied from the Builder on its own; neither
     * is derived from the other.
     */
    public int sortOrder;
    public boolean enabled;
    /**
     * Fields default to VIEW_TYPE_DEFAULT and position 0 when the item is made without the Builder.
     */
    public int viewType = VIEW_TYPE_DEFAULT;
    public int position = 0;

    public int getIconRes() {
        return this.iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getViewType() {
        return this.viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isSelectable() {
        return this.selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getInputType() {
        return this.inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDetail() {
        return this.detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isToggled() {
        return this.toggled;
    }

    public void setToggled(boolean toggled) {
        this.toggled = toggled;
    }

    public int getMaxLength() {
        return this.maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isClickable() {
        return this.clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getBadge() {
        return this.badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    /**
     * Every setter returns the same Builder for chaining; calls may come in any order, and a
     * repeated call keeps the last value.
     */
    public static class Builder {
        /**
         * Builder fields are public, so callers may also assign them directly; build() reads
         * whatever they hold at the moment it runs.
         */
        public int viewType;
        public String title;
        public String subtitle;
        public int iconRes;
        public String summary;
        public int inputType;
        public int maxLength;
        public String detail;
        public String tag;
        // payload相关字段
        public Object payload;
        public boolean checked;
        public boolean clickable;
        public boolean expanded;
        public int position;
        public boolean selectable;
        public boolean visible;
        public int sortOrder;
        public boolean enabled;

        /**
         * A Builder starts with enabled true and VIEW_TYPE_DEFAULT, but new CellItem() leaves enabled
         * false. Items made without the Builder are therefore disabled unless set.
         */
        public Builder() {
            this.viewType = VIEW_TYPE_DEFAULT;
            this.enabled = true;
        }

        public Builder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public Builder setViewType(int viewType) {
            this.viewType = viewType;
            return this;
        }

        public Builder setSelectable(boolean selectable) {
            this.selectable = selectable;
            return this;
        }

        public Builder setChecked(boolean checked) {
            this.checked = checked;
            return this;
        }

        public Builder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        public Builder setDetail(String detail) {
            this.detail = detail;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public Builder setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setExpanded(boolean expanded) {
            this.expanded = expanded;
            return this;
        }

        public Builder setClickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
        
        /**
         * 设置payload数据
         */
        public Builder setPayload(Object payload) {
            this.payload = payload;
            return this;
        }

        /**
         * Each call returns a new CellItem, so one Builder can produce several items. Example: new
         * Builder().setTitle("A").build() yields viewType 100, enabled true, visible false,
         * position 0, iconRes 0 and the name left at the BaseCell default.
         */
        public CellItem build() {
            CellItem item = new CellItem();
            item.setViewType(viewType);
            item.setTitle(title);
            item.setSubtitle(subtitle);
            item.setIconRes(iconRes);
            item.setSummary(summary);
            item.setInputType(inputType);
            item.setMaxLength(maxLength);
            item.setDetail(detail);
            item.setTag(tag);
            // setPayload is BaseCell's final setter, so the value lands in the inherited payload
            // field that getPayload returns.
            item.setPayload(payload);
            item.setChecked(checked);
            item.setClickable(clickable);
            item.setExpanded(expanded);
            item.setSelectable(selectable);
            item.setVisible(visible);
            item.setSortOrder(sortOrder);
            item.setPosition(position);
            item.setEnabled(enabled);
            return item;
        }
    }
}
