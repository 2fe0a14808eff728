/*
 * Binds six security modes, each in a different state, through HomeAlertItemViewBinder in a plain
 * activity. The test checks the level each bean derives from its state, enable flag, alarm start
 * time, delay and loading flag, and what the first and last tiles show. The mode helper builds
 * each bean from a query entity, so every case differs only in the values passed to it. No sign-in
 * is used, because only the beans and their views are read.
 */
package com.evririo.aqara.ifttt.homealert.alertlistpage;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.ifttt.homealert.entity.SecurityQueryEntity;
import com.evririo.aqara.ifttt.homealert.entity.SecurityStatusBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * A security mode's tile shows its state: a mode not set up carries the not-configured mark, a
 * closed one is plain, one that is on shows guarding, or, after an alarm, the alarm's delay and
 * then the alarm itself; a mode being switched shows the spinner and takes no taps.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAlertItemViewBinderTest {

    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    @Test
    public void tilesShowTheModesState() {
        // now is read once, so both alarm start times are measured from the same moment.
        long now = System.currentTimeMillis();
        SecurityStatusBean notSetUp = mode("Night", 0, 0, 0, 0);
        SecurityStatusBean closed = mode("Away", 1, 0, 0, 0);
        SecurityStatusBean guarding = mode("Home", 1, 1, 0, 0);
        // The alarm started 5000 ms before now, with a delay of 30; the test expects level 11, the
        // delay stage.
        SecurityStatusBean alarmDelay = mode("Home 2", 1, 1, now - 5_000, 30);
        // The alarm started 60000 ms before now, with the same delay of 30; the test expects level
        // 12, the alarm itself.
        SecurityStatusBean alarming = mode("Home 3", 1, 1, now - 60_000, 30);
        // This mode is built exactly like the closed one; only setLoading sets it apart, and its
        // expected level is 4 instead of 2.
        SecurityStatusBean switching = mode("Home 4", 1, 0, 0, 0);
        switching.setLoading(true);

        FragmentActivity page = OpenedPages.track(Robolectric.buildActivity(FragmentActivity.class)).setup().get();
        Items items = new Items();
        for (SecurityStatusBean mode : new SecurityStatusBean[]{notSetUp, closed, guarding, alarmDelay, alarming, switching}) {
            items.add(new HomeAlertItemBean(mode));
        }
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        // The click listener does nothing and the second argument is null, because only rendering
        // and the enabled state are checked.
        adapter.register(HomeAlertItemBean.class, new HomeAlertItemViewBinder(v -> { }, null));
        RecyclerView list = new RecyclerView(page);
        list.setLayoutManager(new LinearLayoutManager(page));
        list.setAdapter(adapter);
        page.setContentView(list);
        ShadowLooper.idleMainLooper();
        // A 4000 px height lets all six rows bind; findViewHolderForAdapterPosition answers null
        // for a row that was not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        HomeAlertItemViewBinder.ViewHolder first = (HomeAlertItemViewBinder.ViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Night", first.homeAlertName.getText().toString());
        assertEquals(View.VISIBLE, first.notConfiguredView.getVisibility());
        // The expected levels map onto the inputs: state 0 gives 0, state 1 with enable 0 gives 2,
        // and enable 1 with no alarm gives 3.
        assertEquals(0, notSetUp.getSecurityLevel());
        assertEquals(2, closed.getSecurityLevel());
        assertEquals(3, guarding.getSecurityLevel());
        assertEquals(11, alarmDelay.getSecurityLevel());
        assertEquals(12, alarming.getSecurityLevel());
        assertEquals(4, switching.getSecurityLevel());

        HomeAlertItemViewBinder.ViewHolder last = (HomeAlertItemViewBinder.ViewHolder) list.findViewHolderForAdapterPosition(5);
        // A switching tile shows the spinner in place of the icon and disables its row, so it
        // takes no taps.
        assertEquals(View.VISIBLE, last.securityLoadingView.getVisibility());
        assertEquals(View.GONE, last.iconView.getVisibility());
        assertFalse(last.itemView.isEnabled());
        // The guarding tile at position 2 stays enabled, which shows the disabled state comes from
        // loading and not from every row.
        assertTrue(list.findViewHolderForAdapterPosition(2).itemView.isEnabled());
    }

    private static SecurityStatusBean mode(String name, int state, int enable, long alarmStartTime, long delayAlarmTime) {
        SecurityQueryEntity entity = new SecurityQueryEntity();
        // Deriving the linkage id from the name keeps each mode's id distinct.
        entity.setLinkageId("L." + name);
        entity.setName(name);
        entity.setIconId("ctrl_alert_backhome");
        entity.setState(state);
        entity.setEnable(enable);
        entity.setAlarmStartTime(alarmStartTime);
        entity.setDelayAlarmTime(delayAlarmTime);
        return new SecurityStatusBean(entity);
    }
}
