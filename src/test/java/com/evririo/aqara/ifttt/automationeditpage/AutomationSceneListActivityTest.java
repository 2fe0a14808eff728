/*
 * Runs the automation picker for triggers against a home of three automations with the page size
 * cut to two, so that the rows arrive in two loads. The test opens the page from an intent, waits
 * on the page's own loadedCount and loading fields, and nudges the list with a one-pixel scroll
 * followed by a stop. It then checks that the rows hold all three automations.
 */
package com.evririo.aqara.ifttt.automationeditpage;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evririo.aqara.ifttt.IftttTestHome;
import com.evririo.aqara.ifttt.architecture.viewmodel.IFTTTViewModel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import app.automation.listener.SceneCellItem;
import testsupport.SignedInUser;

/**
 * The automations to choose a trigger from come in pages: the list's end, once it stops
 * scrolling, loads the next page after the shown rows, and nothing more once all are shown.
 */
@RunWith(RobolectricTestRunner.class)
public class AutomationSceneListActivityTest {

    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void theListsEndLoadsTheNextPageOfAutomations() throws Exception {
        // pageSize is a static shared by every test in the process, so the old value is kept here
        // and put back in the finally block even when an assertion fails.
        int pageSize = IFTTTViewModel.pageSize;
        // With three automations and a page of two, the first load gives 2 rows and the second
        // gives the remaining 1.
        IFTTTViewModel.pageSize = 2;
        try {
            IftttTestHome.chooseHomeWithThreeAutomations();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutomationSceneListActivity.class)
                    .putExtra("filterType", AutomationSceneListActivity.FILTER_TYPE_IFTTT)
                    .putExtra("viewType", AutomationSceneListActivity.VIEW_TYPE_TRIGGER);
            AutomationSceneListActivity page = OpenedPages.track(Robolectric.buildActivity(AutomationSceneListActivity.class, intent)).setup().get();
            SignedInUser.await(() -> page.loadedCount == 2 && !page.loading);
            // The first one-pixel scroll and stop reaches the end of the two shown rows and starts
            // the second load, which the next await waits out (2 → 3).
            page.listView.smoothScrollBy(0, 1);
            page.listView.stopScroll();
            SignedInUser.await(() -> page.loadedCount == 3 && !page.loading);
            // The second scroll and stop comes after all three are shown, so no load starts and
            // loading stays false.
            page.listView.smoothScrollBy(0, 1);
            page.listView.stopScroll();
            assertFalse(page.loading);

            Set<String> names = new HashSet<>();
            // A set is used so that the check does not depend on the order in which the two pages
            // placed the rows.
            for (int i = 0; i < 3; i++) {
                names.add(((SceneCellItem) page.items.get(i)).getLabel());
            }
            // The list holds one more item than the three automation rows, and only the first
            // three are read as SceneCellItem.
            assertEquals(4, page.items.size());
            assertTrue(names.contains("Night light off") && names.contains("Morning blinds") && names.contains("Porch light on"));
        } finally {
            IFTTTViewModel.pageSize = pageSize;
        }
    }
}
