package com.evririo.aqara.device.settingpage.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.settingpage.view.zigbee3.ConfigureSensorGuideActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;

import app.device.DeviceRepository;
import app.device.util2.MainThreadCallback;

/**
 * The vibration sensor's sensitivity picker, opened by VibrationSettingFragment with the device, its
 * model and its current vibration_level (0..30: up to 10 reads high, up to 20 middle, above that
 * low; -1 when not known). It lists the three levels, the current one checked. A tapped level is
 * written to the device's vibration_level; once written it goes back to the fragment as the
 * "level" result (code 19606) and the sensor set-up guide opens to wait for the sensor to take it
 * (it confirms the value to the fragment too), as the motion sensor's interval is set.
 */
public class VibrationLevelActivity extends BaseActivity {

    public static final int REQUEST_LEVEL = 19606;
    public static final String VIBRATION_LEVEL_KEY = "vibration_level";
    /** The value written for high, middle and low: the first level of each band the fragment reads. */
    public static final int[] LEVEL_VALUES = {1, 11, 21};

    public String model;
    public int level;
    public CommonCell[] levelCells;

    public static void startFromFragment(Fragment fragment, String did, String model, int level) {
        Intent intent = new Intent(fragment.getActivity(), VibrationLevelActivity.class);
        intent.putExtra("did", did);
        intent.putExtra("model", model);
        intent.putExtra("level", level);
        fragment.startActivityForResult(intent, REQUEST_LEVEL);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vibration_level);
        did = getIntent().getStringExtra("did");
        model = getIntent().getStringExtra("model");
        level = getIntent().getIntExtra("level", -1);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.vibration_sensity_adjust));
        titleBar.setOnLeftClickListener(this::finish);
        levelCells = new CommonCell[]{findViewById(R.id.cell_vibration_high),
                findViewById(R.id.cell_vibration_middle), findViewById(R.id.cell_vibration_low)};
        int[] names = {R.string.vol_high, R.string.vol_middle, R.string.vol_low};
        for (int i = 0; i < levelCells.length; i++) {
            int value = LEVEL_VALUES[i];
            levelCells[i].setTvCellLeft(getString(names[i]));
            levelCells[i].setOnClickListener(v -> {
                selectLevel(value);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        showChecked(level);
    }

    /** Checks the row of the band level falls in; none for an unknown (negative) level. */
    private void showChecked(int level) {
        int checked = level < 0 ? -1 : level < 11 ? 0 : level < 21 ? 1 : 2;
        for (int i = 0; i < levelCells.length; i++) {
            levelCells[i].setIvCellRight(i == checked ? CommonCell.RIGHT_ICON_CHECK : CommonCell.RIGHT_ICON_NONE);
        }
    }

    private void selectLevel(int value) {
        HashMap<String, String> props = new HashMap<>();
        props.put(VIBRATION_LEVEL_KEY, String.valueOf(value));
        showLoadingDialog();
        DeviceRepository.getInstance().sendDeviceProps(did, props, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String result) {
                dismissLoadingDialog();
                showChecked(value);
                setResult(REQUEST_LEVEL, new Intent().putExtra("level", value));
                ConfigureSensorGuideActivity.startWithTitle(VibrationLevelActivity.this, did, model, VIBRATION_LEVEL_KEY,
                        String.valueOf(value), level < 0 ? null : String.valueOf(level), getString(R.string.vibration_sensity_adjust), "");
                finish();
            }

            @Override
            public void onFailedMain(int code, String message) {
                dismissLoadingDialog();
                showErrorMessage(code, message);
            }
        });
    }
}
