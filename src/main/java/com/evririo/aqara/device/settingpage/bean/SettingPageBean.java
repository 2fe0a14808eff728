/*
 * Holds the data for one settings entry: an int type code, display texts, a click key, update keys
 * and the off/on values of a switch. The static factories each configure a SettingPageBuilder for
 * one kind of entry and call build(). Subclasses instead pass their own instance to fillBean to
 * get the same setup in their type. isOn compares rightString with onValue and is overridden where
 * the state is numeric. Instances cross Parcels through writeToParcel and the Parcel constructor,
 * which must handle the same fields in the same order.
 */
package com.evririo.aqara.device.settingpage.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingPageBean implements Parcelable {


    /**
     * String markers for loadingState; nothing in this class reads or sets them.
     */
    public static final String LOADING = "loading";
    public static final String LOADING_CANCEL = "loading_CANCEL";
    /**
     * Codes for itemViewType; each factory picks one per entry kind, and the numbering skips 29.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SHOW_INFO = 1;
    public static final int TYPE_PAGE_CHANGE = 2;// 仅用于页面跳转
    public static final int TYPE_SWITCH = 3;
    public static final int TYPE_SHOW_CHANGE_DIALOG = 4; // 显示info 同时带改变 弹框
    public static final int TYPE_CHANGE_DEVICE_NAME_DIALOG = 5;
    public static final int TYPE_SHOW_AND_JUMP = 6;
    public static final int TYPE_DEVICE_BASE_INFO = 7;
    public static final int TYPE_DEVICE_INFO_AND_JUMP = 8;
    public static final int TYPE_JUMP_WITH_SERVICE_INFO = 9;
    public static final int TYPE_JUMP_HISTORY_PAGE = 10;
    public static final int TYPE_JUMP_ENERGY_STATISTICS = 11;
    public static final int TYPE_JUMP_CURRENT_POWER = 12;
    public static final int TYPE_BRIGHTNESS = 13;
    public static final int TYPE_SINGLE_COMMAND = 14;
    public static final int TYPE_AUTOMATION = 15;
    public static final int TYPE_SHOW_ON_HOME_PAGE = 16;
    public static final int TYPE_VOLUME = 17;
    public static final int TYPE_JUMP_WITH_SERVICE_INFO_AND_ICON = 18;
    public static final int TYPE_SUPPORT_MI_APP = 19;
    public static final int TYPE_DEVICE_HISTORY = 20;
    public static final int TYPE_DEVICE_REPLACE = 21;
    public static final int TYPE_IR_DEVICE = 22;
    public static final int TYPE_SHOW_BOTTOM_CHOICES = 23;
    public static final int TYPE_SHOW_TIME_PICKER = 24;
    public static final int TYPE_MULTI_CHOICES = 25;
    public static final int TYPE_SERVICE_INFO_AND_ICON = 26;
    public static final int TYPE_GATEWAY_WIFI_MSG = 27;
    public static final int TYPE_SCENE = 28;
    public static final int TYPE_DEVICE_BASE_INFO_LONGCLICK = 30;
    public static final int TYPE_RIGHT_FILL_TEXT = 31;
    public static final int TYPE_STATISTICS_OVERVIEW = 32;
    public static final int TYPE_CONDITION_SELECT = 33;

    /**
     * Holds one of the TYPE_ codes, or any int passed through setItemViewType or the factories
     * that take a type argument.
     */
    public int itemViewType;

    public String mainInfo = "";

    public String mainInfoDesc = "";

    /**
     * Current state or shown value; the base isOn compares it with onValue, and subclasses parse
     * it as a number.
     */
    public String rightString = "";

    public String rightStringPostfix = "";

    /**
     * isGone and rightFillSpace are set neither by the builder nor by the Parcel code, so they
     * start false after build or unparcelling.
     */
    public boolean isGone;

    public boolean rightFillSpace;

    public String clickPerformInfo = "";

    public boolean isNeedSubscribe;

    /**
     * Empty here, but every bean made through the builder gets the builder's 0 and 1 unless a
     * factory passes others.
     */
    public String offValue = "";

    public String onValue = "";

    public String updateKey = "";

    /**
     * The only string field that starts as null; the builder never sets it, but the Parcel code
     * carries it.
     */
    public String loadingState;

    public String iconName = "";

    /**
     * Copied through the builder and the Parcel; the factories that take nameIndex or index fill
     * it, and the others leave 0.
     */
    public int nameIndex;

    public boolean isSelected;

    /**
     * Starts as an empty list that setUpdateKeys appends to; the Parcel constructor replaces it
     * with a new list.
     */
    public List<String> updateKeys = new ArrayList<>();

    public SettingPageBean() {

    }

    public boolean isGone() {
        return isGone;
    }

    public void setGone(boolean gone) {
        isGone = gone;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    public String getMainInfo() {
        return mainInfo;
    }

    public void setMainInfo(String mainInfo) {
        this.mainInfo = mainInfo;
    }

    public String getMainInfoDesc() {
        return mainInfoDesc;
    }

    public void setMainInfoDesc(String mainInfoDesc) {
        this.mainInfoDesc = mainInfoDesc;
    }

    public String getRightString() {
        return rightString;
    }

    /**
     * Plain store here; subclasses override it to derive other fields, and fillBean calls it after
     * itemViewType is set.
     */
    public void setRightString(String rightString) {
        this.rightString = rightString;
    }

    public String getClickPerformInfo() {
        return clickPerformInfo;
    }

    public void setClickPerformInfo(String clickPerformInfo) {
        this.clickPerformInfo = clickPerformInfo;
    }

    public boolean isNeedSubscribe() {
        return isNeedSubscribe;
    }

    public void setNeedSubscribe(boolean needSubscribe) {
        isNeedSubscribe = needSubscribe;
    }

    public String getOffValue() {
        return offValue;
    }

    public void setOffValue(String offValue) {
        this.offValue = offValue;
    }

    public String getOnValue() {
        return onValue;
    }

    public void setOnValue(String onValue) {
        this.onValue = onValue;
    }

    public String getUpdateKey() {
        return updateKey;
    }

    public void setUpdateKey(String updateKey) {
        this.updateKey = updateKey;
    }

    public String getLoadingState() {
        return loadingState;
    }

    public void setLoadingState(String loadingState) {
        this.loadingState = loadingState;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getRightStringPostfix() {
        return rightStringPostfix;
    }

    public void setRightStringPostfix(String rightStringPostfix) {
        this.rightStringPostfix = rightStringPostfix;
    }

    public boolean isRightFillSpace() {
        return rightFillSpace;
    }

    public void setRightFillSpace(boolean rightFillSpace) {
        this.rightFillSpace = rightFillSpace;
    }

    public int getNameIndex() {
        return nameIndex;
    }

    public void setNameIndex(int nameIndex) {
        this.nameIndex = nameIndex;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Returns the field itself, so changes the caller makes show in the bean.
     */
    public List<String> getUpdateKeys() {
        return updateKeys;
    }

    /**
     * Appends rather than replaces, so calling it twice keeps both sets and any duplicates. The
     * elements are copied in, and a null list makes addAll throw NullPointerException.
     */
    public void setUpdateKeys(List<String> updateKeys) {
        this.updateKeys.addAll(updateKeys);
    }

    /**
     * Null or empty rightString is always off; otherwise the match is exact text, so with onValue
     * "1" a rightString of "1" is on but "01" or " 1" is off.
     */
    public boolean isOn() {
        if(TextUtils.isEmpty(rightString)){
            return false;
        }
        return rightString.equals(onValue);
    }




    /**
     * Lists only some fields; mainInfoDesc, isGone, rightFillSpace, loadingState, iconName,
     * nameIndex, isSelected and updateKeys are left out.
     */
    @Override
    public String toString() {
        return "SettingPageBean{" +
                "itemViewType=" + itemViewType +
                ", mainInfo='" + mainInfo + '\'' +
                ", rightString='" + rightString + '\'' +
                ", rightStringPostfix='" + rightStringPostfix + '\'' +
                ", clickPerformInfo='" + clickPerformInfo + '\'' +
                ", isNeedSubscribe=" + isNeedSubscribe +
                ", offValue='" + offValue + '\'' +
                ", onValue='" + onValue + '\'' +
                ", updateKey='" + updateKey + '\'' +
                '}';
    }


    /**
     * The builder's setRightString writes rightString, so the second argument ends up as
     * rightString.
     */
    public static SettingPageBean getNormalBean(String mainInfo, String rightString) {
        // offValue and onValue keep the builder defaults 0 and 1 even though the type is not
        // TYPE_SWITCH.
        return new SettingPageBuilder().setItemViewType(TYPE_NORMAL)
                .setMainInfo(mainInfo)
                .setRightString(rightString)
                .build();
    }

    /**
     * The mainInfoDesc argument becomes rightString, the initial state; with offValue "0", onValue
     * "1" and mainInfoDesc "1", isOn returns true.
     */
    public static SettingPageBean getSwitchBean(String mainInfo, String clickPerformInfo, String offValue, String onValue, String mainInfoDesc, boolean needSubscribe) {
        return new SettingPageBuilder().setItemViewType(TYPE_SWITCH)
                .setMainInfo(mainInfo)
                .setRightString(mainInfoDesc)
                .setClickPerformInfo(clickPerformInfo)
                .setNeedSubscribe(needSubscribe)
                .setOffValue(offValue)
                .setOnValue(onValue)
                .build();
    }

    /**
     * setMainInfoDesc fills mainInfoDesc, so the rightString argument becomes the description, not
     * the switch state.
     */
    public static SettingPageBean getSwitchBean(String mainInfo, String rightString, String clickPerformInfo, String offValue, String onValue, int nameIndex) {
        // rightString stays at the builder's empty default and needSubscribe stays false, so isOn
        // is false until a state is stored.
        return new SettingPageBuilder().setItemViewType(TYPE_SWITCH)
                .setMainInfo(mainInfo)
                .setNameIndex(nameIndex)
                .setClickPerformInfo(clickPerformInfo)
                .setMainInfoDesc(rightString)
                .setOffValue(offValue)
                .setOnValue(onValue)
                .build();
    }

    /**
     * Starts off: rightString is empty, and only a later value of exactly "1" makes isOn true.
     */
    public static SettingPageBean getSwitchBean(String mainInfo, String clickPerformInfo, boolean needSubscribe) {
        return new SettingPageBuilder().setItemViewType(TYPE_SWITCH)
                .setMainInfo(mainInfo)
                .setRightString("")
                .setClickPerformInfo(clickPerformInfo)
                .setNeedSubscribe(needSubscribe)
                .setOffValue("0")
                .setOnValue("1")
                .build();
    }

    /**
     * offValue and onValue keep the builder defaults 0 and 1.
     */
    public static SettingPageBean getSingleCommonBean(String mainInfo, String clickPerformInfo, String rightString) {
        return new SettingPageBuilder().setItemViewType(TYPE_SINGLE_COMMAND)
                .setMainInfo(mainInfo)
                .setRightString(rightString)
                .setClickPerformInfo(clickPerformInfo)
                .build();
    }

    /**
     * Arguments cross over: rightString goes to mainInfoDesc and title goes to rightString; type
     * is used as given and not checked against the TYPE_ codes.
     */
    public static SettingPageBean getCommonSettingBean(int type, String mainInfo, String rightString, String title, String clickPerformInfo, int nameIndex) {
        return new SettingPageBuilder().setItemViewType(type)
                .setMainInfo(mainInfo)
                .setMainInfoDesc(rightString)
                .setRightString(title)
                .setOffValue("0")
                .setOnValue("1")
                .setClickPerformInfo(clickPerformInfo)
                .setNameIndex(nameIndex)
                .build();
    }

    /**
     * Only the type, mainInfo and clickPerformInfo are set; the other texts stay empty.
     */
    public static SettingPageBean getPageChangeBean(String mainInfo, String clickPerformInfo) {
        return new SettingPageBuilder().setItemViewType(TYPE_PAGE_CHANGE)
                .setMainInfo(mainInfo).setClickPerformInfo(clickPerformInfo).build();
    }

    /**
     * The mainInfoDesc argument fills rightString, while the mainInfoDesc field stays empty.
     */
    public static SettingPageBean getPageChangeBean(String mainInfo, String mainInfoDesc,  String clickPerformInfo, int nameIndex) {
        return new SettingPageBuilder().setItemViewType(TYPE_PAGE_CHANGE)
                .setMainInfo(mainInfo).setRightString(mainInfoDesc).setClickPerformInfo(clickPerformInfo).setNameIndex(nameIndex).build();
    }

    /**
     * Arguments are swapped: mainInfoDesc fills rightString and rightString fills mainInfoDesc,
     * unlike the four-argument overload.
     */
    public static SettingPageBean getPageChangeBean(String mainInfo, String rightString, String mainInfoDesc , String clickPerformInfo, int nameIndex) {
        return new SettingPageBuilder().setItemViewType(TYPE_PAGE_CHANGE)
                .setMainInfo(mainInfo).setRightString(mainInfoDesc).setMainInfoDesc(rightString).setClickPerformInfo(clickPerformInfo).setNameIndex(nameIndex).build();
    }

    /**
     * Carries both a click key and an updateKey but no rightString.
     */
    public static SettingPageBean getShowAndJumpBean(String mainInfo, String clickPerformInfo, String updateKey) {
        return new SettingPageBuilder().setItemViewType(TYPE_SHOW_AND_JUMP)
                .setMainInfo(mainInfo).setClickPerformInfo(clickPerformInfo).setUpdateKey(updateKey).build();
    }

    /**
     * updateKey is set, but clickPerformInfo stays empty.
     */
    public static SettingPageBean getDeviceBaseInfoBean(String mainInfo, String rightString, String updateKey) {
        return new SettingPageBuilder().setItemViewType(TYPE_DEVICE_BASE_INFO).setMainInfo(mainInfo)
                .setRightString(rightString).setUpdateKey(updateKey).build();
    }

    /**
     * Same as the three-argument form except that the caller picks the type.
     */
    public static SettingPageBean getDeviceBaseInfoBean(String mainInfo, String rightString, String updateKey , int type) {
        return new SettingPageBuilder().setItemViewType(type).setMainInfo(mainInfo)
                .setRightString(rightString).setUpdateKey(updateKey).build();
    }

    /**
     * Sets mainInfo, rightString, clickPerformInfo and updateKey without crossing any of them.
     */
    public static SettingPageBean getDeviceInfoAndJumpBean(String mainInfo, String rightString, String clickPerformInfo, String updateKey) {
        return new SettingPageBuilder().setItemViewType(TYPE_DEVICE_INFO_AND_JUMP).setMainInfo(mainInfo)
                .setRightString(rightString).setClickPerformInfo(clickPerformInfo).setUpdateKey(updateKey).build();
    }

    /**
     * No rightString is set; updateKey and clickPerformInfo are the two keys carried.
     */
    public static SettingPageBean getJumpWithServiceInfoBean(String mainInfo, String clickPerformInfo, String updateKey) {
        return new SettingPageBuilder().setItemViewType(TYPE_JUMP_WITH_SERVICE_INFO).setMainInfo(mainInfo)
                .setUpdateKey(updateKey).setClickPerformInfo(clickPerformInfo).build();
    }

    /**
     * Adds iconName on top of what getJumpWithServiceInfoBean sets.
     */
    public static SettingPageBean getJumpWithServiceInfoBeanAndIcon(String mainInfo, String clickPerformInfo, String updateKey, String icon) {
        return new SettingPageBuilder().setItemViewType(TYPE_JUMP_WITH_SERVICE_INFO_AND_ICON).setMainInfo(mainInfo)
                .setUpdateKey(updateKey).setIconName(icon).setClickPerformInfo(clickPerformInfo).build();
    }

    /**
     * Each key is appended to the builder's list in order; with no keys the bean gets an empty
     * list.
     */
    public static SettingPageBean getHistoryPageBean(String mainInfo, String clickPerformInfo, String... updateKeys) {
        return new SettingPageBuilder().setItemViewType(TYPE_JUMP_HISTORY_PAGE).setMainInfo(mainInfo)
                .addUpdateKeys(updateKeys).setClickPerformInfo(clickPerformInfo).build();
    }

    /**
     * Built like getHistoryPageBean, differing only in the type code.
     */
    public static SettingPageBean getEnergyStatisticsBean(String mainInfo, String clickPerformInfo, String... updateKeys) {
        return new SettingPageBuilder().setItemViewType(TYPE_JUMP_ENERGY_STATISTICS).setMainInfo(mainInfo)
                .addUpdateKeys(updateKeys).setClickPerformInfo(clickPerformInfo).build();
    }

    /**
     * The rightString argument is stored as clickPerformInfo, not as rightString, which stays
     * empty.
     */
    public static SettingPageBean getCurrentPowerBean(String mainInfo, String rightString, String updateKey, boolean needSubscribe) {
        return new SettingPageBuilder().setItemViewType(TYPE_JUMP_CURRENT_POWER).setMainInfo(mainInfo)
                .setUpdateKey(updateKey).setClickPerformInfo(rightString).setNeedSubscribe(needSubscribe).build();
    }

    /**
     * As in getCurrentPowerBean, rightString goes to clickPerformInfo; needSubscribe stays false.
     */
    public static SettingPageBean getBrightnessBean(String mainInfo, String rightString, String updateKey) {
        return new SettingPageBuilder().setItemViewType(TYPE_BRIGHTNESS).setMainInfo(mainInfo)
                .setUpdateKey(updateKey).setClickPerformInfo(rightString).build();
    }

    /**
     * Arguments cross over: rightString fills mainInfoDesc and mainInfoDesc fills rightString.
     */
    public static SettingPageBean getDialogBean(String mainInfo, String rightString, String mainInfoDesc, String updateKey) {
        return new SettingPageBuilder().setItemViewType(TYPE_SHOW_CHANGE_DIALOG)
                .setMainInfo(mainInfo)
                .setMainInfoDesc(rightString)
                .setRightString(mainInfoDesc)
                .setUpdateKey(updateKey)
                .build();
    }

    /**
     * Same crossing as getDialogBean, plus nameIndex.
     */
    public static SettingPageBean getJointNameDialogBean(String mainInfo, String rightString, String mainInfoDesc, String updateKey, int nameIndex) {
        return new SettingPageBuilder().setItemViewType(TYPE_SHOW_CHANGE_DIALOG)
                .setMainInfo(mainInfo)
                .setMainInfoDesc(rightString)
                .setRightString(mainInfoDesc)
                .setUpdateKey(updateKey)
                .setNameIndex(nameIndex)
                .build();
    }

    /**
     * updateKey is fixed, so every entry from this overload shares it; the three-argument overload
     * uses TYPE_SHOW_CHANGE_DIALOG and the caller's key instead.
     */
    public static SettingPageBean getChangeDeviceNameDialogBean(String mainInfo, String rightString) {
        return new SettingPageBuilder().setItemViewType(TYPE_CHANGE_DEVICE_NAME_DIALOG)
                .setMainInfo(mainInfo)
                .setRightString(rightString)
                .setUpdateKey("tag_device_name")
                .build();
    }

    public static SettingPageBean getChangeDeviceNameDialogBean(String mainInfo, String rightString, String updateKey) {
        return new SettingPageBuilder().setItemViewType(TYPE_SHOW_CHANGE_DIALOG)
                .setMainInfo(mainInfo)
                .setRightString(rightString)
                .setUpdateKey(updateKey)
                .build();
    }

    /**
     * Sets only the type and mainInfo; getDeviceHistoryBean, getGateWayWifiMsgBean and
     * getSceneBean build the same shape with their own codes.
     */
    public static SettingPageBean getAutomationBean(String mainInfo) {
        return new SettingPageBuilder().setItemViewType(TYPE_AUTOMATION)
                .setMainInfo(mainInfo)
                .build();
    }

    /**
     * The clickPerformInfo argument is stored as updateKey, and the clickPerformInfo field stays
     * empty.
     */
    public static SettingPageBean getDeviceUsePageBean(String mainInfo, String clickPerformInfo, String rightString) {
        return new SettingPageBuilder().setItemViewType(TYPE_SHOW_ON_HOME_PAGE)
                .setMainInfo(mainInfo)
                .setRightString(rightString)
                .setUpdateKey(clickPerformInfo)
                .build();
    }

    /**
     * rightString is fixed to "0" and the rightString argument becomes updateKey, so with the
     * builder's onValue "1" isOn starts false.
     */
    public static SettingPageBean getShowOnHomePageBean(String mainInfo, String rightString) {
        return new SettingPageBuilder().setItemViewType(TYPE_SHOW_ON_HOME_PAGE)
                .setMainInfo(mainInfo)
                .setRightString("0")
                .setUpdateKey(rightString)
                .build();
    }

    /**
     * rightString goes to mainInfoDesc and the updateKey argument goes to rightString, while
     * updateKey itself is set to null rather than the empty default.
     */
    public static SettingPageBean getShowOnHomePageBean(String mainInfo,String rightString, int itemViewType,String updateKey) {
        return new SettingPageBuilder().setItemViewType(itemViewType)
                .setMainInfo(mainInfo)
                .setMainInfoDesc(rightString)
                .setRightString(updateKey)
                .setUpdateKey(null)
                .build();
    }

    /**
     * clickPerformInfo is stored as updateKey.
     */
    public static SettingPageBean getVolumeBean(String mainInfo, String rightString, String clickPerformInfo) {
        return new SettingPageBuilder().setItemViewType(TYPE_VOLUME)
                .setMainInfo(mainInfo)
                .setUpdateKey(clickPerformInfo)
                .setRightString(rightString)
                .build();
    }

    /**
     * Crossed like getDialogBean, with a fixed updateKey and a caller-given clickPerformInfo.
     */
    public static SettingPageBean getSupportMiAppBean(String mainInfo, String rightString, String mainInfoDesc, String clickPerformInfo) {
        return new SettingPageBuilder().setItemViewType(TYPE_SUPPORT_MI_APP)
                .setMainInfo(mainInfo)
                .setMainInfoDesc(rightString)
                .setRightString(mainInfoDesc)
                .setUpdateKey("support_mi_app")
                .setClickPerformInfo(clickPerformInfo)
                .build();
    }

    public static SettingPageBean getDeviceHistoryBean(String mainInfo) {
        return new SettingPageBuilder().setItemViewType(TYPE_DEVICE_HISTORY)
                .setMainInfo(mainInfo)
                .build();
    }

    /**
     * The updateKey argument becomes rightString, and the updateKey field stays empty.
     */
    public static SettingPageBean getDeviceReplaceBean(String mainInfo, String updateKey) {
        return new SettingPageBuilder().setItemViewType(TYPE_DEVICE_REPLACE)
                .setMainInfo(mainInfo)
                .setRightString(updateKey)
                .build();
    }

    /**
     * desc fills rightString, and updateKey is kept as given.
     */
    public static SettingPageBean getIrBrandBean(String mainInfo, String desc, String updateKey) {
        return new SettingPageBuilder().setItemViewType(TYPE_IR_DEVICE)
                .setMainInfo(mainInfo)
                .setRightString(desc)
                .setUpdateKey(updateKey)
                .build();
    }

    /**
     * Uses TYPE_CONDITION_SELECT, not TYPE_SHOW_BOTTOM_CHOICES, and crosses rightString and
     * mainInfoDesc as getDialogBean does.
     */
    public static SettingPageBean getBottomDialogBean(String mainInfo, String rightString, String mainInfoDesc, String updateKey) {
        return new SettingPageBuilder().setItemViewType(TYPE_CONDITION_SELECT)
                .setMainInfo(mainInfo)
                .setMainInfoDesc(rightString)
                .setRightString(mainInfoDesc)
                .setUpdateKey(updateKey)
                .build();
    }

    /**
     * clickPerformInfo is stored as rightString and index as nameIndex; getTimePickerSettingBean
     * maps its arguments the same way.
     */
    public static SettingPageBean getChoiceSettingBean(String mainInfo, String clickPerformInfo, int index) {
        return new SettingPageBuilder().setItemViewType(TYPE_SHOW_BOTTOM_CHOICES)
                .setMainInfo(mainInfo)
                .setRightString(clickPerformInfo)
                .setNameIndex(index)
                .build();
    }

    public static SettingPageBean getTimePickerSettingBean(String mainInfo, String clickPerformInfo, int index) {
        return new SettingPageBuilder().setItemViewType(TYPE_SHOW_TIME_PICKER)
                .setMainInfo(mainInfo)
                .setRightString(clickPerformInfo)
                .setNameIndex(index)
                .build();
    }

    /**
     * The selected flag goes into isSelected; texts other than mainInfo stay empty.
     */
    public static SettingPageBean getMultiChoiceSettingBean(String mainInfo, boolean selected) {
        return new SettingPageBuilder().setItemViewType(TYPE_MULTI_CHOICES)
                .setMainInfo(mainInfo)
                .setSelected(selected)
                .build();
    }


    /**
     * Like getJumpWithServiceInfoBeanAndIcon, but with rightString stored as clickPerformInfo.
     */
    public static SettingPageBean getServiceInfoBeanAndIcon(String mainInfo, String rightString, String updateKey, String icon) {
        return new SettingPageBuilder().setItemViewType(TYPE_SERVICE_INFO_AND_ICON).setMainInfo(mainInfo)
                .setUpdateKey(updateKey).setIconName(icon).setClickPerformInfo(rightString).build();
    }

    public static SettingPageBean getGateWayWifiMsgBean(String mainInfo) {
        return new SettingPageBuilder().setItemViewType(TYPE_GATEWAY_WIFI_MSG)
                .setMainInfo(mainInfo).build();
    }
    public static SettingPageBean getSceneBean(String mainInfo) {
        return new SettingPageBuilder().setItemViewType(TYPE_SCENE)
                .setMainInfo(mainInfo).build();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change to one must be
     * mirrored in the other, or every later field is read misaligned.
     */
    public SettingPageBean(Parcel in) {
        itemViewType = in.readInt();
        mainInfo = in.readString();
        mainInfoDesc = in.readString();
        rightString = in.readString();
        rightStringPostfix = in.readString();
        clickPerformInfo = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false; any nonzero byte reads as true.
        isNeedSubscribe = in.readByte() != 0;
        offValue = in.readString();
        onValue = in.readString();
        updateKey = in.readString();
        loadingState = in.readString();
        iconName = in.readString();
        nameIndex = in.readInt();
        isSelected = in.readByte() != 0;
        updateKeys = in.createStringArrayList();
    }

    /**
     * createFromParcel always builds the base class, so a subclass instance that was written out
     * is read back as a plain SettingPageBean with the base isOn; SettingPageGroupBean reads its
     * cell list through this creator.
     */
    public static final Creator<SettingPageBean> CREATOR = new Creator<SettingPageBean>() {
        @Override
        public SettingPageBean createFromParcel(Parcel in) {
            return new SettingPageBean(in);
        }

        @Override
        public SettingPageBean[] newArray(int size) {
            return new SettingPageBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares no file descriptors among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must stay in step with the Parcel constructor; isGone and rightFillSpace are
        // not written.
        dest.writeInt(itemViewType);
        dest.writeString(mainInfo);
        dest.writeString(mainInfoDesc);
        dest.writeString(rightString);
        dest.writeString(rightStringPostfix);
        dest.writeString(clickPerformInfo);
        dest.writeByte((byte) (isNeedSubscribe ? 1 : 0));
        dest.writeString(offValue);
        dest.writeString(onValue);
        dest.writeString(updateKey);
        dest.writeString(loadingState);
        dest.writeString(iconName);
        dest.writeInt(nameIndex);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        // Written last, matching createStringArrayList at the end of the Parcel constructor.
        dest.writeStringList(updateKeys);
    }


    /**
     * Each setter fills the field it names; the factories pass some arguments crosswise
     * (a rightString argument to setMainInfoDesc and the reverse) and depend on that.
     */
    public static class SettingPageBuilder {
        /**
         * The default 0 is TYPE_NORMAL, so a builder whose type is never set yields a normal
         * entry.
         */
        public int itemViewType;

        /**
         * Empty-string defaults mean a factory that skips a setter leaves that field empty, not
         * null, on the bean.
         */
        public String mainInfo = "";

        public String mainInfoDesc = "";

        public String rightString = "";

        public String rightStringPostfix = "";

        public String clickPerformInfo = "";

        public boolean needSubscribe;

        /**
         * Defaults of 0 and 1 reach every built bean unless a factory overrides them, unlike the
         * empty defaults on a bean constructed directly.
         */
        public String offValue = "0";

        public String onValue = "1";

        public String updateKey = "";

        public String iconName = "";

        public int nameIndex;

        public boolean selected;

        /**
         * Accumulates across addUpdateKeys calls; fillBean copies its contents into the bean's own
         * list.
         */
        public List<String> updateKeys = new ArrayList<>();

        public SettingPageBuilder() {
        }

        public SettingPageBuilder setItemViewType(int itemViewType) {
            this.itemViewType = itemViewType;
            return this;
        }

        public SettingPageBuilder setNeedSubscribe(boolean needSubscribe) {
            this.needSubscribe = needSubscribe;
            return this;
        }

        public SettingPageBuilder setMainInfo(String mainInfo) {
            this.mainInfo = mainInfo;
            return this;
        }

        public SettingPageBuilder setMainInfoDesc(String mainInfoDesc) {
            this.mainInfoDesc = mainInfoDesc;
            return this;
        }

        public SettingPageBuilder setOffValue(String offValue) {
            this.offValue = offValue;
            return this;
        }

        public SettingPageBuilder setOnValue(String onValue) {
            this.onValue = onValue;
            return this;
        }

        public SettingPageBuilder setRightString(String rightString) {
            this.rightString = rightString;
            return this;
        }

        public SettingPageBuilder setRightStringPostfix(String rightStringPostfix) {
            this.rightStringPostfix = rightStringPostfix;
            return this;
        }

        public SettingPageBuilder setUpdateKey(String updateKey) {
            this.updateKey = updateKey;
            return this;
        }

        public SettingPageBuilder setClickPerformInfo(String clickPerformInfo) {
            this.clickPerformInfo = clickPerformInfo;
            return this;
        }

        public SettingPageBuilder setNameIndex(int nameIndex) {
            this.nameIndex = nameIndex;
            return this;
        }

        /**
         * Appends, so repeated calls add up; with no arguments nothing is added.
         */
        public SettingPageBuilder addUpdateKeys(String... updateKeys) {
            this.updateKeys.addAll(Arrays.asList(updateKeys));
            return this;
        }

        public SettingPageBuilder setIconName(String iconName) {
            this.iconName = iconName;
            return this;
        }

        public SettingPageBuilder setSelected(boolean selected) {
            this.selected = selected;
            return this;
        }

        /**
         * Produces a base-class bean; subclasses call fillBean with their own instance instead.
         */
        public SettingPageBean build() {
            SettingPageBean bean = new SettingPageBean();
            return fillBean(bean);
        }

        /**
         * Generic so that a subclass instance comes back typed as itself, which
         * CurtainSettingPageBean.getSwitchBean relies on.
         */
        public <T extends SettingPageBean> T fillBean(T bean) {
            // The type is applied first, so a setRightString override that checks itemViewType
            // sees the final type.
            bean.setItemViewType(itemViewType);
            bean.setMainInfo(mainInfo);
            bean.setMainInfoDesc(mainInfoDesc);
            bean.setRightString(rightString);
            bean.setRightStringPostfix(rightStringPostfix);
            bean.setClickPerformInfo(clickPerformInfo);
            bean.setNeedSubscribe(needSubscribe);
            bean.setUpdateKey(updateKey);
            bean.setNameIndex(nameIndex);
            // Applied after setRightString, so the builder's offValue and onValue are the values
            // the bean ends with.
            bean.setOffValue(offValue);
            bean.setOnValue(onValue);
            // Appends to the bean's list, so filling the same bean twice doubles its keys.
            bean.setUpdateKeys(updateKeys);
            bean.setIconName(iconName);
            bean.setSelected(selected);
            return bean;
        }

    }


}
