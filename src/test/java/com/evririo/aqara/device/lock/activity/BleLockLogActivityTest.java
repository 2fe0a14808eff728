/*
 * Reports lock history records into the bound lock's cloud, opens the log page from a plain host
 * activity, and waits for the page's asynchronous load to turn them into RvLogItem rows in
 * showItems. Each test seeds its records before opening the page and destroys the page at its end.
 * The tests cover which records make rows, that a row's text starts with its time, and paging. A
 * hundred records fill the first load, scrolling to the list's end fetches the next, and records
 * that make no row still count toward where that next load starts.
 */
package com.evririo.aqara.device.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SignedInUser.await;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.BoundDevice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.lock.cmd.RvLogItem;

/**
 * The lock log, opened as the lock's main page opens it (its cloud records): the lock's reported
 * events of the last days show as log rows.
 */
@RunWith(RobolectricTestRunner.class)
public class BleLockLogActivityTest {

    /**
     * Its own did keeps these records apart from the other log tests' locks.
     */
    @Rule
    public final BoundDevice lock = new BoundDevice("lumi.lock.l0002", "aqara.lock.wbzac1");

    @Test
    public void theLocksReportedOpeningsShowAsLogRows() throws Exception {
        // All records are within a minute of now, so they are the newest; the battery record at 45
        // s sits between the two openings.
        long now = System.currentTimeMillis();
        lock.cloud.resourceHistory.report(lock.did, "user_id_fingerprint", now - 60_000, "65537");
        lock.cloud.resourceHistory.report(lock.did, "user_id_password", now - 30_000, "65538");
        // and the lock's low battery level, a row too
        lock.cloud.resourceHistory.report(lock.did, "li_bat_remain_percentage", now - 45_000, "3");

        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        BleLockLogActivity.start(main, lock.entity(), false, 0);
        ActivityController<BleLockLogActivity> controller = Robolectric.buildActivity(BleLockLogActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        BleLockLogActivity log = controller.get();
        List<RvLogItem> rows = new ArrayList<>();
        // showItems also holds non-RvLogItem entries, so rows is rebuilt on each poll; the wait
        // ends at exactly three rows: two openings and the battery level of 3.
        await(() -> {
            rows.clear();
            for (Object item : log.showItems) {
                if (item instanceof RvLogItem) {
                    rows.add((RvLogItem) item);
                }
            }
            return rows.size() == 3;
        });
        // each row tells its opening: by fingerprint, by password
        String finger = log.getString(R.string.doorlock_opendoorwithfgpwd_success);
        String password = log.getString(R.string.doorlock_opendoorwithpwd_success);
        // Measuring and laying out at 1080x1920 makes the RecyclerView create and bind its visible
        // children, so their tv_content text can be read.
        log.mRvLockLog.measure(0, 0);
        log.mRvLockLog.layout(0, 0, 1080, 1920);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < log.mRvLockLog.getChildCount(); i++) {
            TextView content = log.mRvLockLog.getChildAt(i).findViewById(R.id.tv_content);
            // A child without tv_content adds nothing to shown.
            if (content != null) {
                shown.add(content.getText().toString());
            }
        }
        assertTrue(shown.stream().anyMatch(text -> text.contains(finger)));
        // The page is destroyed before the remaining asserts, so a failing assert cannot leave it
        // running; rows was already filled by the await.
        controller.pause().stop().destroy();
        assertEquals(3, rows.size());
        assertTrue(rows.stream().anyMatch(row -> row.content.contains(finger)));
        // led by the time of the opening
        String time = new SimpleDateFormat("HH:mm").format(new Date(now - 30_000));
        assertTrue(rows.stream().anyMatch(row -> row.content.startsWith(time + " ") && row.content.contains(password)));
    }

    /** An opening that carries the lock's own code (0xC0DE....) is no user's: it makes no row. */
    @Test
    public void anOpeningWithTheLocksOwnCodeMakesNoRow() throws Exception {
        long now = System.currentTimeMillis();
        // The temporary-password record carries 0xC0DE0001L as a decimal string; the later
        // password record is the only one expected to make a row.
        lock.cloud.resourceHistory.report(lock.did, "user_id_temporary_password", now - 60_000, String.valueOf(0xC0DE0001L));
        lock.cloud.resourceHistory.report(lock.did, "user_id_password", now - 30_000, "65538");

        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        BleLockLogActivity.start(main, lock.entity(), false, 0);
        ActivityController<BleLockLogActivity> controller = Robolectric.buildActivity(BleLockLogActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        BleLockLogActivity log = controller.get();
        // The count is taken right after the first row appears, so it reflects the load that
        // produced that row.
        await(() -> log.showItems.stream().anyMatch(item -> item instanceof RvLogItem));
        long rows = log.showItems.stream().filter(item -> item instanceof RvLogItem).count();
        controller.pause().stop().destroy();
        assertEquals(1, rows);
    }

    /**
     * Exact 1080x1920 specs give the list a real size, and the oversized scroll brings its last
     * row into view, which is what triggers the next load.
     */
    private static void scrollToTheEnd(BleLockLogActivity log) {
        log.mRvLockLog.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        log.mRvLockLog.layout(0, 0, 1080, 1920);
        log.mRvLockLog.scrollBy(0, 1_000_000);
    }

    /** Scrolled to its end, the log loads the record after the first hundred. */
    @Test
    public void theEndOfTheListLoadsTheNextRecords() throws Exception {
        long now = System.currentTimeMillis();
        // 101 password records one minute apart, newest first. The first load shows 100 rows; the
        // 101st only arrives after scrolling to the end.
        for (int i = 1; i <= 101; i++) {
            lock.cloud.resourceHistory.report(lock.did, "user_id_password", now - i * 60_000L, "65538");
        }
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        BleLockLogActivity.start(main, lock.entity(), false, 0);
        ActivityController<BleLockLogActivity> controller = Robolectric.buildActivity(BleLockLogActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        BleLockLogActivity log = controller.get();
        await(() -> log.showItems.stream().filter(item -> item instanceof RvLogItem).count() == 100);
        scrollToTheEnd(log);
        await(() -> log.showItems.stream().filter(item -> item instanceof RvLogItem).count() == 101);
        controller.pause().stop().destroy();
    }

    /** A record the log leaves out (a battery level that is not low) still counts toward where the next page starts. */
    @Test
    public void aLeftOutRecordStillCountsTowardTheNextPage() throws Exception {
        long now = System.currentTimeMillis();
        // The newest record is an 80% battery level, which makes no row. The first 100 records
        // then yield 99 rows, and the next load must start after all 100, adding the two remaining
        // passwords for 101 rows rather than repeating one.
        lock.cloud.resourceHistory.report(lock.did, "li_bat_remain_percentage", now - 30_000, "80");
        for (int i = 1; i <= 101; i++) {
            lock.cloud.resourceHistory.report(lock.did, "user_id_password", now - i * 60_000L, "65538");
        }
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        BleLockLogActivity.start(main, lock.entity(), false, 0);
        ActivityController<BleLockLogActivity> controller = Robolectric.buildActivity(BleLockLogActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        BleLockLogActivity log = controller.get();
        await(() -> log.showItems.stream().filter(item -> item instanceof RvLogItem).count() == 99);
        scrollToTheEnd(log);
        await(() -> log.showItems.stream().filter(item -> item instanceof RvLogItem).count() == 101);
        controller.pause().stop().destroy();
    }
}
