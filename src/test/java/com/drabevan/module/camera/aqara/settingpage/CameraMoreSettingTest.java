package com.drabevan.module.camera.aqara.settingpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.commonui.cell.CommonCell;
import com.drabevan.module.camera.settingpage.bean.SettingPageBean;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.subdevice.camera.ImageRotateSettingFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.layout.LayoutSpacing;
import app.model2.MediaItem;
import camera.gallery.manage.CameraPageFactory;

/**
 * The Aqara camera's more-settings page, opened as the camera page's "more" button opens it (the
 * /camera/AqaraCameraMoreSettingActivity route with extra_path /camera/AqaraCameraMoreSettingFragment,
 * type 1): it lists the setting groups; the camera settings show the status light as the camera
 * holds it, and switching it writes the new value to the camera; its video settings open the image rotate page;
 * its memory page shows the card's space and writes loop recording and format.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraMoreSettingTest {

    /** The pages the test opened keep loading (and showing toasts and dialogs) in later tests: closed after each. */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    private static final String DID = "lumi.54ef4410000c09";
    private static final String MODEL = "lumi.camera.gwpagl01";

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void showsTheSettingsAndSwitchesTheStatusLight() throws Exception {
        home.bind(DID, MODEL);
        home.report(DID, "led_enable", "1");

        CameraMoreSettingFragment page = open(1);
        SignedInHome.await(() -> row(page, CameraPageFactory.CAMERA_SETTING_ENTRY) >= 0);
        assertTrue(row(page, CameraPageFactory.NETWORK_ENTRY) >= 0);
        assertTrue(row(page, CameraPageFactory.PASSWORD_ENTRY) >= 0);

        click(page, row(page, CameraPageFactory.CAMERA_SETTING_ENTRY)).performClick();
        SignedInHome.await(() -> row(page, CameraPageFactory.INDICATOR_LIGHT) >= 0
                && bean(page, CameraPageFactory.INDICATOR_LIGHT).isOn());
        assertEquals(2, page.settingType);

        click(page, row(page, CameraPageFactory.INDICATOR_LIGHT)).getIvCellRight().performClick();
        SignedInHome.await(() -> "0".equals(home.cloud.devices.value(DID, "led_enable")));
        SignedInHome.await(() -> !bean(page, CameraPageFactory.INDICATOR_LIGHT).isOn());
    }

    /** The page of the given type, as its route opens it. */
    private static CameraMoreSettingFragment open(int type) {
        Application app = RuntimeEnvironment.getApplication();
        Postcard route = ARouter.getInstance().build("/camera/AqaraCameraMoreSettingActivity")
                .withString("extra_path", "/camera/AqaraCameraMoreSettingFragment")
                .withString("did", DID)
                .withString("model", MODEL)
                .withInt("type", type);
        LogisticsCenter.completion(route);
        Intent started = new Intent(app, route.getDestination()).putExtras(route.getExtras());
        CameraSettingActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(CameraSettingActivity.class, started).setup()).get();
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CameraMoreSettingFragment) {
                return (CameraMoreSettingFragment) fragment;
            }
        }
        throw new AssertionError("the settings page is not shown");
    }

    /** The video settings' image rotate row opens the rotate page on the flip the camera holds. */
    @Test
    public void theImageRotateRowOpensTheRotatePage() throws Exception {
        home.bind(DID, MODEL);
        home.report(DID, "image_flip", "2");

        CameraMoreSettingFragment page = open(CameraPageFactory.VIDEO_SETTING);
        // the rows show at once from the cached (empty) settings; the rotate page takes the flip the
        // camera's answer brings, so that answer is awaited before the tap
        SignedInHome.await(() -> row(page, CameraPageFactory.IMAGE_ROTATE) >= 0 && page.settingJson.containsKey("image_flip"));
        click(page, row(page, CameraPageFactory.IMAGE_ROTATE)).performClick();
        ShadowLooper.idleMainLooper();
        ImageRotateSettingFragment rotate = null;
        for (Fragment fragment : page.requireActivity().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ImageRotateSettingFragment) {
                rotate = (ImageRotateSettingFragment) fragment;
            }
        }
        assertTrue(rotate != null && rotate.flipVertical && !rotate.flipHorizontal);
    }

    /** The time-lapse page's repeat row names the days the camera repeats on (its array starts on Sunday). */
    @Test
    public void theTimeLapseRepeatRowNamesTheCamerasDays() throws Exception {
        home.bind(DID, MODEL);
        home.report(DID, "tlp", "{\"enable\":1,\"starttime\":\"08:00\",\"endtime\":\"18:00\",\"repeat\":[1,0,0,0,0,0,0]}");

        CameraMoreSettingFragment page = open(1);
        SignedInHome.await(() -> row(page, CameraPageFactory.CAMERA_SETTING_ENTRY) >= 0);
        click(page, row(page, CameraPageFactory.CAMERA_SETTING_ENTRY)).performClick();
        SignedInHome.await(() -> row(page, CameraPageFactory.TIME_LAPSE_ENTRY) >= 0 && page.settingJson.containsKey("tlp"));
        click(page, row(page, CameraPageFactory.TIME_LAPSE_ENTRY)).performClick();
        SignedInHome.await(() -> row(page, CameraPageFactory.TIME_LAPSE_REPEAT) >= 0);
        assertEquals(new java.text.DateFormatSymbols(java.util.Locale.getDefault()).getShortWeekdays()[java.util.Calendar.SUNDAY],
                bean(page, CameraPageFactory.TIME_LAPSE_REPEAT).getRightString());
        assertEquals(CameraPageFactory.formatTimeText("08:00"), bean(page, CameraPageFactory.START_TIME).getRightString());
    }

    /** The scene settings row opens the detection page; its motion switch turns motion detection on. */
    @Test
    public void theSceneRowSwitchesMotionDetectionOn() throws Exception {
        home.bind(DID, MODEL);
        home.report(DID, "detection", "{\"motion_detect\":0,\"voice_detect\":0}");

        CameraMoreSettingFragment page = open(1);
        SignedInHome.await(() -> row(page, CameraPageFactory.SCENE_SETTING_ENTRY) >= 0);
        click(page, row(page, CameraPageFactory.SCENE_SETTING_ENTRY)).performClick();
        SignedInHome.await(() -> row(page, CameraPageFactory.SCENE_MOBILE) >= 0 && page.settingJson.containsKey("detection"));
        click(page, row(page, CameraPageFactory.SCENE_MOBILE)).getIvCellRight().performClick();
        SignedInHome.await(() -> home.cloud.devices.value(DID, "detection").contains("\"motion_detect\":1"));
    }

    /** The network row shows the Wi-Fi the camera reports. */
    @Test
    public void theNetworkRowShowsTheCamerasWifi() throws Exception {
        home.bind(DID, MODEL);
        home.report(DID, "network_info", "{\"ssid\":\"Home-5G\",\"rssi\":-50,\"ip\":\"192.168.1.20\"}");

        CameraMoreSettingFragment page = open(1);
        SignedInHome.await(() -> row(page, CameraPageFactory.NETWORK_ENTRY) >= 0);
        click(page, row(page, CameraPageFactory.NETWORK_ENTRY)).performClick();
        SignedInHome.await(() -> page.settingType == 5 && texts(page).contains("Home-5G"));
        assertTrue(texts(page).contains("192.168.1.20"));
    }

    /** The camera settings' reboot button, confirmed, tells the camera to reboot. */
    @Test
    public void theRebootButtonRebootsTheCamera() throws Exception {
        home.bind(DID, MODEL);

        CameraMoreSettingFragment page = open(1);
        SignedInHome.await(() -> row(page, CameraPageFactory.CAMERA_SETTING_ENTRY) >= 0);
        click(page, row(page, CameraPageFactory.CAMERA_SETTING_ENTRY)).performClick();
        SignedInHome.await(() -> page.settingType == 2);
        int reboot = -1;
        for (int i = 0; i < page.items.size(); i++) {
            if (page.items.get(i) instanceof app.model2.MediaItem
                    && ((app.model2.MediaItem) page.items.get(i)).getId() == CameraPageFactory.REBOOT) {
                reboot = i;
            }
        }
        layOut(page.recyclerView);
        page.recyclerView.findViewHolderForAdapterPosition(reboot).itemView.performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.findViewById(com.drabevan.commonui.R.id.tv_dialog_right).performClick();
        SignedInHome.await(() -> "1".equals(home.cloud.devices.value(DID, "reboot")));
    }

    /** The memory page shows the card's free space; its loop record switch, on as the camera holds it, writes it off. */
    @Test
    public void theMemoryPageShowsTheCardAndSwitchesLoopRecording() throws Exception {
        CameraMoreSettingFragment page = openMemoryPage();
        LayoutSpacing usage = null;
        for (Object item : page.items) {
            if (item instanceof LayoutSpacing) {
                usage = (LayoutSpacing) item;
            }
        }
        assertEquals(40f, usage.getStart(), 0f);

        click(page, row(page, CameraPageFactory.LOOP_RECORD)).getIvCellRight().performClick();
        SignedInHome.await(() -> home.cloud.devices.value(DID, "record_mode").contains("\"cover\":0"));
    }

    /** The memory page's format button, confirmed, tells the camera to format its card. */
    @Test
    public void theMemoryPagesFormatButtonFormatsTheCard() throws Exception {
        CameraMoreSettingFragment page = openMemoryPage();
        int format = -1;
        for (int i = 0; i < page.items.size(); i++) {
            if (page.items.get(i) instanceof MediaItem && ((MediaItem) page.items.get(i)).getId() == CameraPageFactory.SD_CARD_FORMAT) {
                format = i;
            }
        }
        layOut(page.recyclerView);
        page.recyclerView.findViewHolderForAdapterPosition(format).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(com.drabevan.commonui.R.id.tv_dialog_right).performClick();
        SignedInHome.await(() -> "1".equals(home.cloud.devices.value(DID, "format_sd")));
    }

    /** A camera with a card that has reported no record mode yet: its memory page shows loop recording off. */
    @Test
    public void theMemoryPageOfACameraWithNoRecordModeShowsLoopRecordingOff() throws Exception {
        home.bind(DID, MODEL);
        home.report(DID, "sdcard_status", "{\"sdstatus\":0,\"totalsize\":100,\"freesize\":40,\"othersize\":10}");
        CameraMoreSettingFragment page = open(1);
        SignedInHome.await(() -> row(page, CameraPageFactory.CAMERA_SETTING_ENTRY) >= 0);
        click(page, row(page, CameraPageFactory.CAMERA_SETTING_ENTRY)).performClick();
        SignedInHome.await(() -> row(page, CameraPageFactory.MEMORY_MANAGE) >= 0);
        click(page, row(page, CameraPageFactory.MEMORY_MANAGE)).performClick();
        SignedInHome.await(() -> row(page, CameraPageFactory.LOOP_RECORD) >= 0);
        assertTrue(!bean(page, CameraPageFactory.LOOP_RECORD).isOn());
    }

    /** The camera settings' memory page of a camera with a card (100, 40 free, 10 other) recording in a loop, once it shows the camera's answer. */
    private CameraMoreSettingFragment openMemoryPage() throws Exception {
        home.bind(DID, MODEL);
        home.report(DID, "sdcard_status", "{\"sdstatus\":0,\"totalsize\":100,\"freesize\":40,\"othersize\":10}");
        home.report(DID, "record_mode", "{\"mode\":1,\"cover\":1}");
        CameraMoreSettingFragment page = open(1);
        SignedInHome.await(() -> row(page, CameraPageFactory.CAMERA_SETTING_ENTRY) >= 0);
        click(page, row(page, CameraPageFactory.CAMERA_SETTING_ENTRY)).performClick();
        SignedInHome.await(() -> row(page, CameraPageFactory.MEMORY_MANAGE) >= 0);
        click(page, row(page, CameraPageFactory.MEMORY_MANAGE)).performClick();
        SignedInHome.await(() -> row(page, CameraPageFactory.LOOP_RECORD) >= 0 && "1".equals(bean(page, CameraPageFactory.LOOP_RECORD).getRightString()));
        return page;
    }

    /** The main texts and values the page's rows show. */
    private static java.util.List<String> texts(CameraMoreSettingFragment page) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (Object item : page.items) {
            if (item instanceof SettingPageBean) {
                texts.add(((SettingPageBean) item).getMainInfo());
                texts.add(((SettingPageBean) item).getRightString());
            }
        }
        return texts;
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    private static int row(CameraMoreSettingFragment page, int nameIndex) {
        for (int i = 0; i < page.items.size(); i++) {
            Object item = page.items.get(i);
            if (item instanceof SettingPageBean && ((SettingPageBean) item).getNameIndex() == nameIndex) {
                return i;
            }
        }
        return -1;
    }

    private static SettingPageBean bean(CameraMoreSettingFragment page, int nameIndex) {
        return (SettingPageBean) page.items.get(row(page, nameIndex));
    }

    /** The row's cell as the list shows it. */
    private static CommonCell click(CameraMoreSettingFragment page, int position) {
        RecyclerView list = page.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(
                com.drabevan.module.camera.R.id.cell_setting_page_item);
    }
}
