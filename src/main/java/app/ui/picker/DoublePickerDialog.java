/*
 * Builds a two-wheel picker over two generic lists on top of PickerDialog. The hosted dialog
 * supplies the wheel views, and centerViewResId names the double-picker layout. The constructor
 * copies the caller's lists into its own ArrayLists, and the anonymous adapters read those fields
 * each time they are asked. Because of that, setItems can refill the lists in place without making
 * new adapters. Scrolling either wheel reports both current positions to the position listener,
 * and confirm looks up the items at both positions for the confirm listener.
 */
package app.ui.picker;

import android.content.Context;
import android.graphics.Typeface;

import com.drabevan.external.R;
import com.evririo.aqara.common.ui.dialog.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

import ui.wheel.WheelAdapter;
import ui.wheel.WheelItemSelectedListener;

public class DoublePickerDialog<T> extends PickerDialog {

    public WheelView firstWheel;

    public WheelView secondWheel;

    public List<T> firstItems;

    public List<T> secondItems;

    public WheelAdapter<T> firstAdapter;

    public WheelAdapter<T> secondAdapter;

    public OnItemsConfirmedListener<T> confirmListener;

    public OnPositionSelectedListener positionListener;

    public WheelItemSelectedListener itemSelectedListener;

    public DoublePickerDialog(Context context, List<T> firstItems, List<T> secondItems) {
        this(context, "", firstItems, secondItems);
    }

    public DoublePickerDialog(Context context, String title, List<T> firstItems, List<T> secondItems) {
        this(context, title, true, firstItems, secondItems);
    }

    public DoublePickerDialog(Context context, String title, boolean isCancel, List<T> firstItems, List<T> secondItems) {
        super(context, title, isCancel);
        // These lists are created once, after super, and never reassigned, so the adapters keep
        // reading the same objects.
        this.firstItems = new ArrayList<>();
        this.secondItems = new ArrayList<>();
        // Either list being null is rejected, but an empty list is accepted.
        if (firstItems == null || secondItems == null) {
            throw new IllegalArgumentException("tList can't be null");
        }
        replaceItems(firstItems, secondItems);
        initWheels();
    }

    private void initWheels() {
        firstWheel = dialog.findViewById(R.id.wheel_view_first);
        firstAdapter = new WheelAdapter<T>() {
            @Override
            public int getItemCount() {
                return firstItems.size();
            }

            @Override
            public T getItem(int position) {
                // A position out of range returns null instead of throwing, which differs from
                // ListWheelAdapter, where it returns an empty string.
                return position >= 0 && position < firstItems.size() ? firstItems.get(position) : null;
            }

            @Override
            public int indexOf(T o) {
                return firstItems.indexOf(o);
            }
        };
        firstWheel.setAdapter(firstAdapter);
        firstWheel.setCyclic(false);
        firstWheel.setCurrentItem(0);
        firstWheel.setIsOptions(true);
        // Reads both wheels' current items instead of the index argument, so the listener always
        // gets a complete pair.
        firstWheel.setOnItemSelectedListener(index -> {
            if (positionListener != null) {
                positionListener.onPositionSelected(firstWheel.getCurrentItem(), secondWheel.getCurrentItem());
            }
        });

        secondWheel = dialog.findViewById(R.id.wheel_view_second);
        secondAdapter = new WheelAdapter<T>() {
            @Override
            public int getItemCount() {
                return secondItems.size();
            }

            @Override
            public T getItem(int position) {
                return position >= 0 && position < secondItems.size() ? secondItems.get(position) : null;
            }

            @Override
            public int indexOf(T o) {
                return secondItems.indexOf(o);
            }
        };
        secondWheel.setAdapter(secondAdapter);
        secondWheel.setCyclic(false);
        secondWheel.setCurrentItem(0);
        secondWheel.setIsOptions(true);
        // Same reporting as the first wheel, so the order in which the wheels are scrolled does
        // not matter.
        secondWheel.setOnItemSelectedListener(position -> {
            if (positionListener != null) {
                positionListener.onPositionSelected(firstWheel.getCurrentItem(), secondWheel.getCurrentItem());
            }
        });
    }

    public void setFirstPosition(int position) {
        firstWheel.setCurrentItem(position);
    }

    public void setSecondPosition(int position) {
        secondWheel.setCurrentItem(position);
    }

    /**
     * Copies the items, so later changes to the caller's lists do not reach the wheels.
     */
    private void replaceItems(List<T> firstItems, List<T> secondItems) {
        this.firstItems.clear();
        this.firstItems.addAll(firstItems);
        this.secondItems.clear();
        this.secondItems.addAll(secondItems);
    }

    public void setItems(List<T> firstItems, List<T> secondItems) {
        // The new items become visible through the existing adapters with no rebinding.
        replaceItems(firstItems, secondItems);
        // Both wheels are reset, so neither index is left past the end.
        firstWheel.setCurrentItem(0);
        secondWheel.setCurrentItem(0);
    }

    public void setLabels(String fromLabel, String toLabel) {
        firstWheel.setLabel(fromLabel);
        secondWheel.setLabel(toLabel);
    }

    public void setFirstTypeface(Typeface tf) {
        firstWheel.setTypeface(tf);
    }

    public void setSecondTypeface(Typeface tf) {
        secondWheel.setTypeface(tf);
    }

    @Override
    public int centerViewResId() {
        return com.evririo.aqara.R.layout.layout_double_picker;
    }

    @Override
    public void onConfirm() {
        if (confirmListener != null) {
            // Throws if a wheel index is past the end of its list.
            confirmListener.onConfirm(
                    firstItems.get(firstWheel.getCurrentItem()),
                    secondItems.get(secondWheel.getCurrentItem()));
        }
    }

    /**
     * Replaces the first wheel's position-reporting listener, so the position listener stops
     * firing for that wheel. The second wheel is not affected.
     */
    public void setOnItemSelectedListener(WheelItemSelectedListener listener) {
        this.itemSelectedListener = listener;
        firstWheel.setOnItemSelectedListener(listener);
    }

    public void setOnPositionSelectedListener(OnPositionSelectedListener listener) {
        this.positionListener = listener;
    }

    public WheelItemSelectedListener getItemSelectedListener() {
        return itemSelectedListener;
    }

    public void setOnConfirmListener(OnItemsConfirmedListener<T> listener) {
        this.confirmListener = listener;
    }

    public interface OnItemsConfirmedListener<T> {
        void onConfirm(T fromItem, T toItem);
    }

    public interface OnPositionSelectedListener {
        void onPositionSelected(int firstPosition, int secondPosition);
    }
}
