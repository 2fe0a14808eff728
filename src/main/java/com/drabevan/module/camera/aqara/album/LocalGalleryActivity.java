/*
 * Shows the camera pictures and videos stored locally for one device, grouped by day in rows of
 * two, and lets the user select and delete them. initData reads the did and title extras, wires
 * the views and row binders, then calls loadFiles, which collects .jpg and .mp4 files into a fresh
 * LocalGallerySetData whose result is passed to showGallery to rebuild the rows. The title bar's
 * right button toggles edit mode; in it, taps change selectedList instead of opening the player,
 * and a bottom bar offers delete behind a confirmation dialog. Deleting, or receiving a
 * GalleryFileDeletedEvent on the main thread, drops entries from the set and rebuilds the rows.
 * editMode, selectedList and deleting are shared by these paths and reset together in
 * exitEditMode.
 */
package com.drabevan.module.camera.aqara.album;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drabevan.commonui.dialog.SecondaryConfirmationDialog;
import com.drabevan.external.base.ui.activity.BaseActivity;
import com.drabevan.module.camera.R;
import com.drabevan.module.camera.album.LocalGalleryData;
import com.drabevan.module.camera.album.LocalGallerySetData;
import com.drabevan.module.camera.ui.adapter.BaseMultiTypeAdapter;
import com.drabevan.module.camera.ui.adapter.StickyHeadersLinearLayoutManager;
import com.drabevan.module.camera.ui.titlebar.TitleBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import n.d0.a.f;

import app.mask.state.LayoutConfig;
import camera.gallery.adapter.LocalGallerySetAdapter;
import camera.gallery.adapter.TitledSpaceViewBinder;
import app.common.module.camera.event.GalleryFileDeletedEvent;
import app.common.util.CameraLocalStore;
import app.common.util.DateUtils2;
import app.common.util.PageSkipUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

import s.a.e1.b;
import io.reactivex.Single;

import x.a.a.g;

public class LocalGalleryActivity extends BaseActivity {
    /**
     * Intent extra key for the device id; start writes it and initData reads it back into did.
     */
    public static final String DID_EXTRA = "did";
    public TitleBar titleBar;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public BaseMultiTypeAdapter adapter;

    /**
     * Rows backing the adapter: showGallery clears it and refills it with day-title rows and
     * two-item rows, and onDestroy clears it.
     */
    public g items = new g();
    public boolean editMode = false;
    /**
     * Items picked while in edit mode; deleteSelectedFiles removes exactly these, and the dialog
     * text shows their count.
     */
    public List<LocalGalleryData> selectedList = new ArrayList<>();
    public TextView deleteTextView;
    public FrameLayout editLayout;
    public LocalGallerySetData galleryData;
    public String did;
    public LocalGallerySetAdapter itemClickHandler;
    /**
     * Slide-in animator for the edit bar, kept so enterEditMode, exitEditMode and onDestroy can
     * cancel it while it runs.
     */
    public ObjectAnimator editAnimator = null;
    /**
     * Set while a delete is in flight so a second confirm does nothing; cleared by exitEditMode on
     * success or by the error callback.
     */
    public boolean deleting = false;
    public View tabBarView;
    /**
     * Edit flags are reset on each item before the list is emptied, so rows redrawn by the adapter
     * no longer show them as picked.
     */
    private void clearSelection() {
        for (LocalGalleryData data : selectedList) {
            data.setEdit(false);
        }

        selectedList.clear();
    }

    private void exitEditMode() {
        editMode = false;
        deleting = false;
        cancelEditAnimation();
        editLayout.setVisibility(View.GONE);
        // setEditLayout makes the bar visible again, so after this call it sits shifted below by
        // its own height rather than GONE.
        setEditLayout(-1);
        itemClickHandler.setEditMode(editMode);
        adapter.notifyDataSetChanged();
        // The edit button is offered only when files remain; after the last file is deleted the
        // right side of the title bar is hidden.
        if ((galleryData != null) && (galleryData.fileList.size() > 0)) {
            titleBar.setImageViewRight(R.drawable.camera_nav_edit_gray);
        } else {
            titleBar.getTvRight().setVisibility(View.GONE);
            titleBar.setImageViewRightVisible(false);
        }
        titleBar.getIvLeft().setVisibility(View.VISIBLE);
        // Restores the title passed to start, replacing the select-file prompt set by
        // enterEditMode.
        titleBar.setTextCenter(getIntent().getStringExtra("title"));
    }

    public SecondaryConfirmationDialog confirmDialog;
    private void deleteSelectedFiles() {
        if (deleting) {
            return;
        }
        deleting = true;
        if ((confirmDialog != null) && (confirmDialog.isAdded())) {
            confirmDialog.dismiss();
        }
        // Each file is deleted and then rescanned by path, so the media store drops its entry for
        // the removed file.
        for (LocalGalleryData data : selectedList) {
            File file = new File(data.getPath());
            file.delete();
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()},null,null);
        }

        // removeAll matches by LocalGalleryData equals, so only the same entries picked in this
        // screen leave the set.
        galleryData.getCameraFileList().removeAll(selectedList);
        // A copy of the remaining list is written back through setCameraFileList, and the result
        // callback rebuilds the rows from galleryData.
        k0.c(new ArrayList(galleryData.getCameraFileList())).i(data -> {
                    galleryData.setCameraFileList(data);
                    return data;
                }).j()
                .b(b.b()).a(s.a.s0.d.a.a()).a(f.a(getScopeProvider()))
                .subscribe(
                        data -> {

                            showGallery(galleryData);

                            exitEditMode();
                            Toast.makeText(this, getString(R.string.camera_delete_success), Toast.LENGTH_SHORT).show();
                        }, e -> {
                            // Only the flag is reset on failure, leaving edit mode and the
                            // selection in place so the user can confirm again.
                            deleting = false;
                        }
                );
    }

    private void showDeleteConfirmDialog() {
        // Nothing to confirm with an empty selection; the delete button is also disabled in that
        // state by updateDeleteButtonState.
        if (selectedList.size() <= 0) {
            return;
        }
        // An earlier dialog still attached is dismissed first, so at most one confirmation shows
        // at a time.
        if ((confirmDialog != null) && (confirmDialog.isAdded())) {
            confirmDialog.dismiss();
        }
        confirmDialog = new SecondaryConfirmationDialog()
                .setContentInfo(getString(R.string.camera_confirm_to_delete_files, selectedList.size()))
                .setCancelClickListener(getString(R.string.camera_cancel),
                        (dialogFragment, view) -> confirmDialog.dismiss())
                .setConfirmClickListener(getString(R.string.camera_confirm),
                        (dialogFragment, view) -> deleteSelectedFiles());
        confirmDialog.show(getSupportFragmentManager(), null);
    }

    private void loadFiles() {

        // Each load starts from an empty set, so a repeated call does not keep entries from a
        // previous scan.
        galleryData = new LocalGallerySetData();
        List<File> fileList = CameraLocalStore.listCameraMedia(did);
        List<LocalGalleryData> list = new ArrayList();
        for (File file : fileList) {
            // Only names ending in lowercase .jpg or .mp4 are kept; a file named clip.MP4, for
            // example, is skipped.
            if (file.getAbsolutePath().endsWith(".jpg")) {
                LocalGalleryData data = createGalleryData(file, 0);
                list.add(data);
            } else if (file.getAbsolutePath().endsWith(".mp4")) {
                LocalGalleryData data = createGalleryData(file, 1);
                list.add(data);
            }
        }

        // Visibility is decided from the count of pictures and videos collected above.
        if (list.size() == 0) {
            titleBar.setImageViewRightVisible(false);
        } else {
            titleBar.setImageViewRight(R.drawable.camera_nav_edit_gray);
        }

        // Each collected item is added to galleryData in turn; the rows are rebuilt once, in the
        // result callback.
        k0.c(list)
                .i(data -> {
                    galleryData.addCameraData(data);
                    return data;
                })
                .j().b(b.b())
                .a(s.a.s0.d.a.a()).a(f.a(getScopeProvider()))
                .subscribe(
                        data -> {
                            showGallery(galleryData);
                        });

    }

    /**
     * type is 0 for pictures and 1 for videos, as chosen in loadFiles; time comes from the file's
     * last-modified stamp.
     */
    private LocalGalleryData createGalleryData(File file, int type) {
        LocalGalleryData data = new LocalGalleryData();
        data.setPath(file.getPath());
        data.setTime(file.lastModified());
        data.setType(type);
        return data;
    }

    /**
     * Both extras are needed later: did selects the store folder and title is shown whenever edit
     * mode is not active.
     */
    public static void start(Context context, String did, String title) {
        Intent intent = new Intent(context, LocalGalleryActivity.class);
        intent.putExtra("title", title);
        intent.putExtra(DID_EXTRA, did);
        PageSkipUtils.startIntent(context, intent);
    }


    @Override
    public boolean isDarkMode() {
        return true;
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.camera_acitivty_push_video;
    }

    /**
     * Zero durations make the full rebuilds from notifyDataSetChanged appear at once; the cast
     * assumes the default animator is a SimpleItemAnimator.
     */
    private void disableItemAnimations() {
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        // EventBus throws if the same subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        did = this.getIntent().getStringExtra(DID_EXTRA);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        recyclerView = findViewById(R.id.rv_video_list);
        swipeRefreshLayout = findViewById(R.id.swiperefresh_layout);
        deleteTextView = findViewById(R.id.tv_delete);
        editLayout = findViewById(R.id.edit_layout);
        deleteTextView.setOnClickListener(this::onCLick);
        tabBarView = findViewById(R.id.tab_bar_view);
        // Pull-to-refresh is turned off; files are loaded once here and rebuilt after deletes.
        swipeRefreshLayout.setEnabled(false);
        tabBarView.setVisibility(View.GONE);
        titleBar.setIvSecondRightVisibility(View.GONE);
        titleBar.setTextCenter(getIntent().getStringExtra("title"));

        itemClickHandler = new LocalGallerySetAdapter(view -> {
            // Rows tag their views with the item; views without a LocalGalleryData tag are only
            // tracked.
            if (view.getTag() instanceof LocalGalleryData) {
                LocalGalleryData item = (LocalGalleryData) view.getTag();
                if (editMode) {
                    // Whether the item is added or removed follows its edit flag at the time of
                    // the click, then the delete button is re-enabled or disabled.
                    if (item.isEdit()) {
                        selectedList.add(item);
                    } else {
                        selectedList.remove(item);
                    }
                    updateDeleteButtonState();
                } else {
                    // Outside edit mode a tap opens the player with the whole set and the tapped
                    // item.
                    AqaraGalleryPlayActivity.start(this, did, titleBar.getTextCenter(), galleryData, item);
                }

            }

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Toggles edit mode; entering uses the animated bar and swaps the edit icon for a cancel
        // label.
        titleBar.setOnRightClickListener(() -> {
            if (editMode) {
                titleBar.setImageViewRight(R.drawable.camera_nav_edit_gray);
                exitEditMode();
            } else {
                titleBar.setTextViewRight(getString(R.string.camera_cancel));
                enterEditMode(true);
            }

        });



        adapter = new BaseMultiTypeAdapter(true);
        adapter.setBackgroundColorRes(R.color.white);
        recyclerView.setAdapter(adapter);
        // Title rows use LayoutConfig and pair rows use DayGroup, matching the two row kinds that
        // showGallery adds.
        adapter.a(LayoutConfig.class, new TitledSpaceViewBinder());
        adapter.a(LocalGallerySetData.DayGroup.class, itemClickHandler);
        recyclerView.setLayoutManager(new StickyHeadersLinearLayoutManager<>(LocalGalleryActivity.this));
        adapter.a(items);
        disableItemAnimations();
        // Runs last because it touches titleBar and the adapter, which must already be set up.
        loadFiles();

    }

    /**
     * showEditLayout chooses between sliding the bar in and placing it at once; the selection
     * always starts empty.
     */
    private void enterEditMode(boolean showEditLayout) {
        editMode = true;
        cancelEditAnimation();
        clearSelection();
        if (showEditLayout) {
            // Animates the editLayout property from -1 to 0, so the bar slides up from one full
            // height below to its resting place over 300 ms.
            editAnimator = ObjectAnimator.ofFloat(this, "editLayout", -1, 0);
            editAnimator.setDuration(300);
            editAnimator.start();
        } else {
            editLayout.setVisibility(View.VISIBLE);
            updateDeleteButtonState();
            setEditLayout(0);
        }
        // The back arrow is hidden in edit mode; back and the cancel label both leave edit mode
        // instead.
        titleBar.getIvLeft().setVisibility(View.GONE);
        titleBar.setTextCenter(getString(R.string.camera_select_file));

        itemClickHandler.setEditMode(editMode);
        adapter.notifyDataSetChanged();

    }

    private void cancelEditAnimation() {
        if ((editAnimator != null) && (editAnimator.isRunning())) {
            editAnimator.cancel();
        }
    }

    /**
     * Keeps the delete button usable only while at least one item is picked.
     */
    private void updateDeleteButtonState() {
        if (selectedList.isEmpty()) {
            deleteTextView.setEnabled(false);
        } else {
            deleteTextView.setEnabled(true);
        }
    }

    public void onCLick(View view){
        showDeleteConfirmDialog();
    }



    @Override
    public void onDestroy() {
        // The animator is stopped before teardown so it cannot call setEditLayout on a destroyed
        // screen.
        cancelEditAnimation();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (items != null) {
            items.clear();
        }
        if (selectedList != null) {
            selectedList.clear();
        }
        super.onDestroy();
    }

    // Property "editLayout" animated by ObjectAnimator: bottom margin as a fraction of the edit bar height
    @Keep
    public void setEditLayout(float ratio) {

        // ObjectAnimator finds this setter by name through reflection, and @Keep keeps that name;
        // the first animated frame also makes the bar visible.
        if (editLayout.getVisibility()!= View.VISIBLE) {
            editLayout.setVisibility(View.VISIBLE);
        }
        updateDeleteButtonState();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) editLayout.getLayoutParams();
        // For example, with a 120 px bar a ratio of -1 gives a bottom margin of -120 and 0 gives
        // 0, so the bar moves from hidden to flush.
        params.bottomMargin = (int) (editLayout.getHeight() * ratio);
        editLayout.setLayoutParams(params);

    }

    /**
     * Reverses setEditLayout by dividing the current bottom margin by the bar height.
     */
    @Keep
    public float getEditLayout() {

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) editLayout.getLayoutParams();

        return params.bottomMargin / (float)editLayout.getHeight();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GalleryFileDeletedEvent event) {
        if (event.getData() != null) {
            // Entries are matched by path string, not by object, because the event carries its own
            // LocalGalleryData.
            Iterator<LocalGalleryData> iterator = galleryData.getCameraFileList().listIterator();
            while (iterator.hasNext()) {
                LocalGalleryData data = iterator.next();
                if (data.getPath().equals(event.getData().getPath())) {
                    MediaScannerConnection.scanFile(this, new String[]{data.getPath()},null,null);
                    iterator.remove();
                    // Only the first entry with that path is removed.
                    break;
                }
            }

            // Same rebuild as after a local delete, but edit mode and the selection are left as
            // they are.
            k0.c(new ArrayList(galleryData.getCameraFileList())).i(data -> {
                        galleryData.setCameraFileList(data);
                        return data;
                    }).b(b.b()).a(s.a.s0.d.a.a())
                    .a(f.a(getScopeProvider())).subscribe(data -> {
                        showGallery(galleryData);

            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode; only a second press closes the screen.
        if (editMode) {
            exitEditMode();
            return;
        }
        super.onBackPressed();
    }

    public void onRefresh() {
        loadFiles();
    }

    /**
     * Day order follows the key set of getGalleryDataMap, and days whose lists are empty add no
     * rows at all.
     */
    private void showGallery(LocalGallerySetData  galleryData) {
        this.galleryData = galleryData;
        Set<Long> keys = this.galleryData.getGalleryDataMap().keySet();
        items.clear();
        boolean hasData = false;
        for (Long key : keys) {

            List<LocalGalleryData> videoList = this.galleryData.getGalleryDataMap().get(key);
            if(videoList.size() > 0) {
                hasData = true;
                String dayTitle = DateUtils2.formatDayTitle(this, key);
                items.add(new LayoutConfig(false, false, dayTitle));
                // two entries per row
                int totalLoop = (int) Math.ceil(videoList.size() / 2.0f);
                for (int i = 0; i < totalLoop; i++) {
                    // For a day with 5 items, totalLoop is ceil(2.5) = 3, giving ranges [0,2),
                    // [2,4) and [4,5), the last capped by this check.
                    int temp = (i + 1) * 2;
                    if (temp > videoList.size()) {
                        temp = videoList.size();
                    }
                    // subList returns a view into the day's list rather than a copy, so each row
                    // reads from that list.
                    List<LocalGalleryData> subList = videoList.subList(i * 2, temp);
                    LocalGallerySetData.DayGroup videoDayGroup = new LocalGallerySetData.DayGroup(key, subList);
                    items.add(videoDayGroup);

                }
            }
        }

        // With no day holding items the adapter's empty state replaces the rows; otherwise a full
        // redraw follows.
        if (!hasData) {
            adapter.showEmpty(getString(R.string.camera_no_data), null, null);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A null or empty set clears the rows and shows the empty state, so old rows do not stay on
     * screen.
     */
    private void refreshGallery(LocalGallerySetData data) {

        if ((data != null) && (data.size() >0 )) {
            showGallery(data);
        } else {
            items.clear();
            adapter.showEmpty(getString(R.string.camera_no_data), null, null);
        }
    }

    /**
     * Long.compare is used instead of subtracting times, which could overflow an int result.
     */
    public static class TimeComparator implements Comparator<LocalGalleryData> {
        @Override
        public int compare(LocalGalleryData data1, LocalGalleryData data2) {
            // Sorts newest first. Equal times are treated as equal by the comparator.
            return Long.compare(data2.getTime(), data1.getTime());
        }
    }
}
