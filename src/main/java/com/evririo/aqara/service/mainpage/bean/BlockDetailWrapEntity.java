/*
 * Wraps a BlockDetailEntity together with the display state one block needs: texts, icon names,
 * colors, online and running status, alarm flags, and edit and control panel flags. Most accessors
 * only read or write a field, but some read through to the wrapped entity. getIconName and
 * getBlockShowInfo fall back to the entity when their own field is empty, and getIconId, getOrder,
 * getShowLevel and setShowLevel delegate to it. A placeholder from getFakeOne has no entity.
 * getOrder answers -100 for it without touching the entity and getBlockShowInfo checks for null,
 * but the other delegating calls need an entity. The two alarm setters store only "0" or "1".
 */
package com.evririo.aqara.service.mainpage.bean;

import android.text.SpannableString;
import android.text.TextUtils;

import com.drabevan.module.camera.lg.entity.BlockDetailEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BlockDetailWrapEntity {
    public boolean isEditMode = false;

    public String blockShowInfo = "";
    public String subBlockShowInfo = "";
    /**
     * styledInfo starts as an empty SpannableString rather than null, so callers can read it
     * before it is set.
     */
    public SpannableString styledInfo = new SpannableString("");
    public boolean isShowControlPanel = false;
    public boolean isControlPanelShowing;
    public String defaultIconName = "";
    public String iconName = "";
    public String rawIconName = "";
    public String popupFragmentName = "";
    public String popupFragmentClassName = "";
    public String activeAttr = "";
    public boolean isReadOnly = false;
    public List<String> combineAttr = new ArrayList<>();
    public int blockBgImageId;
    public BlockDetailEntity blockDetailEntity;
    public boolean online;
    public int nameColor;
    public int statusColor;
    public int runningStatus;
    /**
     * onAttrValue and offAttrValue default to "1" and "0". This class only stores them and never
     * compares anything against them.
     */
    public String onAttrValue = "1";
    public String offAttrValue = "0";
    public long attrTime;
    public boolean isActive;
    public int deviceIconId = 0;
    public String deviceIconName = "";
    /**
     * runningStatusChangeTime starts at -1 rather than 0, which sets a never-set time apart from
     * any value of 0 or more.
     */
    public long runningStatusChangeTime = -1;
    public String ctrlStatus = "";
    /**
     * getActualAttr hands out this map and setActualAttr replaces it, neither making a copy, so
     * edits through either reference change this entity's map.
     */
    public HashMap<String, String> actualAttr = new HashMap<>();

    public boolean isIrService = false;
    /**
     * alarmState and alarmConfirmState start at "0". Their setters store only "0" or "1", though
     * the public fields can still be assigned directly.
     */
    public String alarmState = "0";
    public String alarmConfirmState = "0";

    /**
     * Builds a placeholder marked fake, with every field at its default and no BlockDetailEntity;
     * getOrder returns -100 for it.
     */
    public static BlockDetailWrapEntity getFakeOne() {
        BlockDetailWrapEntity blockDetailWrapEntity = new BlockDetailWrapEntity();
        blockDetailWrapEntity.setFake(true);
        return blockDetailWrapEntity;
    }

    public boolean isFake() {
        return isFake;
    }

    public void setFake(boolean fake) {
        isFake = fake;
    }

    public boolean isFake;

    public String getActiveAttr() {
        return activeAttr;
    }

    public void setActiveAttr(String activeAttr) {
        this.activeAttr = activeAttr;
    }

    public String getAlarmState() {
        return alarmState;
    }

    public void setAlarmState(String alarmState) {
        // A switch on a String calls hashCode, so a null argument throws NullPointerException. Any
        // value other than "0" or "1", for example "2" or "", is stored as "0".
        switch (alarmState) {
            case "0":
            case "1":
                this.alarmState = alarmState;
                break;
            default:
                this.alarmState = "0";
        }
    }

    public String getAlarmConfirmState() {
        return alarmConfirmState;
    }

    public void setAlarmConfirmState(String alarmConfirmState) {
        // Follows the same rule as setAlarmState: "1" stays "1", "true" becomes "0", and null
        // throws.
        switch (alarmConfirmState) {
            case "0":
            case "1":
                this.alarmConfirmState = alarmConfirmState;
                break;
            default:
                this.alarmConfirmState = "0";
        }
    }

    public boolean isIrService() {
        return isIrService;
    }

    public void setIrService(boolean irService) {
        isIrService = irService;
    }

    public HashMap<String, String> getActualAttr() {
        return actualAttr;
    }

    public void setActualAttr(HashMap<String, String> actualAttr) {
        this.actualAttr = actualAttr;
    }

    public String getCtrlStatus() {
        return ctrlStatus;
    }

    public void setCtrlStatus(String ctrlStatus) {
        this.ctrlStatus = ctrlStatus;
    }

    public long getRunningStatusChangeTime() {
        return runningStatusChangeTime;
    }

    public void setRunningStatusChangeTime(long runningStatusChangeTime) {
        this.runningStatusChangeTime = runningStatusChangeTime;
    }

    public int getDeviceIconId() {
        return deviceIconId;
    }

    public void setDeviceIconId(int deviceIconId) {
        this.deviceIconId = deviceIconId;
    }

    public String getDeviceIconName() {
        return deviceIconName;
    }

    public void setDeviceIconName(String deviceIconName) {
        this.deviceIconName = deviceIconName;
    }


    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public long getAttrTime() {
        return attrTime;
    }

    public void setAttrTime(long attrTime) {
        this.attrTime = attrTime;
    }

    public String getOnAttrValue() {
        return onAttrValue;
    }

    public void setOnAttrValue(String onAttrValue) {
        this.onAttrValue = onAttrValue;
    }

    public String getOffAttrValue() {
        return offAttrValue;
    }

    public void setOffAttrValue(String offAttrValue) {
        this.offAttrValue = offAttrValue;
    }

    public int getRunningStatus() {
        return runningStatus;
    }

    public void setRunningStatus(int runningStatus) {
        this.runningStatus = runningStatus;
    }

    public int getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(int statusColor) {
        this.statusColor = statusColor;
    }

    public boolean isOnLine() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getNameColor() {
        return nameColor;
    }

    public void setNameColor(int nameColor) {
        this.nameColor = nameColor;
    }

    public void setBlockDetailEntity(BlockDetailEntity blockDetailEntity) {
        this.blockDetailEntity = blockDetailEntity;
    }

    public String getPopupFragmentName() {
        return popupFragmentName;
    }

    public void setPopupFragmentName(String popupFragmentName) {
        this.popupFragmentName = popupFragmentName;
    }

    public String getPopupFragmentClassName() {
        return popupFragmentClassName;
    }

    public void setPopupFragmentClassName(String popupFragmentClassName) {
        this.popupFragmentClassName = popupFragmentClassName;
    }

    public String getRawIconName() {
        return rawIconName;
    }

    public void setRawIconName(String rawIconName) {
        this.rawIconName = rawIconName;
    }


    public int getBlockBgImageId() {
        return blockBgImageId;
    }

    public void setBlockBgImageId(int blockBgImageId) {
        this.blockBgImageId = blockBgImageId;
    }

    /**
     * Returns the list itself, not a copy, so changes made through it are seen by this entity.
     */
    public List<String> getCombineAttr() {
        return combineAttr;
    }

    public void setCombineAttr(List<String> combineAttr) {
        this.combineAttr = combineAttr;
    }

    public boolean isReadOnly() {
        return isReadOnly;
    }

    public void setReadOnly(boolean readOnly) {
        isReadOnly = readOnly;
    }

    public String getDefaultIconName() {
        return defaultIconName;
    }

    public void setDefaultIconName(String defaultIconName) {
        this.defaultIconName = defaultIconName;
    }

    public String getIconName() {
        // Returns iconName when it is neither null nor empty, and otherwise the wrapped entity's
        // icon id. With iconName "" the result is blockDetailEntity.getIconId(), and that call
        // throws NullPointerException when there is no entity.
        if (this.iconName != null && !"".equals(this.iconName)) {
            return this.iconName;
        }
        return this.blockDetailEntity.getIconId();
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public boolean isShowControlPanel() {
        return isShowControlPanel;
    }

    public void setShowControlPanel(boolean showControlPanel) {
        isShowControlPanel = showControlPanel;
    }

    public BlockDetailEntity getBlockDetailEntity() {
        return blockDetailEntity;
    }

    public String getIconId() {
        // Always reads the wrapped entity and ignores iconName, so blockDetailEntity must be
        // non-null.
        return this.blockDetailEntity.getIconId();
    }

    public int getOrder() {
        // A fake sorts at -100 without touching blockDetailEntity. A real wrapper returns the
        // entity's order, so an unset entity throws here.
        return isFake ? -100 : blockDetailEntity.getOrder();
    }

    public int getShowLevel() {
        // The show level exists only on the wrapped entity and has no field here, so both the
        // getter and the setter need blockDetailEntity to be set.
        return blockDetailEntity.getShowLevel();
    }

    public void setShowLevel(int showLevel) {
        this.blockDetailEntity.setShowLevel(showLevel);
    }

    public boolean isEditMode() {
        return this.isEditMode;
    }

    public void setEditMode(boolean editMode) {
        this.isEditMode = editMode;
    }

    public String getBlockShowInfo() {
        // TextUtils.isEmpty treats null and "" alike. Either one falls back to the entity's name
        // when an entity exists; without an entity, the null or empty field itself is returned.
        if (TextUtils.isEmpty(this.blockShowInfo)) {
            if (this.blockDetailEntity != null) {
                return this.blockDetailEntity.getName();
            }
        }
        return this.blockShowInfo;
    }

    public void setBlockShowInfo(String showInfo) {
        this.blockShowInfo = showInfo;
    }

    public String getSubBlockShowInfo() {
        return this.subBlockShowInfo;
    }

    public void setSubBlockShowInfo(String subShowInfo) {
        this.subBlockShowInfo = subShowInfo;
    }

    public SpannableString getStyledInfo() {
        return this.styledInfo;
    }

    public void setStyledInfo(SpannableString styledInfo) {
        this.styledInfo = styledInfo;
    }

    public boolean isControlPanelShowing() {
        return this.isControlPanelShowing;
    }

    public void setControlPanelShowing(boolean isHide) {
        this.isControlPanelShowing = isHide;
    }
}
