/*
 * Drives a compact FM radio panel for one gateway block. reloadDevice copies the "fm_status",
 * "fm_index" and "volume_level" attributes into isPlaying, radioId and volume. refreshPanel draws
 * from these fields: a nonzero radioId shows the play row with the station name fetched through
 * CommonRequest, otherwise a favourite entry opens the full FM screen. Icon clicks write
 * attributes through ServiceHelper, and the callbacks close the loading indicator. Local fields
 * change only when an AttrHolder event or a new block detail arrives; the panel's own writes do
 * not change them.
 */
package com.evririo.aqara.service.mainpage.subpage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.gateway.fm.view.BottomVolumeDialog;
import com.evririo.aqara.device.devicepage.gateway.fm.view.GatewayFMMainActivity;
import com.drabevan.module.camera.lg.entity.BlockDetailAttrsEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.repository.ServiceHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;

import java.util.HashMap;
import java.util.Map;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;
import app.device.util2.FastClickHelper;
import app.device.util2.MainThreadCallback;
import app.device.util2.StatusBarHelper;
import model.AttrHolder;

import org.greenrobot.eventbus.ThreadMode;

public class FMPanelFragment extends BasePanelFragment {

    public ImageView volumeIcon, playIcon, nextIcon, fullscreenIcon;
    public TextView titleText, columnText;
    public RelativeLayout playLayout, favLayout;

    /**
     * These three fields are filled only by reloadDevice. A radioId of 0 means no station is set,
     * and the panel then shows the favourite entry.
     */
    public boolean isPlaying = false;
    public int radioId = 0;
    public int volume = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fm_panel, container, false);
        // bindViews has to run before refreshPanel, because refreshPanel uses playLayout,
        // favLayout and playIcon. The register call is paired with the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this);
        bindViews(view);
        reloadDevice();
        refreshPanel();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void setBlockDetail(BlockDetailEntity entity) {
        super.setBlockDetail(entity);
        reloadDevice();
        refreshPanel();
    }

    private void refreshPanel() {
        // Nothing is drawn while the fragment has no activity or its activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Example: an "fm_index" of "0" leaves radioId at 0, so the favourite entry is shown. An
        // index of "12" shows the play row and requests that station's details.
        if (this.radioId != 0) {
            playLayout.setVisibility(View.VISIBLE);
            favLayout.setVisibility(View.GONE);
            loadRadioInfo();
        } else {
            showFavEntry();
        }
        // The icon shows the action that matches the current state: a pause image while playing, a
        // start image otherwise.
        if (this.isPlaying) {
            playIcon.setImageResource(R.mipmap.half_fm_pausexxhdpi);
        } else {
            playIcon.setImageResource(R.mipmap.half_fm_start);
        }
    }

    /**
     * Caches the new value in the block's attribute list, then reloads and redraws the panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttrChange(AttrHolder holder) {
        // Only events whose service id equals this block's are applied. Matching is by attribute
        // name, and only the first match is overwritten.
        if (blockDetail == null || !holder.attr.getServiceId().equals(blockDetail.getServiceId())) {
            return;
        }
        for (BlockDetailAttrsEntity item : blockDetail.getAttrs()) {
            if (holder.attr != null && holder.attr.getAttr().equals(item.getAttr())) {
                item.setValue(holder.attr.getValue());
                break;
            }
        }
        // The reload runs before the refresh so that the redraw uses the newly cached values.
        reloadDevice();
        refreshPanel();
    }

    @Override
    public boolean resetViewCreated() {
        return false;
    }

    private void bindViews(View view) {
        volumeIcon = view.findViewById(R.id.iv_volume);
        playIcon = view.findViewById(R.id.iv_play);
        nextIcon = view.findViewById(R.id.iv_next);
        fullscreenIcon = view.findViewById(R.id.iv_fullscreen);
        // The fullscreen icon's top padding is set to the status bar height, while its other
        // paddings are kept.
        fullscreenIcon.setPadding(fullscreenIcon.getPaddingLeft(), StatusBarHelper.getStatusBarHeight((Context) getActivity()), fullscreenIcon.getPaddingRight(), fullscreenIcon.getPaddingBottom());
        titleText = view.findViewById(R.id.tv_fm);
        columnText = view.findViewById(R.id.tv_column);
        playLayout = view.findViewById(R.id.rl_play_layout);
        favLayout = view.findViewById(R.id.rl_add_fav_fm_layout);
        // The favourite row starts hidden, and refreshPanel later chooses which row to show.
        favLayout.setVisibility(View.GONE);

        volumeIcon.setOnClickListener(iconClickListener);
        playIcon.setOnClickListener(iconClickListener);
        nextIcon.setOnClickListener(iconClickListener);
        fullscreenIcon.setOnClickListener(iconClickListener);
    }

    public View.OnClickListener iconClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // A fast repeat click is still reported to analytics but sends no command.
            if (FastClickHelper.isFastClick(FMPanelFragment.this)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            switch (v.getId()) {
                case R.id.iv_volume:
                    showVolumeDialog();
                    break;
                case R.id.iv_play:
                    showLoadingDialog();
                    // The command is the opposite of the cached state, so a playing radio is sent
                    // "0". isPlaying itself is not changed here.
                    setFmStatus(!isPlaying);
                    break;
                case R.id.iv_next:
                    showLoadingDialog();
                    // This writes "3" to "fm_status", the same attribute used by play and pause.
                    sendNextTrack();
                    break;
                case R.id.iv_fullscreen:
                    openFmActivity();
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    public void openFullScreen() {
    }

    @Override
    public void reloadDevice() {
        if (blockDetail == null) {
            return;
        }
        for (BlockDetailAttrsEntity attr : blockDetail.getAttrs()) {
            // Unknown attribute names are ignored. The order of the entries does not matter,
            // because each case writes a different field.
            switch (attr.getAttr()) {
                case "fm_status":
                    // Only the exact string "1" counts as playing. Any other value, such as "0" or
                    // "3", clears isPlaying.
                    this.isPlaying = attr.getValue().equals("1");
                    break;
                case "fm_index":
                    try {
                        // If parsing fails, radioId keeps its previous value.
                        this.radioId = Integer.parseInt(attr.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "volume_level":
                    try {
                        // If parsing fails, volume resets to 0, so an empty string gives 0.
                        this.volume = Integer.parseInt(attr.getValue());
                    } catch (Exception e) {
                        this.volume = 0;
                    }
                    break;
            }
        }
    }

    private void loadRadioInfo() {
        Map<String, String> param = new HashMap<>();
        param.put("ids", radioId + "");
        CommonRequest.getRadiosByIds(param, new IDataCallBack<RadioListById>() {
            @Override
            public void onSuccess(@Nullable RadioListById response) {
                // The reply can arrive after the fragment has left its activity. The isDetached
                // check stops it from writing to the views in that case.
                if (isDetached()) {
                    return;
                }
                if (response == null || response.getRadios() == null || response.getRadios().isEmpty()) {
                    return;
                }
                // Only the first radio in the reply is shown: its radio name goes in the title and
                // its program name in the column text.
                titleText.setText(((Radio) response.getRadios().get(0)).getRadioName());
                columnText.setText(((Radio) response.getRadios().get(0)).getProgramName());
            }

            @Override
            public void onError(int errCode, String errMsg) {
            }
        });
    }

    private void showFavEntry() {
        favLayout.setVisibility(View.VISIBLE);
        // Each call replaces any earlier listener, because setOnClickListener keeps a single
        // listener.
        favLayout.setOnClickListener(view -> {
            openFmActivity();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        playLayout.setVisibility(View.GONE);
    }

    private void openFmActivity() {
        Intent intent = new Intent(getActivity(), GatewayFMMainActivity.class);
        // The block's subject id is passed under the "did" extra.
        intent.putExtra("did", blockDetail.getSubjectId());
        startActivity(intent);
    }

    private void showLoadingDialog() {
        hideLoading5();
    }

    private void setVolume(int volume) {
        ServiceHelper.getInstance().subscribeAttrs(blockDetail.getServiceId(), "volume_level", volume + "", new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String msg) {
                onError2(code, msg);
            }

            @Override
            public void onSuccessMain(String s) {
            }
        });
    }

    private void showVolumeDialog() {
        // Only onStopTrackingTouch sends a write, so a whole drag produces one "volume_level"
        // update with the final progress.
        BottomVolumeDialog bottomVolumeDialog = BottomVolumeDialog.newInstance(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                setVolume(seekBar.getProgress());
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        // The dialog starts at the cached volume, which is updated by reloadDevice and not by
        // setVolume.
        bottomVolumeDialog.updateProgress(volume);
        bottomVolumeDialog.show(getActivity().getSupportFragmentManager(), "BottomVolumeDialog");
    }

    private void setFmStatus(boolean status) {
        // true is sent as "1" and false as "0". Both outcomes call scheduleDelayedHide, so the
        // loading indicator closes whether the write fails or succeeds.
        ServiceHelper.getInstance().subscribeAttrs(blockDetail.getServiceId(), "fm_status", status ? "1" : "0", new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String msg) {
                onError2(code, msg);
                scheduleDelayedHide();
            }

            @Override
            public void onSuccessMain(String s) {
                scheduleDelayedHide();
            }
        });
    }

    private void sendNextTrack() {
        ServiceHelper.getInstance().subscribeAttrs(blockDetail.getServiceId(), "fm_status", "3", new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String msg) {
                onError2(code, msg);
                scheduleDelayedHide();
            }

            @Override
            public void onSuccessMain(String s) {
                scheduleDelayedHide();
            }
        });
    }

    /**
     * This closes the loading indicator through dismissLoading. It is called from both callbacks
     * of the "fm_status" writes.
     */
    private void scheduleDelayedHide() {
        dismissLoading();
    }
}
