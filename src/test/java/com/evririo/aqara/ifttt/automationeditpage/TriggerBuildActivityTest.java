package com.evririo.aqara.ifttt.automationeditpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.ifttt.automation.ui.TriggerInfo;
import app.ifttt.automation.ui.TriggerState;
import testsupport.SignedInUser;

/**
 * A wireless switch chosen as the trigger of an automation: the page lists the conditions the
 * cloud knows for its model, and a condition that needs no value goes back to the automation
 * editor as the trigger of that device.
 */
@RunWith(RobolectricTestRunner.class)
public class TriggerBuildActivityTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    public TriggerState built;

    @Subscribe
    public void onTriggerBuilt(TriggerState state) {
        built = state;
    }

    @Test
    public void aConditionWithoutValueBecomesTheTriggerOfTheDevice() throws Exception {
        String model = "lumi.sensor_switch.v2";
        user.cloud.triggerDefinitions.publish(model, "TD.lumi.sensor_switch.single_click", "Single press", null);
        user.cloud.triggerDefinitions.publish(model, "TD.lumi.sensor_switch.double_click", "Double press", null);

        TriggerBuildActivity.start(RuntimeEnvironment.getApplication(), model, "lumi.158d0001", "Hall switch", 1, 1);
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TriggerBuildActivity page = Robolectric.buildActivity(TriggerBuildActivity.class, intent).setup().get();
        SignedInUser.await(() -> page.items.size() == 3);
        assertEquals("Single press", ((TriggerInfo) page.items.get(0)).getTitle());
        assertEquals("Double press", ((TriggerInfo) page.items.get(1)).getTitle());

        EventBus.getDefault().register(this);
        try {
            RecyclerView list = page.actionList;
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertNotNull(built);
        assertEquals(-1, built.getIndex());
        assertEquals("lumi.158d0001", built.getTrigger().getSubjectId());
        assertEquals(model, built.getTrigger().getSubjectModel());
        assertEquals("Hall switch", built.getTrigger().getSubjectName());
        assertEquals("TD.lumi.sensor_switch.double_click", built.getTrigger().getTriggerDefinitionId());
        Intent back = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(AutomationEditPage.class.getName(), back.getComponent().getClassName());
    }
}
