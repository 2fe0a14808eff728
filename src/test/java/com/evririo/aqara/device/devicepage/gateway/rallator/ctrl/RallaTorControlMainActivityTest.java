/*
 * Opens the AC control page through its static start method in two states of the bound device.
 * With no match values reported, the page hosts the no-match fragment and hides its control view,
 * and the match view starts the brand list for the device id. With brand, remote, status type and
 * a packed state reported, the page shows the temperature, and its plus and power buttons change
 * the state held in the cloud. The test decodes that state with AcStatusCodec.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.BoundDevice;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.ACControlNoMatchFragment;
import com.evririo.aqara.device.devicepage.gateway.rallator.match.view.ACBrandListActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.home.ui.PositionManager;
import app.rallator.codec.AcStatusCodec;
import position.callback.PositionRepository2;

/**
 * The AC partner's control page, opened as the device list opens it for a "lumi.rallator" device: without a
 * matched remote it hosts the no-match page, whose match view opens the brand list; with one it shows the
 * air conditioner's state and writes a tapped change to the device.
 */
@RunWith(RobolectricTestRunner.class)
public class RallaTorControlMainActivityTest {

    private static final String DID = "lumi.158d00ralla01";

    @Rule
    public final BoundDevice device = new BoundDevice(DID, "lumi.rallator.v3");

    @After
    public void closePages() {
        // PositionManager.getDefault() is process-wide, so the current and selected homes are
        // cleared after each test, along with the opened pages.
        testsupport.OpenedPages.closeAll();
        PositionManager.getDefault().setCurrentHome(null);
        PositionManager.getDefault().setSelectedHome(null);
    }

    /**
     * Starts the page the way the app does, through start with the application, the did, a name
     * and the model; the intent is therefore read from the application's shadow and built with
     * setup().
     */
    private RallaTorControlMainActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        RallaTorControlMainActivity.start(app, DID, "Living room AC", device.model, 0, 0);
        return testsupport.OpenedPages.track(Robolectric.buildActivity(RallaTorControlMainActivity.class,
                shadowOf(app).getNextStartedActivity()).setup()).get();
    }

    @Test
    public void unmatchedShowsTheNoMatchPageWhichOpensTheBrandList() throws Exception {
        // Fetches up to 50 homes synchronously, then makes the bound device's home current; the
        // match tap below also waits for the position to be ready.
        PositionRepository2.getInstance(RuntimeEnvironment.getApplication()).fetchHomePage(0, 50).blockingGet();
        PositionManager.getDefault().setCurrentHomeId(device.homeId);
        RallaTorControlMainActivity page = open();
        // The fragment's type, its inflated root view and its device are each awaited, because the
        // root view and the device are only read once all three are in place.
        BoundDevice.await(() -> page.ctrlFragment instanceof ACControlNoMatchFragment
                && ((ACControlNoMatchFragment) page.ctrlFragment).rootView != null
                && ((ACControlNoMatchFragment) page.ctrlFragment).device != null);
        assertEquals(View.GONE, page.controlView.getVisibility());
        BoundDevice.await(() -> PositionManager.getDefault().isPositionReady());

        ((ACControlNoMatchFragment) page.ctrlFragment).rootView.findViewById(R.id.tv_match_view).performClick();
        // The brand list is started from the application context, so its intent sits on the
        // application's shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ACBrandListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(DID, started.getStringExtra("did"));
    }

    @Test
    public void matchedShowsTheStateAndWritesTheTappedChange() throws Exception {
        // Reported brand_id, remote_id and status_type let the page treat the device as matched,
        // so it shows its control view instead of the no-match page.
        device.report("brand_id", "182");
        device.report("remote_id", "10727");
        device.report("status_type", "1");
        // on, cool, wind speed 2, 24 degrees
        device.report("ac_state", String.valueOf(0x11201800L));
        RallaTorControlMainActivity page = open();
        TextView temperature = page.findViewById(R.id.tv_rallator_temperature);
        // The temperature label first shows the 24 packed into ac_state.
        BoundDevice.await(() -> "24℃".equals(temperature.getText().toString()));
        assertEquals(View.VISIBLE, page.controlView.getVisibility());

        page.findViewById(R.id.btn_rallator_temp_plus).performClick();
        // Plus writes a new state to the cloud whose temperature decodes to 25; the label is
        // awaited separately until it follows.
        BoundDevice.await(() -> AcStatusCodec.getTemperature(state()) == 25);
        BoundDevice.await(() -> "25℃".equals(temperature.getText().toString()));

        page.findViewById(R.id.iv_rallator_power).performClick();
        BoundDevice.await(() -> !AcStatusCodec.isOn(state()));
        // Besides the cloud value, the page's own device object now holds the off state.
        assertFalse(AcStatusCodec.isOn(page.device.getAirconditionStatusInLong()));
    }

    /**
     * Reads the cloud's ac_state as a long; a missing value returns 0 rather than throwing in
     * Long.parseLong, so the awaits keep polling.
     */
    private long state() {
        String value = device.cloud.devices.value(DID, "ac_state");
        return value == null ? 0 : Long.parseLong(value);
    }
}
