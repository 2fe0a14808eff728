/*
 * Carries one temporary lock password (id, name, secret, validity window, creation time, repeat
 * pattern and open count) and passes it between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must read and write the fields in the same order with matching
 * types, or every field after a mismatch is misread. Text helpers turn the times and repeat
 * pattern into display strings, using resources from AppContext. toRemoteEntity maps the password
 * onto a type-5 RemoteLocalFingerPasswordsEntity.
 */
package com.evririo.aqara.device.lock.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evririo.aqara.R;

import app.core.common.base.context.AppContext;
import app.device.util2.DateUtils3;
import app.device.lock.push.UserManagerHelper;
import device.codec.DateFormatter;

public class TempPasswordBean implements Parcelable {

    public int id;
    public String name;
    public String password;
    public long startTime;
    public long endTime;
    public long createTime;
    public int repeatType;
    /**
     * Sized 32 by default, though getRepeatDataText reads only slots 0 to 6. After a Parcel round
     * trip the array has whatever length was written.
     */
    public int[] repeatData = new int[32];
    /**
     * Starts at -1 rather than 0 for beans built without an explicit value.
     */
    public int openTimes = -1;
    public String utcString;
    public boolean isLast;
    public boolean isFirst;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Pads the id to at least two digits: id 3 gives the temp-password label, a space, then "03",
     * while id 123 stays "123". The format uses the default locale.
     */
    public static String getDefaultName(int id) {
        return AppContext.get().getString(R.string.doorlock_temppwd) + " " + String.format("%02d", id);
    }

    public TempPasswordBean() {
    }

    /**
     * Stores repeatData by reference, without copying it.
     */
    public TempPasswordBean(int id, String name, String password, long startTime, long endTime, long createTime, int repeatType, int[] repeatData, int openTimes, String utcString, boolean isLast, boolean isFirst) {
        this.id = id;
        this.name = name;
        this.password = password;
        this.startTime = startTime;
        this.endTime = endTime;
        this.createTime = createTime;
        this.repeatType = repeatType;
        this.repeatData = repeatData;
        this.openTimes = openTimes;
        this.utcString = utcString;
        this.isLast = isLast;
        this.isFirst = isFirst;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public int[] getRepeatData() {
        return repeatData;
    }

    public void setRepeatData(int[] repeatData) {
        this.repeatData = repeatData;
    }

    public int getOpenTimes() {
        return openTimes;
    }

    public void setOpenTimes(int openTimes) {
        this.openTimes = openTimes;
    }

    public String getUtcString() {
        return utcString;
    }

    public void setUtcString(String utcString) {
        this.utcString = utcString;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The booleans come back as
     * bytes, and any non-zero byte counts as true.
     */
    public TempPasswordBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        password = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        createTime = in.readLong();
        repeatType = in.readInt();
        repeatData = in.createIntArray();
        openTimes = in.readInt();
        utcString = in.readString();
        isLast = in.readByte() != 0;
        isFirst = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(password);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(createTime);
        dest.writeInt(repeatType);
        // writeIntArray records the length before the values, so createIntArray rebuilds an array
        // of the same size, and a null array comes back as null.
        dest.writeIntArray(repeatData);
        dest.writeInt(openTimes);
        dest.writeString(utcString);
        // Each flag goes out as one byte, 1 for true and 0 for false, which matches the != 0 test
        // on read.
        dest.writeByte((byte) (isLast ? 1 : 0));
        dest.writeByte((byte) (isFirst ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild single beans and arrays of beans from a Parcel, for example when they
     * travel in an Intent or Bundle.
     */
    public static final Creator<TempPasswordBean> CREATOR = new Creator<TempPasswordBean>() {
        @Override
        public TempPasswordBean createFromParcel(Parcel in) {
            return new TempPasswordBean(in);
        }

        @Override
        public TempPasswordBean[] newArray(int size) {
            return new TempPasswordBean[size];
        }
    };

    /**
     * Differs from the entity's version in three ways: a repeatType other than 1 or 2 yields an
     * empty string, days are listed in plain slot order, and five workdays use R.string.workday.
     */
    public String getRepeatDataText() {
        String result = "";
        String[] repeatDays = AppContext.get().getResources().getStringArray(R.array.repeat_days);
        if (repeatType == 1) {
            return AppContext.get().getString(R.string.everyday);
        } else if (repeatType == 2) {
            StringBuilder builder = new StringBuilder();
            // 存储真正选中的工作日
            int workday = 0;
            // 存储真正选中的周末
            int wordDayOff = 0;
            // Slots 0 and 6 count as weekend and slots 1 to 5 as workdays. Every set slot is
            // appended in index order, so slots 2 and 0 set give repeatDays[0]、repeatDays[2].
            for (int i = 0; i < 7; i++) {
                if (repeatData[i] == 1) {
                    if (i == 0 || i == 6) {
                        wordDayOff++;
                    } else {
                        workday++;
                    }
                    if (builder.length() > 0) {
                        builder.append('、');
                    }
                    builder.append(repeatDays[i]);
                }
            }
            // All seven slots collapse to the every-day text, only the two weekend slots to the
            // weekend text, and only the five workday slots to the workday text. Any other set
            // keeps the joined list, which is empty when no slot is set.
            if (wordDayOff == 2 && workday == 5) {
                result = AppContext.get().getString(R.string.everyday);
            } else if (wordDayOff == 2 && workday == 0) {
                result = AppContext.get().getString(R.string.weekend);
            } else if (wordDayOff == 0 && workday == 5) {
                result = AppContext.get().getString(R.string.workday);
            } else {
                result = builder.toString();
            }
        }
        return result;
    }

    public String getOneTimeDateText() {
        // Keeps only the hour and minute of each end. Example: a window from 08:30 to 17:00 gives
        // "08:30~17:00" whatever the dates are.
        String startT = DateFormatter.formatMillis("HH:mm", startTime);
        String endT = DateFormatter.formatMillis("HH:mm", endTime);
        return String.format("%s~%s", startT, endT);
    }

    /**
     * Uses the same layout as the entity's version: isShow puts " | " between the date range and
     * the time range, and otherwise three spaces.
     */
    public String getWeekTimeDateText(boolean isShow) {
        String startD = DateUtils3.formatDate(AppContext.get(), startTime);
        String endD = DateUtils3.formatDate(AppContext.get(), endTime);
        String startT = DateUtils3.formatTime(startTime);
        String endT = DateUtils3.formatTime(endTime);
        if (isShow) {
            return String.format("%s~%s | %s~%s", startD, endD, startT, endT);
        } else {
            return String.format("%s~%s   %s~%s", startD, endD, startT, endT);
        }
    }

    /**
     * Unlike getWeekTimeDateText, pairs each date with its own time, giving "start date time~end
     * date time".
     */
    public String getStaticTimeDateTxt() {
        String startT= DateUtils3.formatDate(AppContext.get(), startTime)+" "+DateUtils3.formatTime(startTime);
        String endT= DateUtils3.formatDate(AppContext.get(), endTime)+" "+DateUtils3.formatTime(endTime);
        return String.format("%s~%s", startT, endT);
    }

    /**
     * Copies every field from bean into this instance and returns this. repeatData is shared with
     * bean, not copied, so editing one array changes both.
     */
    public TempPasswordBean cloneObject(TempPasswordBean bean) {
        this.id = bean.id;
        this.name = bean.name;
        this.password = bean.password;
        this.startTime = bean.startTime;
        this.endTime = bean.endTime;
        this.createTime = bean.createTime;
        this.repeatType = bean.repeatType;
        this.repeatData = bean.repeatData;
        this.openTimes = bean.openTimes;
        this.utcString = bean.utcString;
        this.isLast = bean.isLast;
        this.isFirst = bean.isFirst;
        return this;
    }

    /**
     * Builds a type-5 entry with typeGroup 0, using the id as both typeValue and userCode. An
     * empty or null name falls back to UserManagerHelper's name for type 5 and this id. Only the
     * window times carry over; the password, repeat pattern and open count are not passed on.
     */
    public RemoteLocalFingerPasswordsEntity toRemoteEntity(String deviceId) {
        RemoteLocalFingerPasswordsEntity remoteEntity = RemoteLocalFingerPasswordsEntity.Factory.createEmpty();
        remoteEntity.setDeviceId(deviceId);
        remoteEntity.setType(5);
        remoteEntity.setTypeGroup(0);
        remoteEntity.setTypeValue(String.valueOf(id));
        remoteEntity.setUserCode(String.valueOf(id));
        remoteEntity.setTypeName(TextUtils.isEmpty(name) ? UserManagerHelper.INSTANCE.getTypeName2(5, id) : name);
        remoteEntity.setStartTime(startTime);
        remoteEntity.setEndTime(endTime);
        return remoteEntity;
    }
}
