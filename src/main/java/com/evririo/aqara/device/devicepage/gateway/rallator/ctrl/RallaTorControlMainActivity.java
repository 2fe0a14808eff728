package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.ACControlNoMatchFragment;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.RallaTorBaseCtrlFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.camera.p2p.RallaTorController;
import app.device.DeviceRepository;
import app.device.util2.MainThreadCallback;
import app.device.util2.PageSkipUtils;
import app.rallator.codec.AcStatusCodec;

/**
 * The AC partner's (rallator's, the non-P3 "lumi.rallator" models) control page, opened by the device list, the
 * alarm popup and the home's device cards with the device's did, name and model. On each resume it reads the
 * device and its properties from the cloud (DeviceRepository.refreshDeviceWithProps into a RallaTorDevice). While
 * the partner has no matched remote (remote_id 0) it hosts ACControlNoMatchFragment, handing it each read device
 * (refreshDevice), whose match view opens the brand list; once matched it shows the air conditioner's state
 * (ac_state: power, mode, target temperature) and writes each tap with RallaTorController (powerOnDefault,
 * setAcMode, sendAcState).
 */
public class RallaTorControlMainActivity extends BaseActivity implements View.OnClickListener {

    public TitleBar titleBar;
    public View controlView;
    public ImageView powerImage;
    public ImageView modeImage;
    public TextView temperatureText;
    public RallaTorDevice device;
    /** The hosted page that takes the device's updates; null while none is hosted. */
    public RallaTorBaseCtrlFragment ctrlFragment;

    public static void start(Context context, String did, String name, String model, int subDeviceCount, int position) {
        Intent intent = new Intent(context, RallaTorControlMainActivity.class);
        intent.putExtra("did", did);
        intent.putExtra("deviceName", name);
        intent.putExtra("model", model);
        intent.putExtra("subDeviceCount", subDeviceCount);
        intent.putExtra("position", position);
        PageSkipUtils.startIntent(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rallator_control_main);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getIntent().getStringExtra("deviceName"));
        controlView = findViewById(R.id.ll_rallator_control);
        powerImage = findViewById(R.id.iv_rallator_power);
        modeImage = findViewById(R.id.iv_rallator_mode);
        temperatureText = findViewById(R.id.tv_rallator_temperature);
        powerImage.setOnClickListener(this);
        modeImage.setOnClickListener(this);
        findViewById(R.id.btn_rallator_temp_minus).setOnClickListener(this);
        findViewById(R.id.btn_rallator_temp_plus).setOnClickListener(this);
        device = new RallaTorDevice();
        device.setDid(getIntent().getStringExtra("did"));
        device.setModel(getIntent().getStringExtra("model"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // read again on each return, so a remote matched meanwhile shows the control
        DeviceRepository.getInstance().refreshDeviceWithProps(device, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String message) {
                showError(code, message);
            }

            @Override
            public void onSuccessMain(String result) {
                showDevice();
            }
        });
    }

    private void showDevice() {
        if (device.getRealRemoteId() == 0) {
            if (ctrlFragment == null) {
                ctrlFragment = new ACControlNoMatchFragment();
                loadRootFragment(R.id.fl_container, ctrlFragment);
            }
            findViewById(R.id.fl_container).setVisibility(View.VISIBLE);
            controlView.setVisibility(View.GONE);
            ctrlFragment.refreshDevice(device);
            return;
        }
        findViewById(R.id.fl_container).setVisibility(View.GONE);
        controlView.setVisibility(View.VISIBLE);
        long state = device.getAirconditionStatusInLong();
        boolean on = AcStatusCodec.isOn(state);
        powerImage.setImageResource(on ? R.mipmap.switch_on : R.mipmap.switch_off);
        modeImage.setImageResource(AcStatusCodec.getModeIconRes(AcStatusCodec.getMode(state)));
        temperatureText.setText(on ? AcStatusCodec.getTemperature(state) + "℃" : "--");
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        MainThreadCallback<String> callback = new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String message) {
                showError(code, message);
            }

            @Override
            public void onSuccessMain(String result) {
                showDevice();
            }
        };
        HashMap<String, Integer> status = AcStatusCodec.parseAircFlags(device.getAirconditionStatusInLong());
        if (id == R.id.iv_rallator_power) {
            if (AcStatusCodec.isOn(device.getAirconditionStatusInLong())) {
                status.put(AcStatusCodec.KEY_IS_ON, 0);
                RallaTorController.getInstance().sendAcState(status, device, callback);
            } else {
                RallaTorController.getInstance().powerOnDefault(device, callback);
            }
        } else if (id == R.id.iv_rallator_mode) {
            RallaTorController.getInstance().setAcMode(device, (status.get(AcStatusCodec.KEY_MODE) + 1) % 5, callback);
        } else if (id == R.id.btn_rallator_temp_minus || id == R.id.btn_rallator_temp_plus) {
            status.put(AcStatusCodec.KEY_TEMPERATURE, status.get(AcStatusCodec.KEY_TEMPERATURE)
                    + (id == R.id.btn_rallator_temp_plus ? 1 : -1));
            RallaTorController.getInstance().sendAcState(status, device, callback);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
