/*
 * Opens the security guard page for a new home the way the action list's guard entry starts it.
 * The test waits until the two actions published for the home alert model are listed, then taps
 * one. The posted ActionItemState is caught on the default EventBus, and its entity is checked
 * against the home and the guard title.
 */
package com.evririo.aqara.ifttt.automationeditpage.homealert;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.IftttTestHome;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.automation.listener.ActionItem;
import app.ifttt.actionbuild.ActionItemState;
import testsupport.SignedInUser;

/**
 * The security guard entry of an automation: the page lists the actions the cloud offers for the
 * home alert, and the tapped one goes back to the editor as an action of the current home's alert.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAlertAutomationSettingActivityTest {

    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    @Rule
    public final SignedInUser user = new SignedInUser();

    /**
     * Holds the last ActionItemState posted while this object is registered on the default bus.
     */
    public ActionItemState built;

    @Subscribe
    public void onActionBuilt(ActionItemState state) {
        built = state;
    }

    @Test
    public void theChosenGuardActionGoesBackForTheHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // chooseNewHome returns the new home's id, which the chosen action must carry as its
        // subject id.
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        user.cloud.actionDefinitions.publish("app.ifttt.alert_home", "AD.app.ifttt.alert_home.arm", "Arm", null);
        user.cloud.actionDefinitions.publish("app.ifttt.alert_home", "AD.app.ifttt.alert_home.disarm", "Disarm", null);

        // as the action list's security guard entry starts it
        com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity guard = new com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity();
        // Only the subject model is set on the entity, using the page's own constant.
        guard.setSubjectModel(HomeAlertAutomationSettingActivity.SUBJECT_MODEL);
        HomeAlertAutomationSettingActivity.start(app, guard, false);
        HomeAlertAutomationSettingActivity page = OpenedPages.track(Robolectric.buildActivity(HomeAlertAutomationSettingActivity.class,
                shadowOf(app).getNextStartedActivity())).setup().get();
        // The two published actions are followed by one further item, making three.
        SignedInUser.await(() -> page.items.size() == 3);
        assertEquals("Arm", ((ActionItem) page.items.get(0)).getName());

        page.listView.measure(0, 0);
        page.listView.layout(0, 0, 1080, 1920);
        EventBus.getDefault().register(this);
        try {
            // Position 1 is the second published action, "Disarm".
            page.listView.findViewHolderForAdapterPosition(1).itemView.performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertNotNull(built);
        assertEquals("AD.app.ifttt.alert_home.disarm", built.entity.getActionDefinitionId());
        assertEquals(homeId, built.entity.getSubjectId());
        // The subject name is the guard title string, not the home's name.
        assertEquals(page.getString(R.string.security_guard_title), built.entity.getSubjectName());
        // After posting the action, the page finishes on its own.
        assertTrue(page.isFinishing());
    }
}
