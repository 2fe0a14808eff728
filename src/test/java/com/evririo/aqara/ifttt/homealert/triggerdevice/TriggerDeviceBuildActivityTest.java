package com.evririo.aqara.ifttt.homealert.triggerdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;

import app.automation.trigger.bean.TriggerConfigBean;
import testsupport.SignedInUser;

/**
 * A door sensor's conditions for the security: the page lists those the cloud knows for its model,
 * and the one picked goes back, on confirm, as the device's trigger.
 */
@RunWith(RobolectricTestRunner.class)
public class TriggerDeviceBuildActivityTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    public TriggerConfigBean built;

    @Subscribe
    public void onTriggerBuilt(TriggerConfigBean event) {
        built = event;
    }

    @Test
    public void thePickedConditionGoesBackAsTheDevicesTrigger() throws Exception {
        String model = "lumi.sensor_magnet.v2";
        user.cloud.triggerDefinitions.publish(model, "TD.lumi.sensor_magnet.open", "Opened", null);
        user.cloud.triggerDefinitions.publish(model, "TD.lumi.sensor_magnet.close", "Closed", null);

        TriggerDeviceBuildActivity.start(RuntimeEnvironment.getApplication(), new ArrayList<>(), model,
                "lumi.158d0002", "Door sensor", 1, 1, -1, false);
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TriggerDeviceBuildActivity page = Robolectric.buildActivity(TriggerDeviceBuildActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.action_list);
        // the two conditions and the spacer under them
        SignedInUser.await(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        EventBus.getDefault().register(this);
        try {
            TitleBar titleBar = page.findViewById(R.id.title_bar);
            titleBar.getTvRight().performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertNotNull(built);
        assertFalse(built.isSelected());
        assertEquals(1, built.getTriggerList().size());
        TriggerEntity trigger = built.getTriggerList().get(0);
        assertEquals("TD.lumi.sensor_magnet.open", trigger.getTriggerDefinitionId());
        assertEquals("lumi.158d0002", trigger.getSubjectId());
        assertEquals(model, trigger.getSubjectModel());
        assertEquals("Door sensor", trigger.getSubjectName());
        assertTrue(page.isFinishing());
    }
}
