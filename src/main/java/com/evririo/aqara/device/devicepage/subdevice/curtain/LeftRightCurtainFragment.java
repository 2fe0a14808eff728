/*
 * Drives the sideways curtain page through a CurtainPresenter. The controls stay hidden until
 * device data arrives. If presenter.isBusy() is true, the slider and the open and close buttons
 * are shown; otherwise a prompt to open the range setting is shown. Values go both ways through
 * 100 - x between the view's progress and an open percentage. A finished drag goes to
 * presenter.setTabIndex, and the open and close buttons go to presenter.setVisible. The running
 * state comes back through onNameChanged and decides whether the label shows the state or the
 * percentage.
 */
package com.evririo.aqara.device.devicepage.subdevice.curtain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.subdevice.SubDeviceFragment;
import com.evririo.aqara.device.devicepage.subdevice.curtain.view.LeftRightCurtainView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.device.common.CurtainHelper;
import app.device.curtain.CurtainPresenter;
import app.device.curtain.PanelContract;
import app.device.util2.FastClickHelper;

/**
 * Device page of the curtains that open sideways (lumi.curtain.es1/v1/hagl04/hagl06/hagl07). It
 * works as RollingCurtainFragment does, with the sideways curtain view: the view's progress p is
 * an open percentage of 100 - p.
 */
public class LeftRightCurtainFragment extends SubDeviceFragment<PanelContract.PanelView> implements PanelContract.PanelPresenterApi {

    /**
     * Set in onCreateView before bindViews, which looks up every child view in it.
     */
    public View rootView;
    public TextView progressText;
    public View controlLayout;
    public LeftRightCurtainView curtainView;
    // 0: closing, 1: opening, 2: stopped
    public int mode = 2;
    public View noRangeLayout;
    public TextView rangeButton;

    /**
     * onDeviceDataUpdated later reads the "model" and "did" strings from these arguments to open
     * the range setting.
     */
    public static LeftRightCurtainFragment newInstance(String did, String model) {
        LeftRightCurtainFragment fragment = new LeftRightCurtainFragment();
        fragment.setArguments(SubDeviceFragment.buildArgs(did, model));
        return fragment;
    }

    @Override
    public void onOnlineChanged(boolean present) {
        super.onOnlineChanged(present);
        // Offline rows stop taking slider input, and the slider accepts it again when the device
        // comes back.
        curtainView.setEnableControl(present);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_left_right_curtain_layout, container, false);
        bindViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first. Coming back from the range setting page
        // therefore reads the device again.
        presenter.initData(getArguments());
    }

    @Override
    public PanelContract.PanelView createPresenter() {
        return new CurtainPresenter();
    }

    @Override
    public boolean hasPresenter() {
        return true;
    }

    @Override
    public void onPanelStart() {
    }

    @Override
    public void onPanelResume() {
    }

    @Override
    public void onPanelDestroy() {
    }

    @Override
    public void onDestroyView2() {
    }

    /**
     * Binds the views and hides the controls until the device data arrives.
     */
    private void bindViews() {
        controlLayout = rootView.findViewById(R.id.cl_ctrl_layout);
        // INVISIBLE keeps the controls' space until onDeviceDataUpdated picks VISIBLE or GONE.
        controlLayout.setVisibility(View.INVISIBLE);
        progressText = rootView.findViewById(R.id.tv_curtain_progress);
        curtainView = rootView.findViewById(R.id.curtain_view);
        noRangeLayout = rootView.findViewById(R.id.rl_no_range_setting);
        rangeButton = rootView.findViewById(R.id.tv_range_btn);
        curtainView.setOnSlideListener(this::onSlide);
        // The icon and the text of each button share one handler, so four views map to two
        // actions.
        setClickListeners(rootView.findViewById(R.id.iv_up_light), rootView.findViewById(R.id.iv_down_light),
                rootView.findViewById(R.id.tv_up_light), rootView.findViewById(R.id.tv_down_light));
    }

    /**
     * Example: a drag to p = 30 shows 70 as the open percentage. Lifting the finger there sends
     * setTabIndex(70).
     */
    private void onSlide(int p, boolean fromTouchUp) {
        // While the curtain moves, the opening/closing label stays in place of the percentage.
        if (mode != 1 && mode != 0) {
            showOpenPercentage(100 - p);
        }
        // Only a finished drag is sent to the device.
        if (fromTouchUp) {
            presenter.setTabIndex(100 - p);
        }
    }

    /**
     * Any value of 0 or less shows the closed text. Otherwise the label is the prefix, the number
     * and the suffix string, e.g. 45 gives prefix + "45" + suffix.
     */
    private void showOpenPercentage(int open) {
        if (open > 0) {
            progressText.setText(getString(R.string.curtain_open_progress) + open + getString(R.string.humidity_suffix));
        } else {
            progressText.setText(getString(R.string.closed));
        }
    }

    @Override
    public void onNameChanged(String s) {
        // Only "0", "1" and "2" reach parseInt. Any other string returns early and leaves mode
        // unchanged.
        switch (s) {
            case "1":
                progressText.setText(R.string.curtain_opening_short);
                break;
            case "0":
                progressText.setText(R.string.curtain_closing_short);
                break;
            case "2":
                // Once stopped, the label goes back to the presenter's current percentage.
                showOpenPercentage(presenter.getCount());
                break;
            default:
                return;
        }
        // mode is updated after the label, and onSlide reads it on the next drag to decide whether
        // to overwrite the label.
        mode = Integer.parseInt(s);
    }

    @Override
    public void onItemClick() {
    }

    @Override
    public void onRemoveItem(int p) {
        // p is an open percentage; the view shows its reverse.
        curtainView.setCurtainProgress(100 - p);
        // Example: p = 80 puts the view at 20 and labels it 80.
        showOpenPercentage(p);
    }

    /**
     * A pushed open percentage moves the slider as onRemoveItem does.
     */
    @Override
    public void onRefresh2(int percent) {
        onRemoveItem(percent);
    }

    /**
     * The travel range was read again: the controls or the range prompt are shown anew.
     */
    @Override
    public void onRefresh() {
        onDeviceDataUpdated();
    }

    @Override
    public void onPanelStop() {
        // The stopped panel drops the loading state and redraws the slider at its progress.
        hideLoading();
        curtainView.refreshProgress();
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onUpdateValue(int pos, String value) {
    }

    @Override
    public void onDeviceDataUpdated() {
        // The base class handles the update first, and then this page picks between the controls
        // and the prompt.
        super.onDeviceDataUpdated();
        // Without a travel range set (presenter not ready) the range setting prompt stands in
        // place of the controls.
        if (presenter.isBusy()) {
            controlLayout.setVisibility(View.VISIBLE);
            noRangeLayout.setVisibility(View.GONE);
            // Example: getCount() = 25 puts the slider at 75 and labels it 25.
            curtainView.setProgress(100 - presenter.getCount(), 0);
            showOpenPercentage(presenter.getCount());
        } else {
            controlLayout.setVisibility(View.GONE);
            noRangeLayout.setVisibility(View.VISIBLE);
            // Set again each time this branch runs, replacing the previous listener. This class's
            // simple name goes along with the model and did.
            rangeButton.setOnClickListener(view -> {
                CurtainHelper.openRangeSetting(getActivity(), getArguments().getString("model"), getArguments().getString("did"),
                        LeftRightCurtainFragment.class.getSimpleName());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
    }

    @Override
    public void showOfflineState() {
        super.showOfflineState();
        // The base offline handling runs first, and then the slider is locked.
        curtainView.setEnableControl(false);
    }

    @Override
    public void onItemSelected(int i, int i1) {
        // i is passed on as the command result code, with the generic operation-failed text as its
        // message.
        onCommandResult(i, getString(R.string.operate_fail));
    }

    private void setClickListeners(View... views) {
        for (View v : views) {
            v.setOnClickListener(this::onClick);
        }
    }

    @SensorsDataInstrumented
    private void onClick(View view) {
        // Repeated fast taps are still tracked but send nothing to the presenter.
        if (FastClickHelper.isFastClick(this)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Open passes true, close passes false.
        switch (view.getId()) {
            case R.id.iv_up_light:
            case R.id.tv_up_light:
                presenter.setVisible(true);
                break;
            case R.id.iv_down_light:
            case R.id.tv_down_light:
                presenter.setVisible(false);
                break;
        }
        // Reached for every id, including ones outside the switch, which send nothing.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
