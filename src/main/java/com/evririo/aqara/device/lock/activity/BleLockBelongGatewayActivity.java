package com.evririo.aqara.device.lock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

/**
 * The gateway a Bluetooth lock belongs to. The setting page's "gateway_belong_to" row opens it
 * with the gateway's "did" and "deviceName", the launcher with the lock's entity in "device_info";
 * the page shows the gateway's name (its id when it has no name).
 */
public class BleLockBelongGatewayActivity extends BaseActivity<Object> {

    /**
     * Opens the page for a lock (as the add-lock flow's last pages do).
     */
    public static final Launcher launcher = new Launcher();

    public static final class Launcher {
        public void start(Activity activity, BaseDeviceEntity device) {
            Intent intent = new Intent(activity, BleLockBelongGatewayActivity.class);
            intent.putExtra("device_info", device);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_lock_belong_gateway);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.gateway_belong_to));
        BaseDeviceEntity device = getIntent().getParcelableExtra("device_info");
        // the setting page's row hands the gateway itself: its "did" and "deviceName"
        String gatewayName = device == null ? (TextUtils.isEmpty(getIntent().getStringExtra("deviceName"))
                ? getIntent().getStringExtra("did") : getIntent().getStringExtra("deviceName"))
                : TextUtils.isEmpty(device.getParentDeviceName()) ? device.getParentDeviceId() : device.getParentDeviceName();
        TextView gatewayNameView = findViewById(R.id.tv_gateway_name);
        gatewayNameView.setText(gatewayName);
    }
}
