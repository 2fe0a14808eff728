/*
 * Signs up and signs in through SetPwdViewModel, and checks the region's account types. Before
 * each test a cloud is started on the app's current base URL, and it is stopped after each test.
 * Sign-up needs a code: requesting a captcha makes the cloud hold one for the account, which
 * lastAuthCode reads back into the sign-up body. Each view-model result arrives in a LiveData,
 * which await polls until a finished value appears. The region test saves another country code and
 * restores the original one in a finally block.
 */
package com.drabevan.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.module.login.model.entity.body.GetCaptchaBody;
import com.drabevan.module.login.model.entity.body.SignInWithPwdBody;
import com.drabevan.module.login.model.entity.body.SignUpBody;
import com.drabevan.module.login.model.entity.result.SignInResult;
import com.drabevan.module.login.model.repository.CaptchaRepository;
import com.drabevan.module.login.viewmodel.SetPwdViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.locale.BaseUrlManager;
import app.locale.RegionHelper;
import app.login.validate.AccountTypeUtils;
import cloud.standin.CloudStandIn;

/**
 * Signs up and signs in through the sign-in module's own view model and repositories, on the
 * app's base URL, against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static final String ACCOUNT = "someone@example.org";
    /**
     * Used for both sign-up and sign-in; the refusal test builds a different password by replacing
     * the first character.
     */
    private static final String PASSWORD = "5eb65d433a752f20d1da4eb86c784c8a";

    /**
     * One per test, started in startCloud.
     */
    private CloudStandIn cloud;

    @Before
    public void startCloud() throws Exception {
        // The app's own base URL, so the repositories' requests reach this cloud without being
        // redirected.
        cloud = CloudStandIn.start(BaseUrlManager.getInstance().getCurrentBaseUrl());
    }

    @After
    public void stopCloud() {
        // JUnit runs @After even when the test fails, so no cloud outlives its test.
        cloud.stop();
    }

    @Test
    public void signUpThenSignIn() throws Exception {
        // blockingLast waits for the captcha request to finish, so the auth code exists before
        // lastAuthCode is read in the next call's arguments.
        new CaptchaRepository().getCaptcha(new GetCaptchaBody(ACCOUNT, "")).blockingLast();
        SetPwdViewModel model = new SetPwdViewModel();
        // lastAuthCode is evaluated before signUp runs, which is why the captcha request has to
        // come first.
        model.signUp(new SignUpBody(ACCOUNT, "", PASSWORD, cloud.accounts.lastAuthCode(ACCOUNT)));
        assertTrue(await(model.getSignUpResult()).isSuccess());
        assertTrue(cloud.accounts.isSignedUp(ACCOUNT));

        // The same view model signs in, with the password that was just registered.
        model.loginWithPwd(new SignInWithPwdBody(ACCOUNT, PASSWORD));
        // data is the payload of a successful answer.
        SignInResult signedIn = await(model.getSignInWithPwdResult()).data;
        assertFalse(signedIn.getToken().isEmpty());
        assertFalse(signedIn.getUserId().isEmpty());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        new CaptchaRepository().getCaptcha(new GetCaptchaBody(ACCOUNT, "")).blockingLast();
        SetPwdViewModel model = new SetPwdViewModel();
        model.signUp(new SignUpBody(ACCOUNT, "", PASSWORD, cloud.accounts.lastAuthCode(ACCOUNT)));
        await(model.getSignUpResult());

        // Differs from the registered password only in its first character.
        model.loginWithPwd(new SignInWithPwdBody(ACCOUNT, "0" + PASSWORD.substring(1)));
        ApiResponseWithJava<SignInResult> refused = await(model.getSignInWithPwdResult());
        assertFalse(refused.isSuccess());
        // The refusal must be marked as an API error, not merely as unsuccessful.
        assertTrue(refused.isApiError());
    }

    @Test
    public void theRegionServiceDecidesTheAccountType() {
        RegionHelper.saveCountryCode(RuntimeEnvironment.getApplication(), "US");
        // Cleared along with the save, so no country value from before it stays in the field.
        RegionHelper.currentCountry = null;
        try {
            // Outside "+86" a new account is an e-mail address; "+1" still takes phone numbers.
            assertEquals(16, AccountTypeUtils.getDefAccountType());
            assertEquals(17, AccountTypeUtils.getRegionAccountType());
        } finally {
            // RegionHelper's state is static and outlives the test, so the original region is put
            // back even when an assertion fails.
            RegionHelper.saveCountryCode(RuntimeEnvironment.getApplication(), "CN");
            RegionHelper.currentCountry = null;
        }
    }

    /** Waits for the view model's answer (posted to the main thread after its loading state). */
    private static <T> ApiResponseWithJava<T> await(LiveData<ApiResponseWithJava<T>> data) throws InterruptedException {
        // a fixed 5 s guess handed a slow machine's loading state (or nothing) on to the assertions
        testsupport.SignedInUser.await(() -> data.getValue() != null && !data.getValue().isLoading());
        // The first answer that is set and no longer loading.
        return data.getValue();
    }
}
