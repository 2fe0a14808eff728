/*
 * Drives the path from a gateway's FM page to its programme list. The main page's playing row
 * opens the player, and the player's programme button starts the programme page. The test then
 * checks that page's first row and its player bar against the catalogue's programme and radio. The
 * gateway's values are reported before any page opens, so the main page has a radio for its
 * playing row.
 */
package com.evririo.aqara.device.devicepage.gateway.fm.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.BoundDevice;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The programme list of the radio a gateway plays, opened from the FM player's programme button:
 * it lists the radio's schedule with each programme's times.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayFMProgramActivityTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    private static final String DID = "lumi.158d00fm0c0003";

    @Rule
    public final BoundDevice gateway = new BoundDevice(DID, "lumi.gateway.aqhm01");

    @Before
    public void setUp() throws Exception {
        // Sets up the radio catalogue the pages read, before the reports that name one of its
        // radios.
        FmTestViews.catalogue();
        // The gateway reports the catalogue radio's id under 14.4.85, 1 under 14.4.111 and 30
        // under 14.4.1000, the same values the player test starts from.
        gateway.report("14.4.85", String.valueOf(FmTestViews.RADIO_ID));
        gateway.report("14.4.111", "1");
        gateway.report("14.4.1000", "30");
    }

    @Test
    public void listsTheProgrammesOfThePlayingRadio() throws Exception {
        GatewayFMMainActivity main = testsupport.OpenedPages.track(Robolectric.buildActivity(GatewayFMMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GatewayFMMainActivity.class)
                        .putExtra("did", DID)).setup()).get();
        // Polls until the playing row is visible, because the tap that follows needs the row on
        // screen.
        BoundDevice.await(() -> main.currentRow.getVisibility() == View.VISIBLE);
        main.currentRow.performClick();
        // Robolectric records the started intent without launching it, so the player is built from
        // the intent the main page asked for and gets its extras.
        GatewayFMPlayerActivity player = testsupport.OpenedPages.track(Robolectric.buildActivity(GatewayFMPlayerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup()).get();
        player.programButton.performClick();
        // The programme page is started by the player, so its intent is read from the player's
        // shadow, not the main page's.
        Intent started = shadowOf(player).getNextStartedActivity();
        assertEquals(GatewayFMProgramActivity.class.getName(), started.getComponent().getClassName());

        GatewayFMProgramActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(GatewayFMProgramActivity.class, started).setup()).get();
        // Waits until the adapter holds both programmes of the playing radio's schedule.
        BoundDevice.await(() -> page.adapter.getItemCount() == 2);
        View first = FmTestViews.row(page.programList, 0);
        // The first row's time reads start-end, and its 09:00 end is the same end time the player
        // test shows for the programme on air.
        assertEquals("06:00-09:00", ((TextView) first.findViewById(R.id.tv_fm_program_time)).getText().toString());
        assertEquals(FmTestViews.PROGRAM, ((TextView) first.findViewById(R.id.tv_fm_program_name)).getText().toString());
        assertEquals(FmTestViews.RADIO_NAME, page.playerTitle.getText().toString());
    }
}
