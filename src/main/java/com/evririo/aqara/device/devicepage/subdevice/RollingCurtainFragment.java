/*
 * Drives a roller-curtain panel: the widgets are bound when the view is created, the presenter
 * reloads device data on every resume, and presenter callbacks are mirrored into a vertical slider
 * and a status text. Slider positions and open percentages are complements (slider = 100 - open),
 * so every hand-off between the two flips the value. The mode field, set by onNameChanged, decides
 * whether slider drags may rewrite the text. When device data arrives, presenter.isBusy() decides
 * whether the controls or a prompt to set the travel range are shown.
 */
package com.evririo.aqara.device.devicepage.subdevice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.subdevice.curtain.view.UpDownCurtainView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.device.util2.FastClickHelper;
import app.device.curtain.CurtainPresenter;
import app.device.curtain.PanelContract;
import app.device.common.CurtainHelper;

public class RollingCurtainFragment extends SubDeviceFragment<PanelContract.PanelView> implements PanelContract.PanelPresenterApi
        , UpDownCurtainView.OnSlideListener {

    public static final String TAG = "LeftRightCurtainFragment";
    public View rootView;
    public TextView progressText;
    public ConstraintLayout controlLayout;
    public UpDownCurtainView curtainView;
    /**
     * Last open percentage read from presenter.getCount() in onDeviceDataUpdated.
     */
    public int currentPosition;
    // 0: closing, 1: opening, 2: stopped
    public int mode = 2;
    public RelativeLayout noRangeLayout;
    public TextView rangeButton;


    /**
     * The arguments carry only did and model; initData and the range-setting button read them back
     * through getArguments().
     */
    public static RollingCurtainFragment newInstance(String did, String model) {
        RollingCurtainFragment fragment = new RollingCurtainFragment();
        Bundle bundle = SubDeviceFragment.buildArgs(did, model);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onOnlineChanged(boolean present) {
        super.onOnlineChanged(present);
        // After the base class updates the title bar, the slider is enabled only while the device
        // is online.
        curtainView.setEnableControl(present);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rolling_curtain_layout, container, false);
        // Widgets are bound here, before the view is returned, so every later callback can use the
        // fields.
        startPolling();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the page reloads its data whenever it comes back to the front.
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

    private void startPolling() {
        controlLayout = rootView.findViewById(R.id.cl_ctrl_layout);
        // Stays hidden until onDeviceDataUpdated picks either the controls or the range prompt.
        controlLayout.setVisibility(View.INVISIBLE);
        progressText = rootView.findViewById(R.id.tv_curtain_progress);
        curtainView = rootView.findViewById(R.id.curtain_view);
        noRangeLayout = rootView.findViewById(R.id.rl_no_range_setting);
        rangeButton = rootView.findViewById(R.id.tv_range_btn);
        // Slider moves arrive in onSlide of this fragment.
        curtainView.setOnSlideListener(this);
        setClickListeners(rootView.findViewById(R.id.iv_up_light), rootView.findViewById(R.id.iv_down_light),
                rootView.findViewById(R.id.tv_up_light), rootView.findViewById(R.id.tv_down_light));
    }

    @Override
    public void onSlide(int p, boolean stopTrack) {
        // While mode is 0 or 1, drags leave the moving text in place; in any other mode the text
        // follows the finger. Example: p = 30 gives open = 70, and the text shows the open label,
        // 70 and the suffix; p = 100 gives open = 0 and the closed label.
        if (mode != 1 && mode != 0) {
            int open = 100 - p;
            if (open > 0) {
                progressText.setText(getString(R.string.curtain_open_progress) + open + getString(R.string.humidity_suffix));
            } else {
                progressText.setText(getString(R.string.closed));
            }
        }
        // Only the release of the slider sends a value to the presenter, turned back into an open
        // percentage.
        if (stopTrack) {
            presenter.setTabIndex(100 - p);
        }
    }


    @Override
    public void onNameChanged(String s) {
        // Values other than the three cases return before parseInt, so mode keeps its old value
        // and parseInt never sees an unknown string.
        switch (s) {
            case "1":
                progressText.setText(R.string.curtain_opening_short);
                break;
            case "0":
                progressText.setText(R.string.curtain_closing_short);
                break;
            case "2":
                // On stop the text shows the presenter's current open percentage, or the closed
                // label when it is zero or less.
                int count = presenter.getCount();
                if (count > 0) {
                    progressText.setText(getString(R.string.curtain_open_progress) + count + getString(R.string.humidity_suffix));
                } else {
                    progressText.setText(getString(R.string.closed));
                }
                break;
            default:
                return;
        }
        mode = Integer.parseInt(s);
    }

    @Override
    public void onItemClick() {

    }

    @Override
    public void onRemoveItem(int p) {
        // p is an open percentage and the slider takes its complement, so p = 40 places the slider
        // at 60.
        curtainView.setCurtainProgress(100 - p);
        if (p > 0) {
            progressText.setText(getString(R.string.curtain_open_progress) + p + getString(R.string.humidity_suffix));
        } else {
            progressText.setText(getString(R.string.closed));
        }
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
        hideLoading();
        // Clears the title-bar loading state, then lets the slider settle.
        curtainView.settle();
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onUpdateValue(int pos, String value) {

    }

    @Override
    public void onDeviceDataUpdated() {
        // The base call hides the loading state before the layout is chosen.
        super.onDeviceDataUpdated();
        if (presenter.isBusy()) {
            controlLayout.setVisibility(View.VISIBLE);
            noRangeLayout.setVisibility(View.GONE);
            currentPosition = presenter.getCount();
            // The slider jumps to the complement of the stored percentage, so 25 open moves it to
            // 75.
            curtainView.moveToProgress(100 - currentPosition, 0);
        } else {
            controlLayout.setVisibility(View.GONE);
            noRangeLayout.setVisibility(View.VISIBLE);
            // The listener is set anew on each update that lands in this branch, replacing the
            // former one; it passes model, did and this class's simple name on to the range
            // setting.
            rangeButton.setOnClickListener(view -> {
                CurtainHelper.openRangeSetting(getActivity(), getArguments().getString("model"), getArguments().getString("did"),
                        RollingCurtainFragment.class.getSimpleName());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
    }

    @Override
    public void showOfflineState() {
        // The base version calls onOnlineChanged(false), which dispatches to the override above,
        // so the title bar shows the offline state before the slider is disabled here.
        super.showOfflineState();
        curtainView.setEnableControl(false);
    }

    @Override
    public void onItemSelected(int i, int i1) {
        // Any call here is reported as a failed command with i as the code: 20 shows the
        // network-error bar, 100 the timeout tip, any other code the operate-fail text.
        onCommandResult(i, getString(R.string.operate_fail));
    }

    private void setClickListeners(View... views) {
        // Every view gets the same handler, so icon and label of each direction act alike.
        for (View v : views) {
            v.setOnClickListener(view -> {
                onClick(view);
            });
        }
    }

    @SensorsDataInstrumented
    private void onClick(View view) {
        // A click that comes too soon after the last one is still tracked but sends nothing to the
        // presenter.
        if (FastClickHelper.isFastClick(this)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.iv_up_light:
            case R.id.tv_up_light:
                // Up views pass true and down views pass false; any other id is only tracked.
                presenter.setVisible(true);
                break;
            case R.id.iv_down_light:
            case R.id.tv_down_light:
                presenter.setVisible(false);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
