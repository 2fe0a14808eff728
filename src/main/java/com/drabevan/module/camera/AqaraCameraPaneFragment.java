/*
 * Shows one camera's live video in a half-screen pane and drives that view from the player's
 * LiveData streams. onViewCreated reads the camera from the arguments, takes or builds a
 * CameraPasswordViewModel in initPlayer, places its video view in a rounded surface container, and
 * adds the mode bar and controller child pages. Player status flows through onStatusChanged into
 * playStatus and updateViewState, which either starts playback or shows one abnormal view (not
 * Wi-Fi, no network, sleep, offline). Password states flow through onPlayerStateChanged into
 * updatePasswordState, which shows the password panel or a lock dialog. Once the overlay
 * permission is granted, the player moves to a floating window and the pane closes through its
 * close callback.
 */
package com.drabevan.module.camera;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.api.camera.ICamera;
import com.drabevan.commonui.dialog.CalendarDialogFragment;
import com.drabevan.external.base.ui.fragment.BaseFragment;
import com.drabevan.module.camera.component.CameraModeFragment;
import com.drabevan.module.camera.component.ControllerFragment;
import com.drabevan.module.camera.config.CameraPageConfigEntity;
import com.drabevan.module.camera.ui.CameraPasswordPanelLayout;
import com.drabevan.module.camera.viewmodel.CameraViewModel;
import com.drabevan.module.p2p.entity.TimeSlot;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yanzhenjie.permission.AndPermission;

import java.lang.reflect.Field;
import java.util.ArrayList;

import app.arms.base.util.context.AppContextHolder;
import app.shared.arms.framework.base.AppServices;
import camera.ui.RecordDateAdapter;
import app.main.core.device.camera.p2p.page.event.PwdChangedEvent;
import app.camera.player.CameraPasswordViewModel;
import app.camera.player.PlayerError;
import app.device.util.CameraLocalStore;
import app.common.util.NetworkUtils2;
import app.common.util.PageSkipUtils;
import app.resources.ids.PlaybackSlot;
import commonui.dialog.edit.CustomAlertDialog;

import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

import pub.devrel.easypermissions.EasyPermissions;

import io.reactivex.disposables.Disposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@Route(path = "/camera/AQARA_CAMERA_HALF_SCREEN_FRAGMENT")
public class AqaraCameraPaneFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = AqaraCameraPaneFragment.class.getSimpleName();

    /**
     * Argument and saved-state keys. Both newInstance overloads write KEY_DID, KEY_MODEL,
     * KEY_DEVICE_NAME, KEY_DEVICE_ONLINE and KEY_PLAYBACK_TIMESTAMP, and onViewCreated and
     * initPlayer read them back; KEY_HAS_PWD is written only by the first overload.
     */
    public static final String KEY_IS_FIRST_LOAD_APP = "is_first_load_app";
    public static final String KEY_LAST_PLAY_MODE_NAME = "KEY_LAST_PLAY_MODE";
    public static final String KEY_LAST_PLAY_TIMESTAMP_NAME = "KEY_LAST_PLAY_TIMESTAMP";
    public static final String KEY_ORIGIN_NAV_NAME = "KEY_ORIGIN_NAV";
    public static final String KEY_ALLOW_USE_FLOW = "is_allow_use_flow";
    public static final String KEY_DEVICE_ONLINE = "device_online";
    public static final String KEY_DEVICE_NAME = "device_name";
    public static final String KEY_PLAYBACK_TIMESTAMP = "playback_timestamp";
    public static final String KEY_HAS_PWD = "has_pwd";
    public static final String KEY_IS_LANDSCAPE = "is_landscape";
    public static final String KEY_DID = "did";
    public static final String KEY_MODEL = "model";

    /**
     * Values of playState. The show* methods set them when they fill the abnormal layout, and the
     * action button's click reads them to choose what the button does.
     */
    public static final int STATE_NOT_WIFI = 1;
    public static final int STATE_NO_NET = 2;
    public static final int STATE_SLEEP = 3;
    public static final int STATE_OFFLINE = 4;

    public ConstraintLayout topController;
    public TextView netSpeedText;
    public ImageView fullscreenButton;
    public ImageView landscapeButton;
    public ImageView volumeButton;
    public TextView videoTypeText;
    public FrameLayout surfaceContainer;

    public LinearLayout videoResolutionLayout;
    public TextView fullHdText;
    public TextView hdText;
    public TextView sdText;
    public LinearLayout abnormalLayout;
    public ImageView abnormalIcon;
    public TextView abnormalText;
    public TextView notWifiHintText;
    public TextView actionButton;

    public CameraPasswordPanelLayout passwordPanel;
    public RecordDateAdapter paneConfig;
    public CameraViewModel viewModel;
    /**
     * Kept across recreation: onSaveInstanceState stores it and onViewCreated restores it from the
     * saved bundle.
     */
    public int playbackTimestamp;
    public String deviceId = "";
    public String deviceModel = "";
    public String devicePwd = "";
    public String deviceName;
    public ArrayList<TimeSlot> timeSlots = new ArrayList<>();
    /**
     * Set through setPaused from onStart, onStop and the pause button. While true, updateViewState
     * keeps playback off unless playerReleased is set, and updatePasswordState neither opens the
     * lock notice nor focuses the panel.
     */
    public boolean paused;
    public CalendarDialogFragment calendarDialog;
    public Disposable disposable;
    public boolean controlsVisible;
    public boolean muted;
    public boolean playerReady;
    public boolean verifying;
    /**
     * 0 is full HD, 1 HD and 2 SD, matching selectDefinition's arguments; it starts at 2 until the
     * player's quality stream reports a value.
     */
    public int definitionMode = 2;
    public int playState;
    /**
     * True while an overlay-permission request is in flight. It stops requestOverlayPermission
     * from starting a second request, and it lets onResume check again after the user returns.
     */
    public boolean permissionRequesting;
    /**
     * Also makes updateViewState ask for playback even while paused, and makes initPlayer skip
     * releasing the old player.
     */
    public boolean playerReleased;
    public CameraPasswordViewModel player;
    public long playbackTimeMs = 0;
    /**
     * Counts silent retries after error code 4 or 6 in onStatusChanged. setControlsVisible resets
     * it to 0 whenever the started stream reports true, so each successful start allows one retry.
     */
    public int retryCount = 0;
    /**
     * Set when the user taps continue on the not-Wi-Fi view. It makes canAutoPlay false, so later
     * status updates play without showing that view again.
     */
    public boolean continuePlaying = false;
    public int pendingState;
    /**
     * Closes the pane. It is held only on this instance, not in the arguments, so a fragment
     * rebuilt from its arguments has none, and invokeCloseCallback then only hides the keyboard.
     */
    public Function0<Unit> closeCallback;
    /**
     * Last password state reported by the player. UNKNOWN matches no case in updatePasswordState,
     * so the pane stays hidden until a real state arrives.
     */
    public CameraPasswordViewModel.PasswordState playerState = CameraPasswordViewModel.PasswordState.UNKNOWN;
    public boolean playing;

    // error code 0 means the player reports no error
    public PlayerError playStatus = new PlayerError(0);


    /**
     * While true, updateViewState shows the offline view instead of playing, the float buttons do
     * nothing, and openCameraPage passes false as its last flag.
     */
    public boolean floatEnabled;

    /**
     * Each dialog is built on first use and reused after. lockTipsDialog announces a new lock
     * after too many wrong entries; hasLockTipsDialog is shown while a lock is already in force.
     * Both close the pane when confirmed.
     */
    public CustomAlertDialog lockTipsDialog;
    public CustomAlertDialog hasLockTipsDialog;
    public int pwdErrorCount; //wrong pwd input count

    @Override
    public int getResLayoutId() {
        return R.layout.camera_pane_fragment;
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        // Scoped to this fragment, so the same instance outlives configuration changes for as long
        // as the fragment exists.
        viewModel = new ViewModelProvider(this).get(CameraViewModel.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            playbackTimestamp = savedInstanceState.getInt(KEY_LAST_PLAY_TIMESTAMP_NAME);
        }

        // Registered here and unregistered in onDestroyView, so password events arrive only while
        // the view exists.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        Activity activity = getActivity();
        if (arguments != null) {
            deviceId = arguments.getString(KEY_DID);
            deviceModel = arguments.getString(KEY_MODEL);
            deviceName = arguments.getString(KEY_DEVICE_NAME, "");
            setTitle(deviceName);
            arguments.getBoolean(KEY_IS_LANDSCAPE);
            arguments.getBoolean(KEY_DEVICE_ONLINE);
            playbackTimeMs = arguments.getLong(KEY_PLAYBACK_TIMESTAMP);
            if (activity != null) {
                activity.getIntent().putExtra("camera_timestamp", 0L);
            }
        }

        if (activity != null) {
            activity.getWindow().setNavigationBarColor(Color.BLACK);
        }

        // initPlayer must run before initViews, because initViews adds the player's video view to
        // the container and sends panel input to the player. The observers set up in initPlayer
        // deliver only once the view lifecycle reaches STARTED, and by then initViews has bound
        // the views they write to.
        initPlayer();
        initViews(view);

        // The child pages below the video (the mode bar and the pan-tilt controller) take this
        // pane's CameraViewModel, with the camera and its name, and follow the player through it.
        viewModel.initDevice(deviceId, deviceModel, deviceName);
        viewModel.getCameraPlayer().videoView = player.getVideoView();
        player.getStartedLive().observe(getViewLifecycleOwner(), viewModel.getCameraPlayer().renderingLiveData::setValue);
        // Only on a fresh create. After recreation the child fragment manager restores both pages
        // itself, and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_camera_mode, new CameraModeFragment())
                    .add(R.id.fl_camera_controller, new ControllerFragment())
                    .commit();
        }
    }

    @SuppressLint("AutoDispose")
    @Override
    public void onStart() {
        super.onStart();
        Activity activity = getActivity();
        if (activity != null) {
            // The screen stays on only between onStart and onStop, which clears the flag again.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // setPaused re-runs both the playback decision and the password UI each time the pane
        // becomes visible.
        setPaused(false);
        player.loadLockState(deviceId);
    }

    private boolean canAutoPlay() {
        // True means the network must be checked before playing: updateViewState then shows the
        // not-Wi-Fi view when the network type is 3. After the user taps continue, continuePlaying
        // turns this false and playback goes ahead on any network.
        return NetworkUtils2.isGprsProtectEnabled() && !continuePlaying;
    }


    private void openFullscreen() {
        openCameraPage(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing clears any pending subscription held in the field.
        if (disposable != null) {
            disposable.dispose();
        }
        if (timeSlots != null) {
            timeSlots.clear();
        }
        // Unless resumePlayer handed the player to the floating window, the video view is detached
        // from the container and the player is released. The field is set to null in both cases.
        if (player != null) {
            if (!playerReleased) {
                player.getVideoView().setOnClickListener(null);
                player.setRecorderListener(null);
                surfaceContainer.removeView(player.getVideoView());
                player.release();
            }
            player = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        setPaused(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePwdChangeEvent(PwdChangedEvent event) {
        // Runs on the main thread. Events for other cameras leave the cached password unchanged.
        if (deviceId.equals(event.did)) {
            devicePwd = event.password;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to EasyPermissions, which routes it to the matching callbacks on
        // this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onViewCreated when the fragment is recreated.
        outState.putInt(KEY_LAST_PLAY_TIMESTAMP_NAME, playbackTimestamp);
        outState.putInt(KEY_ORIGIN_NAV_NAME, playbackTimestamp);
    }

    /**
     * Turns playStatus into either playback or one abnormal view. Code 0 plays, unless
     * floatEnabled is set (offline view) or the network check finds type 3 (not-Wi-Fi view). Code
     * 1 shows offline, 3 shows sleep, and 4, 5 and 6 show no network; 2 and any other code stop
     * playback and hide the layout. Example: code 0, not paused, no network guard gives play true
     * and show false, so playback starts and the abnormal layout hides.
     */
    private void updateViewState() {
        boolean play = false;
        boolean show = true;
        if (playStatus.getErrorCode() == 0) {
            if (floatEnabled) {
                showOffline();
            } else {
                if (canAutoPlay()) {
                    if (NetworkUtils2.getNetworkType(AppServices.getInstance().getContext()) == 3) {
                        showNotWifi();
                    } else {
                        // A player that now lives in the floating window is asked to play even
                        // while the pane is paused.
                        play = !paused || playerReleased;
                        show = false;
                    }
                } else {
                    play = !paused || playerReleased;
                    show = false;
                }
            }

        } else if (playStatus.getErrorCode() == 2) {
            show = false;
        } else if (playStatus.getErrorCode() == 1) {
            showOffline();
        } else if (playStatus.getErrorCode() == 3) {
            showSleep();
        } else if (playStatus.getErrorCode() == 5 || playStatus.getErrorCode() == 4 || playStatus.getErrorCode() == 6) {
            showNoNet();
        } else {
            show = false;
        }
        // Runs on every path. Any branch that shows an abnormal view leaves play false, so
        // playback stops behind that view.
        setPlaybackActive(play);
        if (!show) {
            hideAbnormalLayout();
        }
    }

    private void setPlaybackActive(boolean playing) {
        // The flag is stored first because startPlayback checks it again before starting.
        this.playing = playing;
        if (this.playing) {
            startPlayback();
        } else {
            stopPlayback();
        }
    }

    private void startPlayback() {
        if (playing) {
            player.startPlayback();
        }
    }

    private void stopPlayback() {
        player.stopPlayback();
    }

    private void setStatus(PlayerError error) {
        playStatus = error;
    }

    /**
     * Copies the flag into the view model so the child pages can follow it, then recomputes
     * playback and the password UI.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        viewModel.getCameraPlayer().isPausedLiveData.setValue(paused);
        updateViewState();
        updatePasswordState();
    }

    /**
     * This helper and the three after it tie top-bar items to controlsVisible. They use INVISIBLE
     * rather than GONE, so the bar keeps its layout while the items are hidden.
     */
    private void updateSpeedVisibility() {
        if (controlsVisible) {
            netSpeedText.setVisibility(View.VISIBLE);
        } else {
            netSpeedText.setVisibility(View.INVISIBLE);
        }
    }

    private void updateVideoTypeVisibility() {
        if (controlsVisible) {
            videoTypeText.setVisibility(View.VISIBLE);
        } else {
            videoTypeText.setVisibility(View.INVISIBLE);
        }
    }


    private void updateVolumeVisibility() {
        if (controlsVisible) {
            volumeButton.setVisibility(View.VISIBLE);
        } else {
            volumeButton.setVisibility(View.INVISIBLE);
        }
    }

    private void updateLandscapeVisibility() {
        if (controlsVisible) {
            landscapeButton.setVisibility(View.VISIBLE);
        } else {
            landscapeButton.setVisibility(View.INVISIBLE);
        }
    }


    public void setVerifying(boolean verifying) {
        this.verifying = verifying;
    }

    private void showPasswordPanel(boolean hasError) {
        // hideAll sets the pane's root view to GONE, so it has to be made visible again here.
        // Panel text changes only while an activity is attached, because getString needs one.
        getView().setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            setVerifying(true);
            passwordPanel.setTitle(getString(R.string.camera_float_panel_verify_password));
            if (hasError) {
                passwordPanel.setWrongInfo(getString(R.string.camera_password_error_prompt));
            } else {
                passwordPanel.setNormalInfo("");
            }
            passwordPanel.setVisibility(View.VISIBLE);
        }
    }

    private void initViews(View view) {
        topController = view.findViewById(R.id.camera_top_controller);
        netSpeedText = view.findViewById(R.id.tv_net_speed);
        fullscreenButton = view.findViewById(R.id.iv_fullscreen);
        landscapeButton = view.findViewById(R.id.iv_landscape);
        volumeButton = view.findViewById(R.id.iv_volume);
        videoTypeText = view.findViewById(R.id.tv_video_type);
        surfaceContainer = view.findViewById(R.id.layout_surface_view_contain);
        videoResolutionLayout = view.findViewById(R.id.ll_video_resolution);
        fullHdText = view.findViewById(R.id.tv_full_hd);
        hdText = view.findViewById(R.id.tv_hd);
        sdText = view.findViewById(R.id.tv_sd);
        abnormalLayout = view.findViewById(R.id.rl_abnormal_layout);
        abnormalIcon = view.findViewById(R.id.iv_abnormal_icon);
        abnormalText = view.findViewById(R.id.tv_abnormal);
        notWifiHintText = view.findViewById(R.id.tv_not_wifi_hint);
        actionButton = view.findViewById(R.id.tv_btn);
        passwordPanel = view.findViewById(R.id.cl_pwd_input_layout);
        // The panel's close button closes the whole pane through the callback.
        passwordPanel.setCloseClickListener(v -> {
            invokeCloseCallback();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        videoTypeText.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        landscapeButton.setOnClickListener(this);

        fullHdText.setOnClickListener(this);
        sdText.setOnClickListener(this);
        hdText.setOnClickListener(this);
        actionButton.setOnClickListener(this);

        videoResolutionLayout.setOnClickListener(this);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        // Index 0 places the video beneath every other child of the container, so overlays drawn
        // in the container stay on top.
        surfaceContainer.addView(player.getVideoView(), 0, params);

        // Rounds the container's corners with the px7 dimension as radius. setClipToOutline makes
        // the video inside clip to those corners.
        surfaceContainer.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                Rect rect = new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                outline.setRoundRect(rect, view.getContext().getResources().getDimension(R.dimen.px7));
            }
        });
        surfaceContainer.setClipToOutline(true);

        // Each password typed into the panel goes straight to the player. The result comes back
        // through the password-state stream into onPlayerStateChanged.
        passwordPanel.setListener(pwd -> player.setPassword(pwd));
    }

    private void hideAbnormalLayout() {
        abnormalLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the pane resumes with a request still marked in flight, for example after the
        // settings screen opened by the rationale, the flag is cleared and the permission checked
        // again. A grant then hands the player to the floating window.
        if (permissionRequesting) {
            permissionRequesting = false;
            AndPermission.with(getContext())
                    .overlay()
                    .rationale((ctx, file, executor) -> {
                    })
                    .onGranted(data -> {
                        resumePlayer();
                    })
                    .start();
        }
    }

    /**
     * Hides the whole pane and the password panel and drops the keyboard. updatePasswordState
     * always starts here, so only the branch it chooses is left visible.
     */
    private void hideAll() {
        getView().setVisibility(View.GONE);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            setVerifying(false);
            hideKeyboard(activity);
            passwordPanel.setVisibility(View.GONE);
        }
    }

    public static void hideKeyboard(Activity activity) {
        // When nothing has focus, a new view is used instead, so the call still has a view to take
        // a window token from.
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @SuppressLint("AutoDispose")
    private void initPlayer() {
        // The old player is released only if the floating window has not taken it over.
        if (player != null && !playerReleased) {
            player.release();
        }
        // A player stored in PlaybackSlot under this camera id is used when one is there;
        // otherwise a new one is built for this camera.
        player = (CameraPasswordViewModel) PlaybackSlot.take(deviceId);

        if (player == null) {
            player = new CameraPasswordViewModel(getApplicationContext(), deviceId);
        }

        if (getActivity() != null) {
            // Gives the player an intent for CameraActivity carrying the same camera config, built
            // only while an activity is attached.
            Intent intent = new Intent(getActivity(), CameraActivity.class);
            intent.putExtra("config", new CameraPageConfigEntity(deviceId, deviceModel, deviceName));
            player.setLaunchIntent(intent);
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            boolean deviceOnline = arguments.getBoolean(KEY_DEVICE_ONLINE);
            // Passes the inverse of the online flag to setBluetoothOn.
            player.setBluetoothOn(!deviceOnline);
        }

        // Seeds the cached password from the player; PwdChangedEvent updates it later.
        devicePwd = player.getPassword();

        player.getVideoView().getZoomLayout().setZoomEnabled(true);
        player.getVideoView().setOnClickListener(null);

        player.initPlayer(AppContextHolder.getContext());

        // Each stream feeds one handler: status goes to onStatusChanged, started to
        // setControlsVisible, and then mute, readiness, quality, password state and the buildUrl
        // count go to their own setters. Tying them to the view lifecycle stops delivery once the
        // view is destroyed.
        player.updateBluetoothState().observe(getViewLifecycleOwner(), this::onStatusChanged);
        player.getSpeedTextLive().observe(getViewLifecycleOwner(), speed -> {
            netSpeedText.setText(speed);
        });
        player.getStartedLive().observe(getViewLifecycleOwner(), this::setControlsVisible);
        player.getMuteLive().observe(getViewLifecycleOwner(), this::setMuted);
        player.startPlayerWithUrl().observe(getViewLifecycleOwner(), this::setPlayerReady);
        player.getVideoQualityLive().observe(getViewLifecycleOwner(), this::setDefinition);
        player.isBluetoothHeadsetConnected().observe(getViewLifecycleOwner(), this::onPlayerStateChanged);
        player.buildUrl().observe(getViewLifecycleOwner(), this::setPwdErrorCount);
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        updateVolumeIcon();
    }

    private void setControlsVisible(boolean c) {
        controlsVisible = c;
        // A started stream means playback works again, so another silent retry is allowed.
        if (c) {
            retryCount = 0;
        }
        updateVolumeVisibility();
        updateVideoTypeVisibility();
        updateLandscapeVisibility();
        updateSpeedVisibility();
    }

    /**
     * onStatusChanged passes true only for error code 3, the sleep case, so playback is stopped
     * while the sleep view is shown.
     */
    public void setPlayerReady(boolean ready) {
        playerReady = ready;
        if (ready) {
            stopPlayback();
        }
    }

    /**
     * Fed by the player's quality stream, so the labels follow what the player reports rather than
     * what was tapped.
     */
    public void setDefinition(int definition) {
        definitionMode = definition;
        updateDefinitionViews();
    }

    private void showNotWifi() {
        // Shows text only, without the icon, plus a continue button; tapping it sets
        // continuePlaying in onClick.
        playState = STATE_NOT_WIFI;
        abnormalLayout.setVisibility(View.VISIBLE);
        abnormalIcon.setVisibility(View.GONE);
        abnormalText.setVisibility(View.VISIBLE);
        abnormalText.setText(R.string.camera_not_wifi_hint);
        notWifiHintText.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(R.string.camera_continue_camera_play);
    }

    private void showNoNet() {
        // The retry button resets the status and re-runs updateViewState.
        playState = STATE_NO_NET;
        abnormalLayout.setVisibility(View.VISIBLE);
        abnormalIcon.setVisibility(View.VISIBLE);
        abnormalIcon.setImageResource(R.drawable.camera_abnormal_icon2);
        abnormalText.setText(R.string.camera_no_net);
        notWifiHintText.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(R.string.camera_try_again);
    }

    private void showSleep() {
        // The wake-up button goes to player.updateBluetoothSco in onClick.
        playState = STATE_SLEEP;
        abnormalLayout.setVisibility(View.VISIBLE);
        abnormalIcon.setVisibility(View.VISIBLE);
        abnormalIcon.setImageResource(R.drawable.camera_picture_sleep_icon_2);
        abnormalText.setText(R.string.camera_sleep);
        notWifiHintText.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(R.string.camera_wake_up);
    }

    private void showOffline() {
        // No action button appears here, so the user cannot act on this view from the pane.
        playState = STATE_OFFLINE;
        abnormalLayout.setVisibility(View.VISIBLE);
        abnormalIcon.setVisibility(View.VISIBLE);
        abnormalIcon.setImageResource(R.drawable.camera_abnormal_icon2);
        abnormalText.setText(R.string.camera_device_offline_hint);
        notWifiHintText.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void selectDefinition(int definition) {
        // Closes the list and asks the player for the new rate. The label and selection change
        // only when the quality stream reports back into setDefinition.
        videoResolutionLayout.setVisibility(View.GONE);
        player.setPlayerRate(definition);
    }

    @Override
    public boolean isDarkMode() {
        return false;
    }

    private void updateDefinitionViews() {
        // All three options are cleared first, so at most one stays selected. A value outside 0..2
        // leaves none selected and the label unchanged.
        fullHdText.setSelected(false);
        hdText.setSelected(false);
        sdText.setSelected(false);
        switch (definitionMode){
            case 0:
                videoTypeText.setText(R.string.camera_full_hd);
                fullHdText.setSelected(true);
                break;
            case 1:
                videoTypeText.setText(R.string.camera_hd);
                hdText.setSelected(true);
                break;
            case 2:
                // For this one model string, slot 2 is labelled auto instead of SD.
                if("lumi.camera.gwagl02".equals(deviceModel)){
                    videoTypeText.setText(R.string.camera_definition_auto);
                }else{
                    videoTypeText.setText(R.string.camera_sd);
                }
                sdText.setSelected(true);
                break;
        }
    }

    private void updateVolumeIcon() {
        Drawable drawable;
        // The icon follows muted, which the player's mute stream sets.
        if (muted) {
            drawable = getResources().getDrawable(R.drawable.camera_detail_nav_vol_off);
        } else {
            drawable = getResources().getDrawable(R.drawable.camera_detail_nav_vol_on);
        }
        volumeButton.setImageDrawable(drawable);
    }

    public void setPwdErrorCount(int pwdErrorCount) {
        // Fed by the buildUrl stream; re-running updatePasswordState lets a high count start a
        // lock.
        this.pwdErrorCount = pwdErrorCount;
        updatePasswordState();
    }

    public void onPlayerStateChanged(CameraPasswordViewModel.PasswordState state) {
        playerState = state;
        // A correct password or no password means playback can go on, so the overlay permission is
        // requested at once, and a grant sends the player to the floating window. The password UI
        // is updated for every state.
        switch (state) {
            case HAS_PWD_AND_HAS_INPUT_AND_IS_RIGHT:       //device has pwd and have check pwd
            case NO_PWD:    //no pwd , no need check
                requestOverlayPermission();
                break;
        }
        updatePasswordState();
    }

    /**
     * Starting with everything hidden, a verified password only clears the typed code, and the
     * no-password and unknown states leave the pane hidden. A wrong password clears the code and
     * then falls through to the two unverified states. Those show the panel, with the error prompt
     * only for a wrong password. Inside the lock window a lock notice appears; outside it, five or
     * more errors start a new lock.
     */
    private void updatePasswordState() {
        hideAll();

        boolean showPanel = true;
        switch (playerState) {
            case HAS_PWD_AND_HAS_INPUT_AND_IS_RIGHT:
                passwordPanel.clearCode();
                break;
            case HAS_PWD_AND_HAS_INPUT_BUT_IS_ERROR:
                passwordPanel.clearCode();
            case HAS_PWD_AND_HAS_NOT_INPUT:
            case HAS_PWD_AND_HAS_INPUT_BUT_NOT_CHECK:
                if (CameraLocalStore.isWithinLockWindow(getContext(), deviceId)) {
                    // The notice is skipped while paused or while the over-limit dialog is already
                    // open.
                    if (!(paused || (lockTipsDialog != null && lockTipsDialog.isShowing()))) {
                        showHasLockTips();
                        showPanel = false;
                    }
                } else {
                    // Example: when the stream reports 5, the lock time is stored for this camera,
                    // the over-limit dialog opens, and the local count returns to 0. The next
                    // check then falls inside the lock window.
                    if (pwdErrorCount >= 5) {
                        CameraLocalStore.setLockTime(getContext(), deviceId, true);
                        showLockedTips();
                        showPanel = false;
                        pwdErrorCount = 0;
                    }
                }
                // The panel is shown even while a dialog is open; showPanel only decides whether
                // the input gets focus.
                if (playerState == CameraPasswordViewModel.PasswordState.HAS_PWD_AND_HAS_INPUT_BUT_IS_ERROR) {
                    showPasswordPanel(true);
                } else {
                    showPasswordPanel(false);
                }
                if (showPanel && !paused) {
                    // Posted so that focus moves only after the panel has been laid out and shown.
                    passwordPanel.post(() -> {
                        passwordPanel.focusAfterLastFilled();
                    });
                }
                break;
        }
    }

    private void showLockedTips() {
        // Built once with the current activity; its OK button closes the pane.
        if (lockTipsDialog == null) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity())
                    .withTitle(getString(R.string.camera_tips))
                    .withContent(getString(R.string.camera_lock_more_than_five_tips))
                    .withContentGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL)
                    .withOkTextAndListener(getString(R.string.camera_i_know), v -> {
                        invokeCloseCallback();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
            lockTipsDialog = builder.build();
        }
        lockTipsDialog.show();
    }

    private void showHasLockTips() {
        FragmentActivity activity = getActivity();
        // Not built while detached; without a dialog the later show call is skipped.
        if (hasLockTipsDialog == null && activity != null) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity).withTitle(getString(R.string.camera_has_lock_tips))
                    .withOkTextAndListener(getString(R.string.camera_i_know), v -> {
                        invokeCloseCallback();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
            hasLockTipsDialog = builder.build();
        }
        if (hasLockTipsDialog != null) {
            hasLockTipsDialog.show();
        }
    }

    private void requestOverlayPermission() {
        // The guard allows only one request at a time. The rationale opens the system overlay
        // settings, a grant hands the player to the floating window, and a denial clears the flag
        // so a later state change can ask again.
        if (!permissionRequesting) {
            permissionRequesting = true;
            AndPermission.with(getApplicationContext())
                    .overlay()
                    .rationale((ctx, file, executor) -> {
                        try {
                            openOverlaySettings(ctx);
                        } catch (NoSuchFieldException | IllegalAccessException e) {
                            Log.e(TAG, "", e);
                        }
                    })
                    .onGranted(data -> {
                        permissionRequesting = false;
                        resumePlayer();
                    })
                    .onDenied(data -> {
                        permissionRequesting = false;
                    })
                    .start();
        }
    }

    /**
     * After permission is granted the player moves to the floating window and starts, and the
     * pane is closed. playerReleased then marks that the player is no longer owned here, so
     * onDestroy skips detaching and destroying it.
     */
    private void resumePlayer() {
        player.enterFloatMode();
        player.startPlayback();
        invokeCloseCallback();
        playerReleased = true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_volume) {
            // Reads the current value of the mute stream and asks the player for the opposite; the
            // icon updates once the stream reports the change.
            Boolean isMuted = player.getMuteLive().getValue();
            if (isMuted) {
                player.setPlayerMute(false);
            } else {
                player.setPlayerMute(true);
            }
        } else if (id == R.id.iv_fullscreen) {
            openFullscreen();
        } else if (id == R.id.iv_landscape) {
            openCameraPage(true);
        } else if (id == R.id.tv_video_type) {
            // The resolution list opens only while video is shown. Every early return records the
            // click itself, so each click is recorded once.
            if (!controlsVisible) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            videoResolutionLayout.setVisibility(videoResolutionLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.tv_full_hd) {
            selectDefinition(0);
        } else if (id == R.id.tv_hd) {
            selectDefinition(1);
        } else if (id == R.id.tv_sd) {
            selectDefinition(2);
        } else if (id == R.id.iv_video_pause) {
            setPaused(!paused);

        } else if (id == R.id.tv_btn) {
            // The status is reset to 0 first, so updateViewState starts from the no-error branch.
            setStatus(new PlayerError(0));
            if (playState == STATE_NOT_WIFI) {
                // Stops the network check in canAutoPlay, so this update and later ones play on
                // any network.
                continuePlaying = true;
                updateViewState();
            } else if (playState == STATE_SLEEP) {
                player.updateBluetoothSco();
            } else {
                updateViewState();
            }
        } else if (id == R.id.iv_float || id == R.id.landscape_float) {
            if (floatEnabled) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void openCameraPage(boolean isLandscape) {
        // Gets the camera service by its route path and opens the camera page at timestamp 0,
        // passing the orientation flag and the inverse of floatEnabled.
        ICamera camera = (ICamera) ARouter.getInstance().build("/camera/module/camera").navigation();
        camera.jumpToAqaraCameraActivity(getContext(), deviceId, deviceModel, deviceName, 0L, isLandscape, !floatEnabled);
    }

    /**
     * hasPwd is stored under KEY_HAS_PWD. The callback is set on the instance rather than in the
     * bundle.
     */
    public static AqaraCameraPaneFragment newInstance(String did, String model, String deviceName, int hasPwd, boolean deviceOnline, long playbackTimestamp, Function0<Unit> closeCallback) {
        AqaraCameraPaneFragment fragment = new AqaraCameraPaneFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DID, did);
        bundle.putString(KEY_MODEL, model);
        bundle.putBoolean(KEY_DEVICE_ONLINE, deviceOnline);
        bundle.putLong(KEY_PLAYBACK_TIMESTAMP, playbackTimestamp);
        bundle.putInt(KEY_HAS_PWD, hasPwd);
        bundle.putString(KEY_DEVICE_NAME, deviceName);
        fragment.setArguments(bundle);
        fragment.setCloseCallback(closeCallback);
        return fragment;
    }

    /**
     * Takes the camera, its name, online flag and playback time from the config, as the other
     * overload puts them in the arguments.
     */
    public static AqaraCameraPaneFragment newInstance(CameraPageConfigEntity config, Function0<Unit> closeCallback) {
        AqaraCameraPaneFragment fragment = new AqaraCameraPaneFragment();
        Bundle bundle = new Bundle();
        // The whole config is also stored under "config", next to the separate keys that
        // onViewCreated and initPlayer read.
        bundle.putParcelable("config", config);
        bundle.putString(KEY_DID, config.did);
        bundle.putString(KEY_MODEL, config.model);
        bundle.putBoolean(KEY_DEVICE_ONLINE, config.isDeviceOnline);
        bundle.putLong(KEY_PLAYBACK_TIMESTAMP, config.playbackTs);
        bundle.putString(KEY_DEVICE_NAME, config.deviceName);
        fragment.setArguments(bundle);
        fragment.setCloseCallback(closeCallback);
        return fragment;
    }

    public void setCloseCallback(Function0<Unit> closeCallback) {
        this.closeCallback = closeCallback;
    }

    private void invokeCloseCallback() {
        // The keyboard is hidden first, so it does not stay open after the pane closes.
        if (getActivity() != null) {
            hideKeyboard(getActivity());
        }
        if (closeCallback != null) {
            closeCallback.invoke();
        }
    }

    /**
     * Stores the status, marks the player ready only for code 3, and gives codes 4 and 6 one
     * silent retry. Example: a first code 4 with retryCount 0 stops playback, resets the status to
     * 0 and raises retryCount to 1, so updateViewState plays again. A second code 4 before the
     * stream reports a start shows the no-network view.
     */
    private void onStatusChanged(PlayerError status) {
        setStatus(status);

        if (status.getErrorCode() == 3) {
            setPlayerReady(true);
        } else {
            setPlayerReady(false);
        }

        if (status.getErrorCode() == 4 || status.getErrorCode() == 6) {
            if (retryCount < 1) {
                stopPlayback();
                setStatus(new PlayerError(0));
                retryCount++;
            }
        }
        updateViewState();
    }

    /**
     * Reads the overlay-settings action through reflection and opens that screen for this app's
     * package URI. FLAG_ACTIVITY_NEW_TASK lets it start from the non-activity context the
     * permission request is built on.
     */
    public static void openOverlaySettings(Context context) throws NoSuchFieldException, IllegalAccessException {
        Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
        String intentAction = field.get(null).toString();
        Intent intent = new Intent(intentAction);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        PageSkipUtils.startIntent(context, intent);
    }

}
