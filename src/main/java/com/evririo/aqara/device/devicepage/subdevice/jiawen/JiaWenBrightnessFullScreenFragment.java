/*
 * Shows a full-screen brightness slider for a sub-device, with a presenter that loads the device
 * and sends brightness commands. onCreateView inflates the layout and binds the views, and
 * onResume then starts the presenter with the fragment arguments. Slider drags arrive in
 * onProgressChanged, which updates the label and sends the brightness only when the drag finishes.
 * Presenter callbacks push the device's progress, online state and icon back into the curtain
 * view. Every callback that touches curtainView needs onCreateView to have run first.
 */
package com.evririo.aqara.device.devicepage.subdevice.jiawen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.subdevice.SubDeviceFragment;
import com.evririo.aqara.device.devicepage.subdevice.curtain.view.LeftRightCurtainView;

import app.device.brightness.BrightnessContract;
import app.device.brightness.BrightnessPresenter;
import app.device.util2.AssetPathHelper;

/**
 * Full-screen brightness control drawn with the curtain slider view.
 */
public class JiaWenBrightnessFullScreenFragment extends SubDeviceFragment<BrightnessContract.PresenterApi> implements
        BrightnessContract.View, LeftRightCurtainView.OnSlideListener {

    public static final String TAG = "LeftRightCurtainFragment";

    /**
     * Assigned in startPolling. The presenter callbacks below read them without null checks.
     */
    public LeftRightCurtainView curtainView;
    public TextView progressText;
    public ImageView iconView;
    public View rootView;


    /**
     * The bundle built here from deviceId and model is the one onResume passes to
     * presenter.initData.
     */
    public static JiaWenBrightnessFullScreenFragment newInstance(String deviceId, String model) {
        JiaWenBrightnessFullScreenFragment fragment = new JiaWenBrightnessFullScreenFragment();
        fragment.setArguments(SubDeviceFragment.buildArgs(deviceId, model));
        return fragment;
    }

    /**
     * Binds the views and sets up the slider colors.
     */
    private void startPolling() {
        // Needs rootView, so it is called from onCreateView only after inflation. The icon starts
        // invisible and the label empty until showIcon and the first progress event fill them.
        progressText = rootView.findViewById(R.id.tv_curtain_progress);
        iconView = rootView.findViewById(R.id.iv_curtain_icon);
        iconView.setVisibility(View.INVISIBLE);

        progressText.setText("");
        curtainView = rootView.findViewById(R.id.curtain_view);
        curtainView.setColors(getActivity().getResources().getColor(R.color.orange_FAD38D),
                getActivity().getResources().getColor(R.color.orange_F8C05C),
                0xfff7f7f7);
        // Registering this fragment as the listener sends every slide to onProgressChanged.
        curtainView.setOnSlideListener(this);
    }


    @Override
    public void onOnlineChanged(boolean online) {
        super.onOnlineChanged(online);
        // Enables the slider when the device comes online and disables it when it goes offline.
        curtainView.setEnableControl(online);
    }

    @Override
    public void onBrightnessChanged() {
        hideLoading();
        // Hides the loading indicator before the view redraws its current progress.
        curtainView.refreshProgress();
    }

    @Override
    public void onProgressChanged(int progress, boolean finish) {
        // Any positive progress gets a label with a prefix, the number and a suffix. For example,
        // 40 becomes the open-progress text, then 40, then the humidity suffix. A progress of 0
        // shows the closed text instead.
        if (progress > 0) {
            progressText.setText(getString(R.string.curtain_open_progress) + progress + getString(R.string.humidity_suffix));
        } else {
            progressText.setText(getString(R.string.closed));
        }
        // While the user drags, only the label changes. When finish is true, one setBrightness
        // call carries the final value, such as 40 or 0.
        if (finish) {
            presenter.setBrightness(progress);
        }
    }

    @Override
    public void showError(int errorCode, int requestCode) {
        // Shows the generic operation-failed message for any error code.
        onCommandResult(errorCode, getString(R.string.operate_fail));
    }

    @Override
    public void onDeviceDataUpdated() {
        super.onDeviceDataUpdated();
        int progress = presenter.getProgress();
        // Reads the presenter's current progress and moves the slider to it, so device data
        // replaces whatever position the user left.
        curtainView.setProgress(progress,0);
    }

    @Override
    public void showOfflineState() {
        super.showOfflineState();
        // Disables the slider after the base offline handling runs.
        curtainView.setEnableControl(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to container, as onCreateView requires, then binds the views
        // before the fragment returns the root.
        rootView = inflater.inflate(R.layout.fragment_left_right_curtain, container, false);
        startPolling();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the presenter reloads device data each time the fragment comes
        // back to the foreground.
        presenter.initData(getArguments());
    }

    @Override
    public void showIcon(String key) {
        // Skips loading when the fragment is detached, so Glide is not started without a host
        // activity.
        if (getActivity() != null && isAdded()) {
            RequestBuilder request = Glide.with(this).load(
                    AssetPathHelper.getOnIconPath("ctrl_downlight"));

            // The fade runs only when the icon is not yet visible, so the first load fades in and
            // later loads replace the image directly.
            if (iconView.getVisibility() != View.VISIBLE) {
                request.transition(new GenericTransitionOptions<>().transition(R.anim.show_fade));
            }
            request.into(iconView);
            iconView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public BrightnessContract.PresenterApi createPresenter() {
        return new BrightnessPresenter();
    }

    @Override
    public void showDynamicIcon(String cacheKey) {
        int progress = presenter.getProgress();
        // Moves the curtain drawing to the presenter's current progress.
        curtainView.setCurtainProgress(progress);
    }

    @Override
    public boolean hasPresenter() {
        return true;
    }
}
