/*
 * Drives the app's web page under Robolectric by starting SettingWebActivity the way its callers
 * do: through the web service, a static starter, the Me tab's click listener or a raw intent. The
 * tests then read the shadow WebView's last loaded URL or last evaluated script, the title bar,
 * the no-network view and the permission dialog. The open helper turns the started intent into a
 * tracked activity and idles the main looper around a dispatched global layout, so posted work has
 * run before any assertion. OpenedPages closes every page after each test, and the SignedInUser
 * rule supplies the signed-in user and its cloud state.
 */
package com.evririo.aqara.web.commonpage;

import testsupport.OpenedPages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.common.service.web.ICommonWeb;
import com.drabevan.module.account.AccountManager;
import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.IftttTestHome;
import com.evririo.aqara.user.minepage.view.MineFragment;
import com.evririo.aqara.user.minepage.view.BaseMineFragment;

import app.theme.model.ThemeItem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.api.requests.WebUrlBuilder;
import app.device.util2.FastClickHelper;
import cloud.standin.ResourceHistoryState;
import com.alibaba.fastjson.JSONObject;
import testsupport.SignedInUser;

/**
 * The app's web page: opened on a URL (through the web service "/web/IWeb", or as the Me tab's
 * entries start it), it loads that page with the app's common parameters, or shows the no-network
 * view when there is no network.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingWebActivityTest {

    /**
     * Runs after every test, so activities built in one test cannot keep loading or showing
     * dialogs in the next.
     */
    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    /**
     * The URL already has a query, which lets the first test check that appended parameters join
     * with '&' rather than opening a second query.
     */
    private static final String URL = "https://help.example.org/faq?lang=en";

    /**
     * Signs a user in for each test; the first test expects that user's common parameters, and the
     * history test writes through its cloud field.
     */
    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void theWebServiceOpensThePageOnTheUrl() {
        // as the sign-up page opens its terms of use
        Application app = RuntimeEnvironment.getApplication();
        // The service is looked up by its ARouter path and cast to ICommonWeb; openUrl starts the
        // page on the application, and the shadow application records that intent as the next
        // started activity.
        ICommonWeb web = (ICommonWeb) ARouter.getInstance().build("/web/IWeb").navigation();
        web.openUrl(app, URL);
        SettingWebActivity page = open(shadowOf(app).getNextStartedActivity());
        // getLastLoadedUrl is the shadow WebView's record of the last loadUrl call; null means the
        // page never loaded anything.
        String loaded = shadowOf(page.webView).getLastLoadedUrl();
        assertNotNull("the page loads", loaded);
        assertTrue(loaded, loaded.startsWith(URL));
        // the common parameters of the signed-in user follow the URL
        assertTrue(loaded, loaded.length() > URL.length());
        // A single '?' proves the parameters were joined with '&': URL followed by "&a=b" gives
        // the same index from indexOf and lastIndexOf, while a second '?' would make them differ.
        assertEquals(loaded, loaded.indexOf('?'), loaded.lastIndexOf('?'));
        // Checked as not VISIBLE, so either GONE or INVISIBLE passes.
        assertTrue(page.noDataView.getVisibility() != View.VISIBLE);
    }

    @Test
    public void withoutANetworkTheNoNetworkViewShowsInsteadOfThePage() {
        // Wifi, mobile and ethernet are all marked disconnected, so whichever of them the page
        // consults reports no connection.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_ETHERNET}) {
            // Each info is available but disconnected: subtype 0, isAvailable true, state
            // DISCONNECTED.
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        SettingWebActivity page = start(URL, "FAQ");
        // The title given to startWebUrlWithTitle shows even though nothing loads.
        assertEquals("FAQ", page.titleBar.getTvCenter().getText().toString());
        // Null here means loadUrl was never called while offline.
        assertNull(shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.noDataView.getVisibility());
        // back online, the no-network view's retry loads the page
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Only wifi is reconnected and no connectivity broadcast is sent, so a load can only come
        // from this retry click.
        page.noDataView.noNetButton.performClick();
        String loaded = shadowOf(page.webView).getLastLoadedUrl();
        // String.valueOf keeps the failure message printable when loaded is null.
        assertTrue(String.valueOf(loaded), loaded != null && loaded.startsWith(URL));
        assertTrue(page.noDataView.getVisibility() != View.VISIBLE);
    }

    @Test
    public void theMeTabsLaboratoryEntryLoadsItsConfiguredPage() throws Exception {
        // The returned home id must show up in the loaded URL as positionId.
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        // the Me tab's laboratory entry as its configuration makes it (BaseMineFragment.applyConfiguration)
        String configured = "https://lab.example.org/index.html";
        ThemeItem lab = new ThemeItem();
        // The code marks the item as the laboratory entry, the description carries the URL to open
        // and the position holds an icon resource.
        lab.setCode(BaseMineFragment.LABORATORY_SYMBOL);
        lab.setDescription(configured);
        lab.setPosition(R.mipmap.my_laboratory);
        Application app = RuntimeEnvironment.getApplication();
        View entry = new View(app);
        entry.setTag(lab);
        // The view's tag is the only input the listener gets; the fragment is never attached to an
        // activity.
        new MineFragment().itemClickListener.onClick(entry);

        // Built here instead of through open so the test keeps the controller and can drive pause,
        // stop and destroy at the end.
        ActivityController<SettingWebActivity> controller =
                OpenedPages.track(Robolectric.buildActivity(SettingWebActivity.class, shadowOf(app).getNextStartedActivity())).setup();
        ShadowLooper.idleMainLooper();
        // Same order as open: idle, dispatch global layout, idle again, so work posted on layout
        // has run.
        controller.get().getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        ShadowLooper.idleMainLooper();
        String loaded = shadowOf(controller.get().webView).getLastLoadedUrl();
        // the configured page, with the user's query and the current position
        assertTrue(loaded, loaded.startsWith(configured + "?token="));
        assertTrue(loaded, loaded.contains("&positionId=" + homeId));
        // Takes the page through its full teardown instead of leaving it to the after-test cleanup
        // alone.
        controller.pause().stop().destroy();
    }

    @Test
    public void thePowerPageChartsTheAttributeItWasOpenedFor() {
        // as a sub-device page opens the power page of one of its attributes
        Application app = RuntimeEnvironment.getApplication();
        // The arguments are device id, name, attribute and date type 2; the last two appear in the
        // URL as "&dateType=2&attr=power_consumption", in that order.
        SettingWebActivity.startDevicePowerWithAttr(app, "lumi.158d0001d4e5f6", "Plug", "power_consumption", 2);
        String loaded = shadowOf(open(shadowOf(app).getNextStartedActivity()).webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("did=lumi.158d0001d4e5f6") && loaded.contains("&dateType=2&attr=power_consumption"));
    }

    @Test
    public void thePagesCloudQueryIsAnsweredToThePage() throws Exception {
        SettingWebActivity page = start(URL, "FAQ");
        // as the page's script asks the app to query the cloud for it (a "queryTransfer" prompt)
        page.webCallback.onH5Invoke("queryTransfer",
                "{\"queryUrl\":\"/user/query\",\"queryType\":\"GET\",\"queryParams\":{},\"onSuccess\":\"onUser\"}");
        // The answer comes asynchronously after the cloud query, so the test polls until the
        // evaluated script calls the request's onSuccess name, "onUser".
        SignedInUser.await(() -> String.valueOf(shadowOf(page.webView).getLastEvaluatedJavascript()).startsWith("H5Invoke(\"onUser\","));
        String answer = shadowOf(page.webView).getLastEvaluatedJavascript();
        // The reply carries the queried user, so it contains the signed-in user's id.
        assertTrue(answer, answer.contains(AccountManager.Companion.getInstance().getUserId()));
    }

    @Test
    public void thePageNamesItselfAndClosesItself() {
        SettingWebActivity page = start(URL, "FAQ");
        // as the page's title arrives, and its script asks to close it ("closeWebView")
        page.webCallback.setTitle("Help centre");
        // setTitle replaces the starting title "FAQ" in the title bar.
        assertEquals("Help centre", page.titleBar.getTextCenter());
        // closeWebView finishes the activity; isFinishing turns true without the test driving any
        // lifecycle step.
        page.webCallback.onH5Invoke("closeWebView", "{}");
        assertTrue(page.isFinishing());
    }

    /** The device history page's delete button asks first: "No" keeps the values, "Delete" drops them at the cloud and clears the page. */
    @Test
    public void theDeviceHistoryDropsTheValuesOnlyWhenTheDeletionIsConfirmed() throws Exception {
        String did = "lumi.158d0001e5f6a7";
        // One value for resource 0.1.85, reported a minute ago, gives the deletion something to
        // remove; the last query looks for its value "2350".
        user.cloud.resourceHistory.report(did, "0.1.85", System.currentTimeMillis() - 60_000, "2350");
        // Opened from a raw intent because this page is picked by aiotType Device_History and the
        // did extra, not by a URL.
        SettingWebActivity page = open(new Intent(RuntimeEnvironment.getApplication(), SettingWebActivity.class)
                .putExtra("aiotType", WebUrlBuilder.PageType.Device_History).putExtra("did", did));
        // The right title-bar icon is the delete button; it shows a confirmation dialog.
        page.titleBar.getIvRight().performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_dialog_left).performClick();
        // The left button, "No", dismisses the dialog.
        assertFalse(ask.isShowing());

        FastClickHelper.LAST_CLICK_TIMES.clear(); // past the title bar's double-click guard
        page.titleBar.getIvRight().performClick();
        // The right button confirms; the test waits for the script call H5Invoke('deleteAll')
        // before querying the history.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
        SignedInUser.await(() -> "H5Invoke('deleteAll')".equals(shadowOf(page.webView).getLastEvaluatedJavascript()));
        JSONObject query = new JSONObject();
        query.put("subjectId", did);
        query.put("resourceIds", Collections.singletonList("0.1.85"));
        // endTime is now, so the range covers the reported timestamp and the value would still be
        // listed had it not been deleted.
        query.put("endTime", System.currentTimeMillis());
        assertFalse(SignedInUser.post(ResourceHistoryState.HISTORY_LOG, query).contains("2350"));
    }

    /** The page's file input: the chooser's Cancel answers it with nothing, a photo picked from the album with that photo. */
    @Test
    public void thePhotoPickedFromTheAlbumAnswersThePagesFileInput() {
        Application app = RuntimeEnvironment.getApplication();
        // Camera and storage permissions are granted first, so the chooser's buttons act at once
        // instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo gallery = new ResolveInfo();
        gallery.isDefault = true;
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "org.example.gallery";
        gallery.activityInfo.name = "org.example.gallery.Pick";
        // A default gallery for ACTION_PICK on the image store lets the album choice resolve to an
        // activity.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
        SettingWebActivity page = start(URL, "FAQ");
        List<Uri[]> answers = new ArrayList<>();
        // Each answer the page gives the file input is added to answers; null chooser params are
        // passed.
        page.webCallback.onShowFileChooser(answers::add, null);
        // View 2 of the permission dialog is Cancel, which answers the callback straight away.
        page.permissionDialog.views.get(2).performClick();
        assertEquals(1, answers.size());
        // The Cancel answer is a null array, not an empty one.
        assertNull(answers.get(0));

        page.webCallback.onShowFileChooser(answers::add, null);
        // Drains the queue so the next poll returns the album's pick and not an earlier start.
        while (shadowOf(page).getNextStartedActivityForResult() != null) { } // the page's own start is listed too
        // View 1 is the album, which starts ACTION_PICK for a result.
        page.permissionDialog.views.get(1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Returning RESULT_OK with the photo as data makes the page answer with a one-element
        // array.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(2, answers.size());
        assertArrayEquals(new Uri[]{photo}, answers.get(1));
    }

    /** The page's "photo" call names the device the photo is for; it offers the picture sources. */
    @Test
    public void thePagesPhotoCallForADeviceOffersThePictureSources() {
        SettingWebActivity page = start(URL, "FAQ");
        // The argument is a bare device id, not JSON.
        page.webCallback.onH5Invoke("photo", "lumi.158d0001e5f6a7");
        assertTrue(page.permissionDialog.isShowing());
        // The photo call opens the picture-source dialog and keeps the page open.
        assertFalse(page.isFinishing());
    }

    /**
     * Starts the page as a caller with a URL and title does, then opens the intent that start
     * recorded.
     */
    private static SettingWebActivity start(String url, String title) {
        Application app = RuntimeEnvironment.getApplication();
        SettingWebActivity.startWebUrlWithTitle(app, url, title);
        return open(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Fails here, and not later on a null page, when nothing was started or the intent targets
     * another activity.
     */
    private static SettingWebActivity open(Intent started) {
        assertNotNull(started);
        assertEquals(SettingWebActivity.class.getName(), started.getComponent().getClassName());
        // Tracked so the after-test cleanup closes it.
        SettingWebActivity page = OpenedPages.track(Robolectric.buildActivity(SettingWebActivity.class, started)).setup().get();
        ShadowLooper.idleMainLooper();
        // A global-layout event is dispatched between two idles so that work the page posts during
        // setup and on layout has run before the caller asserts.
        page.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        ShadowLooper.idleMainLooper();
        return page;
    }
}
