/*
 * Builds a security-guard SubjectEntity by hand, with its events given as a JSON string, and opens
 * ConnectEventActivity on it for a camera did; SignedInUser is the only rule. The test checks the
 * page title and the listed events, then taps the second event and reads the nested
 * ConnectEventActivity intent that the tap starts. A result is then fed back with receiveResult,
 * and the page must pass it up as its own result.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.module.camera.addevent.bean.EventEntity;
import com.drabevan.module.camera.addevent.bean.SubjectEntity;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.subdevice.camera.viewbinder.SubjectEventItemViewBinder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.event.constants.EventConstants;
import testsupport.SignedInUser;

/**
 * The camera's linkable events of one subject, opened the way the subject list opens it
 * (ConnectEventActivity.start with the subject and the camera's did): a security-guard subject
 * (type 666) lists the events it carries, and picking one opens that event's own event list, whose
 * pick this page hands back.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectEventActivityTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    private static final String DID = "lumi.54ef4410000c05";

    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void listsTheSubjectsEventsAndOpensThePickedOne() {
        SubjectEntity guard = new SubjectEntity();
        guard.setSubjectName("Security guard");
        // Type 666 is the guard subject whose events come from tempEvents. That JSON array gives
        // each event an id, a name and a tempSubjectModel, and the list keeps array order: Armed
        // at 0, Alarm at 1.
        guard.setSubjectType(666);
        guard.setSubjectId("guard-1");
        guard.setTempEvents("[{\"eventDefinitionId\":\"ev.arm\",\"eventName\":\"Armed\",\"tempSubjectModel\":\"app.guard\"},"
                + "{\"eventDefinitionId\":\"ev.alarm\",\"eventName\":\"Alarm\",\"tempSubjectModel\":\"app.guard\"}]");
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ConnectEventActivity.class)
                .putExtra(EventConstants.CONNECT_SUBJECT_ENTITY_KEY, guard)
                .putExtra(EventConstants.DEVICE_ID_KEY, DID);
        // No device is bound in this class; the events checked are only the ones placed in
        // tempEvents.
        ConnectEventActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(ConnectEventActivity.class, intent).setup()).get();
        // Runs the posted main-thread tasks so the title and items are filled before they are
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("Security guard", ((TitleBar) page.findViewById(R.id.title_bar)).getTvCenter().getText().toString());
        assertEquals(2, page.mShowItems.size());
        assertEquals("Alarm", ((EventEntity) page.mShowItems.get(1)).getEventName());

        RecyclerView list = page.findViewById(app.getResources().getIdentifier("rv_items", "id", app.getPackageName()));
        // Laying the list out binds its holders, so the next check covers the bound cell text as
        // well as the item list.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Alarm", ((SubjectEventItemViewBinder.ViewHolder) list.findViewHolderForAdapterPosition(1)).commonCell.getTvCellLeft().getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping an event of a 666 subject starts this same activity again for a subject built
        // from that event: type 777, the event id as subject id, and the same did passed on.
        Intent nested = shadowOf(page).getNextStartedActivity();
        assertNotNull(nested);
        assertEquals(ConnectEventActivity.class.getName(), nested.getComponent().getClassName());
        SubjectEntity subject = nested.getParcelableExtra(EventConstants.CONNECT_SUBJECT_ENTITY_KEY);
        assertEquals(777, subject.getSubjectType());
        assertEquals("ev.alarm", subject.getSubjectId());
        assertEquals(DID, nested.getStringExtra(EventConstants.DEVICE_ID_KEY));

        // the event picked on the nested page is handed on to this page's caller
        shadowOf(page).receiveResult(nested, Activity.RESULT_OK, new Intent().putExtra(EventConstants.CONNECT_SUBJECT_ENTITY_KEY, subject));
        // Checked through the shadow: the page sets RESULT_OK with the nested page's subject,
        // whose id is ev.alarm.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("ev.alarm", ((SubjectEntity) shadowOf(page).getResultIntent().getParcelableExtra(EventConstants.CONNECT_SUBJECT_ENTITY_KEY)).getSubjectId());
    }
}
