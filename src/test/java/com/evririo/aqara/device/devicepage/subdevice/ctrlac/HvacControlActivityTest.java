package com.evririo.aqara.device.devicepage.subdevice.ctrlac;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ImageView;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.BoundDevice;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The HVAC control page, opened as the device list opens it for an HVAC device: it shows the
 * device's packed ac_state, and its taps write the changed ac_state to the device.
 */
@RunWith(RobolectricTestRunner.class)
public class HvacControlActivityTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    private static final String DID = "lumi.158d00hvac001";

    @Rule
    public final BoundDevice device = new BoundDevice(DID, "lumi.ctrl_hvac.es1");

    @Test
    public void showsTheDeviceStateAndWritesTheTappedChange() throws Exception {
        // on, cool, wind speed 2, swing 0, 24 degrees
        device.report("ac_state", String.valueOf(0x11201800L));
        Application app = RuntimeEnvironment.getApplication();
        HvacControlActivity.start(app, DID, "Bedroom AC", device.model);
        HvacControlActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(HvacControlActivity.class,
                shadowOf(app).getNextStartedActivity()).setup()).get();
        TextView temperature = page.findViewById(R.id.tv_hvac_temperature);

        BoundDevice.await(() -> "24℃".equals(temperature.getText().toString()));
        assertEquals(R.mipmap.air_mode_cold, createdFrom(page.findViewById(R.id.iv_hvac_mode)));
        assertEquals(R.mipmap.air_speed_3, createdFrom(page.findViewById(R.id.iv_hvac_wind)));
        assertEquals(R.mipmap.switch_on, createdFrom(page.findViewById(R.id.iv_hvac_power)));

        page.findViewById(R.id.btn_hvac_temp_plus).performClick();
        BoundDevice.await(() -> String.valueOf(0x11201900L).equals(device.cloud.devices.value(DID, "ac_state")));
        BoundDevice.await(() -> "25℃".equals(temperature.getText().toString()));

        // power takes the current state: the device is on, so the tap turns it off
        page.findViewById(R.id.iv_hvac_power).performClick();
        BoundDevice.await(() -> String.valueOf(0x01201900L).equals(device.cloud.devices.value(DID, "ac_state")));
        BoundDevice.await(() -> createdFrom(page.findViewById(R.id.iv_hvac_power)) == R.mipmap.switch_off);
    }

    private static int createdFrom(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
