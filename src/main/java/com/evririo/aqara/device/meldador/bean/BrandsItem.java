/*
 * Holds one brand record with an id, a display name and a pinyin string, and lets it travel
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, brandId then name then pinyin, or values would be read into the
 * wrong fields.
 */
package com.evririo.aqara.device.meldador.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BrandsItem implements Parcelable, SearchableInfo {
    public int brandId;
    public String name;
    /**
     * Items built with the no-argument constructor start with an empty string here, while one read
     * back from a parcel gets whatever was written, which can be null.
     */
    public String pinyin = "";

    public int getBrandId() {
        return brandId;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    /**
     * The text a search matches against is the display name, not the pinyin.
     */
    @Override
    public String getRealName() {
        return name;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(brandId);
        parcel.writeString(name);
        parcel.writeString(pinyin);

    }

    public static final Creator<BrandsItem> CREATOR = new Creator<BrandsItem>() {
        @Override
        public BrandsItem createFromParcel(Parcel parcel) {
            return new BrandsItem(parcel);
        }

        @Override
        public BrandsItem[] newArray(int size) {
            return new BrandsItem[size];
        }
    };

    public BrandsItem(Parcel in) {
        brandId = in.readInt();
        name = in.readString();
        pinyin = in.readString();
    }

    public BrandsItem(){

    }

}
