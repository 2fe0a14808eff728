/*
 * Opens the main screen as the signed-in user and drives it through its tab bar, checking the view
 * pager's current item, the page type and whether that page is resumed. It checks once at start
 * and again after the last radio button is checked. Pages and tab buttons are both read by index,
 * so tab i must stand for page i.
 */
package com.evririo.aqara.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.evririo.aqara.service.mainpage.view.ServiceControlFragment;
import com.evririo.aqara.user.minepage.view.MineFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testsupport.SignedInUser;

/**
 * The main screen opens on the home page of the signed-in user, and its tabs switch the pages:
 * the last one is the Me page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void opensOnTheHomePageAndTabsSwitchPages() {
        MainActivity main = testsupport.SignedInUser.openMainScreen();
        // Fragment attach and resume run as work posted to the main looper, so the pages are
        // resumed only after it is idled.
        ShadowLooper.idleMainLooper();
        assertEquals(0, main.viewPager.getCurrentItem());
        assertTrue(main.pages.get(0) instanceof ServiceControlFragment);
        assertTrue(main.pages.get(0).isResumed());

        // The index of the final page, used again to pick the matching radio button in tabGroup.
        int last = main.pages.size() - 1;
        ((RadioButton) main.tabGroup.getChildAt(last)).setChecked(true);
        // Checking the button only queues the page switch; idling lets the pager move and the new
        // fragment reach resumed.
        ShadowLooper.idleMainLooper();
        assertEquals(last, main.viewPager.getCurrentItem());
        assertTrue(main.pages.get(last) instanceof MineFragment);
        assertTrue(main.pages.get(last).isResumed());
    }
}
