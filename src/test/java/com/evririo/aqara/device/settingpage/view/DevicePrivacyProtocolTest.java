/*
 * Binds a plug in a signed-in home, gives it a privacy agreement address, opens its device page
 * and routes to the privacy row through PageRouter. The row activity started from that intent is
 * expected to be finishing straight after setup, having handed the device's address on to the
 * settings web page.
 */
package com.evririo.aqara.device.settingpage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import android.content.Intent;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;
import com.evririo.aqara.web.commonpage.SettingWebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device.settingwidget.PageRouter;

/**
 * The device's privacy agreement row, opened as a setting row with PageRouter's
 * VIEW_DEVICE_PRIVACY_PROTOCOL opens it (with the device): the device's own agreement opens in the
 * web page.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePrivacyProtocolTest {

    @Rule
    public final SignedInHome home = new SignedInHome();

    /** The pages go after the test (see MoreSettingPagesTest.closePages). */
    @After
    public void closePages() {
        MoreSettingPagesTest.closePages();
    }

    @Test
    public void opensTheDevicesAgreementInTheWebPage() throws Exception {
        BaseDeviceEntity device = home.bind("lumi.158d0001a2b3c4", "lumi.plug.maeu01");
        // This address is what the web page's "url" extra must carry, so the two literals change
        // together.
        device.setPrivacyAgreementUrl("https://terms.example/plug-privacy.html");
        // keep tracks the controller so closePages destroys the page after the test.
        DeviceActivity devicePage = MoreSettingPagesTest.keep(Robolectric.buildActivity(DeviceActivity.class,
                DeviceActivity.createIntent(RuntimeEnvironment.getApplication(), device)).setup());
        // openPage only starts the row activity from devicePage, so the test reads the started
        // intent rather than a live page.
        PageRouter.INSTANCE.openPage(devicePage, PageRouter.VIEW_DEVICE_PRIVACY_PROTOCOL, device);
        Intent started = shadowOf(devicePage).getNextStartedActivity();
        assertEquals(DevicePrivacyProtocolNoModelActivity.class.getName(), started.getComponent().getClassName());

        // The row activity is built from that captured intent, so it receives the device exactly
        // as the router packed it.
        DevicePrivacyProtocolNoModelActivity row = MoreSettingPagesTest.keep(Robolectric.buildActivity(DevicePrivacyProtocolNoModelActivity.class, started).setup());
        // Already finishing after setup: the row forwards to the web page instead of showing a
        // page of its own.
        assertTrue(row.isFinishing());
        Intent web = shadowOf(row).getNextStartedActivity();
        assertEquals(SettingWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://terms.example/plug-privacy.html", web.getStringExtra("url"));
    }
}
