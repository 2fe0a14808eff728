/*
 * Builds the gateway pairing tips screen: it shows a guide image and text for the chosen device,
 * waits for the user to confirm the indicator light, then routes the next-button tap to the right
 * pairing page. onCreateView reads the factory arguments into title, modelHead, modelType and
 * deviceItem before initViews5 uses them to pick images, texts, button styles and click handlers.
 * The selected state of flashLayout is the shared confirmation flag that every default next-button
 * handler checks. The lifecycle methods start the tip image animation on resume and stop it on
 * pause, and a result from the reset guide can move the flow forward.
 */
package com.evririo.aqara.device.adddevicepage.gateway.view;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.adddevicepage.AddDeviceBaseFragment;
import com.evririo.aqara.device.adddevicepage.EthernetDeviceHintFragment;
import com.evririo.aqara.device.adddevicepage.gateway.guide.AddGatewayResetGuideActivity;
import com.evririo.aqara.device.adddevicepage.view.AddDeviceChooseGatewayFragment;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;
import com.evririo.aqara.device.architecture.viewmodel.DeviceCategoryViewModel;
import com.evririo.aqara.device.bean.DeviceGatewayEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.device.util2.DrawableUtils;
import app.device.util2.PermissionUtils2;
import app.device.util2.DateUtils3;
import n.v.c.language.LocaleHelper;
import app.device.util2.ImageLoadUtils;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.PermissionDialog;
import app.device.gateway.GatewayContract;
import app.device.gateway.GatewayConnectPresenter;
import app.camera.p2p.CastHelper;
import app.camera.p2p.DeviceModelUtils;
import app.device.common.DeviceResourceHelper;
import app.locale.RegionHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The presenter is a GatewayConnectPresenter from createPresenter, and it supplies the guide image
 * names in the non-camera path of initViews5. The class also receives EasyPermissions callbacks.
 */
public class AddGatewayTipsFragment extends AddDeviceBaseFragment<GatewayContract.GatewayPresenter> implements GatewayContract.GatewayViewBase, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    public static final int            TYPE_DEFAULT    = 1;

    /**
     * Set in onCreateView from the device item's name, or from the "title" argument when there is
     * no item. It is null when neither is given, and the title bar text is then left unchanged.
     */
    public String                      title;
    /**
     * Holds the device model string. It comes from deviceItem.getModel() when an item exists, so
     * checks on modelHead and on deviceItem.getModel() see the same value in that case.
     */
    public String                      modelHead;
    public DeviceGatewayEntity.GatewayType modelType;


    public WifiManager                 wifiManager;
    /**
     * Set to true only for IR or SA gateway items, and never reset in this class. It makes the
     * flash toggle style two buttons, an outline button and a filled button, instead of one.
     */
    public boolean                     ethernetMode;



    public Button         nextButton;
    public Button         nextButton2;
    public ImageView      tipsImage;
    public TitleBar       titleBar;
    public TextView       otherStatusText;
    public TextView       tipsText;
    public TextView       flashText;
    /**
     * Its selected state records that the user confirmed the light flash. The default handlers of
     * both next buttons do nothing until it is selected.
     */
    public View           flashLayout;
    public ImageView      checkImage;

    /**
     * Holds one or two drawable names. The default single empty entry, also restored by the
     * special-model branches, leaves startImageAnimation inactive, so the loaded guide icon stays
     * on screen.
     */
    public String[]      imageUrls                = {""};
    /**
     * Kept so that onPause can dispose only the animation subscription and remove it from the
     * shared disposables container.
     */
    public Disposable     imageDisposable;

    /**
     * Created lazily once by showBluetoothDialog and reused on every later resume.
     */
    @Nullable
    public PermissionDialog permissionDialog;
    public CategoryDeviceItemEntity         deviceItem;
    public AddDeviceChooseGatewayFragment.ChooseGatewayInfo chooseGatewayInfo;
    /**
     * Obtained from the activity in onAttach, so the category index set on it here is visible to
     * the later pages of the flow that use the same activity.
     */
    public DeviceCategoryViewModel categoryViewModel;


    /**
     * The three factories all store "modelType". Their other keys ("title"/"modelHead",
     * "device_join_info", "info") must match what onCreateView reads, because a missing key makes
     * it fall back to the next source.
     */
    public static AddGatewayTipsFragment newInstance(DeviceGatewayEntity.GatewayType modelType, String title, String modelHead) {
        Bundle args = new Bundle();
        args.putSerializable("modelType", modelType);
        args.putString("title", title);
        args.putString("modelHead", modelHead);
        AddGatewayTipsFragment fragment = new AddGatewayTipsFragment();
        fragment.setArguments(args);
        return fragment;
    }
    public static AddGatewayTipsFragment newInstance(DeviceGatewayEntity.GatewayType modelType, CategoryDeviceItemEntity itemEntity) {
        Bundle args = new Bundle();
        args.putSerializable("modelType", modelType);
        args.putParcelable("device_join_info", itemEntity);
        AddGatewayTipsFragment fragment = new AddGatewayTipsFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * The gateway info is stored as a JSON string, and onCreateView parses it back into
     * chooseGatewayInfo. The light-model and lunar-model branches of initViews5 read that object.
     */
    public static AddGatewayTipsFragment newInstance(DeviceGatewayEntity.GatewayType modelType, AddDeviceChooseGatewayFragment.ChooseGatewayInfo info) {
        Bundle args = new Bundle();
        args.putSerializable("modelType", modelType);
        args.putString("info", JSON.toJSONString(info));
        AddGatewayTipsFragment fragment = new AddGatewayTipsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kept in a field so the dialog's own button lambdas, and a later next-button tap, can dismiss
     * whichever instance is current.
     */
    public CustomAlertDialog bluetoothDialog;

    /**
     * Returns true when Bluetooth was off; shows a settings dialog if it could not be switched on.
     */
    private boolean enableBluetooth(){
         Activity activity = get_mActivity();
         if(activity == null){
             return false;
         }
        BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null || bluetoothManager.getAdapter() == null) {
            return false;
        }
        if (!bluetoothManager.getAdapter().isEnabled()) {
            // enable() only starts switching the adapter on. A false result means the request was
            // refused, so the user is sent to system settings instead.
            boolean enabled =  bluetoothManager.getAdapter().enable();
            if(!enabled){
                bluetoothDialog = new CustomAlertDialog.Builder(get_mActivity())
                        .setTitle(getString(R.string.ota_open_bluetooth_first))
                        .setLeftText(getString(android.R.string.cancel), v -> {
                            Dialog dialog = bluetoothDialog;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        })
                        .setRightText(getString(R.string.go_to_open_permission), v -> {
                            openBluetoothSettings();
                            Dialog dialog = bluetoothDialog;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        })
                        .build();
                bluetoothDialog.show();
            }
            // Returns true whether or not the switch-on request started. The caller then stops,
            // and the user taps next again once Bluetooth is on.
            return true;
        }
        return false;
    }

    private void openBluetoothSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        // The flag lets the settings screen start as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Wires all views for the current device. Shared setup runs first, then each special model
     * (window opener, the single light model string, lunar models) overrides it, and the last two
     * branches return early. The default click handlers at the end are therefore installed only
     * for the other models.
     */
    private void initViews5(View parent) {
        tipsText = parent.findViewById(com.drabevan.commonui.R.id.tv_tips);
        nextButton = parent.findViewById(com.evririo.aqarahome.R.id.btn_next);
        nextButton2 = parent.findViewById(R.id.btn_next_2);
        tipsImage = parent.findViewById(com.evririo.aqarahome.R.id.iv_tips);
        titleBar = parent.findViewById(com.evririo.aqarahome.R.id.titleBar);
        otherStatusText = parent.findViewById(R.id.light_other_status);
        // The back arrow in the title bar calls the base class's resetViewCreated instead of
        // closing directly.
        titleBar.setOnLeftClickListener(this::resetViewCreated);

        flashText = parent.findViewById(R.id.tv_light_flash);
        flashLayout = parent.findViewById(R.id.layout_light_flash);
        checkImage = parent.findViewById(R.id.iv_check);


        // INVISIBLE rather than GONE hides the reset link for camera and AP gateways but keeps its
        // space in the layout.
        if (modelType == DeviceGatewayEntity.GatewayType.CameraGateway || modelType == DeviceGatewayEntity.GatewayType.APGateway) {
            otherStatusText.setVisibility(View.INVISIBLE);
        } else {
            otherStatusText.setVisibility(View.VISIBLE);
        }


        if (title != null) {
            // Chinese locales join without a space, other locales with one. For example, "Add" and
            // "Hub" give "Add Hub".
            String headTitle = getString(R.string.add) + (LocaleHelper.isChinese() ? "" : " ") + title;
            titleBar.setTextCenter(headTitle);
        }

        // Camera items take text and icon from the device item itself. All other cases ask the
        // presenter for drawable names and the resource helper for tip text.
        if (deviceItem != null && modelHead.contains("camera")) {
            tipsText.setText(deviceItem.getGuideContent());
            ImageLoadUtils.loadImage(tipsImage, deviceItem.getGuideIcon());
            flashText.setText(DeviceResourceHelper.getGatewayFlashHint(getActivity(), modelType, modelHead));
        }else {
            imageUrls = presenter.getImageNames(modelType, modelHead);
            if (imageUrls[0] != null) {
                // For a name such as "guide.gif", split on the first dot keeps "guide". Its
                // resource id is boxed so Glide loads it by id as an animated GIF. A name with
                // extra dots keeps only the part before the first dot.
                if (imageUrls[0].endsWith(".gif")) {
                    Glide.with(tipsImage)
                            .asGif()
                            .load(Integer.valueOf(DrawableUtils.getResourceId(getActivity(), imageUrls[0].split("\\.")[0])))
                            .into(tipsImage);
                } else {
                    tipsImage.setImageResource(DrawableUtils.getResourceId(getActivity(), imageUrls[0]));
                }
            }
            tipsText.setText(DeviceResourceHelper.getGatewayJoinTips(getActivity(), modelType, modelHead));
            flashText.setText(DeviceResourceHelper.getGatewayFlashHint(getActivity(), modelType, modelHead));
        }


        // IR or SA gateways offer two pairing buttons, AP mode and Ethernet mode. Both start grey
        // until the flash is confirmed.
        if (deviceItem != null && DeviceModelUtils.isIrOrSaGateway(deviceItem.getModel())) {
            ethernetMode = true;
            nextButton2.setVisibility(View.VISIBLE);
            nextButton2.setText(R.string.device_join_ethernet_mode);
            nextButton.setText(R.string.device_join_ap_mode);
            nextButton.setBackground(getResources().getDrawable(R.drawable.shape_round_gray));
            nextButton2.setBackground(getResources().getDrawable(R.drawable.shape_round_gray));
            nextButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            // Applies the button style for the current confirmation state. The flash toggle
            // listener below updates this style on every tap.
            if (flashLayout.isSelected()){
                nextButton.setBackground(getResources().getDrawable(R.drawable.shape_round_blue));
            } else {
                nextButton.setBackground(getResources().getDrawable(R.drawable.shape_round_gray));
            }
        }

        // Each tap flips the confirmation flag and restyles the buttons. It only changes their
        // look; the click handlers themselves check the flag before acting.
        flashLayout.setOnClickListener(v-> {
            flashLayout.setSelected(!flashLayout.isSelected());
            if (ethernetMode) {
                if (!flashLayout.isSelected()) {
                    nextButton.setBackground(getResources().getDrawable(R.drawable.shape_round_gray));
                    nextButton2.setBackground(getResources().getDrawable(R.drawable.shape_round_gray));
                    nextButton.setTextColor(getResources().getColor(R.color.white));
                } else {
                    nextButton2.setBackground(getResources().getDrawable(R.drawable.round_btn_light_fill_2_drak_blue_selector));
                    nextButton.setBackground(getResources().getDrawable(R.drawable.round_btn_blue_line_shape));
                    nextButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            } else {
                if (flashLayout.isSelected()) {
                    nextButton.setBackground(getResources().getDrawable(R.drawable.round_btn_light_fill_2_drak_blue_selector));
                    nextButton.setTextColor(getResources().getColorStateList(R.color.selector_button_text_color));
                }else {
                    nextButton.setBackground(getResources().getDrawable(R.drawable.shape_round_gray));
                    nextButton.setTextColor(getResources().getColor(R.color.white));
                }

            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Window openers need no flash confirmation. The flag is preselected and the toggle
        // hidden, so the next button works at once.
        if (deviceItem != null && CastHelper.isWindowOpener(deviceItem.getModel())) {
            ImageLoadUtils.loadImage(tipsImage, deviceItem.getGuideIcon());
            flashLayout.setSelected(true);
            flashLayout.setVisibility(View.INVISIBLE);
            tipsText.setText(deviceItem.getGuideContent());
            nextButton.setBackground(getResources().getDrawable(R.drawable.shape_round_blue));
        }

        // One specific model string replaces the whole screen. It has a single blue next button
        // that goes to gateway selection with access type 300, and a reset-guide link built from
        // the device item.
        if (deviceItem != null && "lumi.light.cwac02".equals(deviceItem.getModel())){
            nextButton2.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setBackground(getResources().getDrawable(R.drawable.shape_round_blue));
            checkImage.setVisibility(View.GONE);
            flashText.setVisibility(View.GONE);
            nextButton.setText(getString(R.string.next_step));
            tipsText.setText(R.string.device_add_wait);
            otherStatusText.setText(R.string.device_add_btn_otherid);
            // Resetting the image names keeps the animation started in onResume from overwriting
            // the guide icon loaded just below.
            imageUrls = new String[]{""};
            tipsImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoadUtils.loadImage(tipsImage, deviceItem.getGuideIcon());
            nextButton.setOnClickListener(v->{
                chooseGatewayInfo.setAccessType(300);
                openFragment(AddDeviceChooseGatewayFragment.newInstance(chooseGatewayInfo), true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            otherStatusText.setOnClickListener(v->{
                AddGatewayResetGuideActivity.startFromFragmentWithDevice(AddGatewayTipsFragment.this, deviceItem);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // Returning here skips the default handlers, so this model's buttons never check the
            // flash confirmation.
            return;
        }

        // Lunar models offer two routes. The second button opens device search with category index
        // 300, and the first button opens gateway selection. Neither handler checks the flash
        // confirmation.
        if (deviceItem != null && DeviceModelUtils.isLunarModel(deviceItem.getModel())) {
            nextButton2.setVisibility(View.VISIBLE);
            checkImage.setVisibility(View.GONE);
            nextButton.setBackground(getResources().getDrawable(R.drawable.round_btn_blue_line_shape));
            nextButton.setTextColor(getResources().getColor(R.color.colorPrimary));
            otherStatusText.setVisibility(View.INVISIBLE);
            tipsText.setText(String.format("%s\n\n%s", getString(R.string.device_add_sleepmonitor_tips_bluetooth), getString(R.string.device_add_sleepmonitor_tips_zigbeetwo)));
            nextButton2.setText(R.string.common_btn_bluetoothway);
            nextButton.setText(R.string.common_btn_zigbeeway);
            flashText.setVisibility(View.GONE);
            imageUrls = new String[]{""};
            ImageLoadUtils.loadImage(tipsImage, deviceItem.getGuideIcon());
            nextButton2.setOnClickListener(v->{
                categoryViewModel.setCategoryIndex(300);
                openFragment(deviceItem!=null?DeviceSearchFragment.newInstanceWithEntity(300, deviceItem):DeviceSearchFragment.newInstance(300, modelHead, title), true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            nextButton.setOnClickListener(v->{
                openFragment(AddDeviceChooseGatewayFragment.newInstance(chooseGatewayInfo), true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            return;
        }


        // Default next button, active only after confirmation. Camera models go to Wi-Fi setup.
        // Otherwise location must be on, and the search opens with type 100, or type 300 for items
        // whose link type is "1".
        nextButton.setOnClickListener(v -> {
            if (flashLayout.isSelected()) {
                if (DeviceModelUtils.isCameraModel(modelHead)) {
                    openFragment(AddGatewayWifiSetFragment.newInstance(modelType, modelHead), true);
                }else if (!RegionHelper.isLocationEnabled(getActivity())) {
                    showToast(getResources().getString(R.string.wifi_open_gps_first));
                }else {
                    int type = 100;
                    if (deviceItem != null && "1".equals(deviceItem.getLinkType())){
                        //蓝牙接入
                        Dialog dialog = bluetoothDialog;
                        if (dialog != null){
                            dialog.dismiss();
                        }
                        // If Bluetooth was off, the tap ends here after tracking, and nothing is
                        // opened. If it was already on, or no adapter or activity is available,
                        // enableBluetooth returns false and the search proceeds with type 300.
                        if (enableBluetooth()) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        type = 300;
                    }
                    categoryViewModel.setCategoryIndex(type);
                    openFragment(deviceItem!=null?DeviceSearchFragment.newInstanceWithEntity(type, deviceItem):DeviceSearchFragment.newInstance(type, modelHead, title), true);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The second button leads to the Ethernet hint page with category index 200. It needs the
        // same confirmation and location check as the first.
        nextButton2.setOnClickListener(v -> {
            if (flashLayout.isSelected()) {
                if (!RegionHelper.isLocationEnabled(getActivity())) {
                    showToast(getResources().getString(R.string.wifi_open_gps_first));
                }else{
                    categoryViewModel.setCategoryIndex(200);
                    openFragment(EthernetDeviceHintFragment.newInstance(), true);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // For default models, the reset guide is started from the model type and model string, not
        // from the device item.
        otherStatusText.setOnClickListener(v -> {
           AddGatewayResetGuideActivity.startFromFragmentWithModel(AddGatewayTipsFragment.this, modelType, modelHead);
           SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Built once and not cancelable. Its cancel action dismisses it and calls the base class's
     * resetViewCreated, the same call the denied-permission callbacks make.
     */
    private void showBluetoothDialog() {
       if(permissionDialog == null){
           permissionDialog = new PermissionDialog(getActivity());
           permissionDialog.setCancelable(false);
           permissionDialog.setCancelListener(v -> {
               permissionDialog.dismiss();
               resetViewCreated();
               SensorsDataAutoTrackHelper.trackViewOnClick(v);
           });
       }
       permissionDialog.show();
    }

    public Runnable pendingAction = null;

    /**
     * Alternates the tip image between the two frames every 300 ms.
     */
    private void startImageAnimation(){

        // Animation runs only when the presenter returned a non-empty second name. With the
        // default single empty entry, nothing starts.
        if (imageUrls.length > 1) {
            if (!TextUtils.isEmpty(imageUrls[1])) {
                imageDisposable = Observable.interval(300, TimeUnit.MILLISECONDS)
                        .onTerminateDetach()
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                        .subscribe(counter -> {
                            // The interval emits 0, 1, 2 and so on, every 300 ms. Even counts show
                            // imageUrls[1] and odd counts show imageUrls[0], so the first tick,
                            // 300 ms after start, shows the second frame.
                            if (counter % 2 == 1) {
                                tipsImage.setImageResource(DrawableUtils.getResourceId(getActivity(), imageUrls[0]));
                            } else {
                                if (!TextUtils.isEmpty(imageUrls[1])) {
                                    tipsImage.setImageResource(DrawableUtils.getResourceId(getActivity(), imageUrls[1]));
                                }
                            }
                        }, this::handleError);
                // Added to the shared container so that it is also cleared by whatever disposes
                // that container. AutoDispose ends it as well when the view is destroyed.
                disposables.add(imageDisposable);
            }
        }

    }

    /**
     * The null and isDisposed checks let it run harmlessly on every pause, even when no animation
     * was started.
     */
    private void stopImageAnimation(){
        if (imageDisposable != null && !imageDisposable.isDisposed()) {
            imageDisposable.dispose();
            disposables.remove(imageDisposable);
            imageDisposable = null;
        }
    }

    @Override
    public void onDestroy() {
        pendingAction = null;
        super.onDestroy();
     }

    /**
     * Both a denial and an accepted rationale go through resetViewCreated.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        resetViewCreated();
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        // The rationale callback can arrive after the fragment is detached, so the reset runs only
        // while the fragment is attached to an activity.
        if (isAdded() && getActivity() != null) {
            resetViewCreated();
        }
    }

    @Override
    public void onRationaleDenied(int requestCode) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with startImageAnimation in onResume, so each resume starts a fresh subscription
        // and no old one keeps running.
        stopImageAnimation();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when both the request and result codes equal 18805.
        if(requestCode == 18805 && resultCode == 18805){
            if (deviceItem != null && "lumi.light.cwac02".equals(deviceItem.getModel())) {
                // For the single light model, this replays the next-button tap and reuses its
                // route to gateway selection.
                nextButton.callOnClick();
                return;
            }
            // For IR or SA gateways, a result does not open a search. It marks the flash as
            // confirmed and applies the same two-button styling as the flash toggle does in
            // ethernetMode, so the user still picks a mode.
            if (!DeviceModelUtils.isIrOrSaGateway(modelHead)) {
                openFragment(deviceItem!=null?DeviceSearchFragment.newInstanceWithEntity(100, deviceItem):DeviceSearchFragment.newInstance(100, modelHead, title), true);
            } else {
                flashLayout.setSelected(true);
                nextButton2.setBackground(getResources().getDrawable(R.drawable.round_btn_light_fill_2_drak_blue_selector));
                nextButton.setBackground(getResources().getDrawable(R.drawable.round_btn_blue_line_shape));
                nextButton.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() == null) return;
        // Resolved from the activity, not the fragment, so the index written by the click handlers
        // reaches the other pages of the flow.
        categoryViewModel = ViewModelProviders.of(getActivity()).get(DeviceCategoryViewModel.class);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_add_device_tips, container, false);

        // The "info" JSON from the third factory takes priority. When it is absent,
        // chooseGatewayInfo is expected to be null and the item comes from the "device_join_info"
        // parcelable instead.
        String info = getArguments().getString("info");
        chooseGatewayInfo = JSON.parseObject(info, AddDeviceChooseGatewayFragment.ChooseGatewayInfo.class);

        if (chooseGatewayInfo != null){
            deviceItem = chooseGatewayInfo.getItemEntity();
        }else {
            deviceItem = getArguments().getParcelable("device_join_info");
        }

        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        modelType = (DeviceGatewayEntity.GatewayType) getArguments().getSerializable("modelType");
        // The item's name and model take priority over the "title" and "modelHead" arguments
        // whenever an item exists.
        if (deviceItem != null) {
            title = deviceItem.getDeviceName();
            modelHead = deviceItem.getModel();
        } else {
            title = getArguments().getString("title");
            modelHead = getArguments().getString("modelHead");
        }
        // Must run after every field above is set, because initViews5 reads modelType, modelHead,
        // title and deviceItem.
        initViews5(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!PermissionUtils2.hasLocationPermissions((Context) getActivity())
                && PermissionUtils2.isGpsPermissionGranted(getActivity())) {
            showBluetoothDialog();
        } else {
            PermissionUtils2.requestLocationPermission(getActivity());
        }

        // Restarts the tip animation on every resume. onPause stopped the previous run.
        startImageAnimation();
    }

    @Override
    public boolean hasPresenter() {
        return true;
    }

    @Override
    public GatewayContract.GatewayPresenter createPresenter() {
        // A new presenter instance is returned on each call.
        return new GatewayConnectPresenter();
    }

    public Disposable disposable;

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (isAdded()) {
            getActivity();
        }
    }
}
