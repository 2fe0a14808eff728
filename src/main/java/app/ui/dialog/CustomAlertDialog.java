package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Centre alert dialog with a title, a content text, an optional "check" row and a left/right
 * button pair, configured through Builder. Values are copied from the builder once, in the
 * constructor.
 */
public class CustomAlertDialog extends Dialog {

    private final String title;
    private final String content;
    private final String leftText;
    private final String rightText;
    private final String checkText;
    private final boolean checked;
    private final View.OnClickListener leftListener;
    private final View.OnClickListener rightListener;
    private final CheckCallback checkCallback;
    private final boolean singleButton;
    private final int contentGravity;
    private final Integer okTextColor;
    private final boolean highlightButtons;
    private LeftClickListener leftCallback;
    private RightClickListener rightCallback;
    private TextView titleView;

    public CustomAlertDialog(Builder builder) {
        super(builder.context);
        this.title = builder.title;
        this.content = builder.content;
        this.leftText = builder.leftText;
        this.rightText = builder.rightText;
        this.okTextColor = builder.okTextColor;
        this.highlightButtons = builder.highlightButtons;
        this.checkText = builder.checkText;
        this.checked = builder.checked;
        this.leftListener = builder.leftListener;
        this.rightListener = builder.rightListener;
        this.checkCallback = builder.checkCallback;
        this.singleButton = builder.singleButton;
        this.contentGravity = builder.contentGravity;
        this.leftCallback = builder.leftCallback;
        this.rightCallback = builder.rightCallback;
        // Like the other dialogs of this package, back-press and outside touches do not close it
        // unless the builder allowed it; otherwise only its buttons do.
        setCancelable(builder.cancelable);
        initView();
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_alert_dialog, null);
        titleView = view.findViewById(R.id.tv_title);
        TextView contentView = view.findViewById(R.id.tv_content);
        View checkLayout = view.findViewById(R.id.ll_checkbox);
        CheckBox checkBox = view.findViewById(R.id.cb_dialog);
        TextView checkTextView = view.findViewById(R.id.tv_cb_content);
        TextView buttonLeft = view.findViewById(R.id.tv_dialog_left);
        TextView buttonRight = view.findViewById(R.id.tv_dialog_right);

        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        contentView.setText(content);
        // Without a gravity from the builder the texts keep the layout's own.
        if (contentGravity != 0) {
            titleView.setGravity(contentGravity);
            contentView.setGravity(contentGravity);
        }
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);

        // The check row shows only with a check text; a click anywhere on the row toggles the box.
        if (!TextUtils.isEmpty(checkText)) {
            checkLayout.setVisibility(View.VISIBLE);
            checkTextView.setText(checkText);
            checkBox.setChecked(checked);
            checkLayout.setOnClickListener(v -> checkBox.toggle());
        } else {
            checkLayout.setVisibility(View.GONE);
        }

        buttonLeft.setText(leftText);
        buttonRight.setText(rightText);
        if (okTextColor != null) {
            buttonRight.setTextColor(okTextColor);
        }
        if (highlightButtons) {
            int highlight = getContext().getResources().getColor(R.color.colorPrimary);
            buttonLeft.setTextColor(highlight);
            buttonRight.setTextColor(highlight);
        }
        // A dialog built with setOkText has only the right (OK) button.
        buttonLeft.setVisibility(singleButton ? View.GONE : View.VISIBLE);

        // A plain listener wins; else the check callback gets the box state at click time; else
        // the left callback, read when clicked so setLeftCallback after build still applies. None
        // of them dismisses the dialog on its own.
        if (leftListener != null) {
            buttonLeft.setOnClickListener(leftListener);
        } else {
            buttonLeft.setOnClickListener(v -> {
                if (checkCallback != null) {
                    checkCallback.onLeftClick(v, checkBox.isChecked(), CustomAlertDialog.this);
                } else if (leftCallback != null) {
                    leftCallback.onLeftClick(v, CustomAlertDialog.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        if (rightListener != null) {
            buttonRight.setOnClickListener(rightListener);
        } else {
            buttonRight.setOnClickListener(v -> {
                if (rightCallback != null) {
                    rightCallback.onRightClick(v, CustomAlertDialog.this);
                } else if (singleButton) {
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        setContentView(view);
    }

    /**
     * Changes the title of the built dialog, shown or not.
     */
    public void setTitleText(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setLeftCallback(LeftClickListener callback) {
        this.leftCallback = callback;
    }

    public void setRightCallback(RightClickListener callback) {
        this.rightCallback = callback;
    }

    public interface LeftClickListener {
        void onLeftClick(View view, Dialog dialog);
    }

    public interface RightClickListener {
        void onRightClick(View view, Dialog dialog);
    }

    /**
     * The left button of a dialog with a check row: it gets whether the box is checked.
     */
    public interface CheckCallback {
        void onLeftClick(View view, boolean checked, Dialog dialog);
    }

    public static final class Builder {
        private final Context context;
        private String title;
        private String content;
        private String leftText;
        private String rightText;
        private String checkText;
        private boolean checked;
        private View.OnClickListener leftListener;
        private View.OnClickListener rightListener;
        private CheckCallback checkCallback;
        private boolean singleButton;
        private boolean cancelable;
        private int contentGravity;
        private Integer okTextColor;
        private boolean highlightButtons;
        private LeftClickListener leftCallback;
        private RightClickListener rightCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setMessage(String message) {
            return setContent(message);
        }

        /**
         * Sets only the texts; the buttons act through setLeftCallback / setRightCallback.
         */
        public Builder setLeftAndRightText(String leftText, String rightText) {
            this.leftText = leftText;
            this.rightText = rightText;
            return this;
        }

        public Builder setLeftText(String leftText, View.OnClickListener listener) {
            this.leftText = leftText;
            this.leftListener = listener;
            return this;
        }

        public Builder setRightText(String rightText, View.OnClickListener listener) {
            this.rightText = rightText;
            this.rightListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            return setLeftText(text, listener);
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            return setRightText(text, listener);
        }

        /**
         * The left button's text and its callback, which gets the dialog (to dismiss it).
         */
        public Builder setLeftTextWithCallback(String leftText, LeftClickListener callback) {
            this.leftText = leftText;
            this.leftCallback = callback;
            return this;
        }

        public Builder setRightTextWithCallback(String rightText, RightClickListener callback) {
            this.rightText = rightText;
            this.rightCallback = callback;
            return this;
        }

        public Builder setCheckText(String checkText) {
            this.checkText = checkText;
            return this;
        }

        public Builder setCheckCallback(String leftText, CheckCallback callback) {
            this.leftText = leftText;
            this.checkCallback = callback;
            return this;
        }

        /**
         * A dialog with the one OK button; without a listener the button just closes it.
         */
        public Builder setOkText(String okText) {
            return setOkText(okText, null);
        }

        public Builder setOkText(String okText, View.OnClickListener listener) {
            this.rightText = okText;
            this.rightListener = listener;
            this.singleButton = true;
            return this;
        }

        /**
         * The colour (a colour value, not a resource id) of the OK button's text; the layout's
         * colour when not set.
         */
        public Builder setOkTextColor(int color) {
            this.okTextColor = color;
            return this;
        }

        /**
         * The gravity of the title and content texts, e.g. Gravity.CENTER.
         */
        public Builder setContentGravity(int gravity) {
            this.contentGravity = gravity;
            return this;
        }

        /**
         * Both buttons' texts in the highlight colour (a choice the user must weigh, e.g. deleting
         * the account).
         */
        public Builder setHighlightButtons(boolean highlight) {
            this.highlightButtons = highlight;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setChecked(boolean checked) {
            this.checked = checked;
            return this;
        }

        public CustomAlertDialog build() {
            return new CustomAlertDialog(this);
        }
    }
}
