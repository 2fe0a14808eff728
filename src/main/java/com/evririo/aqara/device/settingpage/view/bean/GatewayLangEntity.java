/*
 * Carries a single gateway_language string and can be passed between Android components as a
 * Parcelable.
 */
package com.evririo.aqara.device.settingpage.view.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GatewayLangEntity implements Parcelable {
    public String gateway_language;


    public String getGateway_language() {
        return gateway_language;
    }

    public void setGateway_language(String gateway_language) {
        this.gateway_language = gateway_language;
    }

    public GatewayLangEntity() {
    }

    public GatewayLangEntity(String gateway_language) {
        this.gateway_language = gateway_language;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read fields in the same order that this method writes them.
        // With one string the order is trivial, but any added field has to go into both places.
        dest.writeString(this.gateway_language);
    }

    public GatewayLangEntity(Parcel in) {
        this.gateway_language = in.readString();
    }

    /**
     * CREATOR is the static field that Android looks up to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<GatewayLangEntity> CREATOR = new Parcelable.Creator<GatewayLangEntity>() {
        @Override
        public GatewayLangEntity createFromParcel(Parcel source) {
            return new GatewayLangEntity(source);
        }

        @Override
        public GatewayLangEntity[] newArray(int size) {
            return new GatewayLangEntity[size];
        }
    };
}
