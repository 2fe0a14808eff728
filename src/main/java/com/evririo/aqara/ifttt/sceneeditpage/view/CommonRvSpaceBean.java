/*
 * Holds the display settings of one spacer row as public mutable fields. The constructors set
 * which divider images show and, optionally, a title. Every other field keeps its default until a
 * caller assigns it directly or through a setter. The getters hand back the fields as they are,
 * including the margin arrays themselves.
 */
package com.evririo.aqara.ifttt.sceneeditpage.view;

import android.view.Gravity;

/**
 * A spacer row of the lists, bound by CommonRvSpaceBeanViewBinder: an optional title, its height
 * (0 for the binder's default, -2 for wrap_content) and the top and bottom divider images.
 */
public class CommonRvSpaceBean {

    public boolean showTopImage;
    public boolean showBottomImage;
    /**
     * Starts as an empty string, so getTitle never returns null unless the three-argument
     * constructor passes null.
     */
    public CharSequence title = "";
    /**
     * Starts at 0, the value the class comment gives for the binder's default height.
     */
    public int height;
    public int backgroundColor;
    /**
     * Has a getter but no setter, so it changes only by writing the field.
     */
    public boolean loading;
    public int titleTopMargin;
    public int titleBottomMargin;
    /**
     * Defaults to start-aligned and vertically centred, so a title without an explicit gravity
     * sits on the leading edge.
     */
    public int gravity = Gravity.START | Gravity.CENTER_VERTICAL;
    public float textSize;
    public int textColor;
    /**
     * Left, top, right, bottom.
     */
    public int[] topImageMargins = new int[]{0, 0, 0, 0};
    /**
     * Each bean gets its own array, so changing one bean's margins never affects another bean. It
     * uses the same order as the top margins.
     */
    public int[] bottomImageMargins = new int[]{0, 0, 0, 0};

    /**
     * Field initializers run before this body, so the title, gravity and margin arrays already
     * hold their defaults here.
     */
    public CommonRvSpaceBean(boolean showTopImage, boolean showBottomImage) {
        this.showTopImage = showTopImage;
        this.showBottomImage = showBottomImage;
    }

    public CommonRvSpaceBean(boolean showTopImage, boolean showBottomImage, CharSequence title) {
        // Chains to the two-flag constructor first, so the title is assigned after the flags and
        // the defaults.
        this(showTopImage, showBottomImage);
        this.title = title;
    }

    public boolean isShowTopImage() {
        return showTopImage;
    }

    public boolean isShowBottomImage() {
        return showBottomImage;
    }

    public void setShowTopImage(boolean showTopImage) {
        this.showTopImage = showTopImage;
    }

    public void setShowBottomImage(boolean showBottomImage) {
        this.showBottomImage = showBottomImage;
    }

    /**
     * Shows or hides the spacer's divider lines (its top and bottom images) together.
     */
    public void setShowDivider(boolean showDivider) {
        // Both flags always end up equal. To show only one divider, use setShowTopImage or
        // setShowBottomImage instead.
        this.showTopImage = showDivider;
        this.showBottomImage = showDivider;
    }

    public CharSequence getTitle() {
        return title;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public boolean isLoading() {
        return loading;
    }

    public int getTitleTopMargin() {
        return titleTopMargin;
    }

    public int getTitleBottomMargin() {
        return titleBottomMargin;
    }

    public int getGravity() {
        return gravity;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Returns the array itself, not a copy, so writing into it changes this bean's margins.
     */
    public int[] getTopImageMargins() {
        return topImageMargins;
    }

    public int[] getBottomImageMargins() {
        return bottomImageMargins;
    }
}
