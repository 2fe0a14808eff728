package com.evririo.aqara.device.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import io.reactivex.schedulers.TestScheduler;
import io.reactivex.plugins.RxJavaPlugins;
import org.junit.After;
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

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    @Test
    public void aNewNetworkOfTheLockShowsOnItsWifiPage() throws Exception {
        LockLink.allowBluetooth();
        LockLink.connect();
        BaseDeviceEntity device = lock.entity();
        // The page asks the lock for its Wi-Fi status at once and then every 5 s (on the computation
        // scheduler), and each answer of this lock (it knows no network) rewrites the cells: the
        // test's clock runs the asking, so no answer lands between the event and the check.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        BleLockErrorDetailActivity.LAUNCHER.launch(main, device);
        ActivityController<BleLockErrorDetailActivity> controller = Robolectric.buildActivity(
                BleLockErrorDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        // its first ask, answered
        clock.triggerActions();
        ShadowLooper.idleMainLooper();

        EventBus.getDefault().post(new WifiConnectEvent().bindSuccess(
                new BleWifiStatusEntity("success", "home-5g", "80", "-40", "192.168.1.20", "54:EF:44:00:00:01", "wpa2")));
        ShadowLooper.idleMainLooper();

        CommonCell name = controller.get().findViewById(R.id.cell_wifi_name);
        assertEquals("home-5g", name.getTvCellRight().getText().toString());
        CommonCell ip = controller.get().findViewById(R.id.cell_wifi_ip);
        assertEquals("192.168.1.20", ip.getTvCellRight().getText().toString());
        controller.pause().stop().destroy();
        LockLink.disconnect();
    }
}
