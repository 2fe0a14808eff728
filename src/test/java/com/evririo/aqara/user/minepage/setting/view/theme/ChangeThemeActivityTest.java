/*
 * Tests the theme page and ThemeManager.switchTheme against themes seeded in the cloud state of
 * the user rule. publishTheme both offers a theme on the cloud and makes its package look
 * installed, by creating the folder that resolveThemePath names and storing that path and version
 * "1" in ThemeManager's preferences. The page tests wait until the adapter holds both themes,
 * click the second row and press back, because the chosen theme is only sent to the cloud when the
 * page is left. A refused theme instead leaves the page open with the cloud's message as a toast.
 */
package com.evririo.aqara.user.minepage.setting.view.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SignedInUser.await;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.drabevan.module.account.AccountManager;
import com.evririo.aqara.R;
import com.evririo.aqara.user.bean.AppThemeData;
import com.evririo.aqara.user.minepage.setting.view.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.config.api.ThemeManager;
import app.device.util2.PrefsUtils;
import testsupport.SignedInUser;

/**
 * The theme page, opened by the settings page's theme row: it shows the themes the cloud offers,
 * and a theme chosen there is set on the cloud when the user leaves the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeThemeActivityTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    /** Closes the pages the test opened (an open page keeps loading and takes later tests' events). */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void aChosenThemeIsSetOnTheCloud() throws Exception {
        JSONObject background = new JSONObject();
        background.put("picId", "bg-1");
        background.put("picName", "default");
        // The background must be published as well, since after the change the cloud is expected
        // to hold "bg-1" next to the chosen theme.
        user.cloud.themes.publishBackground(background);
        publishTheme("default", "Classic");
        publishTheme("ocean", "Ocean");
        String userId = AccountManager.Companion.getInstance().getUserId();

        SettingActivity settings = testsupport.OpenedPages.track(Robolectric.buildActivity(SettingActivity.class).setup()).get();
        settings.findViewById(R.id.common_cell_change_theme).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChangeThemeActivity.class.getName(), next.getComponent().getClassName());
        ChangeThemeActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(ChangeThemeActivity.class, next).setup()).get();
        // Both published themes must be in the adapter before any row can be clicked.
        await(() -> page.themeTab.getAdapter().getItems().size() == 2);

        AppThemeData ocean = (AppThemeData) page.themeTab.getAdapter().getItems().get(1);
        assertEquals("Ocean", ocean.getName());
        // Without an item animator a changed row is rebound without a change animation, so the row
        // lookups that follow see the new check mark at once.
        page.themeTab.recyclerView.setItemAnimator(null);
        row(page.themeTab.recyclerView, ocean).performClick();
        // Only the chosen row shows its check mark; the first row's mark is hidden but keeps its
        // space.
        assertEquals(View.VISIBLE, row(page.themeTab.recyclerView, ocean).findViewById(R.id.iv_item_check).getVisibility());
        assertEquals(View.INVISIBLE, row(page.themeTab.recyclerView, page.themeTab.getAdapter().getItems().get(0))
                .findViewById(R.id.iv_item_check).getVisibility());
        // Pressing back is what sends the choice, and the page finishes only once the cloud has
        // taken it.
        page.onBackPressed();

        await(page::isFinishing);
        // The theme key "ocean" is sent, not its display name.
        assertEquals("ocean", user.cloud.themes.themeOf(userId));
        assertEquals("bg-1", user.cloud.themes.backgroundOf(userId));
    }

    @Test
    public void aThemeTheCloudRefusesKeepsThePageOpenAndShowsTheCloudsMessage() throws Exception {
        JSONObject background = new JSONObject();
        background.put("picId", "bg-1");
        background.put("picName", "default");
        user.cloud.themes.publishBackground(background);
        publishTheme("default", "Classic");
        publishTheme("forest", "Forest");
        ChangeThemeActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(ChangeThemeActivity.class).setup()).get();
        await(() -> page.themeTab.getAdapter().getItems().size() == 2);
        // Withdrawn after the list loaded, so the row is still there to click while the cloud no
        // longer offers the theme and refuses it.
        user.cloud.themes.withdrawTheme("forest");
        page.themeTab.recyclerView.setItemAnimator(null);
        row(page.themeTab.recyclerView, page.themeTab.getAdapter().getItems().get(1)).performClick();
        // Reset after the click and before back, so the awaited toast can only be the refusal.
        ShadowToast.reset();
        page.onBackPressed();

        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("no theme forest", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aThemeStoredAsTheCloudsIsNotTakenForAChange() throws Exception {
        publishTheme("default", "Classic");
        Context context = RuntimeEnvironment.getApplication();
        // Stores "default", the only theme the cloud offers, as the current theme name.
        PrefsUtils.putPref(context, ThemeManager.CURRENT_THEME_NAME_KEY, "default", ThemeManager.PREFS_NAME);

        // Waits for the callback value of switchTheme; false means no progress is shown, because
        // the stored theme matches the cloud's and is not taken for a change.
        Boolean progressShown = SignedInUser.<Boolean>call(cb -> ThemeManager.getInstance().switchTheme(context, false, cb));

        assertFalse(progressShown);
    }

    /** A theme the cloud offers, its package (version 1) already on the phone. */
    private void publishTheme(String key, String name) {
        JSONObject theme = new JSONObject();
        theme.put("theme", key);
        theme.put("name", name);
        theme.put("version", "1");
        user.cloud.themes.publishTheme(theme);
        Context context = RuntimeEnvironment.getApplication();
        // Makes the theme's folder exist, or accepts that it already does, so the package counts
        // as on the phone.
        String folder = ThemeManager.getInstance().resolveThemePath(context, key);
        assertTrue(new File(folder).mkdirs() || new File(folder).isDirectory());
        // Stores the folder under THEMES_PREFIX plus the key and the version under the same name
        // plus "Version", both in ThemeManager's preference file.
        PrefsUtils.putPref(context, ThemeManager.THEMES_PREFIX + key, folder, ThemeManager.PREFS_NAME);
        PrefsUtils.putPref(context, ThemeManager.THEMES_PREFIX + key + "Version", "1", ThemeManager.PREFS_NAME);
    }

    private static View row(ViewGroup list, Object bean) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Unlike the other test file's row, only direct children are searched, compared to the
        // bean by tag identity, and a missing cell fails the test at once.
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getTag() == bean) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no cell shows " + bean);
    }
}
