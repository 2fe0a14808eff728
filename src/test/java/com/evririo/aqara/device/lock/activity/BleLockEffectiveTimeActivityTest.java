package com.evririo.aqara.device.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SignedInUser.await;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.BoundDevice;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import app.bluetooth.gateway.model.StringTriple;
import app.ui.picker.DatePickerDialog;
import app.ui.picker.PickerHostDialog;
import app.ui.picker.TimePickerDialog;
import lockdevice.LockStandIn;

/**
 * A key's effective time on a lock other than the dacn ones, opened as the user page opens it (the
 * key row's effective-time action): clearing the time sends the key's window to the lock over
 * Bluetooth (announced, then sent as a long command); once the lock takes it the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class BleLockEffectiveTimeActivityTest {

    @Rule
    public final BoundDevice lock = new BoundDevice("lumi.lock.u0004", "aqara.lock.wbzac1");

    /** The windows the page hands back to the user page. */
    private final List<StringTriple> handedBack = new ArrayList<>();

    @Subscribe
    public void onWindow(StringTriple window) {
        handedBack.add(window);
    }

    @After
    public void closePages() {
        EventBus.getDefault().unregister(this);
        BleLockUserAddActivityTest.closeOpened();
    }

    @Test
    public void aClearedTimeGoesToTheLock() throws Exception {
        BleLockUserAddActivity user = BleLockUserAddActivityTest.openAlice(lock);
        RecyclerView passwords = user.findViewById(R.id.passwordContainer);
        passwords.measure(0, 0);
        passwords.layout(0, 0, 1080, 1920);
        passwords.getChildAt(0).findViewById(R.id.tv_effec_time).performClick();
        Intent opened = shadowOf(user).getNextStartedActivity();
        ActivityController<BleLockEffectiveTimeActivity> controller = Robolectric.buildActivity(BleLockEffectiveTimeActivity.class, opened).setup();
        BleLockEffectiveTimeActivity page = controller.get();
        ShadowLooper.idleMainLooper();
        EventBus.getDefault().register(this);

        page.findViewById(R.id.tv_delete_time).performClick();
        await(page::isFinishing);
        // handed back for Alice's password 9
        assertEquals(1, handedBack.size());
        assertEquals("9", handedBack.get(0).getThird());
        // gone, as a finished page goes: it stops taking the lock's replies
        controller.destroy();

        // key 9 (Alice's password) is permanent on the lock: no window
        LockStandIn.Validity window = LockLink.lock.validity(9);
        assertNotNull(window);
        assertEquals(0, window.start);
        assertEquals(0, window.end);
    }

    /** A key's window that has already ended is refused with its tip on saving. */
    @Test
    public void anEndedWindowIsRefused() {
        Activity user = Robolectric.buildActivity(Activity.class).setup().get();
        BleLockEffectiveTimeActivity.launch(user, "2020/01/01 10:00", "2020/01/02 10:00", lock.did, "9",
                BleLockEffectiveTimeActivity.TYPE_PASSWORD);
        BleLockEffectiveTimeActivity page = BleLockUserAddActivityTest.open(Robolectric.buildActivity(BleLockEffectiveTimeActivity.class,
                shadowOf(user).getNextStartedActivity()).setup()).get();

        page.rightTitleView.performClick();
        assertTrue(page.tipDialog != null && page.tipDialog.isShowing());
    }

    /** A start picked on the date and then the time picker shows on its row with the picked date, hour and minute. */
    @Test
    public void aPickedStartShowsOnItsRow() {
        Activity user = Robolectric.buildActivity(Activity.class).setup().get();
        BleLockEffectiveTimeActivity.launch(user, "2030/01/01 10:00", "2031/01/01 10:00", lock.did, "9",
                BleLockEffectiveTimeActivity.TYPE_PASSWORD);
        BleLockEffectiveTimeActivity page = BleLockUserAddActivityTest.open(Robolectric.buildActivity(BleLockEffectiveTimeActivity.class,
                shadowOf(user).getNextStartedActivity()).setup()).get();
        // the rows start from the window handed in
        assertEquals("2030/01/01 10:00", page.startTimeCell.getTvCellRight().getText().toString());
        assertEquals("2031/01/01 10:00", page.endTimeCell.getTvCellRight().getText().toString());

        page.startTimeCell.performClick();
        // the picker's last year, 23:58
        DatePickerDialog date = (DatePickerDialog) ((PickerHostDialog) ShadowDialog.getLatestDialog()).confirmListener;
        date.yearWheel.setCurrentItem(date.years.size() - 1);
        date.onConfirm();
        TimePickerDialog time = (TimePickerDialog) ((PickerHostDialog) ShadowDialog.getLatestDialog()).confirmListener;
        time.firstWheel.setCurrentItem(time.firstItems.size() - 1);
        time.secondWheel.setCurrentItem(time.secondItems.size() - 2);
        String picked = " " + time.firstItems.get(time.firstItems.size() - 1) + ":" + time.secondItems.get(time.secondItems.size() - 2);
        time.onConfirm();
        String shown = page.startTimeCell.getTvCellRight().getText().toString();
        assertTrue(shown.startsWith(date.years.get(date.years.size() - 1)) && shown.endsWith(picked));
    }
}
