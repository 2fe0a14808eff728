package app.device.lock.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.evririo.aqara.device.lock.CommonRnLockActivity;
import com.evririo.aqara.device.lock.hl.RnPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The React Native lock page that LockPageLauncher opens for a lock (from the lock pushes, the
 * device lists and the add-device flow): the aqara locks get CommonRnLockActivity, the acn04 lock
 * its own page, and each is a declared screen of the app. (The pages themselves stop where React
 * Native loads its native libraries, which a JVM can't.)
 */
@RunWith(RobolectricTestRunner.class)
public class LockPageLauncherTest {

    @Test
    public void picksTheLockPageByModel() {
        Application app = RuntimeEnvironment.getApplication();

        Intent aqaraLock = LockPageLauncher.createIntent(app, "aqara.lock.bzacn3");
        assertEquals(CommonRnLockActivity.class.getName(), aqaraLock.getComponent().getClassName());
        assertTrue((aqaraLock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNotNull(app.getPackageManager().resolveActivity(aqaraLock, 0));

        Intent acn04 = LockPageLauncher.createIntent(app, "lumi.lock.acn04");
        assertEquals(RnPageActivity.class.getName(), acn04.getComponent().getClassName());
        assertNotNull(app.getPackageManager().resolveActivity(acn04, 0));

        CommonRnLockActivity rnLock = Robolectric.buildActivity(CommonRnLockActivity.class).get();
        assertTrue(LockPageLauncher.isLockActivity("aqara.lock.bzacn3", rnLock));
        assertFalse(LockPageLauncher.isLockActivity("lumi.lock.acn04", rnLock));
    }
}
