/*
 * Opens the Me tab's account pages as Robolectric activities under a SignedInUser rule, whose
 * cloud object records live sessions by token. The sign-out tests tap logout, confirm the dialog,
 * and then poll the main looper until the cloud no longer holds the token. Just before confirming,
 * the test instance subscribes to EventBus to catch the StatusFlag event, and the After method
 * unregisters it and closes every page that was tracked through OpenedPages. The last test then
 * creates a second account through the cloud's auth-code and sign-up requests, signs in by filling
 * the login page's own fields, and checks that UserManager and AccountManager agree on the new
 * user id.
 */
package com.evririo.aqara.user.minepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SignedInUser.await;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.drabevan.external.utils.EncryptUtils;
import com.drabevan.module.account.AccountManager;
import com.drabevan.module.account.model.entity.UserInfo;
import com.drabevan.module.login.ui.activity.LoginWrapperActivity;
import com.drabevan.module.login.ui.fragment.LoginFragment;
import com.evririo.aqara.R;
import com.evririo.aqara.user.minepage.setting.view.SettingActivity;
import com.evririo.aqara.user.minepage.usercenter.view.UserCenterActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.account.UserManager;
import app.login.model.StatusFlag;
import cloud.standin.AccountState;
import testsupport.SignedInUser;

/**
 * The Me tab's account pages: the user centre shows the signed-in user, and the settings page
 * signs the user out at the cloud; signed in again as another user, the app reads that user.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

    /**
     * Saved as the account's e-mail; the user centre is expected to show the phone number in its
     * place.
     */
    private static final String ACCOUNT = "someone@example.org";

    @Rule
    public final SignedInUser user = new SignedInUser();

    /**
     * Stays null until the sign-out event arrives, which makes it the check that the event was
     * posted.
     */
    private StatusFlag signedOut;

    /** The app's lists drop the signed-out user's data on this event. */
    @Subscribe
    public void onSignedOut(StatusFlag flag) {
        // Uses the default thread mode, so it runs on whichever thread posts the event.
        signedOut = flag;
    }

    /** Closes the pages the test opened (an open page keeps loading and takes later tests' events). */
    @org.junit.After
    public void closePagesOpened() {
        // Unregistered before the pages close, so no event posted while they shut down reaches
        // this instance.
        EventBus.getDefault().unregister(this);
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void theUserCentreShowsTheSignedInUser() {
        // Builds a complete account record with a nickname, an e-mail and a phone number, so the
        // page has every field it might choose from.
        UserInfo info = new UserInfo();
        info.setUserId("user-1");
        info.setToken("token-1");
        info.setUserType(0);
        info.setNickName("Sam");
        info.setEmail(ACCOUNT);
        info.setPhoneNum("13800000000");
        // Stored under the same token and user id as the record, so that the stored session and
        // the record agree.
        AccountManager.Companion.getInstance().saveData("token-1", "user-1", ACCOUNT, info);
        // the process-wide holder reads the stored account again when it has no session
        UserManager.getInstance().userInfo = new com.evririo.aqara.login.bean.UserInfo();

        // opened as the Me tab's avatar opens it
        UserCenterActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(UserCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class)).setup()).get();

        // The nickname comes from the stored record, which shows that the holder reloaded it.
        assertEquals("Sam", ((TextView) page.findViewById(R.id.tv_user_center_nickname)).getText().toString());
        // the account is shown by its phone number before its e-mail
        assertEquals("13800000000", ((TextView) page.findViewById(R.id.tv_user_center_account)).getText().toString());
    }

    @Test
    public void signingOutClosesTheSessionAtTheCloud() throws Exception {
        // Token of the session the rule signed in; the cloud must hold it first, or the later
        // check that it is gone would prove nothing.
        String token = AccountManager.Companion.getInstance().getUserToken();
        assertTrue(user.cloud.accounts.hasSession(token));

        SettingActivity settings = testsupport.OpenedPages.track(Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup()).get();
        // a personal account (not a business one) may change its region
        assertEquals(View.VISIBLE, settings.findViewById(R.id.common_cell_change_region).getVisibility());
        // the home transfer is not offered
        assertEquals(View.GONE, settings.findViewById(R.id.common_cell_home_transfer).getVisibility());
        // The first tap opens the confirmation dialog.
        settings.findViewById(R.id.tv_logout).performClick();
        // Returns the last dialog shown, which at this point is the confirmation.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // its cancel only closes it
        confirm.findViewById(R.id.tv_dialog_left).performClick();
        assertFalse(confirm.isShowing());
        // A second tap shows the same dialog object again, so the earlier reference stays valid
        // for the checks below.
        settings.findViewById(R.id.tv_logout).performClick();
        assertTrue(confirm.isShowing());
        // Registered only now, so the only StatusFlag recorded is one posted after the sign-out is
        // confirmed.
        EventBus.getDefault().register(this);
        // Confirming starts the sign-out request to the cloud.
        confirm.findViewById(R.id.tv_dialog_right).performClick();

        // Polls at most 1200 times, 25 ms apart (about 30 s), idling the main looper each time so
        // posted callbacks run; it stops as soon as the cloud drops the session.
        for (int i = 0; i < 1200 && user.cloud.accounts.hasSession(token); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertFalse("the cloud session is closed", user.cloud.accounts.hasSession(token));
        // Same bound and pacing for the dialog, which closes only once the sign-out answer has
        // been handled on the main thread.
        for (int i = 0; i < 1200 && confirm.isShowing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("the app's lists are told", signedOut != null);
        assertFalse("the confirmation closes once signed out", confirm.isShowing());
        assertFalse("the phone forgets the session", AccountManager.Companion.getInstance().isLogin());
        // The application's shadow records activities started outside an activity; the next one is
        // expected to be the sign-in screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("the sign-in screen opens", LoginWrapperActivity.class.getName(), next.getComponent().getClassName());
        // Masks the intent's flags for the clear-task bit, which drops the back stack.
        assertTrue("the app's pages are closed", (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void aFacilitatorsSettingsOfferNoRegionChange() {
        // The user type is changed before the page is built, so the page reads the facilitator
        // type when it is created.
        SignedInUser.becomeFacilitator();
        SettingActivity settings = testsupport.OpenedPages.track(Robolectric.buildActivity(SettingActivity.class).setup()).get();
        assertEquals(View.GONE, settings.findViewById(R.id.common_cell_change_region).getVisibility());
    }

    @Test
    public void afterSigningOutAndInAsAnotherUserTheAppReadsTheNewUser() throws Exception {
        // Before sign-out, the process-wide holder and the account store agree on the first user's
        // id.
        String first = UserManager.getInstance().getUserInfo().getUserId();
        assertEquals(AccountManager.Companion.getInstance().getUserId(), first);
        String token = AccountManager.Companion.getInstance().getUserToken();
        ActivityController<SettingActivity> settings = testsupport.OpenedPages.track(Robolectric.buildActivity(SettingActivity.class).setup());
        settings.get().findViewById(R.id.tv_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The right button confirms the sign-out.
        confirm.findViewById(R.id.tv_dialog_right).performClick();
        await(() -> !user.cloud.accounts.hasSession(token));
        // The settings page is taken through to destroyed before the new sign-in begins.
        settings.pause().stop().destroy();

        // The second account is registered directly at the cloud: ask for an auth code, read the
        // code the cloud issued to that address, then sign up with it; the same JSON object grows
        // between the two posts.
        JSONObject other = new JSONObject();
        other.put("account", "other@example.org");
        SignedInUser.post(AccountState.AUTH_CODE_SEND, other);
        other.put("authCode", user.cloud.accounts.lastAuthCode("other@example.org"));
        // The password is sent as its MD5 digest in lower-case hex; signing in with the typed
        // plain password succeeds later only if the login page hashes it the same way.
        other.put("password", EncryptUtils.encryptMD5ToString("NewSecret1").toLowerCase());
        SignedInUser.post(AccountState.SIGN_UP, other);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginWrapperActivity.class);
        // The extra names the route of the fragment that the wrapper shows.
        intent.putExtra(LoginWrapperActivity.EXTRA_PATH, "/login/LoginFragment");
        ActivityController<LoginWrapperActivity> login = testsupport.OpenedPages.track(Robolectric.buildActivity(LoginWrapperActivity.class, intent).setup());
        try {
            // The fragment is added asynchronously, so the test waits until it is on top before
            // touching its views.
            await(() -> login.get().getTopFragment() instanceof LoginFragment);
            Fragment page = (Fragment) login.get().getTopFragment();
            ((EditText) page.getView().findViewById(com.drabevan.module.login.R.id.et_account)).setText("other@example.org");
            ((EditText) page.getView().findViewById(com.drabevan.module.login.R.id.et_pwd)).setText("NewSecret1");
            Thread.sleep(1100);
            page.getView().findViewById(com.drabevan.module.login.R.id.btn_sign_in).performClick();
            // Waits until the store holds a session for a user other than the first one.
            await(() -> AccountManager.Companion.getInstance().isLogin()
                    && !first.equals(AccountManager.Companion.getInstance().getUserId()));

            // the Me tab, the account pages and the app's requests read the user from UserManager
            assertEquals(AccountManager.Companion.getInstance().getUserId(), UserManager.getInstance().getUserInfo().getUserId());
        } finally {
            // Closed in finally, so a failed wait or assertion still ends the login page.
            login.pause().stop().destroy();
        }
    }
}
