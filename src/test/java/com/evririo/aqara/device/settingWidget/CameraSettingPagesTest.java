/*
 * Drives a camera's period and gesture-area setting pages end to end under Robolectric, against
 * the cloud and signed-in home that the SignedInHome rule provides. Each test binds the camera,
 * reports a starting value for the data key, and opens the settings list through
 * SettingListChoicePageTest.tapRow with one row whose nextPage picks the page. It then edits the
 * value as a user would and saves from the title bar. Because the write completes asynchronously,
 * it polls the cloud's stored value until the edit shows, then checks the remaining fields. The
 * activities that tapRow opens are tracked in OpenedPages and closed after each test.
 */
package com.evririo.aqara.device.settingWidget;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.settingpage.view.G2HCameraTimeIntervalFragment;
import com.evririo.aqara.device.settingpage.view.MultipleSelectFragment;
import com.evririo.aqara.device.settingpage.view.gesturearea.CameraGestureAreaSettingFragment;
import com.evririo.aqara.device.settingpage.view.gesturearea.GestureAreaChooseView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ui.picker.PickerHostDialog;
import app.ui.picker.TimePickerDialog;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * A camera's settings list rows of its period (PageRouter's SETTING_CAMERA_PERIOD) and gesture
 * area (SETTING_CAMERA_GESTURE_AREA): each page shows the value the camera holds, and its save
 * writes the edited value to the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingPagesTest {

    /**
     * The id keys the bound camera and its reported and stored values, and the model keys the
     * settings configuration that tapRow publishes.
     */
    private static final String DID = "lumi.camera.4e8a2b";
    private static final String MODEL = "lumi.camera.gwagl02";

    @Rule
    public final SignedInHome home = new SignedInHome();

    /** The settings list the test opened loads and takes pushes: closed after it. */
    @org.junit.After
    public void closePages() {
        // Goes through the shared helper because the pages were opened, and tracked, by
        // SettingListChoicePageTest.tapRow.
        SettingListChoicePageTest.closeOpened();
    }

    @Test
    public void thePeriodRowSavesAPickedStartAndTheRepeatDays() throws Exception {
        home.bind(DID, MODEL);
        // Starts from 22:00 to 6:00 with all seven repeat days on, so the saved value differs from
        // this only where the test edits.
        home.report(DID, "alarm_period", "{\"starttime\":\"22:00\",\"endtime\":\"6:00\",\"repeat\":[1,1,1,1,1,1,1]}");
        SupportActivity host = open("alarm_period", "{\"action\":\"setting_camera_period\",\"params\":{\"nDataKey\":\"alarm_period\"}}");
        G2HCameraTimeIntervalFragment page = (G2HCameraTimeIntervalFragment) host.getTopFragment();
        // The page fills its rows after it opens, so the test waits for all three before reading
        // the start time from the first.
        SignedInHome.await(() -> page.getMShowItems().size() == 3);
        assertEquals("22:00", ((LifeHelperItemViewBean) page.getMShowItems().get(0)).getData());

        // Row 0 opens a time picker dialog; firing its confirm listener's pair callback with "23"
        // and "0" gives the saved starttime "23:00".
        tap(page.getRecyclerView(), 0);
        ((TimePickerDialog) ((PickerHostDialog) ShadowDialog.getLatestDialog()).confirmListener).onPairPickListener.onPairPick("23", "0");
        // Row 2 pushes the repeat-day chooser, which becomes the host's top fragment.
        tap(page.getRecyclerView(), 2);
        MultipleSelectFragment days = (MultipleSelectFragment) host.getTopFragment();
        // Tapping the first day turns it off, so the repeat array goes from seven 1s to
        // [0,1,1,1,1,1,1].
        tap(days.getRecyclerView(), 0);
        days.getTitleBar().rightClickListener.onRightClick();
        // Confirming the days posts work to the main looper; idling it here lets the period page
        // take the days before its own save runs.
        ShadowLooper.idleMainLooper();
        page.getTitleBar().rightClickListener.onRightClick();
        // A non-null value alone could still be the reported one, so the wait also needs starttime
        // "23:00", which only the save writes.
        SignedInHome.await(() -> home.cloud.devices.value(DID, "alarm_period") != null
                && "23:00".equals(JSON.parseObject(home.cloud.devices.value(DID, "alarm_period")).getString("starttime")));
        JSONObject saved = JSON.parseObject(home.cloud.devices.value(DID, "alarm_period"));
        // The end time was not edited and must come through unchanged.
        assertEquals("6:00", saved.getString("endtime"));
        assertEquals("[0,1,1,1,1,1,1]", saved.getJSONArray("repeat").toJSONString());
    }

    @Test
    public void theGestureAreaRowSavesTheDraggedArea() throws Exception {
        home.bind(DID, MODEL);
        home.report(DID, "gesture_area", "{\"x_begin\":0,\"y_begin\":0,\"x_end\":1,\"y_end\":1}");
        SupportActivity host = open("gesture_area", "{\"action\":\"setting_camera_gesture_area\"}");
        CameraGestureAreaSettingFragment<?> page = (CameraGestureAreaSettingFragment<?>) host.getTopFragment();
        // The reported area has reached the page's cell data before any drag.
        assertEquals(1, page.originData[17]);

        // a drag over columns 4 to 6 of rows 2 and 3 (cells of 100 px) selects the square it spans
        GestureAreaChooseView area = page.gestureAreaChooseView;
        // At 1600 by 900 px with cells of 100 px, the down point (450, 250) falls in column 4, row
        // 2, which the saved x_begin and y_begin confirm.
        area.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        area.layout(0, 0, 1600, 900);
        // Down, move and up reach the view in that order as one gesture, with event times 0, 10
        // and 20 ms.
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 450, 250, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 650, 350, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 650, 350, 0));
        page.titleBar.rightClickListener.onRightClick();
        // The reported x_begin is 0, so waiting for 4 waits for the written area rather than the
        // reported one.
        SignedInHome.await(() -> home.cloud.devices.value(DID, "gesture_area") != null
                && JSON.parseObject(home.cloud.devices.value(DID, "gesture_area")).getIntValue("x_begin") == 4);
        JSONObject saved = JSON.parseObject(home.cloud.devices.value(DID, "gesture_area"));
        assertEquals(2, saved.getIntValue("y_begin"));
        assertEquals(6, saved.getIntValue("x_end"));
        assertEquals(4, saved.getIntValue("y_end"));
    }

    /** Opens the camera's settings list with one row (dataKey, nextPage) and taps it. */
    private SupportActivity open(String dataKey, String nextPage) throws Exception {
        // The nextPage argument is spliced in as raw JSON; withValue true makes tapRow tap the row
        // only once the list has read the reported value, which these pages show on opening.
        return SettingListChoicePageTest.tapRow(home, DID, MODEL, dataKey, "{\"dataKey\":\"" + dataKey
                + "\",\"title\":{\"default\":\"Setting\"},\"nextPage\":" + nextPage + "}", true);
    }

    /** A tap on the list's row at position, as a person taps it. */
    private static void tap(RecyclerView rows, int position) {
        // Until the RecyclerView is measured and laid out it binds no view holders, and
        // findViewHolderForAdapterPosition would return null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the work the click posted, such as pushing a page or showing a dialog, before the
        // caller reads the result.
        ShadowLooper.idleMainLooper();
    }

    /** A tap on one cell, without a drag, selects the area from that cell. */
    @Test
    public void theGestureAreaRowSavesTheTappedCell() throws Exception {
        home.bind(DID, MODEL);
        home.report(DID, "gesture_area", "{\"x_begin\":0,\"y_begin\":0,\"x_end\":1,\"y_end\":1}");
        SupportActivity host = open("gesture_area", "{\"action\":\"setting_camera_gesture_area\"}");
        CameraGestureAreaSettingFragment<?> page = (CameraGestureAreaSettingFragment<?>) host.getTopFragment();

        GestureAreaChooseView area = page.gestureAreaChooseView;
        area.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        area.layout(0, 0, 1600, 900);
        // Down and up at the same point make a tap: (450, 250) is column 4, row 2, the saved
        // x_begin and y_begin.
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 450, 250, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 450, 250, 0));
        page.titleBar.rightClickListener.onRightClick();
        // The reported x_end is 1, so a change in it marks the written area.
        SignedInHome.await(() -> home.cloud.devices.value(DID, "gesture_area") != null
                && JSON.parseObject(home.cloud.devices.value(DID, "gesture_area")).getIntValue("x_end") != 1);
        JSONObject saved = JSON.parseObject(home.cloud.devices.value(DID, "gesture_area"));
        assertEquals(4, saved.getIntValue("x_begin"));
        assertEquals(2, saved.getIntValue("y_begin"));
    }
}
