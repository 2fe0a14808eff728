package com.evririo.aqara.user.minepage;

import static com.evririo.aqara.ifttt.homealert.HomeAlertPages.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SignedInUser.await;

import android.content.Intent;
import android.widget.RadioButton;

import com.evririo.aqara.main.MainActivity;
import com.evririo.aqara.user.minepage.view.MineFragment;
import com.evririo.aqara.user.minepage.view.MineFragmentbnk;
import com.evririo.aqara.web.commonpage.SettingWebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.locale.RegionHelper;
import app.theme.model.ThemeItem;
import testsupport.SignedInUser;

/** The Me tab's entries that the cloud configures for the user's region (app/config/queryByArea). */
@RunWith(RobolectricTestRunner.class)
public class MineConfigurationTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void theMeTabShowsTheRegionsLaboratoryEntryAndOpensIt() throws Exception {
        user.cloud.areaConfigs.publish(RegionHelper.getCountryCode2(RuntimeEnvironment.getApplication()),
                "{\"symbol\":\"" + MineFragmentbnk.LABORATORY_SYMBOL + "\",\"entrance\":{\"title\":\"Laboratory\",\"url\":\"https://lab.example.org/\"}}");
        MainActivity main = SignedInUser.openMainScreen();
        int last = main.pages.size() - 1;
        ((RadioButton) main.tabGroup.getChildAt(last)).setChecked(true);
        MineFragment mine = (MineFragment) main.pages.get(last);
        await(() -> laboratory(mine) != null);
        assertEquals("Laboratory", laboratory(mine).getKey());

        row(mine.mineListView, laboratory(mine)).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingWebActivity.class.getName(), started.getComponent().getClassName());
    }

    private static ThemeItem laboratory(MineFragment mine) {
        for (Object item : mine.items) {
            if (item instanceof ThemeItem && MineFragmentbnk.LABORATORY_SYMBOL.equals(((ThemeItem) item).getCode())) {
                return (ThemeItem) item;
            }
        }
        return null;
    }
}
