/*
 * Drives the add-device screen past its category list by calling its listeners and opening
 * fragments directly. After each idle of the main looper, it reads the current step from
 * R.id.container. One test goes from the list to a gateway's tips and then to the success page.
 * From there, continue returns to the tips and the right title action finishes the activity. The
 * other opens the Wi-Fi step and then a fail page for error 601, whose retry works only after the
 * check-setting view is clicked. Every activity is tracked and closed after each test.
 */
package com.evririo.aqara.device.adddevicepage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.evririo.aqara.R;
import com.evririo.aqara.device.adddevicepage.AddDeviceBaseFragment;
import com.evririo.aqara.device.adddevicepage.gateway.view.AddGatewayTipsFragment;
import com.evririo.aqara.device.adddevicepage.gateway.view.AddGatewayWifiSetFragment;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testsupport.SignedInUser;

/**
 * The steps after the category list of the add-device screen: choosing a gateway type opens its
 * set-up tips; the success page goes back to those tips to add another one or closes the screen;
 * the fail page names the error and retries only once the user has checked the tips.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceStepsTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    /** Keeps the page to close it after the test (a page left open takes a later test's events and answers). */
    private static <T extends android.app.Activity> T keep(org.robolectric.android.controller.ActivityController<T> controller) {
        return testsupport.OpenedPages.track(controller).get();
    }

    @org.junit.After
    public void closeOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void choosingAGatewayTypeOpensItsTipsAndTheSuccessPageGoesBackToThem() {
        AddDeviceMainActivity activity = keep(Robolectric.buildActivity(AddDeviceMainActivity.class).setup());
        // Lets the initial list fragment commit before top reads it.
        ShadowLooper.idleMainLooper();
        AddDeviceListPageFragment list = (AddDeviceListPageFragment) top(activity);
        chooseGateway(list);
        assertTrue(top(activity) instanceof AddGatewayTipsFragment);

        AddGatewayTipsFragment tips = (AddGatewayTipsFragment) top(activity);
        // The success page is put on top of the tips directly, as a finished join would do.
        tips.openFragment(AddDeviceSuccessFragment.newInstance(true), true);
        ShadowLooper.idleMainLooper();
        AddDeviceSuccessFragment success = (AddDeviceSuccessFragment) top(activity);
        // Continue is the add-another path, which must land on the same gateway's tips.
        success.continueButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(top(activity) instanceof AddGatewayTipsFragment);

        ((AddDeviceBaseFragment<?>) top(activity)).openFragment(AddDeviceSuccessFragment.newInstance(true), true);
        // Idled so the second success page is on top before its listener is called.
        ShadowLooper.idleMainLooper();
        ((AddDeviceSuccessFragment) top(activity)).rightClickListener.onRightClick();
        // Idled so the finish requested by the right action takes effect before isFinishing is
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFailPageNamesTheErrorAndRetriesOnceTheTipsAreChecked() {
        AddDeviceMainActivity activity = keep(Robolectric.buildActivity(AddDeviceMainActivity.class).setup());
        ShadowLooper.idleMainLooper();
        chooseGateway((AddDeviceListPageFragment) top(activity));
        // the Wi-Fi step after the tips, after which the joining fails
        AddGatewayTipsFragment tips = (AddGatewayTipsFragment) top(activity);
        // The Wi-Fi step gets the tips page's modelType and modelHead, so it stays tied to the
        // chosen gateway.
        tips.openFragment(AddGatewayWifiSetFragment.newInstance(tips.modelType, tips.modelHead), true);
        ShadowLooper.idleMainLooper();
        ((AddDeviceBaseFragment<?>) top(activity)).openFragment(
                AddDeviceFailFragment.newInstance(true, AddDeviceFailFragment.ERROR_TYPE_ADD, 601, ""), true);
        ShadowLooper.idleMainLooper();
        AddDeviceFailFragment fail = (AddDeviceFailFragment) top(activity);
        // The expected title is add_dev_fail_601_602 formatted with the code 601 passed to
        // newInstance.
        assertEquals(activity.getString(R.string.add_dev_fail_601_602, 601), fail.failTitle.getText().toString());

        fail.retryButton.performClick();
        ShadowLooper.idleMainLooper();
        // Retry before the tips are checked leaves the fail page on top.
        assertTrue(top(activity) instanceof AddDeviceFailFragment);

        // Clicking the check-setting view marks the tips as checked, which lets the next retry go
        // through.
        fail.checkSettingView.performClick();
        fail.retryButton.performClick();
        ShadowLooper.idleMainLooper();
        // Once checked, retry goes back to the tips and not to the Wi-Fi step.
        assertTrue(top(activity) instanceof AddGatewayTipsFragment);
    }

    private static void chooseGateway(AddDeviceListPageFragment list) {
        // Built by hand rather than read from the list, so only the model and name are set.
        CategoryDeviceItemEntity gateway = new CategoryDeviceItemEntity();
        gateway.setModel("lumi.gateway.aqhm01");
        gateway.setDeviceName("Hub M1S");
        list.deviceClickListener.onDeviceClick(gateway);
        // Lets the click's fragment transaction commit before the caller reads top.
        ShadowLooper.idleMainLooper();
    }

    private static Fragment top(AddDeviceMainActivity activity) {
        // findFragmentById gives the fragment most recently added to the container, which is the
        // step on screen.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
