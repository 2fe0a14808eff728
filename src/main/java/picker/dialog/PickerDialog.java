/*
 * Bottom-anchored dialog shell shared by the pickers. A Builder collects the context, size,
 * cancelability, title and an inflated centre view, and the constructor wraps that view in a base
 * layout with a title bar and left and right buttons. The left button dismisses the dialog. The
 * right button calls the registered ConfirmListener and does not dismiss by itself. The title and
 * right button can be changed after construction.
 */
package picker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.drabevan.module.camera.R;

/**
 * 选择器框架
 */

public class PickerDialog extends Dialog implements View.OnClickListener {
    public Context context;
    public int width;
    public int height;
    public boolean cancelable;
    public String title;
    public View centerView;

    public View contentView;

    public ConfirmListener confirmListener;

    /**
     * The centre view comes from Builder.setLayoutRes and must be set before build, because
     * setupView adds it to the centre container.
     */
    public PickerDialog(Builder builder){
        super(builder.context, R.style.camera_PickerDialog);
        this.context = builder.context;
        this.width = builder.width;
        this.height = builder.height;
        this.cancelable = builder.cancelable;
        this.title = builder.title;
        this.centerView = builder.contentView;
        setupView();
    }

    /**
     * A width or height of 0 (the Builder default) means full display width and wrap-content
     * height; width 0 on a 1080-pixel-wide display gives 1080. Only touches outside the dialog
     * follow cancelable, because setCancelable is not called here.
     */
    private void setupView(){
        contentView = LayoutInflater.from(context).inflate(R.layout.camera_layout_base_picker_dialog, null);
        ViewGroup centerLayout = contentView.findViewById(R.id.layout_center_view);
        centerLayout.addView(centerView);
        setContentView(contentView);
        setCanceledOnTouchOutside(cancelable);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.height = height == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : height;
        params.width = width == 0 ? context.getResources().getDisplayMetrics().widthPixels : width;
        window.setAttributes(params);
        // 顶部和底部处理
        TextView titleTv = findViewById(R.id.tv_dialog_title);
        titleTv.setText(title);
        findViewById(R.id.tv_dialog_left).setOnClickListener(this);
        findViewById(R.id.tv_dialog_right).setOnClickListener(this);
    }
    /**
     * 设置标题
     */
    public void setTitleText(String title){
        TextView titleTv = findViewById(R.id.tv_dialog_title);
        titleTv.setText(title);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_dialog_left) {
            dismiss();
        } else if (id == R.id.tv_dialog_right) {
            if(confirmListener != null){
                confirmListener.onConfirm();
            }
        }
    }

    public void setRightText(String text){
        TextView rightTv = findViewById(R.id.tv_dialog_right);
        rightTv.setText(text);
    }

    /**
     * Disabling also greys the text, and enabling restores the primary colour.
     */
    public void setRightEnabled(boolean enabled){
        TextView rightTv = findViewById(R.id.tv_dialog_right);
        rightTv.setEnabled(enabled);
        if(enabled){
            rightTv.setTextColor(getContext().getResources().getColor(R.color.camera_colorPrimary));
        }else{
            rightTv.setTextColor(getContext().getResources().getColor(R.color.camera_color_999999));
        }
    }

    public void setConfirmListener(ConfirmListener listener){
        this.confirmListener = listener;
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Unset fields keep Java defaults: size 0, not cancelable, null title and no content view.
     */
    public static final class Builder {
        public Context context;
        public int width;
        public int height;
        public boolean cancelable;
        public String title;
        public View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Inflates at once with no parent, so the root's own layout params are dropped when it is
         * later added to the centre container.
         */
        public Builder setLayoutRes(int res) {
            this.contentView = LayoutInflater.from(context).inflate(res, null);
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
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

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public PickerDialog build() {
            return new PickerDialog(this);
        }
    }
}
