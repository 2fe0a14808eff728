package com.drabevan.module.camera.addevent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.module.camera.addevent.bean.EventEntity;
import com.drabevan.module.camera.addevent.bean.SubjectEntity;
import com.drabevan.module.camera.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.BoundDevice;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import camera.addevent.constants.EventConstants;
import cloud.standin.ConnectEventState;

/**
 * A linked event of the camera, opened from its row in the camera's linked events: the editor
 * saves another picked event in the cloud in its place, and its delete (after the confirm
 * dialog) removes the link in the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectEventEditDeleteTest {

    private static final String DID = "lumi.54ef4410000c07";
    private static final String MODEL = "lumi.camera.gwpagl01";
    private static final String SENSOR = "lumi.158d0001a2b3c5";
    private static final String SENSOR_MODEL = "lumi.sensor_magnet.v2";

    @Rule
    public final BoundDevice home = new BoundDevice(DID, MODEL);

    @Test
    public void editsALinkedEventAndDeletesIt() throws Exception {
        home.bind(SENSOR, SENSOR_MODEL);
        home.cloud.linkedEvents.offerColors("#ff8d00", "#5fa7fe");
        JSONObject link = new JSONObject();
        link.put("color", "#5fa7fe");
        link.put("eventDefinitionId", "ev.open");
        link.put("linkEventType", 1);
        link.put("subjectId", SENSOR);
        link.put("subjectModel", SENSOR_MODEL);
        JSONArray links = new JSONArray();
        links.add(link);
        JSONObject add = new JSONObject();
        add.put("observerSubjectId", DID);
        add.put("linkEvents", links);
        BoundDevice.post(ConnectEventState.SUBJECT_ADD, add);

        // edit: another event of the sensor is picked and saved
        EditConnectEventActivity editor = openRow();
        EventEntity event = new EventEntity();
        event.setEventDefinitionId("ev.close");
        event.setEventName("Closed");
        event.setLinkEventType(1);
        SubjectEntity subject = new SubjectEntity();
        subject.setSubjectId(SENSOR);
        subject.setSubjectModel(SENSOR_MODEL);
        subject.setSubjectName("Door");
        subject.setSubjectType(1);
        editor.findViewById(id("cell_select_event")).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra(EventConstants.eventEntityKey, event)
                .putExtra(EventConstants.subjectEntityKey, subject));
        ((TitleBar) editor.findViewById(id("title_bar"))).getTvRight().performClick();
        BoundDevice.await(editor::isFinishing);
        assertEquals(1, home.cloud.linkedEvents.linked(DID).size());
        assertEquals("ev.close", home.cloud.linkedEvents.linked(DID).get(0).getString("eventDefinitionId"));

        // delete: the editor's delete, confirmed
        EditConnectEventActivity deleter = openRow();
        deleter.findViewById(id("tv_delete")).performClick();
        ShadowDialog.getLatestDialog().findViewById(id("tv_dialog_right")).performClick();
        BoundDevice.await(deleter::isFinishing);
        assertTrue(home.cloud.linkedEvents.linked(DID).isEmpty());
        assertTrue(shadowOf(deleter).getResultIntent().getBooleanExtra(EventConstants.eventUpdateKey, false));
        ShadowLooper.idleMainLooper();
    }

    /** The camera's linked events; a tap on the first row opens its editor. */
    private EditConnectEventActivity openRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, ConnectEventRecordActivity.class).putExtra(EventConstants.deviceIdKey, DID);
        ActivityController<ConnectEventRecordActivity> records = Robolectric.buildActivity(ConnectEventRecordActivity.class, open).setup();
        ConnectEventRecordActivity page = records.get();
        BoundDevice.await(() -> page.showItems.size() == 1);
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1080, 1920);
        page.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(EditConnectEventActivity.class.getName(), started.getComponent().getClassName());
        records.pause().stop().destroy();
        EditConnectEventActivity editor = Robolectric.buildActivity(EditConnectEventActivity.class, started).setup().get();
        assertEquals(View.VISIBLE, editor.findViewById(id("tv_delete")).getVisibility());
        return editor;
    }

    private static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
