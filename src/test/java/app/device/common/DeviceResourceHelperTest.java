/*
 * Checks three static lookups of DeviceResourceHelper, each keyed by a model string: the device
 * class, the reset tips and the title string resource.
 */
package app.device.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.subdevice.jiawen.JiaWenBrightnessLightDevice;
import com.evririo.aqara.device.devicepage.subdevice.jiawen.JiaWenColorTemperatureLightDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The model lookups of the three branded (JiaWen) lights, whose models also hold "lumi.light", and the M1S gateways' title. */
@RunWith(RobolectricTestRunner.class)
public class DeviceResourceHelperTest {

    @Test
    public void brandedLightsGetTheirOwnDeviceClass() {
        // All three models share the lumi.light prefix. Even so, cwjwcn01 and cwjwcn02 must map to
        // the colour temperature class, and wjwcn01 to the brightness class.
        assertEquals(JiaWenColorTemperatureLightDevice.class, DeviceResourceHelper.getDeviceClass("lumi.light.cwjwcn01"));
        assertEquals(JiaWenBrightnessLightDevice.class, DeviceResourceHelper.getDeviceClass("lumi.light.wjwcn01"));
        assertEquals(JiaWenColorTemperatureLightDevice.class, DeviceResourceHelper.getDeviceClass("lumi.light.cwjwcn02"));
    }

    @Test
    public void brandedLightsGetTheirOwnResetTips() {
        // getResetTips is given the gateway model and then the light model. It must answer the two
        // tip string ids in this order.
        assertArrayEquals(new int[]{R.string.reset_center_button_tips1_five, R.string.reset_device_tips2_fast_blink_2_times},
                DeviceResourceHelper.getResetTips("lumi.gateway.aqhm01", "lumi.light.wjwcn01"));
    }

    @Test
    public void m1sGatewaysGetTheirOwnTitle() {
        assertEquals(R.string.m1s_gateway, DeviceResourceHelper.getTitleRes("lumi.gateway.acn01"));
    }
}
