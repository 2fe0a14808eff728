package com.drabevan.common.service.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.api.requests.AppUpgradeRequests;
import app.device.util2.FilePathUtils;
import app.update.AppUpdateManager;
import testsupport.SignedInUser;

/**
 * The update service behind "/update/UpdateService", to which the sign-in page hands its activity
 * results: when the user comes back from allowing installs, the update that was offered and is
 * already downloaded goes to the system installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void theInstallPermissionAnswerInstallsTheDownloadedUpdate() throws Exception {
        user.cloud.appStore.publish(AppUpgradeRequests.APP_MODEL, "1", "5.7.0", AppUpdateManager.STRATEGY_NOTIFY,
                "http://127.0.0.1:18080/apk/AqaraHome-5.7.0.apk", 4, "Bug fixes");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppUpdateManager.getInstance(activity).checkForUpdate(activity, true);
        for (int i = 0; i < 80 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        try (FileOutputStream apk = new FileOutputStream(new File(FilePathUtils.getApkPath(activity, "AqaraHome-5.7.0.apk")))) {
            apk.write(new byte[]{1, 2, 3, 4});
        }
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);

        IUpdate update = (IUpdate) ARouter.getInstance().build("/update/UpdateService").navigation();
        update.onActivityResult(activity, AppUpdateManager.REQUEST_CODE_INSTALL, Activity.RESULT_OK, null);
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }
}
