/*
 * Walks the app's own navigation from a home's settings to its device list and on to a device
 * page, then works the switch and plug pages against the fake cloud held by the SignedInHome rule.
 * Each test binds one device, reports its starting values and opens the page through
 * openFromDeviceList. After a tap, it waits first for the cloud's stored value and then for the
 * page's on flags. PositionManager.getDefault() outlives a single test, so closeSettings resets
 * its current and selected home after each one.
 */
package com.evririo.aqara.device.devicepage.subdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.api.position.IPosition;
import com.drabevan.module.position.ui.PositionActivity;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.listpage.DeviceListActivity;
import com.evririo.aqara.device.devicepage.listpage.DeviceListPageFragment;
import com.evririo.aqara.device.devicepage.listpage.bean.DeviceListWrapItemViewBinder;
import com.evririo.aqara.device.devicepage.subdevice.neutralswitch.NeutralDoubleSwitchFragment;
import com.evririo.aqara.device.devicepage.subdevice.plug.PlugFragment;
import com.evririo.aqara.position.HomeSettingFragment;
import com.evririo.aqara.service.bean.HomeEntity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.home.ui.PositionManager;
import position.callback.PositionRepository2;
import testsupport.OpenedPages;

/**
 * The switch and plug pages opened from the home's device list (home settings, devices): they show
 * the device's state, a tap's result once the cloud took the write, and what the device reported
 * meanwhile when the user comes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchAndPlugPagesTest {

    @Rule
    public final SignedInHome home = new SignedInHome();

    @After
    public void closeSettings() {
        PositionManager.getDefault().setCurrentHome(null);
        PositionManager.getDefault().setSelectedHome(null);
    }

    @Test
    public void twoChannelSwitchShowsItsChannelsAndATappedChannel() throws Exception {
        String did = "lumi.158d0008a1b2c1";
        home.bind(did, "lumi.ctrl_ln2.aq1");
        // Channel 0 starts off and channel 1 on; rightOn turning true while leftOn stays false
        // shows that ch0 drives the left switch and ch1 the right one.
        home.report(did, "ctrl_ch0_status", "0");
        home.report(did, "ctrl_ch1_status", "1");
        NeutralDoubleSwitchFragment page = (NeutralDoubleSwitchFragment) openFromDeviceList().get().currentFragment;
        SignedInHome.await(() -> page.rightOn);
        assertFalse(page.leftOn);

        // A tap on the left writes the flipped value, 0 to 1; the page flag is waited on only once
        // the cloud holds that value.
        page.leftSwitch.performClick();
        SignedInHome.await(() -> "1".equals(home.cloud.devices.value(did, "ctrl_ch0_status")));
        SignedInHome.await(() -> page.leftOn);
        // The untouched right channel stays on, and the left switch is clickable once the write is
        // done.
        assertTrue(page.rightOn);
        assertTrue(page.leftSwitch.isClickable());
    }

    @Test
    public void twoChannelSwitchShowsATappedRightChannel() throws Exception {
        String did = "lumi.158d0008a1b2c3";
        // A second model served by the same two-channel page; with both channels on, the right tap
        // must flip only ch1, from 1 to 0.
        home.bind(did, "lumi.ctrl_ln2.v1");
        home.report(did, "ctrl_ch0_status", "1");
        home.report(did, "ctrl_ch1_status", "1");
        NeutralDoubleSwitchFragment page = (NeutralDoubleSwitchFragment) openFromDeviceList().get().currentFragment;
        SignedInHome.await(() -> page.leftOn && page.rightOn);

        page.rightSwitch.performClick();
        SignedInHome.await(() -> "0".equals(home.cloud.devices.value(did, "ctrl_ch1_status")));
        SignedInHome.await(() -> !page.rightOn);
        assertTrue(page.leftOn);
    }

    @Test
    public void plugShowsATapAndWhatItReportedWhenTheUserComesBack() throws Exception {
        String did = "lumi.158d0008a1b2c2";
        home.bind(did, "lumi.plug.maeu01");
        home.report(did, "plug_status", "1");
        ActivityController<DeviceActivity> controller = openFromDeviceList();
        PlugFragment page = (PlugFragment) controller.get().currentFragment;
        SignedInHome.await(() -> page.plugOn);

        // The tap flips plug_status in the cloud from 1 to 0 before the page flag turns off.
        page.plugView.performClick();
        SignedInHome.await(() -> "0".equals(home.cloud.devices.value(did, "plug_status")));
        SignedInHome.await(() -> !page.plugOn);

        // the user leaves the page; the plug is switched on at the socket and reports it
        controller.pause().stop();
        // The report lands while the activity is stopped; the page can show it only if it reads
        // the state again on restart and resume.
        home.report(did, "plug_status", "1");
        controller.restart().resume();
        SignedInHome.await(() -> page.plugOn);
    }

    /** Home settings, its device cell, then the device's row: the device page that row opens. */
    private ActivityController<DeviceActivity> openFromDeviceList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // blockingGet waits for the home list to load. The loop then keeps the entity whose id is
        // the rule's homeId, which is the last match if there are several, or null if there is
        // none.
        PositionRepository2.getInstance(app).fetchHomePage(0, 50).blockingGet();
        HomeEntity homeEntity = null;
        for (HomeEntity loaded : PositionManager.getDefault().getHomeList()) {
            if (home.homeId.equals(loaded.getHomeId())) {
                homeEntity = loaded;
            }
        }
        // IPosition comes from ARouter; once it is initialised, openHomeSetting starts the
        // settings activity, whose intent the application's shadow hands back.
        IPosition position = ARouter.getInstance().navigation(IPosition.class);
        position.init(app);
        position.openHomeSetting(homeEntity);
        PositionActivity settings = OpenedPages.track(Robolectric.buildActivity(PositionActivity.class, shadowOf(app).getNextStartedActivity()).setup()).get();
        // Idling the main looper lets the settings fragment finish before its device cell is
        // tapped.
        ShadowLooper.idleMainLooper();
        fragmentOf(settings, HomeSettingFragment.class).mDeviceManagerCell.performClick();

        DeviceListActivity host = OpenedPages.track(Robolectric.buildActivity(DeviceListActivity.class, shadowOf(settings).getNextStartedActivity()).setup()).get();
        DeviceListPageFragment list = fragmentOf(host, DeviceListPageFragment.class);
        // The list loads later; exactly one row is expected, for the device the test bound.
        SignedInHome.await(() -> list.items.size() == 1);
        // Under Robolectric the RecyclerView has no size until it is measured and laid out, and
        // findViewHolderForAdapterPosition gives null for a row that was never laid out, so a 1080
        // by 1920 layout is forced first.
        list.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.recyclerView.layout(0, 0, 1080, 1920);
        ((DeviceListWrapItemViewBinder.ViewHolder) list.recyclerView.findViewHolderForAdapterPosition(0)).content.performClick();
        // The row's click starts DeviceActivity from the list's host; the returned controller is
        // tracked and already set up.
        return OpenedPages.track(Robolectric.buildActivity(DeviceActivity.class, shadowOf(host).getNextStartedActivity()).setup());
    }

    /**
     * Looks only at the activity's top-level fragments and returns the first one of the given
     * type; if there is none, the test fails with the type's simple name.
     */
    private static <T extends Fragment> T fragmentOf(androidx.fragment.app.FragmentActivity host, Class<T> type) {
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
