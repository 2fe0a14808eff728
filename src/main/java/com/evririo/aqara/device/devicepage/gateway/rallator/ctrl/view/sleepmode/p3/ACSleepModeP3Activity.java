package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.sleepmode.p3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.devicepage.gateway.rallator.bean.ACSleepModeData;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.RallaTorDevice;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.entity.ACIntervalParamsEntity;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.sleepmode.ACSleepModeActivity;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.sleepmode.seek.TemperatureSeekBar;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.sleepmode.seek.TemperatureSeekBarWrapper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.device.DeviceRepository;
import app.device.util2.ListUtils;
import app.device.util2.PageSkipUtils;
import app.sleep.bean.SleepBean;

/**
 * The sleep mode of the P3 air conditioner companion, opened by the common widget row (action
 * "push_ac_p3_sleep_mode") with the device (as JSON) and its did. It reads the device's control
 * ranges ("ac_ctr_range") and sleep mode ("sleep_func_cfg") into ACSleepModeData as a P3 schedule:
 * the switch and three sections of the night (SleepBean: from, to and temperature), each a seek bar
 * over its start time, in the temperatures of the schedule's mode; the commands keep the mode and
 * the speed, swing and light that mode takes. The title bar's save writes the schedule back to
 * "sleep_func_cfg".
 */
public class ACSleepModeP3Activity extends ACSleepModeActivity {

    public List<TemperatureSeekBarWrapper> seekBars;
    public List<TextView> times;

    public static void start(Context context, BaseDeviceEntity device) {
        Intent intent = new Intent(context, ACSleepModeP3Activity.class);
        intent.putExtra("did", device.getDid());
        intent.putExtra("device", JSON.toJSONString(device));
        PageSkipUtils.startIntent(context, intent);
    }

    @Override
    protected void load() {
        seekBars = Arrays.asList(findViewById(R.id.seek_bar_1), findViewById(R.id.seek_bar_2), findViewById(R.id.seek_bar_3));
        times = Arrays.asList(findViewById(R.id.time_1), findViewById(R.id.time_2), findViewById(R.id.time_3), findViewById(R.id.time_4));
        // three sections: the fourth point takes the third section's temperature
        findViewById(R.id.seek_bar_4).setVisibility(View.INVISIBLE);
        disposables.add(DeviceRepository.getInstance()
                .queryDeviceProps(did, Arrays.asList(RallaTorDevice.PROP_AC_CTRL_RANGE, RallaTorDevice.PROP_AC_SLEEP_PARAMS))
                .subscribe(this::show, this::handleError));
    }

    private void show(String result) {
        JSONObject values = JSON.parseObject(result);
        ACIntervalParamsEntity params = JSON.parseObject(values.getString(RallaTorDevice.PROP_AC_CTRL_RANGE), ACIntervalParamsEntity.class);
        if (params == null || ListUtils.isEmpty(params.getModels())) {
            titleBar.showFailState();
            return;
        }
        ACSleepModeData data = new ACSleepModeData(null, true);
        data.setParamsEntity(params);
        data.setOriginData(values.getString(RallaTorDevice.PROP_AC_SLEEP_PARAMS));
        ACIntervalParamsEntity.ModelsBean model = params.getModels().get(0);
        for (ACIntervalParamsEntity.ModelsBean each : params.getModels()) {
            if (each.getMode() == data.getCurrentMode()) {
                model = each;
            }
        }
        // as generateDefaultCmd adds them: what the mode offers and does not disable
        data.setSupportSpeeds(model.getDisS() != 1 && !ListUtils.isEmpty(model.getSpeeds()));
        data.setSupportSwipeFan(model.getDisD() != 1 && !ListUtils.isEmpty(model.getDirects()));
        data.setSupportBoardLight(model.getDisL() != 1 && !ListUtils.isEmpty(model.getLight()));
        this.data = data;
        openSwitch.setChecked(data.isOpen());
        int min = Collections.min(model.getTemps());
        int max = Collections.max(model.getTemps());
        List<SleepBean> sections = data.getSleepBeanList();
        for (int i = 0; i < seekBars.size(); i++) {
            SleepBean section = sections.get(i);
            TemperatureSeekBarWrapper seekBar = seekBars.get(i);
            if (max > min) {
                seekBar.setRange(min, max);
            }
            seekBar.setCurrentValue(section.getValue());
            seekBar.setOnSeekBarValueChangeListener(new SectionListener(section));
            times.get(i).setText(section.getLeftBoundsContent());
        }
        times.get(3).setText(sections.get(2).getRightBoundsContent());
    }

    /** A section's seek bar: the value chosen is the section's temperature. */
    public static class SectionListener implements TemperatureSeekBar.OnSeekBarValueChangeListener {
        public final SleepBean section;

        public SectionListener(SleepBean section) {
            this.section = section;
        }

        @Override
        public void onValueChanged(TemperatureSeekBar seekBar, float fraction, int value, boolean fromUser) {
            section.setValue(value);
        }

        @Override
        public void onStartTracking(TemperatureSeekBar seekBar) {
        }

        @Override
        public void onStopTracking(TemperatureSeekBar seekBar) {
        }
    }
}
