/*
 * Tests IAccount as ARouter resolves it from "/account/IAccount", with a user signed in by the
 * SignedInUser rule. The first test opens the terms dialog through TermsPrivacyViewModel on a bare
 * FragmentActivity, presses disagree and checks that isLogin turns false. The second stores user
 * info through AccountManager.saveData and reads getUserAccount after each change, blanking the
 * phone and then the e-mail.
 */
package com.drabevan.common.service.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.module.account.AccountManager;
import com.drabevan.module.account.model.entity.UserInfo;
import com.drabevan.module.login.R;
import com.drabevan.module.login.ui.widget.TermsPrivacyDialogFragment;
import com.drabevan.module.login.viewmodel.TermsPrivacyViewModel;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testsupport.SignedInUser;

/**
 * The account service behind "/account/IAccount" as the app's screens use it: the terms dialog
 * signs the user out when the terms are refused, and the account shown is the user's phone number,
 * else the e-mail address, else the user name.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {

    /** The pages the test opened keep loading (and showing toasts and dialogs) in later tests: closed after each. */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void refusingTheTermsSignsOut() {
        // The route yields the service instance; isLogin starts true because the rule has signed a
        // user in.
        IAccount account = (IAccount) ARouter.getInstance().build("/account/IAccount").navigation();
        assertTrue(account.isLogin());
        FragmentActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(FragmentActivity.class).setup()).get();
        new TermsPrivacyViewModel().showTermsPrivacyDialog(activity.getSupportFragmentManager(), true, new ArrayList<>());
        // The dialog fragment is added asynchronously, so the main looper is idled before looking
        // it up by its tag.
        ShadowLooper.idleMainLooper();
        TermsPrivacyDialogFragment dialog = (TermsPrivacyDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("termsPrivacyDialog");

        // tv_disagree is the refuse button; the looper is idled again so the work the click posts
        // has run before isLogin is read.
        dialog.getDialog().findViewById(R.id.tv_disagree).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(account.isLogin());
    }

    @Test
    public void theAccountShownIsPhoneThenEmailThenUserName() {
        IAccount account = (IAccount) ARouter.getInstance().build("/account/IAccount").navigation();
        UserInfo info = new UserInfo();
        info.setUserId("user-1");
        info.setUserName("someone");
        info.setEmail("someone@example.org");
        info.setPhoneNum("13800000000");
        // saveData is called again after each edit so the service reads the changed info; the
        // phone comes first, so "13800000000" wins while it is set.
        AccountManager.Companion.getInstance().saveData("token-1", "user-1", "someone@example.org", info);
        assertEquals("13800000000", account.getUserAccount());
        // An empty phone counts as none and falls through to the e-mail.
        info.setPhoneNum("");
        AccountManager.Companion.getInstance().saveData("token-1", "user-1", "someone@example.org", info);
        assertEquals("someone@example.org", account.getUserAccount());
        // A null e-mail in the info falls through to the user name, even though saveData's own
        // e-mail argument still holds the address.
        info.setEmail(null);
        AccountManager.Companion.getInstance().saveData("token-1", "user-1", "someone@example.org", info);
        assertEquals("someone", account.getUserAccount());
    }
}
