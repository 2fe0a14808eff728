/*
 * Runs the whole pick under Robolectric. A sensor is bound beside the camera, and the cloud fake
 * publishes events both for the sensor's model and for a model nothing binds.
 * ConnectSubjectActivity is opened for the camera and its single listed subject is tapped. The
 * intent that tap starts is built into ConnectEventActivity, whose tapped event must come back as
 * that page's result. The result is then fed to the subject list with receiveResult and must come
 * out as the list's own result. The click and id helpers lay out a list and resolve view ids by
 * name.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.module.camera.addevent.activity.ConnectSubjectActivity;
import com.drabevan.module.camera.addevent.bean.EventEntity;
import com.drabevan.module.camera.addevent.bean.SubjectEntity;
import com.evririo.aqara.device.devicepage.BoundDevice;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import camera.addevent.constants.EventConstants;

/**
 * The event picker of an ordinary subject, opened the way the subject list opens it (a picked
 * device): it lists the events the cloud offers for that device's model, and the picked event goes
 * back with its subject through the subject list to the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectEventActivityCloudTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    private static final String DID = "lumi.54ef4410000c03";
    private static final String MODEL = "lumi.camera.gwpagl01";
    /**
     * SENSOR is the bound subject whose id must come back with the pick; SENSOR_MODEL is the model
     * the listed events are published under.
     */
    private static final String SENSOR = "lumi.158d0001a2b3c5";
    private static final String SENSOR_MODEL = "lumi.sensor_magnet.v2";

    @Rule
    public final BoundDevice home = new BoundDevice(DID, MODEL);

    @Test
    public void listsTheSubjectsPublishedEventsAndHandsThePickBack() throws Exception {
        home.bind(SENSOR, SENSOR_MODEL);
        home.cloud.linkedEvents.publish(SENSOR_MODEL, "ev.open", "Opened", 1);
        home.cloud.linkedEvents.publish(SENSOR_MODEL, "ev.close", "Closed", 1);
        // Published under a model that is not bound here, this event must stay out of the list,
        // which is why the event list is awaited at two rows, not three.
        home.cloud.linkedEvents.publish("lumi.sensor_motion.v2", "ev.motion", "Motion", 1);
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, ConnectSubjectActivity.class).putExtra(EventConstants.deviceIdKey, DID);
        ConnectSubjectActivity subjects = testsupport.OpenedPages.track(Robolectric.buildActivity(ConnectSubjectActivity.class, open).setup()).get();
        RecyclerView subjectList = subjects.findViewById(id(app, "rv_items"));
        // The subject list is awaited until it holds one row; the tap below picks it as the
        // sensor.
        BoundDevice.await(() -> subjectList.getAdapter().getItemCount() == 1);
        click(subjectList, 0);
        // The tap only records the started intent on the subject list's shadow; the event page
        // exists once that intent is built below.
        Intent started = shadowOf(subjects).getNextStartedActivity();

        ConnectEventActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(ConnectEventActivity.class, started).setup()).get();
        RecyclerView list = page.findViewById(id(app, "rv_items"));
        BoundDevice.await(() -> list.getAdapter().getItemCount() == 2);
        // The rows follow publish order: Opened first, then Closed, so position 1 is the Closed
        // event.
        assertEquals("Opened", ((EventEntity) page.mShowItems.get(0)).getEventName());
        assertEquals("Closed", ((EventEntity) page.mShowItems.get(1)).getEventName());
        click(list, 1);

        // Tapping Closed must finish the page with RESULT_OK and an intent that carries both the
        // event and its subject.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent picked = shadowOf(page).getResultIntent();
        EventEntity event = picked.getParcelableExtra(EventConstants.eventEntityKey);
        SubjectEntity subject = picked.getParcelableExtra(EventConstants.subjectEntityKey);
        assertEquals("ev.close", event.getEventDefinitionId());
        assertEquals(SENSOR, subject.getSubjectId());
        // receiveResult matches the intent the subject list started, so the result is delivered to
        // that list's onActivityResult.
        shadowOf(subjects).receiveResult(started, Activity.RESULT_OK, picked);
        assertEquals(Activity.RESULT_OK, shadowOf(subjects).getResultCode());
        EventEntity handedBack = shadowOf(subjects).getResultIntent().getParcelableExtra(EventConstants.eventEntityKey);
        assertEquals("ev.close", handedBack.getEventDefinitionId());
    }

    private static void click(RecyclerView list, int position) {
        // Fixed 1080 by 1920 bounds make the RecyclerView bind its view holders; without a layout
        // pass, findViewHolderForAdapterPosition finds no holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static int id(Application app, String name) {
        // Resolves the id by name at runtime and returns 0 when the app package has no id of that
        // name.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
