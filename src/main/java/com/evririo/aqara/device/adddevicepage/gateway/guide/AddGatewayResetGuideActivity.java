/*
 * Shows the reset instructions for one gateway type and reports back when the user taps done. The
 * static starters build the same intent, with the type and an optional model, and start it for a
 * result with REQUEST_RESET_GUIDE from a fragment or an activity. onCreate reads the type back,
 * falls back to the default gateway, and asks GatewayConnectPresenter for the tips text.
 */
package com.evririo.aqara.device.adddevicepage.gateway.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;
import com.evririo.aqara.device.bean.DeviceGatewayEntity;

import app.camera.p2p.CastHelper;
import app.device.gateway.GatewayConnectPresenter;

/**
 * How to reset a gateway so that it can be added again. The pages that open it for a result get
 * REQUEST_RESET_GUIDE back (as request and result code) once the user says the gateway is reset,
 * and carry on with the search.
 */
public class AddGatewayResetGuideActivity extends BaseActivity<Object> {

    public static final int REQUEST_RESET_GUIDE = 18805;
    public static final String KEY_GATEWAY_TYPE = "gateway_type";
    public static final String KEY_MODEL = "model";

    /**
     * The result comes back to the fragment's onActivityResult with REQUEST_RESET_GUIDE as the
     * request code.
     */
    public static void startFromFragmentWithModel(Fragment fragment, DeviceGatewayEntity.GatewayType gatewayType, String model) {
        fragment.startActivityForResult(intentOf(fragment.getContext(), gatewayType, model), REQUEST_RESET_GUIDE);
    }

    public static void startFromFragmentWithDevice(Fragment fragment, CategoryDeviceItemEntity device) {
        // The gateway type is derived from the device's model through CastHelper, and the model
        // itself is passed along too.
        startFromFragmentWithModel(fragment, CastHelper.getGatewayType(device.getModel()), device.getModel());
    }

    public static void startFromActivity(Activity activity, DeviceGatewayEntity.GatewayType gatewayType) {
        // No model is given on this path, so KEY_MODEL holds null in the intent.
        activity.startActivityForResult(intentOf(activity, gatewayType, null), REQUEST_RESET_GUIDE);
    }

    private static Intent intentOf(Context context, DeviceGatewayEntity.GatewayType gatewayType, String model) {
        Intent intent = new Intent(context, AddGatewayResetGuideActivity.class);
        // The type goes in as a Serializable extra, which onCreate reads back with
        // getSerializableExtra and a cast.
        intent.putExtra(KEY_GATEWAY_TYPE, gatewayType);
        intent.putExtra(KEY_MODEL, model);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_gateway_reset_guide);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.reset_gateway_guide_title));
        DeviceGatewayEntity.GatewayType gatewayType =
                (DeviceGatewayEntity.GatewayType) getIntent().getSerializableExtra(KEY_GATEWAY_TYPE);
        // A caller that passed a null type, or an intent without the extra, gets the default
        // gateway's tips.
        if (gatewayType == null) {
            gatewayType = DeviceGatewayEntity.GatewayType.DefaultGateway;
        }
        TextView tipsView = findViewById(R.id.tv_reset_tips);
        tipsView.setText(new GatewayConnectPresenter().getResetTips(this, gatewayType));
        Button doneButton = findViewById(R.id.btn_next);
        doneButton.setOnClickListener(v -> {
            // Only this button sets a result. Leaving by the back key sets none, so the caller
            // sees RESULT_CANCELED instead.
            setResult(REQUEST_RESET_GUIDE);
            finish();
        });
    }
}
