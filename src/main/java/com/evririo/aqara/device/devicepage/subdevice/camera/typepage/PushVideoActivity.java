/*
 * Shows one camera's cloud gallery for one or more labels, querying the first answer of every
 * label at once and merging them into one list. The static starters put the labels in the
 * "pageTypes" extra, and "pageType" picks the title. loadPages empties the list, makes a new pages
 * array with one slot per label, and sends one query per label. Each answer fills its slot and is
 * kept in sets for the player, and then the list is rebuilt from the slots in the requested order.
 * Snapshot downloads for the answer's files then redraw the list. A FileDeletedEvent for a cloud
 * item runs loadPages again.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera.typepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.localplayer.GalleryPlayActivity;

import java.util.ArrayList;
import java.util.List;

import app.camera.p2p.DeviceSecurityApi;
import app.camera.presenter.event.FileDeletedEvent;
import app.camera.util.CameraCallback;
import app.camera.util.GalleryDownloadManager;
import app.device.util2.MainThreadCallback;
import app.device.util2.PageSkipUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The camera's videos and pictures kept in the cloud (last 7 days), one gallery label per page:
 * 6 photos, 5 videos and 4 snapshots pushed on events (shown together, starting with the label
 * that has the newest snapshot, only the labels that have files), 3 time-lapse videos, 2
 * feedback videos.
 */
public class PushVideoActivity extends BaseActivity {

    /**
     * Both values are labels as well as page types. The pushed labels 4, 5 and 6 come only through
     * startWithType.
     */
    public static final int TYPE_FEEDBACK = 2;
    public static final int TYPE_TIME_LAPSE = 3;

    public TitleBar titleBar;
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter = new MultiTypeAdapter();
    public Items items = new Items();
    // each label's answer: a file opens in the gallery player with the page it came in
    public List<GallerySetData> sets = new ArrayList<>();
    // the current load's answers, one slot per label in the requested order
    private GallerySetData[] pages = new GallerySetData[0];

    /**
     * The time-lapse page asks for its own label only, so the list holds a single slot.
     */
    public static void startTimeLapse(Activity activity, String did, String model) {
        start(activity, did, model, TYPE_TIME_LAPSE, new int[]{TYPE_TIME_LAPSE});
    }

    public static void startFeedback(Activity activity, String did, String model) {
        start(activity, did, model, TYPE_FEEDBACK, new int[]{TYPE_FEEDBACK});
    }

    /**
     * The pushed videos: type is the label shown first; the flags tell which of the labels 6
     * (photos), 5 (videos) and 4 (snapshots) have files.
     */
    public static void startWithType(Activity activity, String did, String model, int type,
                                     boolean photoLoaded, boolean videoLoaded, boolean snapshotLoaded) {
        // The requested type goes first, and each other label that has files is added once,
        // skipping the type itself. For example, type 5 with photos and videos present and no
        // snapshots gives {5, 6}. This order decides both the slot of each answer and the order of
        // rows.
        List<Integer> labels = new ArrayList<>();
        labels.add(type);
        if (photoLoaded && type != 6) {
            labels.add(6);
        }
        if (videoLoaded && type != 5) {
            labels.add(5);
        }
        if (snapshotLoaded && type != 4) {
            labels.add(4);
        }
        // The extra is stored as an int[], so the list is copied into a primitive array.
        int[] pageTypes = new int[labels.size()];
        for (int i = 0; i < pageTypes.length; i++) {
            pageTypes[i] = labels.get(i);
        }
        start(activity, did, model, type, pageTypes);
    }

    private static void start(Activity activity, String did, String model, int pageType, int[] pageTypes) {
        Intent intent = new Intent(activity, PushVideoActivity.class);
        intent.putExtra("did", did);
        intent.putExtra("model", model);
        intent.putExtra("pageType", pageType);
        intent.putExtra("pageTypes", pageTypes);
        PageSkipUtils.startIntent(activity, intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_gallery_list);
        titleBar = findViewById(R.id.title_bar);
        recyclerView = findViewById(R.id.rv_gallery_list);
        // A missing pageType reads as TYPE_FEEDBACK. Any value other than 3 or 2 gets the
        // pushed-video title.
        int pageType = getIntent().getIntExtra("pageType", TYPE_FEEDBACK);
        titleBar.setTextCenter(getString(pageType == TYPE_TIME_LAPSE ? R.string.title_time_lapse_photography
                : pageType == TYPE_FEEDBACK ? R.string.title_feedback_small_video : R.string.title_push_small_video));
        titleBar.setOnLeftClickListener(this::finish);
        adapter.register(GalleryData.class, new GalleryFileBinder() {
            @Override
            public void onBindViewHolder(@NonNull GalleryFileBinder.ViewHolder holder, @NonNull Object item) {
                super.onBindViewHolder(holder, item);
                holder.itemView.setOnClickListener(v -> {
                    // The click looks for the answer that holds this item, so the player receives
                    // that answer's file list and S3 access. contains uses equals, which
                    // GalleryData does not override, so only the same instance matches.
                    for (GallerySetData set : sets) {
                        if (set.getCameraFileList().contains(item)) {
                            GalleryPlayActivity.startCloud(PushVideoActivity.this, getIntent().getStringExtra("did"),
                                    titleBar.getTextCenter(), set, (GalleryData) item, getIntent().getStringExtra("model"), false);
                        }
                    }
                });
            }
        });
        adapter.setItems(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        loadPages();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // a cloud file the player deleted leaves the list
    @Subscribe
    public void onFileDeleted(FileDeletedEvent event) {
        if (event.data instanceof GalleryData) {
            loadPages();
        }
    }

    private void loadPages() {
        // The list is emptied and redrawn at once, so old rows do not stay on screen while the new
        // answers load.
        items.clear();
        sets.clear();
        adapter.notifyDataSetChanged();
        int[] pageTypes = getIntent().getIntArrayExtra("pageTypes");
        // Replacing the array makes every query still running from an earlier load stale, because
        // its callback holds the old array and fails the slots != pages test. A null extra gives
        // zero slots and no queries.
        pages = new GallerySetData[pageTypes == null ? 0 : pageTypes.length];
        if (pageTypes != null) {
            for (int label : pageTypes) {
                loadPage(label);
            }
        }
    }

    private void loadPage(int label) {
        // Each query keeps the array that existed when it was sent, and this lets its answer be
        // recognised as current or stale.
        final GallerySetData[] slots = pages;
        int[] pageTypes = getIntent().getIntArrayExtra("pageTypes");
        // position is the label's first index in pageTypes, and the starters never repeat a label,
        // so each label owns exactly one slot. For example, pageTypes {5, 6, 4} and label 4 give
        // index 2.
        int position = 0;
        while (pageTypes[position] != label) {
            position++;
        }
        final int index = position;
        DeviceSecurityApi.queryGallery(getIntent().getStringExtra("did"), getIntent().getStringExtra("model"), label, 0,
                new MainThreadCallback<GallerySetData>() {
                    @Override
                    public void onSuccessMain(GallerySetData result) {
                        // An answer is dropped if the page is closing, if the answer is null, or
                        // if it belongs to an earlier load.
                        if (isFinishing() || result == null || slots != pages) {
                            return;
                        }
                        slots[index] = result;
                        // sets fills in the order the answers arrive, but only the click lookup
                        // reads it, and that lookup does not depend on order.
                        sets.add(result);
                        // The rows are rebuilt from every filled slot in the requested order, so a
                        // label's rows keep their place whatever order the answers arrive in. For
                        // example, with {5, 6} and label 6 answering first, 6's files show alone,
                        // and 5's files then appear above them.
                        items.clear();
                        for (GallerySetData page : slots) {
                            if (page != null) {
                                items.addAll(page.getCameraFileList());
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // each file's snapshot downloads as its row is added; its row then shows it
                        for (GalleryData file : result.getCameraFileList()) {
                            // Each download uses the answer's S3 access together with the file's
                            // path, snapshot name and key.
                            GalleryDownloadManager.getInstance().downloadFile(getApplicationContext(), result, file.getPath(),
                                    file.getSnapshotName(), file.getKey(), new CameraCallback() {
                                        @Override
                                        public void onSuccess(int requestId) {
                                            // A full redraw lets each row's binder find its newly
                                            // cached snapshot. A failed download leaves that row
                                            // on its placeholder.
                                            adapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onFailure(int requestId, Exception e) {
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFailedMain(int code, String message) {
                        // Errors are shown only while the page is still open.
                        if (!isFinishing()) {
                            showErrorMessage(code, message);
                        }
                    }
                });
    }
}
