/*
 * Shows the screen for a failed gateway connection, with two exits. Retry sends the user to the
 * app's home through AddDeviceMainActivity.startHome. Both the title bar's left button and the
 * system back key go through onBackPressedSupport, which pops back to the choose-gateway screen.
 * newInstance takes no arguments, so nothing is read from a Bundle.
 */
package com.evririo.aqara.device.adddevicepage.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.adddevicepage.AddDeviceBaseFragment;
import com.evririo.aqarahome.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 功能描述:网关连接失败界面
 */
public class AddGatewayDeviceFailFragment extends AddDeviceBaseFragment {

    public TitleBar titleBar;
    public TextView failTitleText;
    public Button retryButton;

    public TextView attentionTitleText;

    public static AddGatewayDeviceFailFragment newInstance() {
        return new AddGatewayDeviceFailFragment();
    }


    public void initViews(View view) {
        titleBar = view.findViewById(R.id.titleBar);
        attentionTitleText = view.findViewById(com.evririo.aqara.R.id.tv_attention_title);
        failTitleText = view.findViewById(com.evririo.aqara.R.id.tv_fail_title);

        // The left button reuses the back handling, so both exits land on the same screen.
        titleBar.setOnLeftClickListener(() -> onBackPressedSupport());
        retryButton = view.findViewById(com.evririo.aqara.R.id.btn_retry);
        retryButton.setOnClickListener(view1 -> {
            // Without this check a late click would pass a null activity to startHome; the
            // tracking call still runs in both cases.
            if (isAdded()) {
                AddDeviceMainActivity.startHome(getActivity());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });
    }

    @Override
    public boolean onBackPressedSupport() {
        if (isAdded()) {
            AddDeviceMainActivity activity = (AddDeviceMainActivity) getActivity();
            // The cast assumes the host is AddDeviceMainActivity; the pop is matched by the
            // choose-gateway fragment's class name.
            activity.popBackTo(false, AddDeviceChooseGatewayFragment.class.getName());
        }
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.evririo.aqara.R.layout.activity_add_gateway_device_fail, container, false);
        initViews(view);
        return view;
    }


}
