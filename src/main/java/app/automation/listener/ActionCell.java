/*
 * Holds the display settings for one action row on top of RecycleActionBean: clickable, checkable
 * and enabled state, height, title text and styling, colours, icon size and padding, paddings,
 * margins and a divider flag. A cell can come from the nested Builder, whose build() hands itself
 * to the ActionCell(Builder) constructor that copies each setting. It can also come from create()
 * or from the positional constructors, which leave every other field at its default. Paddings and
 * margins are four-slot int arrays that the padding setters change in place, so every holder of
 * the same array sees the change.
 */
package app.automation.listener;

import androidx.annotation.Dimension;

import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean;

public class ActionCell extends RecycleActionBean {
    public boolean clickable;
    public boolean checkable;
    /**
     * Stays false for the positional constructors and for a builder that never calls
     * enabled(true); only create() and the Builder path can set it here.
     */
    public boolean enabled = false;
    public int height;
    public CharSequence title = "";
    public int titleGravity;
    public int bgColor;
    public int iconSize;
    public int iconPadding;
    /**
     * Each cell starts with its own zeroed array, but setPaddings, setMargins and the Builder
     * constructor replace it with the given array reference as is, so later in-place edits reach
     * that shared array.
     */
    public int[] paddings = new int[]{0, 0, 0, 0};
    public int[] margins = new int[]{0, 0, 0, 0};
    public int marginEnd;
    /**
     * Defaults to 48, the same as Builder.titleSize, so cells made either way start with equal
     * title sizes until one is changed.
     */
    public int titleSize = 48;
    /**
     * The cell is drawn as a divider line (a hairline when no height is given).
     */
    public boolean line;
    /**
     * The title's colour; 0 leaves the row's default colour.
     */
    public int textColor;

    public int getBgColor() {
        return bgColor;
    }

    public int getMarginEnd() {
        return marginEnd;
    }

    public void setMarginEnd(int marginEnd) {
        this.marginEnd = marginEnd;
    }

    public int getTitleGravity() {
        return titleGravity;
    }

    public void setTitleGravity(int titleGravity) {
        this.titleGravity = titleGravity;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    /**
     * Collects settings through chained setters that each return the same builder. The static
     * getters read a given builder's fields for the ActionCell(Builder) constructor.
     */
    public static class Builder {
        public boolean clickable;
        public boolean checkable;
        public boolean selectable;
        public boolean enabled;
        public int height;
        public CharSequence title = "";
        public int titleGravity;
        public int bgColor;
        public int titleSize = 48;
        public int iconSize;
        public int iconPadding;
        public int[] paddings = new int[]{0, 0, 0, 0};
        public int[] margins = new int[]{0, 0, 0, 0};
        public int marginEnd;
        public boolean line;
        public int textColor;

        public static boolean getEnabled(Builder builder) {
            return builder.enabled;
        }

        public static boolean getClickable(Builder builder) {
            return builder.clickable;
        }

        public static int[] getMargins(Builder builder) {
            return builder.margins;
        }

        public static int getMarginEnd(Builder builder) {
            return builder.marginEnd;
        }

        public static int getTitleSize(Builder builder) {
            return builder.titleSize;
        }

        public static boolean getCheckable(Builder builder) {
            return builder.checkable;
        }

        public static int getHeight(Builder builder) {
            return builder.height;
        }

        public static CharSequence getTitle(Builder builder) {
            return builder.title;
        }

        public static int getTitleGravity(Builder builder) {
            return builder.titleGravity;
        }

        public static int getBgColor(Builder builder) {
            return builder.bgColor;
        }

        public static int getIconSize(Builder builder) {
            return builder.iconSize;
        }

        public static int getIconPadding(Builder builder) {
            return builder.iconPadding;
        }

        public static int[] getPaddings(Builder builder) {
            return builder.paddings;
        }

        public Builder checkable(boolean checkable) {
            this.checkable = checkable;
            return this;
        }

        public Builder selectable(boolean selectable) {
            this.selectable = selectable;
            return this;
        }

        public Builder clickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public Builder enabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder iconPadding(int iconPadding) {
            this.iconPadding = iconPadding;
            return this;
        }

        public Builder titleGravity(int gravity) {
            this.titleGravity = gravity;
            return this;
        }

        public Builder iconSize(int iconSize) {
            this.iconSize = iconSize;
            return this;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder titleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder marginEnd(int marginEnd) {
            this.marginEnd = marginEnd;
            return this;
        }

        public Builder line(boolean line) {
            this.line = line;
            return this;
        }

        public Builder bgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        /**
         * Throws IllegalArgumentException for null or any array whose length is not exactly four,
         * so the slot-based setters can rely on four entries. A valid array is stored as given.
         */
        public Builder paddings(int[] paddings) {
            if (paddings == null || paddings.length != 4) {
                throw new IllegalArgumentException("Please pass valid margins params!");
            } else {
                this.paddings = paddings;
                return this;
            }
        }

        /**
         * Writes slot 0 of the current array in place. If paddings(int[]) was called earlier, this
         * also alters the caller's array, and after build() it alters the built cell's paddings
         * too.
         */
        public Builder leftPadding(int leftPadding) {
            this.paddings[0] = leftPadding;
            return this;
        }

        public Builder topPadding(int topPadding) {
            this.paddings[1] = topPadding;
            return this;
        }

        /**
         * Slot 3 holds bottom, after left in slot 0 and top in slot 1. Slot 2 is set only by
         * passing a whole array to paddings(int[]).
         */
        public Builder bottomPadding(int bottomPadding) {
            this.paddings[3] = bottomPadding;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * Same check as paddings(int[]): only a non-null array of exactly four entries is kept, by
         * reference.
         */
        public Builder margins(int[] margins) {
            if (margins == null || margins.length != 4) {
                throw new IllegalArgumentException("Please pass valid margins params!");
            } else {
                this.margins = margins;
                return this;
            }
        }

        /**
         * Each call makes a new cell, but cells built from one builder share its paddings and
         * margins arrays, so editing one cell's array in place shows in the others.
         */
        public ActionCell build() {
            return new ActionCell(this);
        }
    }

    public boolean isLine() {
        return line;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getHeight() {
        return height;
    }

    public CharSequence getTitle() {
        return title;
    }

    public int getIconSize() {
        return iconSize;
    }

    public int getIconPadding() {
        return iconPadding;
    }

    public int[] getPaddings() {
        return paddings;
    }

    public int[] getMargins() {
        return margins;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setIconSize(@Dimension int iconSize) {
        this.iconSize = iconSize;
    }

    public void setIconPadding(@Dimension int iconPadding) {
        this.iconPadding = iconPadding;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    /**
     * Takes the array as is, with no length check. Callers must pass four entries, or the slot
     * setters below throw ArrayIndexOutOfBoundsException; a null array makes them throw
     * NullPointerException.
     */
    public void setPaddings(int[] paddings) {
        this.paddings = paddings;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unlike the positional constructors, which leave enabled false, this factory marks the cell
     * enabled. Title, height and the rest keep their field defaults; for example, title is empty
     * and titleSize is 48.
     */
    public static ActionCell create(boolean clickable, boolean checkable) {
        ActionCell actionCell = new ActionCell();
        actionCell.enabled = true;
        actionCell.clickable = clickable;
        actionCell.checkable = checkable;
        return actionCell;
    }

    public ActionCell() {
    }

    /**
     * Positional constructors set only the values they name and leave enabled false, so these
     * cells report isEnabled() false until setEnabled(true) is called.
     */
    public ActionCell(boolean clickable, boolean checkable) {
        this.clickable = clickable;
        this.checkable = checkable;
    }

    public ActionCell(boolean clickable, boolean checkable, CharSequence title) {
        this.clickable = clickable;
        this.checkable = checkable;
        this.title = title;
    }

    public ActionCell(boolean clickable, boolean checkable, int height) {
        this.clickable = clickable;
        this.checkable = checkable;
        this.height = height;
    }

    public ActionCell(boolean clickable, boolean checkable, int height, CharSequence title) {
        this.clickable = clickable;
        this.checkable = checkable;
        this.height = height;
        this.title = title;
    }

    public ActionCell(boolean clickable, boolean checkable, int height, int bgColor) {
        this.clickable = clickable;
        this.checkable = checkable;
        this.height = height;
        this.bgColor = bgColor;
    }

    /**
     * Scalars are copied by value, while the paddings and margins arrays are taken by reference
     * and stay shared with the builder.
     */
    public ActionCell(Builder builder) {
        this.enabled = Builder.getEnabled(builder);
        this.clickable = Builder.getClickable(builder);
        this.checkable = Builder.getCheckable(builder);
        this.height = Builder.getHeight(builder);
        this.title = Builder.getTitle(builder);
        this.titleGravity = Builder.getTitleGravity(builder);
        this.bgColor = Builder.getBgColor(builder);
        this.iconSize = Builder.getIconSize(builder);
        this.iconPadding = Builder.getIconPadding(builder);
        this.paddings = Builder.getPaddings(builder);
        this.margins = Builder.getMargins(builder);
        this.marginEnd = Builder.getMarginEnd(builder);
        this.titleSize = Builder.getTitleSize(builder);
        this.line = builder.line;
        this.textColor = builder.textColor;
    }

    /**
     * Uses the same slots as the Builder's padding setters: 0 left, 1 top, 3 bottom. Because the
     * array may be shared with a builder or other cells, the change shows there as well.
     */
    public void setLeftPadding(int leftPadding) {
        this.paddings[0] = leftPadding;
    }

    public void setTopPadding(int topPadding) {
        this.paddings[1] = topPadding;
    }

    public void setBottomPadding(int bottomPadding) {
        this.paddings[3] = bottomPadding;
    }
}
