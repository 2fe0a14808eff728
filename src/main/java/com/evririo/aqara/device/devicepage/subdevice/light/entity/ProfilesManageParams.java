/*
 * Bundles a device id, model, nested entities, a JSON attribute string and mode settings into one
 * Parcelable, assembled through the nested Builder and rebuilt on the receiving side from a
 * Parcel. Extra attributes travel as a single JSON string in mAttrs, which getAttrByKey parses
 * with fastjson on each call to look up one key. writeToParcel and the Parcel constructor handle
 * the same fourteen fields in the same order. A field added to one must go in at the same position
 * in the other, and into Builder.build if it should be settable.
 */
package com.evririo.aqara.device.devicepage.subdevice.light.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.devicewidgets.configlightprofiles.ProfilesGridItemBean;
import com.evririo.aqara.service.mainpage.bean.ProfilesEntity;

public class ProfilesManageParams implements Parcelable {
    public static final int MODE_ADD = 0;
    public static final int MODE_EDIT = 1;


    public static final String KEY_ATTR_LEVEL = "attrLevel";
    public static final String KEY_ATTR_TEMP = "attrTemp";
    public static final String KEY_ATTR_COLOR = "attrColor";
    public static final String KEY_ATTR_CURTAIN_TYPE = "curtainType";
    public  static final String KEY_ATTR_CURTAIN_SCENE = "attrCurtainScene";
    public static final String KEY_ATTR_CHANNEL = "channel";
    public static final String KEY_ATTR_COLOR_TYPE = "colorType";// 指示当前颜色类型 0:xy,1:rgb,2:argb,3:temp


    /**
     * These codes are Strings, so compare them with equals against what getAttrByKey returns.
     */
    public static final String COLOR_TYPE_XY = "0";
    public static final String COLOR_TYPE_RGB = "1";
    public static final String COLOR_TYPE_ARGB = "2";
    public static final String COLOR_TYPE_TEMP = "3";
    public static final String COLOR_TYPE_NONE = "-1";// 标明没有颜色相关的属性

    public ProfilesGridItemBean mGridItemBean;
    public String mAttrs;
    public String mModel;

    public String mDid;
    public PelraRoEntity mPelraRoEntity;
    public ProfilesEntity.DefaultCustomActionsBean mPreBean;// 用于编辑情景模式预设项

    /**
     * Starts as an empty string rather than null, matching the default of Builder.nextPage.
     */
    public String mNextPage = ""; // 将要跳转到的页面
    public String mSceneMode;
    public int mMode;
    public String mSubType;
    public String mChannel;
    public int mMinTemp;
    public int mMaxTemp;

    public String mSourceFragmentName = null;

    /**
     * Leaves every field at its default; Builder.build fills them in.
     */
    public ProfilesManageParams() {

    }

    public String getAttrByKey(String key) {
        return getAttrByKey(key, null);
    }

    /**
     * Parses mAttrs again on each call. With {"attrLevel":80}, key attrLevel returns "80" because
     * getString converts the number. A key present with a JSON null value returns null, not
     * defaultValue; only an absent key or a null parse result falls back. Malformed text is not
     * caught here.
     */
    public String getAttrByKey(String key, String defaultValue) {
        JSONObject json = JSON.parseObject(mAttrs);
        if (json != null && json.containsKey(key)) {
            return json.getString(key);
        }
        return defaultValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mDid);
        dest.writeString(this.mModel);
        // Nested objects are written with writeParcelable, which also records null, and are read
        // back with their own class loaders.
        dest.writeParcelable(this.mPelraRoEntity, flags);
        dest.writeString(this.mNextPage);
        dest.writeString(this.mAttrs);
        dest.writeString(this.mSceneMode);
        dest.writeInt(this.mMode);
        dest.writeParcelable(this.mPreBean, flags);
        dest.writeParcelable(this.mGridItemBean, flags);
        dest.writeString(this.mSubType);
        dest.writeString(this.mChannel);
        dest.writeString(this.mSourceFragmentName);
        dest.writeInt(this.mMinTemp);
        dest.writeInt(this.mMaxTemp);
    }

    public ProfilesManageParams(Parcel in) {
        this.mDid = in.readString();
        this.mModel = in.readString();
        // Reads must follow the write order exactly. A Parcel has no field names, so a swapped
        // pair of strings would silently land in the wrong fields.
        this.mPelraRoEntity = in.readParcelable(PelraRoEntity.class.getClassLoader());
        this.mNextPage = in.readString();
        this.mAttrs = in.readString();
        this.mSceneMode = in.readString();
        this.mMode = in.readInt();
        this.mPreBean = in.readParcelable(ProfilesEntity.DefaultCustomActionsBean.class.getClassLoader());
        this.mGridItemBean = in.readParcelable(ProfilesGridItemBean.class.getClassLoader());
        this.mSubType = in.readString();
        this.mChannel = in.readString();
        this.mSourceFragmentName = in.readString();
        this.mMinTemp = in.readInt();
        this.mMaxTemp = in.readInt();
    }

    /**
     * CREATOR lets Android rebuild instances through the Parcel constructor; newArray only
     * allocates an empty typed array.
     */
    public static final Parcelable.Creator<ProfilesManageParams> CREATOR = new Parcelable.Creator<ProfilesManageParams>() {
        @Override
        public ProfilesManageParams createFromParcel(Parcel source) {
            return new ProfilesManageParams(source);
        }

        @Override
        public ProfilesManageParams[] newArray(int size) {
            return new ProfilesManageParams[size];
        }
    };

    /**
     * Collects values in public fields, each with a chaining setter. Anything not set stays null
     * or 0, except nextPage, which defaults to an empty string.
     */
    public static class Builder {
        public String did;
        public PelraRoEntity pelraRoEntity;
        public String attrs;
        public String model;
        public ProfilesGridItemBean gridItemBean;
        public String nextPage = "";
        public String sceneMode;
        public int mode;
        public ProfilesEntity.DefaultCustomActionsBean preBean;
        public String subType;
        public String channel;
        public String sourceFragmentName;
        public int minTemp;
        public int maxTemp;


        public Builder setMinTemp(int minTemp) {
            this.minTemp = minTemp;
            return this;
        }

        public Builder setMaxTemp(int maxTemp) {
            this.maxTemp = maxTemp;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setGridItemBean(ProfilesGridItemBean gridItemBean) {
            this.gridItemBean = gridItemBean;
            return this;
        }

        public Builder setDid(String did) {
            this.did = did;
            return this;
        }

        public Builder setPelraRoEntity(PelraRoEntity pelraRoEntity) {
            this.pelraRoEntity = pelraRoEntity;
            return this;
        }

        public Builder setAttrs(String attrs) {
            this.attrs = attrs;
            return this;
        }

        public Builder setModel(String model) {
            this.model = model;
            return this;
        }

        public Builder setNextPage(String nextPage) {
            this.nextPage = nextPage;
            return this;
        }

        public Builder setSceneMode(String sceneMode) {
            this.sceneMode = sceneMode;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setPreBean(ProfilesEntity.DefaultCustomActionsBean preBean) {
            this.preBean = preBean;
            return this;
        }

        public Builder setSubType(String subType) {
            this.subType = subType;
            return this;
        }

        public Builder setSourceFragmentName(String sourceFragmentName) {
            this.sourceFragmentName = sourceFragmentName;
            return this;
        }

        /**
         * Creates a fresh ProfilesManageParams on each call and copies every builder field into
         * it. Later setter calls therefore do not change objects already built, though the nested
         * bean references are shared.
         */
        public ProfilesManageParams build() {
            ProfilesManageParams p = new ProfilesManageParams();
            p.mSceneMode = subType;
            p.mDid = did;
            p.mModel = model;
            p.mPelraRoEntity = pelraRoEntity;
            p.mGridItemBean = gridItemBean;
            p.mNextPage = nextPage;
            p.mAttrs = attrs;
            p.mSceneMode = sceneMode;
            p.mMode = mode;
            p.mPreBean = preBean;
            p.mSubType = subType;
            p.mChannel = channel;
            p.mSourceFragmentName = sourceFragmentName;
            p.mMinTemp = minTemp;
            p.mMaxTemp = maxTemp;
            return p;
        }
    }
}
