/*
 * Holds the contact identifiers of one member (phone number, email and user name) and passes them
 * between Android components as a Parcelable. getAccount picks one of the three for display. The
 * Parcel constructor reads the fields back in exactly the order writeToParcel wrote them.
 */
package com.evririo.aqara.position.share.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class MemberAccount implements Parcelable {
    public static final Creator<MemberAccount> CREATOR = new Creator<MemberAccount>() {
        @Override
        public MemberAccount createFromParcel(Parcel source) {
            return new MemberAccount(source);
        }

        @Override
        public MemberAccount[] newArray(int size) {
            return new MemberAccount[size];
        }
    };
    public String phoneNum;
    public String email;
    public String userName;


    public MemberAccount() {
    }

    /**
     * Prefers the phone number, then the email, then the user name, and TextUtils.isEmpty treats
     * null and "" alike. For example, phoneNum "" and email "x" yield "x". If all three are empty,
     * userName is returned as it is, possibly null.
     */
    public String getAccount() {
        String account = TextUtils.isEmpty(phoneNum) ? email : phoneNum;
        account = TextUtils.isEmpty(account) ? userName : account;
        return account;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getUserName() {
        return userName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.phoneNum);
        dest.writeString(this.email);
        dest.writeString(this.userName);
    }

    public MemberAccount(Parcel in) {
        this.phoneNum = in.readString();
        this.email = in.readString();
        this.userName = in.readString();
    }
}
