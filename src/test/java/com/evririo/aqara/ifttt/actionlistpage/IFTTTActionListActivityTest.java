/*
 * Walks the flow of adding an action to a scene or linkage. IFTTTActionListActivity is started
 * through its own start methods, the intent it fires is built into a tracked page, and the test
 * waits for the fragment's dataList to fill from the cloud. Taps then follow each path on to
 * ActionBuildActivity, AutomationSceneListActivity or the delay picker. A result that goes back to
 * the scene editor arrives as an ActionItemState on the default EventBus, so the test subscribes
 * only around the tap that posts it, and the After method closes every tracked page.
 */
package com.evririo.aqara.ifttt.actionlistpage;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.ifttt.IftttTestHome;
import com.evririo.aqara.ifttt.automationeditpage.AutomationSceneListActivity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ifttt.sceneeditpage.SceneEditActivity;
import com.evririo.aqara.ifttt.sceneeditpage.actionbuild.ActionBuildActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.automation.listener.SceneCellItem;
import app.home.ui.PositionManager;
import position.callback.PositionRepository2;
import app.automation.listener.ActionItem;
import app.ifttt.actionbuild.ActionItemState;
import testsupport.SignedInUser;

/**
 * Adding an action to a scene: the list shows the alert entry and the home's devices that can act
 * (those whose model has actions on the cloud); a device opens the page of its actions, and an
 * action that needs no value goes back to the scene editor as an action of that device.
 */
@RunWith(RobolectricTestRunner.class)
public class IFTTTActionListActivityTest {

    /**
     * Pages left open would keep loading and could take later tests' events, so every tracked page
     * is closed after each test.
     */
    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    private static final String CURTAIN = "lumi.curtain.v1";

    @Rule
    public final SignedInHome home = new SignedInHome();

    /**
     * Set by onActionBuilt during the tap, because the default EventBus delivers to a Subscribe
     * method with no thread mode on the posting thread; it stays null if no state was posted.
     */
    public ActionItemState built;

    @Subscribe
    public void onActionBuilt(ActionItemState state) {
        built = state;
    }

    private static View row(RecyclerView list, int position) {
        // A zero measure spec is UNSPECIFIED with size 0; the layout at 1080 by 1920 then creates
        // the view holders that findViewHolderForAdapterPosition needs.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aDeviceOfTheHomeOpensItsActionsAndOneGoesBackToTheScene() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        home.bind("lumi.158d0001", CURTAIN);
        home.bind("lumi.158d0002", "lumi.sensor_switch.v2");
        // Only the curtain model gets published actions, Open then Close, and they appear in that
        // order on its action page later.
        home.cloud.actionDefinitions.publish(CURTAIN, "AD.lumi.curtain.open", "Open", null);
        home.cloud.actionDefinitions.publish(CURTAIN, "AD.lumi.curtain.close", "Close", null);

        IFTTTActionListActivity.start(app, home.homeId, null);
        IFTTTActionListActivity page = OpenedPages.track(Robolectric.buildActivity(IFTTTActionListActivity.class,
                shadowOf(app).getNextStartedActivity())).setup().get();
        IFTTTActionListFragment list = (IFTTTActionListFragment) page.getSupportFragmentManager().getFragments().get(0);
        // Five rows are expected, with the alert entry at position 1 and the curtain device at
        // position 3.
        SignedInUser.await(() -> list.dataList.size() == 5);
        SceneCellItem alert = (SceneCellItem) list.dataList.get(1);
        assertEquals("app.alert.v1", alert.getActionEntity().getSubjectModel());
        SceneCellItem curtain = (SceneCellItem) list.dataList.get(3);
        assertEquals("lumi.158d0001", curtain.getActionEntity().getSubjectId());

        row(list.recyclerView, 3).performClick();
        Intent actions = shadowOf(app).getNextStartedActivity();
        assertEquals(ActionBuildActivity.class.getName(), actions.getComponent().getClassName());
        ActionBuildActivity build = OpenedPages.track(Robolectric.buildActivity(ActionBuildActivity.class, actions)).setup().get();
        SignedInUser.await(() -> build.items.size() == 3);
        assertEquals("Open", ((ActionItem) build.items.get(0)).getName());
        assertEquals("Close", ((ActionItem) build.items.get(1)).getName());

        // The test is registered only around the tap, so it receives just the state that tap
        // posts, and it is unregistered in finally so a failing tap does not leave it on the
        // shared bus.
        EventBus.getDefault().register(this);
        try {
            row(build.actionListView, 1).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertNotNull(built);
        // The posted state carries the chosen action's definition id together with the device's id
        // and model, and the next page started is the scene editor.
        assertEquals("AD.lumi.curtain.close", built.entity.getActionDefinitionId());
        assertEquals("lumi.158d0001", built.entity.getSubjectId());
        assertEquals(CURTAIN, built.entity.getSubjectModel());
        assertEquals(SceneEditActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * From an alert's linkage, the scene entry lists the scenes of the current home to choose the
     * one the action runs; a scene opens the action page of that scene for the automation.
     */
    @Test
    public void theSceneEntryListsTheHomesScenes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The scene entry lists the current home's scenes, so the homes are loaded and the test
        // home is selected before the page starts.
        PositionRepository2.getInstance(app).fetchHomePage(0, 50).blockingGet();
        PositionManager.getDefault().selectPosition(home.homeId);
        String homeId = home.homeId;
        IftttTestHome.saveScene(homeId, "Movie");

        IFTTTActionListActivity.startLinkage(app, homeId, "linkage-1", new ArrayList<>());
        IFTTTActionListActivity page = OpenedPages.track(Robolectric.buildActivity(IFTTTActionListActivity.class,
                shadowOf(app).getNextStartedActivity())).setup().get();
        IFTTTActionListFragment list = (IFTTTActionListFragment) page.getSupportFragmentManager().getFragments().get(0);
        // Starting from a linkage gives seven rows instead of five, with the scene entry at
        // position 2.
        SignedInUser.await(() -> list.dataList.size() == 7);
        assertEquals("app.scene.v1", ((SceneCellItem) list.dataList.get(2)).getActionEntity().getSubjectModel());

        row(list.recyclerView, 2).performClick();
        Intent scenes = shadowOf(app).getNextStartedActivity();
        assertEquals(AutomationSceneListActivity.class.getName(), scenes.getComponent().getClassName());
        AutomationSceneListActivity choose = OpenedPages.track(Robolectric.buildActivity(AutomationSceneListActivity.class, scenes)).setup().get();
        // With one scene saved the list holds two items, and Movie is at position 0.
        SignedInUser.await(() -> choose.items.size() == 2);
        SceneCellItem movie = (SceneCellItem) choose.items.get(0);
        assertEquals("Movie", movie.getLabel());

        row(choose.listView, 0).performClick();
        Intent action = shadowOf(app).getNextStartedActivity();
        assertEquals(ActionBuildActivity.class.getName(), action.getComponent().getClassName());
        // The action page opens in automation mode, with the chosen scene passed as the preAction
        // extra.
        assertEquals(ActionBuildActivity.BUILD_TYPE_AUTOMATION, action.getIntExtra("buildType", -1));
        ActionEntity subject = action.getParcelableExtra("preAction");
        assertEquals(movie.getActionEntity().getSubjectId(), subject.getSubjectId());
        assertEquals("app.scene.v1", subject.getSubjectModel());
    }

    /** An alert linkage's delay entry: the picked minutes and seconds go back as the delay action's seconds. */
    @Test
    public void aPickedDelayGoesBackInSeconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IFTTTActionListActivity.startLinkage(app, home.homeId, "linkage-1", new ArrayList<>());
        IFTTTActionListActivity page = OpenedPages.track(Robolectric.buildActivity(IFTTTActionListActivity.class,
                shadowOf(app).getNextStartedActivity())).setup().get();
        IFTTTActionListFragment list = (IFTTTActionListFragment) page.getSupportFragmentManager().getFragments().get(0);
        SignedInUser.await(() -> list.dataList.size() == 7);
        assertEquals("AD.delay", ((SceneCellItem) list.dataList.get(5)).getActionEntity().getSubjectModel());
        row(list.recyclerView, 5).performClick();
        // The tap on the delay row shows a PickerHostDialog; its confirmListener is the time
        // picker, whose indexes the test sets directly.
        app.ui.picker.TimePickerDialog picker = (app.ui.picker.TimePickerDialog)
                ((app.ui.picker.PickerHostDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).confirmListener;
        picker.setFirstIndexAlt(2);
        picker.setSecondIndexAlt(5);
        EventBus.getDefault().register(this);
        try {
            picker.onConfirm();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Two minutes and five seconds give 2 × 60 + 5 = 125 seconds, sent back as a string.
        assertEquals("125", built.entity.getDelayTime());
    }
}
