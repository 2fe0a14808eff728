/*
 * Drives a camera page around a per-device player taken from CameraPlayerManager: live and
 * recorded video, a settings list, portrait and landscape control bars, a time-shift ruler with a
 * strip of record dates, password entry, sleep mode, screenshots, mp4 recording, voice calls and a
 * floating window. onViewCreated reads the arguments, then initObservers wires the player's
 * LiveData into setters such as setOnlineState, onPlayStateChanged and updateRecordList, and
 * initViews binds the views; initObservers has to come first because initViews adds the player's
 * video view. The setters store flags and rerun small update methods, and updateState turns
 * playState, isDeviceOffline, the mobile-data check and isStopped into either an error overlay or
 * a call to start playback. Seeks from the ruler, the date strip and the calendar all end in
 * seekTo, which picks a recording or falls back to live.
 */
package com.drabevan.module.camera;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import app.arms.base.util.context.AppContextHolder;
import app.shared.arms.framework.base.AppServices;
import camera.ui.BottomControllerAdapter;
import camera.ui.CameraRouteCallback;
import camera.ui.CameraSettingAdapter;
import camera.ui.RecordDateAdapter;
import app.main.core.device.camera.p2p.page.event.PwdChangedEvent;
import com.app.camera.main.listener.OnCalendarListener;
import com.app.camera.main.sensor.Motioner;
import app.device.util.CameraLocalStore;
import app.common.util.MediaSaver;
import app.common.util.NetworkUtils2;
import app.common.util.PageSkipUtils;
import com.app.camera.main.util.PasswordHelper;
import app.common.util.PermissionUtils2;
import app.common.util.TrafficUtils;
import app.chart.ruler.model.RulerCallback;
import app.p2p.camera.P2pCameraApi2;
import app.p2p.camera.P2pConnectException;
import p2p.camera.util.DateFormatUtil;
import app.resources.ids.VoiceCallViewModel;
import com.app.camera.player.CameraPlayerManager;
import commonui.dialog.edit.CustomAlertDialog;
import com.drabevan.common.service.app.IApp;
import com.drabevan.common.service.myguard.IMyGuard;
import com.drabevan.common.service.user.IUserCenter;
import com.drabevan.commonui.dialog.CalendarDialogFragment;
import com.drabevan.commonui.materialcalendarview.CalendarDay;
import com.drabevan.commonui.materialcalendarview.MaterialCalendarView;
import com.drabevan.external.base.ui.fragment.BaseFragment;
import com.drabevan.external.core.PermissionsExKt;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.utils.ContextEXKt;
import com.drabevan.module.camera.lg.uplusbox.ui.LGLocalGalleryListActivity;
import com.evririo.aqara.common.ui.TCodeEditLayout;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.localplayer.GalleryPlayActivity;
import com.drabevan.module.camera.viewmodel.CameraViewModel;
import com.drabevan.module.camera.widget.ruler.RulerView;
import com.drabevan.module.p2p.entity.RecordBeanDateWrapper;
import com.drabevan.module.p2p.entity.TimeSlot;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.uber.autodispose.AutoDispose;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import me.drakeet.multitype.MultiTypeAdapter;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import pub.devrel.easypermissions.EasyPermissions;

@Route(path = "/camera/LG_CAMERA_FRAGMENT")
public class LGCameraFragmentV2 extends BaseFragment implements View.OnClickListener {

    /**
     * Playback speed codes: setSpeed sends them to the player's connector, and the speed LiveData
     * observer in initObservers matches them to pick the label text and the selected button.
     */
    public static final int SPEED_NORMAL = 1;
    public static final int SPEED_X2 = 2;
    public static final int SPEED_X3 = 3;
    public static final int SPEED_X4 = 4;
    public static final String LOG_TAG = "CameraFragment";
    public static final String KEY_IS_FIRST_LOAD_APP = "is_first_load_app";
    /**
     * Keys for the state saved in onSaveInstanceState; onViewCreated reads the play mode and last
     * play timestamp back when a saved Bundle exists.
     */
    public static final String KEY_LAST_PLAY_MODE = "KEY_LAST_PLAY_MODE";
    public static final String KEY_LAST_PLAY_TS = "KEY_LAST_PLAY_TIMESTAMP";
    public static final String KEY_ORIGIN_NAV = "KEY_ORIGIN_NAV";
    public static final String KEY_ALLOW_USE_FLOW = "is_allow_use_flow";
    /**
     * Message code for the fragment handler: sent with a five-second delay after a screenshot or
     * recording is saved, it hides the thumbnail chip, and removeMessages with the same code
     * restarts or cancels that countdown.
     */
    public static final int MSG_HIDE_SAVED_VIDEO_ICON = 1;
    /**
     * Argument keys written by newInstance; onViewCreated reads the name, landscape flag, online
     * flag and playback timestamp back.
     */
    public static final String KEY_DEVICE_ONLINE = "device_online";
    public static final String KEY_DEVICE_NAME = "device_name";
    public static final String KEY_PLAYBACK_TIMESTAMP = "playback_timestamp";
    public static final String KEY_HAS_PWD = "has_pwd";
    public static final String KEY_IS_LANDSCAPE = "is_landscape";

    // play mode 1: recorded video, 2: live picture
    private static final int PLAY_MODE_PLAYBACK = 1;
    /**
     * playMode starts in live mode; setPlayMode, locateRecordDateIndex and seekTo switch it, and
     * updateVoiceEnable turns voice calls off while it is in playback mode.
     */
    private static final int PLAY_MODE_LIVE = 2;

    public ConstraintLayout portraitTopControl;
    public TextView actionButton;
    public boolean isLandscape;
    public TextView landscapeNetworkSpeed;
    public LinearLayout abnormalLayout;
    public View floatButton;
    public CameraViewModel viewModel;
    public View landscapeFloatButton;
    /**
     * True while syncRunnable is queued on handler; startSyncTimer and stopSyncTimer check it so
     * the runnable is not posted a second time, which would move the ruler twice per second.
     */
    public boolean isSyncPosted;
    public TextView landscapeVideoHd;
    /**
     * Binder for the date strip; it holds the selected date that the calendar button opens on and
     * switches its item layout through setPortraitMode.
     */
    public RecordDateAdapter dateItemBinder;
    public TextView landscapeDoubleSpeed;
    /**
     * End second of the last time slot in list order, set by updateRecordList;
     * locateRecordDateIndex treats any time after it as live.
     */
    public long lastRecordTs;
    public ImageView landscapeVolumeButton;
    /**
     * Second to start recorded playback from, set by ruler scrolling and seekTo; stopPlayer resets
     * it to 0, and in its live branch seekTo keeps a target only while connectState is 1.
     */
    public long pendingStartRecordTs;
    public FrameLayout landscapeTopControl;
    public Disposable networkSubscription;
    public ImageView landscapeReturnButton;
    public FrameLayout recordMoveTimeLayout;
    public FrameLayout hdLayout;
    public TextView fullHd;
    public TextView hd;
    public TextView sd;
    public TextView normalSpeed;
    public TextView speed2x;
    public TextView speed4x;
    public boolean isVoiceCalling;
    public FrameLayout doubleSpeedLayout;
    /**
     * True while the player reports an mp4 recording; together with isVoiceCalling it blocks
     * navigation through isBusyShowHint and shows the mask over the time-shift area.
     */
    public boolean isRecordingMp4;
    /**
     * Set while the password overlay is up; updateToolbar hides the toolbar when this or
     * isControllerHidden is true.
     */
    public boolean isTopHidden;
    /**
     * True in landscape (applyOrientation); it hides the toolbar, switches the date strip to its
     * non-portrait layout and makes some taps reveal the slid-away controls first.
     */
    public boolean isControllerHidden;
    /**
     * Set by finishPage when the player moves to a floating window, so updateState does not stop
     * it and onDestroy does not release it when this page goes away.
     */
    public boolean isStopOnExit;
    public ImageView thumbnailImage;
    public TextView thumbnailText;
    public LinearLayout thumbnailLayout;
    /**
     * Count of wrong-password replies; when it reaches 5 updatePasswordState stores a lock time
     * and resets it to 0, and it is also reset whenever the password prompt closes.
     */
    public int wrongPwdTimes;
    public View timeShiftDivide;
    public CustomAlertDialog lockDialog;
    public View rulerDivide;
    public CustomAlertDialog hasLockDialog;
    public VoiceCallViewModel player;
    public TextView playbackIndicator;
    public CustomAlertDialog tlpDialog;
    public Space space;
    public View recordPlaybackDivide;
    public CustomAlertDialog closingDialog;
    public FrameLayout surfaceContainer;
    public LinearLayout recordPlaybackLayout;
    /**
     * Which overlay is showing: 1 mobile-data warning, 2 network error, 3 privacy mode, 4 device
     * offline; the tv_btn branch of onClick reads it to decide what the action button does.
     */
    public int abnormalType;
    public View blackView;
    public LinearLayout recordTimeLayout;
    public ConstraintLayout fixedLayout;
    public LinearLayout landscapeFunctionList;
    public ConstraintLayout layoutVideo;
    public ImageView landscapeRecordButton;
    public ImageView recordTimePoint;
    public ImageView landscapeScreenshotButton;
    @Autowired(name = "/myguard/IMyGuard")
    public IMyGuard myGuard;
    public TextView recordTime;
    public ImageView landscapeVoiceButton;
    public TextView recordMoveTime;
    public View recordLoading;
    public CalendarDialogFragment calendarDialog;
    public ImageView calendarButton;
    public boolean isRecordLoading;
    public Motioner orientationListener;
    public RecyclerView dateRecycler;
    public TextView loadingText;
    public OnCalendarListener onCalendarListener;
    public RulerView ruler;
    public LinearLayout loadingLayout;
    public RelativeLayout timeShiftController;
    public View guideView;
    public View disableTimeShiftView;
    public View guideTop;
    public Switch sleepSwitch;
    public View guideTimeShift;
    /**
     * Last value from the player's quality-event LiveData: 1 shows the playback indicator and
     * disables voice, 0 and 2 show the live controls.
     */
    public int connectState;
    public MultiTypeAdapter dateAdapter;
    public View guideBottom;
    /**
     * Set from the player's started LiveData; it gates the speed and quality popups, voice calls,
     * recording, screenshots and the ruler sync.
     */
    public boolean isOnline;
    public RecyclerView recyclerView;
    public View guideIvView;
    public MultiTypeAdapter adapter;
    public View guideTvTips;
    public ObjectAnimator alphaAnimator;
    /**
     * Saved and restored with the instance state; on the first record list load in playback mode
     * the date strip jumps to this time.
     */
    public int lastPlayTimestamp;
    public TextView networkSpeed;
    public TCodeEditLayout pwdInputLayout;
    public TextView videoHd;
    public FrameLayout pwdLayout;
    /**
     * Half-second ticker that refreshes the recording time; created once per recording and
     * disposed when recording stops or the view is destroyed.
     */
    public Disposable intervalSubscription;
    public TextView doubleSpeed;
    public ImageView abnormalIcon;
    /**
     * Subscription of the latest password check, disposed in onDestroy.
     */
    public Disposable pendingSubscription;
    public ImageView volumeButton;
    public TextView abnormalText;
    public ImageView fullscreenButton;
    public TextView notWifiHint;
    /**
     * Device id from the arguments; it keys the player, the local storage directory, password
     * events, the lock window and the did extra sent to other pages.
     */
    public String did = "";
    public String model = "";
    /**
     * Password for the player: taken from the player in initObservers, replaced by an encoded
     * password after a check and by PwdChangedEvent; startPlayIfNeeded hands it to the player
     * before each start.
     */
    public String pwd = "";
    /**
     * isSeeking is true from a ruler scroll until a time is selected, isRulerDragging during a
     * touch drag; while either is set, syncCurrentTime leaves the ruler where the user put it.
     */
    public boolean isSeeking = false;
    public boolean isRulerDragging = false;
    /**
     * Flattened time slots of all record dates; the ruler holds this same list object, so
     * updateRecordList clears and refills it in place and then passes it again.
     */
    public ArrayList<TimeSlot> timeSlots = new ArrayList<>();
    /**
     * Current play mode, one of the PLAY_MODE constants.
     */
    public int playMode = 2;

    //设备状态
    public boolean isDeviceReady = false;
    /**
     * Marks the password case: with isDeviceReady also true, updatePasswordState shows the prompt;
     * on its own it makes setLandscapeReady stop the player and startPlayIfNeeded refuse to start.
     */
    public boolean isLandscapeReady = false;
    public boolean isSleeping = false;
    public int sleepMode = 1; //0为sleep开启 1为sleep关闭
    /**
     * Starts as the inverse of the online argument; while true updateState shows the offline page,
     * the sleep switch is disabled and the float buttons are ignored.
     */
    public boolean isDeviceOffline = false;
    /**
     * Seek target from the arguments; startPlayIfNeeded applies it on the first start and then
     * sets it to 0 so later restarts begin without seeking.
     */
    public long playbackTimestamp = 0L;
    /**
     * True between onStop and onStart; updateState stops the player instead of starting it while
     * set.
     */
    public boolean isStopped = false;
    /**
     * Player state from onPlayStateChanged: 0 lets updateState start playback, 1 shows the offline
     * page, 2 is the password case, 3 the privacy page and 4 to 6 the network error page.
     */
    public int playState = 0;
    public int audioState = 0;
    /**
     * Guards the overlay-permission request so a second tap does not start another one; onResume
     * rechecks the permission when it is still set after the user comes back from the settings
     * page.
     */
    public boolean isOverlayRequested = false;
    /**
     * Counts automatic restarts after a failing play state; onPlayStateChanged allows one, state 5
     * uses it up at once, and coming online resets it to 0.
     */
    public int retryCount = 0;
    /**
     * Set from the player's speaker-state LiveData through setPlaybackMode; while true the ruler
     * is not synced to the live position, and recording and screenshots stay enabled even offline.
     */
    public boolean isPlayback = false;
    /**
     * Set when the user accepts watching over mobile data from the warning overlay; needCheckFlow
     * then stops asking for the rest of this fragment's life.
     */
    public boolean isFlowAllowed = false;
    /**
     * Result of the guard status query, -1 until it arrives; the uBoxEntity entry is enabled only
     * for values other than -1 and 2, and a value of 1 blocks turning sleep mode on.
     */
    public int deviceStatus = -1;
    @Autowired(name = "/app/IApp")
    public IApp app = null;
    /**
     * Cleared at the start of every updateState and set only on the branch that may play;
     * startPlayIfNeeded, updateTopControls and updateTimeShift read it.
     */
    public boolean isPendingPlayback = false;
    /**
     * Full-screen, immersive flags applied to the decor view in landscape; with the sticky
     * immersive flag a swipe shows the bars only briefly before they hide again.
     */
    public int landscapeUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    /**
     * Portrait flags: the layout still extends under the status bar, but the system bars stay
     * visible.
     */
    public int portraitUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
    /**
     * US-locale clock format for the ruler's move-time label and the seek log line.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
    /**
     * Shared Glide options for the saved-capture thumbnail: center crop at low priority.
     */
    public RequestOptions requestOptions = new RequestOptions().centerCrop().priority(Priority.LOW);

    /**
     * Handler created with the fragment; besides the hide message it runs syncRunnable and the
     * recorder callbacks.
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_HIDE_SAVED_VIDEO_ICON) {
                thumbnailLayout.setVisibility(View.GONE);
            }
            return false;
        }
    });

    // keeps the ruler in step with the current playing time while the player runs
    public Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            // After onDestroy sets player to null the chain stops, and the flag is cleared so
            // startSyncTimer can post again later.
            if (player == null) {
                isSyncPosted = false;
                return;
            }
            syncCurrentTime();
            // Reschedules itself every second only while the player plays; once playback stops the
            // flag is cleared so the next updateSyncTimer call can start it afresh.
            if (player.isPlaying()) {
                handler.postDelayed(LGCameraFragmentV2.this.syncRunnable, 1000L);
            } else {
                isSyncPosted = false;
            }
        }
    };

    /**
     * Items of the main list; initSettingItems fills it and the order fixes positions: the bottom
     * controller at 0 (bottomPosition) and uBoxEntity at 1 (updateSettingEnable).
     */
    public List<Object> settingItems = new ArrayList<>();
    /**
     * State of the screenshot, record and voice buttons in the list's first row; every change goes
     * through notifyBottomChanged to rebind that row.
     */
    public CameraBottomControllerEntity bottomEntity = new CameraBottomControllerEntity();
    /**
     * Settings entry that opens a page for this device; it starts disabled and updateSettingEnable
     * enables it once the guard status is known. While a call or recording runs, a tap only shows
     * a hint.
     */
    public CameraSettingEntity uBoxEntity = new CameraSettingEntity(R.string.camera_setting_item_u_box, null, v -> {
        if (isBusyShowHint()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        ARouter.getInstance().build("/camera/UPlusActivity")
                .withString("did", did)
                .navigation();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });
    public int bottomPosition = 0;

    /**
     * Handles user toggles of the sleep switch; the result comes back through the view model's
     * sleep-mode LiveData, whose observer calls setSleepMode and so re-syncs the switch.
     */
    public CompoundButton.OnCheckedChangeListener sleepListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        @SensorsDataInstrumented
        public void onCheckedChanged(CompoundButton v, boolean isChecked) {
            // While busy, the switch is flipped back without firing this listener again.
            if (isBusyShowHint()) {
                updateSleepSwitch(!sleepSwitch.isChecked());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The view model's current value decides the direction: 1 (sleep off) turns it on, 0
            // turns it off; a null value sends nothing.
            Integer value = viewModel.getSleepModeLive().getValue();
            if (value != null) {
                switch (value) {
                    case 1:
                        // With deviceStatus 1, turning sleep on is refused with a dialog and the
                        // switch is put back to off.
                        if (deviceStatus == 1) {
                            showClosingDialog();
                            updateSleepSwitch(false);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        viewModel.openSleepMode();
                        break;
                    case 0:
                        viewModel.closeSleepMode();
                        break;
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public int overlayRequestCode = 101;
    /**
     * Seconds recorded so far, read from the player on each ticker tick.
     */
    public long currentRecordSecond = 0L;
    /**
     * True until the first record list arrives; updateRecordList then jumps the date strip once
     * and clears it.
     */
    public boolean isFirstLoad = true;

    /**
     * Hides the four guide overlay views with one tap.
     */
    public View.OnClickListener guideClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            guideTop.setVisibility(View.GONE);
            guideIvView.setVisibility(View.GONE);
            guideTimeShift.setVisibility(View.GONE);
            guideBottom.setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Shown when the wrong-password count reaches 5; built once and reused, and its OK button
     * finishes the hosting activity, so the user leaves the page.
     */
    private void showLockMoreTipsDialog() {
        if (lockDialog == null) {
            lockDialog = new CustomAlertDialog.Builder(getActivity())
                    .withTitle(getString(R.string.camera_tips))
                    .withContent(getString(R.string.camera_lock_more_than_five_tips))
                    .withContentGravity(Gravity.CENTER)
                    .withOkTextAndListener(getString(R.string.camera_i_know), v -> {
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }).build();
        }
        lockDialog.show();
    }

    /**
     * Shown while a stored lock window is active and the page is running; OK finishes the
     * activity. The dialog is built once, and only when an activity exists.
     */
    private void showLockedDialog() {
        FragmentActivity activity = getActivity();
        if (hasLockDialog == null && activity != null) {
            hasLockDialog = new CustomAlertDialog.Builder(activity)
                    .withTitle(getString(R.string.camera_has_lock_tips))
                    .withOkTextAndListener(getString(R.string.camera_i_know), v -> {
                        if (activity != null) {
                            activity.finish();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }).build();
        }
        hasLockDialog.show();
    }

    /**
     * Network error overlay; abnormalType 2 makes the action button rerun updateState with
     * playState 0, which is a retry.
     */
    private void showNetworkError() {
        // 网络错误
        abnormalType = 2;
        blackView.setVisibility(View.VISIBLE);
        abnormalLayout.setVisibility(View.VISIBLE);
        abnormalIcon.setVisibility(View.VISIBLE);
        abnormalIcon.setImageResource(R.drawable.camera_abnormal_icon2);
        abnormalIcon.setVisibility(View.GONE);
        abnormalText.setText(R.string.camera_network_error);
        notWifiHint.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(R.string.camera_refresh);
    }

    /**
     * Playback controls: speed selector shown, quality selector hidden; showLiveMode is the
     * inverse. The switch and voice checks run first because they depend on the state that just
     * changed.
     */
    private void showPlaybackMode() {
        updateSwitchEnable();
        updateVoiceEnable();
        doubleSpeed.setVisibility(View.VISIBLE);
        landscapeDoubleSpeed.setVisibility(View.VISIBLE);
        videoHd.setVisibility(View.GONE);
        landscapeVideoHd.setVisibility(View.GONE);
    }

    /**
     * Turns the password overlay on: hides the toolbar, switches to light status-bar styling and
     * picks a hint. Skipped when there is no activity.
     */
    private void showPasswordVerify() {
        if (getActivity() != null) {
            setPortraitTopHidden(true);
            setNavBarFlags();
            pwdInputLayout.setTitle(getString(R.string.camera_verify_password));
            // A non-empty pwd means a password was already tried, either held by the player or
            // just submitted and rejected, so the error hint replaces the normal one.
            if (!TextUtils.isEmpty(pwd)) {
                pwdInputLayout.setWrongInfo(getString(R.string.camera_pwd_error_times_hint));
            } else {
                pwdInputLayout.setNormalInfo(getString(R.string.camera_verify_password_hint));
            }
            pwdLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Spinner shown after a seek until live time syncing resumes; it also refreshes the time-shift
     * mask.
     */
    private void showRecordLoading() {
        isRecordLoading = true;
        recordLoading.setVisibility(View.VISIBLE);
        updateDisableMask();
    }

    /**
     * Sets the switch without running sleepListener: the listener is removed, the state set, and
     * the listener put back, so these programmatic updates never send a sleep command.
     */
    private void updateSleepSwitch(boolean isSleep) {
        sleepSwitch.setOnCheckedChangeListener(null);
        sleepSwitch.setChecked(isSleep);
        sleepSwitch.setOnCheckedChangeListener(sleepListener);
    }

    /**
     * Privacy overlay; abnormalType 3 routes the action button to closing sleep mode.
     */
    private void showPrivacyMode() {
        abnormalType = 3;
        blackView.setVisibility(View.VISIBLE);
        abnormalLayout.setVisibility(View.VISIBLE);
        abnormalIcon.setVisibility(View.VISIBLE);
        abnormalIcon.setImageResource(R.drawable.camera_picture_sleep_icon_2);
        abnormalText.setText(R.string.camera_privacy_protection_open);
        notWifiHint.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        actionButton.setText(R.string.camera_wake_up);
    }

    /**
     * Every change of isDeviceReady re-evaluates the password overlay.
     */
    private void setDeviceOnline(boolean deviceOnline) {
        isDeviceReady = deviceOnline;
        updatePasswordState();
    }

    /**
     * Slides the time-shift bar, both top bars and the landscape function list back to their
     * laid-out positions; hideControls moves them away.
     */
    private void showTopControls() {
        timeShiftController.animate().translationY(0.0F).start();
        portraitTopControl.animate().translationY(0.0F).start();
        landscapeTopControl.animate().translationY(0.0F).start();
        landscapeFunctionList.animate().translationX(0.0F).start();
    }

    /**
     * When the password case starts, the player is stopped so nothing plays under the prompt. When
     * it ends, playState is reset to 0 unless the device is in privacy mode (3), so updateState
     * can start playback: after a correct password, state 2 becomes 0 and startPlayIfNeeded runs
     * with the new pwd.
     */
    private void setLandscapeReady(boolean landscapeReady) {
        isLandscapeReady = landscapeReady;
        updatePasswordState();
        if (isLandscapeReady) {
            stopPlayer();
        } else if (playState != 3) {
            playState = 0;
        }
        updateState();
    }

    /**
     * From Lollipop on, lets the window draw a transparent status bar; both status-bar styling
     * helpers call it first.
     */
    private void setStatusBarFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Called from the player's started LiveData. Coming online resets retryCount, re-arming the
     * single automatic retry in onPlayStateChanged; going offline closes the quality and speed
     * popups. The follow-up updates all read isOnline.
     */
    private void setOnlineState(boolean online) {
        isOnline = online;
        if (online) {
            retryCount = 0;
        }
        if (!isOnline) {
            hdLayout.setVisibility(View.GONE);
            doubleSpeedLayout.setVisibility(View.GONE);
        }
        updateSyncTimer();
        updateTimeShift();
        updateVoiceEnable();
        updateRecordEnable();
        updateScreenshotEnable();
    }

    /**
     * Light styling for the password overlay: from Marshmallow on the light-status-bar flag is
     * added if missing, and the navigation bar turns transparent. setNavBarDark undoes it.
     */
    private void setNavBarFlags() {
        Activity activity = getActivity();
        if (activity != null) {
            Window window = getActivity().getWindow();
            setStatusBarFlags();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int visibility = activity.getWindow().getDecorView().getSystemUiVisibility();
                // Checks the bit first so the decor view is only updated when the flag is not
                // already set.
                if ((visibility & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == 0) {
                    activity.getWindow().getDecorView()
                            .setSystemUiVisibility(visibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Record timer row; updateBottomVisibility then recomputes the shared container and its
     * divider.
     */
    private void setRecordTimeVisible(boolean visible) {
        recordTimeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        updateBottomVisibility();
    }

    /**
     * Voice call UI: state through setVoiceCalling plus a red tint on the landscape button;
     * resetVoiceColor undoes both.
     */
    private void showVoiceCallingUi() {
        setVoiceCalling(true);
        landscapeVoiceButton.setColorFilter(getResources().getColor(R.color.camera_red_ec2700),
                PorterDuff.Mode.SRC_IN);
    }

    private void setRecordVideoEnable(boolean enable) {
        bottomEntity.setRecordVideoEnable(enable);
        notifyBottomChanged();
    }

    /**
     * Asks the player to record, giving it a temp file in the device's local directory and a final
     * mp4 name made from the current time. The player reports back through the listener set in
     * registerCaptureListener.
     */
    private void startRecording() {
        player.startRecording(5, new VoiceCallViewModel.PathProvider() {
            @Override
            public String getTempPath() {
                return CameraLocalStore.getLocalDir(did) + File.separator + "recording.tmp";
            }

            @Override
            public String getFinalPath() {
                return CameraLocalStore.getLocalDir(did) + File.separator
                        + CameraLocalStore.getCurrentTimeString() + ".mp4";
            }
        });
    }

    private void setRecordingVideo(boolean recording) {
        bottomEntity.setRecordingVideo(recording);
        notifyBottomChanged();
    }

    /**
     * Moves the player into its floating window and finishes the activity. isStopOnExit is set
     * before finish, so the onStop and onDestroy that follow keep the player alive.
     */
    private void finishPage() {
        player.enterFloatMode();
        isStopOnExit = true;
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void setScreenshotEnable(boolean enable) {
        bottomEntity.setScreenshotEnable(enable);
        notifyBottomChanged();
    }

    /**
     * Starts playback only when no password case is active, updateState allowed it and the player
     * is not already playing. The password is set first, then setPlayMode refreshes the controls
     * for the current mode.
     */
    private void startPlayIfNeeded() {
        if (!isLandscapeReady && isPendingPlayback && !player.isPlaying()) {
            player.setPassword(pwd);
            player.startPlayback();
            setPlayMode(playMode);
            // A timestamp from the arguments is applied once: after the seek it is cleared, so a
            // restart after onStop begins without seeking.
            long timestamp = playbackTimestamp;
            if (timestamp != 0L) {
                player.seekTo(timestamp);
                playbackTimestamp = 0L;
            }
        }
    }

    private void setPlaybackIndicatorVisible(boolean visible) {
        playbackIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
        updateBottomVisibility();
    }

    /**
     * Order: the record UI is reset and recording stopped first, then playback and the voice
     * session end; the pending seek second is dropped too.
     */
    private void stopPlayer() {
        resetRecordState();
        player.stopPlayback();
        player.releaseVoiceSession();
        pendingStartRecordTs = 0L;
    }

    private void setVoiceCallEnable(boolean enable) {
        bottomEntity.setVoiceCallEnable(enable);
        notifyBottomChanged();
    }

    private void stopRecording() {
        player.stopRecorder();
    }

    private void setVoiceCallingState(boolean isVoice) {
        bottomEntity.setVoiceCalling(isVoice);
        notifyBottomChanged();
    }

    /**
     * searchRecord false skips the recording search, so seekTo always takes its live branch at the
     * current second.
     */
    private void seekToNow() {
        seekTo(System.currentTimeMillis() / 1000L, false);
    }

    /**
     * Rebinds only the bottom controller row, passing an "update" payload to its adapter.
     */
    private void notifyBottomChanged() {
        adapter.notifyItemChanged(bottomPosition, "update");
    }

    /**
     * With playback allowed and controls hidden (landscape), the landscape function list shows and
     * the portrait bar and speed text go away; with controls shown, everything slides back first.
     * When playback is not allowed the landscape list is always hidden and the portrait bar
     * follows isControllerHidden.
     */
    private void updateTopControls() {
        if (isPendingPlayback) {
            if (isControllerHidden) {
                landscapeFunctionList.setVisibility(View.VISIBLE);
                portraitTopControl.setVisibility(View.GONE);
                networkSpeed.setVisibility(View.GONE);
            } else {
                showTopControls();
                landscapeFunctionList.setVisibility(View.GONE);
                portraitTopControl.setVisibility(View.VISIBLE);
                networkSpeed.setVisibility(View.VISIBLE);
            }
        } else {
            showTopControls();
            landscapeFunctionList.setVisibility(View.GONE);
            if (isControllerHidden) {
                portraitTopControl.setVisibility(View.GONE);
                networkSpeed.setVisibility(View.GONE);
            } else {
                portraitTopControl.setVisibility(View.VISIBLE);
                networkSpeed.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The ruler follows the live position only while online and not in playback; otherwise the
     * queued sync run is removed.
     */
    private void updateSyncTimer() {
        if (isOnline && !isPlayback) {
            startSyncTimer();
        } else {
            stopSyncTimer();
        }
    }

    /**
     * Returns the player position and, when the user is not scrolling or dragging and playback is
     * off, moves the ruler and the date strip to it. This is also where the seek spinner and
     * move-time label set by seekTo are cleared.
     */
    private long syncCurrentTime() {
        long currentTime = player.getPlayerPosition();
        if (!isSeeking && !isRulerDragging && !isPlayback) {
            hideRecordMoveTime();
            hideRecordLoading();
            ruler.setCurrentTimeSecond(currentTime);
            findRecordDateIndex(currentTime);
        }
        return currentTime;
    }

    /**
     * Runs on every change of isDeviceReady or isLandscapeReady. With both set, the time-lapse
     * prompt is cancelled and the password overlay is shown, and the lock state decides whether
     * the input gets focus. With either cleared, the overlay closes and the wrong-password count
     * resets.
     */
    private void updatePasswordState() {
        if (isDeviceReady && isLandscapeReady) {
            if (tlpDialog != null) {
                tlpDialog.cancel();
            }
            boolean showPwdIme = false;
            // Inside a stored lock window: when the page is stopped or the lock dialog already
            // shows, the input just gets focus; otherwise the locked dialog is shown.
            if (CameraLocalStore.isWithinLockWindow(getContext(), did)) {
                if (isStopped || (lockDialog != null && lockDialog.isShowing())) {
                    showPwdIme = true;
                } else {
                    showLockedDialog();
                }
            } else if (wrongPwdTimes >= 5) {
                CameraLocalStore.setLockTime(getContext(), did, true);
                showLockMoreTipsDialog();
                wrongPwdTimes = 0;
            } else {
                showPwdIme = true;
            }
            showPasswordVerify();
            if (showPwdIme) {
                pwdInputLayout.focusNextEditText();
            }
        } else {
            resetPassword();
            wrongPwdTimes = 0;
        }
    }

    /**
     * The container shows when either the record timer or the playback indicator is visible; the
     * divider only when both are.
     */
    private void updateBottomVisibility() {
        if (recordTimeLayout.getVisibility() != View.VISIBLE && playbackIndicator.getVisibility() != View.VISIBLE) {
            recordPlaybackLayout.setVisibility(View.GONE);
        } else {
            recordPlaybackLayout.setVisibility(View.VISIBLE);
        }
        if (recordTimeLayout.getVisibility() == View.VISIBLE && playbackIndicator.getVisibility() == View.VISIBLE) {
            recordPlaybackDivide.setVisibility(View.VISIBLE);
        } else {
            recordPlaybackDivide.setVisibility(View.GONE);
        }
    }

    /**
     * Recording stays possible offline in playback; it is disabled only when offline and not in
     * playback. updateScreenshotEnable uses the same rule.
     */
    private void updateRecordEnable() {
        if (!isOnline && !isPlayback) {
            setRecordVideoEnable(false);
            landscapeRecordButton.setEnabled(false);
        } else {
            setRecordVideoEnable(true);
            landscapeRecordButton.setEnabled(true);
        }
    }

    /**
     * Reflects sleepMode on the switch without triggering sleepListener: 0 checks it, any other
     * value unchecks it.
     */
    private void updateSleepIcon() {
        if (sleepMode == 0) {
            getResources().getDrawable(R.drawable.camera_sleep_on);
            updateSleepSwitch(true);
        } else {
            getResources().getDrawable(R.drawable.camera_sleep_off_icon);
            updateSleepSwitch(false);
        }
    }

    /**
     * The sleep switch is usable unless playState is 1 or the device is marked offline.
     */
    private void updateSwitchEnable() {
        if (playState != 1 && !isDeviceOffline) {
            sleepSwitch.setEnabled(true);
        } else {
            sleepSwitch.setEnabled(false);
        }
    }

    /**
     * Shows the mask over the time-shift area while a voice call or a recording runs, and hides it
     * otherwise.
     */
    private void updateDisableMask() {
        if (!isVoiceCalling && !isRecordingMp4) {
            disableTimeShiftView.setVisibility(View.GONE);
        } else {
            disableTimeShiftView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The time-shift bar shows only with at least one record date, playback allowed, and either
     * online or in playback; every other case hides it.
     */
    private void updateTimeShift() {
        if (dateAdapter.getItems().size() > 0 && isPendingPlayback && (isOnline || isPlayback)) {
            timeShiftController.setVisibility(View.VISIBLE);
            updatePlayAge();
        } else if (isControllerHidden) {
            timeShiftController.setVisibility(View.GONE);
        } else {
            timeShiftController.setVisibility(View.GONE);
        }
    }

    /**
     * Toolbar visible only when neither the password overlay nor the landscape layout hides it.
     */
    private void updateToolbar() {
        if (!isTopHidden && !isControllerHidden) {
            getToolbar().setVisibility(View.VISIBLE);
        } else {
            getToolbar().setVisibility(View.GONE);
        }
    }

    /**
     * Enables the uBoxEntity entry once a usable status arrives and rebinds row 1, where
     * initSettingItems put it.
     */
    private void updateSettingEnable() {
        if (deviceStatus != 2 && deviceStatus != -1) {
            uBoxEntity.setEnable(true);
        } else {
            uBoxEntity.setEnable(false);
        }
        adapter.notifyItemChanged(1);
    }

    private void updateScreenshotEnable() {
        if (!isOnline && !isPlayback) {
            setScreenshotEnable(false);
            landscapeScreenshotButton.setEnabled(false);
        } else {
            setScreenshotEnable(true);
            landscapeScreenshotButton.setEnabled(true);
        }
    }

    /**
     * Central state decision, rerun after changes to playState, isStopped, flow consent or sleep
     * mode. isPendingPlayback is cleared first and only the last branch sets it. Checks in order:
     * a non-zero playState, the offline flag, mobile data without consent, then stopped or play.
     * Example: playState 0, online, on Wi-Fi, started: isPendingPlayback becomes true and
     * startPlayIfNeeded runs.
     */
    private void updateState() {
        isPendingPlayback = false;
        boolean abnormalShown = true;
        if (playState != 0) {
            stopPlayer();
            // playState 2 is the password case: the player stops but no error overlay is shown,
            // since updatePasswordState shows the prompt instead.
            if (playState != 2) {
                if (playState == 1) {
                    showDeviceOffline();
                } else if (playState == 3) {
                    showPrivacyMode();
                } else if (playState == 5 || playState == 4 || playState == 6) {
                    showNetworkError();
                } else {
                    abnormalShown = false;
                }
            } else {
                abnormalShown = false;
            }
        } else if (isDeviceOffline) {
            stopPlayer();
            showDeviceOffline();
        } else if (needCheckFlow()
                && NetworkUtils2.getNetworkType(AppContextHolder.getContext()) == NetworkUtils2.TYPE_MOBILE) {
            // Mobile data with the protection setting on and no consent yet stops playback behind
            // the warning overlay.
            stopPlayer();
            showFlowWarning();
        } else {
            // While stopped, a player kept for the floating window is left running.
            if (isStopped) {
                if (!isStopOnExit) {
                    stopPlayer();
                }
            } else {
                isPendingPlayback = true;
                startPlayIfNeeded();
            }
            abnormalShown = false;
        }
        // Each branch that showed no overlay hides any overlay left from earlier.
        if (!abnormalShown) {
            hideAbnormal();
        }
        // These three read playState or isPendingPlayback, so they run after the decision.
        updateSwitchEnable();
        updateTopControls();
        updateTimeShift();
    }

    private void hideAbnormal() {
        abnormalLayout.setVisibility(View.GONE);
        blackView.setVisibility(View.GONE);
    }

    /**
     * Voice calls need live mode and a connectState other than 1, and then follow isOnline; the
     * list row and the landscape button are set together.
     */
    private void updateVoiceEnable() {
        if (connectState != 1 && playMode != PLAY_MODE_PLAYBACK) {
            setVoiceCallEnable(isOnline);
            landscapeVoiceButton.setEnabled(isOnline);
        } else {
            setVoiceCallEnable(false);
            landscapeVoiceButton.setEnabled(false);
        }
    }

    /**
     * Closes the password overlay: toolbar back, keyboard hidden, dark status-bar styling
     * restored. Skipped when there is no activity.
     */
    private void resetPassword() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            setPortraitTopHidden(false);
            hideKeyboard(activity);
            setNavBarDark();
            pwdLayout.setVisibility(View.VISIBLE);
            pwdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels the pending auto-hide, hides the chip and opens the saved file in the gallery
     * player.
     */
    private void showGalleryPlay(String thumbnailPath) {
        handler.removeMessages(MSG_HIDE_SAVED_VIDEO_ICON);
        thumbnailLayout.setVisibility(View.GONE);
        GalleryPlayActivity.startLocalFromPath(getContext(), did,
                getString(R.string.camera_title_gallery_screenshot_video), thumbnailPath, model);
    }

    /**
     * Clears the seek spinner and refreshes the time-shift mask.
     */
    private void hideRecordLoading() {
        isRecordLoading = false;
        recordLoading.setVisibility(View.GONE);
        updateDisableMask();
    }

    private void hideRecordMoveTime() {
        recordMoveTimeLayout.setVisibility(View.GONE);
        recordMoveTime.setText("");
    }

    /**
     * Slides the controls out: the time-shift bar down and the landscape list right by their size
     * plus margin, the top bars up by their height. Each move is one pixel short, so the
     * translation stays non-zero, which toggleTopControls reads. Example: a top bar 120 px high
     * ends at -119. The time-shift bar's margins are used for the landscape list too.
     */
    private void hideControls() {
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) timeShiftController.getLayoutParams();
        timeShiftController.animate().translationY(timeShiftController.getHeight() + layoutParams.bottomMargin - 1);
        portraitTopControl.animate().translationY(-portraitTopControl.getHeight() + 1);
        landscapeTopControl.animate().translationY(-landscapeTopControl.getHeight() + 1);
        landscapeFunctionList.animate().translationX(landscapeFunctionList.getWidth() + layoutParams.rightMargin - 1);
    }

    /**
     * Ends the voice call UI: state cleared and the tint removed from the landscape button.
     */
    private void resetVoiceColor() {
        setVoiceCalling(false);
        landscapeVoiceButton.clearColorFilter();
    }

    /**
     * Rebuilds the list in a fixed order. Each entry first checks isBusyShowHint and only shows a
     * hint while a call or recording runs; several then navigate with did and model and skip
     * navigation when did is empty.
     */
    private void initSettingItems() {
        settingItems.clear();
        settingItems.add(bottomEntity);
        settingItems.add(uBoxEntity);

        // Disabled until updateSettingEnable sees the guard status.
        uBoxEntity.setEnable(false);

        settingItems.add(new CameraSettingEntity(
                R.string.camera_setting_item_screenshot,
                null,
                v -> {
                    if (isBusyShowHint()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    LGLocalGalleryListActivity.start(getActivity(), did, getString(R.string.camera_setting_item_screenshot));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        ));
        // The camera settings, time-lapse and alert entries open the same settings page and differ
        // only in the type extra.
        settingItems.add(new CameraSettingEntity(
                R.string.camera_setting_item_camera_settings,
                null,
                v -> {
                    if (isBusyShowHint()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (!TextUtils.isEmpty(did)) {
                        ARouter.getInstance().build("/camera/LGCameraMoreSettingActivity")
                                .withString("extra_path", "/camera/LGCameraMoreSettingFragment")
                                .withString("did", did)
                                .withString("model", model)
                                .withInt("type", 2)
                                .navigation();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        ));
        settingItems.add(new CameraSettingEntity(
                R.string.camera_setting_item_time_lapse,
                null,
                v -> {
                    if (isBusyShowHint()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (!TextUtils.isEmpty(did)) {
                        ARouter.getInstance().build("/camera/LGCameraMoreSettingActivity")
                                .withString("extra_path", "/camera/LGCameraMoreSettingFragment")
                                .withString("did", did)
                                .withString("model", model)
                                .withInt("type", 230)
                                .navigation();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        ));
        // Same page with a different fragment path and no type extra.
        settingItems.add(new CameraSettingEntity(
                R.string.camera_setting_item_hub_setting,
                null,
                v -> {
                    if (isBusyShowHint()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (!TextUtils.isEmpty(did)) {
                        ARouter.getInstance().build("/camera/LGCameraMoreSettingActivity")
                                .withString("extra_path", "/camera/LGHubAlertSettingFragment")
                                .withString("did", did)
                                .withString("model", model)
                                .navigation();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        ));
        settingItems.add(new CameraSettingEntity(
                R.string.camera_setting_item_alert_setting,
                null,
                v -> {
                    if (isBusyShowHint()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (!TextUtils.isEmpty(did)) {
                        ARouter.getInstance().build("/camera/LGCameraMoreSettingActivity")
                                .withString("extra_path", "/camera/LGCameraMoreSettingFragment")
                                .withString("did", did)
                                .withString("model", model)
                                .withInt("type", 3)
                                .navigation();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        ));
        settingItems.add(new CameraSettingEntity(
                R.string.camera_setting_item_device_information,
                null,
                v -> {
                    if (isBusyShowHint()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Device information page, started as a new task with CameraRouteCallback
                    // handling the route result.
                    ARouter.getInstance().build("/app//SettingPageActivity")
                            .withString("did", did)
                            .withString("model", model)
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation(getContext(), new CameraRouteCallback(this));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        ));
        settingItems.add(new CameraSettingEntity(
                R.string.camera_setting_item_help,
                "null",
                v -> {
                    if (isBusyShowHint()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // The help page URL is built from the user-center service's web base URL;
                    // without that service the tap does nothing else.
                    IUserCenter accountService = (IUserCenter) ARouter.getInstance().build("/user_center/IUserCenter").navigation();
                    if (null != accountService) {
                        String helpUrl = accountService.getWebBaseUrl() + "index.html#/lguplus/g2-help";
                        ARouter.getInstance().build("/app//SettingWebActivity")
                                .withString("url", helpUrl)
                                .withBoolean("autoTitle", true)
                                .withBoolean("isNeedGoBack", true)
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .navigation();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        ));
    }

    /**
     * Binds this page to the shared player for did. Must run after did is read and before
     * initViews, which adds the player's video view. Every observer uses the view lifecycle owner,
     * so they stop with the view.
     */
    private void initObservers() {
        player = CameraPlayerManager.getPlayer(did);
        if (getActivity() != null) {
            player.setLaunchIntent(getActivity().getIntent());
        }
        // The player's stored password becomes the default pwd; PwdChangedEvent or a password
        // check can replace it later.
        pwd = player.getPassword();
        // Tapping the video reveals the slid-away controls only in landscape while online.
        player.getVideoView().setOnClickListener(v -> {
            if (isOnline && isControllerHidden) {
                toggleTopControls();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        player.initPlayer(AppServices.getInstance().getContext());
        player.getStartedLive().observe(getViewLifecycleOwner(), online -> setOnlineState(online));
        player.getSpeakerStateLive().observe(getViewLifecycleOwner(), this::setPlaybackMode);
        // Null states are ignored; every other value goes to onPlayStateChanged.
        player.getPlayState().observe(getViewLifecycleOwner(), state -> {
            if (state == null) {
                return;
            }
            onPlayStateChanged(state);
        });
        player.getRecordDateListLive().observe(getViewLifecycleOwner(), list -> updateRecordList(list));
        // The same icon goes on the portrait and the landscape volume buttons.
        player.getMuteLive().observe(getViewLifecycleOwner(), muted -> {
            Drawable drawable;
            if (muted) {
                drawable = getResources().getDrawable(R.drawable.camera_detail_nav_vol_off);
            } else {
                drawable = getResources().getDrawable(R.drawable.camera_detail_nav_vol_on);
            }
            landscapeVolumeButton.setImageDrawable(drawable);
            volumeButton.setImageDrawable(drawable);
        });
        // Only codes 1, 2 and 4 have a label; any other value leaves all three buttons unselected
        // and the labels unchanged.
        player.getSpeedLive().observe(getViewLifecycleOwner(), speed -> {
            normalSpeed.setSelected(false);
            speed2x.setSelected(false);
            speed4x.setSelected(false);
            int value = speed;
            if (value == SPEED_NORMAL) {
                doubleSpeed.setText(R.string.camera_speed_double_speed);
                landscapeDoubleSpeed.setText(R.string.camera_speed_double_speed);
                normalSpeed.setSelected(true);
            } else if (value == SPEED_X2) {
                doubleSpeed.setText(R.string.camera_speed_2x);
                landscapeDoubleSpeed.setText(R.string.camera_speed_2x);
                speed2x.setSelected(true);
            } else if (value == SPEED_X4) {
                doubleSpeed.setText(R.string.camera_speed_4x);
                landscapeDoubleSpeed.setText(R.string.camera_speed_4x);
                speed4x.setSelected(true);
            }
        });
        // Quality changes from the player refresh the labels; setDefinition also calls
        // updateDefinitionView directly.
        player.getVideoQualityLive().observe(getViewLifecycleOwner(), definition -> updateDefinitionView(definition));
        // Buffer updates are stored as audioState; only the switch state is refreshed.
        player.getBufferUpdateLive().observe(getViewLifecycleOwner(), state -> setAudioState(state));
        player.getQualityEventLive().observe(getViewLifecycleOwner(), this::setConnectState);
        player.getVoiceActiveLive().observe(getViewLifecycleOwner(), calling -> {
            if (calling) {
                showVoiceCallingUi();
            } else {
                resetVoiceColor();
            }
        });
        // Recorder callbacks and the recording-state observer are set last, after the player is
        // initialised.
        registerCaptureListener();
        observeRecordingState();
    }

    /**
     * The warning is needed only when the mobile-data protection setting is on and the user has
     * not accepted it on this page.
     */
    private boolean needCheckFlow() {
        return NetworkUtils2.isGprsProtectEnabled() && !isFlowAllowed;
    }

    /**
     * Reflects the player's recording LiveData in the UI.
     */
    @SuppressLint("AutoDispose")
    private void observeRecordingState() {
        player.getRecordingLive().observe(getViewLifecycleOwner(), recording -> {
            if (recording) {
                // The null check keeps one ticker per recording; each tick, every 500 ms on the
                // main thread, reads the duration from the player. Example: 3725 s shows as
                // 01:02:05.
                if (intervalSubscription == null) {
                    currentRecordSecond = 0L;
                    intervalSubscription = Observable.interval(500L, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(tick -> {
                                currentRecordSecond = player.getRecordDuration();
                                recordTime.setText(formatDuration(currentRecordSecond));
                            });
                }
                setRecordingMp4(true);
                landscapeRecordButton.setColorFilter(getResources().getColor(R.color.camera_red_ec2700),
                        PorterDuff.Mode.SRC_IN);
                recordTime.setText(formatDuration(0L));
                setRecordTimeVisible(true);
                // Blinks the red dot: alpha goes 0 to 1 and back, 500 ms each way, until
                // cancelled.
                alphaAnimator = ObjectAnimator.ofFloat(recordTimePoint, "alpha", new float[]{0.0F, 1.0F});
                alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                alphaAnimator.setDuration(500L);
                alphaAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                alphaAnimator.start();
            } else {
                // The stop path undoes each start step and drops the ticker, so the next recording
                // gets a fresh one.
                setRecordingMp4(false);
                landscapeRecordButton.clearColorFilter();
                setRecordTimeVisible(false);
                if (alphaAnimator != null) {
                    alphaAnimator.cancel();
                }
                if (intervalSubscription != null) {
                    intervalSubscription.dispose();
                    intervalSubscription = null;
                }
            }
        });
    }

    /**
     * Clears everything tied to the current stream: playback indicator, seek spinner, move-time
     * label and any running recording.
     */
    private void resetRecordState() {
        setPlaybackIndicatorVisible(false);
        hideRecordLoading();
        hideRecordMoveTime();
        stopRecording();
    }

    /**
     * A running recording is stopped; otherwise recording starts only when the storage permission
     * helper returns true.
     */
    private void toggleRecording() {
        if (isRecordingMp4) {
            stopRecording();
        } else if (PermissionUtils2.requestStoragePermission(getActivity())) {
            startRecording();
        }
    }

    /**
     * Starting a call needs the microphone permission: granted starts the call, denied shows a
     * toast, and both lambdas return null for Kotlin's Unit. During a call a tap releases the
     * voice session, and the UI follows the voice-active LiveData.
     */
    private void toggleVoiceCall() {
        if (!isVoiceCalling) {
            PermissionsExKt.requestPermission(_mActivity, new String[]{Manifest.permission.RECORD_AUDIO}, granted -> {
                player.startVoiceCall();
                return null;
            }, denied -> {
                Toast.makeText(getApplicationContext(), R.string.camera_speaker_permission_denied_alarm,
                        Toast.LENGTH_SHORT).show();
                return null;
            });
        } else {
            player.releaseVoiceSession();
        }
    }

    /**
     * Recorder callbacks are posted to the fragment handler, so their view work runs on its
     * looper.
     */
    private void registerCaptureListener() {
        player.setRecorderListener(new VoiceCallViewModel.Mp4Recorder.RecordListener() {

            // Shows the saved file's thumbnail as a tappable chip for five seconds; a tap during a
            // call or recording only hides it, otherwise it opens the gallery player.
            @Override
            public void onRecordFinish(String path) {
                handler.post(() -> {
                    Glide.with(thumbnailImage)
                            .applyDefaultRequestOptions(requestOptions)
                            .load(path)
                            .transition(new GenericTransitionOptions<>().transition(R.anim.show_fade))
                            .into(thumbnailImage);
                    thumbnailText.setText(R.string.camera_view_video);
                    thumbnailLayout.setVisibility(View.VISIBLE);
                    thumbnailLayout.setOnClickListener(v -> {
                        if (isBusyShowHint()) {
                            handler.removeMessages(MSG_HIDE_SAVED_VIDEO_ICON);
                            thumbnailLayout.setVisibility(View.GONE);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        showGalleryPlay(path);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    // Removing first restarts the five-second countdown when captures follow each
                    // other quickly.
                    handler.removeMessages(MSG_HIDE_SAVED_VIDEO_ICON);
                    handler.sendEmptyMessageDelayed(MSG_HIDE_SAVED_VIDEO_ICON, 5000L);
                });
            }

            // Only code 1 gets a toast, and not while the page is stopped; other codes show
            // nothing.
            @Override
            public void onRecordError(int code, String message) {
                handler.post(() -> {
                    if (code == 1 && !isStopped) {
                        Toast toast = Toast.makeText(getContext(), R.string.camera_record_mp4_duration_too_short,
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                });
            }

            @Override
            public void onRecordStart() {
            }
        });
    }

    /**
     * Mobile-data overlay; abnormalType 1 makes the action button set isFlowAllowed and rerun
     * updateState.
     */
    private void showFlowWarning() {
        // 流量提示
        abnormalType = 1;
        abnormalLayout.setVisibility(View.VISIBLE);
        blackView.setVisibility(View.VISIBLE);
        abnormalIcon.setVisibility(View.GONE);
        abnormalText.setVisibility(View.VISIBLE);
        abnormalText.setText(R.string.camera_flow_warning);
        notWifiHint.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(R.string.camera_continue_watch_use_traffic);
    }

    /**
     * Dark styling: clears the light-status-bar bit from Marshmallow on and paints the navigation
     * bar black; the inverse of setNavBarFlags.
     */
    private void setNavBarDark() {
        if (getActivity() != null) {
            Window window = getActivity().getWindow();
            setStatusBarFlags();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = window.getDecorView();
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            window.setNavigationBarColor(Color.BLACK);
        }
    }

    /**
     * Offline overlay with no action button; it stays until playState or isDeviceOffline changes.
     */
    private void showDeviceOffline() {
        abnormalType = 4;
        abnormalLayout.setVisibility(View.VISIBLE);
        blackView.setVisibility(View.VISIBLE);
        abnormalIcon.setVisibility(View.VISIBLE);
        abnormalIcon.setImageResource(R.drawable.camera_abnormal_icon2);
        abnormalText.setText(R.string.camera_device_offline);
        notWifiHint.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
    }

    /**
     * A non-zero portrait top-bar translation means the controls are slid away (hideControls
     * leaves it one pixel short), so the tap brings them back.
     */
    private void toggleTopControls() {
        if (portraitTopControl.getTranslationY() != 0.0F) {
            showTopControls();
        } else {
            hideControls();
        }
    }

    /**
     * Live controls: quality selector shown, speed selector hidden.
     */
    private void showLiveMode() {
        updateSwitchEnable();
        updateVoiceEnable();
        doubleSpeed.setVisibility(View.GONE);
        landscapeDoubleSpeed.setVisibility(View.GONE);
        videoHd.setVisibility(View.VISIBLE);
        landscapeVideoHd.setVisibility(View.VISIBLE);
    }

    /**
     * Landscape sets this to true. The date strip binder switches layout, so every date item is
     * rebound, and the toolbar, top controls and time-shift bar are recomputed.
     */
    public void setControllerHidden(boolean controllerHidden) {
        isControllerHidden = controllerHidden;
        dateItemBinder.setPortraitMode(!controllerHidden);
        dateAdapter.notifyDataSetChanged();
        updateToolbar();
        updateTopControls();
        updateTimeShift();
    }

    /**
     * Called from onStart and onStop; updateState then starts or stops playback.
     */
    public void setStopped(boolean stopped) {
        isStopped = stopped;
        updateState();
    }

    /**
     * 0 means sleep on: playState becomes 3 and the player stops. 1 turns a privacy playState back
     * to 0. Other values are only stored. Callers run updateState afterwards.
     */
    public void setSleepMode(int sleepMode) {
        this.sleepMode = sleepMode;
        if (sleepMode == 0) {
            isSleeping = true;
            playState = 3;
            stopPlayer();
        } else if (sleepMode == 1) {
            isSleeping = false;
            if (playState == 3) {
                playState = 0;
            }
        }
        updateSleepIcon();
    }

    public void setAudioState(int audioState) {
        this.audioState = audioState;
        updateSwitchEnable();
    }

    /**
     * 1 shows the playback indicator and playback controls; 0 and 2 hide the indicator and show
     * the live controls; other values only update the switch and voice.
     */
    public void setConnectState(int connectState) {
        this.connectState = connectState;
        updateSwitchEnable();
        updateVoiceEnable();
        if (connectState == 1) {
            setPlaybackIndicatorVisible(true);
            showPlaybackMode();
        } else if (connectState == 0 || connectState == 2) {
            setPlaybackIndicatorVisible(false);
            showLiveMode();
        }
    }

    /**
     * The voice flag feeds the list row, the time-shift mask and the switch.
     */
    public void setVoiceCalling(boolean voiceCalling) {
        isVoiceCalling = voiceCalling;
        setVoiceCallingState(voiceCalling);
        updateDisableMask();
        updateSwitchEnable();
    }

    /**
     * Returns true and shows a hint while a voice call or a recording runs, and callers then
     * abort. A call is checked first, so with both running the call hint shows.
     */
    public boolean isBusyShowHint() {
        if (isVoiceCalling) {
            ContextEXKt.centerTextToast(getApplicationContext(), R.string.camera_finish_voice_calling_hint)
                    .show();
            return true;
        }
        if (isRecordingMp4) {
            ContextEXKt.centerTextToast(getApplicationContext(), R.string.camera_finish_record_mp4_hint)
                    .show();
            return true;
        }
        return false;
    }

    /**
     * Reused dialog, shown when sleep mode is turned on while deviceStatus is 1.
     */
    public void showClosingDialog() {
        if (closingDialog == null) {
            closingDialog = new CustomAlertDialog.Builder(getActivity())
                    .withTitle(getString(R.string.camera_prevent_closing_my_guard_prompt_title))
                    .withContent(getString(R.string.camera_prevent_closing_my_guard_prompt_content))
                    .withOkTextAndListener(getString(R.string.camera_ok), v -> {
                        closingDialog.cancel();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }).build();
        }
        closingDialog.show();
    }

    /**
     * Posts the sync runnable at once; it then repeats itself every second while the player plays.
     */
    public void startSyncTimer() {
        if (isSyncPosted) {
            return;
        }
        handler.post(syncRunnable);
        isSyncPosted = true;
    }

    /**
     * Removes a queued sync run and clears the flag so a later start can post again.
     */
    public void stopSyncTimer() {
        if (!isSyncPosted) {
            return;
        }
        handler.removeCallbacks(syncRunnable);
        isSyncPosted = false;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.camera_fragment_lg_camera_main_v2;
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        // View model scoped to this fragment; it carries sleep mode and the time-lapse prompt.
        viewModel = new ViewModelProvider(this).get(CameraViewModel.class);
    }

    /**
     * Starts the orientation listener when the sensor can report orientation; onDestroyView
     * disables it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        orientationListener = new Motioner(getActivity());
        if (orientationListener.canDetectOrientation()) {
            Log.v(LOG_TAG, "Can detect orientation");
            orientationListener.enable();
        } else {
            Log.v(LOG_TAG, "Cannot detect orientation");
            orientationListener.disable();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches the clicks registered in initViews by view id. Every branch ends at the single
     * tracking call at the bottom, and early returns make that call themselves.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        FragmentActivity activity = getActivity();
        int id = v.getId();
        // Landscape speed label: ignored offline; with the controls slid away they are revealed,
        // then the speed popup toggles.
        if (id == R.id.landscape_tv_double_speed) {
            if (!isOnline) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (isControllerHidden) {
                toggleTopControls();
            }
            if (isOnline) {
                doubleSpeedLayout.setVisibility(doubleSpeedLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        } else if (id == R.id.fl_double_speed) {
            // A tap on the popup's own container toggles it too, which closes an open popup.
            if (isControllerHidden) {
                toggleTopControls();
            }
            if (!isOnline) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            doubleSpeedLayout.setVisibility(doubleSpeedLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.tv_double_speed) {
            if (!isOnline) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            doubleSpeedLayout.setVisibility(doubleSpeedLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.tv_speed_normal) {
            setSpeed(SPEED_NORMAL);
        } else if (id == R.id.tv_speed_x2) {
            setSpeed(SPEED_X2);
        } else if (id == R.id.tv_speed_x4) {
            setSpeed(SPEED_X4);
        } else if (id == R.id.landscape_iv_vol || id == R.id.iv_vol) {
            // Flips mute based on the player's current mute value.
            Boolean muted = player.getMuteLive().getValue();
            if (muted) {
                player.setPlayerMute(false);
            } else {
                player.setPlayerMute(true);
            }
        } else if (id == R.id.landscape_tv_video_hd) {
            if (!isOnline) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (isControllerHidden) {
                toggleTopControls();
            }
            if (isOnline) {
                hdLayout.setVisibility(hdLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        } else if (id == R.id.fl_hd) {
            if (isControllerHidden) {
                toggleTopControls();
            }
            if (!isOnline) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            hdLayout.setVisibility(hdLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.tv_video_hd) {
            if (!isOnline) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            hdLayout.setVisibility(hdLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.tv_full_hd) {
            // 0, 1 and 2 are the quality codes that updateDefinitionView knows.
            setDefinition(0);
        } else if (id == R.id.tv_hd) {
            setDefinition(1);
        } else if (id == R.id.tv_sd) {
            setDefinition(2);
        } else if (id == R.id.sw_sleep || id == R.id.iv_sleep) {

        } else if (id == R.id.landscape_nav_return) {
            // Orientation requests; onConfigurationChanged then applies the matching layout.
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (id == R.id.iv_fullscreen) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (id == R.id.iv_landscape_video_screenshot) {
            takeScreenshot(activity);
        } else if (id == R.id.iv_landscape_voice_call) {
            toggleVoiceCall();
        } else if (id == R.id.iv_landscape_video_record) {
            toggleRecording();
        } else if (id == R.id.layout_surface_view_contain) {
            if (isOnline) {
                toggleTopControls();
            }
        } else if (id == R.id.iv_calendar) {
            // Opens the calendar on the selected date with the full record list; showCalendar
            // returns when either is missing.
            showCalendar(dateItemBinder.getSelectedDate(), (List) player.getRecordDateListLive().getValue());
        } else if (id == R.id.tv_btn) {
            // playState goes to 0 first so updateState does not just show the same error again.
            // Type 1 accepts mobile data; type 3 asks to leave sleep mode, and playback resumes
            // when the sleep LiveData reports 1; other types retry.
            playState = 0;
            if (abnormalType == 1) {
                isFlowAllowed = true;
                updateState();
            } else if (abnormalType == 3) {
                viewModel.closeSleepMode();
            } else {
                updateState();
            }
        } else if (id == R.id.iv_float || id == R.id.landscape_float) {
            // The floating window is refused while offline or sleeping, and a pending request is
            // not duplicated.
            if (isDeviceOffline || sleepMode == 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (!isOverlayRequested) {
                isOverlayRequested = true;
                // Whether the player was playing is captured now, so it can be restarted after the
                // permission round trip.
                boolean wasStarted = player.isPlaying();
                AndPermission.with(getContext())
                        .overlay()
                        .rationale((context, data, executor) -> {
                            // When a rationale is needed, the system overlay settings page opens;
                            // onResume rechecks the permission when the user comes back.
                            try {
                                openOverlayPermission(context);
                            } catch (NoSuchFieldException | IllegalAccessException e) {
                                Log.e(LOG_TAG, "", e);
                            }
                        })
                        .onGranted(data -> {
                            // Granted: flag cleared, playback restarted if it was running, then
                            // finishPage hands the player to the floating window.
                            isOverlayRequested = false;
                            if (wasStarted) {
                                player.startPlayback();
                            }
                            finishPage();
                        })
                        .onDenied(data -> isOverlayRequested = false)
                        .start();
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reapplies the orientation layout for the new configuration.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig.orientation);
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Autowired fields myGuard and app from the router; myGuard may stay null,
        // which onViewCreated checks.
        ARouter.getInstance().inject(this);
    }

    /**
     * Disposes the password check, clears the shared slots and detaches the player: listeners
     * removed, video view taken out of the container, and the player released unless finishPage
     * kept it for the floating window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pendingSubscription != null) {
            pendingSubscription.dispose();
        }
        if (timeSlots != null) {
            timeSlots.clear();
        }
        if (player != null) {
            player.getVideoView().setOnClickListener(null);
            player.setRecorderListener((VoiceCallViewModel.Mp4Recorder.RecordListener) null);
            surfaceContainer.removeView(player.getVideoView());
            if (!isStopOnExit) {
                player.release();
            }
            player = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onViewCreated.
        EventBus.getDefault().unregister(this);
        if (intervalSubscription != null) {
            intervalSubscription.dispose();
            intervalSubscription = null;
        }
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Main-thread event; only a password change for this did replaces pwd, which the next
     * startPlayIfNeeded hands to the player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePwdChangeEvent(PwdChangedEvent event) {
        if (did.equals(event.did)) {
            pwd = event.password;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions for requests made through it.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the overlay settings page: the flag is cleared and the permission checked
        // again with an empty rationale, so the settings page is not reopened; when granted the
        // page moves to the floating window as in onClick.
        if (isOverlayRequested) {
            isOverlayRequested = false;
            boolean wasStarted = player.isPlaying();
            AndPermission.with(getContext())
                    .overlay()
                    .rationale((context, data, executor) -> {
                    })
                    .onGranted(data -> {
                        if (wasStarted) {
                            player.startPlayback();
                        }
                        finishPage();
                    })
                    .start();
        }
        // Reapplies the layout for the current orientation on each resume.
        applyOrientation(getResources().getConfiguration().orientation);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onViewCreated when a saved Bundle is passed.
        outState.putInt(KEY_LAST_PLAY_MODE, playMode);
        outState.putInt(KEY_LAST_PLAY_TS, lastPlayTimestamp);
        outState.putInt(KEY_ORIGIN_NAV, lastPlayTimestamp);
    }

    @Override
    @SuppressLint("AutoDispose")
    public void onStart() {
        super.onStart();
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        networkSubscription = TrafficUtils.observeDownloadSpeed(getContext()).subscribe(stringValue -> {
            networkSpeed.setText(stringValue);
            landscapeNetworkSpeed.setText(stringValue);
        });
        // Sleep mode is refreshed after each start; its observer reruns updateState.
        setStopped(false);
        viewModel.refreshSleepMode();
    }

    @Override
    public void onStop() {
        super.onStop();
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Created in onStart, which runs before each onStop.
        networkSubscription.dispose();
        // Stops the player through updateState unless it was handed to the floating window.
        setStopped(true);
    }

    /**
     * Setup order: saved state, event registration, arguments, then initObservers before
     * initViews, then the layout for the current orientation and the two device queries.
     */
    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            playMode = savedInstanceState.getInt(KEY_LAST_PLAY_MODE);
            lastPlayTimestamp = savedInstanceState.getInt(KEY_LAST_PLAY_TS);
        }

        EventBus.getDefault().register(this);

        Bundle arguments = getArguments();
        Activity activity = getActivity();
        if (arguments != null) {
            did = arguments.getString("did");
            model = arguments.getString("model");
            setTitle(arguments.getString(KEY_DEVICE_NAME, ""));
            isLandscape = arguments.getBoolean(KEY_IS_LANDSCAPE);
            // Bundle.getBoolean returns false for a missing key, so a missing online flag counts
            // as offline.
            isDeviceOffline = !arguments.getBoolean(KEY_DEVICE_ONLINE);
            playbackTimestamp = arguments.getLong(KEY_PLAYBACK_TIMESTAMP);
            if (activity != null) {
                // The activity intent's camera_timestamp extra is set to 0 before initObservers
                // passes that intent to the player; the argument timestamp read above is the one
                // startPlayIfNeeded applies.
                activity.getIntent().putExtra("camera_timestamp", 0L);
            }
        }
        if (activity != null) {
            activity.getWindow().setNavigationBarColor(Color.BLACK);
        }
        // A landscape launch requests landscape; the layout follows in applyOrientation.
        if (isLandscape) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        initObservers();
        initViews(view);
        applyOrientation(getResources().getConfiguration().orientation);

        // The guard status sets deviceStatus; an error leaves it at -1, so the uBoxEntity entry
        // stays disabled.
        if (myGuard != null) {
            myGuard.queryMyGuardStatus(did)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(getMScopeProvider()))
                    .subscribe(info -> {
                        if (info.status == ApiResponseWithJava.Status.SUCCESS) {
                            deviceStatus = (Integer) info.data;
                            updateSettingEnable();
                        }
                    }, throwable -> {
                    });
        }

        // Password state 1 marks the device ready, and the prompt opens only when the player holds
        // no password; any other state closes the prompt. Errors are only logged.
        P2pCameraApi2.getInstance().getPasswordState(did)
                .as(AutoDispose.autoDisposable(getMScopeProvider()))
                .subscribe(state -> {
                    if (state.intValue() == 1) {
                        setDeviceOnline(true);
                        if (TextUtils.isEmpty(player.getPassword())) {
                            setLandscapeReady(true);
                        }
                    } else {
                        setDeviceOnline(false);
                        setLandscapeReady(false);
                    }
                }, throwable -> Log.e(LOG_TAG, "", throwable));
    }

    /**
     * Returns true when the back press is consumed: landscape goes back to portrait, and a running
     * call or recording shows a hint; otherwise the host handles it.
     */
    public boolean handleBackPressed(boolean keyDown) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        if (isBusyShowHint()) {
            return true;
        }
        return false;
    }

    /**
     * Minimal arguments; newInstance adds the rest.
     */
    public static Bundle buildArguments(String did, String model) {
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("model", model);
        return bundle;
    }

    /**
     * Selects the matching quality button and sets both labels; code 2 is labeled auto for one
     * model. Other codes only clear the selection.
     */
    private void updateDefinitionView(Integer value) {
        fullHd.setSelected(false);
        hd.setSelected(false);
        sd.setSelected(false);

        switch (value) {
            case 0:
                landscapeVideoHd.setText(R.string.camera_full_hd);
                videoHd.setText(R.string.camera_full_hd);
                fullHd.setSelected(true);
                break;
            case 1:
                landscapeVideoHd.setText(R.string.camera_hd);
                videoHd.setText(R.string.camera_hd);
                hd.setSelected(true);
                break;
            case 2:
                if ("lumi.camera.gwagl02".equals(model)) {
                    landscapeVideoHd.setText(R.string.camera_definition_auto);
                    videoHd.setText(R.string.camera_definition_auto);
                } else {
                    landscapeVideoHd.setText(R.string.camera_sd);
                    videoHd.setText(R.string.camera_sd);
                }
                sd.setSelected(true);
                break;
        }
    }

    /**
     * Binds the views; player must already be set by initObservers, because its video view is
     * inserted here.
     */
    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The list has two row types: the bottom controller row and the settings entries.
        adapter = new MultiTypeAdapter();
        BottomControllerAdapter bottomControllerAdapter = new BottomControllerAdapter();
        // The row's three buttons lead to the same actions as the landscape buttons.
        bottomControllerAdapter.setListener(new BottomControllerAdapter.BottomControllerViewHolder.BottomControllerListener() {
            @Override
            public void onScreenshotClick() {
                takeScreenshot(getActivity());
            }

            @Override
            public void onRecordVideoClick() {
                toggleRecording();
            }

            @Override
            public void onVoiceCallClick() {
                toggleVoiceCall();
            }
        });
        adapter.register(CameraBottomControllerEntity.class, bottomControllerAdapter);
        adapter.register(CameraSettingEntity.class, new CameraSettingAdapter());
        recyclerView.setAdapter(adapter);
        // Items are built before setItems so the fixed positions hold.
        initSettingItems();
        adapter.setItems(settingItems);
        adapter.notifyDataSetChanged();

        networkSpeed = view.findViewById(R.id.tv_network_speed);
        videoHd = view.findViewById(R.id.tv_video_hd);
        doubleSpeed = view.findViewById(R.id.tv_double_speed);
        volumeButton = view.findViewById(R.id.iv_vol);
        floatButton = view.findViewById(R.id.iv_float);
        landscapeFloatButton = view.findViewById(R.id.landscape_float);

        landscapeNetworkSpeed = view.findViewById(R.id.landscape_tv_network_speed);
        landscapeVideoHd = view.findViewById(R.id.landscape_tv_video_hd);
        landscapeDoubleSpeed = view.findViewById(R.id.landscape_tv_double_speed);
        landscapeVolumeButton = view.findViewById(R.id.landscape_iv_vol);
        landscapeVoiceButton = view.findViewById(R.id.iv_landscape_voice_call);
        landscapeRecordButton = view.findViewById(R.id.iv_landscape_video_record);
        landscapeScreenshotButton = view.findViewById(R.id.iv_landscape_video_screenshot);
        landscapeReturnButton = view.findViewById(R.id.landscape_nav_return);
        recordLoading = view.findViewById(R.id.record_loading);

        hdLayout = view.findViewById(R.id.fl_hd);
        fullHd = view.findViewById(R.id.tv_full_hd);
        hd = view.findViewById(R.id.tv_hd);
        sd = view.findViewById(R.id.tv_sd);
        doubleSpeedLayout = view.findViewById(R.id.fl_double_speed);
        normalSpeed = view.findViewById(R.id.tv_speed_normal);
        speed2x = view.findViewById(R.id.tv_speed_x2);
        speed4x = view.findViewById(R.id.tv_speed_x4);
        timeShiftDivide = view.findViewById(R.id.time_shift_divide);
        rulerDivide = view.findViewById(R.id.ruler_view_divide);
        fullscreenButton = view.findViewById(R.id.iv_fullscreen);
        portraitTopControl = view.findViewById(R.id.portrait_top_control);
        landscapeTopControl = view.findViewById(R.id.landscape_top_control);
        landscapeFunctionList = view.findViewById(R.id.landscape_lly_function_list);
        recordTimePoint = view.findViewById(R.id.iv_record_time_point);
        recordTime = view.findViewById(R.id.tv_record_time);
        playbackIndicator = view.findViewById(R.id.tv_playback_indicator);
        recordPlaybackDivide = view.findViewById(R.id.divide_record_time_and_playback);
        recordPlaybackLayout = view.findViewById(R.id.lly_record_time_and_playback);
        recordTimeLayout = view.findViewById(R.id.lly_record_time);
        loadingText = view.findViewById(R.id.tv_loading);
        loadingLayout = view.findViewById(R.id.ll_loading);
        recordMoveTime = view.findViewById(R.id.tv_record_move_time);
        recordMoveTimeLayout = view.findViewById(R.id.fl_record_move_time);
        calendarButton = view.findViewById(R.id.iv_calendar);
        dateRecycler = view.findViewById(R.id.recycler_view_date);
        ruler = view.findViewById(R.id.ruler_view);
        timeShiftController = view.findViewById(R.id.layout_time_shift_controller);
        sleepSwitch = view.findViewById(R.id.sw_sleep);
        surfaceContainer = view.findViewById(R.id.layout_surface_view_contain);
        blackView = view.findViewById(R.id.black_view);
        layoutVideo = view.findViewById(R.id.layout_video);
        fixedLayout = view.findViewById(R.id.fixed_layout);
        thumbnailImage = view.findViewById(R.id.iv_thumbnail);
        thumbnailText = view.findViewById(R.id.tv_thumbnail);
        thumbnailLayout = view.findViewById(R.id.lly_thumbnail);
        pwdInputLayout = view.findViewById(R.id.cl_pwd_input_layout);
        pwdLayout = view.findViewById(R.id.fl_input_pwd);
        disableTimeShiftView = view.findViewById(R.id.view_disable_time_shift);

        guideTop = view.findViewById(R.id.guide_top);
        guideBottom = view.findViewById(R.id.guide_bottom);
        guideTimeShift = view.findViewById(R.id.guide_time_shift);
        guideIvView = view.findViewById(R.id.guide_iv_view);
        guideTvTips = view.findViewById(R.id.guide_tv_view_tips);

        abnormalLayout = view.findViewById(R.id.rl_abnormal_layout);
        abnormalIcon = view.findViewById(R.id.iv_abnormal_icon);
        abnormalText = view.findViewById(R.id.tv_abnormal);
        notWifiHint = view.findViewById(R.id.tv_not_wifi_hint);
        actionButton = view.findViewById(R.id.tv_btn);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Index 0 puts the video view below every other child of the container.
        surfaceContainer.addView(player.getVideoView(), 0, layoutParams);

        LinearLayoutManager timeShiftLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        dateRecycler.setLayoutManager(timeShiftLayoutManager);

        dateAdapter = new MultiTypeAdapter();
        dateItemBinder = new RecordDateAdapter();
        // Date item tap: the type-2 "now" item added by updateRecordList goes live; any other item
        // seeks from its day's start second to the first recording.
        dateItemBinder.setItemClickListener(v -> {
            RecordBeanDateWrapper wrapper = (RecordBeanDateWrapper) v.getTag();
            if (wrapper.getType() == 2) {
                seekToNow();
            } else {
                seekToTimestamp(wrapper.getStartDateSecond());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        dateAdapter.register(RecordBeanDateWrapper.class, dateItemBinder);
        dateRecycler.setAdapter(dateAdapter);

        // Ruler callbacks: scrolling closes the popups and moves the date strip and label;
        // selecting a time seeks; drags set isRulerDragging. While isSeeking or isRulerDragging is
        // true, syncCurrentTime does not move the ruler.
        ruler.setOnTimeBarDragListener(new RulerCallback() {

            @Override
            public void onScrollChanged(boolean fromUser, long timeSecond) {
                hdLayout.setVisibility(View.GONE);
                doubleSpeedLayout.setVisibility(View.GONE);
                findRecordDateIndex(timeSecond);
                updateTimeLabel(timeSecond);
                pendingStartRecordTs = timeSecond;
                isSeeking = true;
            }

            @Override
            public void onTimeSelected(long timeSecond) {
                seekToTimestamp(timeSecond);
                isSeeking = false;
            }

            @Override
            public void onDragStart() {
                isRulerDragging = true;
            }

            @Override
            public void onDragEnd() {
                isRulerDragging = false;
            }
        });
        // The ruler gets the same list object that updateRecordList refills.
        ruler.setVideoTimeSlot(timeSlots);

        // For one model the SD choice is labeled auto, matching updateDefinitionView.
        if ("lumi.camera.gwagl02".equals(model)) {
            sd.setText(R.string.camera_definition_auto);
        }

        doubleSpeed.setOnClickListener(this);
        floatButton.setOnClickListener(this);
        landscapeFloatButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        videoHd.setOnClickListener(this);
        fullHd.setOnClickListener(this);
        hd.setOnClickListener(this);
        sd.setOnClickListener(this);
        hdLayout.setOnClickListener(this);
        normalSpeed.setOnClickListener(this);
        speed2x.setOnClickListener(this);
        speed4x.setOnClickListener(this);
        doubleSpeedLayout.setOnClickListener(this);
        sleepSwitch.setOnCheckedChangeListener(sleepListener);
        fullscreenButton.setOnClickListener(this);
        landscapeNetworkSpeed.setOnClickListener(this);
        landscapeVideoHd.setOnClickListener(this);
        landscapeDoubleSpeed.setOnClickListener(this);
        landscapeVolumeButton.setOnClickListener(this);
        landscapeRecordButton.setOnClickListener(this);
        landscapeVoiceButton.setOnClickListener(this);
        landscapeScreenshotButton.setOnClickListener(this);
        landscapeReturnButton.setOnClickListener(this);
        // Until a capture installs its own listener, a tap here reaches onClick, which has no
        // branch for this view.
        thumbnailLayout.setOnClickListener(this);
        calendarButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        // A click listener on the overlay makes it take the taps, so they do not reach the views
        // behind it.
        pwdLayout.setOnClickListener(v -> SensorsDataAutoTrackHelper.trackViewOnClick(v));

        // Submitting a code: the encoded password is checked with fetchSignature. On success it
        // becomes pwd, the input is cleared and the prompt closes, which lets updateState start
        // playback with it.
        pwdInputLayout.setListener(password -> pendingSubscription = P2pCameraApi2.getInstance()
                .fetchSignature(did, PasswordHelper.encode(password))
                .as(AutoDispose.autoDisposable(getMScopeProvider()))
                .subscribe(result -> {
                    pwd = PasswordHelper.encode(password);
                    pwdInputLayout.clearCode();
                    setDeviceOnline(true);
                    setLandscapeReady(false);
                }, throwable -> {
                    if (throwable instanceof P2pConnectException) {
                        pwdInputLayout.clearCode();
                        P2pConnectException exception = (P2pConnectException) throwable;
                        // Code 2 counts as a wrong password: the count rises and the prompt is
                        // re-evaluated, which locks after 5. Other connector errors show their
                        // message as a toast.
                        if (exception.getConnectorRespond().getCode() == 2) {
                            pwd = PasswordHelper.encode(password);
                            wrongPwdTimes++;
                            setDeviceOnline(true);
                            setLandscapeReady(true);
                        } else {
                            Context context = getContext();
                            if (context != null) {
                                Toast.makeText(context, exception.getConnectorRespond().getErrorMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }));

        // Sleep mode from the view model: state updated first, then updateState picks the overlay
        // or playback.
        viewModel.getSleepModeLive().observe(getViewLifecycleOwner(), sleepMode -> {
            if (sleepMode != null) {
                setSleepMode(sleepMode);
                updateState();
            }
        });
        // A true value shows the time-lapse prompt; the dialog sets it back to false on dismiss.
        viewModel.getTlpPromptLive().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    showTlpDialog();
                }
            }
        });
    }

    /**
     * Closes the quality popup and refuses the change while recording. The labels change at once
     * instead of waiting for the player's quality LiveData.
     */
    private void setDefinition(int definition) {
        hdLayout.setVisibility(View.GONE);
        if (isRecordingMp4) {
            Toast.makeText(getContext(), R.string.camera_finish_record_mp4_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        if (isControllerHidden) {
            showTopControls();
        }
        player.setPlayerRate(definition);
        updateDefinitionView(definition);
    }

    /**
     * The recording flag feeds the list row, the time-shift mask and the switch.
     */
    public void setRecordingMp4(boolean recordingMp4) {
        isRecordingMp4 = recordingMp4;
        setRecordingVideo(recordingMp4);
        updateDisableMask();
        updateSwitchEnable();
    }

    /**
     * Playback mode decides whether the ruler follows the live position.
     */
    public void setPlaybackMode(boolean inPlaybackMode) {
        isPlayback = inPlaybackMode;
        updateSyncTimer();
    }

    /**
     * Requests an orientation only when it differs from the current request.
     */
    private void setOrientation(int orientation) {
        Activity activity = getActivity();
        if (activity != null && activity.getRequestedOrientation() != orientation) {
            activity.setRequestedOrientation(orientation);
        }
    }

    /**
     * Hides the soft keyboard; with nothing focused, a new View stands in so getWindowToken is not
     * called on null.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Built once; both buttons cancel it, and the right one also runs the prompt action when an
     * activity exists. updatePasswordState cancels it as well.
     */
    public void showTlpDialog() {
        if (tlpDialog == null) {
            tlpDialog = new CustomAlertDialog.Builder(getActivity())
                    .withTitle(getString(R.string.camera_tlp_is_on_prompt_title))
                    .withContent(getString(R.string.camera_tlp_is_on_prompt_content))
                    .withLeftTextAndListener(getString(R.string.camera_cancel), v -> {
                        tlpDialog.cancel();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    })
                    .withRightTextAndListener(getString(R.string.camera_tlp_is_on_prompt_execute), v -> {
                        tlpDialog.cancel();
                        if (getActivity() != null) {
                            viewModel.executeTlpPrompt();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }).build();
            // Dismissing resets the prompt LiveData to false, so only a new true shows the dialog
            // again.
            tlpDialog.setOnDismissListener(dialog -> viewModel.getTlpPromptLive().setValue(false));
        }
        tlpDialog.show();
    }

    /**
     * Closes the speed popup, reveals slid-away controls and sends the code through the player's
     * connector; the label follows the speed LiveData.
     */
    private void setSpeed(int speed) {
        doubleSpeedLayout.setVisibility(View.GONE);
        if (isControllerHidden) {
            showTopControls();
        }
        VoiceCallViewModel.getConnector(player).changePlaybackSpeed(speed);
    }

    /**
     * Handles player states. 0 and 1 go straight to updateState. 2 opens the password case. 3
     * enters sleep mode. Any other state refreshes sleep mode and, if the retry is unused, stops
     * the player, resets playState to 0 and spends the retry, so updateState tries again.
     */
    private void onPlayStateChanged(Integer state) {
        playState = state;
        int value = state;
        if (value != 0 && value != 1) {
            if (value == 2) {
                setLandscapeReady(true);
                setDeviceOnline(true);
            } else if (value == 3) {
                setSleepMode(0);
            } else {
                // Example: state 4 with retryCount 0 restarts once; a second 4 keeps playState 4
                // and shows the error page. State 5 sets retryCount to 1 first, so it goes
                // straight to the error page.
                if (value == 5) {
                    retryCount = 1;
                }
                viewModel.refreshSleepMode();
                // one automatic retry before the error page is shown
                if (retryCount < 1) {
                    stopPlayer();
                    playState = 0;
                    retryCount++;
                }
            }
        }
        updateState();
    }

    public void setStatusListener(OnCalendarListener onCalendarListener) {
        this.onCalendarListener = onCalendarListener;
    }

    /**
     * Rebuilds the layout for an orientation. Landscape: controls hidden, zoom enabled, video
     * filling the screen, rounded time-shift bar with side and bottom margins, immersive system
     * bars. Portrait: zoom off, a 16:9 video above the time-shift bar, a square-cornered bar with
     * no margins, visible system bars. The time-shift margins are applied at the end.
     */
    private void applyOrientation(int orientation) {
        int bottomMargin = 0;
        int margin;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setControllerHidden(true);
            // Zoom is reset in both orientations so a zoom from the other one does not carry over.
            player.getVideoView().getZoomLayout().getEngine().reset();
            player.getVideoView().getZoomLayout().setZoomEnabled(true);

            ConstraintSet set = new ConstraintSet();
            set.clone(fixedLayout);
            set.connect(R.id.layout_video, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            set.applyTo(fixedLayout);
            ViewGroup.LayoutParams fixedLayoutParams = fixedLayout.getLayoutParams();
            fixedLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            fixedLayout.setLayoutParams(fixedLayoutParams);

            landscapeTopControl.setVisibility(View.VISIBLE);
            margin = (int) getResources().getDimension(R.dimen.px33);
            bottomMargin = (int) getResources().getDimension(R.dimen.px24);
            // Clipping to the outline makes the rounded background corners clip the bar's content
            // too.
            timeShiftController.setClipToOutline(true);
            timeShiftController.setBackgroundResource(R.drawable.camera_lg_time_shift_with_corner_background);
            ruler.setBackgroundColor(Color.parseColor("#00000000"));
            rulerDivide.setVisibility(View.GONE);
            timeShiftDivide.setVisibility(View.GONE);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recordPlaybackLayout.getLayoutParams();
            layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.px25), 0, 0);
            recordPlaybackLayout.setLayoutParams(layoutParams);

            if (getActivity() != null) {
                getActivity().getWindow()
                        .getDecorView()
                        .setSystemUiVisibility(landscapeUiVisibility);
                getActivity().getWindow().setNavigationBarColor(Color.TRANSPARENT);
            }

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(layoutVideo);
            constraintSet.clear(R.id.lly_thumbnail, ConstraintSet.END);
            constraintSet.connect(R.id.lly_thumbnail, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START,
                    (int) getResources().getDimension(R.dimen.px33));
            // No ratio and full height let the video fill the landscape screen.
            constraintSet.setDimensionRatio(R.id.layout_surface_view_contain, null);
            constraintSet.applyTo(layoutVideo);
            calendarButton.setVisibility(View.GONE);
            ViewGroup.LayoutParams surfaceLayoutParams = surfaceContainer.getLayoutParams();
            surfaceLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            surfaceContainer.setLayoutParams(surfaceLayoutParams);
        } else {
            setControllerHidden(false);
            player.getVideoView().getZoomLayout().getEngine().reset();
            player.getVideoView().getZoomLayout().setZoomEnabled(false);

            ConstraintSet set = new ConstraintSet();
            set.clone(fixedLayout);
            set.connect(R.id.layout_video, ConstraintSet.BOTTOM, R.id.layout_time_shift_controller, ConstraintSet.TOP);
            set.applyTo(fixedLayout);
            ViewGroup.LayoutParams fixedLayoutParams = fixedLayout.getLayoutParams();
            fixedLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            fixedLayout.setLayoutParams(fixedLayoutParams);

            landscapeTopControl.setVisibility(View.GONE);
            timeShiftController.setClipToOutline(false);
            timeShiftController.setBackgroundResource(R.drawable.camera_lg_time_shift_no_corner_background);
            ruler.setBackgroundColor(Color.parseColor("#FF1F2020"));
            rulerDivide.setVisibility(View.VISIBLE);
            timeShiftDivide.setVisibility(View.VISIBLE);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recordPlaybackLayout.getLayoutParams();
            layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.px15), 0, 0);
            recordPlaybackLayout.setLayoutParams(layoutParams);

            if (getActivity() != null) {
                getActivity().getWindow()
                        .getDecorView()
                        .setSystemUiVisibility(portraitUiVisibility);
                getActivity().getWindow().setNavigationBarColor(Color.BLACK);
            }

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(layoutVideo);
            constraintSet.clear(R.id.lly_thumbnail, ConstraintSet.START);
            constraintSet.connect(R.id.lly_thumbnail, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END,
                    (int) getResources().getDimension(R.dimen.px15));
            // With height 0 the 16:9 ratio derives height from width: a 1080 px wide container
            // gets 1080 × 9 / 16 = 607.5 px before rounding.
            constraintSet.setDimensionRatio(R.id.layout_surface_view_contain, "16:9");
            constraintSet.applyTo(layoutVideo);
            calendarButton.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams surfaceLayoutParams = surfaceContainer.getLayoutParams();
            surfaceLayoutParams.height = 0;
            surfaceContainer.setLayoutParams(surfaceLayoutParams);
            margin = 0;
        }

        // Common tail: dark system-bar styling, then the time-shift margins, which are 0 in
        // portrait.
        setNavBarDark();
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(fixedLayout);
        constraintSet.setMargin(R.id.layout_time_shift_controller, ConstraintSet.BOTTOM, bottomMargin);
        constraintSet.connect(R.id.layout_time_shift_controller, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, margin);
        constraintSet.connect(R.id.layout_time_shift_controller, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, margin);
        constraintSet.applyTo(fixedLayout);
    }

    /**
     * Hides or shows the toolbar for the password overlay.
     */
    public void setPortraitTopHidden(boolean portraitTopHidden) {
        isTopHidden = portraitTopHidden;
        updateToolbar();
    }

    /**
     * Builds a fragment with the arguments onViewCreated reads, plus a password flag.
     */
    public static LGCameraFragmentV2 newInstance(String did, String model, String deviceName, int hasPwd, boolean deviceOnline,
                                                 boolean isLandscape, long playbackTs) {
        LGCameraFragmentV2 fragment = new LGCameraFragmentV2();
        Bundle arguments = buildArguments(did, model);
        arguments.putBoolean(KEY_DEVICE_ONLINE, deviceOnline);
        arguments.putLong(KEY_PLAYBACK_TIMESTAMP, playbackTs);
        arguments.putInt(KEY_HAS_PWD, hasPwd);
        arguments.putBoolean(KEY_IS_LANDSCAPE, isLandscape);
        arguments.putString(KEY_DEVICE_NAME, deviceName);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Updates the date strip selection without forcing a scroll; it scrolls only while the user is
     * seeking.
     */
    private int findRecordDateIndex(long ts) {
        return locateRecordDateIndex(ts, false);
    }

    /**
     * Handles a new record date list from the player; a null list is treated as empty, which
     * clears the strip and the slots.
     */
    private void updateRecordList(List<RecordBeanDateWrapper> wrappers) {
        if (wrappers == null) {
            wrappers = Collections.emptyList();
        }

        // A non-empty list gets a type-2 "now" item stamped with the current second; it is added
        // to the list received, and the type check stops a second one being added on a repeated
        // delivery.
        if (wrappers.size() > 0 && wrappers.get(wrappers.size() - 1).getType() != 2) {
            RecordBeanDateWrapper current = new RecordBeanDateWrapper(2);
            current.setStartDateSecond(System.currentTimeMillis() / 1000L);
            wrappers.add(current);
        }

        dateAdapter.setItems(wrappers);
        dateAdapter.notifyDataSetChanged();

        // Slots are flattened in list order, and the last slot's end becomes lastRecordTs.
        timeSlots.clear();
        for (RecordBeanDateWrapper wrapper : wrappers) {
            timeSlots.addAll(wrapper.getRecordBeans());
        }
        if (timeSlots.size() > 0) {
            lastRecordTs = timeSlots.get(timeSlots.size() - 1).getEndTimeSecond();
            Log.d(LOG_TAG, "last record ts = " + lastRecordTs);
        }

        // First load only: live mode aims one second past lastRecordTs, which lands on the "now"
        // item; playback mode aims at lastPlayTimestamp. Example: lastRecordTs 1000 gives 1001,
        // which is past 1000, so the last item is selected in live mode.
        if (isFirstLoad) {
            if (playMode == PLAY_MODE_LIVE) {
                locateRecordDateIndex(lastRecordTs + 1L, true);
            } else {
                locateRecordDateIndex(lastPlayTimestamp, true);
            }
            isFirstLoad = false;
        }

        ruler.setVideoTimeSlot(timeSlots);
        updateTimeShift();
    }

    /**
     * Stores the mode and switches the control set.
     */
    private void setPlayMode(int playMode) {
        this.playMode = playMode;
        if (playMode == PLAY_MODE_LIVE) {
            showLiveMode();
        } else {
            showPlaybackMode();
        }
    }

    /**
     * Shows the time under the ruler as HH:mm:ss in the device time zone.
     */
    private void updateTimeLabel(long timeSecond) {
        String time = timeFormat.format(new Date(timeSecond * 1000L));
        recordMoveTimeLayout.setVisibility(View.VISIBLE);
        recordMoveTime.setText(time);
    }

    /**
     * Formats seconds as zero-padded hours, minutes and seconds: 3725 gives 01:02:05. Hours past
     * 99 print with more digits.
     */
    private String formatDuration(long durationSecond) {
        long h = durationSecond / 3600L;
        long m = durationSecond % 3600L / 60L;
        long s = durationSecond % 60L;
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", h, m, s);
    }

    /**
     * Finds the date strip item for a second. A time at or before lastRecordTs, or an empty strip,
     * is matched by its MM.dd text, month and day only, selecting the first matching item and
     * playback mode; no match returns -1 and changes nothing. A later time selects the last item,
     * the "now" entry, and live mode.
     */
    private int locateRecordDateIndex(long ts, boolean isJump) {
        String formatTime = DateFormatUtil.formatTime("MM.dd", 1000L * ts);
        List<?> wrappers = dateAdapter.getItems();

        int targetPosition;
        if (wrappers.isEmpty() || ts <= lastRecordTs) {
            targetPosition = -1;
            for (int i = 0; i < wrappers.size(); i++) {
                RecordBeanDateWrapper wrapper = (RecordBeanDateWrapper) wrappers.get(i);
                if (wrapper.getShortDate().equals(formatTime)) {
                    dateItemBinder.setSelectedDate(wrapper);
                    dateAdapter.notifyDataSetChanged();
                    setPlayMode(PLAY_MODE_PLAYBACK);
                    targetPosition = i;
                    break;
                }
            }
        } else {
            targetPosition = wrappers.size() - 1;
            dateItemBinder.setSelectedDate((RecordBeanDateWrapper) wrappers.get(targetPosition));
            dateAdapter.notifyDataSetChanged();
            setPlayMode(PLAY_MODE_LIVE);
        }

        // Scrolls only for jumps or user seeks, so the once-a-second sync does not move the strip.
        if (targetPosition != -1 && (isSeeking || isJump)) {
            dateRecycler.scrollToPosition(targetPosition);
        }
        return targetPosition;
    }

    private void seekToTimestamp(long ts) {
        seekTo(ts, true);
    }

    /**
     * Opens the system page for this app's overlay permission. The action string is read from
     * Settings by reflection, so a missing field throws and the caller logs it.
     */
    public static void openOverlayPermission(Context context) throws NoSuchFieldException, IllegalAccessException {
        Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
        Intent intent = new Intent(field.get(null).toString());
        // Started with new-task and clear-task flags and a package URI naming this app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Saves a screenshot once the storage permission helper returns true. Grabbing the bitmap and
     * writing the file run on a new thread, and the thumbnail update goes back to the UI thread
     * through runOnUiThread. Nothing is saved when the fragment has lost its activity.
     */
    private void takeScreenshot(FragmentActivity activity) {
        if (PermissionUtils2.requestStoragePermission(activity)) {
            new Thread() {

                @Override
                public void run() {
                    super.run();
                    Bitmap bitmapOfSource = player.getVideoView().getBitmapOfView();
                    Activity currentActivity = LGCameraFragmentV2.this.getActivity();
                    if (currentActivity != null) {
                        String path = saveScreenshot(did, currentActivity.getApplicationContext(), bitmapOfSource);
                        currentActivity.runOnUiThread(() -> {
                            Glide.with(thumbnailImage)
                                    .applyDefaultRequestOptions(requestOptions)
                                    .load(path)
                                    .transition(new GenericTransitionOptions<>().transition(R.anim.show_fade))
                                    .into(thumbnailImage);
                            thumbnailText.setText(R.string.camera_view_screenshot);
                            thumbnailLayout.setVisibility(View.VISIBLE);
                            thumbnailLayout.setOnClickListener(v -> {
                                if (isBusyShowHint()) {
                                    handler.removeMessages(MSG_HIDE_SAVED_VIDEO_ICON);
                                    thumbnailLayout.setVisibility(View.GONE);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }
                                showGalleryPlay(path);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            });
                            // Same five-second chip countdown as for a finished recording.
                            handler.removeMessages(MSG_HIDE_SAVED_VIDEO_ICON);
                            handler.sendEmptyMessageDelayed(MSG_HIDE_SAVED_VIDEO_ICON, 5000L);
                        });
                    }
                }
            }.start();
        }
    }

    /**
     * Opens the calendar; picking a day seeks to its first recording.
     */
    private void showCalendar(RecordBeanDateWrapper selectedDate, List<RecordBeanDateWrapper> wrappers) {
        if (selectedDate == null || wrappers == null) {
            return;
        }
        calendarDialog = new CalendarDialogFragment();
        calendarDialog.setOnDateSelectedListener(new CalendarDialogFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NotNull MaterialCalendarView widget, @NotNull CalendarDay date, boolean selected) {
                // Builds local midnight of the chosen day: CalendarDay months are one-based here
                // and Calendar months zero-based, so month 3 becomes index 2. The seconds then go
                // to seekToTimestamp, which plays the first recording ending after midnight or
                // goes live.
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(date.getYear(), date.getMonth() - 1, date.getDay());
                long timeInMillis = calendar.getTimeInMillis();
                seekToTimestamp(timeInMillis / 1000L);
            }

            @Override
            public void onDismiss() {
            }
        });

        // Marked dates leave out the "now" item and are in milliseconds.
        List<Long> dates = new ArrayList<>();
        for (RecordBeanDateWrapper wrapper : wrappers) {
            if (wrapper.getType() == 2) {
                continue;
            }
            dates.add(wrapper.getStartDateSecond() * 1000L);
        }
        calendarDialog.show(getChildFragmentManager(), dates, selectedDate.getStartDateSecond() * 1000L);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named by the current time in the device's local
     * directory. Returns the path after scanning it into the media store and copying it to the
     * gallery, or null when the write fails or the file is missing.
     */
    public static String saveScreenshot(String did, Context context, Bitmap screenshot) {
        String path = CameraLocalStore.getLocalDir(did) + File.separator + CameraLocalStore.getCurrentTimeString() + ".jpg";
        try {
            FileOutputStream outputStream = new FileOutputStream(path);
            try {
                screenshot.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
            } finally {
                // Closed in finally, so a failing compress or flush still releases the stream.
                outputStream.close();
            }
            File file = new File(path);
            if (!file.exists()) {
                return null;
            }
            // 通知系统图库更新
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
            MediaSaver.saveImageToGallery(file);
            return path;
        } catch (IOException e) {
            return null;
        }
    }

    // jumps to the first recording that ends after ts; without one the live picture is resumed
    private void seekTo(long ts, boolean searchRecord) {
        boolean found = false;
        // The search walks the date strip's items in order. The first slot ending after ts wins: a
        // slot that starts later snaps ts to its start, one that covers ts keeps it. Example:
        // slots 100–200 and 300–400; ts 250 becomes 300, ts 350 stays, ts 450 finds nothing and
        // goes live.
        if (searchRecord) {
            List<?> wrappers = dateAdapter.getItems();
            search:
            for (int i = 0; i < wrappers.size(); i++) {
                RecordBeanDateWrapper wrapper = (RecordBeanDateWrapper) wrappers.get(i);
                for (TimeSlot recordBean : wrapper.getRecordBeans()) {
                    if (recordBean.getEndTimeSecond() > ts) {
                        if (recordBean.getStartTimeSecond() >= ts) {
                            ts = recordBean.getStartTimeSecond();
                        }
                        found = true;
                        break search;
                    }
                }
            }
        }

        // Recording found: ruler, date strip and mode move to it before the player starts there.
        if (found) {
            pendingStartRecordTs = ts;
            Log.d(LOG_TAG, "pendingStartRecordTs = " + timeFormat.format(new Date(pendingStartRecordTs * 1000L)));
            ruler.setCurrentTimeSecond(ts);
            locateRecordDateIndex(ts, true);
            setPlayMode(PLAY_MODE_PLAYBACK);
            player.playFrom(ts);
        } else {
            // In the live branch a pending second is kept only while connectState is 1; the ruler
            // and the label then use the current time.
            if (connectState == 1) {
                pendingStartRecordTs = ts;
            } else {
                pendingStartRecordTs = 0L;
            }
            ts = System.currentTimeMillis() / 1000L;
            ruler.setCurrentTimeSecond(ts);
            locateRecordDateIndex(ts, true);
            setPlayMode(PLAY_MODE_LIVE);
            player.playLive();
        }
        // Both branches end by showing the time and the seek spinner; syncCurrentTime clears the
        // spinner once live syncing runs.
        updateTimeLabel(ts);
        showRecordLoading();
    }

    private void updatePlayAge() {
    }
}
