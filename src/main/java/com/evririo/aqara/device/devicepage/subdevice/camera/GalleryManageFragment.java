/*
 * Builds a list of gallery entries for one camera: local records, pushed clips, an optional
 * time-lapse entry and feedback clips. Each entry gets a thumbnail path, either from local files
 * or from a remote gallery query. onStart, or a storage permission grant, runs reloadGallery,
 * which scans local records for entry 0 and then starts three query chains. Each chain queries a
 * label, downloads the first file's thumbnail and moves on to the next lower label. Labels 4 to 6
 * all feed the push entry, where the thumbnail with the latest trigger time wins. Entries start
 * disabled and ignore taps until a result enables them.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.GalleryData;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.GallerySetData;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.LocalGalleryActivity;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.PushVideoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import app.device.util2.PermissionUtils2;
import app.device.util2.MainThreadCallback;
import app.camera.util.CameraCallback;
import app.camera.util.CameraLocalStoreUtil;
import app.camera.util.GalleryDownloadManager;
import app.camera.p2p.DeviceModelUtils;
import app.camera.p2p.DeviceSecurityApi;
import app.mainpage.diagnostic.Checkable;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 摄像机相册管理页
 */
public class GalleryManageFragment extends BaseFragment implements Checkable, TitleBar.OnLeftClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Number of attempts per gallery label: a failed query is retried once before the chain moves
     * on.
     */
    public static final int RETRY_COUNT = 2;
    @BindView(com.evririo.aqarahome.R.id.title_bar)
    public TitleBar mTitleBar;
    @BindView(R.id.rv_gallery)
    public RecyclerView mGalleryListView;

    public String deviceId;// 设备ID
    public String model;// 型号

    /**
     * Entries in display order; their positions are what the adapter is told to redraw, and each
     * entry's path, state and enabled flag are changed in place.
     */
    public List<ListItem> items = new ArrayList<>();
    public MultiTypeAdapter adapter = new MultiTypeAdapter();
    /**
     * Set when labels 6, 5 or 4 return at least one file, and passed on when the push entry is
     * opened.
     */
    public boolean photoLoaded;
    public boolean videoLoaded;
    public boolean snapshotLoaded;
    public String snapshotPath;

    /**
     * Label of the push thumbnail chosen in updateSnapshot; it is reset to 6 on each reload and
     * passed to the push video screen.
     */
    public int pendingType = 6;
    /**
     * Trigger time of the chosen push thumbnail; only a newer one replaces snapshotPath.
     */
    public long latestTriggerTime = 0;
    public static final int TYPE_LOCAL_GALLERY = 0;
    public static final int TYPE_PUSH_VIDEO = 1;
    public static final int TYPE_TIME_LAPSE = 2;
    public static final int TYPE_FEEDBACK_VIDEO = 3;


    public static GalleryManageFragment newInstance(String deviceId, String model) {
        GalleryManageFragment fragment = new GalleryManageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("did", deviceId);
        bundle.putString("model", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isChecked() {
        // Always false, so this page never swallows the host's back key.
        return false;
    }

    /**
     * Points entry 0 at the most recently modified local record file, or leaves it without a path
     * when there is none, then enables it. Example: files modified at times 10, 30 and 20 leave
     * the one at 30.
     */
    private void resetViewCreated() {
        ListItem item = items.get(0);
        item.path = null;

        List<File> files = CameraLocalStoreUtil.listCameraRecords(deviceId, DeviceModelUtils.isLockSubset(model));
        if (files != null && files.size() > 0) {
            File last = null;
            for (File it : files) {
                if (last == null || last.lastModified() < it.lastModified()) {
                    last = it;
                }
            }
            items.get(0).path = last.getAbsolutePath();
        }
        adapter.notifyItemChanged(0);
        enableItemForType(0);
    }

    @Override
    public void onLeftClick() {
        if (callback != null) {
            // Code 0 asks the host to go back a page; without a host callback the fragment pops
            // itself.
            callback.onCallback(0, null);
        } else {
            pop();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_manage, container, false);
        deviceId = getArguments().getString("did");
        model = getArguments().getString("model");
        ButterKnife.bind(this, view);
        // Sets up the title bar, entries and adapter only; thumbnails are loaded later, in
        // onStart.
        dismissLoadingDelayed();
        return view;
    }

    @Override
    public void onDestroy() {
        if (items != null) {
            items.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (items != null && items.size() > 1) {
            // The push entry's thumbnail is cleared on each start so an old picture is not shown
            // while it reloads.
            items.get(1).path = null;
        }
        // Without storage permission nothing is loaded here, and the paths stay cleared until
        // onPermissionsGranted reloads them.
        if (PermissionUtils2.hasStoragePermission(this)) {
            reloadGallery();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        reloadGallery();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    private void dismissLoadingDelayed() {
        mTitleBar.setOnLeftClickListener(this);
        items.clear();
        items.add(new ListItem(TYPE_LOCAL_GALLERY, getString(R.string.title_gallery_screenshot_video), null));
        items.add(new ListItem(TYPE_PUSH_VIDEO, getString(R.string.title_push_small_video), null));
        // The time-lapse entry is left out for the two listed models, which moves the feedback
        // entry up one position. For that reason indices are looked up by type rather than fixed.
        if (
                !("lumi.camera.gwagl02".equals(model)) &&
                        !("lumi.camera.gwag03".equals(model))

        ) {
            items.add(new ListItem(TYPE_TIME_LAPSE, getString(R.string.title_time_lapse_photography), null));
        }
        items.add(new ListItem(TYPE_FEEDBACK_VIDEO, getString(R.string.title_feedback_small_video), null));
        GalleryItemBinder binder = new GalleryItemBinder((View.OnClickListener) v -> {
            if (v.getTag() instanceof ListItem) {
                ListItem item = (ListItem) v.getTag();
                // Disabled entries ignore taps until a load result enables them.
                if (!item.isEnabled()) {
                    return;
                }
                switch (item.getType()) {
                    case TYPE_TIME_LAPSE:
                        PushVideoActivity.startTimeLapse(getActivity(), deviceId, model);
                        break;
                    case TYPE_FEEDBACK_VIDEO:
                        PushVideoActivity.startFeedback(getActivity(), deviceId, model);
                        break;
                    case TYPE_LOCAL_GALLERY:
                        LocalGalleryActivity.launch(getActivity(), deviceId, item.getTitle(), model);
                        break;
                    case TYPE_PUSH_VIDEO:
                        // The push screen gets the label of the chosen thumbnail and which of
                        // labels 6, 5 and 4 had files.
                        PushVideoActivity.startWithType(getActivity(), deviceId, model, pendingType,
                                photoLoaded,
                                videoLoaded,
                                snapshotLoaded);
                        break;
                }
            }
        });
        disableItemAnimations();
        mGalleryListView.setAdapter(adapter);
        // All entries share the one binder registered for ListItem.
        this.adapter.register(ListItem.class, binder);
        this.adapter.setItems(items);
    }

    /**
     * Resets the push thumbnail choice before any query returns, so a reload starts from no
     * selection.
     */
    private void reloadGallery() {
        snapshotPath = null;
        latestTriggerTime = 0;
        pendingType = 6;
        resetViewCreated();
        // Chain (6, 2) queries labels 6, 5 and 4 in turn, while chains (3, 0) and (2, 0) each
        // query a single label.
        loadGalleryFiles(6, 2, RETRY_COUNT);
        loadGalleryFiles(3, 0, RETRY_COUNT);
        loadGalleryFiles(2, 0, RETRY_COUNT);
    }


    private void disableItemAnimations() {
        // Zero durations and no change animations keep the list from flashing as entries are
        // redrawn one at a time while results arrive.
        mGalleryListView.getItemAnimator().setAddDuration(0);
        mGalleryListView.getItemAnimator().setChangeDuration(0);
        mGalleryListView.getItemAnimator().setMoveDuration(0);
        mGalleryListView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) mGalleryListView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * The third argument counts the attempts left for the current label, and listIndex counts how
     * many more labels follow. The chain ends once listIndex would go below zero. refreshItem is
     * called for that last label when it had no usable result. Example: (6, 2) runs 6, 5 and 4,
     * and the call with -1 returns at once.
     */
    private void loadGalleryFiles(final int pageLabel, final int listIndex, final int pageSize) {
        if (listIndex < 0) return;
        DeviceSecurityApi.queryGallery(deviceId, model, pageLabel, 0, new MainThreadCallback<GallerySetData>() {
            @Override
            public void onSuccessMain(GallerySetData result) {
                // Results that arrive after the fragment is detached are dropped, which also stops
                // the chain.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                if (result == null) {
                    if (listIndex - 1 < 0) {
                        refreshItem(pageLabel);
                    }
                    // A null result is handled like an empty list, and the chain continues with
                    // the next label.
                    loadGalleryFiles(pageLabel - 1, listIndex - 1, RETRY_COUNT);
                    return;
                }
                if (result.getCameraFileList().size() > 0) {
                    switch (pageLabel) {
                        case 6:
                            photoLoaded = true;
                            break;
                        case 5:
                            videoLoaded = true;
                            break;
                        case 4:
                            snapshotLoaded = true;
                            break;
                    }
                    // Only labels that have files trigger a thumbnail download; the chain moves on
                    // at once without waiting for it.
                    downloadThumbnail(result, pageLabel);
                } else {
                    if (listIndex - 1 < 0) {
                        refreshItem(pageLabel);
                    }
                }
                loadGalleryFiles(pageLabel - 1, listIndex - 1, RETRY_COUNT);
            }

            @Override
            public void onFailedMain(int errorCode, String errorStr) {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                // Example with RETRY_COUNT 2: the first failure retries the same label with 1
                // attempt left, and a second failure moves on to the next label.
                if (pageSize - 1 <= 0) {
                    if (listIndex - 1 < 0) {
                        refreshItem(pageLabel);
                    }
                    loadGalleryFiles(pageLabel - 1, listIndex - 1, RETRY_COUNT);
                } else {
                    loadGalleryFiles(pageLabel, listIndex, pageSize - 1);
                }
            }
        });
    }

    private void downloadThumbnail(GallerySetData result, int pageLabel) {
        if (getActivity() == null) return;
        // Only the first file of the result is used for the thumbnail.
        GalleryData it = result.getCameraFileList().get(0);
        int state = GalleryDownloadManager.getInstance().downloadFileWithProgress(getActivity().getApplicationContext(), result, it.getPath(), it.getSnapshotName(), it.getKey(), new CameraCallback() {
            @Override
            public void onFailure(int errorCode, Exception throwable) {
                refreshItem(pageLabel);
            }

            @Override
            public void onSuccess(int successCode) {
                updateSnapshot(pageLabel, it);
            }
        }, new MainThreadCallback<Pair<String, Integer>>() {
            @Override
            public void onFailedMain(int errorCode, String errorStr) {

            }

            @Override
            public void onSuccessMain(Pair<String, Integer> result) {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                // Progress results are applied only when they name this thumbnail, and they go to
                // the entry found by label.
                if (result.first != null && result.first.equals(it.getSnapshotName())) {
                    int index = findItemIndex(pageLabel);
                    if (index >= 0 && index < items.size()) {
                        items.get(index).setState(result.second);
                        adapter.notifyItemChanged(index);
                    }
                }
            }
        });
        // State -2 is handled by taking the cached path at once; any other state disables the
        // entry until the download callbacks update it.
        if (state == -2) {
            updateSnapshot(pageLabel, it);
        } else {
            int index = findItemIndex(pageLabel);
            if (index >= 0 && index < items.size()) {
                items.get(index).setEnabled(false);
            }
        }
    }

    /**
     * For labels 2 and 3 the entry's path is set to the cached thumbnail directly. Labels 4 to 6
     * compete: a file replaces snapshotPath only when its trigger time is later than
     * latestTriggerTime. pendingType records the label only when no snapshot was chosen yet.
     * Example: label 6 at time 100 and then label 5 at time 200 leave label 5's picture but
     * pendingType 6.
     */
    private synchronized void updateSnapshot(int pageLabel, GalleryData it) {
        if (items.size() == 0) return;
        if (getActivity() == null || !isAdded()) {
            return;
        }
        int itemIndex = findItemIndex(pageLabel);
        if (itemIndex >= 0 && itemIndex < items.size()) {
            if (pageLabel == 2) {
                items.get(itemIndex).path = GalleryDownloadManager.getInstance().getCachePath(getActivity(), it.getPath(), it.getSnapshotName());
            } else if (pageLabel == 3) {
                items.get(itemIndex).path = GalleryDownloadManager.getInstance().getCachePath(getActivity(), it.getPath(), it.getSnapshotName());
            } else {
                if (latestTriggerTime < it.getTriggerTime()) {
                    if (snapshotPath == null) {
                        pendingType = pageLabel;
                    }
                    latestTriggerTime = it.getTriggerTime();
                    snapshotPath = GalleryDownloadManager.getInstance().getCachePath(getActivity(), it.getPath(), it.getSnapshotName());
                }
            }
            refreshItem(pageLabel);
        }
    }

    /**
     * Enables the entry for this label and redraws it; for labels 4 to 6 the push entry shows the
     * shared snapshotPath, which may be null.
     */
    private void refreshItem(int pageLabel) {
        int index = enableItemForType(pageLabel);
        // index may be -1 or outside the list here, so it is range checked before use.
        if (index >= 0 && index < items.size()) {
            if (pageLabel >= 4 && pageLabel <= 6) {
                items.get(index).path = snapshotPath;
            }
            adapter.notifyItemChanged(index);
        }
    }

    // 按数据类型找到对应列表条目的位置
    private int findItemIndex(int pageLabel) {
        // When detached, this returns 0 without searching.
        if (getActivity() == null || !isAdded()) {
            return 0;
        }
        int type;
        // Label 2, and any other label not listed, maps to the feedback entry.
        switch (pageLabel) {
            case 0:
                type = TYPE_LOCAL_GALLERY;
                break;
            case 3:
                type = TYPE_TIME_LAPSE;
                break;
            case 4:
            case 5:
            case 6:
                type = TYPE_PUSH_VIDEO;
                break;
            default:
                type = TYPE_FEEDBACK_VIDEO;
                break;
        }
        for (ListItem item : items) {
            if (item.getType() == type) {
                // Returns the position of the first entry with the matching type.
                return items.indexOf(item);
            }
        }
        return -1;
    }

    /**
     * Labels 5 and 6 never enable the push entry, so only a label 4 result makes it tappable. When
     * detached, this returns 0 and changes nothing.
     */
    private int enableItemForType(int typeLabel) {
        if (getActivity() == null || !isAdded()) {
            return 0;
        }
        int index = findItemIndex(typeLabel);
        if (index >= 0 && index < items.size() && typeLabel != 5 && typeLabel != 6) {
            items.get(index).setEnabled(true);
        }
        return index;
    }

    /**
     * 列表条目
     */
    public class ListItem {
        public int type;
        public String title;
        public String path;

        public int state = 0;
        public boolean enabled = false;

        public ListItem(int type, String title, String path) {
            this.type = type;
            this.path = path;
            this.title = title;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getTitle() {
            return title;
        }

        public int getState() {
            return state;
        }

        public int getType() {
            return type;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public String getPath() {
            return path;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
