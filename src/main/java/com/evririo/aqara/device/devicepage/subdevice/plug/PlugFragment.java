/*
 * Shows one plug sub-device: a tintable plug icon the user taps to switch it, a power reading, two
 * energy figures that open chart screens, and a detection indicator. The fragment is a passive
 * view: the presenter supplies power state, power text and detection value, which the fragment
 * reads whenever it redraws. onCreateView inflates the layout and binds every view through
 * startPolling, so all later callbacks rely on those fields. onResume then passes the arguments to
 * the presenter, and updates come back through the ControlView callbacks.
 */
package com.evririo.aqara.device.devicepage.subdevice.plug;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.charts.DeviceChartActivity;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;
import com.evririo.aqara.device.devicepage.subdevice.SubDeviceFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import com.bumptech.glide.Glide;
import app.device.util2.FastClickHelper;
import app.device.util2.AssetPathHelper;
import app.plug.control.PlugControlContract;
import app.plug.control.PlugControlPresenter;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Implements ControlView so the presenter can push updates, and TitleBar.OnRetryListener so a
 * retry re-requests data through onRetry.
 */
public class PlugFragment extends SubDeviceFragment<PlugControlContract.ControlPresenter> implements PlugControlContract.ControlView, TitleBar.OnRetryListener {

    public View rootView;
    /**
     * Last known switch state, set by refreshView and onPowerChanged; a tap on the plug asks the
     * presenter for the opposite of this value.
     */
    public boolean plugOn;
    public TextView electricityPerDayText;
    public TextView electricityPerMonthText;
    public TextView powerText;
    public PlugView plugView;
    public ImageView backgroundImage;
    public ImageView detectionImage;
    public FrameLayout plugLayout;

    public ImageView loadingImage;
    public String model;
    public HashMap<String, String> extraParams = new HashMap<>();

    /**
     * onCreateView later reads the model from the "model" key of these arguments.
     */
    public static PlugFragment newInstance(String model, String did, String name) {
        PlugFragment fragment = new PlugFragment();
        fragment.setArguments(SubDeviceFragment.buildArgsWithName(model, did, name));
        return fragment;
    }

    /**
     * Returns true for exactly six listed model strings; startPolling uses it to decide whether
     * the detection indicator is visible, and any other model hides it.
     */
    private boolean isSupportedModel(String model) {
        switch (model) {
            case "lumi.plug.macn01":
            case "lumi.plug.maeu01":
            case "lumi.plug.maus01":
            case "lumi.plug.maus02":
            case "lumi.plug.mitw01":
            case "lumi.plug.makr01":
                return true;
            default:
                return false;
        }
    }

    @Override
    public void showServiceIcon(String iconUrl) {
        loadPlugIcon(iconUrl);
    }

    /**
     * Resolves the plug icon to a mipmap resource and shows it once Glide has loaded it; it
     * returns early without an activity, because the resource lookup needs the package name.
     */
    @SuppressLint({"CheckResult", "AutoDispose"})
    private void loadPlugIcon(String iconUrl) {
        if (getActivity() == null) {
            return;
        }
        String serviceIcon = "ctrl_plug_default";
        // An empty iconUrl and the literal text "null" both fall back to the default name, e.g.
        // "null" gives "ctrl_plug_default".
        if (!TextUtils.isEmpty(iconUrl)) {
            serviceIcon = "null".equals(iconUrl) ? "ctrl_plug_default" : iconUrl;
        }
        String iconName = AssetPathHelper.getPlainIconName(serviceIcon);
        // The "_off" variant of the icon is looked up by name at runtime; getIdentifier returns 0
        // when no such mipmap exists.
        int iconDrawableId = getResources().getIdentifier(iconName + "_off", "mipmap", getActivity().getPackageName());

        // Load the icon off the main thread, then show it tinted for the current switch state
        disposables.add(Observable.fromFuture(Glide.with(this).asDrawable().load(Integer.valueOf(iconDrawableId)).submit())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(drawable -> {
                    // On the main thread the loaded drawable becomes the icon, then the ring and
                    // tint are set from the presenter's current power state, so a late-loading
                    // icon still matches the switch.
                    backgroundImage.setVisibility(View.VISIBLE);
                    plugView.setDrawablePlugOff(drawable);
                    if (presenter.isPowerOn()) {
                        plugView.animateToOn();
                        backgroundImage.setImageResource(R.mipmap.plug_ring_on);
                    } else {
                        plugView.animateToOff();
                        backgroundImage.setImageResource(R.mipmap.plug_ring_off);
                    }
                    // Fades the plug area in only if it is currently hidden, so repeated icon
                    // loads do not replay the fade.
                    if (plugLayout.getVisibility() != View.VISIBLE) {
                        plugLayout.setVisibility(View.VISIBLE);
                        plugLayout.animate().alpha(1f).setDuration(350).start();
                    }
                }, Throwable::printStackTrace));
    }

    @Override
    public PlugControlContract.ControlPresenter createPresenter() {
        return new PlugControlPresenter();
    }

    @Override
    public boolean hasPresenter() {
        return true;
    }

    @Override
    public void onDataReady() {
        presenter.onRefresh();
    }


    /**
     * Binds every view field from rootView, applies the shared font and click handler, and sets
     * the initial power text and detection visibility; onCreateView calls it before returning, so
     * the fields exist before any presenter callback.
     */
    private void startPolling() {
        plugView = rootView.findViewById(R.id.iv_plug);
        plugLayout = rootView.findViewById(R.id.iv_plug_layout);
        plugLayout.setVisibility(View.VISIBLE);
        backgroundImage = rootView.findViewById(R.id.iv_plug_background);
        backgroundImage.setVisibility(View.VISIBLE);
        detectionImage = rootView.findViewById(R.id.iv_plug_detection);
        electricityPerDayText = rootView.findViewById(R.id.tv_electricity_per_day);
        electricityPerMonthText = rootView.findViewById(R.id.tv_electricity_per_month);
        powerText = rootView.findViewById(R.id.tv_power);
        loadingImage = rootView.findViewById(R.id.iv_plug_loading);

        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/DINCond-Medium.otf");
        electricityPerDayText.setTypeface(typeface);
        electricityPerMonthText.setTypeface(typeface);
        powerText.setTypeface(typeface);

        plugView.setOnClickListener(this::onClick);
        electricityPerDayText.setOnClickListener(this::onClick);
        electricityPerMonthText.setOnClickListener(this::onClick);
        powerText.setOnClickListener(this::onClick);

        powerText.setText("0.0");
        // model can be null when the arguments lack "model", so it is checked before
        // isSupportedModel.
        if (model != null && isSupportedModel(model)) {
            detectionImage.setVisibility(View.VISIBLE);
        } else {
            detectionImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void showEmptyView() {

        stopLoadingAnimation();
        dismissLoading();

    }

    /**
     * Drops updates that arrive after the fragment is detached, since refreshView touches views
     * and resources.
     */
    @Override
    public void onDeviceDataUpdated() {
        if (!isAdded() || getActivity() == null) return;
        super.onDeviceDataUpdated();
        hideLoading();

        refreshView();
    }

    /**
     * Redraws from the presenter's current values: power text, with "0.0" when empty, then the
     * detection icon and the switch tint and ring. plugOn is refreshed here so the next tap
     * toggles from the latest state.
     */
    @Override
    public void refreshView() {
        String pwr = presenter.getPowerText();
        powerText.setText(TextUtils.isEmpty(pwr) ? "0.0" : pwr);

        showPlugDetection(presenter.getPlugDetection());
        plugOn = presenter.isPowerOn();
        if (presenter.isPowerOn()) {
            plugView.animateToOn();
            backgroundImage.setImageResource(R.mipmap.plug_ring_on);
        } else {
            plugView.animateToOff();
            backgroundImage.setImageResource(R.mipmap.plug_ring_off);
        }
        if ("1".equals(presenter.getPlugDetection())) {
            detectionImage.setImageResource(R.mipmap.plug_detection_on);
        } else {
            detectionImage.setImageResource(R.mipmap.plug_detection_off);
        }
    }

    @Override
    public void showPowerView() {
        String pwr = presenter.getPowerText();
        powerText.setText(TextUtils.isEmpty(pwr) ? "0.0" : pwr);
    }

    @Override
    public void showBlocks(List<String> titleList) {
        if (titleList.size() > 0) {
            loadPlugIcon("ctrl_plug_default");
        } else {
            loadPlugIcon("ctrl_plug_default");
        }
    }

    /**
     * Going offline disables tapping the plug and replaces the power reading with "-"; coming back
     * online re-enables tapping but leaves the text until the next refresh.
     */
    @Override
    public void onOnlineChanged(boolean isOnline) {
        super.onOnlineChanged(isOnline);
        if (isOnline) {
            plugView.setClickable(true);
        } else {
            plugView.setClickable(false);
            powerText.setText("-");
        }
    }

    /**
     * A switch result from the presenter ends the loading state and ring animation, records the
     * new state in plugOn and animates the icon tint to match.
     */
    @Override
    public void onPowerChanged(boolean powerOn) {
        hideLoading();
        stopLoadingAnimation();
        plugOn = powerOn;
        if (plugOn) {
            plugView.animateToOn();
            backgroundImage.setImageResource(R.mipmap.plug_ring_on);
        } else {
            plugView.animateToOff();
            backgroundImage.setImageResource(R.mipmap.plug_ring_off);
        }
    }

    /**
     * Shows pwr divided by 1000 with one decimal in the per-day text, e.g. "12345" gives 12.345,
     * shown as "12.3"; text that is not a number throws inside the try and leaves the previous
     * value in place.
     */
    @Override
    public void showPower(String pwr) {
        if (!TextUtils.isEmpty(pwr)) {
            try {
                float powerTotal = Float.valueOf(pwr) / 1000f;
                DecimalFormat format = new DecimalFormat("0.0");
                electricityPerDayText.setText(format.format(powerTotal));

                String month = electricityPerMonthText.getText().toString();
                String day = electricityPerDayText.getText().toString();
                int moreThan = month.compareTo(day);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same conversion for the per-month text: "2500" divided by 1000 is 2.5, shown as "2.5"; empty
     * or unparsable input leaves the text unchanged.
     */
    @Override
    public void showLoad(String load) {
        if (!TextUtils.isEmpty(load)) {
            try {
                float loadW = Float.valueOf(load) / 1000f;
                DecimalFormat format = new DecimalFormat("0.0");
                electricityPerMonthText.setText(format.format(loadW));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only the value "1" from the presenter selects the on icon; any other value, including null,
     * selects the off icon.
     */
    @Override
    public void showPlugDetection(String plugDetection) {
        if ("1".equals(presenter.getPlugDetection())) {
            detectionImage.setImageResource(R.mipmap.plug_detection_on);
        } else {
            detectionImage.setImageResource(R.mipmap.plug_detection_off);
        }
    }


    /**
     * The user sees the generic operate_fail message rather than the error text, and only while
     * the fragment is attached.
     */
    @Override
    public void showFailureToast(String error) {
        if (isAdded() && getActivity() != null) {
            showTip(getString(R.string.operate_fail));
        }
    }

    /**
     * The loading text goes into the host's title bar, so it appears only when the host is a
     * DeviceActivity.
     */
    @Override
    public void showLoading(String msg) {
        if (getActivity() instanceof DeviceActivity && isAdded()) {
            ((DeviceActivity) getActivity()).getTitleBar().showLoadingWithText(msg);
        }
    }

    @Override
    public void dismissLoading() {
        if (getActivity() instanceof DeviceActivity && isAdded()) {
            ((DeviceActivity) getActivity()).getTitleBar().hideState();
        }
    }

    /**
     * Shows the spinning loading ring, picking the on or off variant from the current power state
     * each time it starts.
     */
    private void startLoadingAnimation() {
        if (loadingImage.getVisibility() == View.GONE) {
            loadingImage.setVisibility(View.VISIBLE);
        }
        if (presenter.isPowerOn()) {
            loadingImage.setImageResource(R.drawable.plug_on_loading);
        } else {
            loadingImage.setImageResource(R.drawable.plug_off_loading);
        }
        // The animator set is built once and reused; later starts only restart it.
        if (loadingAnimator == null) {
            ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(loadingImage, "rotation", 0, 360);
            // The rotation repeats forever, so the set never ends on its own and runs until
            // stopLoadingAnimation cancels it; the alpha fade-in plays once over the first 2000
            // ms.
            rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);

            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(loadingImage, "alpha", 0f, 1f);

            loadingAnimator = new AnimatorSet();
            loadingAnimator.play(rotationAnimator).with(alphaAnimator);
            loadingAnimator.setInterpolator(new LinearInterpolator());
            loadingAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                // A cancel is followed by an end callback, so both hide the ring; the visibility
                // check makes the second call do nothing.
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (loadingImage.getVisibility() == View.VISIBLE) {
                        loadingImage.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (loadingImage.getVisibility() == View.VISIBLE) {
                        loadingImage.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            loadingAnimator.setDuration(2000);
        }
        loadingAnimator.start();
    }

    /**
     * Cancels only a running set, so calling it when nothing spins, or before the set exists, does
     * nothing.
     */
    private void stopLoadingAnimation() {
        if (loadingAnimator != null && loadingAnimator.isRunning()) {
            loadingAnimator.cancel();
        }
    }

    public AnimatorSet loadingAnimator;

    @Override
    public void showSwitchLoading() {
        startLoadingAnimation();
    }

    /**
     * A click that FastClickHelper flags as fast is only tracked and otherwise ignored; any other
     * click fills the chart extras and acts by view id.
     */
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (FastClickHelper.isFastClick(this)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The fragment's own argument Bundle is written into, so the copied keys stay in the
        // arguments for later clicks and for initData on the next resume.
        Bundle map = getArguments();
        map.putString("MODEL_KEY", map.getString("model"));
        map.putString("DID_KEY", map.getString("did"));
        map.putString("DEV_NAME_KEY", map.getString("deviceName"));
        map.putString("ATTR_KEY", PlugDevice.PROP_INPUT_ENERGY);
        int i = v.getId();
        if (i == R.id.iv_plug) {
            // Starts the ring first, then asks for the opposite of plugOn; onPowerChanged later
            // stops the ring and applies the result.
            startLoadingAnimation();
            presenter.togglePlug(!plugOn);

        } else if (i == R.id.tv_electricity_per_day) {
            // The per-day figure opens the cost_energy chart with a week range, the per-month
            // figure with a month range.
            map.putString("TIME_TYPE_KEY", "week");
            DeviceChartActivity.launchElectricStatistics(getContext(), map);

        } else if (i == R.id.tv_electricity_per_month) {
            map.putString("TIME_TYPE_KEY", "month");
            DeviceChartActivity.launchElectricStatistics(getContext(), map);

        } else if (i == R.id.tv_power) {
            resetViewCreated();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_plug, container, false);
        if (getArguments() != null)
            model = getArguments().getString("model");
        startPolling();
        return rootView;
    }

    /**
     * Returns a plain PlugFragment with an empty argument Bundle, so model stays null and onClick
     * finds no model, did or name to copy.
     */
    public static PlugFragment showOfflineDialog() {
        Bundle bundle = new Bundle();
        PlugFragment tipDialog = new PlugFragment();
        tipDialog.setArguments(bundle);
        return tipDialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        dismissTitleBar();
        // Runs on every resume, so returning from a chart screen hands the presenter the arguments
        // again.
        presenter.initData(getArguments());
    }

    @Override
    public void onRetry() {
        dismissTitleBar();
        presenter.onRefresh();
    }

}
