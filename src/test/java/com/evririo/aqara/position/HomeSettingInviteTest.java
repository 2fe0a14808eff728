/*
 * Tests the member features of a home's settings. Each test opens the settings as the app does: it
 * fetches IPosition through ARouter, initialises it, calls openHomeSetting with the loaded home,
 * then builds a PositionActivity from the intent that call started and tracks it for closeAll.
 * annSharesHerFlat switches the session to a second account that creates a home with a bound plug
 * and invites the test account, then restores the first session to accept. openInvitedMember
 * creates a pending invitation and opens that member's page. The cloud is checked through
 * user.cloud.shares and ShareApi queries, and await polls because the pages load asynchronously.
 */
package com.evririo.aqara.position;

import static com.evririo.aqara.position.PositionTestHome.*;
import static testsupport.SignedInUser.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.module.account.AccountManager;
import com.drabevan.module.account.model.entity.UserInfo;
import com.drabevan.api.position.IPosition;
import com.drabevan.module.position.ui.PositionActivity;
import com.evririo.aqara.position.share.InviteMemberFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.home.ui.PositionManager;
import java.util.Collections;
import androidx.recyclerview.widget.RecyclerView;
import app.api.requests.ShareApi;
import cloud.standin.DeviceState;
import app.ui.dialog.CustomAlertDialog;
import com.evririo.aqara.position.share.MemberManageFragment;
import org.robolectric.shadows.ShadowDialog;
import testsupport.SignedInUser;

/**
 * The home settings, opened the way the app opens them (the position service's openHomeSetting):
 * the invite button opens the invite page over them, and its back returns to the settings; an
 * invitation sent from it shares the home with the account as a member, and one undone from the
 * member's page leaves the members; a member sees a home shared with it in them, and leaves it from
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSettingInviteTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    /** Closes the pages the test opened (an open page keeps loading and takes later tests' events). */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    /** Ann's session, once annSharesHerFlat signed her up. */
    private UserInfo ann;

    @After
    public void closeSettings() {
        // PositionManager is a singleton, so homes left selected here would carry into the next
        // test.
        PositionManager.getDefault().setCurrentHome(null);
        PositionManager.getDefault().setSelectedHome(null);
    }

    @Test
    public void inviteOpensOverSettingsAndBackReturns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IPosition position = ARouter.getInstance().navigation(IPosition.class);
        position.init(app);
        // loadedHome gives the HomeEntity as the loaded home list holds it, which is what
        // openHomeSetting takes.
        position.openHomeSetting(loadedHome(createHome("Flat")));
        // openHomeSetting only starts an activity; the test reads the recorded intent and builds
        // the page from it.
        Intent page = shadowOf(app).getNextStartedActivity();
        FragmentActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(PositionActivity.class, page).setup()).get();
        ShadowLooper.idleMainLooper();
        HomeSettingFragment settings = find(activity, HomeSettingFragment.class);
        // Waits until the page has enabled the invite button before using it.
        await(() -> settings.mTvInvite.isEnabled());

        settings.mTvInvite.performClick();
        ShadowLooper.idleMainLooper();
        // The invite page is a fragment added to the same activity over the settings.
        InviteMemberFragment invite = find(activity, InviteMemberFragment.class);
        assertTrue(invite.isVisible());

        invite.onLeftClick();
        ShadowLooper.idleMainLooper();
        // After back, one back-stack entry remains, the settings are visible again and the
        // activity is not finishing.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(settings.isVisible());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sentInvitationSharesTheHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IPosition position = ARouter.getInstance().navigation(IPosition.class);
        position.init(app);
        String homeId = createHome("Flat");
        position.openHomeSetting(loadedHome(homeId));
        FragmentActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(PositionActivity.class, shadowOf(app).getNextStartedActivity()).setup()).get();
        HomeSettingFragment settings = find(activity, HomeSettingFragment.class);
        await(() -> settings.mTvInvite.isEnabled());
        settings.mTvInvite.performClick();
        ShadowLooper.idleMainLooper();

        InviteMemberFragment invite = find(activity, InviteMemberFragment.class);
        // The spaces around the account are trimmed before sending, as the assertion on the bare
        // account shows.
        invite.mEtAccount.setText(" friend@example.org ");
        invite.mTvSend.performClick();
        // Sending is asynchronous; the cloud records the share once the request completes.
        await(() -> !user.cloud.shares.sharedAccounts(homeId).isEmpty());
        assertEquals(Collections.singletonList("friend@example.org"), user.cloud.shares.sharedAccounts(homeId));
        // shared as a member's (1), not with the owner's permission (0)
        assertEquals(1, JSONArray.parseArray(SignedInUser.<String>call(cb -> ShareApi.querySharedPosition(homeId, cb)))
                .getJSONObject(0).getIntValue("permission"));
    }

    @Test
    public void undoneInvitationLeavesTheMembers() throws Exception {
        String homeId = createHome("Flat");
        FragmentActivity activity = openInvitedMember(homeId).get();
        HomeSettingFragment settings = find(activity, HomeSettingFragment.class);
        MemberManageFragment member = find(activity, MemberManageFragment.class);
        member.mTvAction.performClick();
        // The right button of the confirmation dialog undoes the invitation.
        ShadowDialog.getLatestDialog().findViewById(com.drabevan.commonui.R.id.tv_dialog_right).performClick();
        await(() -> user.cloud.shares.sharedAccounts(homeId).isEmpty());
        // openInvitedMember waited for two entries in the list; once the invitation is undone, one
        // remains.
        await(() -> settings.memberList.size() == 1);
    }

    /** Ann, another account, binds a plug in her home and shares the home with the user, who accepts; answers its id. */
    private String annSharesHerFlat() throws Exception {
        AccountManager accounts = AccountManager.Companion.getInstance();
        // The current session is kept so it can be restored after signIn switches to the second
        // account.
        UserInfo me = accounts.getUserInfo();
        ann = user.signIn("ann@example.org");
        String annsFlat = createHome("Ann's flat");
        JSONObject plug = new JSONObject();
        plug.put("did", "lumi.plug1");
        plug.put("model", "lumi.plug.v1");
        plug.put("positionId", annsFlat);
        JSONObject bind = new JSONObject();
        // Posting this body to GATEWAY_BIND binds one plug in the second account's home, so the
        // shared home later counts one device.
        bind.put("dids", new JSONArray().fluentAdd(plug));
        post(DeviceState.GATEWAY_BIND, bind);
        // Sent while the second account is signed in, inviting ACCOUNT with permission 1; answers
        // the share id used to reply.
        String shareId = SignedInUser.<String>call(cb -> ShareApi.invitePositionShare(annsFlat, ACCOUNT, 1, ACCOUNT, "Ann", cb));
        // Restores the first account's session so the reply below is made by the invited account.
        accounts.saveData(me.getToken(), me.getUserId(), ACCOUNT, me);
        // Reply 1 accepts the invitation, so the home is shared with the test account.
        SignedInUser.<String>call(cb -> ShareApi.replyShareInvite(shareId, 1, cb));
        return annsFlat;
    }

    /** The home's settings, opened as the app opens them. */
    private static HomeSettingFragment openSettings(String homeId) {
        Application app = RuntimeEnvironment.getApplication();
        IPosition position = ARouter.getInstance().navigation(IPosition.class);
        position.init(app);
        position.openHomeSetting(loadedHome(homeId));
        FragmentActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(PositionActivity.class, shadowOf(app).getNextStartedActivity()).setup()).get();
        return find(activity, HomeSettingFragment.class);
    }

    @Test
    public void memberSeesTheSharedHomesDevicesAndRooms() throws Exception {
        HomeSettingFragment settings = openSettings(annSharesHerFlat());
        Application app = RuntimeEnvironment.getApplication();
        // The expected text comes from the same string resource the page uses, with a count of one
        // for the bound plug.
        String oneDevice = app.getString(com.evririo.aqara.R.string.home_setting_device_count, 1);
        await(() -> oneDevice.contentEquals(settings.mDeviceManagerCell.getTvCellRight().getText()));
        // One room, the default room created with the home.
        assertEquals(app.getString(com.evririo.aqara.R.string.position_manage_home_sub, "1"),
                settings.mRoomManageCell.getTvCellRight().getText().toString());
        // No toast was shown while the shared home loaded.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberLeavesASharedHome() throws Exception {
        // the user has a home too; Ann's, shared with the user, offers to leave it; confirmed, the user leaves
        createHome("Flat");
        String annsFlat = annSharesHerFlat();
        HomeSettingFragment settings = openSettings(annsFlat);
        Application app = RuntimeEnvironment.getApplication();
        // For a member, the delete button reads as leaving the home.
        assertEquals(app.getString(com.evririo.aqara.R.string.home_setting_exit_home), settings.mBtnDelete.getText().toString());
        // a member gets no owner's rows, and no invite button
        for (android.view.View ownersRow : new android.view.View[]{settings.mRoomManageCell, settings.mDeviceManagerCell,
                settings.mHomeAddressCell, settings.mTimeZoneCell}) {
            // Each owner-only cell is GONE for a member.
            assertEquals(android.view.View.GONE, ownersRow.getVisibility());
        }
        assertFalse(settings.mTvInvite.isShown());
        // The user's own home plus the shared one make two.
        await(() -> settings.homeCount == 2);
        settings.mBtnDelete.performClick();
        CustomAlertDialog confirm = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(com.evririo.aqara.R.string.confirm_leave_home),
                ((TextView) confirm.findViewById(com.evririo.aqara.R.id.tv_title)).getText().toString());
        // The right button confirms leaving.
        confirm.findViewById(com.drabevan.commonui.R.id.tv_dialog_right).performClick();
        await(() -> user.cloud.shares.members(annsFlat).isEmpty());
        // After leaving, the home is no longer visible to the user. Switching back to the owner's
        // session shows the home still exists, so leaving did not delete it.
        assertEquals(null, cloudHomeName(annsFlat));
        AccountManager.Companion.getInstance().saveData(ann.getToken(), ann.getUserId(), "ann@example.org", ann);
        assertEquals("Ann's flat", cloudHomeName(annsFlat));
    }

    /** A home with a pending invitation, its settings opened and the invited member's page shown. */
    private org.robolectric.android.controller.ActivityController<PositionActivity> openInvitedMember(String homeId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IPosition position = ARouter.getInstance().navigation(IPosition.class);
        position.init(app);
        // The invitation is made before the settings open, so the member list loads with it.
        SignedInUser.<String>call(cb -> ShareApi.invitePositionShare(homeId, "friend@example.org", 1, "Friend", "", cb));
        position.openHomeSetting(loadedHome(homeId));
        org.robolectric.android.controller.ActivityController<PositionActivity> page =
                testsupport.OpenedPages.track(Robolectric.buildActivity(PositionActivity.class, shadowOf(app).getNextStartedActivity()).setup());
        HomeSettingFragment settings = find(page.get(), HomeSettingFragment.class);
        // Two entries: the pending invitation and one other.
        await(() -> settings.memberList.size() == 2);
        RecyclerView members = settings.mMemberList;
        // measure(0, 0) passes UNSPECIFIED specs; the layout at 1080x400 then creates view holders
        // so position 1 can be clicked.
        members.measure(0, 0);
        members.layout(0, 0, 1080, 400);
        members.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Runs the fragment change that shows the member page.
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void memberNoteIsEnteredInTheNoteDialogAndSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.android.controller.ActivityController<PositionActivity> page = openInvitedMember(createHome("Flat"));
        MemberManageFragment member = find(page.get(), MemberManageFragment.class);
        // The member's details loaded (the cloud has no note for the account yet, so its name shows).
        await(() -> "friend@example.org".equals(member.mTvRemark.getText().toString()));

        // The note dialog: the field asks for the note, the left button cancels.
        member.mTvRemark.performClick();
        // The note dialog is the latest dialog shown.
        app.ui.dialog.ClearableEditDialog note = (app.ui.dialog.ClearableEditDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(com.evririo.aqara.R.string.home_setting_input_note), note.editText.getHint().toString());
        assertEquals(app.getString(android.R.string.cancel), note.leftButton.getText().toString());
        note.editText.setText("Bob");
        note.rightButton.performClick();
        // The note is saved on the cloud first, then shown on the member page.
        await(() -> "Bob".equals(user.cloud.shares.remarkOf("friend@example.org")));
        await(() -> "Bob".equals(member.mTvRemark.getText().toString()));
        // The page is torn down here, after which closeAll has nothing left to close for it.
        page.pause().stop().destroy();
    }

    @Test
    public void remindOnAPendingMemberOffersTheShareSheet() throws Exception {
        org.robolectric.android.controller.ActivityController<PositionActivity> page = openInvitedMember(createHome("Flat"));
        find(page.get(), MemberManageFragment.class).mRemindView.performClick();
        ShadowLooper.idleMainLooper();
        // The share sheet is shown as a dialog fragment tagged "share_link".
        assertTrue(page.get().getSupportFragmentManager().findFragmentByTag("share_link") instanceof com.evririo.aqara.share.ShareDialog);
        page.pause().stop().destroy();
    }

    @Test
    public void aPendingMemberShowsWhenInvitedOnTheHomesClock() throws Exception {
        String homeId = createHome("Flat");
        org.robolectric.android.controller.ActivityController<PositionActivity> page = openInvitedMember(homeId);
        MemberManageFragment member = find(page.get(), MemberManageFragment.class);
        // The invitation's creation time, as the cloud reports it for the home's first share.
        long invited = JSONArray.parseArray(SignedInUser.<String>call(cb -> ShareApi.querySharedPosition(homeId, cb)))
                .getJSONObject(0).getLongValue("createTime");
        // the home's time zone is the phone's, so the invitation's time shows with no zone before it
        assertEquals(app.device.util2.DateUtils3.formatTime(invited, 7, ""), member.mExpiredTimeView.getText().toString());
        page.pause().stop().destroy();
    }
}
