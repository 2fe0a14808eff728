package com.evririo.aqara.home.viewmodel;

import static org.junit.Assert.assertEquals;

import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.home.bean.EnvInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.SignedInUser;

/**
 * The environment card binds a temperature and humidity sensor to the home's panel, then loads the
 * panel's data: the sensor's reported temperature and humidity, as the cloud holds them. A device
 * the user does not have is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvViewModelTest {

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void showsTheBoundSensorsTemperatureAndHumidity() throws Exception {
        home.bind("lumi.158d0001ht", "lumi.sensor_ht.v1");
        home.report("lumi.158d0001ht", "temperature_value", "2350");
        home.report("lumi.158d0001ht", "humidity_value", "6580");
        EnvViewModel model = new EnvViewModel(RuntimeEnvironment.getApplication());

        // a device the user does not have: the cloud refuses the bind
        model.bindDevice(home.homeId, "lumi.158d0001none");
        SignedInUser.await(() -> model.getBindDeviceLiveData().getValue() != null);
        assertEquals(Boolean.FALSE, model.getBindDeviceLiveData().getValue());
        model.bindDevice(home.homeId, "lumi.158d0001ht");
        SignedInUser.await(() -> Boolean.TRUE.equals(model.getBindDeviceLiveData().getValue()));
        assertEquals(Boolean.TRUE, model.getBindDeviceLiveData().getValue());
        assertEquals("lumi.158d0001ht", model.getDeviceId());

        model.obtainEnvPanelInfo(home.homeId);
        SignedInUser.await(() -> model.getEnvInfoLiveData().getValue() != null);
        EnvInfo info = model.getEnvInfoLiveData().getValue();
        assertEquals("lumi.158d0001ht", info.getBindSubjectId());
        assertEquals("2350", info.getTemperature());
        assertEquals("6580", info.getHumidity());
    }

    /** An address lookup that the cloud refuses (a location it does not have) gives an empty address. */
    @Test
    public void aFailedAddressLookupGivesAnEmptyAddress() throws Exception {
        EnvViewModel model = new EnvViewModel(RuntimeEnvironment.getApplication());
        model.queryLocationAddress("404");
        SignedInUser.await(() -> model.getEnvAddrLiveData().getValue() != null);
        assertEquals("", model.getEnvAddrLiveData().getValue());
    }
}
