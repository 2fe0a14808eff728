/*
 * Checks that the alarm rules list under a service value's home page settings loads the rules the
 * cloud holds, names a rule without a remark by its id, and reloads when shown again. The test
 * posts a rule straight to the cloud's rule-create call and starts the settings page with a block
 * for the same subject and index. It then taps the alarm row through openAlarmRules, which the
 * editor test also uses to reach the list. shown here neither drains the main looper nor skips
 * hidden fragments, so the test idles the looper itself before each lookup.
 */
package com.evririo.aqara.ifttt.servicealarm;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evririo.aqara.common.ui.cell.CommonCell;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.settingpage.bean.SettingPageBean;
import com.evririo.aqara.device.settingpage.view.homepagesetting.DeviceHomePageSettingAcitivty;
import com.evririo.aqara.device.settingpage.view.homepagesetting.HomePageServiceSettingFragment;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import cloud.standin.SceneState;
import testsupport.SignedInUser;

/**
 * The settings of a service value on the home page: its "alarm settings" row opens the list of
 * the alarm rules the cloud holds for that value.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingListFragmentTest {

    @After
    public void closeOpenedPages() {
        // Closes the pages the test tracked, so they do not go on loading during later tests.
        OpenedPages.closeAll();
    }

    /**
     * Gives each test a signed-in user, whose cloud accepts the posted rule.
     */
    @Rule
    public final SignedInUser user = new SignedInUser();

    /**
     * Returns the first fragment of the type in the manager, hidden or not, or null when there is
     * none.
     */
    private static <T> T shown(DeviceHomePageSettingAcitivty page, Class<T> type) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    @Test
    public void theAlarmRowListsTheValuesRules() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject rule = new JSONObject();
        rule.put("subjectId", "lumi.158d0005");
        rule.put("index", "0");
        rule.put("conditions", new JSONArray());
        rule.put("actions", new JSONArray());
        rule.put("colour", "red");
        // The create call answers with JSON whose ruleId is kept, to match the rule the list shows
        // against the one posted.
        String ruleId = JSONObject.parseObject(SignedInUser.post(SceneState.RULE_CREATE, rule)).getString("ruleId");
        // The block's subject id and index are the same as the posted rule's, so the list opened
        // for this value is expected to show that rule.
        ServiceAlarmEditEntity block = new ServiceAlarmEditEntity();
        block.setSubjectId("lumi.158d0005");
        block.setSubjectName("Temperature");
        block.setIndex(0);
        block.setTriggers(Collections.singletonList(new TriggerEntity()));

        DeviceHomePageSettingAcitivty.startWithBlock(app, "lumi.158d0005", block);
        DeviceHomePageSettingAcitivty page = OpenedPages.track(Robolectric.buildActivity(DeviceHomePageSettingAcitivty.class,
                shadowOf(app).getNextStartedActivity())).setup().get();
        // Lets the activity attach its settings fragment before the lookup, which would otherwise
        // return null.
        shadowOf(Looper.getMainLooper()).idle();
        HomePageServiceSettingFragment settings = shown(page, HomePageServiceSettingFragment.class);
        openAlarmRules(settings);

        SignedInUser.await(() -> {
            // The looper is idled inside the wait, because the list fragment and its rows appear
            // only through main-thread work.
            shadowOf(Looper.getMainLooper()).idle();
            AlarmSettingListFragment list = shown(page, AlarmSettingListFragment.class);
            return list != null && list.items.size() == 1;
        });
        AlarmSettingListFragment list = shown(page, AlarmSettingListFragment.class);
        assertEquals(ruleId, ((ServiceAlarmRule) list.items.get(0)).getRuleId());
        // a rule without a remark is named by its id
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 1080, 1920);
        assertEquals(ruleId, ((CommonCell) list.recyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(com.evririo.aqara.R.id.cell_alarm_rule)).getTvCellLeft().getText().toString());

        // shown again (as back from a rule's page), the list reloads the cloud's rules in place of its rows
        SignedInUser.post(SceneState.RULE_CREATE, rule);
        // Calling onSupportVisible directly stands for coming back to the list without recreating
        // the fragment.
        list.onSupportVisible();
        // One earlier rule plus the one just posted makes 2; adding the reloaded rules to the old
        // rows would give 3.
        SignedInUser.await(() -> list.items.size() == 2);
    }

    /** Taps the settings page's alarm rules row, as the user opens the rule list. */
    static void openAlarmRules(HomePageServiceSettingFragment settings) {
        // Stays -1 when no row matches. The view holder lookup then returns null and the click
        // fails with NullPointerException.
        int alarms = -1;
        for (int i = 0; i < settings.items.size(); i++) {
            Object item = settings.items.get(i);
            // The alarm row is the SettingPageBean with view type 2 and name index 1; the loop
            // keeps the last row that matches.
            if (item instanceof SettingPageBean && ((SettingPageBean) item).getItemViewType() == 2
                    && ((SettingPageBean) item).getNameIndex() == 1) {
                alarms = i;
            }
        }
        // Measured and laid out so the matched row has a view holder to click.
        settings.mSettingListView.measure(0, 0);
        settings.mSettingListView.layout(0, 0, 1080, 1920);
        // The click goes to the cell inside the row, so the page reacts as it does to a user's
        // tap.
        settings.mSettingListView.findViewHolderForAdapterPosition(alarms).itemView
                .findViewById(com.evririo.aqara.R.id.cell_setting_page_item).performClick();
    }
}
