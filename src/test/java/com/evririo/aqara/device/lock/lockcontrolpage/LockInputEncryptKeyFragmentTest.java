/*
 * Drives a lock with encrypt_state "0" from its control page to the key binding, and checks that a
 * hand-typed key reaches the cloud. The control page is started through
 * LockControlPageActivity.start and built from its intent, and bindButton finds the bind button
 * once the status row shows it. The intent that button's click records then builds
 * LockBindEncryptkeyActivity, whose LockInputEncryptKeyFragment opens the manual entry dialog.
 * Every page goes through keep so that the After hook closes it.
 */
package com.evririo.aqara.device.lock.lockcontrolpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.BoundDevice;
import app.lock.ui2.LockDisplayState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ui.dialog.ClearableEditDialog;

/**
 * The key binding of a lock whose key is not bound, opened from the lock page's bind prompt: a
 * bind key typed by hand goes to the cloud as the lock's "bind_key" and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class LockInputEncryptKeyFragmentTest {

    @Rule
    public final BoundDevice lock = new BoundDevice("lumi.lock.158d0002ddeeff", "lumi.lock.acn03");

    /** Keeps the page to close it after the test (a page left open takes a later test's events and answers). */
    private static <T extends android.app.Activity> T keep(org.robolectric.android.controller.ActivityController<T> controller) {
        // Registers the controller with OpenedPages so that closeOpened can shut it down, then
        // returns the built activity.
        return testsupport.OpenedPages.track(controller).get();
    }

    @org.junit.After
    public void closeOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void aTypedKeyIsBoundInTheCloud() throws Exception {
        // Reported before the page opens, so the page's first cloud read already finds the key
        // unbound and the status row can offer the bind button.
        lock.report("encrypt_state", "0");
        Application app = RuntimeEnvironment.getApplication();
        LockControlPageActivity.start(app, lock.entity());
        LockControlPageActivity control = keep(Robolectric.buildActivity(LockControlPageActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().visible());
        // The row is filled asynchronously, so the test polls bindButton, which lays the list out
        // again on each call, until the button carries the wanted state.
        BoundDevice.await(() -> bindButton(control) != null);
        bindButton(control).performClick();
        // The click records the binding page's intent on the control page's shadow; building from
        // that intent keeps the extras the control page put in it.
        Intent opened = shadowOf(control).getNextStartedActivity();
        LockBindEncryptkeyActivity binding = keep(Robolectric.buildActivity(LockBindEncryptkeyActivity.class, opened).setup());
        LockInputEncryptKeyFragment input = binding.findFragment(LockInputEncryptKeyFragment.class);

        input.getView().findViewById(R.id.btn_manual_binding).performClick();
        // The manual binding button opens a ClearableEditDialog, and no dialog opens after it, so
        // Robolectric's latest dialog is that one.
        ClearableEditDialog dialog = (ClearableEditDialog) ShadowDialog.getLatestDialog();
        // 17 characters: refused, the dialog stays
        dialog.editText.setText("0123456789abcdef0");
        dialog.rightButton.performClick();
        assertTrue(dialog.isShowing());
        // 16 characters, one fewer than the refused text, are accepted: the dialog sends the key
        // and the binding page finishes.
        dialog.editText.setText("0123456789abcdef");
        dialog.rightButton.performClick();

        BoundDevice.await(binding::isFinishing);
        // The cloud's device store holds the typed text, unchanged, as bind_key.
        assertEquals("0123456789abcdef", lock.cloud.devices.value(lock.did, "bind_key"));
    }

    /**
     * Measures and lays out the list at 1080 by 1920 so that its first row exists as a child.
     * Returns that row's retry button only when its tag is a LockDisplayState with state 103, the
     * state reached here after encrypt_state "0"; otherwise returns null, which the await treats
     * as not ready yet.
     */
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
