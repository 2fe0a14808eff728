package com.evririo.aqara.device.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SignedInUser.await;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.BoundDevice;
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.After;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ui.picker.DatePickerDialog;
import app.ui.picker.PickerHostDialog;

import lockdevice.LockStandIn;

/**
 * A key's effective time, opened as the user page opens it (the key row's effective-time action
 * on a dacn lock): saved as it stands, the window goes to the lock over Bluetooth (announced, then
 * sent as a long command), the lock takes it, the page closes and the user page shows the window;
 * a start date before today is refused and not saved.
 */
@RunWith(RobolectricTestRunner.class)
public class BleLockSetEffectActivityTest {

    @Rule
    public final BoundDevice lock = new BoundDevice("lumi.lock.u0003", "aqara.lock.dacn03");

    @After
    public void closePages() {
        BleLockUserAddActivityTest.closeOpened();
    }

    /** Alice's password list on her user page, laid out. */
    private RecyclerView passwords;

    /** The effective-time page of Alice's password 9, opened from its row on her user page. */
    private BleLockSetEffectActivity open() throws Exception {
        BleLockUserAddActivity user = BleLockUserAddActivityTest.openAlice(lock);
        passwords = user.findViewById(R.id.passwordContainer);
        passwords.measure(0, 0);
        passwords.layout(0, 0, 1080, 1920);
        passwords.getChildAt(0).findViewById(R.id.tv_effec_time).performClick();
        Intent opened = shadowOf(user).getNextStartedActivity();
        BleLockSetEffectActivity page = BleLockUserAddActivityTest.open(Robolectric.buildActivity(BleLockSetEffectActivity.class, opened).setup()).get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void theSavedWindowGoesToTheLock() throws Exception {
        BleLockSetEffectActivity page = open();

        ((TitleBar) page.findViewById(R.id.title_bar)).getTvRight().performClick();
        // the page closes on any long-command answer of the lock (its view model takes them all):
        // wait for the lock to hold the window as well
        await(() -> page.isFinishing() && LockLink.lock.validity(9) != null);

        LockStandIn.Validity window = LockLink.lock.validity(9);
        assertNotNull(window);
        // the key had no window: saved as the page shows it, every day, permanent
        assertEquals(1, window.repeatType);
        assertEquals(0x7F, window.repeatMask);
        RemoteLocalFingerPasswordsEntity key = (RemoteLocalFingerPasswordsEntity)
                ((MultiTypeAdapter) passwords.getAdapter()).getItems().get(0);
        // the user page shows the window the lock took (to the minute)
        assertEquals(window.start / 60, key.getStartTime() / 60000);
        assertEquals(window.end / 60, key.getEndTime() / 60000);
        assertTrue(window.end > window.start);
    }

    /**
     * A custom date range whose start is then picked before today: the tip refuses it, the picker is
     * cancelled, and the window saved keeps the start the row shows.
     */
    @Test
    public void aRefusedStartDateIsNotSaved() throws Exception {
        Assume.assumeTrue(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) > 1); // 1 January has no earlier day in the picker
        BleLockSetEffectActivity page = open();
        page.findViewById(R.id.cell_effect_date).performClick();
        Dialog range = ShadowDialog.getLatestDialog();
        RecyclerView choices = range.findViewById(R.id.list);
        choices.measure(0, 0);
        choices.layout(0, 0, 1080, 1920);
        choices.getChildAt(1).performClick();
        // the dialog's own confirm, below its list (the rows have views of that id too)
        ((ViewGroup) ((ViewGroup) choices.getParent()).getChildAt(2)).findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
        String start = ((CommonCell) page.findViewById(R.id.cell_start_date)).getTvCellRight().getText().toString();

        // 1 January of this year
        page.findViewById(R.id.cell_start_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        DatePickerDialog date = (DatePickerDialog) ((PickerHostDialog) picker).confirmListener;
        date.monthWheel.setCurrentItem(0);
        date.dayWheel.setCurrentItem(0);
        date.onConfirm();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.device_lock_earlier_current_time), ((TextView) tip.findViewById(R.id.tv_title)).getText().toString());
        tip.findViewById(R.id.tv_dialog_right).performClick();
        picker.findViewById(R.id.tv_dialog_left).performClick();
        ShadowLooper.idleMainLooper();

        ((TitleBar) page.findViewById(R.id.title_bar)).getTvRight().performClick();
        await(() -> page.isFinishing() && LockLink.lock.validity(9) != null);
        assertEquals(start, new SimpleDateFormat("yyyy/MM/dd").format(new Date(LockLink.lock.validity(9).start * 1000)));
    }
}
