package app.lock.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.subdevice.lock.LockDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The lock status the control page draws: the tongue_state bit fields and the door_lock_state hint.
 */
@RunWith(RobolectricTestRunner.class)
public class LockDeviceWrapperTest {

    private static LockDeviceWrapper status(String model, String doorLockState, String tongueState) {
        LockDevice lock = new LockDevice();
        lock.setModel(model);
        lock.updateSingleDeviceProp("door_lock_state", doorLockState);
        lock.updateSingleDeviceProp("tongue_state", tongueState);
        return new LockDeviceWrapper(lock);
    }

    @Test
    public void tongueBitsAndHints() {
        // 20 = 0b010100: square tongue (bits 4-5 == 1) and anti-lock tongue (bits 2-3 == 1) out;
        // on an acn03 bits 6-7 == 0 also mean the angle tongue.
        LockDeviceWrapper locked = status("lumi.lock.acn03", "3", "20");
        assertTrue(locked.isSquareLock());
        assertTrue(locked.isAntiTongueLock());
        assertTrue(locked.isAngleTongueLock());
        assertFalse(locked.isUnknowStatus());
        assertEquals(R.string.lock_lock, locked.getLockStatusHintStrId());

        // Other models read no angle tongue; a field of 2 is not "out"; bits 6-7 set clear the angle.
        LockDeviceWrapper older = status("lumi.lock.v1", "2", "32");
        assertFalse(older.isSquareLock());
        assertFalse(older.isAngleTongueLock());
        assertEquals(R.string.lock_unlock, older.getLockStatusHintStrId());
        assertFalse(status("lumi.lock.acn03", "2", "192").isAngleTongueLock());

        // No or non-numeric tongue state stays unknown; the door states map to their hints.
        assertTrue(status("lumi.lock.acn03", "", "").isUnknowStatus());
        assertTrue(status("lumi.lock.acn03", "1", "x1").isUnknowStatus());
        assertEquals(R.string.lock_door_noClose, status("lumi.lock.acn03", "1", "").getLockStatusHintStrId());
        assertEquals(R.string.lock_anti_lock, status("lumi.lock.acn03", "4", "").getLockStatusHintStrId());
        assertEquals(R.string.unknow, status("lumi.lock.acn03", "", "").getLockStatusHintStrId());

        // The page redraws only on a change: equal states compare equal, a moved tongue does not.
        assertEquals(status("lumi.lock.acn03", "3", "20"), locked);
        assertFalse(status("lumi.lock.acn03", "3", "4").equals(locked));
    }
}
