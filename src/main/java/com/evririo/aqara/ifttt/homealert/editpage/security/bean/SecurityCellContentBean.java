/*
 * Holds the display data for one cell of a security edit list: a type code, whether the cell is a
 * trigger, title colour and image, main and sub titles, an optional styled subtitle, edit and
 * divider flags, and the trigger or action entity the cell shows. Every field is public and also
 * has a getter and setter, so both paths read and write the same state. isTrigger must be set
 * before either adjust method is called, because it decides whether text is appended or replaced.
 */
package com.evririo.aqara.ifttt.homealert.editpage.security.bean;

import android.text.SpannableStringBuilder;

import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

import org.jetbrains.annotations.NotNull;

/**
 * 统一显示的数据bean
 */
public final class SecurityCellContentBean {
    /**
     * Type codes fall in a 100 range and a 200 range and are plain int constants; setContentType
     * accepts any int and does not check it against them.
     */
    public static final int TYPE_TIMER = 100;
    public static final int TYPE_DELAY = 101;
    public static final int TYPE_ALARM = 102;
    public static final int TYPE_NORMAL_DEVICE = 200;
    public static final int TYPE_VIRTUAL_DEVICE = 201;
    public static final int TYPE_SCENE = 202;
    public static final int TYPE_AUTOMATION = 203;
    public static final int TYPE_MOBILE_PUSH = 204;
    public static final int TYPE_HOME_ALARM = 205;
    public static final int TYPE_WEATHER = 206;

    /**
     * A new cell counts as a normal device until setContentType or a direct write changes it.
     */
    public int contentType = TYPE_NORMAL_DEVICE;
    /**
     * 是否是触发条件
     */
    public boolean isTrigger;


    /**
     * 每条item的标题字体颜色
     */
    public int leftColor;

    /**
     * 每条item的图片id
     */
    public int leftImageID;
    public String leftImageName;


    /**
     * 每条item的主标题
     */
    public String leftMainInfo;

    /**
     * Appends only when the cell is a trigger and already has non-empty text, and otherwise
     * replaces. With isTrigger true and leftMainInfo "Door", passing "Window" gives "Door,
     * Window"; with isTrigger false the result is just "Window". A null or empty current value is
     * always replaced, so the first call never starts with a comma.
     */
    public void adjustLeftMainInfo(@NotNull String leftMainInfo) {
        if (null==(this.leftMainInfo) || this.leftMainInfo.length() == 0 || !this.isTrigger) {
            this.leftMainInfo = leftMainInfo;
        } else {
            this.leftMainInfo = this.leftMainInfo + ", " + leftMainInfo;
        }
    }

    /**
     * Follows the same rule as adjustLeftMainInfo: it replaces when the text is null or empty or
     * the cell is not a trigger, and otherwise joins with a comma and a space.
     */
    public void adjustLeftMainInfo2(@NotNull String leftMainInfo) {
        if (null==(this.leftMainInfo) || this.leftMainInfo.length() == 0 || !this.isTrigger) {
            this.leftMainInfo = leftMainInfo;
        } else {
            this.leftMainInfo = this.leftMainInfo + ", " + leftMainInfo;
        }
    }

    /**
     * 每条item的副标题
     */
    public String leftSubInfo;

    /**
     * 副标题位置提示
     */
    public String leftSubInfoHint;

    /**
     * 每条item的富文本副标题,支持变色显示
     */
    public SpannableStringBuilder leftSubStyleInfo;
    /**
     * 是否可以编辑
     */
    public boolean isEditable;
    /**
     * 是否显示分割线
     */
    public boolean showDivider = true;
    public TriggerEntity triggerEntity;
    public ActionEntity actionEntity;

    public TriggerEntity getTriggerEntity() {
        return triggerEntity;
    }

    public void setTriggerEntity(TriggerEntity triggerEntity) {
        this.triggerEntity = triggerEntity;
    }

    public ActionEntity getActionEntity() {
        return actionEntity;
    }

    public void setActionEntity(ActionEntity actionEntity) {
        this.actionEntity = actionEntity;
    }

    public int getLeftColor() {
        return leftColor;
    }

    public void setLeftColor(int leftColor) {
        this.leftColor = leftColor;
    }

    public int getLeftImageID() {
        return leftImageID;
    }

    /**
     * Writes the same leftImageID field that getLeftImageID reads; the two names differ only in
     * letter case.
     */
    public void setLeftImageId(int leftImageID) {
        this.leftImageID = leftImageID;
    }

    public String getLeftImageName() {
        return leftImageName;
    }

    public void setLeftImageName(String leftImageName) {
        this.leftImageName = leftImageName;
    }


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

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public boolean getShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public SpannableStringBuilder getLeftSubStyleInfo() {
        return leftSubStyleInfo;
    }

    public void setLeftSubStyleInfo(SpannableStringBuilder leftSubStyleInfo) {
        this.leftSubStyleInfo = leftSubStyleInfo;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public boolean isTrigger() {
        return isTrigger;
    }

    public void setTrigger(boolean trigger) {
        isTrigger = trigger;
    }

    public String getLeftSubInfoHint() {
        return leftSubInfoHint;
    }

    public void setLeftSubInfoHint(String leftSubInfoHint) {
        this.leftSubInfoHint = leftSubInfoHint;
    }
}
