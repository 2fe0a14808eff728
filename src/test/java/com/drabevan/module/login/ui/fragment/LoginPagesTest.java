/*
 * Drives the sign-in, sign-up, forgotten-password, code and new-password pages of
 * LoginWrapperActivity under Robolectric, against a CloudStandIn listening on the app's current
 * base URL. The tests check both what the pages refuse on the phone and what they ask of the
 * cloud. Each test opens the sign-in page through openSignInPage and then acts only through the
 * helpers: type sets a field on the top page, and click waits out the click filter before
 * clicking; both then drain the main looper. waitFor and waitUntil poll until a page or a cloud
 * record appears, because answers from the cloud arrive after the drain has finished. signUp seeds
 * an account directly through CaptchaRepository and SetPwdViewModel without going through any
 * page, and @After closes every tracked page before the cloud stops.
 */
package com.drabevan.module.login.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.login.LoginStateManager;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;

import com.drabevan.module.login.R;
import com.drabevan.module.login.model.entity.body.GetCaptchaBody;
import com.drabevan.module.login.model.entity.body.SignUpBody;
import com.drabevan.module.login.model.repository.CaptchaRepository;
import com.drabevan.module.login.ui.activity.LoginWrapperActivity;
import com.drabevan.module.login.viewmodel.SetPwdViewModel;
import com.evririo.aqara.location.RegionListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.locale.BaseUrlManager;
import cloud.standin.CloudStandIn;

/**
 * The sign-in screen's pages for a user who is not signed in: sign-up and the forgotten password,
 * opened from the sign-in page's links, on the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPagesTest {

    /**
     * Password value that signUp hands unchanged to SignUpBody for each seeded account; no page in
     * these tests has it typed in, so it only makes the account exist on the cloud.
     */
    private static final String PASSWORD = "5eb65d433a752f20d1da4eb86c784c8a";

    /**
     * Started fresh before each test and stopped after it; tests read its accounts record to see
     * codes sent, code checks, sign-ups and sessions.
     */
    private CloudStandIn cloud;
    /**
     * Holds the activity last built by openSignInPage or by the route test; the region-list test
     * pauses and restarts this same activity through it.
     */
    private ActivityController<LoginWrapperActivity> controller;

    @Before
    public void startCloud() throws Exception {
        // The cloud listens on the base URL that the app already reads, so the pages' requests
        // reach it without any change to the app's configuration.
        cloud = CloudStandIn.start(BaseUrlManager.getInstance().getCurrentBaseUrl());
    }

    @After
    public void stopCloud() {
        // the pages opened close before their cloud: a page left open keeps loading in later tests
        testsupport.OpenedPages.closeAll();
        cloud.stop();
    }

    /**
     * The extra_type argument tells CheckCodeFragment which flow it serves, here "register"; the
     * code is sent asynchronously, so each check after the click polls.
     */
    @Test
    public void signUpAsksTheCloudForACodeAndOpensTheCodePage() throws Exception {
        LoginWrapperActivity activity = openSignInPage();
        click(activity, R.id.tv_sign_up);
        assertTrue(top(activity) instanceof SignUpFragment);

        type(activity, R.id.ed_account, "new@example.org");
        ((CheckBox) activity.findViewById(R.id.cb_agree)).setChecked(true);
        click(activity, R.id.btn_get_verify_code);

        // waitFor is used rather than top() because the move to the code page can happen after a
        // request returns, which is after click's settle has finished.
        Fragment codePage = waitFor(activity, CheckCodeFragment.class);
        assertEquals("register", codePage.getArguments().getString("extra_type"));
        // the code page asks the cloud to send the code to the new account
        waitUntil(() -> cloud.accounts.lastAuthCode("new@example.org") != null);
        // sent: no new code can be asked for while the countdown runs
        TextView send = codePage.getView().findViewById(R.id.btn_send);
        // Polled because the button turns off only after the send succeeds, not at the moment of
        // the click.
        waitUntil(() -> !send.isEnabled());
        assertEquals(activity.getString(R.string.login_has_send_to),
                ((TextView) codePage.getView().findViewById(R.id.tv_send_to)).getText().toString());
    }

    /**
     * The first two refusals come from the page before any request is made, so their toasts are
     * read straight after click; only the third toast comes back from the cloud and needs
     * waitUntil.
     */
    @Test
    public void signInRefusesAWrongAccountOrAShortPasswordOnThePhone() throws Exception {
        LoginWrapperActivity activity = openSignInPage();
        type(activity, R.id.et_account, "not-an-address");
        type(activity, R.id.et_pwd, "NewSecret1");
        click(activity, R.id.btn_sign_in);
        assertEquals(activity.getString(R.string.login_tip_input_right_email_num), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_account, "known@example.org");
        type(activity, R.id.et_pwd, "abc");
        click(activity, R.id.btn_sign_in);
        assertEquals(activity.getString(R.string.login_pwd_format_error), ShadowToast.getTextOfLatestToast());
        // six characters pass on the phone: the cloud answers (it knows no such account)
        type(activity, R.id.et_pwd, "abc123");
        click(activity, R.id.btn_sign_in);
        // This toast text is the cloud's own message, not a string resource, so it is compared as
        // a literal.
        waitUntil(() -> "account not signed up".equals(ShadowToast.getTextOfLatestToast()));
        // the eye shows the typed password
        click(activity, R.id.iv_eye);
        // HideReturnsTransformationMethod shows the characters as typed; the transformation is
        // checked rather than the text because the text is the same either way.
        assertTrue(((EditText) activity.findViewById(R.id.et_pwd)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
    }

    @Test
    public void aPastedNumberLosesItsSpacesAndTheCursorStaysAtItsEnd() throws Exception {
        LoginWrapperActivity activity = openSignInPage();
        EditText account = top(activity).getView().findViewById(R.id.et_account);
        account.requestFocus();
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(null, "138 0013 8000"));
        // Pasting through the field's own context-menu action makes the field's input handling run
        // as on a real paste, which setText would not do.
        account.onTextContextMenuItem(android.R.id.paste);
        settle();
        // "138 0013 8000" is 13 characters; removing its three spaces leaves 11 digits, so the
        // text is the bare number and the cursor is expected at index 11.
        assertEquals("13800138000", account.getText().toString());
        // what is typed next goes after the number
        assertEquals(11, account.getSelectionStart());
    }

    @Test
    public void signUpsRegionButtonOpensTheRegionList() throws Exception {
        LoginWrapperActivity activity = openSignInPage();
        click(activity, R.id.tv_sign_up);
        assertTrue(top(activity) instanceof SignUpFragment);
        // Drains every activity started while the sign-in and sign-up pages opened, so the next
        // getNextStartedActivity returns only what the toolbar click starts.
        while (shadowOf(activity).getNextStartedActivity() != null) { }

        // The toolbar's right button is looked up by its resource name in the app's package, so
        // its id comes from getIdentifier instead of a compile-time constant.
        click(activity, activity.getResources().getIdentifier("public_toolbar_right", "id", activity.getPackageName()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the region list opens", next);
        assertEquals(RegionListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signUpKeepsTheTypedAccountWhenTheRegionListCloses() throws Exception {
        LoginWrapperActivity activity = openSignInPage();
        click(activity, R.id.tv_sign_up);
        type(activity, R.id.ed_account, "new@example.org");
        click(activity, activity.getResources().getIdentifier("public_toolbar_right", "id", activity.getPackageName()));
        // the region list shows over the page, then closes
        controller.pause().stop();
        controller.restart().resume();
        settle();
        assertEquals("new@example.org", ((EditText) top(activity).getView().findViewById(R.id.ed_account)).getText().toString());
    }

    @Test
    public void signUpRefusesAnInvalidOrTakenAccount() throws Exception {
        // The account is seeded first so that the cloud already knows it when the sign-up page
        // asks.
        signUp("taken@example.org");
        LoginWrapperActivity activity = openSignInPage();
        click(activity, R.id.tv_sign_up);
        // the terms not agreed to: nothing is asked of the cloud
        type(activity, R.id.ed_account, "fresh@example.org");
        // The button is fetched once and kept, because its enabled state follows the terms
        // checkbox.
        View getCode = top(activity).getView().findViewById(R.id.btn_get_verify_code);
        assertFalse("not before the terms are agreed to", getCode.isEnabled());
        click(activity, R.id.btn_get_verify_code);
        ((CheckBox) activity.findViewById(R.id.cb_agree)).setChecked(true);
        assertTrue(getCode.isEnabled());

        // not an e-mail address: refused on the phone, nothing is asked of the cloud
        type(activity, R.id.ed_account, "not-an-address");
        click(activity, R.id.btn_get_verify_code);
        settle();
        assertTrue(top(activity) instanceof SignUpFragment);
        // A code record would exist for this address if the page had sent a request for it.
        assertNull(cloud.accounts.lastAuthCode("not-an-address"));

        // an account that has signed up already stays on the page with a toast
        type(activity, R.id.ed_account, "taken@example.org");
        click(activity, R.id.btn_get_verify_code);
        // The refusal is known only after the cloud answers, so the test polls for the toast.
        waitUntil(() -> activity.getString(R.string.login_account_already_registered).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(top(activity) instanceof SignUpFragment);
        assertNull(cloud.accounts.lastAuthCode("fresh@example.org"));
    }

    @Test
    public void forgottenPasswordGoesFromTheCodeToTheNewPassword() throws Exception {
        signUp("known@example.org");
        LoginWrapperActivity activity = openSignInPage();
        // a pasted space is dropped from the account
        type(activity, R.id.et_account, "known@example.org ");
        // The trailing space is dropped as the text is set, so the field holds the 17-character
        // address rather than the 18 characters that were typed.
        assertEquals("known@example.org", ((EditText) top(activity).getView().findViewById(R.id.et_account)).getText().toString());
        click(activity, R.id.tv_forget_pwd);
        assertTrue(top(activity) instanceof ForgetPwdFragment);
        // the page starts with the account typed on the sign-in page
        assertEquals("known@example.org", ((EditText) top(activity).getView().findViewById(R.id.ed_account)).getText().toString());

        // No typing and no checkbox are needed here, unlike sign-up, because the account is
        // carried over from the sign-in page.
        click(activity, R.id.btn_get_verify_code);
        Fragment codePage = waitFor(activity, CheckCodeFragment.class);
        assertEquals("forget_pwd", codePage.getArguments().getString("extra_type"));
        waitUntil(() -> cloud.accounts.lastAuthCode("known@example.org") != null);

        // Filling the pin entry with the code the cloud recorded submits it; no confirm click
        // follows, so the move to SetPwdFragment comes from the entry being filled.
        type(activity, R.id.txt_pin_entry, cloud.accounts.lastAuthCode("known@example.org"));
        Fragment newPassword = waitFor(activity, SetPwdFragment.class);
        assertEquals("forget_pwd", newPassword.getArguments().getString("extra_type"));
        // back goes past the code page to the sign-in page
        activity.onBackPressed();
        settle();
        assertTrue(top(activity) instanceof LoginFragment);
    }

    @Test
    public void theCodePageAndTheForgottenPasswordHandleTheCloudsRefusals() throws Exception {
        LoginWrapperActivity activity = openSignInPage();
        // an account that never signed up is offered the sign-up instead of a code
        type(activity, R.id.et_account, "stranger@example.org");
        click(activity, R.id.tv_forget_pwd);
        click(activity, R.id.btn_get_verify_code);
        // The dialog tag is searched in three fragment managers: the activity's, the page's child
        // manager and its parent manager. The lookups after this point use the parent manager.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("unregister_dialog") != null
                || top(activity).getChildFragmentManager().findFragmentByTag("unregister_dialog") != null
                || top(activity).getParentFragmentManager().findFragmentByTag("unregister_dialog") != null);
        assertTrue(top(activity) instanceof ForgetPwdFragment);
        // its Sign up opens the sign-up page with the account; back returns to the forgotten password
        Thread.sleep(1100);
        ((DialogFragment) top(activity).getParentFragmentManager().findFragmentByTag("unregister_dialog")).getView().findViewById(R.id.tv_confirm).performClick();
        Fragment signUpPage = waitFor(activity, SignUpFragment.class);
        // The sign-up page receives the address that was typed on the sign-in page and carried
        // through the forgotten-password page.
        assertEquals("stranger@example.org", ((EditText) signUpPage.getView().findViewById(R.id.ed_account)).getText().toString());
        activity.onBackPressed();
        waitFor(activity, ForgetPwdFragment.class);

        // a wrong code (811 from the cloud) clears the entry and shows the error line
        signUp("known@example.org");
        type(activity, R.id.ed_account, "known@example.org");
        // If the dialog from the first part is still attached, it is dismissed so that it is not
        // left open over the page.
        DialogFragment dialog = (DialogFragment) top(activity).getParentFragmentManager().findFragmentByTag("unregister_dialog");
        if (dialog != null) {
            dialog.dismiss();
        }
        click(activity, R.id.btn_get_verify_code);
        waitFor(activity, CheckCodeFragment.class);
        waitUntil(() -> cloud.accounts.lastAuthCode("known@example.org") != null);
        // The wrong code is chosen to differ from the real one: if the cloud sent 000000, the test
        // types 111111, and otherwise it types 000000.
        String wrong = cloud.accounts.lastAuthCode("known@example.org").equals("000000") ? "111111" : "000000";
        type(activity, R.id.txt_pin_entry, wrong);
        View errorLine = top(activity).getView().findViewById(R.id.tv_autocode_error);
        // The error line appears only after the cloud's refusal returns, so it is polled; the
        // entry is then expected to be empty, and the code page to still be on top.
        waitUntil(() -> errorLine.getVisibility() == View.VISIBLE);
        assertEquals("", ((EditText) top(activity).getView().findViewById(R.id.txt_pin_entry)).getText().toString());
        assertTrue(top(activity) instanceof CheckCodeFragment);
        // deleting what was typed again hides the error line
        type(activity, R.id.txt_pin_entry, "1");
        type(activity, R.id.txt_pin_entry, "");
        assertEquals(View.GONE, errorLine.getVisibility());
    }

    @Test
    public void aNewAccountsPasswordSignsItUpAndIn() throws Exception {
        // The callback is registered before the pages open, so no report is missed; each report is
        // stored as message:code, so "go_main:0" means message go_main with code 0.
        List<String> results = observeSignIn();
        LoginWrapperActivity activity = openSignInPage();
        click(activity, R.id.tv_sign_up);
        type(activity, R.id.ed_account, "new@example.org");
        ((CheckBox) activity.findViewById(R.id.cb_agree)).setChecked(true);
        click(activity, R.id.btn_get_verify_code);
        waitFor(activity, CheckCodeFragment.class);
        waitUntil(() -> cloud.accounts.lastAuthCode("new@example.org") != null);
        type(activity, R.id.txt_pin_entry, cloud.accounts.lastAuthCode("new@example.org"));
        waitFor(activity, SetPwdFragment.class);

        // two different passwords are refused on the phone
        type(activity, R.id.et_new_pwd, "NewSecret1");
        type(activity, R.id.et_new_pwd_again, "NewSecret2");
        click(activity, R.id.btn_confirm);
        assertEquals(activity.getString(R.string.login_account_input_hint_pwd_different), ShadowToast.getTextOfLatestToast());
        // letters only: refused on the phone
        type(activity, R.id.et_new_pwd, "NewSecret");
        type(activity, R.id.et_new_pwd_again, "NewSecret");
        click(activity, R.id.btn_confirm);
        assertEquals(activity.getString(R.string.login_pwd_format_error), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_new_pwd, "NewSecret1");
        type(activity, R.id.et_new_pwd_again, "NewSecret1");
        click(activity, R.id.btn_confirm);
        // the cloud signs the account up, and the app signs in with its password
        testsupport.SignedInUser.await(() -> cloud.accounts.isSignedUp("new@example.org"));
        testsupport.SignedInUser.await(() -> results.contains("go_main:0"));
        // the typed code was checked once
        assertEquals(1, cloud.accounts.codeChecks("new@example.org"));
    }

    @Test
    public void aNewPasswordFromTheCodeSignsInOnTheSignInPage() throws Exception {
        signUp("known@example.org");
        List<String> results = observeSignIn();
        LoginWrapperActivity activity = openSignInPage();
        type(activity, R.id.et_account, "known@example.org");
        click(activity, R.id.tv_forget_pwd);
        click(activity, R.id.btn_get_verify_code);
        waitFor(activity, CheckCodeFragment.class);
        waitUntil(() -> cloud.accounts.lastAuthCode("known@example.org") != null);
        type(activity, R.id.txt_pin_entry, cloud.accounts.lastAuthCode("known@example.org"));
        waitFor(activity, SetPwdFragment.class);

        // the new password (eight characters, the shortest taken), twice: the cloud takes it and the sign-in page comes back
        type(activity, R.id.et_new_pwd, "NewSecr1");
        type(activity, R.id.et_new_pwd_again, "NewSecr1");
        click(activity, R.id.btn_confirm);
        // The test takes the cloud's code record going away as the sign that the cloud accepted
        // the new password.
        testsupport.SignedInUser.await(() -> cloud.accounts.lastAuthCode("known@example.org") == null);
        waitFor(activity, LoginFragment.class);

        // the old password is refused with the cloud's message
        type(activity, R.id.et_account, "known@example.org");
        type(activity, R.id.et_pwd, "OldSecret1");
        click(activity, R.id.btn_sign_in);
        // This toast is the cloud's message for the old password, so it is polled.
        waitUntil(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));

        // signing in with it there opens the app (the sign-in reports "go_main")
        type(activity, R.id.et_pwd, "NewSecr1");
        click(activity, R.id.btn_sign_in);
        testsupport.SignedInUser.await(() -> results.contains("go_main:0"));
    }

    @Test
    public void signingInFromTheSignInRouteKeepsTheSessionAndOpensTheMainScreen() throws Exception {
        // The account is seeded with the lowercase hex MD5 of NewSecret1, so that the later
        // sign-in typed as NewSecret1 matches it.
        String hash = com.drabevan.external.utils.EncryptUtils.encryptMD5ToString("NewSecret1").toLowerCase();
        // blockingLast waits until the code request finishes, so lastAuthCode on the next line
        // already has a value.
        new CaptchaRepository().getCaptcha(new GetCaptchaBody("known@example.org", "")).blockingLast();
        new SetPwdViewModel().signUp(new SignUpBody("known@example.org", "", hash, cloud.accounts.lastAuthCode("known@example.org")));
        waitUntil(() -> cloud.accounts.isSignedUp("known@example.org"));
        testsupport.SignedInUser.routeFromThisTest();
        // the route the app opens with no one signed in (BaseActivity.handleLoginRequired)
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/api/goLogin").navigation();
        settle();
        // The route starts LoginWrapperActivity through the application, and Robolectric only
        // records that start. The recorded intent is therefore taken from the application's shadow
        // and built here into a tracked activity.
        controller = testsupport.OpenedPages.track(Robolectric.buildActivity(LoginWrapperActivity.class,
                org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup());
        LoginWrapperActivity activity = controller.get();
        // When opened by the route, the wrapper first shows LoginGuideFragment instead of the
        // sign-in page.
        Fragment guide = waitFor(activity, LoginGuideFragment.class);
        click(activity, R.id.btn_sign_in);
        // The guide's sign-in button first shows a terms dialog in the guide's child manager, and
        // agreeing to that dialog leads on to LoginFragment.
        waitUntil(() -> guide.getChildFragmentManager().findFragmentByTag("termsPrivacyDialog") != null);
        // Waits out the same click filter as click, because the dialog's button is then pressed
        // directly.
        Thread.sleep(1100);
        ((DialogFragment) guide.getChildFragmentManager().findFragmentByTag("termsPrivacyDialog")).getView().findViewById(R.id.tv_agree).performClick();
        waitFor(activity, LoginFragment.class);

        type(activity, R.id.et_account, "known@example.org");
        type(activity, R.id.et_pwd, "NewSecret1");
        click(activity, R.id.btn_sign_in);
        // cleanData runs in finally, so the session this test leaves does not carry into later
        // tests, even when an assertion fails.
        try {
            Intent[] next = new Intent[1];
            // The one-element array lets the lambda keep the intent it polled for, since a lambda
            // cannot assign to a local variable.
            testsupport.SignedInUser.await(() -> (next[0] = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertEquals("com.evririo.aqara.main.MainActivity", next[0].getComponent().getClassName());
            // the session the cloud gave is kept
            assertTrue(com.drabevan.module.account.AccountManager.Companion.getInstance().isLogin());
            // The token the app stored must be one that the cloud issued as a session.
            assertTrue(cloud.accounts.hasSession(com.drabevan.module.account.AccountManager.Companion.getInstance().getUserToken()));
        } finally {
            com.drabevan.module.account.AccountManager.Companion.getInstance().cleanData();
        }
    }

    /** What the sign-in pages report to the app (as the login service's observer hears it). */
    private static List<String> observeSignIn() {
        // The list is returned while it is still live: entries are added as the pages report, so
        // tests poll it with contains.
        List<String> results = new ArrayList<>();
        LoginStateManager.getInstance().setLoginCallback(action -> results.add(action.getMessage() + ":" + action.getCode()));
        return results;
    }

    private LoginWrapperActivity openSignInPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginWrapperActivity.class);
        intent.putExtra(LoginWrapperActivity.EXTRA_PATH, "/login/LoginFragment");
        controller = testsupport.OpenedPages.track(Robolectric.buildActivity(LoginWrapperActivity.class, intent).setup());
        // setup takes the activity through create to resume; settle then drains the queued
        // main-thread work so that the first page is in place before top is read.
        settle();
        assertTrue(top(controller.get()) instanceof LoginFragment);
        return controller.get();
    }

    /**
     * Seeds an account through the same repository and view model the pages use, in a fixed order.
     * It requests a code and waits for it with blockingLast, then signs up with the code the cloud
     * recorded. It returns only once the cloud lists the account.
     */
    private void signUp(String account) throws Exception {
        new CaptchaRepository().getCaptcha(new GetCaptchaBody(account, "")).blockingLast();
        SetPwdViewModel model = new SetPwdViewModel();
        model.signUp(new SignUpBody(account, "", PASSWORD, cloud.accounts.lastAuthCode(account)));
        waitUntil(() -> cloud.accounts.isSignedUp(account));
    }

    private static Fragment top(LoginWrapperActivity activity) {
        // Every helper looks up views only under this page, so a field on a dialog or on a lower
        // page cannot be reached this way.
        return (Fragment) activity.getTopFragment();
    }

    private static void type(LoginWrapperActivity activity, int id, String text) {
        ((EditText) top(activity).getView().findViewById(id)).setText(text);
        settle();
    }

    private static void click(LoginWrapperActivity activity, int id) throws InterruptedException {
        // the pages' click filter drops a second click within a short time
        Thread.sleep(1100);
        View view = top(activity).getView().findViewById(id);
        // Fails at once with a clear assertion if the id is not on the top page, rather than
        // failing inside performClick.
        assertNotNull(view);
        view.performClick();
        settle();
    }

    /**
     * Polls until the top page is an instance of the given class, then returns it cast to that
     * class.
     */
    private static <T extends Fragment> T waitFor(LoginWrapperActivity activity, Class<T> type) throws InterruptedException {
        waitUntil(() -> type.isInstance(top(activity)));
        return type.cast(top(activity));
    }

    /**
     * The shape of the polled checks; waitUntil adapts it to SignedInUser.await through a method
     * reference.
     */
    private interface Condition {
        boolean holds();
    }

    private static void waitUntil(Condition condition) throws InterruptedException {
        testsupport.SignedInUser.await(condition::holds);
    }

    /**
     * Runs the tasks already queued on the main looper; work that arrives later, such as an answer
     * from the cloud, still needs waitUntil.
     */
    private static void settle() {
        ShadowLooper.idleMainLooper();
    }
}
