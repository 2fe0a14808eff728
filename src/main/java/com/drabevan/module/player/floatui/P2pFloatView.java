/*
 * Builds the floating P2P video window on top of the draggable FloatView: it inflates a snapshot
 * image, an error hint and four buttons, hosts a video view handed in from outside, and passes
 * button taps and screen lock events to the VoiceCallViewModel controller. While attached it
 * registers a screen receiver, four LiveData observers and a layout listener, and it removes all
 * of them on detach. The observers set the playing, mute, error and surface flags, and the play
 * state is redrawn only once the view has been laid out and the surface is ready, either fading
 * the snapshot out or showing a blurred still from the video.
 */
package com.drabevan.module.player.floatui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.drabevan.module.player.R;
import com.drabevan.module.player.surface.P2pVideoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import app.resources.ids.VoiceCallViewModel;
import app.resources.ids.PlaybackSlot;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class P2pFloatView extends FloatView implements View.OnClickListener {
    public static final String TAG = P2pFloatView.class.getSimpleName();
    public ImageView lastImage;
    public FrameLayout videoContainer;
    public P2pVideoView videoView;
    public TextView errorHint;
    public ImageView backButton;
    public ImageView closeButton;
    public ImageView stopPlayButton;
    public ImageView voiceButton;
    /**
     * Shared playback controller that all buttons, the screen receiver and the observers act on.
     */
    public VoiceCallViewModel controller;

    public P2pFloatView(@NonNull Context context, int offsetX, int offsetY, VoiceCallViewModel controller) {
        super(context, offsetX, offsetY);
        // intentFilter is declared lower down, but field initializers run before this constructor
        // body, so it is already set here.
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        LayoutInflater.from(context).inflate(R.layout.p2p_float_view_layout, this);
        lastImage = findViewById(R.id.iv_last_image);
        videoContainer = findViewById(R.id.video_container);
        errorHint = findViewById(R.id.tv_error_hint);
        backButton = findViewById(R.id.go_back_detail);
        closeButton = findViewById(R.id.close_btn);
        stopPlayButton = findViewById(R.id.stop_play_btn);
        voiceButton = findViewById(R.id.voice_btn);

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        stopPlayButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);

        this.controller = controller;

    }

    /**
     * Registered only between onAttachedToWindow and onDetachedFromWindow, so lock events are
     * handled only while the window is shown.
     */
    public BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {//锁屏切换到后台关闭p2p通道
                controller.setConnected(true);
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {//锁屏之后解锁回来重新开启p2p通道
                controller.setConnected(false);
                // Playback is restarted after setConnected(false), in the same order as the resume
                // path in onClick.
                controller.startPlayback();
            }
        }
    };
    public final IntentFilter intentFilter = new IntentFilter();

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on the application context because unregistering in onDetachedFromWindow uses
        // that same context.
        getContext().getApplicationContext().registerReceiver(screenReceiver, intentFilter);
        // observeForever has no lifecycle owner, so each removeObserver in onDetachedFromWindow is
        // needed to keep the controller from holding this view after it leaves the window.
        controller.getPlayState().observeForever(connectErrorObserver);
        controller.getStartedLive().observeForever(playingObserver);
        controller.getMuteLive().observeForever(voiceObserver);
        controller.getSurfaceReadyLive().observeForever(surfaceAvailableObserver);
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().getApplicationContext().unregisterReceiver(screenReceiver);
        controller.getPlayState().removeObserver(connectErrorObserver);
        controller.getStartedLive().removeObserver(playingObserver);
        controller.getMuteLive().removeObserver(voiceObserver);
        controller.getSurfaceReadyLive().removeObserver(surfaceAvailableObserver);
        getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Set by the first layout pass; refreshPlayState does nothing until it is true.
     */
    public boolean hasLayout = false;

    /**
     * Fires on every layout, but setHasLayout refreshes only when the flag actually changes, so
     * only the first pass triggers a redraw.
     */
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            setHasLayout(true);
        }
    };

    public boolean surfaceAvailable = false;
    public Observer<Boolean> surfaceAvailableObserver = this::setSurfaceAvailable;

    public Observer<Integer> connectErrorObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer playErrorStatus) {
            // Status 0 hides the hint; any other value shows the connection error text.
            if (playErrorStatus == 0) {
                errorHint.setVisibility(GONE);
            } else {
                errorHint.setVisibility(VISIBLE);
                errorHint.setText(R.string.camera_floating_windows_connect_error);
            }
        }
    };

    /**
     * Compares before assigning so that repeated layout passes with the same value do not redraw
     * the play state.
     */
    public void setHasLayout(boolean _hasLayout) {
        boolean changed = hasLayout != _hasLayout;
        hasLayout = _hasLayout;
        if (changed) {
            refreshPlayState();
        }
    }

    public Observer<Boolean> voiceObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean muteState) {
            // True shows the muted icon and false the volume on icon.
            if (muteState) {
                voiceButton.setImageResource(R.drawable.floating_window_vol_off);
            } else {
                voiceButton.setImageResource(R.drawable.floating_window_vol_on);
            }
        }
    };

    public boolean playing = false;
    public Observer<Boolean> playingObserver = this::setPlaying;

    /**
     * Unlike setHasLayout, this refreshes on every update, even when the value is unchanged.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        refreshPlayState();
    }

    public void setSurfaceAvailable(boolean available) {
        surfaceAvailable = available;
        refreshPlayState();
    }

    // Once laid out with a ready surface: fade out the snapshot while playing, otherwise show a blurred snapshot
    private void refreshPlayState() {
        // Both flags must be set; updates that arrive before then only store state, and the next
        // update after they are met redraws with the latest values.
        if (hasLayout && surfaceAvailable) {
            if (playing) {
                stopPlayButton.setImageResource(R.drawable.floating_window_stop);
                // Fades the snapshot over 300 ms to reveal the live video beneath it; the listener
                // adds nothing beyond the default end handling.
                lastImage.animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
            } else {
                // Relies on bindVideoView having been called before the surface and layout flags
                // are both set.
                Bitmap bmp = videoView.getBitmapOfView();
                if (bmp != null) {
                    // Blur radius 25 with sampling 1, cross-faded into the snapshot view.
                    Glide.with(getContext())
                            .load(bmp)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 1)))
                            .into(lastImage);
                    // The playing branch fades the snapshot to alpha 0, so it is made opaque again
                    // here.
                    lastImage.setAlpha(1.0f);
                }
                stopPlayButton.setImageResource(R.drawable.floating_window_play);
            }
        }
    }

    public void bindVideoView(P2pVideoView videoView) {
        this.videoView = videoView;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 puts the video below the other children of the container, so anything added to
        // it later draws on top.
        videoContainer.addView(videoView, 0, layoutParams);
    }

    /**
     * Removes only the view last passed to bindVideoView; the field still points to it afterwards.
     */
    public void unbindVideoView() {
        videoContainer.removeView(videoView);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Order matters: the window is closed first, then playback stops, then the controller is
        // released and the playback slot cleared, so no controller call follows release.
        if (id == R.id.close_btn) /* close and exit */ {
            controller.exitFloatMode();//关闭浮窗显示
            controller.stopPlayback();//停止 P2P 播放
            controller.release();//这里整个控件释放掉
            PlaybackSlot.clear();
        } else if (id == R.id.voice_btn) /* change voice */ {
            // Reads the current mute value from the LiveData and requests the opposite state; the
            // icon changes when voiceObserver sees the new value.
            boolean isMuteBefore = (Boolean) controller.getMuteLive().getValue();
            if (isMuteBefore) {
                controller.setPlayerMute(false);
            } else {
                controller.setPlayerMute(true);
            }
        } else if (id == R.id.stop_play_btn) /* stop playing and continue */ {
            // Uses the same calls as the screen receiver: setConnected(true) while playing, or
            // setConnected(false) followed by startPlayback while stopped.
            boolean isPlayingBefore = (Boolean) controller.getStartedLive().getValue();
            if (isPlayingBefore) {
                controller.setConnected(true);
            } else {
                controller.setConnected(false);
                controller.startPlayback();
            }
        } else if (id == R.id.go_back_detail) /* back */ {
            // Leaves float mode before launching the record screen.
            controller.exitFloatMode();
            controller.launchRecordIntent();
        }
        // Reports the click to the analytics SDK after each branch has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }
}
