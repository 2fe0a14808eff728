package com.evririo.aqara.device.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SignedInUser.await;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.BoundDevice;
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import lockdevice.LockStandIn;

/**
 * A key's effective time, opened as the user page opens it (the key row's effective-time action
 * on a dacn lock): saved as it stands, the window goes to the lock over Bluetooth (announced, then
 * sent as a long command), the lock takes it, the page closes and the user page shows the window.
 */
@RunWith(RobolectricTestRunner.class)
public class BleLockSetEffectActivityTest {

    @Rule
    public final BoundDevice lock = new BoundDevice("lumi.lock.u0003", "aqara.lock.dacn03");

    @After
    public void closePages() {
        BleLockUserAddActivityTest.closeOpened();
    }

    @Test
    public void theSavedWindowGoesToTheLock() throws Exception {
        BleLockUserAddActivity user = BleLockUserAddActivityTest.openAlice(lock);
        RecyclerView passwords = user.findViewById(R.id.passwordContainer);
        passwords.measure(0, 0);
        passwords.layout(0, 0, 1080, 1920);
        passwords.getChildAt(0).findViewById(R.id.tv_effec_time).performClick();
        Intent opened = shadowOf(user).getNextStartedActivity();
        BleLockSetEffectActivity page = BleLockUserAddActivityTest.open(Robolectric.buildActivity(BleLockSetEffectActivity.class, opened).setup()).get();
        ShadowLooper.idleMainLooper();

        ((TitleBar) page.findViewById(R.id.title_bar)).getTvRight().performClick();
        // the page closes on any long-command answer of the lock (its view model takes them all):
        // wait for the lock to hold the window as well
        await(() -> page.isFinishing() && LockLink.lock.validity(9) != null);

        LockStandIn.Validity window = LockLink.lock.validity(9);
        assertNotNull(window);
        // the key had no window: saved as the page shows it, every day, permanent
        assertEquals(1, window.repeatType);
        assertEquals(0x7F, window.repeatMask);
        RemoteLocalFingerPasswordsEntity key = (RemoteLocalFingerPasswordsEntity)
                ((MultiTypeAdapter) passwords.getAdapter()).getItems().get(0);
        // the user page shows the window the lock took (to the minute)
        assertEquals(window.start / 60, key.getStartTime() / 60000);
        assertEquals(window.end / 60, key.getEndTime() / 60000);
        assertTrue(window.end > window.start);
    }
}
