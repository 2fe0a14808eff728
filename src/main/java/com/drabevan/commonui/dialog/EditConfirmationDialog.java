/*
 * Bottom-anchored, full-width dialog with a message, an EditText and confirm and cancel buttons.
 * Callers chain the setters to store texts, a length limit and listeners before the view exists.
 * onViewCreated reads those fields once to fill the views and wire the buttons, so setters called
 * on an already shown dialog change nothing on screen. Confirm hands the typed text to
 * confirmListener, while cancel either dismisses or hands the text to cancelListener.
 */
package com.drabevan.commonui.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.drabevan.commonui.R;
import commonui.dialog.edit.OnDialogResultListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EditConfirmationDialog extends BaseDialogFragment {
    public TextView confirmView;
    public TextView cancelView;
    public EditText editView;
    public OnDialogResultListener cancelListener;
    public OnDialogResultListener confirmListener;
    /**
     * An empty cancelString or confirmString makes onViewCreated use the platform cancel or ok
     * text instead.
     */
    public String content = "";
    public String hintContent = "";
    public String editContent = "";
    public String cancelString = "";
    public String confirmString = "";

    /**
     * Maximum number of characters the EditText accepts; it stays 40 unless a positive value is
     * set.
     */
    public int contentLimitLength = 40;

    @NotNull
    public final EditConfirmationDialog setContentLength(int length) {
        // Zero or negative lengths are ignored, keeping the previous limit.
        if (length > 0) {
            contentLimitLength = length;
        }
        return this;
    }


    @Override
    public int getResLayout() {
        return R.layout.public_edit_confirm_dialog_layout;
    }

    @NotNull
    public final EditConfirmationDialog setContentInfo(@NotNull String content) {
        this.content = content;
        return this;
    }

    /**
     * Edit的默认文本
     */
    @NotNull
    public final EditConfirmationDialog setEditContent(@NotNull String editStr) {
        this.editContent = editStr;
        return this;
    }


    @NotNull
    public final EditConfirmationDialog setHintContent(@NotNull String hintContent) {
        this.hintContent = hintContent;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so the no-title full style
        // applies to it.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.publicFullDialogStyle);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.confirmView = view.findViewById(R.id.tv_confirm);
        this.cancelView = view.findViewById(R.id.tv_cancel);
        if (this.cancelString.length() == 0) {
            TextView cancelText = this.cancelView;
            if (cancelText != null) {
                cancelText.setText(this.getResources().getString(android.R.string.cancel));
            }
        } else {
            TextView cancelText = this.cancelView;
            if (cancelText != null) {
                cancelText.setText(this.cancelString);
            }
        }

        TextView cancel = this.cancelView;
        if (cancel != null) {
            // This listener is replaced further down by one that honours cancelListener, so only
            // the later listener runs.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View it) {
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            });
        }

        View contentView = view.findViewById(R.id.tv_content);
        ((TextView) contentView).setText(this.content);
        this.editView = (EditText) view.findViewById(R.id.et_content);

        EditText edit = this.editView;
        if (edit != null) {
            edit.setHint(this.hintContent);
        }

        edit = this.editView;
        if (edit != null) {
            edit.setText(this.editContent);
        }

        if (contentLimitLength > 0) {
            edit = this.editView;
            if (edit != null) {
                // Replaces any filters the layout gave the EditText with a single length filter.
                edit.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(contentLimitLength)});
            }
        }

        TextView confirm;
        if (this.confirmString.length() == 0) {
            confirm = this.confirmView;
            if (confirm != null) {
                confirm.setText(this.getResources().getString(android.R.string.ok));
            }
        } else {
            confirm = this.confirmView;
            if (confirm != null) {
                confirm.setText(this.confirmString);
            }
        }

        confirm = this.confirmView;
        if (confirm != null) {
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View it) {
                    // Confirm never dismisses the dialog itself; the listener receives the dialog
                    // and decides. Without a listener the click is only tracked.
                    if (confirmListener != null) {
                        OnDialogResultListener listener = confirmListener;
                        EditText input = editView;
                        Editable text;
                        String result;
                        // Falls back to an empty string when the EditText or its text is missing.
                        if (input == null || (text = input.getText()) == null || (result = text.toString()) == null) {
                            result = "";
                        }

                        listener.onResult(EditConfirmationDialog.this, result);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            });
        }

        cancel = this.cancelView;
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View v) {
                    // Without cancelListener the dialog simply dismisses; with one, it is not
                    // dismissed here and the listener receives the current text instead.
                    if (cancelListener == null) {
                        dismiss();
                    } else {
                        OnDialogResultListener listener = cancelListener;
                        EditText input = editView;
                        String result = String.valueOf(input != null ? input.getText() : null);

                        listener.onResult(EditConfirmationDialog.this, result);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @NotNull
    public final EditConfirmationDialog setConfirmInfo( @NotNull String string, @NotNull OnDialogResultListener listener) {
        confirmString = string;
        confirmListener = listener;
        return this;
    }

    public static EditConfirmationDialog setConfirmInfo$default(EditConfirmationDialog dialog, String string, OnDialogResultListener listener, int mask, Object o) {
        // Bit 1 of mask replaces the text with "", which onViewCreated turns into the platform ok
        // label; the listener is passed on unchanged.
        if ((mask & 1) != 0) {
            string = "";
        }

        return dialog.setConfirmInfo(string, listener);
    }

    @NotNull
    public final EditConfirmationDialog setCancelInfo( @NotNull String string, @NotNull OnDialogResultListener listener) {
        cancelString = string;
        cancelListener = listener;
        return this;
    }

    public static EditConfirmationDialog setCancelInfo$default(EditConfirmationDialog dialog, String string, OnDialogResultListener listener, int mask, Object o) {
        // Same as for confirm: bit 1 clears the text so the platform cancel label is shown.
        if ((mask & 1) != 0) {
            string = "";
        }

        return dialog.setCancelInfo(string, listener);
    }

}
