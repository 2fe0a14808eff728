/*
 * Shows a message dialog with a title, optional content, and either one OK button or a left/right
 * button pair, set up through the nested builder. The builder collects texts, listeners, callbacks
 * and the cancelable flag. build() passes the builder to the constructor, which copies each value
 * into a field and then calls initView to inflate the layout and wire clicks. For each button, a
 * plain View.OnClickListener given to the builder replaces the default handler. Otherwise OK
 * dismisses, and left/right forward to the OnLeftClickListener/OnRightClickListener callbacks.
 * Every default click is reported to the Sensors Data click tracker.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Most fields are read only once, by initView; leftCallback and rightCallback are the exception,
 * because the default left/right handlers read them again on each click.
 */
public class BottomIKnowDialog extends Dialog {

    public Context context;
    public String title;
    public String content;
    public TextView titleView;
    //ok，left，right三个按钮
    public String okText;
    public String leftText;
    public String rightText;
    public View.OnClickListener okListener;
    public View.OnClickListener leftListener;
    public OnLeftClickListener leftCallback;
    public OnRightClickListener rightCallback;
    public View.OnClickListener rightListener;
    public boolean cancelable;

    public BottomIKnowDialog(BottomIKnowDialog.BottomIKnowDialogBuilder builder) {
        // The builder's context serves both as the dialog's base context and, through the context
        // field, as the inflater source in initView.
        super(BottomIKnowDialogBuilder.getContext(builder), R.style.FullDialogStyle);
        this.context = BottomIKnowDialogBuilder.getContext(builder);
        this.title = BottomIKnowDialogBuilder.getTitle(builder);
        this.content = BottomIKnowDialogBuilder.getContent(builder);
        this.okText = BottomIKnowDialogBuilder.getOkText(builder);
        this.leftText = BottomIKnowDialogBuilder.getLeftText(builder);
        this.rightText = BottomIKnowDialogBuilder.getRightText(builder);
        this.okListener = BottomIKnowDialogBuilder.getOkListener(builder);
        this.leftListener = BottomIKnowDialogBuilder.getLeftListener(builder);
        this.rightListener = BottomIKnowDialogBuilder.getRightListener(builder);
        this.cancelable = BottomIKnowDialogBuilder.isCancelable(builder);
        this.leftCallback = BottomIKnowDialogBuilder.getLeftCallback(builder);
        this.rightCallback = BottomIKnowDialogBuilder.getRightCallback(builder);
        // setCancelable uses the copied flag, which is false unless the builder set it, so
        // back-key cancelling is off by default. initView must come after all field copies because
        // it reads every one of them.
        setCancelable(cancelable);
        initView();
    }

    /**
     * Inflates the layout and fills the text views. It picks padding and line limits by whether
     * content is empty and picks which button row to show. It then wires all click handlers and
     * finally installs the view as the dialog content.
     */
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_i_know_dialog, null);
        LinearLayout contentLayout = (LinearLayout) view.findViewById(com.huawei.updatesdk.R.id.content_layout);
        titleView = (TextView) view.findViewById(com.drabevan.lib.chart.R.id.tv_title);
        TextView contentView = (TextView) view.findViewById(com.drabevan.external.R.id.tv_content);
        TextView buttonOk = (TextView) view.findViewById(com.drabevan.external.R.id.tv_dialog_ok);
        TextView buttonLeft = (TextView) view.findViewById(com.drabevan.external.R.id.tv_dialog_left);
        TextView buttonRight = (TextView) view.findViewById(com.drabevan.external.R.id.tv_dialog_right);
        View buttonLayout = view.findViewById(com.drabevan.external.R.id.layout_dialog_btn);


        titleView.setText(title);
        contentView.setText(content);

        // TextUtils.isEmpty treats null and "" alike. With no content, the content view is removed
        // and the title gets px33 padding above and below and may wrap freely. Otherwise the title
        // gets only px19 top padding and is capped at two lines.
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
            titleView.setPadding(0, getContext().getResources().getDimensionPixelSize(com.drabevan.arn.R.dimen.px33), 0, getContext().getResources().getDimensionPixelSize(com.drabevan.arn.R.dimen.px33));
            titleView.setSingleLine(false);
        } else {
            contentView.setVisibility(View.VISIBLE);
            titleView.setPadding(0, getContext().getResources().getDimensionPixelSize(com.drabevan.arn.R.dimen.px19), 0, 0);
            titleView.setMaxLines(2);
        }

        // The pair row appears only when okText is empty and both leftText and rightText are
        // non-empty. Example: okText null, left "No", right "" gives an empty right, so OK shows
        // and the pair hides. With okText null, left "No" and right "Yes", the pair shows instead.
        if (!TextUtils.isEmpty(okText) || (TextUtils.isEmpty(leftText) || TextUtils.isEmpty(rightText))) {
            buttonOk.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
        } else {
            buttonOk.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);
        }

        // All three texts are set whichever row is visible, so hidden buttons still carry their
        // text.
        buttonOk.setText(okText);
        buttonLeft.setText(leftText);
        buttonRight.setText(rightText);

        // A supplied okListener replaces the default entirely, so it must dismiss the dialog
        // itself if that is wanted.
        if (okListener != null) {
            buttonOk.setOnClickListener(okListener);
        } else {
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (leftListener != null) {
            buttonLeft.setOnClickListener(leftListener);
        } else {
            // The default left handler never dismisses. It reads leftCallback at click time, so
            // setLeftCallback after build still takes effect, but only when no leftListener was
            // given; with neither set, a tap only records tracking.
            buttonLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (leftCallback != null) {
                        leftCallback.onLeftClick(v, BottomIKnowDialog.this);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (rightListener != null) {
            buttonRight.setOnClickListener(rightListener);
        } else {
            // Same rule as the left button: rightListener wins, otherwise rightCallback is read at
            // click time and nothing dismisses the dialog.
            buttonRight.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (rightCallback != null) {
                        rightCallback.onRightClick(v, BottomIKnowDialog.this);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // Tapping the view with id content_layout always dismisses the dialog, whatever the
        // cancelable flag says.
        contentLayout.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        setContentView(view);
    }

    /**
     * The int overload passes a string resource id to TextView.setText. Both overloads work only
     * after initView has assigned titleView, which the constructor guarantees.
     */
    public void setTitleText(int text) {
        titleView.setText(text);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    /**
     * Replaces the callback used by the default left handler. It has no effect when the builder
     * supplied a leftListener, because that listener was installed instead.
     */
    public void setLeftCallback(OnLeftClickListener callback) {
        this.leftCallback = callback;
    }

    public void setRightCallback(OnRightClickListener callback) {
        this.rightCallback = callback;
    }

    /**
     * Receives the clicked view and this dialog, so the handler can dismiss or inspect it.
     */
    public interface OnLeftClickListener {
        void onLeftClick(View v, Dialog dialog);
    }

    public interface OnRightClickListener {
        void onRightClick(View v, Dialog dialog);
    }

    /**
     * Mutable builder whose setters each return this for chaining. Unset strings and listeners
     * stay null, and cancelable stays false.
     */
    public static final class BottomIKnowDialogBuilder {

        public Context context;
        public String title;
        public String content;
        public BottomIKnowDialog.OnLeftClickListener leftCallback;
        public BottomIKnowDialog.OnRightClickListener rightCallback;
        //ok，left，right三个按钮
        public String okText;
        public String leftText;
        public String rightText;
        public View.OnClickListener okListener;
        public View.OnClickListener leftListener;
        public View.OnClickListener rightListener;
        public boolean cancelable;

        public BottomIKnowDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * These static accessors exist so the dialog constructor can read each builder field in
         * turn.
         */
        public static Context getContext(BottomIKnowDialogBuilder bottomIKnowDialogBuilder) {
            return bottomIKnowDialogBuilder.context;
        }

        public static String getTitle(BottomIKnowDialogBuilder bottomIKnowDialogBuilder) {
            return bottomIKnowDialogBuilder.title;
        }

        public static BottomIKnowDialog.OnLeftClickListener getLeftCallback(BottomIKnowDialogBuilder bottomIKnowDialogBuilder) {
            return bottomIKnowDialogBuilder.leftCallback;
        }

        public static BottomIKnowDialog.OnRightClickListener getRightCallback(BottomIKnowDialogBuilder bottomIKnowDialogBuilder) {
            return bottomIKnowDialogBuilder.rightCallback;
        }

        public static String getContent(BottomIKnowDialogBuilder bottomIKnowDialogBuilder) {
            return bottomIKnowDialogBuilder.content;
        }

        public static String getOkText(BottomIKnowDialogBuilder bottomIKnowDialogBuilder) {
            return bottomIKnowDialogBuilder.okText;
        }

        public static String getLeftText(BottomIKnowDialogBuilder bottomIKnowDialogBuilder) {
            return bottomIKnowDialogBuilder.leftText;
        }

        public static String getRightText(BottomIKnowDialogBuilder bottomIKnowDialogBuilder) {
            return bottomIKnowDialogBuilder.rightText;
        }

        public static View.OnClickListener getOkListener(BottomIKnowDialogBuilder bottomIKnowDialogBuilder) {
            return bottomIKnowDialogBuilder.okListener;
        }

        public static View.OnClickListener getLeftListener(BottomIKnowDialogBuilder bottomIKnowDialogBuilder) {
            return bottomIKnowDialogBuilder.leftListener;
        }

        public static View.OnClickListener getRightListener(BottomIKnowDialogBuilder bottomIKnowDialogBuilder) {
            return bottomIKnowDialogBuilder.rightListener;
        }

        public static boolean isCancelable(BottomIKnowDialogBuilder bottomIKnowDialogBuilder) {
            return bottomIKnowDialogBuilder.cancelable;
        }

        public BottomIKnowDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public BottomIKnowDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public BottomIKnowDialogBuilder setOkText(String okText) {
            this.okText = okText;
            return this;
        }

        public BottomIKnowDialogBuilder setLeftRightText(String leftText, String rightText) {
            this.leftText = leftText;
            this.rightText = rightText;
            return this;
        }

        /**
         * Sets text and plain listener together; the listener then overrides the default OK
         * dismissal.
         */
        public BottomIKnowDialogBuilder setOkButton(String okText, View.OnClickListener listener) {
            this.okText = okText;
            this.okListener = listener;
            return this;
        }

        public BottomIKnowDialogBuilder setRightButton(String rightText, View.OnClickListener listener) {
            this.rightText = rightText;
            this.rightListener = listener;
            return this;
        }

        /**
         * If a leftListener and a leftCallback are both set, initView installs the listener and
         * the callback is never invoked. The right-button overloads follow the same rule.
         */
        public BottomIKnowDialogBuilder setLeftButton(String leftText, View.OnClickListener listener) {
            this.leftText = leftText;
            this.leftListener = listener;
            return this;
        }

        public BottomIKnowDialogBuilder setLeftButton(String leftText, BottomIKnowDialog.OnLeftClickListener callback) {
            this.leftText = leftText;
            this.leftCallback = callback;
            return this;
        }

        public BottomIKnowDialogBuilder setRightButton(String rightText, BottomIKnowDialog.OnRightClickListener callback) {
            this.rightText = rightText;
            this.rightCallback = callback;
            return this;
        }

        public BottomIKnowDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call constructs a new dialog from the builder's current values.
         */
        public BottomIKnowDialog build() {
            return new BottomIKnowDialog(this);
        }

    }

}
