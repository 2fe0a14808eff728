/*
 * Shows a DialogFragment anchored to the bottom of the screen. onCreate removes the title,
 * onCreateView asks the subclass for the content, and onStart sizes the window. The window exists
 * only once the dialog has started, so onStart is where its size is set.
 */
package com.drabevan.module.camera.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog that sits at the bottom of the screen, full width; a subclass gives its content view
 * (createView), e.g. CameraModeFragment.CustomDialogFragment with the cruise list.
 */
public abstract class BottomDialog extends DialogFragment {

    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog has no title bar; theme 0 keeps the default dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Without a dialog or window there is nothing to size, so it returns.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The dialog fills the screen's width, takes its content's height and stays at the bottom.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }
}
