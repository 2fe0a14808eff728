package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.quickcool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.dialog.wheel.WheelView;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.device.settingwidget.PageRouter;

/**
 * The AC companion's quick cooling time, opened as its setting row opens it (PageRouter from the
 * device's page, with the device whose data is the row's element): the picked duration is written
 * to the row's data key, and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ACQuickCoolActivity2Test {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void pickedDurationIsWrittenToTheDevice() throws Exception {
        String did = "lumi.158d0007a8b9c0";
        ACQuickCoolActivity2 activity = open(did);

        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        WheelView wheel = picker.findViewById(R.id.wheel_view_single);
        assertEquals("60 min", wheel.adapter.getItem(1));
        wheel.setCurrentItem(1);
        picker.findViewById(R.id.tv_dialog_right).performClick();

        SignedInHome.await(() -> "3600".equals(home.cloud.devices.value(did, "ac_quick_cool_time")));
        SignedInHome.await(activity::isFinishing);
    }

    /** The picker left with the back key closes the page and writes nothing. */
    @Test
    public void cancelledPickerClosesThePage() throws Exception {
        String did = "lumi.158d0007a8b9c0";
        ACQuickCoolActivity2 activity = open(did);
        ShadowDialog.getLatestDialog().onBackPressed();
        SignedInHome.await(activity::isFinishing);
        assertNull(home.cloud.devices.value(did, "ac_quick_cool_time"));
    }

    private ACQuickCoolActivity2 open(String did) throws Exception {
        BaseDeviceEntity device = home.bind(did, "lumi.acpartner.v3");
        device.data = JSON.parseObject("{\"dataKey\":\"ac_quick_cool_time\",\"title\":{\"default\":\"Quick cooling time\"},"
                + "\"valueList\":[{\"name\":\"30 min\",\"value\":\"1800\"},{\"name\":\"60 min\",\"value\":\"3600\"}]}");
        DeviceActivity devicePage = testsupport.OpenedPages.track(Robolectric.buildActivity(DeviceActivity.class,
                DeviceActivity.createIntent(RuntimeEnvironment.getApplication(), device)).setup()).get();
        PageRouter.INSTANCE.openPage(devicePage, PageRouter.PUSH_AC_P3_COOL_TIME, device);
        Intent started = shadowOf(devicePage).getNextStartedActivity();
        return testsupport.OpenedPages.track(Robolectric.buildActivity(ACQuickCoolActivity2.class, started).setup()).get();
    }
}
