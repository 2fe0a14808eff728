/*
 * Lets the user pick one of two camera mounting orientations, front or reverse, and writes the
 * choice to the device. onViewCreated binds the views before reading the arguments, because
 * selectSide touches the images and the title bar. selectSide keeps isFront, currentData, the two
 * images and the save button in step. Saving goes through a confirmation dialog, sends the pair
 * {dataKey: currentData} through DeviceRepository.queryWithArg, and closes the page only once the
 * request succeeds. Pressing back with unsaved changes asks before leaving.
 */
package com.evririo.aqara.device.settingpage.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.device.DeviceRepository;
import app.ui.dialog.CustomAlertDialog;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class G3CameraInstallSettingFragment extends BaseFragment {
    /**
     * The strings stored under dataKey for each orientation. loadArguments treats any originData
     * other than REVERSE_VALUE, null included, as front.
     */
    public static final String FRONT_VALUE = "0";
    public static final String REVERSE_VALUE = "1";
    public ImageView frontImage;
    public ImageView reverseImage;
    public TitleBar titleBar;
    public String did = "";
    public String dataKey = "";
    public String viewId = "";
    public String options = "";
    public String version = "";
    /**
     * This is the baseline. updateSaveButtonState compares currentData with it, so the save button
     * is enabled only while the selection differs from it.
     */
    public String originData; //初始化的值
    public String currentData; //初始化和修改过后的值
    public boolean isFront; //当前是否是正面的配置
    /**
     * This is recomputed on every selection, and onBackPressedSupport reads it to decide whether
     * to show the exit prompt.
     */
    public boolean changed;

    /**
     * The bundle keys here must match the ones loadArguments reads back.
     */
    public static G3CameraInstallSettingFragment newInstance(String did, String dataKey, String viewId,
                                                      String options, String version, String originData) {
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("dataKey", dataKey);
        bundle.putString("viewId", viewId);
        bundle.putString("options", options);
        bundle.putString("version", version);
        bundle.putString("originData", originData);
        G3CameraInstallSettingFragment fragment = new G3CameraInstallSettingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_g3_camara_install_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadArguments();
    }

    /**
     * The order matters. isFront is set first because getSelectedValue reads it, and currentData
     * is updated before updateSaveButtonState compares it with originData.
     */
    private void selectSide(boolean isFrontValue) {
        isFront = isFrontValue;
        currentData = getSelectedValue();
        updateSaveButtonState();
        if (isFront) {
            frontImage.setImageResource(R.drawable.camera_install_front_side_selected);
            reverseImage.setImageResource(R.drawable.camera_install_reverse_side_unselected);
        } else {
            frontImage.setImageResource(R.drawable.camera_install_front_side_unselected);
            reverseImage.setImageResource(R.drawable.camera_install_reverse_side_selected);
        }
    }

    public void initViews(View view) {
        frontImage = (ImageView) view.findViewById(R.id.iv_front_side);
        reverseImage = view.findViewById(R.id.iv_reverse_side);
        titleBar = view.findViewById(com.evririo.aqarahome.R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.camera_install_title));
        titleBar.setTextViewRight(getString(R.string.save));
        // Tapping save only opens the confirmation dialog. The request is sent from the dialog's
        // confirm button.
        titleBar.setOnRightClickListener(this::showSaveDialog);
        frontImage.setOnClickListener((view1) -> {
            this.selectSide(true);
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });
        reverseImage.setOnClickListener(view2 -> {
            this.selectSide(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(view2);
        });
    }

    /**
     * Example: with originData "1", tapping front gives currentData "0", so changed is true and
     * the save text is enabled and tinted. Tapping reverse again makes the two equal, which
     * disables it. TextUtils.equals also counts two nulls as equal.
     */
    private void updateSaveButtonState() {
        changed = !TextUtils.equals(originData, currentData);
        if (changed) {
            titleBar.getTvRight().setEnabled(true);
            titleBar.getTvRight().setTextColor(getResources().getColor(R.color.color_7096E5));
        } else {
            titleBar.getTvRight().setEnabled(false);
            titleBar.getTvRight().setTextColor(getResources().getColor(R.color.item_sub_title_text_color));
        }
    }

    private String getSelectedValue() {
        if (isFront) {
            return FRONT_VALUE;
        } else {
            return REVERSE_VALUE;
        }
    }

    /**
     * Without an arguments bundle the fields keep their empty defaults and selectSide is never
     * called. Example: with originData null, the else branch selects front, currentData becomes
     * "0", and because "0" differs from null the save button starts out enabled.
     */
    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            did = bundle.getString("did");
            dataKey = bundle.getString("dataKey");
            viewId = bundle.getString("viewId");
            options = bundle.getString("options");
            version = bundle.getString("version");
            originData = bundle.getString("originData");
            // selectSide below overwrites this straight away with FRONT_VALUE or REVERSE_VALUE.
            currentData = bundle.getString("originData");
            if (TextUtils.equals(originData, REVERSE_VALUE)) {
                selectSide(false);
            } else {
                selectSide(true);
            }
        }
    }

    @SuppressLint("AutoDispose")
    private void saveSetting() {
        // This builds a one-entry JSON object whose key is dataKey and whose value is the selected
        // orientation string.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(dataKey, currentData);
        // The result is observed on the Android main thread so that pop and handleError run on the
        // UI thread.
        DeviceRepository.getInstance().queryWithArg(did,
                viewId,
                options,
                version,
                jsonObject,
                "").observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // This empties the shared disposables container before adding this request, so
                // only the latest save subscription is held there.
                disposables.clear();
                disposables.add(d);
            }

            @Override
            public void onSuccess(@NonNull String t) {
                // The page closes only after the device call succeeds. On error it stays open with
                // the selection intact, so the user can confirm again.
                pop();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                handleError(e);
            }
        });
    }

    private void showSaveDialog() {
        CustomAlertDialog saveDialog = new CustomAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.camera_install_save_tips))
                .setContentGravity(Gravity.CENTER)
                .setLeftAndRightText(getString(R.string.cancel), getString(R.string.confirm))
                .build();
        saveDialog.setLeftCallback((CustomAlertDialog.LeftClickListener) (v, dialog) -> dialog.dismiss());
        // The dialog is dismissed before the request is sent. Cancel only dismisses.
        saveDialog.setRightCallback((CustomAlertDialog.RightClickListener) (v, dialog) -> {
            dialog.dismiss();
            saveSetting();
        });
        saveDialog.show();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press, so the page stays until the user picks exit,
        // which pops it without saving.
        if (changed) {
            CustomAlertDialog exitDialog = new CustomAlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.common_modify_quit_tips))
                    .setContentGravity(Gravity.CENTER)
                    .setLeftAndRightText(getString(R.string.cancel), getString(R.string.common_exit))
                    .build();
            exitDialog.setLeftCallback(new CustomAlertDialog.LeftClickListener() {
                @Override
                public void onLeftClick(View v, Dialog dialog) {
                    dialog.dismiss();
                }
            });
            exitDialog.setRightCallback(new CustomAlertDialog.RightClickListener() {
                @Override
                public void onRightClick(View v, Dialog dialog) {
                    dialog.dismiss();
                    pop();
                }
            });
            exitDialog.show();
            return true;
        }
        return super.onBackPressedSupport();
    }
}
