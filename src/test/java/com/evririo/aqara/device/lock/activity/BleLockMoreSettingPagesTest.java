/*
 * Drives the Bluetooth lock's settings page and the pages its rows open, with the lock bound in
 * the cloud by the rule and connected over LockLink before each page opens. open() builds the
 * settings activity with the did, model, entity and device_info extras, and openSettings() follows
 * one row into the BleLockSettingFragment it shows. Switch taps are checked on two sides: the
 * frames the app wrote to the lock, read back through last() and sent(), and the values the cloud
 * keeps for the device. closePages finishes the opened pages after each test.
 */
package com.evririo.aqara.device.lock.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SignedInUser.await;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.devicepage.BoundDevice;
import com.evririo.aqara.device.lock.dz1.DZ1GuideFragment;
import com.evririo.aqara.device.lock.fragment.BleLockMoreSettingsFragment;
import com.evririo.aqara.device.lock.fragment.HelpGuideFragment;
import com.evririo.aqara.device.lock.bean.WifiScanResultEntity;
import com.evririo.aqara.device.lock.fragment.ManualWifiListFrag;
import com.evririo.aqara.device.lock.fragment.ManualWifiSetFrag;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.device.lock.fragment.BleLockSettingFragment;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;
import com.evririo.aqara.device.lock.bean.CmdEntity;

import app.api.requests.DeviceApi;
import app.ble2.ObserverManager;
import app.ui.picker.PickerHostDialog;
import app.ui.picker.TimePickerDialog;
import app.ui.widget.item.ActionItemBean;
import app.lock.cmd.SystemCmds;
import app.lock.constant.LockProps;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The pages the Bluetooth lock's feature settings open, with the lock bound in the cloud and in
 * reach: the Wi-Fi row (for a lock the cloud reports without Wi-Fi), the help row's
 * introduction and quick guide, and the lock's own settings pages.
 */
@RunWith(RobolectricTestRunner.class)
public class BleLockMoreSettingPagesTest {

    /**
     * A dacn model, so the settings page shows the away-from-home row one test uses.
     */
    @Rule
    public final BoundDevice lock = new BoundDevice("lumi.lock.m0001", "aqara.lock.dacn03");

    /**
     * Bluetooth is allowed and the link connected before the page is built, so the page's first
     * lock queries have a connection to go over. Any lock state a test wants the page to read must
     * be reported before calling this.
     */
    private BleLockMoreSettingActivity open() throws Exception {
        LockLink.allowBluetooth();
        LockLink.connect();
        BaseDeviceEntity device = lock.entity();
        Activity settings = BleLockUserAddActivityTest.open(Robolectric.buildActivity(Activity.class).setup()).get();
        Intent intent = new Intent(settings, BleLockMoreSettingActivity.class);
        intent.putExtra("did", device.getDid());
        intent.putExtra("model", device.getModel());
        intent.putExtra("entity", device);
        intent.putExtra("device_info", device);
        BleLockMoreSettingActivity page = BleLockUserAddActivityTest.open(Robolectric.buildActivity(BleLockMoreSettingActivity.class, intent).setup()).get();
        // Idling lets the settings fragment and the page's queued main-thread work run before the
        // caller reads them.
        ShadowLooper.idleMainLooper();
        return page;
    }

    @After
    public void closePages() {
        BleLockUserAddActivityTest.closeOpened();
    }

    /** No Wi-Fi on the lock: the Wi-Fi row opens the Wi-Fi setup, which offers to configure it and then shows the network form. */
    @Test
    public void wifiRowOfALockWithoutWifiOpensItsSetup() throws Exception {
        // The cloud reports Wi-Fi state 0 before the page opens, so the page loads a lock without
        // Wi-Fi.
        lock.report("wifi_network_state_amba", "0");
        BleLockMoreSettingActivity page = open();
        BleLockMoreSettingsFragment settings = page.findFragment(BleLockMoreSettingsFragment.class);
        // The row is clicked only after the view model holds a Wi-Fi status, which decides the
        // page the row opens.
        await(() -> settings.getViewModel().getWifiStatusData().getValue() != null);

        settings.getView().findViewById(R.id.cell_net_info).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(BleLockSelectWifiActivity.class.getName(), opened.getComponent().getClassName());
        BleLockSelectWifiActivity wifi = BleLockUserAddActivityTest.open(Robolectric.buildActivity(BleLockSelectWifiActivity.class, opened).setup()).get();
        assertEquals(lock.did, wifi.device.getDid());
        // With no Wi-Fi bound, the setup shows its not-configured panel and the not-bound tip; its
        // button hides that panel and adds the form fragment.
        assertEquals(View.VISIBLE, wifi.findViewById(R.id.rl_wifi_not_config).getVisibility());
        assertEquals(wifi.getString(R.string.doorlock_not_bind_wifi), ((TextView) wifi.findViewById(R.id.tv_tips)).getText().toString());

        wifi.findViewById(R.id.btn_click).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, wifi.findViewById(R.id.rl_wifi_not_config).getVisibility());
        ManualWifiSetFrag form = wifi.findFragment(ManualWifiSetFrag.class);
        assertNotNull(form);

        // the network field opens the lock's scan; the network picked there fills the field
        form.getView().findViewById(R.id.wifi_edit).performClick();
        ShadowLooper.idleMainLooper();
        ManualWifiListFrag scan = wifi.findFragment(ManualWifiListFrag.class);
        // Puts one network named Home straight into the scan fragment's list data, so a row exists
        // to pick.
        scan.getViewModel().getWifiList().setValue(Collections.singletonList(new WifiScanResultEntity(1, 0, "WPA2", "Home", 6, -40)));
        RecyclerView networks = scan.getView().findViewById(R.id.recyclerview_wifi_list);
        // Layout at 1080x1920 creates the network rows so child 0 can be clicked.
        networks.measure(0, 0);
        networks.layout(0, 0, 1080, 1920);
        networks.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // Picking the network goes back to the form with the network name in its field.
        assertEquals("Home", ((TextView) form.getView().findViewById(R.id.wifi_edit)).getText().toString());
    }

    /** Help: the introduction shows the lock's manual; the quick guide starts at its first step and, with no step reported by the lock, its button leads to the step's error page. */
    @Test
    public void helpRowOpensTheManualAndTheQuickGuide() throws Exception {
        BleLockMoreSettingActivity page = open();
        page.findFragment(BleLockMoreSettingsFragment.class).getView().findViewById(R.id.cell_help_info).performClick();
        ShadowLooper.idleMainLooper();
        HelpGuideFragment help = page.findFragment(HelpGuideFragment.class);

        help.getView().findViewById(R.id.cell_introductions).performClick();
        LockIntroductionActivity manual = BleLockUserAddActivityTest.open(Robolectric.buildActivity(LockIntroductionActivity.class,
                shadowOf(page).getNextStartedActivity()).setup()).get();
        // The introduction page must load its own URL constant into its WebView.
        assertEquals(manual.URL, shadowOf(manual.mWebView).getLastLoadedUrl());

        help.getView().findViewById(R.id.cell_new_guide).performClick();
        Intent guideIntent = shadowOf(page).getNextStartedActivity();
        BleLockQuickGuideActivity guide = BleLockUserAddActivityTest.open(Robolectric.buildActivity(BleLockQuickGuideActivity.class, guideIntent).setup()).get();
        ShadowLooper.idleMainLooper();
        DZ1GuideFragment first = (DZ1GuideFragment) guide.getTopFragment();
        // The guide starts on the page its helper names as first, with that page's main title
        // shown.
        assertEquals(first.helper.firstPage(), first.getPageId());
        assertEquals(first.helper.getGuideMainTitle(first.getPageId()),
                ((TextView) first.getView().findViewById(R.id.tv_guide_main_title)).getText().toString());

        // With no step reported by the lock, the start button leads to another page id that the
        // helper flags as an error page, with its error text visible.
        first.getBtnGuideStart().performClick();
        ShadowLooper.idleMainLooper();
        DZ1GuideFragment error = (DZ1GuideFragment) guide.getTopFragment();
        assertNotEquals(first.getPageId(), error.getPageId());
        assertTrue(error.helper.isErrorPage(error.getPageId()));
        assertEquals(View.VISIBLE, error.getTvGuideError().getVisibility());
    }

    /** Automatic updates: switched on, the lock is told to update itself (1, from hour 0 to hour 0) and the hours show. */
    @Test
    public void autoUpdateSwitchGoesToTheLock() throws Exception {
        BleLockMoreSettingActivity page = open();
        page.findFragment(BleLockMoreSettingsFragment.class).getView().findViewById(R.id.cell_auto_ota).performClick();
        BleLockAutoOtaActivity ota = BleLockUserAddActivityTest.open(Robolectric.buildActivity(BleLockAutoOtaActivity.class,
                shadowOf(page).getNextStartedActivity()).setup()).get();
        ShadowLooper.idleMainLooper();
        // The hours row stays hidden while automatic updates are off.
        assertEquals(View.GONE, ota.startTimeCell.getVisibility());

        ota.autoOtaCell.getIvCellRight().performClick();
        // Tapping the switch icon writes the auto-update command; the await matches its sub
        // command in byte 1 of the newest frame.
        await(() -> last()[1] == SystemCmds.Companion.getWriteAutoOtaStateCmd().getSubCmd());

        assertEquals(SystemCmds.Companion.getWriteAutoOtaStateCmd().getMainCmd(), last()[0]);
        // Bytes 0 and 1 are the main and sub command; bytes 3 to 5 are on (1), start hour 0 and
        // end hour 0.
        assertArrayEquals(new byte[]{1, 0, 0}, Arrays.copyOfRange(last(), 3, 6));
        assertEquals(View.VISIBLE, ota.startTimeCell.getVisibility());
        assertEquals("00:00", ota.startTimeCell.getTvCellRight().getText().toString());

        // a picked end hour goes to the lock and shows on its own row
        ota.endTimeCell.performClick();
        ((TimePickerDialog) ((PickerHostDialog) ShadowDialog.getLatestDialog()).confirmListener).onPairPickListener.onPairPick("06", "0");
        // The end hour lands in byte 5 of a new auto-update frame, so waiting for 6 there tells
        // this write from the earlier one.
        await(() -> last()[1] == SystemCmds.Companion.getWriteAutoOtaStateCmd().getSubCmd() && last()[5] == 6);
        assertEquals("06:00", ota.endTimeCell.getTvCellRight().getText().toString());
        assertEquals("00:00", ota.startTimeCell.getTvCellRight().getText().toString());
    }

    /** Away from home (dacn locks), off as the lock reports: switched on, the lock is told (1) and the lock's arm state in the cloud is reset to "0". */
    @Test
    public void awayFromHomeSwitchGoesToTheLockAndTheCloud() throws Exception {
        // The cloud reports arm state 1 first, so its reset to "0" afterwards is a visible change.
        lock.report(LockProps.armStateKey(lock.model), "1");
        BleLockMoreSettingActivity page = open();
        page.findFragment(BleLockMoreSettingsFragment.class).getView().findViewById(R.id.cell_no_home_setting).performClick();
        ShadowLooper.idleMainLooper();
        BleLockSettingFragment away = page.findFragment(BleLockSettingFragment.class);
        // the lock answers the page's question: away mode off (the lock stand-in answers it with no state)
        CmdEntity state = SystemCmds.Companion.getHomeAwayEnableCmd();
        // Answers the page's query through ObserverManager with a reply frame: the request's main
        // command with bit 0x80 set, its sub command, and a single 0 byte read as away mode off.
        ObserverManager.getInstance().notifyObserver(new byte[]{0},
                new ReceiveDataEntity((byte) (state.getMainCmd() | 0x80), state.getSubCmd(), 0, new byte[]{0}));
        ShadowLooper.idleMainLooper();
        RecyclerView rows = away.getView().findViewById(R.id.recycler_view);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);

        // The first row is the away switch; the lock frame and the cloud reset are awaited
        // separately, since each completes on its own.
        rows.getChildAt(0).findViewById(R.id.switch_view).performClick();
        await(() -> last()[1] == SystemCmds.INSTANCE.getSysCmd68().getSubCmd());
        await(() -> "0".equals(lock.cloud.devices.value(lock.did, LockProps.armStateKey(lock.model))));

        assertEquals(SystemCmds.INSTANCE.getSysCmd68().getMainCmd(), last()[0]);
        assertEquals(1, last()[3]);
    }

    /** Alarm settings: the door-unclosed warning, on as the lock reports it, switched off goes to the lock (delay 0) and shows off once the lock reports it. */
    @Test
    public void doorUnclosedWarningSwitchedOffGoesToTheLock() throws Exception {
        BleLockSettingFragment alarm = openSettings(R.id.cell_unlock_alarm);
        // Awaiting the "10s" caption makes sure the lock's answer to the page's query has been
        // applied before the switch is checked.
        await(() -> "10s".equals(caption(alarm, BleLockSettingFragment.DOOR_UN_CLOSE_DELAY_ACTION)));
        assertTrue(item(alarm, BleLockSettingFragment.DOOR_UN_CLOSE_SWITCH_ACTION).isChecked());

        row(alarm, BleLockSettingFragment.DOOR_UN_CLOSE_SWITCH_ACTION).findViewById(R.id.switch_view).performClick();

        await(() -> !item(alarm, BleLockSettingFragment.DOOR_UN_CLOSE_SWITCH_ACTION).isChecked());
        // sent() searches by sub command instead of using last(), so frames written after the
        // switch command cannot hide it.
        assertArrayEquals(new byte[]{5, 0, 3, 5}, Arrays.copyOfRange(sent(SystemCmds.INSTANCE.getSysCmd23().getSubCmd()), 3, 7));
    }

    /** Security: the advanced protection switch goes to the lock (1). */
    @Test
    public void advancedProtectionSwitchGoesToTheLock() throws Exception {
        BleLockSettingFragment security = openSettings(R.id.cell_security_setting);
        row(security, BleLockSettingFragment.HIGH_SECURITY_PROTECTION_ACTION).findViewById(R.id.switch_view).performClick();

        // Byte 3 of the written SysCmd51 frame holds the switch value, 1 for on.
        await(() -> last()[1] == SystemCmds.INSTANCE.getSysCmd51().getSubCmd());
        assertEquals(1, last()[3]);
    }

    /** The doorbell push switch, on for a lock with no setting, switched off is kept in the cloud. */
    @Test
    public void doorbellPushSwitchedOffIsKeptInTheCloud() throws Exception {
        BleLockMoreSettingsFragment settings = open().findFragment(BleLockMoreSettingsFragment.class);
        // Waiting for the status data makes the switch's starting state known before the tap.
        await(() -> settings.getViewModel().getStatusData().getValue() != null);

        settings.volumePush.getIvCellRight().performClick();

        // push_setting is matched as text for the doorbell key set to "0"; String.valueOf keeps a
        // missing value from throwing while waiting.
        await(() -> String.valueOf(lock.cloud.devices.value(lock.did, "push_setting")).contains("\"doorbell_push\":\"0\""));
    }

    /** A doorbell push switch the cloud refuses (the lock was unbound meanwhile) goes back on, with the cloud's message. */
    @Test
    public void aRefusedDoorbellPushGoesBackOn() throws Exception {
        BleLockMoreSettingsFragment settings = open().findFragment(BleLockMoreSettingsFragment.class);
        await(() -> Boolean.TRUE.equals(settings.getViewModel().getStatusData().getValue()));
        // Unbinding after the page has loaded makes the cloud refuse the later push change.
        BoundDevice.<String>call(cb -> DeviceApi.unbindDevice(lock.did, cb));

        settings.volumePush.getIvCellRight().performClick();

        // The refusal's toast contains the did; after idling, the status data must be back at
        // TRUE.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(lock.did));
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.TRUE, settings.getViewModel().getStatusData().getValue());
    }

    /**
     * Opens the settings page, clicks the given row and returns the BleLockSettingFragment it
     * shows; the alarm and security rows both open this fragment class.
     */
    private BleLockSettingFragment openSettings(int row) throws Exception {
        BleLockMoreSettingActivity page = open();
        page.findFragment(BleLockMoreSettingsFragment.class).getView().findViewById(row).performClick();
        ShadowLooper.idleMainLooper();
        return page.findFragment(BleLockSettingFragment.class);
    }

    /**
     * Lays the list out at 1080x1920 and returns the first child whose ActionItemBean tag matches
     * the action; only rows that fit that height are searched, and a missing row fails with the
     * action's name.
     */
    private static View row(BleLockSettingFragment page, String action) {
        RecyclerView rows = page.getView().findViewById(R.id.recycler_view);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((ActionItemBean) rows.getChildAt(i).getTag()).checkAction(action)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + action);
    }

    /**
     * The row's tag holds its ActionItemBean, including the checked state the tests read.
     */
    private static ActionItemBean item(BleLockSettingFragment page, String action) {
        return (ActionItemBean) row(page, action).getTag();
    }

    /**
     * The row's right-hand caption, such as the door-unclosed delay.
     */
    private static String caption(BleLockSettingFragment page, String action) {
        return ((TextView) row(page, action).findViewById(R.id.tv_right_info)).getText().toString();
    }

    /** The last frame of this system sub command the app wrote to the lock. */
    private static byte[] sent(byte sub) {
        // Walks the frames newest first, matching SysCmd23's main command and the given sub
        // command, so any sub command under that main command can be found.
        List<byte[]> frames = LockLink.lock.received();
        for (int i = frames.size() - 1; i >= 0; i--) {
            if (frames.get(i)[0] == SystemCmds.INSTANCE.getSysCmd23().getMainCmd() && frames.get(i)[1] == sub) {
                return frames.get(i);
            }
        }
        throw new AssertionError("not sent: " + sub);
    }

    /**
     * The newest frame written to the lock; with no frames written, get throws an
     * IndexOutOfBoundsException.
     */
    private static byte[] last() {
        List<byte[]> frames = LockLink.lock.received();
        return frames.get(frames.size() - 1);
    }
}
