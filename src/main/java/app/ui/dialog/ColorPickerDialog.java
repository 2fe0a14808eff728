/*
 * Builds a color picker dialog from a Builder, whose values are copied into fields before the
 * layout is inflated and filled. The cancel and confirm buttons forward to a ColorPickerListener
 * when one is set, passing the picker's current color on confirm. Without a listener, both buttons
 * simply dismiss. The same file holds a ChoiceItem model and a SingleChoiceAdapter binder that
 * render single-choice rows with a title, an optional subtitle and a state icon, plus a helper
 * that counts checked items.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.colorpicker.ColorPickerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

//底部颜色选择
public class ColorPickerDialog extends Dialog {
    public TextView titleView;
    public TextView cancelButton;
    public TextView confirmButton;
    public ColorPickerView pickerView;

    public String title;
    public String cancelText;
    public String confirmText;
    public int selectedColor;
    public ColorPickerListener listener;
    public int gravity;
    public boolean confirmEnabled = false;

    /**
     * The builder's values must be copied before initView, because initView reads these fields to
     * set texts, the initial color and the window gravity.
     */
    public ColorPickerDialog(Context context, Builder builder) {
        super(context, R.style.PickerDialog);

        title = builder.title;
        cancelText = builder.cancelText;
        confirmText = builder.confirmText;
        selectedColor = builder.selectedColor;
        listener = builder.listener;
        gravity = builder.gravity;

        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_color_picker_dialog, null);
        titleView = view.findViewById(com.drabevan.lib.chart.R.id.tv_title);
        cancelButton = view.findViewById(R.id.btn_cancel);
        confirmButton = view.findViewById(R.id.btn_confirm);
        pickerView = view.findViewById(R.id.picker_view);

        titleView.setText(title);
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);
        // When a listener is present the dialog does not dismiss itself; closing it is left to
        // onCancel.
        cancelButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            } else {
                dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The color passed on is read from the picker at click time, so it reflects the user's
        // choice rather than the initial selectedColor.
        confirmButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onColorSelected(pickerView.getSelectedColor());
            } else {
                dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        pickerView.setType(4);
        pickerView.setSelectedColor(selectedColor);
        pickerView.setIsSupportChangeMode(false);
        // The confirm button is marked enabled and made fully opaque right away, so a color can be
        // confirmed without first touching the picker.
        enableConfirm();

        setContentView(view);

        // Window attributes are adjusted after setContentView: full width, height wrapping the
        // content, and the builder's gravity.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = gravity;
        window.setAttributes(params);
    }

    private void enableConfirm() {
        confirmEnabled = true;
        confirmButton.setAlpha(1f);

    }


    public interface ColorPickerListener {
        void onCancel();

        void onColorSelected(int color);
    }

    public static final class Builder {
        public Context context;
        public String title;
        public String cancelText;
        public String confirmText;
        /**
         * Used as the picker's initial color when setSelectedColor is never called.
         */
        public int selectedColor = 0xFFFFFF;
        public ColorPickerListener listener;
        /**
         * Keeps the dialog at the bottom of the screen unless setGravity is called.
         */
        public int gravity = Gravity.BOTTOM;

        public Builder(Context context) {
            this.context = context;
        }

        public ColorPickerDialog.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ColorPickerDialog.Builder setCancelText(String text) {
            this.cancelText = text;
            return this;
        }

        public ColorPickerDialog.Builder setConfirmText(String text) {
            this.confirmText = text;
            return this;
        }

        public ColorPickerDialog.Builder setSelectedColor(int color) {
            this.selectedColor = color;
            return this;
        }

        public ColorPickerDialog.Builder setListener(ColorPickerListener listener) {
            this.listener = listener;
            return this;
        }

        public ColorPickerDialog.Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Each call creates a new dialog from the context given to the Builder constructor and the
         * values set so far.
         */
        public ColorPickerDialog build() {
            return new ColorPickerDialog(context, this);
        }
    }

    /**
     * Row model for SingleChoiceAdapter; the binder reads title, subtitle and checked directly,
     * and a null subtitle hides the subtitle line.
     */
    public static class ChoiceItem {
        public String title;
        public String subtitle;
        public boolean checked;
        public String value;

        public ChoiceItem(String title, String value, boolean checked) {
            this.title = title;
            this.value = value;
            this.checked = checked;
        }

        /**
         * Leaves checked false and subtitle null, so the row shows the unchecked icon and no
         * subtitle.
         */
        public ChoiceItem(String title, String value) {
            this.title = title;
            this.value = value;
        }

        public boolean isChecked() {
            return checked;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public ChoiceItem(String title, String value, String subtitle, boolean checked) {
            this.title = title;
            this.value = value;
            this.subtitle = subtitle;
            this.checked = checked;
        }
    }

    /**
     * Binds ChoiceItem rows; the two ints are passed to Glide as Integer models, which Glide loads
     * as resource ids, choosing one by the item's checked flag.
     */
    public static class SingleChoiceAdapter extends ItemViewBinder<ChoiceItem, SingleChoiceAdapter.ChoiceViewHolder> {
        public int checkedColor;
        public int uncheckedColor;
        public View.OnClickListener itemClickListener;

        public SingleChoiceAdapter(int checkedColor, int uncheckedColor, View.OnClickListener itemClickListener) {
            this.checkedColor = checkedColor;
            this.uncheckedColor = uncheckedColor;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onBindViewHolder(@NonNull ChoiceViewHolder holder, @NonNull ChoiceItem item) {
            holder.bind(item);
        }

        @Override
        @NonNull
        public ChoiceViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            View view = inflater.inflate(R.layout.layout_single_choice_item, parent, false);
            // One listener is shared by every row; it can identify the clicked item through the
            // view tag that bind sets.
            view.setOnClickListener(itemClickListener);
            return new ChoiceViewHolder(view);
        }

        public class ChoiceViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView;
            public TextView subtitleView;
            public ImageView iconView;
            public View dividerView;

            public ChoiceViewHolder(@NonNull View itemView) {
                super(itemView);

                titleView = itemView.findViewById(com.drabevan.lib.chart.R.id.tv_title);
                iconView = itemView.findViewById(R.id.iv_right);
                // The icon's width and height are both fixed to the px26 dimension, whatever the
                // layout declares.
                iconView.getLayoutParams().width = iconView.getResources().getDimensionPixelSize(com.drabevan.arn.R.dimen.px26);
                iconView.getLayoutParams().height = iconView.getResources().getDimensionPixelSize(com.drabevan.arn.R.dimen.px26);
                subtitleView = itemView.findViewById(com.drabevan.external.R.id.tv_sub_title);
                subtitleView.setTextSize(12f);
                subtitleView.setTextColor(subtitleView.getResources().getColor(R.color.color_666666));
                dividerView = itemView.findViewById(R.id.iv_divide_line);
                dividerView.setVisibility(View.VISIBLE);
            }

            public void bind(ChoiceItem item) {
                // Recycled views get the current item as their tag on every bind, so the shared
                // click listener never sees a stale item.
                itemView.setTag(item);

                titleView.setText(item.title);
                // Only null hides the subtitle; an empty string still shows an empty, visible
                // line.
                if (item.subtitle == null) {
                    subtitleView.setVisibility(View.GONE);
                } else {
                    subtitleView.setText(item.subtitle);
                    subtitleView.setVisibility(View.VISIBLE);
                }

                com.bumptech.glide.Glide.with(iconView.getContext()).load(Integer.valueOf(item.checked ? checkedColor : uncheckedColor)).into(iconView);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    public static final int NO_SELECTION = -1;

    /**
     * Returns 0 for a null list; for three items of which two are checked, the loop counts 2.
     */
    public static int countChecked(List<ChoiceItem> itemList) {
        int checkedCount = 0;

        if (itemList == null) {
            return checkedCount;
        }

        for (ChoiceItem item : itemList) {
            if (item.checked) {
                checkedCount++;
            }
        }

        return checkedCount;
    }
}
