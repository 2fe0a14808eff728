/*
 * Checks the device-scoped automation and scene pages against the cloud. Each test picks a new
 * home. Then openDeviceAutomations or openDeviceScenes saves one automation or scene on the cloud
 * that refers to the device id DID, starts the page for that device, and builds the activity from
 * the intent the start queued. Tests that also save an item without the device check that the list
 * holds only the device's one. The helpers return the ActivityController, so each test takes its
 * activity through pause, stop and destroy itself; the @After method closes whatever OpenedPages
 * tracked.
 */
package com.evririo.aqara.ifttt.automationpage;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evririo.aqara.ifttt.IftttTestHome;
import com.evririo.aqara.ifttt.automationeditpage.AutomationEditEntity;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.sceneeditpage.SceneEditActivity;
import com.evririo.aqara.ifttt.scenelistpage.SceneListFragment;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.SceneEditEntity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.home.core.ifttt.data.dao.IftttRepository;
import testsupport.SignedInUser;

/**
 * A device's settings page opens the automations and the scenes of that device: each lists those
 * the cloud holds with the device in them, and not the home's others.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIftttPagesTest {

    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    /**
     * One device id is shared by the saved trigger or action, the page start and the asserted
     * intent extras, so all of them refer to the same device.
     */
    private static final String DID = "lumi.158d0001";

    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void automationsOfTheDevice() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        // Saved without the device, so the device's list must leave it out; the assertions below
        // expect only the helper's "Door alert".
        IftttTestHome.saveAutomation(homeId, "Morning blinds");
        ActivityController<DeviceAutomationActivity> controller = openDeviceAutomations(homeId);
        DeviceAutomationActivity page = controller.get();
        AutomationListFragment list = (AutomationListFragment) page.getSupportFragmentManager().getFragments().get(0);
        // No wait is needed here, because openDeviceAutomations has already waited for one
        // automation and a bound first row.
        assertEquals(1, list.automations.size());
        assertEquals("Door alert", list.automations.get(0).getName());
        // the list leaves the event bus, so a later home change does not reload it
        controller.pause().stop().destroy();
    }

    @Test
    public void scenesOfTheDevice() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        // As in the automation case, this is a scene of the home without the device, which the
        // list must leave out.
        IftttTestHome.saveScene(homeId, "Movie");
        ActivityController<DeviceSceneActivity> controller = openDeviceScenes(homeId);
        DeviceSceneActivity page = controller.get();
        SceneListFragment list = (SceneListFragment) page.getSupportFragmentManager().getFragments().get(0);
        // openDeviceScenes does not wait for the list the way openDeviceAutomations does, so the
        // test idles the main looper on each check until rows arrive.
        SignedInUser.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return list.sceneEntities.size() > 0;
        });
        assertEquals(1, list.sceneEntities.size());
        assertEquals("Reading", list.sceneEntities.get(0).getName());
        // Ends the activity's lifecycle here, as the automation test does.
        controller.pause().stop().destroy();
    }

    /** The device's automation page with the device's one automation shown. */
    private static ActivityController<DeviceAutomationActivity> openDeviceAutomations(String homeId) throws Exception {
        // The trigger's subject id is what links the automation to the device; the model and the
        // definition id are set alongside it.
        TriggerEntity trigger = new TriggerEntity();
        trigger.setSubjectModel("lumi.sensor_magnet.v2");
        trigger.setSubjectId(DID);
        trigger.setTriggerDefinitionId("TD.lumi.sensor_magnet.open");
        AutomationEditEntity automation = new AutomationEditEntity();
        automation.setName("Door alert");
        automation.setPositionId(homeId);
        automation.getConditions().getContent().add(trigger);
        // Blocks until the cloud has stored the automation, so the page's first load can find it.
        IftttRepository.getInstance(RuntimeEnvironment.getApplication()).createAutomation(automation).blockingGet();
        DeviceAutomationActivity.start(RuntimeEnvironment.getApplication(), DID);
        ActivityController<DeviceAutomationActivity> controller = OpenedPages.track(Robolectric.buildActivity(DeviceAutomationActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup();
        AutomationListFragment list = list(controller);
        // Waits for a bound view holder at position 0 as well as for the data, since the switch
        // tests click into that row's cell.
        SignedInUser.await(() -> list.automations.size() == 1 && list.recyclerView.findViewHolderForAdapterPosition(0) != null);
        return controller;
    }

    /** The device's scene page, with a scene of the home that turns the device on saved first. */
    private static ActivityController<DeviceSceneActivity> openDeviceScenes(String homeId) {
        // The action's subject id is what links the scene to the device.
        ActionEntity light = new ActionEntity();
        light.setSubjectModel("lumi.light.aqcn02");
        light.setSubjectId(DID);
        light.setActionDefinitionId("AD.lumi.light.turn_on");
        SceneEditEntity scene = new SceneEditEntity();
        scene.setName("Reading");
        scene.setPositionId(homeId);
        scene.getContent().add(light);
        // Blocks on the create, so the scene is on the cloud before the page is started.
        IftttRepository.getInstance(RuntimeEnvironment.getApplication()).createScene(scene).blockingGet();
        // The scene page is started with the home id as well as the device id, while the
        // automation page takes only the device id.
        DeviceSceneActivity.launch(RuntimeEnvironment.getApplication(), homeId, DID);
        return OpenedPages.track(Robolectric.buildActivity(DeviceSceneActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup();
    }

    /**
     * Takes the device page's first fragment as the automation list; the cast throws if it is
     * anything else.
     */
    private static AutomationListFragment list(ActivityController<DeviceAutomationActivity> controller) {
        return (AutomationListFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
    }

    /** The device page's add opens the editor on a new automation of the home for the device. */
    @Test
    public void addOnTheDevicesAutomationsCreatesOneForTheDevice() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        ActivityController<DeviceAutomationActivity> controller = openDeviceAutomations(homeId);
        // The title bar's right icon acts as the add button.
        list(controller).titleBar.getIvRight().performClick();
        Intent create = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AutomationEditPage.class.getName(), create.getComponent().getClassName());
        // The new automation is bound to the home chosen above and to a one-element device list
        // holding DID.
        assertEquals(homeId, create.getStringExtra("positionId"));
        assertEquals(java.util.Collections.singletonList(DID), create.getStringArrayListExtra("didList"));
        controller.pause().stop().destroy();
    }

    /** The device page's switch turns the automation off on the cloud and the row shows it off. */
    @Test
    public void switchOnTheDevicesAutomationsTurnsItOff() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        ActivityController<DeviceAutomationActivity> controller = openDeviceAutomations(homeId);
        AutomationListFragment list = list(controller);
        // Kept so its fields can be watched after the click, which changes this same entity in
        // place.
        AutomationEntity door = list.automations.get(0);
        ((app.ifttt.automation.adapter.AutomationAdapter.AutomationViewHolder) list.recyclerView
                .findViewHolderForAdapterPosition(0)).cell.getIvCellRight().performClick();
        // The row counts as done when its entity reads off and no longer shows loading. The cloud
        // is then read directly, taking the first automation that the home's fetch returns.
        SignedInUser.await(() -> door.getEnable() == 0 && !door.isShowLoading());
        assertEquals(0, IftttRepository.getInstance(RuntimeEnvironment.getApplication())
                .fetchAutomationPage(homeId, 0, "", "", "", 50).blockingGet().getData().second.get(0).getEnable());
        controller.pause().stop().destroy();
    }

    /** The device's scene page: a row opens the scene's editor and the add a new scene's, both for the device. */
    @Test
    public void rowAndAddOfTheDevicesScenesOpenTheEditorForTheDevice() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        ActivityController<DeviceSceneActivity> controller = openDeviceScenes(homeId);
        SceneListFragment list = (SceneListFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        SignedInUser.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return list.sceneEntities.size() == 1 && list.recyclerView.findViewHolderForAdapterPosition(0) != null;
        });

        // Clicking the row opens the scene's editor with the scene's id and the device id.
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SceneEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(list.sceneEntities.get(0).getSceneId(), edit.getStringExtra("sceneID"));
        assertEquals(DID, edit.getStringExtra("did"));

        // The add path carries the home id in place of a scene id, with the same device id.
        list.titleBar.getIvRight().performClick();
        Intent create = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SceneEditActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(homeId, create.getStringExtra("positionId"));
        assertEquals(DID, create.getStringExtra("did"));
        controller.pause().stop().destroy();
    }

    /** The device page's switch of an automation gone from the cloud: the cloud refuses and the row stays on. */
    @Test
    public void aRefusedSwitchOnTheDevicesAutomationsKeepsItOn() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        ActivityController<DeviceAutomationActivity> controller = openDeviceAutomations(homeId);
        AutomationListFragment list = list(controller);
        AutomationEntity door = list.automations.get(0);
        // Deletes the automation on the cloud while the page still shows its row, so the cloud
        // will refuse that row's switch.
        SignedInUser.<String>call(cb -> app.api.requests.IftttApi.deleteLinkage(door.getLinkageGroupId(), cb));
        ((app.ifttt.automation.adapter.AutomationAdapter.AutomationViewHolder) list.recyclerView
                .findViewHolderForAdapterPosition(0)).cell.getIvCellRight().performClick();
        // The refusal is detected by a toast that mentions the linkage group id, and only after it
        // appears is the entity checked.
        SignedInUser.await(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null
                && org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains(door.getLinkageGroupId()));
        // The entity's enable is still 1, so the row was not flipped despite the click.
        assertEquals(1, door.getEnable());
        controller.pause().stop().destroy();
    }
}
