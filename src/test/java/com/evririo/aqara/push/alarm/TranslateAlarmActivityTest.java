/*
 * Checks that a push alarm shown through the shared PushDialogHelper singleton over a resumed host
 * starts TranslateAlarmActivity, and that the dialog it exposes holds the alarm's title and
 * content. The test then builds that activity from the intent the host started and reads the
 * dialog through the activity's static getter. A tap on cancel must close the dialog, clear that
 * static reference and finish the activity.
 */
package com.evririo.aqara.push.alarm;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.evririo.aqara.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.push.dialog.PushDialogHelper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TranslateAlarmActivityTest {

    @After
    public void closeOpenedPages() {
        // Tears down every controller registered with OpenedPages, so pages from one test don't
        // keep running into the next.
        OpenedPages.closeAll();
    }

    /** A push alarm over a resumed screen opens the pop-up with its title and content; cancel closes it. */
    @Test
    public void infoAlarmShowsAndCancels() {
        // setup runs create, start and resume, so the host is resumed when the alarm arrives;
        // tracking it lets closeAll destroy it afterwards.
        Activity host = OpenedPages.track(Robolectric.buildActivity(Activity.class)).setup().get();
        CPushMessage message = new CPushMessage();
        message.setTitle("Smoke");
        // The message content is an empty JSON object; only the title and text passed to
        // showInfoAlarmDialog are checked.
        message.setContent("{}");

        PushDialogHelper helper = PushDialogHelper.getInstance();
        // The helper is a process-wide singleton, so the flag is lowered only for this one call
        // and set back to true in finally, even if the call throws.
        helper.setHideDialog(false);
        try {
            helper.showInfoAlarmDialog(host, "Smoke", "Kitchen smoke sensor alarm", message);
        } finally {
            helper.setHideDialog(true);
        }

        // The helper only starts the pop-up activity; nothing runs it until the test builds it
        // from this captured intent, which carries the extras it reads.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(TranslateAlarmActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<TranslateAlarmActivity> controller =
                OpenedPages.track(Robolectric.buildActivity(TranslateAlarmActivity.class, started)).setup();

        Dialog dialog = TranslateAlarmActivity.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Smoke", ((TextView) dialog.findViewById(R.id.tv_alarm_title)).getText().toString());
        assertEquals("Kitchen smoke sensor alarm",
                ((TextView) dialog.findViewById(R.id.tv_alarm_content)).getText().toString());

        dialog.findViewById(R.id.tv_alarm_cancel).performClick();
        // Idling the main looper runs the work posted by the click (the dismiss and finish) before
        // the asserts read the state.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(TranslateAlarmActivity.getDialog());
        assertTrue(controller.get().isFinishing());
    }
}
