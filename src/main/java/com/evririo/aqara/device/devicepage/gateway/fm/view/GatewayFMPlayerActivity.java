/*
 * Shows the now-playing screen for the gateway's current FM station: artwork with a rotating wave
 * view, the station name, the current program, a time progress bar, and buttons for play/pause,
 * previous, next, volume and favourite. The station comes from the presenter in onCreate. Later
 * changes arrive as EventBus events on the main thread: FmItemWrapper swaps the station and
 * redraws everything, FmItemHolder updates the favourite flag, and RadioSelection fills in the
 * program name and times. Button taps and the volume slider only call the presenter, and the
 * screen changes once the matching events come back.
 */
package com.evririo.aqara.device.devicepage.gateway.fm.view;

import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.wave.RotateWaveImageView;
import com.evririo.aqara.device.devicepage.gateway.fm.bean.FMRadioItemEntity;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;

import com.bumptech.glide.Glide;
import app.gateway.fmradio.FmRadioContract;
import app.gateway.fmradio.FmRadioPresenterImpl;
import app.device.fm.FmItemWrapper;
import app.device.fm.FmItemHolder;
import app.device.fm.RadioSelection;
import app.device.common.TimeUtils;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.ThreadMode;

public class GatewayFMPlayerActivity extends BaseActivity<FmRadioContract.FmRadioPresenter> implements FmRadioContract.ErrorView {

    public RotateWaveImageView waveView;
    public ImageView backButton, programButton;
    public TextView titleText, nameText, programText, currentTimeText, endTimeText;
    public RotateWaveImageView artworkView;
    public ProgressBar progressBar;
    public ImageView playButton, volumeButton, previousButton, nextButton, collectButton;
    /**
     * True until the first updatePlayState call, so the first render after opening stops the wave
     * at once, and later pauses let it wind down.
     */
    public boolean firstLoad = true;
    /**
     * The station being shown. It is set before initViews and replaced on every FmItemWrapper
     * event; the click handlers and onCollectChange use it without a null check.
     */
    public FMRadioItemEntity currentItem;


    /**
     * A single listener serves all five player buttons and picks the action from the clicked
     * view's id.
     */
    public View.OnClickListener playerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_play_icon:
                    // The toggle follows the item's own playing flag, not the icon, so a tap
                    // always asks for the opposite of the last reported state.
                    if (!currentItem.isPlaying()) {
                        presenter.play(null, null);
                    } else {
                        presenter.pause(null);
                    }
                    break;
                case R.id.iv_play_volume:
                    // The slider is seeded with the presenter's current volume before showing, so
                    // it opens at the real level.
                    volumeDialog.updateProgress(presenter.getVolume());
                    volumeDialog.show(getSupportFragmentManager(), "BottomVolumeDialog");
                    break;
                case R.id.iv_play_previous:
                    presenter.previous();
                    break;
                case R.id.iv_play_next:
                    presenter.next();
                    break;
                // The favourite icon is not changed here; it changes when onCollectChange receives
                // an FmItemHolder for this channel.
                case R.id.iv_play_collect:
                    if (currentItem.isCollected()) {
                        presenter.uncollect(currentItem);
                    } else {
                        presenter.collect(currentItem);
                    }
                    break;
            }
        }
    };

    /**
     * Created with the activity, so each screen owns one dialog. Only releasing the thumb sends a
     * volume, which gives one setVolume call per drag rather than one per step.
     */
    public BottomVolumeDialog volumeDialog = BottomVolumeDialog.newInstance(new SeekBar.OnSeekBarChangeListener() {
        /**
         * 滑动改变
         *
         * @param seekBar SeekBar
         * @param progress 改变的值
         * @param fromUser 是否是用户操作
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        /**
         * 手指落下SeekBar
         *
         * @param seekBar SeekBar
         */
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        /**
         * 手指离开SeekBar
         *
         * @param seekBar SeekBar
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            presenter.setVolume(seekBar.getProgress());
        }
    });

    /**
     * Playing starts the wave and shows fm_play_main. Paused shows fm_pause_main and stops the
     * wave, gracefully (beginStop) when needStop is true, immediately otherwise. Nothing happens
     * for a null item, but firstLoad is cleared either way.
     */
    private void updatePlayState(boolean needStop) {
        firstLoad = false;
        if (this.currentItem != null) {
            if (this.currentItem.isPlaying()) {
                waveView.setBitmapAndStart(null);
                playButton.setImageResource(R.mipmap.fm_play_main);
            } else {
                playButton.setImageResource(R.mipmap.fm_pause_main);
                if (needStop) {
                    waveView.beginStop();
                } else {
                    waveView.stopAnimations();
                }
            }
        }
    }


    /**
     * Requires currentItem to be non-null, since the title is read from it. Listeners are bound
     * and refreshUi runs only after every view is found, because refreshUi writes to most of them.
     */
    private void initViews() {
        waveView = findViewById(R.id.iv_rotate_wave_view);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              finish();
                                          }
                                      }
        );
        titleText = findViewById(R.id.tv_fm_title);
        titleText.setText(currentItem.getName());
        programButton = findViewById(R.id.iv_fm_program);
        programButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed; the program screen reads the current station from its own
                // presenter.
                Intent intent = new Intent(GatewayFMPlayerActivity.this, GatewayFMProgramActivity.class);
                startActivity(intent);
            }
        });
        artworkView = findViewById(R.id.iv_rotate_wave_view);
        nameText = findViewById(R.id.tv_fm_name);
        programText = findViewById(R.id.fm_program);
        progressBar = findViewById(R.id.progress_bar);
        currentTimeText = findViewById(R.id.tv_current_time);
        endTimeText = findViewById(R.id.tv_end_time);
        playButton = findViewById(R.id.iv_play_icon);
        previousButton = findViewById(R.id.iv_play_previous);
        volumeButton = findViewById(R.id.iv_play_volume);
        nextButton = findViewById(R.id.iv_play_next);
        collectButton = findViewById(R.id.iv_play_collect);
        bindClickListeners();
        refreshUi();
    }

    private void bindClickListeners() {
        playButton.setOnClickListener(playerClickListener);
        previousButton.setOnClickListener(playerClickListener);
        volumeButton.setOnClickListener(playerClickListener);
        nextButton.setOnClickListener(playerClickListener);
        collectButton.setOnClickListener(playerClickListener);
    }

    /**
     * Returns early for a null item; otherwise picks the filled or outline icon from the collected
     * flag.
     */
    private void updateCollectIcon() {
        if (currentItem == null) {
            return;
        }
        if (currentItem.isCollected()) {
            collectButton.setImageResource(R.mipmap.fm_collected);
        } else {
            collectButton.setImageResource(R.mipmap.fm_collect);
        }
    }

    /**
     * Clears the old artwork before the asynchronous Glide load, so the previous station's image
     * is not left showing. It then asks the presenter to play the current station. The program
     * line reads "loading" until a RadioSelection event replaces it.
     */
    private void loadRadioInfo() {
        if (currentItem == null) {
            return;
        }
        artworkView.setImageDrawable(null);
        artworkView.setDirty(true);

        Glide.with(this).load(currentItem.getImgUrl()).into(artworkView);
        nameText.setText(currentItem.getName());
        presenter.playCurrent();
        programText.setText(R.string.loading);
    }

    /**
     * !firstLoad is read before updatePlayState clears the flag. The first call therefore passes
     * false, for an immediate stop, and every later call passes true.
     */
    private void refreshUi() {
        loadRadioInfo();
        updatePlayState(!firstLoad);
        updateCollectIcon();
    }

    /**
     * Matches on channel id, so a favourite change for another station is ignored; only the
     * collected flag is copied, and the icon is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(FmItemHolder holder) {
        if (currentItem.getChannelId().equals(holder.getItem().getChannelId())) {
            currentItem.setCollected(holder.getItem().isCollected());
            updateCollectIcon();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views. Registration is guarded because
        // EventBus throws when a subscriber registers twice. currentItem must be assigned before
        // initViews, which reads it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fm__player);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        currentItem = presenter.getCurrentRadio();
        initViews();
    }

    @Override
    public boolean usesPresenter() {
        return true;
    }

    @Override
    public FmRadioContract.FmRadioPresenter createPresenter() {
        return new FmRadioPresenterImpl();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            // Unregistering before super.onDestroy stops events from reaching views that are being
            // torn down.
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Takes the event's item as the new current station and redraws the whole screen, which also
     * calls playCurrent again through loadRadioInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayChange(FmItemWrapper wrapper) {
        currentItem = wrapper.getItem();
        refreshUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRadioInfoChange(RadioSelection selection) {
        // Events without a radio are skipped, leaving the progress and program text as they were.
        if (selection.getRadio() != null) {
            Radio radio = selection.getRadio();
            updateProgress(radio);
            programText.setText(radio.getProgramName());
        }
    }


    /**
     * calcProgress scales the program's position to 0–100. The shown time is rebuilt from the
     * value the bar accepted, multiplying before dividing to keep precision. For example, start 0,
     * end 3,600,000 ms and progress 25 give 0 + 3,600,000 × 25 / 100 = 900,000 ms.
     */
    private void updateProgress(Radio radio) {
        int progress = TimeUtils.calcProgress(radio.getStartTime(), radio.getEndTime(), 100);
        progressBar.setProgress(progress);
        long currentTime = radio.getStartTime() + (radio.getEndTime() - radio.getStartTime()) * progressBar.getProgress() / 100;
        currentTimeText.setText(TimeUtils.formatMillisToHhMm(currentTime));
        endTimeText.setText(TimeUtils.formatMillisToHhMm(radio.getEndTime()));
    }


    @Override
    public void onFailure(int errorCode, String errorMsg) {
        super.onFailure(errorCode, errorMsg);
    }

    @Override
    public void showError(String errorMsg) {
        // Dismisses only when the dialog is attached, so an error while the slider is closed does
        // nothing.
        if (volumeDialog.isAdded()) {
            volumeDialog.dismiss();
        }
    }

}
