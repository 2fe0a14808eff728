/*
 * Shows an input dialog with a title, an optional description, a clearable text field and left and
 * right text buttons, all configured through the nested Builder. create() builds the dialog, whose
 * constructor copies every Builder value through the static accessors and then calls initViews to
 * inflate the layout, register watchers and wire the buttons. refreshButtons recomputes the right
 * button's clickable state, alpha and color whenever the field reports a clear-status change. When
 * a regex or digits-only mode is set, it also recomputes them on every text change. Button taps
 * and the keyboard Done action pass the trimmed text to the registered listeners or dismiss the
 * dialog.
 */
package commonui.dialog.edit;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.evririo.aqara.common.ui.ClearableEditText;
import com.drabevan.commonui.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.regex.Pattern;

public class ClearableInputDialog extends Dialog implements TextView.OnEditorActionListener {
    public Context context;
    public String title;
    public String description;
    public String leftText;
    public String rightText;
    public String initialText;
    public String hint;
    /**
     * Right-button color when enabled. A value of 0 means unset, and enableRight then falls back
     * to a resource color.
     */
    public int enabledColor;
    public int clearIconRes;

    /**
     * Last value from the field's clear-status callback. In regex mode, refreshButtons requires it
     * to be true before enabling the button.
     */
    public boolean clearShown;
    /**
     * Whole-text regex match result from the most recent refresh.
     */
    public boolean valid = true;


    public TextView titleView;
    public TextView descriptionView;
    public TextView leftView;
    public TextView rightView;
    public ClearableEditText inputView;

    public OnLeftClickListener leftListener;
    public OnRightClickListener rightListener;

    /**
     * Compiled into pattern in initViews, and only when it is non-empty.
     */
    public final String regex;
    public Pattern pattern;
    public TextWatcher textWatcher;
    public int maxLength;
    public boolean dismissible;
    public boolean digitsOnly;
    /**
     * Inclusive bounds that are checked only in digits-only mode; both default to -1.
     */
    public int maxValue = -1;
    public int minValue = -1;

    /**
     * Copies every setting before initViews runs, because initViews reads these fields while
     * building and wiring the views.
     */
    public ClearableInputDialog(Builder builder) {
        super(Builder.getContext4(builder), R.style.publicPickerDialog);
        this.context = Builder.getContext4(builder);
        this.title = Builder.getTitle(builder);
        this.description = Builder.getDescription(builder);
        this.leftText = Builder.getLeftText(builder);
        this.rightText = Builder.getRightText(builder);
        this.initialText = Builder.getText(builder);
        this.hint = Builder.getHint(builder);
        this.enabledColor = Builder.getEnabledColor(builder);
        this.regex = Builder.getRegex(builder);
        this.textWatcher = Builder.getTextWatcher(builder);
        this.maxLength = Builder.getMaxLength(builder);
        this.dismissible = Builder.isDismissible(builder);
        this.digitsOnly = Builder.isDigitsOnly(builder);
        this.maxValue = Builder.getMaxValue(builder);
        this.minValue = Builder.getMinValue(builder);
        this.clearIconRes = Builder.getClearIconRes(builder);
        initViews();
    }

    /**
     * Collects dialog settings through chained setters. The defaults are a 40-character limit, -1
     * for both bounds, not dismissible, and color 0.
     */
    public static final class Builder {

        public String title;
        public String description;
        public String leftText;
        public String rightText;
        public String text;
        public String hint;


        public int enabledColor;
        public String regex;
        public TextWatcher textWatcher;
        public boolean dismissible;
        public int clearIconRes;

        public View.OnClickListener rightClickListener;
        public View.OnClickListener leftClickListener;


        public Context context;
        public int maxLength = 40;
        public boolean digitsOnly;
        public int maxValue = -1;
        public int minValue = -1;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Also sets the enabled color used by enableRight; setRightText alone leaves that color at
         * 0.
         */
        public Builder setRightTextAndColor(String rightText, int color) {
            this.rightText = rightText;
            this.enabledColor = color;
            return this;
        }

        public Builder setText2(String text) {
            this.text = text;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * A value of 0 or less means initViews adds no length-limiting watcher.
         */
        public Builder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public Builder setMaxValue(int maxValue) {
            this.maxValue = maxValue;
            return this;
        }

        public Builder setMinValue(int minValue) {
            this.minValue = minValue;
            return this;
        }


        public Builder setRegex(String regex) {
            this.regex = regex;
            return this;
        }

        public Builder setDigitsOnly(boolean digitsOnly) {
            this.digitsOnly = digitsOnly;
            return this;
        }

        public Builder setTextWatcher(TextWatcher textWatcher) {
            this.textWatcher = textWatcher;
            return this;
        }

        public Builder setDismissible(boolean dismissible) {
            this.dismissible = dismissible;
            return this;
        }

        public Builder setClearIconRes(@DrawableRes int clearIconRes) {
            this.clearIconRes = clearIconRes;
            return this;
        }

        public ClearableInputDialog create() {
            ClearableInputDialog dialog = new ClearableInputDialog(this);
            // SOFT_INPUT_STATE_VISIBLE asks for the keyboard to show when the dialog window gains
            // focus.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            return dialog;
        }

        public static Context getContext4(Builder builder) {
            return builder.context;
        }

        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static int getMaxLength(Builder builder) {
            return builder.maxLength;
        }

        public static boolean isDismissible(Builder builder) {
            return builder.dismissible;
        }

        public static boolean isDigitsOnly(Builder builder) {
            return builder.digitsOnly;
        }

        public static int getMaxValue(Builder builder) {
            return builder.maxValue;
        }

        public static int getMinValue(Builder builder) {
            return builder.minValue;
        }

        public static int getClearIconRes(Builder builder) {
            return builder.clearIconRes;
        }

        public static String getDescription(Builder builder) {
            return builder.description;
        }

        public static String getLeftText(Builder builder) {
            return builder.leftText;
        }

        public static String getRightText(Builder builder) {
            return builder.rightText;
        }

        public static String getText(Builder builder) {
            return builder.text;
        }

        public static String getHint(Builder builder) {
            return builder.hint;
        }

        public static int getEnabledColor(Builder builder) {
            return builder.enabledColor;
        }

        public static String getRegex(Builder builder) {
            return builder.regex;
        }

        public static TextWatcher getTextWatcher(Builder builder) {
            return builder.textWatcher;
        }
    }

    /**
     * Without a pattern, the button is enabled when the clear state is on or the dialog is
     * dismissible. With a pattern, it is enabled only when the whole text matches and the clear
     * state is on. Digits-only mode then overrides either result: the button is enabled only for a
     * non-empty digit string whose value lies within minValue..maxValue inclusive. For example,
     * with bounds 1 and 100, "42" enables the button, while "250" and "" disable it.
     */
    private void refreshButtons() {
        if (inputView == null) {
            return;
        }
        if (pattern == null) {
            if (clearShown || dismissible) {
                enableRight();
            } else {
                disableRight();
            }
        } else {
            // matches() requires the entire text to fit, so with regex [a-z]+ the text "abc1"
            // fails.
            valid = pattern.matcher(inputView.getText().toString()).matches();
            if (valid) {
                if (clearShown) {
                    enableRight();
                } else {
                    disableRight();
                }
            } else {
                disableRight();
            }
        }
        if (digitsOnly){
            String digitString = inputView.getText().toString();
            // Empty or non-digit text disables the button before parsing, so Integer.parseInt only
            // sees digits; a value beyond int range disables the button.
            if (!TextUtils.isEmpty(digitString) && TextUtils.isDigitsOnly(digitString)){
                int digit;
                try {
                    digit = Integer.parseInt(digitString);
                } catch (NumberFormatException e) {
                    disableRight();
                    return;
                }
                if (digit >= minValue && digit <= maxValue){
                    enableRight();
                }else {
                    disableRight();
                }
            }else {
                disableRight();
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // The keyboard Done action behaves as a tap on the right button, including its dismiss
            // and tracking; like a tap, it does nothing while the button is not clickable.
            if (rightView.isClickable()) {
                rightView.callOnClick();
            }
            // Returning true consumes Done whether or not the button fired, so the keyboard's
            // default handling for it does not run.
            return true;
        }
        // Any other action returns false and keeps the keyboard's default handling.
        return false;
    }

    private void disableRight() {
        // onEditorAction checks this clickable flag, so disabling the button also blocks the Done
        // shortcut.
        rightView.setClickable(false);
        rightView.setAlpha(.3f);
        rightView.setTextColor(getContext().getResources().getColor(R.color.public_color_333333));
    }

    private void enableRight() {
        rightView.setClickable(true);
        rightView.setAlpha(1f);
        if (enabledColor != 0) {
            rightView.setTextColor(enabledColor);
        } else {
            rightView.setTextColor(getContext().getResources().getColor(R.color.public_color_58aefc));
        }
    }

    /**
     * The caller's TextWatcher, the length watcher and the clear-status listener are all
     * registered before setText(initialText), so each of them sees the initial text.
     */
    private void initViews() {
        final View content = LayoutInflater.from(context).inflate(R.layout.public_layout_clearable_edit_dialog, null);
        this.titleView = content.findViewById(R.id.tv_dialog_title);
        this.descriptionView = content.findViewById(R.id.tv_dialog_description);
        this.leftView = content.findViewById(R.id.tv_dialog_left);
        this.rightView = content.findViewById(R.id.tv_dialog_right);
        this.inputView = content.findViewById(R.id.et_dialog);
        inputView.setOnEditorActionListener(this);
        if (textWatcher != null) {
            inputView.addTextChangedListener(textWatcher);
        }
        if (maxLength > 0) {
            inputView.addTextChangedListener(new TextWatcher() {
                // Text length as recorded by onTextChanged, which runs before afterTextChanged for
                // the same edit.
                public int previousLength;

                @Override
                public void afterTextChanged(Editable s) {
                    int selectionStart = inputView.getSelectionStart();
                    int selectionEnd = inputView.getSelectionEnd();
                    // drop the character before the cursor once the text is longer than allowed
                    if (previousLength > maxLength && --selectionStart >= 0) {
                        // With maxLength 40 and a 41st character typed at the end, previousLength
                        // is 41 and the cursor is at 41, so delete(40, 41) removes that character.
                        // setText then re-enters this watcher, which records 40 and stops.
                        s.delete(selectionStart, selectionEnd);
                        inputView.setText(s);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    previousLength = s.length();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
            });
        }
        titleView.setText(title);
        if (!TextUtils.isEmpty(description)) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(description);
        } else {
            descriptionView.setVisibility(View.GONE);
        }
        leftView.setText(leftText);
        rightView.setText(rightText);
        // With a left listener, the dialog stays open and the listener receives the trimmed text;
        // without one, the tap dismisses the dialog.
        leftView.setOnClickListener(v -> {
            if (leftListener != null) {
                leftListener.onClick(getInputText());
            } else {
                dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // With a right listener, the dialog stays open. Without one, the dialog closes only when
        // dismissible; otherwise the tap does nothing beyond tracking.
        rightView.setOnClickListener(v -> {
            if (rightListener != null) {
                rightListener.onClick(getInputText());
            } else {
                if (dismissible) {
                    dismiss();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // When neither a regex nor digits-only mode is set, this callback is the only trigger that
        // recomputes the right button.
        inputView.setOnClearStatusListener(clearSlow -> {
            ClearableInputDialog.this.clearShown = clearSlow;
            refreshButtons();
        });
        inputView.setHint(hint);
        inputView.setText(initialText);
        inputView.requestFocus();
        // The cursor goes to the length of the trimmed text, which is the end of the initial text
        // when that text has no surrounding whitespace.
        if (!TextUtils.isEmpty(initialText)) {
            inputView.setSelection(getInputText().length());
        }
        if (!TextUtils.isEmpty(regex) || digitsOnly) {
            // The regex and range watcher is added after the initial text is set, so that first
            // setText does not run this refresh.
            pattern = TextUtils.isEmpty(regex) ? null : Pattern.compile(regex);
            inputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs on every edit, including text set through onClick(String) or through
                    // getEditText.
                    refreshButtons();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        inputView.setClearIconRes(clearIconRes);
        setContentView(content);
    }

    public String getInputText() {
        // Returns "" for empty text and the trimmed text otherwise, so "  ab " gives "ab" and "
        // " gives "".
        return !TextUtils.isEmpty(inputView.getText()) ? inputView.getText().toString().trim() : "";
    }

    public void setInputType(int inputType) {
        if (this.inputView != null) {
            inputView.setInputType(inputType);
        }
    }

    public void onClick(String text){
        // Replaces the field text, which runs every registered watcher, including the length and
        // refresh watchers.
        inputView.setText(text);
    }

    /**
     * Receives the trimmed input text when the right button is tapped, or when Done is pressed
     * while the button is clickable.
     */
    public interface OnRightClickListener {
        void onClick(String text);
    }

    public void setRightListener(OnRightClickListener listener) {
        this.rightListener = listener;
    }

    /**
     * Receives the trimmed input text on a left tap; setting a listener stops that tap from
     * dismissing the dialog.
     */
    public interface OnLeftClickListener {
        void onClick(String text);
    }

    public void setLeftListener(OnLeftClickListener listener) {
        this.leftListener = listener;
    }

    public EditText getEditText() {
        return inputView;
    }
}
