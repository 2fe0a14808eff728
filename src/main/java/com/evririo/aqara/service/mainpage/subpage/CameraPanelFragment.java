/*
 * Shows one camera's live stream inside a panel and switches the panel between loading, playing,
 * password, locked and error views. onCreateView binds the views, builds the CameraPlayer,
 * registers for EventBus and connectivity broadcasts, and then calls resetState, which leads to
 * reloadDevice. reloadDevice checks the local lock and the password state, then calls
 * loadCameraAttr, and the attribute result chooses the view to show. Playback needs both isPlaying
 * and a Surface from the TextureView, so showPlaying and onSurfaceTextureAvailable each call
 * startPlayback, and whichever runs second starts the stream. Password entry goes through
 * requestSign, and five wrong codes in a row lock the panel behind a timer that calls resetState
 * again.
 */
package com.evririo.aqara.service.mainpage.subpage;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evririo.aqara.R;
import com.evririo.aqara.application.receiver.NetworkReceiver;
import com.evririo.aqara.common.ui.TCodeEditLayout;
import com.evririo.aqara.device.bean.P2pCameraAttrRespondEntity;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;
import com.evririo.aqara.main.MainActivity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.repository.ServiceHelper;
import com.sensorsdata.analytics.android.sdk.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.account.MainHandler;
import app.device.util2.NetworkUtils2;
import app.device.util2.FastClickHelper;
import app.device.util2.StatusBarHelper;
import app.device.util2.MainThreadCallback;
import model.AttrHolder;
import app.ui.dialog.CustomAlertDialog;
import app.camera.player2.CameraPlayer;
import app.camera.player2.PlaybackController;
import app.camera.util.CameraLocalStoreUtil;
import app.camera.util.NetworkSpeedMonitor;
import app.camera.device.P2pSessionManager;
import app.camera.device.P2pApiException;
import app.camera.device.frame.P2pStreamController;
import app.camera.device.frame.P2pEvent;
import app.camera.p2p.DeviceSecurityApi;
import app.device.statistics.StatisticsTracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The fragment is its own SurfaceTextureListener, so the TextureView's surface lifecycle drives
 * when playback can start and when the player is released.
 */
public class CameraPanelFragment extends BasePanelFragment implements TextureView.SurfaceTextureListener {
    public static final String VOLUME_KEY = "camera_volume";
    public static final String TAG = CameraPanelFragment.class.getSimpleName();
    /**
     * Values of playState. The check button's click handler in initViews switches on them,
     * resetState returns to STATE_IDLE, and showOffline reuses STATE_NO_NET.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_NO_NET = 1;
    public static final int STATE_CONTINUE_PLAY = 2;
    public static final int STATE_SLEEP = 3;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_NOT_SHARED = 5;

    /**
     * Recomputed in resetState as the inverse of NetworkUtils2.isGprsProtected(). On a mobile
     * network, false makes loadCameraAttr show the continue-play prompt instead of playing, and
     * the value is also passed to DeviceActivity.
     */
    public boolean allowFlow = true; // 是否已允许流量传输
    /**
     * Set only by showPlaying and cleared by resetState. startPlayback returns immediately while
     * this is false, even if a surface exists.
     */
    public boolean isPlaying = false;
    public int playState = STATE_IDLE; // 当前面板所处状态
    public int pendingState = STATE_IDLE;

    public Surface surface;
    public NetworkReceiver networkReceiver;
    public CameraPlayer player;

    // 校验密码
    public int wrongPwdCount = 0;
    /**
     * Stays true until requestSign succeeds, and releasePlayer sets it back to true. With pwdState
     * 1, reloadDevice shows the password layout while this is true.
     */
    public boolean passwordRequired = true;
    /**
     * True only while a set_video request from setVideoEnabled is in flight. Both callbacks clear
     * it before their isAdded check.
     */
    public boolean isSettingVideo = false;
    /**
     * Gates the resolution menu in onClick. The state observer clears it on every player state
     * change, and only the ready callback sets it, after a position arrives while playerStatus is
     * 3.
     */
    public boolean isReady;
    /**
     * Last value from the player's state LiveData. Status 3 is the one that arms the ready
     * callback.
     */
    public int playerStatus = 0;
    /**
     * Countdown for the lock view, started by startHideTimer and disposed in onDestroyView.
     */
    public Disposable hideTimer;
    /**
     * Armed by setReadyCallback and consumed once in onPosition, which reads and then nulls it.
     * The volatile keyword makes the write visible to whichever thread delivers positions.
     */
    public volatile ReadyCallback readyCallback;
    /**
     * Network speed label subscription. startPlayback replaces it and onPause disposes it.
     */
    public Disposable speedSubscription;
    /**
     * Built lazily on the first locked alert and reused afterwards.
     */
    public CustomAlertDialog tipsDialog;

    /**
     * Network type captured at the start of each loadCameraAttr call.
     */
    public String networkType;

    /**
     * The views below are filled by ButterKnife.bind in onCreateView and are null before that.
     * This is why initViews and showLoading check mLoadingView first.
     */
    @BindView(R.id.fl_camera_layout)
    public FrameLayout mContentLayout;
    @BindView(R.id.rl_abnormal_layout)
    public RelativeLayout mAbnormalLayout;
    @BindView(R.id.cl_camera_layout)
    public ConstraintLayout mCameraLayout;
    @BindView(R.id.tv_loading)
    public TextView mTvLoading;
    @BindView(R.id.tv_full_hd)
    public TextView mTvFullHd;
    @BindView(R.id.back_layout)
    public FrameLayout mBackLayout;
    @BindView(R.id.tv_hd)
    public TextView mTvHd;
    @BindView(R.id.tv_sd)
    public TextView mTvSd;
    @BindView(R.id.tv_net_speed)
    public TextView mTvNetSpeed;
    @BindView(R.id.tv_video_type)
    public TextView mTvVideoType;
    @BindView(R.id.iv_fullscreen)
    public ImageView mIvFullscreen;
    @BindView(R.id.surface_view)
    public TextureView textureView;
    @BindView(R.id.cl_pwd_input_layout)
    public TCodeEditLayout mPwdInputLayout;
    @BindView(R.id.ll_loading)
    public LinearLayout mLoadingView;
    @BindView(R.id.iv_volume)
    public ImageView mIvVolume;
    @BindView(R.id.iv_landscape)
    public ImageView mIvLandscape;
    @BindView(R.id.iv_abnormal_icon)
    public ImageView mIvAbnormal;
    @BindView(R.id.tv_abnormal)
    public TextView mTvAbnormal;
    @BindView(R.id.tv_not_wifi_hint)
    public TextView mTvNotWifiHint;
    @BindView(R.id.tv_abnormal_hint)
    public TextView mTvAbnormalHint;
    @BindView(R.id.tv_btn)
    public TextView mCheckBtn;
    @BindView(R.id.ll_resolution_ratio)
    public LinearLayout mResolutionRatioLayout;
    @BindView(R.id.auth_code_layout)
    public FrameLayout mAuthCodeLayout;


    /**
     * Reset when the player reports status 0 or 1 and in startPlayback. Both success and failure
     * durations sent to StatisticsTracker are measured from it.
     */
    public long startTime; // 计时开始时间
    /**
     * Written when loadCameraAttr fails and zeroed when the user chooses to continue on mobile
     * data.
     */
    public long loadDuration; // 加载时间
    /**
     * Every connect broadcast triggers a full reloadDevice. Disconnect does nothing, so the
     * current view stays until a later failure or reload changes it.
     */
    public NetworkReceiver.NetworkListener networkListener = new NetworkReceiver.NetworkListener() {
        @Override
        public void connect(int type) {
            reloadDevice();
        }

        @Override
        public void disconnect() {
        }
    };

    /**
     * 设置监控
     */
    private void setVideoEnabled(boolean enable) {
        if (blockDetail == null) {
            return;
        }
        isSettingVideo = true;
        // The flag is sent inverted: enable=true sends "0" and false sends "1", which matches
        // loadCameraAttr treating setVideo "1" as sleep. On success reloadDevice re-reads the
        // attributes rather than assuming the new state, and on failure the error goes to
        // onError2.
        ServiceHelper.getInstance().subscribeAttrs(blockDetail.getServiceId(), "set_video", enable ? "0" : "1",
                new MainThreadCallback<String>() {
                    @Override
                    public void onFailedMain(int code, String message) {
                        isSettingVideo = false;
                        if (!isAdded() || getActivity() == null) {
                            return;
                        }
                        onError2(code, message);
                    }

                    @Override
                    public void onSuccessMain(String result) {
                        isSettingVideo = false;
                        if (!isAdded() || getActivity() == null) {
                            return;
                        }
                        reloadDevice();
                    }
                });
    }

    /**
     * 0 = full HD, 1 = HD, 2 = SD, or auto for the two subject models checked below. Defaults to
     * 2.
     */
    public int definition = 2;

    /**
     * Follows the player's definition LiveData, registered in startPlayback and removed in
     * releasePlayer. It stores the value, updates the type label and highlights the matching
     * option. Clicks in onClick only request a change; the label changes when the player reports
     * it back here.
     */
    public Observer<? super Integer> definitionObserver = definition -> {
        this.definition = definition;
        switch (definition) {
            case 0:
                mTvVideoType.setText(R.string.camera_full_hd);
                highlightDefinition(mTvFullHd);
                break;
            case 1:
                mTvVideoType.setText(R.string.camera_hd);
                highlightDefinition(mTvHd);
                break;
            case 2:
                // For these two subject models, value 2 is labelled auto instead of SD, matching
                // initViews relabelling mTvSd.
                if ("lumi.camera.gwagl02".equals(blockDetail.getSubjectModel()) || "lumi.camera.gwag03".equals(blockDetail.getSubjectModel())) {
                    mTvVideoType.setText(R.string.camera_definition_auto);
                } else {
                    mTvVideoType.setText(R.string.camera_sd);
                }
                highlightDefinition(mTvSd);
                break;
            default:
                break;
        }
    };

    /**
     * 播放连接结果监听：onEvent 处理连接失败，onError 上报连接成功
     */
    public P2pStreamController.P2pListener resultListener = new P2pStreamController.P2pListener() {
        // Records the elapsed time since startTime as a failed load, then decides the view on the
        // UI thread. For example, code -12 falls in the range -14..-11 and only re-fetches
        // attributes instead of showing an error. Codes not listed fall through to the no-network
        // view.
        @Override
        public void onEvent(final P2pEvent event) {
            long duration = System.currentTimeMillis() - startTime;
            Activity activity = getActivity();
            if (isAdded() && activity != null) {
                StatisticsTracker.trackVideoLoadResult(NetworkUtils.networkType(activity.getApplicationContext()), "失败",
                        "" + duration, blockDetail.getSubjectId(), event.getMessage());
                activity.runOnUiThread(() -> {
                    int code = event.getCode();
                    if (code == -3) {
                        loadCameraAttr(); // 重新拉取摄像头属性
                    } else if (code <= -11 && code >= -14) {
                        loadCameraAttr();
                    } else if (code == 1703) { // 密码错误
                        // 展示输入密码的布局
                        if (!TextUtils.isEmpty(password)) {
                            Toast.makeText(getActivity(), R.string.camera_password_error_prompt, Toast.LENGTH_SHORT).show();
                        }
                        setPasswordVisible(true);
                    } else if (code == 706) {
                        showNotShared();
                    } else if (code == -6) { // 离线
                        showOffline();
                    } else {
                        showNoNet();
                    }
                    // Runs after every branch, so any reported event leaves the player stopped
                    // until startPlayback runs again.
                    if (player != null) {
                        player.stop();
                    }
                });
            }
        }

        @Override
        public void onError(P2pEvent event) {
            // Reports a successful load with an empty message, timed from the same startTime.
            long duration = System.currentTimeMillis() - startTime;
            StatisticsTracker.trackVideoLoadResult(NetworkUtils.networkType(getActivity().getApplicationContext()), "成功",
                    "" + duration, blockDetail.getSubjectId(), "");
        }
    };


    public static String getLogTag() {
        return TAG;
    }

    private void toggleMute() {
        if (player != null) {
            // When there is no player, only the icon is refreshed, and updateMuteIcon shows the
            // muted icon.
            player.setMuted(!player.isMuted());
        }
        updateMuteIcon();
    }

    private void initPlayer() {
        // The player is bound to the block's subject id, so blockDetail must be set before
        // onCreateView. onVideoSize is posted to the main thread to size the TextureView,
        // onComplete hides the password and loading views on the UI thread, and onPosition fires
        // the one-shot ready callback.
        player = new CameraPlayer(getActivity(), blockDetail.getSubjectId(), new PlaybackController.PlaybackListener() {
            @Override
            public void onVideoSize(int width, int height) {
                MainHandler.post2(() -> {
                    if (isAdded() && getActivity() != null) {
                        if (player != null) {
                            player.configureVideo(getActivity(), textureView, width, height);
                        }
                    }
                    updateMuteIcon();
                });
            }

            @Override
            public void onComplete() {
                if (isAdded() && getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        setPasswordVisible(false);
                        mLoadingView.setVisibility(View.GONE);
                    });
                }
            }

            @Override
            public void onPosition(long position) {
                // Calling and then clearing the callback means only the first position after it
                // was armed marks the panel ready.
                if (readyCallback != null) {
                    readyCallback.onReady();
                    readyCallback = null;
                }
            }
        });
        player.addListener(resultListener);
        // Observed with the view lifecycle owner, so updates stop with the view. Each state change
        // clears isReady, and status 3 arms the ready callback so the next position sets it again.
        player.getStateLiveData().observe(getViewLifecycleOwner(), integer -> {
            isReady = false;
            playerStatus = integer;
            switch (integer) {
                case 0:
                case 1: {
                    // Restarting the clock at status 0 or 1 makes the reported load time cover the
                    // connection phase.
                    startTime = System.currentTimeMillis();
                    mTvLoading.setText(R.string.camera_ready_to_connect);
                    break;
                }
                case 2: {
                    mTvLoading.setText(R.string.camera_establish_a_secure_connection);
                    break;
                }
                case 3: {
                    setReadyCallback();
                    mTvLoading.setText(R.string.camera_ready_to_play);
                    break;
                }
                default: {
                    break;
                }
            }
        });
    }

    private void resetState() {
        // Used on view creation and when the lock timer fires. Clearing the password and the
        // wrong-code counter gives the user five fresh attempts. passwordRequired is left
        // unchanged here.
        playState = STATE_IDLE;
        isSettingVideo = false;
        this.allowFlow = !NetworkUtils2.isGprsProtected();
        isPlaying = false;

        wrongPwdCount = 0;
        password = "";
        reloadDevice();
    }

    private void registerNetworkReceiver() {
        // The null check keeps the receiver registered at most once. unregisterNetworkReceiver
        // nulls the field so a later onCreateView registers it again.
        if (networkReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            networkReceiver = new NetworkReceiver(networkListener);
            getActivity().registerReceiver(networkReceiver, filter);
        }
    }

    private void initViews() {
        if (mLoadingView == null) {
            return;
        }
        // Starts in the loading view. The state views below replace it once reloadDevice has an
        // answer.
        showLoading();

        mLoadingView.setOutlineProvider(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            textureView.setOutlineSpotShadowColor(getResources().getColor(R.color.color_camera_bg));
        }
        // For continue-play, the loading view is shown before showPlaying, which does not hide it,
        // so the spinner stays until the player's onComplete hides it. Sleep wakes the camera,
        // not-shared does nothing, and any other state reloads.
        mCheckBtn.setOnClickListener(v -> {
            switch (playState) {
                case STATE_CONTINUE_PLAY:
                    allowFlow = true;
                    loadDuration = 0;
                    showLoading();
                    showPlaying();
                    break;
                case STATE_SLEEP:
                    setVideoEnabled(true);
                    break;
                case STATE_NOT_SHARED:
                    break;
                default:
                    reloadDevice();
                    break;
            }
        });
        mResolutionRatioLayout.setOnClickListener(v -> mResolutionRatioLayout.setVisibility(View.GONE));
        mTvVideoType.setText("");
        textureView.setSurfaceTextureListener(this);

        mIvVolume.setImageResource(R.drawable.camera_nav_vol_on);
        // Waits for the first layout pass where mBackLayout has a real height, pins its layout
        // height to that measured value, and removes itself so this runs only once.
        textureView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mBackLayout.getMeasuredHeight() > 0) {
                            textureView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            mBackLayout.getLayoutParams().height = mBackLayout.getMeasuredHeight();
                            mBackLayout.setLayoutParams(mBackLayout.getLayoutParams());
                        }
                    }
                });
        // Same two subject models that definitionObserver labels as auto.
        if ("lumi.camera.gwagl02".equals(blockDetail.getSubjectModel()) || "lumi.camera.gwag03".equals(blockDetail.getSubjectModel())) {
            mTvSd.setText(R.string.camera_definition_auto);
        }
        // Clicks on the video go through onClick, whose surface_view case opens the detail screen.
        textureView.setOnClickListener(this::onClick);
    }

    private void loadCameraAttr() {
        // The view is chosen from the callback. For example, on a mobile network with allowFlow
        // false, both code 612 and a non-sleep success lead to showContinuePlay.
        final long startMillis = System.currentTimeMillis();
        networkType = NetworkUtils.networkType(getContext().getApplicationContext());
        deviceEntity.getDid();
        DeviceSecurityApi.querySetVideo(blockDetail.getSubjectId(), new MainThreadCallback<P2pCameraAttrRespondEntity>() {
            @Override
            public void onFailedMain(int code, String message) {
                // Recorded before the isAdded check, so the duration is kept even if the fragment
                // has already left.
                loadDuration = System.currentTimeMillis() - startMillis;
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                // Code 612 takes the same route as a successful non-sleep answer: play, unless on
                // mobile data without allowFlow. Code 602 shows offline and any other code shows
                // no network.
                if (code == 612) {
                    // 网络类型为 3 时，需已允许使用流量才直接播放
                    if (NetworkUtils2.networkType(getActivity()) != NetworkUtils2.TYPE_MOBILE) {
                        showPlaying();
                    } else {
                        if (allowFlow) {
                            showPlaying();
                        } else {
                            showContinuePlay();
                        }
                    }
                } else if (code == 602) { // 离线
                    showOffline();
                } else {
                    showNoNet();
                }
            }

            @Override
            public void onSuccessMain(P2pCameraAttrRespondEntity response) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }

                // The concatenation turns any value into a string, so only "1" selects sleep and
                // everything else, including "null", takes the play route.
                String setVideo = "" + response.getSetVideo();
                switch (setVideo) {
                    case "1":
                        showSleep();
                        break;
                    default:
                        if (NetworkUtils2.networkType(getActivity()) != NetworkUtils2.TYPE_MOBILE) {
                            showPlaying();
                        } else {
                            if (allowFlow) {
                                showPlaying();
                            } else {
                                showContinuePlay();
                            }
                        }
                        break;
                }
            }
        });
    }

    private void setReadyCallback() {
        // Arms only when the player is at status 3. The callback checks the status again on the UI
        // thread because the state may change between arming and the first position.
        if (playerStatus == 3) {
            readyCallback = () -> {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        if (playerStatus == 3) {
                            isReady = true;
                        }
                    });
                }
            };
        }
    }

    private void showPlaying() {
        // If the surface does not exist yet, startPlayback returns, and onSurfaceTextureAvailable
        // starts the stream later because isPlaying is already true.
        isPlaying = true;
        playState = STATE_PLAYING;
        mContentLayout.setVisibility(View.VISIBLE);
        mAbnormalLayout.setVisibility(View.GONE);
        mIvVolume.setVisibility(View.VISIBLE);
        mIvLandscape.setVisibility(View.VISIBLE);
        startPlayback();
    }

    /**
     * 展示视频加载中的视图
     */
    private void showLoading() {
        // Can be reached before the views are bound, for example through reloadDevice, so it
        // returns when the binding is absent.
        if (mLoadingView == null) {
            return;
        }
        mLoadingView.setVisibility(View.VISIBLE);
        mIvVolume.setVisibility(View.INVISIBLE);
        mIvLandscape.setVisibility(View.INVISIBLE);
        mTvVideoType.setText("");
        mAbnormalLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 展示没网的异常视图
     */
    private void showNoNet() {
        // Uses the shared abnormal layout, whose button reads retry and leads to reloadDevice
        // through the default branch of the check button.
        playState = STATE_NO_NET;
        showAbnormal(R.string.camera_no_net);
    }

    private void showNotShared() {
        playState = STATE_NOT_SHARED;
        showAbnormal(R.string.camera_not_share_tips);
    }

    /**
     * Shared by the no-network and not-shared views. Unlike the other abnormal views it leaves
     * mTvAbnormalHint as it was.
     */
    private void showAbnormal(int msg) {
        mLoadingView.setVisibility(View.GONE);
        mAbnormalLayout.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.GONE);
        mIvAbnormal.setVisibility(View.VISIBLE);
        mIvAbnormal.setImageResource(R.drawable.camera_abnormal_icon);
        mTvAbnormal.setVisibility(View.VISIBLE);
        mTvAbnormal.setText(msg);
        mTvNotWifiHint.setVisibility(View.GONE);
        mCheckBtn.setVisibility(View.VISIBLE);
        mCheckBtn.setText(R.string.retry);
        mIvVolume.setVisibility(View.INVISIBLE);
        mIvLandscape.setVisibility(View.INVISIBLE);
    }

    /**
     * 展示设备离线的异常视图
     */
    private void showOffline() {
        // Shares STATE_NO_NET but hides the check button. Leaving this view relies on a network
        // connect, an attribute event or a new block detail triggering a reload.
        playState = STATE_NO_NET;
        mLoadingView.setVisibility(View.GONE);
        mAbnormalLayout.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.GONE);
        mIvAbnormal.setVisibility(View.VISIBLE);
        mIvAbnormal.setImageResource(R.drawable.camera_picture_offline_icon);
        mTvAbnormal.setVisibility(View.VISIBLE);
        mTvAbnormal.setText(R.string.device_offline_hint);
        mTvNotWifiHint.setVisibility(View.GONE);
        mTvAbnormalHint.setVisibility(View.INVISIBLE);
        mCheckBtn.setVisibility(View.GONE);
    }

    /**
     * 展示非wifi下播放的异常视图
     */
    private void showContinuePlay() {
        // The button here leads to the STATE_CONTINUE_PLAY branch, which sets allowFlow and plays.
        playState = STATE_CONTINUE_PLAY;
        mLoadingView.setVisibility(View.GONE);
        mAbnormalLayout.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.GONE);
        mIvAbnormal.setVisibility(View.GONE);
        mTvAbnormal.setVisibility(View.GONE);
        mTvNotWifiHint.setVisibility(View.VISIBLE);
        mIvVolume.setVisibility(View.INVISIBLE);
        mIvLandscape.setVisibility(View.INVISIBLE);
        mCheckBtn.setVisibility(View.VISIBLE);
        mCheckBtn.setText(R.string.continue_camera_play);
        mTvAbnormalHint.setVisibility(View.INVISIBLE);
    }

    /**
     * 展示摄像头休眠的异常视图
     */
    private void showSleep() {
        // The wake-up button calls setVideoEnabled(true), and its success triggers a reload.
        playState = STATE_SLEEP;
        mLoadingView.setVisibility(View.GONE);
        mAbnormalLayout.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.GONE);
        mIvAbnormal.setVisibility(View.VISIBLE);
        mIvAbnormal.setImageResource(R.drawable.camera_picture_sleep_icon);
        mTvAbnormal.setVisibility(View.VISIBLE);
        mTvAbnormal.setText(R.string.camera_sleep);
        mTvNotWifiHint.setVisibility(View.GONE);
        mCheckBtn.setVisibility(View.VISIBLE);
        mIvVolume.setVisibility(View.INVISIBLE);
        mIvLandscape.setVisibility(View.INVISIBLE);
        mCheckBtn.setText(R.string.wake_up);
        mTvAbnormalHint.setVisibility(View.INVISIBLE);
    }

    private void unregisterNetworkReceiver() {
        // Nulling the field lets registerNetworkReceiver register a new receiver later.
        if (networkReceiver != null) {
            getActivity().unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    private void updateMuteIcon() {
        // The muted icon is also shown when there is no player.
        if (player != null && !player.isMuted()) {
            mIvVolume.setImageResource(R.drawable.camera_nav_vol_on);
        } else {
            mIvVolume.setImageResource(R.drawable.camera_nav_vol_off);
        }
    }

    public void setPasswordVisible(boolean visible) {
        // The host must be a MainActivity, which is told about the change. When the layout is
        // shown, the input is reset and the camera layout ends up invisible along with the volume
        // and landscape buttons.
        if (getActivity() == null) return;
        ((MainActivity) getActivity()).onPagingChanged(visible);
        if (visible) {
            mPwdInputLayout.showNormalInfo();
            mPwdInputLayout.clearCode();
            mPwdInputLayout.setVisibility(View.VISIBLE);
            mCameraLayout.setVisibility(View.VISIBLE);
            mIvVolume.setVisibility(View.INVISIBLE);
            mIvLandscape.setVisibility(View.INVISIBLE);
            mCameraLayout.setVisibility(View.INVISIBLE);
            mTvVideoType.setText("");
            mTvNetSpeed.setText("");
        } else {
            mPwdInputLayout.setVisibility(View.GONE);
            mCameraLayout.setVisibility(View.VISIBLE);
            mIvVolume.setVisibility(View.VISIBLE);
            mIvLandscape.setVisibility(View.VISIBLE);
            mCameraLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty until requestSign accepts a code. It is passed to player.start and to DeviceActivity,
     * and resetState clears it.
     */
    public String password = "";

    /**
     * On success the code becomes the password, the keyboard and input are hidden, and attributes
     * are re-fetched to start playback. Only error code 1703 counts as a wrong code; other errors
     * go to onError2 with code -1.
     */
    public TCodeEditLayout.OnCodeCompleteListener passwordListener = code -> disposables.add(P2pSessionManager.getInstance().
            requestSign(blockDetail.getSubjectId(), code).onTerminateDetach().subscribe(result -> {
        passwordRequired = false;
        password = code;

        mPwdInputLayout.hideKeyboard();
        setPasswordVisible(false);
        showLoading();
        loadCameraAttr();
    }, error -> {
        mPwdInputLayout.clearCode();
        if (error instanceof P2pApiException) { // 认证错误
            P2pEvent event = ((P2pApiException) error).getError();
            if (event != null && event.getCode() == 1703) {
                wrongPwdCount++;
                if (wrongPwdCount >= 5) {
                    // The lock is persisted only at exactly five and shows for 60000 ms, which is
                    // 1000 * 60. For example, wrong codes one to four show the error text, the
                    // fifth stores the lock and alerts, and a sixth before resetState shows the
                    // lock again without storing it.
                    if (wrongPwdCount == 5) {
                        CameraLocalStoreUtil.setLockState(getActivity(), blockDetail.getSubjectId(), true);
                    }
                    showLockedTip(true, 1000 * 60);
                } else {
                    mPwdInputLayout.setWrongInfo(getString(R.string.camera_password_error_prompt));
                }
            } else {
                onError2(-1, error.getMessage());
            }
        } else {
            onError2(-1, error.getMessage());
        }
    }));

    /**
     * 停止播放，并移除清晰度监听
     */
    public void releasePlayer() {
        // Setting passwordRequired back means the next reloadDevice asks again for a pwdState 1
        // device. Disposing the shared disposables also drops a pending requestSign.
        passwordRequired = true;
        mPwdInputLayout.setVisibility(View.GONE);
        if (player != null) {
            player.stop();
            if (player.getDefinitionLiveData() != null) {
                player.getDefinitionLiveData().removeObserver(definitionObserver);
            }
        }
        disposables.dispose();
    }

    public void startPlayback() {
        // 需已进入播放状态，且 Surface 与视图均已就绪
        if (!isPlaying) {
            return;
        }
        if (surface == null || mLoadingView == null) {
            return;
        }
        startTime = System.currentTimeMillis();
        player.start(surface, password, 0);
        updateMuteIcon();
        // Disposes the previous subscription so two speed monitors never write the label at once.
        if (speedSubscription != null && !speedSubscription.isDisposed()) {
            speedSubscription.dispose();
        }
        speedSubscription = NetworkSpeedMonitor.observeNetworkSpeed(getContext())
                .subscribe(speedString -> mTvNetSpeed.setText(speedString));
        // Observed with the view lifecycle owner and removed again in releasePlayer.
        player.getDefinitionLiveData().observe(getViewLifecycleOwner(), definitionObserver);
        setReadyCallback();
    }

    @Override
    public boolean resetViewCreated() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_camera_panel, container, false);
        // Views must be bound before initPlayer and initViews touch them. The player must exist
        // before resetState, because reloadDevice can lead to startPlayback, which calls
        // player.start.
        ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        initPlayer();
        initViews();
        mPwdInputLayout.setListener(passwordListener);
        registerNetworkReceiver();
        resetState();
        StatusBarHelper.setStatusBarMode(getActivity(), false);
        return rootView;
    }

    @Override
    public void onUserVisibilityChanged(boolean visibility, boolean firstVisible) {
        super.onUserVisibilityChanged(visibility, firstVisible);
    }

    @Override
    public void onDestroyView() {
        // EventBus is unregistered here to pair with the registration in onCreateView. The
        // listener is removed and the player dropped only after super.onDestroyView.
        unregisterNetworkReceiver();
        checkServiceInfo();
        if (hideTimer != null) {
            hideTimer.dispose();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        player.removeListener(resultListener);
        player = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Stops the stream and the speed label while paused. onResume restarts playback only if
        // playState is still STATE_PLAYING.
        if (player != null) {
            player.stop();
        }
        if (speedSubscription != null && !speedSubscription.isDisposed()) {
            speedSubscription.dispose();
        }
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AttrHolder data) {
        // Delivered on the main thread. Only events for this block's service id trigger a
        // re-fetch.
        if (blockDetail != null && data.attr.getServiceId().equals(blockDetail.getServiceId())) {
            loadCameraAttr();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps keyboard focus consistent with the password layout's visibility after returning to
        // the screen.
        if (mPwdInputLayout.getVisibility() == View.VISIBLE) {
            mPwdInputLayout.focusNextEditText();
        } else {
            mPwdInputLayout.hideKeyboard();
        }
        if (playState == STATE_PLAYING) {
            startPlayback();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @OnClick({R.id.iv_fullscreen, R.id.iv_landscape, R.id.iv_volume, R.id.tv_full_hd, R.id.tv_hd,
            R.id.tv_sd, R.id.tv_video_type})
    public void onClick(View view) {
        // Rapid repeated clicks are dropped before any branch runs.
        if (FastClickHelper.isFastClick(this)) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_fullscreen:
            case R.id.surface_view:
                // Fullscreen and a tap on the video both open the detail screen with false, and
                // the landscape button uses true. The flag is sent as the is_from_panel extra.
                Map<String, String> params = new HashMap<>();
                params.put("password", password);
                openDeviceDetail(blockDetail, false);
                StatisticsTracker.trackHalfScreenSwitchClick();
                break;
            case R.id.iv_landscape:
                params = new HashMap<>();
                params.put("password", password);
                openDeviceDetail(blockDetail, true);
                break;
            case R.id.iv_volume:
                toggleMute();
                break;
            case R.id.tv_full_hd:
                // Each definition button stores the choice, closes the menu and asks the player to
                // switch. The label itself changes only when definitionObserver receives the
                // player's new value.
                definition = 0;
                mResolutionRatioLayout.setVisibility(View.GONE);
                player.setDefinition(definition);
                break;
            case R.id.tv_hd:
                definition = 1;
                mResolutionRatioLayout.setVisibility(View.GONE);
                player.setDefinition(definition);
                break;
            case R.id.tv_sd:
                definition = 2;
                mResolutionRatioLayout.setVisibility(View.GONE);
                player.setDefinition(definition);
                break;
            case R.id.tv_video_type:
                // The menu can open only after the ready callback has set isReady, which needs
                // status 3 and a position.
                if (!isReady) {
                    break;
                }
                if (mResolutionRatioLayout.getVisibility() == View.VISIBLE) {
                    mResolutionRatioLayout.setVisibility(View.GONE);
                } else {
                    mResolutionRatioLayout.setVisibility(View.VISIBLE);
                    switch (definition) {
                        case 2:
                            highlightDefinition(mTvSd);
                            break;
                        case 1:
                            highlightDefinition(mTvHd);
                            break;
                        case 0:
                            highlightDefinition(mTvFullHd);
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    private void highlightDefinition(TextView tv) {
        // Exactly one of the three options gets the highlight color, and the other two are reset
        // to white.
        mTvFullHd.setTextColor(getResources().getColor(tv == mTvFullHd ? R.color.color_7096E5 : R.color.white));
        mTvHd.setTextColor(getResources().getColor(tv == mTvHd ? R.color.color_7096E5 : R.color.white));
        mTvSd.setTextColor(getResources().getColor(tv == mTvSd ? R.color.color_7096E5 : R.color.white));
    }

    @Override
    public void reloadDevice() {
        // A remaining local lock wins over everything else: it shows the lock view without the
        // alert dialog and times it for the rest of the lock. For example, with pwdState 1 and
        // passwordRequired true the password layout is shown; otherwise attributes are loaded.
        if (blockDetail == null) {
            return;
        }
        long remainingLockTime = CameraLocalStoreUtil.getRemainingLockTime(getActivity(), blockDetail.getSubjectId());
        if (remainingLockTime > 0) {
            showLockedTip(false, remainingLockTime);
            return;
        }
        // 需要输入密码的且又未输入的情况下，展示输入密码的布局，反之，展示loadingView
        if (("" + blockDetail.getPwdState()).equals("1") && passwordRequired) {
            setPasswordVisible(true);
        } else {
            setPasswordVisible(false);
            if (mPwdInputLayout != null) {
                mPwdInputLayout.hideKeyboard();
            }
            showLoading();
            loadCameraAttr();
        }
    }

    @Override
    public void openFullScreen() {
        openDeviceDetail(blockDetail, false);
    }

    private void openDeviceDetail(BlockDetailEntity blockDetailEntity, boolean isPortrait) {
        if (getActivity() == null) return;
        // Passes the current flow permission, password and mute state. When there is no player,
        // the screen is opened muted.
        Intent intent = new Intent(getActivity(), DeviceActivity.class);
        intent.putExtra("block_detail_entity", blockDetailEntity);
        intent.putExtra("is_from_panel", isPortrait);
        intent.putExtra("is_allow_use_flow", allowFlow);
        intent.putExtra("password", password);
        if (player != null) {
            intent.putExtra("isMuted", player.isMuted());
        } else {
            intent.putExtra("isMuted", true);
        }
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fragment_right_enter, R.anim.fragment_left_exit);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Wraps the texture in a Surface kept until onSurfaceTextureDestroyed. Playback starts
        // here only if showPlaying has already run.
        this.surface = new Surface(surface);
        startPlayback();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * Returning true lets the view release the SurfaceTexture; the Surface made from it is
     * released here. The player is stopped and pending password requests are disposed here, and
     * passwordRequired is set again.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture p0) {
        releasePlayer();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture p0) {
    }

    @Override
    public void setBlockDetail(BlockDetailEntity d) {
        // A block with a different service id first releases the current player and its password
        // session. The password flag is stored locally, and the reload happens only while the
        // fragment is attached.
        if (d != null && blockDetail != null && !d.getServiceId().equals(blockDetail.getServiceId())) {
            releasePlayer();
        }
        if (d != null) {
            CameraLocalStoreUtil.setPasswordEnabled(getActivity(), d.getSubjectId(), d.getPwdState() == 1);
        }
        super.setBlockDetail(d);
        if (isAdded()) {
            reloadDevice();
        }
    }

    private void startHideTimer(long ms) {
        // Any running countdown is replaced. When it fires on the main thread it hides the
        // abnormal layout and calls resetState, and reloadDevice then checks the stored lock time
        // again.
        if (hideTimer != null && !hideTimer.isDisposed()) {
            hideTimer.dispose();
        }
        hideTimer = Single.timer(ms, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())//在io线程中计时
                .observeOn(AndroidSchedulers.mainThread())//在主线程中执行
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Log.e(getLogTag(), "call back " + aLong);
                        mAbnormalLayout.setVisibility(View.GONE);
                        mTvAbnormalHint.setText("");
                        resetState();
                    }
                });
    }

    public void showLockedTip(boolean alert, long ms) {
        // alert is true only from the password handler. The dialog is built once, cannot be
        // cancelled, and is reused after that.
        if (alert) {
            if (tipsDialog == null) {
                tipsDialog = new CustomAlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.tips))
                        .setContent(getString(R.string.camera_lock_more_than_five_tips))
                        .setOkText(getString(R.string.i_know), v -> {
                            tipsDialog.dismiss();
                        }).build();
                tipsDialog.setCancelable(false);
            }
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showCopyDialog();
            }
            tipsDialog.show();
        }
        // The lock view hides the loading view, password input, camera layout, back layout and
        // play controls, but keeps the content and fullscreen button visible.
        startHideTimer(ms);

        mLoadingView.setVisibility(View.GONE);
        mAbnormalLayout.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.VISIBLE);
        mIvAbnormal.setVisibility(View.VISIBLE);
        mIvAbnormal.setImageResource(R.drawable.camera_picture_lock_icon);
        mTvAbnormal.setVisibility(View.VISIBLE);
        mTvAbnormal.setText(R.string.camera_has_lock_tips_old);
        mTvAbnormalHint.setVisibility(View.VISIBLE);
        mTvNotWifiHint.setVisibility(View.GONE);
        mCheckBtn.setVisibility(View.GONE);
        mIvVolume.setVisibility(View.INVISIBLE);
        mIvLandscape.setVisibility(View.INVISIBLE);
        mPwdInputLayout.setVisibility(View.INVISIBLE);
        mIvFullscreen.setVisibility(View.VISIBLE);
        mCameraLayout.setVisibility(View.INVISIBLE);
        mBackLayout.setVisibility(View.INVISIBLE);
        mTvVideoType.setText("");
        mTvNetSpeed.setText("");
    }

    /**
     * Invoked once from onPosition after setReadyCallback has armed it.
     */
    public interface ReadyCallback {
        void onReady();
    }

}
