package com.evririo.aqara.user.minepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.drabevan.module.account.AccountManager;
import com.drabevan.module.account.model.entity.UserInfo;
import com.drabevan.module.login.ui.activity.LoginWrapperActivity;
import com.evririo.aqara.R;
import com.evririo.aqara.user.minepage.setting.view.SettingActivity;
import com.evririo.aqara.user.minepage.usercenter.view.UserCenterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.account.UserManager;
import testsupport.SignedInUser;

/**
 * The Me tab's account pages: the user centre shows the signed-in user, and the settings page
 * signs the user out at the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

    private static final String ACCOUNT = "someone@example.org";

    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void theUserCentreShowsTheSignedInUser() {
        UserInfo info = new UserInfo();
        info.setUserId("user-1");
        info.setToken("token-1");
        info.setUserType(0);
        info.setNickName("Sam");
        info.setEmail(ACCOUNT);
        AccountManager.Companion.getInstance().saveData("token-1", "user-1", ACCOUNT, info);
        // the process-wide holder reads the stored account again when it has no session
        UserManager.getInstance().userInfo = new com.evririo.aqara.login.bean.UserInfo();

        // opened as the Me tab's avatar opens it
        UserCenterActivity page = Robolectric.buildActivity(UserCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class)).setup().get();

        assertEquals("Sam", ((TextView) page.findViewById(R.id.tv_user_center_nickname)).getText().toString());
        assertEquals(ACCOUNT, ((TextView) page.findViewById(R.id.tv_user_center_account)).getText().toString());
    }

    @Test
    public void signingOutClosesTheSessionAtTheCloud() throws Exception {
        String token = AccountManager.Companion.getInstance().getUserToken();
        assertTrue(user.cloud.accounts.hasSession(token));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        settings.findViewById(R.id.tv_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.tv_dialog_right).performClick();

        for (int i = 0; i < 1200 && user.cloud.accounts.hasSession(token); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertFalse("the cloud session is closed", user.cloud.accounts.hasSession(token));
        for (int i = 0; i < 1200 && confirm.isShowing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertFalse("the confirmation closes once signed out", confirm.isShowing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("the sign-in screen opens", LoginWrapperActivity.class.getName(), next.getComponent().getClassName());
    }
}
