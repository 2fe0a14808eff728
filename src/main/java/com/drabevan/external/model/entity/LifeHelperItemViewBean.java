/*
 * Builds one list row as plain mutable state: each field has its own getter and setter that store
 * or return the value with no checks or conversion. The adapter reads the flags and ids to pick
 * what to draw. checkAction is the only method with logic, and it lets pages find a row by its
 * action string.
 */
package com.drabevan.external.model.entity;

/**
 * A row of the life-helper lists (LifeHelperAdapter / LifeHelperProvider): left icon, main and
 * sub text, right text or images, and viewType choosing the right-hand control (101 a switch, 102
 * a check mark when selected, 103 an avatar, anything else the second right image). data carries
 * the object the row stands for. leftMainTextColor is a colour resource id; Integer.MIN_VALUE means
 * the default colour.
 */
public class LifeHelperItemViewBean {

    /**
     * Every field starts at the Java default (null, 0 or false) except leftMainTextColor, so a row
     * shows only what its builder sets. For example, an unset viewType is 0, which falls in the
     * "anything else" case and shows the second right image.
     */
    private String leftMainInfo;
    private String leftSubInfo;
    private int leftMainImageId;
    private String leftMainImageURL;
    private int leftMainDefaultImageId;
    private int leftMainImagePadding;
    /**
     * Starts at the sentinel so a row built without setLeftMainTextColor keeps the default colour.
     * Setting a resource id replaces it, and setting Integer.MIN_VALUE again restores the default.
     */
    private int leftMainTextColor = Integer.MIN_VALUE;
    private String rightTvString;
    private boolean showRightArrowImage;
    private int rightImageTwoId;
    private String rightImageTwoName;
    private String avatarIconUrl;
    private int avatarIconDefault;
    private boolean showBottomLine;
    private boolean rightTextViewClickable;
    private boolean rightImageViewClickable;
    private boolean open;
    /**
     * Only matters for viewType 102 rows, where it decides whether the check mark shows; other
     * view types carry it without effect.
     */
    private boolean selected;
    private int viewType;
    /**
     * Untyped, so whoever reads it back must cast it to the type the row was built with; a wrong
     * cast fails at that reader, not here.
     */
    private Object data;
    /**
     * Stays null until setAction is called. A row without an action therefore matches
     * checkAction(null), and rows meant to be told apart each need a distinct action.
     */
    private String action;

    public String getLeftMainInfo() {
        return leftMainInfo;
    }

    public void setLeftMainInfo(String leftMainInfo) {
        this.leftMainInfo = leftMainInfo;
    }

    public String getLeftSubInfo() {
        return leftSubInfo;
    }

    public void setLeftSubInfo(String leftSubInfo) {
        this.leftSubInfo = leftSubInfo;
    }

    public int getLeftMainImageId() {
        return leftMainImageId;
    }

    public void setLeftMainImageId(int leftMainImageId) {
        this.leftMainImageId = leftMainImageId;
    }

    public String getLeftMainImageURL() {
        return leftMainImageURL;
    }

    public void setLeftMainImageURL(String leftMainImageURL) {
        this.leftMainImageURL = leftMainImageURL;
    }

    public int getLeftMainDefaultImageId() {
        return leftMainDefaultImageId;
    }

    public void setLeftMainDefaultImageId(int leftMainDefaultImageId) {
        this.leftMainDefaultImageId = leftMainDefaultImageId;
    }

    public int getLeftMainImagePadding() {
        return leftMainImagePadding;
    }

    public void setLeftMainImagePadding(int leftMainImagePadding) {
        this.leftMainImagePadding = leftMainImagePadding;
    }

    public int getLeftMainTextColor() {
        return leftMainTextColor;
    }

    public void setLeftMainTextColor(int leftMainTextColor) {
        this.leftMainTextColor = leftMainTextColor;
    }

    public String getRightTvString() {
        return rightTvString;
    }

    public void setRightTvString(String rightTvString) {
        this.rightTvString = rightTvString;
    }

    public boolean isShowRightArrowImage() {
        return showRightArrowImage;
    }

    public void setShowRightArrowImage(boolean showRightArrowImage) {
        this.showRightArrowImage = showRightArrowImage;
    }

    public int getRightImageTwoId() {
        return rightImageTwoId;
    }

    public void setRightImageTwoId(int rightImageTwoId) {
        this.rightImageTwoId = rightImageTwoId;
    }

    public String getRightImageTwoName() {
        return rightImageTwoName;
    }

    public void setRightImageTwoName(String rightImageTwoName) {
        this.rightImageTwoName = rightImageTwoName;
    }

    public String getAvatarIconUrl() {
        return avatarIconUrl;
    }

    public void setAvatarIconUrl(String avatarIconUrl) {
        this.avatarIconUrl = avatarIconUrl;
    }

    public int getAvatarIconDefault() {
        return avatarIconDefault;
    }

    public void setAvatarIconDefault(int avatarIconDefault) {
        this.avatarIconDefault = avatarIconDefault;
    }

    public boolean isShowBottomLine() {
        return showBottomLine;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }

    public boolean isRightTextViewClickable() {
        return rightTextViewClickable;
    }

    public void setRightTextViewClickable(boolean rightTextViewClickable) {
        this.rightTextViewClickable = rightTextViewClickable;
    }

    public boolean isRightImageViewClickable() {
        return rightImageViewClickable;
    }

    public void setRightImageViewClickable(boolean rightImageViewClickable) {
        this.rightImageViewClickable = rightImageViewClickable;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Whether the row stands for this action (the key pages match results and clicks by).
     */
    public boolean checkAction(String action) {
        // TextUtils.equals is true when both strings are null or have equal content. So a row with
        // no action matches checkAction(null), but a null action and "" do not match each other.
        return android.text.TextUtils.equals(this.action, action);
    }
}
