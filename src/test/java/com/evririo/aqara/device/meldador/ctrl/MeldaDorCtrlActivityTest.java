/*
 * Opens an IR remote's control page the way MeldaDorCtrlActivity.startWithDevice starts it. Each
 * test checks which fragment the remote's model picks and that a pressed key reaches the fake
 * cloud. The open helper takes the started intent, builds a tracked activity from it and runs the
 * main looper, so the fragment in fl_meldador_content exists. Each test then finds a key view,
 * presses it and polls user.cloud.irMatch.sentKeys for REMOTE. The After hook closes the tracked
 * pages.
 */
package com.evririo.aqara.device.meldador.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

import com.evririo.aqara.device.meldador.match.CustomControllerSettingTest;

import testsupport.OpenedPages;
import testsupport.SignedInUser;

/**
 * An IR remote's control page, opened as the service panels' full-screen button opens it
 * (MeldaDorCtrlActivity.startWithDevice with the remote's did, model, name and type): it shows the
 * remote page of the remote's kind, and a tapped key goes to the remote through the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class MeldaDorCtrlActivityTest {

    /**
     * The did given to startWithDevice and the one the sent keys are looked up under; custom keys
     * are learned under it too.
     */
    private static final String REMOTE = "ir.lumi.ir.0001.1";

    @Rule
    public final SignedInUser user = new SignedInUser();

    @After
    public void closePages() {
        OpenedPages.closeAll();
    }

    @Test
    public void aLightRemoteShowsItsKeysAndSendsTheTappedOne() throws Exception {
        MeldaDorCtrlActivity activity = open("virtual.ir.light");
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fl_meldador_content);
        // The model virtual.ir.light selects LightCtrlFragment.
        assertTrue(page instanceof LightCtrlFragment);
        View power = page.getView().findViewById(R.id.key_view_0);
        assertEquals(View.VISIBLE, power.getVisibility());
        // The first key is the power key, labelled with the common switch text.
        assertEquals(activity.getString(R.string.common_switch), ((TextView) power.findViewById(R.id.tv_name)).getText().toString());

        long now = SystemClock.uptimeMillis();
        // A bare ACTION_DOWN is enough: the light page sends the key on touch down.
        power.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        SignedInUser.await(() -> !user.cloud.irMatch.sentKeys(REMOTE).isEmpty());
        // The light's power key goes out as key id "1".
        assertEquals(Collections.singletonList("1"), user.cloud.irMatch.sentKeys(REMOTE));
    }

    @Test
    public void aCustomRemoteListsItsLearnedKeysAndSendsTheTappedOne() throws Exception {
        // Learned before the page opens, so its first load lists both keys, and Mute is the second
        // of them.
        CustomControllerSettingTest.learn(REMOTE, "k1", "Power");
        CustomControllerSettingTest.learn(REMOTE, "k2", "Mute");
        MeldaDorCtrlActivity activity = open("virtual.ir.default");
        // The model virtual.ir.default gives the custom page, which lists the learned keys.
        CustomCtrlFragment page = (CustomCtrlFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_meldador_content);
        SignedInUser.await(() -> page.items.size() == 2);
        RecyclerView list = page.mCustomRecyclerView;
        // Laid out so that the holder at adapter position 1, the second learned key, exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View mute = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Mute", ((TextView) mute.findViewById(R.id.tv_name)).getText().toString());

        // Unlike the light keys, a custom key is sent on click.
        mute.performClick();
        SignedInUser.await(() -> !user.cloud.irMatch.sentKeys(REMOTE).isEmpty());
        // What reaches the remote is the learned key's id, not its name.
        assertEquals(Arrays.asList("k2"), user.cloud.irMatch.sentKeys(REMOTE));
    }

    /** The control page of the remote REMOTE of model, as the panels' full-screen button starts it. */
    private static MeldaDorCtrlActivity open(String model) {
        // The name and type stay fixed in every test; the model argument chooses the page.
        MeldaDorCtrlActivity.startWithDevice(RuntimeEnvironment.getApplication(), REMOTE, model, "Remote", 1);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MeldaDorCtrlActivity activity = OpenedPages.track(Robolectric.buildActivity(MeldaDorCtrlActivity.class, intent).setup()).get();
        // Runs the fragment transaction so that findFragmentById finds the page.
        ShadowLooper.idleMainLooper();
        return activity;
    }
}
