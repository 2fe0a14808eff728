package com.evririo.aqara.device.devicepage.subdevice.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.evririo.aqara.common.ui.TCodeEditText;
import com.evririo.aqara.device.devicepage.BoundDevice;
import com.evririo.aqara.device.devicepage.subdevice.camera.pwd.SetPwdFragment;
import com.evririo.aqara.device.settingpage.bean.SettingPageBean;

import app.api.requests.DeviceApi;
import app.main.core.device.camera.p2p.page.event.PwdChangedEvent;
import app.camera.util.CameraLocalStoreUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * A camera's video settings page, opened the way the camera's setting rows open it
 * (CameraMoreSettingControllActivity.launch with the page index 220): it shows the camera's values
 * the cloud holds, and a night-vision choice is written to the camera; its camera settings page
 * shows and switches the status light the camera holds.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraMoreSettingControllActivityTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    private static final String DID = "lumi.54ef4410000c02";
    private static final String MODEL = "lumi.camera.gwpagl01";
    /** A camera that is not bound to the user. */
    private static final String OTHER_DID = "lumi.54ef4410000c09";

    @Rule
    public final BoundDevice home = new BoundDevice(DID, MODEL);

    /**
     * The settings page loads its values when it shows only while the process-wide firstLaunch is
     * set; a save (the flip, the record frame) clears it until the page shows again, which an
     * earlier test's page may never have done: each test starts with it set.
     */
    @org.junit.Before
    public void pagesLoadWhenTheyShow() {
        CameraMoreSettingControllActivity.firstLaunch = true;
    }

    @org.junit.After
    public void leavePagesLoading() {
        CameraMoreSettingControllActivity.firstLaunch = true;
    }

    @Test
    public void showsTheCameraValuesAndWritesTheNightVisionChoice() throws Exception {
        home.report(DID, "ir_cut", "2");
        home.report(DID, "image_flip", "1");
        CameraMoreSettingFragment page = open(220);
        BoundDevice.await(() -> row(page, 224) != null && text("action_auto_change").equals(row(page, 224).getRightString()));
        assertEquals(text("image_rotate_direction_orientation"), row(page, 223).getRightString());

        View rowView = new View(page.getContext());
        rowView.setTag(page.items.indexOf(row(page, 224)));
        page.itemClickListener.onClick(rowView);
        assertNotNull(page.popup);
        assertTrue(page.popup.isShowing());
        View choice = new View(page.getContext());
        choice.setTag(page.popup.items.get(1));
        page.popup.onClick(choice);
        BoundDevice.await(() -> "1".equals(home.cloud.devices.value(DID, "ir_cut")));
        BoundDevice.await(() -> text("action_always_open").equals(row(page, 224).getRightString()));
    }

    /** The camera settings page (2) shows the status light as the camera holds it; switching it writes the opposite. */
    @Test
    public void theStatusLightShowsTheCamerasValueAndSwitchesIt() throws Exception {
        home.report(DID, "led_enable", "1");
        Application app = RuntimeEnvironment.getApplication();
        CameraMoreSettingControllActivity.launch(app, DID, MODEL, 2, null);
        org.robolectric.android.controller.ActivityController<CameraMoreSettingControllActivity> controller =
                Robolectric.buildActivity(CameraMoreSettingControllActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        CameraMoreSettingFragment page = (CameraMoreSettingFragment) controller.get().currentFragment;
        BoundDevice.await(() -> row(page, 201) != null && "1".equals(row(page, 201).getRightString()));

        View rowView = new View(page.getContext());
        rowView.setTag(page.items.indexOf(row(page, 201)));
        page.switchClickListener.onSwitchChanged(rowView, false);
        BoundDevice.await(() -> "0".equals(home.cloud.devices.value(DID, "led_enable")));
        BoundDevice.await(() -> "0".equals(row(page, 201).getRightString()));
        controller.pause().stop().destroy();
    }

    /** A switch the cloud refuses (the camera was unbound meanwhile) keeps its row's value and shows the cloud's message. */
    @Test
    public void aRefusedSwitchKeepsItsValueAndShowsTheFailure() throws Exception {
        home.report(DID, "led_enable", "1");
        CameraMoreSettingFragment page = open(2);
        BoundDevice.await(() -> row(page, 201) != null && "1".equals(row(page, 201).getRightString()));
        BoundDevice.<String>call(cb -> DeviceApi.unbindDevice(DID, cb));

        View rowView = new View(page.getContext());
        rowView.setTag(page.items.indexOf(row(page, 201)));
        page.switchClickListener.onSwitchChanged(rowView, false);
        BoundDevice.await(() -> page.titleBar.tvState.getText().toString().contains(DID));
        assertEquals("1", row(page, 201).getRightString());
    }

    /** The security page's open-password row: the code typed twice becomes the camera's password. */
    @Test
    public void theSecurityPageSetsTheCamerasPassword() throws Exception {
        CameraMoreSettingFragment page = open(6);
        BoundDevice.await(() -> row(page, 401) != null);
        SetPwdFragment entry = openEntry(page, 401);
        EventBus.getDefault().register(this);
        try {
            type(entry, "2580");
            type(entry, "2580");
            BoundDevice.await(() -> "2580".equals(home.cloud.cameraP2p.password(DID)));
            BoundDevice.await(() -> text("set_success").equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // the open camera pages are told the new password
        assertEquals(1, pwdChanges.size());
        assertEquals("2580", pwdChanges.get(0).password);
        assertEquals(DID, pwdChanges.get(0).did);
    }

    private final List<PwdChangedEvent> pwdChanges = new ArrayList<>();

    @Subscribe
    public void onPwdChanged(PwdChangedEvent event) {
        pwdChanges.add(event);
    }

    /** A password set on the camera meanwhile refuses the new one: the camera stays marked as having one. */
    @Test
    public void aPasswordSetMeanwhileKeepsTheCameraMarked() throws Exception {
        CameraMoreSettingFragment page = open(6);
        BoundDevice.await(() -> row(page, 401) != null);
        home.cloud.cameraP2p.setPassword(DID, "1357");
        SetPwdFragment entry = openEntry(page, 401);
        type(entry, "2580");
        type(entry, "2580");
        BoundDevice.await(() -> CameraLocalStoreUtil.isPasswordEnabled(page.getContext(), DID));
        assertEquals("1357", home.cloud.cameraP2p.password(DID));
    }

    /** A camera with a password shows its close row; the right code typed there turns the password off. */
    @Test
    public void theSecurityPageClosesTheCamerasPassword() throws Exception {
        home.cloud.cameraP2p.setPassword(DID, "1357");
        CameraMoreSettingFragment page = open(6);
        BoundDevice.await(() -> row(page, 402) != null);
        SetPwdFragment entry = openEntry(page, 402);
        // a wrong code is refused: the entry asks again and the password stays
        type(entry, "2468");
        BoundDevice.await(() -> text("camera_password_error_prompt").equals(entry.mTvSetPwdTips.getText().toString()));
        assertEquals("1357", home.cloud.cameraP2p.password(DID));
        type(entry, "1357");
        BoundDevice.await(() -> home.cloud.cameraP2p.password(DID) == null);
        BoundDevice.await(() -> text("set_success").equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps a password row of the security page and gives the password entry it opens. */
    private static SetPwdFragment openEntry(CameraMoreSettingFragment page, int nameIndex) {
        View rowView = new View(page.getContext());
        rowView.setTag(page.items.indexOf(row(page, nameIndex)));
        page.itemClickListener.onClick(rowView);
        ShadowLooper.idleMainLooper();
        return (SetPwdFragment) ((CameraMoreSettingControllActivity) page.getActivity()).currentFragment;
    }

    private static void type(SetPwdFragment entry, String digits) {
        for (int i = 0; i < digits.length(); i++) {
            TCodeEditText box = entry.codeEditTexts.get(i);
            box.setText(digits.substring(i, i + 1));
            ShadowLooper.idleMainLooper();
        }
    }

    /** When the cloud cannot answer for the camera, the page still shows its rows and the failure. */
    @Test
    public void aFailedReadStillShowsTheRowsAndTheFailure() throws Exception {
        CameraMoreSettingFragment page = open(OTHER_DID, 220);
        BoundDevice.await(() -> page.titleBar.tvState.getText().toString().contains(OTHER_DID));
        assertNotNull(row(page, 224));
        assertNotNull(row(page, 223));
    }

    private CameraMoreSettingFragment open(int pageIndex) {
        return open(DID, pageIndex);
    }

    private CameraMoreSettingFragment open(String did, int pageIndex) {
        Application app = RuntimeEnvironment.getApplication();
        CameraMoreSettingControllActivity.launch(app, did, MODEL, pageIndex, null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        CameraMoreSettingControllActivity activity =
                testsupport.OpenedPages.track(Robolectric.buildActivity(CameraMoreSettingControllActivity.class, started).setup()).get();
        ShadowLooper.idleMainLooper();
        return (CameraMoreSettingFragment) activity.currentFragment;
    }

    private static SettingPageBean row(CameraMoreSettingFragment page, int nameIndex) {
        for (Object item : page.items) {
            if (item instanceof SettingPageBean && ((SettingPageBean) item).getNameIndex() == nameIndex) {
                return (SettingPageBean) item;
            }
        }
        return null;
    }

    private static String text(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }
}
