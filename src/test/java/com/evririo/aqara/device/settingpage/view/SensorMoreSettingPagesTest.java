package com.evririo.aqara.device.settingpage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.common.service.device.IDeviceSettings;
import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.settingpage.bean.SettingPageBean;
import com.evririo.aqara.device.settingpage.view.zigbee3.ConfigureSensorGuideActivity;
import com.evririo.aqara.device.settingpage.view.zigbee3.Zigbee3MoreSettingFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.settingpage.model.KeyValuePair;
import app.ui.dialog.ClearableEditDialog;

/**
 * The more settings of a vibration sensor and of a motion sensor, opened as their settings page's
 * "more" row opens them (MoreSettingActivity with the device's extras): each shows what the device
 * reports; the motion sensor's interval picked in its picker, or typed in its custom dialog, is
 * written to the device.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorMoreSettingPagesTest {

    private static final String DID = "lumi.158d0001c2d3e4";

    @Rule
    public final SignedInHome home = new SignedInHome();

    /** The pages go after the test (see MoreSettingPagesTest.closePages). */
    @After
    public void closePages() {
        MoreSettingPagesTest.closePages();
    }

    @Test
    public void vibrationSensitivity() throws Exception {
        home.bind(DID, "lumi.vibration.aq1");
        home.report(DID, "vibration_level", "25");
        VibrationSettingFragment page = MoreSettingPagesTest.openMoreSettings(DID, "lumi.vibration.aq1", VibrationSettingFragment.class);
        SignedInHome.await(() -> page.vibrationLevel == 25);
        assertEquals(page.getString(R.string.vol_low), page.vibrationCell.getTvCellRight().getText().toString());
        page.vibrationCell.performClick();
        Intent picker = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(VibrationLevelActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(25, picker.getIntExtra("level", -1));
        // the level the set-up guide confirms for this device shows
        EventBus.getDefault().post(new KeyValuePair(DID, "5"));
        assertEquals(page.getString(R.string.vol_high), page.vibrationCell.getTvCellRight().getText().toString());
    }

    /**
     * The vibration sensitivity picker opened from the cell: the current level is checked, a tapped
     * level is written to the device, handed back to the settings (which show it) and the sensor's
     * set-up guide opens for it.
     */
    @Test
    public void vibrationLevelPicked() throws Exception {
        home.bind(DID, "lumi.vibration.aq1");
        home.report(DID, "vibration_level", "25");
        VibrationSettingFragment page = MoreSettingPagesTest.openMoreSettings(DID, "lumi.vibration.aq1", VibrationSettingFragment.class);
        SignedInHome.await(() -> page.vibrationLevel == 25);
        page.vibrationCell.performClick();
        Intent pickerIntent = shadowOf(page.getActivity()).getNextStartedActivity();
        VibrationLevelActivity picker = testsupport.OpenedPages.track(Robolectric.buildActivity(VibrationLevelActivity.class, pickerIntent).setup()).get();
        assertEquals(android.view.View.VISIBLE, picker.levelCells[2].getIvCellRight().getVisibility());

        picker.levelCells[0].performClick();
        SignedInHome.await(() -> "1".equals(home.cloud.devices.value(DID, "vibration_level")));
        SignedInHome.await(picker::isFinishing);
        assertEquals(VibrationLevelActivity.REQUEST_LEVEL, shadowOf(picker).getResultCode());
        Intent guide = shadowOf(picker).getNextStartedActivity();
        assertEquals(ConfigureSensorGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("1", guide.getStringExtra("vibration_level"));
        shadowOf(page.getActivity()).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(page.getString(R.string.vol_high), page.vibrationCell.getTvCellRight().getText().toString());
    }

    @Test
    public void motionDetectInterval() throws Exception {
        home.bind(DID, "lumi.motion.agl02");
        home.report(DID, "detect_time", "60");
        Zigbee3MoreSettingFragment page = MoreSettingPagesTest.openMoreSettings(DID, "lumi.motion.agl02", Zigbee3MoreSettingFragment.class);
        SignedInHome.await(() -> "1min".equals(page.mSenseTimeIntervalCell.getTvCellRight().getText().toString()));
        page.mSenseTimeIntervalCell.performClick();
        page.timePickerDialog.setCurrentItem(2); // 30s
        page.timePickerDialog.onConfirm();
        SignedInHome.await(() -> "30".equals(home.cloud.devices.value(DID, "detect_time")));
        SignedInHome.await(() -> page.curTime == 30);
        Intent guide = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(ConfigureSensorGuideActivity.class.getName(), guide.getComponent().getClassName());
    }

    /**
     * The picker's custom interval, typed and sent with the keyboard's Done key: a value outside
     * the sensor's 1 to 200 s leaves the dialog open and is not written; one inside is written.
     */
    @Test
    public void motionDetectIntervalTypedIn() throws Exception {
        home.bind(DID, "lumi.motion.agl02");
        home.report(DID, "detect_time", "60");
        Zigbee3MoreSettingFragment page = MoreSettingPagesTest.openMoreSettings(DID, "lumi.motion.agl02", Zigbee3MoreSettingFragment.class);
        SignedInHome.await(() -> "1min".equals(page.mSenseTimeIntervalCell.getTvCellRight().getText().toString()));
        page.mSenseTimeIntervalCell.performClick();
        page.timePickerDialog.customLayout.performClick();
        ClearableEditDialog custom = (ClearableEditDialog) ShadowDialog.getLatestDialog();
        custom.getEditText().setText("300");
        custom.getEditText().onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(custom.isShowing());
        custom.getEditText().setText("45");
        custom.getEditText().onEditorAction(EditorInfo.IME_ACTION_DONE);
        SignedInHome.await(() -> "45".equals(home.cloud.devices.value(DID, "detect_time")));
    }
}
