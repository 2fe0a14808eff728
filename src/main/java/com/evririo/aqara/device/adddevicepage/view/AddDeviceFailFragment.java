/*
 * Shows the failure screen of the add-device flow and decides where the user goes next. A factory
 * packs the gateway flag, error type, error code, device id and, optionally, the G2 flag into the
 * arguments. onCreateView reads them back and fetches the activity-scoped DeviceCategoryViewModel.
 * initViews then finds the views, wires the listeners and picks the gateway or non-gateway layout.
 * The display methods and the retry listener share ringOn: updateRingState keeps the toggle icon,
 * the retry text colour and that flag in step, and retry navigates only while the flag is true.
 * Navigation casts the host to AddDeviceMainActivity, so the fragment must be hosted by that
 * activity.
 */
package com.evririo.aqara.device.adddevicepage.view;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.adddevicepage.AddDeviceBaseFragment;
import com.evririo.aqara.device.adddevicepage.gateway.view.AddGatewayTipsFragment;
import com.evririo.aqara.device.adddevicepage.gateway.view.AddGatewayWifiSetFragment;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;
import com.evririo.aqara.device.architecture.viewmodel.DeviceCategoryViewModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class AddDeviceFailFragment extends AddDeviceBaseFragment {

    public TextView failTitle;
    public TextView attentionDetail;
    public TextView attentionTitle;
    public TitleBar titleBar;
    public TextView checkSettingView;
    public Button retryButton;

    public boolean isGateway = false;
    /**
     * Gate for the retry button: while false, a click is only tracked. Tapping checkSettingView
     * flips it, and each display branch sets its starting value.
     */
    public boolean ringOn = true;
    public DeviceCategoryViewModel categoryViewModel;
    public static final int ERROR_CODE_ADD_FAIL = 100;
    public static final int ERROR_TYPE_CONNECT = 0;
    public static final int ERROR_TYPE_ADD = 1;
    public static final int ERROR_TYPE_DEVICE = 2;
    /**
     * Left drawables of checkSettingView for the on and off states; updateRingState picks one.
     */
    public static final int ringOnIcon = R.mipmap.ring_on;
    public static final int ringOffIcon = R.mipmap.ring_off;
    /**
     * Both are read from the arguments in onCreateView; a missing key gives 0, which for errorType
     * means ERROR_TYPE_CONNECT.
     */
    public int errorCode = 0;
    public int errorType = ERROR_TYPE_CONNECT;
    /**
     * Appended to the gateway failure title in the non-add branch of showFailState.
     */
    public String did = "";
    public boolean isG2 = false;

    /**
     * @param ringOn    控制click
     */
    private void updateRingState(boolean ringOn) {
        // Stores the flag first so the retry listener sees the new state, then swaps the drawable
        // and tints the retry text red when on and grey when off, so the button looks disabled
        // while its clicks are ignored.
        this.ringOn = ringOn;
        checkSettingView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                ringOn ? ringOnIcon : ringOffIcon), null, null, null);
        int color = getResources().getColor(ringOn ? R.color.red_ff3838 : R.color.color_999999);
        retryButton.setTextColor(color);
    }

    /**
     * Leaves isG2 out of the bundle, so onCreateView reads it as false.
     */
    public static AddDeviceFailFragment newInstance(boolean isGateway, int errType, int errorCode, String did) {
        AddDeviceFailFragment fragment = new AddDeviceFailFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGateway", isGateway);
        bundle.putInt("errorCode", errorCode);
        bundle.putInt("errorType", errType);
        bundle.putString("did", did);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same arguments as newInstance plus isG2, which selects the G2 wording for error code 100.
     */
    public static AddDeviceFailFragment newInstanceWithG2(boolean isGateway, int errType, int errorCode, String did, boolean isG2) {
        AddDeviceFailFragment fragment = new AddDeviceFailFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGateway", isGateway);
        bundle.putInt("errorCode", errorCode);
        bundle.putInt("errorType", errType);
        bundle.putString("did", did);
        bundle.putBoolean("isG2", isG2);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void initViews(View view) {
        titleBar = view.findViewById(com.evririo.aqarahome.R.id.titleBar);
        attentionDetail = view.findViewById(R.id.tv_attention_detail);
        attentionTitle = view.findViewById(R.id.tv_attention_title);
        checkSettingView = view.findViewById(com.evririo.aqarahome.R.id.tv_check_setting);
        failTitle = view.findViewById(R.id.tv_fail_title);
        // The back arrow goes through resetViewCreated, which pops to a setup step rather than the
        // previous stack entry.
        titleBar.setOnLeftClickListener(() -> resetViewCreated());
        retryButton = view.findViewById(com.evririo.aqarahome.R.id.retryBut);
        // ORs in the underline bit so the paint's existing flags are kept.
        retryButton.getPaint().setFlags(retryButton.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        retryButton.setOnClickListener(v -> {
            // Toggle off: the tap is recorded but nothing navigates; the user must tap
            // checkSettingView first.
            if (!ringOn) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // isAdded guards the navigation below, which needs the host activity.
            if (isAdded()) {
                // A visible checkSettingView marks the retry-style screens; the confirm-style
                // screens (624, 616, unknown codes, the connect fallback) hide it.
                if (checkSettingView.getVisibility() == View.VISIBLE) {
                    AddDeviceMainActivity activity = (AddDeviceMainActivity) getActivity();
                    if (isGateway) {
                        if (errorCode == 616) {
                            //网关不支持当前国家
                            AddDeviceMainActivity.startHome(getActivity());
                        } else if (errorCode == 19) {
                            // Gateway error 19 and every non-gateway retry pass null instead of
                            // the tips fragment name used for other gateway codes.
                            activity.popBackTo(false, null);
                        } else {
                            activity.popBackTo(false, AddGatewayTipsFragment.class.getName());
                        }
                    } else {
                        activity.popBackTo(false, null);
                    }
                } else {
                    // 616 keeps checkSettingView invisible, so it lands here and goes home; every
                    // other confirm-style screen returns to AddGatewayTipsFragment.
                    if (isGateway && errorCode == 616) {
                        AddDeviceMainActivity.startHome(getActivity());
                    } else {
                        ((AddDeviceMainActivity) getActivity()).popBackTo(false, AddGatewayTipsFragment.class.getName());
                    }
                }
            }
            // Tracking runs after navigation, and also when the fragment is no longer added.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        checkSettingView.setOnClickListener(v -> {
            // Toggles the gate: off to on tints the retry text red and lets the next retry click
            // navigate.
            updateRingState(!ringOn);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Only gateways get per-error-code screens; other devices get the generic connect-failure
        // layout whatever the code.
        if (isGateway) {
            showFailState();
        } else {
            showConnectFailState();
        }

    }

    /**
     * ERROR_TYPE_ADD selects a screen by error code; any other type falls to the checks after the
     * switch. Each branch sets the title, the attention texts, whether the toggle is shown and
     * whether it starts on.
     */
    private void showFailState() {
        if (errorType == ERROR_TYPE_ADD) {
            titleBar.setTextCenter(getString(R.string.add_fail));
            switch (errorCode) {
                case -1:
                // -1 and 20 share the network-error screen; retry stays disabled until the toggle
                // is tapped.
                case 20: {
                    failTitle.setText(R.string.network_error);
                    attentionDetail.setText(R.string.network_error_tips);
                    attentionTitle.setVisibility(View.VISIBLE);
                    attentionDetail.setVisibility(View.VISIBLE);
                    updateRingState(false);
                    checkSettingView.setVisibility(View.VISIBLE);
                }
                break;
                case 601:
                case 602:
                    updateRingState(false);
                    // The code is formatted into the message, e.g. 602 fills the placeholder of
                    // add_dev_fail_601_602.
                    failTitle.setText(getString(R.string.add_dev_fail_601_602, errorCode));
                    attentionDetail.setVisibility(View.VISIBLE);
                    attentionDetail.setText(R.string.add_dev_fail_601_attention);
                    checkSettingView.setVisibility(View.VISIBLE);
                    retryButton.setText(R.string.retry_connect);
                    attentionTitle.setVisibility(View.VISIBLE);
                    break;
                case 19: {
                    updateRingState(false);
                    failTitle.setText(com.evririo.aqara.R.string.add_dev_fail_19);
                    attentionDetail.setVisibility(View.INVISIBLE);
                    checkSettingView.setVisibility(View.VISIBLE);
                    retryButton.setText(R.string.retry_connect);
                    attentionTitle.setVisibility(View.INVISIBLE);
                    break;
                }
                case 624:
                    // The toggle is hidden but on, so the confirm button acts on the first tap.
                    updateRingState(true);
                    failTitle.setText(R.string.add_dev_fail_624);
                    attentionDetail.setVisibility(View.INVISIBLE);
                    checkSettingView.setVisibility(View.GONE);
                    retryButton.setText(R.string.confirm);
                    attentionTitle.setVisibility(View.INVISIBLE);
                    break;
                case ERROR_CODE_ADD_FAIL:
                    failTitle.setText(R.string.add_dev_fail_100);
                    // A selected device whose hints give a non-empty failed_title replaces the
                    // generic text with its own title and tips.
                    if (categoryViewModel != null && categoryViewModel.getSelectedDevice().getValue() != null) {
                        updateRingState(false);
                        CategoryDeviceItemEntity deviceItemEntity = categoryViewModel.getSelectedDevice().getValue();
                        String failedInfo = deviceItemEntity.getHintString("failed_title");
                        if (!TextUtils.isEmpty(failedInfo)) { // 设备自带关联的
                            failTitle.setText(failedInfo);
                            attentionDetail.setText(deviceItemEntity.getHintString("failed_tips"));
                            // Returning here skips the G2, visibility and retry-text steps below,
                            // so those views keep their layout state while retry stays disabled.
                            return;
                        }
                    }
                    // Without device hints, G2 gateways get their own title and attention text;
                    // other gateways get the code-100 attention text.
                    if (isG2) {
                        updateRingState(false);
                        checkSettingView.setVisibility(View.VISIBLE);
                        titleBar.setTextCenter(getString(R.string.add_fail));
                        attentionDetail.setText(R.string.add_dev_fail_g2_attention);
                        failTitle.setText(R.string.add_gateway_fail_title);
                        attentionDetail.setVisibility(View.VISIBLE);
                        attentionTitle.setVisibility(View.VISIBLE);

                    } else {
                        updateRingState(false);
                        checkSettingView.setVisibility(View.VISIBLE);
                        attentionDetail.setText(R.string.add_dev_fail_100_attention);
                        attentionDetail.setVisibility(View.VISIBLE);
                        attentionTitle.setVisibility(View.VISIBLE);
                    }
                    retryButton.setText(R.string.retry_connect);
                    break;
                case 616:
                    //网关不支持当前国家
                    updateRingState(true);
                    failTitle.setText(getString(R.string.add_gateway_fail_title));
                    attentionDetail.setVisibility(View.VISIBLE);
                    attentionDetail.setText(R.string.device_not_support_region);
                    checkSettingView.setVisibility(View.INVISIBLE);
                    retryButton.setText(R.string.confirm);
                    attentionTitle.setVisibility(View.INVISIBLE);
                    break;
                default:
                    updateRingState(true);
                    // Unknown codes show their number, e.g. 605 formatted into add_dev_fail_xxx,
                    // with a confirm button that works at once.
                    failTitle.setText(getString(R.string.add_dev_fail_xxx, errorCode));
                    attentionDetail.setVisibility(View.INVISIBLE);
                    checkSettingView.setVisibility(View.GONE);
                    retryButton.setText(R.string.confirm);
                    attentionTitle.setVisibility(View.INVISIBLE);
                    break;
            }

        } else {
            // Code 20 gets the network-error screen only for ERROR_TYPE_CONNECT; codes 2 and 19
            // match for any non-add type.
            if (errorType == ERROR_TYPE_CONNECT && errorCode == 20) {
                failTitle.setText(R.string.network_error);
                attentionDetail.setText(R.string.network_error_tips);
                attentionTitle.setVisibility(View.VISIBLE);
                attentionDetail.setVisibility(View.VISIBLE);
                updateRingState(false);
                checkSettingView.setVisibility(View.VISIBLE);
            } else if (errorCode == 2) {
                failTitle.setText("Device error");
                attentionDetail.setText("Please contact customer service");
                attentionTitle.setVisibility(View.VISIBLE);
                attentionDetail.setVisibility(View.VISIBLE);
                updateRingState(false);
                checkSettingView.setVisibility(View.VISIBLE);
            } else if (errorCode == 19) {
                updateRingState(false);
                failTitle.setText(com.evririo.aqara.R.string.add_dev_fail_19);
                attentionDetail.setVisibility(View.INVISIBLE);
                checkSettingView.setVisibility(View.VISIBLE);
                retryButton.setText(R.string.retry_connect);
                attentionTitle.setVisibility(View.INVISIBLE);
            } else {
                // Fallback: the toggle is hidden and set on, so retry works immediately.
                failTitle.setText(getString(R.string.add_gateway_fail_title));
                attentionDetail.setText(R.string.network_error_close_wifi_helper);
                attentionTitle.setVisibility(View.INVISIBLE);
                updateRingState(true);
                checkSettingView.setVisibility(View.GONE);
            }
            // Set after the branches, so every non-add case shows the same header.
            titleBar.setTextCenter(getString(R.string.add_fail));
            if (isGateway) {
                // Appends the device id: a title "Failed" with did "abc" becomes "Failed", a
                // space, a tab, then "did:abc".
                failTitle.setText(String.format("%s \tdid:%s", failTitle.getText(), did));
            }
        }
    }


    private void showConnectFailState() {
        // Starts disabled, so the user taps the toggle before retry navigates.
        updateRingState(false);
        titleBar.setTextCenter(getString(R.string.connect_fail));
        failTitle.setText(R.string.connect_fail);
        attentionDetail.setVisibility(View.VISIBLE);
        attentionTitle.setVisibility(View.VISIBLE);
        retryButton.setText(R.string.retry_connect);
        attentionDetail.setText(R.string.add_device_fail_tips);
        checkSettingView.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean resetViewCreated() {
        if (isAdded()) {
            Class aClass = isGateway ? AddGatewayWifiSetFragment.class : AddDeviceChooseGatewayFragment.class;
            ((AddDeviceMainActivity) getActivity()).popBackTo(false, aClass.getName());
        }
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_add_device_fail, container, false);
        // The arguments are read before initViews, which branches on them; a missing or null did
        // becomes the text "null".
        isGateway = getArguments().getBoolean("isGateway", false);
        errorCode = getArguments().getInt("errorCode", 0);
        errorType = getArguments().getInt("errorType", 0);
        did = getArguments().getString("did", "null");
        isG2 = getArguments().getBoolean("isG2", false);
        // Scoped to the activity, so the selected device is shared with other fragments hosted by
        // the same activity.
        categoryViewModel = ViewModelProviders.of(getActivity()).get(DeviceCategoryViewModel.class);
        initViews(view);
        return view;
    }
}
