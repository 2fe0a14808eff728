/*
 * Shows a one-channel switch page whose state, power and energy readings come from a
 * SingleSwitchPresenter. onCreateView reads the device arguments and builds the views, and
 * onResume hands the arguments to the presenter, which calls back through the SingleSwitchView
 * methods. A tap on the switch locks it and sends the inverse of the presenter's state;
 * showPending or showIdle unlock it. updateOnState fades the background from the last drawn state
 * to the new one, and the two energy texts open the energy chart screen.
 */
package com.evririo.aqara.device.devicepage.subdevice.neutralswitch;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.loading.SpinView;
import com.evririo.aqara.device.devicepage.charts.DeviceChartActivity;
import com.evririo.aqara.device.devicepage.subdevice.SubDeviceFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.DecimalFormat;
import java.util.List;

import app.device.util2.AssetPathHelper;
import app.device.util2.DateUtils3;
import device.page.neutralswitch.SingleSwitchContract;
import device.page.neutralswitch.SingleSwitchPresenterImpl;

/**
 * 单键零火开关: the one-channel wall switch, the single-channel sibling of
 * NeutralDoubleSwitchFragment. A tap sends the inverse of the presenter's state and locks the
 * switch until the presenter reports the command settled; power and the day and month energy are
 * shown when the device meters them.
 */
public class NeutralSingleSwitchFragment extends SubDeviceFragment<SingleSwitchContract.SingleSwitchPresenter> implements SingleSwitchContract.SingleSwitchView {

    public View rootView;
    public ImageView switchView;
    public ImageView serviceIcon;
    public SpinView spinView;
    public TextView powerText;
    public TextView powerDescription;
    public TextView electricityPerDay;
    public TextView electricityPerMonth;
    public TextView electricityPerDayDescription;
    public TextView electricityPerMonthDescription;
    /**
     * Loaded once in bindViews and reused as the layers of every transition in updateOnState.
     */
    public Drawable onDrawable;
    public Drawable offDrawable;
    public String deviceId;
    public String model;
    public String deviceName;
    /**
     * Null until updateIcon gets a url, so the first icon loads pass a null name to getStatusText.
     */
    public String iconUrl;
    /**
     * The state last drawn, the first frame of the next transition.
     */
    public boolean isOn = false;

    /**
     * onCreateView and bindViews later read the arguments under did, model, deviceName and
     * showElectricity.
     */
    public static NeutralSingleSwitchFragment newInstance(String did, String model, String name, boolean showElectricity) {
        NeutralSingleSwitchFragment fragment = new NeutralSingleSwitchFragment();
        fragment.setArguments(buildArgsWithElectricity(did, model, name, showElectricity));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requires arguments, as newInstance sets them; without them getArguments returns null and
        // this throws.
        deviceId = getArguments().getString("did");
        model = getArguments().getString("model");
        deviceName = getArguments().getString("deviceName");
        rootView = inflater.inflate(R.layout.fragment_neutral_single_switch, container, false);
        // bindViews looks views up in rootView, so it must run after the inflation.
        bindViews();
        return rootView;
    }

    private void bindViews() {
        switchView = rootView.findViewById(R.id.iv_single_switch);
        serviceIcon = rootView.findViewById(R.id.iv_service_icon);
        spinView = rootView.findViewById(R.id.sv_loading);
        powerText = rootView.findViewById(R.id.tv_power);
        powerDescription = rootView.findViewById(R.id.tv_power_description);
        electricityPerDay = rootView.findViewById(R.id.tv_electricity_per_day);
        electricityPerMonth = rootView.findViewById(R.id.tv_electricity_per_month);
        electricityPerDayDescription = rootView.findViewById(R.id.tv_electricity_per_day_description);
        electricityPerMonthDescription = rootView.findViewById(R.id.tv_electricity_per_month_description);
        onDrawable = getResources().getDrawable(R.drawable.shape_background_single_switch_on);
        offDrawable = getResources().getDrawable(R.drawable.shape_background_single_switch_off);
        // Loaded from the app's assets on every view creation and applied to the three figures.
        Typeface type = Typeface.createFromAsset(getContext().getAssets(), "font/DINCond-Medium.otf");
        powerText.setTypeface(type);
        electricityPerDay.setTypeface(type);
        electricityPerMonth.setTypeface(type);
        // Placeholders until the presenter's first power and energy callbacks.
        powerText.setText("0.0");
        electricityPerDay.setText("0.0");
        electricityPerMonth.setText("0.0");
        // The metering views are hidden only when "showElectricity" is explicitly false.
        int meterVisibility = getArguments().getBoolean("showElectricity", true) ? View.VISIBLE : View.GONE;
        powerText.setVisibility(meterVisibility);
        powerDescription.setVisibility(meterVisibility);
        electricityPerDay.setVisibility(meterVisibility);
        electricityPerDayDescription.setVisibility(meterVisibility);
        electricityPerMonth.setVisibility(meterVisibility);
        electricityPerMonthDescription.setVisibility(meterVisibility);
        setTitle(deviceName);
        Glide.with(this)
                .load(getStatusText(iconUrl, false, "switch_bulb"))
                .into(serviceIcon);
        // Starts on the off background, matching isOn's initial false, so the first transition
        // begins from what is shown.
        switchView.setImageDrawable(offDrawable);
        switchView.setOnClickListener(this::onClick);
        powerText.setOnClickListener(this::onClick);
        electricityPerDay.setOnClickListener(this::onClick);
        electricityPerMonth.setOnClickListener(this::onClick);
    }

    @Override
    public void onResume() {
        super.onResume();
        dismissTitleBar();
        // Runs on every resume, so the presenter gets the arguments again each time the page
        // returns.
        presenter.initData(getArguments());
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_single_switch) {
            // The switch stays locked until the presenter reports the command settled.
            showSwitchLoading();
            // The target comes from the presenter, not from the drawn isOn: if the presenter says
            // on, this sends false.
            presenter.toggle(!presenter.isOn());
        } else if (id == R.id.tv_power) {
            resetViewCreated();
        } else if (id == R.id.tv_electricity_per_day) {
            DeviceChartActivity.launchElectricStatistics(getContext(), createChartBundle("week"));
        } else if (id == R.id.tv_electricity_per_month) {
            DeviceChartActivity.launchElectricStatistics(getContext(), createChartBundle("month"));
        }
        // Tracking runs for every click, whichever branch was taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Bundle for DeviceChartActivity: the device's model, did and name, the cost_energy attribute,
     * and the time type passed in.
     */
    private Bundle createChartBundle(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("MODEL_KEY", model);
        bundle.putString("DID_KEY", deviceId);
        bundle.putString("DEV_NAME_KEY", deviceName);
        bundle.putString("ATTR_KEY", "cost_energy");
        bundle.putString("TIME_TYPE_KEY", type);
        return bundle;
    }

    private void showSwitchLoading() {
        if (spinView != null) {
            spinView.setVisibility(View.VISIBLE);
        }
        // Unclickable while locked, so repeated taps send no second command.
        switchView.setClickable(false);
    }

    private void hideSwitchLoading() {
        if (spinView != null) {
            spinView.setVisibility(View.GONE);
        }
        switchView.setClickable(true);
    }

    @Override
    public SingleSwitchContract.SingleSwitchPresenter createPresenter() {
        return new SingleSwitchPresenterImpl();
    }

    @Override
    public boolean hasPresenter() {
        return true;
    }

    @Override
    public void onDeviceDataUpdated() {
        super.onDeviceDataUpdated();
        // Presenter callbacks may arrive after the fragment has left its activity; then nothing is
        // drawn.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // Each data update redraws both the switch state and the power figure.
        updateOnState(presenter.isOn());
        refreshPower();
    }

    /**
     * The command on the switch has settled (confirmed, fetched or failed): the switch can be
     * tapped again.
     */
    @Override
    public void showPending() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        hideSwitchLoading();
    }

    /**
     * No command is running on the switch.
     */
    @Override
    public void showIdle() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        hideSwitchLoading();
    }

    @Override
    public void refreshPower() {
        String power = presenter.getFormattedPower();
        // A null or empty power shows "0.0", like the initial placeholder.
        powerText.setText(TextUtils.isEmpty(power) ? "0.0" : power);
    }

    @Override
    public void resetView() {
        // Only a failure tip; the switch lock is released by showPending or showIdle.
        showTip(getString(R.string.operate_fail));
    }

    @Override
    public void showFirstReading(String result) {
        // The first reading fills the day energy text and the second the month one, both through
        // formatEnergy.
        electricityPerDay.setText(formatEnergy(result));
    }

    @Override
    public void showSecondReading(String result) {
        electricityPerMonth.setText(formatEnergy(result));
    }

    /**
     * The raw energy divided by 1000 with one decimal, e.g. "12345" shows "12.3"; zero, negative
     * or unparsable values show "0.0".
     */
    private String formatEnergy(String result) {
        // isNumeric filters bad input first; the catch still returns "0.0" for anything
        // Float.valueOf rejects.
        if (DateUtils3.isNumeric(result)) {
            try {
                float value = Float.valueOf(result) / 1000;
                if (value > 0) {
                    return new DecimalFormat("0.0").format(value);
                }
            } catch (Exception e) {
                return "0.0";
            }
        }
        return "0.0";
    }

    @Override
    public void updateOnState(boolean on) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // hideLoading is the page's loading view, not the switch spinner, so a pending switch
        // stays locked here.
        hideLoading();
        // The first layer is what is on screen now, so an unchanged state shows no change.
        TransitionDrawable drawable = new TransitionDrawable(new Drawable[]{
                isOn ? onDrawable : offDrawable,
                on ? onDrawable : offDrawable
        });
        // Recorded before drawing: from off, an on update fades off to on over 350 ms, and a
        // second on then fades on to on, which shows no change.
        isOn = on;
        switchView.setImageDrawable(drawable);
        drawable.startTransition(350);
        Glide.with(this)
                .load(getStatusText(iconUrl, on, "switch_bulb"))
                .into(serviceIcon);
    }

    @Override
    public void updateIcon(String url) {
        if (getActivity() == null || !isAdded() || url == null) {
            return;
        }
        // "ctrl" icon names are shown with their "switch" variants.
        iconUrl = AssetPathHelper.getPlainIconName(url).replaceFirst("ctrl", "switch");
        // Uses the presenter's state rather than the drawn isOn field.
        Glide.with(this)
                .load(getStatusText(iconUrl, presenter.isOn(), "switch_bulb"))
                .into(serviceIcon);
    }

    @Override
    public void updateIcons(List<String> urls) {
        // Only the first url is used; a null or empty list leaves the icon as it is.
        if (urls != null && !urls.isEmpty()) {
            updateIcon(urls.get(0));
        }
    }

    @Override
    public void onOnlineChanged(boolean isOnLine) {
        super.onOnlineChanged(isOnLine);
        // Sets clickability straight from the online state; the switch lock methods set it too, so
        // the last call wins.
        switchView.setClickable(isOnLine);
    }
}
