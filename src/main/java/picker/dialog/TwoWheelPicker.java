/*
 * Two-wheel picker over any item type. The constructor copies the caller's two lists into internal
 * lists, and each wheel gets an adapter that reads those lists on every call, so resetItems
 * changes the wheels' contents without new adapters. On confirm it reports the selected items to a
 * SelectionListener and their indexes to an IndexListener, calling whichever are set.
 * setItemSelectedListener observes only the first wheel, and resetItems can swap the lists from
 * there.
 */
package picker.dialog;

import android.content.Context;
import android.graphics.Typeface;

import com.drabevan.module.camera.R;
import com.drabevan.module.camera.ui.dialog.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

import picker.wheel.ItemSelectedListener;
import picker.wheel.WheelAdapter;

/**
 * 文本选择器
 */

public class TwoWheelPicker<T> extends BasePicker {
    public WheelAdapter<T> firstAdapter;
    public WheelAdapter<T> secondAdapter;
    public WheelView firstWheel;
    public WheelView secondWheel;

    public List<T> firstItems = new ArrayList<>();
    public List<T> secondItems = new ArrayList<>();

    public IndexListener indexListener;
    public SelectionListener<T> selectionListener;

    public ItemSelectedListener itemSelectedListener;

    public TwoWheelPicker(Context context, String title, List<T> firstItems, List<T> secondItems) {
        this(context, title, true, firstItems, secondItems);
    }

    public TwoWheelPicker(Context context, List<T> firstItems, List<T> secondItems) {
        this(context, "", firstItems, secondItems);
    }


    /**
     * A null list throws before any wheel is set up, though the dialog has already been built by
     * then.
     */
    public TwoWheelPicker(Context context, String title, boolean cancelable, List<T> firstItems,
                          List<T> secondItems) {
        super(context, title, cancelable);
        if (firstItems == null || secondItems == null) {
            throw new IllegalArgumentException("tList can't be null");
        }
        setItems(firstItems, secondItems);
        initWheels();
    }

    /**
     * Copies rather than keeps the caller's lists, so later changes to them are seen only when
     * resetItems copies them again.
     */
    private void setItems(List<T> firstItems, List<T> secondItems) {
        this.firstItems.clear();
        this.firstItems.addAll(firstItems);

        this.secondItems.clear();
        this.secondItems.addAll(secondItems);
    }

    @Override
    public int getLayoutId() {
        return R.layout.camera_layout_double_picker;
    }

    private void initWheels() {
        firstWheel = dialog.findViewById(R.id.wheel_view_first);
        // getItem returns null outside the list instead of throwing, for example at index 3 of a
        // three-item list.
        firstAdapter = new WheelAdapter<T>() {
            @Override
            public int getItemsCount() {
                return firstItems.size();
            }

            @Override
            public T getItem(int index) {
                if (index >= 0 && index < firstItems.size()) {
                    return firstItems.get(index);
                }
                return null;
            }

            @Override
            public int indexOf(T extra) {
                return firstItems.indexOf(extra);
            }
        };
        firstWheel.setAdapter(firstAdapter);
        firstWheel.setCyclic(false);
        firstWheel.setCurrentItem(0);
        firstWheel.setIsOptions(true);
        secondWheel = dialog.findViewById(R.id.wheel_view_second);
        secondAdapter = new WheelAdapter<T>() {
            @Override
            public int getItemsCount() {
                return secondItems.size();
            }

            @Override
            public T getItem(int index) {
                if (index >= 0 && index < secondItems.size()) {
                    return secondItems.get(index);
                }
                return null;
            }

            @Override
            public int indexOf(T extra) {
                return secondItems.indexOf(extra);
            }
        };
        secondWheel.setAdapter(secondAdapter);
        secondWheel.setCyclic(false);
        secondWheel.setCurrentItem(0);
        secondWheel.setIsOptions(true);
    }

    /**
     * Both lists must be non-empty and the current indexes inside them, because get is called with
     * each wheel's current index.
     */
    @Override
    public void onConfirm() {
        if (selectionListener != null) {
            selectionListener.onItemsSelected(firstItems.get(firstWheel.getCurrentItem()),
                    secondItems.get(secondWheel.getCurrentItem()));
        }
        if (indexListener != null) {
            indexListener.onIndexesSelected(firstWheel.getCurrentItem(), secondWheel.getCurrentItem());
        }
    }

    /**
     * Only the second wheel is moved back to index 0. The first keeps its index, which must still
     * fall inside the new first list for onConfirm to succeed.
     */
    public void resetItems(List<T> firstItems, List<T> secondItems) {
        setItems(firstItems,  secondItems);
        secondWheel.setCurrentItem(0);
    }

    public void setFirstIndex(int index) {
        firstWheel.setCurrentItem(index);
    }

    public void setSecondIndex(int index) {
        secondWheel.setCurrentItem(index);
    }

    public void setFirstTypeface(Typeface font) {
        firstWheel.setTypeface(font);
    }

    public void setSecondTypeface(Typeface font) {
        secondWheel.setTypeface(font);
    }

    public void setSelectionListener(SelectionListener<T> listener) {
        this.selectionListener = listener;
    }

    public void setIndexListener(IndexListener listener) {
        this.indexListener = listener;
    }

    /**
     * Attached to the first wheel only; the second wheel gets no change listener.
     */
    public void setItemSelectedListener(ItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
        firstWheel.setOnItemSelectedListener(itemSelectedListener);
    }

    public ItemSelectedListener getItemSelectedListener(){
        return itemSelectedListener;
    }

    public interface IndexListener {
        void onIndexesSelected(int firstIndex, int secondIndex);
    }

    public interface SelectionListener<T> {
        void onItemsSelected(T fistItem, T secondItem);
    }

}
