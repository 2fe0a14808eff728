/*
 * Drives the scene tab's search from end to end under Robolectric. A signed-in user's main screen
 * is opened and its scene tab's first row is tapped, and the intent that tap records is replayed
 * to build the search root activity, whose container holds the SceneSearchFragment. Each test
 * first saves two scenes into a fresh home, so openSearch can wait for exactly two. It then types
 * into the search box and checks the filtered items, the views shown, the intents started and, for
 * a rename, the scene read back from the cloud. Pages opened during a test are tracked and closed
 * after it.
 */
package com.evririo.aqara.search.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.IftttTestHome;
import com.evririo.aqara.ifttt.sceneeditpage.SceneEditActivity;
import com.evririo.aqara.ifttt.scenelistpage.SceneListFragment;
import com.evririo.aqara.main.MainActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.home.core.ifttt.data.dao.IftttRepository;
import app.ifttt.callback.SceneSelectionState;
import app.ifttt.scenelist.SceneListAdapter;
import app.ui.dialog.ClearableEditDialog;
import testsupport.OpenedPages;
import testsupport.SignedInUser;

/**
 * The scene tab's search row opens the search page on the scene search (search type 3): typing
 * lists the home's scenes whose names hold the text, ignoring case, and a tap on a result opens
 * the scene's editor as the tab's row does; a result's run icon and slide buttons act as the tab's.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneSearchFragmentTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    @After
    public void closePagesOpened() {
        // Closes the activities registered through OpenedPages.track, such as the search root
        // built in openSearch, so none outlives the test that opened it.
        OpenedPages.closeAll();
    }

    /** The scene tab of the main screen, once it lists the home's two scenes, and its search row tapped. */
    private static SceneSearchFragment openSearch() throws Exception {
        MainActivity main = SignedInUser.openMainScreen();
        // Index 1 of the pager is the scene tab, and its fragment is read from main.pages at the
        // same index.
        main.viewPager.setCurrentItem(1);
        SceneListFragment list = (SceneListFragment) main.pages.get(1);
        // Waits until both saved scenes are loaded and the first row has a view holder:
        // findViewHolderForAdapterPosition returns null for a row not yet laid out, so clicking
        // too early would throw a NullPointerException.
        SignedInUser.awaitSettled(list.sceneItems, () -> list.sceneEntities.size() == 2
                && list.recyclerView.findViewHolderForAdapterPosition(0) != null);
        // The list's first row is its search entry.
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Under Robolectric the click only records the started intent and creates no activity, so
        // the intent is read back from the application's shadow and replayed below.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonSearchRootActivity.class.getName(), started.getComponent().getClassName());
        // The search root is built from the very intent the tab sent, so it gets whatever extras
        // the tab put in it; tracking it lets the After method close it.
        CommonSearchRootActivity root = OpenedPages.track(Robolectric.buildActivity(CommonSearchRootActivity.class, started).setup()).get();
        SceneSearchFragment search = (SceneSearchFragment) root.getSupportFragmentManager()
                .findFragmentById(R.id.fl_search_container);
        // The fragment loads the home's scenes on its own, and the wait makes the typing below
        // filter the full list of two rather than an empty one.
        SignedInUser.await(() -> search.getLocalData().size() == 2);
        return search;
    }

    @Test
    public void searchFromTheSceneTabFindsTheHomesScenesByPartOfTheirName() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        IftttTestHome.saveScene(homeId, "Movie night");
        IftttTestHome.saveScene(homeId, "Good night");

        SceneSearchFragment search = openSearch();
        Application app = RuntimeEnvironment.getApplication();

        EditText box = search.getView().findViewById(R.id.search_edit_text);
        // Both saved names hold "night", so both match.
        box.setText("night");
        assertEquals(2, search.getItems().size());

        // The lower-case text matches only "Movie night", which shows that matching ignores case.
        box.setText("movie");
        assertEquals(1, search.getItems().size());
        SceneSelectionState movie = (SceneSelectionState) search.getItems().get(0);
        assertEquals("Movie night", movie.getScene().getName());
        assertEquals(View.VISIBLE, search.getView().findViewById(R.id.rv_search_result).getVisibility());

        // No name holds "garage", so the list empties and the empty-state text becomes visible.
        box.setText("garage");
        assertEquals(0, search.getItems().size());
        assertEquals(View.VISIBLE, search.getView().findViewById(R.id.tv_search_state).getVisibility());

        // Typing "movie" again brings back the single result before the tap. Idling the main
        // looper lets the RecyclerView lay out the new row, so position 0 has a holder.
        box.setText("movie");
        RecyclerView results = search.getView().findViewById(R.id.rv_search_result);
        shadowOf(Looper.getMainLooper()).idle();
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SceneEditActivity.class.getName(), opened.getComponent().getClassName());
        // The editor learns which scene to open from the "sceneID" string extra, which must be the
        // tapped result's id.
        assertEquals(movie.getScene().getSceneId(), opened.getStringExtra("sceneID"));
    }

    /** A result's run icon runs its scene on the cloud; slid open, the row shows its three buttons, and its rename renames the scene. */
    @Test
    public void aResultRunsAndIsRenamedFromItsSlideAsOnTheTab() throws Exception {
        // Only "Movie night" holds "movie". The second scene keeps the home at the two scenes
        // openSearch waits for.
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        IftttTestHome.saveScene(homeId, "Movie night");
        IftttTestHome.saveScene(homeId, "Night lights off");
        SceneSearchFragment search = openSearch();
        ((EditText) search.getView().findViewById(R.id.search_edit_text)).setText("movie");
        RecyclerView results = search.getView().findViewById(R.id.rv_search_result);
        shadowOf(Looper.getMainLooper()).idle();
        SceneListAdapter.SceneViewHolder row = (SceneListAdapter.SceneViewHolder) results.findViewHolderForAdapterPosition(0);
        SceneSelectionState movie = (SceneSelectionState) search.getItems().get(0);

        row.statusIcon.performClick();
        // Running goes through the cloud in the background, so the result's state is polled until
        // it reads 2 rather than read at once.
        SignedInUser.await(() -> movie.getState() == 2);

        // a slide to the left opens the row by its three buttons
        View item = row.itemView;
        // Touches are placed at the row's vertical middle in the RecyclerView's coordinates: a
        // down 10 px from the right edge, a short move, then a move to x 0. This is a slide to the
        // left across almost the whole width.
        float y = item.getTop() + item.getHeight() / 2f;
        results.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, item.getWidth() - 10, y, 0));
        results.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, item.getWidth() - 60, y, 0));
        results.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 0, y, 0));
        // Fully opened, the row's view is scrolled left by exactly the summed widths of the copy,
        // rename and delete buttons.
        assertEquals(row.copyView.getWidth() + row.renameView.getWidth() + row.deleteView.getWidth(), item.getScrollX());

        row.renameView.performClick();
        ClearableEditDialog rename = (ClearableEditDialog) ShadowDialog.getLatestDialog();
        rename.getEditText().setText("Movie nights");
        // The right button of the dialog confirms the new name.
        rename.findViewById(com.drabevan.external.R.id.tv_dialog_right).performClick();
        // The list is polled until it still holds one result and that result carries the new name.
        SignedInUser.await(() -> search.getItems().size() == 1
                && "Movie nights".equals(((SceneSelectionState) search.getItems().get(0)).getScene().getName()));
        // Reads the home's scenes back from the repository, so the rename is checked on the cloud
        // and not only in the on-screen list. It fetches from offset 0 with a size of 50 and takes
        // the first scene of the pair's second element.
        String onTheCloud = IftttRepository.getInstance(RuntimeEnvironment.getApplication())
                .fetchPositionScenes(homeId, 0, 50).blockingGet().getData().second.get(0).getName();
        assertEquals("Movie nights", onTheCloud);
    }
}
