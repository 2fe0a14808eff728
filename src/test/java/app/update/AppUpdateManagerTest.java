/*
 * Drives AppUpdateManager.checkForUpdate for a signed-in user whose cloud app store each test
 * fills through publish, giving the version, strategy, package URL, size and log. The boolean
 * argument marks a check the user asked for: with true the user gets a toast for an up-to-date app
 * or a failure, and a declined version is offered again. Answers arrive asynchronously, so tests
 * poll through await; where no dialog is expected they watch OkHttp's dispatcher until the upgrade
 * query leaves it, then idle the main looper before asserting. FileProvider's cache and the
 * tracked pages are reset around every test.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.evririo.aqara.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Call;
import okhttp3.Dispatcher;

import app.account.HttpManager;
import app.api.requests.AppUpgradeRequests;
import app.core.common.base.config.ErrorMessages;
import app.device.util2.FilePathUtils;
import app.ui.dialog.CustomAlertDialog;
import testsupport.SignedInUser;

/**
 * The update check asks the cloud's app store for the app's model: a newer package is offered in
 * the update dialog with its log in the app's language; the installed version is reported as up to
 * date; a version the user declined with "don't show again" is not offered by the silent check at
 * start, only when the user asks; "upgrade now" downloads the package the app store names and opens
 * the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateManagerTest {

    /**
     * Package URLs sit under the loopback address the bundled base URLs point at; the file name at
     * the end is also the name the downloaded package is saved under.
     */
    private static final String APK = "http://127.0.0.1:18080/apk/";

    /**
     * Signs a user in and runs the cloud the app talks to for each test; with nothing published,
     * the app store offers no newer version.
     */
    @Rule
    public final SignedInUser user = new SignedInUser();

    /** FileProvider keeps each authority's folders in a static map; each test's app has other folders. */
    @Before
    @After
    public void forgetTheFileProviderFolders() throws Exception {
        // sCache is a private static field, so reflection opens it and get(null) reads it without
        // an instance.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
    }

    @After
    public void closePagesOpened() {
        // Closes the activities registered through OpenedPages so their pending loads and dialogs
        // do not reach later tests.
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void aNewerVersionIsOffered() throws Exception {
        // The log holds two parts split by a line of ===, and the dialog shows only the part after
        // it, "Bug fixes", for this app's language.
        user.cloud.appStore.publish(AppUpgradeRequests.APP_MODEL, "1", "5.7.0", AppUpdateManager.STRATEGY_NOTIFY,
                APK + "AqaraHome-5.7.0.apk", 2048, "修复问题\n===\nBug fixes");
        AppCompatActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(AppCompatActivity.class).setup()).get();

        // true marks a check the user asked for.
        new AppUpdateManager(activity).checkForUpdate(activity, true);
        Dialog offer = awaitDialog();
        assertTrue(offer instanceof CustomAlertDialog);
        assertEquals("Bug fixes", ((TextView) offer.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void upgradeNowDownloadsThePackageAndOpensTheInstaller() throws Exception {
        user.cloud.appStore.publish(AppUpgradeRequests.APP_MODEL, "1", "5.7.0", AppUpdateManager.STRATEGY_NOTIFY,
                APK + "AqaraHome-5.7.0.apk", 2048, "Bug fixes");
        AppCompatActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(AppCompatActivity.class).setup()).get();
        // Lets the app request package installs, the state the installer step runs in here.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);

        new AppUpdateManager(activity).checkForUpdate(activity, true);
        // tv_dialog_right is "upgrade now"; the download runs off the main thread, so the started
        // activity is polled for rather than read at once.
        awaitDialog().findViewById(R.id.tv_dialog_right).performClick();
        Intent[] installer = new Intent[1];
        // The assignment inside the condition keeps the intent that was found, so the assertions
        // below can read it.
        await(() -> (installer[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // The saved file has the full 2048 bytes published, showing the download finished before
        // the installer opened.
        assertEquals(2048, new File(FilePathUtils.getApkPath(activity, "AqaraHome-5.7.0.apk")).length());
    }

    @Test
    public void upToDateAndDeclinedVersionsAreNotOffered() throws Exception {
        AppCompatActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(AppCompatActivity.class).setup()).get();
        String upToDate = activity.getString(R.string.already_new_app);

        // With nothing published, a check the user asked for toasts the up-to-date text.
        new AppUpdateManager(activity).checkForUpdate(activity, true);
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("nothing published", upToDate, ShadowToast.getTextOfLatestToast());

        // The toast count is reset so the next await waits for a new toast instead of seeing the
        // earlier one.
        ShadowToast.reset();
        // 5.6.0 matches the installed version, so it is reported as up to date too.
        user.cloud.appStore.publish(AppUpgradeRequests.APP_MODEL, "1", "5.6.0", AppUpdateManager.STRATEGY_NOTIFY,
                APK + "AqaraHome-5.6.0.apk", 2048, "");
        new AppUpdateManager(activity).checkForUpdate(activity, true);
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("the installed version", upToDate, ShadowToast.getTextOfLatestToast());

        user.cloud.appStore.publish(AppUpgradeRequests.APP_MODEL, "1", "5.7.0", AppUpdateManager.STRATEGY_NOTIFY,
                APK + "AqaraHome-5.7.0.apk", 2048, "Bug fixes");
        new AppUpdateManager(activity).checkForUpdate(activity, false);
        Dialog offer = awaitDialog();
        // ll_checkbox ticks "don't show again" and tv_dialog_left declines, which marks 5.7.0 as
        // declined.
        offer.findViewById(R.id.ll_checkbox).performClick();
        offer.findViewById(R.id.tv_dialog_left).performClick();
        assertTrue(!offer.isShowing());

        // Clears the recorded dialogs so the null check below sees only what the silent check
        // shows.
        ShadowDialog.reset();
        AppUpdateManager silent = new AppUpdateManager(activity);
        silent.checkForUpdate(activity, false);
        // The query is captured while it is still in the dispatcher; once it leaves, its answer
        // has been posted to the main thread, and idling the looper runs it before the null check.
        List<Call> query = upgradeQueries();
        assertEquals("the silent check asks the app store", 1, query.size());
        // its answer is handed to the main thread before the client lets the call go
        await(() -> !upgradeQueries().contains(query.get(0)));
        ShadowLooper.idleMainLooper();
        assertNull("declined at start", ShadowDialog.getLatestDialog());
        // A check the user asks for ignores the declined mark and shows the offer again.
        new AppUpdateManager(activity).checkForUpdate(activity, true);
        assertTrue("offered when asked", awaitDialog().isShowing());

        ShadowDialog.reset();
        // 5.8.0 is newer than the declined 5.7.0, so the check at start offers it.
        user.cloud.appStore.publish(AppUpgradeRequests.APP_MODEL, "1", "5.8.0", AppUpdateManager.STRATEGY_NOTIFY,
                APK + "AqaraHome-5.8.0.apk", 2048, "More fixes");
        new AppUpdateManager(activity).checkForUpdate(activity, false);
        assertTrue("a version newer than the declined one is offered at start", awaitDialog().isShowing());
    }

    @Test
    public void silentAndUnmarkedVersionsAreNotOffered() throws Exception {
        AppCompatActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(AppCompatActivity.class).setup()).get();
        // Neither the silent nor the none strategy opens a dialog, even on a check the user asked
        // for.
        for (int strategy : new int[]{AppUpdateManager.STRATEGY_SILENT, AppUpdateManager.STRATEGY_NONE}) {
            user.cloud.appStore.publish(AppUpgradeRequests.APP_MODEL, "1", "5.7.0", strategy,
                    APK + "AqaraHome-5.7.0.apk", 2048, "Bug fixes");
            new AppUpdateManager(activity).checkForUpdate(activity, true);
            List<Call> query = upgradeQueries();
            // Waits on the query itself, since no dialog is expected; ShadowDialog is not reset
            // inside the loop, so a dialog from the first pass would also fail the second.
            await(() -> !upgradeQueries().contains(query.get(0)));
            ShadowLooper.idleMainLooper();
            assertNull("strategy " + strategy, ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void aForcedVersionCannotBePutOff() throws Exception {
        user.cloud.appStore.publish(AppUpgradeRequests.APP_MODEL, "1", "5.7.0", AppUpdateManager.STRATEGY_FORCE,
                APK + "AqaraHome-5.7.0.apk", 2048, "Bug fixes");
        AppCompatActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(AppCompatActivity.class).setup()).get();

        // Checked with false, as at start, yet the forced version is still offered.
        new AppUpdateManager(activity).checkForUpdate(activity, false);
        // no "don't remind me again" box
        assertEquals(View.GONE, awaitDialog().findViewById(R.id.ll_checkbox).getVisibility());
    }

    @Test
    public void aFailedCheckSaysWhyWhenAsked() throws Exception {
        AppCompatActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(AppCompatActivity.class).setup()).get();
        // Stopping the cloud makes the request fail to connect, which a check the user asked for
        // reports with the app's connect-failed text.
        user.cloud.stop();
        new AppUpdateManager(activity).checkForUpdate(activity, true);
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(ErrorMessages.connectFailed, ShadowToast.getTextOfLatestToast());
    }

    private static Dialog awaitDialog() throws InterruptedException {
        // The latest dialog must also be showing, since a dialog that was already dismissed would
        // otherwise satisfy the wait.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Lets the request's answer reach the main thread; fails after 30 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        SignedInUser.await(done);
    }

    /** The app store queries the app's HTTP client has not finished yet. */
    private static List<Call> upgradeQueries() {
        Dispatcher client = HttpManager.getInstance().client.dispatcher();
        // Queued and running calls are joined, because a query still waiting for a free connection
        // has not finished either.
        List<Call> calls = new ArrayList<>(client.queuedCalls());
        calls.addAll(client.runningCalls());
        // Only calls whose path ends with the upgrade query are kept; any other request on the
        // shared client is dropped.
        calls.removeIf(call -> !call.request().url().encodedPath().endsWith("appstore/upgrade/query"));
        return calls;
    }
}
