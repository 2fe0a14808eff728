package com.evririo.aqara.ifttt.scenelistpage;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.evririo.aqara.ifttt.IftttTestHome;
import com.evririo.aqara.ifttt.SceneEntity;
import com.evririo.aqara.ifttt.sceneeditpage.SceneEditActivity;
import com.evririo.aqara.ifttt.sceneeditpage.actionbuild.PushMsgActionBuildActivity;
import com.evririo.aqara.main.MainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.home.core.ifttt.data.dao.IftttRepository;
import app.ifttt.scenelist.SceneListAdapter;
import app.ifttt.callback.SceneSelectionState;
import testsupport.SignedInUser;

/**
 * The scene tab of the main screen: the title bar's add button opens the scene editor for the
 * current home, where an action built on its page and a name make a new scene on the cloud; the
 * list shows the home's scenes, and a row's run button runs the scene on the cloud (the row ends
 * in state 2, or 3 when the cloud refuses, e.g. for a scene deleted meanwhile). A row's slide
 * buttons rename, copy and (once confirmed) delete the scene on the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneListFragmentTest {

    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    @Rule
    public final SignedInUser user = new SignedInUser();

    private static List<SceneEntity> onTheCloud(String homeId) {
        return IftttRepository.getInstance(RuntimeEnvironment.getApplication())
                .fetchPositionScenes(homeId, 0, 50).blockingGet().getData().second;
    }

    private static SceneListFragment openList() {
        MainActivity main = testsupport.SignedInUser.openMainScreen();
        main.viewPager.setCurrentItem(1);
        return (SceneListFragment) main.pages.get(1);
    }

    @Test
    public void addButtonCreatesASceneWithTheBuiltAction() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        SceneListFragment list = openList();
        SignedInUser.await(() -> list.titleBar != null);

        list.titleBar.getIvRight().performClick();
        Intent create = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SceneEditActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(homeId, create.getStringExtra("positionId"));
        ActivityController<SceneEditActivity> editor = OpenedPages.track(Robolectric.buildActivity(SceneEditActivity.class, create)).setup();
        SceneEditActivity edit = editor.get();

        // Without an action the editor asks for one and asks no name.
        edit.titleBar.getTvRight().performClick();
        assertNull(edit.nameDialog);

        PushMsgActionBuildActivity push = OpenedPages.track(Robolectric.buildActivity(PushMsgActionBuildActivity.class)).setup().get();
        push.messageEdit.setText("Movie starts ");
        push.titleBar.getTvRight().performClick();
        assertEquals("Movie starts", push.actionEntity.getParams().get(0).getValue());
        assertEquals(1, countActions(edit));

        // The title bar takes one click in half a second.
        Thread.sleep(600);
        edit.titleBar.getTvRight().performClick();
        edit.nameDialog.getEditText().setText("Movie time");
        ShadowDialog.getLatestDialog().findViewById(com.drabevan.external.R.id.tv_dialog_right).performClick();
        SignedInUser.await(edit::isFinishing);

        List<SceneEntity> scenes = onTheCloud(homeId);
        assertEquals(1, scenes.size());
        assertEquals("Movie time", scenes.get(0).getName());
    }

    private static int countActions(SceneEditActivity edit) {
        int count = 0;
        for (Object item : edit.items) {
            if (item instanceof app.automation.listener.IftttCellItem) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void listShowsTheHomesScenesAndRunsOne() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        IftttTestHome.saveScene(homeId, "Movie time");
        IftttTestHome.saveScene(homeId, "Good night");
        SceneListFragment list = openList();
        // each write of the home's cached scenes rebuilds the rows, and a run's result only reaches a row still shown
        SignedInUser.awaitSettled(list.sceneItems, () -> list.sceneEntities.size() == 2
                && list.recyclerView.findViewHolderForAdapterPosition(list.sceneItems.size() - 1) != null);

        SceneSelectionState movie = null;
        SceneSelectionState night = null;
        for (Object item : list.sceneItems) {
            if (item instanceof SceneSelectionState) {
                SceneSelectionState state = (SceneSelectionState) item;
                if ("Movie time".equals(state.getScene().getName())) {
                    movie = state;
                } else if ("Good night".equals(state.getScene().getName())) {
                    night = state;
                }
            }
        }
        assertTrue(movie != null && night != null);
        assertEquals("Movie time", ((SceneListAdapter.SceneViewHolder) list.recyclerView
                .findViewHolderForAdapterPosition(list.sceneItems.indexOf(movie))).cell.getTvCellLeft().getText().toString());

        run(list, movie);
        SceneSelectionState ran = movie;
        SignedInUser.await(() -> ran.getState() == 2);

        // A scene deleted on the cloud meanwhile: the run fails and the row says so.
        SceneSelectionState gone = night;
        SignedInUser.<String>call(cb -> app.api.requests.IftttApi.deleteScene(gone.getScene().getSceneId(), cb));
        run(list, gone);
        SignedInUser.await(() -> gone.getState() == 3);
    }

    private static void run(SceneListFragment list, SceneSelectionState state) {
        SceneListAdapter.SceneViewHolder holder = (SceneListAdapter.SceneViewHolder) list.recyclerView
                .findViewHolderForAdapterPosition(list.sceneItems.indexOf(state));
        holder.statusIcon.performClick();
    }

    /** A row's rename renames the scene on the cloud; one the cloud refuses leaves the row as it was and shows why. */
    @Test
    public void aRowsRenameRenamesTheSceneOnTheCloud() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        IftttTestHome.saveScene(homeId, "Movie time");
        IftttTestHome.saveScene(homeId, "Good night");
        SceneListFragment list = openList();
        SignedInUser.awaitSettled(list.sceneItems, () -> list.sceneEntities.size() == 2
                && list.recyclerView.findViewHolderForAdapterPosition(list.sceneItems.size() - 1) != null);
        SceneSelectionState movie = null;
        SceneSelectionState night = null;
        for (Object item : list.sceneItems) {
            if (item instanceof SceneSelectionState) {
                SceneSelectionState state = (SceneSelectionState) item;
                if ("Movie time".equals(state.getScene().getName())) {
                    movie = state;
                } else {
                    night = state;
                }
            }
        }
        // a scene deleted on the cloud meanwhile: the rename is refused
        SceneSelectionState gone = night;
        SignedInUser.<String>call(cb -> app.api.requests.IftttApi.deleteScene(gone.getScene().getSceneId(), cb));
        rename(list, gone, "Sleep");
        SignedInUser.await(() -> gone.getState() == 0 && ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains(gone.getScene().getSceneId()));
        assertEquals("Good night", gone.getScene().getName());

        rename(list, movie, "Film night");
        SceneSelectionState renamed = movie;
        SignedInUser.await(() -> renamed.getState() == 2);
        assertEquals("Film night", renamed.getScene().getName());

        SceneEntity scene = onTheCloud(homeId).get(0);
        assertEquals("Film night", scene.getName());
        assertEquals(renamed.getScene().getIconId(), scene.getIconId());
    }

    private static void rename(SceneListFragment list, SceneSelectionState state, String name) {
        ((SceneListAdapter.SceneViewHolder) list.recyclerView.findViewHolderForAdapterPosition(list.sceneItems.indexOf(state)))
                .renameView.performClick();
        list.renameDialog.getEditText().setText(name);
        ShadowDialog.getLatestDialog().findViewById(com.drabevan.external.R.id.tv_dialog_right).performClick();
    }

    /** The row of the home's one scene, once the list shows it. */
    private static SceneListAdapter.SceneViewHolder onlyRow(SceneListFragment list) throws Exception {
        SignedInUser.awaitSettled(list.sceneItems, () -> list.sceneEntities.size() == 1
                && list.recyclerView.findViewHolderForAdapterPosition(list.sceneItems.size() - 1) != null);
        for (Object item : list.sceneItems) {
            if (item instanceof SceneSelectionState) {
                return (SceneListAdapter.SceneViewHolder) list.recyclerView
                        .findViewHolderForAdapterPosition(list.sceneItems.indexOf(item));
            }
        }
        return null;
    }

    @Test
    public void aRowsCopyCopiesTheSceneOnTheCloud() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        IftttTestHome.saveScene(homeId, "Movie time");
        onlyRow(openList()).copyView.performClick();
        SignedInUser.await(() -> onTheCloud(homeId).size() == 2);
        assertEquals("Movie time", onTheCloud(homeId).get(1).getName());
    }

    /** A row's delete, once confirmed, deletes the scene on the cloud (cancelled, it leaves it); one the cloud refuses leaves the row as it was and shows why. */
    @Test
    public void aRowsDeleteOnceConfirmedDeletesTheSceneOnTheCloud() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        IftttTestHome.saveScene(homeId, "Movie time");
        IftttTestHome.saveScene(homeId, "Good night");
        IftttTestHome.saveScene(homeId, "Wake up");
        SceneListFragment list = openList();
        SignedInUser.awaitSettled(list.sceneItems, () -> list.sceneEntities.size() == 3
                && list.recyclerView.findViewHolderForAdapterPosition(list.sceneItems.size() - 1) != null);
        // a delete cancelled in its dialog leaves the scene
        ((SceneListAdapter.SceneViewHolder) list.recyclerView.findViewHolderForAdapterPosition(list.sceneItems.indexOf(named(list, "Good night"))))
                .deleteView.performClick();
        ShadowDialog.getLatestDialog().findViewById(com.drabevan.external.R.id.tv_dialog_left).performClick();
        // a scene deleted on the cloud meanwhile: the delete is refused
        SceneSelectionState gone = named(list, "Wake up");
        SignedInUser.<String>call(cb -> app.api.requests.IftttApi.deleteScene(gone.getScene().getSceneId(), cb));
        delete(list, gone);
        SignedInUser.await(() -> gone.getState() == 0 && ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains(gone.getScene().getSceneId()));

        delete(list, named(list, "Movie time"));
        SignedInUser.await(() -> onTheCloud(homeId).size() == 1);
        assertEquals("Good night", onTheCloud(homeId).get(0).getName());
    }

    private static SceneSelectionState named(SceneListFragment list, String name) {
        for (Object item : list.sceneItems) {
            if (item instanceof SceneSelectionState && name.equals(((SceneSelectionState) item).getScene().getName())) {
                return (SceneSelectionState) item;
            }
        }
        return null;
    }

    private static void delete(SceneListFragment list, SceneSelectionState state) {
        ((SceneListAdapter.SceneViewHolder) list.recyclerView.findViewHolderForAdapterPosition(list.sceneItems.indexOf(state)))
                .deleteView.performClick();
        ShadowDialog.getLatestDialog().findViewById(com.drabevan.external.R.id.tv_dialog_right).performClick();
    }
}
