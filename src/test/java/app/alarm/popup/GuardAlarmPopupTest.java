/*
 * Robolectric test of the alarm pop-up opened from an alerting home card. It seeds the fake cloud
 * with two alarms for the bound guard device and one for another device. It then opens a host page
 * with the home's cards and fires the card's alerting action. It checks that only the card
 * device's two alarms are listed, newest first, and that confirming marks exactly those log
 * entries read.
 */
package app.alarm.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.home.binder.SimilarBlockListViewBinder;
import com.evririo.aqara.home.binder.SimilarBlockListViewBinderTest;
import com.evririo.aqara.ifttt.servicealarm.binder.ServiceAlarmListBinder;
import com.evririo.aqara.main.bean.MainPageServiceCardItemBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.account.UserManager;
import app.ui.listener.CardActionListener;
import testsupport.SignedInUser;

/**
 * An alerting card of the home's block row opens the alarm pop-up: it lists the card device's
 * unread alarms from the cloud, and its confirm button confirms them (the cloud marks them read)
 * and closes the pop-up.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardAlarmPopupTest {

    /**
     * Closes every page tracked during the test, so the next test starts without leftover
     * activities.
     */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Rule
    public final SignedInHome home = new SignedInHome();

    /**
     * Builds one alarm log entry in the cloud's shape: did lumi.guard1 gives linkageId
     * linkage.lumi.guard1 and subjectId lumi.guard1, and the timestamp is stored as text.
     */
    private static JSONObject alarm(String did, String message, long timeStamp) {
        JSONObject entry = new JSONObject();
        entry.put("linkageId", "linkage." + did);
        entry.put("subjectId", did);
        entry.put("index", "1");
        entry.put("message", message);
        entry.put("timeStamp", String.valueOf(timeStamp));
        return entry;
    }

    @Test
    public void listsTheCardsAlarmsAndConfirmsThem() throws Exception {
        home.bind("lumi.guard1", "lumi.plug.v1");
        String me = UserManager.getInstance().getUserInfo().getUserId();
        long now = System.currentTimeMillis();
        home.cloud.alarms.log(me, alarm("lumi.guard1", "Plug overheated", now - 60_000));
        home.cloud.alarms.log(me, alarm("lumi.guard1", "Plug overloaded", now - 30_000));
        // This alarm belongs to another device and is logged newest. It checks that the pop-up
        // filters by the card's device rather than showing the latest entries.
        home.cloud.alarms.log(me, alarm("lumi.other", "Door opened", now - 10_000));

        // Tracking the activity lets the After method close it even when an assertion fails.
        FragmentActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(FragmentActivity.class).setup()).get();
        List<MainPageServiceCardItemBean> cards = SimilarBlockListViewBinderTest.homeCards(page, home.homeId);
        RecyclerView list = SimilarBlockListViewBinderTest.host(page, cards);
        SimilarBlockListViewBinder.SimilarBlockListViewHolder row =
                (SimilarBlockListViewBinder.SimilarBlockListViewHolder) list.findViewHolderForAdapterPosition(0);
        View card = SimilarBlockListViewBinderTest.cards(list).findViewHolderForAdapterPosition(0).itemView;
        // what the card reports when tapped while its device is alarming
        row.onAction(card, CardActionListener.CardAction.ALERTING, cards.get(0));

        GuardAlarmPopup popup = row.getStatusRefreshDialog();
        assertTrue(popup.isShowing());
        // The alarms load asynchronously from the cloud, so the test waits for both items and then
        // idles the main looper so the adapter lays out its rows.
        SignedInUser.await(() -> popup.items.size() == 2);
        ShadowLooper.idleMainLooper();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < popup.recyclerView.getAdapter().getItemCount(); i++) {
            ServiceAlarmListBinder.ListHolder alarm =
                    (ServiceAlarmListBinder.ListHolder) popup.recyclerView.findViewHolderForAdapterPosition(i);
            shown.add(alarm.contentView.getText().toString());
        }
        // newest first (each line starts with the home's time zone when it differs from the phone's)
        assertEquals(2, shown.size());
        // Overloaded was logged 30 s ago and overheated 60 s ago, so overloaded must be in row 0.
        assertTrue(shown.get(0), shown.get(0).endsWith("Plug overloaded"));
        assertTrue(shown.get(1), shown.get(1).endsWith("Plug overheated"));
        assertEquals(page.getString(R.string.common_alert_confirm_btn), popup.confirmButton.getText().toString());
        assertEquals(View.VISIBLE, popup.confirmButton.getVisibility());

        // Clicking confirm sends the confirmation to the cloud; the pop-up closes afterwards,
        // which the wait below relies on.
        popup.confirmButton.performClick();
        SignedInUser.await(() -> !popup.isShowing());
        List<Integer> states = new ArrayList<>();
        for (JSONObject logged : home.cloud.alarms.logOf(me)) {
            states.add(logged.getInteger("state"));
        }
        // The log keeps insertion order. The two guard alarms now read state 1, while the other
        // device's alarm stays 0, which shows that only the listed alarms were confirmed.
        assertEquals(Arrays.asList(1, 1, 0), states);
    }
}
