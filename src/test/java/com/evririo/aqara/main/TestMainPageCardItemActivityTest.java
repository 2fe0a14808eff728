/*
 * Builds TestMainPageCardItemActivity directly from an intent and checks three effects: the
 * activity it starts, the cards its list holds, and the toasts raised when a card is tapped. The
 * started intent is read from the shadow before any looper idling, so that start happens during
 * setup. The list is read only after the main looper is idled, once the adapter has bound its
 * rows.
 */
package com.evririo.aqara.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.lifehelper.CommonLifeHelperListActivity;
import com.evririo.aqara.group.ConfigGroupFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The home page cards' test screen, started by intent as nothing in the app opens it: it opens the
 * group config page for its fixed did, shows its eleven cards in a grid, and a tap on a card
 * reaches the screen's onAction.
 */
@RunWith(RobolectricTestRunner.class)
public class TestMainPageCardItemActivityTest {

    @Test
    public void showsTheCardsAndTapsReachTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestMainPageCardItemActivity.class);
        TestMainPageCardItemActivity page = Robolectric.buildActivity(TestMainPageCardItemActivity.class, intent).setup().get();

        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(CommonLifeHelperListActivity.class.getName(), started.getComponent().getClassName());
        // The PageSkipUtils extras carry the class name of the fragment to show and a JSON string
        // whose did field is compared next.
        assertEquals(ConfigGroupFragment.class.getName(), started.getStringExtra("DEFAULT_FRAGMENT_KEY-PageSkipUtils"));
        assertEquals("virtual.88831489783598",
                JSONObject.parseObject(started.getStringExtra("DEFAULT_DATA_KEY-PageSkipUtils")).getString("did"));

        RecyclerView list = page.getMRecycleView();
        ShadowLooper.idleMainLooper();
        assertEquals(11, list.getAdapter().getItemCount());
        // Child 1 rather than child 0 is the card inspected next, so at least two rows must be
        // laid out.
        assertTrue(list.getChildCount() > 1);
        View card = list.getChildAt(1);
        assertEquals("title", ((TextView) card.findViewById(R.id.tv_card_title)).getText().toString());
        assertEquals("subTitlesubTitlesubTitlesubTitlesubTitlesubTitlesubTitle",
                ((TextView) card.findViewById(R.id.tv_card_sub_title)).getText().toString());

        // The toasts show what reached the screen's handlers: a tap reports the CARD action, and a
        // long press reports onLongClick and is consumed.
        card.performClick();
        assertEquals("onClick=CARD", ShadowToast.getTextOfLatestToast());
        assertTrue(card.performLongClick());
        assertEquals("onLongClick", ShadowToast.getTextOfLatestToast());
    }
}
