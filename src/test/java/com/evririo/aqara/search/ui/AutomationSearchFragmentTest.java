package com.evririo.aqara.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.IftttTestHome;
import com.evririo.aqara.ifttt.automationpage.AutomationEntity;
import com.evririo.aqara.ifttt.automationpage.AutomationListFragment;
import com.evririo.aqara.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.home.core.ifttt.data.dao.IftttRepository;
import app.ifttt.automation.adapter.AutomationAdapter;
import commonui.dialog.edit.ClearableInputDialog;
import testsupport.Finger;
import testsupport.SignedInUser;

/**
 * The search entry of the automation list opens the search page on the automation search
 * (route /ifttt/search_fragment) for the current home; typing a keyword shows the user's
 * automations whose names contain it; a result's slide buttons act as the tab's.
 */
@RunWith(RobolectricTestRunner.class)
public class AutomationSearchFragmentTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    /** Closes the pages the test opened (an open page keeps loading and takes later tests' events). */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    /** The automation tab of the main screen, once it lists the home's two automations, and its search row tapped. */
    private static AutomationSearchFragment openSearch(String homeId) throws Exception {
        MainActivity main = testsupport.SignedInUser.openMainScreen();
        main.viewPager.setCurrentItem(2);
        AutomationListFragment list = (AutomationListFragment) main.pages.get(2);
        // the list's own load writes the cached automations the search reads (each write is added to its list): it opens once they are settled
        SignedInUser.awaitSettled(list.automations, () -> list.automations.size() == 2
                && list.recyclerView.findViewHolderForAdapterPosition(0) != null);
        // The list's first row is its search entry.
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonSearchRootActivity.class.getName(), started.getComponent().getClassName());
        CommonSearchRootActivity root = testsupport.OpenedPages.track(Robolectric.buildActivity(CommonSearchRootActivity.class, started).setup()).get();
        AutomationSearchFragment search = (AutomationSearchFragment) root.getSupportFragmentManager()
                .findFragmentById(R.id.fl_search_container);
        assertNotNull(search);
        assertEquals(homeId, search.positionId);
        SignedInUser.await(() -> search.getLocalData().size() == 2);

        return search;
    }

    @Test
    public void searchFromTheAutomationListFindsTheUsersAutomations() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        IftttTestHome.saveAutomation(homeId, "Night light off");
        IftttTestHome.saveAutomation(homeId, "Morning blinds");
        AutomationSearchFragment search = openSearch(homeId);

        EditText box = search.getView().findViewById(R.id.search_edit_text);
        box.setText("night");
        assertEquals(1, search.getItems().size());
        assertEquals("Night light off", ((AutomationEntity) search.getItems().get(0)).getName());
        assertEquals(View.VISIBLE, search.getView().findViewById(R.id.rv_search_result).getVisibility());

        box.setText("garage");
        assertEquals(0, search.getItems().size());
        assertEquals(View.VISIBLE, search.getView().findViewById(R.id.tv_search_state).getVisibility());
    }

    /** A result's switch turns the automation off: the row stops loading, and the search, typed again, finds it once. */
    @Test
    public void aResultsSwitchTurnsItOffAndTheSearchStillFindsItOnce() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        IftttTestHome.saveAutomation(homeId, "Night light off");
        IftttTestHome.saveAutomation(homeId, "Morning blinds");
        AutomationSearchFragment search = openSearch(homeId);
        EditText box = search.getView().findViewById(R.id.search_edit_text);
        box.setText("night");
        RecyclerView results = search.getView().findViewById(R.id.rv_search_result);
        shadowOf(Looper.getMainLooper()).idle();
        AutomationEntity night = (AutomationEntity) search.getItems().get(0);

        ((AutomationAdapter.AutomationViewHolder) results.findViewHolderForAdapterPosition(0)).cell.getIvCellRight().performClick();
        SignedInUser.await(() -> night.getEnable() == 0);
        assertFalse("the row stops loading", night.isShowLoading());
        // the switch is stored, and the search reads the stored automations again
        SignedInUser.await(() -> search.getLocalData().stream().anyMatch(automation ->
                automation.getLinkageGroupId().equals(night.getLinkageGroupId()) && automation.getEnable() == 0));
        box.setText("");
        box.setText("night");
        assertEquals(1, search.getItems().size());
    }

    /** A result dragged open by a finger shows the tab's buttons: its rename, tapped where it shows, renames the automation on the cloud. */
    @Test
    public void aResultDraggedOpenRenamesByItsShownRename() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        IftttTestHome.saveAutomation(homeId, "Night light off");
        IftttTestHome.saveAutomation(homeId, "Morning blinds");
        AutomationSearchFragment search = openSearch(homeId);
        ((EditText) search.getView().findViewById(R.id.search_edit_text)).setText("night");
        RecyclerView results = search.getView().findViewById(R.id.rv_search_result);
        shadowOf(Looper.getMainLooper()).idle();
        AutomationAdapter.AutomationViewHolder row = (AutomationAdapter.AutomationViewHolder) results.findViewHolderForAdapterPosition(0);
        String nightId = ((AutomationEntity) search.getItems().get(0)).getLinkageGroupId();

        Finger.dragLeft(results, row.itemView);
        assertEquals(row.copyView.getWidth() + row.renameView.getWidth() + row.deleteView.getWidth(), row.itemView.getScrollX());
        Finger.tap(results, row.renameView);
        ClearableInputDialog rename = (ClearableInputDialog) ShadowDialog.getLatestDialog();
        rename.inputView.setText("Hall light off");
        rename.rightView.performClick();
        SignedInUser.await(() -> {
            for (AutomationEntity automation : IftttRepository.getInstance(RuntimeEnvironment.getApplication())
                    .fetchAutomationPage(homeId, 0, "", "", "", 50).blockingGet().getData().second) {
                if (automation.getLinkageGroupId().equals(nightId)) {
                    return "Hall light off".equals(automation.getName());
                }
            }
            return false;
        });
    }
}
