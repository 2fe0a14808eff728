package com.evririo.aqara.ifttt.homealert.editpage.security.view;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.homealert.HomeAlertActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device.util2.PrefsUtils;

/**
 * The security guide, as the alarm pages open it before the guide was seen: starting it records
 * that the guide was seen, opens the home alert page and closes the guide.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityGuideActivityTest {

    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    @Test
    public void startRecordsTheGuideAndOpensTheHomeAlertPage() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(false, PrefsUtils.getPref(app, "ENTER_SECURITY_GUIDE", false, "share_data"));

        // The alarm pages open it from themselves (an Activity: the start adds no new-task flag).
        Activity alarmPage = OpenedPages.track(Robolectric.buildActivity(Activity.class)).setup().get();
        SecurityGuideActivity.start(alarmPage);
        Intent started = shadowOf(alarmPage).getNextStartedActivity();
        SecurityGuideActivity guide = OpenedPages.track(Robolectric.buildActivity(SecurityGuideActivity.class, started)).setup().get();
        guide.findViewById(R.id.tv_start).performClick();

        assertEquals(true, PrefsUtils.getPref(app, "ENTER_SECURITY_GUIDE", false, "share_data"));
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(HomeAlertActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1001, next.getIntExtra("view_type_key", 0));
        assertTrue(guide.isFinishing());
    }

    /** Its close button, too, records the guide, opens the home alert page and closes the guide. */
    @Test
    public void closeRecordsTheGuideAndOpensTheHomeAlertPage() {
        Application app = RuntimeEnvironment.getApplication();
        SecurityGuideActivity guide = OpenedPages.track(Robolectric.buildActivity(SecurityGuideActivity.class)).setup().get();
        guide.findViewById(R.id.tv_close).performClick();

        assertEquals(true, PrefsUtils.getPref(app, "ENTER_SECURITY_GUIDE", false, "share_data"));
        assertEquals(HomeAlertActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
