/*
 * Tests reach the home manager the way a user does: openManageHomes opens the main screen, taps
 * its home title, taps the chooser's manage-homes entry, and builds the PositionActivity from the
 * intent that click started. Homes and rooms are created on the cloud through SignedInUser helpers
 * before the page opens. The list fills asynchronously, so await polls the row helper until the
 * expected rows are present. The two @After methods close the tracked pages and clear
 * PositionManager's current and selected homes, which are singleton state that would otherwise
 * reach the next test.
 */
package com.evririo.aqara.position;

import static com.evririo.aqara.position.PositionTestHome.cloudHomeName;
import static com.evririo.aqara.position.PositionTestHome.find;
import static testsupport.SignedInUser.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.module.position.R;
import com.drabevan.module.position.ui.PositionActivity;
import com.drabevan.module.position.ui.fragment.home.HomeManagerFragment;
import com.evririo.aqara.main.MainActivity;
import com.evririo.aqara.service.mainpage.view.ServiceControlFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.api.requests.PositionApi;
import app.home.ui.PositionManager;
import testsupport.SignedInUser;

/**
 * The home chooser's "manage homes" opens the home manager: it lists the user's homes with their
 * room counts, and a tapped home opens its settings.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeManagerFragmentTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    /** Closes the pages the test opened (an open page keeps loading and takes later tests' events). */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @After
    public void leave() {
        // PositionManager.getDefault() is shared by every test in the run, so both homes are
        // cleared.
        PositionManager.getDefault().setCurrentHome(null);
        PositionManager.getDefault().setSelectedHome(null);
    }

    /**
     * Answers the child whose tv_home_name label equals name, or null. Measuring and laying out at
     * 1080x1920 first makes the RecyclerView bind its rows, since nothing lays it out here
     * otherwise; only rows that fit that height are searched.
     */
    private static View row(RecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.tv_home_name);
            // Rows without the label are skipped; contentEquals compares against the label's
            // CharSequence directly.
            if (label != null && name.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void manageHomesListsHomesAndOpensSettings() throws Exception {
        createHome("Flat");
        // With its default room plus Den below, the cabin has two rooms, which the "2 rooms"
        // assertion relies on.
        String cabin = createHome("Cabin"); // with its default room
        SignedInUser.<String>call(cb -> PositionApi.createRoom("Den", cabin, "", false, cb));

        PositionActivity activity = openManageHomes();
        HomeManagerFragment manager = find(activity, HomeManagerFragment.class);
        RecyclerView list = manager.getMRecyclerView();
        // Both homes must have loaded before a row can be clicked or read.
        await(() -> row(list, "Cabin") != null && row(list, "Flat") != null);
        assertEquals("2 rooms", ((TextView) row(list, "Cabin").findViewById(R.id.tv_home_rooms)).getText().toString());

        row(list, "Cabin").performClick();
        // The click posts a fragment change; idling the main looper runs it so the settings
        // fragment is attached before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(find(activity, HomeSettingFragment.class).isVisible());
        // Opening a home's settings also makes it PositionManager's selected home.
        assertEquals(cabin, PositionManager.getDefault().getSelectedHome().getHomeId());
    }

    @Test
    public void deletedHomeLeavesManageHomesList() throws Exception {
        createHome("Seaside Villa");
        String hut = createHome("Mountain Hut");
        PositionActivity activity = openManageHomes();
        RecyclerView list = find(activity, HomeManagerFragment.class).getMRecyclerView();
        await(() -> row(list, "Mountain Hut") != null && row(list, "Seaside Villa") != null);
        row(list, "Mountain Hut").performClick();
        ShadowLooper.idleMainLooper();

        // The owner's button says delete; Remove in its question deletes the home.
        TextView delete = find(activity, HomeSettingFragment.class).getView().findViewById(com.evririo.aqarahome.R.id.tv_delete);
        assertEquals("Delete home", delete.getText().toString());
        delete.performClick();
        // The dialog's right button confirms the deletion.
        ShadowDialog.getLatestDialog().findViewById(com.evririo.aqara.R.id.tv_dialog_right).performClick();
        // Waits for the cloud to lose the home first, then for the list to reload down to the one
        // remaining row.
        await(() -> cloudHomeName(hut) == null);
        await(() -> row(list, "Mountain Hut") == null && list.getChildCount() == 1);
        assertNotNull(row(list, "Seaside Villa"));
    }

    /** Main screen, its home title, then the chooser's "manage homes". */
    private static PositionActivity openManageHomes() {
        MainActivity main = openMainScreen();
        ServiceControlFragment home = (ServiceControlFragment) main.pages.get(0);
        // A null view is passed; the tap shows the chooser as a child fragment under
        // ServiceControlFragment.TAG.
        home.onCenterTextClick(null);
        ShadowLooper.idleMainLooper();
        PositionChooseDialogFragment chooser = (PositionChooseDialogFragment) home.getChildFragmentManager()
                .findFragmentByTag(ServiceControlFragment.TAG);
        Application app = RuntimeEnvironment.getApplication();
        // Cleared so that the next started activity is the one the manage click starts, not one
        // the main screen started earlier.
        shadowOf(app).clearNextStartedActivities();
        chooser.getView().findViewById(com.evririo.aqara.R.id.tv_home_manage).performClick();
        // Tracked so that closePagesOpened closes it after the test.
        return testsupport.OpenedPages.track(Robolectric.buildActivity(PositionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup()).get();
    }
}
