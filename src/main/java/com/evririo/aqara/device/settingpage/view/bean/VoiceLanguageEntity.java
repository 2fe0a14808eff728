/*
 * Holds two strings, lang and langName, and can be passed between Android components as a
 * Parcelable.
 */
package com.evririo.aqara.device.settingpage.view.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VoiceLanguageEntity implements Parcelable {
    public String lang;
    public String langName;


    public String getLang() {
        return lang;
    }

    public String getLangName() {
        return langName;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLangName(String langName) {
        this.langName = langName;
    }

    public VoiceLanguageEntity() {
    }

    public VoiceLanguageEntity(String lang, String langName) {
        this.lang = lang;
        this.langName = langName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are part of the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // lang is written before langName, and the Parcel constructor reads them in that order.
        // Changing one side alone would swap the two values.
        dest.writeString(this.lang);
        dest.writeString(this.langName);
    }

    public VoiceLanguageEntity(Parcel in) {
        this.lang = in.readString();
        this.langName = in.readString();
    }

    /**
     * Static CREATOR that Android looks up to rebuild instances from a Parcel, with one
     * constructor call per entry.
     */
    public static final Parcelable.Creator<VoiceLanguageEntity> CREATOR = new Parcelable.Creator<VoiceLanguageEntity>() {
        @Override
        public VoiceLanguageEntity createFromParcel(Parcel source) {
            return new VoiceLanguageEntity(source);
        }

        @Override
        public VoiceLanguageEntity[] newArray(int size) {
            return new VoiceLanguageEntity[size];
        }
    };
}
