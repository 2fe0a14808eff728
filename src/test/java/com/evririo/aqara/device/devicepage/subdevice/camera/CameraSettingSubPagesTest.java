package com.evririo.aqara.device.devicepage.subdevice.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.devicepage.BoundDevice;
import com.evririo.aqara.device.settingpage.bean.SettingPageBean;

import app.camera.presenter.CameraSettingBuilder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The camera's setting sub-pages, opened from their rows in its settings pages
 * (CameraMoreSettingControllActivity): the image flip page (video settings, page 220) and the
 * motion area page (scene settings, page 3); the time-lapse page (230) names the next day only for
 * an end before its start, and saves a window past midnight; the scene page shows the alarm
 * interval in minutes.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingSubPagesTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    private static final String DID = "lumi.54ef4410000c05";

    @Rule
    public final BoundDevice camera = new BoundDevice(DID, "lumi.camera.gwpagl01");

    /** Each test starts with the settings page's firstLaunch set (see CameraMoreSettingControllActivityTest). */
    @org.junit.Before
    public void pagesLoadWhenTheyShow() {
        CameraMoreSettingControllActivity.firstLaunch = true;
    }

    /** The flip page starts from the flip the camera holds; confirming a further vertical flip writes both flips. */
    @Test
    public void flipPageStartsFromTheCamerasFlipAndWritesTheNewOne() throws Exception {
        camera.report("image_flip", "1");
        ImageRotateSettingFragment page = (ImageRotateSettingFragment) openRow(220, 223);
        assertTrue(page.flipHorizontal);
        page.rotateVerticalView.performClick();
        page.titleBar.getTvRight().performClick();
        BoundDevice.await(() -> "3".equals(camera.cloud.devices.value(DID, "image_flip")));
    }

    /** The motion area page shows the camera's detection area; saving writes it back as the camera's detect region. */
    @Test
    public void areaPageShowsTheCamerasAreaAndSavesIt() throws Exception {
        camera.report("detection", "{\"motion_detect\":\"1\",\"detect_region\":[1,0,1,0]}");
        SenceAreaSettingFragment page = (SenceAreaSettingFragment) openRow(3, 310);
        assertEquals("[1,0,1,0]", page.originRegions);

        // the camera holds no area meanwhile: the save puts the page's back
        camera.report("detection", "{\"motion_detect\":\"1\"}");
        page.titleBar.getTvRight().performClick();
        BoundDevice.await(() -> camera.cloud.devices.value(DID, "detection").contains("detect_region"));
        assertEquals("[1,0,1,0]", JSONObject.parseObject(camera.cloud.devices.value(DID, "detection"))
                .getJSONArray("detect_region").toJSONString());
    }

    /** The camera's time-lapse settings page, as its settings row opens it. */
    private org.robolectric.android.controller.ActivityController<CameraMoreSettingControllActivity> openTimeLapsePage() {
        Application app = RuntimeEnvironment.getApplication();
        CameraMoreSettingControllActivity.launch(app, DID, camera.model, 230, null);
        org.robolectric.android.controller.ActivityController<CameraMoreSettingControllActivity> controller =
                Robolectric.buildActivity(CameraMoreSettingControllActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** The time-lapse repeat page checks the days the camera repeats on (its array starts on Sunday). */
    @Test
    public void repeatPageChecksTheCamerasDays() throws Exception {
        camera.report("tlp", "{\"enable\":1,\"starttime\":\"08:00\",\"endtime\":\"18:00\",\"repeat\":[1,0,0,0,0,0,0]}");
        org.robolectric.android.controller.ActivityController<CameraMoreSettingControllActivity> controller = openTimeLapsePage();
        CameraMoreSettingFragment page = (CameraMoreSettingFragment) controller.get().currentFragment;
        BoundDevice.await(() -> page.values.containsKey("tlp") && rowOf(page, 234) >= 0);
        View row = new View(page.getContext());
        row.setTag(rowOf(page, 234));
        page.itemClickListener.onClick(row);
        ShadowLooper.idleMainLooper();
        StringBuilder checked = new StringBuilder();
        for (Object item : page.items) {
            if (item instanceof SettingPageBean && ((SettingPageBean) item).isSelected()) {
                checked.append(((SettingPageBean) item).getMainInfo());
            }
        }
        assertEquals("Sunday", checked.toString());
        controller.pause().stop().destroy();
    }

    /** A time-lapse window from 22:00 to 06:00 ends on the next day; a start moved to 05:00 puts the end back on the same day. */
    @Test
    public void anEarlierStartTakesTheNextDayLabelOffTheEnd() throws Exception {
        camera.report("tlp", "{\"enable\":1,\"starttime\":\"22:00\",\"endtime\":\"06:00\",\"repeat\":[1,1,1,1,1,1,1]}");
        org.robolectric.android.controller.ActivityController<CameraMoreSettingControllActivity> controller = openTimeLapsePage();
        CameraMoreSettingFragment page = (CameraMoreSettingFragment) controller.get().currentFragment;
        BoundDevice.await(() -> page.values.containsKey("tlp") && rowOf(page, 233) >= 0);
        String nextDay = page.getString(com.evririo.aqara.R.string.next_day);
        assertEquals(nextDay + "06:00", ((SettingPageBean) page.items.get(rowOf(page, 233))).getRightString());

        pickStart(page, 5);
        assertEquals("06:00", ((SettingPageBean) page.items.get(rowOf(page, 233))).getRightString());
        controller.pause().stop().destroy();
    }

    /** A window past midnight (22:00 to 06:00, eight hours) is long enough: saved, the camera gets it. */
    @Test
    public void aWindowPastMidnightIsSaved() throws Exception {
        camera.report("tlp", "{\"enable\":1,\"starttime\":\"23:00\",\"endtime\":\"06:00\",\"repeat\":[1,1,1,1,1,1,1]}");
        org.robolectric.android.controller.ActivityController<CameraMoreSettingControllActivity> controller = openTimeLapsePage();
        CameraMoreSettingFragment page = (CameraMoreSettingFragment) controller.get().currentFragment;
        BoundDevice.await(() -> page.values.containsKey("tlp") && rowOf(page, 233) >= 0);
        pickStart(page, 22);
        page.onRightClick();
        BoundDevice.await(() -> camera.cloud.devices.value(DID, "tlp").contains("\"starttime\":\"22:00\""));
        assertEquals("06:00", JSONObject.parseObject(camera.cloud.devices.value(DID, "tlp")).getString("endtime"));
        controller.pause().stop().destroy();
    }

    /** The time-lapse page's start row tapped, hour picked (minute 0) and confirmed. */
    private static void pickStart(CameraMoreSettingFragment page, int hour) {
        View row = new View(page.getContext());
        row.setTag(rowOf(page, 232));
        page.itemClickListener.onClick(row);
        page.pick.setFirstIndex(hour);
        page.pick.setSecondIndex(0);
        page.pick.onConfirm();
    }

    private CameraMoreSettingControllActivity activity;

    /** The scene page shows the camera's alarm interval (in seconds) in whole minutes, rounded down. */
    @Test
    public void scenePageShowsTheAlarmIntervalInMinutes() throws Exception {
        camera.report("detection", "{\"motion_detect\":\"1\",\"alarm_peroid\":150}");
        CameraMoreSettingFragment page = openPage(3, CameraSettingBuilder.ALARM_INTERVAL_ID);
        assertEquals(String.format(page.getString(com.evririo.aqara.R.string.time_hint_minute), 2),
                ((SettingPageBean) page.items.get(rowOf(page, CameraSettingBuilder.ALARM_INTERVAL_ID))).getRightString());
    }

    /** Opens the settings page of pageIndex, taps its row nameIndex and answers the page that opens. */
    private Object openRow(int pageIndex, int nameIndex) throws Exception {
        CameraMoreSettingFragment settings = openPage(pageIndex, nameIndex);
        View row = new View(settings.getContext());
        row.setTag(rowOf(settings, nameIndex));
        settings.itemClickListener.onClick(row);
        ShadowLooper.idleMainLooper();
        return activity.currentFragment;
    }

    /** Opens the settings page of pageIndex once it shows its row nameIndex. */
    private CameraMoreSettingFragment openPage(int pageIndex, int nameIndex) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CameraMoreSettingControllActivity.launch(app, DID, camera.model, pageIndex, null);
        activity = testsupport.OpenedPages.track(Robolectric.buildActivity(CameraMoreSettingControllActivity.class,
                shadowOf(app).getNextStartedActivity()).setup()).get();
        ShadowLooper.idleMainLooper();
        CameraMoreSettingFragment settings = (CameraMoreSettingFragment) activity.currentFragment;
        BoundDevice.await(() -> rowOf(settings, nameIndex) >= 0);
        return settings;
    }

    private static int rowOf(CameraMoreSettingFragment page, int nameIndex) {
        for (int i = 0; i < page.items.size(); i++) {
            Object item = page.items.get(i);
            if (item instanceof SettingPageBean && ((SettingPageBean) item).getNameIndex() == nameIndex) {
                return i;
            }
        }
        return -1;
    }
}
