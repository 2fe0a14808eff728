package com.evririo.aqara.device.devicepage.gateway.fm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import com.alibaba.fastjson.JSON;

import com.evririo.aqara.device.devicepage.BoundDevice;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import app.account.HttpManager;
import app.api.requests.ApiPaths;
import app.camera.p2p.FmRadioManager;
import testsupport.SignedInUser;

/**
 * The FM player of a gateway that plays a radio, opened from the gateway's FM page: it shows the
 * radio and the programme on air, its pause button stops the gateway's radio and its volume bar
 * sets the gateway's volume.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayFMPlayerActivityTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    private static final String DID = "lumi.158d00fm0c0002";

    @Rule
    public final BoundDevice gateway = new BoundDevice(DID, "lumi.gateway.aqhm01");

    @Before
    public void setUp() throws Exception {
        FmTestViews.catalogue();
        gateway.report("14.4.85", String.valueOf(FmTestViews.RADIO_ID));
        gateway.report("14.4.111", "1");
        gateway.report("14.4.1000", "30");
    }

    @Test
    public void pauseStopsTheGatewaysRadio() throws Exception {
        GatewayFMPlayerActivity player = openPlayer();
        assertEquals(FmTestViews.RADIO_NAME, player.nameText.getText().toString());
        BoundDevice.await(() -> FmTestViews.PROGRAM.equals(player.programText.getText().toString()));
        assertEquals("09:00", player.endTimeText.getText().toString());

        player.playButton.performClick();
        BoundDevice.await(() -> "0".equals(gateway.cloud.devices.value(DID, "14.4.111")));
        BoundDevice.await(() -> !player.currentItem.isPlaying());
    }

    @Test
    public void collectKeepsTheRadioAmongTheGatewaysChannels() throws Exception {
        GatewayFMMainActivity main = testsupport.OpenedPages.track(Robolectric.buildActivity(GatewayFMMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GatewayFMMainActivity.class)
                        .putExtra("did", DID)).setup()).get();
        BoundDevice.await(() -> main.currentRow.getVisibility() == View.VISIBLE);
        main.currentRow.performClick();
        ActivityController<GatewayFMPlayerActivity> controller = Robolectric.buildActivity(GatewayFMPlayerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        GatewayFMPlayerActivity player = controller.get();

        player.collectButton.performClick();
        String id = String.valueOf(FmTestViews.RADIO_ID);
        BoundDevice.await(() -> player.currentItem.isCollected());
        assertEquals(Collections.singletonList(id), gateway.cloud.fmChannels.channelIds(DID));
        // kept with the stream the gateway plays it from, as the gateway's page loads its channels
        String url = JSON.parseArray(SignedInUser.<String>call(cb -> HttpManager.getInstance().getWithParams(ApiPaths.COLLECTED_PATH,
                Collections.<String, Object>singletonMap("did", DID), cb))).getJSONObject(0).getString("url");
        assertTrue(url, url != null && url.endsWith("live/" + id + "/64.m3u8"));
        player.collectButton.performClick();
        BoundDevice.await(() -> !player.currentItem.isCollected());
        assertTrue(gateway.cloud.fmChannels.channelIds(DID).isEmpty());
        controller.pause().stop().destroy();
    }

    /** The volume bar starts at the gateway's volume, and the volume the bar is left at is written to the gateway. */
    @Test
    public void theVolumeLeftOnTheBarIsWrittenToTheGateway() throws Exception {
        GatewayFMPlayerActivity player = openPlayer();
        BoundDevice.await(() -> FmRadioManager.forDevice(DID).getRadioType() == 30);

        player.volumeButton.performClick();
        ShadowLooper.idleMainLooper();
        SeekBar bar = player.volumeDialog.seekBar;
        assertEquals(30, bar.getProgress());
        bar.setProgress(60);
        player.volumeDialog.listener.onStopTrackingTouch(bar);
        BoundDevice.await(() -> "60".equals(gateway.cloud.devices.value(DID, "14.4.1000")));
    }

    /** Leaving the FM page while the radio the gateway plays is still being looked up. */
    @Test
    public void leavingTheFmPageBeforeTheRadioIsFoundDoesNotCrash() throws Exception {
        gateway.report("14.4.1000", "40");
        ActivityController<GatewayFMMainActivity> page = testsupport.OpenedPages.track(Robolectric.buildActivity(GatewayFMMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GatewayFMMainActivity.class).putExtra("did", DID)).create().start().resume());
        // one message at a time, up to the gateway's values: the radio lookup is asked, its answer not yet run
        long end = System.currentTimeMillis() + 30_000;
        while (FmRadioManager.forDevice(DID).getRadioType() != 40) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (ShadowLooper.shadowMainLooper().isIdle()) {
                Thread.sleep(20);
            } else {
                ShadowLooper.shadowMainLooper().runOneTask();
            }
        }
        page.get().onBackPressed();
        page.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    /** The gateway's FM page, and the player its playing row opens. */
    private static GatewayFMPlayerActivity openPlayer() throws Exception {
        GatewayFMMainActivity main = testsupport.OpenedPages.track(Robolectric.buildActivity(GatewayFMMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GatewayFMMainActivity.class)
                        .putExtra("did", DID)).setup()).get();
        BoundDevice.await(() -> main.currentRow.getVisibility() == View.VISIBLE);
        main.currentRow.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(GatewayFMPlayerActivity.class.getName(), started.getComponent().getClassName());
        return testsupport.OpenedPages.track(Robolectric.buildActivity(GatewayFMPlayerActivity.class, started).setup()).get();
    }
}
