package com.evririo.aqara.device.devicepage.subdevice.curtain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

import java.util.Collections;
import java.util.HashMap;

import app.device.DeviceRepository;
import app.device.curtain.CurtainPresenter;
import app.device.util2.MainThreadCallback;
import app.device.util2.PageSkipUtils;

/**
 * The curtain's travel-range setting page, opened by the first-time tip row (the "forming setting
 * guide" action) with the curtain's model and did. It shows whether the curtain holds a travel range
 * (its pos_limit, 1 once set); Start clears the range (pos_limit 0), and the curtain learns it again
 * by running end to end; Done reads pos_limit again: set, the page says so and closes, else it says
 * the setting failed.
 */
public class CurtainRangeSettingActivity extends BaseActivity {

    public String did;
    public TextView rangeState;

    public static void start(Context context, String model, String did) {
        Intent intent = new Intent(context, CurtainRangeSettingActivity.class);
        intent.putExtra("model", model);
        intent.putExtra("did", did);
        PageSkipUtils.startIntent(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curtain_range_setting);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.curtain_range_setting_title));
        titleBar.setOnLeftClickListener(this::finish);
        rangeState = findViewById(R.id.tv_range_state);
        did = getIntent().getStringExtra("did");
        findViewById(R.id.btn_range_start).setOnClickListener(v -> clearRange());
        findViewById(R.id.btn_range_done).setOnClickListener(v -> readRange(true));
        readRange(false);
    }

    private void clearRange() {
        HashMap<String, String> props = new HashMap<>();
        props.put(CurtainPresenter.POS_LIMIT_KEY, "0");
        DeviceRepository.getInstance().sendDeviceProps(did, props, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String result) {
                rangeState.setText(R.string.curtain_range_not_set);
            }

            @Override
            public void onFailedMain(int code, String message) {
                showError(code, message);
            }
        });
    }

    /** Shows whether the curtain holds a range; done: closes once it does, else says the setting failed. */
    private void readRange(boolean done) {
        DeviceRepository.getInstance().queryPropsJson(did, Collections.singletonList(CurtainPresenter.POS_LIMIT_KEY),
                new MainThreadCallback<String>() {
                    @Override
                    public void onSuccessMain(String result) {
                        boolean set = "1".equals(JSON.parseObject(result).getString(CurtainPresenter.POS_LIMIT_KEY));
                        if (set && done) {
                            showToastShort(getString(R.string.device_curtain_guide_set_route_succ));
                            finish();
                            return;
                        }
                        rangeState.setText(set ? R.string.device_curtain_guide_set_route_succ
                                : done ? R.string.device_curtain_set_route_failed : R.string.curtain_range_not_set);
                    }

                    @Override
                    public void onFailedMain(int code, String message) {
                        showError(code, message);
                    }
                });
    }
}
