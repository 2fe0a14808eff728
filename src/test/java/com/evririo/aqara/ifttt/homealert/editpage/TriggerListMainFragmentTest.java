package com.evririo.aqara.ifttt.homealert.editpage;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.ifttt.automationeditpage.fragment.TriggerListFragment;
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.home.ui.PositionManager;
import me.drakeet.multitype.MultiTypeAdapter;
import position.callback.PositionRepository2;
import testsupport.SignedInUser;

/**
 * The "add" row under the conditions of a new automation opens the trigger list of the home by
 * room: its "all" page lists the home's devices that can trigger (those whose model has
 * conditions on the cloud).
 */
@RunWith(RobolectricTestRunner.class)
public class TriggerListMainFragmentTest {

    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    @Rule
    public final SignedInHome home = new SignedInHome();

    private static TriggerListMainFragment<?> shown(AutomationEditPage editor) {
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TriggerListMainFragment) {
                return (TriggerListMainFragment<?>) fragment;
            }
        }
        return null;
    }

    @Test
    public void addConditionListsTheHomesTriggerDevices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PositionRepository2.getInstance(app).fetchHomePage(0, 50).blockingGet();
        PositionManager.getDefault().selectPosition(home.homeId);
        home.bind("lumi.158d0001", "lumi.sensor_switch.v2");
        home.bind("lumi.158d0002", "lumi.plug.v1");
        home.cloud.triggerDefinitions.publish("lumi.sensor_switch.v2", "TD.lumi.sensor_switch.single_click", "Single press", null);

        AutomationEditPage.startCreate(app, home.homeId);
        AutomationEditPage editor = OpenedPages.track(Robolectric.buildActivity(AutomationEditPage.class,
                shadowOf(app).getNextStartedActivity())).setup().get();
        HomeAlertIFTTTEditFragmentPage page = (HomeAlertIFTTTEditFragmentPage) editor.getSupportFragmentManager().getFragments().get(0);
        RecyclerView content = page.getView().findViewById(R.id.rv_automation_content);
        SignedInUser.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return ((MultiTypeAdapter) content.getAdapter()).getItems().contains(((app.ifttt.automation.ui.AutomationEditPresenter) page.presenter).addTriggerItem);
        });
        content.measure(0, 0);
        content.layout(0, 0, 1080, 1920);
        int add = ((MultiTypeAdapter) content.getAdapter()).getItems().indexOf(((app.ifttt.automation.ui.AutomationEditPresenter) page.presenter).addTriggerItem);
        content.findViewHolderForAdapterPosition(add).itemView.performClick();

        SignedInUser.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            TriggerListMainFragment<?> rooms = shown(editor);
            return rooms != null && !rooms.mFragments.isEmpty()
                    && !((TriggerListFragment) rooms.mFragments.get(0)).otherItems.isEmpty();
        });
        TriggerListMainFragment<?> rooms = shown(editor);
        assertEquals(app.getString(R.string.all), rooms.mTabNames.get(0));
        TriggerListFragment all = (TriggerListFragment) rooms.mFragments.get(0);
        assertEquals(1, all.otherItems.size());
        assertEquals("lumi.158d0001", all.otherItems.get(0).getTriggerEntity().getSubjectId());
    }
}
