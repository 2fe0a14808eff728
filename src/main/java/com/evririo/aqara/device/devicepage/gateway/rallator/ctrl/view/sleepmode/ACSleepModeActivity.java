package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.sleepmode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.SwitchCompat;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.gateway.rallator.bean.ACSleepModeData;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.RallaTorDevice;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.viewbinder.ColumnSeekBarBinder;

import java.util.Collections;
import java.util.HashMap;

import app.device.DeviceRepository;
import app.device.util2.MainThreadCallback;
import app.device.util2.PageSkipUtils;

/**
 * The air conditioner companion's sleep mode, opened by the offline widget row (action
 * "push_ac_p3_sleep_mode") with the device's did. It reads the device's sleep mode
 * ("sleep_func_cfg") into ACSleepModeData: the switch and the four timed points of the night, each
 * an AC status code with its temperature. The switch and the points' temperatures (the seek bars
 * of ColumnSeekBarBinder over their times) edit it; the title bar's save writes the schedule back
 * to "sleep_func_cfg".
 */
public class ACSleepModeActivity extends BaseActivity {

    public TitleBar titleBar;
    public SwitchCompat openSwitch;
    public ColumnSeekBarBinder binder = new ColumnSeekBarBinder();
    public ColumnSeekBarBinder.Holder holder;
    /** The sleep mode shown; null until the device's value is read. */
    public ACSleepModeData data;

    public static void start(Context context, String did) {
        Intent intent = new Intent(context, ACSleepModeActivity.class);
        intent.putExtra("did", did);
        PageSkipUtils.startIntent(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ac_sleep_mode);
        did = getIntent().getStringExtra("did");
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.ac_sleep_mode_title));
        titleBar.setTextViewRight(getString(R.string.save));
        titleBar.setOnRightClickListener(this::save);
        openSwitch = findViewById(R.id.sw_sleep_mode);
        openSwitch.setOnCheckedChangeListener((view, checked) -> {
            if (data != null) {
                data.setOpen(checked);
            }
        });
        load();
    }

    /** Reads the device's sleep mode and shows it. */
    protected void load() {
        holder = binder.new Holder(findViewById(R.id.layout_sleep_mode_curve));
        disposables.add(DeviceRepository.getInstance()
                .queryDeviceProps(did, Collections.singletonList(RallaTorDevice.PROP_AC_SLEEP_PARAMS))
                .subscribe(result -> {
                    data = new ACSleepModeData(JSON.parseObject(result).getString(RallaTorDevice.PROP_AC_SLEEP_PARAMS));
                    openSwitch.setChecked(data.isOpen());
                    binder.onBindViewHolder(holder, data);
                }, this::handleError));
    }

    protected void save() {
        if (data == null) {
            return;
        }
        HashMap<String, String> props = new HashMap<>();
        props.put(RallaTorDevice.PROP_AC_SLEEP_PARAMS, data.getOriginData());
        DeviceRepository.getInstance().sendDeviceProps(did, props, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String result) {
                finish();
            }

            @Override
            public void onFailedMain(int code, String message) {
                showToastShort(message);
            }
        });
    }
}
