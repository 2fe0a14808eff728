/*
 * A configuration record that may carry a nested EntranceBean holding the title, icon path and
 * urlType that MineItemAdapter displays. Both classes implement Parcelable so they can travel
 * inside a Parcel: each Parcel constructor reads its fields in exactly the order the matching
 * writeToParcel writes them, and each CREATOR calls that constructor. EntranceBean also defines
 * value equality and hashing over all six of its fields, which the adapter's diff callback relies
 * on.
 */
package com.evririo.aqara.user.minepage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class ConfigurationEntity implements Parcelable {
    public String area;
    public String configName;
    public int configType;
    public String configValue;
    public EntranceBean entrance;
    public String icon;
    public int id;
    public String isAndroid;
    public String isIos;
    public String remark;
    public String symbol;

    public String getArea() {
        return area;
    }

    public String getConfigName() {
        return configName;
    }

    public int getConfigType() {
        return configType;
    }

    public String getConfigValue() {
        return configValue;
    }

    public EntranceBean getEntrance() {
        return entrance;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getIsAndroid() {
        return isAndroid;
    }

    public String getIsIos() {
        return isIos;
    }

    public String getRemark() {
        return remark;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public void setConfigType(int configType) {
        this.configType = configType;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    public void setEntrance(EntranceBean entrance) {
        this.entrance = entrance;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsAndroid(String isAndroid) {
        this.isAndroid = isAndroid;
    }

    public void setIsIos(String isIos) {
        this.isIos = isIos;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public ConfigurationEntity() { }

    /**
     * Android unmarshals Parcelable objects through this public static CREATOR field; newArray
     * only has to build a typed array of the requested length.
     */
    public static final Creator<ConfigurationEntity> CREATOR = new Creator<ConfigurationEntity>() {
        @Override
        public ConfigurationEntity createFromParcel(Parcel parcel) {
            return new ConfigurationEntity(parcel);
        }

        @Override
        public ConfigurationEntity[] newArray(int i) {
            return new ConfigurationEntity[i];
        }
    };

    /**
     * The reads must stay in the same order and types as writeToParcel (area, configName,
     * configType, configValue, entrance, icon, id, isAndroid, isIos, remark, symbol); adding,
     * dropping or moving one field on only one side misreads every field after it.
     */
    public ConfigurationEntity(Parcel in) {
        this.area = in.readString();
        this.configName = in.readString();
        this.configType = in.readInt();
        this.configValue = in.readString();
        // EntranceBean's class loader lets the nested type be found when it is read back; a null
        // entrance written by writeParcelable is read back as null.
        this.entrance = in.readParcelable(ConfigurationEntity.EntranceBean.class.getClassLoader());
        this.icon = in.readString();
        this.id = in.readInt();
        this.isAndroid = in.readString();
        this.isIos = in.readString();
        this.remark = in.readString();
        this.symbol = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because neither class writes file descriptors into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(this.area);
        dest.writeString(this.configName);
        dest.writeInt(this.configType);
        dest.writeString(this.configValue);
        dest.writeParcelable(this.entrance, i);
        dest.writeString(this.icon);
        dest.writeInt(this.id);
        dest.writeString(this.isAndroid);
        dest.writeString(this.isIos);
        dest.writeString(this.remark);
        dest.writeString(this.symbol);
    }

    /**
     * Nested entry record: title and iconPath are what MineItemAdapter shows, and urlType decides
     * whether iconPath names a bundled image or a path to fetch.
     */
    public static class EntranceBean implements Parcelable {
        public int lang;
        public String title;
        public String url;
        public int urlType;
        public String entranceInfo;
        public String iconPath;

        public int getLang() {
            return lang;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public int getUrlType() {
            return urlType;
        }

        public String getEntranceInfo() {
            return entranceInfo;
        }

        public String getIconPath() {
            return iconPath;
        }

        public void setLang(int lang) {
            this.lang = lang;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUrlType(int urlType) {
            this.urlType = urlType;
        }

        public void setEntranceInfo(String entranceInfo) {
            this.entranceInfo = entranceInfo;
        }

        public void setIconPath(String iconPath) {
            this.iconPath = iconPath;
        }

        /**
         * Leaves urlType at 0 and every string null, so the adapter would treat such a bean as a
         * fetched icon with a null path.
         */
        public EntranceBean() {}

        /**
         * The exact class must match, so a subclass instance never equals an EntranceBean; the
         * fields are compared with null-safe Objects.equals, so two beans with null titles still
         * count as equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || EntranceBean.class != obj.getClass()) return false;
            EntranceBean bean = (EntranceBean) obj;
            return this.lang == bean.lang
                    && this.urlType == bean.urlType
                    && Objects.equals(this.title, bean.title)
                    && Objects.equals(this.url, bean.url)
                    && Objects.equals(this.entranceInfo, bean.entranceInfo)
                    && Objects.equals(this.iconPath, bean.iconPath);
        }

        @Override
        public int hashCode() {
            // Uses the same six fields as equals, so beans that compare equal always hash alike,
            // as hash-based collections require.
            return Objects.hash(this.lang, this.title, this.url, this.urlType, this.entranceInfo, this.iconPath);
        }

        public static final Creator<EntranceBean> CREATOR = new Creator<EntranceBean>() {
            @Override
            public EntranceBean createFromParcel(Parcel parcel) {
                return new EntranceBean(parcel);
            }

            @Override
            public EntranceBean[] newArray(int i) {
                return new EntranceBean[i];
            }
        };

        /**
         * Mirrors writeToParcel below: lang, title, url, urlType, entranceInfo, then iconPath,
         * with ints and strings in matching positions.
         */
        public EntranceBean(Parcel in) {
            this.lang = in.readInt();
            this.title = in.readString();
            this.url = in.readString();
            this.urlType = in.readInt();
            this.entranceInfo = in.readString();
            this.iconPath = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Any new field must be written here and read in the constructor above at the same
         * position.
         */
        @Override
        public void writeToParcel(Parcel dest, int i) {
            dest.writeInt(this.lang);
            dest.writeString(this.title);
            dest.writeString(this.url);
            dest.writeInt(this.urlType);
            dest.writeString(this.entranceInfo);
            dest.writeString(this.iconPath);
        }
    }
}
