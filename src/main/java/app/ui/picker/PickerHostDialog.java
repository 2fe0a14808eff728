/*
 * Builds a picker dialog pinned to the bottom of the screen. The Builder collects the size, title,
 * frame layout, an inflated centre view and the colon flag. The constructor copies these and calls
 * initView, which inflates the frame, puts the centre view (and, if asked, a colon) into its
 * layout_center_view container and sizes the window. The left button dismisses the dialog, while
 * the right button only calls the OnConfirmListener, so closing after a confirm is left to the
 * listener.
 */
package app.ui.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drabevan.external.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PickerHostDialog extends Dialog implements View.OnClickListener {

    /**
     * Window size in pixels. initView reads a 0 height as WRAP_CONTENT and a 0 width as the full
     * screen width.
     */
    public int width;
    public int height;
    public boolean cancelable;
    public String title;
    public View contentView;
    public int layoutId;
    public View centerView;
    public Context context;
    public OnConfirmListener confirmListener;

    /**
     * When true, a ":" text is laid over the centre container after the centre view is added.
     */
    public boolean showCenterView;

    public final static class Builder {
        public int width;
        public int height;
        public boolean cancelable;
        public String title;
        /**
         * The frame used when setLayoutId is never called.
         */
        public int layoutId = com.evririo.aqara.R.layout.layout_base_picker_dialog;
        public View centerView;
        public boolean showCenterView;
        public Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public static Context getContext11(Builder builder) {
            return builder.context;
        }

        public static int getWidth(Builder builder) {
            return builder.width;
        }

        public static int getHeight(Builder builder) {
            return builder.height;
        }

        public static boolean isCancelable(Builder builder) {
            return builder.cancelable;
        }

        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static int getLayoutId(Builder builder) {
            return builder.layoutId;
        }

        public static View getCenterView(Builder builder) {
            return builder.centerView;
        }

        public static boolean isShowCenterView(Builder builder) {
            return builder.showCenterView;
        }

        /**
         * Inflates without a parent, so the root's layout params take effect only once it is added
         * to the frame. Call this before build, because initView adds centerView as is and
         * ViewGroup.addView rejects a null child.
         */
        public Builder setCenterViewLayout(int layoutId) {
            this.centerView = LayoutInflater.from(context).inflate(layoutId, null);
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }
        public Builder setShowCenterView(boolean showCenterView) {
            this.showCenterView = showCenterView;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public PickerHostDialog build() {
            return new PickerHostDialog(this);
        }
    }

    public PickerHostDialog(Builder builder) {
        super(Builder.getContext11(builder), com.evririo.aqara.R.style.PickerDialog);

        this.context = Builder.getContext11(builder);
        this.width = Builder.getWidth(builder);
        this.height = Builder.getHeight(builder);
        this.cancelable = Builder.isCancelable(builder);
        this.title = Builder.getTitle(builder);
        this.layoutId = Builder.getLayoutId(builder);
        // Sends a zero or negative id, such as setLayoutId(0), back to the default frame.
        if (this.layoutId <= 0) {
            this.layoutId = com.evririo.aqara.R.layout.layout_base_picker_dialog;
        }
        this.centerView = Builder.getCenterView(builder);
        this.showCenterView = Builder.isShowCenterView(builder);

        // Runs last because initView reads every field copied above.
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);

        // Any layout given to setLayoutId must hold this container and the title, left and right
        // text views, or these lookups return null.
        ViewGroup viewGroup = contentView.findViewById(com.evririo.aqara.R.id.layout_center_view);

        viewGroup.addView(centerView);

        // Added after the centre view, so the colon is drawn on top of it.
        if (showCenterView){
            addColonView();
        }
        setContentView(contentView);
        // Only a touch outside the window depends on cancelable; setCancelable is not called here.
        setCanceledOnTouchOutside(cancelable);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 方位
        lp.gravity = Gravity.BOTTOM;
        // For example, height 0 gives WRAP_CONTENT, and width 0 on a screen 1080 pixels wide gives
        // 1080.
        lp.height = height == 0 ? WindowManager.LayoutParams.WRAP_CONTENT: height;//高度
        lp.width = width == 0 ? this.context.getResources().getDisplayMetrics().widthPixels : width;    // 宽度
        dialogWindow.setAttributes(lp);

        TextView titleTextView = findViewById(R.id.tv_dialog_title);
        titleTextView.setText(title);
        findViewById(R.id.tv_dialog_left).setOnClickListener(this);
        findViewById(R.id.tv_dialog_right).setOnClickListener(this);
    }

    private void addColonView() {
        TextView tvColon=new TextView(getContext());
        tvColon.setTextColor(Color.BLACK);
        // The dimension is already resolved to pixels, so it is passed as a pixel size.
        tvColon.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.sp10));
        tvColon.setGravity(Gravity.CENTER);
        tvColon.setIncludeFontPadding(false);
        // The FrameLayout params centre the colon in the container, with the height taken from the
        // px48 dimension.
        FrameLayout.LayoutParams l=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,getContext().getResources().getDimensionPixelSize(com.drabevan.arn.R.dimen.px48),Gravity.CENTER);
        tvColon.setLayoutParams(l);
        tvColon.setText(":");
        // The bottom padding raises the glyph inside its fixed-height box.
        tvColon.setPadding(0,0,0,getContext().getResources().getDimensionPixelSize(com.drabevan.arn.R.dimen.px3));
        ViewGroup viewGroup = contentView.findViewById(com.evririo.aqara.R.id.layout_center_view);
        viewGroup.addView(tvColon);
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // Cancel closes the dialog without telling the listener.
        if (id == R.id.tv_dialog_left) {
            dismiss();
        } else if (id == R.id.tv_dialog_right) {
            // Confirm leaves the dialog open and does nothing if no listener has been set.
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        }
        // Every click is reported to the Sensors analytics helper after it is handled, whichever
        // button it was.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Works only after construction, because initView has already set the content view that this
     * lookup searches.
     */
    public void setRightText(String text) {
        TextView textView = findViewById(R.id.tv_dialog_right);
        textView.setText(text);
    }

    public void setRightEnabled(boolean enabled) {
        TextView textView = findViewById(R.id.tv_dialog_right);
        textView.setEnabled(enabled);
        // Besides blocking clicks, the text colour marks the state: the primary colour when
        // enabled, grey when disabled.
        if (enabled) {
            textView.setTextColor(getContext().getResources().getColor(com.drabevan.arn.R.color.colorPrimary));
        } else {
            textView.setTextColor(getContext().getResources().getColor(com.evririo.aqara.R.color.color_999999));
        }
    }

    /**
     * This is a String overload next to Dialog.setTitle(CharSequence), so String calls update the
     * frame's title view rather than the window title.
     */
    public void setTitle(String title) {
        TextView titleTextView = findViewById(R.id.tv_dialog_title);
        titleTextView.setText(title);
    }

    /**
     * A line under the title (e.g. the parameter being picked); hidden until set.
     */
    public void setSubTitle(String subTitle) {
        TextView subTitleTextView = findViewById(com.evririo.aqara.R.id.tv_dialog_sub_title);
        // Frames without a subtitle view ignore the call, and once shown the line is never hidden
        // again here.
        if (subTitleTextView != null) {
            subTitleTextView.setText(subTitle);
            subTitleTextView.setVisibility(android.view.View.VISIBLE);
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
