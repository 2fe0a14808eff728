/*
 * Shows a device activation tip as a full-width dialog anchored to the bottom of the screen, with
 * a tip text, an optional image loaded from a URL, and a looping frame animation built from the
 * model's icon resources. newInstance packs four strings into the arguments and onCreate copies
 * them into fields. onCreateView inflates the layout and binds the three views, and onViewCreated
 * then fills them and starts the animation. Several lifecycle callbacks forward to the analytics
 * helper.
 */
package com.evririo.aqara.device.devicepage.gateway.firmware;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evririo.aqara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.device.common.DeviceResourceHelper;
import app.device.util2.ImageLoadUtils;
import app.device.util2.AssetPathHelper;

public class DeviceActivateTipFragment extends DialogFragment {
    /**
     * Values travel in the arguments Bundle so they survive fragment recreation; onCreate reads
     * them back under the same four keys.
     */
    public static DeviceActivateTipFragment newInstance(String did, String model, String img, String tip) {
        DeviceActivateTipFragment fragment = new DeviceActivateTipFragment();
        Bundle args = new Bundle();
        args.putString("did", did);
        args.putString("model", model);
        args.putString("img", img);
        args.putString("tip", tip);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.tv_tip)
    public TextView mTvTip;
    @BindView(R.id.iv_device_image)
    public ImageView mIvDeviceImage;
    @BindView(R.id.btn_close)
    public TextView mCloseBtn;

    public String deviceId;
    public String model;
    public String imageUrl;
    public String tipText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The style is set before super.onCreate and before onCreateDialog builds the dialog, so
        // the title-less theme applies to it.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullDialogStyle);
        super.onCreate(savedInstanceState);
        // Without arguments all four fields stay null, so onViewCreated leaves the tip text and
        // the image untouched.
        if (getArguments() != null) {
            deviceId = getArguments().getString("did");
            model = getArguments().getString("model");
            imageUrl = getArguments().getString("img");
            tipText = getArguments().getString("tip");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // Changes to the copied attributes only take effect once setAttributes writes them back
        // below.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置Dialog的宽高
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.anim_dialog_bottom);
        window.setAttributes(lp);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_device_activate_tip, container, false);
        // Binding fills the three @BindView fields, which onViewCreated dereferences, so it must
        // happen before the view is returned.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A null or empty tip keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(tipText)) {
            mTvTip.setText(tipText);
        }
        // The click first dismisses the dialog and then reports the click to analytics.
        mCloseBtn.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The image is loaded only for a non-empty value, after it is resolved to a full URL.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoadUtils.loadImage(mIvDeviceImage, AssetPathHelper.resolveImageUrl(imageUrl));
        }
        // This also sets the drawable of mIvDeviceImage, so whichever drawable reaches that view
        // last is the one shown.
        showFrameAnimation(DeviceResourceHelper.getIconResIds(model));
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Each resource is decoded twice with one shared Options object: first for its size only, then
     * for real with a sample size that brings its width to at most the screen width.
     */
    private void showFrameAnimation(int[] resIds) {
        AnimationDrawable mAnimationDrawable = new AnimationDrawable();
        BitmapFactory.Options options = new BitmapFactory.Options();
        for (int id : resIds) {
            // Bounds-only decoding returns no bitmap but fills outWidth and outHeight.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), id, options);
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;
            // scale each frame down so it is no wider than the screen
            options.inSampleSize = (int) Math.ceil((float) imageWidth / getActivity().getWindowManager().getDefaultDisplay().getWidth());

            // The flag has to be reset on every pass, or the second decode would again return no
            // bitmap.
            options.inJustDecodeBounds = false;
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), id, options);
            Drawable drawable = new BitmapDrawable(bmp);
            // Each frame stays for 500 ms, and because oneShot is left at its default the sequence
            // loops.
            mAnimationDrawable.addFrame(drawable, 500);
        }
        mIvDeviceImage.setImageDrawable(mAnimationDrawable);
        // The drawable is started only after it is attached to the view.
        mAnimationDrawable.start();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Calls super first, then reports the hidden-state change to analytics.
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
