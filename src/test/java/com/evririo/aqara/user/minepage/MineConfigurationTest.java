/*
 * Publishes region entries to the cloud under the country code the app reports, opens the main
 * screen, and selects its last tab to reach MineFragment. Entries are then found in the fragment's
 * items list, either by their code through coded or by the icon resource kept as their position
 * through entry. For web entries, loadedPage taps the row, builds the SettingWebActivity that was
 * started, forces a global layout, and reads the address that its WebView last loaded. State that
 * outlives a test, such as the current home id and the static home-scene limit, is put back after
 * the test.
 */
package com.evririo.aqara.user.minepage;

import static com.evririo.aqara.ifttt.homealert.HomeAlertPages.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SignedInUser.await;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.widget.RadioButton;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.device.rnComponent.CommonGuideRNActivity;
import com.evririo.aqara.ifttt.morescenespage.MoreScenesFragment;
import com.evririo.aqara.main.MainActivity;
import com.evririo.aqara.user.minepage.usercenter.view.UserCenterActivity;
import com.evririo.aqara.user.minepage.view.MineFragment;
import com.evririo.aqara.user.minepage.view.BaseMineFragment;
import com.evririo.aqara.web.commonpage.SettingWebActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.api.requests.WebUrlBuilder;
import app.home.ui.PositionManager;
import position.callback.PositionRepository2;
import app.locale.RegionHelper;
import app.theme.model.ThemeItem;
import testsupport.SignedInUser;

/**
 * The Me tab's entries: those that the cloud configures for the user's region
 * (app/config/queryByArea), and the built-in ones, each tapped on the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MineConfigurationTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    @After
    public void forgetTheHome() {
        // The current home id is process-wide; it is reset to empty so the home set by the log
        // test does not carry into later tests.
        PositionManager.getDefault().setCurrentHomeId("");
    }

    @Test
    public void theMeTabShowsTheRegionsLaboratoryEntryAndOpensIt() throws Exception {
        // Published for the country the app reports, so the tab's query for its area returns this
        // entry.
        user.cloud.areaConfigs.publish(RegionHelper.getCountryCode(RuntimeEnvironment.getApplication()),
                "{\"symbol\":\"" + BaseMineFragment.LABORATORY_SYMBOL + "\",\"entrance\":{\"title\":\"Laboratory\",\"url\":\"https://lab.example.org/\"}}");
        MainActivity main = SignedInUser.openMainScreen();
        // The Me tab is both the last page and the last radio button; checking the button shows
        // the fragment.
        int last = main.pages.size() - 1;
        ((RadioButton) main.tabGroup.getChildAt(last)).setChecked(true);
        MineFragment mine = (MineFragment) main.pages.get(last);
        // Entries come from the cloud after the tab opens, so the test polls until the coded item
        // appears.
        await(() -> coded(mine, BaseMineFragment.LABORATORY_SYMBOL) != null);
        assertEquals("Laboratory", ((CommonCell) row(mine.mineListView,
                coded(mine, BaseMineFragment.LABORATORY_SYMBOL))).getTvCellLeft().getText().toString());

        // Tapping the laboratory row opens the web settings page rather than a native screen.
        row(mine.mineListView, coded(mine, BaseMineFragment.LABORATORY_SYMBOL)).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingWebActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theRegionsServiceProviderEntryLoadsItsConfiguredPage() throws Exception {
        user.cloud.areaConfigs.publish(RegionHelper.getCountryCode(RuntimeEnvironment.getApplication()),
                "{\"symbol\":\"" + BaseMineFragment.SERVICE_PROVIDER_SYMBOL + "\",\"entrance\":{\"title\":\"Installers\",\"url\":\"https://installers.example.org/\"}}");
        MineFragment mine = openMeTab();
        // The service-provider item is looked up by a position of 0 rather than by its code; the
        // first item with that position is taken.
        await(() -> entry(mine, 0) != null);
        String loaded = loadedPage(mine, entry(mine, 0));
        // The configured address is loaded with the user's token appended as its first query
        // parameter.
        assertTrue(loaded, loaded.startsWith("https://installers.example.org/?token="));
    }

    @Test
    public void theRegionSetsTheHomeSceneLimitAndPutsTheSpeakerAboveTheSettings() throws Exception {
        String region = RegionHelper.getCountryCode(RuntimeEnvironment.getApplication());
        // This entry carries only a config value, 4, and is expected to set the home scene limit.
        user.cloud.areaConfigs.publish(region, "{\"symbol\":\"" + BaseMineFragment.HOME_SCENE_SYMBOL + "\",\"configValue\":\"4\"}");
        user.cloud.areaConfigs.publish(region, "{\"symbol\":\"" + BaseMineFragment.SMART_SPEAKER_SYMBOL + "\",\"entrance\":{\"title\":\"Speakers\",\"url\":\"https://speakers.example.org/\"}}");
        // The limit is static state; the previous value is restored in finally so it does not leak
        // into other tests.
        int limit = MoreScenesFragment.getHomeShowLimit();
        try {
            MineFragment mine = openMeTab();
            await(() -> coded(mine, BaseMineFragment.SMART_SPEAKER_SYMBOL) != null);
            assertEquals(4, MoreScenesFragment.getHomeShowLimit());
            // The item straight after the speaker must be the very same object as the built-in
            // settings entry, which is found by its icon.
            int speaker = mine.items.indexOf(coded(mine, BaseMineFragment.SMART_SPEAKER_SYMBOL));
            assertSame(entry(mine, R.mipmap.user_setting), mine.items.get(speaker + 1));
        } finally {
            MoreScenesFragment.setHomeShowLimit(limit);
        }
    }

    @Test
    public void theFirmwareEntryLoadsTheUpgradePageForTheUser() throws Exception {
        MineFragment mine = openMeTab();
        // The firmware item is taken from the fragment's field directly, because it is built in
        // rather than configured.
        String loaded = loadedPage(mine, mine.firmwareItem);
        // The expected prefix is built with the app's own page builder, so the check does not
        // depend on a fixed host.
        assertTrue(loaded, loaded.startsWith(WebUrlBuilder.buildPageUrl(WebUrlBuilder.PageType.CheckUpdate) + "?token="));
    }

    @Test
    public void theLogEntryLoadsTheCurrentHomesAutomationLog() throws Exception {
        String homeId = SignedInUser.createHome("Flat");
        MineFragment mine = openMeTab();
        // the home the user is in
        PositionRepository2.getInstance(RuntimeEnvironment.getApplication()).fetchHomePage(0, 50).blockingGet();
        // Chosen after the home list is fetched, so the home that was just created is among the
        // known homes.
        PositionManager.getDefault().setCurrentHomeId(homeId);
        String loaded = loadedPage(mine, entry(mine, R.mipmap.log));
        assertTrue(loaded, loaded.startsWith(WebUrlBuilder.buildPageUrl(WebUrlBuilder.PageType.Logging_Linkage) + "?token="));
        // The home id is expected as the last query parameter of the log address.
        assertTrue(loaded, loaded.endsWith("&homeId=" + homeId));
    }

    @Test
    public void theAuthorizationEntryOpensTheFeaturesPlugin() throws Exception {
        // the folders of an installed app, where React Native's loader looks for native libraries (none)
        ApplicationInfo installed = RuntimeEnvironment.getApplication().getApplicationInfo();
        // Only a path is set; no file is written there.
        installed.sourceDir = new java.io.File("target/app.apk").getAbsolutePath();
        installed.nativeLibraryDir = java.nio.file.Files.createTempDirectory("lib").toString();
        MineFragment mine = openMeTab();
        // The authorization row is found by a drawable id, whereas the other built-in rows use
        // mipmap ids.
        row(mine.mineListView, entry(mine, R.drawable.user_authorization)).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonGuideRNActivity.class.getName(), started.getComponent().getClassName());
        // The plugin to open is passed to the React Native page as the model extra.
        assertEquals("aqara.plugin.general.features", started.getStringExtra("model"));
    }

    /** The avatar opens the user centre, but not for a facilitator (user type 1), whose tab offers its projects instead. */
    @Test
    public void theAvatarOpensTheUserCentreButNotAFacilitators() throws Exception {
        MineFragment mine = openMeTab();
        // The first tap opens the user centre.
        mine.avatarView.performClick();
        assertEquals(UserCenterActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        SignedInUser.becomeFacilitator();
        // The same fragment, tapped after the type change, starts nothing, so the tab checks the
        // user type at the time of the tap.
        mine.avatarView.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static MineFragment openMeTab() {
        MainActivity main = SignedInUser.openMainScreen();
        int last = main.pages.size() - 1;
        ((RadioButton) main.tabGroup.getChildAt(last)).setChecked(true);
        return (MineFragment) main.pages.get(last);
    }

    /**
     * Linear search for the first ThemeItem whose position equals the given resource id; returns
     * null when none matches, which callers poll on or assert against.
     */
    private static ThemeItem entry(MineFragment mine, int icon) {
        for (Object item : mine.items) {
            if (item instanceof ThemeItem && ((ThemeItem) item).getPosition() == icon) {
                return (ThemeItem) item;
            }
        }
        return null;
    }

    /** Taps the entry and answers the address that the web page it opens loads. */
    private static String loadedPage(MineFragment mine, ThemeItem item) {
        row(mine.mineListView, item).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingWebActivity.class.getName(), started.getComponent().getClassName());
        // The web page is built from the started intent; the test idles the looper, dispatches a
        // global layout on the decor view and idles again before reading the last URL the WebView
        // shadow recorded.
        ActivityController<SettingWebActivity> web = Robolectric.buildActivity(SettingWebActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        web.get().getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        ShadowLooper.idleMainLooper();
        String loaded = shadowOf(web.get().webView).getLastLoadedUrl();
        // The page is destroyed before returning, so it does not stay open into the caller's later
        // steps.
        web.pause().stop().destroy();
        assertTrue("the page loads", loaded != null);
        return loaded;
    }

    /**
     * Calling equals on the symbol rather than on the item's code means an item whose code is null
     * is simply skipped.
     */
    private static ThemeItem coded(MineFragment mine, String symbol) {
        for (Object item : mine.items) {
            if (item instanceof ThemeItem && symbol.equals(((ThemeItem) item).getCode())) {
                return (ThemeItem) item;
            }
        }
        return null;
    }
}
