/*
 * Shows an undimmed guide sheet at the bottom of the screen that neither the back key nor a tap
 * outside can close. The setters must run before the view is created, because onViewCreated copies
 * the text, picture and listener into the layout only once. onResume then stretches the window to
 * full width, so closing the dialog is left to the button's listener.
 */
package com.drabevan.module.camera.component;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.drabevan.commonui.dialog.BaseDialogFragment;
import com.drabevan.module.camera.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A one-page guide shown the first time a camera panel function is used (tracking, cruise,
 * preset positions): a picture, a text and a button. The button hands the dialog to the listener,
 * which closes it and goes on. The panel pages name the same things two ways: title/resId/
 * setConfirmClickListener (onConfirm) and setContent/setImage/setClickListener (onClick).
 */
public final class GuideDialog extends BaseDialogFragment {

    public interface OnClickListener {
        default void onConfirm(@NotNull DialogFragment dialog) {
        }

        default void onClick(@NotNull DialogFragment dialog) {
        }
    }

    private OnClickListener listener;
    private String content = "";
    private int imageResId;

    @Override
    public int getResLayout() {
        return R.layout.camera_guide_dialog;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public float getDimAmount() {
        return 0.0f;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // setStyle only takes effect before the dialog is built, so it runs in onCreate; it
        // removes the system title bar and applies the module's dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.camera_CommonUIDialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        // Without a dialog or its window there is nothing to size, so the window keeps its
        // defaults.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = android.view.Gravity.BOTTOM;
        window.setAttributes(attributes);
        // Together these two calls keep taps outside the sheet and the back key from closing the
        // guide.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        // A value of 0 means no image was set, so the layout's own picture stays.
        if (imageResId != 0) {
            ((ImageView) view.findViewById(R.id.iv_guide)).setImageResource(imageResId);
        }
        ((Button) view.findViewById(R.id.btn_bottom)).setOnClickListener(v -> {
            // Without a listener the button does nothing. Both callbacks run, confirm first, so a
            // caller using either naming style is served. Their default bodies are empty, so
            // overriding one of them is enough.
            if (listener != null) {
                listener.onConfirm(GuideDialog.this);
                listener.onClick(GuideDialog.this);
            }
        });
    }

    @NotNull
    public GuideDialog title(@NotNull String text) {
        // The text goes to the content view, not to a title. Calling this after the view exists
        // does not change what is on screen.
        this.content = text;
        return this;
    }

    @NotNull
    public GuideDialog setContent(@NotNull String text) {
        return title(text);
    }

    @NotNull
    public GuideDialog resId(int resId) {
        this.imageResId = resId;
        return this;
    }

    @NotNull
    public GuideDialog setImage(int resId) {
        return resId(resId);
    }

    @NotNull
    public GuideDialog setConfirmClickListener(@NotNull OnClickListener onClickListener) {
        this.listener = onClickListener;
        return this;
    }

    @NotNull
    public GuideDialog setClickListener(@NotNull OnClickListener onClickListener) {
        return setConfirmClickListener(onClickListener);
    }
}
