/*
 * Describes one row of a settings list: an int view type picks how the row is shown, and string
 * fields carry its label, description, right-hand value, click target and update keys. Each static
 * factory fills a Builder with one view type and the fields that kind of row uses. Builder.applyTo
 * then copies every builder field onto the bean through its setters. Switch rows read their state
 * by comparing rightString with onValue in isOn. The bean is Parcelable: writeToParcel and the
 * Parcel constructor must keep the same field order, and args and data are not written to the
 * parcel.
 */
package com.drabevan.module.camera.settingpage.bean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.drabevan.module.camera.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.arms.base.util.context.AppContextHolder;

/**
 * Plain mutable holder: every field is public and also has a getter and setter, so rows can be
 * edited in place after a factory builds them.
 */
public class SettingPageBean implements Parcelable {

    /**
     * Normal
     */
    public static final int TYPE_NORMAL = 0;

    /**
     * The TYPE_ constants run from 0 to 29 with no gaps or repeats, and each one is stored in
     * itemViewType. A new kind of row needs a number not already used here.
     */
    public static final int TYPE_SHOW_INFO = 1;

    public static final int TYPE_PAGE_CHANGE = 2;

    public static final int TYPE_SWITCH = 3;

    public static final int TYPE_SHOW_CHANGE_DIALOG = 4;

    /**
     * Change Device Name Dialog
     */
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

    /**
     * 自动化
     */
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
    public static final int TYPE_GATEWAY_WIFI_MSG = 27;  //网关 wifi 信息

    public static final int TYPE_SCENE = 28;

    public static final int TYPE_PAGE_CHANGE_AROUTER_VERSION = 29;  // arouter 跳转
    /**
     * 正等待数据返回
     */
    public static final String LOADING = "loading";

    /**
     * Neither loading constant is set by the builder or any factory. loadingState starts as null
     * and changes only through setLoadingState.
     */
    public static final String LOADING_CANCEL = "loading_CANCEL";
    /**
     * A bean made with the no-arg constructor keeps 0 here, which equals TYPE_NORMAL.
     */
    public int itemViewType;
    /**
     * The strings default to empty rather than null, so a freshly made bean can be compared or
     * concatenated at once. The Parcel constructor can still store null if null was written.
     */
    public String mainInfo = "";
    public String mainInfoDesc = "";
    public String rightString = "";
    public String rightStringPostfix = "";
    public String clickPerformInfo = "";
    public boolean isNeedSubscribe;
    public String offValue = "";
    public String onValue = "";
    public String updateKey = "";
    /**
     * Unlike the other strings this one has no initializer, so it is null until set.
     */
    public String loadingState;
    public String iconName = "";
    /**
     * An int carried along with the row; factories that take a nameIndex or nameTag store it here,
     * and every other factory leaves it at 0.
     */
    public int nameIndex;
    public boolean isSelected;
    /**
     * Replaced by the builder's Bundle on every build, so a factory-made bean holds the same
     * Bundle object the builder held.
     */
    public Bundle args = new Bundle();

    public Bundle getArgs() {
        return args;
    }

    /**
     * Stores the given reference as is, including null; no copy is made.
     */
    public void setArgs(Bundle args) {
        this.args = args;
    }

    /**
     * Keeps its own list: setUpdateKeys appends into it rather than swapping the list out.
     */
    public List<String> updateKeys = new ArrayList<>();

    /**
     * Null for a bean from the no-arg or Parcel constructor, but the builder always sets it, to ""
     * by default.
     */
    public String data;

    public SettingPageBean() {
    }

    /**
     * The third argument becomes the update key and the second argument is shown as the right
     * string, not as the description.
     */
    public static SettingPageBean getVolumeBean(String mainInfo, String mainInfoDesc, String clickInfoStr){
        return new Builder().withItemViewType(TYPE_VOLUME).withMainInfo(mainInfo)
                .withUpdateKey(clickInfoStr).withRightString(mainInfoDesc).build();
    }

    public static SettingPageBean getSceneBean(String mainInfo){
        return new Builder().withItemViewType(TYPE_SCENE).withMainInfo(mainInfo).build();
    }

    /**
     * The right string and click info are set; the update key stays empty.
     */
    public static SettingPageBean getSingleCommonBean(String mainInfo, String clickInfoStr, String rightStr){
        return new Builder().withItemViewType(TYPE_SINGLE_COMMAND).withMainInfo(mainInfo)
                .withRightString(rightStr).withClickPerformInfo(clickInfoStr).build();
    }

    public static SettingPageBean getAutomationBean(String mainInfo){
        return new Builder().withItemViewType(TYPE_AUTOMATION).withMainInfo(mainInfo).build();
    }


    /**
     * The caller picks the view type. Off and on values are forced to "0" and "1", so isOn is true
     * when rightStr is "1".
     */
    public static SettingPageBean getCommonSettingBean(int itemViewType, String mainInfo, String mainInfoDesc, String rightStr, String clickInfoStr, int nameIndex){
        return new Builder().withItemViewType(itemViewType).withMainInfo(mainInfo)
                .withMainInfoDesc(mainInfoDesc).withRightString(rightStr)
                .withOffValue("0").withOnValue("1")
                .withClickPerformInfo(clickInfoStr).withNameIndex(nameIndex).build();
    }

    /**
     * Combines a right-hand value, a click target and an update key in one
     * TYPE_DEVICE_INFO_AND_JUMP row.
     */
    public static SettingPageBean getDeviceInfoAndJumpBean(String textInfoStr, String rightInfoText, String clickInfoStr, String updateKey) {
        return new Builder().withItemViewType(TYPE_DEVICE_INFO_AND_JUMP).withMainInfo(textInfoStr)
                .withRightString(rightInfoText).withClickPerformInfo(clickInfoStr).withUpdateKey(updateKey).build();
    }

    public static SettingPageBean getShowAndJumpBean(String textInfoStr, String clickInfoStr, String updateKey) {
        return new Builder().withItemViewType(TYPE_SHOW_AND_JUMP).withMainInfo(textInfoStr)
                .withClickPerformInfo(clickInfoStr).withUpdateKey(updateKey).build();
    }

    public static SettingPageBean getDeviceHistoryBean(String textInfoStr){
        return new Builder().withItemViewType(TYPE_DEVICE_HISTORY).withMainInfo(textInfoStr).build();
    }

    /**
     * The second argument is placed in rightString; clickPerformInfo stays empty.
     */
    public static SettingPageBean getDeviceReplaceBean(String textInfoStr, String clickInfoStr){
        return new Builder().withItemViewType(TYPE_DEVICE_REPLACE)
                .withMainInfo(textInfoStr)
                .withRightString(clickInfoStr)
                .build();
    }

    /**
     * As with the replace row, the second argument goes to rightString, and the update key is also
     * set.
     */
    public static SettingPageBean getIrBrandBean(String textInfoStr, String clickInfoStr, String updateKey) {
        return new Builder().withItemViewType(TYPE_IR_DEVICE)
                .withMainInfo(textInfoStr)
                .withRightString(clickInfoStr)
                .withUpdateKey(updateKey).build();
    }

    /**
     * Varargs keys are appended to the builder's list in the order given. Calling with no keys
     * leaves the list empty.
     */
    public static SettingPageBean getHistoryPageBean(String textInfoStr, String clickInfoStr, String... updateKeys) {
        return new Builder().withItemViewType(TYPE_JUMP_HISTORY_PAGE).withMainInfo(textInfoStr)
                .withUpdateKeys(updateKeys).withClickPerformInfo(clickInfoStr).build();
    }

    public static SettingPageBean getEnergyStatisticsBean(String textInfoStr, String clickInfoStr, String... updateKeys) {
        return new Builder().withItemViewType(TYPE_JUMP_ENERGY_STATISTICS).withMainInfo(textInfoStr)
                .withUpdateKeys(updateKeys).withClickPerformInfo(clickInfoStr).build();
    }

    /**
     * The only factory besides the switch rows that sets needSubscribe.
     */
    public static SettingPageBean getCurrentPowerBean(String textInfoStr, String clickInfoStr, String updateKey, boolean needSubscribe) {
        return new Builder().withItemViewType(TYPE_JUMP_CURRENT_POWER).withMainInfo(textInfoStr)
                .withUpdateKey(updateKey).withClickPerformInfo(clickInfoStr)
                .withNeedSubscribe(needSubscribe).build();
    }

    /**
     * Sets the update key and click info but no right string.
     */
    public static SettingPageBean getBrightnessBean(String textInfoStr, String clickInfoStr, String updateKey) {
        return new Builder().withItemViewType(TYPE_BRIGHTNESS).withMainInfo(textInfoStr)
                .withUpdateKey(updateKey).withClickPerformInfo(clickInfoStr).build();
    }

    public static SettingPageBean getDeviceBaseInfoBean(String textInfoStr, String rightStr, String updateKey) {
        return new Builder().withItemViewType(TYPE_DEVICE_BASE_INFO).withMainInfo(textInfoStr)
                .withRightString(rightStr).withUpdateKey(updateKey).build();
    }

    public static SettingPageBean getGateWayWifiMsgBean(String textInfoStr) {
        return new Builder().withItemViewType(TYPE_GATEWAY_WIFI_MSG).withMainInfo(textInfoStr).build();
    }

    public static SettingPageBean getNormalBean(String textInfoStr, String rightStr) {
        return new Builder().withItemViewType(TYPE_NORMAL).withMainInfo(textInfoStr)
                .withRightString(rightStr).build();
    }

    /**
     * The two-argument version leaves rightString, mainInfoDesc and nameIndex at their defaults.
     */
    public static SettingPageBean getPageChangeBean(String textInfoStr, String clickPerformInfo) {
        return new Builder().withItemViewType(TYPE_PAGE_CHANGE).withMainInfo(textInfoStr)
                .withClickPerformInfo(clickPerformInfo).build();
    }


    /**
     * The same as the two-argument page-change row, but with TYPE_PAGE_CHANGE_AROUTER_VERSION and
     * the given Bundle stored as args.
     */
    public static SettingPageBean getPageChangeBeanARouterVersion(String textInfoStr, String clickPerformInfo, Bundle bundle) {
        return new Builder().withItemViewType(TYPE_PAGE_CHANGE_AROUTER_VERSION).withMainInfo(textInfoStr)
                .withClickPerformInfo(clickPerformInfo).withArgs(bundle).build();
    }


    /**
     * The int argument is stored as nameIndex.
     */
    public static SettingPageBean getPageChangeBean(String textInfoStr, String rightStr, String clickPerformInfo, int nameTag){
        return new Builder().withItemViewType(TYPE_PAGE_CHANGE).withMainInfo(textInfoStr)
                .withRightString(rightStr).withClickPerformInfo(clickPerformInfo)
                .withNameIndex(nameTag).build();
    }

    public static SettingPageBean getPageChangeBean(String textInfoStr, String mainInfoDesc, String rightStr, String clickPerformInfo, int nameIndex){
        return new Builder().withItemViewType(TYPE_PAGE_CHANGE).withMainInfo(textInfoStr)
                .withMainInfoDesc(mainInfoDesc).withRightString(rightStr).withClickPerformInfo(clickPerformInfo)
                .withNameIndex(nameIndex).build();
    }

    /**
     * The two-argument overload uses TYPE_CHANGE_DEVICE_NAME_DIALOG with the fixed key
     * "tag_device_name". The three-argument overload below uses TYPE_SHOW_CHANGE_DIALOG with a
     * caller key.
     */
    public static SettingPageBean getChangeDeviceNameDialogBean(String textInfoStr, String rightInfoText) {
        return new Builder().withItemViewType(TYPE_CHANGE_DEVICE_NAME_DIALOG).withMainInfo(textInfoStr)
                .withRightString(rightInfoText).withUpdateKey("tag_device_name").build();
    }

    public static SettingPageBean getChangeDeviceNameDialogBean(String textInfoStr, String rightInfoText, String updateKey) {
        return new Builder().withItemViewType(TYPE_SHOW_CHANGE_DIALOG).withMainInfo(textInfoStr)
                .withRightString(rightInfoText).withUpdateKey(updateKey).build();
    }

    /**
     * With no value given the right string starts as "0"; the overload below takes the value
     * instead.
     */
    public static SettingPageBean getShowOnHomePageBean(String textInfoStr, String updateKey){
        return new Builder().withItemViewType(TYPE_SHOW_ON_HOME_PAGE)
                .withMainInfo(textInfoStr).withRightString("0").withUpdateKey(updateKey).build();
    }

    public static SettingPageBean getShowOnHomePageBean(String textInfoStr, String updateKey, String rightInfoText){
        return new Builder().withItemViewType(TYPE_SHOW_ON_HOME_PAGE)
                .withMainInfo(textInfoStr).withRightString(rightInfoText).withUpdateKey(updateKey).build();
    }


    public static SettingPageBean getJumpWithServiceInfoBean(String textInfoStr, String clickPerformInfo, String updateKey) {
        return new Builder().withItemViewType(TYPE_JUMP_WITH_SERVICE_INFO).withMainInfo(textInfoStr)
                .withUpdateKey(updateKey).withClickPerformInfo(clickPerformInfo).build();
    }

    /**
     * The url argument is stored in iconName.
     */
    public static SettingPageBean getJumpWithServiceInfoBeanAndIcon(String textInfoStr, String clickPerformInfo, String updateKey, String url) {
        return new Builder().withItemViewType(TYPE_JUMP_WITH_SERVICE_INFO_AND_ICON).withMainInfo(textInfoStr)
                .withUpdateKey(updateKey).withIconName(url).withClickPerformInfo(clickPerformInfo).build();
    }

    /**
     * Fills the same fields as the method above, but under TYPE_SERVICE_INFO_AND_ICON.
     */
    public static SettingPageBean getServiceInfoBeanAndIcon(String textInfoStr, String clickInfoStr, String updateKey, String url) {
        return new Builder().withItemViewType(TYPE_SERVICE_INFO_AND_ICON).withMainInfo(textInfoStr)
                .withUpdateKey(updateKey).withIconName(url).withClickPerformInfo(clickInfoStr).build();
    }


    public static SettingPageBean getDialogBean(String textInfoStr, String mainInfoDesc, String rightInfoText, String updateKey) {
        return new Builder().withItemViewType(TYPE_SHOW_CHANGE_DIALOG).withMainInfo(textInfoStr)
                .withMainInfoDesc(mainInfoDesc).withRightString(rightInfoText).withUpdateKey(updateKey).build();
    }

    /**
     * The same as getDialogBean plus a nameIndex.
     */
    public static SettingPageBean getJointNameDialogBean(String textInfoStr, String mainInfoDesc, String rightInfoText, String updateKey, int nameIndex) {
        return new Builder().withItemViewType(TYPE_SHOW_CHANGE_DIALOG).withMainInfo(textInfoStr)
                .withMainInfoDesc(mainInfoDesc).withRightString(rightInfoText).withUpdateKey(updateKey)
                .withNameIndex(nameIndex).build();
    }

    /**
     * The update key is always "support_mi_app", whatever the caller passes.
     */
    public static SettingPageBean getSupportMiAppBean(String textInfoStr, String mainInfoDesc, String rightInfoText, String clickInfoStr) {
        return new Builder().withItemViewType(TYPE_SUPPORT_MI_APP).withMainInfo(textInfoStr)
                .withMainInfoDesc(mainInfoDesc).withRightString(rightInfoText).withUpdateKey("support_mi_app")
                .withClickPerformInfo(clickInfoStr).build();
    }

    /**
     * Starts with an empty right string, so isOn is false until rightString is set to "1".
     */
    public static SettingPageBean getSwitchBean(String textInfoStr, String clickInfoStr, boolean needSub) {
        return new Builder().withItemViewType(TYPE_SWITCH).withMainInfo(textInfoStr)
                .withRightString("")
                .withClickPerformInfo(clickInfoStr)
                .withNeedSubscribe(needSub)
                .withOffValue("0")
                .withOnValue("1")
                .build();
    }

    /**
     * Needs the application context from AppContextHolder to read the "unset" string resource.
     */
    public static SettingPageBean getTimePickerSettingBean(String lableStr, String clickPerformInfo, String dataStr, int nameIndex){
        String eTime = AppContextHolder.getContext().getResources().getString(R.string.public_time_unset);
        // A null or empty value is shown as the localized unset text. For example, dataStr ""
        // becomes that text and "07:30" stays as it is.
        dataStr = TextUtils.isEmpty(dataStr)?eTime:dataStr;
        // The click target goes into data, not into clickPerformInfo, so callers must read getData
        // for this kind of row.
        return new Builder().withItemViewType(TYPE_SHOW_TIME_PICKER).withMainInfo(lableStr).withRightString(dataStr)
                .withNameIndex(nameIndex).withData(clickPerformInfo).build();
    }

    /**
     * The only factory that sets isSelected.
     */
    public static SettingPageBean getMultiChoiceSettingBean(String lableStr, boolean isSelected){
        return new Builder().withItemViewType(TYPE_MULTI_CHOICES).withMainInfo(lableStr)
                .withSelected(isSelected).build();
    }

    /**
     * The click info argument is stored as rightString, and index as nameIndex.
     */
    public static SettingPageBean getChoiceSettingBean(String labelName, String clickInfoStr, int index) {
        return new Builder().withItemViewType(TYPE_SHOW_BOTTOM_CHOICES).withMainInfo(labelName).
                withRightString(clickInfoStr).withNameIndex(index).build();
    }

    /**
     * Takes caller-defined off and on values but sets no right string, so isOn stays false until
     * rightString is filled. needSubscribe stays false.
     */
    public static SettingPageBean getSwitchBean(String textInfoStr, String mainInfoDesc, String clickInfoStr, String offValue, String onValue, int nameIndex) {
        return new Builder().withItemViewType(TYPE_SWITCH).withMainInfo(textInfoStr)
                .withNameIndex(nameIndex)
                .withClickPerformInfo(clickInfoStr).withMainInfoDesc(mainInfoDesc)
                .withOffValue(offValue).withOnValue(onValue)
                .build();
    }

    /**
     * Takes both the caller's off and on values and an initial right string. For example, with
     * onValue "on" and rightStr "on", isOn returns true right away.
     */
    public static SettingPageBean getSwitchBean(String textInfoStr, String clickInfoStr, String offValue, String onValue, String rightStr, boolean needSub) {
        return new Builder().withItemViewType(TYPE_SWITCH).withMainInfo(textInfoStr)
                .withRightString(rightStr)
                .withClickPerformInfo(clickInfoStr)
                .withNeedSubscribe(needSub)
                .withOffValue(offValue)
                .withOnValue(onValue)
                .build();
    }

    /**
     * True only when rightString is non-empty and equal to onValue. With onValue "1", rightString
     * "1" gives true, while "0", "" or null give false. An empty onValue can never match.
     */
    public boolean isOn(){
        return !TextUtils.isEmpty(rightString) && rightString.equals(onValue);
    }


    /**
     * 获取当前item的viewType
     *
     * @see #TYPE_NORMAL
     * @see #TYPE_SHOW_INFO
     * @see #TYPE_PAGE_CHANGE
     * @see #TYPE_SWITCH
     * @see #TYPE_SHOW_CHANGE_DIALOG
     * @see #TYPE_CHANGE_DEVICE_NAME_DIALOG
     */
    public int getItemViewType() {
        return itemViewType;
    }

    /**
     * 当前item的主要信息
     */
    public String getMainInfo() {
        return mainInfo;
    }

    public void setMainInfo(String mainInfo) {
        this.mainInfo = mainInfo;
    }


    public String getUpdateKey() {
        return updateKey;
    }

    public void setUpdateKey(String updateKey) {
        this.updateKey = updateKey;
    }

    /**
     * 右边的信息
     */
    public String getRightString() {
        return rightString;
    }

    public void setRightString(String rightString) {
        this.rightString = rightString;
    }

    /**
     * 主要信息的描述
     */
    public String getMainInfoDesc() {
        return mainInfoDesc;
    }

    public void setMainInfoDesc(String mainInfoDesc) {
        this.mainInfoDesc = mainInfoDesc;
    }

    public String getClickPerformInfo() {
        return clickPerformInfo;
    }

    public void setClickPerformInfo(String clickPerformInfo) {
        this.clickPerformInfo = clickPerformInfo;
    }

    /**
     * 是否需要订阅
     */
    public boolean isNeedSubscribe() {
        return isNeedSubscribe;
    }

    public void setNeedSubscribe(boolean needSubscribe) {
        isNeedSubscribe = needSubscribe;
    }

    /**
     * 标记关状态字符串值
     */
    public String getOffValue() {
        return offValue;
    }

    public void setOffValue(String offValue) {
        this.offValue = offValue;
    }

    /**
     * 标记开状态字符串值
     */
    public String getOnValue() {
        return onValue;
    }

    public void setOnValue(String onValue) {
        this.onValue = onValue;
    }

    public String getRightStringPostfix() {
        return rightStringPostfix;
    }

    public void setRightStringPostfix(String rightStringPostfix) {
        this.rightStringPostfix = rightStringPostfix;
    }


    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    public String getLoadingState() {
        return loadingState;
    }

    public void setLoadingState(String loadingState) {
        this.loadingState = loadingState;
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

    public List<String> getUpdateKeys() {
        return updateKeys;
    }

    /**
     * Appends rather than replaces. Calling it twice with ["a"] leaves ["a","a"]. A null argument
     * makes ArrayList.addAll throw NullPointerException.
     */
    public void setUpdateKeys(List<String> updateKeys) {
        this.updateKeys.addAll(updateKeys);
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Only part of the fields appear here; description, icon, index, selection, keys, args and
        // data are left out.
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

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back one by one.
        // Adding, removing or reordering a field here needs the same change there, or later reads
        // will be misaligned.
        dest.writeInt(this.itemViewType);
        dest.writeString(this.mainInfo);
        dest.writeString(this.mainInfoDesc);
        dest.writeString(this.rightString);
        dest.writeString(this.rightStringPostfix);
        dest.writeString(this.clickPerformInfo);
        // Booleans are written as one byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte(this.isNeedSubscribe ? (byte) 1 : (byte) 0);
        dest.writeString(this.offValue);
        dest.writeString(this.onValue);
        dest.writeString(this.updateKey);
        dest.writeString(this.loadingState);
        dest.writeString(this.iconName);
        dest.writeInt(this.nameIndex);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        // args and data are not written, so a bean rebuilt from a parcel has an empty Bundle from
        // the field initializer and null data.
        dest.writeStringList(this.updateKeys);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Field initializers run first, so args ends
     * up as a new empty Bundle.
     */
    public SettingPageBean(Parcel in) {
        this.itemViewType = in.readInt();
        this.mainInfo = in.readString();
        this.mainInfoDesc = in.readString();
        this.rightString = in.readString();
        this.rightStringPostfix = in.readString();
        this.clickPerformInfo = in.readString();
        this.isNeedSubscribe = in.readByte() != 0;
        this.offValue = in.readString();
        this.onValue = in.readString();
        this.updateKey = in.readString();
        this.loadingState = in.readString();
        this.iconName = in.readString();
        this.nameIndex = in.readInt();
        this.isSelected = in.readByte() != 0;
        // Replaces the initialized list with a new one read from the parcel.
        this.updateKeys = in.createStringArrayList();
    }

    /**
     * The CREATOR field that Android's Parcelable mechanism uses to rebuild beans and arrays of
     * them.
     */
    public static final Creator<SettingPageBean> CREATOR = new Creator<SettingPageBean>() {
        @Override
        public SettingPageBean createFromParcel(Parcel source) {
            return new SettingPageBean(source);
        }

        @Override
        public SettingPageBean[] newArray(int size) {
            return new SettingPageBean[size];
        }
    };

    /**
     * Holds one value per bean field with its own defaults. build or applyTo copies them all in
     * one pass, so every field the builder has is overwritten on the target bean.
     */
    public static class Builder {
        public int itemViewType;
        public String mainInfo = "";
        public String mainInfoDesc = "";
        public String rightString = "";
        public String rightStringPostfix = "";
        public String clickPerformInfo = "";
        public boolean needSubscribe;
        /**
         * Off and on default to "0" and "1", so every factory bean has these values unless a
         * factory passes others.
         */
        public String offValue = "0";
        public String onValue = "1";
        public String updateKey = "";
        public String iconName = "";
        public int nameIndex;
        public List<String> updateKeys = new ArrayList<>();
        public boolean selected;
        /**
         * Each builder starts with its own empty Bundle, which build then hands to the bean
         * without copying it.
         */
        public Bundle args = new Bundle();
        /**
         * Defaults to "", so factory beans carry "" here instead of the null a plain constructor
         * leaves.
         */
        public String data = "";

        public Builder withArgs(Bundle bundle) {
            // Stores the reference as given; passing null makes the built bean's args null.
            args = bundle;
            return this;
        }

        public Bundle getArgs() {
            return args;
        }

        public Builder withIconName(String iconName) {
            this.iconName = iconName;
            return this;
        }

        public Builder withMainInfo(String mainInfo) {
            this.mainInfo = mainInfo;
            return this;
        }

        public Builder withMainInfoDesc(String mainInfoDesc) {
            this.mainInfoDesc = mainInfoDesc;
            return this;
        }

        public Builder withOffValue(String offValue) {
            this.offValue = offValue;
            return this;
        }

        public Builder withOnValue(String onValue) {
            this.onValue = onValue;
            return this;
        }

        public Builder withRightString(String rightString) {
            this.rightString = rightString;
            return this;
        }

        public Builder withRightStringPostfix(String rightStringPostfix) {
            this.rightStringPostfix = rightStringPostfix;
            return this;
        }

        public Builder withUpdateKey(String updateKey) {
            this.updateKey = updateKey;
            return this;
        }

        public Builder withItemViewType(int itemViewType) {
            this.itemViewType = itemViewType;
            return this;
        }

        public Builder withNeedSubscribe(boolean needSubscribe) {
            this.needSubscribe = needSubscribe;
            return this;
        }

        public Builder withClickPerformInfo(String clickPerformInfo) {
            this.clickPerformInfo = clickPerformInfo;
            return this;
        }

        public Builder withNameIndex(int nameIndex) {
            this.nameIndex = nameIndex;
            return this;
        }

        /**
         * Each call adds to the list rather than resetting it, and a null array would throw in
         * Arrays.asList.
         */
        public Builder withUpdateKeys(String... updateKeys) {
            this.updateKeys.addAll(Arrays.asList(updateKeys));
            return this;
        }

        public Builder withData(String data) {
            this.data = data;
            return this;
        }

        public Builder withSelected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public SettingPageBean build() {
            // Starts from a no-arg bean, whose own defaults are then all replaced by the builder's
            // values.
            return applyTo(new SettingPageBean());
        }

        /**
         * Fills an existing bean, including a subclass, and returns it typed as that subclass. The
         * keys are appended to the bean's list, and args is shared by reference, so beans built
         * twice from one builder share a single Bundle.
         */
        public <T extends SettingPageBean> T applyTo(T bean) {
            bean.setItemViewType(itemViewType);
            bean.setMainInfo(mainInfo);
            bean.setMainInfoDesc(mainInfoDesc);
            bean.setRightString(rightString);
            bean.setRightStringPostfix(rightStringPostfix);
            bean.setClickPerformInfo(clickPerformInfo);
            bean.setNeedSubscribe(needSubscribe);
            bean.setUpdateKey(updateKey);
            bean.setNameIndex(nameIndex);
            bean.setOffValue(offValue);
            bean.setOnValue(onValue);
            bean.setUpdateKeys(updateKeys);
            bean.setIconName(iconName);
            bean.setSelected(selected);
            // The Bundle is passed by reference, so changes through the builder's getArgs after
            // building show up in the bean.
            bean.setArgs(args);
            bean.setData(data);
            return bean;
        }
    }
}
