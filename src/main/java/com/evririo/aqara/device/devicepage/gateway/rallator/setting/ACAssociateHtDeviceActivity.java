package com.evririo.aqara.device.devicepage.gateway.rallator.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.service.bean.HomeEntity;

import java.util.Collections;
import java.util.List;

import app.camera.p2p.CastHelper;
import app.device.DeviceRepository;
import app.device.util2.MainThreadCallback;
import app.device.util2.PageSkipUtils;
import app.home.ui.PositionManager;
import app.rallator.control.ViewACControlUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The page that binds a temperature and humidity sensor to the P3 air conditioner companion, opened
 * by the common and offline widget rows (action "push_ac_p3_bind_temperature") with the device (as
 * JSON) and its did. It lists the temperature and humidity sensors of the companion's home, marks the
 * one the companion holds in th_sensor_did, and binds the one tapped through the AC control's own
 * write (ViewACControlUtils.control with the bind data key, which writes th_sensor_did); bound, the
 * page closes.
 */
public class ACAssociateHtDeviceActivity extends BaseActivity {

    public LinearLayout sensorList;

    public static void start(Activity activity, BaseDeviceEntity device) {
        Intent intent = new Intent(activity, ACAssociateHtDeviceActivity.class);
        intent.putExtra("did", device.getDid());
        intent.putExtra("device", JSON.toJSONString(device));
        PageSkipUtils.startIntent(activity, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ac_associate_ht_device);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.scene_related_device_temp_humi));
        titleBar.setOnLeftClickListener(this::finish);
        sensorList = findViewById(R.id.ll_sensor_list);
        did = getIntent().getStringExtra("did");
        BaseDeviceEntity device = JSON.parseObject(getIntent().getStringExtra("device"), BaseDeviceEntity.class);
        // the companion's home: the home of its room, or the home it stands in
        HomeEntity home = PositionManager.getDefault().getHomeByRoomId(device.getPositionId());
        String homeId = home != null ? home.getHomeId() : device.getPositionId();
        DeviceRepository.getInstance().queryPropsJson(did, Collections.singletonList(ViewACControlUtils.PROP_AC_TH_SENSOR_DID),
                new MainThreadCallback<String>() {
                    @Override
                    public void onSuccessMain(String result) {
                        String bound = JSON.parseObject(result).getString(ViewACControlUtils.PROP_AC_TH_SENSOR_DID);
                        disposables.add(DeviceRepository.getInstance().queryDevicesRx(homeId, 0, null)
                                .subscribe(devices -> showSensors(devices, bound), ACAssociateHtDeviceActivity.this::handleError));
                    }

                    @Override
                    public void onFailedMain(int code, String message) {
                        showError(code, message);
                    }
                });
    }

    /** One row a sensor of the home, the bound one checked. */
    private void showSensors(List<BaseDeviceEntity> devices, String bound) {
        for (BaseDeviceEntity sensor : devices) {
            if (!CastHelper.isTemperatureHumiditySensor(sensor.getModel())) {
                continue;
            }
            CommonCell cell = new CommonCell(this);
            cell.setTvCellLeft(sensor.getDeviceName());
            cell.setTvCellLeftBottom(sensor.getPositionName());
            cell.setIvCellRight(sensor.getDid().equals(bound) ? CommonCell.RIGHT_ICON_CHECK : CommonCell.RIGHT_ICON_NONE);
            cell.setOnClickListener(v -> bind(sensor.getDid()));
            sensorList.addView(cell);
        }
        findViewById(R.id.tv_no_sensor).setVisibility(sensorList.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void bind(String sensorDid) {
        showLoadingDialog();
        disposables.add(ViewACControlUtils.control(did, ViewACControlUtils.DATA_KEY_TH_IS_BIND, sensorDid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(written -> {
                    dismissLoadingDialog();
                    finish();
                }, error -> {
                    dismissLoadingDialog();
                    handleError(error);
                }));
    }
}
