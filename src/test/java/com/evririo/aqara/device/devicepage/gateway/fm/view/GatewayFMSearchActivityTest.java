/*
 * Follows a gateway's FM page through its add button to the FM list, then through the list's
 * search icon to the search page. There a query, submitted by the keyboard's search action, leaves
 * a single radio. The test checks that radio's row for its name and its not-collected mark, then
 * taps it. It then reads back what the app wrote to the gateway's 14.12.85 property.
 */
package com.evririo.aqara.device.devicepage.gateway.fm.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.BoundDevice;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.camera.p2p.FmRadioManager;

/**
 * The FM search, opened from the FM list's search icon: the radios whose name holds the typed
 * words are listed, and a tap on one has the gateway play it.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayFMSearchActivityTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    private static final String DID = "lumi.158d00fm0c0009";

    @Rule
    public final BoundDevice gateway = new BoundDevice(DID, "lumi.gateway.aqhm01");

    @Test
    public void listsTheFoundRadioAndPlaysItOnTheGateway() throws Exception {
        // The catalogue is set up inside the test, since this class has no @Before method.
        FmTestViews.catalogue();
        GatewayFMMainActivity main = testsupport.OpenedPages.track(Robolectric.buildActivity(GatewayFMMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GatewayFMMainActivity.class)
                        .putExtra("did", DID)).setup()).get();
        // Add is tapped only once the current FM manager holds a play history, the same point at
        // which the collection test taps it.
        BoundDevice.await(() -> FmRadioManager.getCurrentInstance().getPlayHistory() != null);
        FmTestViews.text(main.getWindow().getDecorView(), main.getString(R.string.gateway_fm_add)).performClick();
        // The FM list is built from the intent the main page's add tap started.
        GatewayFMCollectionActivity list = testsupport.OpenedPages.track(Robolectric.buildActivity(GatewayFMCollectionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup()).get();
        // The search icon is found by id on the list page, and its click starts a separate search
        // page, as the assertion below checks.
        list.findViewById(R.id.iv_fm_search).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(GatewayFMSearchActivity.class.getName(), started.getComponent().getClassName());

        GatewayFMSearchActivity search = testsupport.OpenedPages.track(Robolectric.buildActivity(GatewayFMSearchActivity.class, started).setup()).get();
        // After the text is set, the query is submitted through onEditorAction with
        // IME_ACTION_SEARCH, the same way the keyboard's search key would submit it.
        search.searchEdit.setText("Two");
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Exactly one radio is awaited, the one whose name holds "Two".
        BoundDevice.await(() -> search.radios.size() == 1);
        assertEquals("Radio Two", FmTestViews.text(FmTestViews.row(search.resultList, 0), "Radio Two").getText().toString());
        // not collected: its mark offers to collect it
        ImageView fav = FmTestViews.row(search.resultList, 0).findViewById(R.id.iv_fm_fav_view);
        // getCreatedFromResId returns the resource the drawable was loaded from, so the
        // not-collected mark is checked by resource id rather than by pixels.
        assertEquals(R.mipmap.fm_collect, shadowOf(fav.getDrawable()).getCreatedFromResId());

        FmTestViews.row(search.resultList, 0).performClick();
        BoundDevice.await(() -> gateway.cloud.devices.value(DID, "14.12.85") != null);
        // The written play value carries radio 1012, the same id the collection test's next button
        // moves to.
        assertEquals(1012, JSONObject.parseObject(gateway.cloud.devices.value(DID, "14.12.85")).getLongValue("id"));
    }
}
