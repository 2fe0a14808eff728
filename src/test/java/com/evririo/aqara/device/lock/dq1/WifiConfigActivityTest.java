/*
 * Robolectric tests drive the DQ1 Wi-Fi setup page with RxJava's computation scheduler replaced by
 * a TestScheduler, so the auto-connect step's timeout passes only when a test moves that clock.
 * Each test installs the handler before building the page and idles the main looper after each
 * clock move, so the step change the timer posts gets applied. The After hook puts the default
 * schedulers back. The tests check the exact timeout boundary and which step survives a recreate.
 */
package com.evririo.aqara.device.lock.dq1;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.evririo.aqara.R;
import com.evririo.aqara.device.lock.dq1.fragment.AutoConnectFrag;
import com.evririo.aqara.device.lock.dq1.fragment.ConnectFailFrag;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The DQ1 lock's Wi-Fi setup page, started from its manifest entry: it shows the auto-connect step,
 * which waits for the lock to report itself on the Wi-Fi; with no report within its two minutes it
 * moves on to the failure step.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiConfigActivityTest {

    @After
    public void reset() {
        // Clearing the handler keeps a later test's timers off this test's TestScheduler, which
        // nothing would advance.
        RxJavaPlugins.reset();
    }

    @Test
    public void noReportFromTheLockEndsInTheFailureStep() {
        TestScheduler clock = new TestScheduler();
        // Set before setup, so the timer the page starts while it is being built takes the test
        // clock rather than real time.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        ActivityController<WifiConfigActivity> controller = Robolectric.buildActivity(WifiConfigActivity.class).setup();
        WifiConfigActivity page = controller.get();
        // Runs the posted fragment transactions so the first step is attached before it is looked
        // up.
        ShadowLooper.idleMainLooper();

        Fragment step = page.getSupportFragmentManager().findFragmentByTag(AutoConnectFrag.class.getSimpleName());
        assertNotNull(step);
        assertTrue(step.isResumed());
        View connecting = page.findViewById(R.id.id_auto_connecting_txt);
        assertNotNull(connecting);

        // 119 seconds is one short of the 120-second limit, so the container must still hold the
        // auto-connect step; this shows the timeout does not fire early.
        clock.advanceTimeBy(119, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.id_dq1_wifi_config_container) instanceof AutoConnectFrag);

        // The 120th second fires the timeout; idling the looper lets the fragment swap it posts
        // take effect.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();

        Fragment shown = page.getSupportFragmentManager().findFragmentById(R.id.id_dq1_wifi_config_container);
        assertTrue(String.valueOf(shown), shown instanceof ConnectFailFrag);
        controller.destroy();
    }

    /** The page recreated (turned, or restored by the system) on the auto-connect step comes back on that step. */
    @Test
    public void theAutoConnectStepComesBackAfterARecreate() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        ActivityController<WifiConfigActivity> controller = Robolectric.buildActivity(WifiConfigActivity.class).setup();
        ShadowLooper.idleMainLooper();

        // The clock has not moved, so the timeout has not fired and the restored state still holds
        // the first step.
        controller.recreate();
        ShadowLooper.idleMainLooper();

        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.id_dq1_wifi_config_container) instanceof AutoConnectFrag);
        controller.destroy();
    }

    /** The page recreated on the failure step keeps that step. */
    @Test
    public void theFailureStepComesBackAfterARecreate() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        ActivityController<WifiConfigActivity> controller = Robolectric.buildActivity(WifiConfigActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // All 120 seconds at once reach the failure step before the recreate.
        clock.advanceTimeBy(120, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();

        controller.recreate();
        ShadowLooper.idleMainLooper();

        // This searches all attached fragments rather than only the container.
        assertTrue(controller.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ConnectFailFrag));
        controller.destroy();
    }
}
