/*
 * Shows the screen that confirms a device was added and offers two ways out. The newInstance
 * factory stores whether the flow added a gateway, and onCreateView reads that flag back before
 * wiring the views. The title bar's right button ends the whole add-device activity. The continue
 * button pops the back stack to the gateway tips screen or the choose-gateway screen, depending on
 * the flag. When the fragment is destroyed it posts a Dummy event on the default EventBus.
 */
package com.evririo.aqara.device.adddevicepage.view;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.adddevicepage.AddDeviceBaseFragment;
import com.evririo.aqara.device.adddevicepage.gateway.view.AddGatewayTipsFragment;
import com.evririo.aqarahome.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

import app.model3.Dummy;

/**
 * 功能介绍:添加设备成功界面
 */

public class AddDeviceSuccessFragment extends AddDeviceBaseFragment {
    public TitleBar titleBar;
    public Button continueButton;
    public boolean flag = false;

    /**
     * Set from the "isGateway" argument in onCreateView; it stays false if the argument is
     * missing, and the continue listener reads it at click time.
     */
    public boolean isGateway = false;
    /**
     * Use this factory rather than the constructor, because onCreateView calls getArguments()
     * without a null check.
     */
    public static AddDeviceSuccessFragment newInstance(boolean isGatewayFlow) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGateway", isGatewayFlow);
        AddDeviceSuccessFragment fragment = new AddDeviceSuccessFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The isAdded check keeps a late click from casting a null activity; the cast assumes the host
     * is always AddDeviceMainActivity.
     */
    public TitleBar.OnRightClickListener rightClickListener = () -> {
        if (isAdded()) {
            AddDeviceMainActivity activity = (AddDeviceMainActivity) getActivity();
            activity.finishAddDevice();
        }
    };


    public View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Only the continue button navigates; a click from any other view that shares this
            // listener is still tracked but goes nowhere.
            if (v == continueButton) {
                AddDeviceMainActivity activity = (AddDeviceMainActivity) getActivity();
                // The target is chosen by class name, so the back stack must already hold that
                // screen for popBackTo to land on it.
                if (isGateway) {
                    activity.popBackTo(false, AddGatewayTipsFragment.class.getName());
                } else {
                    activity.popBackTo(false, AddDeviceChooseGatewayFragment.class.getName());
                }
            }
            // The analytics tracking call runs for every click, after the navigation.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };




    @Override
    public void initViews(View view) {
        // The title bar and the continue button are looked up through two different R classes, so
        // both ids must exist in this layout.
        titleBar = view.findViewById(R.id.titleBar);
        titleBar.setOnLeftClickListener(() -> {
            resetViewCreated();
        });
        titleBar.setOnRightClickListener(rightClickListener);
        continueButton = view.findViewById(com.evririo.aqara.R.id.continueBut);
        continueButton.setOnClickListener(continueClickListener);
        // 下划线
        continueButton.getPaint().setFlags(continueButton.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(com.evririo.aqara.R.layout.activity_add_device_success, container, false);
        // Read before initViews so the flag is ready before either listener can fire.
        isGateway = getArguments().getBoolean("isGateway", false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // The event is posted before super.onDestroy, while the fragment is still in a valid
        // state.
        EventBus.getDefault().post(new Dummy());
        super.onDestroy();
    }
}
