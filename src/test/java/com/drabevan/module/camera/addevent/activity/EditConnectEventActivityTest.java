package com.drabevan.module.camera.addevent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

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

/**
 * Adding a linked event, opened the way the camera's linked events open it (their add button):
 * the event picked through the subject list is saved in the cloud for the camera with the first
 * colour of the palette no other link uses, and the page hands back "changed"; with no colour
 * offered, the picked event shows with no colour mark.
 * A linked event opened from its row in the camera's linked events: the editor saves another
 * picked event in the cloud in its place, and its delete (after the confirm dialog) removes the
 * link in the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class EditConnectEventActivityTest {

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
    public void savesThePickedEventWithAFreeColour() throws Exception {
        home.bind(SENSOR, SENSOR_MODEL);
        home.cloud.linkedEvents.offerColors("#ff8d00", "#5fa7fe");
        // the camera's other link has the second colour
        ConnectEventRecordActivityTest.linkOpened(DID, SENSOR, SENSOR_MODEL);
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, ConnectEventRecordActivity.class).putExtra(EventConstants.deviceIdKey, DID);
        ConnectEventRecordActivity records = testsupport.OpenedPages.track(Robolectric.buildActivity(ConnectEventRecordActivity.class, open).setup()).get();
        BoundDevice.await(() -> records.showItems.size() == 1 && records.addEventFab.getVisibility() == View.VISIBLE);
        records.addEventFab.performClick();
        Intent started = shadowOf(records).getNextStartedActivity();
        assertEquals(EditConnectEventActivity.class.getName(), started.getComponent().getClassName());

        EditConnectEventActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(EditConnectEventActivity.class, started).setup()).get();
        View pickedColour = page.findViewById(id(app, "iv_picked"));
        BoundDevice.await(() -> pickedColour.getVisibility() == View.VISIBLE);
        // a new link: no delete, and no save until an event is picked
        assertNotEquals(View.VISIBLE, page.findViewById(id(app, "tv_delete")).getVisibility());
        TitleBar titleBar = page.findViewById(id(app, "title_bar"));
        assertFalse(titleBar.getTvRight().isEnabled());

        pick(page, "ev.close", "Closed");

        assertTrue(titleBar.getTvRight().isEnabled());
        titleBar.getTvRight().performClick();
        BoundDevice.await(page::isFinishing);
        assertEquals(2, home.cloud.linkedEvents.linked(DID).size());
        JSONObject saved = home.cloud.linkedEvents.linked(DID).get(1);
        assertEquals("ev.close", saved.getString("eventDefinitionId"));
        assertEquals(SENSOR, saved.getString("subjectId"));
        assertEquals(1, saved.getIntValue("linkEventType"));
        assertEquals("#ff8d00", saved.getString("color"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra(EventConstants.eventUpdateKey, false));
        // handed back, the result reloads the list: it shows the new link too
        shadowOf(records).receiveResult(started, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        BoundDevice.await(() -> records.showItems.size() == 2);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPickedEventWithNoColourOfferedShowsNoColour() throws Exception {
        home.bind(SENSOR, SENSOR_MODEL);
        // the link colour service offers no colours
        ConnectEventRecordActivityTest.linkOpened(DID, SENSOR, SENSOR_MODEL);
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, ConnectEventRecordActivity.class).putExtra(EventConstants.deviceIdKey, DID);
        ConnectEventRecordActivity records = testsupport.OpenedPages.track(Robolectric.buildActivity(ConnectEventRecordActivity.class, open).setup()).get();
        BoundDevice.await(() -> records.showItems.size() == 1 && records.addEventFab.getVisibility() == View.VISIBLE);
        records.addEventFab.performClick();
        EditConnectEventActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(EditConnectEventActivity.class,
                shadowOf(records).getNextStartedActivity()).setup()).get();

        pick(page, "ev.close", "Closed");

        // the picked event shows, with no colour mark, and can be saved
        assertNotEquals(View.VISIBLE, page.findViewById(id(app, "iv_picked")).getVisibility());
        assertTrue(((TitleBar) page.findViewById(id(app, "title_bar"))).getTvRight().isEnabled());
        assertFalse(page.isFinishing());
    }

    @Test
    public void editsALinkedEventAndDeletesIt() throws Exception {
        home.bind(SENSOR, SENSOR_MODEL);
        home.cloud.linkedEvents.offerColors("#ff8d00", "#5fa7fe");
        ConnectEventRecordActivityTest.linkOpened(DID, SENSOR, SENSOR_MODEL);

        // edit: another event of the sensor is picked and saved
        EditConnectEventActivity editor = openRow();
        pick(editor, "ev.close", "Closed");
        ((TitleBar) editor.findViewById(id(editor.getApplication(), "title_bar"))).getTvRight().performClick();
        BoundDevice.await(editor::isFinishing);
        assertEquals(1, home.cloud.linkedEvents.linked(DID).size());
        assertEquals("ev.close", home.cloud.linkedEvents.linked(DID).get(0).getString("eventDefinitionId"));

        // delete: the editor's delete, confirmed
        EditConnectEventActivity deleter = openRow();
        deleter.findViewById(id(deleter.getApplication(), "tv_delete")).performClick();
        ShadowDialog.getLatestDialog().findViewById(id(deleter.getApplication(), "tv_dialog_right")).performClick();
        BoundDevice.await(deleter::isFinishing);
        assertTrue(home.cloud.linkedEvents.linked(DID).isEmpty());
        assertTrue(shadowOf(deleter).getResultIntent().getBooleanExtra(EventConstants.eventUpdateKey, false));
        ShadowLooper.idleMainLooper();
    }

    /** The camera's linked events; a tap on the first row opens its editor. */
    private EditConnectEventActivity openRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, ConnectEventRecordActivity.class).putExtra(EventConstants.deviceIdKey, DID);
        ActivityController<ConnectEventRecordActivity> records = testsupport.OpenedPages.track(Robolectric.buildActivity(ConnectEventRecordActivity.class, open).setup());
        ConnectEventRecordActivity page = records.get();
        BoundDevice.await(() -> page.showItems.size() == 1);
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1080, 1920);
        page.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(EditConnectEventActivity.class.getName(), started.getComponent().getClassName());
        records.pause().stop().destroy();
        EditConnectEventActivity editor = testsupport.OpenedPages.track(Robolectric.buildActivity(EditConnectEventActivity.class, started).setup()).get();
        assertEquals(View.VISIBLE, editor.findViewById(id(app, "tv_delete")).getVisibility());
        return editor;
    }

    /** The event row opens the subject list; it hands back the sensor's event eventId. */
    private static void pick(EditConnectEventActivity page, String eventId, String eventName) {
        page.findViewById(id(page.getApplication(), "cell_select_event")).performClick();
        Intent subjects = shadowOf(page).getNextStartedActivity();
        assertEquals(ConnectSubjectActivity.class.getName(), subjects.getComponent().getClassName());
        EventEntity event = new EventEntity();
        event.setEventDefinitionId(eventId);
        event.setEventName(eventName);
        event.setLinkEventType(1);
        SubjectEntity subject = new SubjectEntity();
        subject.setSubjectId(SENSOR);
        subject.setSubjectModel(SENSOR_MODEL);
        subject.setSubjectName("Door");
        subject.setSubjectType(1);
        shadowOf(page).receiveResult(subjects, Activity.RESULT_OK, new Intent()
                .putExtra(EventConstants.eventEntityKey, event)
                .putExtra(EventConstants.subjectEntityKey, subject));
    }

    private static int id(Application app, String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
