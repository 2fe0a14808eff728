/*
 * Full-screen-capable pager for browsing photos and videos held by a gallery view model, with
 * shared playback, download and delete controls. The view model is found from a class name stored
 * in the arguments. Its gallery list feeds a ViewPager2 adapter that builds a photo or video child
 * for each item, and each page selection rebinds the title and the loading and progress observers
 * to that item. Video children report back through videoCallback, which drives the seek bars, time
 * labels and play buttons, while rotation switches between a portrait control set and a landscape
 * bar. Views must be bound in onViewCreated before onActivityCreated wires up the adapter and view
 * model.
 */
package com.drabevan.module.camera.lg.uplusbox.ui;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Route;
import commonui.dialog.edit.CustomAlertDialog;
import com.drabevan.commonui.loading.LoadingDialog;
import com.drabevan.commonui.progress.RoundProgressBar;
import com.drabevan.external.base.ui.fragment.BaseFragment;
import com.drabevan.external.base.viewmodel.BaseViewModel;
import com.drabevan.external.core.PermissionsExKt;
import com.drabevan.module.camera.R;
import com.drabevan.module.camera.lg.uplusbox.ui.entity.GalleryData;
import com.drabevan.module.camera.lg.uplusbox.viewmodel.GalleryPlayerViewModel;
import com.drabevan.module.camera.ui.titlebar.TitleBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.camera.uplusbox.gallery.GalleryPlayerProvider;
import app.camera.uplusbox.model.VideoItem;
import app.common.util.OrientationUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import com.uber.autodispose.AutoDispose;

import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

@Route(path = "/camera/UBoxPlayerFragment")
public class GalleryPlayerFragment extends BaseFragment {

    public static final String VIEW_MODEL_CLASS_KEY = "VIEW_MODEL_CLASS";
    public static final String GALLERY_DATA_KEY = "GALLERY_DATA";
    public static final String TAG = GalleryPlayerFragment.class.getSimpleName();
    /**
     * Minutes and seconds only; formatTime applies it in UTC so a millisecond count prints as
     * elapsed time.
     */
    public static final String TIME_FORMAT = "mm:ss";
    /**
     * Replaced wholesale whenever the view model publishes its gallery items; the adapter reads
     * its size and entries directly.
     */
    public List<GalleryData> galleryList = new ArrayList<>();
    /**
     * Item whose progress and loading LiveData are observed and whose download and delete the
     * buttons act on; null until the first page is bound.
     */
    public GalleryData<?, ?> currentData = null;
    public ViewPager2 viewPager;
    public RoundProgressBar progressBar;
    public LinearLayout loadingView;
    public GalleryPlayerViewModel viewModel;
    public TitleBar titleBar;
    public ImageView rightDownloadButton;
    public ImageView downloadButton;
    public TextView playStartLandscapeText;
    public SeekBar seekBarLandscape;
    public TextView playEndLandscapeText;
    public ImageView playButtonLandscape;
    public ImageView deleteButtonLandscape;
    public TextView playStartText;
    public SeekBar seekBar;
    public TextView playEndText;
    public ImageView fullscreenButton;
    public ImageView deleteButton;
    public View progressLayout;
    public View progressLayoutLandscape;
    /**
     * Video child that last reported itself resumed; the play button and seek bars control it.
     */
    public VideoFragment currentFragment;
    /**
     * True while in landscape; showControls, toggleControls and back handling branch on it.
     */
    public boolean fullscreen;
    public CustomAlertDialog deleteDialog;
    public Disposable timerDisposable;

    public ImageView playButton;

    /**
     * Receives events from video children; none of these callbacks check for null views, so they
     * rely on onViewCreated having bound every control.
     */
    public VideoFragment.OnVideoFragmentListener videoCallback = new VideoFragment.OnVideoFragmentListener() {
        @Override
        public void onFragmentResumed(@NotNull VideoFragment fragment) {
            // Acts only when a different child becomes current, so resuming the same video keeps
            // its zoom and seek state.
            if (fragment != currentFragment) {
                Log.d(TAG, "onCurrentFragmentChange");
                currentFragment = fragment;
                currentFragment.resetZoom();
                // Taps on the video toggle the overlay controls, which only has an effect in
                // fullscreen.
                currentFragment.setVideoViewClickListener(v -> {
                    GalleryPlayerFragment.this.toggleControls();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                progressBar.setProgress(0);
                // 改变fragment时需要等视频加载完成才能设置进度条
                seekBar.setEnabled(false);
                seekBarLandscape.setEnabled(false);
            }
        }

        @Override
        public void onProgressChanged(long progress) {
            // While the user drags a seek bar, player updates are ignored so the thumb is not
            // pulled back under the finger.
            if (!seekTracking) {
                seekBar.setProgress((int) progress);
                seekBarLandscape.setProgress((int) progress);
            }
        }

        @Override
        public void onDurationReady(long duration) {
            // Seek bars work in milliseconds, so their maximum is the duration and their progress
            // maps straight to seekTo.
            seekBar.setMax((int) duration);
            seekBarLandscape.setMax((int) duration);
            playEndText.setText(formatTime(duration));
            playEndLandscapeText.setText(formatTime(duration));
        }

        @Override
        public void onPlayingChanged(boolean playing) {
            // Recorded so playClickListener knows whether a tap should pause or start.
            GalleryPlayerFragment.this.playing = playing;
            if (playing) {
                // Seek bars are re-enabled here after a page change; pausing leaves them enabled.
                seekBar.setEnabled(true);
                seekBarLandscape.setEnabled(true);
                playButton.setImageResource(R.drawable.camera_gallery_page_pause);
                playButtonLandscape.setImageResource(R.drawable.camera_gallery_page_pause);
            } else {
                playButton.setImageResource(R.drawable.camera_gallery_page_play);
                playButtonLandscape.setImageResource(R.drawable.camera_gallery_page_play);
            }
        }
    };

    public boolean playing;

    /**
     * True means the current item is busy: the loading view appears, and the download button plus
     * both delete and both play buttons are disabled and dimmed with a translucent tint; false
     * restores them. The title bar download and fullscreen buttons are not touched.
     */
    public Observer<Boolean> progressVisibilityObserver = it -> {
        Log.d(TAG, "progressBar is show = " + it);
        if (it) {
            loadingView.setVisibility(View.VISIBLE);
            downloadButton.setEnabled(false);
            downloadButton.setColorFilter(getResources().getColor(R.color.camera_gray_66FFFFFF), PorterDuff.Mode.SRC_IN);
            deleteButton.setEnabled(false);
            deleteButton.setColorFilter(getResources().getColor(R.color.camera_gray_66FFFFFF), PorterDuff.Mode.SRC_IN);
            deleteButtonLandscape.setEnabled(false);
            deleteButtonLandscape.setColorFilter(getResources().getColor(R.color.camera_gray_66FFFFFF), PorterDuff.Mode.SRC_IN);
            playButton.setEnabled(false);
            playButton.setColorFilter(getResources().getColor(R.color.camera_gray_66FFFFFF), PorterDuff.Mode.SRC_IN);
            playButtonLandscape.setEnabled(false);
            playButtonLandscape.setColorFilter(getResources().getColor(R.color.camera_gray_66FFFFFF), PorterDuff.Mode.SRC_IN);
        } else {
            loadingView.setVisibility(View.GONE);
            downloadButton.setEnabled(true);
            downloadButton.clearColorFilter();
            deleteButton.setEnabled(true);
            deleteButton.clearColorFilter();
            deleteButtonLandscape.setEnabled(true);
            deleteButtonLandscape.clearColorFilter();
            playButton.setEnabled(true);
            playButton.clearColorFilter();
            playButtonLandscape.setEnabled(true);
            playButtonLandscape.clearColorFilter();
        }
    };

    /**
     * Feeds the current item's progress value into the round progress bar; it is reset to 0 when a
     * new video child takes over.
     */
    public Observer<Integer> currentProgressObserver = integer -> {
        Log.d(TAG, "currentProgressBar is " + integer);
        progressBar.setProgress(integer);
    };

    public View.OnClickListener playClickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // Both play buttons share this listener, and currentFragment must already be set by a
            // resumed video child.
            if (playing) {
                currentFragment.pausePlayer();
            } else {
                currentFragment.startPlayer();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public View.OnClickListener downloadClickListener;
    {
        {
            downloadClickListener = v -> {
                if (getContext() != null) {
                    // Asks for storage write permission first; the download only starts from the
                    // granted callback.
                    PermissionsExKt.requestPermission(
                            getContext(),
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            },
                            list -> {
                                // Downloads whichever item is current when permission is granted;
                                // AutoDispose ties the subscription to the fragment's scope
                                // provider, and results arrive on the main thread.
                                currentData.download()
                                        .b(Schedulers.b())
                                        .a(AndroidSchedulers.mainThread())
                                        .a(AutoDispose.a(getMScopeProvider()))
                                        .subscribe(fileName -> {
                                                    // The download yields a file; the success toast
                                                    // appears only if it exists afterwards, and a
                                                    // missing file or any error shows the failure toast.
                                                    if (fileName.exists()) {
                                                        Toast.makeText(getContext(), R.string.camera_download_success_tips, Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Toast.makeText(getContext(), R.string.camera_download_error, Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                                , err -> Toast.makeText(getContext(), R.string.camera_download_error, Toast.LENGTH_SHORT).show());
                                // The callbacks return null as their result value.
                                return null;
                            },
                            list -> {
                                list.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                return null;
                            }
                    );
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            };
        }
    }

    /**
     * Set while a seek bar thumb is being dragged; see setSeekTracking.
     */
    public boolean seekTracking = false;

    /**
     * setFullscreen must run before showControls at the end, because showControls picks the
     * landscape or portrait control set from that flag. The two seek bars are separate widgets, so
     * the position is copied from the one being hidden to the one being shown.
     */
    private void applyOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullscreen(true);
            if (currentFragment != null) {
                currentFragment.resetZoom();
            }
            OrientationUtils.enterFullScreen(getActivity());
            titleBar.getTvCenter().setVisibility(View.GONE);
            titleBar.getmTvCenterBottom().setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
            fullscreenButton.setVisibility(View.GONE);
            rightDownloadButton.setVisibility(View.VISIBLE);
            seekBarLandscape.setProgress(seekBar.getProgress());
        } else {
            setFullscreen(false);
            if (currentFragment != null) {
                currentFragment.resetZoom();
            }
            OrientationUtils.exitFullScreen(getActivity());
            titleBar.getTvCenter().setVisibility(View.VISIBLE);
            titleBar.getmTvCenterBottom().setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.VISIBLE);
            fullscreenButton.setVisibility(View.VISIBLE);
            rightDownloadButton.setVisibility(View.GONE);
            seekBar.setProgress(seekBarLandscape.getProgress());
        }
        showControls();
    }

    /**
     * Portrait-only controls; the delete button is shown only when canLoadMore is true, but hiding
     * always hides it.
     */
    private void setPlayControlsVisible(boolean visible) {
        if (visible) {
            if (viewModel.canLoadMore()) {
                deleteButton.setVisibility(View.VISIBLE);
            }
            progressLayout.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the LiveData observers from the old item to the new one, so only the visible item
     * drives the round progress bar and the loading state. It does nothing on an empty list or
     * once the view is gone, since getViewLifecycleOwner needs a view. The position must be a
     * valid index.
     */
    private void bindCurrentItem(int position) {
        if (galleryList.size() > 0 && getView() != null) {
            GalleryData data = galleryList.get(position);
            if (currentData != null) {
                currentData.getCurrentProgress().removeObserver(currentProgressObserver);
                currentData.getProgressVisibility().removeObserver(progressVisibilityObserver);
            }
            currentData = data;
            currentData.getCurrentProgress().observe(getViewLifecycleOwner(), currentProgressObserver);
            currentData.getProgressVisibility().observe(getViewLifecycleOwner(), progressVisibilityObserver);
            titleBar.setTextCenter(currentData.getTitle());
            titleBar.setTextCenterBottom(currentData.getSubTitle());
        }
    }

    /**
     * Returns null unless the view model implements GalleryPlayerProvider. Only the class name
     * travels in the arguments, and it is later resolved with Class.forName, which expects a
     * binary name, so the lookup succeeds when the canonical name and binary name agree, as they
     * do for top-level classes.
     */
    public static GalleryPlayerFragment newInstance(BaseViewModel viewModel) {
        if (viewModel instanceof GalleryPlayerProvider) {
            viewModel.getClass().getCanonicalName();
            GalleryPlayerFragment fragment = new GalleryPlayerFragment();
            Bundle args = new Bundle();
            args.putString(VIEW_MODEL_CLASS_KEY, viewModel.getClass().getCanonicalName());
            fragment.setArguments(args);
            return fragment;
        }
        return null;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.camera_fragment_gallery_player;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setMLoadingDialog(new LoadingDialog(getActivity()));
        PhotoVideoPagerAdapter adapter = new PhotoVideoPagerAdapter();
        viewPager.setAdapter(adapter);
        // Keeps one page on each side alive, so neighbouring photo or video children are already
        // created when the user swipes.
        viewPager.setOffscreenPageLimit(1);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Binding is posted to the pager's message queue, so it runs after this callback
                // returns rather than during page selection.
                viewPager.post(() -> bindCurrentItem(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        if (getActivity() != null) {
            try {
                // Fetches the activity-scoped instance of the named view model class, so the
                // activity and the children created with the same class name see the same object,
                // then asks that provider for the gallery player view model.
                viewModel = ((GalleryPlayerProvider) ViewModelProviders.of(getActivity()).get(Class.forName(getArguments().getString(VIEW_MODEL_CLASS_KEY)))).get();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        viewModel.getGalleryItems().observe(getViewLifecycleOwner(), dataList -> {
            galleryList = dataList;
            // Jumps without animation to the view model's current index, then refreshes the
            // adapter for the new list.
            viewPager.setCurrentItem(viewModel.getCurrentIndex(), false);
            viewPager.getAdapter().notifyDataSetChanged();
        });
        // Both delete buttons follow canLoadMore once at setup; setPlayControlsVisible rechecks it
        // for the portrait button.
        if (viewModel.canLoadMore()) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButtonLandscape.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
            deleteButtonLandscape.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // In landscape, back only requests portrait and consumes the event; the fragment is left
        // only from portrait.
        if (fullscreen) {
            setPortrait();
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Every orientation change, whether requested by setLandscape or setPortrait or caused by
        // rotation, funnels into applyOrientation.
        applyOrientation(newConfig.orientation);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call at the end of onViewCreated, so events are only received
        // while a view exists.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Delivered on the main thread; a checked VideoItem forces portrait and pops this fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(VideoItem event) {
        if (event.getChecked()) {
            setPortrait();
            pop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.view_pager);
        progressBar = view.findViewById(R.id.progress_bar);
        loadingView = view.findViewById(R.id.loading_view);
        fullscreenButton = view.findViewById(R.id.iv_fullscreen);
        titleBar = view.findViewById(R.id.title_bar);
        downloadButton = view.findViewById(R.id.iv_download);
        rightDownloadButton = titleBar.getIvRight();
        rightDownloadButton.setImageResource(R.drawable.camera_photo_download);


        playStartLandscapeText = view.findViewById(R.id.tv_play_start_landscape);
        seekBarLandscape = view.findViewById(R.id.seek_bar_landscape);
        playEndLandscapeText = view.findViewById(R.id.tv_play_end_landscape);
        playButtonLandscape = view.findViewById(R.id.iv_play_landscape);
        deleteButtonLandscape = view.findViewById(R.id.iv_delete_landscape);
        playStartText = view.findViewById(R.id.tv_play_start);
        seekBar = view.findViewById(R.id.seek_bar);
        playEndText = view.findViewById(R.id.tv_play_end);
        deleteButton = view.findViewById(R.id.iv_delete);
        playButton = view.findViewById(R.id.iv_play);
        progressLayoutLandscape = view.findViewById(R.id.ll_progress_layout_landscape);
        // The landscape bar is shown and hidden through its parent container, so everything
        // grouped with it appears and disappears together.
        progressLayoutLandscape = (View) progressLayoutLandscape.getParent();
        progressLayout = view.findViewById(R.id.ll_progress_layout);
        // loadingView and progressBar are looked up here as well as earlier; both point at the
        // same views.
        loadingView = view.findViewById(R.id.loading_view);
        progressBar = view.findViewById(R.id.progress_bar);

        // One listener serves both seek bars, so dragging either one updates both elapsed-time
        // labels.
        SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                playStartLandscapeText.setText(formatTime(progress));
                playStartText.setText(formatTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                setSeekTracking(true);
            }

            @SensorsDataInstrumented
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The player is started before seeking, and tracking is cleared last so progress
                // updates resume only once the seek has been issued; currentFragment must be set.
                currentFragment.startPlayer();
                currentFragment.seekTo(seekBar.getProgress());
                setSeekTracking(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        };
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        seekBarLandscape.setOnSeekBarChangeListener(seekBarListener);
        playButton.setOnClickListener(playClickListener);
        playButtonLandscape.setOnClickListener(playClickListener);

        downloadButton.setOnClickListener(downloadClickListener);
        rightDownloadButton.setOnClickListener(downloadClickListener);

        View.OnClickListener deleteClickListener = v -> {
            showDeleteDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };
        deleteButton.setOnClickListener(deleteClickListener);
        deleteButtonLandscape.setOnClickListener(deleteClickListener);


        fullscreenButton.setOnClickListener(v -> {
            setLandscape();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Registration has to happen after the views are bound, because onReceiveEvent changes
        // orientation and pops the fragment.
        EventBus.getDefault().register(this);
    }

    /**
     * INVISIBLE keeps the hidden bars' layout space, so the video does not shift when the controls
     * disappear.
     */
    private void hideControls() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        progressLayoutLandscape.setVisibility(View.INVISIBLE);
        titleBar.setVisibility(View.INVISIBLE);
    }

    private boolean isControlsVisible() {
        // The title bar is shown and hidden together with the landscape bar, so its visibility
        // marks whether the overlay is up.
        return titleBar.getVisibility() == View.VISIBLE;
    }

    private void setLandscape() {
        // Only requests the rotation; the layout changes later, in onConfigurationChanged.
        OrientationUtils.setOrientation(getActivity(), ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void setPortrait() {
        OrientationUtils.setOrientation(getActivity(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Starting a drag cancels the pending timer so the controls stay up; releasing in fullscreen
     * calls showControls again, which brings the overlay back.
     */
    public void setSeekTracking(boolean tracking) {
        seekTracking = tracking;
        if (tracking) {
            if (timerDisposable != null) {
                timerDisposable.dispose();
            }
        } else if (fullscreen) {
            showControls();
        }
    }

    /**
     * Fullscreen shows the title bar and landscape bar and hides the portrait controls; portrait
     * does the reverse. Either way a pending timer is disposed first.
     */
    private void showControls() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        if (fullscreen) {
            titleBar.setVisibility(View.VISIBLE);
            setPlayControlsVisible(false);
            progressLayoutLandscape.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            progressLayoutLandscape.setVisibility(View.GONE);
            setPlayControlsVisible(true);
        }
    }

    private void showDeleteDialog() {
        // The dialog is built once and reused. The positive button deletes whichever item is
        // current at the moment of the click, because the lambda reads the currentData field when
        // it runs.
        if (deleteDialog == null) {
            deleteDialog = new CustomAlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.camera_ubox_video_player_delete_hint))
                    .setNegativeButton(getString(R.string.camera_cancel),
                            v -> {
                                deleteDialog.cancel();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            })
                    .setPositiveButton(getString(R.string.camera_delete),
                            v -> {
                                deleteDialog.dismiss();
                                currentData.delete();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            })
                    .create();
        }
        deleteDialog.show();
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    /**
     * Only fullscreen reacts to taps; in portrait the controls stay as they are.
     */
    private void toggleControls() {
        if (fullscreen) {
            if (isControlsVisible()) {
                hideControls();
            } else {
                showControls();
            }
        }
    }

    /**
     * Example: 83,000 ms prints 01:23; hours are not shown, so 3,723,000 ms (1 h 2 min 3 s) prints
     * 02:03.
     */
    private String formatTime(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT, Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(cal.getTime());
    }

    /**
     * Passing the fragment itself to FragmentStateAdapter makes the pages child fragments of this
     * fragment. The item count follows galleryList, so the list must be replaced before
     * notifyDataSetChanged.
     */
    public class PhotoVideoPagerAdapter extends FragmentStateAdapter {

        public PhotoVideoPagerAdapter() {
            super(GalleryPlayerFragment.this);
        }

        @Override
        public int getItemCount() {
            return galleryList.size();
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            Fragment fragment = null;
            GalleryData<?, ?> data = galleryList.get(position);
            switch (data.getMediaType()) {
                // photo
                case 2:
                    // Children receive the same view model class name so they can look up the
                    // shared activity-scoped instance.
                    fragment = PhotoFragment.newInstance(viewPager, position, getArguments().getString(VIEW_MODEL_CLASS_KEY));
                    break;
                // video
                case 1:
                    // Creating a video page turns off swipe input on the whole pager.
                    viewPager.setUserInputEnabled(false);
                    fragment = VideoFragment.newInstance(videoCallback, position, getArguments().getString(VIEW_MODEL_CLASS_KEY));
                    break;
                default:
                    // Any other media type gets a bare PhotoFragment with no arguments.
                    fragment = new PhotoFragment();
            }
            return fragment;
        }
    }
}
