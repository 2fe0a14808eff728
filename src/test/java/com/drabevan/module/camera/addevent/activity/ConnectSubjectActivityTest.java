package com.drabevan.module.camera.addevent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.module.camera.addevent.bean.SubjectEntity;
import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.BoundDevice;
import com.evririo.aqara.device.devicepage.subdevice.camera.viewbinder.SubjectEventItemViewBinder;
import com.evririo.aqara.device.devicepage.subdevice.camera.activity.ConnectEventActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device.common.DeviceResourceHelper;
import camera.addevent.constants.EventConstants;

/**
 * The subjects whose events can be linked to the camera, opened the way the linked-event editor
 * opens it (its "select event" row): it lists the user's other devices from the cloud, and a
 * picked device opens its events (the event picker) for the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectSubjectActivityTest {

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
    public void listsTheOtherDevicesAndOpensThePickedOnesEvents() throws Exception {
        home.bind(SENSOR, SENSOR_MODEL);
        Application app = RuntimeEnvironment.getApplication();
        Intent edit = new Intent(app, EditConnectEventActivity.class).putExtra(EventConstants.deviceIdKey, DID);
        EditConnectEventActivity editor = testsupport.OpenedPages.track(Robolectric.buildActivity(EditConnectEventActivity.class, edit).setup()).get();
        editor.findViewById(app.getResources().getIdentifier("cell_select_event", "id", app.getPackageName())).performClick();
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(ConnectSubjectActivity.class.getName(), started.getComponent().getClassName());

        ConnectSubjectActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(ConnectSubjectActivity.class, started).setup()).get();
        RecyclerView list = page.findViewById(app.getResources().getIdentifier("rv_items", "id", app.getPackageName()));
        BoundDevice.await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(SENSOR_MODEL, ((SubjectEventItemViewBinder.ViewHolder) list.findViewHolderForAdapterPosition(0)).commonCell.getTvCellLeft().getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent events = shadowOf(page).getNextStartedActivity();
        assertEquals(ConnectEventActivity.class.getName(), events.getComponent().getClassName());
        SubjectEntity subject = events.getParcelableExtra(EventConstants.subjectEntityKey);
        assertEquals(SENSOR, subject.getSubjectId());
        assertEquals(SENSOR_MODEL, subject.getSubjectName());
        // the app's device icon service gave the subject its model's icon
        assertEquals(DeviceResourceHelper.getIconRes(SENSOR_MODEL), subject.getIconId());
        assertNotEquals(R.mipmap.device_nothing, subject.getIconId());
        assertEquals(DID, events.getStringExtra(EventConstants.deviceIdKey));
        // the picked event comes back: the page hands it on to the editor and closes
        shadowOf(page).receiveResult(events, Activity.RESULT_OK, new Intent());
        assertTrue(page.isFinishing());
    }
}
