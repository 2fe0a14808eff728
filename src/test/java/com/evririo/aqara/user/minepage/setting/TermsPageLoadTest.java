/*
 * Opens Settings, then Terms and privacy, then the privacy policy, building each activity from the
 * intent the last click started, and checks the url the web view loaded. It must be
 * WebUrlBuilder's privacy page address followed at once by "?token=" and also contain "&userId=".
 * The activities are built directly, without page tracking, so the test destroys them itself at
 * the end.
 */
package com.evririo.aqara.user.minepage.setting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.evririo.aqara.R;
import com.evririo.aqara.user.minepage.setting.view.SettingActivity;
import com.evririo.aqara.user.minepage.setting.view.about.TermsPrivacyActivity;
import com.evririo.aqara.web.commonpage.SettingWebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.api.requests.WebUrlBuilder;
import testsupport.SignedInUser;

/**
 * Settings > Terms and privacy > Privacy policy loads the privacy page with the user's query
 * (the page's address has no query of its own, so the common parameters start one).
 */
@RunWith(RobolectricTestRunner.class)
public class TermsPageLoadTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void thePrivacyRowLoadsThePageWithTheUsersQuery() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        settings.get().findViewById(R.id.common_cell_privacy).performClick();
        ActivityController<TermsPrivacyActivity> terms =
                Robolectric.buildActivity(TermsPrivacyActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        terms.get().findViewById(R.id.cell_privacy_policy).performClick();
        ActivityController<SettingWebActivity> web =
                Robolectric.buildActivity(SettingWebActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The load happens only after the main looper has run and a global layout has been
        // dispatched on the decor view, so both are driven by hand before the url is read.
        ShadowLooper.idleMainLooper();
        web.get().getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        ShadowLooper.idleMainLooper();
        String loaded = shadowOf(web.get().webView).getLastLoadedUrl();
        String page = WebUrlBuilder.buildPageUrl(WebUrlBuilder.PageType.PRIVACY_POLICY);
        // The address is followed directly by "?token=", so the query starts with the token and
        // "&userId=" comes later in it.
        assertTrue(loaded, loaded.startsWith(page + "?token="));
        assertTrue(loaded, loaded.contains("&userId="));
        // Destroyed in reverse order of opening, since these pages are not tracked for closing
        // after the test.
        web.pause().stop().destroy();
        terms.pause().stop().destroy();
        settings.pause().stop().destroy();
    }
}
