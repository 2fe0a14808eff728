/*
 * Opens the message centre as the splash does for a VIEW link with from=h5, then checks the system
 * tab against messages posted to the cloud for the signed-in user. The SignedInUser rule supplies
 * the account and user.cloud. Its messages store is written before the centre opens and read
 * afterwards to check read state. Every activity that is built is tracked by OpenedPages and
 * closed after each test. Lists load asynchronously, so checks wait with SignedInUser.await before
 * reading view holders.
 */
package com.evririo.aqara.message.ui.activity;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.main.SplashActivity;
import com.evririo.aqara.message.ui.fragment.SysMessageFragment;
import com.evririo.aqara.message.ui.fragment.SysMsgDetailFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.UserManager;
import testsupport.SignedInUser;

/**
 * The message centre, opened by an "h5" link as the splash opens it, shows its three tabs and the
 * system messages the cloud holds; opening an unread message shows its detail and marks it read.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    @Rule
    public final SignedInUser user = new SignedInUser();

    private static MessageCenterActivity openFromLink() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://open?from=h5"));
        link.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // Tracked so that closeOpenedPages destroys the splash after the test.
        Activity splash = OpenedPages.track(Robolectric.buildActivity(SplashActivity.class, link)).setup().get();
        // The splash may start the centre from itself or from the application, so both shadows are
        // checked.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Fails here if the link was routed elsewhere, before any tab is checked.
        assertEquals(MessageCenterActivity.class.getName(), next.getComponent().getClassName());
        return OpenedPages.track(Robolectric.buildActivity(MessageCenterActivity.class, next)).setup().get();
    }

    private static SysMessageFragment systemTab(MessageCenterActivity centre) {
        // Searches only the fragments added directly to the activity's fragment manager, and
        // raises an AssertionError when no system tab is among them.
        for (Fragment fragment : centre.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SysMessageFragment) {
                return (SysMessageFragment) fragment;
            }
        }
        throw new AssertionError("no system tab");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTabsAndTheCloudsSystemMessages() throws Exception {
        String me = UserManager.getInstance().getUserInfo().getUserId();
        // The second argument is the message type that decides the tab; 0 is listed by the system
        // tab here, with no home id.
        user.cloud.messages.post(me, 0, null, "Service update", "The app gets new scenes tonight.");

        MessageCenterActivity centre = openFromLink();
        TabLayout tabs = centre.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        // Only the first two tab labels are compared; the third tab's label is left unchecked.
        assertEquals("System", text(tabs.getTabAt(0).getCustomView(), R.id.tv_tab_content));
        assertEquals("Home", text(tabs.getTabAt(1).getCustomView(), R.id.tv_tab_content));

        RecyclerView list = systemTab(centre).mRecyclerView;
        // findViewHolderForAdapterPosition gives null until the row is bound, so the wait covers
        // both the cloud load and the layout.
        SignedInUser.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("a tab with a message shows its list", View.VISIBLE, list.getVisibility());
        assertEquals("Service update", text(row, R.id.tv_msg_title));
        assertEquals("The app gets new scenes tonight.", text(row, R.id.tv_detail));
        // Nothing has opened the message yet, so its row shows the red dot.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_red_dot).getVisibility());
        // the message's time (the cloud gives one)
        assertFalse(text(row, R.id.tv_time).isEmpty());
        // A single message leaves the fragment with no further page to load.
        assertFalse("one message is less than a page", systemTab(centre).mHasMoreMessage);

        // a pull-down reloads the tab in place of the rows shown
        user.cloud.messages.post(me, 0, null, "Maintenance", "The cloud is down at noon.");
        // onRefresh is called directly in place of a swipe; expecting exactly two items, not
        // three, shows that the old row was not kept next to the reloaded ones.
        systemTab(centre).onRefresh();
        SignedInUser.await(() -> systemTab(centre).mItems.size() == 2);
    }

    @Test
    public void openingAnUnreadMessageMarksItRead() throws Exception {
        String me = UserManager.getInstance().getUserInfo().getUserId();
        // post returns the message id, which is used below to ask the cloud whether the message is
        // still unread.
        int id = user.cloud.messages.post(me, 0, null, "Service update", "The app gets new scenes tonight.");

        MessageCenterActivity centre = openFromLink();
        RecyclerView list = systemTab(centre).mRecyclerView;
        SignedInUser.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The tap opens the detail and sends the read mark to the cloud.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Both the cloud's read state and the row's dot are polled, since the mark is sent and the
        // row redrawn after the tap.
        SignedInUser.await(() -> !user.cloud.messages.isUnread(me, id)
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_red_dot).getVisibility() != View.VISIBLE);
        // The detail is looked up in android.R.id.content, the activity's root container, and not
        // inside a tab.
        SysMsgDetailFragment detail = (SysMsgDetailFragment) centre.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        assertEquals("Service update", detail.tvMsgTitle.getText().toString());
        assertEquals("The app gets new scenes tonight.", detail.tvDetail.getText().toString());
        assertFalse(detail.tvTime.getText().toString().isEmpty());
        assertFalse(user.cloud.messages.isUnread(me, id));
    }
}
