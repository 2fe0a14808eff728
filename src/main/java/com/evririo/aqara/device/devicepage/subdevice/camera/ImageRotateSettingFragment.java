/*
 * Lets the user mirror a camera preview horizontally, vertically or both, and writes the choice to
 * the device as the image_flip resource. The starting state comes from the flipMode argument, a
 * bitmask where 1 is horizontal and 2 is vertical, and is unpacked into flipHorizontal and
 * flipVertical. Taps on the two buttons toggle those flags and turn the preview and the tapped
 * button 180 degrees about the Y or X axis. resetViewCreated packs the flags back into a mask,
 * which is compared with flipMode to decide whether leaving needs a give-up dialog, and which is
 * sent on confirm. After a successful write the fragment posts an AttrChangeEvent and leaves
 * through the callback or pop.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqarahome.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.Map;

import com.bumptech.glide.Glide;
import app.p2p.camera.P2pCameraApi2;
import app.api.requests.ResourceApi;
import app.device.util2.MainThreadCallback;
import app.ui.dialog.CustomAlertDialog;
import app.camera.presenter.event.AttrChangeEvent;
import app.camera.device.P2pSessionManager;
import app.mainpage.diagnostic.Checkable;

/**
 * Registered under this ARouter path so it can be opened by route; the Checkable and TitleBar
 * listener interfaces are served by isChecked, onLeftClick and onRightClick below.
 */
@Route(path = "/camera/AqaraCameraRotateSettingFragment")
public class ImageRotateSettingFragment extends BaseFragment implements View.OnClickListener, Checkable, TitleBar.OnLeftClickListener, TitleBar.OnRightClickListener {
    /**
     * Current vertical state, toggled by the vertical button and set at creation when bit 2 of
     * flipMode is on.
     */
    public boolean flipVertical;
    /**
     * Current horizontal state, toggled by the horizontal button and set at creation when bit 1 of
     * flipMode is on.
     */
    public boolean flipHorizontal;
    public TitleBar titleBar;
    public String deviceId;
    public String model;
    /**
     * Mask the screen opened with; it is never changed, so resetViewCreated's mask can be compared
     * with it to detect unsaved edits.
     */
    public int flipMode;
    /**
     * FLIP_NONE also serves as the direction code that rotateView reads as a turn about the X
     * axis, and the vertical button passes it for that reason.
     */
    public static final int FLIP_NONE = 0;
    private static final int FLIP_VERTICAL = 2;
    public static final int FLIP_HORIZONTAL = 1;
    public ImageView previewView;
    public ImageView rotateHorizontalView;
    public ImageView rotateVerticalView;
    /**
     * Kept in a field so onDetach can dismiss a dialog that is still showing, and so the dialog's
     * own buttons can close it.
     */
    public CustomAlertDialog confirmDialog;


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Each case reads the flag before toggling it: with flipHorizontal false, rotateView sets
        // rotationY to 180 and the flag then becomes true; a second tap passes true, resets the
        // rotation to 0 and clears the flag.
        switch (v.getId()) {
            case com.evririo.aqara.R.id.iv_rotate_horizantal:
                rotateView(previewView, FLIP_HORIZONTAL, flipHorizontal);
                rotateView(v, FLIP_HORIZONTAL, flipHorizontal);
                flipHorizontal = !flipHorizontal;
                break;

            case com.evririo.aqara.R.id.iv_rotate_vertical:
                rotateView(previewView, FLIP_NONE, flipVertical);
                rotateView(v, FLIP_NONE, flipVertical);
                flipVertical = !flipVertical;
                break;

            default:
                break;
        }
        // Reports the click to the analytics helper for every view, whether a case handled it or
        // not.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, deviceId and model stay null and both flags stay false.
        if (getArguments() != null) {
            deviceId = getArguments().getString("did");
            model = getArguments().getString("model");
            flipMode = getArguments().getInt("flipMode", FLIP_NONE);
            // Unpacks the mask: 1 sets flipHorizontal, 2 sets flipVertical and 3 (1 | 2) sets
            // both; 0 or any other value leaves both false.
            switch (flipMode) {
                case FLIP_HORIZONTAL:
                    flipHorizontal = true;
                    break;
                case FLIP_VERTICAL:
                    flipVertical = true;
                    break;
                case FLIP_HORIZONTAL | FLIP_VERTICAL:
                    flipHorizontal = true;
                    flipVertical = true;
                    break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.evririo.aqara.R.layout.fragment_image_rotate_setting, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dismissing here keeps the dialog from staying on screen after the fragment whose
        // callback and pop its confirm button calls has detached.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void initViews(View view) {
        titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTextViewRight(getString(com.evririo.aqara.R.string.confirm));
        titleBar.setOnRightClickListener(this);
        titleBar.setOnLeftClickListener(this);
        previewView = (ImageView) view.findViewById(com.evririo.aqara.R.id.iv_show);
        rotateHorizontalView = (ImageView) view.findViewById(com.evririo.aqara.R.id.iv_rotate_horizantal);
        rotateVerticalView = (ImageView) view.findViewById(com.evririo.aqara.R.id.iv_rotate_vertical);
        rotateHorizontalView.setOnClickListener(this);
        rotateVerticalView.setOnClickListener(this);
        // The last frame comes from the shared P2pCameraApi2 instance. When it is present it is
        // mirrored by the current flags before display; otherwise a bundled placeholder image is
        // shown unmirrored.
        Bitmap bitmap = P2pCameraApi2.getInstance().getBitmap();
        if (bitmap != null) {
            Bitmap bt = flipBitmap(bitmap, flipHorizontal, flipVertical);
            Glide.with(getContext()).load(bt).into(previewView);
        } else {
            Glide.with(getContext()).load(Integer.valueOf(com.evririo.aqara.R.mipmap.detection_photo)).into(previewView);
        }

        // Restores the view rotation for flags that are already on. Passing false makes rotateView
        // set 180 degrees, the same as a tap from the unflipped state, so the next tap turns the
        // view back to 0.
        if (flipVertical) {
            rotateView(previewView, FLIP_NONE, false);
            rotateView(rotateVerticalView, FLIP_NONE, false);
        }
        if (flipHorizontal) {
            rotateView(previewView, FLIP_HORIZONTAL, false);
            rotateView(rotateHorizontalView, FLIP_HORIZONTAL, false);
        }

    }


    /**
     * Packs the flags into the image_flip mask in the encoding onCreate unpacks; for example, both
     * on gives 1 | 2 = 3 and only vertical gives 2.
     */
    private int resetViewCreated() {
        int i = 0;
        if (flipHorizontal) {
            i = i | FLIP_HORIZONTAL;
        }
        if (flipVertical) {
            i = i | FLIP_VERTICAL;
        }
        return i;
    }


    /**
     * Factory that stores the arguments onCreate reads; flipMode is the 0 to 3 mask.
     */
    public static ImageRotateSettingFragment newInstance(String did, String model, int flipMode) {
        ImageRotateSettingFragment fragment = new ImageRotateSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("model", model);
        bundle.putInt("flipMode", flipMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * @param v         目标view（需要旋转的 view）
     * @param direction 翻转的方向 FLIP_HORIZONTAL 绕 Y 轴，FLIP_NONE 绕 X 轴
     */

    private void rotateView(View v, int direction, boolean isFlip) {
        // isFlip is the state before the change: true returns the view to 0 degrees and false
        // turns it to 180. Any direction other than the two handled leaves the view untouched.
        switch (direction) {
            case FLIP_HORIZONTAL:
                v.setRotationY(isFlip ? 0.0f : 180.0f);
                break;
            case FLIP_NONE:
                v.setRotationX(isFlip ? 0.0f : 180.0f);
                break;
        }
    }

    @Override
    public boolean isChecked() {
        // A fragment that is not attached cannot show a dialog, so false is returned.
        if (!isAdded())
            return false;
        int flip = resetViewCreated();
        // Pending edits show the give-up dialog and return true; with no edits, nothing is shown
        // and false is returned.
        if (flip != flipMode) {
            showGiveUpDialog();
            return true;
        }
        return false;
    }

    @Override
    public void onLeftClick() {
        // Leaves directly only when the mask equals flipMode. The inherited callback, when set, is
        // notified with 0 and null in place of pop.
        int flip = resetViewCreated();
        if (flip != flipMode) {
            showGiveUpDialog();
        } else {
            if (callback != null) {
                callback.onCallback(0, null);
            } else {
                pop();
            }
        }
    }

    @Override
    public void onRightClick() {
        //这里生成字符串上传服务器，数据点：image_flip 整数 1 水平翻转 2 垂直翻转（同时支持） 0：还原 3：水平和垂直翻转都支持
        int flip = resetViewCreated();
        // Passes the mask as a string with null params, so sendFlipRequest sends the string itself
        // rather than a JSON object.
        sendFlipRequest("image_flip", String.valueOf(flip), null);
    }

    /**
     * Returns the mask as a string extra named value with RESULT_OK and finishes the host
     * activity; getActivity must be non-null here.
     */
    private void setResultAndFinish(int flip) {
        Intent intent = new Intent();
        intent.putExtra("value", String.valueOf(flip));
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void showGiveUpDialog() {
        // Cancel only closes the dialog. Confirm discards the edits by leaving through the
        // callback or pop, the same exit onLeftClick uses, and then closes the dialog.
        confirmDialog = new CustomAlertDialog.Builder(getContext())
                .setTitle(getString(com.evririo.aqara.R.string.is_give_up_modify))
                .setLeftText(getString(com.evririo.aqara.R.string.cancel), v -> {
                    confirmDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .setRightText(getString(com.evririo.aqara.R.string.confirm), v -> {
                    if (callback != null) {
                        callback.onCallback(0, null);
                    } else {
                        pop();
                    }
                    confirmDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .build();
        confirmDialog.show();
    }


    /**
     * @param key      数据点
     * @param paramObj 发送的值，params 为空时使用此字段
     * @param params   发送的值 key value 集合
     */
    private void sendFlipRequest(String key, Object paramObj, Map<String, Object> params) {
        // A non-empty params map takes priority, and its entries are copied into a JSONObject that
        // is sent as the value; paramObj is used only when params is null or empty.
        Object value = paramObj;
        if (params != null && params.size() > 0) {
            JSONObject jsonObject = new JSONObject();
            value = jsonObject;
            Iterator iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key1 = (String) iterator.next();
                jsonObject.put(key1, params.get(key1));
            }
        }
        ResourceApi.writeResourceValue(deviceId, key, value, new MainThreadCallback<String>() {

            @Override
            public void onFailedMain(int errorCode, String msg) {
                // The response may arrive after the fragment has been detached, and getResources
                // would then throw.
                if (!isAdded() || getContext() == null) {
                    return;
                }
                showLoadingMessage(getResources().getText(com.evririo.aqara.R.string.common_network_exception));
            }

            @Override
            public void onSuccessMain(String result) {
                if (!isAdded() || getContext() == null) {
                    return;
                }
                // The session's frame is replaced with a snapshot of the preview only when the
                // session already holds one.
                if (P2pSessionManager.getInstance().getBitmap() != null){
                    dismissLoadingDelayed();
                }
                CameraMoreSettingControllActivity.firstLaunch = false;
                // The event carries paramObj, the mask string, and not the JSON value built from
                // params.
                AttrChangeEvent event = new AttrChangeEvent();
                event.put("image_flip", paramObj);
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
                if (callback != null) {
                    callback.onCallback(0, null);
                } else {
                    pop();
                }
            }
        });
    }

    /**
     * Snapshots the preview through its drawing cache, which is only built while caching is
     * enabled, then stores a version mirrored by the current flags in P2pSessionManager.
     */
    private void dismissLoadingDelayed() {
        previewView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(previewView.getDrawingCache());
        previewView.setDrawingCacheEnabled(false);
        P2pSessionManager.getInstance().setBitmap(flipBitmap(bitmap, flipHorizontal, flipVertical));
    }

    /**
     * bitmap翻转
     */
    private Bitmap flipBitmap(Bitmap originBitmap, boolean flipX, boolean flipY) {
        // Scaling by -1 mirrors an axis: flipX true with flipY false gives postScale(-1, 1), a
        // left-right mirror, and both false gives the identity. createBitmap keeps the full width
        // and height and filters through the matrix.
        Matrix matrix = new Matrix();
        matrix.postScale(flipX ? -1 : 1, flipY ? -1 : 1);
        return Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), matrix, true);
    }
}
