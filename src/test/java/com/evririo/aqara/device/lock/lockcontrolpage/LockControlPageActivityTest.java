package com.evririo.aqara.device.lock.lockcontrolpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.BoundDevice;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.lock.ui2.LockDisplayState;

/**
 * The lock control page, opened as the lock lists open it (LockControlPageActivity.start with the
 * lock the app read from the cloud): it shows the lock's state that the cloud holds.
 */
@RunWith(RobolectricTestRunner.class)
public class LockControlPageActivityTest {

    @Rule
    public final BoundDevice lock = new BoundDevice("lumi.lock.158d0002aabbcc", "lumi.lock.acn03");

    /** Keeps the page to close it after the test (a page left open takes a later test's events and answers). */
    private static <T extends android.app.Activity> T keep(org.robolectric.android.controller.ActivityController<T> controller) {
        return testsupport.OpenedPages.track(controller).get();
    }

    @org.junit.After
    public void closeOpened() {
        testsupport.OpenedPages.closeAll();
    }

    private LockControlPageActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LockControlPageActivity.start(app, lock.entity());
        Intent intent = shadowOf(app).getNextStartedActivity();
        return keep(Robolectric.buildActivity(LockControlPageActivity.class, intent).setup().visible());
    }

    /** A bound (encrypted) lock whose door is locked shows "locked" with its tongues. */
    @Test
    public void showsTheLockedStateOfABoundDevice() throws Exception {
        lock.report("encrypt_state", "1");
        lock.report("door_lock_state", "3");
        lock.report("tongue_state", "20");
        LockControlPageActivity activity = open();

        String locked = activity.getString(R.string.lock_lock);
        BoundDevice.await(() -> locked.contentEquals(activity.mLockStatusHintStr.getText()));
        assertEquals(View.VISIBLE, activity.lockStatusViewGroup.getVisibility());
        assertEquals(View.VISIBLE, activity.mAngleTongue.getVisibility());
        // the unlocked door's hint is not shown
        assertEquals("", activity.mLockStatusDetailHint.getText().toString());
    }

    /** An unlocked door shows "unlocked" with the hint to lock it. */
    @Test
    public void anUnlockedDoorShowsItsHint() throws Exception {
        lock.report("encrypt_state", "1");
        lock.report("door_lock_state", "2");
        lock.report("tongue_state", "0");
        LockControlPageActivity activity = open();
        String unlocked = activity.getString(R.string.lock_unlock);
        BoundDevice.await(() -> unlocked.contentEquals(activity.mLockStatusHintStr.getText()));
        assertEquals(activity.getString(R.string.lock_unlock_hint), activity.mLockStatusDetailHint.getText().toString());
    }

    /** A lock without its key bound shows the bind prompt, and a tap on it opens the key binding. */
    @Test
    public void anUnboundLockLeadsToTheKeyBinding() throws Exception {
        lock.report("encrypt_state", "0");
        LockControlPageActivity activity = open();

        BoundDevice.await(() -> bindButton(activity) != null);
        bindButton(activity).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LockBindEncryptkeyActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The status row's bind button, once the row shows the unbound state (103). */
    private static View bindButton(LockControlPageActivity activity) {
        RecyclerView list = activity.mRecycleView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View button = list.getChildCount() == 0 ? null : list.getChildAt(0).findViewById(R.id.btn_retry);
        return button != null && button.getTag() instanceof LockDisplayState
                && ((LockDisplayState) button.getTag()).getState() == 103 ? button : null;
    }
}
