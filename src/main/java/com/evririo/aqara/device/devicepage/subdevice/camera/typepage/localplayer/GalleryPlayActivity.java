/*
 * Shows a swipeable pager of camera gallery items and lets the user play videos, scrub, share,
 * download and delete the item on screen. Items come either from cloud records (GalleryData in a
 * GallerySetData) or from files on local storage (LocalGalleryData in a LocalGallerySetData). The
 * static start methods pack these into intent extras, and initIntentData reads them back. onCreate
 * then builds one LocalPlayerFragment per item in setupPager and selects the page that matches the
 * item passed in. galleryData, localData and currentFragment hold the current item; the
 * page-change listener updates them, and most UI methods branch on whichever of galleryData or
 * localData is non-null, checking cloud first. A 10 ms interval keeps the seek bars and time
 * labels in step with playback, EventBus delivers download progress, and creation and rotation
 * post a delayed refresh that re-lays out the portrait or landscape controls.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera.typepage.localplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.seekbar.CommonSeekBar;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.GalleryData;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.GallerySetData;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.LocalGalleryData;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.LocalGallerySetData;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.base.ScreenStateRecordActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.account.MainHandler;
import app.net.error.ApiException2;
import app.net.error.RxSchedulers;
import app.camera.p2p.DeviceModelUtils;
import app.camera.p2p.DeviceSecurityApi;
import app.camera.event.DownloadProgressEvent;
import app.camera.presenter.event.FileDeletedEvent;
import app.camera.util.CameraCallback;
import app.camera.util.CameraLocalStoreUtil;
import app.camera.util.GalleryDownloadManager;
import app.camera.util.GalleryTriggerHelper;
import app.device.util2.DateUtils3;
import app.device.util2.MainThreadCallback;
import app.device.util2.PageSkipUtils;
import app.device.util2.PermissionUtils2;
import app.event.LoadingCancelEvent;
import app.gallery.play.GallerySetCallback;
import app.ui.dialog.CustomAlertDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import pub.devrel.easypermissions.EasyPermissions;

import gdut.bsx.share2.FileUtil;
import gdut.bsx.share2.Share2;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import com.drabevan.module.camera.aqara.album.localplayer.LocalViewPager;
import com.orhanobut.logger.Logger;

/**
 * 图库播放页面
 */
public class GalleryPlayActivity extends ScreenStateRecordActivity implements EasyPermissions.PermissionCallbacks {

    public static final String TAG = "GalleryPlayActivity";
    /**
     * Request code given to Share2, so onActivityResult can recognise the return from the system
     * share sheet and delete the temporary file prepared for sharing.
     */
    public static final int REQUEST_SHARE = 0x4CA8;
    /**
     * Intent extra keys. The start methods write all of them, but this class reads back only did,
     * model, the four data extras and isFromPush in initIntentData.
     */
    public static final String EXTRA_DID = "did";
    public static final String EXTRA_MODEL = "model";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_SET_DATA = "setData";
    public static final String EXTRA_LOC_DATA = "locData";
    public static final String EXTRA_SET_LOC_DATA = "setLocData";
    public static final String EXTRA_CAN_NOTIFY_PAGE = "isCanNotifiedPage";
    public static final String EXTRA_FROM_PUSH = "isFromPush";
    public static final String SUFFIX_JPG = ".jpg";
    public static final String SUFFIX_MP4 = ".mp4";
    // 无数据源
    public static final int SOURCE_NONE = 0;
    // 本地数据源
    public static final int SOURCE_LOCAL = 1;
    // 云存数据源
    public static final int SOURCE_CLOUD = 2;
    public static final int SCREEN_MODE_PORTRAIT = 0;
    public static final int SCREEN_MODE_LANDSCAPE = 1;
    public static final int SCREEN_MODE_DEFAULT = SCREEN_MODE_LANDSCAPE;

    /**
     * Fragment of the page now on screen. Every play, pause, seek and download action goes to it;
     * setupPager sets it, and onPageSelected replaces it when the page changes.
     */
    public LocalPlayerFragment currentFragment;
    /**
     * One fragment per item, in the same order as the set's file list, so a pager position indexes
     * both this list and the data list.
     */
    public List<LocalPlayerFragment> fragments = new ArrayList<>();
    public GalleryPagerAdapter pagerAdapter = null;
    /**
     * Current cloud item. When it is non-null the page is in cloud mode, and most branches test it
     * before localData.
     */
    public GalleryData galleryData;
    public GallerySetData setData;
    /**
     * Current local item, used only when galleryData is null. setupPager and onPageSelected
     * replace it with the matching entry of localSetData.
     */
    public LocalGalleryData localData;
    public LocalGallerySetData localSetData;
    /**
     * Set once in onCreate. localData is checked after galleryData, so if an intent carried both,
     * SOURCE_LOCAL wins.
     */
    public int sourceType = SOURCE_NONE;

    /**
     * Pending 3 s landscape hide. scheduleHideControls and onDestroy dispose it before replacing
     * or dropping it.
     */
    public Disposable hideControlsTimer;
    /**
     * True while the user drags a seek bar. The progress ticker then stops writing positions, so
     * the thumb is not pulled away from the finger.
     */
    public boolean isTracking = false;
    /**
     * Set by showVideoControls (true) and showSnapshotControls (false). It decides the play
     * button's visibility in refreshViews and the wording of the local delete prompt.
     */
    public boolean isVideo = false;
    /**
     * False while the pager is dragging or settling. onClick then only records the tap and ignores
     * the action.
     */
    public boolean isTouchEnabled = true;
    /**
     * Guards loadMoreCameraFiles so that nearing the end of the list on several page changes
     * starts only one query at a time.
     */
    public boolean isLoadingMore = false;
    /**
     * Last return value of downloadFile. A value of -2 is handled like an already finished
     * download: the item goes straight to the album, with no progress dialog.
     */
    public int downloadStatus = -2;
    /**
     * Written just before a storage permission request, so onPermissionsGranted knows which action
     * to replay. It defaults to 0, the download.
     */
    public int pendingPermissionAction = 0; // 0=download, 1=share
    /**
     * When true, the initial fragment's first ON_RESUME taps the play button, so a page opened
     * from a push starts playing at once.
     */
    public boolean isFromPush = false;
    public String model;

    /**
     * Carries the delayed refresh message posted by onCreate and onConfigurationChanged.
     */
    public Handler handler = new ActivityHandler(this);
    /**
     * Case-sensitive suffix test: "a.JPG" is not a jpg here. Since it is not ".mp4" either,
     * createLocalGalleryData rejects such a file.
     */
    public static boolean isJpgFile(@NonNull String fpath) {
        if (fpath.endsWith(SUFFIX_JPG)) {
            return true;
        }
        return false;
    }

    /**
     * Holds the activity only through a WeakReference, so a pending delayed message does not keep
     * a closed page in memory. Messages that arrive after destroy or finish are dropped.
     */
    public static class ActivityHandler extends Handler {
        public final WeakReference<GalleryPlayActivity> activityRef;
        /**
         * Posted 200 ms after onCreate and after each configuration change. Both senders check
         * hasMessages first, so quick repeated requests collapse into one refreshPager call.
         */
        private static final int MSG_REFRESH_VIEWS = 1;

        public ActivityHandler(GalleryPlayActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            GalleryPlayActivity act = activityRef.get();
            if (act == null || act.isDestroyed() || act.isFinishing()) {
                return;
            }

            if (msg.what == MSG_REFRESH_VIEWS) {
                act.refreshPager();
            }
        }
    }
    /**
     * Drops the support fragment manager's saved state before super.onCreate. This stops old
     * LocalPlayerFragment instances from being restored on recreation, because setupPager always
     * builds a fresh set.
     */
    private Bundle clearFragmentState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        return savedInstanceState;
    }
    /**
     * For lock-subset models the container stretches to full height, and the title bar and both
     * bottom bars get translucent backgrounds so the picture shows through. When isDacnLock is
     * also true, fullscreen is switched off and its button hidden.
     */
    private void applyLockModelLayout() {
        if (DeviceModelUtils.isLockSubset(model)) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mContainer.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mContainer.setLayoutParams(params);
            mTitleBar.setBarPanelBackgroundResource(R.drawable.lock_camera_top_alpha_background);
            mLlPlayLayout.setBackgroundResource(R.drawable.lock_camera_bottom_alpha_background);
            mProgressLayout.setBackgroundResource(R.drawable.lock_camera_bottom_alpha_background);
            if (DeviceModelUtils.isDacnLock(model)) {
                setFullScreenAvailable(false);
                mIvFullScreen.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Every exit path calls trackViewOnClick, so analytics records ignored taps too. An accepted
     * tap first restarts the landscape hide timer, so pressing any button keeps the controls on
     * screen.
     */
    @OnClick({R.id.iv_fullscreen, R.id.iv_delete, R.id.iv_play, R.id.iv_share, R.id.iv_delete_hor, R.id.iv_play_hor, R.id.iv_share_hor, R.id.iv_download, R.id.iv_download_hor}) @SensorsDataInstrumented public void onClick(View view) {
        if (!isTouchEnabled) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        scheduleHideControls();

        switch (view.getId()) {
            case R.id.iv_download:
            case R.id.iv_download_hor:
                downloadListener.onClicked();
                break;

            case R.id.iv_delete:
            case R.id.iv_delete_hor:
                showDeleteDialog();
                break;

            // Passes the negation of isLandscape for both arguments: portrait calls
            // setFullScreen(true, true), landscape calls setFullScreen(false, false).
            case R.id.iv_fullscreen:
                setFullScreen(!isLandscape(), !isLandscape());
                break;

            case R.id.iv_share:
            case R.id.iv_share_hor:
                if (galleryData != null) {
                    // 云存数据源
                    String path = GalleryDownloadManager.getInstance().getCachePath(this, galleryData.getPath(), galleryData.getVideoName());
                    if (!GalleryDownloadManager.getInstance().hasCachedFile(this, galleryData.getPath(), galleryData.getVideoName())) {
                        GalleryDownloadManager.getInstance().downloadFile(this, setData, galleryData.getPath(), galleryData.getVideoName(), galleryData.getKey(), new CameraCallback() {
                            @Override
                            public void onFailure(int code, Exception e) {
                                isDownloading = false;
                                if (isDestroyed()) {
                                    return;
                                }
                                GalleryPlayActivity.this.dismissLoadingDialog();
                                GalleryPlayActivity.this.showErrorTip(-1, getString(R.string.download_fail_tips));
                            }

                            @Override
                            public void onSuccess(int code) {
                                isDownloading = false;
                                if (isDestroyed()) {
                                    return;
                                }
                                GalleryPlayActivity.this.shareFile("video/*", path);
                            }
                        });
                        // Set after the download starts. While it is true, progress events for
                        // this video name reach the loading dialog, and back only dismisses that
                        // dialog.
                        isDownloading = true;
                    } else {
                        shareFile("video/*", path);
                    }
                } else if (localData != null) {
                    if (isMp4File(localData.getPath())) {
                        shareFile("video/*", localData.getPath());
                    } else {
                        shareFile("image/*", localData.getPath());
                    }
                }
                break;

            case R.id.iv_play:
            case R.id.iv_play_hor:
                if (currentFragment == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Three states: playing pauses; no player yet loads one (a cloud video is fetched
                // first, a local file is prepared directly); an existing paused player resumes.
                if (currentFragment.isPlaying()) {
                    mIvPlayHor.setImageResource(R.drawable.camera_photo_play);
                    mIvPlay.setImageResource(R.drawable.camera_photo_play);
                    pausePlayback();
                } else if (currentFragment.getPlayer() == null) {
                    if (galleryData != null) {
                        loadCloudVideo();
                    } else if (localData != null) {
                        bindPlayerListeners();
                    }
                } else {
                    resumePlayback();
                }

                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    /**
     * The landscape seekBar and the portrait portraitSeekBar are kept identical through these
     * three helpers, so switching orientation shows the same position.
     */
    private void setSeekMax(int max) {
        seekBar.setMax(max);
        portraitSeekBar.setMax(max);
    }
    private void setSeekProgress(int p) {
        seekBar.setProgress(p);
        portraitSeekBar.setProgress(p);
    }
    private void setSeekBarVisible(boolean visible) {
        seekBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        portraitSeekBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    //接收下载进度
    private void showDownloadProgress(String fileName, String progressText, int progress) {
        // Progress is shown only for cloud items, only while isDownloading, and only when the
        // event's file name equals the current video name. Events for another page's download are
        // ignored.
        if (galleryData == null) {
            return;
        }
        if (!isDownloading) {
            return;
        }
        if (fileName != null && TextUtils.equals(fileName, galleryData.getVideoName())) {
            // 100 or more closes the dialog, negative values are ignored. A null progressText
            // keeps the last loadingText, which starts as the loading string. Only the downloading
            // text gets the number appended: at 40 it shows the downloading text, then "40", then
            // the humidity_suffix string.
            if (progress >= 100) {
                this.dismissLoadingDialog();
            } else if (progress >= 0) {
                if (progressText == null) {
                    if (loadingText == null) {
                        loadingText = getString(R.string.loading);
                    }
                    if (loadingText.equals(getString(R.string.downloading))) {
                        showLoadingProgress(loadingText + progress + getString(R.string.humidity_suffix), progress);
                    } else {
                        showLoadingProgress(loadingText, progress);
                    }
                } else {
                    loadingText = progressText;
                    if (loadingText.equals(getString(R.string.downloading))) {
                        showLoadingProgress(loadingText + progress + getString(R.string.humidity_suffix), progress);
                    } else {
                        showLoadingProgress(loadingText, progress);
                    }
                }
            }
        }
    }
    /**
     * Builds item data from a file on disk. The time is the file's lastModified, and the type is 0
     * for ".jpg" and 1 for ".mp4". A missing file or any other suffix, such as "a.png", logs and
     * returns null, which startLocalFile treats as "don't open".
     */
    public static LocalGalleryData createLocalGalleryData(String fPath) {
        File f = new File(fPath);
        if (!f.exists()) {
            Log.e(TAG, "can't find the file : " + fPath);
            return null;
        }
        LocalGalleryData localGalleryData = new LocalGalleryData();
        localGalleryData.setPath(f.getPath());
        localGalleryData.setTime(f.lastModified());
        if (isJpgFile(f.getAbsolutePath())) {
            localGalleryData.setType(0);
        } else if (isMp4File(f.getAbsolutePath())) {
            localGalleryData.setType(1);
        } else {
            Log.e(TAG, "can't read the file type :" + f.getAbsolutePath());
            return null;
        }
        return localGalleryData;
    }

    @SuppressLint("AutoDispose")
    private void loadMoreCameraFiles() {
        if (isLoadingMore) {
            return;
        }
        if (setData == null) {
            return;
        }
        if (setData.size() >= setData.getTotalNum()) {
            return;
        }
        isLoadingMore = true;
        // The record type is taken from the current item, or else from the first loaded item. The
        // query offset is the number of records already loaded: with 20 of 50 loaded, it asks from
        // offset 20.
        int type;
        if (galleryData != null) {
            type = galleryData.getVideoType();
        } else if (setData.getCameraFileList().size() > 0) {
            type = setData.getCameraFileList().get(0).getVideoType();
        } else {
            type = -1;
        }
        if (type == -1) {
            return;
        }
        showLoadingDialog();
        int finalType = type;
        compositeDisposable.add(Single.create((SingleOnSubscribe<GallerySetData>) e -> DeviceSecurityApi.queryGallery(did, model, finalType, setData.getCameraFileList().size(), new GallerySetCallback(this, e)))
            .map(gallerySetData -> {
                if (gallerySetData == null) {
                    return null;
                }
                setData.addCameraData(gallerySetData.getCameraFileList());
                return gallerySetData;
            })
            .compose(RxSchedulers.singleSchedulers())
            .subscribe(gallerySetData -> {
                isLoadingMore = false;
                dismissLoadingDialog();
                if (gallerySetData == null) {
                    return;
                }
                setupPager();
                pagerAdapter.notifyDataSetChanged();
            }, e -> {
                isLoadingMore = false;
                dismissLoadingDialog();
                if (e instanceof ApiException2) {
                    showErrorTip(((ApiException2) e).getCode(), e.getMessage());
                } else {
                    showErrorTip(-1, e.getMessage());
                }
            }));
    }

    /**
     * Chooses controls for the current item. A local ".mp4" gets video controls with download
     * hidden, because the file is already on the device; other local files get snapshot controls.
     * A cloud item without its video gets snapshot controls. Otherwise it gets video controls,
     * with download shown only while no stored copy of the video exists for this device.
     */
    private void updatePlaybackControls() {
        if (localData != null) {
            setSeekBarVisible(true);
            if (isMp4File(localData.getPath())) {
                showVideoControls();
                setDownloadVisible(false);
            } else {
                showSnapshotControls();
            }
        } else if (galleryData != null) {
            if (GalleryTriggerHelper.INSTANCE.isVideoMissing(galleryData)) {
                showSnapshotControls();
            } else {
                showVideoControls();
                setDownloadVisible(!CameraLocalStoreUtil.hasCameraFile(did, galleryData.getVideoName()));
            }
        }
        updateBottomTitle();
    }
    private void setDeleteVisible(boolean visible) {
        mIvDeleteHor.setVisibility(visible ? View.VISIBLE : View.GONE);
        mIvDelete.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    private void setPlayVisible(boolean visible) {
        mIvPlayHor.setVisibility(visible ? View.VISIBLE : View.GONE);
        mIvPlay.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    private void setShareVisible(boolean visible) {
        mIvShareHor.setVisibility(visible ? View.VISIBLE : View.GONE);
        mIvShare.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    private void setDownloadVisible(boolean visible) {
        mIvDownloadHor.setVisibility(visible ? View.VISIBLE : View.GONE);
        mIvDownload.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    /**
     * With isLocData true, the set lists every record file that listCameraRecords returns for the
     * device and skips files whose type can't be read. With false, it holds only the given item,
     * so the pager has a single page.
     */
    public static LocalGallerySetData buildLocalSetData(String did, LocalGalleryData data, String model, boolean isLocData) {
        LocalGallerySetData localGallerySetData = new LocalGallerySetData();
        boolean isLockSubset = DeviceModelUtils.isLockSubset(model);
        List<File> fList = CameraLocalStoreUtil.listCameraRecords(did, isLockSubset);
        List<LocalGalleryData> dataList = new ArrayList<>();
        if (isLocData) {
            for (File f : fList) {
                LocalGalleryData localGalleryData = createLocalGalleryData(f.getPath());
                if (localGalleryData != null) {
                    dataList.add(localGalleryData);
                }
            }
        } else {
            dataList.add(data);
        }

        localGallerySetData.addCameraData(dataList, isLockSubset);

        return localGallerySetData;
    }
    /**
     * Hides the seek bars, play buttons and time labels. Download is offered only for a cloud item
     * whose video is missing and whose snapshot is not yet stored locally.
     */
    private void showSnapshotControls() {
        isVideo = false;
        setSeekBarVisible(false);
        if (GalleryTriggerHelper.INSTANCE.isVideoMissing(galleryData)) {
            setDownloadVisible(!CameraLocalStoreUtil.hasCameraFile(did, galleryData.getSnapshotName()));
        } else {
            setDownloadVisible(false);
        }
        setPlayVisible(false);
        setPlayStartText("");
        setPlayEndText("");
    }
    /**
     * Case-sensitive like isJpgFile, so "clip.MP4" is not treated as video.
     */
    public static boolean isMp4File(@NonNull String fpath) {
        if (fpath.endsWith(SUFFIX_MP4)) {
            return true;
        }
        return false;
    }
    /**
     * An empty or null text hides both end labels and the whole time row. setPlayStartText toggles
     * the same row, so the row follows whichever of the two was called last.
     */
    private void setPlayEndText(String playEndText) {
        mTvPlayEndVer.setText(playEndText);
        mTvPlayEndHor.setText(playEndText);
        if (playEndText == null || "".equals(playEndText)) {
            mTvPlayEndVer.setVisibility(View.GONE);
            mTvPlayEndHor.setVisibility(View.GONE);
            mRlProgressTextLayout.setVisibility(View.GONE);
        } else {
            mTvPlayEndVer.setVisibility(View.VISIBLE);
            mTvPlayEndHor.setVisibility(View.VISIBLE);
            mRlProgressTextLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Fills in the video controls for the current page. It ends by stopping the fragment, so every
     * page shown starts from the beginning with the play icon.
     */
    private void showVideoControls() {
        isVideo = true;
        final LocalPlayerFragment fragment = currentFragment;
        if (fragment == null) {
            return;
        }
        try {
            // getVideoDuration stops playback and probes the file. It returns 0 when the cloud
            // video is not cached. In that case the label falls back to getVideoLen in seconds:
            // 12.5 becomes 12500 ms and shows "00:12".
            final long duration = getVideoDuration();
            if (duration == 0 && galleryData != null) {
                setPlayEndText(formatTime((long) (galleryData.getVideoLen() * 1000)));
            } else {
                setPlayEndText(formatTime(duration));
            }
            // The seek range comes from the fragment's own duration, in the same millisecond units
            // as getCurrentPosition and seekTo.
            setSeekMax(fragment.getDuration());

            setPlayStartText(formatTime(0));
            setSeekProgress(0);
            setSeekBarVisible(true);
            setPlayVisible(true);

        } catch (Exception e) {
            showErrorTip(-1, getString(R.string.failed_retry_hint));
            setPlayStartText("");
            setSeekProgress(0);
            setPlayEndText("");
            setSeekBarVisible(true);
            setPlayVisible(true);
            e.printStackTrace();
        }
        fragment.stop();
    }
    private void setPlayStartText(String textString) {
        mTvPlayStartVer.setText(textString);
        mTvPlayStartHor.setText(textString);
        if (textString == null || "".equals(textString)) {
            mTvPlayStartVer.setVisibility(View.GONE);
            mTvPlayStartHor.setVisibility(View.GONE);
            mRlProgressTextLayout.setVisibility(View.GONE);
        } else {
            mTvPlayStartVer.setVisibility(View.VISIBLE);
            mTvPlayStartHor.setVisibility(View.VISIBLE);
            mRlProgressTextLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Formats milliseconds as minutes:seconds in UTC, so the device's time zone does not shift the
     * result. 75000 gives "01:15"; hours are dropped, so 3661000 (1 h 1 min 1 s) gives "01:01".
     */
    private String formatTime(long msec) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(msec);
        SimpleDateFormat datefmt = new SimpleDateFormat();
        datefmt.applyPattern("mm:ss");
        datefmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        return datefmt.format(c.getTime());
    }
    @SuppressLint("AutoDispose") private void shareFile(String mimeType, String path) {
        pendingMimeType = mimeType;
        pendingFilePath = path;
        // The mime type and path are kept even when permission is missing, so onPermissionsGranted can resume the
        // share once permission is granted.
        if (!PermissionUtils2.requestStoragePermission(this)) {
            pendingPermissionAction = 1;
            return;
        }
        // prepareShareFile produces the copy to share, and Share2 wraps it in a content URI from
        // FileUtil. The copy is kept in sharedFile so onActivityResult can delete it when the
        // share sheet returns. deleteOnExit adds a second cleanup when the VM ends. A null file
        // shares nothing.
        File f = new File(path);

        GalleryDownloadManager.getInstance().prepareShareFile(f).subscribe(file -> {
            if (file != null) {
                sharedFile = file;
                new Share2.Builder(this)
                    .setContentType(mimeType)
                    .setShareFileUri(FileUtil.getFileUri(this, mimeType, file))
                    .setOnActivityResult(REQUEST_SHARE)
                    .build()
                    .shareBySystem();
                sharedFile.deleteOnExit();
            }
        });
    }

    /**
     * Builds the dialog only once, as a GalleryLoadingDialog, so the back-area touch handling
     * below applies to every loading state on this page.
     */
    @Override public void initLoadingDialog(boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new GalleryLoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * After the tip is shown, landscape re-applies FLAG_FULLSCREEN so the window stays full
     * screen.
     */
    @Override public void showSuccessTip(CharSequence message) {
        super.showSuccessTip(message);
        if (isLandscape()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Loading dialog that treats a touch in the top-left corner as a back press. The corner is no
     * lower than the title bar height and no wider than px12, which matches where the title bar's
     * back button sits.
     */
    public class GalleryLoadingDialog extends app.loading.LoadingDialog {

        public GalleryLoadingDialog(@NonNull Context context) {
            super(context);
        }

        @Override public boolean onTouchEvent(@NonNull MotionEvent event) {
            // 判断取消
            if (event.getY() <= GalleryPlayActivity.this.getResources().getDimension(R.dimen.title_bar_height_with_status_bar)
                && event.getX() <= GalleryPlayActivity.this.getResources().getDimension(R.dimen.px12)) {
                onBackPressed();
                return false;
            }
            return super.onTouchEvent(event);
        }
    }
    private void prepareCurrentFragment() throws IOException {
        currentFragment.initPlayer();
    }

    //绑定视频监听
    private void bindPlayerListeners() {
        try {
            prepareCurrentFragment();
            currentFragment.setPlayerListener(mp -> {
                showPauseIcon();
            }, mp -> showPlayIcon(), (mp, what, extra) -> GalleryPlayActivity.this.onPlayerError(mp, what, extra));
            seekBar.setOnSeekBarChangeListener(seekBarListener);
            portraitSeekBar.setOnSeekBarChangeListener(seekBarListener);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * The toast shows the player's what and extra codes, and only when the failing player belongs
     * to the current fragment. Up to three off-screen pages each side keep players, and their
     * errors stop playback silently.
     */
    private boolean onPlayerError(MediaPlayer mp, int what, int extra) {
        if (isDestroyed()) {
            return false;
        }
        dismissLoadingDialog();
        if (mp == currentFragment.getPlayer()) {
            Toast.makeText(getApplicationContext(), String.format("播放失败:(%d,%d)", what, extra), Toast.LENGTH_SHORT).show();
        }
        stopPlayback();
        return false;
    }
    //seekBar滑动监听
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        //进度发生变化
        @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            final LocalPlayerFragment fragment = currentFragment;
            if (fragment != null && fragment.getPlayer() != null) {
                setPlayStartText(formatTime(progress));
                setPlayEndText(formatTime(currentFragment.getDuration()));
            }
        }

        @Override public void onStartTrackingTouch(SeekBar seekBar) {
            isTracking = true;
        }

        // 停止滑动
        @Override @SensorsDataInstrumented public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks to the thumb's position when the drag ends, and mirrors it to the other bar.
            // isTracking is cleared only after the seek, so the ticker does not write an older
            // position in between.
            final int progress = seekBar.getProgress();
            GalleryPlayActivity.this.setSeekProgress(progress);
            currentFragment.seekTo(progress);
            isTracking = false;
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }

    };
    /**
     * Downloads the current cloud video into the fragment before playback. isDownloading must be
     * set before showDownloadProgress, because that method returns early when it is false.
     */
    private void loadCloudVideo() {
        if (galleryData == null) return;
        isDownloading = true;
        showDownloadProgress(galleryData.getVideoName(), getString(R.string.loading), 0);
        // The item is captured so a result for a page the user has since swiped away from is
        // dropped, by comparing it with galleryData.
        final GalleryData current = galleryData;

        currentFragment.loadVideo(new CameraCallback() {
            @Override
            public void onSuccess(int code) {
                isDownloading = false;
                if (isDestroyed() || current != galleryData) return;
                dismissLoadingDialog();
                bindPlayerListeners();
            }

            @Override
            public void onFailure(int code, Exception e) {
                isDownloading = false;
                if (isDestroyed() || current != galleryData) return;
                showFailTip(getString(R.string.download_fail_tips));
            }
        });
    }
    /**
     * Ticks every 10 ms on the main thread and copies the player position to both seek bars and
     * the start and end labels. It skips ticks while the user drags, while no fragment is playing,
     * or once the activity is destroyed. The returned Disposable goes into compositeDisposable in
     * onCreate.
     */
    @SuppressLint("AutoDispose")
    private Disposable startProgressUpdates() {
        return Observable.interval(10, TimeUnit.MILLISECONDS).onTerminateDetach().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(
            aLong -> {
                if (isDestroyed()) {
                    return true;
                }

                if (isTracking) {
                    return false;
                }

                final LocalPlayerFragment fragment = currentFragment;
                if (fragment == null || !fragment.isPlaying()) {
                    return false;
                }

                final int playerProgress = fragment.getCurrentPosition();
                // A reading below the bar's current progress is skipped, so the ticker never
                // lowers the bar. After seeking to 5000, a report of 4980 is ignored until the
                // position passes 5000. stopPlayback and seeks set progress directly.
                if (playerProgress < seekBar.getProgress()) {
                    return false;
                }

                setSeekProgress(playerProgress);
                //视频进行时
                setPlayStartText(formatTime(playerProgress));
                //视频总长度
                setPlayEndText(formatTime(fragment.getDuration()));
                return false;
            }).subscribe();
    }
    /**
     * Runs when the player reports through the first callback. The duration is read again here,
     * because it is reliable only once the player is set up.
     */
    private void showPauseIcon() {
        if (isDestroyed()) {
            return;
        }

        this.dismissLoadingDialog();
        setSeekBarVisible(true);
        mIvPlay.setImageResource(R.drawable.camera_photo_pause);
        mIvPlayHor.setImageResource(R.drawable.camera_photo_pause);
        setSeekMax(currentFragment.getDuration());
    }
    private void showPlayIcon() {
        if (isDestroyed()) {
            return;
        }
        mIvPlay.setImageResource(R.drawable.camera_photo_play);
        mIvPlayHor.setImageResource(R.drawable.camera_photo_play);
    }


    /**
     * Re-applies everything that depends on orientation or model, then restarts the hide timer.
     * Share is hidden for lock-subset models, and play follows isVideo.
     */
    @SuppressLint("AutoDispose")
    private void refreshViews() {
        updateFunctionViews();
        updateBottomTitle();
        setPlayVisible(isVideo);
        if (!DeviceModelUtils.isLockSubset(model)) {
            setShareVisible(true);
        } else {
            setShareVisible(false);
        }
        scheduleHideControls();
    }
    //更新底部title
    private void updateBottomTitle() {
        mTitleBar.getmTvCenterBottom().setVisibility(View.VISIBLE);
        if (localData != null) {
            if (!isLandscape()) {
                if (isJpgFile(localData.getPath())) {
                    mTitleBar.setTextCenter(getString(R.string.snapshot));
                } else if (isMp4File(localData.getPath())) {
                    mTitleBar.setTextCenter(getString(R.string.record));
                }
                String centerText = DateUtils3.formatDate(this, localData.getTime()) + " " + DateUtils3.formatTime(localData.getTime());
                mTitleBar.getmTvCenterBottom().setText(centerText);
            } else {
                mTitleBar.setTextCenter("");
                mTitleBar.getmTvCenterBottom().setText("");
            }
        } else if (galleryData != null) {
            if (isLandscape()) {
                mTitleBar.setTextCenter("");
                mTitleBar.getmTvCenterBottom().setText("");
            } else {
                updateCenterTitle();
                String centerText = "";
                if (galleryData.startTime() != null) {
                    centerText = DateUtils3.formatTime(galleryData.startTime()) + "-" + DateUtils3.formatTime(galleryData.endTime());
                } else {
                    centerText = DateUtils3.formatTime(galleryData.getTriggerTime());
                }
                centerText = DateUtils3.formatDate(this, galleryData.getTriggerTime()) + " " + centerText;
                mTitleBar.getmTvCenterBottom().setText(centerText);
            }
        }
    }

    /**
     * The title comes from resolveVideoType. 101 and 102 appear only for lock-subset models and
     * show the trigger message. Type 4 shows the linkage name, or the automation string when that
     * name is empty. Types not listed give an empty title.
     */
    private void updateCenterTitle() {
        if (isLandscape()) {
            mTitleBar.setTextCenter("");
            mTitleBar.getmTvCenterBottom().setText("");
        } else {
            if (galleryData != null) {
                int videoType = resolveVideoType(galleryData);
                switch (videoType) {
                    case 2: {
                        mTitleBar.setTextCenter(getString(R.string.title_feedback_small_video));
                        break;
                    }
                    case 3: {
                        mTitleBar.setTextCenter(getString(R.string.title_time_lapse_photography));
                        break;
                    }
                    case 4: {
                        if (TextUtils.isEmpty(galleryData.getLinkageName())) {
                            mTitleBar.setTextCenter(getString(R.string.automation));
                        } else {
                            mTitleBar.setTextCenter(galleryData.getLinkageName());
                        }
                        break;
                    }
                    case 5: {
                        mTitleBar.setTextCenter(getString(R.string.title_abormal_voice));
                        break;
                    }
                    case 6: {
                        mTitleBar.setTextCenter(getString(R.string.title_screen_move));
                        break;
                    }
                    case 101:
                    case 102:
                        mTitleBar.setTextCenter(GalleryTriggerHelper.INSTANCE.getTriggerMessage(galleryData));
                        break;
                    default:
                        mTitleBar.setTextCenter("");
                        break;
                }
            }
        }
    }

    /**
     * Exactly one bottom bar is visible: the play layout in portrait, the progress layout in
     * landscape.
     */
    private void updateFunctionViews() {
        Logger.d(new Object[]{"showFunctionViews : " + isLandscape()});
        if (isLandscape()) {
            mLlPlayLayout.setVisibility(View.GONE);
            mProgressLayout.setVisibility(View.VISIBLE);
        } else {
            mLlPlayLayout.setVisibility(View.VISIBLE);
            mProgressLayout.setVisibility(View.GONE);
        }
    }
    public void pausePlayback() {
        if (currentFragment.isPlaying()) {
            currentFragment.pause();
            mIvPlay.setImageResource(R.drawable.camera_photo_play);
            mIvPlayHor.setImageResource(R.drawable.camera_photo_play);
        }
    }
    /**
     * A seek bar at or past 100 is reset to 0 before start. The icon changes to pause only when
     * start() reports success.
     */
    public void resumePlayback() {
        final LocalPlayerFragment fragment = currentFragment;
        if (fragment == null || fragment.isPlaying()) {
            return;
        }
        if (seekBar.getProgress() >= 100) {
            setSeekProgress(0);
        }
        if (currentFragment.start()) {
            mIvPlay.setImageResource(R.drawable.camera_photo_pause);
            mIvPlayHor.setImageResource(R.drawable.camera_photo_pause);
        }
    }
    /**
     * Called on every page change. The icon reverts to play only when the current fragment reports
     * it is stopped.
     */
    public void resetPlayIcon() {
        final LocalPlayerFragment fragment = currentFragment;
        if (fragment != null && fragment.isStopped()) {
            mIvPlay.setImageResource(R.drawable.camera_photo_play);
            mIvPlayHor.setImageResource(R.drawable.camera_photo_play);
        }
    }
    /**
     * Also used by getVideoDuration, onPlayerError and onDestroy. The bars and icon are reset even
     * when there is no fragment.
     */
    public void stopPlayback() {
        final LocalPlayerFragment fragment = currentFragment;
        if (fragment != null) {
            fragment.stop();
        }
        setSeekProgress(0);
        mIvPlay.setImageResource(R.drawable.camera_photo_play);
        mIvPlayHor.setImageResource(R.drawable.camera_photo_play);
    }
    /**
     * In landscape the controls are shown and hidden again after 3 s, unless the screen is no
     * longer landscape by then. Any previous timer is disposed first, so the 3 s count restarts
     * on each tap.
     */
    @SuppressLint("AutoDispose") private void scheduleHideControls() {
        if (isLandscape()) {
            mProgressLayout.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.VISIBLE);
            if (hideControlsTimer != null && !hideControlsTimer.isDisposed()) {
                hideControlsTimer.dispose();
            }
            hideControlsTimer = Observable.timer(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (isLandscape()) {
                        mProgressLayout.setVisibility(View.INVISIBLE);
                        mTitleBar.setVisibility(View.INVISIBLE);
                    }
                });
        } else {
            // In portrait a pending hide is cancelled without touching visibility, so controls
            // shown before rotating stay as they are.
            if (hideControlsTimer != null && !hideControlsTimer.isDisposed()) {
                hideControlsTimer.dispose();
            }
        }
    }

    //删除dialog
    private void showDeleteDialog() {
        // Any earlier confirm dialog is dismissed so only one is open at a time. Cloud items get
        // one prompt; local items get a video or screenshot prompt chosen by isVideo.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        String desc;
        if (galleryData != null) {
            desc = getString(R.string.gallery_play_delete_desc);
        } else {
            desc = isVideo ? getString(R.string.doorlock_deleteconfirm_vedio) : getString(R.string.doorlock_deleteconfirm_screenshot);
        }
        confirmDialog = new CustomAlertDialog.Builder(this).setTitle(desc).setLeftText(getString(R.string.cancel), v -> {
            confirmDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }).setRightText(getString(R.string.confirm), v -> {
            confirmDialog.dismiss();
            if (galleryData != null) {
                deleteCloudFile();
            } else if (localData != null) {
                deleteLocalFile();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }).build();

        confirmDialog.show();
    }
    /**
     * Cached local copies of the item are removed first, before the server answers. The server
     * delete sends only the video name. On success, FileDeletedEvent lets other subscribers drop
     * the item before the page closes.
     */
    private void deleteCloudFile() {
        if (galleryData == null) {
            return;
        }
        GalleryDownloadManager.getInstance().deleteGalleryFiles(getApplicationContext(), galleryData, did, null);
        List<String> fileList = new ArrayList<>();
        fileList.add(galleryData.getVideoName());
        DeviceSecurityApi.deleteVideos(did, model, fileList, new MainThreadCallback<String>() {
            @Override public void onSuccessMain(String result) {
                if (isDestroyed()) {
                    return;
                }
                EventBus.getDefault().post(new FileDeletedEvent(galleryData));
                Toast.makeText(getApplicationContext(), getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override public void onFailedMain(int code, String message) {
                if (isDestroyed()) {
                    return;
                }
                Toast.makeText(getApplicationContext(), getString(R.string.camera_delete_file_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }
    //删除本地文件
    private void deleteLocalFile() {
        // After the file is removed, the toast, the FileDeletedEvent carrying localData and finish
        // all follow, and the page closes.
        File file = new File(localData.getPath());
        file.delete();
        // 刷新MediaStore
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{ file.getAbsolutePath() }, null, null);
        EventBus.getDefault().post(new FileDeletedEvent(localData));
        Toast.makeText(getApplicationContext(), getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Replays the action that triggered the request. Because pendingPermissionAction defaults to
     * 0, a grant with no share pending replays the download.
     */
    @Override public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (pendingPermissionAction == 0) {
            downloadListener.onClicked();
        } else if (pendingPermissionAction == 1) {
            shareFile(pendingMimeType, pendingFilePath);
        }
    }

    @Override public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.open_authority_tips), Toast.LENGTH_SHORT).show();
    }

    /**
     * Passes results to EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied
     * above.
     */
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * When the share sheet returns, the temporary copy from shareFile is deleted and its path
     * rescanned, so the media index drops it.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SHARE) {
            File file = sharedFile;
            if (file != null) {
                file.delete();
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{ sharedFile.getAbsolutePath() }, null, null);
            }
        }
    }

    /**
     * Cloud launches carry EXTRA_DATA and EXTRA_SET_DATA; local launches carry EXTRA_LOC_DATA and
     * EXTRA_SET_LOC_DATA. Each cast expects the Serializable type the start methods put in.
     */
    @Override public void initIntentData() {
        super.initIntentData();
        Intent intent = getIntent();
        model = intent.getStringExtra(EXTRA_MODEL);
        did = intent.getStringExtra(EXTRA_DID);
        galleryData = (GalleryData) intent.getSerializableExtra(EXTRA_DATA);
        setData = (GallerySetData) intent.getSerializableExtra(EXTRA_SET_DATA);
        localData = (LocalGalleryData) intent.getSerializableExtra(EXTRA_LOC_DATA);
        localSetData = (LocalGallerySetData) intent.getSerializableExtra(EXTRA_SET_LOC_DATA);
        isFromPush = intent.getBooleanExtra(EXTRA_FROM_PUSH, false);
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        // Saved fragment state is removed before super.onCreate, which is when the fragment
        // manager would restore it.
        savedInstanceState = clearFragmentState(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_gallery_player);

        // ButterKnife must bind before any bound view is touched below. EventBus registration is
        // checked first so a second register call is avoided.
        ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        compositeDisposable.add(startProgressUpdates());

        if (galleryData != null) {
            sourceType = SOURCE_CLOUD;
        }
        if (localData != null) {
            sourceType = SOURCE_LOCAL;
        }
        // Loads the D-DIN font from assets for the four time labels.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/D-DIN.otf");
        mTvPlayStartVer.setTypeface(typeface);
        mTvPlayEndVer.setTypeface(typeface);
        mTvPlayStartHor.setTypeface(typeface);
        mTvPlayEndHor.setTypeface(typeface);
        mTitleBar.setOnLeftClickListener(this::onBackPressed);
        mTitleBar.getmTvCenterBottom().setTextColor(getResources().getColor(R.color.white));
        // setupPager must run before updatePlaybackControls, because the controls read
        // currentFragment, which setupPager sets.
        setClickListeners(mViewPager);
        applyLockModelLayout();
        setupPager();
        updatePlaybackControls();
        if (!handler.hasMessages(ActivityHandler.MSG_REFRESH_VIEWS)) {
            handler.sendEmptyMessageDelayed(ActivityHandler.MSG_REFRESH_VIEWS, 200);
        }
    }

    /**
     * Playback is stopped before the fragments go. The singleton download manager's work is
     * disposed. The resume observer is removed in case the first fragment never reached ON_RESUME.
     */
    @Override public void onDestroy() {
        stopPlayback();
        if (hideControlsTimer != null && !hideControlsTimer.isDisposed()) {
            hideControlsTimer.dispose();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        GalleryDownloadManager.getInstance().dispose();
        if (fragments != null) {
            fragments.clear();
        }
        if (currentFragment != null) {
            currentFragment.getLifecycle().removeObserver(resumeObserver);
        }
        super.onDestroy();
    }

    /**
     * Tapping the pager area reveals the landscape controls and restarts their 3 s hide timer.
     */
    private void setClickListeners(View... views) {
        for (View view : views) {
            view.setOnClickListener(v -> {
                scheduleHideControls();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }
    /**
     * Lock-subset models map raw type 1 to 101 and 2 to 102, and anything else to -1. Other models
     * keep the raw type. A lock model record of type 2 therefore gets the trigger message as its
     * title.
     */
    private int resolveVideoType(GalleryData data) {
        if (DeviceModelUtils.isLockSubset(model)) {
            if (data.getVideoType() == 1) {
                return 101;
            } else if (data.getVideoType() == 2) {
                return 102;
            } else {
                return -1;
            }
        } else {
            return data.getVideoType();
        }
    }

    /**
     * resetScroll runs before refreshViews so the pager is not left partway between pages after
     * rotation.
     */
    private void refreshPager() {
        if (mViewPager != null) {
            mViewPager.resetScroll();
            refreshViews();
        }
    }
    /**
     * Rebuilds all fragments from the cloud set if it has items, otherwise from the local set.
     * With neither, the pager is hidden and currentFragment keeps its old value.
     */
    private void setupPager() {

        fragments.clear();
        int position = 0;
        if (setData != null && setData.getCameraFileList().size() > 0) {
            for (GalleryData di : setData.getCameraFileList()) {
                fragments.add(new LocalPlayerFragment(did, model, setData, di));
                // The start page is the entry whose snapshot name equals the current one. For
                // items A, B, C with galleryData matching B, position is 1. galleryData is
                // replaced by that list entry, so identity checks such as current != galleryData
                // compare list objects.
                if (di.getSnapshotName().equals(galleryData.getSnapshotName())) {
                    position = setData.getCameraFileList().indexOf(di);
                    galleryData = di;
                }
            }

        } else if (localSetData != null && localSetData.getCameraFileList().size() > 0) {
            for (LocalGalleryData di : localSetData.getCameraFileList()) {
                fragments.add(new LocalPlayerFragment(did, model, di));
                // Local items match by path instead, and localData becomes the matching list
                // entry.
                if (di.getPath().equals(localData.getPath())) {
                    position = localSetData.getCameraFileList().indexOf(di);
                    localData = di;
                }
            }
        } else {
            mViewPager.setVisibility(View.GONE);
            return;
        }
        // The adapter is created once. Later rebuilds, after load-more, hand the new fragment list
        // to the existing adapter.
        if (pagerAdapter == null) {
            pagerAdapter = new GalleryPagerAdapter(getSupportFragmentManager(), fragments);
            mViewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.replaceFragments(fragments);
        }
        // Keeps three pages on each side alive, so nearby players and previews survive quick
        // swipes.
        mViewPager.setOffscreenPageLimit(3);

        mViewPager.setCurrentItem(position);
        mViewPager.setIsCanTouch(true);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the current-item state to the selected page and resets the labels and
                // controls for it.
                resetPlayIcon();
                if (galleryData != null) {
                    galleryData = setData.getCameraFileList().get(position);
                    currentFragment = fragments.get(position);
                    //加载更多视频
                    if (position >= setData.size() - 2) {
                        loadMoreCameraFiles();
                    }
                } else if (localData != null) {
                    localData = localSetData.getCameraFileList().get(position);
                    currentFragment = fragments.get(position);
                }
                setPlayStartText("");
                setPlayEndText("");
                updatePlaybackControls();

                isTouchEnabled = true;
                mViewPager.setIsCanTouch(true);
                updateBottomTitle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Taps are ignored while the pager is dragging or settling, and allowed again once
                // it is idle.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    isTouchEnabled = true;
                } else {
                    mViewPager.resetScroll();
                    isTouchEnabled = false;
                }
                mViewPager.setIsCanTouch(isTouchEnabled);
            }
        });
        // The resume observer is attached only to the first fragment, so auto-play from a push
        // happens once, on the page it opened.
        currentFragment = fragments.get(position);
        currentFragment.getLifecycle().addObserver(resumeObserver);
    }

    /**
     * Exports the downloaded item on an IO thread. The result is a string resource id, and 0 means
     * there is nothing to show; save=false yields 0 without exporting. The toast appears only if
     * the page is alive and still shows the same item.
     */
    @SuppressLint("AutoDispose")
    private void saveToAlbum(String did, GalleryData data, boolean save) {
        compositeDisposable.add(Single.just(Boolean.valueOf(save)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(shouldSave -> {
            if (shouldSave) {
                return GalleryDownloadManager.exportToAlbum(getApplicationContext(), did, data);
            }
            return 0;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(messageRes -> {
            if (!isDestroyed() && messageRes.intValue() != 0 && data == galleryData) {
                Toast.makeText(getApplicationContext(), getString(messageRes.intValue()), Toast.LENGTH_SHORT).show();
            }
        }));
    }

    public long getVideoDuration() {
        // Any current playback is stopped first. A second MediaPlayer is then prepared only to
        // read the duration, and it is released once the duration is read.
        stopPlayback();
        File file = null;
        if (galleryData != null) {
            file = GalleryDownloadManager.getInstance().getCachedFile(this, galleryData.getPath(), galleryData.getVideoName());
        } else if (localData != null) {
            file = new File(localData.getPath());
        }

        // Returns 0 when there is no file, for example a cloud video not yet cached or a missing
        // local path, and also when preparing the probe player fails.
        if (file == null) {
            return 0;
        }

        if (!file.exists()) {
            return 0;
        }

        long duration = 0;

        MediaPlayer player = null;
        try {
            player = new MediaPlayer();
            player.setScreenOnWhilePlaying(true);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(file.getAbsolutePath());
            player.prepare();
            duration = player.getDuration();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (player != null) {
                player.release();
            }
        }

        return duration;
    }
    //旋转
    @Override public void onConfigurationChanged(@NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Layout changes are applied 200 ms after rotation. A rotation while a refresh is still
        // pending reuses that message.
        if (!handler.hasMessages(ActivityHandler.MSG_REFRESH_VIEWS)) {
            handler.sendEmptyMessageDelayed(ActivityHandler.MSG_REFRESH_VIEWS, 200);
        }
    }

    /**
     * 接收下载进度
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onDispatchEvent(DownloadProgressEvent progressEvent) {
        // Bus progress events carry no text, so the dialog keeps whichever label was set when the
        // download started.
        showDownloadProgress(progressEvent.fileName, null, progressEvent.progress);
    }

    /**
     * Cancelling the loading dialog stops the shared manager's downloads and clears isDownloading,
     * so progress stops showing and back leaves the page again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onDispatchEvent(LoadingCancelEvent cancelEvent) {
        GalleryDownloadManager.getInstance().dispose();
        dismissLoadingDialog();
        isDownloading = false;
    }

    public TitleBar.ClickListener downloadListener = new TitleBar.ClickListener() {
        @Override
        public void onClicked() {
            // The item comes from the current fragment and is captured, so the callbacks can tell
            // whether the user has since moved to another page.
            final GalleryData current = currentFragment.getGalleryData();
            if (current == null) {
                return;
            }
            // Without storage permission the action is remembered, so the permission-granted
            // callback onPermissionsGranted can replay the download.
            if (!PermissionUtils2.requestStoragePermission(GalleryPlayActivity.this)) {
                pendingPermissionAction = 0;
                return;
            }

            // Fetches the snapshot when the video is missing, otherwise the video. On success the
            // item is saved to the album even if the user has swiped away; controls and the
            // success tip update only while it is still the current item.
            downloadStatus = GalleryDownloadManager.getInstance().downloadFile(getApplicationContext(), setData, current.getPath(), GalleryTriggerHelper.INSTANCE.isVideoMissing(current) ? current.getSnapshotName() : current.getVideoName(), current.getKey(), new CameraCallback() {
                @Override
                public void onFailure(int code, Exception e) {
                    isDownloading = false;
                    if (isDestroyed()) return;
                    showFailTip(getString(R.string.download_fail_tips));
                }

                @Override
                public void onSuccess(int total) {
                    isDownloading = false;
                    saveToAlbum(did, current, true);
                    if (isDestroyed() || current != galleryData) return;
                    updatePlaybackControls();
                    showSuccessTip(getString(R.string.download_success_tips));
                }
            });
            // For -2 the album export and success tip happen at once, with the tip posted and
            // skipped if the page is finishing. Any other value shows the download dialog starting
            // at 0.
            if (downloadStatus == -2) {
                saveToAlbum(did, current, true);
                MainHandler.post2(() -> {
                    if (isFinishing()) {
                        return;
                    }
                    showSuccessTip(getString(R.string.download_success_tips));
                });
                setDownloadVisible(false);
            } else {
                isDownloading = true;
                showDownloadProgress(current.getVideoName(), getString(R.string.downloading), 0);
            }
        }
    };

    /**
     * Written in onPause and read in onResume, so only a video that was playing when the page left
     * the foreground restarts.
     */
    public boolean wasPlayingOnPause = false;

    /**
     * 重写onPause方法 暂停播放
     */
    @Override public void onPause() {
        // Remembers whether the current video was playing, so onResume restarts only in that case.
        if (currentFragment != null && currentFragment.isPlaying()) {
            wasPlayingOnPause = true;
            currentFragment.pause();
        } else {
            wasPlayingOnPause = false;
        }
        super.onPause();
    }

    /**
     * 重写onResume方法 继续播放
     */
    @Override public void onResume() {
        super.onResume();
        if (wasPlayingOnPause && currentFragment != null) {
            currentFragment.start();
        }
    }

    /**
     * Handles the first fragment's first ON_RESUME and then removes itself, so a push launch
     * auto-taps play exactly once.
     */
    public LifecycleEventObserver resumeObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (Lifecycle.Event.ON_RESUME != event) {
                return;
            }
            currentFragment.getLifecycle().removeObserver(this);
            if (isFromPush) {
                mIvPlay.callOnClick();
            }
        }
    };

    /**
     * While a cloud download runs, back only dismisses the loading dialog and the page stays open.
     * isDownloading is cleared by the download callbacks or by LoadingCancelEvent.
     */
    @Override public void onBackPressed() {
        if (isDownloading) {
            dismissLoadingDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * ButterKnife.bind in onCreate fills these views. Most controls exist twice, a portrait ("ver"
     * or plain) copy and a landscape ("hor") copy, and the helpers above always set both.
     */
    @BindView(R.id.snapshot_pager)
    public LocalViewPager mViewPager;
    @BindView(com.evririo.aqarahome.R.id.title_bar)
    public TitleBar mTitleBar;
    public CustomAlertDialog confirmDialog;
    /**
     * Last label given to the progress dialog, reused when a progress event brings none.
     */
    public String loadingText;
    public GalleryPagerAdapter pagerAdapterUnused;
    @BindView(R.id.rl_progress_text_layout)
    public RelativeLayout mRlProgressTextLayout;

    /**
     * True while a cloud download started from this page runs. It gates showDownloadProgress and
     * makes back only close the loading dialog.
     */
    public boolean isDownloading;
    @BindView(R.id.container)
    public ConstraintLayout mContainer;
    @BindView(R.id.tv_play_start_ver)
    public TextView mTvPlayStartVer;
    @BindView(R.id.portrait_seek_bar)
    public CommonSeekBar portraitSeekBar;
    @BindView(R.id.iv_play)
    public ImageView mIvPlay;
    @BindView(R.id.ll_progress_layout)
    public ConstraintLayout mProgressLayout;
    @BindView(R.id.tv_play_end_ver)
    public TextView mTvPlayEndVer;
    @BindView(R.id.iv_play_hor)
    public ImageView mIvPlayHor;
    @BindView(R.id.seek_bar)
    public CommonSeekBar seekBar;
    @BindView(R.id.iv_fullscreen)
    public ImageView mIvFullScreen;
    @BindView(R.id.tv_play_start_hor)
    public TextView mTvPlayStartHor;
    @BindView(R.id.ll_play_layout)
    public ConstraintLayout mLlPlayLayout;
    @BindView(R.id.tv_play_end_hor)
    public TextView mTvPlayEndHor;

    @BindView(R.id.iv_download)
    public ImageView mIvDownload;
    @BindView(R.id.iv_download_hor)
    public ImageView mIvDownloadHor;
    @BindView(R.id.iv_share)
    public ImageView mIvShare;
    @BindView(R.id.iv_share_hor)
    public ImageView mIvShareHor;
    @BindView(R.id.iv_delete)
    public ImageView mIvDelete;
    @BindView(R.id.iv_delete_hor)
    public ImageView mIvDeleteHor;

    /**
     * Temporary copy handed to the share sheet, deleted in onActivityResult.
     */
    public File sharedFile;
    /**
     * MIME type and path of the last share request, kept so onPermissionsGranted can repeat the
     * share after storage permission is granted.
     */
    public String pendingMimeType;
    public String pendingFilePath;

    /**
     * Opens the page for a cloud record within its set. FLAG_ACTIVITY_NEW_TASK lets callers pass a
     * non-activity Context, and isFromPush enables auto-play on first resume.
     */
    public static void startCloud(Context context, String did, String title, GallerySetData setData, GalleryData data, String model, boolean isFromPush) {
        Intent intent = new Intent(context, GalleryPlayActivity.class);
        intent.putExtra(EXTRA_DID, did);
        intent.putExtra(EXTRA_MODEL, model);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_DATA, data);
        intent.putExtra(EXTRA_SET_DATA, setData);
        intent.putExtra(EXTRA_CAN_NOTIFY_PAGE, true);
        intent.putExtra("enable_system_orientation", true);
        intent.putExtra(EXTRA_FROM_PUSH, isFromPush);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Opens a local file with every record of the device in the pager. It returns without starting
     * when the file is missing or is neither ".jpg" nor ".mp4". isFullScreen fills both the
     * fullscreen and landscape extras.
     */
    public static void startLocalFile(Activity activity, String did, String model, String title, String fPath, boolean isFullScreen, boolean enableOrientation) {
        LocalGalleryData localGalleryData = createLocalGalleryData(fPath);
        if (localGalleryData == null) {
            return;
        }
        Intent intent = new Intent(activity, GalleryPlayActivity.class);
        intent.putExtra(EXTRA_DID, did);
        intent.putExtra(EXTRA_MODEL, model);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_LOC_DATA, localGalleryData);
        intent.putExtra(EXTRA_SET_LOC_DATA, buildLocalSetData(did, localGalleryData, model, true));
        intent.putExtra("isFullScreen", isFullScreen);
        intent.putExtra("isLandscape", isFullScreen);
        intent.putExtra("enable_system_orientation", enableOrientation);
        intent.putExtra("need_record_window_state", enableOrientation);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PageSkipUtils.startIntent(activity, intent);
    }

    /**
     * Opens a single local file: the set built with isLocData false holds only this item, so
     * swiping has no other pages.
     */
    public static void startLocalFromPath(Context context, String did, String title, String fPath, String model) {
        LocalGalleryData localGalleryData = createLocalGalleryData(fPath);
        LocalGallerySetData localGallerySetData = buildLocalSetData(did, localGalleryData, model, false);
        startLocalWithData(context, did, title, localGallerySetData, localGalleryData, model);
    }

    /**
     * Opens a prepared local set at the given item, without fullscreen or orientation extras.
     */
    public static void startLocalWithData(Context context, String did, String title, LocalGallerySetData setData, LocalGalleryData data, String model) {
        Intent intent = new Intent(context, GalleryPlayActivity.class);
        intent.putExtra(EXTRA_DID, did);
        intent.putExtra(EXTRA_MODEL, model);
        intent.putExtra(EXTRA_LOC_DATA, data);
        intent.putExtra(EXTRA_SET_LOC_DATA, setData);
        intent.putExtra(EXTRA_TITLE, title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Opens a prepared local set with system orientation off and window-state recording on.
     * isLandscape fills both the fullscreen and landscape extras.
     */
    public static void startLocalGallery(Context context, String did, String model, String title, LocalGallerySetData setData, LocalGalleryData data, boolean isLandscape) {
        Intent intent = new Intent(context, GalleryPlayActivity.class);
        intent.putExtra(EXTRA_DID, did);
        intent.putExtra(EXTRA_MODEL, model);
        intent.putExtra(EXTRA_LOC_DATA, data);
        intent.putExtra(EXTRA_SET_LOC_DATA, setData);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra("isFullScreen", isLandscape);
        intent.putExtra("isLandscape", isLandscape);
        intent.putExtra("need_record_window_state", true);
        intent.putExtra("enable_system_orientation", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Single-file form of startLocalGallery: the set holds only this item, and isFullScreen picks
     * the landscape start.
     */
    public static void startLocalFromPathFull(Context context, String did, String title, String fPath, String model, boolean isFullScreen) {
        LocalGalleryData localGalleryData = createLocalGalleryData(fPath);
        LocalGallerySetData localGallerySetData = buildLocalSetData(did, localGalleryData, model, false);
        startLocalGallery(context, did, model, title, localGallerySetData, localGalleryData, isFullScreen);
    }
}
