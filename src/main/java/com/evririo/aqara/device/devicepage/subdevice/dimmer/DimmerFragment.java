/*
 * Shows a panel of three dimmer channels, each with a switch icon, a seek bar and a percent label,
 * and passes user actions to a DimmerContract presenter. The per-channel views and state live in
 * parallel arrays indexed 0 to 2, and listeners find the channel by matching the view id against
 * the id arrays. Presenter callbacks update channelOn and channelLevels, then redraw a row through
 * refreshChannL. The presenter is asked to load data on every resume.
 */
package com.evririo.aqara.device.devicepage.subdevice.dimmer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.subdevice.SubDeviceFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.account.MainHandler;
import app.core.lib.device.devicepage.subdevice.dimmer.DimmerContract;
import app.core.lib.device.devicepage.subdevice.dimmer.DimmerPresenter;

public class DimmerFragment extends SubDeviceFragment<DimmerContract.Presenter> implements DimmerContract.View {
  /**
   * Shown while the device is offline and hidden while it is online.
   */
  public View interruptClickView;

  public static final int CHANNEL_COUNT = 3;
  public DimmerSeekBar[] seekBars = new DimmerSeekBar[CHANNEL_COUNT];
  public ImageView[] switchIcons = new ImageView[CHANNEL_COUNT];
  public TextView[] percentTexts = new TextView[CHANNEL_COUNT];
  /**
   * These id arrays fix the channel order: index i of each array belongs to the same channel.
   */
  public int[] percentTextIds = new int[]{R.id.tv_dimmer_percent1, R.id.tv_dimmer_percent2, R.id.tv_dimmer_percent3};
  public int[] switchIconIds = new int[]{R.id.iv_dimmer_switch1, R.id.iv_dimmer_switch2, R.id.iv_dimmer_switch3};
  public int[] seekBarIds = new int[]{R.id.seekbar_dimmer1, R.id.seekbar_dimmer2, R.id.seekbar_dimmer3};
  public boolean[] channelOn = new boolean[CHANNEL_COUNT];
  public int[] channelLevels = new int[CHANNEL_COUNT];
  public String[] channelNames = new String[CHANNEL_COUNT];

  public String deviceId;
  public View rootView;

  public static DimmerFragment newInstance(String did, String model, String name) {
    DimmerFragment fragment = new DimmerFragment();
    fragment.setArguments(SubDeviceFragment.buildArgsWithName(did, model, name));
    return fragment;
  }

  @Override
  public DimmerContract.Presenter createPresenter() {
    return new DimmerPresenter();
  }

  @Override
  public boolean hasPresenter() {
    return true;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_dimmer_panel, container, false);
    deviceId = getArguments().getString("did");
    startPolling();
    return rootView;
  }

  /**
   * Runs right after inflation; it fills the view arrays and attaches one shared click listener
   * and one shared seek bar listener to all three channels.
   */
  private void startPolling() {
    for (int i = 0; i < CHANNEL_COUNT; i++) {
      percentTexts[i] = rootView.findViewById(percentTextIds[i]);
      switchIcons[i] = rootView.findViewById(switchIconIds[i]);
      switchIcons[i].setOnClickListener(switchClickListener);
      seekBars[i] = rootView.findViewById(seekBarIds[i]);
      seekBars[i].setOnSeekBarChangeListener(seekBarListener);
    }

    interruptClickView = rootView.findViewById(R.id.interrupt_click_view);
  }

  @Override
  public void onOnlineChanged(boolean online) {
    super.onOnlineChanged(online);
    if(online){
      interruptClickView.setVisibility(View.GONE);
    }else {
      interruptClickView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    dismissTitleBar();
    presenter.initData(getArguments());
  }

  public View.OnClickListener switchClickListener = view -> {
    for (int i = 0; i < CHANNEL_COUNT; i++) {
      if (switchIconIds[i] == view.getId()) {
        // The toggle uses the cached state; channelOn is not changed here but when the presenter
        // calls onChannelSwitchChanged.
        presenter.switchChannel(i, !channelOn[i]);
      }
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  };

  public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // fromUser is not checked, so programmatic setProgress calls also overwrite channelLevels
      // and the label.
      for (int i = 0; i < CHANNEL_COUNT; i++) {
        if (seekBarIds[i] == seekBar.getId()) {
          channelLevels[i] = progress;
          refreshPercent(i);
        }
      }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
      for (int i = 0; i < CHANNEL_COUNT; i++) {
        if (seekBarIds[i] == seekBar.getId()) {
          // Releasing at level 0 switches the channel off instead of sending a zero level; any
          // other level marks the channel on before the request is sent.
          if (channelLevels[i] > 0) {
            channelOn[i] = true;
            presenter.setChannelLevel(i, channelLevels[i]);
          } else {
            presenter.switchChannel(i, false);
          }
        }

      }
      SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }
  };

  private void refreshPercent(int channelIndex) {
    String name;
    if (channelNames[channelIndex] == null) {
      name = "";
    } else {
      name = channelNames[channelIndex];
    }
    // With the name "Lamp" and level 40 this shows "Lamp 40 %"; a missing name leaves a leading
    // space.
    percentTexts[channelIndex].setText(String.format("%s %s %%", name, channelLevels[channelIndex]));
  }

  private void refreshChannL(int n) {
    // Returns when the fragment is not attached, since getString below needs a context.
    if (!isAdded() || getContext() == null) {
      return;
    }
    switchIcons[n].setImageResource(channelOn[n] ? R.drawable.switch_on : R.mipmap.switch_off);
    if (!channelOn[n]) {
      // Setting the bar to 0 fires onProgressChanged, which would store 0 as the level; the saved
      // value is put back so that turning the channel on again restores it.
      int level = channelLevels[n];
      seekBars[n].setProgress(0);
      channelLevels[n] = level;
    } else {
      seekBars[n].setProgress(channelLevels[n]);
    }
    if (!channelOn[n]) {
      String name;
      if (channelNames[n] == null) {
        name = "";
      } else {
        name = channelNames[n];
      }
      // Replaces the "0 %" text that setProgress(0) just produced with the name and the closed
      // label.
      percentTexts[n].setText(String.format("%s %s", name, getString(R.string.ctrl_close)));
    } else {
      refreshPercent(n);
    }
  }

  @Override
  public void onChannelSwitchChanged(int mode, boolean open) {
    if (!channelOn[mode]) {
      // 之前处于关闭状态时，延迟一点再查询该通道状态
      MainHandler.postDelayed2(() -> presenter.queryChannelState(mode), 200);
    }
    // The row is redrawn here only when the channel turns off; turning a channel on does not
    // update its row in this method.
    channelOn[mode] = open;
    if (!channelOn[mode]) {
      refreshChannL(mode);
    }

  }

  @Override
  public void onChannelLevelChanged(int channel, int level) {
    channelLevels[channel] = level;
    refreshChannL(channel);
  }

  @Override
  public void onDeviceDataUpdated() {
    super.onDeviceDataUpdated();
    for (int i = 0; i < CHANNEL_COUNT; i++) {
      channelOn[i] = presenter.isChannelOn(i);
      channelLevels[i] = presenter.getChannelLevel(i);
      refreshChannL(i);
    }
  }

  @Override
  public void onChannelNamesLoaded(List<String> subDeviceNameList) {
    // Names are assigned by list position, starting at channel 0.
    for (int i = 0; i < subDeviceNameList.size(); i++) {
      channelNames[i] = subDeviceNameList.get(i);
      refreshPercent(i);
    }
  }

}
