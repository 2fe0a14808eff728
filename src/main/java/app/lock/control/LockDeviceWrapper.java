/*
 * Turns a lock device's raw door_lock_state and tongue_state properties into flags and a hint
 * string id, all computed once in the constructor. The constructor picks one of two bit parsers by
 * lock model. Both parsers read the same square and anti-tongue bit fields, and the newer one also
 * derives the angle flag. Getters and setters expose the fields afterwards. isSameLockState
 * compares only the four shape flags, while equals also compares the unknown flag, the hint id and
 * both raw strings.
 */
package app.lock.control;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evririo.aqara.device.devicepage.subdevice.lock.LockDevice;

import app.device.common.LockModelUtils;

public class LockDeviceWrapper {
    /**
     * Raw door_lock_state value; the constructor replaces null with "" so the hint lookup and
     * equals always see a string.
     */
    public String doorLockStatus = "";
    /**
     * 是否是未知状态的锁
     */
    public boolean isUnknowStatus = true;
    /**
     * String resource id that LockDevice resolves from the door_lock_state value; it is looked up
     * even when that value is "".
     */
    public int lockStatusHintStrId;
    /**
     * 是不是方型锁
     */
    public boolean isSquareLock;
    /**
     * 是不是防舌头锁
     */
    public boolean isAntiTongueLock;
    /**
     * 是不是锁
     */
    public boolean isLock;
    /**
     * 是不是角型锁
     */
    public boolean isAngleTongueLock;
    /**
     * Raw tongue_state value as read; it gets no null replacement, so it may be null.
     */
    public String lockTongStatusStr = "";


    public LockDeviceWrapper(LockDevice lockDevice) {
        String lockTongueStateValue = lockDevice.getStatusByPropName("tongue_state");
        doorLockStatus = lockDevice.getStatusByPropName("door_lock_state");
        lockTongStatusStr = lockTongueStateValue;
        if (doorLockStatus == null) {
            doorLockStatus = "";
        }
        lockStatusHintStrId = LockDevice.parseValue2StringId("door_lock_state", doorLockStatus);
        // The model decides the parser: supported types also get isAngleTongueLock, while other
        // types leave it false.
        if (LockModelUtils.isSupportedLockType(lockDevice.getModel())) {
            this.parseTongueStateNew(lockTongueStateValue);
        } else {
            this.parseTongueStateLegacy(lockTongueStateValue);
        }
    }

    /**
     * 按位解析锁舌状态：第 4-5 位为方舌，第 2-3 位为防撬舌
     */
    private void parseTongueStateLegacy(String lockTongueStateValue) {
        // A null or empty value leaves every tongue flag false and isUnknowStatus true.
        if (TextUtils.isEmpty(lockTongueStateValue)) {
            return;
        }
        // A value with any non-digit character, such as a minus sign, is ignored the same way, so
        // only plain decimal digit strings clear the unknown state.
        if (TextUtils.isDigitsOnly(lockTongueStateValue)) {
            int value = Integer.parseInt(lockTongueStateValue);
            // Each two-bit field must equal exactly 1. For value 20 (binary 010100), both (20 &
            // 0x30) >> 4 and (20 & 0x0c) >> 2 are 1, so both flags are true; a field value of 2 or
            // 3 gives false.
            this.isSquareLock = ((value & 0x30) >> 4) == 1;
            this.isAntiTongueLock = ((value & 0x0c) >> 2) == 1;
            this.isUnknowStatus = false;
        }
    }

    /**
     * 按位解析锁舌状态：第 6-7 位为 0 时为角型锁舌，其余同旧版解析
     */
    private void parseTongueStateNew(String lockTongueStateValue) {
        if (TextUtils.isEmpty(lockTongueStateValue)) {
            return;
        }
        if (TextUtils.isDigitsOnly(lockTongueStateValue)) {
            int value = Integer.parseInt(lockTongueStateValue);
            // Angle is true whenever bits 6 and 7 are both 0, so any value below 64 counts as
            // angle; 64 gives (64 & 0xc0) >> 6 = 1 and therefore false.
            this.isAngleTongueLock = ((value & 0xc0) >> 6) == 0;
            this.isSquareLock = ((value & 0x30) >> 4) == 1;
            this.isAntiTongueLock = ((value & 0x0c) >> 2) == 1;
            this.isUnknowStatus = false;
        }
    }

    public String getDoorLockStatus() {
        return doorLockStatus;
    }

    public void setDoorLockStatus(String doorLockStatus) {
        this.doorLockStatus = doorLockStatus;
    }

    public boolean isUnknowStatus() {
        return isUnknowStatus;
    }

    public void setUnknowStatus(boolean unknowStatus) {
        isUnknowStatus = unknowStatus;
    }

    public int getLockStatusHintStrId() {
        return lockStatusHintStrId;
    }

    public void setLockStatusHintStrId(int lockStatusHintStrId) {
        this.lockStatusHintStrId = lockStatusHintStrId;
    }

    public boolean isSquareLock() {
        return isSquareLock;
    }

    public void setSquareLock(boolean squareLock) {
        isSquareLock = squareLock;
    }

    public boolean isAntiTongueLock() {
        return isAntiTongueLock;
    }

    public void setAntiTongueLock(boolean antiTongueLock) {
        isAntiTongueLock = antiTongueLock;
    }

    public boolean isLock() {
        return isLock;
    }

    /**
     * Within this class isLock is assigned only here; the constructor never sets it, so it stays
     * false until a caller does.
     */
    public void setLock(boolean lock) {
        isLock = lock;
    }

    public boolean isAngleTongueLock() {
        return isAngleTongueLock;
    }

    public void setAngleTongueLock(boolean angleTongueLock) {
        isAngleTongueLock = angleTongueLock;
    }

    public String getLockTongStatusStr() {
        return lockTongStatusStr;
    }

    public void setLockTongStatusStr(String lockTongStatusStr) {
        this.lockTongStatusStr = lockTongStatusStr;
    }

    /**
     * Ignores isUnknowStatus, the hint id and the raw strings. For example, an unparsed legacy
     * lock and a legacy lock with tongue value 0 both have all shape flags false and count as the
     * same state.
     */
    public boolean isSameLockState(LockDeviceWrapper lockDeviceWrapper) {
        return this.isAngleTongueLock == lockDeviceWrapper.isAngleTongueLock
                && this.isSquareLock == lockDeviceWrapper.isSquareLock
                && this.isLock == lockDeviceWrapper.isLock
                && this.isAntiTongueLock == lockDeviceWrapper.isAntiTongueLock;
    }


    @Override
    public boolean equals(@Nullable Object object) {
        if (object instanceof LockDeviceWrapper) {
            LockDeviceWrapper lockDeviceWrapper = (LockDeviceWrapper) object;
            // The tongue strings compare with null treated as "", so a null tongue value and an
            // empty one count as equal.
            return this.isAngleTongueLock == lockDeviceWrapper.isAngleTongueLock
                    && this.isUnknowStatus == lockDeviceWrapper.isUnknowStatus
                    && this.isSquareLock == lockDeviceWrapper.isSquareLock
                    && this.isLock == lockDeviceWrapper.isLock
                    && this.isAntiTongueLock == lockDeviceWrapper.isAntiTongueLock
                    && this.lockStatusHintStrId == lockDeviceWrapper.lockStatusHintStrId
                    && (this.lockTongStatusStr == null ? "" : this.lockTongStatusStr).equals(lockDeviceWrapper.lockTongStatusStr == null ? "" : lockDeviceWrapper.lockTongStatusStr)
                    && (this.doorLockStatus == null ? "" : this.doorLockStatus).equals(lockDeviceWrapper.doorLockStatus);
        }
        return false;
    }


    @Override
    public String toString() {
        // doorLockStatus is left out of the text, even though equals compares it.
        return "LockDeviceWrapper{" +
                "isUnknowStatus=" + isUnknowStatus +
                ", isSquareLock=" + isSquareLock +
                ", isAntiTongueLock=" + isAntiTongueLock +
                ", isLock=" + isLock +
                ", isAngleTongueLock=" + isAngleTongueLock +
                ", lockStatusHintStrId=" + lockStatusHintStrId +
                ", lockTongStatusStr='" + lockTongStatusStr + '\'' +
                '}';
    }

}
