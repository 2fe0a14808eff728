/*
 * Shows a two-channel neutral-wire wall switch in either a left/right or an upper/lower layout,
 * chosen by the "isLeftRight" argument. onCreateView reads the arguments and inflates the layout,
 * and startPolling then binds the views, draws both channels as off and shows the icon names
 * cached for this device. On every resume the presenter gets the arguments through initData and
 * reports back through the view callbacks, which redraw the switch images, the service icons, the
 * power and the energy readings. A tap shows a spinner for that channel and disables it, then asks
 * the presenter to toggle it; markPending turns the spinner off again. leftOn and rightOn hold the
 * state last drawn, so each fade starts from what is on screen.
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

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.loading.SpinView;
import com.evririo.aqara.device.devicepage.charts.DeviceChartActivity;
import com.evririo.aqara.device.devicepage.subdevice.SubDeviceFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;

import app.device.util2.AssetPathHelper;
import app.device.util2.DateUtils3;
import app.device.util2.PrefsUtils;
import device.page.neutralswitch.DoubleSwitchContract;
import device.page.neutralswitch.DoubleSwitchPresenterImpl;
import app.shared.core.device.page.subdevice.neutral.LnSwitchPresenter;
import com.bumptech.glide.Glide;

/**
 * 双键零火开关
 */
public class NeutralDoubleSwitchFragment extends SubDeviceFragment<DoubleSwitchContract.DoubleSwitchPresenter> implements DoubleSwitchContract.DoubleSwitchView {
    /**
     * View references bound in startPolling. In the upper/lower layout, the left fields hold the
     * upper channel's views and the right fields hold the lower one's, and the two SpinViews are
     * never bound there, so they stay null.
     */
    public View areaElectricity;
    public ImageView leftSwitch;
    public ImageView rightSwitch;
    public ImageView leftServiceIcon;
    public ImageView rightServiceIcon;
    public TextView electricityPerDay;
    public TextView electricityPerMonth;
    public TextView powerText;
    public SpinView leftSpinView;
    public SpinView rightSpinView;
    public TextView powerDescription;
    public TextView electricityPerDayDescription;
    public TextView electricityPerMonthDescription;
    /**
     * Preferences file that holds the last icon name for each channel. The key is the device id
     * plus a suffix: for device id "abc", the keys are "abc_left_icon" and "abc_right_icon".
     */
    public static final String ICON_PREF_NAME = "double_switch_icon";
    public static final String LEFT_ICON_SUFFIX = "_left_icon";
    public static final String RIGHT_ICON_SUFFIX = "_right_icon";
    public View rootView;
    public String deviceId;
    /**
     * Icon names with their first "ctrl" replaced by "switch". They stay null until
     * updateIconState or updateIcons sets them.
     */
    public String leftIconUrl;
    public String rightIconUrl;
    /**
     * Loaded in startPolling from the left/right or the top/bottom shapes, matching the inflated
     * layout.
     */
    public Drawable leftOnDrawable;
    public Drawable leftOffDrawable;
    public Drawable rightOnDrawable;
    public Drawable rightOffDrawable;
    /**
     * Replaced from the arguments in onCreateView; it stays true when the key is absent.
     */
    public boolean isLeftRight = true;
    public String model;
    public String deviceName;
    /**
     * On/off state last drawn for each channel, kept apart from the presenter's state. It picks
     * the first layer of the next TransitionDrawable, so the fade starts from the image currently
     * shown.
     */
    public boolean leftOn = false;
    public boolean rightOn = false;

    /**
     * Only this factory stores "isLeftRight". The other two leave it out, so they always get the
     * left/right layout.
     */
    public static BaseFragment newLeftRightInstance(String model, String deviceId, String name, boolean hasMetering, boolean isLeftRight) {
        NeutralDoubleSwitchFragment fragment = new NeutralDoubleSwitchFragment();
        Bundle args = buildArgsWithElectricity(model, deviceId, name, hasMetering);
        args.putBoolean("isLeftRight", isLeftRight);
        fragment.setArguments(args);
        return fragment;
    }

    public static NeutralDoubleSwitchFragment newInstanceWithFlag(String model, String deviceId, String name, boolean hasMetering) {
        NeutralDoubleSwitchFragment fragment = new NeutralDoubleSwitchFragment();
        Bundle args = buildArgsWithElectricity(model, deviceId, name, hasMetering);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Arguments come from buildArgsWithName. If they lack "showElectricity", startPolling shows
     * the power and energy views by default.
     */
    public static NeutralDoubleSwitchFragment newInstance(String model, String deviceId, String name) {
        NeutralDoubleSwitchFragment fragment = new NeutralDoubleSwitchFragment();
        Bundle args = buildArgsWithName(model, deviceId, name);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needs arguments set by one of the factories. deviceId must be read here, before
        // startPolling, because startPolling builds the preference keys from it.
        isLeftRight = getArguments().getBoolean("isLeftRight", true);
        deviceId = getArguments().getString("did");
        model = getArguments().getString("model");
        deviceName = getArguments().getString("deviceName");
        if (isLeftRight) {
            rootView = inflater.inflate(R.layout.fragment_neutral_double_switch, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_vertical_neutral_double_switch, container, false);
        }
        // Must run after inflation, because startPolling finds every view through rootView.
        startPolling();
        return rootView;
    }

    /**
     * Redraws both channels and the power text from the presenter's current state. It returns
     * early once the fragment is detached, because the views and Glide need a live host.
     */
    @Override
    public void onDeviceDataUpdated() {
        super.onDeviceDataUpdated();
        if (getActivity() == null || !isAdded()) {
            return;
        }
        hideLoading();
        // The first layer is the state last drawn and the second is the presenter's state. Going
        // from off to on gives [off, on] and fades for 350 ms; if the channel was already on, [on,
        // on] shows no change.
        TransitionDrawable leftDrawable;
        if (presenter.isLeftOn()) {
            leftDrawable = new TransitionDrawable(new Drawable[]{
                    leftOn ? leftOnDrawable : leftOffDrawable,
                    leftOnDrawable
            });
        } else {
            leftDrawable = new TransitionDrawable(new Drawable[]{
                    leftOn ? leftOnDrawable : leftOffDrawable,
                    leftOffDrawable
            });
        }
        // Updated only after the drawable is built, so the first layer still reflects the previous
        // state.
        leftOn = presenter.isLeftOn();
        leftSwitch.setImageDrawable(leftDrawable);
        leftDrawable.startTransition(350);

        TransitionDrawable rightDrawable;
        if (presenter.isRightOn()) {
            rightDrawable = new TransitionDrawable(new Drawable[]{
                    rightOn ? rightOnDrawable : rightOffDrawable,
                    rightOnDrawable
            });
        } else {
            rightDrawable = new TransitionDrawable(new Drawable[]{
                    rightOn ? rightOnDrawable : rightOffDrawable,
                    rightOffDrawable
            });
        }
        rightOn = presenter.isRightOn();
        rightSwitch.setImageDrawable(rightDrawable);
        rightDrawable.startTransition(350);

        // TextUtils.isEmpty covers both null and "", so a missing power value shows "0.0".
        String power = "0.0";
        if (!TextUtils.isEmpty(presenter.getFormattedPower())) {
            power = presenter.getFormattedPower();
        }
        powerText.setText(power);
    }

    /**
     * Same fallback as in onDeviceDataUpdated, but this method has no detached check.
     */
    @Override
    public void refreshPower() {
        String power = "0.0";
        if (!TextUtils.isEmpty(presenter.getFormattedPower())) {
            power = presenter.getFormattedPower();
        }
        powerText.setText(power);
    }

    /**
     * data must not be null. Its first "ctrl" becomes "switch", so "ctrl_lamp" becomes
     * "switch_lamp". Unlike updateIcons, the name is not saved to the preferences.
     */
    @Override
    public void updateIconState(boolean isLeft, String data) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if (isLeft) {
            leftIconUrl = data.replaceFirst("ctrl", "switch");
            Glide.with(this)
                    .load(getStatusText(leftIconUrl, presenter.isLeftOn(), "switch_bulb"))
                    .into(leftServiceIcon);
        } else {
            rightIconUrl = data.replaceFirst("ctrl", "switch");
            Glide.with(this)
                    .load(getStatusText(rightIconUrl, presenter.isRightOn(), "switch_bulb"))
                    .into(rightServiceIcon);
        }
    }

    /**
     * Binds all views, loads the drawables for the chosen orientation and applies the asset font.
     * It zeroes the readings, sets visibility from "showElectricity" and shows the cached icons.
     * It then draws both switches off and routes five click targets to onClick.
     */
    private void startPolling() {
        areaElectricity = rootView.findViewById(R.id.layout_area_electricity);
        electricityPerDay = (TextView) rootView.findViewById(R.id.tv_electricity_per_day);
        electricityPerMonth = (TextView) rootView.findViewById(R.id.tv_electricity_per_month);
        electricityPerDayDescription = (TextView) rootView.findViewById(R.id.tv_electricity_per_day_description);
        electricityPerMonthDescription = (TextView) rootView.findViewById(R.id.tv_electricity_per_month_description);
        if (isLeftRight) {
            leftSwitch = (ImageView) rootView.findViewById(R.id.iv_double_switch_left);
            rightSwitch = (ImageView) rootView.findViewById(R.id.iv_double_switch_right);
            leftServiceIcon = (ImageView) rootView.findViewById(R.id.iv_service_icon_left);
            rightServiceIcon = (ImageView) rootView.findViewById(R.id.iv_service_icon_right);
            leftSpinView = (SpinView) rootView.findViewById(R.id.sv_left_loading);
            rightSpinView = (SpinView) rootView.findViewById(R.id.sv_right_loading);
            leftOnDrawable = getResources().getDrawable(R.drawable.shape_background_double_switch_left_on);
            leftOffDrawable = getResources().getDrawable(R.drawable.shape_background_double_switch_left_off);
            rightOnDrawable = getResources().getDrawable(R.drawable.shape_background_double_switch_right_on);
            rightOffDrawable = getResources().getDrawable(R.drawable.shape_background_double_switch_right_off);
        } else {
            // In the upper/lower layout, the upper channel fills the left fields and the lower
            // channel fills the right fields. No spinner views are looked up.
            leftSwitch = (ImageView) rootView.findViewById(R.id.iv_double_switch_uppper);
            rightSwitch = (ImageView) rootView.findViewById(R.id.iv_double_switch_nether);
            leftServiceIcon = (ImageView) rootView.findViewById(R.id.iv_service_icon_uppper);
            rightServiceIcon = (ImageView) rootView.findViewById(R.id.iv_service_icon_nether);
            leftOnDrawable = getResources().getDrawable(R.drawable.shape_background_double_switch_top_on);
            leftOffDrawable = getResources().getDrawable(R.drawable.shape_background_double_switch_top_off);
            rightOnDrawable = getResources().getDrawable(R.drawable.shape_background_double_switch_bottom_on);
            rightOffDrawable = getResources().getDrawable(R.drawable.shape_background_double_switch_bottom_off);
        }
        powerText = (TextView) rootView.findViewById(R.id.tv_power);
        powerDescription = (TextView) rootView.findViewById(R.id.tv_power_description);
        Typeface type = Typeface.createFromAsset(getContext().getAssets(), "font/DINCond-Medium.otf");
        electricityPerDay.setTypeface(type);
        electricityPerMonth.setTypeface(type);
        powerText.setTypeface(type);
        powerText.setText("0.0");
        electricityPerDay.setText("0.0");
        electricityPerMonth.setText("0.0");
        // All six power and energy views are hidden only when "showElectricity" is false; an
        // absent key shows them.
        electricityPerMonth.setVisibility(getArguments().getBoolean("showElectricity", true) ? View.VISIBLE : View.GONE);
        electricityPerDayDescription.setVisibility(getArguments().getBoolean("showElectricity", true) ? View.VISIBLE : View.GONE);
        electricityPerDay.setVisibility(getArguments().getBoolean("showElectricity", true) ? View.VISIBLE : View.GONE);
        electricityPerMonthDescription.setVisibility(getArguments().getBoolean("showElectricity", true) ? View.VISIBLE : View.GONE);
        powerText.setVisibility(getArguments().getBoolean("showElectricity", true) ? View.VISIBLE : View.GONE);
        powerDescription.setVisibility(getArguments().getBoolean("showElectricity", true) ? View.VISIBLE : View.GONE);
        setTitle(getArguments().getString("deviceName"));
        // An empty string comes back when nothing is stored. The icons load in the off state until
        // the presenter reports real state.
        String leftIcon = (String) PrefsUtils.getPref(getActivity(),
                deviceId + LEFT_ICON_SUFFIX, "",
                ICON_PREF_NAME);
        String rightIcon = (String) PrefsUtils.getPref(getActivity(),
                deviceId + RIGHT_ICON_SUFFIX, "",
                ICON_PREF_NAME);
        Glide.with(this)
                .load(getStatusText(leftIcon, false, "switch_bulb"))
                .into(leftServiceIcon);
        Glide.with(this)
                .load(getStatusText(rightIcon, false, "switch_bulb"))
                .into(rightServiceIcon);
        // Both channels start drawn as off, matching leftOn and rightOn, which start false.
        leftSwitch.setImageDrawable(leftOffDrawable);
        rightSwitch.setImageDrawable(rightOffDrawable);
        leftSwitch.setOnClickListener(this::onClick);
        rightSwitch.setOnClickListener(this::onClick);
        electricityPerDay.setOnClickListener(this::onClick);
        electricityPerMonth.setOnClickListener(this::onClick);
        powerText.setOnClickListener(this::onClick);
    }

    /**
     * initData runs on every resume, not only the first, so the data reloads when the user comes
     * back to the page.
     */
    @Override
    public void onResume() {
        super.onResume();
        dismissTitleBar();
        presenter.initData(getArguments());
    }

    /**
     * Ids from both layouts are handled. The upper id goes with left and the lower ("nether") id
     * goes with right.
     */
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_double_switch_uppper:
            case R.id.iv_double_switch_left: {
                // The spinner appears and the switch is disabled before the request, so repeat
                // taps are ignored until hideSwitchLoading or onOnlineChanged(true) re-enables the
                // switch. The request asks for the opposite of the presenter's current state.
                showChannelLoading(true);
                presenter.toggleChannel(true, !presenter.isLeftOn());
                break;
            }
            case R.id.iv_double_switch_nether:
            case R.id.iv_double_switch_right: {
                showChannelLoading(false);
                presenter.toggleChannel(false, !presenter.isRightOn());
                break;
            }
            case R.id.tv_power: {
                resetViewCreated();
                break;
            }
            // The daily reading opens the "week" energy chart and the monthly reading opens the
            // "month" one, both for the "cost_energy" attribute.
            case R.id.tv_electricity_per_day: {
                Bundle statistics = createChartBundle(model, deviceId, deviceName,
                        "cost_energy", "week");
                DeviceChartActivity.launchElectricStatistics(getContext(), statistics);
                break;
            }
            case R.id.tv_electricity_per_month: {
                Bundle statistics = createChartBundle(model, deviceId, deviceName,
                        "cost_energy", "month");
                DeviceChartActivity.launchElectricStatistics(getContext(), statistics);
                break;
            }
        }
        // The click is reported to the analytics helper for every view, including ids that match
        // no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Shows the spinner only if one is bound and currently GONE. In the upper/lower layout the
     * spinner is null, so this only disables the switch.
     */
    private void showChannelLoading(boolean isLeft) {
        if (isLeft) {
            if (leftSpinView != null && leftSpinView.getVisibility() == View.GONE) {
                leftSpinView.setVisibility(View.VISIBLE);
            }
            leftSwitch.setClickable(false);
        } else {
            if (rightSpinView != null && rightSpinView.getVisibility() == View.GONE) {
                rightSpinView.setVisibility(View.VISIBLE);
            }
            rightSwitch.setClickable(false);
        }
    }

    /**
     * Reverses showChannelLoading for one channel; true means the left or upper channel, regardless of
     * the parameter name.
     */
    private void hideSwitchLoading(boolean clearIcon) {
        if (clearIcon) {
            if (leftSpinView != null && leftSpinView.getVisibility() == View.VISIBLE) {
                leftSpinView.setVisibility(View.GONE);
            }
            leftSwitch.setClickable(true);
        } else {
            if (rightSpinView != null && rightSpinView.getVisibility() == View.VISIBLE) {
                rightSpinView.setVisibility(View.GONE);
            }
            rightSwitch.setClickable(true);
        }
    }

    /**
     * Packs the chart parameters under the keys that DeviceChartActivity.launchElectricStatistics
     * receives.
     */
    private Bundle createChartBundle(String model, String did, String deviceName, String propId, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("MODEL_KEY", model);
        bundle.putString("DID_KEY", did);
        bundle.putString("DEV_NAME_KEY", deviceName);
        bundle.putString("ATTR_KEY", propId);
        bundle.putString("TIME_TYPE_KEY", type);
        return bundle;
    }

    /**
     * Uses substring matching, so models that only contain either string still get
     * LnSwitchPresenter. A null model falls back to DoubleSwitchPresenterImpl.
     */
    @Override
    public DoubleSwitchContract.DoubleSwitchPresenter createPresenter() {
        if (model != null && (model.contains("lumi.switch.b2na") || model.contains("lumi.ctrl_ln2"))) {
            return new LnSwitchPresenter();
        }
        return new DoubleSwitchPresenterImpl();
    }

    /**
     * Divides the raw value by 1000 and formats it with one decimal place, so "1500" shows "1.5".
     * Zero or negative results, values DateUtils3.isNumeric rejects and parse failures all leave
     * "0.0".
     */
    @Override
    public void showFirstReading(String result) {
        electricityPerDay.setText("0.0");
        if (DateUtils3.isNumeric(result)) {
            try {
                float fResult = Float.valueOf(result) / 1000;
                DecimalFormat df = new DecimalFormat("0.0");
                if (fResult > 0) {
                    electricityPerDay.setText(df.format(fResult));
                }
            } catch (Exception e) {
                electricityPerDay.setText("0.0");
            }
        }
    }

    /**
     * Same conversion as showFirstReading, applied to the monthly view: "2300" shows "2.3".
     */
    @Override
    public void showSecondReading(String result) {
        electricityPerMonth.setText("0.0");
        if (DateUtils3.isNumeric(result)) {
            try {
                float fResult = Float.valueOf(result) / 1000;
                DecimalFormat df = new DecimalFormat("0.0");
                if (fResult > 0) {
                    electricityPerMonth.setText(df.format(fResult));
                }
            } catch (Exception e) {
                electricityPerMonth.setText("0.0");
            }
        }
    }

    /**
     * Treats the message as a property name and shows the loading state for the channel it names.
     */
    @Override
    public void showMessage(String message) {
        handleChannelStatus(message, true);
    }

    /**
     * A null array keeps the previous names but still reloads both icons. Entries that are null or
     * missing keep their previous name. Updated names are saved, so the next startPolling shows
     * them before the presenter answers.
     */
    @Override
    public void updateIcons(String[] icons) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if (icons != null) {
            if (icons.length > 0 && icons[0] != null) {
                leftIconUrl = AssetPathHelper.getPlainIconName(icons[0])
                        .replaceFirst("ctrl", "switch");
            }
            if (icons.length > 1 && icons[1] != null) {
                rightIconUrl = AssetPathHelper.getPlainIconName(icons[1])
                        .replaceFirst("ctrl", "switch");
            }
            if (leftIconUrl != null) {
                PrefsUtils.putPref(getActivity(), deviceId + LEFT_ICON_SUFFIX,
                        leftIconUrl, ICON_PREF_NAME);
            }
            if (rightIconUrl != null) {
                PrefsUtils.putPref(getActivity(), deviceId + RIGHT_ICON_SUFFIX,
                        rightIconUrl, ICON_PREF_NAME);
            }
        }
        Glide.with(this)
                .load(getStatusText(leftIconUrl,
                        presenter.isLeftOn(), "switch_bulb"))
                .into(leftServiceIcon);
        Glide.with(this)
                .load(getStatusText(rightIconUrl,
                        presenter.isRightOn(), "switch_bulb"))
                .into(rightServiceIcon);
    }

    /**
     * Only checks getActivity, not isAdded. It redraws the one channel named by isLeft, fading
     * from the last drawn state to data, and then reloads that channel's service icon using the
     * presenter's state.
     */
    @Override
    public void updateSwitchState(boolean isLeft, boolean data) {
        if (getActivity() == null) {
            return;
        }
        hideLoading();
        if (isLeft) {
            TransitionDrawable drawable;
            if (data) {
                drawable = new TransitionDrawable(new Drawable[]{
                        leftOn ? leftOnDrawable : leftOffDrawable,
                        leftOnDrawable
                });
            } else {
                drawable = new TransitionDrawable(new Drawable[]{
                        leftOn ? leftOnDrawable : leftOffDrawable,
                        leftOffDrawable
                });
            }
            leftSwitch.setImageDrawable(drawable);
            leftOn = data;
            drawable.startTransition(350);
            Glide.with(this)
                    .load(getStatusText(leftIconUrl, presenter.isLeftOn(), "switch_bulb"))
                    .into(leftServiceIcon);
        } else {
            TransitionDrawable drawable;
            if (data) {
                drawable = new TransitionDrawable(new Drawable[]{
                        rightOn ? rightOnDrawable : rightOffDrawable,
                        rightOnDrawable
                });
            } else {
                drawable = new TransitionDrawable(new Drawable[]{
                        rightOn ? rightOnDrawable : rightOffDrawable,
                        rightOffDrawable
                });
            }
            rightSwitch.setImageDrawable(drawable);
            rightOn = data;
            drawable.startTransition(350);
            Glide.with(this)
                    .load(getStatusText(rightIconUrl, presenter.isRightOn(), "switch_bulb"))
                    .into(rightServiceIcon);
        }
    }

    /**
     * "ctrl_ch0_status" selects the left or upper channel, and any other message selects the right
     * or lower one. For every model, normal true shows that channel's loading state and false
     * hides it.
     */
    private void handleChannelStatus(String message, boolean normal) {
        if (model != null && (model.contains("lumi.switch.b2na") || model.contains("lumi.ctrl_ln2"))) {
            if ("ctrl_ch0_status".equals(message)) {
                if (normal) {
                    showChannelLoading(true);
                } else {
                    hideSwitchLoading(true);
                }
            } else {
                if (normal) {
                    showChannelLoading(false);
                } else {
                    hideSwitchLoading(false);
                }
            }
        } else {
            if ("ctrl_ch0_status".equals(message)) {
                if (normal) {
                    showChannelLoading(true);
                } else {
                    hideSwitchLoading(true);
                }
            } else {
                if (normal) {
                    showChannelLoading(false);
                } else {
                    hideSwitchLoading(false);
                }
            }
        }
    }

    /**
     * Ends the loading state that showChannelLoading started for the channel named by message, and
     * makes its switch clickable again.
     */
    @Override
    public void markPending(String message) {
        handleChannelStatus(message, false);
    }

    /**
     * Only shows the failure tip. The switch images, the spinners and the clickable state are left
     * as they are.
     */
    @Override
    public void resetView() {
        showTip(getString(R.string.operate_fail));
    }

    @Override
    public boolean hasPresenter() {
        return true;
    }

    /**
     * Going online re-enables both switches, including a channel still disabled by
     * showChannelLoading. That channel's spinner stays visible.
     */
    @Override
    public void onOnlineChanged(boolean isOnLine) {
        super.onOnlineChanged(isOnLine);
        if (isOnLine) {
            leftSwitch.setClickable(true);
            rightSwitch.setClickable(true);
        } else {
            leftSwitch.setClickable(false);
            rightSwitch.setClickable(false);
        }
    }

}
