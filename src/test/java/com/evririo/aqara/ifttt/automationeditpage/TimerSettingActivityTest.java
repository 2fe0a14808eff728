/*
 * Walks the timer page from its default repeat days through the workday choice and a custom day
 * pick to a chosen time. It then catches the TriggerState that the save posts on the default
 * EventBus. The page is built from the intent that TimerSettingActivity.start queues on the shadow
 * application, so it carries the extras start put in. After each click that swaps fragments, the
 * main looper is idled before the next fragment's views are read.
 */
package com.evririo.aqara.ifttt.automationeditpage;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evririo.aqara.ifttt.automationeditpage.fragment.ChooseRepeatDayFragment;
import com.evririo.aqara.ifttt.automationeditpage.fragment.TimerSettingFragment;
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device.util2.FastClickHelper;
import app.ifttt.automation.ui.TriggerState;
import app.ui.checkable.CheckableDialog;
import testsupport.SignedInUser;

/**
 * The timing trigger of an automation: the repeat days chosen on their page (or picked one by one
 * from the ones chosen) show on the timer page, and the time picked there with those days goes
 * back to the automation editor as a timer trigger ("minute hour* * days").
 */
@RunWith(RobolectricTestRunner.class)
public class TimerSettingActivityTest {

    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    @Rule
    public final SignedInUser user = new SignedInUser();

    /**
     * Holds the last TriggerState posted while this test object is registered, and stays null if
     * the save posts none.
     */
    public TriggerState built;

    /**
     * EventBus finds this handler through the annotation and calls it with every TriggerState
     * posted while the object is registered.
     */
    @Subscribe
    public void onTriggerBuilt(TriggerState state) {
        built = state;
    }

    @Test
    public void theChosenDaysAndTimeBecomeATimerTrigger() {
        Application app = RuntimeEnvironment.getApplication();
        TimerSettingActivity.start(app);
        TimerSettingActivity page = OpenedPages.track(Robolectric.buildActivity(TimerSettingActivity.class,
                shadowOf(app).getNextStartedActivity())).setup().get();
        TimerSettingFragment timer = page.timerSettingFragment;
        // Without a choice, the repeat cell shows every day, "1,2,3,4,5,6,0", with Sunday as 0 at
        // the end.
        assertEquals(FastClickHelper.formatWeekdays(app, "1,2,3,4,5,6,0"), timer.cellRepeat.getTvCellRight().getText().toString());

        timer.cellRepeat.performClick();
        // The repeat click swaps fragments through the main looper, so chooseRepeatDayFragment is
        // only usable after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        ChooseRepeatDayFragment days = page.chooseRepeatDayFragment;
        // The workday cell chooses days 1 to 5 and returns to the timer fragment, as the next
        // assertion checks.
        days.cellWorkDay.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TimerSettingFragment.class, page.currentFragment.getClass());
        assertEquals(FastClickHelper.formatWeekdays(app, "1,2,3,4,5"),
                page.timerSettingFragment.cellRepeat.getTvCellRight().getText().toString());

        // custom days start from the chosen ones (Monday first, Sunday last)
        page.timerSettingFragment.cellRepeat.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.chooseRepeatDayFragment.cellCustom.performClick();
        CheckableDialog custom = page.chooseRepeatDayFragment.repeatDialog;
        // Starting from the workdays, index 0 (Monday) is checked and index 5 (Saturday) is not.
        assertTrue(custom.items.get(0).isChecked());
        assertFalse(custom.items.get(5).isChecked());
        // Unchecking Monday and checking index 6 (Sunday) turns "1,2,3,4,5" into "2,3,4,5,0".
        custom.items.get(0).setChecked(false);
        custom.items.get(6).setChecked(true);
        custom.buttonView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FastClickHelper.formatWeekdays(app, "2,3,4,5,0"),
                page.timerSettingFragment.cellRepeat.getTvCellRight().getText().toString());

        page.timerSettingFragment.cellStartTime.performClick();
        // The first index is taken as the hour and the second as the minute, so 7 and 30 later
        // appear as "30 7" in the trigger value.
        page.timerSettingFragment.timePickerDialog.setFirstIndexAlt(7);
        page.timerSettingFragment.timePickerDialog.setSecondIndexAlt(30);
        page.timerSettingFragment.timePickerDialog.onConfirm();
        // The test is registered only around the save tap so that it catches that post alone, and
        // the finally block keeps the default bus free of this object when the tap throws.
        EventBus.getDefault().register(this);
        try {
            page.titleBar.getTvRight().performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertNotNull(built);
        assertEquals("TD.app.timer.timer", built.getTrigger().getTriggerDefinitionId());
        // The value puts the minute first, then the hour, two wildcards and the chosen days: 30,
        // 7, *, *, 2,3,4,5,0.
        assertEquals("30 7 * * 2,3,4,5,0", built.getTrigger().getParams().get(0).getValue());
        // Saving also starts the automation editor, which the shadow application records as the
        // next started activity.
        assertEquals(AutomationEditPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
