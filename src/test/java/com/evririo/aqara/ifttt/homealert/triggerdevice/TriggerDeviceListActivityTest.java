/*
 * Opens the security's trigger device list for a home with one bound door sensor and checks the
 * device's round trip. The rooms load from the cloud, then the pager makes the room pages once it
 * is laid out. The single device row is ticked, and the title bar's confirm posts an
 * ActionConfigBean on EventBus, which onDevicesPicked keeps in picked while the test holds itself
 * registered.
 */
package com.evririo.aqara.ifttt.homealert.triggerdevice;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.homealert.securityconfig.binder.TriggerDeviceListViewBinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;

import app.automation.trigger.bean.ActionConfigBean;
import app.home.ui.PositionManager;
import position.callback.PositionRepository2;
import testsupport.SignedInUser;

/**
 * The security's trigger devices: the page lists, under the home's tab, the devices of the home
 * that can trigger it, and the one ticked goes back, on confirm, with its default trigger.
 */
@RunWith(RobolectricTestRunner.class)
public class TriggerDeviceListActivityTest {

    /**
     * Runs after every test, so activities tracked by OpenedPages are torn down before the next
     * test builds its own.
     */
    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    /**
     * JUnit only applies a rule held in a public field; home.cloud, home.bind and home.homeId are
     * all used below.
     */
    @Rule
    public final SignedInHome home = new SignedInHome();

    /**
     * Set by onDevicesPicked while the test is registered around confirm; it stays null if confirm
     * posts nothing.
     */
    public ActionConfigBean picked;

    @Subscribe
    public void onDevicesPicked(ActionConfigBean event) {
        picked = event;
    }

    @Test
    public void aTickedDeviceGoesBackWithItsDefaultTrigger() throws Exception {
        String model = "lumi.sensor_magnet.v2";
        // The security trigger published for the model supplies the trigger id the ticked device
        // must come back with.
        home.cloud.securityTriggers.publish(model, "TD.lumi.sensor_magnet.open", "Opened", null);
        home.bind("lumi.158d0003", model);
        // The home page is fetched with blockingGet before selectPosition, so the home's data is
        // in place when it is selected.
        PositionRepository2.getInstance(RuntimeEnvironment.getApplication()).fetchHomePage(0, 50).blockingGet();
        PositionManager.getDefault().selectPosition(home.homeId);

        // Start only records the Intent; the page is then built from it through Robolectric.
        TriggerDeviceListActivity.Companion.start(RuntimeEnvironment.getApplication(), new ArrayList<>(), false, -1);
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TriggerDeviceListActivity page = OpenedPages.track(Robolectric.buildActivity(TriggerDeviceListActivity.class, intent)).setup().get();
        // the rooms come from the cloud; then the pager makes the rooms' pages when it is laid out
        SignedInUser.await(() -> {
            // The pager is measured and laid out only once mAdapter exists, and again on each
            // poll, because its pages are made at layout.
            if (page.mAdapter != null) {
                page.mPager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                page.mPager.layout(0, 0, 1080, 1920);
            }
            // The wait ends when the first room page exists and has its view.
            return !page.mFragments.isEmpty() && page.mFragments.get(0).getView() != null;
        });
        RecyclerView list = page.mFragments.get(0).getView().findViewById(R.id.rv_trigger_list);
        // The one bound device gives exactly one row.
        SignedInUser.await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TriggerDeviceListViewBinder.ViewHolder row =
                (TriggerDeviceListViewBinder.ViewHolder) list.findViewHolderForAdapterPosition(0);
        // The row's name view shows the model string "lumi.sensor_magnet.v2".
        assertEquals(model, ((TextView) row.getDeviceNameView()).getText().toString());
        row.getDeviceSelectView().performClick();

        // Registration only spans the confirm click, and finally unregisters even if the click
        // throws.
        EventBus.getDefault().register(this);
        try {
            TitleBar titleBar = page.findViewById(R.id.title_bar);
            titleBar.getTvRight().performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertNotNull(picked);
        assertFalse(picked.isSelected());
        assertEquals(1, picked.getConditions().size());
        TriggerEntity trigger = picked.getConditions().get(0);
        assertEquals("TD.lumi.sensor_magnet.open", trigger.getTriggerDefinitionId());
        // The device's own id comes back as the trigger's subject, with the published security
        // trigger as its definition.
        assertEquals("lumi.158d0003", trigger.getSubjectId());
    }
}
