package com.evririo.aqara.device.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.lock.fragment.BleLockAddPasswordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;

import testsupport.SignedInUser;

/**
 * Adding a password, opened as the lock's user page opens it (BleLockAddPasswordActivity.LAUNCHER
 * with the did, permission, user, name, group and the lock): the password is taken twice; too
 * simple a first entry and a confirmation that differs are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class BleLockAddPasswordActivityTest {

    private static void enter(BleLockAddPasswordFragment step, String password) throws InterruptedException {
        // A person's taps are more than the page's fast-click interval (500 ms) apart.
        Thread.sleep(600);
        ((EditText) step.getView().findViewById(R.id.et_password)).setText(password);
        // six digits or more may go on
        assertTrue(((TitleBar) step.getView().findViewById(R.id.title_bar)).getTvRight().isEnabled());
        ((TitleBar) step.getView().findViewById(R.id.title_bar)).getTvRight().performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String notice(BleLockAddPasswordFragment step) {
        return ((TextView) step.getView().findViewById(R.id.tv_notice)).getText().toString();
    }

    /** The pages go: they would take a later test's events and lock frames. */
    @After
    public void closePages() {
        BleLockUserAddActivityTest.closeOpened();
    }

    @Test
    public void takesThePasswordTwice() throws Exception {
        BaseDeviceEntity lock = new BaseDeviceEntity();
        lock.setDid("lumi.lock.0007");
        lock.setModel("aqara.lock.wbzac1");
        LockLink.allowBluetooth();
        LockLink.connect();
        Activity users = Robolectric.buildActivity(Activity.class).setup().get();
        BleLockAddPasswordActivity.LAUNCHER.launch(users, lock.getDid(), 2, null, "Alice", 3L, false, lock);
        Intent intent = shadowOf(users).getNextStartedActivity();
        BleLockAddPasswordActivity page = BleLockUserAddActivityTest.open(Robolectric.buildActivity(BleLockAddPasswordActivity.class, intent).setup()).get();
        BleLockAddPasswordFragment first = page.findFragment(BleLockAddPasswordFragment.class);
        ((EditText) first.getView().findViewById(R.id.et_password)).setText("13579");
        assertFalse(((TitleBar) first.getView().findViewById(R.id.title_bar)).getTvRight().isEnabled());

        enter(first, "123456");
        assertEquals(page.getString(R.string.doorlock_pwd_toosimple), notice(first));
        assertEquals(1, page.getSupportFragmentManager().getFragments().size());

        enter(first, "135790");
        BleLockAddPasswordFragment confirm = (BleLockAddPasswordFragment) page.getTopFragment();
        assertEquals(page.getString(R.string.doorlock_pleaseenteragain),
                ((TextView) confirm.getView().findViewById(R.id.tv_title)).getText().toString());

        // A confirmation that differs from the first entry is refused.
        enter(confirm, "135791");
        assertEquals(page.getString(R.string.doorlock_twospwdisinconisitent), notice(confirm));

        // A matching one goes to the lock: its add-user frame carries the password's digits.
        enter(confirm, "135790");
        SignedInUser.await(() -> LockLink.lock.received().stream()
                .anyMatch(f -> new String(f, StandardCharsets.ISO_8859_1).contains("135790")));
    }
}
