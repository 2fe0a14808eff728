package com.drabevan.module.camera.component;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.drabevan.commonui.dialog.BaseDialogFragment;
import com.drabevan.module.camera.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adds a preset position (ControllerFragment): shows the frame captured at the current position
 * and a name field filled with a default name; the confirm button hands the dialog to the confirm
 * listener (onClick; it reads getInputName), the cancel button to the cancel listener
 * (dismissDialog).
 */
public final class AddPresetPositionDialogFragment extends BaseDialogFragment {

    public interface PresetPositionDialogListener {
        default void onClick(@NotNull DialogFragment dialog) {
        }

        default void dismissDialog(@NotNull DialogFragment dialog) {
        }
    }

    private Bitmap bitmap;
    private String defaultName = "";
    private PresetPositionDialogListener confirmListener;
    private PresetPositionDialogListener cancelListener;
    private EditText nameEdit;

    @Override
    public int getResLayout() {
        return R.layout.camera_dialog_add_preset_position;
    }

    public void setBitmap(@Nullable Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setDefaultName(@NotNull String name) {
        this.defaultName = name;
    }

    public void setConfirmListener(@NotNull PresetPositionDialogListener listener) {
        this.confirmListener = listener;
    }

    public void setCancelListener(@NotNull PresetPositionDialogListener listener) {
        this.cancelListener = listener;
    }

    /** The name typed in, or the default name while the field was not shown. */
    @NotNull
    public String getInputName() {
        return nameEdit != null ? nameEdit.getText().toString().trim() : defaultName;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (bitmap != null) {
            ((ImageView) view.findViewById(R.id.iv_preset_position)).setImageBitmap(bitmap);
        }
        nameEdit = view.findViewById(R.id.et_preset_position_name);
        nameEdit.setText(defaultName);
        nameEdit.setSelection(nameEdit.getText().length());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onClick(AddPresetPositionDialogFragment.this);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.dismissDialog(AddPresetPositionDialogFragment.this);
            }
        });
    }
}
