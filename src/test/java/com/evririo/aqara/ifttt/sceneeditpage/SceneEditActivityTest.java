/*
 * Robolectric tests of the scene editor and its "more" page, run against the signed-in user's
 * cloud. Each test makes a scene in a new home with IftttTestHome or createScene and opens it with
 * openScene, which returns once the editor lists an action. The test then changes the scene
 * through an EventBus post, the delay picker or the test row. To save, it taps the title bar's
 * right text and waits for the page to finish; onTheCloud then reads back what was stored. Each
 * test destroys the controllers it opened, and closeOpenedPages closes any that remain.
 */
package com.evririo.aqara.ifttt.sceneeditpage;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evririo.aqara.ifttt.IftttTestHome;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.SceneEditEntity;
import com.evririo.aqara.ifttt.SceneEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.automation.listener.IftttCellItem;
import app.home.core.ifttt.data.dao.IftttRepository;
import app.ifttt.actionbuild.ActionItemState;
import testsupport.SignedInUser;

/**
 * A scene of the home opened for editing (as its row in the scene list opens it): an action added
 * there is saved to the cloud's scene; with nothing changed the title button opens the scene's
 * "more" page, whose delete, once confirmed, deletes the scene on the cloud and closes both pages.
 * An action's delay (in seconds) shows as its own row with its minutes and seconds, and a delay
 * picked on that row shows the same way and is saved on its action. The test row tries the
 * scene's actions on the cloud and says so.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneEditActivityTest {

    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    @Rule
    public final SignedInUser user = new SignedInUser();

    /**
     * Reads the stored scene through the client's IftttRepository, not the one imported here, so
     * the asserts check the cloud and not the page; SignedInUser.call passes fetchSceneEdit a
     * callback and returns what that callback delivers.
     */
    private static SceneEditEntity onTheCloud(String sceneId) throws Exception {
        return SignedInUser.call(cb -> app.core.client.ifttt.IftttRepository.getInstance().fetchSceneEdit(sceneId, cb));
    }

    /**
     * Counts only the IftttCellItem entries in the editor's items; it skips rows of any other
     * kind.
     */
    private static int countActions(SceneEditActivity edit) {
        int count = 0;
        for (Object item : edit.items) {
            if (item instanceof IftttCellItem) {
                count++;
            }
        }
        return count;
    }

    /**
     * The intent from startEdit is captured on the shadow application and built into a tracked
     * activity; each poll idles the main looper so that posted loading work runs until at least
     * one action row exists.
     */
    private static ActivityController<SceneEditActivity> openScene(SceneEntity scene, String homeId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SceneEditActivity.startEdit(app, scene.getSceneId(), scene.getName(), scene.getIconId(), homeId);
        ActivityController<SceneEditActivity> controller = OpenedPages.track(Robolectric.buildActivity(SceneEditActivity.class,
                shadowOf(app).getNextStartedActivity())).setup();
        SignedInUser.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return countActions(controller.get()) > 0;
        });
        return controller;
    }

    @Test
    public void savesAnAddedActionAndDeletesTheSceneFromItsMorePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        IftttTestHome.saveScene(homeId, "Movie time");
        // getData().second is the list of scenes, and the new home holds only the scene just
        // saved, so get(0) is that scene.
        List<SceneEntity> scenes = IftttRepository.getInstance(app).fetchPositionScenes(homeId, 0, 50).blockingGet().getData().second;
        SceneEntity scene = scenes.get(0);

        ActivityController<SceneEditActivity> controller = openScene(scene, homeId);
        SceneEditActivity edit = controller.get();
        ActionEntity push = new ActionEntity();
        push.setSubjectModel("app.mobilepush.v1");
        push.setActionDefinitionId("AD.app.mobilepush.message");
        push.setActionName("Lights out");
        push.setSubjectName("Phone");
        // An action page hands a built action back by posting ActionItemState; the editor appends
        // it, so the scene's one action becomes two.
        EventBus.getDefault().post(new ActionItemState(push));
        assertEquals(2, countActions(edit));
        Thread.sleep(600);
        edit.titleBar.getTvRight().performClick();
        // The editor finishes once the save has completed, and each poll idles the looper so the
        // save's callbacks can run.
        SignedInUser.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return edit.isFinishing();
        });
        // Both the original action and the posted one must now be stored on the cloud.
        assertEquals(2, onTheCloud(scene.getSceneId()).getContent().size());
        // The first editor is torn down before the scene is opened again, so only one editor for
        // the scene is alive.
        controller.pause().stop().destroy();

        controller = openScene(scene, homeId);
        SceneEditActivity again = controller.get();
        Thread.sleep(600);
        // With nothing changed, the right icon opens SceneMoreEditPage instead of saving; its
        // intent is captured on the editor's shadow.
        again.titleBar.getIvRight().performClick();
        Intent more = shadowOf(again).getNextStartedActivity();
        assertEquals(SceneMoreEditPage.class.getName(), more.getComponent().getClassName());
        ActivityController<SceneMoreEditPage> moreController = OpenedPages.track(Robolectric.buildActivity(SceneMoreEditPage.class, more)).setup();
        SceneMoreEditPage page = moreController.get();
        // The more page loads its scene asynchronously, so the test waits until the page holds
        // this scene's id.
        SignedInUser.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return page.scene != null && scene.getSceneId().equals(page.scene.getSceneId());
        });
        // the delete cancelled in its dialog closes the dialog and leaves the scene
        page.findViewById(com.evririo.aqara.R.id.btn_delete).performClick();
        // tv_dialog_left is the dialog's cancel, so the scene must still be on the cloud and the
        // page must stay open.
        ShadowDialog.getLatestDialog().findViewById(com.drabevan.external.R.id.tv_dialog_left).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, IftttRepository.getInstance(app).fetchPositionScenes(homeId, 0, 50).blockingGet().getData().second.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        page.findViewById(com.evririo.aqara.R.id.btn_delete).performClick();
        // tv_dialog_right confirms the delete; the page finishes only after the cloud delete, and
        // the editor below it closes too.
        ShadowDialog.getLatestDialog().findViewById(com.drabevan.external.R.id.tv_dialog_right).performClick();
        SignedInUser.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return page.isFinishing();
        });
        assertTrue(again.isFinishing());
        assertTrue(IftttRepository.getInstance(app).fetchPositionScenes(homeId, 0, 50).blockingGet().getData().second.isEmpty());
        moreController.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    @Test
    public void aDelayShowsItsMinutesAndSeconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        ActionEntity push = new ActionEntity();
        push.setSubjectModel("app.mobilepush.v1");
        push.setActionDefinitionId("AD.app.mobilepush.message");
        push.setActionName("Lights out");
        push.setSubjectName("Phone");
        // Delay type 1 and unit 1 with time 90 show as 01:30 below, so the time counts seconds: 90
        // = 1 min 30 s.
        push.setDelayType("1");
        push.setDelayTimeUnit("1");
        push.setDelayTime("90");
        SceneEditEntity delayed = new SceneEditEntity();
        delayed.setName("Movie time");
        delayed.setPositionId(homeId);
        // The delay travels on the push action, and the editor shows it as its own AD.delay row
        // above that action.
        delayed.getContent().add(push);
        SceneEntity scene = IftttRepository.getInstance(app).createScene(delayed).blockingGet().getData();

        ActivityController<SceneEditActivity> controller = openScene(scene, homeId);
        SceneEditActivity edit = controller.get();
        IftttCellItem delay = null;
        for (Object item : edit.items) {
            if (item instanceof IftttCellItem && "AD.delay".equals(((IftttCellItem) item).getActionEntity().getSubjectModel())) {
                delay = (IftttCellItem) item;
            }
        }
        // 90 s is formatted as minutes and seconds, giving "01:30" inside the delay_later_hint
        // text.
        assertEquals(edit.getString(com.evririo.aqara.R.string.delay_later_hint, "01:30"), delay.getTitle());

        edit.recyclerView.measure(0, 0);
        edit.recyclerView.layout(0, 0, 1080, 1920);
        // Tapping the delay row opens a PickerHostDialog whose confirmListener is the
        // TimePickerDialog checked below.
        edit.recyclerView.findViewHolderForAdapterPosition(edit.items.indexOf(delay)).itemView.performClick();
        app.ui.picker.TimePickerDialog picker = (app.ui.picker.TimePickerDialog)
                ((app.ui.picker.PickerHostDialog) ShadowDialog.getLatestDialog()).confirmListener;
        // it opens at the delay's 1 min 30 s
        assertEquals(1, picker.firstWheel.getCurrentItem());
        assertEquals(30, picker.secondWheel.getCurrentItem());
        // Picking 2 min 5 s gives 2 × 60 + 5 = 125 seconds, stored as "125" and shown as 02:05.
        picker.setFirstIndexAlt(2);
        picker.setSecondIndexAlt(5);
        picker.onConfirm();
        assertEquals("125", delay.getActionEntity().getDelayTime());
        assertEquals(edit.getString(com.evririo.aqara.R.string.delay_later_hint, "02:05"), delay.getTitle());

        // saved, the picked delay goes to the cloud on the action below it
        Thread.sleep(600);
        edit.titleBar.getTvRight().performClick();
        SignedInUser.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return edit.isFinishing();
        });
        // get(0) is the push action, because the delay is not saved as an action of its own; its
        // 125 s travels on the action.
        assertEquals("125", onTheCloud(scene.getSceneId()).getContent().get(0).getDelayTime());
        controller.pause().stop().destroy();
    }

    @Test
    public void theTestRowTriesTheScenesActions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        IftttTestHome.saveScene(homeId, "Movie time");
        SceneEntity scene = IftttRepository.getInstance(app).fetchPositionScenes(homeId, 0, 50).blockingGet().getData().second.get(0);
        ActivityController<SceneEditActivity> controller = openScene(scene, homeId);
        SceneEditActivity edit = controller.get();
        // Keeps the index of the last CellItem in items, which is the test row.
        int testRow = -1;
        for (int i = 0; i < edit.items.size(); i++) {
            if (edit.items.get(i) instanceof app.ui.widget.item.CellItem) {
                testRow = i;
            }
        }
        edit.recyclerView.measure(0, 0);
        edit.recyclerView.layout(0, 0, 1080, 1920);
        // only the toasts this click causes: a page of an earlier step or test may have shown one
        org.robolectric.shadows.ShadowToast.reset();
        edit.recyclerView.findViewHolderForAdapterPosition(testRow).itemView.performClick();
        String success = edit.getString(com.evririo.aqara.R.string.execute_success);
        // Each poll idles the main looper until the execute_success toast has shown; the toast
        // list was reset just before the tap.
        SignedInUser.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return org.robolectric.shadows.ShadowToast.showedToast(success);
        });
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast(success));
        controller.pause().stop().destroy();
    }
}
