/*
 * Turns a map of lock attribute values, read as hex codes and numeric timestamps, into a
 * LockStatus. parseLockStatus tries a direct "lock_state" code first, then the model's door-state
 * attribute. Otherwise it combines the bolt flags that parseTongueStatus derives from "lock_event"
 * and "lockout_event" with the newest matching timestamp. The class holds no state, so the single
 * INSTANCE can be shared by every caller.
 */
package app.device.lock.util;

import app.lock.constant.LockProps;

import com.evririo.aqara.device.lock.bean.LockStatus;
import com.evririo.aqara.device.lock.bean.TongueStatusEntity;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import org.jetbrains.annotations.NotNull;

/**
 * 锁状态解析
 */
public final class LockStatusParser {

    public static final LockStatusParser INSTANCE = new LockStatusParser();

    @NotNull
    public final LockStatus parseLockStatus(@NotNull Map<String, ? extends Object> map, @NotNull String model) {
        TongueStatusEntity tongue = parseTongueStatus(map, model);
        if (map.containsKey("lock_state")) {
            LockStatus lockStatus = null;
            try {
                // The code is parsed in base 16, so "1a" gives 26; an unparseable value gives null
                // and is treated as code 0.
                Integer parsed = ParseUtils.INSTANCE.parseIntOrNull(String.valueOf(map.get("lock_state")), 16);
                int code = parsed != null ? parsed : 0;
                lockStatus = LockStatus.Companion.fromCode(code);
                // A missing timestamp key leaves the timestamp of the decoded status unset.
                Object ts = map.get(LockProps.Companion.timeStampKey("lock_state"));
                if (ts != null) {
                    // A timestamp that is not a plain decimal number throws here and is caught
                    // below, which replaces even a successfully decoded status with notObtained.
                    long timeStamp = Long.parseLong(String.valueOf(ts));
                    lockStatus.setTimeStamp(timeStamp);
                }
            } catch (Exception e) {
                e.printStackTrace();
                lockStatus = LockStatus.Companion.notObtained();
            }
            if(lockStatus == null){
                lockStatus = LockStatus.Companion.notObtained();
            }
            return lockStatus;
        }
        try {
            String key = LockProps.Companion.getDoorStateAttr(model);
            if (map.containsKey(key)) {
                Integer parsed = ParseUtils.INSTANCE.parseIntOrNull(String.valueOf(map.get(key)), 16);
                int stateCode = parsed != null ? parsed : 0;
                // Door-state codes 0 and 2 both report the door as not closed. Any other code,
                // such as 1, falls through to the bolt-based decision below, and so does a parse
                // failure.
                if (stateCode == 0 || stateCode == 2) {
                    return LockStatus.Companion.doorNotClosed();
                } else if (stateCode == 5) {
                    return LockStatus.Companion.doorNotFullyClosed();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LockStatus lockStatus = null;
        // Square bolt and anti-lock both set gives lockedInside; square bolt alone gives locked;
        // anti-lock alone gives antiLock; neither gives unlocked.
        if (tongue.isSquareLock()) {
            if (tongue.isAntiTongueLock()) {
                lockStatus = LockStatus.Companion.lockedInside();
            } else {
                lockStatus = LockStatus.Companion.locked();
            }
        } else if (tongue.isAntiTongueLock()) {
            lockStatus = LockStatus.Companion.antiLock();
        } else {
            lockStatus = LockStatus.Companion.unlocked();
        }
        // the status carries the latest of the related event timestamps
        long timestamp = 0;
        for (Map.Entry<String, ? extends Object> entry : map.entrySet()) {
            String key = entry.getKey();
            if (Intrinsics.areEqual(key, LockProps.Companion.timeStampKey(LockProps.Companion.getDoorStateAttr(model)))
                    || Intrinsics.areEqual(key, LockProps.Companion.timeStampKey("lock_event"))
                    || Intrinsics.areEqual(key, LockProps.Companion.timeStampKey("lockout_event"))
            ) {
                try {
                    long currentTs = Long.parseLong(entry.getValue().toString());
                    // Keeps the larger value: timestamps 100 and 250 leave 250, and with none of
                    // the three keys present the status gets 0.
                    timestamp = RangesKt.coerceAtLeast(timestamp, currentTs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        lockStatus.setTimeStamp(timestamp);
        return lockStatus;
    }

    @NotNull
    public final TongueStatusEntity parseTongueStatus(@NotNull Map<String, ? extends Object> map, @NotNull String model) {
        TongueStatusEntity tongueStatusEntity = new TongueStatusEntity(null, 1, null);
        for (Map.Entry<String, ? extends Object> element : map.entrySet()) {
            String key = (String) element.getKey();
            Object o = element.getValue();
            String value = o.toString();
            // Empty values are skipped, so that attribute leaves its flag as the constructor set
            // it.
            if (value.length() == 0) continue;
            if (Intrinsics.areEqual(key, LockProps.Companion.getDoorStateAttr(model))) {
                Integer state = ParseUtils.INSTANCE.parseIntOrNull(value, 16);
                // Codes 0, 2 and 5 all set the angle flag; any other or unparseable code clears
                // it.
                if (state != null && (state == 0 || state == 2)) {
                    tongueStatusEntity.setAngleTongueLock(true);
                } else if (state != null && state == 5) {
                    tongueStatusEntity.setAngleTongueLock(true);
                } else {
                    tongueStatusEntity.setAngleTongueLock(false);
                }
            }
            if (Intrinsics.areEqual(key, "lock_event")) {
                boolean squareLocked = false;
                Integer s = ParseUtils.INSTANCE.parseIntOrNull(value, 16);
                // Only a value equal to 1 in hex sets the flag, so "01" counts but "11" (17) does
                // not.
                if (s != null && s == 1) {
                    squareLocked = true;
                }
                tongueStatusEntity.setSquareLock(squareLocked);
            }
            if (Intrinsics.areEqual(key, "lockout_event")) {
                boolean antiTongueLocked = false;
                Integer s = ParseUtils.INSTANCE.parseIntOrNull(value, 16);
                if (s != null && s == 1) {
                   antiTongueLocked = true;
                }
                tongueStatusEntity.setAntiTongueLock(antiTongueLocked);
            }
        }
        return tongueStatusEntity;
    }
}
