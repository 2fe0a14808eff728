/*
 * Shows a camera's pushed video clips in a list grouped by day under sticky date headers, with two
 * thumbnails per row and tabs that switch between event categories. The page type comes from the
 * intent. switchPage either shows the cached GallerySetData for that type or clears the list and
 * calls requestData, which stores the result in the matching per-type field and sends it back
 * through switchPage into populateList. When scrolling stops near the end, loadMore fetches the
 * next page, using the current file count as the offset. Edit mode collects tapped items into
 * selectedItems; a confirm dialog then deletes them remotely and locally and prunes the cached
 * set. pageType is shared by all of these paths, and each async callback checks it so that results
 * arriving after a tab change are not rendered.
 */
package com.drabevan.module.camera.aqara.album;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Property;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.common.dialog.LoadingDialog;
import camera.gallery.adapter.GallerySetAdapter;
import camera.gallery.adapter.TitledSpaceViewBinder;
import com.app.module.camera.event.NeedDelItemErrorEvent;
import app.mask.state.FooterState;
import app.mask.state.LayoutConfig;
import app.common.util.CameraLocalStore;
import app.common.util.DateUtils2;
import app.common.util.GalleryFileManager;
import app.common.util.PageSkipUtils;
import app.common.util.ResultListener;
import com.drabevan.commonui.dialog.SecondaryConfirmationDialog;
import com.drabevan.external.base.ui.activity.BaseActivity;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.utils.Callback;
import com.drabevan.module.camera.R;
import com.drabevan.module.camera.album.GalleryData;
import com.drabevan.module.camera.album.GallerySetData;
import com.drabevan.module.camera.aqara.album.repository.CameraAlbumRepository;
import com.drabevan.module.camera.ui.adapter.BaseMultiTypeAdapter;
import com.drabevan.module.camera.ui.adapter.FooterBinder;
import com.drabevan.module.camera.ui.adapter.StickyHeadersLinearLayoutManager;
import com.drabevan.module.camera.ui.dialog.UpperBubbleDialogView;
import com.drabevan.module.camera.ui.titlebar.TitleBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.uber.autodispose.AutoDispose;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.Items;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PushVideoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Means no page type was given in the intent; initData replaces it with TYPE_MOVE before the
     * first request.
     */
    public static final int TYPE_NONE = -1;

    /**
     * Page type codes, carried in the "pageType" extra and passed to the repository as the list
     * type. Types below TYPE_AUTO have no tab and hide the tab bar. TYPE_AUTO and above each have
     * a tab and their own cached set field.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_FEEDBACK = 2;
    public static final int TYPE_TIME_LAPSE = 3;
    public static final int TYPE_AUTO = 4;
    public static final int TYPE_VOICE = 5;
    public static final int TYPE_MOVE = 6;
    public static final int TYPE_FACE = 7;
    public static final int TYPE_HUMAN = 8;
    public static final int TYPE_PET = 9;
    public static final int TYPE_CRY = 11;

    /**
     * Kept so that opening a new delete prompt, or confirming the current one, can dismiss the
     * dialog that is already showing.
     */
    public SecondaryConfirmationDialog deleteDialog;
    public TitleBar titleBar;
    public RecyclerView recyclerView;
    public BaseMultiTypeAdapter adapter;
    public GallerySetAdapter galleryAdapter;
    public TextView tvTypeMove;
    public TextView tvTypeVoice;
    public TextView tvTypeAuto;
    public TextView tvTypeCry;
    public TextView tvTypeFace;
    public TextView tvTypeHuman;
    public TextView tvTypePet;
    public TextView deleteButton;
    public FrameLayout editLayout;
    /**
     * Drives the "editLayout" property from -1 to 0 so the delete bar slides up. It is cancelled
     * when edit mode is entered again, when edit mode is left, and in onDestroy.
     */
    public ObjectAnimator editAnimator = null;
    public TextView tvTips;
    public TextView tvGoToSet;
    public TextView tvStorageDurationReminder;
    public FrameLayout tipsDialogLayout;
    public HorizontalScrollView tabBarView;
    /**
     * Fades the tips overlay through TIPS_DIALOG_ALPHA; it is replaced by each toggle and
     * cancelled in onDestroy.
     */
    public ObjectAnimator tipsAnimator;
    public Disposable tipsDisposable;
    /**
     * Target alpha of the latest tips animation, 1 for fading in and 0 for fading out.
     * toggleTipsDialog uses it to ignore a repeated toggle toward the same target while that
     * animation runs.
     */
    public float tipsAlpha = 0f;
    /**
     * Typed Property adapter, so ObjectAnimator calls the private alpha accessors directly instead
     * of looking up a setter by name.
     */
    private static final Property<PushVideoActivity, Float> TIPS_DIALOG_ALPHA =
            new Property<PushVideoActivity, Float>(Float.class, "tipsDialogAlpha") {
                @Override
                public Float get(PushVideoActivity activity) {
                    return activity.getTipsDialogAlpha();
                }

                @Override
                public void set(PushVideoActivity activity, Float value) {
                    activity.setTipsDialogAlpha(value);
                }
            };
    public UpperBubbleDialogView upperBubbleDialogView;
    /**
     * Tab types shown for the current model. It is filled in initData and read by
     * updateTypeTabVisibility.
     */
    public ArrayList<Integer> visibleTypes;

    /**
     * Category currently on screen. Request and load-more callbacks compare their own type with it
     * to decide whether their result may still change the list or the spinner.
     */
    public volatile int pageType = TYPE_NONE;

    /**
     * When true, tab and delete clicks are only reported to analytics and otherwise ignored.
     */
    public boolean clicksBlocked = false;

    /**
     * Backing list handed to the adapter by reference, so every change here must be followed by a
     * notify call. It holds LayoutConfig day headers, DayGroup rows of up to two items, and an
     * optional trailing FooterState.
     */
    public Items items = new Items();
    public SwipeRefreshLayout swipeRefreshLayout;
    public CameraAlbumRepository albumRepository = new CameraAlbumRepository();
    /**
     * Subscription of the latest load-more request; it is disposed before a new page request
     * starts.
     */
    public Disposable requestDisposable;

    /**
     * Per-type cache of fetched sets, each null until its first successful request. defaultData
     * holds every type that has no field of its own, such as one, feedback and time lapse.
     */
    public GallerySetData defaultData;
    public GallerySetData autoData;
    public GallerySetData voiceData;
    public GallerySetData moveData;
    public GallerySetData faceData;
    public GallerySetData humanData;
    public GallerySetData petData;
    public GallerySetData cryData;
    /**
     * True while the delete bar and checkboxes are active. Thumbnail taps then select items
     * instead of opening playback.
     */
    public boolean isEditing = false;
    /**
     * Items ticked in edit mode, in tap order; deleteSelected sends their video names.
     * clearSelection empties it and resets each item's edit flag, and it runs on every entry into
     * edit mode.
     */
    public List<GalleryData> selectedItems = new ArrayList<>();
    public String did;
    public String model;

    /**
     * False while a first-page request is pending. The right title button ignores taps until a
     * response, or a cached set, sets it to true.
     */
    public boolean dataLoaded = false;

    public LoadingDialog loadingDialog = null;

    @Override
    public boolean isDarkMode() {
        return true;
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.camera_acitivty_push_video;
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        titleBar = findViewById(R.id.title_bar);
        tvTypeMove = findViewById(R.id.tvTypeMove);
        tvTypeVoice = findViewById(R.id.tvTypeVoice);
        tvTypeAuto = findViewById(R.id.tvTypeAuto);
        tvTypeCry = findViewById(R.id.tvTypeCry);
        tvTypeFace = findViewById(R.id.tvTypeFace);
        tvTypeHuman = findViewById(R.id.tvTypeHuman);
        tvTypePet = findViewById(R.id.tvTypePet);
        recyclerView = findViewById(R.id.rv_video_list);
        tabBarView = findViewById(R.id.tab_bar_view);
        swipeRefreshLayout = findViewById(R.id.swiperefresh_layout);
        deleteButton = findViewById(R.id.tv_delete);
        editLayout = findViewById(R.id.edit_layout);
        tvTips = findViewById(R.id.tv_tips);
        tvGoToSet = findViewById(R.id.tv_go_to_set);
        tvStorageDurationReminder = findViewById(R.id.tv_storage_duration_reminder);
        upperBubbleDialogView = findViewById(R.id.upper_bubble_dialog_view);
        tipsDialogLayout = findViewById(R.id.fl_tips_dialog);

        loadingDialog = LoadingDialog.create(this);

        tvTypeAuto.setOnClickListener(this::clickType);
        tvTypeVoice.setOnClickListener(this::clickType);
        tvTypeCry.setOnClickListener(this::clickType);
        tvTypeMove.setOnClickListener(this::clickType);
        tvTypeFace.setOnClickListener(this::clickType);
        tvTypeHuman.setOnClickListener(this::clickType);
        tvTypePet.setOnClickListener(this::clickType);
        deleteButton.setOnClickListener(this::clickType);

        // Extras written by the static start methods. pageType falls back to TYPE_NONE when the
        // extra is absent.
        did = getIntent().getStringExtra("did");
        model = getIntent().getStringExtra("model");
        pageType = getIntent().getIntExtra("pageType", TYPE_NONE);

        if (!EventBus.f().b(this)) {
            EventBus.f().e(this);
        }
        // Thumbnail click handler; the tapped GalleryData is read from the view tag. In edit mode,
        // the item's isEdit flag decides whether it joins or leaves selectedItems, and the delete
        // button's enabled state is then refreshed. Outside edit mode, AqaraGalleryPlayActivity
        // opens with the current title, the adapter's set and the tapped item.
        galleryAdapter = new GallerySetAdapter(view -> {
            if (view.getTag() instanceof GalleryData) {
                GalleryData data = (GalleryData) view.getTag();
                if (isEditing) {
                    if (data.isEdit()) {
                        selectedItems.add(data);
                    } else {
                        selectedItems.remove(data);
                    }
                    updateDeleteButton();
                } else {
                    GallerySetData setData = galleryAdapter.getSetData();
                    AqaraGalleryPlayActivity
                        .start(this, did, titleBar.getTextCenter(), setData, data,
                            false);
                }
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        tvGoToSet.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Toggles edit mode. It needs more than one list entry, which in practice means a day
        // header plus at least one row. A visible tips overlay is faded out before edit mode
        // starts.
        titleBar.setOnRightClickListener(() -> {
            if (!dataLoaded) {
                return;
            }

            if (items.size() > 1) {
                if (isEditing) {
                    exitEditMode();
                } else {
                    if (tipsDialogLayout.getVisibility() == View.VISIBLE) {
                        toggleTipsDialog();
                    }
                    enterEditMode(true);
                }
            }
        });

        titleBar.setOnSecondRightClickListener(this::toggleTipsDialog);

        // Any touch on the tips overlay closes it and is consumed, so the list underneath does not
        // receive it.
        tipsDialogLayout.setOnTouchListener((view, motionEvent) -> {
            toggleTipsDialog();
            return true;
        });

        // On the time-lapse page, the bubble opens the more-settings screen and also closes the
        // tips. On every other page it only closes the tips.
        upperBubbleDialogView.setOnClickListener(view -> {
            if (pageType == TYPE_TIME_LAPSE) {
                openMoreSettings();
                toggleTipsDialog();
            } else {
                toggleTipsDialog();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        swipeRefreshLayout.setOnRefreshListener(this);

        // The same galleryAdapter instance binds every DayGroup row, so its edit mode and set data
        // decide how the rows render.
        adapter = new BaseMultiTypeAdapter(true);
        adapter.setBackgroundColorRes(R.color.white);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new StickyHeadersLinearLayoutManager(this));
        adapter.register(LayoutConfig.class, new TitledSpaceViewBinder());
        adapter.register(GallerySetData.DayGroup.class, galleryAdapter);
        adapter.register(FooterState.class, new FooterBinder());
        adapter.setItems(items);

        // Zero durations and no change animations let the frequent notifyItemChanged calls from
        // thumbnail progress redraw rows in place, without a cross-fade.
        disableItemAnimations();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only the idle state is handled; that is when the list checks whether another
                // page is needed.
                PushVideoActivity.this.handleScrollState(newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh is enabled only when the first attached child's top is at or
                // below the list's top edge, which means the list is scrolled to the top. With no
                // children, top counts as 0, so refresh stays enabled.
                int topRowVerticalPosition = recyclerView == null || recyclerView.getChildCount() == 0 ?
                    0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }
        });

        if (pageType == TYPE_NONE) {
            pageType = (TYPE_MOVE);
        }

        // Types below TYPE_AUTO (one, feedback and time lapse) have no tab, so the whole tab bar
        // is hidden.
        if (pageType < TYPE_AUTO) {
            tabBarView.setVisibility(View.GONE);
        }

        visibleTypes = new ArrayList<>();
        // One model string gets six tabs: move, voice, face, human, pet and auto. Any other model,
        // including a null one, gets move, voice and auto. The literal is the receiver of equals,
        // so a null model is allowed.
        if ("lumi.camera.gwpagl01".equals(model)) {
            visibleTypes.add(TYPE_MOVE);
            visibleTypes.add(TYPE_VOICE);
            visibleTypes.add(TYPE_FACE);
            visibleTypes.add(TYPE_HUMAN);
            visibleTypes.add(TYPE_PET);
            visibleTypes.add(TYPE_AUTO);
        } else {
            visibleTypes.add(TYPE_MOVE);
            visibleTypes.add(TYPE_VOICE);
            visibleTypes.add(TYPE_AUTO);
        }

        updateTypeTabVisibility();

        // No set is cached yet, so passing null clears the list and requests the first page. The
        // tabs are styled afterwards so that the chosen pageType is highlighted.
        switchPage(pageType, null);
        updateTypeTabs();

        updateTitle(false);

        // When CameraLocalStore says the tip should be shown for this page type, a click on the
        // second right icon is simulated, which fades in the tips overlay.
        if (CameraLocalStore.shouldShowTip(getApplicationContext(), pageType)) {
            titleBar.getIvSecondRight().callOnClick();
        }
    }

    private void disableItemAnimations() {
        // The cast below relies on the list's current item animator being a SimpleItemAnimator.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void handleScrollState(int scrollState) {
        switch (scrollState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                maybeLoadMore();
                break;
        }
    }

    private void maybeLoadMore() {
        // Looks at the adapter position of the second-to-last attached child. If that child is
        // within the last two entries, the next page is requested. For example, with 12 entries
        // the threshold is 10, so a child at position 10 or 11 triggers loadMore. Fewer than two
        // attached children never trigger it.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null && recyclerView.getChildCount() > 1) {
            int position = layoutManager
                .getPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 2));

            if (position >= recyclerView.getLayoutManager().getItemCount() - 2) {
                loadMore(pageType);
            }
        }
    }

    public boolean loadingMore = false;

    /**
     * Fetches the next page for the given type and appends it to that type's cached set. Only one
     * fetch runs at a time, guarded by loadingMore. Types without their own field use defaultData.
     */
    private void loadMore(final int type) {
        if (loadingMore) {
            return;
        }

        GallerySetData oldSetData = moveData;
        switch (type) {
            case TYPE_AUTO:
                oldSetData = autoData;
                break;
            case TYPE_VOICE:
                oldSetData = voiceData;
                break;
            case TYPE_MOVE:
                oldSetData = moveData;
                break;
            case TYPE_FACE:
                oldSetData = faceData;
                break;
            case TYPE_HUMAN:
                oldSetData = humanData;
                break;
            case TYPE_PET:
                oldSetData = petData;
                break;
            case TYPE_CRY:
                oldSetData = cryData;
                break;
            default:
                oldSetData = defaultData;
                break;
        }

        // The type must still be the visible one; a tab switch between the scroll and this call
        // cancels the fetch.
        if (pageType != type) {
            return;
        }

        if (oldSetData == null) {
            return;
        }
        // Stops once every file is loaded. For example, with totalNum 40 and 40 files held, no
        // request is sent.
        if (oldSetData.getTotalNum() <= oldSetData.getFileList().size()) {
            return;
        }

        // The flag is set before subscribing. It is cleared by the first non-loading response or
        // by an error, so loading emissions keep it set.
        loadingMore = true;
        if (requestDisposable != null) {
            requestDisposable.dispose();
            requestDisposable = null;
        }
        final GallerySetData finalOldSetData = oldSetData;
        // The offset is the number of files already held; for example, with 20 files loaded the
        // request starts at 20.
        requestDisposable = albumRepository.getRemoteVideoList(did, type, oldSetData.getFileList().size())
                .as(AutoDispose.a(getScopeProvider()))
                .subscribe(response -> {
                            if (response.isLoading()) {
                                return;
                            }
                            loadingMore = false;

                            if (response.isSuccess()) {
                                if (response.data != null) {
                                    // The page is always added to the cache and totalNum is
                                    // updated. The list is re-rendered only if the same tab is
                                    // still visible, so a page fetched for another tab waits in
                                    // the cache.
                                    finalOldSetData.addCameraData(response.data.getFileList());
                                    finalOldSetData.setTotalNum(response.data.getTotalNum());

                                    if (pageType == type) {
                                        switchPage(type, finalOldSetData);
                                    }
                                }
                            } else {
                                showError(response.errorCode, response.message);
                            }
                        },
                        t -> loadingMore = false);
    }

    /**
     * Fetches the first page (offset 0) for a type. It shows the refresh spinner, marks data as
     * not loaded and leaves edit mode first. On success for the type still on screen, a null set
     * becomes an empty GallerySetData, is stored in the per-type field and is rendered. Errors for
     * the visible type end the spinner and toast the message; stream errors are ignored.
     */
    private void requestData(final int type) {
        swipeRefreshLayout.setRefreshing(true);
        dataLoaded = false;

        exitEditMode();

        albumRepository
                .getRemoteVideoList(did, type, 0)
                .as(AutoDispose.a(getScopeProvider()))
                .subscribe(apiResponse -> {
                    if (apiResponse.isLoading()) {
                        return;
                    }

                    if (apiResponse.status == ApiResponseWithJava.Status.SUCCESS) {
                        GallerySetData setData = apiResponse.data;

                        // The user switched tabs while this request ran, so the response is
                        // dropped without being cached. The spinner is stopped only if some other
                        // response has already set dataLoaded.
                        if (pageType != type) {
                            if (dataLoaded && !isDestroyed()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            return;
                        }

                        dataLoaded = true;

                        if (setData == null) {
                            setData = new GallerySetData();
                        }

                        if (isDestroyed()) {
                            return;
                        }

                        swipeRefreshLayout.setRefreshing(false);
                        // Seeds the camera file list from a new ArrayList copy of the fetched file
                        // list. Deletes and the error event later prune this camera file list.
                        setData.setCameraFileList(new ArrayList<>(setData.getFileList()));

                        // TYPE_ONE, feedback, time lapse and any unlisted type all share
                        // defaultData.
                        switch (type) {
                            case TYPE_ONE:
                            default:
                                defaultData = setData;
                                break;
                            case TYPE_AUTO:
                                autoData = setData;
                                break;
                            case TYPE_VOICE:
                                voiceData = setData;
                                break;
                            case TYPE_MOVE:
                                moveData = setData;
                                break;
                            case TYPE_FACE:
                                faceData = setData;
                                break;
                            case TYPE_HUMAN:
                                humanData = setData;
                                break;
                            case TYPE_PET:
                                petData = setData;
                                break;
                            case TYPE_CRY:
                                cryData = setData;
                                break;
                        }

                        if (pageType == type) {
                            // Resets the edit-mode UI again, then renders the new set through
                            // switchPage, which also sets dataLoaded.
                            exitEditMode();
                            switchPage(type, setData);
                        }
                    } else {
                        // Failures for a type that is no longer visible are silent and leave the
                        // spinner to the request for the current type.
                        if (pageType == type) {
                            dataLoaded = true;

                            if (isDestroyed()) {
                                return;
                            }

                            swipeRefreshLayout.setRefreshing(false);
                            showError(apiResponse.errorCode, apiResponse.message);
                        }
                    }
                }, t -> {
                });
    }

    /**
     * The error code is not used; only a non-empty message is toasted. deleteSelected also calls
     * this with -1 to toast its success text.
     */
    private void showError(int errorCode, String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The parameter shadows the field and becomes the new pageType. Switching to a different type
     * exits edit mode first. A null set clears the list and requests data; a non-null set is
     * rendered straight away and marks data as loaded.
     */
    private void switchPage(final int pageType, GallerySetData setData) {
        if (this.pageType != pageType) {
            exitEditMode();
        }

        this.pageType = pageType;

        if (setData == null) {
            updateTitle(false);
            items.clear();
            adapter.notifyDataSetChanged();
            requestData(pageType);
        } else {
            dataLoaded = true;

            populateList(setData);
        }
    }

    /**
     * Rebuilds items from the set's day map, in the map's key order. Each day with files adds a
     * formatted date header, then rows of two. For example, 5 clips give ceil(5 / 2.0) = 3 rows
     * covering indices [0,2), [2,4) and [4,5). Days with empty lists are skipped. Every item in a
     * row gets a thumbnail download unless its progress is already 100.
     */
    private void populateList(GallerySetData setData) {
        // An INVISIBLE edit bar is put back at the hidden -1 offset; setEditLayout also makes it
        // VISIBLE.
        if (editLayout.getVisibility() == View.INVISIBLE) {
            setEditLayout(-1f);
        }

        Set<Long> justSet = setData.getGalleryDataMap().keySet();

        items.clear();

        boolean hasItems = false;

        for (Long justLong : justSet) {
            List<GalleryData> whatList = setData.getGalleryDataMap().get(justLong);
            if (whatList.size() > 0) {
                hasItems = true;

                String text = DateUtils2.formatDate(this,
                    justLong);

                items.add(new LayoutConfig(false, false, text));

                int columnSize = 2;
                int rowSize = (int) Math.ceil(whatList.size() / (float) columnSize);
                List<GalleryData> targetList;
                GallerySetData.DayGroup row;
                for (int x = 0; x < rowSize; ++x) {
                    // Each row holds a subList view of the day's list. The end index is capped at
                    // the list size, so the last row may hold a single item.
                    targetList = whatList.subList(x * columnSize,
                        (x + 1) * columnSize > whatList.size()
                            ? whatList.size()
                            : (x + 1) * columnSize);

                    row = new GallerySetData.DayGroup(justLong, targetList);

                    items.add(row);
                    for (GalleryData thumbData : targetList) {
                        loadThumbnail(row, setData, thumbData);
                    }
                }
            }
        }

        // A loading footer is added while the server reports more files than the set holds; it is
        // what lets maybeLoadMore reach the end of the list.
        if (setData.getTotalNum() > setData.size()) {
            items.add(FooterState.createLoading(getApplicationContext()));
        }

        // With no rows, the adapter shows its no-data tip, the storage reminder is hidden, and the
        // title bar drops the edit icon.
        if (!hasItems) {
            adapter.showTipsWithButton(getString(R.string.camera_no_data), null, null);

            tvStorageDurationReminder.setVisibility(View.GONE);
            updateTitle(false);
        } else {
            tvStorageDurationReminder.setVisibility(View.VISIBLE);
            updateTitle(true);
            // The adapter gets the set so that thumbnail taps can pass it to the player; the full
            // redraw then shows the new rows.
            galleryAdapter.setSetData(setData);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts a snapshot download for one item through GalleryFileManager. Null arguments and items
     * already at progress 100 are skipped. Progress from the Callback is posted to the UI thread,
     * and onResult marks the item complete. Both paths refresh only the row that currently holds
     * the item, found with items.indexOf. If that row is no longer in items (index -1), only the
     * item's progress changes.
     */
    private void loadThumbnail(final GallerySetData.DayGroup gallery, final GallerySetData setData, final GalleryData thumbData) {
        if (thumbData == null || gallery == null || setData == null) {
            return;
        }

        if (thumbData.getProgress() == 100) {
            return;
        }

        int result = GalleryFileManager.getInstance().downloadVideo(getApplicationContext(),
                setData,
                thumbData.getPath(),
                thumbData.getSnapshotName(),
                thumbData.getKey(),
                new ResultListener() {
                    @Override
                    public void onResult(int i) {
                        // Callbacks can arrive after the screen is gone, so both listeners stop
                        // once the activity is destroyed.
                        if (isDestroyed()) {
                            return;
                        }

                        if (adapter == null) {
                            return;
                        }

                        thumbData.setProgress(100);
                        int itemPosition = items.indexOf(gallery);
                        if (itemPosition >= 0) {
                            adapter.notifyItemChanged(itemPosition);
                        }
                    }

                    @Override
                    public void onError(int i, Exception e) {
                    }
                },
                new Callback<Pair<String, Integer>>() {
                    @Override
                    public void onSuccess(Pair<String, Integer> obj) {
                        runOnUiThread(() -> {
                            if (isDestroyed()) {
                                return;
                            }

                            if (adapter == null) {
                                return;
                            }

                            // The pair's second value is stored as the item's progress and drawn
                            // by the row's binder.
                            thumbData.setProgress(obj.second);
                            int itemPosition = items.indexOf(gallery);
                            if (itemPosition >= 0) {
                                adapter.notifyItemChanged(itemPosition);
                            }
                        });
                    }

                    @Override
                    public void onFailed(int code, @NotNull String message) {
                    }
                });

        // a result of -2 is treated as already complete
        if (result == -2) {
            thumbData.setProgress(100);
        }
    }

    private void placeholder() {
    }

    /**
     * Sets the title and tips text from pageType. Feedback and time lapse have fixed titles and
     * tips, and only time lapse shows the go-to-settings link. Every other type gets an empty
     * title and no tips icon. In edit mode it stops there, leaving the edit buttons alone.
     * Otherwise hasData shows or hides the edit icon and gives the tips icon a right padding of
     * px12 or px18.
     */
    private void updateTitle(boolean hasData) {
        switch (pageType) {
            case TYPE_FEEDBACK:
                titleBar.setTextCenter(getString(R.string.camera_title_feedback_small_video));
                tvTips.setText(getString(R.string.camera_title_feedback_small_video_tips));
                tvGoToSet.setVisibility(View.GONE);
                break;
            case TYPE_TIME_LAPSE:
                titleBar.setTextCenter(getString(R.string.camera_title_time_lapse_photography));
                tvTips.setText(getString(R.string.camera_title_time_lapse_photography_tips));
                tvGoToSet.setVisibility(View.VISIBLE);
                break;
            default:
                titleBar.setTextCenter("");
                titleBar.setIvSecondRightVisibility(View.GONE);
                break;
        }

        if (isEditing) {
            return;
        }

        if (!hasData) {
            titleBar.getIvRight().setVisibility(View.GONE);
            titleBar.getIvSecondRight().setPadding(
                    titleBar.getIvSecondRight().getPaddingLeft(),
                    titleBar.getIvSecondRight().getPaddingTop(),
                    getResources().getDimensionPixelOffset(R.dimen.px18),
                    titleBar.getIvSecondRight().getPaddingBottom());
        } else {
            titleBar.getIvRight().setVisibility(View.VISIBLE);
            titleBar.getIvSecondRight().setPadding(
                    titleBar.getIvSecondRight().getPaddingLeft(),
                    titleBar.getIvSecondRight().getPaddingTop(),
                    getResources().getDimensionPixelOffset(R.dimen.px12),
                    titleBar.getIvSecondRight().getPaddingBottom());
        }
    }

    private void enterEditMode(boolean needAnimation) {
        // Disables refresh, hides the back and tips icons and shows the select-files title.
        // Earlier selections are cleared before the bar appears.
        swipeRefreshLayout.setEnabled(false);
        titleBar.getIvLeft().setVisibility(View.GONE);
        titleBar.setIvSecondRightVisibility(View.GONE);
        titleBar.setTextCenter(getString(R.string.camera_select_file));
        isEditing = true;

        cancelEditAnimation();
        clearSelection();

        if (needAnimation) {
            // ObjectAnimator looks up setEditLayout and getEditLayout by the "editLayout" name
            // through reflection, which is why both carry @Keep. Over 300 ms the bar moves from
            // one full height below the bottom edge up to its resting place.
            editAnimator = ObjectAnimator.ofFloat(this, "editLayout", -1f, 0f);
            editAnimator.setDuration(300);
            editAnimator.start();
        } else {
            // Without animation, the bar is placed directly at offset 0 and the delete button
            // state is refreshed once.
            editLayout.setVisibility(View.VISIBLE);
            setEditLayout(0f);
            updateDeleteButton();
        }

        titleBar.setTextViewRight(getString(R.string.camera_cancel));

        galleryAdapter.setEditMode(isEditing);
        adapter.notifyDataSetChanged();
    }

    private void clearSelection() {
        for (GalleryData data : selectedItems) {
            data.setEdit(false);
        }
        selectedItems.clear();
    }

    /**
     * Restores the normal title bar. An intent "title" extra takes priority over updateTitle. The
     * tips icon returns only for time lapse and feedback. The edit icon shows only when the
     * adapter's set has files. selectedItems is not cleared here; enterEditMode clears it on the
     * next entry. requestData also calls this method, so every load resets the title bar.
     */
    private void exitEditMode() {
        swipeRefreshLayout.setEnabled(true);

        String extraTitle = getIntent().getStringExtra("title");
        if (extraTitle != null) {
            titleBar.setTextCenter(getIntent().getStringExtra("title"));
        } else {
            updateTitle(true);
        }

        titleBar.getIvLeft().setVisibility(View.VISIBLE);

        if (pageType == TYPE_TIME_LAPSE || pageType == TYPE_FEEDBACK) {
            titleBar.setIvSecondRightVisibility(View.VISIBLE);
        }

        isEditing = false;

        cancelEditAnimation();

        galleryAdapter.setEditMode(isEditing);

        if (galleryAdapter.getSetData() != null && galleryAdapter.getSetData().getFileList().size() > 0) {
            titleBar.setImageViewRight(R.drawable.camera_nav_edit_gray);
        } else {
            titleBar.getTvRight().setVisibility(View.GONE);
            titleBar.setImageViewRightVisible(false);
        }
        // setEditLayout forces the bar VISIBLE, so hiding it with GONE must come after the reset.
        setEditLayout(-1f);
        editLayout.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();

        swipeRefreshLayout.setEnabled(true);
    }

    private void cancelEditAnimation() {
        if (editAnimator != null && editAnimator.isRunning()) {
            editAnimator.cancel();
        }
    }

    /**
     * Stops both tips timers before a new fade starts, so two animators never write the overlay
     * alpha at once.
     */
    private void cancelTipsAnimation() {
        if (tipsDisposable != null && !tipsDisposable.isDisposed()) {
            tipsDisposable.dispose();
        }
        if (tipsAnimator != null && tipsAnimator.isRunning()) {
            tipsAnimator.cancel();
        }
    }

    /**
     * Shows the dialog only if it is not already showing, so repeated calls keep the first
     * message.
     */
    public void showLoading(String tips) {
        if (!loadingDialog.isShowing()) {
            loadingDialog.showMessage(tips);
        }
    }

    public void dismissLoading() {
        loadingDialog.close();
    }

    /**
     * Unlike dismissLoading, this checks isShowing before dismissing.
     */
    public void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Opens the more-settings screen through ARouter, passing the fragment path, device id, model
     * and a fixed type value.
     */
    private void openMoreSettings() {
        ARouter.getInstance().build("/camera/AqaraCameraMoreSettingActivity")
            .withString("extra_path", "/camera/AqaraCameraMoreSettingFragment")
            .withString("did", did)
            .withString("model", model)
            .withInt("type", 230)
            .navigation();
    }

    /**
     * Returns the cached set for auto, voice or move; every other page type falls back to
     * defaultData.
     */
    public GallerySetData getCurrentData() {
        switch (pageType) {
            case TYPE_AUTO:
                return autoData;
            case TYPE_VOICE:
                return voiceData;
            case TYPE_MOVE:
                return moveData;
            default:
                return defaultData;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        cancelEditAnimation();
        cancelTipsAnimation();

        if (EventBus.f().b(this)) {
            EventBus.f().g(this);
        }
        GalleryFileManager.getInstance().dispose();
        if (selectedItems != null) {
            selectedItems.clear();
        }
        if (items != null) {
            items.clear();
        }

        super.onDestroy();
    }

    @SensorsDataInstrumented
    public void clickType(View v) {
        if (clicksBlocked) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        int id = v.getId();
        if (id == R.id.tvTypeMove) {
            galleryAdapter.setSetData(moveData);
            switchPage(TYPE_MOVE, moveData);
        } else if (id == R.id.tvTypeVoice) {
            galleryAdapter.setSetData(voiceData);
            switchPage(TYPE_VOICE, voiceData);
        } else if (id == R.id.tvTypeCry) {
            galleryAdapter.setSetData(cryData);
            switchPage(TYPE_CRY, cryData);
        } else if (id == R.id.tvTypeAuto) {
            galleryAdapter.setSetData(autoData);
            switchPage(TYPE_AUTO, autoData);
        } else if (id == R.id.tv_delete) {
            showDeleteConfirm();
        } else if (id == R.id.tvTypeHuman) {
            galleryAdapter.setSetData(humanData);
            switchPage(TYPE_HUMAN, humanData);
        } else if (id == R.id.tvTypeFace) {
            galleryAdapter.setSetData(faceData);
            switchPage(TYPE_FACE, faceData);
        } else if (id == R.id.tvTypePet) {
            galleryAdapter.setSetData(petData);
            switchPage(TYPE_PET, petData);
        }

        updateTypeTabs();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Resets every tab to 17sp grey, then makes the current type's tab 21sp black and scrolls it
     * into view. Page types without a tab leave every tab grey.
     */
    private void updateTypeTabs() {
        tvTypeMove.setTextSize(17f);
        tvTypeMove.setTextColor(ContextCompat.getColor(this, R.color.camera_color_7f7f7f));
        tvTypeVoice.setTextSize(17f);
        tvTypeVoice.setTextColor(ContextCompat.getColor(this, R.color.camera_color_7f7f7f));
        tvTypeCry.setTextSize(17f);
        tvTypeCry.setTextColor(ContextCompat.getColor(this, R.color.camera_color_7f7f7f));
        tvTypeAuto.setTextSize(17f);
        tvTypeAuto.setTextColor(ContextCompat.getColor(this, R.color.camera_color_7f7f7f));
        tvTypePet.setTextSize(17f);
        tvTypePet.setTextColor(ContextCompat.getColor(this, R.color.camera_color_7f7f7f));
        tvTypeHuman.setTextSize(17f);
        tvTypeHuman.setTextColor(ContextCompat.getColor(this, R.color.camera_color_7f7f7f));
        tvTypeFace.setTextSize(17f);
        tvTypeFace.setTextColor(ContextCompat.getColor(this, R.color.camera_color_7f7f7f));

        switch (pageType) {
            case TYPE_MOVE:
                tvTypeMove.setTextSize(21f);
                tvTypeMove.setTextColor(ContextCompat.getColor(this, R.color.camera_black));
                scrollTabIntoView(tvTypeMove);
                break;
            case TYPE_VOICE:
                tvTypeVoice.setTextSize(21f);
                tvTypeVoice.setTextColor(ContextCompat.getColor(this, R.color.camera_black));
                scrollTabIntoView(tvTypeVoice);
                break;
            case TYPE_CRY:
                tvTypeCry.setTextSize(21f);
                tvTypeCry.setTextColor(ContextCompat.getColor(this, R.color.camera_black));
                scrollTabIntoView(tvTypeCry);
                break;
            case TYPE_AUTO:
                tvTypeAuto.setTextSize(21f);
                tvTypeAuto.setTextColor(ContextCompat.getColor(this, R.color.camera_black));
                scrollTabIntoView(tvTypeAuto);
                break;
            case TYPE_FACE:
                tvTypeFace.setTextSize(21f);
                tvTypeFace.setTextColor(ContextCompat.getColor(this, R.color.camera_black));
                scrollTabIntoView(tvTypeFace);
                break;
            case TYPE_HUMAN:
                tvTypeHuman.setTextSize(21f);
                tvTypeHuman.setTextColor(ContextCompat.getColor(this, R.color.camera_black));
                scrollTabIntoView(tvTypeHuman);
                break;
            case TYPE_PET:
                tvTypePet.setTextSize(21f);
                tvTypePet.setTextColor(ContextCompat.getColor(this, R.color.camera_black));
                scrollTabIntoView(tvTypePet);
                break;
        }
    }

    /**
     * Posted so that widths and positions are read after layout. left is the tab's position
     * relative to the scrolled viewport. For example, with a 300 px wide bar and no padding,
     * scrollX 100, and a tab at 350 that is 80 wide, left is 250 and right is 330, so the bar
     * scrolls by 30. A left of -20 scrolls by -20.
     */
    private void scrollTabIntoView(final TextView view) {
        tabBarView.post(() -> {
            int boundWidth = tabBarView.getWidth() - tabBarView.getPaddingLeft() - tabBarView.getPaddingRight();
            view.getTop();
            int left = view.getLeft() - tabBarView.getScrollX();
            tabBarView.getScrollY();
            int right = left + view.getWidth();

            if (left < 0 || right > boundWidth) {
                if (left < 0) {
                    tabBarView.smoothScrollBy(left, 0);
                } else {
                    tabBarView.smoothScrollBy(right - boundWidth, 0);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NeedDelItemErrorEvent event) {
        if (event.getGalleryData() != null) {
            GallerySetData gallerySetData = moveData;
            switch (pageType) {
                case TYPE_AUTO:
                    gallerySetData = autoData;
                    break;
                case TYPE_VOICE:
                    gallerySetData = voiceData;
                    break;
                case TYPE_MOVE:
                    gallerySetData = moveData;
                    break;
                case TYPE_FACE:
                    gallerySetData = faceData;
                    break;
                case TYPE_HUMAN:
                    gallerySetData = humanData;
                    break;
                case TYPE_PET:
                    gallerySetData = petData;
                    break;
                case TYPE_CRY:
                    gallerySetData = cryData;
                    break;
                default:
                    gallerySetData = defaultData;
                    break;
            }

            Iterator<GalleryData> iterator = gallerySetData.getCameraFileList().listIterator();
            while (iterator.hasNext()) {
                GalleryData next = iterator.next();

                if (next.getVideoName().equals(event.getGalleryData().getVideoName())) {
                    iterator.remove();
                    break;
                }
            }

            gallerySetData.setCameraFileList(new ArrayList<>(gallerySetData.getCameraFileList()));
            switchPage(pageType, gallerySetData);
        }
    }

    @Override
    public void onRefresh() {
        dataLoaded = false;
        requestData(pageType);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode; only outside edit mode does it close the screen.
        if(isEditing) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Keep
    public float getEditLayout() {
        return ((float) ((FrameLayout.LayoutParams) this.editLayout.getLayoutParams()).bottomMargin) / (float) this.editLayout.getHeight();
    }

    @Keep
    public void setEditLayout(float from) {
        if (editLayout.getVisibility() != View.VISIBLE) {
            editLayout.setVisibility(View.VISIBLE);
        }

        updateDeleteButton();

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) editLayout.getLayoutParams();
        layoutParams.bottomMargin = (int) (from * editLayout.getHeight());
        editLayout.setLayoutParams(layoutParams);
        editLayout.requestLayout();
    }

    private void updateDeleteButton() {
        if (selectedItems.isEmpty()) {
            deleteButton.setEnabled(false);
        } else {
            deleteButton.setEnabled(true);
        }
    }

    /**
     * Does nothing when nothing is selected. Any earlier dialog is dismissed before a new one is
     * built. The message is formatted with the selection count, and confirm runs deleteSelected.
     */
    private void showDeleteConfirm() {
        if (selectedItems.size() <= 0) {
            return;
        }

        if (deleteDialog != null && deleteDialog.isAdded()) {
            deleteDialog.dismiss();
        }

        deleteDialog = new SecondaryConfirmationDialog()
                .setContentInfo(getString(R.string.camera_confirm_to_delete_files, selectedItems.size()))
                .setCancelClickListener(getString(R.string.camera_cancel), (dialog, id) -> deleteDialog.dismiss())
                .setConfirmClickListener(getString(R.string.camera_confirm), (dialog, id) -> {
                    deleteSelected();
                });

        deleteDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Deletes the selected clips by video name on the server. On success, local copies are removed
     * and the cached set is pruned; a server failure or stream error only hides the loading
     * dialog.
     */
    private void deleteSelected() {
        if (deleteDialog != null && deleteDialog.isAdded()) {
            deleteDialog.dismiss();
        }

        showLoading(getString(R.string.camera_delete_video_tips));

        List<String> keys = new ArrayList<>();
        for (GalleryData data : selectedItems) {
            keys.add(data.getVideoName());
        }

        albumRepository.deleteRemoteVideoList(did, keys)
                .as(AutoDispose.a(getScopeProvider()))
                .subscribe(responses -> {
                            if (responses.isLoading()) {
                                return;
                            }

                            if (responses.isSuccess()) {
                                // fromArray with a single argument emits the whole selectedItems
                                // list as one item, so doOnNext deletes every local copy, on the
                                // scheduler given to subscribeOn. onNext then toasts success on
                                // the main thread, and onComplete updates the UI.
                                Observable.fromArray(selectedItems)
                                        .doOnNext(galleryDataList -> {
                                            for (GalleryData galleryData : galleryDataList) {
                                                GalleryFileManager.getInstance()
                                                        .deleteVideo(getApplicationContext(), galleryData, did, null);
                                            }
                                        })
                                        .subscribeOn(Schedulers.b())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .as(AutoDispose.a(getScopeProvider()))
                                        .subscribe(galleryData -> {
                                            if (galleryData != null) {
                                                hideLoading();
                                                showError(-1, getString(R.string.camera_delete_success));
                                            }
                                        }, throwable -> hideLoading(), () -> {
                                            isEditing = false;
                                            galleryAdapter.setEditMode(false);

                                            hideLoading();
                                            exitEditMode();

                                            GallerySetData data;
                                            switch (pageType) {
                                                case TYPE_AUTO:
                                                    data = autoData;
                                                    break;
                                                case TYPE_VOICE:
                                                    data = voiceData;
                                                    break;
                                                case TYPE_MOVE:
                                                    data = moveData;
                                                    break;
                                                case TYPE_FACE:
                                                    data = faceData;
                                                    break;
                                                case TYPE_HUMAN:
                                                    data = humanData;
                                                    break;
                                                case TYPE_PET:
                                                    data = petData;
                                                    break;
                                                case TYPE_CRY:
                                                    data = cryData;
                                                    break;
                                                default:
                                                    data = null;
                                                    break;
                                            }

                                            if (data != null) {
                                                // Removes the deleted items from the camera file
                                                // list, stores a new copy, and lowers totalNum by
                                                // the selection size. For example, a total of 50
                                                // with 3 deleted becomes 47. Page types without
                                                // their own field get null here and are not
                                                // re-rendered.
                                                data.getCameraFileList().removeAll(selectedItems);
                                                data.setCameraFileList(new ArrayList<>(data.getCameraFileList()));
                                                data.setTotalNum(data.getTotalNum() - selectedItems.size());

                                                switchPage(pageType, data);
                                            }
                                        });

                            } else {
                                // A non-success response closes the loading dialog without any
                                // message.
                                hideLoading();
                            }
                        }
                        , throwable -> hideLoading());
    }

    /**
     * Driven by the tips animator through a property; alpha 0 also hides the layout so it stops
     * catching touches.
     */
    @Keep
    private void setTipsDialogAlpha(float alpha) {
        if (alpha <= 0f) {
            tipsDialogLayout.setVisibility(View.INVISIBLE);
        } else if (tipsDialogLayout.getVisibility() != View.VISIBLE) {
            tipsDialogLayout.setVisibility(View.VISIBLE);
        }
        tipsDialogLayout.setAlpha(alpha);
    }

    @Keep
    private float getTipsDialogAlpha() {
        // Read by the animator through TIPS_DIALOG_ALPHA.
        return tipsDialogLayout.getAlpha();
    }

    /**
     * Direction comes from visibility: anything not VISIBLE fades in to 1, and a visible overlay
     * fades out to 0, over 700 ms from the current alpha. A repeated toggle toward the same target
     * is ignored while that fade runs. The first fade-in frame above 0 makes the overlay VISIBLE,
     * so a toggle in the middle of a fade-in reverses it from the current alpha.
     */
    private void toggleTipsDialog() {
        if (tipsDialogLayout.getVisibility() != View.VISIBLE) {
            if (tipsAnimator != null && tipsAnimator.isRunning() && tipsAlpha == 1f) {
                return;
            }
            tipsAlpha = 1f;
            cancelTipsAnimation();
            tipsAnimator = ObjectAnimator.ofFloat(this, TIPS_DIALOG_ALPHA,
                    tipsDialogLayout.getAlpha(), 1f);
            tipsAnimator.setDuration(700);
            tipsAnimator.start();
        } else {
            if (tipsAnimator != null && tipsAnimator.isRunning() && tipsAlpha == 0f) {
                return;
            }
            tipsAlpha = 0f;
            cancelTipsAnimation();
            tipsAnimator = ObjectAnimator.ofFloat(this, TIPS_DIALOG_ALPHA,
                    tipsDialogLayout.getAlpha(), 0f);
            tipsAnimator.setDuration(700);
            tipsAnimator.start();
        }
    }

    /**
     * Hides all seven tabs, then shows those listed in visibleTypes. Types without a tab in the
     * switch are ignored.
     */
    private void updateTypeTabVisibility() {
        tvTypeMove.setVisibility(View.GONE);
        tvTypeVoice.setVisibility(View.GONE);
        tvTypeCry.setVisibility(View.GONE);
        tvTypeAuto.setVisibility(View.GONE);
        tvTypePet.setVisibility(View.GONE);
        tvTypeHuman.setVisibility(View.GONE);
        tvTypeFace.setVisibility(View.GONE);

        for (Integer type : visibleTypes) {
            switch (type) {
                case TYPE_MOVE:
                    tvTypeMove.setVisibility(View.VISIBLE);
                    break;
                case TYPE_VOICE:
                    tvTypeVoice.setVisibility(View.VISIBLE);
                    break;
                case TYPE_AUTO:
                    tvTypeAuto.setVisibility(View.VISIBLE);
                    break;
                case TYPE_CRY:
                    tvTypeCry.setVisibility(View.VISIBLE);
                    break;
                case TYPE_PET:
                    tvTypePet.setVisibility(View.VISIBLE);
                    break;
                case TYPE_HUMAN:
                    tvTypeHuman.setVisibility(View.VISIBLE);
                    break;
                case TYPE_FACE:
                    tvTypeFace.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Builds the intent with the three extras that initData reads and hands it to
     * PageSkipUtils.startIntent. No "title" extra is set, so exitEditMode falls back to
     * updateTitle.
     */
    public static void startWithType(Context context, String did, String model, int type) {
        Intent intent = new Intent(context, PushVideoActivity.class);
        intent.putExtra("did", did);
        intent.putExtra("model", model);
        intent.putExtra("pageType", type);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Opens the page fixed to the feedback type, which hides the tab bar and uses the feedback
     * title and tips.
     */
    public static void startFeedback(Context context, String did, String model) {
        Intent intent = new Intent(context, PushVideoActivity.class);
        intent.putExtra("did", did);
        intent.putExtra("model", model);
        intent.putExtra("pageType", TYPE_FEEDBACK);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Opens the page fixed to the time-lapse type, which hides the tab bar. On this page the
     * bubble also opens the more-settings screen.
     */
    public static void startTimeLapse(Context context, String did, String model) {
        Intent intent = new Intent(context, PushVideoActivity.class);
        intent.putExtra("did", did);
        intent.putExtra("model", model);
        intent.putExtra("pageType", TYPE_TIME_LAPSE);
        PageSkipUtils.startIntent(context, intent);
    }
}
