/*
 * Checks the automation search's refresh, rename and delete against a home with one saved
 * automation. CommonSearchRootActivity is started directly through its companion, and the
 * AutomationSearchFragment is taken from its container. A posted IFTTTRefreshEvent loads the
 * single result. The rename dialog is driven through an empty name, a name with "/" and a valid
 * name, checking the dialog stays open, the toast, and the cloud name read by onTheCloud. The row
 * is then deleted by confirming the dialog. Each cloud step is awaited because requests finish
 * asynchronously.
 */
package com.evririo.aqara.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.IftttTestHome;
import com.evririo.aqara.ifttt.automationpage.AutomationEntity;
import com.evririo.aqara.service.event.IFTTTRefreshEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.home.core.ifttt.data.dao.IftttRepository;
import app.ifttt.automation.adapter.AutomationAdapter;
import testsupport.SignedInUser;

/**
 * The rules under the automation search: a refresh (an automation changed elsewhere) reloads the
 * result from the cloud; a rename is refused without a request for an empty name or one with
 * characters names can't have, and a valid one renames the automation on the cloud; a delete,
 * once confirmed, deletes it on the cloud, and deleting the last result shows the empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class AutomationSearchRulesTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    /** Closes the pages the test opened (an open page keeps loading and takes later tests' events). */
    @org.junit.After
    public void closePagesOpened() {
        // Closes the tracked search page so it doesn't take later tests' events.
        testsupport.OpenedPages.closeAll();
    }

    /**
     * Blocks on the repository for the first page of up to 50 automations of the home, with empty
     * filters; with one automation saved, index 0 is that automation.
     */
    private static List<AutomationEntity> onTheCloud(String homeId) {
        return IftttRepository.getInstance(RuntimeEnvironment.getApplication())
                .fetchAutomationPage(homeId, 0, "", "", "", 50).blockingGet().getData().second;
    }

    private static AutomationAdapter.AutomationViewHolder row(AutomationSearchFragment search, int index) {
        // Returns null until the slide menu's RecyclerView has bound the row, which is why the
        // refresh wait also checks for a non-null row.
        return (AutomationAdapter.AutomationViewHolder) search.getSlideMenuHelper().findViewHolderForAdapterPosition(index);
    }

    @Test
    public void refreshRenameAndDeleteFollowTheirRules() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        IftttTestHome.saveAutomation(homeId, "Night light off");

        // Opens the search root with 2 as the third argument; the container's fragment is then
        // cast to AutomationSearchFragment.
        CommonSearchRootActivity.Companion.start(RuntimeEnvironment.getApplication(), "", "", 2, "");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommonSearchRootActivity root = testsupport.OpenedPages.track(Robolectric.buildActivity(CommonSearchRootActivity.class, started).setup()).get();
        AutomationSearchFragment search = (AutomationSearchFragment) root.getSupportFragmentManager()
                .findFragmentById(R.id.fl_search_container);

        // The refresh event is what loads the result from the cloud here; the wait below needs
        // both the item and its bound row.
        EventBus.getDefault().post(new IFTTTRefreshEvent());
        SignedInUser.await(() -> search.getItems().size() == 1 && row(search, 0) != null);

        row(search, 0).renameView.performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(com.drabevan.commonui.R.id.et_dialog);
        name.setText("");
        // An empty name is refused: the dialog stays open and the name_can_not_null toast shows.
        rename.findViewById(com.drabevan.commonui.R.id.tv_dialog_right).performClick();
        assertTrue(rename.isShowing());
        assertEquals(search.getString(R.string.name_can_not_null), ShadowToast.getTextOfLatestToast());
        name.setText("Night/light");
        // "Night/light" is refused with the character-limit toast and the dialog kept open.
        rename.findViewById(com.drabevan.commonui.R.id.tv_dialog_right).performClick();
        assertTrue(rename.isShowing());
        assertEquals(search.getString(R.string.accessory_dialog_limit_character), ShadowToast.getTextOfLatestToast());
        // The cloud still holds the first name, so neither refused name reached it.
        assertEquals("Night light off", onTheCloud(homeId).get(0).getName());
        name.setText("Night lights");
        rename.findViewById(com.drabevan.commonui.R.id.tv_dialog_right).performClick();
        // A valid name closes the dialog; the cloud is updated first, and then the listed item.
        assertFalse(rename.isShowing());
        SignedInUser.await(() -> "Night lights".equals(onTheCloud(homeId).get(0).getName()));
        SignedInUser.await(() -> "Night lights".equals(((AutomationEntity) search.getItems().get(0)).getName()));

        row(search, 0).deleteView.performClick();
        // The delete asks for confirmation; its right button confirms.
        ShadowDialog.getLatestDialog().findViewById(com.drabevan.commonui.R.id.tv_dialog_right).performClick();
        // Once the last result is gone the cloud list is empty and the empty-state text shows.
        SignedInUser.await(() -> search.getResult().isEmpty());
        assertTrue(onTheCloud(homeId).isEmpty());
        assertEquals(android.view.View.VISIBLE, search.getView().findViewById(R.id.tv_search_state).getVisibility());
    }
}
