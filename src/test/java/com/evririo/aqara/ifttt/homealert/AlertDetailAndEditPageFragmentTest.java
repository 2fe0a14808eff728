/*
 * Opens the home alert page with one alert mode and starts the mode's detail fragment through the
 * log fragment. It waits for the detail's rows and checks the name row's caption. It then taps the
 * delete row and confirms in the dialog that appears. The test ends once the fragment is gone and
 * the cloud's alert info for the current home lists no modes.
 */
package com.evririo.aqara.ifttt.homealert;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.evririo.aqara.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.core.client.ifttt.IftttRepository;
import app.ifttt.callback.HomeAlertActionKeys;
import app.location.timezone.PositionHelper;
import app.ui.widget.item.ActionItemBean;
import testsupport.SignedInUser;

/**
 * An alert mode's page deletes the mode: the delete row asks first, and once confirmed the cloud
 * no longer holds the mode and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertDetailAndEditPageFragmentTest {

    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void deletesTheMode() throws Exception {
        HomeAlertActivity<?> page = HomeAlertPages.openWithAlert("Intruder alert");
        // The mode id is the linkage id of the first entry in the alert info the page loaded.
        String modeId = page.getHomeAlertInfoEntity().getLinkageInfoList().get(0).getLinkageId();
        HomeAlertPages.log(page).start(AlertDetailAndEditPageFragment.Companion.newInstance(modeId));
        ShadowLooper.idleMainLooper();
        AlertDetailAndEditPageFragment<?> detail = page.findFragment(AlertDetailAndEditPageFragment.class);
        SignedInUser.await(() -> detail.findItemByAction(HomeAlertActionKeys.deleteHomeAlert) != null);
        // the page's rows as its loads leave them (a later load makes new rows)
        ShadowLooper.idleMainLooper();
        assertEquals("Intruder alert", ((ActionItemBean) detail.findItemByAction(HomeAlertActionKeys.changeHomeAlertName)).getCaption());

        HomeAlertPages.tap(detail.mRecycleView, detail.findItemByAction(HomeAlertActionKeys.deleteHomeAlert));
        Dialog ask = ShadowDialog.getLatestDialog();
        // Taps the dialog's right button to confirm. The fragment's removal from the page is taken
        // as the sign that the delete has finished.
        ask.findViewById(R.id.tv_dialog_right).performClick();
        SignedInUser.await(() -> page.findFragment(AlertDetailAndEditPageFragment.class) == null);

        // The home id is read from the current position, not from a value the test kept.
        String homeId = PositionHelper.getInstance().getCurrentPositionValue();
        assertTrue(IftttRepository.getInstance().fetchAlertInfo(homeId, null).blockingGet().getLinkageInfoList().isEmpty());
    }
}
