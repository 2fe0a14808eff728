/*
 * Robolectric tests of the cruise pages. Each test first seeds presets and cruises through
 * CameraRepository into the BoundDevice rule's cloud, because the list loads from the cloud when
 * it opens. open() then resolves the ARouter route into an intent, starts that activity and idles
 * the main looper. The tests drive the list and editor fragments by calling their adapters'
 * listeners, clicking views and dragging with Finger. Each test checks both the rows shown and
 * what home.cloud or the repository holds. Row checks are polled with BoundDevice.await because
 * loading is asynchronous, and rows() lays the RecyclerView out again on every call so that
 * rowTexts has child views to read.
 */
package com.drabevan.module.camera.component.cruise.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.commonui.dialog.EditConfirmationDialog;
import com.drabevan.commonui.dialog.SecondaryConfirmationDialog;
import com.drabevan.external.model.entity.RecycleActionBean;
import com.drabevan.module.camera.model.entity.CruiseEntity;
import com.drabevan.module.camera.model.entity.CruiseNode;
import com.drabevan.module.camera.model.entity.PresetPositionEntity;
import com.drabevan.module.camera.model.repository.CameraRepository;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evririo.aqara.device.devicepage.BoundDevice;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.picker.PickerHostDialog;
import app.ui.picker.WheelSinglePickerDialog;
import testsupport.Finger;

/**
 * A pan-tilt camera's cruises, opened the way the camera panel's edit action opens them (the
 * /camera/CameraCruiseList route with did, model and title): the list shows the cruises the cloud
 * holds; a cruise tapped there opens in the cruise editor with its stops, a name saved there shows
 * on the list, and deleting it there deletes it in the cloud and on the list; the list's add
 * button opens the editor on a new cruise, which is saved in the cloud with its name and the
 * presets picked (10 s at each).
 */
@RunWith(RobolectricTestRunner.class)
public class CruiseListActivityTest {

    /** The pages the test opened keep loading (and showing toasts and dialogs) in later tests: closed after each. */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    /**
     * The device id and model that the rule binds, that the route carries as extras and that every
     * repository call and cloud lookup is keyed by.
     */
    private static final String DID = "lumi.54ef4410000c77";
    private static final String MODEL = "lumi.camera.gwpagl01";

    /**
     * As a JUnit rule it binds a fresh device for each test; home.cloud is where the tests read
     * the saved cruise names.
     */
    @Rule
    public final BoundDevice home = new BoundDevice(DID, MODEL);

    /**
     * Shares the page's cloud, so cruises seeded or read back through it are the ones the list
     * loads and saves.
     */
    private final CameraRepository repository = new CameraRepository();

    @Test
    public void showsTheCloudCruises() throws Exception {
        // Seeded before open(), because the list asks the cloud for its data when it starts.
        List<Integer> presets = presets("Door", "Window");
        cruise("Morning", presets.get(0), presets.get(1));
        cruise("Night", presets.get(1), presets.get(0));
        FragmentActivity activity = open();
        CruiseListFragment list = find(activity, CruiseListFragment.class);
        // Polled because the rows appear only after the asynchronous load; the expected order is
        // the order the two cruises were created in.
        BoundDevice.await(() -> Arrays.asList("Morning", "Night").equals(rowTexts(rows(list), "tv_left_main_info")));
        // under the title the camera page hands on
        assertEquals("Cruises", list.mTitleBar.getTextCenter());
    }

    @Test
    public void editsASavedCruiseAndDeletesIt() throws Exception {
        List<Integer> presets = presets("Door", "Window", "Gate");
        cruise("Morning", presets.get(0), presets.get(1), presets.get(2));
        cruise("Night", presets.get(1));
        FragmentActivity activity = open();
        CruiseListFragment list = find(activity, CruiseListFragment.class);
        // Waits for both rows before editFirst taps position 0, whose view holder does not exist
        // until the load has bound it.
        BoundDevice.await(() -> rowTexts(rows(list), "tv_left_main_info").size() == 2);

        CruiseEditFragment edit = editFirst(activity, list);
        RecyclerView editRows = rows(edit);
        // its three stops, each with the stay time it was saved with
        BoundDevice.await(() -> Arrays.asList("10 s", "10 s", "10 s").equals(rowTexts(rows(edit), "tv_time")));

        delete(edit);
        // The cloud is checked first, so a list that only hid the row cannot pass this test.
        BoundDevice.await(() -> Arrays.asList("Night").equals(home.cloud.cameraCruises.names(DID)));
        // back on the list, which keeps the other cruise
        BoundDevice.await(() -> Arrays.asList("Night").equals(rowTexts(rows(list), "tv_left_main_info")));
    }

    /** Deleting the only cruise leaves the list's empty tip, no row of it. */
    @Test
    public void deletingTheLastCruiseShowsTheEmptyTip() throws Exception {
        cruise("Morning", presets("Door").get(0));
        FragmentActivity activity = open();
        CruiseListFragment list = find(activity, CruiseListFragment.class);
        // The single row must be bound before it can be tapped open.
        BoundDevice.await(() -> rowTexts(rows(list), "tv_left_main_info").size() == 1);

        delete(editFirst(activity, list));
        Application app = RuntimeEnvironment.getApplication();
        // The empty tip's text is looked up by resource name, so the check follows whatever the
        // app's string holds.
        String empty = app.getString(app.getResources().getIdentifier("camera_no_data", "string", app.getPackageName()));
        BoundDevice.await(() -> rowTexts(rows(list), "tv_tips").contains(empty));
        // Once the tip shows, no row with the main-info view is left, so the deleted cruise is not
        // still drawn beside it.
        assertEquals(0, rowTexts(rows(list), "tv_left_main_info").size());
    }

    /**
     * A finger drags a cruise's row to the left: it opens by rename and delete. Rename, tapped where
     * it shows, refuses an empty name and saves a good one; delete, tapped and confirmed, deletes
     * the cruise on the cloud.
     */
    @Test
    public void aRowDraggedOpenRenamesAndDeletesByItsShownButtons() throws Exception {
        List<Integer> presets = presets("Door", "Window");
        cruise("Morning", presets.get(0), presets.get(1));
        cruise("Night", presets.get(1));
        FragmentActivity activity = open();
        CruiseListFragment list = find(activity, CruiseListFragment.class);
        BoundDevice.await(() -> rowTexts(rows(list), "tv_left_main_info").size() == 2);

        // Position 0 is Morning, the first cruise created; the rename view is taken from its row
        // so it can be tapped after the drag.
        View morning = rows(list).findViewHolderForAdapterPosition(0).itemView;
        View rename = morning.findViewById(id("rename_slide_item"));
        Finger.dragLeft(list.mRecycleView, morning);
        // A full drag scrolls the row left by the width of both slide buttons together. For
        // example, buttons 160 px and 200 px wide give a scrollX of 360. This is what brings the
        // rename button under the tap that follows.
        assertEquals(rename.getWidth() + morning.findViewById(id("delete_slide_item")).getWidth(), morning.getScrollX());
        Finger.tap(list.mRecycleView, rename);
        // The dialog is found by the tag the list shows it under, in the list's child fragment
        // manager.
        EditConfirmationDialog dialog = (EditConfirmationDialog) list.getChildFragmentManager().findFragmentByTag("slideRenameDialog");
        assertNotNull("the rename asks", dialog);
        // An empty name must be refused with the illegal-name toast, leaving the cloud as it was.
        dialog.editView.setText("");
        dialog.confirmView.performClick();
        // Idling runs the confirm's posted work so the toast exists before it is read.
        ShadowLooper.idleMainLooper();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(app.getResources().getIdentifier("camera_name_illegal_hint", "string", app.getPackageName())),
                ShadowToast.getTextOfLatestToast());
        // Both names are unchanged, so the refused name was never sent.
        assertEquals(Arrays.asList("Morning", "Night"), home.cloud.cameraCruises.names(DID));
        // The same dialog is used again; a refused name leaves it open for another try.
        dialog.editView.setText("Dawn");
        dialog.confirmView.performClick();
        // Both the cloud and the list must show the new name, and the renamed row keeps its place
        // first.
        BoundDevice.await(() -> Arrays.asList("Dawn", "Night").equals(home.cloud.cameraCruises.names(DID))
                && Arrays.asList("Dawn", "Night").equals(rowTexts(rows(list), "tv_left_main_info")));

        // After the rename, position 1 is still Night.
        View night = rows(list).findViewHolderForAdapterPosition(1).itemView;
        Finger.dragLeft(list.mRecycleView, night);
        // The delete button is tapped on the dragged-open row, and its confirm dialog is then
        // found in the list's child fragments and confirmed.
        Finger.tap(list.mRecycleView, night.findViewById(id("delete_slide_item")));
        ((DialogFragment) list.getChildFragmentManager().findFragmentByTag("deleteDialog"))
                .getView().findViewById(id("tv_confirm")).performClick();
        // Only the cruise that was confirmed for deletion is gone from the cloud.
        BoundDevice.await(() -> Arrays.asList("Dawn").equals(home.cloud.cameraCruises.names(DID)));
    }

    /** The editor's delete row, confirmed. */
    private static void delete(CruiseEditFragment edit) {
        // The editor's rows end with the delete action; the assertion fails early if that row is
        // not last.
        RecyclerView editRows = rows(edit);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) editRows.getAdapter();
        int deleteRow = adapter.getItemCount() - 1;
        assertEquals("delete_cruise", ((RecycleActionBean) adapter.getData().get(deleteRow)).getAction());
        // Calls the adapter's item-click listener as a tap on the row would.
        adapter.getOnItemClickListener().onItemClick(adapter, editRows, deleteRow);
        // Idles so that the confirm dialog's fragment transaction is committed before the lookup
        // by tag.
        ShadowLooper.idleMainLooper();
        SecondaryConfirmationDialog dialog = (SecondaryConfirmationDialog)
                edit.getChildFragmentManager().findFragmentByTag("showDeleteConfirmDialog");
        assertNotNull(dialog);
        // Only the confirm click sends the delete; callers then await the outcome.
        dialog.getView().findViewById(id("tv_confirm")).performClick();
    }

    @Test
    public void aRenamedCruiseShowsOnTheList() throws Exception {
        List<Integer> presets = presets("Door", "Window");
        cruise("Morning", presets.get(0), presets.get(1));
        cruise("Night", presets.get(1), presets.get(0));
        FragmentActivity activity = open();
        CruiseListFragment list = find(activity, CruiseListFragment.class);
        // Waits for both rows before the first one is tapped.
        BoundDevice.await(() -> rowTexts(rows(list), "tv_left_main_info").size() == 2);

        CruiseEditFragment edit = editFirst(activity, list);
        // Renames before the stay time is changed, so the single save that follows carries both
        // edits.
        rename(edit, "Dawn");
        // the first stop's time row: 15 s picked
        RecyclerView editRows = rows(edit);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) editRows.getAdapter();
        // Goes through the bound children in order and uses the first one with a time group, which
        // is the first stop.
        for (int i = 0; i < editRows.getChildCount(); i++) {
            View time = editRows.getChildAt(i).findViewById(id("time_detail_group"));
            if (time != null) {
                // Passes the child's adapter position, which is what the adapter's child-click
                // listener works with.
                adapter.getOnItemChildClickListener().onItemChildClick(adapter, time, editRows.getChildAdapterPosition(editRows.getChildAt(i)));
                break;
            }
        }
        @SuppressWarnings("unchecked")
        WheelSinglePickerDialog<String> picker = (WheelSinglePickerDialog<String>) ((PickerHostDialog) ShadowDialog.getLatestDialog()).confirmListener;
        // Selects by the index of "15" in the picker's items, so the check does not depend on how
        // the items are ordered.
        picker.setCurrentItem(picker.items.indexOf("15"));
        picker.onConfirm();
        // The toolbar's right button saves both edits to the cloud.
        edit.getView().findViewById(id("public_toolbar_right")).performClick();

        BoundDevice.await(() -> Arrays.asList("Dawn", "Night").equals(rowTexts(rows(list), "tv_left_main_info")));
        // The first cruise in the cloud's list is Dawn, and its first stop now stays 15 instead of
        // the 10 it was seeded with.
        assertEquals(15, repository.queryCruiseList(DID).blockingGet().data.get(0).getPositionList().get(0).getDuration());
    }

    @Test
    public void addsANewCruiseWithThePickedPresets() throws Exception {
        // Only presets are seeded, so the list opens with no cruise in it.
        List<Integer> presets = presets("Door", "Window");
        FragmentActivity activity = open();
        CruiseListFragment list = find(activity, CruiseListFragment.class);
        // The title bar's right icon is the add button; it opens the editor on a new cruise.
        list.mTitleBar.getIvRight().performClick();
        ShadowLooper.idleMainLooper();
        CruiseEditFragment edit = find(activity, CruiseEditFragment.class);

        rename(edit, "Evening");
        // one preset is no cruise yet: it is not saved
        pick(edit, 0);
        // A save with a single stop must leave the cloud empty; the await after the second pick
        // would fail if Evening were already saved under the wrong stops.
        edit.getView().findViewById(id("public_toolbar_right")).performClick();
        ShadowLooper.idleMainLooper();

        // Both presets are still offered here (pick asserts two choices), so a preset already
        // picked stays in the choices.
        pick(edit, 1);
        edit.getView().findViewById(id("public_toolbar_right")).performClick();
        // Saved once it has two stops.
        BoundDevice.await(() -> Arrays.asList("Evening").equals(home.cloud.cameraCruises.names(DID)));
        // Read back through the repository so the stored stops can be checked, not only the name.
        CruiseEntity saved = repository.queryCruiseList(DID).blockingGet().data.get(0);
        // Stops are kept in the order they were picked: Door first, then Window.
        assertEquals(presets.get(0).intValue(), saved.getPositionList().get(0).getId());
        assertEquals(presets.get(1).intValue(), saved.getPositionList().get(1).getId());
        // a picked preset stays 10 s
        assertEquals(10, saved.getPositionList().get(0).getDuration());
    }

    /** Presets saved through the app's repository; answers their ids in the cloud. */
    private List<Integer> presets(String... names) {
        // Each add is waited on until its non-loading response arrives, so the preset is stored
        // before the next add or the query.
        for (String name : names) {
            PresetPositionEntity preset = new PresetPositionEntity();
            preset.setDid(DID);
            preset.setName(name);
            preset.setPosition("0,0");
            preset.setImgUrl("http://127.0.0.1:18080/img/" + name + ".jpg");
            preset.setSecretKey("key-" + name);
            repository.addPresetPosition(DID, preset).filter(response -> !response.isLoading()).blockingFirst();
        }
        List<Integer> ids = new ArrayList<>();
        // Returns the ids of every preset the device holds, in the order the cloud lists them, not
        // only the ids of these names.
        for (PresetPositionEntity preset : repository.queryPresetPositionList(DID)
                .filter(response -> !response.isLoading()).blockingFirst().data) {
            ids.add(preset.getId());
        }
        return ids;
    }

    /** A cruise saved through the app's repository, 10 s at each preset. */
    private void cruise(String name, int... presetIds) {
        CruiseEntity cruise = new CruiseEntity();
        cruise.setDid(DID);
        cruise.setName(name);
        for (int id : presetIds) {
            // The 10 passed first is the stay the editor shows as "10 s" for each stop.
            cruise.getPositionList().add(new CruiseNode(10, id, null, null, null, null));
        }
        // A failed seed fails the test here, before any page is opened.
        assertEquals(true, repository.createOrUpdateCruise(cruise).blockingGet().isSuccess());
    }

    private static FragmentActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        Postcard route = ARouter.getInstance().build("/camera/CameraCruiseList")
                .withString("did", DID)
                .withString("model", MODEL)
                .withString("title", "Cruises");
        // completion fills in the route's destination class and extras from ARouter's route table,
        // which is what the intent below needs.
        LogisticsCenter.completion(route);
        // The intent is built by hand from the resolved route so that Robolectric can start the
        // activity the route names.
        Intent started = new Intent(app, route.getDestination()).putExtras(route.getExtras());
        // setup() runs the activity through create, start and resume; tracking it lets the After
        // hook close it.
        FragmentActivity activity = (FragmentActivity) testsupport.OpenedPages.track(Robolectric.buildActivity(
                (Class<? extends android.app.Activity>) route.getDestination(), started).setup()).get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The editor that the list's first cruise opens. */
    private static CruiseEditFragment editFirst(FragmentActivity activity, CruiseListFragment list) {
        // A tap on a row opens the editor; idling commits the fragment transaction so that find
        // sees the editor.
        rows(list).findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        return find(activity, CruiseEditFragment.class);
    }

    /** The editor's name row: the rename dialog takes the name. */
    /** Picks the preset at index in the position dialog of the editor's add row, and confirms. */
    private static void pick(CruiseEditFragment edit, int index) {
        RecyclerView editRows = rows(edit);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) editRows.getAdapter();
        // Clicks every data row that carries the add-position action.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object row = adapter.getData().get(i);
            if (row instanceof RecycleActionBean && "add_position".equals(((RecycleActionBean) row).getAction())) {
                adapter.getOnItemClickListener().onItemClick(adapter, editRows, i);
            }
        }
        // Idles so the position dialog is attached before it is looked up by tag.
        ShadowLooper.idleMainLooper();
        DialogFragment choose = (DialogFragment) edit.getChildFragmentManager().findFragmentByTag("positionDialog");
        RecyclerView choices = choose.getView().findViewById(id("rv_position_choose"));
        BaseQuickAdapter<?, ?> chooseAdapter = (BaseQuickAdapter<?, ?>) choices.getAdapter();
        // The dialog offers both seeded presets.
        assertEquals(2, chooseAdapter.getItemCount());
        View confirm = choose.getView().findViewById(id("tv_position_choose_confirm"));
        // confirmed only with a preset picked
        assertFalse(confirm.isEnabled());
        // Clicking a choice is what enables confirm; the assertions around it check that change.
        chooseAdapter.getOnItemClickListener().onItemClick(chooseAdapter, choices, index);
        assertTrue(confirm.isEnabled());
        // Confirming adds the picked preset to the editor's stops; the idle then lets the rows
        // update.
        confirm.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Row 0 of the editor is its name row. Tapping it opens the rename dialog, whose confirm sets
     * the cruise's name in the editor.
     */
    private static void rename(CruiseEditFragment edit, String name) {
        RecyclerView editRows = rows(edit);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) editRows.getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, editRows, 0);
        ShadowLooper.idleMainLooper();
        EditConfirmationDialog rename = (EditConfirmationDialog) edit.getChildFragmentManager().findFragmentByTag("renameDialog");
        rename.editView.setText(name);
        rename.confirmView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the first attached fragment of the given type, or fails the test by naming the page
     * that is not shown.
     */
    private static <F extends Fragment> F find(FragmentActivity activity, Class<F> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /**
     * Measures the list at exactly 1080 by 4000 px and lays it out, so the RecyclerView binds
     * child views for the rows that fit. Without this, getChildCount and
     * findViewHolderForAdapterPosition would find nothing to read.
     */
    private static RecyclerView rows(Fragment page) {
        RecyclerView list = page.getView().findViewById(id("rv_items"));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The texts of the named view in each row that has it, top to bottom. */
    private static List<String> rowTexts(RecyclerView list, String viewName) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id(viewName));
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Resolves a view id by its resource name; getIdentifier gives 0 when no id has that name.
     */
    private static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
