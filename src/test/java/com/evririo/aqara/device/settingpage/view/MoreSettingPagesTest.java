package com.evririo.aqara.device.settingpage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import org.robolectric.android.controller.ActivityController;
import org.junit.After;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.common.service.device.IDeviceSettings;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.settingpage.bean.SettingPageBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.api.requests.DeviceApi;

/**
 * The more settings of a plug, a curtain, a two-channel relay and a wall switch, opened as their settings page's
 * "more" row opens them (MoreSettingActivity with the device's extras): each switch shows what the
 * device reports, and turning it off writes the device's property.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreSettingPagesTest {

    private static final String DID = "lumi.158d0001a2b3c4";

    @Rule
    public final SignedInHome home = new SignedInHome();

    /** Keeps the page to close it after the test (closePages); answers it. */
    static <T extends Activity> T keep(ActivityController<T> controller) {
        return testsupport.OpenedPages.track(controller).get();
    }

    /**
     * Closes the pages kept: a settings page left open reloads and takes events (device values,
     * language, intervals) in later tests. The tests of this package that keep pages call it after them.
     */
    static void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    @After
    public void close() {
        closePages();
    }

    @Test
    public void plugPowerCutMemory() throws Exception {
        PlugMoreSettingFragment page = open("lumi.plug.maeu01", "device_power_off", "1", PlugMoreSettingFragment.class);
        switchOff(page.powerCutMemoryCell, "device_power_off");
    }

    @Test
    public void curtainReverse() throws Exception {
        CurtainMoreSettingFragment page = open("lumi.curtain.hagl04", "polarity", "1", CurtainMoreSettingFragment.class);
        switchOff(page.reverseCell, "polarity");
    }

    @Test
    public void relayPowerCutMemory() throws Exception {
        RelayMoreSettingFragment page = open("lumi.ctrl_dualchn.aq1", "device_power_off", "1", RelayMoreSettingFragment.class);
        switchOff(page.powerCutMemoryCell, "device_power_off");
    }

    /** Refused by the cloud (the relay has left the account), the switch goes back to on. */
    @Test
    public void relayRefusedPowerCutMemorySwitchesBack() throws Exception {
        refusedSwitchGoesBack(open("lumi.ctrl_dualchn.aq1", "device_power_off", "1", RelayMoreSettingFragment.class).powerCutMemoryCell);
    }

    @Test
    public void plugRefusedPowerCutMemorySwitchesBack() throws Exception {
        refusedSwitchGoesBack(open("lumi.plug.maeu01", "device_power_off", "1", PlugMoreSettingFragment.class).powerCutMemoryCell);
    }

    @Test
    public void curtainRefusedReverseSwitchesBack() throws Exception {
        refusedSwitchGoesBack(open("lumi.curtain.hagl04", "polarity", "1", CurtainMoreSettingFragment.class).reverseCell);
    }

    @Test
    public void wallSwitchRefusedPowerCutMemorySwitchesBack() throws Exception {
        refusedSwitchGoesBack(open("lumi.ctrl_ln2.es1", "device_power_off", "1", SwitchMoreSettingFragment.class).powerCutMemoryCell);
    }

    /** Waits for the switch to show the reported "on", unbinds the device, taps it: the error shows and the switch is on again. */
    private void refusedSwitchGoesBack(CommonCell cell) throws Exception {
        SignedInHome.await(() -> {
            ShadowLooper.idleMainLooper();
            return cell.getIvCellRightSelected();
        });
        SignedInHome.<String>call(cb -> DeviceApi.unbindDevice(DID, cb));
        int toasts = ShadowToast.shownToastCount();
        cell.ivRight.performClick();
        SignedInHome.await(() -> ShadowToast.shownToastCount() > toasts);
        assertTrue(cell.getIvCellRightSelected());
    }

    @Test
    public void wallSwitchPowerCutMemory() throws Exception {
        SwitchMoreSettingFragment page = open("lumi.ctrl_ln2.es1", "device_power_off", "1", SwitchMoreSettingFragment.class);
        switchOff(page.powerCutMemoryCell, "device_power_off");
    }

    /** Waits for the switch to show the reported "on", taps it, and waits for the written "0". */
    private void switchOff(CommonCell cell, String attr) throws Exception {
        SignedInHome.await(() -> {
            ShadowLooper.idleMainLooper();
            return cell.getIvCellRightSelected();
        });
        cell.ivRight.performClick();
        SignedInHome.await(() -> "0".equals(home.cloud.devices.value(DID, attr)));
    }

    /** Binds the device with the reported value, opens its settings page, then its "more" row. */
    private <T extends Fragment> T open(String model, String attr, String value, Class<T> pageClass) throws Exception {
        home.bind(DID, model);
        home.report(DID, attr, value);
        return openMoreSettings(DID, model, pageClass);
    }

    /** The bound device's settings page, then its "more" row: the page MoreSettingActivity shows. */
    static <T extends Fragment> T openMoreSettings(String did, String model, Class<T> pageClass) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IDeviceSettings settings = ARouter.getInstance().navigation(IDeviceSettings.class);
        settings.init(app);
        settings.openSettingPageWithoutParent(model, did, model, "");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingPageActivity.class.getName(), started.getComponent().getClassName());
        SettingPageActivity settingPage = keep(Robolectric.buildActivity(SettingPageActivity.class, started).setup());
        // The "more" row of an offline device opens the offline dialog: wait for the device's info.
        SignedInHome.await(() -> settingPage.device.isOnline());
        int more = -1;
        for (int i = 0; i < settingPage.items.size(); i++) {
            Object item = settingPage.items.get(i);
            if (item instanceof SettingPageBean
                    && MoreSettingActivity.class.getName().equals(((SettingPageBean) item).getClickPerformInfo())) {
                more = i;
            }
        }
        assertTrue("no more-settings row", more >= 0);
        settingPage.recyclerView.scrollToPosition(more);
        settingPage.recyclerView.measure(0, 0);
        settingPage.recyclerView.layout(0, 0, 1080, 1920);
        ((SettingPageBeanViewBinder.ViewHolder) settingPage.recyclerView.findViewHolderForAdapterPosition(more)).cell.performClick();
        ShadowLooper.idleMainLooper();
        Intent moreIntent = shadowOf(settingPage).getNextStartedActivity();
        assertEquals(MoreSettingActivity.class.getName(), moreIntent.getComponent().getClassName());
        MoreSettingActivity activity = keep(Robolectric.buildActivity(MoreSettingActivity.class, moreIntent).setup());
        ShadowLooper.idleMainLooper();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(com.evririo.aqara.R.id.fl_meldador_content);
        assertNotNull(page);
        return pageClass.cast(page);
    }

    /** A wall plug whose model has the max power setting shows its row. */
    @Test
    public void plugShowsItsMaxPowerRow() throws Exception {
        PlugMoreSettingFragment page = open("lumi.plug.maeu01", "device_power_off", "1", PlugMoreSettingFragment.class);
        assertEquals(View.VISIBLE, page.maxPowerCell.getVisibility());
    }

    /** A roller curtain whose config has its range set (sixth digit 1) offers to clear the range. */
    @Test
    public void rollerCurtainWithARangeOffersToClearIt() throws Exception {
        CurtainMoreSettingFragment page = open("lumi.curtain.aq2", "cfg_param", "[\"00000100000000\"]", CurtainMoreSettingFragment.class);
        SignedInHome.await(() -> {
            ShadowLooper.idleMainLooper();
            return page.manualCell.getIvCellRightSelected();
        });
        assertEquals(View.VISIBLE, page.clearRangeView.getVisibility());
    }
}
