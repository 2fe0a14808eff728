/*
 * Holds one selectable option for a device widget: a hint, a value, an icon name, on and off icon
 * URLs, a config attribute, an icon color and an active flag, all exposed through plain getters
 * and setters. Instances can move between Android components as a Parcelable: writeToParcel
 * flattens the fields, and the Parcel constructor, reached through CREATOR, rebuilds them in the
 * same order.
 */
package com.evririo.aqara.device.devicewidgets.configenum;

import android.os.Parcel;
import android.os.Parcelable;

public class ControlEnum implements Parcelable {

    /**
     * The string fields start as empty strings, so an instance made with the no-argument
     * constructor returns "" rather than null from its getters until a setter or a parcel replaces
     * them.
     */
    private String hint = "";
    private String value = "";
    private String iconName = "";
    private String onIconUrl = "";
    private String offIconUrl = "";
    private String configAttr = "";
    private String iconColor="";
    private boolean active = false;

    public String getIconColor() {
        return iconColor;
    }

    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }

    public ControlEnum() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, seven strings then the
     * active byte; changing the order on one side only would shift every later value into the
     * wrong field.
     */
    protected ControlEnum(Parcel in) {
        hint = in.readString();
        value = in.readString();
        iconName = in.readString();
        onIconUrl = in.readString();
        offIconUrl = in.readString();
        configAttr = in.readString();
        iconColor = in.readString();
        // The flag travels as a byte: writeToParcel writes 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        active = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by the name CREATOR when unparcelling, for example when
     * the object is read out of an Intent extra, so it must stay public, static and so named.
     */
    public static final Creator<ControlEnum> CREATOR = new Creator<ControlEnum>() {
        @Override
        public ControlEnum createFromParcel(Parcel in) {
            return new ControlEnum(in);
        }

        @Override
        public ControlEnum[] newArray(int size) {
            return new ControlEnum[size];
        }
    };


    @Override
    public String toString() {
        return "ControlEnum{" +
                "hint='" + hint + '\'' +
                ", value='" + value + '\'' +
                ", iconName='" + iconName + '\'' +
                ", onIconUrl='" + onIconUrl + '\'' +
                ", offIconUrl='" + offIconUrl + '\'' +
                ", configAttr='" + configAttr + '\'' +
                ", active=" + active +
                '}';
    }


    public String getOnIconUrl() {
        return onIconUrl;
    }

    public void setOnIconUrl(String onIconUrl) {
        this.onIconUrl = onIconUrl;
    }

    public String getOffIconUrl() {
        return offIconUrl;
    }

    public void setOffIconUrl(String offIconUrl) {
        this.offIconUrl = offIconUrl;
    }

    public String getConfigAttr() {
        return configAttr;
    }

    public void setConfigAttr(String configAttr) {
        this.configAttr = configAttr;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hint);
        dest.writeString(value);
        dest.writeString(iconName);
        dest.writeString(onIconUrl);
        dest.writeString(offIconUrl);
        dest.writeString(configAttr);
        dest.writeString(iconColor);
        dest.writeByte((byte) (active ? 1 : 0));
    }
}
