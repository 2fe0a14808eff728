package com.evririo.aqara.device.devicepage.gateway.fm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.BoundDevice;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.camera.p2p.FmRadioManager;

/**
 * The gateway's FM list, opened from its FM page: the ranking tab lists the catalogue's radios,
 * and a tap on one has the gateway play it (the app writes the radio to the gateway's play
 * property) and shows it in the player bar.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayFMCollectionActivityTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    private static final String DID = "lumi.158d00fm0c0001";

    @Rule
    public final BoundDevice gateway = new BoundDevice(DID, "lumi.gateway.aqhm01");

    @Before
    public void setUp() {
        FmTestViews.catalogue();
    }

    @Test
    public void aTappedRadioPlaysOnTheGateway() throws Exception {
        GatewayFMMainActivity main = testsupport.OpenedPages.track(Robolectric.buildActivity(GatewayFMMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GatewayFMMainActivity.class)
                        .putExtra("did", DID)).setup()).get();
        // the gateway's collected channels have come from the cloud (none yet)
        BoundDevice.await(() -> FmRadioManager.getCurrentInstance().getPlayHistory() != null);
        TextView add = FmTestViews.text(main.getWindow().getDecorView(), main.getString(R.string.gateway_fm_add));
        assertNotNull(add);
        add.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(GatewayFMCollectionActivity.class.getName(), started.getComponent().getClassName());

        GatewayFMCollectionActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(GatewayFMCollectionActivity.class, started).setup()).get();
        // the two radios between the list's edge rows
        BoundDevice.await(() -> page.listAdapter.getItemCount() == 4);
        FmTestViews.row(page.collectionRecyclerView, 1).performClick();

        BoundDevice.await(() -> gateway.cloud.devices.value(DID, "14.12.85") != null);
        JSONObject play = JSONObject.parseObject(gateway.cloud.devices.value(DID, "14.12.85"));
        assertEquals(FmTestViews.RADIO_ID, play.getLongValue("id"));
        assertEquals("live/1011/64.m3u8", play.getString("url"));
        BoundDevice.await(() -> page.playerBar.getVisibility() == View.VISIBLE);
        assertEquals(FmTestViews.RADIO_NAME, page.playerTitle.getText().toString());

        // next plays the list's next radio
        page.playerNext.performClick();
        BoundDevice.await(() -> JSONObject.parseObject(gateway.cloud.devices.value(DID, "14.12.85")).getLongValue("id") == 1012);
    }

    /** "Add" tapped at once on a second gateway's FM page: the ranking answers before its collected channels. */
    @Test
    public void theRankingListsBeforeTheCollectedChannelsHaveCome() throws Exception {
        gateway.bind("lumi.158d00fm0c0011", "lumi.gateway.aqhm01");
        GatewayFMMainActivity main = testsupport.OpenedPages.track(Robolectric.buildActivity(GatewayFMMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GatewayFMMainActivity.class)
                        .putExtra("did", "lumi.158d00fm0c0011")).create().start().resume()).get();
        FmTestViews.text(main.getWindow().getDecorView(), main.getString(R.string.gateway_fm_add)).performClick();
        GatewayFMCollectionActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(GatewayFMCollectionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup()).get();
        BoundDevice.await(() -> page.listAdapter.getItemCount() == 4);
    }
}
