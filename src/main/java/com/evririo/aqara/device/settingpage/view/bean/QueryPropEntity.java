/*
 * Carries three strings, gateway_language, switching_language and switching_language_status, and
 * can be passed between Android components as a Parcelable. writeToParcel writes the three strings
 * in a fixed order and the Parcel constructor reads them back in exactly that order, so the two
 * must change together. CREATOR is what Android uses to rebuild instances and arrays of them.
 */
package com.evririo.aqara.device.settingpage.view.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QueryPropEntity implements Parcelable {
    public String gateway_language;
    public String switching_language;
    public String switching_language_status;

    public String getGateway_language() {
        return gateway_language;
    }

    public String getSwitching_language() {
        return switching_language;
    }

    public String getSwitching_language_status() {
        return switching_language_status;
    }

    public void setGateway_language(String gateway_language) {
        this.gateway_language = gateway_language;
    }

    public void setSwitching_language(String switching_language) {
        this.switching_language = switching_language;
    }

    public void setSwitching_language_status(String switching_language_status) {
        this.switching_language_status = switching_language_status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is gateway_language, switching_language, then switching_language_status.
        // Swapping two lines without changing the reader would put each value into the wrong
        // field.
        dest.writeString(this.gateway_language);
        dest.writeString(this.switching_language);
        dest.writeString(this.switching_language_status);
    }

    public QueryPropEntity() {
    }

    public QueryPropEntity(String gateway_language, String switching_language, String switching_language_status) {
        this.gateway_language = gateway_language;
        this.switching_language = switching_language;
        this.switching_language_status = switching_language_status;
    }

    /**
     * Reads the strings back in the writer's order.
     */
    public QueryPropEntity(Parcel in) {
        this.gateway_language = in.readString();
        this.switching_language = in.readString();
        this.switching_language_status = in.readString();
    }

    public static final Parcelable.Creator<QueryPropEntity> CREATOR = new Parcelable.Creator<QueryPropEntity>() {
        @Override
        public QueryPropEntity createFromParcel(Parcel source) {
            return new QueryPropEntity(source);
        }

        @Override
        public QueryPropEntity[] newArray(int size) {
            return new QueryPropEntity[size];
        }
    };
}
