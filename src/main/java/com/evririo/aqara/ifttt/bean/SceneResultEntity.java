/*
 * Holds the outcome tied to an execute code: an integer result and a long timestamp. It supports
 * Parcel so it can be passed between components. Write order and read order must agree field by
 * field, including each value's type.
 */
package com.evririo.aqara.ifttt.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SceneResultEntity implements Parcelable {

    public String executeCode;
    public int executeResult;
    public long timeStamp;

    public String getExecuteCode() {
        return executeCode;
    }

    public int getExecuteResult() {
        return executeResult;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setExecuteCode(String executeCode) {
        this.executeCode = executeCode;
    }

    public void setExecuteResult(int executeResult) {
        this.executeResult = executeResult;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * 创建一个result
     */
    public SceneResultEntity(){

    }

    /**
     * Sets only the result; executeCode stays null and timeStamp stays 0.
     */
    public SceneResultEntity(int result){
        this.executeResult = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as string, then int, then long. The Parcel constructor reads the same types in
        // the same order. Any mismatch would misread every value after it.
        dest.writeString(this.executeCode);
        dest.writeInt(this.executeResult);
        dest.writeLong(this.timeStamp);
    }

    public SceneResultEntity(Parcel in) {
        this.executeCode = in.readString();
        this.executeResult = in.readInt();
        this.timeStamp = in.readLong();
    }

    public static final Parcelable.Creator<SceneResultEntity> CREATOR = new Parcelable.Creator<SceneResultEntity>() {
        @Override
        public SceneResultEntity createFromParcel(Parcel source) {
            return new SceneResultEntity(source);
        }

        @Override
        public SceneResultEntity[] newArray(int size) {
            return new SceneResultEntity[size];
        }
    };
}
