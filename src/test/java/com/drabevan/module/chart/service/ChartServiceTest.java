/*
 * Checks that clearing one device's chart history removes only that device's cached values and
 * posts one DeleteDatabaseEvent for it. The test instance subscribes to the default EventBus
 * around each test, so every posted device id lands in cleared. Each test fills the chart database
 * through a worker thread, gets IChart through ARouter, calls clearDeviceHistory, and reads each
 * device's rows back on another worker thread.
 */
package com.drabevan.module.chart.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.common.service.chart.IChart;
import com.drabevan.module.chart.database.AppDatabase;
import com.drabevan.module.chart.database.DeviceLogEntity;
import com.drabevan.module.chart.event.DeleteDatabaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * The chart service ("/chart/IChart", the device pages' way to their charts): dropping a device's
 * chart history clears the values the chart cached for that device only, and tells the open chart.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartServiceTest {

    /**
     * Synchronized because an EventBus subscriber runs by default on the thread that posts the
     * event, which need not be the test thread that reads this list.
     */
    private final List<String> cleared = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void listen() {
        // Must run before clearDeviceHistory, or the event would be posted with no subscriber and
        // missed.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        // The default bus is process-wide, so a finished test's instance would otherwise keep
        // collecting events from later tests.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onCleared(DeleteDatabaseEvent event) {
        cleared.add(event.getDid());
    }

    @Test
    public void clearingAHistoryDropsThatDevicesCachedValues() throws Exception {
        // Two rows per device, so the surviving device must still show exactly 2.
        cache("lumi.sensor.1", "lumi.sensor.2");
        IChart chart = (IChart) ARouter.getInstance().build("/chart/IChart").navigation();

        chart.clearDeviceHistory("lumi.sensor.1");

        // the repository deletes on its own thread: waited for (a fixed 5 s guess fails on a slow machine)
        testsupport.SignedInUser.await(() -> {
            try {
                // cached declares Exception, which the await condition cannot throw, so a failure
                // is rethrown as an AssertionError.
                return cached("lumi.sensor.1").isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(2, cached("lumi.sensor.2").size());
        // Exactly one event, for the cleared id only; a repeated event would fail the comparison.
        assertEquals(Collections.singletonList("lumi.sensor.1"), cleared);
    }

    @Test
    public void aDeviceWithoutAnIdClearsNothing() throws Exception {
        cache("lumi.sensor.3");
        IChart chart = (IChart) ARouter.getInstance().build("/chart/IChart").navigation();

        chart.clearDeviceHistory("");
        chart.clearDeviceHistory(null);
        // There is nothing to wait for here, so a short sleep and a drained main looper give any
        // wrongly started deletion or main-thread post time to show before asserting.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();

        assertEquals(2, cached("lumi.sensor.3").size());
        assertTrue(cleared.isEmpty());
    }

    private static void cache(String... dids) throws Exception {
        List<DeviceLogEntity> values = new ArrayList<>();
        for (String did : dids) {
            // Both rows share a resource and lie 600,000 ms (10 minutes) apart.
            values.add(new DeviceLogEntity(did, "0.1.85", 1_700_000_000_000L, "2150"));
            values.add(new DeviceLogEntity(did, "0.1.85", 1_700_000_600_000L, "2175"));
        }
        offMainThread(() -> {
            AppDatabase.getInstance().deviceLogDao().insert(values);
            return null;
        });
    }

    private static List<DeviceLogEntity> cached(String did) throws Exception {
        // A time range from 0 to Long.MAX_VALUE returns every stored row for this device and
        // resource.
        return offMainThread(() -> AppDatabase.getInstance().deviceLogDao()
                .query(did, Arrays.asList("0.1.85"), 0L, Long.MAX_VALUE));
    }

    /** The chart database refuses the main thread, as on a phone. */
    private static <T> T offMainThread(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        // Blocks the calling thread until the work ends; a failure inside it comes back as an
        // ExecutionException.
        return task.get();
    }
}
