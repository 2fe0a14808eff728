package com.drabevan.module.camera.addevent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.module.camera.addevent.bean.ConnectEventEntity;
import com.drabevan.module.camera.addevent.viewbinder.LinkEventRdItemViewBinder;
import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.BoundDevice;
import com.evririo.aqara.device.devicepage.subdevice.camera.CameraMoreSettingControllActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import camera.addevent.constants.EventConstants;
import cloud.standin.ConnectEventState;

/**
 * The camera's linked events, opened the way the camera's settings open them (the event-label row,
 * page index 311 of CameraMoreSettingControllActivity): it lists the events the cloud holds for the
 * camera with their device's name, and its switch turns a link off in the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectEventRecordActivityTest {

    /** The pages the test opened keep loading (and showing toasts and dialogs) in later tests: closed after each. */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    private static final String DID = "lumi.54ef4410000c02";
    private static final String MODEL = "lumi.camera.gwpagl01";
    private static final String SENSOR = "lumi.158d0001a2b3c4";
    private static final String SENSOR_MODEL = "lumi.sensor_magnet.v2";

    @Rule
    public final BoundDevice home = new BoundDevice(DID, MODEL);

    @Test
    public void listsTheLinkedEventsAndSwitchesOneOff() throws Exception {
        home.bind(SENSOR, SENSOR_MODEL);
        linkOpened(DID, SENSOR, SENSOR_MODEL);

        Application app = RuntimeEnvironment.getApplication();
        CameraMoreSettingControllActivity.launch(app, DID, MODEL, 311, null);
        CameraMoreSettingControllActivity settings =
                testsupport.OpenedPages.track(Robolectric.buildActivity(CameraMoreSettingControllActivity.class, shadowOf(app).getNextStartedActivity()).setup()).get();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ConnectEventRecordActivity.class.getName(), started.getComponent().getClassName());

        ConnectEventRecordActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(ConnectEventRecordActivity.class, started).setup()).get();
        BoundDevice.await(() -> page.showItems.size() == 1);
        ConnectEventEntity shown = (ConnectEventEntity) page.showItems.get(0);
        assertEquals(SENSOR_MODEL, shown.getSubjectName());
        assertEquals(1, shown.getLinkState());

        RecyclerView list = page.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        LinkEventRdItemViewBinder.RecordItemViewHolder row = (LinkEventRdItemViewBinder.RecordItemViewHolder) list.findViewHolderForAdapterPosition(0);
        // the row names the event's device under it, its switch on
        assertEquals(SENSOR_MODEL, row.getCommonCell().getTvCellLeftBottom().getText().toString());
        assertEquals(R.drawable.camera_switch_on, shadowOf(row.getCommonCell().getIvCellRight().getDrawable()).getCreatedFromResId());
        row.getCommonCell().getIvCellRight().performClick();
        BoundDevice.await(() -> home.cloud.linkedEvents.linked(DID).get(0).getIntValue("linkState") == 0);
        BoundDevice.await(() -> page.showItems.size() == 1 && ((ConnectEventEntity) page.showItems.get(0)).getLinkState() == 0);
        ShadowLooper.idleMainLooper();
    }

    /** A link deleted from its row leaves the cloud; the camera's other link stays. */
    @Test
    public void aRowsDeleteRemovesOnlyItsLink() throws Exception {
        home.bind(SENSOR, SENSOR_MODEL);
        linkOpened(DID, SENSOR, SENSOR_MODEL);
        link(DID, SENSOR, SENSOR_MODEL, "ev.close");
        Application app = RuntimeEnvironment.getApplication();
        ConnectEventRecordActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(ConnectEventRecordActivity.class,
                new Intent(app, ConnectEventRecordActivity.class).putExtra(EventConstants.deviceIdKey, DID)).setup()).get();
        BoundDevice.await(() -> page.showItems.size() == 2);
        RecyclerView list = page.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        ((LinkEventRdItemViewBinder.RecordItemViewHolder) list.findViewHolderForAdapterPosition(0)).getDeleteItem().performClick();
        ShadowDialog.getLatestDialog().findViewById(app.getResources().getIdentifier("tv_dialog_right", "id", app.getPackageName())).performClick();
        BoundDevice.await(() -> page.showItems.size() == 1);
        assertEquals(1, home.cloud.linkedEvents.linked(DID).size());

        // the other link goes on the cloud meanwhile: its row's delete is refused
        JSONObject all = new JSONObject();
        all.put("observerSubjectId", DID);
        BoundDevice.post(ConnectEventState.SUBJECT_DELETE, all);
        list.layout(0, 0, 1080, 1920);
        ((LinkEventRdItemViewBinder.RecordItemViewHolder) list.findViewHolderForAdapterPosition(0)).getDeleteItem().performClick();
        ShadowDialog.getLatestDialog().findViewById(app.getResources().getIdentifier("tv_dialog_right", "id", app.getPackageName())).performClick();
        String failed = app.getString(app.getResources().getIdentifier("camera_device_camera_delete_failed", "string", app.getPackageName()));
        BoundDevice.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A camera with no linked events shows the empty view in place of the list. */
    @Test
    public void noLinkedEventsShowTheEmptyView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectEventRecordActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(ConnectEventRecordActivity.class,
                new Intent(app, ConnectEventRecordActivity.class).putExtra(EventConstants.deviceIdKey, DID)).setup()).get();
        BoundDevice.await(() -> page.emptyView != null && page.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.recyclerView.getVisibility());
    }

    /** The camera linked on the cloud with the sensor's "opened" event (as the event editor saves it). */
    static void linkOpened(String camera, String sensor, String sensorModel) throws Exception {
        link(camera, sensor, sensorModel, "ev.open");
    }

    /** The camera linked on the cloud with the sensor's event eventDefinitionId. */
    static void link(String camera, String sensor, String sensorModel, String eventDefinitionId) throws Exception {
        JSONObject link = new JSONObject();
        link.put("color", "#5fa7fe");
        link.put("eventDefinitionId", eventDefinitionId);
        link.put("linkEventType", 1);
        link.put("subjectId", sensor);
        link.put("subjectModel", sensorModel);
        JSONArray links = new JSONArray();
        links.add(link);
        JSONObject add = new JSONObject();
        add.put("observerSubjectId", camera);
        add.put("linkEvents", links);
        BoundDevice.post(ConnectEventState.SUBJECT_ADD, add);
    }
}
