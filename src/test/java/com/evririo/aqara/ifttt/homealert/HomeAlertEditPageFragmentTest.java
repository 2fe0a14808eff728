package com.evririo.aqara.ifttt.homealert;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;

import com.evririo.aqara.ifttt.homealert.alertlistpage.HomeAlertEditListPageFragment;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.core.client.ifttt.IftttRepository;
import app.ifttt.callback.HomeAlertActionKeys;
import app.location.timezone.PositionHelper;
import app.ui.widget.item.ActionItemBean;
import testsupport.SignedInUser;

/**
 * The home alert's settings page, opened over the alert log page, shows the alert's name and
 * renames the alert in the cloud; its modes row lists the alert's modes, and a mode opens its own
 * page.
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
        HomeAlertActivity<?> page = HomeAlertPages.openWithAlert("Intruder alert");
        HomeAlertPages.log(page).start(HomeAlertEditPageFragment.Companion.newInstance());
        ShadowLooper.idleMainLooper();
        HomeAlertEditPageFragment<?> settings = page.findFragment(HomeAlertEditPageFragment.class);
        ActionItemBean name = (ActionItemBean) settings.findItemByAction(HomeAlertActionKeys.changeHomeAlertName);
        assertEquals("Intruder alert", name.getCaption());

        HomeAlertPages.tap(settings.mRecycleView, name);
        settings.getRenameDialog().editText.setText("Burglar alert");
        settings.getRenameDialog().rightButton.performClick();
        SignedInUser.await(() -> "Burglar alert".equals(name.getCaption()));
        String homeId = PositionHelper.getInstance().getCurrentPositionValue();
        assertEquals("Burglar alert", IftttRepository.getInstance().fetchAlertInfo(homeId, null).blockingGet().getName());

        BooleanSupplier modesLoaded = HomeAlertPages.alertInfoReloaded(page);
        HomeAlertPages.tap(settings.mRecycleView, settings.findItemByAction(HomeAlertActionKeys.changeHomeAlertMode));
        HomeAlertEditListPageFragment<?> modes = page.findFragment(HomeAlertEditListPageFragment.class);
        // the mode list shows the alert info it has, and again (new rows) once its own load is answered
        SignedInUser.await(() -> modesLoaded.getAsBoolean() && modes.mShowItems.size() == 3);
        ActionItemBean mode = (ActionItemBean) modes.mShowItems.get(1);
        assertEquals("Burglar alert", mode.getTitle());

        HomeAlertPages.tap(modes.mRecycleView, mode);
        AlertDetailAndEditPageFragment<?> detail = page.findFragment(AlertDetailAndEditPageFragment.class);
        SignedInUser.await(() -> "Burglar alert".equals(detail.mTitleBar.tvCenter.getText().toString()));
    }
}
