/*
 * Covers the member page for a member whose invitation is still waiting, using state made on the
 * user rule's fake cloud. A home is created and an email account is invited to it.
 * HomeShareViewModel then queries the home's shares, and the second entry of the result is routed
 * to the position activity as seen by the host. After the main looper is idled, the waiting-member
 * fragment is found, its name and account are checked, and the undo button plus the dialog's
 * confirm end the share. Success is judged only by the cloud's shared accounts for the home
 * becoming empty.
 */
package com.evririo.aqara.position;

import static com.evririo.aqara.position.PositionTestHome.find;
import static testsupport.SignedInUser.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.module.position.R;
import com.drabevan.module.position.ui.PositionActivity;
import com.drabevan.module.position.ui.fragment.share.MemberManagerFragment;
import com.drabevan.module.position.ui.fragment.share.MemberWaitingAgreeFragment;
import com.drabevan.module.position.viewmodel.HomeShareViewModel;
import com.evririo.aqara.position.share.entity.ShareInfoEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.api.requests.ShareApi;
import position.common.RoutePaths;
import testsupport.SignedInUser;

/**
 * A member whose invitation still waits, picked from the host's member list: the member page shows
 * the member, and undoing the invitation ends the share on the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberWaitingAgreeFragmentTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    /** Closes the pages the test opened (an open page keeps loading and takes later tests' events). */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void waitingMemberIsShownAndTheInvitationUndone() throws Exception {
        String homeId = createHome("Flat");
        SignedInUser.<String>call(cb -> ShareApi.invitePositionShare(homeId, "friend@example.org", 1, "Friend", "", cb));
        HomeShareViewModel members = new HomeShareViewModel();
        // queryShare posts its result to LiveData asynchronously, so the value is polled until it
        // is present and successful.
        members.queryShare(homeId, true);
        await(() -> members.getQueryShare().getValue() != null && members.getQueryShare().getValue().isSuccess());
        // Index 1 takes the second entry of the queried list as the invited member; a list with
        // fewer than two entries throws here.
        ShareInfoEntity waiting = members.getQueryShare().getValue().data.get(1);

        Application app = RuntimeEnvironment.getApplication();
        // EXTRA_HOST_ACCOUNT set to true opens the member page from the host's side, where undoing
        // an invitation is offered.
        ARouter.getInstance().build(RoutePaths.positionActivity)
                .withParcelable(MemberManagerFragment.EXTRA_SHARE_INFO, waiting)
                .withBoolean(MemberManagerFragment.EXTRA_HOST_ACCOUNT, true)
                .withString("extra_path", RoutePaths.memberManagerFragment)
                .navigation(app);
        PositionActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(PositionActivity.class, shadowOf(app).getNextStartedActivity()).setup()).get();
        // Runs the fragment work posted during setup, so find sees the fragment with its view.
        ShadowLooper.idleMainLooper();
        MemberWaitingAgreeFragment page = find(activity, MemberWaitingAgreeFragment.class);
        assertEquals("Friend", ((TextView) page.getView().findViewById(R.id.tv_member_name)).getText().toString());
        assertEquals("friend@example.org", ((TextView) page.getView().findViewById(R.id.tv_member_account)).getText().toString());

        page.getView().findViewById(R.id.tv_undo_invitation).performClick();
        // The right button of the common confirm dialog carries out the undo; the page itself only
        // opens the dialog.
        ShadowDialog.getLatestDialog().findViewById(com.drabevan.commonui.R.id.tv_dialog_right).performClick();
        // The undo is checked on the cloud: the home must be left with no shared accounts.
        await(() -> user.cloud.shares.sharedAccounts(homeId).isEmpty());
    }
}
