/*
 * Robolectric tests of the scene list page, run against the cloud of the home that the
 * SignedInHome rule gives each test. Each test creates a scene with SignedInUser.post, loads the
 * home page data through PositionRepository2 and selects the home. It then opens
 * MoreScenesActivity with open() and polls row() until the list shows the scene. One test runs the
 * scene and follows its failed run to SceneExecuteDetailFragment; the other saves the scene in
 * edit mode and checks the home's cards on the cloud. closeOpenedPages closes every page that
 * open() tracked.
 */
package com.evririo.aqara.ifttt.morescenespage;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.home.activity.CardEditActivityTest;
import com.evririo.aqara.ifttt.bean.SceneDetailEntity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device.util2.FastClickHelper;
import app.home.ui.PositionManager;
import cloud.standin.SceneState;
import position.callback.PositionRepository2;
import testsupport.SignedInUser;

/**
 * The full scene list (the home header's "more" tile opens it) lists the home's scenes and runs
 * the tapped one; a run that failed links to its detail, which names the action that failed. In
 * its edit mode a scene added to the home page is shown there once saved, beside the device cards.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreScenesFragmentTest {

    /**
     * Runs after each test so that no activity tracked by OpenedPages carries over into the next
     * test.
     */
    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void aFailedRunShowsWhichActionFailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String did = "lumi.158d00a1";
        home.bind(did, "lumi.plug.v1");
        // Dropping the device makes the run of its one action fail, which the detail page later
        // reports as execute result 1 with the fail icon.
        home.cloud.devices.dropOff(did);
        JSONObject action = new JSONObject();
        action.put("subjectId", did);
        action.put("subjectModel", "lumi.plug.v1");
        action.put("actionName", "Turn on");
        JSONObject scene = new JSONObject();
        scene.put("positionId", home.homeId);
        scene.put("name", "Movie night");
        scene.put("iconId", "ctrl_scene_default");
        // The scene holds a single action, so the detail lists exactly one item, which is the
        // count the wait below expects.
        scene.put("content", new JSONArray(java.util.Collections.singletonList(action)));
        SignedInUser.post(SceneState.SCENE_CREATE, scene);
        // blockingGet makes the home page fetch finish before the home is selected and the page is
        // opened.
        PositionRepository2.getInstance(app).fetchHomePage(0, 50).blockingGet();
        PositionManager.getDefault().selectPosition(home.homeId);

        MoreScenesActivity page = open(app);
        MoreScenesFragment list = page.findFragment(MoreScenesFragment.class);
        // The list loads asynchronously, and row() returns null until a scene row has been laid
        // out.
        SignedInUser.await(() -> row(list) != null);
        assertEquals("Movie night", ((TextView) row(list).findViewById(R.id.tv_scene_name)).getText().toString());

        row(list).findViewById(R.id.iv_execute_icon).performClick();
        // The link to the run's detail shows only once the run's result has come back, so the test
        // polls for it before tapping.
        SignedInUser.await(() -> row(list).findViewById(R.id.tv_goto_detail).getVisibility() == View.VISIBLE);
        row(list).findViewById(R.id.tv_goto_detail).performClick();

        // The test waits for both the attached fragment and its loaded history, because the items
        // arrive after the fragment appears.
        SignedInUser.await(() -> page.findFragment(SceneExecuteDetailFragment.class) != null
                && page.findFragment(SceneExecuteDetailFragment.class).showItems.size() == 1);
        SceneExecuteDetailFragment detail = page.findFragment(SceneExecuteDetailFragment.class);
        SceneDetailEntity.ActionExecuteHistoryListBean failed =
                (SceneDetailEntity.ActionExecuteHistoryListBean) detail.showItems.get(0);
        assertEquals("Turn on", failed.getActionName());
        assertEquals(did, failed.getSubjectId());
        assertEquals(1, failed.getExecuteResult());
        // Measuring and laying out the list makes the RecyclerView create view holders;
        // findViewHolderForAdapterPosition finds none before that.
        detail.moreScenesView.measure(0, 0);
        detail.moreScenesView.layout(0, 0, 1080, 1920);
        ImageView icon = detail.moreScenesView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_scene_exec_icon);
        // getCreatedFromResId is Robolectric's record of the resource that the drawable came from,
        // so this checks that the icon is scene_fail.
        assertEquals(R.mipmap.scene_fail, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("Movie night", detail.mTitleBar.getTvCenter().getText().toString());
    }

    @Test
    public void aSceneAddedInEditModeIsShownOnTheHomePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        home.bind("lumi.158d00b2", "lumi.plug.v1");
        JSONObject scene = new JSONObject();
        scene.put("positionId", home.homeId);
        scene.put("name", "Good night");
        scene.put("iconId", "ctrl_scene_default");
        SignedInUser.post(SceneState.SCENE_CREATE, scene);
        PositionRepository2.getInstance(app).fetchHomePage(0, 50).blockingGet();
        PositionManager.getDefault().selectPosition(home.homeId);
        MoreScenesFragment list = open(app).findFragment(MoreScenesFragment.class);
        SignedInUser.await(() -> row(list) != null);

        // The right icon puts the list in edit mode, and the row's add-or-delete icon then marks
        // the scene for the home page.
        list.getMTitleBar().getIvRight().performClick();
        row(list).findViewById(R.id.iv_delete_or_add).performClick();
        // Waiting CLICK_INTERVAL keeps FastClickHelper from treating the save tap as a repeat of
        // the tap just made.
        Thread.sleep(FastClickHelper.CLICK_INTERVAL);
        list.getMTitleBar().getTvRight().performClick();
        // The save is complete when edit mode is off, the refresh has ended and the reloaded row's
        // block has hasShow 1.
        SignedInUser.await(() -> !list.moreSceneItemViewBinder.isEdit() && !list.getMSwipeRefreshLayout().isRefreshing()
                && row(list) != null
                && ((MoreSceneWrapper) row(list).getTag()).getBlockBean().getHasShow() == 1);
        // The device bound at the start must still be among the home's cards on the cloud after
        // the save.
        assertTrue(CardEditActivityTest.cloudCards(home.homeId).contains("lumi.158d00b2"));
    }

    /**
     * startWithType only records the intent on the shadow application; getNextStartedActivity
     * takes it, setup runs the activity through create, start and resume, and track registers it
     * for closeAll.
     */
    private static MoreScenesActivity open(Application app) {
        MoreScenesActivity.startWithType(app, MoreScenesActivity.TYPE_MORE_SCENES);
        return OpenedPages.track(Robolectric.buildActivity(MoreScenesActivity.class, shadowOf(app).getNextStartedActivity())).setup().get();
    }

    /** The laid-out row of the list's one scene; null while there is none. */
    private static View row(MoreScenesFragment list) {
        // Lays out at an exact 1080x1920 on every call so the children reflect the adapter's
        // latest data, then returns the first child tagged with a MoreSceneWrapper.
        RecyclerView rows = list.getMoreScenesView();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).getTag() instanceof MoreSceneWrapper) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }
}
