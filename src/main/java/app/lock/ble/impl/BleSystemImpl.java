/*
 * Sends system-settings commands to a door lock over BLE through a lock repository, and turns the
 * lock's replies into values for display. Read requests send an empty payload with a command taken
 * from SystemCmds. Write requests pack a few bytes: a flag, two times, or bytes supplied by the
 * caller. Most convert methods check that the reply status is 0, read fixed byte positions from
 * the reply data, and map codes to localized strings through AppContext under the static key
 * strings. On a non-zero status or a caught read failure they return an empty string, map or
 * array, or false.
 */
package app.lock.ble.impl;

import android.util.Log;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;
import com.evririo.aqara.R;
import com.evririo.aqara.device.lock.bean.CmdEntity;

import java.util.LinkedHashMap;
import java.util.Map;

import app.core.common.base.context.AppContext;
import app.device.lock.push.LockBleManager;
import app.lock.cmd.SystemCmds;

import org.jetbrains.annotations.NotNull;

/**
 * The keys below are public static and not final. Reassigning one changes the key used by every
 * later convert call and the value its Companion getter returns.
 */
public final class BleSystemImpl extends BaseBleReq {
    @NotNull
    public static String doorRing = "door_ring";
    @NotNull
    public static String tempPassword = "temp_password";
    @NotNull
    public static String openFailMore = "open_fail_more";
    @NotNull
    public static String humanStayOpen = "human_stay_open";
    @NotNull
    public static String humanStayScale = "human_stay_scale";
    @NotNull
    public static String humanStayTime = "human_stay_time";
    @NotNull
    public static String lockWarningTime = "lock_warning_time";
    @NotNull
    public static String doorAjarDelay = "door_ajar_delay";
    @NotNull
    public static String doorUnclosedDelay = "door_unclose_delay";
    @NotNull
    public static String doorUnlockDelay = "door_unlock_delay";
    @NotNull
    public static String alarmVolume = "alarm_volume";
    @NotNull
    public static String openLockVolume = "open_lock_volume";
    @NotNull
    public static String doorRingVolume = "door_ring_volume";
    @NotNull
    public static String doorLockLanguage = "door_lock_language";
    /**
     * The getters on this holder read the static fields at call time, so they always match the
     * keys the convert methods put into their maps.
     */
    public static final BleSystemImpl.Companion Companion = new BleSystemImpl.Companion();
    
    public BleSystemImpl(@NotNull LockBleManager repo) {
        super(repo);
    }
    
    /**
     * The caller's payload and command entity go to the repository unchanged; nothing here checks
     * them.
     */
    public final void setSystemCmd(@NotNull CmdEntity cmdEntity, @NotNull byte[] paramas) {
        getRepo().sendCommand(paramas, cmdEntity);
    }
    
    /**
     * getLockVolLang and getLockConfig send the same getLockConfigCmd request. The caller decides
     * whether the reply goes to convertLockVolLang for raw bytes or to convertLockConfig for
     * labels.
     */
    public final void getLockVolLang() {
        getRepo().sendCommand(new byte[0], SystemCmds.Companion.getLockConfigCmd());
    }
    
    public final void getDoorRingPush() {
        getRepo().sendCommand(new byte[0], SystemCmds.Companion.getDoorRingPushCmd());
    }
    
    public final void getVidioTime() {
        getRepo().sendCommand(new byte[0], SystemCmds.Companion.getVideoTimeCmd());
    }
    
    public final void getInfraredNight() {
        getRepo().sendCommand(new byte[0], SystemCmds.Companion.getInfraredNightCmd());
    }
    
    public final void getHumanStay() {
        getRepo().sendCommand(new byte[0], SystemCmds.Companion.getHumanStayCmd());
    }
    
    public final void getHomeAwayEnable() {
        getRepo().sendCommand(new byte[0], SystemCmds.Companion.getHomeAwayEnableCmd());
    }
    
    public final void getUnLockAlarm() {
        getRepo().sendCommand(new byte[0], SystemCmds.Companion.getUnLockAlarmCmd());
    }
    
    public final void getLockConfig() {
        getRepo().sendCommand(new byte[0], SystemCmds.Companion.getLockConfigCmd());
    }
    
    public final void getPhotoWay() {
        getRepo().sendCommand(new byte[0], SystemCmds.Companion.getPhotoWayCmd());
    }
    
    public final void getHighProtect() {
        getRepo().sendCommand(new byte[0], SystemCmds.Companion.getHighProtectCmd());
    }
    
    public final void readAutoOtaState() {
        getRepo().sendCommand(new byte[0], SystemCmds.Companion.getReadAutoOtaStateCmd());
    }
    
    public final void readConsultMTU() {
        getRepo().sendCommand(new byte[0], SystemCmds.Companion.getConsultMtuCmd());
    }
    
    /**
     * Sends the heartbeat command with an empty payload, like the read requests above.
     */
    public final void setHeartPackage() {
        getRepo().sendCommand(new byte[0], SystemCmds.Companion.getHeartPackageCmd());
    }
    
    public final void setHomeAwayEnable(boolean enable) {
        // The flag travels as one byte: 1 for enabled, 0 for disabled.
        getRepo().sendCommand(new byte[]{(byte) (enable ? 1 : 0)}, SystemCmds.Companion.getSetHomeAwayEnableCmd());
    }
    
    /**
     * The main and sub command bytes come straight from the caller instead of a CmdEntity. The
     * subCmd argument is passed before mainCmd.
     */
    public final void setVolLangCmd(byte mainCmd, byte subCmd, @NotNull byte[] paramas) {
        // mask 8: the repository's default delay is used instead of the 0L passed here
        LockBleManager.sendRawWithTimeout$default(getRepo(), paramas, subCmd, mainCmd, 0L, 8, null);
    }
    
    /**
     * Echoes the requested state only when the lock reports status 0. A false result therefore
     * covers both a failed write and a successful disable. For example, status 0 with enable true
     * gives true, and status 3 gives false.
     */
    public final boolean convertSetAwayHome(@NotNull ReceiveDataEntity dataEntity, boolean enable) {
        return dataEntity.getStatus() != 0 ? false : enable;
    }
    
    public final boolean convertHighProtect(@NotNull ReceiveDataEntity dataEntity) {
        if (dataEntity.getStatus() == 0) {
            try {
                // An empty data array throws inside the try and yields false, as a non-zero status
                // does.
                return dataEntity.getData()[0] == (byte) 1;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
    
    @NotNull
    public final String convertGetVidioTime(@NotNull ReceiveDataEntity dataEntity) {
        int status = dataEntity.getStatus();
        try {
            // Logs the whole reply before the status check, so failed replies are logged too.
            Log.d("[BLE]", "READING_DOOR_CONFIGS " + dataEntity.toString());
            if (status == 0) {
                // The first byte is shown in seconds; a byte of 30 becomes "30s".
                return dataEntity.getData()[0] + "s";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    
    public final boolean convertHomeAwayEnable(@NotNull ReceiveDataEntity dataEntity) {
        int status = dataEntity.getStatus();
        // Only the data is read outside the try; indexing it happens inside, where a failure is
        // caught.
        byte[] data = dataEntity.getData();
        if (status == 0) {
            try {
                return data[0] == (byte) 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached on a non-zero status or when the guarded read fails; both report false.
        return false;
    }
    
    /**
     * Unlike most converters here, this one has no try block. Data shorter than three bytes throws
     * ArrayIndexOutOfBoundsException to the caller instead of giving an empty map.
     */
    @NotNull
    public final Map<String, String> convertHumanStay(@NotNull ReceiveDataEntity dataEntity) {
        Map<String, String> map;
        if (dataEntity.getStatus() == 0) {
            byte[] data = dataEntity.getData();
            map = new LinkedHashMap<>();
            // An open byte of 1 gives "1"; any other value gives "2".
            map.put(humanStayOpen, data[0] == (byte) 1 ? "1" : "2");
            String scale;
            // The sensitivity code maps 1 to high and 3 to low. Every other value, including 2,
            // maps to middle, and this mapping has no mute case, unlike getConfigValue.
            if (data[1] == 1) {
                scale = AppContext.get().getString(R.string.vol_high);
            } else if (data[1] == 3) {
                scale = AppContext.get().getString(R.string.vol_low);
            } else {
                scale = AppContext.get().getString(R.string.vol_middle);
            }
            map.put(humanStayScale, scale);
            // The third byte is a time in seconds; a byte of 15 becomes "15s".
            map.put(humanStayTime, data[2] + "s");
        } else {
            map = new LinkedHashMap<>();
        }
        return map;
    }
    
    @NotNull
    public final String convertInfraredNight(@NotNull ReceiveDataEntity dataEntity) {
        // Mode 1 maps to always close, 2 to always open, and 3 to auto change. Any other mode, a
        // short reply or a non-zero status gives an empty string.
        if (dataEntity.getStatus() == 0) {
            try {
                byte mode = dataEntity.getData()[0];
                if (mode == 1) {
                    return AppContext.get().getString(R.string.action_always_close);
                }
                if (mode == 2) {
                    return AppContext.get().getString(R.string.action_always_open);
                }
                if (mode == 3) {
                    return AppContext.get().getString(R.string.action_auto_change);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }
    
    @NotNull
    public final Map<String, String> convertLockConfig(@NotNull ReceiveDataEntity dataEntity) {
        // Reads bytes 1, 2, 3 and 6, so the reply needs at least seven bytes; bytes 0, 4 and 5 are
        // ignored. The map is returned only after all four entries are added, so a short reply
        // produces an empty map, never a partial one.
        if (dataEntity.getStatus() == 0) {
            try {
                byte[] data = dataEntity.getData();
                Map<String, String> map = new LinkedHashMap<>();
                map.put(alarmVolume, getConfigValue(data[1]));
                map.put(openLockVolume, getConfigValue(data[2]));
                map.put(doorRingVolume, getConfigValue(data[6]));
                String language;
                // A language byte of 1 gives Chinese; any other value gives English.
                if (data[3] == (byte) 1) {
                    language = AppContext.get().getString(R.string.chinese);
                } else {
                    language = AppContext.get().getString(R.string.language_en);
                }
                map.put(doorLockLanguage, language);
                return map;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new LinkedHashMap<>();
    }
    
    /**
     * Gives the caller the reply bytes as they came from getData, for example to build a
     * setVolLangCmd payload. A non-zero status gives a new empty array.
     */
    @NotNull
    public final byte[] convertLockVolLang(@NotNull ReceiveDataEntity dataEntity) {
        if (dataEntity.getStatus() == 0) {
            try {
                return dataEntity.getData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new byte[0];
    }
    
    /**
     * Byte 0 sets the temporary-password capture and byte 2 the repeated-open-failure capture;
     * byte 1 is not read. Code 2 means video recording and any other value means taking a picture,
     * so a reply of {2, x, 1} gives video for the first and picture for the second.
     */
    @NotNull
    public final Map<String, String> convertPhotoWay(@NotNull ReceiveDataEntity dataEntity) {
        if (dataEntity.getStatus() == 0) {
            try {
                byte[] data = dataEntity.getData();
                Map<String, String> map = new LinkedHashMap<>();
                byte video = (byte) 2;
                String tempPasswordWay;
                if (data[0] == video) {
                    tempPasswordWay = AppContext.get().getString(R.string.doorlock_video_record);
                } else {
                    tempPasswordWay = AppContext.get().getString(R.string.doorlock_take_picture);
                }
                map.put(tempPassword, tempPasswordWay);
                String openFailWay;
                if (data[2] == video) {
                    openFailWay = AppContext.get().getString(R.string.doorlock_video_record);
                } else {
                    openFailWay = AppContext.get().getString(R.string.doorlock_take_picture);
                }
                map.put(openFailMore, openFailWay);
                return map;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new LinkedHashMap<>();
    }
    
    /**
     * True exactly when the reply status is 0; the data is not examined.
     */
    public final boolean convertSetSystem(@NotNull ReceiveDataEntity dataEntity) {
        return dataEntity.getStatus() == 0 && dataEntity.getStatus() == 0;
    }
    
    /**
     * The four bytes are stored as plain ints with no unit conversion. Note that byte 1 goes to
     * the unclosed delay and byte 2 to the ajar delay. For example, data {5, 10, 20, 30} gives
     * lock_warning_time 5, door_unclose_delay 10, door_ajar_delay 20 and door_unlock_delay 30.
     */
    @NotNull
    public final Map<String, Integer> convertUnLockAlarm(@NotNull ReceiveDataEntity dataEntity) {
        if (dataEntity.getStatus() == 0) {
            try {
                byte[] data = dataEntity.getData();
                Map<String, Integer> map = new LinkedHashMap<>();
                map.put(lockWarningTime, (int) data[0]);
                map.put(doorUnclosedDelay, (int) data[1]);
                map.put(doorAjarDelay, (int) data[2]);
                map.put(doorUnlockDelay, (int) data[3]);
                return map;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new LinkedHashMap<>();
    }
    
    /**
     * Only byte 1 is read, and there is no try block, so a reply shorter than two bytes throws to
     * the caller. A byte of 2 means video recording; anything else means taking a picture.
     */
    @NotNull
    public final Map<String, String> convertDoorRingPush(@NotNull ReceiveDataEntity dataEntity) {
        Map<String, String> map;
        if (dataEntity.getStatus() == 0) {
            byte[] data = dataEntity.getData();
            map = new LinkedHashMap<>();
            String way = AppContext.get().getString(data[1] == (byte) 2
                    ? R.string.doorlock_video_record
                    : R.string.doorlock_take_picture);
            map.put(doorRing, way);
        } else {
            map = new LinkedHashMap<>();
        }
        return map;
    }
    
    // 1 high, 2 middle, 3 low, 4 mute; anything else shows as middle
    @NotNull
    public final String getConfigValue(byte level) {
        if (level == 1) {
            return AppContext.get().getString(R.string.vol_high);
        }
        if (level == 2) {
            return AppContext.get().getString(R.string.vol_middle);
        }
        if (level == 3) {
            return AppContext.get().getString(R.string.vol_low);
        }
        if (level == 4) {
            return AppContext.get().getString(R.string.vol_mute);
        }
        return AppContext.get().getString(R.string.vol_middle);
    }
    
    /**
     * Open is encoded as 1 and closed as 2, not 0 as in setHomeAwayEnable. The two times are cast
     * to byte, which keeps their low 8 bits: 23 stays 23, while 300 becomes 44.
     */
    public final void writeAutoOtaState(boolean open, int startTime, int endTime) {
        byte[] params = {open ? (byte) 1 : (byte) 2, (byte) startTime, (byte) endTime};
        getRepo().sendCommand(params, SystemCmds.Companion.getWriteAutoOtaStateCmd());
    }
    
    /**
     * Some getter names differ from their fields. getDoorUnlock returns doorUnlockDelay,
     * getLockWarning returns lockWarningTime, and getDoorUncloseDelay returns doorUnclosedDelay.
     */
    public static final class Companion {
        
        public Companion() {
        }
        
        @NotNull
        public final String getAlarmVolume() {
            return alarmVolume;
        }
        
        @NotNull
        public final String getDoorAjarDelay() {
            return doorAjarDelay;
        }
        
        @NotNull
        public final String getDoorLockLanguage() {
            return doorLockLanguage;
        }
        
        @NotNull
        public final String getDoorRing() {
            return doorRing;
        }
        
        @NotNull
        public final String getDoorRingVolume() {
            return doorRingVolume;
        }
        
        @NotNull
        public final String getDoorUncloseDelay() {
            return doorUnclosedDelay;
        }
        
        @NotNull
        public final String getDoorUnlock() {
            return doorUnlockDelay;
        }
        
        @NotNull
        public final String getHumanStayOpen() {
            return humanStayOpen;
        }
        
        @NotNull
        public final String getHumanStayScale() {
            return humanStayScale;
        }
        
        @NotNull
        public final String getHumanStayTime() {
            return humanStayTime;
        }
        
        @NotNull
        public final String getLockWarning() {
            return lockWarningTime;
        }
        
        @NotNull
        public final String getOpenFailMore() {
            return openFailMore;
        }
        
        @NotNull
        public final String getOpenLockVolume() {
            return openLockVolume;
        }
        
        @NotNull
        public final String getTempPassword() {
            return tempPassword;
        }
    }
}
