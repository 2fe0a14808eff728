/*
 * Each test starts the temporary-password page from a bare activity, builds the page from the
 * intent that start records, and taps the one-time row so the work happens in
 * OnceTimePasswordFragment. Tests that add a password wait for the list to load, press the empty
 * view's add button, then poll with await until the cloud's answer reaches the success fragment,
 * the list or the history. Pages are opened through BleLockUserAddActivityTest.open so that
 * closeOpened can close them after each test.
 */
package com.evririo.aqara.device.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SignedInUser.await;

import org.junit.After;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.adapter.NoDataView;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.lock.bean.TempPasswordBean;
import com.evririo.aqara.device.lock.fragment.OnceTimePasswordFragment;
import com.evririo.aqara.device.lock.fragment.PasswordCreateHistoryFragment;
import com.evririo.aqara.device.lock.fragment.PasswordCreatSuccessFragment;
import com.evririo.aqara.device.lock.fragment.TempPasswordFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testsupport.SignedInUser;

/**
 * The lock's temporary passwords, opened as the lock settings open them
 * (BleLockTempPasswordActivity.start with the lock): the one-time passwords row leads to them, whose
 * passwords the cloud makes and keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class BleLockTempPasswordActivityTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    /** The page goes: its password loads would otherwise answer into a later test. */
    @After
    public void closePages() {
        BleLockUserAddActivityTest.closeOpened();
    }

    @Test
    public void oneTimePasswordsRowOpensThem() {
        // The row click in openOneTimePasswords already ran the main looper, so the fragment is
        // present here without waiting.
        assertNotNull(openOneTimePasswords().findFragment(OnceTimePasswordFragment.class));
    }

    /** Adding one to the empty list shows the cloud's new password, which the list then holds. */
    @Test
    public void aNewOneTimePasswordIsShownAndListed() throws Exception {
        BleLockTempPasswordActivity page = openOneTimePasswords();
        OnceTimePasswordFragment once = page.findFragment(OnceTimePasswordFragment.class);
        addFromTheEmptyList(once);

        // The view is checked as well as the fragment, because the password is read from the view
        // next and the fragment can be added before its view exists.
        await(() -> page.findFragment(PasswordCreatSuccessFragment.class) != null
                && page.findFragment(PasswordCreatSuccessFragment.class).getView() != null);
        String password = ((TextView) page.findFragment(PasswordCreatSuccessFragment.class).getView()
                .findViewById(R.id.tv_password)).getText().toString();
        // The list fills after the success page shows, so it is polled; asking for exactly one
        // entry also shows that a single add made a single password.
        await(() -> once.passwordList.size() == 1);
        assertEquals(password, once.passwordList.get(0).getPassword());
        // its row shows when it starts and ends (hours and minutes)
        TempPasswordBean made = once.passwordList.get(0);
        // The default time zone is used for both ends, so with a start of 09:15 and an end of
        // 10:15 the expected text is "09:15~10:15".
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
        RecyclerView rows = once.getView().findViewById(R.id.rv_items);
        // Without measure and layout the RecyclerView creates no child views and getChildCount
        // stays 0.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        TextView shown = null;
        // Only rows with an effective-date view match, so the loop stops at the first password row
        // and skips any other kind of row.
        for (int i = 0; i < rows.getChildCount() && shown == null; i++) {
            shown = rows.getChildAt(i).findViewById(R.id.tv_effect_date);
        }
        assertEquals(hm.format(new Date(made.getStartTime())) + "~" + hm.format(new Date(made.getEndTime())), shown.getText().toString());
    }

    /** The history icon opens the one-time passwords made, as the cloud records them. */
    @Test
    public void theHistoryListsAMadePassword() throws Exception {
        BleLockTempPasswordActivity page = openOneTimePasswords();
        OnceTimePasswordFragment once = page.findFragment(OnceTimePasswordFragment.class);
        addFromTheEmptyList(once);
        // The icon is tapped only after the password is listed, so the history has an entry to
        // show.
        await(() -> once.passwordList.size() == 1);

        ((TitleBar) once.getView().findViewById(R.id.title_bar)).getIvSecondRight().performClick();
        ShadowLooper.idleMainLooper();

        // The history loads after the icon is tapped; polling waits until its single entry
        // arrives.
        await(() -> page.findFragment(PasswordCreateHistoryFragment.class) != null
                && page.findFragment(PasswordCreateHistoryFragment.class).mItems.size() == 1);
        PasswordCreateHistoryFragment history = page.findFragment(PasswordCreateHistoryFragment.class);
        assertEquals(once.passwordList.get(0).getPassword(), ((TempPasswordBean) history.mItems.get(0)).getPassword());
    }

    private static BleLockTempPasswordActivity openOneTimePasswords() {
        BaseDeviceEntity lock = new BaseDeviceEntity();
        lock.setDid("lumi.lock.0008");
        lock.setModel("aqara.lock.wbzac1");
        // A bare activity acts as the settings page; start is called on it, and its shadow returns
        // the intent that start fired.
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        BleLockTempPasswordActivity.start(settings, lock);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        BleLockTempPasswordActivity page = BleLockUserAddActivityTest.open(Robolectric.buildActivity(BleLockTempPasswordActivity.class, intent).setup()).get();
        // TempPasswordFragment is the first screen, listing the kinds of temporary password.
        TempPasswordFragment kinds = page.findFragment(TempPasswordFragment.class);

        kinds.getView().findViewById(R.id.cell_one_time_password).performClick();
        // Running the looper commits the switch to OnceTimePasswordFragment before the page is
        // returned.
        ShadowLooper.idleMainLooper();
        return page;
    }

    /** Taps the add button of the page's empty list once the list has loaded. */
    private static void addFromTheEmptyList(OnceTimePasswordFragment once) throws Exception {
        // A non-null list value means the load has answered; before that the empty view may not be
        // showing yet.
        await(() -> once.getViewModel().getPasswordListLiveData().getValue() != null);
        RecyclerView rows = once.getView().findViewById(R.id.rv_items);
        rows.measure(0, 0);
        // With nothing listed, the only child at position 0 is the NoDataView that holds the add
        // button.
        rows.layout(0, 0, 1080, 1920);
        ((NoDataView) rows.getChildAt(0)).getEmptyBtn().performClick();
    }
}
