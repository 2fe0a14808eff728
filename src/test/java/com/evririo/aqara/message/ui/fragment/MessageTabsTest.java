/*
 * Opens the message centre from an h5 link as the splash does, then checks the home tab at index 1
 * and the push tab at index 2, both reached as MsgListFragment. Messages are posted with type 1 or
 * 2 to match the tab, and push messages also carry a home id. The push test sets the current home
 * through PositionManager, and leaveHome resets it after each test. The invitation tests sign in a
 * second account to make a home and invite the test account, then restore the first account so
 * that the centre answers as the invited user.
 */
package com.evririo.aqara.message.ui.fragment;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evririo.aqara.R;
import com.evririo.aqara.main.SplashActivity;
import com.evririo.aqara.message.ui.activity.MessageCenterActivity;
import com.evririo.aqara.service.bean.HomeEntity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.account.UserManager;
import app.api.requests.ShareApi;
import com.drabevan.module.account.AccountManager;
import com.drabevan.module.account.model.entity.UserInfo;
import position.callback.PositionRepository2;
import app.home.ui.PositionManager;
import testsupport.SignedInUser;

/**
 * The message centre's home and push tabs (opened by an "h5" link as the splash opens it): each
 * lists its own tab's messages from the cloud, the push tab only those of the current home; the
 * home tab answers an invitation.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTabsTest {

    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    @Rule
    public final SignedInUser user = new SignedInUser();

    @After
    public void leaveHome() {
        PositionManager.getDefault().setCurrentHome(null);
    }

    private static MessageCenterActivity openFromLink() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://open?from=h5"));
        link.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity splash = OpenedPages.track(Robolectric.buildActivity(SplashActivity.class, link)).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Builds the centre from whatever intent the splash started, without checking that
        // intent's target class.
        return OpenedPages.track(Robolectric.buildActivity(MessageCenterActivity.class, next)).setup().get();
    }

    private static <T extends Fragment> RecyclerView tab(MessageCenterActivity centre, int index, Class<T> type) {
        ((ViewPager) centre.findViewById(R.id.view_pager)).setCurrentItem(index);
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : centre.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                // Every type searched for is cast to MsgListFragment to reach the shared list, so
                // a type outside that class fails the cast.
                return ((MsgListFragment) fragment).mRecyclerView;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String title(RecyclerView list, int position) {
        // Throws when the row at that position is not bound yet, which is why callers wait for
        // position 0 first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_msg_title)).getText().toString();
    }

    @Test
    public void homeTabListsInvitations() throws Exception {
        String me = UserManager.getInstance().getUserInfo().getUserId();
        // A type 0 message is posted as well, so a home tab count of one shows that other tabs'
        // messages are left out.
        user.cloud.messages.post(me, 0, null, "Service update", "New scenes tonight.");
        user.cloud.messages.post(me, 1, null, "Invitation", "Ann invites you to her home.");

        RecyclerView list = tab(openFromLink(), 1, HomeMessageFragment.class);
        SignedInUser.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Invitation", title(list, 0));
    }

    /** Ann, another account, makes her home and invites the user from her app's invite page; answers its id. */
    private String annsInvitation() throws Exception {
        // The current account is kept so it can be put back after the invite.
        UserInfo me = AccountManager.Companion.getInstance().getUserInfo();
        // After the switch, the home and the invite below are made as the second account.
        user.signIn("ann@example.org");
        String flat = SignedInUser.createHome("Ann's flat");
        // The invite names SignedInUser.ACCOUNT as the invited account; call hands the request its
        // callback.
        SignedInUser.<String>call(cb -> ShareApi.invitePositionShare(flat, SignedInUser.ACCOUNT, 1, SignedInUser.ACCOUNT, "Ann", cb));
        // Saves the first user's token and id under ACCOUNT again, so the centre opens as the
        // invited user.
        AccountManager.Companion.getInstance().saveData(me.getToken(), me.getUserId(), SignedInUser.ACCOUNT, me);
        return flat;
    }

    @Test
    public void confirmAcceptsAHomeInvitation() throws Exception {
        String flat = annsInvitation();
        RecyclerView list = tab(openFromLink(), 1, HomeMessageFragment.class);
        SignedInUser.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_confirm).performClick();

        // The result label appears once the answer is sent, and the row is looked up afresh on
        // each poll because it may be rebound.
        SignedInUser.await(() -> list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_result).getVisibility() == View.VISIBLE);
        assertEquals("Accepted", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_result)).getText().toString());
        // The cloud's share record lists exactly the invited account as a member of the home.
        assertEquals(java.util.Collections.singletonList(SignedInUser.ACCOUNT), user.cloud.shares.members(flat));

        // the user's home list, as the app loads it, holds Ann's home as one shared with the user
        PositionRepository2.getInstance(RuntimeEnvironment.getApplication()).fetchHomePage(0, 50).blockingGet();
        // The first home in the list is expected to be the shared one, carrying read permission.
        HomeEntity shared = PositionManager.getDefault().getHomeList().get(0);
        assertEquals(flat, shared.getHomeId());
        assertEquals(HomeEntity.PERMISSION_READ, shared.getPermission());
    }

    @Test
    public void cancelRefusesAHomeInvitation() throws Exception {
        String flat = annsInvitation();
        RecyclerView list = tab(openFromLink(), 1, HomeMessageFragment.class);
        SignedInUser.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_cancel).performClick();

        SignedInUser.await(() -> list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_result).getVisibility() == View.VISIBLE);
        assertEquals("Declined", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_result)).getText().toString());
        // Declining leaves the home with no members.
        assertEquals(java.util.Collections.emptyList(), user.cloud.shares.members(flat));
    }

    @Test
    public void pushTabListsTheCurrentHomesPushes() throws Exception {
        String me = UserManager.getInstance().getUserInfo().getUserId();
        String flat = SignedInUser.createHome("Flat");
        // A second home gives a push that the current-home filter must leave out.
        String cabin = SignedInUser.createHome("Cabin");
        user.cloud.messages.post(me, 2, cabin, "Door opened", "The cabin's door opened.");
        user.cloud.messages.post(me, 2, flat, "Motion", "Motion in the flat.");
        HomeEntity home = new HomeEntity();
        home.setHomeId(flat);
        // Only the home id is set on the current home, and the push tab filters by it.
        PositionManager.getDefault().setCurrentHome(home);

        RecyclerView list = tab(openFromLink(), 2, PushMessageFragment.class);
        SignedInUser.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        // One item out of two pushes: the cabin's push is left out.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Motion", title(list, 0));
        // The push has not been opened, so its row shows the red dot.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_red_dot).getVisibility());
    }
}
