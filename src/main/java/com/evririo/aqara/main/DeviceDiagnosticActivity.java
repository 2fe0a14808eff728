package com.evririo.aqara.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.service.mainpage.bean.OfflineInferEntity;

import app.device.util2.DateUtils3;
import app.device.util2.PageSkipUtils;
import app.mainpage.diagnostic.DiagnosticDialogBuilder;
import app.net.error.ApiException2;
import app.net.error.RxSchedulers;

/**
 * The diagnostic page of an offline device, opened with the device's block entity (its did and
 * model) by the offline dialogs' diagnose button and the settings page's offline strip. Through the
 * offline dialogs' own queries (DiagnosticDialogBuilder) it shows the device's name and room, that it
 * is offline and since when (its device_offline_status time), and the help the cloud gives for it
 * (the offline inference): the likely reason and the inference's details. Nothing in the tree says
 * more of what the page shows.
 */
public class DeviceDiagnosticActivity extends BaseActivity {

    public static final String EXTRA_BLOCK_DETAIL = "block_detail_entity";

    public TextView deviceView;
    public TextView stateView;
    public TextView reasonView;
    public TextView detailsView;

    public static void start(Context context, BlockDetailEntity entity) {
        Intent intent = new Intent(context, DeviceDiagnosticActivity.class);
        intent.putExtra(EXTRA_BLOCK_DETAIL, entity);
        PageSkipUtils.startIntent(context, intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_diagnostic);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.hint_device_offline_title));
        titleBar.setOnLeftClickListener(this::finish);
        deviceView = findViewById(R.id.tv_diagnostic_device);
        stateView = findViewById(R.id.tv_diagnostic_state);
        reasonView = findViewById(R.id.tv_diagnostic_reason);
        detailsView = findViewById(R.id.tv_diagnostic_details);
        BlockDetailEntity entity = getIntent().getParcelableExtra(EXTRA_BLOCK_DETAIL);
        if (entity == null || TextUtils.isEmpty(entity.getSubjectId())) {
            finish();
            return;
        }
        disposables.add(DiagnosticDialogBuilder.companion.queryOfflineStatus(entity.getSubjectId())
                .compose(RxSchedulers.singleSchedulers())
                .subscribe(this::showDevice, this::showFailure));
    }

    private void showDevice(BaseDeviceEntity device) {
        deviceView.setText(TextUtils.isEmpty(device.getPositionName()) ? device.getDeviceName()
                : device.getPositionName() + " " + device.getDeviceName());
        if (device.isOnline()) {
            stateView.setText(R.string.device_diagnostic_online);
            return;
        }
        stateView.setText(R.string.offline);
        disposables.add(DiagnosticDialogBuilder.companion.queryOfflineStatus(device)
                .compose(RxSchedulers.singleSchedulers())
                .subscribe(status -> {
                    String since = JSON.parseObject(status).getString("device_offline_timeStamp");
                    if (DateUtils3.isNumeric(since)) {
                        stateView.setText(getString(R.string.device_diagnostic_offline_since,
                                DateUtils3.formatTime(this, Long.parseLong(since))));
                    }
                }, this::showFailure));
        disposables.add(DiagnosticDialogBuilder.companion.queryOfflineInfer(device)
                .compose(RxSchedulers.singleSchedulers())
                .subscribe(this::showInfer, this::showFailure));
    }

    /** The likely reason and the inference's details (HTML), each shown only when the cloud gives it. */
    private void showInfer(OfflineInferEntity infer) {
        String reason = reasonOf(infer.getInfer());
        reasonView.setVisibility(reason == null ? View.GONE : View.VISIBLE);
        reasonView.setText(reason == null ? "" : getString(R.string.device_diagnostic_reason, reason));
        boolean hasDetails = !TextUtils.isEmpty(infer.getDetails());
        detailsView.setVisibility(hasDetails ? View.VISIBLE : View.GONE);
        detailsView.setText(hasDetails ? Html.fromHtml(infer.getDetails()) : "");
    }

    /** The reason an inference names, as the home page's offline dialog words it; null for none. */
    private String reasonOf(String infer) {
        if (infer == null) {
            return null;
        }
        switch (infer) {
            case "zigbee_weak_signal":
                return getString(R.string.offline_reason_zigbee_weak_signal);
            case "zigbee_low_power":
            case "wifi_low_power":
                return getString(R.string.offline_reason_low_power);
            case "wifi_wifi_down":
                return getString(R.string.offline_reason_wifi_down);
            case "wifi_weak_signal":
                return getString(R.string.offline_reason_wifi_weak_signal);
            default:
                return null;
        }
    }

    private void showFailure(Throwable error) {
        if (error instanceof ApiException2) {
            showErrorMessage(((ApiException2) error).getCode(), error.getMessage());
        }
    }
}
