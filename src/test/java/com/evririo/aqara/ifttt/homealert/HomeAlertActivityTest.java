package com.evririo.aqara.ifttt.homealert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.IftttTestHome;
import com.evririo.aqara.ifttt.automationeditpage.AutomationEditEntity;
import com.evririo.aqara.ifttt.homealert.alertlogpage.HomeAlertLogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.home.core.ifttt.data.dao.IftttRepository;
import testsupport.SignedInUser;

/**
 * The home alert page opens on its alert log page, which loads the home's alert (the alert
 * automation the cloud holds for the current home) and shows its name in the header.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAlertActivityTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void showsTheHomesAlert() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        IftttTestHome.saveAutomation(homeId, "Morning blinds");
        AutomationEditEntity alert = new AutomationEditEntity();
        alert.setName("Intruder alert");
        alert.setPositionId(homeId);
        alert.setAlarm(true);
        IftttRepository.getInstance(RuntimeEnvironment.getApplication()).createAutomation(alert).blockingGet();

        HomeAlertActivity.start(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HomeAlertActivity<?> page = Robolectric.buildActivity(HomeAlertActivity.class, started).setup().get();
        HomeAlertLogFragment log = (HomeAlertLogFragment) page.getSupportFragmentManager().getFragments().get(0);
        assertTrue(log.isResumed());

        SignedInUser.await(() -> "Intruder alert".equals(page.getHomeAlertInfoEntity().getName()));
        TextView title = log.getView().findViewById(R.id.tv_home_alert_title);
        assertEquals("Intruder alert", title.getText().toString());
    }
}
