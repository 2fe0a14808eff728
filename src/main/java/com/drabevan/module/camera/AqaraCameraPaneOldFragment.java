/*
 * Hosts a small live camera pane. It embeds a player view, turns the player's status codes into an
 * overlay (offline, sleep, retry or mobile-data notice), and runs a password prompt with a local
 * lockout. Player updates arrive through LiveData observers registered in initPlayer. Each update
 * ends in dispatchPlayStatus or dispatchPasswordInputStatus, which decide whether the stream plays
 * and what shows over it. initPlayer must run before initViews, because initViews attaches the
 * player's view. The fullscreen, landscape and float controls hand the player to a camera page or
 * a floating window, setting finished so onDestroy leaves the player unreleased.
 */
package com.drabevan.module.camera;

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
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.api.camera.ICamera;
import com.drabevan.commonui.dialog.CalendarDialogFragment;
import com.drabevan.external.base.ui.fragment.BaseFragment;
import com.drabevan.module.camera.ui.TCodeEditLayout;
import com.drabevan.module.camera.viewmodel.CameraViewModel;
import com.drabevan.module.p2p.entity.TimeSlot;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.RequestExecutor;

import java.lang.reflect.Field;
import java.util.ArrayList;

import app.arms.base.util.context.AppContextHolder;
import app.common.arms.base.context.AppServices;
import camera.ui.RecordDateAdapter;
import app.common.camera.core.event.PasswordChangeEvent;
import app.camera.player.CameraPasswordViewModel;
import app.camera.player.CameraPasswordViewModel.PasswordState;
import app.camera.player.PlayerError;
import app.common.util.CameraLocalStore;
import app.common.util.NetworkUtils2;
import app.common.util.PageSkipUtils;
import app.common.camera.playback.CameraPlayer;
import app.resources.ids.PlaybackSlot;
import commonui.dialog.edit.CustomAlertDialog;

import io.reactivex.disposables.Disposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

import pub.devrel.easypermissions.EasyPermissions;

public class AqaraCameraPaneOldFragment extends BaseFragment implements View.OnClickListener {
    public static final String KEY_IS_ALLOW_USE_FLOW = "is_allow_use_flow";
    public static final String KEY_DEVICE_ONLINE = "device_online";
    public static final String KEY_DEVICE_NAME = "device_name";
    public static final String KEY_PLAYBACK_TIMESTAMP = "playback_timestamp";
    public static final String KEY_HAS_PWD = "has_pwd";
    public static final String KEY_IS_LANDSCAPE = "is_landscape";
    public static final String KEY_DID = "did";
    public static final String KEY_MODEL = "model";
    public static final String TAG = AqaraCameraPaneOldFragment.class.getSimpleName();
    /**
     * Either reused from PlaybackSlot for this did or created in initPlayer; set to null in
     * onDestroy.
     */
    public CameraPasswordViewModel player;
    public CameraViewModel viewModel;
    public RecordDateAdapter cameraInfo;
    public String did = "";
    public String model = "";
    public String password = "";
    /**
     * Emptied in onDestroy.
     */
    public ArrayList<TimeSlot> timeSlots = new ArrayList<>();
    public boolean isShared = false;
    public boolean streamActive = false;
    public String deviceName;
    public Function0<Unit> closeCallback;
    /**
     * Read from KEY_PLAYBACK_TIMESTAMP in onViewCreated; 0 when the argument is absent.
     */
    public long playbackTime = 0;
    /**
     * Counts automatic reconnects after error codes 4 or 6. onStatusChanged caps it at one, and
     * setControlsVisibility resets it to 0 whenever the player reports its controls visible.
     */
    public int reconnectCount = 0;

    /**
     * 1：移动网络提示；
     * 2：可以重试；
     * 3：设备休眠，可唤醒；4：设备离线；
     */
    public int stateCode;
    /**
     * Set when the user taps continue on the mobile-data notice. It switches off the check in
     * shouldCheckMobileNetwork, and no shown code clears it again.
     */
    public boolean wifiOverride = false;
    public CalendarDialogFragment calendarDialog;
    /**
     * Last status from the player, or a local code 0 written to clear an error before
     * re-dispatching.
     */
    public PlayerError playStatus = new PlayerError(0);
    public boolean controlsShown;
    public boolean muted = false;
    public CustomAlertDialog lockDialog;
    public CustomAlertDialog hasLockDialog;
    public Disposable disposable;
    /**
     * Set once the player has been handed to PlaybackSlot or the float window. It tells onDestroy
     * not to detach and release the player, and lets dispatchPlayStatus request playback even
     * while paused.
     */
    public boolean finished;
    public boolean passwordInputVisible;
    /**
     * Profile index as used by selectMode and dispatchVideoType: 0 full HD, 1 HD, 2 SD; starts at
     * 2.
     */
    public int definition = 2;
    public static final int STATE_NOT_WIFI = 1;
    public static final int STATE_NO_NET = 2;
    public static final int STATE_SLEEP = 3;
    public static final int STATE_OFFLINE = 4;
    public static final String KEY_LAST_PLAY_MODE = "KEY_LAST_PLAY_MODE";
    public static final String KEY_LAST_PLAY_TIMESTAMP = "KEY_LAST_PLAY_TIMESTAMP";
    public static final String KEY_ORIGIN_NAV = "KEY_ORIGIN_NAV";
    /**
     * Written in onSaveInstanceState and read back in onViewCreated when the fragment is
     * recreated.
     */
    public int lastPlayTimestamp;
    public static final String IS_FIRST_LOAD_APP = "is_first_load_app";
    /**
     * True while an overlay-permission request is in flight. It blocks a second request from the
     * float controls and makes onResume re-check the grant after the user returns from system
     * settings.
     */
    public boolean overlayPermissionPending = false;
    /**
     * Follows onStart and onStop through setPaused; a paused pane stops the stream unless finished
     * is set.
     */
    public boolean isPaused = false;
    public boolean needResume = false;
    public ConstraintLayout topController;
    public TextView speedText;
    public ImageView fullscreenButton;
    public ImageView landscapeButton;
    public LinearLayout resolutionLayout;
    public TextView fullHdText, sdText, hdText;
    public ImageView volumeButton;
    public TextView videoTypeText;
    public LinearLayout abnormalLayout;
    public ImageView abnormalIcon;
    public TextView abnormalText;
    public TextView notWifiHint, actionButton;
    public FrameLayout surfaceContainer;
    public TCodeEditLayout passwordLayout;

    @Override
    public boolean isDarkMode() {
        return false;
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        // Scoped to this fragment, so it lives only as long as the fragment does.
        viewModel = new ViewModelProvider(this).get(CameraViewModel.class);
    }

    @Override
    public int getResLayoutId() {
        return R.layout.camera_pane_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills ARouter-injected fields before any view setup runs.
        ARouter.getInstance().inject(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a recreated fragment restores the timestamp; on first creation it stays 0.
        if (savedInstanceState != null) {
            lastPlayTimestamp = savedInstanceState.getInt(KEY_LAST_PLAY_TIMESTAMP);
        }
        // Registered here and unregistered in onDestroyView, so password-change events are
        // received only while the view exists.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        Activity activity = getActivity();
        if (arguments != null) {
            did = arguments.getString(KEY_DID);
            model = arguments.getString(KEY_MODEL);
            deviceName = arguments.getString(KEY_DEVICE_NAME, "");
            setTitle(deviceName);
            boolean isLandscape = arguments.getBoolean(KEY_IS_LANDSCAPE);
            boolean isOnline = arguments.getBoolean(KEY_DEVICE_ONLINE);
            // getLong returns 0 when the key is missing.
            playbackTime = arguments.getLong(KEY_PLAYBACK_TIMESTAMP);
            if (activity != null) {
                // Zeroed before initPlayer passes this same intent to player.handleIntent, so the
                // player reads 0 for this extra.
                activity.getIntent().putExtra("camera_timestamp", 0L);
            }
        }
        if (activity != null) {
            activity.getWindow().setNavigationBarColor(Color.BLACK);
        }
        // initPlayer must come first: initViews adds player.getPlayerView() to the surface
        // container and wires the password listener to player.
        initPlayer();
        initViews(view);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_LAST_PLAY_TIMESTAMP, lastPlayTimestamp);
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
        // Runs both dispatchers before connecting, so playback and the password prompt reflect the
        // unpaused state. With status 0 on Wi-Fi and an owned device, this reaches player.play().
        setPaused(false);
        player.connect(did);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Pausing re-runs dispatchPlayStatus, which stops the stream unless the player was already
        // handed off.
        setPaused(true);
    }

    /**
     * Both playback and the password prompt depend on isPaused, so every change re-evaluates both.
     */
    public void setPaused(boolean paused) {
        isPaused = paused;
        dispatchPlayStatus();
        dispatchPasswordInputStatus();
    }

    public void setPasswordInputVisible(boolean visible) {
        passwordInputVisible = visible;
    }

    /**
     * Called by the player's needResume observer and by onStatusChanged for sleep code 3. True
     * stops the stream; false only records the flag.
     */
    public void setNeedResume(boolean needResume) {
        this.needResume = needResume;
        if (needResume) {
            stopStream();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
        if (timeSlots != null) {
            timeSlots.clear();
        }
        if (player != null) {
            // When finished is set, the player now belongs to PlaybackSlot or the float window, so
            // only this reference is dropped. Otherwise the player's listeners are cleared and its
            // view removed before release.
            if (!finished) {
                player.getPlayerView().setOnClickListener(null);
                player.setRecordListener((CameraPlayer.Mp4Recorder.RecordListener) null);
                surfaceContainer.removeView(player.getPlayerView());
                player.release();
            }
            player = null;
        }
    }

    @SuppressLint("AutoDispose")
    private void initPlayer() {
        // Looks up a player parked in PlaybackSlot under this did, such as one put there by
        // jumpToCameraPage; otherwise a new one is built.
        player = (CameraPasswordViewModel) PlaybackSlot.get(this.did);
        if (player == null) {
            player = new CameraPasswordViewModel(getApplicationContext(), did);
        }
        if (getActivity() != null) {
            player.handleIntent(getActivity().getIntent());
        }
        final Bundle arguments = getArguments();
        if (arguments != null) {
            // The argument says online, so the player receives the inverse as its offline flag.
            player.setOffline(!arguments.getBoolean(KEY_DEVICE_ONLINE));
        }
        password = player.getPassword();
        player.getPlayerView().getZoomLayout().setZoomEnabled(true);
        // Tapping the video itself opens the portrait camera page, the same as the fullscreen
        // button.
        player.getPlayerView().setOnClickListener(v -> {
            onFullscreenClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        player.setRecordListener(AppContextHolder.getContext());
        // Observers are tied to the view lifecycle and stop when the view is destroyed. Each one
        // routes a player update into the matching setter or dispatcher.
        player.getPlayStatus().observe(getViewLifecycleOwner(), this::onStatusChanged);
        player.getNetSpeed().observe(getViewLifecycleOwner(), s -> speedText.setText(s));
        player.getControlsVisible().observe(getViewLifecycleOwner(), this::setControlsVisibility);
        player.getMuted().observe(getViewLifecycleOwner(), this::setVolumeMuted);
        player.getNeedResume().observe(getViewLifecycleOwner(), this::setNeedResume);
    }

    /**
     * Hands the live player to the full camera page. It parks the player in PlaybackSlot, where
     * initPlayer looks players up by did, detaches its view and click listener from this pane, and
     * marks finished so onDestroy does not release it. The final argument is true for owned
     * devices and false for shared ones. The close callback, if set, runs last.
     */
    private void jumpToCameraPage(boolean orientationLandscape) {
        PlaybackSlot.put(player);
        player.getPlayerView().setOnClickListener(null);
        surfaceContainer.removeView(player.getPlayerView());
        finished = true;
        ICamera camera = (ICamera) ARouter.getInstance().build("/camera/module/camera").navigation();
        camera.openCameraPage(getContext(), did, model, deviceName, 0L, orientationLandscape, !isShared);
        if (closeCallback != null) {
            closeCallback.invoke();
        }
    }

    private void initViews(View view) {
        topController = (ConstraintLayout) view.findViewById(R.id.camera_top_controller);
        speedText = (TextView) view.findViewById(R.id.tv_net_speed);
        fullscreenButton = (ImageView) view.findViewById(R.id.iv_fullscreen);
        landscapeButton = (ImageView) view.findViewById(R.id.iv_landscape);
        volumeButton = (ImageView) view.findViewById(R.id.iv_volume);
        videoTypeText = (TextView) view.findViewById(R.id.tv_video_type);
        surfaceContainer = (FrameLayout) view.findViewById(R.id.layout_surface_view_contain);
        resolutionLayout = (LinearLayout) view.findViewById(R.id.ll_video_resolution);
        fullHdText = (TextView) view.findViewById(R.id.tv_full_hd);
        hdText = (TextView) view.findViewById(R.id.tv_hd);
        sdText = (TextView) view.findViewById(R.id.tv_sd);
        abnormalLayout = (LinearLayout) view.findViewById(R.id.rl_abnormal_layout);
        abnormalIcon = (ImageView) view.findViewById(R.id.iv_abnormal_icon);
        abnormalText = (TextView) view.findViewById(R.id.tv_abnormal);
        notWifiHint = (TextView) view.findViewById(R.id.tv_not_wifi_hint);
        actionButton = (TextView) view.findViewById(R.id.tv_btn);
        passwordLayout = (TCodeEditLayout) view.findViewById(R.id.cl_pwd_input_layout);

        videoTypeText.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        landscapeButton.setOnClickListener(this);
        fullHdText.setOnClickListener(this);
        sdText.setOnClickListener(this);
        hdText.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        resolutionLayout.setOnClickListener(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 places the video behind any other children of the container.
        surfaceContainer.addView(player.getPlayerView(), 0, layoutParams);
        // Clips the video to a rounded rectangle matching the container's measured size, with the
        // corner radius taken from R.dimen.px7.
        surfaceContainer.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight()),
                        view.getContext().getResources().getDimension(R.dimen.px7));
            }
        });
        surfaceContainer.setClipToOutline(true);
        // Each entered code goes to player.checkPassword. The result comes back through the
        // play-status observer as code 2 carrying a PasswordState.
        passwordLayout.setListener(pwd -> player.checkPassword(pwd));
    }

    /**
     * Applies one status update in a fixed order: store it, sync the sleep flag, update the
     * password state, possibly retry, then dispatch. Codes 4 and 6 get one silent retry. With
     * reconnectCount 0, the stream stops, the status becomes code 0 and the count becomes 1, so
     * dispatchPlayStatus plays again. A second 4 or 6 before the controls reappear keeps its code,
     * and the retry notice shows.
     */
    private void onStatusChanged(PlayerError playerError) {
        setPlayStatus(playerError);
        // 3: device sleeping
        if (playerError.getErrorCode() == 3) {
            setNeedResume(true);
        } else {
            setNeedResume(false);
        }
        // 2: password required, the extra carries the password state
        if (playerError.getErrorCode() == 2) {
            // Assumes a code-2 status always carries a PasswordState as its extra.
            setPasswordState((PasswordState) playerError.getExtra());
        } else {
            // Any other code resets the prompt to UNKNOWN, which leaves the password input hidden.
            setPasswordState(PasswordState.UNKNOWN);
        }
        int errorCode = playerError.getErrorCode();
        if (errorCode == 4 || errorCode == 6) {
            // reconnect once after a network error
            if (reconnectCount < 1) {
                stopStream();
                setPlayStatus(new PlayerError(0));
                reconnectCount++;
            }
        }
        dispatchPlayStatus();
    }

    private void setControlsVisibility(boolean visible) {
        this.controlsShown = visible;
        if (visible) {
            // Showing the controls re-arms the single automatic reconnect.
            reconnectCount = 0;
        }
        dispatchVolumeIconVisibility();
        dispatchVideoTypeVisibility();
        dispatchLandspaceVisibility();
        dispatchSpeedTextVisibility();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.iv_volume) {
            // Flips the mute state on the player; the icon follows through the muted observer
            // calling setVolumeMuted.
            if (player.getMuted().getValue()) {
                player.setMuted(false);
            } else {
                player.setMuted(true);
            }
        } else if (view.getId() == R.id.iv_fullscreen) {
            onFullscreenClicked();
        } else if (view.getId() == R.id.iv_landscape) {
            jumpToCameraPage(true);
        } else if (view.getId() == R.id.tv_video_type) {
            // The resolution picker opens only while the controls are shown; the early return
            // still records the click.
            if (!controlsShown) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            resolutionLayout.setVisibility(resolutionLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (view.getId() == R.id.tv_full_hd) {
            selectMode(0);
        } else if (view.getId() == R.id.tv_hd) {
            selectMode(1);
        } else if (view.getId() == R.id.tv_sd) {
            selectMode(2);
        } else if (view.getId() == R.id.iv_video_pause) {
            setPaused(!isPaused);
        } else if (view.getId() == R.id.tv_btn) {
            // Clears the stored error, then acts on whichever notice last set stateCode. Code 1
            // sets wifiOverride so the dispatch skips the mobile-data check and plays. Code 3 asks
            // the device to wake and waits for a new status. The retry notice (2) dispatches again
            // with code 0, which plays unless paused.
            setPlayStatus(new PlayerError(0));
            if (stateCode == 1) {
                wifiOverride = true;
                dispatchPlayStatus();
            } else if (stateCode == 3) {
                player.wakeUp();
            } else {
                dispatchPlayStatus();
            }
        } else if (view.getId() == R.id.iv_float || view.getId() == R.id.landscape_float) {
            // Shared devices cannot use the float window; the click is only recorded.
            if (isShared) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (!overlayPermissionPending) {
                overlayPermissionPending = true;
                // Captured before the request, so playback can be resumed after a grant.
                final boolean isPlaying = player.isPlaying();
                AndPermission.with(getContext())
                        .overlay()
                        .rationale((Context context, Void data, RequestExecutor executor) -> {
                        try {
                            openOverlaySettings(context);
                        } catch (NoSuchFieldException | IllegalAccessException e) {
                            Log.e(TAG, "", e);
                        }
                    })
                        .onGranted((Void data) -> {
                            overlayPermissionPending = false;
                            if (isPlaying) {
                                player.play();
                            }
                            back();
                    })
                        .onDenied((Void data) -> overlayPermissionPending = false)
                        .start();
            }
        }
        // Each click that did not return early is recorded once here.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void setPlayStatus(PlayerError status) {
        playStatus = status;
    }

    /**
     * Hides the picker and asks the player for the profile; the label changes only when
     * setDefinition is called.
     */
    private void selectMode(int profile) {
        resolutionLayout.setVisibility(View.GONE);
        player.switchDefinition(profile);
    }

    /**
     * Builds the argument bundle read in onViewCreated and initPlayer. closeCallback is held only
     * in the field, not in the bundle.
     */
    public static AqaraCameraPaneOldFragment newInstance(String did, String model, String deviceName, int hasPwd,
                                                         boolean isOnline, long playbackTimestamp,
                                                         Function0<Unit> closeCallback) {
        AqaraCameraPaneOldFragment fragment = new AqaraCameraPaneOldFragment();
        Bundle args = new Bundle();
        args.putString(KEY_DID, did);
        args.putString(KEY_MODEL, model);
        args.putBoolean(KEY_DEVICE_ONLINE, isOnline);
        args.putLong(KEY_PLAYBACK_TIMESTAMP, playbackTimestamp);
        args.putInt(KEY_HAS_PWD, hasPwd);
        args.putString(KEY_DEVICE_NAME, deviceName);
        fragment.setArguments(args);
        fragment.setCloseCallback(closeCallback);
        return fragment;
    }

    /**
     * Reads the overlay-settings action constant by reflection (a static field, hence get(null))
     * and opens that screen for this app's package in a fresh task. The two checked exceptions
     * come from the reflection; the float-click caller logs them.
     */
    public static void openOverlaySettings(Context context) throws NoSuchFieldException, IllegalAccessException {
        Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
        Intent intent = new Intent(field.get(null).toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Moves the player into the float window, marks finished so onDestroy leaves the player
     * running, then closes the host activity.
     */
    private void back() {
        player.moveToFloatWindow();
        finished = true;
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * The one place playback is switched: true plays, false stops.
     */
    private void setStreamActive(boolean active) {
        streamActive = active;
        if (streamActive) {
            startStream();
        } else {
            stopStream();
        }
    }

    private void startStream() {
        // Guarded by streamActive, so this plays only after setStreamActive(true).
        if (streamActive) {
            player.play();
        }
    }

    private void stopStream() {
        player.stop();
    }

    private boolean shouldCheckMobileNetwork() {
        // True when the app's mobile-data protection is on and the user has not chosen to continue
        // on mobile data.
        return NetworkUtils2.isGprsProtectEnabled() && !wifiOverride;
    }

    /**
     * Chooses playback and the notice from playStatus, isShared, the network type and the pause
     * state. Nonzero codes map as follows: 1 shows offline, 3 shows sleep with a wake-up button,
     * and 4, 5 or 6 show retry. Code 2 and unknown codes hide the notice, since the password
     * prompt handles code 2. With code 0, a shared device shows the offline notice and mobile data
     * with protection on shows the continue prompt. Otherwise the notice hides and playback runs
     * unless paused. Only that final branch plays; every other path stops the stream through
     * setStreamActive(false).
     */
    private void dispatchPlayStatus() {
        int errorCode = playStatus.getErrorCode();
        boolean play = false;
        boolean showGroup = true;
        if (errorCode != 0) {
            if (playStatus.getErrorCode() != 2) {
                if (playStatus.getErrorCode() == 1) {
                    showDeviceOffline();
                } else if (playStatus.getErrorCode() == 3) {
                    showTemperatureTooHigh();
                } else if (playStatus.getErrorCode() == 5
                        || playStatus.getErrorCode() == 4
                        || playStatus.getErrorCode() == 6) {
                    showRetryFragment();
                } else {
                    showGroup = false;
                }
            } else {
                showGroup = false;
            }
        } else if (isShared) {
            showDeviceOffline();
        } else if (shouldCheckMobileNetwork()
                // 3: mobile data network
                && NetworkUtils2.getNetworkType(AppServices.getInstance().getContext()) == 3) {
            showUseFlowFragment();
        } else {
            if (!isPaused || finished) {
                play = true;
            }
            showGroup = false;
        }
        setStreamActive(play);
        if (!showGroup) {
            hideGroup();
        }
    }

    private void hideGroup() {
        abnormalLayout.setVisibility(View.GONE);
    }

    private void dispatchVolumeIconVisibility() {
        // INVISIBLE, unlike GONE, keeps the icon's space in the layout; the three methods below
        // use the same rule.
        if (controlsShown) {
            volumeButton.setVisibility(View.VISIBLE);
        } else {
            volumeButton.setVisibility(View.INVISIBLE);
        }
    }

    private void dispatchVideoTypeVisibility() {
        if (controlsShown) {
            videoTypeText.setVisibility(View.VISIBLE);
        } else {
            videoTypeText.setVisibility(View.INVISIBLE);
        }
    }

    private void dispatchLandspaceVisibility() {
        if (controlsShown) {
            landscapeButton.setVisibility(View.VISIBLE);
        } else {
            landscapeButton.setVisibility(View.INVISIBLE);
        }
    }

    private void dispatchSpeedTextVisibility() {
        if (controlsShown) {
            speedText.setVisibility(View.VISIBLE);
        } else {
            speedText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clears all three selections, then marks the one for definition and sets the label. A value
     * outside 0 to 2 leaves none selected and the label unchanged. For profile 2, the model
     * matched here is labelled auto instead of SD.
     */
    private void dispatchVideoType() {
        fullHdText.setSelected(false);
        hdText.setSelected(false);
        sdText.setSelected(false);
        switch (definition) {
            case 0:
                videoTypeText.setText(R.string.camera_full_hd);
                fullHdText.setSelected(true);
                break;
            case 1:
                videoTypeText.setText(R.string.camera_hd);
                hdText.setSelected(true);
                break;
            case 2:
                if ("lumi.camera.gwagl02".equals(model)) {
                    videoTypeText.setText(R.string.camera_definition_auto);
                } else {
                    videoTypeText.setText(R.string.camera_sd);
                }
                sdText.setSelected(true);
                break;
        }
    }

    private void dispatchVolumeIconStatus() {
        Drawable drawable;
        if (muted) {
            drawable = getResources().getDrawable(R.drawable.camera_detail_nav_vol_off);
        } else {
            drawable = getResources().getDrawable(R.drawable.camera_detail_nav_vol_on);
        }
        volumeButton.setImageDrawable(drawable);
    }

    public void setVolumeMuted(boolean muted) {
        this.muted = muted;
        dispatchVolumeIconStatus();
    }

    /**
     * Stores the failed-attempt count and re-runs the prompt logic, which locks the device once
     * the count reaches 5.
     */
    public void setPwdErrorCount(int count) {
        this.pwdErrorCount = count;
        dispatchPasswordInputStatus();
    }

    public int pendingCount;

    public void setCloseCallback(Function0<Unit> closeCallback) {
        this.closeCallback = closeCallback;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePwdChangeEvent(PasswordChangeEvent event) {
        // Ignores events for other devices; did must be non-null here, since equals is called on
        // it.
        if (did.equals(event.getDid())) {
            password = event.getPassword();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to EasyPermissions so its callbacks on this fragment fire.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after returning from overlay settings. The flag is cleared first so the re-check
        // happens once. On grant, playback resumes if it was running at this moment, and the
        // player moves to the float window.
        if (overlayPermissionPending) {
            overlayPermissionPending = false;
            final boolean isPlaying = player.isPlaying();
            AndPermission.with(getContext())
                    .overlay()
                    .rationale((Context context, Void data, RequestExecutor executor) -> {})
                    .onGranted((Void data) -> {
                        if (isPlaying) {
                            player.play();
                        }
                        back();
                    })
                    .start();
        }
    }

    public void setDefinition(int definition) {
        this.definition = definition;
        dispatchVideoType();
    }

    private void onFullscreenClicked() {
        jumpToCameraPage(false);
    }

    /**
     * stateCode 4. This notice hides the action button, so onClick never sees tv_btn in this
     * state.
     */
    private void showDeviceOffline() {
        this.stateCode = 4;
        abnormalLayout.setVisibility(View.VISIBLE);
        abnormalIcon.setVisibility(View.VISIBLE);
        abnormalIcon.setImageResource(R.drawable.camera_abnormal_icon2);
        abnormalText.setText(R.string.camera_device_offline_hint);
        notWifiHint.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
    }

    /**
     * stateCode 2. The button re-dispatches with code 0.
     */
    private void showRetryFragment() {
        this.stateCode = 2;
        abnormalLayout.setVisibility(View.VISIBLE);
        abnormalIcon.setVisibility(View.VISIBLE);
        abnormalIcon.setImageResource(R.drawable.camera_abnormal_icon2);
        abnormalText.setText(R.string.camera_no_net);
        notWifiHint.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(R.string.camera_try_again);
    }

    /**
     * stateCode 1. The only notice without an icon; its button sets wifiOverride.
     */
    private void showUseFlowFragment() {
        this.stateCode = 1;
        abnormalLayout.setVisibility(View.VISIBLE);
        abnormalIcon.setVisibility(View.GONE);
        abnormalText.setVisibility(View.VISIBLE);
        abnormalText.setText(R.string.camera_not_wifi_hint);
        notWifiHint.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(R.string.camera_continue_camera_play);
    }

    /**
     * stateCode 3. Shows the sleep text; its button calls player.wakeUp().
     */
    private void showTemperatureTooHigh() {
        this.stateCode = 3;
        abnormalLayout.setVisibility(View.VISIBLE);
        abnormalIcon.setVisibility(View.VISIBLE);
        abnormalIcon.setImageResource(R.drawable.camera_picture_sleep_icon_2);
        abnormalText.setText(R.string.camera_sleep);
        notWifiHint.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(R.string.camera_wake_up);
    }

    public int pwdErrorCount;
    public PasswordState pwdState = PasswordState.UNKNOWN;

    /**
     * Rebuilds the prompt from scratch each time: hide it, then re-show it according to pwdState.
     * In the three password-needed states, a device already locked locally shows the has-lock
     * dialog with the keyboard down, unless paused or the lock dialog is up. An unlocked device
     * with 5 or more failures is locked, shown the lock dialog, and has its count reset to 0. For
     * example, a count of 4 keeps the keyboard up, while 5 locks. UNKNOWN and the correct state
     * leave the input hidden.
     */
    private void dispatchPasswordInputStatus() {
        hidePasswordInput();
        boolean shouldResume = false;
        switch (pwdState) {
            case HAS_PWD_AND_HAS_INPUT_BUT_IS_ERROR:
                passwordLayout.hideKeyboard();
                // fall through
            case HAS_PWD_AND_HAS_NOT_INPUT:
            case HAS_PWD_AND_HAS_INPUT_BUT_NOT_CHECK:
                if (CameraLocalStore.isLocked(getContext(), did)) {
                    if (isPaused) {
                        shouldResume = true;
                    } else {
                        if (lockDialog != null && lockDialog.isShowing()) {
                            shouldResume = true;
                        } else {
                            showHasLockDialog();
                            shouldResume = false;
                        }
                    }
                } else {
                    if (pwdErrorCount < 5) {
                        shouldResume = true;
                    } else {
                        shouldResume = false;
                        // Recorded per did in CameraLocalStore, which the isLocked check above
                        // reads on later calls.
                        CameraLocalStore.setLocked(getContext(), did, true);
                        showLockDialog();
                        pwdErrorCount = 0;
                    }
                }
                // Only the wrong-password state shows the error message under the input.
                if (pwdState == PasswordState.HAS_PWD_AND_HAS_INPUT_BUT_IS_ERROR) {
                    showPasswordInput(true);
                } else {
                    showPasswordInput(false);
                }
                if (shouldResume) {
                    passwordLayout.showKeyboard();
                }
                break;
            case HAS_PWD_AND_HAS_INPUT_AND_IS_RIGHT:
                passwordLayout.hideKeyboard();
                break;
        }
    }

    /**
     * Does nothing while detached, since hideKeyboard needs an activity.
     */
    private void hidePasswordInput() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            setPasswordInputVisible(false);
            hideKeyboard(activity);
            passwordLayout.setVisibility(View.GONE);
        }
    }

    private void showPasswordInput(boolean wrongPassword) {
        if (getActivity() != null) {
            setPasswordInputVisible(true);
            passwordLayout.setTitle(getString(R.string.camera_verify_password));
            if (wrongPassword) {
                passwordLayout.setWrongInfo(getString(R.string.camera_pwd_error_times_hint));
            } else {
                passwordLayout.setNormalInfo(getString(R.string.camera_verify_password_hint));
            }
            passwordLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Built once and reused; its OK button closes the host activity.
     */
    private void showLockDialog() {
        if (lockDialog == null) {
            lockDialog = new CustomAlertDialog.Builder(getActivity()).withTitle(getString(R.string.camera_tips)).withContent(getString(R.string.camera_lock_more_than_five_tips))
                    .withContentGravity(17).withOkTextAndListener(getString(R.string.camera_i_know), (View.OnClickListener) v -> {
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
     * Built once, and only while attached; OK only records the click.
     */
    private void showHasLockDialog() {
        FragmentActivity activity = getActivity();
        if (hasLockDialog == null && activity != null) {
            hasLockDialog = new CustomAlertDialog.Builder(activity).withTitle(getString(R.string.camera_has_lock_tips))
                    .withOkTextAndListener(getString(R.string.camera_i_know), (View.OnClickListener) v -> {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }).build();
        }
        if (hasLockDialog != null) {
            hasLockDialog.show();
        }
    }

    /**
     * Uses the focused view's window token, or the token of a new unattached view when nothing has
     * focus.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        if (null == currentFocus) {
            currentFocus = new View(activity);
        }
        IBinder binder = currentFocus.getWindowToken();
        inputMethodManager.hideSoftInputFromWindow(binder, 0);
    }

    /**
     * onStatusChanged calls this with UNKNOWN for every status other than 2, which hides the
     * prompt.
     */
    public void setPasswordState(PasswordState findWhichCase) {
        pwdState = findWhichCase;
        dispatchPasswordInputStatus();
    }
}
