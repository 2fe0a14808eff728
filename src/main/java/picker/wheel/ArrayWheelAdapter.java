/*
 * Wheel adapter over a list held by reference, so changes to that list show through it.
 * Out-of-range indexes yield an empty string rather than an exception.
 */
package picker.wheel;

import java.util.List;

/**
 * Array Wheel adapter.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    public List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return "";
    }

    @Override
    public int indexOf(Object o) {
        return items.indexOf(o);
    }
}
