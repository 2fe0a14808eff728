package com.evririo.aqara.device.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.device.devicepage.BoundDevice;
import com.evririo.aqara.device.lock.bean.BleWifiStatusEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.evririo.aqara.device.event.WifiConnectEvent;

/**
 * The lock's Wi-Fi information page, opened as the lock's settings open it for a lock on Wi-Fi:
 * when the lock joins another network (the Wi-Fi setup announces the bind), the page shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class BleLockErrorDetailActivityTest {

    @Rule
    public final BoundDevice lock = new BoundDevice("lumi.lock.w0001", "aqara.lock.dacn03");

    @Test
    public void aNewNetworkOfTheLockShowsOnItsWifiPage() throws Exception {
        LockLink.allowBluetooth();
        LockLink.connect();
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        BleLockErrorDetailActivity.LAUNCHER.launch(main, lock.entity());
        ActivityController<BleLockErrorDetailActivity> controller = Robolectric.buildActivity(
                BleLockErrorDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();

        EventBus.getDefault().post(new WifiConnectEvent().bindSuccess(
                new BleWifiStatusEntity("success", "home-5g", "80", "-40", "192.168.1.20", "54:EF:44:00:00:01", "wpa2")));
        ShadowLooper.idleMainLooper();

        CommonCell name = controller.get().findViewById(R.id.cell_wifi_name);
        assertEquals("home-5g", name.getTvCellRight().getText().toString());
        controller.pause().stop().destroy();
        LockLink.disconnect();
    }
}
