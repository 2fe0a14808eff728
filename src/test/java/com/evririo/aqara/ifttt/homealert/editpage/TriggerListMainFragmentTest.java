package com.evririo.aqara.ifttt.homealert.editpage;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.ifttt.automationeditpage.PositionShowDialog;
import com.evririo.aqara.ifttt.automationeditpage.fragment.TriggerListFragment;
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.requests.PositionApi;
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

    /** Opens the trigger list the way the "add" row under a new automation's conditions does. */
    private TriggerListMainFragment<?> openTriggerList(Application app) throws Exception {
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
            TriggerListMainFragment<?> shown = shown(editor);
            return shown != null && !shown.mFragments.isEmpty()
                    && !((TriggerListFragment) shown.mFragments.get(0)).otherItems.isEmpty();
        });
        return shown(editor);
    }

    @Test
    public void addConditionListsTheHomesTriggerDevices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TriggerListMainFragment<?> rooms = openTriggerList(app);
        assertEquals(app.getString(R.string.all), rooms.mTabNames.get(0));
        TriggerListFragment all = (TriggerListFragment) rooms.mFragments.get(0);
        assertEquals(1, all.otherItems.size());
        assertEquals("lumi.158d0001", all.otherItems.get(0).getTriggerEntity().getSubjectId());
    }

    @Test
    public void moreButtonPicksARoomTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String den = JSONObject.parseObject(SignedInHome.<String>call(
                cb -> PositionApi.createRoom("Den", home.homeId, "", false, cb))).getString("positionId");
        TriggerListMainFragment<?> rooms = openTriggerList(app);
        rooms.mIvMore.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PositionShowDialog dialog = (PositionShowDialog) rooms.requireActivity().getFragmentManager()
                .findFragmentByTag(PositionShowDialog.class.getSimpleName());
        // the dialog reloads the home's rooms from the cloud, and the tabs follow its list
        View[] room = new View[1];
        SignedInUser.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup names = dialog.getView().findViewById(R.id.flow_layout);
            for (int i = 0; i < names.getChildCount(); i++) {
                if ("Den".contentEquals(((TextView) names.getChildAt(i)).getText())) {
                    room[0] = names.getChildAt(i);
                }
            }
            return room[0] != null;
        });
        room[0].performClick();
        assertEquals(den, rooms.mCurPositionId);
        assertEquals("Den", rooms.mTabNames.get(rooms.mPager.getCurrentItem()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }
}
