/*
 * Drives the add-device main activity against a device catalogue that each test publishes to the
 * cloud, then follows what each choice opens. The choices covered are the TV box's scan guide and
 * scanner, the other-types list, a search result, a category row, and a lock's Bluetooth request
 * leading to its React Native page. top reads whatever fragment sits in the container. listed
 * finds a catalogue entry by model, so that clicks go through the fragment's own device listener.
 * openList publishes two categories and waits until both have loaded.
 */
package com.evririo.aqara.device.adddevicepage.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.device.adddevicepage.gateway.scan.AddGatewayScanActivity;
import com.evririo.aqara.device.adddevicepage.gateway.scan.ScanGuideFragment;
import com.evririo.aqara.device.adddevicepage.gateway.view.AddGatewayTipsFragment;
import com.evririo.aqara.device.adddevicepage.view.AddDeviceListPageFragment;
import com.evririo.aqara.device.adddevicepage.view.AddDeviceMainActivity;
import com.evririo.aqara.device.adddevicepage.view.AddOtherDeviceListFragment;
import com.evririo.aqara.device.adddevicepage.view.bean.AddDeviceListCategoryEntitiy;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;
import com.evririo.aqara.device.lock.CommonRnLockActivity;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import app.gateway.model.TextLabel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import testsupport.SignedInUser;

/**
 * Choices on the add-device list: a TV box is added by its code (choosing it in the catalogue the
 * cloud offers opens its scan guide with the catalogue's hint; going on opens the code scanner,
 * which answers the catalogue's device type that the scanned code names); "others" opens the list
 * of the other device types.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceListChoicesTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    /** Keeps the page to close it after the test (a page left open takes a later test's events and answers). */
    private static <T extends android.app.Activity> T keep(org.robolectric.android.controller.ActivityController<T> controller) {
        // track registers the controller for closeOpened, and get returns the activity the caller
        // already set up.
        return testsupport.OpenedPages.track(controller).get();
    }

    @org.junit.After
    public void closeOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void theScanGuideLeadsToTheScannerWhichNamesTheScannedDeviceType() throws Exception {
        // Two categories are published so the TV box sits in the second one; the wait below checks
        // that order.
        user.cloud.deviceCatalog.publish("Gateways", JSONObject.parseObject(
                "{\"model\":\"lumi.gateway.aqhm01\",\"deviceName\":\"Hub M1S\"}"));
        user.cloud.deviceCatalog.publish("Controllers", JSONObject.parseObject(
                "{\"model\":\"lumi.tvbox.hzfzs1\",\"deviceName\":\"TV box\",\"guideContent\":\"Scan the code on the box\"}"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        AddDeviceMainActivity activity = keep(Robolectric.buildActivity(AddDeviceMainActivity.class).setup());
        AddDeviceListPageFragment list = (AddDeviceListPageFragment) top(activity);
        // The catalogue loads asynchronously, so the test waits for both categories, with
        // Controllers second, before listed looks up the TV box entry.
        SignedInUser.await(() -> list.categoryEntities.size() == 2 && "Controllers".equals(list.categoryEntities.get(1).getCategoryName()));
        // Calls the fragment's click listener directly with the catalogue entry, as a tap on its
        // row would.
        list.deviceClickListener.onDeviceClick(listed(list, "lumi.tvbox.hzfzs1"));
        // Commits the pending fragment transaction, so the container holds the scan guide when top
        // reads it.
        ShadowLooper.idleMainLooper();

        ScanGuideFragment guide = (ScanGuideFragment) top(activity);
        // The guide's tip is the entry's guideContent, so the hint travels from the published
        // catalogue to the screen.
        assertEquals("Scan the code on the box", ((TextView) guide.getView().findViewById(R.id.tv_tips)).getText().toString());
        guide.getView().findViewById(R.id.btn_yes).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddGatewayScanActivity.class.getName(), started.getComponent().getClassName());

        AddGatewayScanActivity scanner = keep(Robolectric.buildActivity(AddGatewayScanActivity.class, started).setup());
        CaptureFragment capture = (CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fl_scan_container);
        // Feeds an already decoded code straight to the analyse callback, with no bitmap; the
        // code's model parameter names the Gateways entry, not the TV box.
        capture.getAnalyzeCallback().onAnalyzeSuccess(null, "https://qr.example/add?model=lumi.gateway.aqhm01&mac=54ef44aa01");
        // The scanner answers at once: it finishes with RESULT_OK, a device result type, and the
        // catalogue entity whose model the code named.
        assertTrue(scanner.isFinishing());
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals(AddGatewayScanActivity.RESULT_TYPE_DEVICE, result.getIntExtra("result_type", 0));
        assertEquals("lumi.gateway.aqhm01", ((CategoryDeviceItemEntity) result.getParcelableExtra("entity")).getModel());
    }

    @Test
    public void othersListsTheOtherDeviceTypes() {
        AddDeviceMainActivity activity = keep(Robolectric.buildActivity(AddDeviceMainActivity.class).setup());
        CategoryDeviceItemEntity others = new CategoryDeviceItemEntity();
        // No catalogue is published in this test; the model value alone selects the other-types
        // choice.
        others.setModel("others");
        ((AddDeviceListPageFragment) top(activity)).deviceClickListener.onDeviceClick(others);
        ShadowLooper.idleMainLooper();
        AddOtherDeviceListFragment page = (AddOtherDeviceListFragment) top(activity);
        assertEquals(activity.getString(R.string.other_device), page.titleBar.tvCenter.getText().toString());
        List<String> models = new ArrayList<>();
        for (Object item : page.adapter.getItems()) {
            models.add(((TextLabel) item).getText());
        }
        // The other-types page lists exactly these three light models, in this order, with nothing
        // published.
        assertEquals(Arrays.asList("lumi.light.cwjwcn01", "lumi.light.wjwcn01", "lumi.light.cwjwcn02"), models);
    }

    @Test
    public void aSearchedDeviceTypeIsFoundAndOpened() throws Exception {
        AddDeviceListPageFragment list = openList();
        // Each setText below filters the results immediately, since the counts are read without
        // idling the looper.
        list.mSearchEntranceLayout.performClick();
        // no match: only the empty row
        list.mSearchEdit.setText("no such device");
        assertEquals(1, list.mSearchListView.getAdapter().getItemCount());
        list.mSearchEdit.setText("HUB");
        // Measuring and laying out creates the view holders; without them
        // findViewHolderForAdapterPosition returns null.
        list.mSearchListView.measure(0, 0);
        list.mSearchListView.layout(0, 0, 1080, 1920);
        // the one match between the spacer rows
        assertEquals(3, list.mSearchListView.getAdapter().getItemCount());
        // Position 1 is the match, after the leading spacer row. "HUB" matched the gateway's name
        // regardless of case, so clicking its row opens the gateway tips.
        list.mSearchListView.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(String.valueOf(top(list)), top(list) instanceof AddGatewayTipsFragment);
    }

    @Test
    public void aCategoryRowIsTheSelectedOne() throws Exception {
        AddDeviceListPageFragment list = openList();
        // The category list is laid out 300 by 1920, so both category rows get view holders.
        list.mCategoryListView.measure(0, 0);
        list.mCategoryListView.layout(0, 0, 300, 1920);
        // The device list is laid out first, so it has a size before the click scrolls it.
        layOut(list.mDeviceListView);
        list.mCategoryListView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // the device list moves to the category's title
        layOut(list.mDeviceListView);
        // With one device per category the rows run Gateways title (0), hub (1), Locks title (2),
        // so 2 at the top means the list scrolled to Locks.
        assertEquals(2, list.deviceLayoutManager.findFirstVisibleItemPosition());
        // Queued main-thread work runs before the selected category is read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.categoryBinder.getSelectedPosition());
    }

    /** A lock: once the user lets Bluetooth on, its React Native page adds it, titled with its type. */
    @Test
    public void aLockOpensItsNetworkAccessPageOnceBluetoothIsOn() throws Exception {
        AddDeviceListPageFragment list = openList();
        // the folders of an installed app, where React Native's loader looks for native libraries (none)
        ApplicationInfo installed = RuntimeEnvironment.getApplication().getApplicationInfo();
        installed.sourceDir = new java.io.File("target/app.apk").getAbsolutePath();
        // A new, empty temporary folder each run, so the loader finds no native library there.
        installed.nativeLibraryDir = java.nio.file.Files.createTempDirectory("lib").toString();
        list.deviceClickListener.onDeviceClick(listed(list, "aqara.lock.bzacn3"));
        // With Bluetooth off, the click first asks for it to be turned on, through a
        // start-for-result, instead of opening the lock page.
        ShadowActivity.IntentForResult asked = shadowOf(list.getActivity()).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.intent.getAction());
        // Delivers RESULT_OK for that request to the activity, as if the user let Bluetooth on.
        shadowOf(list.getActivity()).receiveResult(asked.intent, Activity.RESULT_OK, null);
        // A one-slot array lets the lambda keep the intent it found.
        Intent[] page = new Intent[1];
        SignedInUser.await(() -> {
            // Each poll runs queued main-thread work before checking for the started page, which
            // does not appear at once.
            ShadowLooper.idleMainLooper();
            page[0] = shadowOf(list.getActivity()).getNextStartedActivity();
            return page[0] != null;
        });
        assertEquals(CommonRnLockActivity.class.getName(), page[0].getComponent().getClassName());
        // The title is the catalogue's deviceName, nested in the lock access bundle inside
        // extralBundleParams.
        assertEquals("Smart lock", page[0].getBundleExtra("extralBundleParams")
                .getBundle(CommonRnLockActivity.Companion.getLockAccessInfoKey()).getString("pageTitle"));
    }

    /** Lays the device list out one title high, so that it scrolls. */
    private static void layOut(androidx.recyclerview.widget.RecyclerView devices) {
        devices.measure(android.view.View.MeasureSpec.makeMeasureSpec(300, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(40, android.view.View.MeasureSpec.EXACTLY));
        devices.layout(0, 0, 300, 40);
    }

    private AddDeviceListPageFragment openList() throws Exception {
        // Gateways comes first and Locks second; the lock entry lists its own model in
        // supportModels.
        user.cloud.deviceCatalog.publish("Gateways", JSONObject.parseObject(
                "{\"model\":\"lumi.gateway.aqhm01\",\"deviceName\":\"Hub M1S\"}"));
        user.cloud.deviceCatalog.publish("Locks", JSONObject.parseObject(
                "{\"model\":\"aqara.lock.bzacn3\",\"deviceName\":\"Smart lock\",\"supportModels\":[\"aqara.lock.bzacn3\"]}"));
        AddDeviceMainActivity activity = keep(Robolectric.buildActivity(AddDeviceMainActivity.class).setup());
        AddDeviceListPageFragment list = (AddDeviceListPageFragment) top(activity);
        // Waits for the catalogue with Locks second, then idles so the lists built from it are
        // bound before a test touches them.
        SignedInUser.await(() -> list.categoryEntities.size() == 2 && "Locks".equals(list.categoryEntities.get(1).getCategoryName()));
        ShadowLooper.idleMainLooper();
        return list;
    }

    private static Fragment top(AddDeviceListPageFragment list) {
        return top((AddDeviceMainActivity) list.getActivity());
    }

    /** The listed device type of the model. */
    public static CategoryDeviceItemEntity listed(AddDeviceListPageFragment list, String model) {
        for (AddDeviceListCategoryEntitiy category : list.categoryEntities) {
            for (CategoryDeviceItemEntity device : category.getDevicelist()) {
                if (model.equals(device.getModel())) {
                    return device;
                }
            }
        }
        // Reaching this line means the catalogue had not loaded or the model was never published.
        throw new AssertionError("not listed: " + model);
    }

    private static Fragment top(AddDeviceMainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
