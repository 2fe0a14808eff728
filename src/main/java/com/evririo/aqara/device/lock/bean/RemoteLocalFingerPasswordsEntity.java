/*
 * Describes one credential managed remotely on a lock: a password, fingerprint, card, phone or
 * password group, with its group, name, validity and repeat schedule. Factory offers four ways to
 * build one. They differ only in whether typeValue is normalised first and whether the schedule
 * fields are set. formatTypeValue is the single normalisation step: it parses typeValue as decimal
 * and ORs in a type-specific mask. equals, hashCode, getTypeValueLong and getTypeValueInt all go
 * through it, so identity depends only on type and the normalised number. Device, name and
 * schedule do not take part.
 */
package com.evririo.aqara.device.lock.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Objects;

import app.device.lock.util.ParseUtils;

/**
 * 远程管理本地指纹密码的实体, 对应的是type, num, name这3个字段
 */
public class RemoteLocalFingerPasswordsEntity implements Serializable {


    public String deviceId = "";

    /**
     * 1:密码
     * 2:指纹，
     * 3:房卡
     * 4:手机
     * 99:密码组
     */
    public int type;

    /**
     * 表示管理的是哪个用户，或者是哪个门禁组 如果当type == 99的时候那么num表示当前的密码属于哪个密码组，如果当type != 99的时候那么num表示当前的是哪组用户
     */
    public long typeGroupId;

    /**
     * 表示管理的是当前类型哪个用户
     */
    public String typeValue;

    /**
     * 密码的名称
     */
    public String typeName = "";

    public String userCode;

    /**
     * 0:永久有效 1:单次有效 2:设置限定范围 3:循环开启
     */
    public String validRange = "";

    /**
     * 表示当前的type是否开启
     */
    public boolean enable = true;

    /**
     * 如果当前的type != 99的时候，传入密码组的名字
     */
    public String typeGroupName = "";

    public int typeGroup;

    /**
     * 门禁组的类型，传这个的时候不允许传typeValue的值 0:一次有效 1:限定时间的一次有效 2:永久有效 3:设置限定范围 4:循环开启
     */
    public int typeLevel;

    // 开始时间
    public long startTime = 0L;

    // 结束时间
    public long endTime = 0L;

    /**
     * 重复类型，0:无 1:每周重复 2:每月重复
     */
    public int repeatType;

    /**
     * 每周重复时第一位表示周日，第二位表示周一，以此类推，1表示选中，0表示未选中
     * 每月重复时，第一位数字代表重复日，从左至右表示从1号到31号，1表示选中，0表示未选中，第32位数字目前没有意义
     */
    public int[] repeatValue = new int[32];

    public static class Factory {
        /**
         * Every field keeps its declared default, including a 32-entry all-zero repeatValue.
         */
        public static RemoteLocalFingerPasswordsEntity createEmpty() {
            return new RemoteLocalFingerPasswordsEntity();
        }

        public static RemoteLocalFingerPasswordsEntity create(String mDeviceId,
                                                              int type, long typeGroupId,
                                                              int typeGroup, String typeValue,
                                                              String typeName, String userCode,
                                                              String validRange,
                                                              boolean enable, String typeGroupName) {
            // typeValue is stored as given. typeLevel, the times and the repeat fields keep their
            // defaults.
            return new RemoteLocalFingerPasswordsEntity(mDeviceId, type, typeGroupId, typeGroup, typeValue, typeName, userCode, validRange, enable, typeGroupName);
        }


        // typeValue 先经 formatTypeValue 换算后再保存
        public static RemoteLocalFingerPasswordsEntity createWithFormattedValue(String mDeviceId,
                                                                                int type, long typeGroupId,
                                                                                int typeGroup, String typeValue,
                                                                                String typeName, String userCode,
                                                                                String validRange,
                                                                                boolean enable, String typeGroupName) {
            // A null or non-numeric typeValue is stored as "", because that is what
            // formatTypeValue returns for it.
            return new RemoteLocalFingerPasswordsEntity(mDeviceId, type, typeGroupId, typeGroup, formatTypeValue(type, typeValue), typeName, userCode, validRange, enable, typeGroupName);
        }

        public static RemoteLocalFingerPasswordsEntity createWithRepeat(String mDeviceId,
                                                                        int type, long typeGroupId,
                                                                        int typeGroup, String typeValue,
                                                                        String typeName, String userCode,
                                                                        String validRange,
                                                                        boolean enable, String typeGroupName,
                                                                        long startTime, long endTime,
                                                                        int repeatType, int[] repeatValue) {
            // The repeatValue array reference is stored as passed, so the caller and the entity
            // share one array.
            return new RemoteLocalFingerPasswordsEntity(mDeviceId, type, typeGroupId, typeGroup, typeValue, typeName, userCode, validRange, enable, typeGroupName,
                    startTime, endTime, repeatType, repeatValue);
        }
    }

    public RemoteLocalFingerPasswordsEntity(String mDeviceId, int type, long typeGroupId, int typeGroup,
                                             String typeValue, String typeName, String userCode,
                                             String validRange, boolean enable, String typeGroupName,
                                             long startTime, long endTime, int repeatType, int[] repeatValue) {
        this.deviceId = mDeviceId;
        this.type = type;
        this.typeGroupId = typeGroupId;
        this.typeValue = typeValue;
        this.typeName = typeName;
        this.userCode = userCode;
        this.validRange = validRange;
        this.enable = enable;
        this.typeGroupName = typeGroupName;
        this.typeGroup = typeGroup;
        this.startTime = startTime;
        this.endTime = endTime;
        this.repeatType = repeatType;
        this.repeatValue = repeatValue;
    }

    /**
     * Leaves startTime and endTime at 0, repeatType at 0 and repeatValue as a fresh all-zero array
     * from the field initialiser.
     */
    public RemoteLocalFingerPasswordsEntity(String mDeviceId, int type, long typeGroupId, int typeGroup,
                                             String typeValue, String typeName, String userCode,
                                             String validRange, boolean enable, String typeGroupName) {
        this.deviceId = mDeviceId;
        this.type = type;
        this.typeGroupId = typeGroupId;
        this.typeValue = typeValue;
        this.typeName = typeName;
        this.userCode = userCode;
        this.validRange = validRange;
        this.enable = enable;
        this.typeGroupName = typeGroupName;
        this.typeGroup = typeGroup;
    }

    public RemoteLocalFingerPasswordsEntity() {
    }


    public String getValidRange() {
        return validRange;
    }

    public void setValidRange(String validRange) {
        this.validRange = validRange;
    }

    public long getTypeGroupId() {
        return typeGroupId;
    }

    public void setTypeGroupId(long typeGroupId) {
        this.typeGroupId = typeGroupId;
    }

    public String getTypeValue() {
        return typeValue;
    }

    /**
     * @param typeValue 根据用户传入的指纹，密卡来进行对应的密码拼接
     */
    public static String formatTypeValue(int type, String typeValue) {
        // Null input, or text the decimal parse rejects, falls through to the final "" return.
        if (typeValue != null) {
            Long numParse = ParseUtils.INSTANCE.parseLongOrNull(typeValue, 10);
            if (numParse != null) {
                long intParse;
                switch (type) {
                    case 1:
                        // Worked case for type 2 below: "5" gives 5 | 0x80020000 = 2147614725.
                        // OR-ing the same mask again changes nothing, so a raw value and an
                        // already formatted one produce the same string.
                        intParse = numParse | 0x80010000L;
                        return Long.toString(intParse);
                    case 2: // 指纹
                        intParse = numParse | 0x80020000L;
                        return Long.toString(intParse);
                    case 3:
                        intParse = numParse | 0x80040000L;
                        return Long.toString(intParse);
                    case 4:
                        intParse = numParse | 0x80030000L;
                        return Long.toString(intParse);
                    // Uses the same mask as type 2. The two types stay distinct in equals only
                    // because equals also compares type.
                    case 5:
                        intParse = numParse | 0x80020000L;
                        return Long.toString(intParse);
                    // Any other type, including 99, returns the parsed number with no mask,
                    // re-rendered by Long.toString.
                    default:
                        return Long.toString(numParse);
                }
            }

        }
        return "";
    }

    /**
     * Compares normalised forms, so two nulls, or a null and a non-numeric string, are equal
     * because both become "".
     */
    public static boolean isEquals(int type, String value1, String value2) {
        String formatValue1 = formatTypeValue(type, value1);
        String formatValue2 = formatTypeValue(type, value2);
        return formatValue1.equals(formatValue2);
    }


    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    /**
     * Keeps the low 16 bits of a non-negative value, which strips the mask. For example,
     * 2147614725 % 65536 gives 5. The -1 failure value is passed through unchanged.
     */
    public int getTypeValueInt() {
        long v = getTypeValueLong();
        if (v == -1) return -1;
        return (int) (v % 65536);
    }

    /**
     * Normalises at read time, so a typeValue stored raw and one stored pre-formatted give the
     * same number. The field itself is not changed. -1 means the value could not be parsed.
     */
    public long getTypeValueLong() {
        String typeValue = formatTypeValue(type, this.typeValue);
        Long value = ParseUtils.INSTANCE.parseLongOrNull(typeValue, 10);
        if (value == null) return -1;
        return value;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getTypeGroupName() {
        return typeGroupName;
    }

    public void setTypeGroupName(String typeGroupName) {
        this.typeGroupName = typeGroupName;
    }

    public int getTypeGroup() {
        return typeGroup;
    }

    public void setTypeGroup(int typeGroup) {
        this.typeGroup = typeGroup;
    }

    @NonNull
    @Override
    public String toString() {
        // For example, group name "A" and name "B" give "A-B". With no group name, only typeName
        // is returned.
        if (TextUtils.isEmpty(typeGroupName)) {
            return typeName;
        } else {
            return typeGroupName + "-" + typeName;
        }
    }

    /**
     * 按type和换算后的typeValue判断是否相等
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class, so an instance of a subclass never equals this one.
        if (o == null || RemoteLocalFingerPasswordsEntity.class != o.getClass()) return false;
        RemoteLocalFingerPasswordsEntity that = (RemoteLocalFingerPasswordsEntity) o;
        // Two entities of the same type whose typeValues both fail to parse are equal, since both
        // yield -1.
        return getType() == that.getType() &&
                getTypeValueLong() == that.getTypeValueLong();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int hashCode() {
        // Hashes the same two values equals compares, which keeps hashing consistent with
        // equality.
        return Objects.hash(type, getTypeValueLong());
    }


    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getTypeLevel() {
        return typeLevel;
    }

    public void setTypeLevel(int typeLevel) {
        this.typeLevel = typeLevel;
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

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public int[] getRepeatValue() {
        return repeatValue;
    }

    /**
     * Stores the reference without copying. Later changes to the caller's array show through here.
     */
    public void setRepeatValue(int[] repeatValue) {
        this.repeatValue = repeatValue;
    }
}
