/*
 * Edits a camera's detection regions over a still frame and saves them to a device resource. The
 * starting regions come from the regions argument, either a JSON array of integers or an object
 * holding one under detect_region. They are loaded into the SenceAreaView, which is drawn over the
 * last camera frame or a placeholder. dismissLoadingDelayed reads the current state back as
 * compact text, and resetViewCreated compares that text with the original to decide whether
 * leaving by the title bar or the back key asks for confirmation. Saving wraps the array as
 * detect_region and writes it under dataKey, or under detection when no key was given.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.drabevan.module.camera.widget.SenceAreaView;
import com.evririo.aqarahome.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.p2p.camera.P2pCameraApi2;
import app.api.requests.ResourceApi;
import app.device.util2.MainThreadCallback;
import app.ui.dialog.CustomAlertDialog;
import com.drabevan.external.utils.log.Logs;

public class SenceAreaSettingFragment extends BaseFragment implements TitleBar.OnLeftClickListener, TitleBar.OnRightClickListener {
    public TitleBar titleBar;
    public String deviceId;
    public String model;
    public SenceAreaView senceAreaView;
    /**
     * Raw regions text as received. It is compared character for character with the serialised
     * view state, so unsaved-change detection is purely textual.
     */
    public String originRegions;
    /**
     * Resource key to write to; it is null when the three-argument newInstance is used.
     */
    public String dataKey;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            deviceId = getArguments().getString("did");
            model = getArguments().getString("model");
            dataKey = getArguments().getString("dataKey");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.evririo.aqara.R.layout.fragment_sence_area_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void initViews(View view) {

        titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTextViewRight(getString(com.evririo.aqara.R.string.save));
        titleBar.setOnRightClickListener(this);
        titleBar.setOnLeftClickListener(this);
        senceAreaView = (SenceAreaView) view.findViewById(com.evririo.aqara.R.id.sence_area_view);
        // A missing frame falls back to decoding the bundled placeholder, so the view has a
        // background even without a camera frame.
        Bitmap bitmap = P2pCameraApi2.getInstance().getBitmap();
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), com.evririo.aqara.R.mipmap.detection_photo);
        }
        senceAreaView.setmBgBitmap(bitmap);
        if (getArguments() != null) {
            originRegions = getArguments().getString("regions");
            Logs.d("originRegions = " + originRegions);
            JSONArray jsonArray;
            // A plain array parses directly; otherwise the text is read as an object and its
            // detect_region array is used. An exception from this fallback is not caught and
            // propagates out of initViews.
            try {
                jsonArray = JSON.parseArray(originRegions);
            } catch (Exception e) {
                jsonArray = JSON.parseObject(originRegions).getJSONArray("detect_region");
            }

            // Each element is read as an integer; a missing or empty array leaves the view in its
            // default state.
            if (jsonArray != null && !jsonArray.isEmpty()) {
                int[] initdata = new int[jsonArray.size()];
                for (int i = 0; i < jsonArray.size(); i++) {
                    initdata[i] = jsonArray.getInteger(i);
                }
                senceAreaView.setAreaStatus(initdata);
            }
        }
    }

    private boolean resetViewCreated() {
        // True when the view's text differs from the original. The texts must match exactly, so an
        // original sent as an object or with spaces, such as [1, 0], counts as changed before any
        // edit, while [1,0] does not.
        return !TextUtils.equals(dismissLoadingDelayed(), originRegions);
    }


    /**
     * dataKey chooses the resource written on save.
     */
    public static SenceAreaSettingFragment newInstance(String did, String model, String dataKey, String regions) {
        SenceAreaSettingFragment fragment = new SenceAreaSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("model", model);
        bundle.putString("regions", regions);
        bundle.putString("dataKey", dataKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Without dataKey, saving writes to detection.
     */
    public static SenceAreaSettingFragment newInstance(String did, String model, String regions) {
        SenceAreaSettingFragment fragment = new SenceAreaSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("model", model);
        bundle.putString("regions", regions);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onLeftClick() {
        // With changes it asks before leaving: cancel keeps editing, and exit pops without saving.
        // With no changes it pops at once.
        if (resetViewCreated()) {
            CustomAlertDialog u = new CustomAlertDialog.Builder(getActivity())
                    .setTitle(getString(com.evririo.aqara.R.string.common_modify_quit_tips))
                    .setContentGravity(Gravity.CENTER)
                    .setLeftAndRightText(getString(com.evririo.aqara.R.string.cancel), getString(com.evririo.aqara.R.string.common_exit))
                    .build();
            u.setLeftCallback((v, dialog) -> {
                dialog.dismiss();
            });
            u.setRightCallback((v2, dialog2) -> {
                dialog2.dismiss();
                pop();
            });
            u.show();
        } else {
            pop();
        }
    }

    @Override
    public void onRightClick() {
        // The compact text is parsed back into a JSONArray, so the value is sent as a JSON array
        // inside an object, for example {detect_region: [1,0,1]}.
        Map<String, Object> params = new HashMap<>();
        JSONArray sendArray = JSON.parseArray(dismissLoadingDelayed());
        params.put("detect_region", sendArray);

        // An empty or null dataKey falls back to detection.
        if (TextUtils.isEmpty(dataKey)) {
            sendRegionRequest("detection", null, params);
        } else {
            sendRegionRequest(dataKey, null, params);
        }
    }

    /**
     * @param key      数据点
     * @param paramObj 发送的值，params 为空时使用此字段
     * @param params   发送的值 key value 集合
     */
    private void sendRegionRequest(String key, Object paramObj, Map<String, Object> params) {
        // Non-empty params replace paramObj with a JSONObject of the map's entries. onRightClick
        // always passes one entry, so the value sent is that object.
        if (params != null && params.size() > 0) {
            Object object;
            JSONObject jsonObject = new JSONObject();
            object = jsonObject;
            Iterator iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key1 = (String) iterator.next();
                jsonObject.put(key1, params.get(key1));
            }
            paramObj = object;
        }
        ResourceApi.writeResourceValue(deviceId, key, paramObj, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
                // Ignores a reply that arrives after the fragment has detached; otherwise it
                // leaves through the inherited callback when set, or through pop.
                if (!isAdded() || getContext() == null) {
                    return;
                }
                if (callback != null) {
                    callback.onCallback(0, null);
                } else {
                    pop();
                }

            }

            @Override
            public void onFailedMain(int errorCode, String msg) {
                if (!isAdded() || getContext() == null) {
                    return;
                }
                // On failure the screen stays open with the edits, and a network error message is
                // shown.
                showLoadingMessage(getResources().getText(com.evririo.aqara.R.string.common_network_exception));
            }
        });
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press while the dialog decides; without changes the
        // base class handles the press.
        if (resetViewCreated()) {
            CustomAlertDialog u = new CustomAlertDialog.Builder(getActivity())
                    .setTitle(getString(com.evririo.aqara.R.string.common_modify_quit_tips))
                    .setContentGravity(Gravity.CENTER)
                    .setLeftAndRightText(getString(com.evririo.aqara.R.string.cancel), getString(com.evririo.aqara.R.string.common_exit))
                    .build();
            u.setLeftCallback((v, dialog) -> {
                dialog.dismiss();
            });
            u.setRightCallback((v2, dialog2) -> {
                dialog2.dismiss();
                pop();
            });
            u.show();
            return true;
        }
        return super.onBackPressedSupport();
    }


    private String dismissLoadingDelayed() {
        // Serialises the view's int array compactly: Arrays.toString gives [1, 0, 1], and removing
        // the spaces gives [1,0,1]. That form is valid JSON for onRightClick and is the form
        // resetViewCreated compares.
        return Arrays.toString(senceAreaView.getAreaStatus()).replace(" ", "");
    }
}
