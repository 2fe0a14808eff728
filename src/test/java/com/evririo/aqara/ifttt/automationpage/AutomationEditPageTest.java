package com.evririo.aqara.ifttt.automationpage;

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
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.homealert.editpage.HomeAlertIFTTTEditFragmentPage;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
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
 * A new automation (as the list's add button opens the editor) takes a timer trigger built on the
 * timer page, shown as its days and time, and an action; save asks a name, creates it on the cloud
 * and closes the editor.
 * A period set on a trigger on the timer page (as its row's time action opens it) shows under the
 * trigger as its start and end times. An action's delay (in seconds) shows as its own row with its
 * minutes and seconds, and a delay picked on that row shows the same way.
 * Back on an edited automation asks first; its exit closes the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class AutomationEditPageTest {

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

    private static ActionEntity push(String name) {
        ActionEntity push = new ActionEntity();
        push.setSubjectModel("app.mobilepush.v1");
        push.setActionDefinitionId("AD.app.mobilepush.message");
        push.setActionName(name);
        push.setSubjectName("Phone");
        return push;
    }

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
        return Robolectric.buildActivity(AutomationEditPage.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    private static AutomationEditEntity onTheCloud(String linkageId) throws Exception {
        return SignedInUser.call(cb -> app.core.client.ifttt.IftttRepository.getInstance().fetchAutomationDetail(linkageId, cb));
    }

    @Test
    public void createsANewAutomationWithATimerTriggerAndAnAction() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        android.app.Application app = RuntimeEnvironment.getApplication();
        org.robolectric.android.controller.ActivityController<AutomationEditPage> editor = openNew(homeId);
        HomeAlertIFTTTEditFragmentPage page = (HomeAlertIFTTTEditFragmentPage)
                editor.get().getSupportFragmentManager().getFragments().get(0);

        TimerSettingActivity.start(app);
        org.robolectric.android.controller.ActivityController<TimerSettingActivity> timerPage =
                Robolectric.buildActivity(TimerSettingActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        TimerSettingActivity timer = timerPage.get();
        timer.timerSettingFragment.cellRepeat.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        timer.chooseRepeatDayFragment.cellWorkDay.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        timer.timerSettingFragment.cellStartTime.performClick();
        timer.timerSettingFragment.timePickerDialog.setFirstIndexAlt(7);
        timer.timerSettingFragment.timePickerDialog.setSecondIndexAlt(30);
        timer.timerSettingFragment.timePickerDialog.onConfirm();
        timer.titleBar.getTvRight().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String timerText = FastClickHelper.formatWeekdays(app, "1,2,3,4,5") + " 07:30";
        assertTrue(shownTitles(page).toString(), shownTitles(page).contains(timerText));

        EventBus.getDefault().post(new ActionItemState(push("Tell me")));
        shadowOf(Looper.getMainLooper()).idle();
        TitleBar titleBar = page.getView().findViewById(com.evririo.aqarahome.R.id.title_bar);
        titleBar.tvRight.performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((app.ui.dialog.ClearableEditDialog) name).getEditText().setText("Workday alarm");
        name.findViewById(com.drabevan.external.R.id.tv_dialog_right).performClick();
        SignedInUser.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !IftttRepository.getInstance(app).fetchAutomationPage(homeId, 0, "", "", "", 50)
                    .blockingGet().getData().second.isEmpty();
        });
        List<AutomationEntity> saved = IftttRepository.getInstance(app)
                .fetchAutomationPage(homeId, 0, "", "", "", 50).blockingGet().getData().second;
        assertEquals(1, saved.size());
        assertEquals("Workday alarm", saved.get(0).getName());
        AutomationEditEntity detail = onTheCloud(saved.get(0).getLinkageGroupId());
        assertEquals("30 7 * * 1,2,3,4,5", detail.getConditions().getContent().get(0).getParams().get(0).getValue());
        assertEquals("Tell me", detail.getActions().getContent().get(0).getActionName());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.get().isFinishing());
        timerPage.pause().stop().destroy();
        editor.pause().stop().destroy();
    }

    @Test
    public void aPeriodSetOnATriggerShowsItsTimes() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        android.app.Application app = RuntimeEnvironment.getApplication();
        org.robolectric.android.controller.ActivityController<AutomationEditPage> editor = openNew(homeId);
        HomeAlertIFTTTEditFragmentPage page = (HomeAlertIFTTTEditFragmentPage)
                editor.get().getSupportFragmentManager().getFragments().get(0);
        TriggerEntity trigger = frontDoor();
        app.ifttt.automation.ui.TriggerState added = new app.ifttt.automation.ui.TriggerState(trigger);
        added.setIndex(-1);
        EventBus.getDefault().post(added);
        shadowOf(Looper.getMainLooper()).idle();
        MultiTypeAdapter adapter = (MultiTypeAdapter) ((androidx.recyclerview.widget.RecyclerView)
                page.getView().findViewById(com.evririo.aqara.R.id.rv_automation_content)).getAdapter();
        IftttCellItem row = null;
        for (Object item : adapter.getItems()) {
            if (item instanceof IftttCellItem && ((IftttCellItem) item).getTriggerEntity() != null) {
                row = (IftttCellItem) item;
            }
        }

        TimerSettingActivity.startLinkageTimer(app, "", "", adapter.getItems().indexOf(row), true);
        org.robolectric.android.controller.ActivityController<TimerSettingActivity> timerPage =
                Robolectric.buildActivity(TimerSettingActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        TimerSettingActivity timer = timerPage.get();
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
        assertEquals("30 7 * * 1,2,3,4,5,6,0", row.getTriggerEntity().getBeginTimeBand());
        assertEquals("Front door07:30-18:00", row.getStyledSubtitle().toString());
        timerPage.pause().stop().destroy();
        editor.pause().stop().destroy();
    }

    @Test
    public void aDelayShowsItsMinutesAndSeconds() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        ActionEntity delayed = push("Tell me");
        delayed.setDelayType("1");
        delayed.setDelayTimeUnit("1");
        delayed.setDelayTime("90");
        String linkageId = doorAlert(homeId, delayed);

        AutomationEditPage.startEditLinkage(RuntimeEnvironment.getApplication(), linkageId, "Door alert");
        org.robolectric.android.controller.ActivityController<AutomationEditPage> editor = Robolectric.buildActivity(
                AutomationEditPage.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        HomeAlertIFTTTEditFragmentPage page = (HomeAlertIFTTTEditFragmentPage)
                editor.get().getSupportFragmentManager().getFragments().get(0);
        androidx.recyclerview.widget.RecyclerView list = page.getView().findViewById(com.evririo.aqara.R.id.rv_automation_content);
        SignedInUser.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return shownTitles(page).size() == 3;
        });
        MultiTypeAdapter adapter = (MultiTypeAdapter) list.getAdapter();
        IftttCellItem delay = null;
        for (Object item : adapter.getItems()) {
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
        picker.setFirstIndexAlt(2);
        picker.setSecondIndexAlt(5);
        picker.onConfirm();
        assertEquals("125", delay.getActionEntity().getDelayTime());
        assertEquals(page.getString(com.evririo.aqara.R.string.delay_later_hint, "02:05"), delay.getSubtitle());
        editor.pause().stop().destroy();
    }

    @Test
    public void showsTheAutomationAndSavesAnAddedAction() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        String linkageId = doorAlert(homeId, push("Tell me"));

        AutomationEditPage.startEditLinkage(RuntimeEnvironment.getApplication(), linkageId, "Door alert");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AutomationEditPage activity = Robolectric.buildActivity(AutomationEditPage.class, open).setup().get();
        HomeAlertIFTTTEditFragmentPage page = (HomeAlertIFTTTEditFragmentPage)
                activity.getSupportFragmentManager().getFragments().get(0);
        SignedInUser.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return shownTitles(page).size() == 2;
        });
        assertTrue(shownTitles(page).toString(), shownTitles(page).contains("Door opened"));
        assertTrue(shownTitles(page).toString(), shownTitles(page).contains("Tell me"));

        EventBus.getDefault().post(new ActionItemState(push("Tell everyone")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, shownTitles(page).size());
        com.evririo.aqara.common.ui.titlebar.TitleBar titleBar =
                page.getView().findViewById(com.evririo.aqarahome.R.id.title_bar);
        titleBar.tvRight.performClick();
        SignedInUser.await(() -> {
            try {
                return onTheCloud(linkageId).getActions().getContent().size() == 2;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        AutomationEditEntity saved = onTheCloud(linkageId);
        assertEquals("Tell everyone", saved.getActions().getContent().get(1).getActionName());
        assertEquals("Door opened", saved.getConditions().getContent().get(0).getTriggerName());
    }

    @Test
    public void backOnAnEditedAutomationAsksBeforeLeaving() throws Exception {
        String linkageId = doorAlert(IftttTestHome.chooseNewHome("Lake house"), push("Tell me"));
        AutomationEditPage.startEditLinkage(RuntimeEnvironment.getApplication(), linkageId, "Door alert");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AutomationEditPage activity = Robolectric.buildActivity(AutomationEditPage.class, open).setup().get();
        HomeAlertIFTTTEditFragmentPage page = (HomeAlertIFTTTEditFragmentPage)
                activity.getSupportFragmentManager().getFragments().get(0);
        SignedInUser.await(() -> shownTitles(page).size() == 2);
        EventBus.getDefault().post(new ActionItemState(push("Tell everyone")));
        shadowOf(Looper.getMainLooper()).idle();

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(activity.isFinishing());
        ask.findViewById(com.drabevan.external.R.id.tv_dialog_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
