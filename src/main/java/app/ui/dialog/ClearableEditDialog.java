/*
 * Shows a dialog with a title, an optional description, a clearable text field and left and right
 * buttons, set up through the nested builder. The constructor copies the builder's values, and
 * initView wires the views and listeners. updateButtonState enables or disables the right button.
 * It runs when the field reports a change in its clear state and, in regex or numeric mode, on
 * every text change. The keyboard Done action forwards to the right button while that button is
 * clickable. Length is capped either by the platform LengthFilter or by LengthLimitFilter, which
 * counts CJK ideographs double. Button listeners are attached to the dialog through setters after
 * build.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.ClearableEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClearableEditDialog extends Dialog implements TextView.OnEditorActionListener {

    public Context context;

    public String title;
    public TextView titleView;

    public String description;
    public TextView descriptionView;

    public String leftText;
    public TextView leftButton;
    public String rightText;
    public TextView rightButton;
    public int rightTextColor;
    public boolean cancelOnTouchOutside = false;
    public OnRightClickListener rightListener;
    public OnLeftClickListener leftListener;

    public ClearableEditText editText;

    public String text;

    public String hint;

    public TextWatcher textWatcher;


    /**
     * Set by the field's clear-status callback. Both the no-regex and the regex branch require it
     * before enabling the right button.
     */
    public boolean hasContent;

    /**
     * Compiled from regexText only when that text is non-empty, so it stays null in plain and
     * numeric-only modes.
     */
    public Pattern regex;

    public final String regexText;
    public int maxLength;
    /**
     * When maxLength is positive, selects LengthLimitFilter instead of the platform LengthFilter.
     */
    public boolean countChinese;
    /**
     * Makes the right button dismiss the dialog when no right listener is set. In the no-regex
     * branch it also keeps the button enabled while the field is empty.
     */
    public boolean dismissOnRightClick;
    public boolean numericOnly;
    public int maxNumber = -1;// 最大数值限制
    public int minNumber = -1;// 最小数值限制
    /**
     * Result of the last regex check. It stays true when no regex is set.
     */
    public boolean patternMatched = true;


    /**
     * Copies every value initView reads before calling it. rightListener and leftListener are not
     * copied from the builder and start null until the setters are called.
     */
    public ClearableEditDialog(ClearableEditBuilder builder) {
        super(builder.context, R.style.PickerDialog);
        this.context = builder.context;
        this.title = builder.title;
        this.description = builder.description;
        this.leftText = builder.leftText;
        this.rightText = builder.rightText;
        this.text = builder.text;
        this.hint = builder.hint;
        this.rightTextColor = builder.rightTextColor;
        this.regexText = builder.regex;
        this.textWatcher = builder.textWatcher;
        this.maxLength = builder.maxLength;
        this.countChinese = builder.countChinese;
        this.dismissOnRightClick = builder.dismissOnRightClick;
        this.numericOnly = builder.numericOnly;
        this.maxNumber = builder.maxNumber;
        this.minNumber = builder.minNumber;
        this.cancelOnTouchOutside = builder.cancelOnTouchOutside;
        initView();
    }

    private void initView() {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_clearable_edit_dialog, null);
        titleView = v.findViewById(com.drabevan.external.R.id.tv_dialog_title);
        descriptionView = v.findViewById(com.drabevan.external.R.id.tv_dialog_description);
        leftButton = v.findViewById(com.drabevan.external.R.id.tv_dialog_left);
        rightButton = v.findViewById(com.drabevan.external.R.id.tv_dialog_right);
        editText = v.findViewById(com.drabevan.external.R.id.et_dialog);
        editText.setOnEditorActionListener(this);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        if (textWatcher != null) {
            editText.addTextChangedListener(textWatcher);
        }
        // A zero or negative maxLength leaves the field with no length filter. The builder default
        // is 50.
        if (maxLength > 0) {
            InputFilter filter = countChinese ? new LengthLimitFilter(maxLength) : new InputFilter.LengthFilter(maxLength);
            editText.setFilters(new InputFilter[]{filter});
        }
        titleView.setText(title);
        if (!TextUtils.isEmpty(description)) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(description);
        }else {
            descriptionView.setVisibility(View.GONE);
        }
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        // With a listener, the left button passes the trimmed text and does not dismiss. Only with
        // no listener does it close the dialog.
        leftButton.setOnClickListener(view -> {
            if (leftListener != null) {
                leftListener.onLeftClick(getInputText());
            }else {
                dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // With a listener, the dialog stays open unless that listener closes it. With none, the
        // dialog closes only if dismissOnRightClick is set, and otherwise the click does nothing.
        rightButton.setOnClickListener(view -> {
            if (rightListener != null) {
                rightListener.onRightClick(getInputText());
            }else if (dismissOnRightClick){
                this.dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // The field reports whether it holds text. The flag is stored before updateButtonState
        // runs so that the check sees the new value.
        editText.setOnClearStatusListener(hasText -> {
            this.hasContent = hasText;
            updateButtonState();
        });
        editText.setHint(hint);
        editText.setText(text);
        editText.requestFocus();
        // Puts the cursor at the length of the trimmed text, which is the end for text with no
        // surrounding spaces.
        if (!TextUtils.isEmpty(text)) {
            editText.setSelection(getInputText().length());
        }
        // The per-keystroke watcher is added only in regex or numeric mode. Otherwise the button
        // state changes only through the clear-status callback.
        if (!TextUtils.isEmpty(regexText) || numericOnly) {
            // 正则表达式校验输入内容
            regex = TextUtils.isEmpty(regexText) ? null : Pattern.compile(regexText);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // By the time onTextChanged runs, the field already holds the new text, so
                    // updateButtonState checks the current value.
                    updateButtonState();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        setContentView(v);
    }
    /**
     * Besides greying the button, making it unclickable also stops onEditorAction from firing it.
     */
    private void disableButton() {
        rightButton.setClickable(false);
        rightButton.setAlpha(0.3f);
        rightButton.setTextColor(getContext().getResources().getColor(com.drabevan.arn.R.color.color_333333));
    }
    /**
     * A rightTextColor of 0 counts as unset and falls back to the primary colour.
     */
    private void enableButton() {
        rightButton.setClickable(true);
        rightButton.setAlpha(1);
        if (rightTextColor != 0) {
            rightButton.setTextColor(rightTextColor);
        } else {
            rightButton.setTextColor(getContext().getResources().getColor(R.color.color_primary));
        }
    }

    /**
     * Sets the right button in two passes. When numericOnly is set, the range pass runs after the
     * regex/content pass and overrides it. For example, with regex null, numericOnly, min 1 and
     * max 10: "5" is enabled by both passes, "12" is enabled by the first and then disabled by the
     * second, and "" is disabled.
     */
    private void updateButtonState() {
        if (editText == null) {
            return;
        }
        if (regex == null) {
            // Without a regex, dismissOnRightClick keeps the button enabled even when the field is
            // empty.
            if (hasContent || dismissOnRightClick) {
                enableButton();
            } else {
                disableButton();
            }
        } else {
            Matcher matcher = regex.matcher(editText.getText().toString());
            // matches() requires the whole text to fit the pattern, not just a part of it. For
            // example, "[a-z]+" accepts "abc" but not "ab1".
            patternMatched = matcher.matches();
            if (patternMatched) {
                if (hasContent) {
                    enableButton();
                } else {
                    disableButton();
                }
            } else {
                disableButton();
            }
        }

        if (numericOnly) {
            // 校验数值范围
            String numStr = editText.getText().toString();
            // isDigitsOnly rejects a minus sign, so negative numbers, like empty text, disable the
            // button.
            if (!TextUtils.isEmpty(numStr) && TextUtils.isDigitsOnly(numStr)) {
                try {
                    int number = Integer.parseInt(numStr);
                    // Both bounds are inclusive: with min 1 and max 10, the values 1 and 10 enable
                    // the button, while 0 and 11 disable it. The default maxNumber of -1 rejects
                    // every digit string, so numeric mode enables the button only once a maximum
                    // is set.
                    if (number < minNumber || number > maxNumber) {
                        disableButton();
                    } else {
                        enableButton();
                    }
                } catch (NumberFormatException e) {
                    // 超出 int 范围的数字
                    disableButton();
                }
            } else {
                disableButton();
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Pressing Done on the soft keyboard runs the right button's click handler. callOnClick
            // ignores clickability, so the handler only runs while the button is clickable.
            if (rightButton.isClickable()) {
                rightButton.callOnClick();
            }
            // Returns true for Done even when the button is disabled, so the keyboard's default
            // Done handling does not run.
            return true;
        }
        return false;
    }

    public String getInputText() {
        // Returns an empty string, never null, for an empty field. Otherwise it returns the text
        // with leading and trailing whitespace removed.
        return !TextUtils.isEmpty(editText.getText()) ? editText.getText().toString().trim() : "";
    }

    /**
     * Length filter in which each char in the CJK ideograph range U+4E00 to U+9FA5 counts as two
     * and every other char counts as one.
     */
    public static class LengthLimitFilter implements InputFilter {
        public int maxLength = 0;
        public LengthLimitFilter(int max) {
            this.maxLength = max;
        }

        public int getMaxLength() {
            return maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dStart, int dEnd) {
            String destStr = dest.toString();
            // Measures the text that would result, with the replaced range dStart..dEnd taken out
            // and the inserted text put in its place.
            String newStr = destStr.substring(0, dStart) + source.subSequence(start, end) + destStr.substring(dEnd);
            int newLen = 0;
            // Counts by UTF-16 char, so a character outside the basic plane (a surrogate pair)
            // counts as two.
            for (int i=0; i < newStr.length(); i++) {
                String s = newStr.substring(i, i+1);
                if (s.matches("[\u4E00-\u9FA5]")) {
                    newLen += 2;
                }else {
                    newLen ++;
                }
            }
            // Returning "" drops the whole insertion rather than truncating it, and null accepts
            // it unchanged. For example, with max 4, "中文" counts 4 and is accepted, but typing "a"
            // after it would make 5, so the "a" is rejected.
            return newLen > maxLength ? "" : null;
        }
    }

    /**
     * Changes only the field's input type, for example to bring up a numeric keyboard. It does not
     * turn on the numericOnly checks.
     */
    public void setInputType(int inputType) {
        if (editText != null) {
            editText.setInputType(inputType);
        }
    }

    /**
     * Setting text through the field also runs the text watchers added in initView.
     */
    public void setText(String text) {
        editText.setText(text);
    }

    public EditText getEditText() {
        return editText;
    }

    public interface OnRightClickListener {
        /**
         * Receives the trimmed text from getInputText.
         */
        void onRightClick(String s);
    }

    public interface OnLeftClickListener {
        void onLeftClick(String s);
    }

    public void setRightClickListener(OnRightClickListener listener) {
        this.rightListener = listener;
    }

    public void setLeftClickListener(OnLeftClickListener listener) {
        this.leftListener = listener;
    }

    /**
     * Holds the configuration until build. maxLength defaults to 50 and both number bounds default
     * to -1.
     */
    public static final class ClearableEditBuilder {
        public String description;
        public String leftText;
        public String rightText;
        public int rightTextColor;
        public String text;
        public String regex;
        public String title;
        public TextWatcher textWatcher;
        public String hint;
        public int maxLength = 50;
        public boolean countChinese;
        public boolean numericOnly;// 只允许输入数字
        public int maxNumber = -1;// 最大数值限制
        public int minNumber = -1;// 最小数值限制

        public View.OnClickListener leftClickListener;
        public View.OnClickListener rightClickListener;

        public boolean dismissOnRightClick;

        public Context context;

        public boolean cancelOnTouchOutside = false;

        public ClearableEditBuilder(Context context) {
            this.context = context;
        }

        public ClearableEditBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ClearableEditBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public ClearableEditBuilder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public ClearableEditBuilder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        /**
         * A color of 0 is treated as unset by enableButton.
         */
        public ClearableEditBuilder setRightTextWithColor(String rightText, int color) {
            this.rightText = rightText;
            this.rightTextColor = color;
            return this;
        }

        public ClearableEditBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public ClearableEditBuilder setRegex(String regex) {
            this.regex = regex;
            return this;
        }

        public ClearableEditBuilder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public ClearableEditBuilder setTextWatcher(TextWatcher textWatcher) {
            this.textWatcher = textWatcher;
            return this;
        }

        public ClearableEditBuilder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public ClearableEditBuilder setCountChinese(boolean countChinese) {
            this.countChinese = countChinese;
            return this;
        }

        public ClearableEditBuilder setDismissOnRightClick(boolean dismissOnRightClick) {
            this.dismissOnRightClick = dismissOnRightClick;
            return this;
        }

        public ClearableEditBuilder setNumericOnly(boolean numericOnly) {
            this.numericOnly = numericOnly;
            return this;
        }

        public ClearableEditBuilder setMaxNumber(int maxNumber) {
            this.maxNumber = maxNumber;
            return this;
        }

        public ClearableEditBuilder setMinNumber(int minNumber) {
            this.minNumber = minNumber;
            return this;
        }

        public ClearableEditBuilder setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        public ClearableEditDialog build() {
            ClearableEditDialog dialog = new ClearableEditDialog(this);
            Window window = dialog.getWindow();
            // Asks for the soft keyboard to show when the window gains focus. This works with the
            // requestFocus call in initView.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            return dialog;
        }
    }
}
