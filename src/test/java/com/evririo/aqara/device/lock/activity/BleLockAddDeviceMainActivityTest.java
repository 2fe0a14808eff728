package com.evririo.aqara.device.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.device.adddevicepage.view.viewbinder.AddDeviceChooseGatewayBinder;
import com.evririo.aqara.device.bean.SupportGatewayInfo;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.lock.bean.LockRegLoginResultEntity;
import com.evririo.aqara.device.lock.fragment.AddDeviceChooseGatewayFragment;
import com.evririo.aqara.device.lock.fragment.ConfigZigbeeFrag;
import com.evririo.aqara.device.lock.fragment.SureBindGatewayFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.ble2.BleLoginStatusHelper;
import app.lock.cmd.LockErrorCode;

/**
 * The lock's add-to-gateway screen, opened from its bind confirm page: it lists the user's hubs
 * that take the lock, and the hub chosen leads to the join step once the lock is logged in, or at
 * once when it is logged in already.
 */
@RunWith(RobolectricTestRunner.class)
public class BleLockAddDeviceMainActivityTest {

    private static final String HUB = "lumi.54ef44e0ab01";
    private static final String LOCK_MODEL = "aqara.lock.wbzac1";

    @Rule
    public final SignedInHome home = new SignedInHome();

    @After
    public void closePages() {
        BleLockUserAddActivityTest.closeOpened();
    }

    /** The lock bound in the home and published as a device that joins the hub model; its add-to-gateway screen. */
    private BleLockAddDeviceMainActivity open() throws Exception {
        home.cloud.deviceCatalog.publish("Locks", JSONObject.parseObject("{\"model\":\"" + LOCK_MODEL
                + "\",\"deviceName\":\"Door lock\",\"dependsOn\":[\"lumi.gateway.aqhm01\"]}"));
        LockLink.allowBluetooth();
        LockLink.connect();
        Activity settings = BleLockUserAddActivityTest.open(Robolectric.buildActivity(Activity.class).setup()).get();
        LockSureBindGatewayActivity.start(settings, home.bind("lumi.lock.0001", LOCK_MODEL), false);
        LockSureBindGatewayActivity confirm = BleLockUserAddActivityTest.open(Robolectric.buildActivity(
                LockSureBindGatewayActivity.class, shadowOf(settings).getNextStartedActivity()).setup()).get();
        ShadowLooper.idleMainLooper();
        confirm.findFragment(SureBindGatewayFragment.class)
                .getView().findViewById(R.id.tv_bind).performClick();
        Intent next = shadowOf(confirm).getNextStartedActivity();
        return BleLockUserAddActivityTest.open(Robolectric.buildActivity(BleLockAddDeviceMainActivity.class, next).setup()).get();
    }

    /** The user's hub listed on the add-to-gateway screen, tapped. */
    private BleLockAddDeviceMainActivity tapTheHub(boolean loggedIn) throws Exception {
        home.bind(HUB, "lumi.gateway.aqhm01");
        BleLockAddDeviceMainActivity activity = open();
        SignedInHome.await(() -> top(activity) instanceof AddDeviceChooseGatewayFragment
                && ((AddDeviceChooseGatewayFragment) top(activity)).gatewayItems.size() == 3);
        AddDeviceChooseGatewayFragment gateways = (AddDeviceChooseGatewayFragment) top(activity);
        assertEquals(HUB, ((SupportGatewayInfo) gateways.gatewayItems.get(1)).getDid());

        BleLoginStatusHelper.getInstance().bleStatus = loggedIn ? BleLoginStatusHelper.statusLoginSuccess : BleLoginStatusHelper.statusIdle;
        gateways.gatewayRecyclerView.measure(0, 0);
        gateways.gatewayRecyclerView.layout(0, 0, 1080, 1920);
        ((AddDeviceChooseGatewayBinder.GatewayHolder) gateways.gatewayRecyclerView.findViewHolderForAdapterPosition(1)).cell.performClick();
        return activity;
    }

    @Test
    public void theHubChosenForTheLockLeadsToTheJoinStep() throws Exception {
        // the tap waits for the lock's login, and goes on once the lock has logged in
        BleLockAddDeviceMainActivity activity = tapTheHub(false);
        BleLoginStatusHelper.getInstance().bleStatus = BleLoginStatusHelper.statusLoginSuccess;
        EventBus.getDefault().post(new LockRegLoginResultEntity(LockErrorCode.SUCCESS, ""));
        SignedInHome.await(() -> top(activity) instanceof ConfigZigbeeFrag);
        assertEquals(HUB, ((ConfigZigbeeFrag) top(activity)).getMyBundle().getString("gatewayDid"));
    }

    /** With the lock logged in already, the hub tapped leads to the join step at once. */
    @Test
    public void withTheLockLoggedInTheHubLeadsOnAtOnce() throws Exception {
        BleLockAddDeviceMainActivity activity = tapTheHub(true);
        SignedInHome.await(() -> top(activity) instanceof ConfigZigbeeFrag);
        assertEquals(HUB, ((ConfigZigbeeFrag) top(activity)).getMyBundle().getString("gatewayDid"));
    }

    /** No hub of the user takes the lock: the screen shows the no-gateway view. */
    @Test
    public void withoutAHubTheNoGatewayViewShows() throws Exception {
        BleLockAddDeviceMainActivity activity = open();
        SignedInHome.await(() -> top(activity) instanceof AddDeviceChooseGatewayFragment
                && ((AddDeviceChooseGatewayFragment) top(activity)).noGatewayView != null);
        assertNotNull(activity.findViewById(R.id.btn_add_gateway));
    }

    private static Fragment top(BleLockAddDeviceMainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
