/*
 * Shows one wheel of items in the host picker dialog and, on confirm, hands the chosen item and/or
 * its index to the listeners. The constructor looks up the wheel and label, then copies the list
 * into items, which the wheel shares. setCurrentItem and onConfirm check positions against items.
 * Dismiss empties items, so the wheel is empty if shown again without setItems.
 */
package app.ui.picker;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import com.itheima.wheelpicker.WheelPicker;
import com.evririo.aqara.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Same contract as SinglePickerDialog, but backed by WheelPicker, which receives the list through
 * setData.
 */
public class WheelSinglePickerDialog<T> extends PickerDialog {
    public WheelPicker picker;
    public TextView labelView;

    public List<T> items = new ArrayList<>();
    public OnItemPickListener<T> onItemPickListener;
    public OnIndexPickListener onIndexPickListener;

    /**
     * The shorter constructors pass an empty title and cancelable true down to the full one.
     */
    public WheelSinglePickerDialog(Context context, List<T> tList) {
        this(context, "", tList);
    }

    public WheelSinglePickerDialog(Context context, String title, List<T> tList) {
        this(context, title, true, tList);
    }

    public WheelSinglePickerDialog(Context context, String title, boolean cancelable, List<T> tList) {
        super(context, title, cancelable);
        // A null list throws before any view lookup. An empty list is accepted, but then confirm
        // reports nothing.
        if (tList == null)
            throw new IllegalArgumentException("tList can't be null");
        // initViews must run before replaceItems, because replaceItems writes to picker.
        initViews();
        replaceItems(tList);
    }

    public void setItems(List<T> tList) {
        replaceItems(tList);
    }

    public void setLabel(String label) {
        // A null or empty label leaves the layout's own text in place.
        if (TextUtils.isEmpty(label))
            return;
        labelView.setText(label);
    }

    /**
     * picker gets the items list itself, so later changes to items, including clear on dismiss,
     * are visible to it.
     */
    private void replaceItems(List<T> tList) {
        items.clear();
        items.addAll(tList);
        picker.setData(items);
    }

    @Override
    public int centerViewResId() {
        return R.layout.layout_single_picker2;
    }

    private void initViews() {
        // Both views are looked up in the host dialog, so the layout of centerViewResId has to be
        // in it by now.
        picker = (WheelPicker) dialog.findViewById(R.id.picker_single);
        labelView = (TextView) dialog.findViewById(R.id.tv_label);
    }

    public void setTypeface(Typeface typeface) {
        picker.setTypeface(typeface);
    }

    public void setOnItemPickListener(OnItemPickListener<T> onItemPickListener) {
        this.onItemPickListener = onItemPickListener;
    }

    public void setOnIndexPickListener(OnIndexPickListener onIndexPickListener) {
        this.onIndexPickListener = onIndexPickListener;
    }

    public void setCurrentItem(int index) {
        // Out-of-range indexes are ignored: index 3 on a 3-item list leaves the wheel where it
        // was.
        if (index >= 0 && index < items.size()) {
            picker.setSelectedItemPosition(index);
        }
    }

    @Override
    public void onConfirm() {
        // A position outside items returns early and also skips the index listener.
        if (onItemPickListener != null) {
            int currentPosition = picker.getCurrentItemPosition();
            // With 3 items, size - 1 is 2, so only positions 0 to 2 pass. With no items the bound
            // is -1 and every position returns.
            if (currentPosition < 0 || currentPosition > items.size() - 1) {
                return;
            } else {
                onItemPickListener.onItemPick(items.get(currentPosition));
            }
        }
        if (onIndexPickListener != null) {
            int currentPosition = picker.getCurrentItemPosition();
            if (currentPosition < 0 || currentPosition > items.size() - 1) {
                return;
            } else {
                onIndexPickListener.onIndexPick(currentPosition);
            }
        }
    }

    public interface OnItemPickListener<T> {
        void onItemPick(T t);
    }

    public interface OnIndexPickListener {
        void onIndexPick(int index);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after super.dismiss, so the wheel keeps its rows until the dialog has gone.
        if (items != null) {
            items.clear();
        }
    }
}
