/*
 * Opens a saved alert the way the service page does, through AutomationEditPage.startAlertEdit,
 * and reads the rows of the edit page. The first test checks the conditions header text and the
 * condition's title. It then adds a push action through EventBus, saves, and polls the cloud until
 * the action is stored next to the untouched condition. The second test adds the same action and
 * presses back in the title bar instead, which must show a confirmation dialog while the page
 * stays added. Both tests rely on saveAlert and openSavedAlert, in that order, to get a loaded
 * page.
 */
package com.evririo.aqara.ifttt.homealert.editpage;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.ifttt.IftttTestHome;
import com.evririo.aqara.ifttt.automationeditpage.AutomationEditEntity;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.automation.listener.IftttCellItem;
import app.ui.dialog.CustomAlertDialog;
import app.automation.listener.TitleItem;
import app.home.core.ifttt.data.dao.IftttRepository;
import app.ifttt.actionbuild.ActionItemState;
import me.drakeet.multitype.MultiTypeAdapter;
import testsupport.SignedInUser;

/**
 * A home alert opened for editing (as the service page opens it) shows its conditions under the
 * alert wording; an alarm action added there is saved to the cloud's alert.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAlertIFTTTEditFragmentPageTest {

    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    @Rule
    public final SignedInUser user = new SignedInUser();

    /**
     * The adapter's items are copied, so later changes to the list do not change what a caller
     * already holds; row 0 is the header and row 1 is the first condition.
     */
    private static List<Object> shown(HomeAlertIFTTTEditFragmentPage page) {
        RecyclerView list = page.getView().findViewById(R.id.rv_automation_content);
        return new ArrayList<>(((MultiTypeAdapter) list.getAdapter()).getItems());
    }

    /**
     * The detail is fetched through the client repository's callback API, and any exception is
     * rethrown unchecked so the helper can be called inside await's lambda.
     */
    private static AutomationEditEntity onTheCloud(String linkageId) {
        try {
            return SignedInUser.call(cb -> app.core.client.ifttt.IftttRepository.getInstance().fetchAutomationDetail(linkageId, cb));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Opens the alert for editing, as the service page does, once its conditions show. */
    private static HomeAlertIFTTTEditFragmentPage openSavedAlert(String linkageId) throws Exception {
        // startAlertEdit only queues the intent; the activity is built from it on the next line.
        AutomationEditPage.startAlertEdit(RuntimeEnvironment.getApplication(), linkageId, "Night guard");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AutomationEditPage activity = OpenedPages.track(Robolectric.buildActivity(AutomationEditPage.class, open)).setup().get();
        HomeAlertIFTTTEditFragmentPage page = (HomeAlertIFTTTEditFragmentPage)
                activity.getSupportFragmentManager().getFragments().get(0);
        // The page fills its list only after the alert loads, so the test waits for more than two
        // rows before reading any of them.
        SignedInUser.await(() -> shown(page).size() > 2);
        return page;
    }

    /** Saves an alert with one motion condition on the cloud; answers its linkage id. */
    private static String saveAlert() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        TriggerEntity trigger = new TriggerEntity();
        trigger.setSubjectModel("lumi.sensor_motion.v2");
        trigger.setSubjectId("lumi.158d0002");
        trigger.setTriggerDefinitionId("TD.lumi.sensor_motion.motion");
        trigger.setTriggerName("Someone moves");
        AutomationEditEntity alert = new AutomationEditEntity();
        alert.setName("Night guard");
        alert.setPositionId(homeId);
        alert.setAlarm(true);
        alert.getConditions().setRelation(1);
        alert.getConditions().getContent().add(trigger);
        // The linkage group id from the save answer is the id that startAlertEdit and
        // fetchAutomationDetail both take.
        return IftttRepository.getInstance(RuntimeEnvironment.getApplication())
                .createAutomation(alert).blockingGet().getData().getLinkageGroupId();
    }

    @Test
    public void showsTheAlertConditionsAndSavesItsActions() throws Exception {
        String linkageId = saveAlert();
        HomeAlertIFTTTEditFragmentPage page = openSavedAlert(linkageId);
        AutomationEditPage activity = (AutomationEditPage) page.getActivity();
        TitleItem header = (TitleItem) shown(page).get(0);
        assertEquals(activity.getString(R.string.accessory_service_setting_alarm_title_conditions), header.getLabel());
        assertEquals("Someone moves", ((IftttCellItem) shown(page).get(1)).getTitle());

        ActionEntity alarm = new ActionEntity();
        alarm.setSubjectModel("app.mobilepush.v1");
        alarm.setActionDefinitionId("AD.app.mobilepush.message");
        alarm.setActionName("Tell me");
        // The action is posted as an ActionItemState event, the way a picked action reaches the
        // page, so no action picker has to be opened.
        EventBus.getDefault().post(new ActionItemState(alarm));
        TitleBar titleBar = page.getView().findViewById(R.id.title_bar);
        // The title bar's right button saves the edited alert to the cloud.
        titleBar.tvRight.performClick();
        // Each poll fetches the alert again, so the check passes only once the saved action is
        // stored on the cloud.
        SignedInUser.await(() -> onTheCloud(linkageId).getActions().getContent().size() == 1);
        assertEquals("Tell me", onTheCloud(linkageId).getActions().getContent().get(0).getActionName());
        // The condition was not edited, so it must still be there after the save.
        assertEquals("Someone moves", onTheCloud(linkageId).getConditions().getContent().get(0).getTriggerName());
    }

    @Test
    public void theTitleBarsBackAsksBeforeDroppingEdits() throws Exception {
        HomeAlertIFTTTEditFragmentPage page = openSavedAlert(saveAlert());

        ActionEntity alarm = new ActionEntity();
        alarm.setSubjectModel("app.mobilepush.v1");
        alarm.setActionDefinitionId("AD.app.mobilepush.message");
        alarm.setActionName("Tell me");
        EventBus.getDefault().post(new ActionItemState(alarm));
        TitleBar titleBar = page.getView().findViewById(R.id.title_bar);
        // With an action added but not saved, the left icon must ask first: a CustomAlertDialog
        // shows and the page stays added.
        titleBar.ivLeft.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(page.isAdded());
    }
}
