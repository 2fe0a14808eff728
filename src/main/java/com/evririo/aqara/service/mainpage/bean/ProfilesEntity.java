/*
 * Maps a device's custom actions from JSON: fastjson binds the keys DefaultCustomActions and
 * UserCustomActions to two lists of DefaultCustomActionsBean through the annotated getters and
 * setters. Setting the default list marks every bean in it as a default profile. newProfiles
 * removes entries of subtype "1" from a given list in place. Each bean keeps its value both as a
 * raw string and as a parsed JSONObject that setValue refreshes, supports lookups into it, and can
 * be copied from another bean or sent through a Parcel.
 */
package com.evririo.aqara.service.mainpage.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import app.device.util2.JsonUtils;

public class ProfilesEntity {

    /**
     * Several constant groups share values; for example SUB_TYPE_RGB, CURTAIN_TYPE_OPEN_CLOSE,
     * SUB_DYNAMIC_TYPE_TEMP and SEQUENCE_STATE_SEND_SUCCESS are all "1". A value must therefore be
     * compared with the constants of its own group.
     */
    public static final String KEY_WORD_BRIGHTNESS = "brightness";
    public static final String KEY_WORD_TEMP = "temp";
    public static final String KEY_WORD_RGB = "rgb";
    public static final String CURTAIN_TYPE_ROLL = "0";
    public static final String CURTAIN_TYPE_OPEN_CLOSE = "1";
    public static final String KEY_WORD_CURTAIN = "curtain";
    public static final String KEY_WORD_DYNAMIC = "dynamic";
    public static final String SUB_DYNAMIC_TYPE_BRIGHTNESS = "0";
    public static final String SUB_DYNAMIC_TYPE_TEMP = "1";
    public static final String SUB_DYNAMIC_TYPE_RGB = "2";
    public static final String DYNAMIC_SCENE_MODE = "dynamic_scene_mode";
    public static final String DYNAMIC_SCENE_MODE_NEW = "new_dynamic_scene_mode";
    public static final String SEQUENCE_STATE_SENDING = "0";
    public static final String SEQUENCE_STATE_SEND_SUCCESS = "1";
    public static final String SCENE_MODE = "scene_mode";
    public static final String SUB_TYPE_RGB = "1";
    public static final String SUB_TYPE_TEMP = "2";
    public static final String SUB_TYPE_BRIGHTNESS = "3";
    public static final String SUB_TYPE_CURTAIN = "4";
    public static final String SUB_TYPE_P3 = "10086";

    /**
     * Both lists are public and have no default, so they stay null until a setter or direct
     * assignment fills them.
     */
    public List<DefaultCustomActionsBean> defaultCustomActions;
    public List<DefaultCustomActionsBean> userCustomActions;

    /**
     * JSONField on the getter and on the setter ties this list to the capitalised JSON key for
     * both reading and writing.
     */
    @JSONField(name = "DefaultCustomActions")
    public List<DefaultCustomActionsBean> getDefaultCustomActions() {
        return defaultCustomActions;
    }

    @JSONField(name = "UserCustomActions")
    public List<DefaultCustomActionsBean> getUserCustomActions() {
        return userCustomActions;
    }

    public void newProfiles(List<DefaultCustomActionsBean> list) {
        // Walks from the end so that removing index i leaves the indices still to visit unchanged.
        // For subtypes ["1","2","1"] it removes index 2, keeps index 1 and removes index 0,
        // leaving the "2" entry. The list must be mutable and its elements non-null.
        for (int i = list.size() - 1; i >= 0; i--) {
            DefaultCustomActionsBean action = list.get(i);
            if (!TextUtils.isEmpty(action.getSubType()) && TextUtils.equals(action.getSubType(), SUB_TYPE_RGB)) {
                list.remove(i);
            }
        }
    }

    @JSONField(name = "DefaultCustomActions")
    public void setDefaultCustomActions(List<DefaultCustomActionsBean> defaultCustomActions) {
        // Marks each incoming bean before storing the list, so beans read from
        // DefaultCustomActions report isDefaultProfile true. A null list throws
        // NullPointerException in this loop.
        for (DefaultCustomActionsBean action : defaultCustomActions) {
            action.setDefaultProfile(true);
        }
        this.defaultCustomActions = defaultCustomActions;
    }

    @JSONField(name = "UserCustomActions")
    public void setUserCustomActions(List<DefaultCustomActionsBean> userCustomActions) {
        // User actions are stored as given, so defaultProfile stays false unless it is set
        // elsewhere.
        this.userCustomActions = userCustomActions;
    }

    public static class DefaultCustomActionsBean implements Parcelable {

        public boolean defaultProfile = false;

        public boolean isDefaultProfile() {
            return defaultProfile;
        }

        public void setDefaultProfile(boolean defaultProfile) {
            this.defaultProfile = defaultProfile;
        }

        /**
         * isSelected is not written to the Parcel, so an unparcelled bean always starts
         * unselected.
         */
        public boolean isSelected;

        public String actionId;
        public String actionType;
        public String customActionId;
        public String customName;
        public String deviceModel;
        public String icon;
        public String subType;
        public String userDeviceId;
        public String value;

        /**
         * Not written to the Parcel; it is parsed again from value when unparceling.
         */
        public JSONObject valueJsonObject;


        /**
         * Parses value again without touching valueJsonObject. A JSON object is returned whole, or
         * its scene_set member when that key exists, and a JSON array gives its first element. An
         * empty array, or a value JsonUtils sees as neither, gives null.
         */
        public JSONObject parseValueObject() {
            JSONObject object = null;
            if (JsonUtils.isJsonObject(getValue())) {
                object = JSON.parseObject(getValue());
                if (object.containsKey("scene_set")) {
                    object = object.getJSONObject("scene_set");
                }
            } else if (JsonUtils.isJsonArray(getValue())) {
                JSONArray array = JSON.parseArray(getValue());
                if (0 < array.size()) {
                    object = array.getJSONObject(0);
                }
            }
            return object;
        }

        /**
         * All fields start null or false here, valueJsonObject included, until they are set.
         */
        public DefaultCustomActionsBean() {
        }

        public String getActionId() {
            return actionId;
        }

        public void setActionId(String actionId) {
            this.actionId = actionId;
        }

        public String getActionType() {
            return actionType;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public String getCustomActionId() {
            return customActionId;
        }

        public void setCustomActionId(String customActionId) {
            this.customActionId = customActionId;
        }

        public String getCustomName() {
            return customName;
        }

        public void setCustomName(String customName) {
            this.customName = customName;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getSubType() {
            return subType;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }

        public String getUserDeviceId() {
            return userDeviceId;
        }

        public void setUserDeviceId(String userDeviceId) {
            this.userDeviceId = userDeviceId;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
            // A null or empty value keeps the old valueJsonObject, while a value that fails to
            // parse clears it. The parsed form can then differ from
            // value.
            if (!TextUtils.isEmpty(value)) {
                try {
                    this.valueJsonObject = JSON.parseObject(value);
                } catch (Exception ignored) {
                    this.valueJsonObject = null;
                }
            }
        }

        public String getValueFromAttr(String key) {
            // Returns "" instead of null for every miss: no parsed object, a null or empty key, or
            // a key the object lacks.
            if (this.valueJsonObject == null) {
                return "";
            }
            if (TextUtils.isEmpty(key)) {
                return "";
            }
            String value = this.valueJsonObject.getString(key);
            if (value == null) {
                value = "";
            }
            return value;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void updateFromBean(DefaultCustomActionsBean actionsBean) {
            // Copies actionId, actionType, customName, deviceModel, icon, userDeviceId and value;
            // customActionId, subType, defaultProfile and isSelected keep their current values.
            this.actionId = actionsBean.actionId;
            this.actionType = actionsBean.actionType;
            this.customName = actionsBean.customName;
            this.deviceModel = actionsBean.deviceModel;
            this.icon = actionsBean.icon;
            this.userDeviceId = actionsBean.userDeviceId;
            // value goes through setValue so the parsed object follows it, within the limits
            // setValue keeps for empty values.
            setValue(actionsBean.value);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes nine strings and then the defaultProfile byte, in an order the Parcel
            // constructor must repeat exactly.
            dest.writeString(this.actionId);
            dest.writeString(this.actionType);
            dest.writeString(this.customActionId);
            dest.writeString(this.customName);
            dest.writeString(this.deviceModel);
            dest.writeString(this.icon);
            dest.writeString(this.subType);
            dest.writeString(this.userDeviceId);
            dest.writeString(this.value);
            dest.writeByte(this.defaultProfile ? (byte) 1 : (byte) 0);
        }

        public DefaultCustomActionsBean(Parcel in) {
            this.actionId = in.readString();
            this.actionType = in.readString();
            this.customActionId = in.readString();
            this.customName = in.readString();
            this.deviceModel = in.readString();
            this.icon = in.readString();
            this.subType = in.readString();
            this.userDeviceId = in.readString();
            // This goes through setValue, so valueJsonObject is parsed again after reading from
            // a Parcel.
            setValue(in.readString());
            // Any non-zero byte reads as true, which matches the 1 or 0 written for
            // defaultProfile.
            this.defaultProfile = in.readByte() != 0;
        }

        /**
         * The platform uses this static CREATOR to rebuild beans from a Parcel and to allocate
         * arrays of nulls.
         */
        public static final Creator<DefaultCustomActionsBean> CREATOR = new Creator<DefaultCustomActionsBean>() {
            @Override
            public DefaultCustomActionsBean createFromParcel(Parcel source) {
                return new DefaultCustomActionsBean(source);
            }

            @Override
            public DefaultCustomActionsBean[] newArray(int size) {
                return new DefaultCustomActionsBean[size];
            }
        };
    }
}
