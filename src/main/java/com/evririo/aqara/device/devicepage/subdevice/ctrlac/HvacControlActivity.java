package com.evririo.aqara.device.devicepage.subdevice.ctrlac;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.subdevice.vrf.StateBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

import app.device.util2.PageSkipUtils;
import app.rallator.codec.AcStatusCodec;
import app.ui.hvac.HvacContract;
import app.ui.hvac.HvacPresenter;

/**
 * The air conditioner (HVAC) control page, started from RoomAirCtrlPresenter and the device list
 * page. The starters serve an HVAC device itself and one indoor unit of a VRF gateway (the gateway's did, the unit's name, the model and
 * the unit's resource). The page is the view of app.ui.hvac.HvacPresenter: it shows the packed ac_state the presenter
 * reads (power, mode, wind speed, swing, target temperature) and hands each tap to its setter with the current value.
 */
public class HvacControlActivity extends BaseActivity<HvacPresenter> implements HvacContract.HvacPresenterApi, View.OnClickListener {

    public TitleBar titleBar;
    public ImageView powerImage;
    public ImageView modeImage;
    public ImageView windImage;
    public ImageView swingImage;
    public TextView temperatureText;

    /** The state last shown, as the presenter publishes it (-1: the device holds no ac_state yet). */
    public int isOn = -1;
    public int mode = -1;
    public int windSpeed = -1;
    public int swingFlap = -1;
    public int temperature = -1;

    public static void startWithRoomAirCtrlBean(Context context, String did, String name, String model, StateBean bean) {
        Intent intent = new Intent(context, HvacControlActivity.class);
        intent.putExtra("did", did);
        intent.putExtra("deviceName", name);
        intent.putExtra("model", model);
        intent.putExtra("attr", bean.getAttr());
        intent.putExtra("resIndex", bean.getIftttParamValue());
        PageSkipUtils.startIntent(context, intent);
    }

    /** The page of an HVAC device itself (the device list page opens it for a tapped device). */
    public static void start(Context context, String did, String name, String model) {
        Intent intent = new Intent(context, HvacControlActivity.class);
        intent.putExtra("did", did);
        intent.putExtra("deviceName", name);
        intent.putExtra("model", model);
        PageSkipUtils.startIntent(context, intent);
    }

    @Override
    public boolean usesPresenter() {
        return true;
    }

    @Override
    public HvacPresenter createPresenter() {
        return new HvacPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hvac_control);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getIntent().getStringExtra("deviceName"));
        powerImage = findViewById(R.id.iv_hvac_power);
        modeImage = findViewById(R.id.iv_hvac_mode);
        windImage = findViewById(R.id.iv_hvac_wind);
        swingImage = findViewById(R.id.iv_hvac_swing);
        temperatureText = findViewById(R.id.tv_hvac_temperature);
        powerImage.setOnClickListener(this);
        modeImage.setOnClickListener(this);
        windImage.setOnClickListener(this);
        swingImage.setOnClickListener(this);
        findViewById(R.id.btn_hvac_temp_minus).setOnClickListener(this);
        findViewById(R.id.btn_hvac_temp_plus).setOnClickListener(this);
        // the intent's extras carry the did and model the presenter's device takes
        presenter.initData(getIntent().getExtras());
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadAllProps();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // each setter takes the current value and works out the next one itself
        if (id == R.id.iv_hvac_power) {
            presenter.setPower(0, isOn);
        } else if (id == R.id.iv_hvac_mode) {
            presenter.setModeLevel(0, mode);
        } else if (id == R.id.iv_hvac_wind) {
            presenter.setWindLevel(0, windSpeed);
        } else if (id == R.id.iv_hvac_swing) {
            presenter.toggleMode(0, swingFlap);
        } else if (id == R.id.btn_hvac_temp_minus) {
            presenter.setTemperature(0, temperature - 1);
        } else if (id == R.id.btn_hvac_temp_plus) {
            presenter.setTemperature(0, temperature + 1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void updateProps(Map<String, Integer> status) {
        isOn = valueOf(status, AcStatusCodec.KEY_IS_ON);
        mode = valueOf(status, AcStatusCodec.KEY_MODE);
        windSpeed = valueOf(status, AcStatusCodec.KEY_WIND_SPEED);
        swingFlap = valueOf(status, AcStatusCodec.KEY_SWING_FLAP);
        temperature = valueOf(status, AcStatusCodec.KEY_TEMPERATURE);
        powerImage.setImageResource(isOn == 1 ? R.mipmap.switch_on : R.mipmap.switch_off);
        // the presenter's icon getters: getFanValue gives the mode's icon, getPowerValue the swing's
        modeImage.setImageResource(presenter.getFanValue(mode));
        windImage.setImageResource(presenter.getWindValue(windSpeed));
        swingImage.setImageResource(presenter.getPowerValue(swingFlap));
        temperatureText.setText(temperature < 0 ? "--" : temperature + "℃");
    }

    private static int valueOf(Map<String, Integer> status, String key) {
        Integer value = status.get(key);
        return value == null ? -1 : value;
    }

    @Override
    public void onDeviceDataUpdated() {
        hideLoading();
        Map<String, Integer> status = new HashMap<>();
        for (String key : new String[]{AcStatusCodec.KEY_IS_ON, AcStatusCodec.KEY_MODE, AcStatusCodec.KEY_WIND_SPEED,
                AcStatusCodec.KEY_SWING_FLAP, AcStatusCodec.KEY_TEMPERATURE}) {
            status.put(key, presenter.getStatusByName(key));
        }
        updateProps(status);
    }

    @Override
    public void onCommandResult(int code, String message) {
        // as the sub-device pages: 100 is the load's time-out, any other code shows its message
        if (code == 100) {
            titleBar.showTip(getString(R.string.time_out_retry_tips));
        } else if (!TextUtils.isEmpty(message)) {
            titleBar.showTip(message);
        }
    }

    @Override
    public void hideLoading() {
        titleBar.hideState();
    }

    @Override
    public void showOfflineState() {
        titleBar.showTip(getString(R.string.device_offline_title));
    }
}
