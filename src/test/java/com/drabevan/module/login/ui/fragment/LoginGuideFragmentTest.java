/*
 * Drives the sign-in screen's guide through refusing and then agreeing to the terms. The activity
 * is registered with OpenedPages so @After closes it before stopping the cloud. Each step waits by
 * polling until the next fragment or dialog appears. Clicks are spaced 1100 ms apart. A second
 * sign-up tap must show a new dialog instance, and only agreeing replaces the guide with
 * SignUpFragment.
 */
package com.drabevan.module.login.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.drabevan.module.login.R;
import com.drabevan.module.login.ui.activity.LoginWrapperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.locale.BaseUrlManager;
import cloud.standin.CloudStandIn;

/**
 * The sign-in screen opened with no page named (as the signed-out start opens it) shows the guide,
 * which has the terms agreed before it goes on to the sign-up.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginGuideFragmentTest {

    private CloudStandIn cloud;

    @Before
    public void startCloud() throws Exception {
        // Started on the app's current base URL, so the screen's requests reach this cloud.
        cloud = CloudStandIn.start(BaseUrlManager.getInstance().getCurrentBaseUrl());
    }

    @After
    public void stopCloud() {
        // the pages opened close before their cloud: a page left open keeps loading in later tests
        testsupport.OpenedPages.closeAll();
        cloud.stop();
    }

    @Test
    public void signUpOpensOnceTheTermsAreAgreed() throws Exception {
        // setup() takes the activity through create, start and resume; the intent names no page.
        LoginWrapperActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(LoginWrapperActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginWrapperActivity.class)).setup()).get();
        // The guide is placed asynchronously, so the top fragment is polled.
        waitUntil(() -> top(activity) instanceof LoginGuideFragment);
        Fragment guide = top(activity);

        Thread.sleep(1100); // the buttons' click filter
        guide.getView().findViewById(R.id.btn_sign_up).performClick();
        // The dialog is shown in the guide's child fragment manager under this tag.
        waitUntil(() -> guide.getChildFragmentManager().findFragmentByTag("termsPrivacyDialog") != null);
        DialogFragment terms = (DialogFragment) guide.getChildFragmentManager().findFragmentByTag("termsPrivacyDialog");
        assertTrue("the guide stays until the terms are agreed", top(activity) instanceof LoginGuideFragment);
        // refused: the guide stays; asked again, they are agreed
        Thread.sleep(1100);
        // Refusing must leave the guide on top.
        terms.getView().findViewById(R.id.tv_disagree).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(top(activity) instanceof LoginGuideFragment);
        Thread.sleep(1100);
        guide.getView().findViewById(R.id.btn_sign_up).performClick();
        // The second condition requires a different instance from the refused dialog, so a
        // lingering old one cannot end the wait.
        waitUntil(() -> guide.getChildFragmentManager().findFragmentByTag("termsPrivacyDialog") != null
                && guide.getChildFragmentManager().findFragmentByTag("termsPrivacyDialog") != terms);
        DialogFragment again = (DialogFragment) guide.getChildFragmentManager().findFragmentByTag("termsPrivacyDialog");

        Thread.sleep(1100);
        // Agreeing must replace the guide with the sign-up page and remove the dialog.
        again.getView().findViewById(R.id.tv_agree).performClick();
        waitUntil(() -> top(activity) instanceof SignUpFragment);
        assertEquals(null, guide.getChildFragmentManager().findFragmentByTag("termsPrivacyDialog"));
    }

    private static Fragment top(LoginWrapperActivity activity) {
        // Cast so the callers can check the fragment's type and call getView.
        return (Fragment) activity.getTopFragment();
    }

    /**
     * Lets the tests pass lambdas to waitUntil, which adapts them to await with a method
     * reference.
     */
    private interface Condition {
        boolean holds();
    }

    private static void waitUntil(Condition condition) throws InterruptedException {
        testsupport.SignedInUser.await(condition::holds);
    }
}
