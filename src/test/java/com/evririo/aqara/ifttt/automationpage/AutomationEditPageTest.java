package com.evririo.aqara.ifttt.automationpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evririo.aqara.ifttt.IftttTestHome;
import com.evririo.aqara.ifttt.automationeditpage.AutomationEditEntity;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.homealert.editpage.HomeAlertIFTTTEditFragmentPage;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.automation.listener.IftttCellItem;
import app.home.core.ifttt.data.dao.IftttRepository;
import app.ifttt.actionbuild.ActionItemState;
import me.drakeet.multitype.MultiTypeAdapter;
import testsupport.SignedInUser;

/**
 * The automation editor opened on an automation the cloud holds shows its trigger and its action;
 * an action added there is saved to the cloud with the others when the title bar's save is tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class AutomationEditPageTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    private static ActionEntity push(String name) {
        ActionEntity push = new ActionEntity();
        push.setSubjectModel("app.mobilepush.v1");
        push.setActionDefinitionId("AD.app.mobilepush.message");
        push.setActionName(name);
        push.setSubjectName("Phone");
        return push;
    }

    private static List<String> shownTitles(HomeAlertIFTTTEditFragmentPage page) {
        MultiTypeAdapter adapter = (MultiTypeAdapter) ((androidx.recyclerview.widget.RecyclerView)
                page.getView().findViewById(com.evririo.aqara.R.id.rv_automation_content)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (Object item : adapter.getItems()) {
            if (item instanceof IftttCellItem) {
                titles.add(((IftttCellItem) item).getTitle());
            }
        }
        return titles;
    }

    private static AutomationEditEntity onTheCloud(String linkageId) throws Exception {
        return SignedInUser.call(cb -> app.core.client.ifttt.IftttRepository.getInstance().fetchAutomationDetail(linkageId, cb));
    }

    @Test
    public void showsTheAutomationAndSavesAnAddedAction() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        TriggerEntity trigger = new TriggerEntity();
        trigger.setSubjectModel("lumi.sensor_magnet.v2");
        trigger.setSubjectId("lumi.158d0001");
        trigger.setSubjectName("Front door");
        trigger.setTriggerDefinitionId("TD.lumi.sensor_magnet.open");
        trigger.setTriggerName("Door opened");
        AutomationEditEntity automation = new AutomationEditEntity();
        automation.setName("Door alert");
        automation.setPositionId(homeId);
        automation.getConditions().getContent().add(trigger);
        automation.getActions().getContent().add(push("Tell me"));
        String linkageId = IftttRepository.getInstance(RuntimeEnvironment.getApplication())
                .createAutomation(automation).blockingGet().getData().getLinkageGroupId();

        AutomationEditPage.startEditLinkage(RuntimeEnvironment.getApplication(), linkageId, "Door alert");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AutomationEditPage activity = Robolectric.buildActivity(AutomationEditPage.class, open).setup().get();
        HomeAlertIFTTTEditFragmentPage page = (HomeAlertIFTTTEditFragmentPage)
                activity.getSupportFragmentManager().getFragments().get(0);
        SignedInUser.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return shownTitles(page).size() == 2;
        });
        assertTrue(shownTitles(page).toString(), shownTitles(page).contains("Door opened"));
        assertTrue(shownTitles(page).toString(), shownTitles(page).contains("Tell me"));

        EventBus.getDefault().post(new ActionItemState(push("Tell everyone")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, shownTitles(page).size());
        com.evririo.aqara.common.ui.titlebar.TitleBar titleBar =
                page.getView().findViewById(com.evririo.aqarahome.R.id.title_bar);
        titleBar.tvRight.performClick();
        SignedInUser.await(() -> {
            try {
                return onTheCloud(linkageId).getActions().getContent().size() == 2;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        AutomationEditEntity saved = onTheCloud(linkageId);
        assertEquals("Tell everyone", saved.getActions().getContent().get(1).getActionName());
        assertEquals("Door opened", saved.getConditions().getContent().get(0).getTriggerName());
    }
}
