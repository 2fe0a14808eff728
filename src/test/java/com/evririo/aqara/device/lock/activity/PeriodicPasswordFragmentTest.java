package com.evririo.aqara.device.lock.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SignedInUser.await;

import org.junit.After;
import org.junit.Before;
import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.BoundDevice;
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity;
import com.evririo.aqara.device.lock.bean.TempPasswordBean;
import com.evririo.aqara.device.lock.fragment.PasswordCreatSuccessFragment;
import com.evririo.aqara.device.lock.fragment.PeriodicPasswordFragment;
import com.evririo.aqara.device.lock.fragment.TempPasswordFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.widget.EditText;
import android.widget.TextView;

import com.evririo.aqara.common.ui.adapter.NoDataView;
import com.evririo.aqara.common.ui.dialog.CenterItemListDialog;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.device.lock.fragment.SelectTimeFragment;
import com.evririo.aqara.device.lock.fragment.SelectTimeWeekFragment;
import com.evririo.aqara.device.lock.fragment.SetFixPasswordFragment;
import com.evririo.aqara.device.lock.view.SelectTimeDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Collections;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import app.device.util2.DateUtils3;
import app.ui.checkable.CheckableDialog;
import app.device.lock.push.UserManagerHelper;
import app.lock.ble.impl.BleTempPasswordImpl;
import app.lock.cmd.CommandType;
import app.lock.cmd.SystemCmds;
import app.ui.dialog.ClearableEditDialog;

/**
 * The lock's periodic passwords, opened from the temporary passwords page's periodic row with the
 * lock in reach: the page lists the passwords the lock holds, by the names the cloud keeps for
 * them; renaming one there renames it in the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class PeriodicPasswordFragmentTest {

    @Rule
    public final BoundDevice lock = new BoundDevice("lumi.lock.p0001", "aqara.lock.wbzac1");

    /** The phone is 8 hours ahead of UTC (no summer time): the lock takes its times in UTC. */
    @Before
    public void eightHoursAheadOfUtc() {
        TimeZone.setDefault(new SimpleTimeZone(8 * 3600000, "lock-test"));
    }

    private final TimeZone zone = TimeZone.getDefault();

    /** The pages go (their loads and the lock's frames would reach a later test), and the lock goes out of reach. */
    @After
    public void closePages() {
        BleLockUserAddActivityTest.closeOpened();
        TimeZone.setDefault(zone);
    }

    @Test
    public void showsTheLocksPasswordsByTheirCloudNamesAndRenamesThemThere() throws Exception {
        PeriodicPasswordFragment periodic = openWithCleaner().findFragment(PeriodicPasswordFragment.class);
        RecyclerView rows = periodic.getView().findViewById(R.id.rv_items);
        await(() -> rows.getAdapter().getItemCount() == 2
                && ((TempPasswordBean) ((me.drakeet.multitype.MultiTypeAdapter) rows.getAdapter()).getItems().get(1)).getPassword() != null);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        TempPasswordBean shown = (TempPasswordBean) ((me.drakeet.multitype.MultiTypeAdapter) rows.getAdapter()).getItems().get(1);
        assertEquals("Cleaner", shown.getName());
        assertEquals("Cleaner", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_main_info)).getText().toString());
        assertEquals(3, shown.getId());
        assertEquals("2468", shown.getPassword());
        // valid until the lock's end (to the minute; an hour's leeway for a summer-time change)
        assertTrue(Math.abs(shown.getEndTime() - cleanersEnd) <= 3600000L);

        rows.getChildAt(1).findViewById(R.id.rename_slide_item).performClick();
        ClearableEditDialog rename = (ClearableEditDialog) ShadowDialog.getLatestDialog();
        rename.editText.setText("Gardener");
        rename.rightButton.performClick();

        await(() -> "Gardener".equals(cloudName()));
    }

    /** Valid passwords are listed by their number, lowest first, whatever order the lock holds them in. */
    @Test
    public void validPasswordsAreListedByNumber() throws Exception {
        LockLink.allowBluetooth();
        LockLink.connect();
        for (int id : new int[]{5, 3}) {
            TempPasswordBean held = new TempPasswordBean();
            held.setId(id);
            held.setPassword("246" + id);
            held.setStartTime(cleanersEnd - 3 * 24 * 3600000L);
            held.setEndTime(cleanersEnd);
            LockLink.lock.holdTempPassword(BleTempPasswordImpl.Companion.encodeTempPassword(held));
        }
        PeriodicPasswordFragment periodic = openPeriodic().findFragment(PeriodicPasswordFragment.class);
        MultiTypeAdapter list = (MultiTypeAdapter) ((RecyclerView) periodic.getView().findViewById(R.id.rv_items)).getAdapter();
        await(() -> list.getItems().size() == 3);
        assertEquals(3, ((TempPasswordBean) list.getItems().get(1)).getId());
        assertEquals(5, ((TempPasswordBean) list.getItems().get(2)).getId());
    }

    /** A start picked after the offered end moves the end to a day after the start. */
    @Test
    public void aLaterStartMovesTheEndADayOn() throws Exception {
        BleLockTempPasswordActivity page = openWithCleaner();
        add(page, 0);
        SelectTimeFragment period = page.findFragment(SelectTimeFragment.class);
        period.getView().findViewById(R.id.cell_start_time).performClick();
        String pattern = SelectTimeDialog.TimeFormat.displayPattern();
        String start = DateUtils3.formatTime(cleanersEnd + 24 * 3600000L, pattern);
        // as the start picker hands its time back
        period.onTimeSelect(start);
        assertEquals(DateUtils3.formatTime(DateUtils3.parseTime(start, pattern) + 24 * 3600000L, pattern),
                ((CommonCell) period.getView().findViewById(R.id.cell_end_time)).getTvCellRight().getText().toString());
    }

    /**
     * A new fixed-period password: the add action's first choice picks the period (a day from now,
     * as offered), the next step takes the password and, after its name, sends it to the lock:
     * announced (new, with its length), and once the lock takes the announcement, the password
     * record (id, length, digits, period type 0, the start in UTC, the phone's zone).
     */
    @Test
    public void aNewFixedPeriodPasswordGoesToTheLock() throws Exception {
        long before = System.currentTimeMillis();
        BleLockTempPasswordActivity page = openWithCleaner();
        add(page, 0);
        String start = ((CommonCell) page.findFragment(SelectTimeFragment.class).getView().findViewById(R.id.cell_start_time))
                .getTvCellRight().getText().toString();
        byte[] record = sendGuest(page, page.findFragment(SelectTimeFragment.class).getView());
        List<byte[]> frames = LockLink.lock.received();
        byte[] announce = frames.get(frames.indexOf(record) - 1);
        assertEquals(SystemCmds.INSTANCE.createTempPasswordCmd().getMainCmd(), announce[0]);
        assertEquals(SystemCmds.INSTANCE.createTempPasswordCmd().getSubCmd(), announce[1]);
        // a new password (1), the record's length
        assertEquals(1, announce[3]);
        assertEquals(record[2], announce[4]);
        // the record: its id, 6 digits, the digits, period type 0 (fixed)
        assertEquals(6, record[3 + 1]);
        assertArrayEquals(new byte[]{1, 3, 5, 7, 9, 0}, Arrays.copyOfRange(record, 3 + 2, 3 + 8));
        assertEquals(0, record[3 + 12]);
        // the offered start is now, rounded down to the half hour; it goes as UTC's wall clock (year
        // from 2000, month, day, hour, minute), and the zone as 480 minutes ahead
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(DateUtils3.parseTime(start, SelectTimeDialog.TimeFormat.displayPattern()));
        assertEquals(0, utc.get(Calendar.MINUTE) % 30);
        assertTrue(utc.getTimeInMillis() > before - 30 * 60000L && utc.getTimeInMillis() <= System.currentTimeMillis());
        assertArrayEquals(new byte[]{(byte) (utc.get(Calendar.YEAR) - 2000), (byte) (utc.get(Calendar.MONTH) + 1),
                (byte) utc.get(Calendar.DAY_OF_MONTH), (byte) utc.get(Calendar.HOUR_OF_DAY), (byte) utc.get(Calendar.MINUTE),
        }, Arrays.copyOfRange(record, 3 + 17, 3 + 22));
        assertArrayEquals(new byte[]{0x01, (byte) 0xE0}, Arrays.copyOfRange(record, 3 + 28, 3 + 30));

        // the lock keeps it and reports its id: the success page opens, and the cloud keeps its name
        await(() -> page.findFragment(PasswordCreatSuccessFragment.class) != null);
        RemoteLocalFingerPasswordsEntity guest = UserManagerHelper.getRemoteUser$default(UserManagerHelper.INSTANCE, lock.did, 5, null, 4, null)
                .blockingGet().stream().filter(key -> "Guest".equals(key.getTypeName())).findFirst().get();
        assertNotNull(LockLink.lock.tempPassword(Integer.parseInt(guest.getUserCode())));
        // the list of periodic passwords shows it by its name
        RecyclerView rows = page.findFragment(PeriodicPasswordFragment.class).getView().findViewById(R.id.rv_items);
        await(() -> ((MultiTypeAdapter) rows.getAdapter()).getItems().stream()
                .anyMatch(item -> item instanceof TempPasswordBean && "Guest".equals(((TempPasswordBean) item).getName())));
    }

    /**
     * A new weekly password: its repeat row opens the repeat days; choosing the weekend closes them
     * and the row shows the weekend (repeat type 2: chosen days); the row opens them again on the
     * weekend, and the lock gets the weekend's days.
     */
    @Test
    public void aWeeklyPasswordTakesTheChosenRepeatDays() throws Exception {
        BleLockTempPasswordActivity page = openWithCleaner();
        add(page, 1);
        SelectTimeWeekFragment week = page.findFragment(SelectTimeWeekFragment.class);
        // offered daily from the current half hour to an hour later
        String from = ((CommonCell) week.getView().findViewById(R.id.cell_start_time)).getTvCellRight().getText().toString();
        assertEquals(DateUtils3.formatTime(DateUtils3.parseTime(from, "HH:mm") + 3600000L, "HH:mm"),
                ((CommonCell) week.getView().findViewById(R.id.cell_end_time)).getTvCellRight().getText().toString());
        // the days page starts from the week's days: its custom choice has all seven checked
        LockSelectRepeatDayActivity days = openDays(page, week, 7);
        days.findViewById(R.id.cell_weekenday).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(days.isFinishing());
        CommonCell repeat = week.getView().findViewById(R.id.cell_repeat);
        assertEquals(page.getString(R.string.weekend), repeat.getTvCellRight().getText().toString());
        openDays(page, week, 2).finish();
        // the lock gets repeat type 2 and the days' bits, Sunday (bit 0) and Saturday (bit 6)
        byte[] record = sendGuest(page, week.getView());
        assertEquals(2, record[3 + 12]);
        assertArrayEquals(new byte[]{0x41, 0, 0, 0}, Arrays.copyOfRange(record, 3 + 13, 3 + 17));
    }

    /**
     * The period page's next step, password 135790 named Guest: the password record the lock gets
     * (after the frame's 3 header bytes).
     */
    private static byte[] sendGuest(BleLockTempPasswordActivity page, android.view.View period) throws Exception {
        period.findViewById(R.id.tv_next_step).performClick();
        ShadowLooper.idleMainLooper();
        SetFixPasswordFragment password = page.findFragment(SetFixPasswordFragment.class);
        ((EditText) password.getView().findViewById(R.id.et_random_code)).setText("135790");
        ((TitleBar) password.getView().findViewById(R.id.title_bar)).getTvRight().performClick();
        ClearableEditDialog name = (ClearableEditDialog) ShadowDialog.getLatestDialog();
        name.editText.setText("Guest");
        name.rightButton.performClick();
        await(() -> LockLink.lock.received().stream().anyMatch(f -> f[0] == CommandType.LONG.getValue()));
        return LockLink.lock.received().stream().filter(f -> f[0] == CommandType.LONG.getValue()).findFirst().get();
    }

    /** The week's repeat row tapped: the days page it opens, whose custom choice has checked days checked. */
    private static LockSelectRepeatDayActivity openDays(BleLockTempPasswordActivity page, SelectTimeWeekFragment week, int checked) {
        week.getView().findViewById(R.id.cell_repeat).performClick();
        Intent asked = shadowOf(page).getNextStartedActivity();
        LockSelectRepeatDayActivity days = BleLockUserAddActivityTest.open(Robolectric.buildActivity(LockSelectRepeatDayActivity.class, asked).setup()).get();
        days.findViewById(R.id.cell_custom).performClick();
        CheckableDialog custom = (CheckableDialog) ShadowDialog.getLatestDialog();
        assertEquals(checked, custom.items.stream().filter(item -> item.checked).count());
        custom.dismiss();
        return days;
    }

    /** A lock with no periodic passwords shows the empty list, whose add button offers the kinds. */
    @Test
    public void anEmptyListOffersTheKindsToAdd() throws Exception {
        LockLink.allowBluetooth();
        LockLink.connect();
        BleLockTempPasswordActivity page = openPeriodic();
        PeriodicPasswordFragment periodic = page.findFragment(PeriodicPasswordFragment.class);
        await(() -> periodic.getViewModel().getListLiveData().getValue() != null);
        ShadowLooper.idleMainLooper();
        RecyclerView rows = periodic.getView().findViewById(R.id.rv_items);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        ((NoDataView) rows.getChildAt(0)).getEmptyBtn().performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("PeriodicPassword"));
    }

    /** The periodic list's add action (once the list is loaded), then the kind at index. */
    private static void add(BleLockTempPasswordActivity page, int index) throws Exception {
        PeriodicPasswordFragment periodic = page.findFragment(PeriodicPasswordFragment.class);
        await(() -> periodic.getViewModel().getListLiveData().getValue() != null);
        ShadowLooper.idleMainLooper();
        ((TitleBar) periodic.getView().findViewById(R.id.title_bar)).getIvRight().performClick();
        ShadowLooper.idleMainLooper();
        CenterItemListDialog kinds = (CenterItemListDialog) page.getSupportFragmentManager().findFragmentByTag("PeriodicPassword");
        RecyclerView choices = kinds.getView().findViewById(R.id.rv_item_content);
        choices.measure(0, 0);
        choices.layout(0, 0, 1080, 1920);
        choices.getChildAt(index).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** When the Cleaner's password ends: in two days, to the minute. */
    private final long cleanersEnd = (System.currentTimeMillis() / 60000L + 2 * 24 * 60) * 60000L;

    /**
     * The lock holds periodic password 3 (2468, until cleanersEnd), which the cloud names
     * "Cleaner"; the lock is in reach; the temporary passwords page's periodic row is tapped.
     */
    private BleLockTempPasswordActivity openWithCleaner() throws Exception {
        UserManagerHelper.INSTANCE.uploadRemoteUser(lock.did, Collections.singletonList(RemoteLocalFingerPasswordsEntity.Factory
                .create(lock.did, 5, 0L, 0, "3", "Cleaner", "3", "", true, ""))).blockingGet();
        LockLink.allowBluetooth();
        LockLink.connect();
        TempPasswordBean cleaner = new TempPasswordBean();
        cleaner.setId(3);
        cleaner.setPassword("2468");
        cleaner.setStartTime(cleanersEnd - 3 * 24 * 3600000L);
        cleaner.setEndTime(cleanersEnd);
        LockLink.lock.holdTempPassword(BleTempPasswordImpl.Companion.encodeTempPassword(cleaner));
        return openPeriodic();
    }

    /** The temporary passwords page of the lock, its periodic row tapped. */
    private BleLockTempPasswordActivity openPeriodic() throws Exception {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        BleLockTempPasswordActivity.start(settings, lock.entity());
        Intent intent = shadowOf(settings).getNextStartedActivity();
        BleLockTempPasswordActivity page = BleLockUserAddActivityTest.open(Robolectric.buildActivity(BleLockTempPasswordActivity.class, intent).setup()).get();
        page.findFragment(TempPasswordFragment.class).getView().findViewById(R.id.cell_periodic_password).performClick();
        ShadowLooper.idleMainLooper();
        return page;
    }

    private String cloudName() {
        List<RemoteLocalFingerPasswordsEntity> keys = UserManagerHelper.getRemoteUser$default(UserManagerHelper.INSTANCE, lock.did, 5, null, 4, null).blockingGet();
        return keys.size() == 1 ? keys.get(0).getTypeName() : null;
    }

    /** Expired passwords are listed by their number, highest first. */
    @Test
    public void expiredPasswordsAreListedHighestNumberFirst() throws Exception {
        LockLink.allowBluetooth();
        LockLink.connect();
        for (int id : new int[]{3, 5}) {
            TempPasswordBean held = new TempPasswordBean();
            held.setId(id);
            held.setPassword("246" + id);
            held.setStartTime(cleanersEnd - 6 * 24 * 3600000L);
            held.setEndTime(cleanersEnd - 4 * 24 * 3600000L);
            LockLink.lock.holdTempPassword(BleTempPasswordImpl.Companion.encodeTempPassword(held));
        }
        PeriodicPasswordFragment periodic = openPeriodic().findFragment(PeriodicPasswordFragment.class);
        MultiTypeAdapter list = (MultiTypeAdapter) ((RecyclerView) periodic.getView().findViewById(R.id.rv_items)).getAdapter();
        await(() -> list.getItems().size() == 3);
        assertEquals(5, ((TempPasswordBean) list.getItems().get(1)).getId());
        assertEquals(3, ((TempPasswordBean) list.getItems().get(2)).getId());
    }

    /** A password the lock holds and the cloud does not know gets its default name, in the cloud too. */
    @Test
    public void aPasswordTheCloudDoesNotKnowGetsItsDefaultNameThere() throws Exception {
        LockLink.allowBluetooth();
        LockLink.connect();
        TempPasswordBean held = new TempPasswordBean();
        held.setId(4);
        held.setPassword("2464");
        held.setStartTime(cleanersEnd - 3 * 24 * 3600000L);
        held.setEndTime(cleanersEnd);
        LockLink.lock.holdTempPassword(BleTempPasswordImpl.Companion.encodeTempPassword(held));
        openPeriodic();
        String name = UserManagerHelper.INSTANCE.getTypeName2(5, 4);
        await(() -> name.equals(cloudName()));
    }
}
