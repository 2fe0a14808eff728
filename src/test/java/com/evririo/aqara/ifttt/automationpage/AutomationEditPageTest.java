/*
 * Drives AutomationEditPage and the HomeAlertIFTTTEditFragmentPage it hosts. Automations are
 * created on the cloud through IftttRepository, and the editor is opened from the intent its start
 * methods queue. Results that build pages would return are either posted directly on the default
 * EventBus as TriggerState or ActionItemState, or produced by building the build activity from the
 * editor's next started intent and using it. Rows are read as IftttCellItem entries of the list's
 * MultiTypeAdapter, and saves are checked by polling the cloud's copy of the automation. The main
 * looper is idled after each post or tap so that work queued on the main thread has run before
 * rows are read.
 */
package com.evririo.aqara.ifttt.automationpage;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.evririo.aqara.ifttt.IftttTestHome;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.ifttt.automationeditpage.AutomationEditEntity;
import com.evririo.aqara.ifttt.automationeditpage.TimerSettingActivity;
import com.evririo.aqara.ifttt.automationeditpage.TriggerBuildActivity;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.automationeditpage.TriggerParams;
import com.evririo.aqara.ifttt.homealert.editpage.HomeAlertIFTTTEditFragmentPage;
import com.evririo.aqara.ifttt.sceneeditpage.actionbuild.ActionBuildActivity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.automation.listener.IftttCellItem;
import app.device.util2.FastClickHelper;
import app.home.core.ifttt.data.dao.IftttRepository;
import app.ifttt.actionbuild.ActionItemState;
import me.drakeet.multitype.MultiTypeAdapter;
import testsupport.SignedInUser;

/**
 * The automation editor opened on an automation the cloud holds shows its trigger and its action;
 * an action added there is saved to the cloud with the others when the title bar's save is tapped.
 * (A new automation's timer trigger, picked in its condition list, is TriggerListMainFragmentTest's.)
 * A period set on a trigger on the timer page (as its row's time action opens it) shows under the
 * trigger as its start and end times. An action's delay (in seconds) shows as its own row with its
 * minutes and seconds, and a delay picked on that row shows the same way.
 * Back on an edited automation asks first; its exit closes the editor.
 * A tapped trigger, timer or device action opens its build page, and what is picked there replaces
 * it in its row; a row's slide delete takes it out of what is saved; the relation under "if" is
 * picked in a dialog and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class AutomationEditPageTest {

    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    @Rule
    public final SignedInUser user = new SignedInUser();

    /** The front door's "opened" trigger. */
    private static TriggerEntity frontDoor() {
        TriggerEntity trigger = new TriggerEntity();
        trigger.setSubjectModel("lumi.sensor_magnet.v2");
        trigger.setSubjectId("lumi.158d0001");
        trigger.setSubjectName("Front door");
        trigger.setTriggerDefinitionId("TD.lumi.sensor_magnet.open");
        trigger.setTriggerName("Door opened");
        return trigger;
    }

    /** An automation "Door alert" of the home on the cloud: the front door opened, then action; answers its id. */
    private static String doorAlert(String homeId, ActionEntity action) {
        AutomationEditEntity automation = new AutomationEditEntity();
        automation.setName("Door alert");
        automation.setPositionId(homeId);
        automation.getConditions().getContent().add(frontDoor());
        automation.getActions().getContent().add(action);
        return IftttRepository.getInstance(RuntimeEnvironment.getApplication())
                .createAutomation(automation).blockingGet().getData().getLinkageGroupId();
    }

    /**
     * A phone push action with the given action name and no subject id, which the tests use as an
     * ordinary action row.
     */
    private static ActionEntity push(String name) {
        ActionEntity push = new ActionEntity();
        push.setSubjectModel("app.mobilepush.v1");
        push.setActionDefinitionId("AD.app.mobilepush.message");
        push.setActionName(name);
        push.setSubjectName("Phone");
        return push;
    }

    /**
     * Gives the titles of the IftttCellItem rows in adapter order, skipping the other item types
     * in the list.
     */
    private static List<String> shownTitles(HomeAlertIFTTTEditFragmentPage page) {
        MultiTypeAdapter adapter = (MultiTypeAdapter) ((androidx.recyclerview.widget.RecyclerView)
                page.getView().findViewById(com.evririo.aqara.R.id.rv_automation_content)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (Object item : adapter.getItems()) {
            if (item instanceof IftttCellItem) {
                titles.add(((IftttCellItem) item).getTitle());
            }
        }
        return titles;
    }

    /** The editor on a new automation of the home, opened as the list's add button opens it. */
    private static org.robolectric.android.controller.ActivityController<AutomationEditPage> openNew(String homeId) {
        AutomationEditPage.startCreate(RuntimeEnvironment.getApplication(), homeId);
        return OpenedPages.track(Robolectric.buildActivity(AutomationEditPage.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup();
    }

    /**
     * Reads the automation back through the client repository and waits for its callback through
     * SignedInUser.call.
     */
    private static AutomationEditEntity onTheCloud(String linkageId) throws Exception {
        return SignedInUser.call(cb -> app.core.client.ifttt.IftttRepository.getInstance().fetchAutomationDetail(linkageId, cb));
    }

    @Test
    public void aPeriodSetOnATriggerShowsItsTimes() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        android.app.Application app = RuntimeEnvironment.getApplication();
        org.robolectric.android.controller.ActivityController<AutomationEditPage> editor = openNew(homeId);
        HomeAlertIFTTTEditFragmentPage page = (HomeAlertIFTTTEditFragmentPage)
                editor.get().getSupportFragmentManager().getFragments().get(0);
        TriggerEntity trigger = frontDoor();
        // Posting a TriggerState with index -1 adds the trigger to the new automation, as its
        // condition page would hand it back.
        app.ifttt.automation.ui.TriggerState added = new app.ifttt.automation.ui.TriggerState(trigger);
        added.setIndex(-1);
        EventBus.getDefault().post(added);
        shadowOf(Looper.getMainLooper()).idle();
        MultiTypeAdapter adapter = (MultiTypeAdapter) ((androidx.recyclerview.widget.RecyclerView)
                page.getView().findViewById(com.evririo.aqara.R.id.rv_automation_content)).getAdapter();
        // The loop keeps the last row that has a trigger entity, which is the one just added.
        IftttCellItem row = null;
        for (Object item : adapter.getItems()) {
            if (item instanceof IftttCellItem && ((IftttCellItem) item).getTriggerEntity() != null) {
                row = (IftttCellItem) item;
            }
        }

        // The row's adapter position is passed so that the timer page's result goes back to that
        // row.
        TimerSettingActivity.startLinkageTimer(app, "", "", adapter.getItems().indexOf(row), true);
        org.robolectric.android.controller.ActivityController<TimerSettingActivity> timerPage =
                OpenedPages.track(Robolectric.buildActivity(TimerSettingActivity.class, shadowOf(app).getNextStartedActivity())).setup();
        TimerSettingActivity timer = timerPage.get();
        // Start 07:30 and end 18:00 are picked as hour and minute indexes, then confirmed one
        // after the other.
        timer.timerSettingFragment.cellStartTime.performClick();
        timer.timerSettingFragment.timePickerDialog.setFirstIndexAlt(7);
        timer.timerSettingFragment.timePickerDialog.setSecondIndexAlt(30);
        timer.timerSettingFragment.timePickerDialog.onConfirm();
        timer.timerSettingFragment.cellEndTime.performClick();
        timer.timerSettingFragment.timePickerDialog.setFirstIndexAlt(18);
        timer.timerSettingFragment.timePickerDialog.setSecondIndexAlt(0);
        timer.timerSettingFragment.timePickerDialog.onConfirm();
        timer.titleBar.getTvRight().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No days were chosen, so the begin band covers every day: minute 30, hour 7, days
        // 1,2,3,4,5,6,0.
        assertEquals("30 7 * * 1,2,3,4,5,6,0", row.getTriggerEntity().getBeginTimeBand());
        // The styled subtitle joins the device name and the period with no separator: "Front door"
        // followed by "07:30-18:00".
        assertEquals("Front door07:30-18:00", row.getStyledSubtitle().toString());
        // the row's time button opens the period again at its times
        rowOf(page, row).findViewById(com.evririo.aqara.R.id.tv_time_setting).performClick();
        TimerSettingActivity again = OpenedPages.track(Robolectric.buildActivity(TimerSettingActivity.class,
                shadowOf(app).getNextStartedActivity())).setup().get();
        assertEquals("07:30", again.timerSettingFragment.cellStartTime.getTvCellRight().getText().toString());
        assertEquals("18:00", again.timerSettingFragment.cellEndTime.getTvCellRight().getText().toString());
        timerPage.pause().stop().destroy();
        editor.pause().stop().destroy();
    }

    @Test
    public void aDelayShowsItsMinutesAndSeconds() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        ActionEntity delayed = push("Tell me");
        // A delay time of 90 seconds is expected to show as 1 minute 30 seconds, "01:30".
        delayed.setDelayType("1");
        delayed.setDelayTimeUnit("1");
        delayed.setDelayTime("90");
        String linkageId = doorAlert(homeId, delayed);

        AutomationEditPage.startEditLinkage(RuntimeEnvironment.getApplication(), linkageId, "Door alert");
        org.robolectric.android.controller.ActivityController<AutomationEditPage> editor = OpenedPages.track(Robolectric.buildActivity(
                AutomationEditPage.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup();
        HomeAlertIFTTTEditFragmentPage page = (HomeAlertIFTTTEditFragmentPage)
                editor.get().getSupportFragmentManager().getFragments().get(0);
        androidx.recyclerview.widget.RecyclerView list = page.getView().findViewById(com.evririo.aqara.R.id.rv_automation_content);
        // Each poll idles the main looper so that loaded rows posted to the main thread are
        // applied before they are counted.
        SignedInUser.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // The three rows are the trigger, the action and the action's delay row.
            return shownTitles(page).size() == 3;
        });
        MultiTypeAdapter adapter = (MultiTypeAdapter) list.getAdapter();
        IftttCellItem delay = null;
        for (Object item : adapter.getItems()) {
            // The row whose title is checked as the delay hint is picked out by its item type.
            if (item instanceof IftttCellItem && ((IftttCellItem) item).getItemType() == 101) {
                delay = (IftttCellItem) item;
            }
        }
        assertEquals(page.getString(com.evririo.aqara.R.string.delay_later_hint, "01:30"), delay.getTitle());

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(adapter.getItems().indexOf(delay)).itemView.performClick();
        app.ui.picker.TimePickerDialog picker = (app.ui.picker.TimePickerDialog)
                ((app.ui.picker.PickerHostDialog) ShadowDialog.getLatestDialog()).confirmListener;
        // Picking 2 minutes and 5 seconds gives 2 × 60 + 5 = 125 seconds, shown as "02:05".
        picker.setFirstIndexAlt(2);
        picker.setSecondIndexAlt(5);
        picker.onConfirm();
        assertEquals("125", delay.getActionEntity().getDelayTime());
        // After the pick, the hint is read from the subtitle, while before it was read from the
        // title.
        assertEquals(page.getString(com.evririo.aqara.R.string.delay_later_hint, "02:05"), delay.getSubtitle());
        editor.pause().stop().destroy();
    }

    @Test
    public void showsTheAutomationAndSavesAnAddedAction() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        String linkageId = doorAlert(homeId, push("Tell me"));

        AutomationEditPage.startEditLinkage(RuntimeEnvironment.getApplication(), linkageId, "Door alert");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AutomationEditPage activity = OpenedPages.track(Robolectric.buildActivity(AutomationEditPage.class, open)).setup().get();
        HomeAlertIFTTTEditFragmentPage page = (HomeAlertIFTTTEditFragmentPage)
                activity.getSupportFragmentManager().getFragments().get(0);
        // The editor shows two rows once the cloud's trigger and action have loaded.
        SignedInUser.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return shownTitles(page).size() == 2;
        });
        // The titles are passed as the failure message so that a failing run shows what was
        // listed.
        assertTrue(shownTitles(page).toString(), shownTitles(page).contains("Door opened"));
        assertTrue(shownTitles(page).toString(), shownTitles(page).contains("Tell me"));

        // Posting an ActionItemState adds the action as the action build page would, making three
        // rows.
        EventBus.getDefault().post(new ActionItemState(push("Tell everyone")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, shownTitles(page).size());
        com.evririo.aqara.common.ui.titlebar.TitleBar titleBar =
                page.getView().findViewById(com.evririo.aqarahome.R.id.title_bar);
        titleBar.tvRight.performClick();
        // Polls the cloud until the save has stored both actions, wrapping checked exceptions
        // because the lambda cannot throw them.
        SignedInUser.await(() -> {
            try {
                return onTheCloud(linkageId).getActions().getContent().size() == 2;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        AutomationEditEntity saved = onTheCloud(linkageId);
        // The added action is stored after the existing one, at index 1.
        assertEquals("Tell everyone", saved.getActions().getContent().get(1).getActionName());
        assertEquals("Door opened", saved.getConditions().getContent().get(0).getTriggerName());
    }

    @Test
    public void backOnAnEditedAutomationAsksBeforeLeaving() throws Exception {
        String linkageId = doorAlert(IftttTestHome.chooseNewHome("Lake house"), push("Tell me"));
        AutomationEditPage.startEditLinkage(RuntimeEnvironment.getApplication(), linkageId, "Door alert");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AutomationEditPage activity = OpenedPages.track(Robolectric.buildActivity(AutomationEditPage.class, open)).setup().get();
        HomeAlertIFTTTEditFragmentPage page = (HomeAlertIFTTTEditFragmentPage)
                activity.getSupportFragmentManager().getFragments().get(0);
        SignedInUser.await(() -> shownTitles(page).size() == 2);
        // Adding an action makes the automation edited, which is what makes back ask first.
        EventBus.getDefault().post(new ActionItemState(push("Tell everyone")));
        shadowOf(Looper.getMainLooper()).idle();

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The back press shows a dialog and leaves the activity running until that dialog is
        // answered.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(activity.isFinishing());
        // The dialog's right button is the exit, and after it the activity is finishing.
        ask.findViewById(com.drabevan.external.R.id.tv_dialog_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Wraps the cloud read's checked exceptions so that the read can be used inside await lambdas.
     */
    private static AutomationEditEntity saved(String linkageId) {
        try {
            return onTheCloud(linkageId);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The editor on the cloud's automation, once it shows its rows. */
    private static HomeAlertIFTTTEditFragmentPage openEdit(String linkageId, int rows) throws Exception {
        AutomationEditPage.startEditLinkage(RuntimeEnvironment.getApplication(), linkageId, "Door alert");
        AutomationEditPage editor = OpenedPages.track(Robolectric.buildActivity(AutomationEditPage.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup().get();
        HomeAlertIFTTTEditFragmentPage page = (HomeAlertIFTTTEditFragmentPage)
                editor.getSupportFragmentManager().getFragments().get(0);
        // Each poll idles the main looper before counting, so rows posted after the load are
        // included.
        SignedInUser.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return shownTitles(page).size() == rows;
        });
        return page;
    }

    /** The first row of a trigger (or else of an action) as laid out. */
    private static IftttCellItem firstCell(HomeAlertIFTTTEditFragmentPage page, boolean trigger) {
        for (Object item : ((MultiTypeAdapter) list(page).getAdapter()).getItems()) {
            // Trigger rows carry a trigger entity and action rows do not, so comparing that test
            // with the flag picks the wanted kind.
            if (item instanceof IftttCellItem && (((IftttCellItem) item).getTriggerEntity() != null) == trigger) {
                return (IftttCellItem) item;
            }
        }
        return null;
    }

    private static androidx.recyclerview.widget.RecyclerView list(HomeAlertIFTTTEditFragmentPage page) {
        return page.getView().findViewById(com.evririo.aqara.R.id.rv_automation_content);
    }

    /**
     * Lays the list out at 1080 × 1920 so that view holders exist, then returns the view at the
     * item's adapter position.
     */
    private static android.view.View rowOf(HomeAlertIFTTTEditFragmentPage page, Object item) {
        androidx.recyclerview.widget.RecyclerView list = list(page);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(((MultiTypeAdapter) list.getAdapter()).getItems().indexOf(item)).itemView;
    }

    /** Taps a row of a build page's list. */
    private static void tap(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The idle lets the build page's result reach the editor before the caller reads its rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTappedTriggerTakesTheConditionPickedForIt() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        user.cloud.triggerDefinitions.publish("lumi.sensor_magnet.v2", "TD.lumi.sensor_magnet.open", "Door opened", null);
        user.cloud.triggerDefinitions.publish("lumi.sensor_magnet.v2", "TD.lumi.sensor_magnet.close", "Door closed", null);
        // The editor opens with two rows, the door trigger and the push action.
        HomeAlertIFTTTEditFragmentPage page = openEdit(doorAlert(IftttTestHome.chooseNewHome("Lake house"), push("Tell me")), 2);
        IftttCellItem trigger = firstCell(page, true);

        rowOf(page, trigger).performClick();
        TriggerBuildActivity conditions = OpenedPages.track(Robolectric.buildActivity(TriggerBuildActivity.class,
                shadowOf(app).getNextStartedActivity())).setup().get();
        // The two published conditions are followed by one further item, making three.
        SignedInUser.await(() -> conditions.items.size() == 3);
        // Position 1 is "Door closed", which replaces the trigger in the same row object that was
        // tapped.
        tap(conditions.actionList, 1);
        assertEquals("TD.lumi.sensor_magnet.close", trigger.getTriggerEntity().getTriggerDefinitionId());
        assertTrue(shownTitles(page).toString(), shownTitles(page).contains("Door closed"));
    }

    @Test
    public void anOnOffTriggerIsTitledWithItsKey() throws Exception {
        TriggerEntity trigger = frontDoor();
        trigger.setSubjectModel("lumi.ctrl_neutral2.v1");
        trigger.setTriggerDefinitionId("TD.lumi.ctrl_neutral2.trigger_on");
        trigger.setTriggerName("Turned on");
        // A key parameter named "Left key" with value "0" is expected to put the key name before
        // the trigger name in the title.
        TriggerParams key = new TriggerParams();
        key.setParamId("PD.resIndex");
        key.setParamName("Left key");
        key.setValue("0");
        trigger.getParams().add(key);
        String title = titleOfAdded(trigger);
        assertTrue(title, title.startsWith("Left key") && title.endsWith("Turned on"));
    }

    @Test
    public void aDoorLeftOpenIsTitledWithItsHoursAndMinutes() throws Exception {
        TriggerEntity trigger = frontDoor();
        trigger.setTriggerDefinitionId("TD.lumi.sensor_magnet.open_until");
        trigger.setTriggerName("Open for");
        TriggerParams minutes = new TriggerParams();
        minutes.setParamId("PD.time");
        // 135 minutes is 2 h 15 min, appended straight after the trigger name "Open for".
        minutes.setValue("135");
        trigger.getParams().add(minutes);
        assertEquals("Open for2 h 15 min", titleOfAdded(trigger));
    }

    @Test
    public void aTemperatureIsTitledInFahrenheitWhenChosen() throws Exception {
        TriggerEntity trigger = frontDoor();
        trigger.setTriggerDefinitionId("TD.lumi.weather.temp_more_than");
        trigger.setTriggerName("Above");
        TriggerParams degrees = new TriggerParams();
        degrees.setParamId("PD.temp");
        degrees.setParamUnit("\u2103");
        // 2200 hundredths of a degree Celsius is 22 °C, and 22 × 9 / 5 + 32 = 71.6, which is shown
        // as "72".
        degrees.setValue("2200");
        trigger.getParams().add(degrees);
        // The unit preferences are a shared singleton, so the old context is kept and the unit is
        // set back in the finally block for later tests.
        mine.contract.SensorUnitPreferences units = mine.contract.SensorUnitPreferences.getInstance();
        android.content.Context before = units.context;
        units.init(RuntimeEnvironment.getApplication());
        units.setTemperatureValue("\u2109");
        try {
            assertEquals(String.format(app.ifttt.describe.AutomationTextBuilder.unitFormat, "Above", "72", "\u2109"),
                    titleOfAdded(trigger));
        } finally {
            units.setTemperatureValue("");
            units.context = before;
        }
    }

    /** The title of the trigger's row once the trigger is added to a new automation, as its condition page hands it back. */
    private static String titleOfAdded(TriggerEntity trigger) throws Exception {
        org.robolectric.android.controller.ActivityController<AutomationEditPage> editor = openNew(IftttTestHome.chooseNewHome("Lake house"));
        HomeAlertIFTTTEditFragmentPage page = (HomeAlertIFTTTEditFragmentPage)
                editor.get().getSupportFragmentManager().getFragments().get(0);
        app.ifttt.automation.ui.TriggerState added = new app.ifttt.automation.ui.TriggerState(trigger);
        // Index -1 adds the trigger as a new row instead of replacing an existing one.
        added.setIndex(-1);
        EventBus.getDefault().post(added);
        shadowOf(Looper.getMainLooper()).idle();
        return firstCell(page, true).getTitle();
    }

    @Test
    public void aTappedDeviceActionTakesTheActionPickedForIt() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Publishing with an empty parameter array gives two plug actions with no values to pick.
        user.cloud.actionDefinitions.publish("lumi.plug.v1", "AD.lumi.plug.on", "Turn on", new com.alibaba.fastjson.JSONArray());
        user.cloud.actionDefinitions.publish("lumi.plug.v1", "AD.lumi.plug.off", "Turn off", new com.alibaba.fastjson.JSONArray());
        ActionEntity plug = new ActionEntity();
        plug.setSubjectModel("lumi.plug.v1");
        plug.setSubjectId("lumi.158d0002");
        plug.setSubjectName("Desk plug");
        plug.setActionDefinitionId("AD.lumi.plug.on");
        plug.setActionName("Turn on");
        HomeAlertIFTTTEditFragmentPage page = openEdit(doorAlert(IftttTestHome.chooseNewHome("Lake house"), plug), 2);
        IftttCellItem action = firstCell(page, false);

        rowOf(page, action).performClick();
        ActionBuildActivity actions = OpenedPages.track(Robolectric.buildActivity(ActionBuildActivity.class,
                shadowOf(app).getNextStartedActivity())).setup().get();
        // The two published actions are followed by one further item, making three, and position 1
        // is "Turn off".
        SignedInUser.await(() -> actions.items.size() == 3);
        tap(actions.actionListView, 1);
        assertEquals("AD.lumi.plug.off", action.getActionEntity().getActionDefinitionId());
        // The action name may show in either the title or the subtitle, so the check looks at both
        // joined together.
        assertTrue(action.getTitle() + "|" + action.getStyledSubtitle(),
                (action.getTitle() + "|" + action.getStyledSubtitle()).contains("Turn off"));
    }

    @Test
    public void aTappedTimerTakesTheTimePickedForIt() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        TriggerEntity timer = new TriggerEntity();
        timer.setSubjectModel("app.timer.v1");
        timer.setSubjectName("Timer");
        timer.setTriggerDefinitionId("TD.app.timer.timer");
        timer.setTriggerName("Workday 07:30");
        com.evririo.aqara.ifttt.automationeditpage.TriggerParams at = new com.evririo.aqara.ifttt.automationeditpage.TriggerParams();
        at.setParamId("PD.timer");
        // The stored timer fires at 07:30 on days 1 to 5, and the test changes only its time.
        at.setValue("30 7 * * 1,2,3,4,5");
        timer.getParams().add(at);
        AutomationEditEntity automation = new AutomationEditEntity();
        automation.setName("Door alert");
        automation.setPositionId(IftttTestHome.chooseNewHome("Lake house"));
        automation.getConditions().getContent().add(timer);
        automation.getActions().getContent().add(push("Tell me"));
        HomeAlertIFTTTEditFragmentPage page = openEdit(IftttRepository.getInstance(app)
                .createAutomation(automation).blockingGet().getData().getLinkageGroupId(), 2);

        rowOf(page, firstCell(page, true)).performClick();
        // As on a device, the timer page gets a parcelled copy of the row's trigger, not the row's own.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        shadowOf(app).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent open = Intent.CREATOR.createFromParcel(parcel);
        // The extras class loader lets the unparcelled intent read the TriggerEntity extra back.
        open.setExtrasClassLoader(TriggerEntity.class.getClassLoader());
        TimerSettingActivity timerPage = OpenedPages.track(Robolectric.buildActivity(TimerSettingActivity.class, open)).setup().get();
        timerPage.timerSettingFragment.cellStartTime.performClick();
        // Picking 8 and 15 replaces the minute and hour but keeps the days, giving "15 8 * *
        // 1,2,3,4,5".
        timerPage.timerSettingFragment.timePickerDialog.setFirstIndexAlt(8);
        timerPage.timerSettingFragment.timePickerDialog.setSecondIndexAlt(15);
        timerPage.timerSettingFragment.timePickerDialog.onConfirm();
        timerPage.titleBar.getTvRight().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Although the timer page worked on a copy, the editor's row takes the new value once the
        // looper is idled.
        assertEquals("15 8 * * 1,2,3,4,5", firstCell(page, true).getTriggerEntity().getParams().get(0).getValue());
        String shown = FastClickHelper.formatWeekdays(app, "1,2,3,4,5") + " 08:15";
        assertTrue(shownTitles(page).toString(), shownTitles(page).contains(shown));
    }

    @Test
    public void aSlideDeletedActionIsLeftOutOfTheSavedAutomation() throws Exception {
        String linkageId = doorAlert(IftttTestHome.chooseNewHome("Lake house"), push("Tell me"));
        HomeAlertIFTTTEditFragmentPage page = openEdit(linkageId, 2);
        EventBus.getDefault().post(new ActionItemState(push("Tell everyone")));
        shadowOf(Looper.getMainLooper()).idle();

        // With "Tell everyone" added, the first action row is "Tell me", and its slide delete
        // removes it from the list.
        rowOf(page, firstCell(page, false)).findViewById(com.evririo.aqara.R.id.delete_slide_item).performClick();
        assertEquals("[Door opened, Tell everyone]", shownTitles(page).toString());
        ((TitleBar) page.getView().findViewById(com.evririo.aqarahome.R.id.title_bar)).tvRight.performClick();
        // The cloud's actions are polled until "Tell everyone" is first, and then the test checks
        // that it is the only one stored.
        SignedInUser.await(() -> "Tell everyone".equals(saved(linkageId).getActions().getContent().get(0).getActionName()));
        assertEquals(1, onTheCloud(linkageId).getActions().getContent().size());
    }

    @Test
    public void theRelationPickedUnderIfIsSaved() throws Exception {
        String linkageId = doorAlert(IftttTestHome.chooseNewHome("Lake house"), push("Tell me"));
        HomeAlertIFTTTEditFragmentPage page = openEdit(linkageId, 2);
        // The presenter's automation source is the header under "if" whose subtitle shows the
        // relation.
        app.automation.listener.TitleItem ifHeader = page.presenter.getAutomationSource();

        rowOf(page, ifHeader).findViewById(com.evririo.aqara.R.id.tv_sub_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The relation dialog is a child fragment tagged with the simple name of
        // AutomationEditPage.
        com.evririo.aqara.common.ui.dialog.ActionItemsDialog relations = (com.evririo.aqara.common.ui.dialog.ActionItemsDialog)
                page.getChildFragmentManager().findFragmentByTag(AutomationEditPage.class.getSimpleName());
        ((android.view.ViewGroup) relations.getView().findViewById(com.evririo.aqara.R.id.ll_action_container)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(com.evririo.aqara.R.string.trigger_relation_any_one), ifHeader.getSubtitle());
        ((TitleBar) page.getView().findViewById(com.evririo.aqarahome.R.id.title_bar)).tvRight.performClick();
        // After picking "any one" and saving, the cloud's condition relation reads 1.
        SignedInUser.await(() -> saved(linkageId).getConditions().getRelation() == 1);
    }
}
