package com.evririo.aqara.device.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.lock.fragment.SureBindGatewayFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.ble2.BleLoginStatusHelper;

/**
 * The lock's gateway binding, opened as the device settings page opens it
 * (LockSureBindGatewayActivity.start with the lock): its confirm page leads on to the lock's
 * add-to-gateway screen once the lock is logged in over Bluetooth.
 */
@RunWith(RobolectricTestRunner.class)
public class LockSureBindGatewayActivityTest {

    @Before
    public void loggedOut() {
        BleLoginStatusHelper.getInstance().bleStatus = BleLoginStatusHelper.statusIdle;
    }

    /** The page goes (it takes later tests' lock events), and the login the first test sets goes with it. */
    @After
    public void closePages() {
        BleLockUserAddActivityTest.closeOpened();
    }

    private static BaseDeviceEntity lock() {
        BaseDeviceEntity device = new BaseDeviceEntity();
        device.setDid("lumi.lock.0001");
        device.setModel("aqara.lock.wbzac1");
        return device;
    }

    private static LockSureBindGatewayActivity open(BaseDeviceEntity device) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        LockSureBindGatewayActivity.start(settings, device, false);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        LockSureBindGatewayActivity activity = BleLockUserAddActivityTest.open(Robolectric.buildActivity(LockSureBindGatewayActivity.class, intent)
                .setup()).get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Bind, with the lock logged in: the add-to-gateway screen opens for the same lock, and this page closes. */
    @Test
    public void bindOpensTheAddToGatewayScreenForTheLock() {
        LockSureBindGatewayActivity activity = open(lock());
        SureBindGatewayFragment page = activity.findFragment(SureBindGatewayFragment.class);
        BleLoginStatusHelper.getInstance().bleStatus = BleLoginStatusHelper.statusLoginSuccessII;

        page.getView().findViewById(R.id.tv_bind).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BleLockAddDeviceMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("lumi.lock.0001", ((BaseDeviceEntity) next.getParcelableExtra("device_info")).getDid());
        assertFalse(next.getBooleanExtra("isHome", true));
        assertTrue(activity.isFinishing());
    }

    /** Without a Bluetooth login the bind tap starts nothing; cancel leaves the page. */
    @Test
    public void bindWaitsForTheLoginAndCancelLeaves() {
        LockSureBindGatewayActivity activity = open(lock());
        SureBindGatewayFragment page = activity.findFragment(SureBindGatewayFragment.class);

        page.getView().findViewById(R.id.tv_bind).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        page.getView().findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
