/*
 * Robolectric tests of the preset list page. openWith seeds presets through CameraRepository into
 * the BoundDevice rule's cloud, starts PresetPositionListActivity with the intent its ARouter
 * route resolves to, and waits until the list holds the seeded names. The tests then rename or
 * delete through the adapter's click and long-press listeners and the dialogs these show. They
 * check the cloud's preset names, the adapter's data and the toasts shown. Rename is split so that
 * rename() fills in the dialog and each test decides whether to confirm it.
 */
package com.drabevan.module.camera.component.presetposition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.commonui.dialog.EditConfirmationDialog;
import com.drabevan.commonui.dialog.SecondaryConfirmationDialog;
import com.drabevan.module.camera.component.adapter.PresetPositionAdapter;
import com.drabevan.module.camera.model.entity.PresetPositionEntity;
import com.drabevan.module.camera.model.repository.CameraRepository;
import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.BoundDevice;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A camera's preset positions, opened the way the camera page's edit action opens them (the
 * /camera/CameraPresetPositionList route with did and model): the list shows the presets the
 * cloud holds, and renaming one there renames it in the cloud; a long press deletes one after the
 * confirm dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PresetPositionListActivityTest {

    /** The pages the test opened keep loading (and showing toasts and dialogs) in later tests: closed after each. */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    /**
     * Every repository call and cloud lookup in these tests is keyed by this id.
     */
    private static final String DID = "lumi.54ef4410000c03";
    private static final String MODEL = "lumi.camera.gwpagl01";

    /**
     * A freshly bound device and its cloud for each test; home.cloud.cameraPresets is read to see
     * what was sent.
     */
    @Rule
    public final BoundDevice home = new BoundDevice(DID, MODEL);

    @Test
    public void showsTheCloudPresetsAndRenamesOne() throws Exception {
        // openWith returns only once the list shows both seeded presets in order.
        PresetPositionListFragment page = openWith("Door", "Window");
        EditConfirmationDialog dialog = rename(page, 0, "Front door");
        // While the dialog for row 0 is open, row 1 still reads Window.
        assertEquals("Window", ((TextView) list(page).findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_position_name)).getText().toString());
        // Only this click sends the new name.
        dialog.confirmView.performClick();
        BoundDevice.await(() -> Arrays.asList("Front door", "Window").equals(home.cloud.cameraPresets.names(DID)));
        // The page's own data must follow the cloud, with the renamed preset keeping its place.
        BoundDevice.await(() -> Arrays.asList("Front door", "Window").equals(names(page)));
    }

    @Test
    public void aLongPressDeletesAPresetAfterTheConfirm() throws Exception {
        PresetPositionListFragment page = openWith("Door", "Window");
        RecyclerView list = list(page);
        // Measured unbounded and laid out at 1080 by 1920 px so that the view holders exist for
        // the long press.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        PresetPositionAdapter adapter = (PresetPositionAdapter) list.getAdapter();
        // A long press on row 0, which is Door.
        adapter.getOnItemLongClickListener().onItemLongClick(adapter, list.findViewHolderForAdapterPosition(0).itemView, 0);
        ShadowLooper.idleMainLooper();
        SecondaryConfirmationDialog dialog =
                (SecondaryConfirmationDialog) page.getChildFragmentManager().findFragmentByTag("deletePresetPosition");
        assertNotNull(dialog);
        Application app = RuntimeEnvironment.getApplication();
        dialog.getView().findViewById(app.getResources().getIdentifier("tv_confirm", "id", app.getPackageName())).performClick();
        // Only Door is removed, first from the cloud and then from the page's list.
        BoundDevice.await(() -> Arrays.asList("Window").equals(home.cloud.cameraPresets.names(DID)));
        BoundDevice.await(() -> Arrays.asList("Window").equals(names(page)));
    }

    /** A name the cloud does not take (blank, or with characters like < >) is refused and not sent. */
    @Test
    public void anIllegalNameIsRefusedAndNotSent() throws Exception {
        PresetPositionListFragment page = openWith("Door");
        Application app = RuntimeEnvironment.getApplication();
        String refused = app.getString(app.getResources().getIdentifier("camera_name_illegal_hint", "string", app.getPackageName()));
        // Covers a blank name and one with angle brackets; both must be refused.
        for (String illegal : new String[]{"   ", "Door<1>"}) {
            EditConfirmationDialog dialog = rename(page, 0, illegal);
            // the toast must be this name's refusal, not one the page or the first name left
            int toasts = ShadowToast.shownToastCount();
            // The name is checked when confirm is pressed; idling lets the toast post.
            dialog.confirmView.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(refused, ShadowToast.getTextOfLatestToast());
            // The cloud still has only the seeded name, so nothing was sent.
            assertEquals(Arrays.asList("Door"), home.cloud.cameraPresets.names(DID));
            // Dismissed so the next round's rename opens a fresh dialog under the same tag.
            dialog.dismissAllowingStateLoss();
            ShadowLooper.idleMainLooper();
        }
    }

    /** A rename the cloud refuses (the preset was deleted meanwhile) shows the cloud's message. */
    @Test
    public void aRefusedRenameShowsTheCloudsMessage() throws Exception {
        PresetPositionListFragment page = openWith("Door");
        // The id is read from the page's data, so the delete below hits exactly the row shown.
        int id = ((PresetPositionAdapter) list(page).getAdapter()).getData().get(0).getId();
        // Deleted straight in the cloud, without the page being refreshed, so row 0 still shows
        // Door.
        new CameraRepository().deletePresetPosition(DID, Collections.singletonList(id)).filter(response -> !response.isLoading()).blockingFirst();
        rename(page, 0, "Front door").confirmView.performClick();
        // The toast must carry the cloud's refusal text, which includes the deleted id.
        BoundDevice.await(() -> ("no preset " + id).equals(ShadowToast.getTextOfLatestToast()));
    }

    private PresetPositionListFragment openWith(String... names) throws Exception {
        CameraRepository repository = new CameraRepository();
        for (String name : names) {
            PresetPositionEntity preset = new PresetPositionEntity();
            preset.setDid(DID);
            preset.setName(name);
            preset.setPosition("0,0");
            preset.setImgUrl("http://127.0.0.1:18080/img/" + name + ".jpg");
            preset.setSecretKey("key-" + name);
            // Each add waits for its final, non-loading response, so every preset is stored before
            // the page opens.
            repository.addPresetPosition(DID, preset).filter(response -> !response.isLoading()).blockingFirst();
        }
        Application app = RuntimeEnvironment.getApplication();
        Postcard route = ARouter.getInstance().build("/camera/CameraPresetPositionList")
                .withString("did", DID)
                .withString("model", MODEL);
        // Fills in the route's destination and extras so that the intent below carries did and
        // model.
        LogisticsCenter.completion(route);
        Intent started = new Intent(app, route.getDestination()).putExtras(route.getExtras());
        // Tracked so the After hook closes the page.
        PresetPositionListActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(PresetPositionListActivity.class, started).setup()).get();
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PresetPositionListFragment) {
                PresetPositionListFragment page = (PresetPositionListFragment) fragment;
                // Waits until the adapter holds the seeded names in the same order before the page
                // is handed back.
                BoundDevice.await(() -> Arrays.asList(names).equals(names(page)));
                return page;
            }
        }
        // Fails the test when no preset list fragment is attached.
        throw new AssertionError("the preset list is not shown");
    }

    /**
     * Opens the rename dialog for a row and types the name without confirming, so callers can
     * check state first or confirm when they choose.
     */
    private static EditConfirmationDialog rename(PresetPositionListFragment page, int row, String name) {
        RecyclerView list = list(page);
        list.measure(0, 0);
        // Layout gives the row a view holder to pass to the listener.
        list.layout(0, 0, 1080, 1920);
        // The tap as the list adapter hands it on (its own click hook needs RecyclerView 1.2).
        PresetPositionAdapter adapter = (PresetPositionAdapter) list.getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, list.findViewHolderForAdapterPosition(row).itemView, row);
        ShadowLooper.idleMainLooper();
        EditConfirmationDialog dialog =
                (EditConfirmationDialog) page.getChildFragmentManager().findFragmentByTag("renamePresetPosition");
        assertNotNull(dialog);
        // it starts from the tapped preset's name
        assertEquals(names(page).get(row), dialog.editView.getText().toString());
        dialog.editView.setText(name);
        return dialog;
    }

    /**
     * The list view is found by its resource name inside the fragment's view.
     */
    private static RecyclerView list(PresetPositionListFragment page) {
        Application app = RuntimeEnvironment.getApplication();
        return page.getView().findViewById(app.getResources().getIdentifier("rv_preset_position", "id", app.getPackageName()));
    }

    /**
     * Names come from the adapter's data rather than the row views, so rows not laid out still
     * count.
     */
    private static List<String> names(PresetPositionListFragment page) {
        List<String> names = new ArrayList<>();
        for (PresetPositionEntity preset : ((PresetPositionAdapter) list(page).getAdapter()).getData()) {
            names.add(preset.getName());
        }
        return names;
    }
}
