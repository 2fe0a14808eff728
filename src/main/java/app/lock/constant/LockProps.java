package app.lock.constant;

import com.evririo.aqara.device.devicepage.subdevice.lock.LockDevice;

import app.device.DeviceRepository;

import org.jetbrains.annotations.NotNull;

/**
 * Names of the lock attributes whose name is looked up by model. Every lock model reports the
 * door state as LockDevice.PROP_DOOR_STATE and the away-from-home mode as AWAY_MODE. The lock's
 * property tables (LockLogProps) extend it.
 */
public class LockProps {
    public static final String AWAY_MODE = "away_mode";
    public static final Companion Companion = new Companion();

    public LockProps() {
    }

    /**
     * The cloud attribute of the lock's arm state, which the away-from-home mode sets.
     */
    @NotNull
    public static String armStateKey(@NotNull String model) {
        return Companion.getAwayModeAttr(model);
    }

    public static final class Companion {
        @NotNull
        public String getDoorStateAttr(@NotNull String model) {
            return LockDevice.PROP_DOOR_STATE;
        }

        @NotNull
        public String getAwayModeAttr(@NotNull String model) {
            return AWAY_MODE;
        }

        /**
         * The key under which a read of the attribute attr carries its time stamp
         * (DeviceRepository.queryDeviceAttrs gives "attr_timeStamp").
         */
        @NotNull
        public String timeStampKey(@NotNull String attr) {
            return attr + DeviceRepository.TIMESTAMP_SUFFIX;
        }
    }
}
