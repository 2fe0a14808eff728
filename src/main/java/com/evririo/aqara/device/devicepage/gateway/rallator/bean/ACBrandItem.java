/*
 * Holds one air-conditioner brand entry and carries it between Android components as a Parcel. The
 * entry has a Chinese name, an English name, a brand id and a selection flag. getRealName picks
 * which name to show from the default locale, and getRealBrandId reinterprets the stored id. The
 * Parcel constructor and writeToParcel read and write the same five fields in the same order. A
 * field added to one of them must be added to the other at the same position.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.evririo.aqara.device.meldador.bean.SearchableInfo;

import java.util.Locale;

@Keep
public class ACBrandItem implements Parcelable, SearchableInfo {

    public int number;
    public String name;
    /**
     * Used as the display name in every non-Chinese locale, and as the fallback when name is
     * empty.
     */
    public String eng_name;                 //英文简名称
    public long brand_id;
    public boolean isCheck;

    public ACBrandItem() {

    }

    public ACBrandItem(Parcel in) {
        number = in.readInt();
        name = in.readString();
        eng_name = in.readString();
        brand_id = in.readLong();
        // The flag travels as a single byte, 1 for true and 0 for false, which matches what
        // writeToParcel writes.
        isCheck = in.readByte() != 0;
    }

    public static final Creator<ACBrandItem> CREATOR = new Creator<ACBrandItem>() {
        @Override
        public ACBrandItem createFromParcel(Parcel in) {
            return new ACBrandItem(in);
        }

        @Override
        public ACBrandItem[] newArray(int size) {
            return new ACBrandItem[size];
        }
    };

    public long getBrand_id() {
        return brand_id;
    }

    public String getEng_name() {
        return eng_name;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Reads the decimal digits of brand_id as a hexadecimal number, so brand_id 10 gives 16 and
     * 255 gives 597; a negative id keeps its sign, so -10 gives -16.
     */
    public long getRealBrandId() {
        return Long.parseLong(brand_id + "", 16);
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setBrand_id(long brand_id) {
        this.brand_id = brand_id;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setEng_name(String eng_name) {
        this.eng_name = eng_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(number);
        dest.writeString(name);
        dest.writeString(eng_name);
        dest.writeLong(brand_id);
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }

    @Override
    public String getRealName() {
        if (Locale.getDefault().getLanguage().equals("zh")) {
            if (!TextUtils.isEmpty(name)) {
                return name;
            } else {
                return eng_name;
            }
        } else {
            return eng_name;
        }
    }
}
