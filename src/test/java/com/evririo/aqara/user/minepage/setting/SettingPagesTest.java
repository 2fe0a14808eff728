/*
 * Drives the Me tab's settings pages end to end under Robolectric. Most tests start from
 * openFromSettings, which builds SettingActivity, clicks one of its rows and builds whatever
 * activity that click started, with the started intent so its extras arrive. Fragment pages are
 * then reached through shown, which polls the activity's fragment managers, nested child managers
 * included, until a fragment of the wanted type has a view. List rows come from row, which lays a
 * RecyclerView out at 1080x1920 so its rows exist and then finds the view whose tag is the given
 * bean. Every activity goes through OpenedPages.track, so closePagesOpened can close it after the
 * test.
 */
package com.evririo.aqara.user.minepage.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SignedInUser.await;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.module.account.AccountManager;
import com.drabevan.module.login.ui.activity.LoginWrapperActivity;
import com.drabevan.module.login.ui.fragment.CheckCodeFragment;
import com.drabevan.module.login.ui.fragment.SetPwdFragment;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean;
import com.evririo.aqara.user.minepage.setting.view.LabActivity;
import com.evririo.aqara.user.minepage.setting.view.SettingActivity;
import com.evririo.aqara.user.minepage.setting.view.TemperatureSettingActivity;
import com.evririo.aqara.user.minepage.setting.view.about.AboutActivity;
import com.evririo.aqara.user.minepage.setting.view.about.TermsPrivacyActivity;
import com.evririo.aqara.user.minepage.setting.view.about.UserExperiencePlanFragment;
import com.evririo.aqara.user.minepage.setting.view.accountsafety.AccountLogoutFragment;
import com.evririo.aqara.user.minepage.setting.view.accountsafety.AccountSafetyFragment;
import com.evririo.aqara.user.minepage.setting.view.accountsafety.AccountSafetyMainActivity;
import com.evririo.aqara.user.minepage.setting.view.push.PushSettingActivity;
import com.evririo.aqara.user.minepage.setting.view.push.PushTypeFragment;
import com.evririo.aqara.user.minepage.setting.view.push.bean.MsgPushConfigBean;
import com.evririo.aqara.user.minepage.setting.view.push.dialog.OpenNotificationDialogFragment;
import com.evririo.aqara.user.minepage.usercenter.view.AccountStepActivity;
import com.evririo.aqara.web.commonpage.SettingWebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.NotificationManager;
import android.content.Context;

import app.account.UserAccount;
import app.api.requests.WebUrlBuilder;
import mine.contract.SensorUnitPreferences;
import testsupport.SignedInUser;

/**
 * The settings pages of the Me tab, each opened by its row on the settings page.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest {

    /**
     * Gives each test a signed-in account plus the cloud state in user.cloud, which tests seed
     * with publish and withdraw and read back with isOn, lastAuthCode, isSignedUp and the like.
     */
    @Rule
    public final SignedInUser user = new SignedInUser();

    /** Closes the pages the test opened (an open page keeps loading and takes later tests' events). */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void aboutShowsTheVersionAndKeepsTheExperiencePlanChoice() {
        AboutActivity about = (AboutActivity) openFromSettings(R.id.common_cell_about);
        assertEquals("5.6.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());

        // The plan switch starts off, and one click on its right icon must turn the stored flag on
        // at once, since the assertion reads it back from UserAccount rather than from the view.
        about.findViewById(R.id.cell_about_user_experience_plan).performClick();
        UserExperiencePlanFragment plan = shown(about, UserExperiencePlanFragment.class);
        assertFalse(UserAccount.isOpenDebug(about));
        plan.cellUserExperiencePlan.ivRight.performClick();
        assertTrue("the choice is kept", UserAccount.isOpenDebug(about));
        // opened again, the plan's switch shows the kept choice
        AboutActivity again = (AboutActivity) openFromSettings(R.id.common_cell_about);
        again.findViewById(R.id.cell_about_user_experience_plan).performClick();
        assertTrue(shown(again, UserExperiencePlanFragment.class).cellUserExperiencePlan.getIvCellRightSelected());
    }

    @Test
    public void termsRowsOpenTheTermsAndThePrivacyPolicy() {
        TermsPrivacyActivity terms = (TermsPrivacyActivity) openFromSettings(R.id.common_cell_privacy);
        terms.findViewById(R.id.cell_terms_of_usage).performClick();
        // Each getNextStartedActivity call takes the next started intent, so this first call
        // returns the intent from the terms row and the later call returns the privacy row's.
        assertEquals(WebUrlBuilder.PageType.TERMS_OF_USAGE,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getSerializableExtra("aiotType"));
        terms.findViewById(R.id.cell_privacy_policy).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(WebUrlBuilder.PageType.PRIVACY_POLICY, web.getSerializableExtra("aiotType"));
        // Only the end of the url is pinned; what comes before "/privacy" is left to
        // WebUrlBuilder.
        assertTrue(web.getStringExtra("url").endsWith("/privacy"));
    }

    @Test
    public void temperatureUnitIsKeptAsChosen() {
        TemperatureSettingActivity page = (TemperatureSettingActivity) openFromSettings(R.id.common_cell_temperature);
        ListView units = page.findViewById(R.id.lv_setting_choices);
        // Clicks position 1, the second unit, which must turn Celsius off in
        // SensorUnitPreferences.
        units.performItemClick(null, 1, 1);
        assertFalse(SensorUnitPreferences.getInstance().isTemperatureCelsius());

        // Built directly rather than through settings: a fresh page must check the same position,
        // showing the choice outlives the activity that made it.
        TemperatureSettingActivity again = testsupport.OpenedPages.track(Robolectric.buildActivity(TemperatureSettingActivity.class).setup()).get();
        assertEquals(1, ((ListView) again.findViewById(R.id.lv_setting_choices)).getCheckedItemPosition());
    }

    @Test
    public void pushSettingsShowTheCloudsSwitchesAndTurnThemOff() throws Exception {
        // Config 21 is published with true and config 11 with false, and only 11 is expected on
        // the normal page, so that page shows exactly one row.
        user.cloud.pushConfigs.publish(11, "Device messages", false);
        user.cloud.pushConfigs.publish(21, "Alarms", true);
        String userId = AccountManager.Companion.getInstance().getUserId();
        PushSettingActivity page = (PushSettingActivity) openFromSettings(R.id.common_cell_push_setting);
        page.findViewById(R.id.cell_push_normal).performClick();
        PushTypeFragment normal = shown(page, PushTypeFragment.class);
        await(() -> normal.mShowItems.size() == 1);
        // mShowItems.get(0) is config 11, and row finds the CommonCell bound to it by tag
        // identity.
        CommonCell row = (CommonCell) row(normal.mRecycleView, normal.mShowItems.get(0));
        assertEquals("Device messages", row.getTvCellLeft().getText().toString());

        row.ivRight.performClick();
        // The cloud records the switch first; the row and title-bar checks that follow wait for
        // the page to catch up with it.
        await(() -> !user.cloud.pushConfigs.isOn(userId, 11));
        // taken by the cloud: the row shows it off, and the title bar says the pushes are off
        await(() -> !((CommonCell) row(normal.mRecycleView, normal.mShowItems.get(0))).getIvCellRightSelected()
                && page.getString(R.string.notification_already_close_tips).equals(normal.mTitleBar.tvState.getText().toString()));
    }

    /**
     * Two normal configs, so one can be turned off to bring up the hint and the other turned off
     * afterwards to check the hint does not come back.
     */
    @Test
    public void thePushesOffHintShowsOnceAVisit() throws Exception {
        user.cloud.pushConfigs.publish(13, "News", false);
        user.cloud.pushConfigs.publish(14, "Offers", false);
        PushSettingActivity page = (PushSettingActivity) openFromSettings(R.id.common_cell_push_setting);
        page.findViewById(R.id.cell_push_normal).performClick();
        PushTypeFragment normal = shown(page, PushTypeFragment.class);
        await(() -> normal.mShowItems.size() == 2);
        ((CommonCell) row(normal.mRecycleView, normal.mShowItems.get(0))).ivRight.performClick();
        await(() -> page.getString(R.string.notification_already_close_tips).equals(normal.mTitleBar.tvState.getText().toString()));
        java.util.List<String> shown = new java.util.ArrayList<>();
        // Registered only after the hint is already showing, so the list records later changes to
        // the title-bar state and nothing before them; an empty list means the text never changed
        // again.
        androidx.core.widget.TextViewKt.doAfterTextChanged(normal.mTitleBar.tvState, text -> { shown.add(text.toString()); return kotlin.Unit.INSTANCE; });
        Thread.sleep(600); // past the switch's double-click guard
        ((CommonCell) row(normal.mRecycleView, normal.mShowItems.get(1))).ivRight.performClick();
        // Waits until the second row's bean reads off, so the empty-list check runs after the
        // second switch has gone through.
        await(() -> !((MsgPushConfigBean) normal.mShowItems.get(1)).getStatus());
        assertEquals("the hint is not shown again", "[]", shown.toString());
    }

    @Test
    public void aPushSwitchTheCloudRefusesKeepsItsSettingAndShowsTheCloudsMessage() throws Exception {
        user.cloud.pushConfigs.publish(12, "Tips", false);
        PushSettingActivity page = (PushSettingActivity) openFromSettings(R.id.common_cell_push_setting);
        page.findViewById(R.id.cell_push_normal).performClick();
        PushTypeFragment normal = shown(page, PushTypeFragment.class);
        await(() -> normal.mShowItems.size() == 1);
        // The config is withdrawn after the page has loaded it, so the row is still shown while
        // the cloud no longer knows config 12 and refuses the change.
        user.cloud.pushConfigs.withdraw(12);
        // Cleared just before the click, so the toast awaited next can only come from this
        // refusal.
        ShadowToast.reset();
        ((CommonCell) row(normal.mRecycleView, normal.mShowItems.get(0))).ivRight.performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("no push config 12", ShadowToast.getTextOfLatestToast());
        // The bean keeps status true, so the refused switch is not shown as turned off.
        assertTrue(((MsgPushConfigBean) normal.mShowItems.get(0)).getStatus());
    }

    @Test
    public void pushSwitchAsksForNotificationsWhenTheyAreOff() throws Exception {
        user.cloud.pushConfigs.publish(21, "Alarms", true);
        String userId = AccountManager.Companion.getInstance().getUserId();
        // Notifications are turned off for the app before the page opens, which is what makes
        // turning a push on ask first.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        // Opened directly rather than from settings; the controller is kept so the test can pause
        // and resume the page later.
        ActivityController<PushSettingActivity> controller = testsupport.OpenedPages.track(Robolectric.buildActivity(PushSettingActivity.class).setup());
        PushSettingActivity page = controller.get();
        page.findViewById(R.id.cell_push_alert).performClick();
        PushTypeFragment alerts = shown(page, PushTypeFragment.class);
        // The alert row opens the same PushTypeFragment with the alert title, which holds config
        // 21.
        assertEquals(page.getString(R.string.notification_type_alert), alerts.mTitleBar.tvCenter.getText().toString());
        await(() -> alerts.mShowItems.size() == 1);
        CommonCell row = (CommonCell) row(alerts.mRecycleView, alerts.mShowItems.get(0));
        row.ivRight.performClick(); // on -> off goes through
        await(() -> !user.cloud.pushConfigs.isOn(userId, 21));
        await(() -> !((MsgPushConfigBean) alerts.mShowItems.get(0)).getStatus());
        // Turning an alert off must not bring up the pushes-off hint that normal pushes show.
        assertFalse("no pushes-off hint for alarms", page.getString(R.string.notification_already_close_tips)
                .equals(alerts.mTitleBar.tvState.getText().toString()));
        Thread.sleep(600); // past the switch's double-click guard
        row.ivRight.performClick(); // off -> on needs the notifications
        await(() -> page.getSupportFragmentManager().findFragmentByTag(OpenNotificationDialogFragment.class.getSimpleName()) != null);
        // Turning the push on is held back while the dialog asks, so the cloud still has config 21
        // off.
        assertFalse("nothing is sent", user.cloud.pushConfigs.isOn(userId, 21));
        // the dialog's right button opens the app's system settings, its left one closes it
        Fragment ask = page.getSupportFragmentManager().findFragmentByTag(OpenNotificationDialogFragment.class.getSimpleName());
        ask.getView().findViewById(R.id.tv_open_notification_right).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
        // back with the notifications still off, the question stays until its left button closes it
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(ask.isAdded());
        ask.getView().findViewById(R.id.tv_open_notification_left).performClick();
        await(() -> !ask.isAdded());
    }

    @Test
    public void accountDeletionGoesFromTheCountdownThroughTheCodeToTheCloud() throws Exception {
        // Without a matching row the loop below leaves deletion null, and this loop keeps the last
        // row whose action data is 1.
        AccountSafetyMainActivity<?> safety = (AccountSafetyMainActivity<?>) openFromSettings(R.id.common_cell_account_safety);
        AccountSafetyFragment list = shown(safety, AccountSafetyFragment.class);
        Object deletion = null;
        for (Object item : list.mShowItems) {
            if (item instanceof RecycleActionBean && Integer.valueOf(1).equals(((RecycleActionBean) item).getData())) {
                deletion = item;
            }
        }
        View deletionRow = row(list.mRecycleView, deletion);
        assertEquals(safety.getString(R.string.account_logout),
                ((TextView) deletionRow.findViewById(R.id.tv_left_main_info)).getText().toString());
        deletionRow.performClick();
        AccountLogoutFragment<?> logout = shown(safety, AccountLogoutFragment.class);
        TextView button = logout.getView().findViewById(R.id.tv_account_logout);
        assertFalse("held back by the countdown", button.isEnabled());
        java.util.List<String> shown = new java.util.ArrayList<>();
        androidx.core.widget.TextViewKt.doAfterTextChanged(button, text -> { shown.add(text.toString()); return kotlin.Unit.INSTANCE; });
        // The listener records each text the button shows until the countdown enables it.
        await(button::isEnabled);
        // the seconds counted down to 0 before it lets the user on
        assertEquals("[(4s), (3s), (2s), (1s), (0s),  ]", shown.toString().replace(safety.getString(R.string.account_logout_timer, ""), ""));
        button.performClick();
        // its left button only closes the question
        Dialog refused = ShadowDialog.getLatestDialog();
        // The left button dismisses the dialog, and no activity is started, as the null next
        // intent shows.
        refused.findViewById(R.id.tv_dialog_left).performClick();
        assertFalse(refused.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        button.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The right button of the second dialog starts AccountStepActivity with the logout type.
        confirm.findViewById(R.id.tv_dialog_right).performClick();

        Intent step = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AccountStepActivity.class.getName(), step.getComponent().getClassName());
        assertEquals(AccountStepActivity.TYPE_ACCOUNT_LOGOUT, step.getStringExtra(AccountStepActivity.EXTRA_TYPE));
        AccountStepActivity steps = testsupport.OpenedPages.track(Robolectric.buildActivity(AccountStepActivity.class, step).setup()).get();
        shown(steps, CheckCodeFragment.class);
        // The step page asks the cloud for a code; the test waits until one exists for the account
        // and types it.
        await(() -> user.cloud.accounts.lastAuthCode(SignedInUser.ACCOUNT) != null);
        ((TextView) steps.findViewById(R.id.txt_pin_entry)).setText(user.cloud.accounts.lastAuthCode(SignedInUser.ACCOUNT));
        await(() -> !user.cloud.accounts.isSignedUp(SignedInUser.ACCOUNT));
        // the closed account is forgotten on the phone, and the sign-in screen opens
        await(() -> !AccountManager.Companion.getInstance().isLogin());
        // Checks after the local sign-out that the next started activity is the sign-in screen.
        assertSignInOpens();
    }

    /** The app opens the sign-in screen next. */
    private static void assertSignInOpens() throws Exception {
        // Polls up to 400 times, 25 ms apart, about ten seconds, idling the main looper each round
        // so posted starts get to run; if nothing is started the test fails.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        for (int i = 0; i < 400 && next == null; i++) {
            Thread.sleep(25);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(LoginWrapperActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void changingThePasswordGoesThroughTheCodeToTheCloudAndBackToSignIn() throws Exception {
        AccountSafetyMainActivity<?> safety = (AccountSafetyMainActivity<?>) openFromSettings(R.id.common_cell_account_safety);
        AccountSafetyFragment list = shown(safety, AccountSafetyFragment.class);
        Object change = null;
        for (Object item : list.mShowItems) {
            // Action data 0 marks the password row, the one theChangePassword flow needs; like the
            // deletion loop this keeps the last match.
            if (item instanceof RecycleActionBean && Integer.valueOf(0).equals(((RecycleActionBean) item).getData())) {
                change = item;
            }
        }
        row(list.mRecycleView, change).performClick();

        // This intent is taken from the safety activity's shadow, unlike the deletion flow, which
        // reads it from the application.
        Intent step = shadowOf(safety).getNextStartedActivity();
        assertEquals(AccountStepActivity.TYPE_CHANGE_PWD, step.getStringExtra(AccountStepActivity.EXTRA_TYPE));
        AccountStepActivity steps = testsupport.OpenedPages.track(Robolectric.buildActivity(AccountStepActivity.class, step).setup()).get();
        shown(steps, CheckCodeFragment.class);
        await(() -> user.cloud.accounts.lastAuthCode(SignedInUser.ACCOUNT) != null);
        ((TextView) steps.findViewById(R.id.txt_pin_entry)).setText(user.cloud.accounts.lastAuthCode(SignedInUser.ACCOUNT));
        // Once the code is accepted the step page moves on to the new-password fragment.
        SetPwdFragment newPassword = shown(steps, SetPwdFragment.class);
        ((TextView) newPassword.getView().findViewById(R.id.et_new_pwd)).setText("NewSecret1");
        ((TextView) newPassword.getView().findViewById(R.id.et_new_pwd_again)).setText("NewSecret1");
        Thread.sleep(1100);
        newPassword.getView().findViewById(R.id.btn_confirm).performClick();

        // the cloud takes the new password (and the code with it), and the sign-in screen opens
        await(() -> user.cloud.accounts.lastAuthCode(SignedInUser.ACCOUNT) == null);
        com.alibaba.fastjson.JSONObject signIn = new com.alibaba.fastjson.JSONObject();
        signIn.put("account", SignedInUser.ACCOUNT);
        // The password is sent as lower-case MD5 hex of "NewSecret1", posted straight to the
        // sign-in call; a reply containing "token" shows the cloud took the new password.
        signIn.put("password", com.drabevan.external.utils.EncryptUtils.encryptMD5ToString("NewSecret1").toLowerCase());
        assertTrue(SignedInUser.post(cloud.standin.AccountState.SIGN_IN, signIn).contains("token"));
        assertSignInOpens();
    }

    @Test
    public void theCodePageSendsAnotherCodeOnceItsCountdownEnds() throws Exception {
        AccountSafetyMainActivity<?> safety = (AccountSafetyMainActivity<?>) openFromSettings(R.id.common_cell_account_safety);
        AccountSafetyFragment list = shown(safety, AccountSafetyFragment.class);
        // safetyRow fails the test at once if no row carries the tag, instead of passing null to
        // row.
        row(list.mRecycleView, safetyRow(list, AccountSafetyFragment.ACTION_CHANGE_PWD)).performClick();
        AccountStepActivity steps = testsupport.OpenedPages.track(Robolectric.buildActivity(AccountStepActivity.class, shadowOf(safety).getNextStartedActivity()).setup()).get();
        shown(steps, CheckCodeFragment.class);
        await(() -> user.cloud.accounts.lastAuthCode(SignedInUser.ACCOUNT) != null);
        String first = user.cloud.accounts.lastAuthCode(SignedInUser.ACCOUNT);
        TextView send = steps.findViewById(R.id.btn_send);
        // Right after the first code is sent the resend button is disabled until its countdown
        // ends.
        assertFalse("held back by the countdown", send.isEnabled());

        // Advances the main looper's clock by 61 seconds, running the countdown's delayed steps,
        // which must be enough to enable the button again.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        await(send::isEnabled);
        send.performClick();
        // A different code from the cloud shows the click really sent another request, and the
        // button then locks again for a new countdown.
        await(() -> !first.equals(user.cloud.accounts.lastAuthCode(SignedInUser.ACCOUNT)));
        await(() -> !send.isEnabled());
    }

    @Test
    public void aChosenLanguageIsKeptAndShownOnTheSettings() {
        // The default locale and the "language" preferences are restored in finally, so a failed
        // assertion cannot leave Korean set for later tests.
        java.util.Locale before = java.util.Locale.getDefault();
        try {
            Activity languages = openFromSettings(R.id.common_cell_change_language);
            ListView list = languages.findViewById(R.id.lv_setting_choices);
            // Position 2 is expected to mean Korean: the page finishes and the default locale's
            // language becomes "ko".
            list.performItemClick(null, 2, 2);
            assertTrue(languages.isFinishing());
            assertEquals("ko", java.util.Locale.getDefault().getLanguage());
            // Rebuilt from the same class, the language page must check position 2 again, read
            // from the kept choice.
            Activity again = testsupport.OpenedPages.track(Robolectric.buildActivity(languages.getClass()).setup()).get();
            assertEquals(2, ((ListView) again.findViewById(R.id.lv_setting_choices)).getCheckedItemPosition());

            SettingActivity settings = testsupport.OpenedPages.track(Robolectric.buildActivity(SettingActivity.class).setup()).get();
            // The settings row shows the chosen language's name on its right.
            assertEquals("한국어", ((CommonCell) settings.findViewById(R.id.common_cell_change_language)).getTvCellRight().getText().toString());
        } finally {
            java.util.Locale.setDefault(before);
            RuntimeEnvironment.getApplication().getSharedPreferences("language", android.content.Context.MODE_PRIVATE).edit().clear().commit();
        }
    }

    @Test
    public void labAsksForTheMicrophoneAndSaysWhenRefused() {
        LabActivity lab = (LabActivity) openFromSettings(R.id.common_cell_lab);
        // Opening the lab asks for RECORD_AUDIO; the request code is read back so the test can
        // answer that very request.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(lab).getLastRequestedPermission().requestedPermissions[0]);
        int code = shadowOf(lab).getLastRequestedPermission().requestCode;
        // The test answers the request itself with a refusal, and the page must show the
        // open-authority tip as a toast.
        lab.onRequestPermissionsResult(code, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(lab.getString(R.string.open_authority_tips), ShadowToast.getTextOfLatestToast());
    }

    /** The account safety row of the action tag. */
    private static Object safetyRow(AccountSafetyFragment list, int tag) {
        // Returns the first row whose RecycleActionBean data equals tag, compared as Integer, and
        // fails the test when none does.
        for (Object item : list.mShowItems) {
            if (item instanceof RecycleActionBean && Integer.valueOf(tag).equals(((RecycleActionBean) item).getData())) {
                return item;
            }
        }
        throw new AssertionError("no row " + tag);
    }

    /** Clicks a row of the settings page and opens the page it starts. */
    private static Activity openFromSettings(int rowId) {
        SettingActivity settings = testsupport.OpenedPages.track(Robolectric.buildActivity(SettingActivity.class).setup()).get();
        settings.findViewById(rowId).performClick();
        // A click that starts nothing fails the test here instead of with a null intent further
        // on.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertNotNull("the row opens a page", next);
        try {
            // The class is loaded from the intent's component name, so whichever page the row
            // starts is built, with the intent passed on for its extras, and setup runs it through
            // to resumed.
            Class<? extends Activity> page = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return testsupport.OpenedPages.track(Robolectric.buildActivity(page, next).setup()).get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static <F extends Fragment> F shown(FragmentActivity activity, Class<F> type) {
        try {
            // await polls until the fragment exists and has a view; an interrupt becomes an
            // AssertionError so callers need not declare it.
            await(() -> find(activity.getSupportFragmentManager().getFragments(), type) != null);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static <F extends Fragment> F find(java.util.List<Fragment> fragments, Class<F> type) {
        for (Fragment fragment : fragments) {
            // A fragment of the right type without a view is not returned, but its children are
            // still searched, depth first in manager order.
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
            F child = find(fragment.getChildFragmentManager().getFragments(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Lays the list out and answers the view that shows bean (its tag). */
    private static View row(RecyclerView list, Object bean) {
        // Measuring and laying out at a fixed 1080x1920 makes the RecyclerView bind its rows; only
        // rows that fit that height can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View view = tagged(list, bean);
        assertNotNull("a row shows " + bean, view);
        return view;
    }

    private static View tagged(View view, Object bean) {
        // Tags are compared by identity, so only the view bound to this very bean object matches,
        // not an equal copy.
        if (view.getTag() == bean) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tagged(((ViewGroup) view).getChildAt(i), bean);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
