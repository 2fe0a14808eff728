/*
 * Binds a gateway, reports three network values and opens its settings page. The test finds the
 * gateway Wi-Fi row by its view type and taps its cell, then builds the network activity from the
 * captured intent. It checks the fragment's action rows in order: the reported values, "-" in the
 * third row, and the signal title on the fourth.
 */
package com.evririo.aqara.device.settingpage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import android.content.Intent;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.settingpage.bean.SettingPageBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.ui.widget.item.ActionItemBean;

/**
 * A gateway's network page, opened from the gateway's settings page: it shows the network the
 * gateway reported to the cloud, and "-" for what it did not report.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayNetWorkMsgActivityTest {

    private static final String DID = "lumi.54ef44100a1b2c";

    private static final String MODEL = "lumi.gateway.aqhm01";

    @Rule
    public final SignedInHome home = new SignedInHome();

    /** The pages go after the test (see MoreSettingPagesTest.closePages). */
    @After
    public void closePages() {
        MoreSettingPagesTest.closePages();
    }

    @Test
    public void showsTheNetworkTheGatewayReported() throws Exception {
        home.bind(DID, MODEL);
        home.report(DID, "ssid", "HomeWifi");
        home.report(DID, "lanIp", "192.168.1.20");
        home.report(DID, "rssi", "-55");

        SettingPageActivity settings = MoreSettingPagesTest.keep(Robolectric.buildActivity(SettingPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingPageActivity.class)
                        .putExtra("did", DID).putExtra("model", MODEL)).setup());
        // Runs the tasks posted during setup so the items list is filled before the scan.
        ShadowLooper.idleMainLooper();
        // Stays -1 when no row matches; otherwise it ends on the last matching index.
        int row = -1;
        for (int i = 0; i < settings.items.size(); i++) {
            Object item = settings.items.get(i);
            if (item instanceof SettingPageBean && ((SettingPageBean) item).getItemViewType() == SettingPageBean.TYPE_GATEWAY_WIFI_MSG) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        // Under Robolectric the list lays out nothing until measured and laid out, and
        // findViewHolderForAdapterPosition returns null for positions not laid out.
        settings.recyclerView.scrollToPosition(row);
        settings.recyclerView.measure(0, 0);
        settings.recyclerView.layout(0, 0, 1080, 1920);
        ((SettingPageBeanViewBinder.ViewHolder) settings.recyclerView.findViewHolderForAdapterPosition(row)).cell.performClick();
        // The click only records the start; the network page is built from this intent below.
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(GatewayNetWorkMsgActivity.class.getName(), started.getComponent().getClassName());

        GatewayNetWorkMsgActivity page = MoreSettingPagesTest.keep(Robolectric.buildActivity(GatewayNetWorkMsgActivity.class, started).setup());
        ShadowLooper.idleMainLooper();
        GatewayNetWorkMsgFragment network = (GatewayNetWorkMsgFragment) page.getSupportFragmentManager()
                .findFragmentByTag(GatewayNetWorkMsgFragment.class.getName());
        // The rows fill in after the fragment loads the gateway's values, so the checks wait for
        // four items.
        SignedInHome.await(() -> network.getMShowItems().size() >= 4);
        assertEquals("HomeWifi", caption(network, 0));
        assertEquals("192.168.1.20", caption(network, 1));
        // Only ssid, lanIp and rssi were reported, so the third row has no value and shows "-".
        assertEquals("-", caption(network, 2));
        assertEquals("-55", caption(network, 3));
        // Ties the "-55" caption to the signal-strength row rather than just a fourth position.
        assertEquals(page.getString(R.string.gateway_network_rssi), row(network, 3).getTitle());
    }

    /**
     * Yields null for a missing row, so the assertion fails on the value instead of throwing.
     */
    private static String caption(GatewayNetWorkMsgFragment network, int index) {
        ActionItemBean row = row(network, index);
        return row == null ? null : row.getCaption();
    }

    /**
     * Counts only ActionItemBean items, so other list items don't shift the index. rows++ compares
     * before incrementing: for index 1, the first action item tests 0 == 1 and the second tests 1
     * == 1 and is returned.
     */
    private static ActionItemBean row(GatewayNetWorkMsgFragment network, int index) {
        int rows = 0;
        for (Object item : network.getMShowItems()) {
            if (item instanceof ActionItemBean && rows++ == index) {
                return (ActionItemBean) item;
            }
        }
        // Reached when there are fewer than index + 1 action rows.
        return null;
    }
}
