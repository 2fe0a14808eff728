/*
 * Centered dialog that shows either a resource image with an optional tip or, in loading mode, a
 * loading view with the image hidden. Factory methods store the mode, image id and tip in the
 * fragment arguments. onCreateDialog reads them back, inflates the layout and sizes the window, so
 * the arguments must be set before the dialog is created. dismiss also stops any rotation started
 * by startRotation, which shares the imageView and animator fields.
 */
package com.evririo.aqara.common.ui.dialog;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.evririo.aqara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * description 没有做任何特殊定制的对话框（只显示一张图片居中）
 */
@Deprecated
public class ImageViewDialog extends DialogFragment {

    public static final String TAG = "ImageViewDialog";
    public static final String KEY_WIDTH = "bundle_key_width";

    public static final String KEY_HEIGHT = "bundle_key_height";

    public static final String KEY_RES_ID = "bundle_key_res_id";

    public static final String KEY_DIALOG_TIP = "bundle_key_dialog_tip";

    public static final String KEY_DIALOG_TYPE = "bundle_key_dialog_type";

    /**
     * Compared against KEY_DIALOG_TYPE; any other value, including the default 0 when the key is
     * absent, means image mode.
     */
    public static final int TYPE_LOADING = 1;

    public ImageView imageView;
    public int width;
    public int height;
    public int resId;


    public String tip;

    public int type;

    /**
     * Set only by startRotation and cancelled in dismiss.
     */
    public ValueAnimator animator;

    private void startRotation() {
        // One turn runs from 0 to 359 degrees every 300 ms and repeats until cancelled.
        animator = ValueAnimator.ofFloat(0f, 359f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Reads imageView on every frame, so the dialog must already have been created.
                imageView.setRotation((Float) animation.getAnimatedValue());
            }
        });
        animator.setDuration(300);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }


    /**
     * 获取Loading样式对话框实例
     */
    public static ImageViewDialog newLoadingInstance() {
        Bundle args = new Bundle();
        ImageViewDialog fragment = new ImageViewDialog();
        args.putInt(KEY_DIALOG_TYPE, TYPE_LOADING);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获取Loading样式对话框实例，带有提示消息
     *
     * @param tip 提示消息
     */
    public static ImageViewDialog newLoadingInstanceWithTip(String tip) {
        Bundle args = new Bundle();
        ImageViewDialog fragment = new ImageViewDialog();
        args.putInt(KEY_DIALOG_TYPE, TYPE_LOADING);
        args.putString(KEY_DIALOG_TIP, tip);
        fragment.setArguments(args);
        return fragment;
    }

    public static ImageViewDialog newInstanceWithResId(int resId, String tip) {
        Bundle args = new Bundle();
        ImageViewDialog fragment = new ImageViewDialog();
        args.putInt(KEY_RES_ID, resId);
        args.putString(KEY_DIALOG_TIP, tip);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void dismiss() {
        // Dismissing with state loss allowed avoids the exception plain dismiss raises after state
        // is saved; the animations are cancelled afterwards.
        super.dismissAllowingStateLoss();
        if (animator != null) {
            animator.cancel();
        }
        if (imageView != null && imageView.getAnimation() != null) {
            imageView.getAnimation().cancel();
        }
    }


    @SuppressLint("ResourceType")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the dialog owns the view; the size comes from the window
        // attributes set below.
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.layout_image_view_dialog, null);

        Dialog dialog = new Dialog(getActivity(), R.style.PickerDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);

        Bundle args = getArguments();
        if (args != null) {
            // None of the factory methods puts a width or height, so both normally take the px155
            // dimension default.
            width = args.getInt(KEY_WIDTH, (int) getResources().getDimensionPixelSize(R.dimen.px155));
            height = args.getInt(KEY_HEIGHT, (int) getResources().getDimensionPixelSize(R.dimen.px155));
            // A missing resource id reads as 0.
            resId = args.getInt(KEY_RES_ID);
            tip = args.getString(KEY_DIALOG_TIP);
            type = args.getInt(KEY_DIALOG_TYPE);
        }
        // set up views
         imageView = (ImageView) contentView.findViewById(R.id.iv_dialog_center);
        TextView tv_dialog_tip = (TextView) contentView.findViewById(R.id.tv_dialog_tip);

        // In loading mode the tip shows only when it is non-empty; newLoadingInstance leaves the
        // tip null, so only the loading view shows.
        if (type == TYPE_LOADING) {
            imageView.setVisibility(View.GONE);
            tv_dialog_tip.setVisibility(tip == null || tip.isEmpty() ? View.GONE : View.VISIBLE);
            contentView.findViewById(R.id.sv_loading).setVisibility(View.VISIBLE);
        }


        // Runs in both modes; in loading mode the image is already hidden.
        imageView.setImageResource(resId);
        tv_dialog_tip.setText(tip);
        // set up window
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // If the arguments were absent, width and height keep their field default of 0.
        wlp.width = width;
        wlp.height = height;
        window.setAttributes(wlp);
        return dialog;
    }
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }
    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }
    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
