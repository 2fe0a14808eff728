/*
 * Shows a dialog whose window is transparent, undimmed, sized to its content and anchored to the
 * top. Its content view is set to GONE as soon as the dialog starts, so none of it is visible. The
 * layout id is passed to BaseDialogFragment through getResLayout.
 */
package com.drabevan.module.camera.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.drabevan.commonui.dialog.BaseDialogFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CameraFloatWindowDialog extends BaseDialogFragment{

    @Override
    public int getResLayout() {
        return com.drabevan.module.camera.R.layout.camera_float_pwd_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Window features have to be requested before the dialog's content is set, which is why
        // this runs before the super call that builds the view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, after the view exists. The window stays attached while its content
        // is hidden.
        this.getView().setVisibility(View.GONE);
    }

    @Override
    public float getDimAmount() {
        // Zero means the screen behind the dialog is not darkened.
        return 0f;
    }
}
