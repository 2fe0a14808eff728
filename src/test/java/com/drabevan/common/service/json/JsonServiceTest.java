package com.drabevan.common.service.json;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.drabevan.external.utils.prefer.Prefer;
import com.drabevan.module.login.R;
import com.drabevan.module.login.ui.widget.TermsPrivacyDialogFragment;
import com.drabevan.module.login.viewmodel.TermsPrivacyViewModel;
import com.evririo.aqara.application.repository.TermsPrivacyEntity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The terms list that the sign-in view model hands to the terms dialog's route with withObject
 * travels as JSON through the app's serialization service and reaches the dialog: agreeing stores
 * each term's type and version.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonServiceTest {

    /** The pages the test opened keep loading (and showing toasts and dialogs) in later tests: closed after each. */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void theTermsDialogGetsItsListThroughTheRoute() {
        FragmentActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(FragmentActivity.class).setup()).get();
        new TermsPrivacyViewModel().showTermsPrivacyDialog(activity.getSupportFragmentManager(), false,
                Arrays.asList(term("terms_use", "2.0"), term("user_privacy_agreement", "1.1")));
        ShadowLooper.idleMainLooper();

        TermsPrivacyDialogFragment dialog = (TermsPrivacyDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("termsPrivacyDialog");
        assertEquals(2, dialog.termList.size());
        assertEquals("user_privacy_agreement", dialog.termList.get(1).getTermType());

        dialog.getDialog().findViewById(R.id.tv_agree).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("terms_use#2.0,user_privacy_agreement#1.1", Prefer.getString("terms_privacy", "", "privacy_data"));
    }

    private static TermsPrivacyEntity term(String type, String version) {
        TermsPrivacyEntity entity = new TermsPrivacyEntity();
        entity.termType = type;
        entity.version = version;
        return entity;
    }
}
