/*
 * Drives a bound door sensor's home page settings under Robolectric, from the alarm rule list to
 * the rule editor and the trigger picker and back, then checks the rule the list reloads. Each
 * test first publishes trigger definitions for the sensor's model on the cloud held by the
 * SignedInHome rule. It then calls aDoorSensorsSettings, which binds the device, starts the page
 * and taps its alarm rules row. shown picks the fragment in front, tap clicks a RecyclerView row,
 * and SignedInUser.await waits on results that arrive asynchronously from the cloud.
 */
package com.evririo.aqara.ifttt.servicealarm;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.settingpage.view.homepagesetting.DeviceHomePageSettingAcitivty;
import com.evririo.aqara.device.settingpage.view.homepagesetting.HomePageServiceSettingFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.device.util2.FastClickHelper;
import testsupport.SignedInUser;

/**
 * A device's home page settings: the alarm settings list's add button opens a new rule, whose
 * condition (without one it can't be saved) is picked from the triggers the cloud offers for the
 * device's model; saved, the rule is made on the cloud and the list shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingEditFragmentTest {

    /**
     * Runs after each test, so the pages tracked through OpenedPages are closed before the next
     * test opens its own.
     */
    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    /**
     * Gives each test a signed-in home whose cloud the tests fill with trigger definitions and to
     * which aDoorSensorsSettings binds the sensor.
     */
    @Rule
    public final SignedInHome home = new SignedInHome();

    /**
     * Runs the queued main-thread work first, so fragment transactions started by earlier clicks
     * have been applied. It then returns the first fragment of the type that is not hidden, or
     * null when there is none. A fragment covered by another may still sit in the manager hidden,
     * and the isHidden check keeps it from being returned in place of the one in front.
     */
    private static <T> T shown(DeviceHomePageSettingAcitivty page, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && !fragment.isHidden()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static void tap(RecyclerView list, int position) {
        // A RecyclerView makes no view holders until it is measured and laid out. The fixed 1080
        // by 1920 frame gives the row room to exist; if it still is not laid out,
        // findViewHolderForAdapterPosition returns null and the click throws NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void anAddedRuleIsMadeOnTheCloudAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The model key is the one aDoorSensorsSettings binds, so this is the trigger the picker
        // loads for the sensor; it is published with no parameter list.
        home.cloud.triggerDefinitions.publish("lumi.sensor_magnet.v2", "TD.lumi.sensor_magnet.open", "Opened", null);
        DeviceHomePageSettingAcitivty page = aDoorSensorsSettings();
        AlarmSettingListFragment list = shown(page, AlarmSettingListFragment.class);
        // The add button on the list opens the editor on a new rule with no condition yet.
        list.getView().findViewById(com.evririo.aqara.R.id.tv_add_alarm_rule).performClick();

        AlarmSettingEditFragment edit = shown(page, AlarmSettingEditFragment.class);
        // finishing without a condition is refused
        ShadowToast.reset();
        ((TitleBar) edit.getView().findViewById(com.evririo.aqara.R.id.title_bar)).getTvRight().performClick();
        // The reset just before the tap makes sure the toast read here comes from this refused
        // save and not from earlier work.
        assertEquals(app.getString(com.evririo.aqara.R.string.homealert_set_alarm_trigger), ShadowToast.getTextOfLatestToast());
        // Clearing the recorded click times keeps the next taps from being taken as coming too
        // soon after the one just made.
        FastClickHelper.LAST_CLICK_TIMES.clear();
        // the condition row, under the spacer
        tap(edit.getView().findViewById(com.evririo.aqara.R.id.rv_room_list), 1);
        AlarmTriggerBuildFragment triggers = shown(page, AlarmTriggerBuildFragment.class);
        // The picker's rows come from the cloud, so the test waits until it holds three of them.
        // Row 1 is the one whose choice becomes the rule's trigger, as the assertions below check.
        SignedInUser.await(() -> triggers.items.size() == 3);
        tap(triggers.getView().findViewById(com.evririo.aqara.R.id.action_list), 1);
        // Comparing by identity checks that picking the trigger returns to the very editor that
        // holds the new rule, not a rebuilt one.
        SignedInUser.await(() -> shown(page, AlarmSettingEditFragment.class) == edit);
        ((TitleBar) edit.getView().findViewById(com.evririo.aqara.R.id.title_bar)).getTvRight().performClick();

        // Saving goes through the cloud, so the test waits until the same list fragment is in
        // front again and has loaded exactly one rule.
        SignedInUser.await(() -> shown(page, AlarmSettingListFragment.class) == list && list.items.size() == 1);
        ServiceAlarmRule rule = (ServiceAlarmRule) list.items.get(0);
        // The saved condition names the picked trigger definition and, as its subject, the device
        // id bound in aDoorSensorsSettings.
        assertEquals("TD.lumi.sensor_magnet.open", rule.getConditions().getContent().get(0).getTriggerDefinitionId());
        assertEquals("lumi.158d0002", rule.getConditions().getContent().get(0).getSubjectId());
        assertEquals("the default red", "1000", rule.getColour());
    }

    /** A door left open for a time: the picked hours and minutes are kept on the rule's condition as minutes. */
    @Test
    public void aDoorLeftOpenTakesThePickedHoursAndMinutes() throws Exception {
        // This definition carries one parameter, PD.time, so choosing it opens a picker dialog
        // before the editor is shown again.
        com.alibaba.fastjson.JSONObject minutes = new com.alibaba.fastjson.JSONObject();
        minutes.put("paramId", "PD.time");
        com.alibaba.fastjson.JSONArray params = new com.alibaba.fastjson.JSONArray();
        params.add(minutes);
        home.cloud.triggerDefinitions.publish("lumi.sensor_magnet.v2", "TD.lumi.sensor_magnet.open_until", "Open for", params);
        DeviceHomePageSettingAcitivty page = aDoorSensorsSettings();
        shown(page, AlarmSettingListFragment.class).getView().findViewById(com.evririo.aqara.R.id.tv_add_alarm_rule).performClick();
        AlarmSettingEditFragment edit = shown(page, AlarmSettingEditFragment.class);
        tap(edit.getView().findViewById(com.evririo.aqara.R.id.rv_room_list), 1);
        AlarmTriggerBuildFragment triggers = shown(page, AlarmTriggerBuildFragment.class);
        SignedInUser.await(() -> triggers.items.size() == 3);
        tap(triggers.getView().findViewById(com.evririo.aqara.R.id.action_list), 1);

        // The dialog on screen holds the time picker as its confirm listener; the cast reaches it
        // so its wheels can be set directly.
        app.ui.picker.TimePickerDialog picker = (app.ui.picker.TimePickerDialog)
                ((app.ui.picker.PickerHostDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).confirmListener;
        // Index 1 on the first wheel and 30 on the second, confirmed, must be stored as 90 below:
        // 1 × 60 + 30 = 90 minutes.
        picker.setFirstIndexAlt(1);
        picker.setSecondIndexAlt(30);
        picker.onConfirm();
        SignedInUser.await(() -> shown(page, AlarmSettingEditFragment.class) == edit);
        // Cleared again so the save tap that follows is not dropped after the picker's own clicks.
        FastClickHelper.LAST_CLICK_TIMES.clear();
        ((TitleBar) edit.getView().findViewById(com.evririo.aqara.R.id.title_bar)).getTvRight().performClick();
        // The list fragment is looked up on each check, since it is only taken once it is back in
        // front.
        SignedInUser.await(() -> shown(page, AlarmSettingListFragment.class) != null && shown(page, AlarmSettingListFragment.class).items.size() == 1);
        // The duration is kept as text on the first parameter of the rule's first condition.
        assertEquals("90", ((ServiceAlarmRule) shown(page, AlarmSettingListFragment.class).items.get(0)).getConditions().getContent().get(0).getParams().get(0).getValue());
    }

    /** A bound door sensor's home page settings, opened on its alarm rules. */
    private DeviceHomePageSettingAcitivty aDoorSensorsSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Binds device lumi.158d0002 under model lumi.sensor_magnet.v2, the same model key the
        // tests publish trigger definitions for.
        home.bind("lumi.158d0002", "lumi.sensor_magnet.v2");
        // start only asks the application to open the page; the started intent is taken back from
        // the shadow application and built into a real activity. That activity is tracked, so
        // closeOpenedPages closes it.
        DeviceHomePageSettingAcitivty.start(app, "lumi.158d0002", "lumi.sensor_magnet.v2");
        DeviceHomePageSettingAcitivty page = OpenedPages.track(Robolectric.buildActivity(DeviceHomePageSettingAcitivty.class,
                shadowOf(app).getNextStartedActivity())).setup().get();
        // The service settings fragment is only there once the page has loaded, so the test waits
        // for it before tapping the row.
        SignedInUser.await(() -> shown(page, HomePageServiceSettingFragment.class) != null);
        // The row lookup and tap are shared with AlarmSettingListFragmentTest, which owns that
        // helper.
        AlarmSettingListFragmentTest.openAlarmRules(shown(page, HomePageServiceSettingFragment.class));
        return page;
    }
}
