/*
 * Parcelable holder for one title string. writeToParcel and the Parcel constructor must write and
 * read the same fields in the same order, which today is only title.
 */
package com.evririo.aqara.common.ui.lifehelper;

import android.os.Parcel;
import android.os.Parcelable;

public class LifeHelperViewBean implements Parcelable {


    public String title;

    public LifeHelperViewBean(){

    }

    public String getTitle() {
        return title;
    }
    /**
     * Android uses CREATOR to rebuild instances from a Parcel through the Parcel constructor
     * below.
     */
    public static final Creator<LifeHelperViewBean> CREATOR = new Creator<LifeHelperViewBean>() {
        @Override
        public LifeHelperViewBean createFromParcel(Parcel in) {
            return new LifeHelperViewBean(in);
        }

        @Override
        public LifeHelperViewBean[] newArray(int size) {
            return new LifeHelperViewBean[size];
        }
    };

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
    }

    public LifeHelperViewBean(Parcel in) {
        this.title = in.readString();
    }
}
