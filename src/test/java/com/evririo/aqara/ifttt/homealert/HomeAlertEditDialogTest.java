/*
 * Runs the home alert page end to end under Robolectric. An alarm automation with one door
 * condition is saved for a fresh home, and the page is built from the intent that start() queued.
 * The log fragment's edit icon then opens the edit sheet. Tapping the sheet's single mode row must
 * close the sheet and start the security editor with that mode's linkage id and the protect-mode
 * flag set, and the editor's edit fragment must then show the alert's name as its title. Every
 * activity built here goes through OpenedPages so the After method can close it.
 */
package com.evririo.aqara.ifttt.homealert;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.IftttTestHome;
import com.evririo.aqara.ifttt.automationeditpage.AutomationEditEntity;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.homealert.alertlogpage.HomeAlertLogFragment;
import com.evririo.aqara.ifttt.homealert.editpage.security.view.SecurityEditFragment;
import com.evririo.aqara.ifttt.homealert.editpage.security.view.SecurityMainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.alert.log.AlertLogBean;
import app.home.core.ifttt.data.dao.IftttRepository;
import me.drakeet.multitype.MultiTypeAdapter;
import testsupport.SignedInUser;

/**
 * The alert log page's edit entry opens the home alert's edit sheet with the page's security
 * modes; a set-up mode that is on, picked there, opens the security editor on it in protect mode,
 * and the sheet closes.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAlertEditDialogTest {

    /**
     * Closing each tracked activity after every test keeps one test's pages from staying open into
     * the next.
     */
    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void theEditEntryOpensTheSecurityEditorOfAMode() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        TriggerEntity door = new TriggerEntity();
        door.setSubjectModel("lumi.sensor_magnet.v2");
        door.setSubjectId("lumi.158d0001");
        door.setSubjectName("Front door");
        door.setTriggerDefinitionId("TD.lumi.sensor_magnet.open");
        door.setTriggerName("Door opened");
        AutomationEditEntity alert = new AutomationEditEntity();
        alert.setName("Away");
        alert.setPositionId(homeId);
        alert.setAlarm(true);
        alert.getConditions().getContent().add(door);
        // blockingGet waits for the save to answer, so the page opened next loads a home that
        // already has the alert.
        IftttRepository.getInstance(RuntimeEnvironment.getApplication()).createAutomation(alert).blockingGet();
        HomeAlertActivity.start(RuntimeEnvironment.getApplication());
        // start() only queues an intent on the shadow application, so the activity is built from
        // that queued intent to keep its extras.
        HomeAlertActivity<?> page = OpenedPages.track(Robolectric.buildActivity(HomeAlertActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup().get();
        HomeAlertLogFragment log = HomeAlertPages.log(page);
        // The log loads asynchronously, so the main looper is drained on each poll until the first
        // shown item is an AlertLogBean; an empty list, or another item type first, means the load
        // has not answered yet.
        SignedInUser.await(() -> {
            ShadowLooper.idleMainLooper();
            return !log.mShowItems.isEmpty() && log.mShowItems.get(0) instanceof AlertLogBean;
        });
        // The linkage id is taken from the log's own item so the editor intent can be checked
        // against the mode the page showed.
        String linkageId = ((AlertLogBean) log.mShowItems.get(0)).getSecurityStatus().getLinkageId();

        log.getView().findViewById(R.id.iv_home_alert_edit).performClick();
        ShadowLooper.idleMainLooper();
        // The sheet is added to the log's child fragment manager, tagged with its class name.
        HomeAlertEditDialog sheet = (HomeAlertEditDialog) log.getChildFragmentManager().findFragmentByTag(HomeAlertEditDialog.class.getName());
        MultiTypeAdapter modes = (MultiTypeAdapter) sheet.alertListView.getAdapter();
        // One alert was saved, so the sheet lists exactly one mode.
        assertEquals(1, modes.getItemCount());
        HomeAlertPages.tap(sheet.alertListView, modes.getItems().get(0));
        // Having no dialog at all and having a dialog that is hidden both count as the sheet being
        // closed.
        assertFalse(sheet.getDialog() != null && sheet.getDialog().isShowing());

        // The HomeAlertActivity intent was already taken off the queue, so the next started intent
        // is the one the tap started.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SecurityMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(linkageId, started.getStringExtra("linkageId"));
        assertTrue(started.getBooleanExtra("in_protect_mode", false));
        // Building the editor from that intent shows the extras are enough to load the mode, which
        // its title "Away" confirms.
        SecurityMainActivity editor = OpenedPages.track(Robolectric.buildActivity(SecurityMainActivity.class, started)).setup().get();
        assertEquals("Away", editor.findFragment(SecurityEditFragment.class).titleBar.tvCenter.getText().toString());
    }
}
