/*
 * Lets the user pick a Wi-Fi network and enter its password before a gateway is added, then hands
 * both to the next setup step. onCreateView builds the keyboard-visibility listener. bindViews
 * then fills the fields from the current SSID and the password stored under "WiFi_Key" plus that
 * SSID, and bindListeners wires the password box, the eye toggle, the network picker and the next
 * button. The SSID can be changed through showWifiChooser or through AddGatewayWifiListActivity,
 * whose result comes back in onActivityResult; both paths reload the saved password for that SSID.
 * The next button saves the pair and routes by gateway type and the "deviceJoinType" argument to a
 * camera scan or a waiting page.
 */
package com.evririo.aqara.device.adddevicepage.gateway.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.adddevicepage.AddDeviceBaseFragment;
import com.evririo.aqara.device.adddevicepage.gateway.homekit.AddHomekitGatewayFragmentPro;
import com.evririo.aqara.device.adddevicepage.gateway.multigateway.AddMultiGatewayWaitingFragment;
import com.evririo.aqara.device.adddevicepage.gateway.scan.CameraScanActivity;
import com.evririo.aqara.device.bean.DeviceGatewayEntity;
import com.evririo.aqara.fastlink.WifiReceiver;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import com.bumptech.glide.Glide;
import app.account.MainHandler;
import app.device.util2.PrefsUtils;
import app.ui.widget.KeyboardVisibilityListener;
import app.ui.dialog.PermissionDialog;
import app.picker.dialog.SingleListDialog;
import app.device.gateway.wifiset.GatewayWifiSetTouchListener;
import device.gateway.GatewayModels;
import app.camera.p2p.CastHelper;
import app.camera.p2p.DeviceModelUtils;
import app.device.common.WifiUtils;
import app.locale.RegionHelper;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Also receives EasyPermissions callbacks and the password field's IME action; a granted
 * permission and the Done key both replay the next button's click.
 */
public class AddGatewayWifiSetFragment extends AddDeviceBaseFragment implements EasyPermissions.PermissionCallbacks, TextView.OnEditorActionListener {

    /**
     * Request code for AddGatewayWifiListActivity when it is opened from the chooser or the name
     * field; onActivityResult reads the chosen SSID from the "wifi" extra.
     */
    public static final int REQUEST_SELECT_WIFI = 1;
    /**
     * Request code shared by the searching activity and openWifiList; result OK or 1 continues
     * with goToNextStep, and result 2 reopens the Wi-Fi list.
     */
    public static final int REQUEST_GATEWAY_SEARCH = 100;
    public TitleBar titleBar;
    public ImageView eyeIcon;
    public TextView wifiNameView;
    public EditText passwordEdit;
    public Button nextButton;
    /**
     * Whether the password shows as plain text; only the eye icon changes it, and it starts false
     * to match the masking set in bindViews.
     */
    public boolean passwordVisible;
    public WifiManager wifiManager;
    public DeviceGatewayEntity.GatewayType gatewayType;
    /**
     * Model prefixes handed to the searching activity and the Wi-Fi list; bindViews fills them
     * from the gateway type.
     */
    public String[] headers;
    public SingleListDialog singleListDialog;
    public PermissionDialog loadingDialog2;
    public NestedScrollView scrollView;
    /**
     * SSID passed to the next step; set from the current connection, from the chooser, or from the
     * list activity's result.
     */
    public String selectedWifiSsid;
    /**
     * Password last loaded from prefs or read from the field on next; bindViews resets it to null
     * before its posted task fills it.
     */
    public String wifiPassword;
    public TextView tipNotSupport5ghz;
    public KeyboardVisibilityListener layoutHelper;
    public KeyboardVisibilityListener.KeyboardListener wifiListener;
    public ImageView wifiImage;
    public TextView joinTipsView;
    /**
     * Read from the "modelHead" argument in onCreateView, defaulting to empty, and passed to the
     * camera scan paths.
     */
    public String modelHead = "";
    public TextView tip25gView;

    public WifiReceiver wifiReceiver;

    /**
     * Shows the saved SSIDs plus an extra first entry for choosing another network; an already
     * open chooser is dismissed first so two never stack. The entry is inserted into the caller's
     * list, so positions shift by one: saved [A, B] shows as [other, A, B], and tapping position 2
     * picks B.
     */
    private void showWifiChooser(final List<String> wifiList) {

        if (singleListDialog != null && singleListDialog.isShowing()) {
            singleListDialog.dismiss();
        }

        wifiList.add(0, getString(R.string.change_other_wifi));
        singleListDialog = new SingleListDialog.SingleListBuilder(getActivity())
                .setTitle(getString(R.string.wifi_select))
                .setItemsAndListener(wifiList, position -> {
                    singleListDialog.dismiss();
                    // Position 0 is the inserted "other Wi-Fi" entry, which opens the full list
                    // activity instead of choosing a saved SSID.
                    if (position <= 0) {
                        AddGatewayWifiListActivity.startForResult(getActivity(), getArguments().getString("modelHead"), null, REQUEST_SELECT_WIFI);
                    } else {
                        selectedWifiSsid = wifiList.get(position);
                        wifiNameView.setText(selectedWifiSsid);
                        // A chosen SSID hides the 5 GHz warning that bindViews made visible.
                        tipNotSupport5ghz.setVisibility(View.INVISIBLE);

                        // Restores the password the next button saved for this SSID, or empty if
                        // none was saved.
                        wifiPassword = (String) PrefsUtils.getPref(getActivity(), "WiFi_Key" + selectedWifiSsid,
                                "", "wifi");
                        passwordEdit.setText(wifiPassword);
                    }
                })
                .setDefaultIndex(0)
                .build();
        singleListDialog.show();
    }

    /**
     * Builds the fragment for the type-based flow; bindViews reads "gatewaytype" back to choose
     * the model headers. No "deviceJoinType" is set, so the next button reads 0 for it.
     */
    public static AddGatewayWifiSetFragment newInstance(DeviceGatewayEntity.GatewayType gatewayType, String modelHead) {
        Bundle args = new Bundle();
        args.putSerializable("gatewaytype", gatewayType);
        args.putString("modelHead", modelHead);
        AddGatewayWifiSetFragment fragment = new AddGatewayWifiSetFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Removes one leading double quote and, only when that quote was present, one trailing quote:
     * "\"Home\"" becomes "Home", while "Home\"" comes back unchanged. A null input throws
     * NullPointerException.
     */
    private String stripQuotes(String content) {
        if (content.startsWith("\"")) {
            content = content.substring(1);
            if (content.endsWith("\"")) {
                content = content.substring(0, content.length() - 1);
            }
        }
        return content;
    }

    /**
     * Chooses the next screen from gatewayType and passes it the SSID, the password and the region
     * from the search result. The camera type starts CameraScanActivity directly instead of
     * building a fragment.
     */
    private void goToNextStep(String region) {
        AddDeviceBaseFragment baseFragment = null;
        switch (gatewayType) {
            case HomeKitGateway:
                baseFragment = AddHomekitGatewayFragmentPro.newInstanceWifi(selectedWifiSsid, wifiPassword, region);
                break;
            case MultiGateway:
                baseFragment = AddMultiGatewayWaitingFragment.newInstance(selectedWifiSsid, wifiPassword, region, gatewayType);
                break;
            case CameraGateway:
                CameraScanActivity.startWithModel(getActivity(), selectedWifiSsid, wifiPassword, modelHead);
                break;
            // Types not listed get the same waiting page as MultiGateway.
            default:
                baseFragment = AddMultiGatewayWaitingFragment.newInstance(selectedWifiSsid, wifiPassword, region, gatewayType);
                break;
        }

        openFragment(baseFragment, true);
    }

    /**
     * Hides the soft keyboard using the password field's window token; it runs on pause, on the
     * Done action and through hideKeyboardOf.
     */
    private void hideKeyboard() {
        View view = passwordEdit;
        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void bindListeners() {
        // Switches the next button between the blue enabled style and the gray style; both the
        // SSID label and the typed password must be non-empty. Only the style changes here, and
        // the click handler repeats the same length check.
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            @SuppressLint("ResourceType")
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (wifiNameView.getText().length() > 0 && s.length() > 0) {
                    nextButton.setBackgroundResource(R.drawable.round_btn_fill_2_blue_line_selector);
                    nextButton.setTextColor(getResources().getColorStateList(R.drawable.color_blue_white_selector));
                } else {
                    nextButton.setBackgroundResource(R.drawable.round_btn_gray_shape);
                    nextButton.setTextColor(getResources().getColor(R.color.colorGrayText));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Toggles masking by swapping transformation methods; the icon follows the new state.
        eyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (passwordVisible) {
                    passwordVisible = false;
                    eyeIcon.setImageResource(R.mipmap.sign_eye_off_icon);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordVisible = true;
                    eyeIcon.setImageResource(R.mipmap.sign_eye_on_icon);
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Opening the picker needs both Wi-Fi and location turned on; each failed check shows a
        // toast and stops before any list is read.
        wifiNameView.setOnClickListener(view -> {
            if (!WifiUtils.isWifiEnabled(wifiManager)) {
                Toast.makeText(getActivity(), getResources().getString(R.string.wifi_open_wifi_first), Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            if (!RegionHelper.isLocationEnabled(getActivity())) {
                Toast.makeText(getActivity(), getResources().getString(R.string.wifi_open_gps_first), Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // With no saved SSIDs, the full list activity opens directly instead of an empty
            // chooser.
            List<String> wifiList = WifiUtils.getSavedWifiIds(getActivity());
            if (!wifiList.isEmpty()) {
                showWifiChooser(wifiList);
            } else {
                AddGatewayWifiListActivity.startForResult(getActivity(), getArguments().getString("modelHead"), null, REQUEST_SELECT_WIFI);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Ignores clicks while the activity is gone or finishing, or while either field is empty.
        nextButton.setOnClickListener(view -> {
            if (getActivity() == null || getActivity().isFinishing()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            if (passwordEdit.getText().length() <= 0 || wifiNameView.getText().length() <= 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            Bundle args = getArguments();
            // Stores the password under "WiFi_Key" plus the shown SSID so that later selections of
            // that network prefill it, and records the SSID in the saved list that the chooser
            // reads.
            wifiPassword = passwordEdit.getText().toString();

            PrefsUtils.putPref(getActivity(), "WiFi_Key" + wifiNameView.getText().toString(),
                    wifiPassword, "wifi");
            WifiUtils.saveWifiId(getActivity(), selectedWifiSsid);

            // Camera gateways go straight to the camera scan. Others branch on "deviceJoinType":
            // 100 or 202 use the AP arguments, 300 uses the Bluetooth ScanResult from
            // newInstanceForEthernet, and any other value opens nothing.
            if (gatewayType == DeviceGatewayEntity.GatewayType.CameraGateway) {
                CameraScanActivity.startWithModel(getActivity(), selectedWifiSsid, wifiPassword, modelHead);
            } else {
                int deviceJoinType = args.getInt("deviceJoinType");
                if (deviceJoinType == 100 || deviceJoinType == 202) {
                    openFragment(AddGatewayWaitingPageFragment.newApInstance(
                            args.getString("device_ap"),
                            args.getString("positionId"),
                            wifiNameView.getText().toString(),
                            passwordEdit.getText().toString(),
                            args.getString("modelHead"),
                            args.getString("device_name")), true);
                } else if (deviceJoinType == 300) {
                    ScanResult deviceScanResult = args.getParcelable("ethernet_device_info");
                    openFragment(AddGatewayWaitingPageFragment.newWifiScanInstance(
                            deviceScanResult,
                            args.getString("positionId"),
                            wifiNameView.getText().toString(),
                            passwordEdit.getText().toString(),
                            args.getString("modelHead"), ""), true);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Creates the dialog once and reuses it on later calls; its cancel listener cancels that same
     * instance.
     */
    private void showLoading() {
        if (loadingDialog2 == null) {
            loadingDialog2 = new PermissionDialog(getActivity());
            loadingDialog2.setCancelListener(view -> {
                loadingDialog2.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
        loadingDialog2.show();
    }

    /**
     * Launches the searching activity with the model headers and the gateway type; its result
     * returns under REQUEST_GATEWAY_SEARCH.
     */
    private void startSearching() {
        Intent intent = new Intent(getActivity(), AddGatewaySearchingActivity.class);
        intent.putExtra("header", headers);
        intent.putExtra("type", gatewayType);
        startActivityForResult(intent, REQUEST_GATEWAY_SEARCH);
    }

    /**
     * Looks up the views, reads the gateway type, fills the model headers and prefills the SSID
     * and password. It must run before bindListeners, which attaches listeners to the views found
     * here.
     */
    @SuppressLint("ResourceType")
    private void bindViews(View rootView) {
        titleBar = rootView.findViewById(com.evririo.aqarahome.R.id.titleBar);
        eyeIcon = rootView.findViewById(com.evririo.aqarahome.R.id.iv_eye);
        wifiNameView = rootView.findViewById(com.evririo.aqarahome.R.id.wifi_edit);
        passwordEdit = rootView.findViewById(com.evririo.aqarahome.R.id.et_pwd);
        nextButton = rootView.findViewById(com.evririo.aqarahome.R.id.btn_next);
        tipNotSupport5ghz = rootView.findViewById(R.id.tv_not_support_5ghz);
        scrollView = rootView.findViewById(com.evririo.aqarahome.R.id.wifi_set_scroll_view);
        wifiImage = rootView.findViewById(R.id.iv_wifi_image);
        joinTipsView = rootView.findViewById(R.id.tv_device_join_tips);
        tip25gView = rootView.findViewById(R.id.tv_25g);

        // Clears both fields so a recreated view starts empty before the prefill.
        passwordEdit.setText("");
        wifiNameView.setText("");

        titleBar.setOnLeftClickListener(() -> resetViewCreated());
        // The cast relies on "gatewaytype" being set by newInstance; the join and Ethernet
        // factories leave it unset, so gatewayType is null for them.
        gatewayType = (DeviceGatewayEntity.GatewayType) getArguments().getSerializable("gatewaytype");

        // HomeKit gateways use the hub model list; every other type asks GatewayModels for its own
        // list.
        if (gatewayType == DeviceGatewayEntity.GatewayType.HomeKitGateway) {
            headers = GatewayModels.getHubModels();
        } else {
            headers = GatewayModels.getModelsFor(gatewayType);
        }
        selectedWifiSsid = WifiUtils.getCurrentSsid(getActivity());
        WifiUtils.getConnected2GhzSsid(getActivity());
        // The 5 GHz warning starts visible and is hidden only for the model matched by
        // CastHelper.isCameraGwpagl01. That model also gets a swapped image and tip text, and
        // tip25gView is hidden.
        tipNotSupport5ghz.setVisibility(View.VISIBLE);
        if (CastHelper.isCameraGwpagl01(getArguments().getString("modelHead"))) {
            tipNotSupport5ghz.setVisibility(View.INVISIBLE);
            Glide.with(wifiImage).load(Integer.valueOf(R.drawable.wifi_5g_network)).into(wifiImage);
            joinTipsView.setText(getResources().getString(R.string.wifi_set_tips_small_support5g));
            tip25gView.setVisibility(View.GONE);
        }

        // Reset before the prefill; the saved password is loaded inside the posted task below,
        // keyed by the current SSID.
        wifiPassword = null;
        if (TextUtils.isEmpty(selectedWifiSsid)) {
            MainHandler.post2(() -> {
                wifiNameView.setHint(getResources().getString(R.string.wifi_select));
                wifiNameView.setText("");
            });
        } else {
            MainHandler.post2(() -> {
                wifiNameView.setText(selectedWifiSsid);
                wifiPassword = (String) PrefsUtils.getPref(getActivity(), "WiFi_Key" + selectedWifiSsid,
                        "", "wifi");
                passwordEdit.setText(wifiPassword);
            });
        }

        // Gives the next button the enabled style only if both values are already set when this
        // line runs.
        if (!TextUtils.isEmpty(selectedWifiSsid) && !TextUtils.isEmpty(wifiPassword)) {
            nextButton.setBackgroundResource(R.drawable.round_btn_fill_2_blue_line_selector);
            nextButton.setTextColor(getResources().getColorStateList(R.drawable.color_blue_white_selector));
        }
        // Masks the password to match the initial passwordVisible of false, and sends the Done key
        // to onEditorAction.
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordEdit.setOnEditorActionListener(this);
    }

    /**
     * Builds the fragment for AP-based joining. When "deviceJoinType" is 100 or 202, the next
     * button forwards "device_ap", "positionId", "modelHead" and "device_name" to the waiting
     * page.
     */
    public static AddGatewayWifiSetFragment newInstanceForJoin(int deviceJoinType, String ap, String posId, String model, String name) {
        AddGatewayWifiSetFragment addGatewayWifiSetFragment = new AddGatewayWifiSetFragment();
        Bundle bundle = new Bundle();
        bundle.putString("device_ap", ap);
        bundle.putInt("deviceJoinType", deviceJoinType);
        bundle.putString("positionId", posId);
        bundle.putString("modelHead", model);
        bundle.putString("device_name", name);
        addGatewayWifiSetFragment.setArguments(bundle);
        return addGatewayWifiSetFragment;
    }

    /**
     * Builds the fragment for the scan-result flow. With "deviceJoinType" 300, the next button
     * passes the stored ScanResult to the waiting page.
     */
    public static AddGatewayWifiSetFragment newInstanceForEthernet(ScanResult deviceScanResult, int deviceJoinType, String posId, String model, String name) {
        AddGatewayWifiSetFragment addGatewayWifiSetFragment = new AddGatewayWifiSetFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ethernet_device_info", deviceScanResult);
        bundle.putInt("deviceJoinType", deviceJoinType);
        bundle.putString("positionId", posId);
        bundle.putString("modelHead", model);
        bundle.putString("device_name", name);
        addGatewayWifiSetFragment.setArguments(bundle);
        return addGatewayWifiSetFragment;
    }

    /**
     * Gets WifiManager from the application context, then builds the keyboard helper before
     * bindViews and bindListeners run.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_wifi_set, container, false);
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The helper and listener are created for each new view tree, since onDestroyView drops
        // the previous ones.
        if (this.layoutHelper == null) {
            this.layoutHelper = new KeyboardVisibilityListener(rootView);
            wifiListener = new KeyboardVisibilityListener.KeyboardListener() {
                @Override
                public void onKeyboardShown(int i) {
                    // Skips the collapse when the helper reports that the keyboard is not actually
                    // up.
                    if (!layoutHelper.isKeyboardShowing()) {
                        return;
                    }
                    // Collapses the image, the tips and the next button so the password field has
                    // room while typing; the scroll view gets its touch listener on the next post.
                    rootView.findViewById(R.id.top_empty_view).setVisibility(View.GONE);
                    rootView.findViewById(R.id.iv_wifi_image).setVisibility(View.GONE);
                    rootView.findViewById(R.id.tv_25g).setVisibility(View.GONE);
                    rootView.findViewById(com.evririo.aqarahome.R.id.layout_not_support_5ghz).setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                    MainHandler.post2(() -> {
                        getScrollView(AddGatewayWifiSetFragment.this).setOnTouchListener(new GatewayWifiSetTouchListener(AddGatewayWifiSetFragment.this));
                    });
                }

                @Override
                public void onKeyboardHidden() {
                    // Restoring waits 200 ms and checks again, so a quick hide and reshow, or a
                    // destroyed view that nulled layoutHelper, leaves the layout alone.
                    MainHandler.postDelayed2(() -> {
                        if (layoutHelper == null || layoutHelper.isKeyboardShowing())
                            return;
                        getScrollView(AddGatewayWifiSetFragment.this).setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
                        rootView.findViewById(R.id.top_empty_view).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.iv_wifi_image).setVisibility(View.VISIBLE);
                        // Keeps tip25gView hidden for the same model bindViews hid it for, so
                        // restoring the layout does not undo that.
                        if (CastHelper.isCameraGwpagl01(getArguments().getString("modelHead"))) {
                            tip25gView.setVisibility(View.GONE);
                        } else {
                            tip25gView.setVisibility(View.VISIBLE);
                        }
                        rootView.findViewById(com.evririo.aqarahome.R.id.layout_not_support_5ghz).setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    }, 200L);
                }

            };
            this.layoutHelper.addListener(wifiListener);
        }
        // Set before bindViews and bindListeners so the camera paths receive it.
        modelHead = getArguments().getString("modelHead", "");
        bindViews(rootView);
        bindListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Detaches the keyboard listener so callbacks stop touching the destroyed view;
        // layoutHelper is dropped so the next view gets its own.
        if (this.layoutHelper != null) {
            this.layoutHelper.removeListener(wifiListener);
            this.layoutHelper = null;
        }
        super.onDestroyView();
    }

    /**
     * Static accessors for the scroll view, keyboard hiding and the keyboard listener; the
     * keyboard callbacks above use getScrollView.
     */
    public static NestedScrollView getScrollView(AddGatewayWifiSetFragment fragment) {
        return fragment.scrollView;
    }

    public static void hideKeyboardOf(AddGatewayWifiSetFragment fragment) {
        fragment.hideKeyboard();
    }

    public static KeyboardVisibilityListener.KeyboardListener getKeyboardListener(AddGatewayWifiSetFragment fragment) {
        return fragment.wifiListener;
    }

    /**
     * Done on the password keyboard hides it and replays the next button click, including its
     * empty-field checks; returning true consumes the action.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard();
            nextButton.callOnClick();
            return true;
        }
        return false;
    }

    private void openWifiList() {
        AddGatewayWifiListActivity.startForResult(getActivity(), getArguments().getString("modelHead"),
                headers, REQUEST_GATEWAY_SEARCH);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the keyboard whenever the fragment pauses.
        hideKeyboard();
    }

    /**
     * A granted permission retries the next button, but only while the fragment is still attached.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (isAdded() && getActivity() != null) {
            nextButton.callOnClick();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (isAdded()) {
            if (getActivity() == null) {
                return;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onUserVisibilityChanged(boolean b, boolean b1) {
        super.onUserVisibilityChanged(b, b1);
    }

    /**
     * Handles three request codes. The Wi-Fi list result sets the SSID and restores its saved
     * password; the search result moves on or reopens the list; and 19610, with a matching result
     * code, carries a bind key and a position id.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_WIFI) {
            if (resultCode == Activity.RESULT_OK) {
                // The returned SSID may be wrapped in quotes, which stripQuotes removes before the
                // SSID is shown or used as the prefs key.
                selectedWifiSsid = stripQuotes(data.getStringExtra("wifi"));
                wifiNameView.setText(selectedWifiSsid);
                tipNotSupport5ghz.setVisibility(View.INVISIBLE);

                wifiPassword = (String) PrefsUtils.getPref(getActivity(), "WiFi_Key" + selectedWifiSsid,
                        "", "wifi");
                passwordEdit.setText(wifiPassword);
            }
        } else if (requestCode == REQUEST_GATEWAY_SEARCH) {
            // OK or 1 proceeds, passing the "wifi" extra as the region argument; 2 sends the user
            // back to the list with the model headers.
            if (resultCode == Activity.RESULT_OK || resultCode == 1) {
                goToNextStep(data.getStringExtra("wifi"));
            } else if (resultCode == 2) {
                openWifiList();
            }
        } else if (requestCode == 19610 && resultCode == 19610) {
            final String bindKey = data.getStringExtra("bindKey");
            final String posId = data.getStringExtra("posId");
            // The HomeKit page needs both extras; if either one is missing, showFailure runs
            // instead.
            if (bindKey != null && posId != null) {
                openFragment(AddHomekitGatewayFragmentPro.newInstanceG2(selectedWifiSsid, wifiPassword, posId, bindKey), true);
            } else {
                showFailure();
            }
        }
    }

}
