/*
 * Tests the icon picker as a scene page starts it for a result. A plain activity calls
 * startForScene; its shadow records the request, and the picker is built by hand from that intent.
 * The first test clicks one icon in the grid and checks the returned result and the scene saved
 * through the SignedInHome rule. The second deletes the scene before the click, then checks that
 * the failure toast appears and the picker stays open. Every page passed to OpenedPages.track is
 * closed after each test.
 */
package com.evririo.aqara.device.devicepage.choose.icon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;

import com.evririo.aqara.device.devicepage.SignedInHome;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The icon picker, opened for a scene as the scene's more-settings page opens it (startForScene,
 * for a result): the picked icon is saved on the scene in the cloud and handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeIconActivityTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void pickedIconIsSavedOnTheSceneAndHandedBack() throws Exception {
        String sceneId = home.createScene("Movie night");
        // The caller only records the start and launches nothing, so the picker is built below
        // from the recorded intent.
        Activity scenePage = testsupport.OpenedPages.track(Robolectric.buildActivity(Activity.class).setup()).get();
        ChangeIconActivity.startForScene(scenePage, sceneId, "ctrl_scene_default", true);
        ShadowActivity.IntentForResult started = shadowOf(scenePage).getNextStartedActivityForResult();
        // The start must use the picker's own REQUEST_CODE, not just any for-result start.
        assertEquals(ChangeIconActivity.REQUEST_CODE, started.requestCode);
        ChangeIconActivity picker = testsupport.OpenedPages.track(Robolectric.buildActivity(ChangeIconActivity.class, started.intent).setup()).get();

        GridView grid = findGrid(picker);
        int movies = 0;
        // Finds the icon's position by scanning the adapter's items, so the test does not depend
        // on where the icon sits in the grid.
        while (!"ctrl_scene_movies".equals(grid.getAdapter().getItem(movies))) {
            movies++;
        }
        grid.performItemClick(null, movies, movies);

        // The result and the saved icon are read only once the picker is finishing.
        SignedInHome.await(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("ctrl_scene_movies", shadowOf(picker).getResultIntent().getStringExtra(ChangeIconActivity.EXTRA_ICON_ID));
        // Checks the icon stored on the scene itself, not only the extra handed back.
        assertEquals("ctrl_scene_movies", home.scene(sceneId).getString("iconId"));
    }

    /** The scene was deleted meanwhile (on another phone): the save fails, the picker says so and stays open. */
    @Test
    public void failedSaveIsShownAndThePickerStaysOpen() throws Exception {
        String sceneId = home.createScene("Movie night");
        Activity scenePage = testsupport.OpenedPages.track(Robolectric.buildActivity(Activity.class).setup()).get();
        ChangeIconActivity.startForScene(scenePage, sceneId, "ctrl_scene_default", true);
        ShadowActivity.IntentForResult started = shadowOf(scenePage).getNextStartedActivityForResult();
        ChangeIconActivity picker = testsupport.OpenedPages.track(Robolectric.buildActivity(ChangeIconActivity.class, started.intent).setup()).get();
        com.alibaba.fastjson.JSONObject delete = new com.alibaba.fastjson.JSONObject();
        delete.put("sceneId", sceneId);
        // The scene is deleted after the picker opened, so the picker still holds its id when the
        // save runs.
        SignedInHome.post(cloud.standin.SceneState.SCENE_DELETE, delete);

        // Any position works here, since the save fails whichever icon is picked.
        findGrid(picker).performItemClick(null, 0, 0);

        String failed = picker.getString(com.evririo.aqara.R.string.view_retry_to_save_fail);
        SignedInHome.await(() -> failed.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // Checked after the toast has appeared, so the failed save has already been handled.
        org.junit.Assert.assertFalse(picker.isFinishing());
    }

    /**
     * Assumes the grid is the first child of the content view; any other layout makes the cast
     * throw.
     */
    private static GridView findGrid(Activity activity) {
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        return (GridView) content.getChildAt(0);
    }
}
