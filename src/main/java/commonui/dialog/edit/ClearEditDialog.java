/*
 * Shows a dialog with a title, an optional description, a clearable text field and two buttons,
 * and turns the right button on or off to match the current input. A nested Builder collects the
 * texts, the length limit, the pattern string, the numeric range and an optional watcher. The
 * constructor copies these into the dialog's fields, and initView binds the views once. Edits and
 * clear-status changes call updateState, which sets the right button's clickability, alpha and
 * color through enableRightButton and disableRightButton. Button clicks and the keyboard Done
 * action pass the trimmed input to listeners set on the dialog, and those listeners then decide
 * whether to dismiss it.
 */
package commonui.dialog.edit;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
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

import com.evririo.aqara.common.ui.ClearableEditText;
import com.drabevan.commonui.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <p>
 * 包含输入框的提示框，默认监听输入框内容改变刷新输入框右侧状态，
 * 如果需要指定右侧按钮enable/disable的规则，调用setPattern()方法，否则按监听变化的规则；
 * <p>
 * 如果需要监听输入框的内容变化，通过Builder的setTextWatcher方法。
 */
public final class ClearEditDialog extends Dialog implements TextView.OnEditorActionListener {
    public final Context    context;
    public TextView        titleView;       //title
    public TextView        descriptionView; //description
    public TextView        leftView;        //左按钮
    public TextView        rightView;       //右按钮
    public ClearableEditText editText;

    public String      title        = "";
    public String      description  = "";
    public String      leftText     = "";
    public String      rightText    = "";
    /**
     * Initial text, put into the field once in initView; later edits are read from editText, not
     * from here.
     */
    public String      content      = ""; //输入框的内容

    public String      hintContent = ""; //输入框提示文案
    /**
     * Compiled into pattern in initView when not empty; it must be a valid regular expression or
     * Pattern.compile throws during construction.
     */
    public String      confirmPattern = ""; //正则匹配
    public final boolean allowEmpty;        //当输入框内容为空时，右侧按钮是否可点击

    /**
     * Replaced in the constructor by the Builder value, which defaults to 40.
     */
    public int         maxLength    = 6;
    /**
     * A color value handed to setTextColor; 0 means none was given and selects the library blue
     * resource instead.
     */
    public int         rightColor;
    public final boolean numeric; //是否为数字类型

    /**
     * Last visibility reported by the edit text's clear control; when no pattern is set, or the
     * pattern matches, it decides the enabled state.
     */
    public boolean     clearVisible;

    /**
     * Holds the result of the last pattern test. It keeps its value when no pattern is set.
     */
    public boolean matched = true;
    /**
     * Inclusive bounds for numeric input, compared in updateState only when numeric is set.
     */
    public  int                  maxValue    = -1;
    public  int                  minValue    = -1;

    public TextWatcher          textWatcher;
    /**
     * Null by default; while null, a left click dismisses the dialog.
     */
    public OnLeftClickListener  leftListener;
    public OnRightClickListener rightListener;
    @Nullable
    public Pattern              pattern;


    /**
     * 输入框右侧的按钮的监听
     */
    public interface OnRightClickListener {
        /**
         * Receives the trimmed text; the dialog does not dismiss itself while this listener is
         * set.
         */
        void onRightClick(@Nullable String editContent);
    }

    /**
     * 输入框左侧的按钮的监听
     */
    public interface OnLeftClickListener {
        /**
         * Receives the trimmed text; setting this listener replaces the default dismiss on left
         * click.
         */
        void onLeftClick(@Nullable String editContent);
    }

    /**
     * Copies every Builder value once, so later changes to the Builder do not reach an existing
     * dialog; initView runs last because it reads these fields.
     */
    public ClearEditDialog(@NotNull Builder builder) {
        super(builder.getContext(), R.style.public_PickerDialog);
        context = builder.getContext();
        title = builder.getTitle();
        description = builder.getDescription();
        leftText = builder.getDialogLeft();
        rightText = builder.getDialogRight();
        content = builder.getContent();
        hintContent= builder.getHintContent();
        rightColor = builder.getRightColor();
        confirmPattern = builder.getConfirmPattern();
        textWatcher = builder.getTextWatcher();
        maxLength = builder.getMaxLength();
        allowEmpty=builder.getAllowEmpty();
        numeric=builder.getNumeric();
        maxValue=builder.getMaxValue();
        minValue=builder.getMinValue();
        initView();
    }


    private void initView() {
        // Inflated with a null parent; setContentView at the end of this method attaches it to the
        // dialog.
        View contentView = LayoutInflater.from(context).inflate(R.layout.public_layout_clearable_edit_dialog, null);
        titleView = contentView.findViewById(R.id.tv_dialog_title);
        descriptionView = contentView.findViewById(R.id.tv_dialog_description);
        leftView = contentView.findViewById(R.id.tv_dialog_left);
        rightView = contentView.findViewById(R.id.tv_dialog_right);
        editText = contentView.findViewById(R.id.et_dialog);
        editText.setOnEditorActionListener(this);
        // Added before setText below, so the caller's watcher also sees the initial content.
        if (textWatcher != null) {
            editText.addTextChangedListener(textWatcher);
        }
        //如果最大长度不大于0，不进行具体设置
        if (maxLength > 0) {
            // setFilters replaces the field's existing filters; with the default of 40, typing
            // stops at 40 characters.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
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
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (leftListener != null) {
                    // The listener gets the text and has to dismiss the dialog itself.
                    leftListener.onLeftClick(getTrimmedText());
                } else {
                    dismiss();
                }
                // Analytics click tracking, run after the click has been handled.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onRightClick(getTrimmedText());
                } else {
                    // Without a listener, the click closes the dialog only when empty input is
                    // allowed; otherwise it does nothing beyond tracking.
                    if (allowEmpty) {
                        dismiss();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        editText.setOnClearStatusListener(new ClearableEditText.OnClearStatusListener() {
            @Override
            public void onClearStatusChanged(boolean visible) {
                // Cached so that updateState can also use it on later text changes.
                clearVisible = visible;
                updateState();
            }
        });
        editText.setHint(hintContent);
        // The clear-status listener is already attached, so any status change caused by this call
        // runs updateState while pattern is still unassigned.
        editText.setText(content);
        editText.requestFocus();
        if (!TextUtils.isEmpty(content)) {
            // Puts the cursor after as many characters as the trimmed text has: for "ab" that is
            // the end, while for " ab" it lands before the b.
            editText.setSelection(getTrimmedText().length());
        }

        // The watcher that re-evaluates on every keystroke is attached only when a pattern string
        // comes from the Builder or the input is numeric. A Pattern passed later through setPattern
        // is otherwise only consulted when the clear status changes.
        if (!TextUtils.isEmpty(confirmPattern) || numeric) {
            // An empty pattern string with numeric set leaves pattern null, so only the clear
            // status, allowEmpty and the range decide.
            pattern = TextUtils.isEmpty(confirmPattern) ? null : Pattern.compile(confirmPattern);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // onTextChanged fires after the text has been updated, so updateState reads
                    // the new value.
                    updateState();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        setContentView(contentView);

    }


    /**
     * Recomputes the right button state from the current text in two stages: first the pattern or
     * emptiness rule, then, for numeric input, the range check. The range check is applied last,
     * so it decides the final state.
     */
    private void updateState() {
        if(editText==null){
            return;
        }
        // With no pattern, the button is enabled when the clear control is visible or empty input
        // is allowed.
        if (pattern == null) {
            if (clearVisible || allowEmpty) {
                enableRightButton();
            } else {
                disableRightButton();
            }
        } else {
            // Example: with the pattern [0-9]{4}, the text "12a4" fails, so the button is disabled
            // even while the clear control is visible.
            matched = pattern.matcher(String.valueOf(editText.getText())).matches();
            if (matched) {
                // A match alone is not enough; the clear control must also be visible for the
                // button to be enabled.
                if (clearVisible) {
                    enableRightButton();
                } else {
                    disableRightButton();
                }
            } else {
                disableRightButton();
            }
        }

        if (numeric) {
            String intValue = String.valueOf(editText.getText());
            // isDigitsOnly rejects signs and spaces, so "-5", " 5" and the empty string all
            // disable the button.
            if (!TextUtils.isEmpty(intValue) && TextUtils.isDigitsOnly(intValue)) {
                int curVal;
                try {
                    // Example: with min 1 and max 100, "50" enables the button, while "0" and
                    // "250" disable it.
                    curVal = Integer.parseInt(intValue);
                } catch (NumberFormatException e) {
                    // 超出int范围的数字
                    disableRightButton();
                    // Returning here skips the range comparison; for example, 3000000000 does not
                    // fit an int and ends here.
                    return;
                }
                int minVal = this.minValue;
                int maxVal = this.maxValue;
                if (minVal > curVal || maxVal < curVal) {
                    disableRightButton();
                } else {
                    enableRightButton();
                }
            } else {
                disableRightButton();
            }
        }

    }

    /**
     * Full opacity and the accent color; clickability is what onEditorAction checks before
     * forwarding Done.
     */
    private void enableRightButton() {
        rightView.setClickable(true);
        rightView.setAlpha(1f);
        if (rightColor != 0) {
            rightView.setTextColor(rightColor);
        } else {
            rightView.setTextColor(getContext().getResources().getColor(R.color.public_color_58aefc));
        }

    }


    /**
     * Mutable holder of the dialog settings; the with methods return the same instance for
     * chaining, and the plain setters change it without chaining. Nothing is validated here: the
     * dialog reads each value once in its constructor.
     */
    public static final class Builder {
        @NotNull
        public final Context         context;
        public        boolean        numeric;
        @NotNull
        public        String         title        = "";
        @NotNull
        public        String         description  = "";
        @NotNull
        public        String         dialogLeft   = "";
        @NotNull
        public        String         dialogRight  = "";
        @NotNull
        public        String         content      = "";
        @NotNull
        public        String         hintContent = "";
        public        int            rightColor;

        /**
         * Default limit when withMaxLength is not called; a value of 0 or less adds no length
         * filter.
         */
        public        int            maxLength    = 40;
        @NotNull
        public        String         confirmPattern = "";
        @Nullable
        public        TextWatcher    textWatcher;
        @Nullable
        public        View.OnClickListener   leftClickListener;
        @Nullable
        public        View.OnClickListener   rightClickListener;
        public        boolean        allowEmpty;
        public        int            maxValue    = -1;
        public        int            minValue    = -1;

        public Builder(@NotNull Context context) {
            this.context = context;
        }


        @NotNull
        public final Builder withTitle(@NotNull String title) {
            this.title = title;
            return this;
        }

        @NotNull
        public final Builder withDescription(@NotNull String description) {
            this.description = description;
            return this;
        }

        @NotNull
        public final Builder withDialogLeft(@NotNull String dialogLeft) {
            this.dialogLeft = dialogLeft;
            return this;
        }

        @NotNull
        public final Builder withDialogRight(@NotNull String dialogRight) {
            this.dialogRight = dialogRight;
            return this;
        }

        @NotNull
        public final Builder withDialogRightAndColor(@NotNull String dialogRight, int colorId) {
            this.dialogRight = dialogRight;
            this.rightColor = colorId;
            return this;
        }

        @NotNull
        public final Builder withContent(@NotNull String content) {
            this.content = content;
            return this;
        }

        @NotNull
        public final Builder withHintContent(@NotNull String hintContent) {
            this.hintContent = hintContent;
            return this;
        }


        @NotNull
        public final Builder withConfirmPattern(@NotNull String confirmPattern) {
            this.confirmPattern = confirmPattern;
            return this;
        }


        @NotNull
        public final Builder withTextWatcher(@Nullable TextWatcher textWatcher) {
            this.textWatcher = textWatcher;
            return this;
        }


        @NotNull
        public final Builder withAllowEmpty(boolean allowEmpty) {
            this.allowEmpty = allowEmpty;
            return this;
        }

        @NotNull
        public final Builder withNumeric(boolean numeric) {
            // Turns on integer range checking of the input; it does not change the keyboard type.
            this.numeric = numeric;
            return this;
        }

        @NotNull
        public final Builder withMaxLength(int maxSize) {
            this.maxLength = maxSize;
            return this;
        }

        @NotNull
        public final Builder withMaxValue(int value) {
            this.maxValue = value;
            return this;
        }

        @NotNull
        public final Builder withMinValue(int value) {
            this.minValue = value;
            return this;

        }

        @NotNull
        public final ClearEditDialog create() {
            ClearEditDialog dialog = new ClearEditDialog(this);
            Window window = dialog.getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            return dialog;
        }


        @NotNull
        public final Context getContext() {
            return context;
        }


        @NotNull
        public final String getTitle() {
            return title;
        }

        public final void setTitle(@NotNull String value) {
            title = value;
        }

        @NotNull
        public final String getDescription() {
            return description;
        }

        public final void setDescription(@NotNull String value) {
            description = value;
        }

        @NotNull
        public final String getHintContent() {
            return hintContent;
        }

        public final void setHintContent(@NotNull String value) {
            hintContent = value;
        }


        @NotNull
        public final String getDialogLeft() {
            return dialogLeft;
        }

        public final void setDialogLeft(@NotNull String value) {
            dialogLeft = value;
        }

        @NotNull
        public final String getDialogRight() {
            return dialogRight;
        }

        public final void setDialogRight(@NotNull String value) {
            dialogRight = value;
        }

        @NotNull
        public final String getContent() {
            return content;
        }

        public final void setContent(@NotNull String value) {
            content = value;
        }

        public final int getMaxLength() {
            return maxLength;
        }

        public final void setMaxLength(int value) {
            maxLength = value;
        }

        public final int getRightColor() {
            return rightColor;
        }

        public final void setRightColor(int value) {
            rightColor = value;
        }

        @NotNull
        public final String getConfirmPattern() {
            return confirmPattern;
        }

        public final void setConfirmPattern(@NotNull String value) {
            confirmPattern = value;
        }


        @Nullable
        public final TextWatcher getTextWatcher() {
            return textWatcher;
        }

        public final void setTextWatcher(@Nullable TextWatcher value) {
            textWatcher = value;
        }


        public final boolean getAllowEmpty() {
            return allowEmpty;
        }

        public final void setAllowEmpty(boolean value) {
            allowEmpty = value;
        }


        public final boolean getNumeric() {
            return numeric;
        }

        public final void setNumeric(boolean value) {
            numeric = value;
        }

        public final int getMaxValue() {
            return maxValue;
        }

        public final void setMaxValue(int value) {
            maxValue = value;
        }

        public final int getMinValue() {
            return minValue;
        }

        public final void setMinValue(int value) {
            minValue = value;
        }

        @Nullable
        public final View.OnClickListener getLeftClickListener() {
            return leftClickListener;
        }


        @Nullable
        public final View.OnClickListener getRightClickListener() {
            return rightClickListener;
        }


    }

    /**
     * 获取editText的值 并去前后空格
     */
    @Nullable
    public final String getTrimmedText() {
        // Strips characters at or below space from both ends, the same set String.trim removes.
        // Example: "  ab " gives start 2 and end 3 and returns "ab"; an all-space text ends with
        // start past end and returns an empty string. Empty input returns an empty string, not
        // null.
        if (!TextUtils.isEmpty(editText.getText())) {
            CharSequence value = String.valueOf(editText.getText());
            int startIndex = 0;
            boolean startFound = false;
            int endIndex = value.length() - 1;
            for (; startIndex <= endIndex; ) {
                // Once the first kept character has been found, the end index is examined; until
                // then, the start index is.
                boolean isCurrentInvalid = value.charAt(startFound ? endIndex : startIndex) <= ' ';
                if (startFound) {
                    if (!isCurrentInvalid) {
                        break;
                    }
                    endIndex--;
                } else if (!isCurrentInvalid) {
                    startFound = true;
                } else {
                    startIndex++;
                }
            }
            return value.subSequence(startIndex, endIndex + 1).toString();
        }
        return "";
    }

    /**
     * 右侧按钮设为不可用
     */

    private void disableRightButton() {
        // Making the button not clickable also stops the Done key path; alpha 0.3 and a grey color
        // show the state.
        rightView.setClickable(false);
        rightView.setAlpha(0.3f);
        rightView.setTextColor(getContext().getResources().getColor(R.color.public_color_333333));

    }

    /**
     * 软键盘旁边的done键
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done is routed through the right button, so it follows the same listener and dismiss
        // rules. callOnClick ignores clickability, so it runs only while the button is clickable.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (rightView.isClickable()) {
                rightView.callOnClick();
            }
            return true;
        }
        // Other actions return false, so the system's default handling runs for them.
        return false;
    }

    @Nullable
    public final Pattern getPattern() {
        return pattern;
    }

    public final void setPattern(@Nullable Pattern pattern) {
        // Only stores the value; the button state is not recomputed here.
        this.pattern = pattern;
    }

    /**
     * 外部传入回调
     */
    public final void setOnLeftClickListener(@Nullable ClearEditDialog.OnLeftClickListener listener) {
        // Passing null restores the default dismiss on left click.
        leftListener = listener;
    }

    public final void setOnRightClickListener(@Nullable ClearEditDialog.OnRightClickListener listener) {
        // With null, a right click falls back to the allowEmpty rule.
        rightListener = listener;
    }

    public final void setEditTextContent(@Nullable String content) {
        // setText notifies attached watchers, so the button state is recomputed when the checking
        // watcher from initView is attached.
        editText.setText(content);
    }

    public final void setInputType(int inputType) {
        // Replaces the field's input type; the numeric range check is unaffected.
        editText.setInputType(inputType);
    }

    @Nullable
    public final EditText getEditText() {
        // Returns the bound field, which can be configured further after creation.
        return editText;
    }


}
