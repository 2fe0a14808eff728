/*
 * Shows and toggles the power state of one device block held in the inherited blockDetail.
 * reloadDevice reads the "on_off" attribute into isOn, and a click sends the opposite value
 * through ServiceHelper. When the write succeeds, setPower updates isOn and posts the new value as
 * an AttrHolder on the default EventBus. The fragment is also subscribed to that bus, so
 * onAttrChange copies incoming values into blockDetail's attribute list and re-reads the state.
 * The subscription runs from onCreateView to onDestroyView.
 */
package com.evririo.aqara.service.mainpage.subpage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;
import com.drabevan.module.camera.lg.entity.BlockDetailAttrsEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.repository.ServiceHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.device.util2.MainThreadCallback;
import model.AttrHolder;

import org.greenrobot.eventbus.ThreadMode;

public class DimmerPanelFragment extends BasePanelFragment {

    public static final int CHANNEL_COUNT = 3;

    public SeekBar[] seekBars = new SeekBar[CHANNEL_COUNT];
    public ImageView[] icons = new ImageView[CHANNEL_COUNT];
    public TextView[] labels = new TextView[CHANNEL_COUNT];

    /**
     * Cached power state. reloadDevice sets it from the "on_off" attribute, and setPower's success
     * callback sets it too. The click listener reads it to choose the opposite command.
     */
    public boolean isOn = false;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // isOn only changes once a write succeeds. A second click that lands before the reply
            // therefore sends the same command again instead of the opposite one.
            if (isOn) {
                turnOff();
            } else {
                turnOn();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            seekBar.getId();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        @SensorsDataInstrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }

    };

    /**
     * The three values are stored as fragment arguments, which Android keeps and restores if it
     * recreates the fragment.
     */
    public static DimmerPanelFragment newInstance(String did, String model, boolean showSwitch) {
        DimmerPanelFragment fragment = new DimmerPanelFragment();
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("model", model);
        bundle.putBoolean("showSwitch", showSwitch);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dimmer_panel, container, false);
        // This registration is paired with the unregister in onDestroyView. Bus events reach this
        // instance only while its view exists.
        EventBus.getDefault().register(this);
        bindViews(view);
        reloadDevice();
        scheduleDelayedHide();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The isRegistered check avoids unregistering an instance that never registered, for
        // example when inflation threw before the register call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void setBlockDetail(BlockDetailEntity entity) {
        super.setBlockDetail(entity);
        reloadDevice();
        scheduleDelayedHide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttrChange(AttrHolder holder) {
        // Events for other services are dropped. An "on_off" change carrying a different service
        // id leaves this block's cached values unchanged.
        if (blockDetail == null || !holder.attr.getServiceId().equals(blockDetail.getServiceId())) {
            return;
        }
        // Only the first cached attribute with the same name is overwritten. If none matches,
        // nothing is stored, but the state is still re-read below.
        for (BlockDetailAttrsEntity item : blockDetail.getAttrs()) {
            if (holder.attr != null && holder.attr.getAttr().equals(item.getAttr())) {
                item.setValue(holder.attr.getValue());
                break;
            }
        }
        reloadDevice();
    }

    private void bindViews(View view) {
    }

    @Override
    public void reloadDevice() {
        if (blockDetail == null) {
            return;
        }
        // The loop stops at the first "on_off" entry. Its value is parsed as an integer: "1" gives
        // isOn true, while "0" or "2" give false. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException out of this method.
        for (BlockDetailAttrsEntity attr : blockDetail.getAttrs()) {
            if ("on_off".equals(attr.getAttr())) {
                isOn = Integer.parseInt(attr.getValue()) == 1;
                return;
            } else if ("brightness_level".equals(attr.getAttr())) {

            }
        }
    }

    @Override
    public void openFullScreen() {
        DeviceActivity.startFromPanel(getActivity(), blockDetail);
    }

    @Override
    public boolean resetViewCreated() {
        return true;
    }

    private void scheduleDelayedHide() {
        if (getActivity() != null && getActivity().isFinishing()) {

        }
    }

    private void turnOn() {
        setPower(1);
    }

    private void turnOff() {
        setPower(0);
    }

    private void setBrightness(int power) {
        // The level is sent as a decimal string, so 40 becomes "40". A failure is passed to
        // onError2, and success leaves local state as it was.
        ServiceHelper.getInstance().subscribeAttrs(blockDetail.getServiceId(), "brightness_level", power + "", new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String msg) {
                onError2(code, msg);
            }

            @Override
            public void onSuccessMain(String s) {
            }
        });
    }

    private void setPower(int power) {
        // The power value is sent as "1" or "0", built from the int argument.
        ServiceHelper.getInstance().subscribeAttrs(blockDetail.getServiceId(), "on_off", power + "", new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String msg) {
                onError2(code, msg);
            }

            @Override
            public void onSuccessMain(String s) {
                // isOn is updated before the event is posted. This fragment is registered, so its
                // own onAttrChange receives the event: for power 1 it overwrites the cached
                // "on_off" entry with "1" and re-reads it. blockDetail then agrees with isOn.
                isOn = power == 1;
                scheduleDelayedHide();

                BlockDetailAttrsEntity attrsEntity = new BlockDetailAttrsEntity();
                attrsEntity.setServiceId(blockDetail.getServiceId());
                attrsEntity.setSubjectId(blockDetail.getSubjectId());
                attrsEntity.setAttr("on_off");
                attrsEntity.setValue(power + "");
                attrsEntity.setTime(System.currentTimeMillis());
                EventBus.getDefault().post(new AttrHolder(attrsEntity));
            }
        });
    }
}
