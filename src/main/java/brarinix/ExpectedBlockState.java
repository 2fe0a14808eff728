package brarinix;

import androidx.annotation.NonNull;

import com.drabevan.module.camera.lg.entity.BlockDetailAttrsEntity;
import com.evririo.aqara.service.mainpage.bean.BlockDetailWrapEntity;

import java.util.List;

/**
 * Expected state of a block detail entity.
 * <p>
 * Three match modes:
 * <ul>
 *   <li>MODE_STATUS (1000): the entity's active flag must equal this target's.</li>
 *   <li>MODE_TIME (1001): always matches.</li>
 *   <li>MODE_ATTR (1002): the named attribute must have the expected value.</li>
 * </ul>
 */
public class ExpectedBlockState {

    public boolean isActive;
    public long minValue;
    public long maxValue;
    public long statusChangeTime;
    public int maxWaitingTime;
    public int currentStatus;
    public String attrName;
    public String attrValue;
    public int mode;

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ON = 1;
    public static final int MODE_OFF = 2;
    public static final int MODE_TOGGLE = 3;
    public static final int MODE_STATUS = 1000;
    public static final int MODE_TIME = 1001;
    public static final int MODE_ATTR = 1002;

    /**
     * Always starts in MODE_STATUS (1000) with currentStatus 1 and a 2000 wait; minValue and
     * maxValue stay 0 unless set later.
     */
    public ExpectedBlockState(boolean status, long time) {
        attrName = "";
        attrValue = "";
        maxWaitingTime = 2000;
        isActive = status;
        statusChangeTime = time;
        mode = MODE_STATUS;
        currentStatus = 1;
    }

    public void setMaxValue(long value) {
        maxValue = value;
    }

    public void setMinValue(long value) {
        minValue = value;
    }

    public void setStatusChangeTime(long value) {
        statusChangeTime = value;
    }

    public long getMinValue() {
        return minValue;
    }

    public long getStatusChangeTime() {
        return statusChangeTime;
    }

    public boolean isActive() {
        return isActive;
    }

    @Override
    public String toString() {
        String info = "ExpectedBlockState{isActive=" + isActive + ", minValue=" + minValue + ", maxValue=" + maxValue
                + ", statusChangeTime=" + statusChangeTime + ", maxWaitingTime=" + maxWaitingTime
                + ", currentStatus=" + currentStatus
                + '}';
        return info;
    }

    public void setMaxWaitingTime(int time) {
        maxWaitingTime = time;
    }

    public long getMaxValue() {
        return maxValue;
    }

    public int getMaxWaitingTime() {
        return maxWaitingTime;
    }

    public void setActive(boolean status) {
        isActive = status;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    /**
     * Status and time are written together so the time always belongs to the status it records.
     */
    public void setStatusAndTime(int newStatus, long timeOfChange) {
        currentStatus = newStatus;
        statusChangeTime = timeOfChange;
    }

    /**
     * Construct a target with a min/max range (MODE_TIME).
     */
    public ExpectedBlockState(long startValue, long endValue, long time) {
        attrName = "";
        attrValue = "";
        maxWaitingTime = 2000;
        // Stored as given; nothing checks that startValue is not greater than endValue, and
        // matchesEntity ignores both in this mode.
        minValue = startValue;
        maxValue = endValue;
        statusChangeTime = time;
        mode = MODE_TIME;
        currentStatus = 1;
    }

    /**
     * Construct an attribute-based target (MODE_ATTR).
     *
     * @param name  Attribute name
     * @param value Expected attribute value
     * @param time  Status change time
     */
    public ExpectedBlockState(String name, @NonNull String value, long time) {
        // The empty defaults are overwritten at once, so a null name survives here; matchesEntity
        // then only matches an attribute whose name is null.
        attrName = "";
        attrValue = "";
        maxWaitingTime = 2000;
        attrName = name;
        // Must not be null, since matchesEntity calls equals on it.
        attrValue = value;
        statusChangeTime = time;
        currentStatus = 1;
        mode = MODE_ATTR;
    }

    /**
     * Check if a block entity matches this target's condition.
     *
     * @param entity The block detail entity to check.
     * @return true if the entity meets this target, false otherwise.
     */
    public boolean matchesEntity(BlockDetailWrapEntity entity) {
        // Modes are tested in order; any mode outside 1000 to 1002, such as MODE_ON or MODE_OFF,
        // falls through to true.
        if (mode == MODE_STATUS) {
            return entity.isActive() == isActive;
        }
        if (mode == MODE_TIME) {
            return true;
        }
        if (mode == MODE_ATTR) {
            // A null entity, detail or attribute list throws here; an empty list gives false.
            List<BlockDetailAttrsEntity> attrs = entity.getBlockDetailEntity().getAttrs();
            for (BlockDetailAttrsEntity attr : attrs) {
                // Only the first attribute with a matching name counts; later duplicates are
                // ignored. A null attribute name throws.
                if (attr.getAttr().equals(attrName)) {
                    // Comparison is exact and case sensitive; a null actual value gives false.
                    return attrValue.equals(attr.getValue());
                }
            }
            return false;
        }
        return true;
    }
}
