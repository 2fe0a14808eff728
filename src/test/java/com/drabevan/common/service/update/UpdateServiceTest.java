package com.drabevan.common.service.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import com.drabevan.module.login.ui.activity.LoginWrapperActivity;
import com.evririo.aqara.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.api.requests.AppUpgradeRequests;
import app.device.util2.FilePathUtils;
import app.update.AppUpdateManager;
import testsupport.SignedInUser;

/**
 * The update service behind "/update/UpdateService", to which the sign-in page hands its activity
 * results: "upgrade now" without the install permission opens the system's install-permission page
 * for a result; when the user comes back from allowing installs, the update that was offered and is
 * already downloaded goes to the system installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    /** The pages the test opened keep loading (and showing toasts and dialogs) in later tests: closed after each. */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void theInstallPermissionAnswerInstallsTheDownloadedUpdate() throws Exception {
        user.cloud.appStore.publish(AppUpgradeRequests.APP_MODEL, "1", "5.7.0", AppUpdateManager.STRATEGY_NOTIFY,
                "http://127.0.0.1:18080/apk/AqaraHome-5.7.0.apk", 4, "Bug fixes");
        ActivityController<LoginWrapperActivity> controller = testsupport.OpenedPages.track(Robolectric.buildActivity(LoginWrapperActivity.class).setup());
        LoginWrapperActivity activity = controller.get();
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        try {
            AppUpdateManager.getInstance(activity).checkForUpdate(activity, true);
            Dialog offer = awaitDialog(null);
            offer.findViewById(R.id.tv_dialog_right).performClick();
            awaitDialog(offer).findViewById(R.id.tv_dialog_right).performClick();
            ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, asked.intent.getAction());
            assertEquals(AppUpdateManager.REQUEST_CODE_INSTALL, asked.requestCode);

            try (FileOutputStream apk = new FileOutputStream(new File(FilePathUtils.getApkPath(activity, "AqaraHome-5.7.0.apk")))) {
                apk.write(new byte[]{1, 2, 3, 4});
            }
            shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
            shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
            Intent installer = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            assertEquals("application/vnd.android.package-archive", installer.getType());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    private static Dialog awaitDialog(Dialog previous) throws InterruptedException {
        testsupport.SignedInUser.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous);
        return ShadowDialog.getLatestDialog();
    }
}
