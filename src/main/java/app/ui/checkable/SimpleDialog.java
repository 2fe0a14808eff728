/*
 * Shows a bottom-anchored dialog with a title and two text buttons. The Builder collects the texts
 * and cancel flags, and the constructor copies them and builds the view at once. Each button tap
 * goes to a ButtonListener unless FastClickHelper reports it as a fast click. Neither button
 * closes the dialog, so the listener has to dismiss it.
 */
package app.ui.checkable;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evririo.aqara.R;

import app.device.util2.FastClickHelper;

public class SimpleDialog extends Dialog {

    public String title;

    public String leftText;

    public String rightText;

    /**
     * These defaults are always replaced in the constructor by the builder's values.
     */
    public boolean canceledOnTouchOutside = true;

    public boolean cancelable = true;

    public TextView titleView;

    public TextView leftButton;

    public TextView rightButton;

    /**
     * Read at click time, so it may be set after build; while it is null, taps do nothing.
     */
    public ButtonListener listener;

    public SimpleDialog(Builder builder) {
        super(builder.context, R.style.PickerDialog);
        title = builder.title;
        leftText = builder.leftText;
        rightText = builder.rightText;
        canceledOnTouchOutside = builder.canceledOnTouchOutside;
        cancelable = builder.cancelable;
        // View setup reads the copied fields, so it must run after they are assigned.
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_simple_dialog, null);

        titleView = view.findViewById(com.drabevan.lib.chart.R.id.tv_title);
        leftButton = view.findViewById(R.id.tv_dialog_btn_left);
        rightButton = view.findViewById(R.id.tv_dialog_btn_right);

        // Texts left unset on the builder are null and show as empty views.
        titleView.setText(title);
        leftButton.setText(leftText);
        rightButton.setText(rightText);

        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap that FastClickHelper judges too fast for this dialog is dropped before the
                // listener runs.
                if (FastClickHelper.isFastClick(SimpleDialog.this)) {
                    return;
                }

                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (FastClickHelper.isFastClick(SimpleDialog.this)) {
                    return;
                }

                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });

        setContentView(view);

        // Back-key and outside-tap behaviour come from the builder, and both are on by default.
        setCancelable(cancelable);

        setCanceledOnTouchOutside(canceledOnTouchOutside);

        // The window spans the full width, takes the height of its content and is pinned to the
        // bottom, the same as CheckableDialog.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    /**
     * Collects values through chained setters; build creates and lays out the dialog right away.
     */
    public static final class Builder {

        public Context context;

        public String title;

        public String leftText;

        public String rightText;

        public boolean canceledOnTouchOutside = true;

        public boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public SimpleDialog build() {
            return new SimpleDialog(this);
        }
    }

    /**
     * Left and right taps get separate callbacks with no arguments, so the receiver must keep its
     * own reference to the dialog in order to dismiss it.
     */
    public interface ButtonListener {

        void onLeftClick();

        void onRightClick();
    }

}
