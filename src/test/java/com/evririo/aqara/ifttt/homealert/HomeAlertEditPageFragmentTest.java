/*
 * Tests the home alert's settings page, reached from the log page's settings icon. The first test
 * renames the alert, and a name the rename dialog refuses leaves the dialog open with a toast. It
 * then picks a delay, which closes the delay page, and opens the mode list, reading rows only
 * after the list's own reload. Last, it opens a mode's detail page. The second test checks that a
 * rename keeps the alert's single linkage. Each step drains the main looper or polls with
 * SignedInUser.await, because the loads and cloud calls answer asynchronously.
 */
package com.evririo.aqara.ifttt.homealert;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.homealert.alertlistpage.HomeAlertEditListPageFragment;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.core.client.ifttt.IftttRepository;
import app.ifttt.callback.HomeAlertActionKeys;
import app.location.timezone.PositionHelper;
import app.ui.widget.item.ActionItemBean;
import testsupport.SignedInUser;

/**
 * The home alert's settings page, opened by the alert log page's settings entry, shows the alert's
 * name and renames the alert in the cloud (a name the page's check refuses is not sent); its delay
 * row opens the delay page, whose choice saves the alert and goes back; its modes row lists the
 * alert's modes, and a mode opens its own page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAlertEditPageFragmentTest {

    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void showsTheAlertAndItsModes() throws Exception {
        // openWithAlert returns only once the page's alert info carries this name, so the settings
        // page starts from loaded data.
        HomeAlertActivity<?> page = HomeAlertPages.openWithAlert("Intruder alert");
        HomeAlertPages.log(page).getView().findViewById(R.id.iv_home_alert_setting).performClick();
        ShadowLooper.idleMainLooper();
        HomeAlertEditPageFragment<?> settings = page.findFragment(HomeAlertEditPageFragment.class);
        ActionItemBean name = (ActionItemBean) settings.findItemByAction(HomeAlertActionKeys.changeHomeAlertName);
        assertEquals("Intruder alert", name.getCaption());

        // The first name fails the dialog's character check: the limit toast appears, the dialog
        // stays open, and nothing is sent.
        HomeAlertPages.tap(settings.mRecycleView, name);
        settings.getRenameDialog().editText.setText("Burglar \uD83D\uDD14");
        settings.getRenameDialog().rightButton.performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.accessory_dialog_limit_character), ShadowToast.getTextOfLatestToast());
        assertTrue(settings.getRenameDialog().isShowing());
        settings.getRenameDialog().editText.setText("Burglar alert");
        settings.getRenameDialog().rightButton.performClick();
        // The row's caption changes only after the rename is answered, so the test polls for it
        // instead of asserting at once.
        SignedInUser.await(() -> "Burglar alert".equals(name.getCaption()));
        String homeId = PositionHelper.getInstance().getCurrentPositionValue();
        // Reading the alert back through the client repository for the current position shows the
        // name reached the cloud, not just the row.
        assertEquals("Burglar alert", IftttRepository.getInstance().fetchAlertInfo(homeId, null).blockingGet().getName());

        HomeAlertPages.tap(settings.mRecycleView, settings.findItemByAction(HomeAlertActionKeys.delayHomeAlert));
        AlertDelaySettingPageFragment<?> delay = page.findFragment(AlertDelaySettingPageFragment.class);
        // Picking the third delay row saves the alert and pops the delay page, so the test waits
        // until that fragment is gone.
        HomeAlertPages.tap(delay.mRecycleView, delay.mShowItems.get(2));
        SignedInUser.await(() -> page.findFragment(AlertDelaySettingPageFragment.class) == null);

        // The snapshot is taken before the mode list opens, so the supplier holds only once the
        // list's own load has published newer info.
        BooleanSupplier modesLoaded = HomeAlertPages.alertInfoReloaded(page);
        HomeAlertPages.tap(settings.mRecycleView, settings.findItemByAction(HomeAlertActionKeys.changeHomeAlertMode));
        HomeAlertEditListPageFragment<?> modes = page.findFragment(HomeAlertEditListPageFragment.class);
        // the mode list shows the alert info it has, and again (new rows) once its own load is answered
        SignedInUser.await(() -> modesLoaded.getAsBoolean() && modes.mShowItems.size() == 3);
        // Rows from before the reload are dropped from the list, so the mode row is read only
        // after the await.
        ActionItemBean mode = (ActionItemBean) modes.mShowItems.get(1);
        assertEquals("Burglar alert", mode.getTitle());

        HomeAlertPages.tap(modes.mRecycleView, mode);
        AlertDetailAndEditPageFragment<?> detail = page.findFragment(AlertDetailAndEditPageFragment.class);
        // The detail page fills its title only after its own load answers.
        SignedInUser.await(() -> "Burglar alert".equals(detail.mTitleBar.tvCenter.getText().toString()));
    }

    @Test
    public void renamingTheAlertKeepsItsModes() throws Exception {
        HomeAlertActivity<?> page = HomeAlertPages.openWithAlert("Intruder alert");
        HomeAlertPages.log(page).getView().findViewById(R.id.iv_home_alert_setting).performClick();
        ShadowLooper.idleMainLooper();
        HomeAlertEditPageFragment<?> settings = page.findFragment(HomeAlertEditPageFragment.class);
        HomeAlertPages.tap(settings.mRecycleView, settings.findItemByAction(HomeAlertActionKeys.changeHomeAlertName));
        settings.getRenameDialog().editText.setText("Burglar alert");
        settings.getRenameDialog().rightButton.performClick();
        SignedInUser.await(() -> "Burglar alert".equals(page.getHomeAlertInfoEntity().getName()));
        // The alert was saved with one linkage, so a count of one after the rename shows the
        // rename kept it.
        assertEquals(1, page.getHomeAlertInfoEntity().getLinkageInfoList().size());
    }
}
