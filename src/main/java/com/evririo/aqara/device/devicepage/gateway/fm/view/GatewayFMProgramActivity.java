/*
 * Lists the broadcast schedule of the gateway's current FM station, with a mini player bar
 * (artwork, title, play/pause, next, volume) and a progress bar for the current program. onCreate
 * registers for EventBus, builds the views and list adapter, then asks the presenter for the
 * schedule and the current station. The presenter delivers the list through showSchedule.
 * FmItemWrapper events update the playing flag, redraw the bar and reload the schedule, and
 * RadioSelection events move the progress bar. The player bar is first drawn after the first
 * layout pass.
 */
package com.evririo.aqara.device.devicepage.gateway.fm.view;

import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.device.devicepage.gateway.fm.bean.FMRadioItemEntity;
import com.evririo.aqara.device.devicepage.gateway.fm.view.viewbinder.FMProgramBinder;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import app.gateway.fmradio.FmRadioContract;
import app.gateway.fmradio.FmRadioPresenterImpl;
import app.device.fm.FmItemWrapper;
import app.device.fm.RadioSelection;
import app.device.common.TimeUtils;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.ThreadMode;

public class GatewayFMProgramActivity extends BaseActivity<FmRadioContract.FmRadioPresenter> implements View.OnClickListener, FmRadioContract.ScheduleView {

    public ImageView backButton;
    public TextView titleText;
    public RecyclerView programList;
    public MultiTypeAdapter adapter;
    public ProgressBar progressBar;
    public RelativeLayout playerBar;
    public ImageView playerIcon, playerVolume, playerPlay, playerNext;
    public TextView playerTitle;
    /**
     * Starts false and changes only on FmItemWrapper events; it decides both the play/pause action
     * and the icon.
     */
    public boolean playing = false;

    /**
     * Only releasing the thumb sends the volume, so a drag produces one setVolume call.
     */
    public BottomVolumeDialog volumeDialog = BottomVolumeDialog.newInstance(new SeekBar.OnSeekBarChangeListener() {
        /**
         * 滑动改变
         *
         * @param seekBar  SeekBar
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

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean usesPresenter() {
        return true;
    }

    @Override
    public FmRadioContract.FmRadioPresenter createPresenter() {
        return new FmRadioPresenterImpl();
    }

    /**
     * Tapping the bar anywhere outside its buttons finishes this screen and returns to whichever
     * activity is below it.
     */
    public View.OnClickListener playerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_player_fm_play:
                    if (!playing) {
                        presenter.play(null, null);
                    } else {
                        presenter.pause(null);
                    }
                    break;
                case R.id.iv_player_fm_volume:
                    volumeDialog.updateProgress(presenter.getVolume());
                    volumeDialog.show(getSupportFragmentManager(), "BottomVolumeDialog");
                    break;
                case R.id.iv_player_fm_next:
                    presenter.next();
                    break;
                case R.id.rl_player_bar:
                    finish();
                    break;
            }
        }
    };

    /**
     * The adapter maps Schedule items to FMProgramBinder but starts empty; rows appear once
     * showSchedule delivers a list.
     */
    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = findViewById(R.id.tv_fm_title);
        programList = findViewById(R.id.recyclerview_fm_program_list);
        adapter = new MultiTypeAdapter();
        adapter.register(Schedule.class, new FMProgramBinder(this));
        programList.setAdapter(adapter);
        progressBar = findViewById(R.id.progress_bar);
        playerBar = findViewById(R.id.rl_player_bar);
        playerIcon = findViewById(R.id.iv_player_fm_icon);
        playerVolume = findViewById(R.id.iv_player_fm_volume);
        playerPlay = findViewById(R.id.iv_player_fm_play);
        playerTitle = findViewById(R.id.tv_player_fm_title);
        playerNext = findViewById(R.id.iv_player_fm_next);
        bindClickListeners();
        addLayoutListener();
    }

    /**
     * Runs once after the first layout: it draws the player bar, asks the presenter for the
     * current station, then removes itself so later layout passes do not repeat the work.
     */
    private void addLayoutListener() {
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updatePlayerBar();
                presenter.playCurrent();
                playerIcon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        };
        playerIcon.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    /**
     * Glide loads the local mipmap too: fm_play_white while playing, fm_pause_white while paused.
     */
    private void updatePlayButton() {
        Glide.with(this).load(playing ? R.mipmap.fm_play_white : R.mipmap.fm_pause_white).into(playerPlay);
    }

    private void bindClickListeners() {
        playerPlay.setOnClickListener(playerClickListener);
        playerNext.setOnClickListener(playerClickListener);
        playerBar.setOnClickListener(playerClickListener);
        playerVolume.setOnClickListener(playerClickListener);
    }

    /**
     * The bar and progress bar are made visible on the first call only. Each call then reloads the
     * artwork, title and play icon from the presenter's current station, which must be non-null
     * here.
     */
    private void updatePlayerBar() {
        if (playerBar.getVisibility() != View.VISIBLE) {
            playerBar.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
        {
            FMRadioItemEntity entity = presenter.getCurrentRadio();
            // Centre-crops, then rounds the corners by the px21 dimension. RESOURCE caching stores
            // the transformed image, so later loads skip the transform.
            RequestOptions options = new RequestOptions()
                    .transform(new CenterCrop(), new RoundedCorners(getResources().getDimensionPixelSize(R.dimen.px21)))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            Glide.with(this).load(entity.getImgUrl()).apply(options).into(playerIcon);
            playerTitle.setText(entity.getName());
            updatePlayButton();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fm_program);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        loadData();
    }

    private void loadData() {
        // The schedule is requested for the presenter's current channel; the result comes back
        // through showSchedule.
        presenter.loadSchedules(presenter.getCurrentRadio().getChannelId());
        presenter.playCurrent();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void showSchedule(List<Schedule> list) {
        // Replaces the whole list and redraws every row.
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayChange(FmItemWrapper wrapper) {
        // The schedule is reloaded after the bar is redrawn, because the event may mean a
        // different station (for example after next) whose programs differ.
        playing = wrapper.getItem().isPlaying();
        updatePlayerBar();
        presenter.loadSchedules(presenter.getCurrentRadio().getChannelId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRadioInfoChange(RadioSelection selection) {
        // Events without a radio leave the bar unchanged.
        if (selection.getRadio() != null) {
            updateProgress(selection.getRadio());
        }
    }

    private void updateProgress(Radio radio) {
        // Only the bar moves here, with the program's position scaled to 0–100; this screen shows
        // no time labels.
        int progress = TimeUtils.calcProgress(radio.getStartTime(), radio.getEndTime(), 100);
        progressBar.setProgress(progress);
    }


    @Override
    public void onFailure(int errorCode, String errorMsg) {
        super.onFailure(errorCode, errorMsg);
    }

    @Override
    public void showError(String errorMsg) {
        // Dismisses only when the dialog is attached, so errors arriving while it is closed are
        // ignored.
        if (volumeDialog.isAdded()) {
            volumeDialog.dismiss();
        }
    }

    public boolean usesPresenterFlag() {
        return true;
    }
}
