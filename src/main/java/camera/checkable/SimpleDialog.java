/*
 * A full-width dialog anchored to the bottom, with a title and two text buttons, configured
 * through Builder. The constructor copies the builder's settings and builds the views at once, so
 * changing the builder afterwards does not reach a dialog already built. Each button forwards to
 * the ButtonListener's left or right method but skips the call on a rapid repeat click. Neither
 * button dismisses the dialog, so the listener has to do that.
 */
package camera.checkable;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.device.util2.FastClickHelper;

import com.drabevan.module.camera.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SimpleDialog extends Dialog {
    private TextView titleView;
    private TextView leftButton;
    private TextView rightButton;

    private String title;
    private String leftText;
    private String rightText;
    /**
     * These initial values are overwritten in the constructor, so the builder's own defaults of
     * true are the ones that apply.
     */
    private boolean canceledOnTouchOutside = true;
    private boolean cancelable = true;
    /**
     * Read at click time, so it may be set after build. With no listener set, button clicks only
     * record analytics.
     */
    private ButtonListener listener;

    public SimpleDialog(Builder builder) {
        super(builder.context, R.style.camera_PickerDialog);

        title = builder.title;
        leftText = builder.leftText;
        rightText = builder.rightText;
        canceledOnTouchOutside = builder.canceledOnTouchOutside;
        cancelable = builder.cancelable;

        // This needs the title, texts and cancel flags copied first, because it reads them.
        setupViews();
    }


    private void setupViews() {
        View rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.camera_layout_simple_dialog, null);
        titleView = rootView.findViewById(R.id.tv_title);
        leftButton = rootView.findViewById(R.id.tv_dialog_btn_left);
        rightButton = rootView.findViewById(R.id.tv_dialog_btn_right);

        titleView.setText(title);
        leftButton.setText(leftText);
        rightButton.setText(rightText);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // A repeated click still records the analytics event but does not reach the
                // listener; the right button follows the same rule.
                if (FastClickHelper.isFastClick(SimpleDialog.this)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (listener != null) {
                    listener.onLeftClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                if (FastClickHelper.isFastClick(SimpleDialog.this)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (listener != null) {
                    listener.onRightClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        setContentView(rootView);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);

        // This must follow setContentView. It makes the window span the full width, wrap its
        // content and sit at the bottom edge.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    public interface ButtonListener {
        void onLeftClick();

        void onRightClick();
    }

    /**
     * Any string left unset stays null and is passed to setText unchanged.
     */
    public static final class Builder {
        private Context context;
        private String title;
        private String leftText;
        private String rightText;
        private boolean canceledOnTouchOutside = true;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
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
}
