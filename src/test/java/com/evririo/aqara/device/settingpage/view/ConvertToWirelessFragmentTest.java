/*
 * Opens a wall switch's convert-to-wireless page from its more settings and checks its channel
 * rows and the writes made by tapping them. openChannels binds the two-channel switch with its
 * right channel reported wireless, opens the page through the more-settings cell, and checks its
 * rows before any test taps. tapLeft lays out the page's list so that a real row view can be
 * clicked; the tests then wait for the cloud's disable_btn0 and for the row's checked state, or,
 * after unbinding, for an error toast.
 */
package com.evririo.aqara.device.settingpage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.SignedInHome;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.api.requests.DeviceApi;
import app.ui.widget.item.ActionItemBean;

/**
 * A two-channel wall switch's more settings: its convert-to-wireless cell opens the page of its
 * channels, each shown wireless as the device reports it; tapping the left one makes it wireless.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertToWirelessFragmentTest {

    /**
     * Device id and the two-channel model that openChannels binds.
     */
    private static final String DID = "lumi.158d0001d4e5f6";
    private static final String MODEL = "lumi.ctrl_ln2.es1";

    @Rule
    public final SignedInHome home = new SignedInHome();

    /** The pages go after the test (see MoreSettingPagesTest.closePages). */
    @After
    public void closePages() {
        // Shares MoreSettingPagesTest's teardown, because the pages are opened through its
        // openMoreSettings.
        MoreSettingPagesTest.closePages();
    }

    @Test
    public void leftChannelIsMadeWireless() throws Exception {
        ConvertToWirelessFragment page = openChannels();
        tapLeft(page);
        // The left channel's write goes to disable_btn0; the row turns checked only after it.
        SignedInHome.await(() -> "1".equals(home.cloud.devices.value(DID, "disable_btn0")));
        SignedInHome.await(() -> ((ActionItemBean) page.mShowItems.get(1)).isChecked());
    }

    /** Refused by the cloud (the switch has left the account), the error shows and the left channel stays wired. */
    @Test
    public void aRefusedChannelStaysWired() throws Exception {
        ConvertToWirelessFragment page = openChannels();
        // Unbinds the device through the cloud before the tap, so the cloud refuses the left
        // channel's write.
        SignedInHome.<String>call(cb -> DeviceApi.unbindDevice(DID, cb));
        // Counts the toasts before the tap so that the wait below notices only a new one.
        int toasts = ShadowToast.shownToastCount();
        tapLeft(page);
        SignedInHome.await(() -> ShadowToast.shownToastCount() > toasts);
        assertFalse(((ActionItemBean) page.mShowItems.get(1)).isChecked());
    }

    /** The two-channel switch's channel page, its right channel reported wireless. */
    private ConvertToWirelessFragment openChannels() throws Exception {
        home.bind(DID, MODEL);
        // Reports the right channel (disable_btn1) as wireless, so row 2 should start checked and
        // row 1 unchecked.
        home.report(DID, "disable_btn1", "1");
        SwitchMoreSettingFragment more = MoreSettingPagesTest.openMoreSettings(DID, MODEL, SwitchMoreSettingFragment.class);
        more.convertToWirelessCell.performClick();
        ShadowLooper.idleMainLooper();
        ConvertToWirelessFragment page = (ConvertToWirelessFragment) more.requireFragmentManager()
                .findFragmentByTag(ConvertToWirelessFragment.class.getName());
        assertNotNull(page);
        // Three rows for two channels: the left channel is row 1 and the right is row 2.
        assertEquals(3, page.mShowItems.size());
        assertEquals(page.getString(R.string.ctrl_netral_double_left_title) + page.getString(R.string.device_setting_turn_switch),
                ((ActionItemBean) page.mShowItems.get(1)).title);
        // The checked state follows the device values that load after the page opens, so it is
        // awaited rather than asserted at once.
        SignedInHome.await(() -> ((ActionItemBean) page.mShowItems.get(2)).isChecked());
        assertFalse(((ActionItemBean) page.mShowItems.get(1)).isChecked());
        return page;
    }

    private static void tapLeft(ConvertToWirelessFragment page) {
        RecyclerView list = page.mRecycleView;
        // The RecyclerView has no view holders until it is measured and laid out; the 1080 by 1920
        // size gives its rows room.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Adapter position 1 is the left channel's row.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
    }

    /** A three-channel switch's channels are numbered from one. */
    @Test
    public void threeChannelsAreNumberedFromOne() throws Exception {
        home.bind(DID, "lumi.switch.l3acn3");
        SwitchMoreSettingFragment more = MoreSettingPagesTest.openMoreSettings(DID, "lumi.switch.l3acn3", SwitchMoreSettingFragment.class);
        more.convertToWirelessCell.performClick();
        ShadowLooper.idleMainLooper();
        ConvertToWirelessFragment page = (ConvertToWirelessFragment) more.requireFragmentManager()
                .findFragmentByTag(ConvertToWirelessFragment.class.getName());
        // Four rows for three channels, with the channel rows starting at index 1 as in the
        // two-channel page.
        assertEquals(4, page.mShowItems.size());
        // Channel titles join the switch label, the channel number starting at 1, and the
        // turn-switch text.
        assertEquals(page.getString(R.string.ctrl_switch) + " 1 " + page.getString(R.string.device_setting_turn_switch),
                ((ActionItemBean) page.mShowItems.get(1)).title);
    }
}
