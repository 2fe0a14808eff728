/*
 * Shows one wheel of generic items inside the base picker dialog and reports the chosen item on
 * confirm. The constructors chain down to the five-argument one, which copies the caller's list
 * into items and then wires the wheel through initViews. That step relies on dialog already
 * existing after the super constructor. The anonymous adapter reads items directly, so setItems
 * and dismiss change what the wheel sees without a new adapter. On confirm the wheel position is
 * checked against items before the item listener and then the index listener are called.
 */
package app.ui.picker;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.dialog.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

import ui.wheel.WheelAdapter;

public class SinglePickerDialog<T> extends PickerDialog {
    public WheelView wheelView;
    public FrameLayout customLayout;

    /**
     * This list is owned by the dialog; replaceItems empties and refills it in place, so the
     * adapter always reads the current contents.
     */
    public List<T> items = new ArrayList<>();
    public OnItemPickListener<T> onItemPickListener;
    public OnIndexPickListener onIndexPickListener;
    public WheelAdapter<T> adapter;
    public View.OnClickListener confirmListener;

    public SinglePickerDialog(Context context, List<T> tList) {
        this(context, "", tList);
    }

    public SinglePickerDialog(Context context, String title, List<T> tList) {
        this(context, title, true, tList);
    }

    public SinglePickerDialog(Context context, String title, boolean cancelable, List<T> tList) {
        this(context, title, cancelable, tList, 0);
    }

    public SinglePickerDialog(Context context, String title, boolean cancelable, List<T> tList, int layoutId) {
        super(context, title, cancelable, layoutId);
        // A null list is rejected here because replaceItems would otherwise call addAll on it.
        if (tList == null)
            throw new IllegalArgumentException("tList can't be null");
        replaceItems(tList);
        // This must run after replaceItems and after super(...), since it looks up views in dialog
        // and the adapter reads items.
        initViews();
    }

    public void setItems(List<T> tList) {
        replaceItems(tList);
    }

    public void setSubTitle(String subTitle) {
        if (dialog != null) {
            dialog.setSubTitle(subTitle);
        }
    }

    public void setLabel(String label) {
        if (TextUtils.isEmpty(label))
            return;
        wheelView.setLabel(label);
    }

    /**
     * Copies the elements, so later changes to the caller's list do not show on the wheel.
     */
    private void replaceItems(List<T> tList) {
        items.clear();
        items.addAll(tList);
    }

    @Override
    public int centerViewResId() {
        return R.layout.layout_single_picker;
    }

    private void initViews() {
        wheelView = (WheelView) dialog.findViewById(R.id.wheel_view_single);
        customLayout = (FrameLayout) dialog.findViewById(R.id.fl_custom_layout);
        adapter = new WheelAdapter<T>() {
            @Override
            public int getItemCount() {
                return items.size();
            }

            @Override
            public T getItem(int position) {
                // Positions are clamped instead of throwing: with three items, -1 gives the first
                // item and 5 gives the third, while an empty list gives null.
                if (items == null || items.isEmpty()) {
                    return null;
                }
                if (position < 0) {
                    return items.get(0);
                } else if (position >= items.size()) {
                    return items.get(items.size() - 1);
                }
                return items.get(position);
            }

            @Override
            public int indexOf(T o) {
                return items.indexOf(o);
            }
        };
        wheelView.setAdapter(adapter);
        // The wheel starts non-cyclic at the first item, and setCurrentItem can move it later.
        wheelView.setCyclic(false);
        wheelView.setCurrentItem(0);
        wheelView.setIsOptions(true);
    }

    public void setTypeface(Typeface typeface) {
        wheelView.setTypeface(typeface);
    }

    public void setOnItemPickListener(OnItemPickListener<T> onItemPickListener) {
        this.onItemPickListener = onItemPickListener;
    }

    public void setOnIndexPickListener(OnIndexPickListener onIndexPickListener) {
        this.onIndexPickListener = onIndexPickListener;
    }

    /**
     * Indexes outside items are ignored, and the wheel stays where it is.
     */
    public void setCurrentItem(int index) {
        if (index >= 0 && index < items.size()) {
            wheelView.setCurrentItem(index);
        }
    }

    @Override
    public void onConfirm() {
        // When the item listener is set and the position is out of range, the method returns
        // before the index listener is reached, so neither listener fires.
        if (onItemPickListener != null) {
            int currentPosition = wheelView.getCurrentItem();
            if (currentPosition < 0 || currentPosition > items.size() - 1) {
                return;
            } else {
                onItemPickListener.onItemPick(items.get(currentPosition));
            }
        }
        if (onIndexPickListener != null) {
            int currentPosition = wheelView.getCurrentItem();
            if (currentPosition < 0 || currentPosition > items.size() - 1) {
                return;
            } else {
                onIndexPickListener.onIndexPick(currentPosition);
            }
        }
    }

    public void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        // Makes the custom area visible and routes its clicks to the given listener.
        customLayout.setVisibility(View.VISIBLE);
        customLayout.setOnClickListener(confirmListener);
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
        // After this clear, a later confirm sees position 0 against an empty list, treats it as
        // out of range and reports nothing.
        if (items != null) {
            items.clear();
        }
    }
}
